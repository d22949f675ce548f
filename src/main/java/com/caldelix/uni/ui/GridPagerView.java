/*
 * Abstract pager that splits a list of icon resource ids into pages of GridViews. fillPagerView
 * stores the ids, and initView sets the pager height. It derives the cell size and column count
 * from that height, the line count and the screen width. It then fills pages of gridChildCount
 * ids, padding the last page with 0 and optionally ending each page with the addResource key.
 * Subclasses supply each page's adapter through getGridAdapter, and generateIndex maps a page and
 * cell back to an overall icon index. setLineCount and isBack must be called before fillPagerView,
 * since initView reads them.
 */
package com.caldelix.uni.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.caldelix.uni.util.AppUtils;

import java.util.ArrayList;

public abstract class GridPagerView extends PagerView{

	/**
	 * Number of icon cells per page, excluding the back-key cell when isBack is set.
	 */
	int gridChildCount;
	int bmHeight;
	ArrayList<Integer>faceResources;
	GridPagerViewListener listener;
	private final String TAG="GridPagerView";
	int line=7;//gridview的行数
	float rate =1;
	int bmdpHeight=0;
	/**
	 * Resource id put in the last cell of each page when isBack is true.
	 */
	int addResource;
	int bmWidth;
	boolean isBack=true;
	public GridPagerView(Context context) {
		super(context);
	}

	public GridPagerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GridPagerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if(listener!=null){
			listener.onFinishInflate(this);
		}
	}
	/**
	 * 设置grivdview的行数。
	 * @param count gridview的行数。
	 */
	public void setLineCount(int count){
		line=count;
	}
	public void isBack(boolean isBack){
		this.isBack=isBack;
	}
	/**
	 * 填充pagerview的内容。
	 * @param faceResources 每个表情的resource，放到一个ArrayList里。
	 * @param height 整个pagerview的高。
	 */
	public void fillPagerView(ArrayList<Integer>faceResources,int height){
		this.faceResources=faceResources;
		initView(height);
	}
	public void fillPagerView(int[]res,int height){
		ArrayList<Integer>list=new ArrayList<Integer>();
		int length=res.length;
		for(int i=0;i<length;i++){
			list.add(res[i]);
		}
		fillPagerView(list,height);
	}
	abstract BaseAdapter getGridAdapter(ArrayList<Integer>list);
	public void setGridPagerViewListener(GridPagerViewListener gridPagerViewListener){
		listener=gridPagerViewListener;
	}
	/**
	 * 布置界面的，生成一些gridview
	 */
	private void initView(int height){
		WindowManager wm=(WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
		//设置该pagerview的高;
		setViewPagerHeight(height);
		int screenWidth=wm.getDefaultDisplay().getWidth();
		//设置一个图的高——根据用户设置的grivdview的行数。
		bmHeight=height/line;
		//获得density的比例。
		if(height<230){
			rate=230/height;
		}else{
			rate=height/230;
		}
		//得到要被显示的图片真实的dp的高。
		bmdpHeight=AppUtils.px2dip(getContext(), bmHeight);
		//获得gridview的列数。
		int screenWidthDp=AppUtils.px2dip(getContext(), screenWidth);
		// Columns come from the screen width in dp over the cell height minus 10 dp; for example,
		// 360 dp / (50 - 10) gives 9. Cells must be taller than 10 dp, or the division fails or
		// goes negative.
		int lineColumn=screenWidthDp/(bmdpHeight-10);
		//如果有后退键，就需要预留gridchildcount减一个空位。
		if(isBack){
			// With 3 lines and 9 columns, 27 cells become 26 icons plus one back-key cell.
			gridChildCount=(line*lineColumn)-1;
		}else{
			gridChildCount=(line*lineColumn);
		}
		//将要填充grivdview的数据。
		ArrayList<Integer>list=new ArrayList<Integer>();
		int facesize=faceResources.size();
		for(int i=0;i<facesize;i++){
			list.add(faceResources.get(i));
			
			// A page is emitted as soon as it holds gridChildCount icons, after which a new list
			// is started.
			if(list.size()==gridChildCount){
				//如果满了，就添加一个退格键。
				if(isBack){
					list.add(addResource);
				}
				//新建一个gridview，fix gridview的一些属性。
				createPage(list,lineColumn);
				//重新new一个list
				list=new ArrayList<Integer>();
			}
		}
		//如果list没加满还剩余内容，新建一个gridview，把余下的内容放进去。
		if(list.size()<gridChildCount&&list.size()>0){
			//余下的空位，全部补一个0（透明）；
			for(int i=list.size();i<gridChildCount;i++){
				list.add(0);
			}
			//添加之后，在最后的一格，设置一个退格键。
			if(isBack){
				list.add(addResource);
			}
			//新建一个gridview，fix gridview的一些属性。
			createPage(list,lineColumn);
		}
	}
	/**
	 * Spacing and top padding are given in dp and converted to pixels; the column count is the one
	 * initView computed.
	 */
	private void createPage(ArrayList<Integer>list,int lineColumn){
		GridView view=new GridView(getContext());
		view.setAdapter(getGridAdapter(list));
		view.setNumColumns(lineColumn);
		view.setHorizontalSpacing(AppUtils.dip2px(getContext(), 10));
		view.setVerticalSpacing(AppUtils.dip2px(getContext(), 15));
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		view.setPadding(0, AppUtils.dip2px(getContext(), 13), 0, 0);
		view.setGravity(Gravity.CENTER);
		addPage(view);
	}
	/**
	 * 给activity逻辑监听的接口
	 */
	public static interface GridPagerViewListener{
		/**
		 * 在activity中调用findViewById之后调用，为了给inflate出来的listener很多set方法。
		 * @param view
		 */
		public void onFinishInflate(GridPagerView view);
		/**
		 * 点击第几个item
		 */
		public void onItemClicked(int index);
		/**
		 * 添加按钮被点击
		 */
		public void onLastClicked();
	}
	/**
	 * 生成gridview中真实点击第几个item
	 * @param pagerIndex
	 * @param gridIndex
	 */
	int generateIndex(int pagerIndex,int gridIndex){
		// The back-key cell is not part of gridChildCount, so indices count icons only; for
		// example, page 2, cell 5 with 26 icons per page gives 2*26+5 = 57.
		return pagerIndex*gridChildCount+gridIndex;
	}
}
