package com.caldelix.uni.ui.swipelistview;

/**
 * 
 * SwipeList回调函数
 * 
 */
public interface SwipeListViewListener {
	
	/**
	 * 打开item前调用
	 * 
	 * @param position 当前打开item的位置
	 * @param action 动作
	 * @param right 向右或向左打开
	 */
	void onStartOpen(int position, int action, boolean right);
	
	/**
	 * 关闭item前调用
	 * 
	 * @param position 当前关闭item的位置
	 * @param right 向右或向左关闭
	 */
	void onStartClose(int position, boolean right);
	
	/**
	 * 当前item收回后调用
	 * 
	 * @param position 当前关闭item的位置
	 * @param fromRight 是否从右侧收回
	 */
	void onClosed(int position, boolean fromRight);
	
	/**
	 * 当前item打开后调用
	 * 
	 * @param position 当前打开item的位置
	 * @param toRight 是否向右打开
	 */
	void onOpened(int position, boolean toRight); 
	
	/**
	 * 当item滑动过程中的回调函数
	 * 
	 * @param position item当前位置
	 * @param x 滑动位置
	 */
	void onMove(int position, float x);
	
	/**
	 * 点击前景时的回调函数
	 * 
	 * @param position 点击位置
	 */
	void onClickFrontView(int position);
	
	/**
	 * 点击后景时的回调函数
	 * 
	 * @param position 点击某行的后景
	 */
	void onClickBackView(int position);

	/**
	 * 移除元素时回调
	 * 
	 * @param reverseSortedPositions 由大到小移除的元素
	 */
	void onDismiss(int[] reverseSortedPositions);
	
	/**
	 * 列表项改变时的回调函数
	 */
	void onListChanged();
	
	/**
	 * 选择某项时的回调函数
	 * 
	 * @param position 选择项位置
	 * @param selected 是否选中
	 */
	void onChoiceChanged(int position, boolean selected);
	
	/**
	 * 启动选择模式时的回调函数
	 */
	void onChoiceStarted();
	
	/**
	 * 选择模式结束时的回调函数
	 */
	void onChoiceEnded();
	
	/**
	 * 改变swipe模式
	 * 
	 * @param position 所在位置
	 * @return swipe模式
	 */
	int onChangeSwipeMode(int position);

	/**
	 * 处于第一项listview时的回调函数
	 */
	void onFirstListItem();
		
	/**
	 * 处于最后一项listview时的回调函数
	 */
	void onLastListItem();
}
