/*
 * A list row that slides its top view aside to reveal a menu of buttons in the bottom view.
 * onTouchEvent tracks a horizontal drag, shifts the top view's margins by half the drag distance,
 * and on release decides to open or close. setSlidingFold and setSlidingUnfold then animate the
 * margins and notify the listener only when the open state really changes. The fold flag, the
 * shared params object and bottomWidth tie drag, animation and the bottom view's touch blocking
 * together. Clicks on bottom buttons reach the listener through SlidingItemBgView.
 */
package com.caldelix.uni.ui.slidingitem;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.nineoldandroids.animation.ValueAnimator;
import com.caldelix.uni.R;
import com.prinolix.utils.LogUtil;

public class SlidingItemView extends FrameLayout {
	private final String tag = getClass().getSimpleName();
	private int topRes, bottomRes;// topView bottomView视图资源id
	private View topView;
	private SlidingItemBgView bottomView;
	private boolean fold = true;// 默认收起侧滑菜单
	private boolean bottomClicking = false;
	private boolean horizontalSliding = false;// 水平滑动
	private boolean moved;// 本次触摸是否发生了移动
	private float xRaw, xMove;
	private float yRaw;

	/**
	 * Set to a quarter of bottomWidth on the first down event that finds bottomWidth zero, e.g.
	 * 200 gives 50; a release must travel farther than this to change state.
	 */
	private int minWidth;//开启菜单的最小偏移
	/**
	 * Shared by adjustSlidingView and anim, each of which re-reads it from topView before writing
	 * margins.
	 */
	private LayoutParams params;// topView的layout params
	private int displayWidth;
	private int bottomWidth;// bottomView左滑显示的宽度

	private SlidingItemViewListener listener;
	private final int FLAG_SLIDING_NOMAL = 0;
	private final int FLAG_SLIDING_LEFT = 1;
	private final int FLAG_SLIDING_RIGHT = 2;

	private int direction;// 展开的方向
	private int state = FLAG_SLIDING_NOMAL;// 打开界面时，默认无侧滑菜单状态

	public SlidingItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Attributes are read by position in the SlidingItemView styleable array: 0 is direction,
		// 1 the top view id, 2 the bottom view id.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlidingItemView);
		topRes = a.getResourceId(1, 0);
		bottomRes = a.getResourceId(2, 0);
		direction = a.getInt(0, FLAG_SLIDING_RIGHT);
		a.recycle();
	}

	public SlidingItemView(Context context) {
		this(context, null);
	}

	public SlidingItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public View getTopView() {
		return topView;
	}

	public View getBottomView() {
		return bottomView;
	}

	@Override
	protected void onFinishInflate() {
		topView = findViewById(topRes);
		bottomView = (SlidingItemBgView) findViewById(bottomRes);
		bottomView.setListener(new SlidingItemBgView.SlidingItemBgViewListener() {
			@Override
			public void onItemClicked(View v) {
				if (listener != null) {
					listener.onBottomViewItemClick(v);
				}
			}
		});
		// May be 0 here because layout has not run yet; onTouchEvent reads it again on a down
		// event.
		bottomWidth = bottomView.getWidth();
		displayWidth = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		super.onFinishInflate();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Marks a down that lands in the rightmost bottomWidth screen pixels while open, where
			// the revealed menu sits.
			if (!fold && ev.getRawX() > displayWidth - bottomWidth) {// 位于右侧操作区域
				bottomClicking = true;
			} else {
				bottomClicking = false;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (bottomClicking) {
			}
			break;
		}
		// Always false, so children keep the gesture; this view only handles events its children
		// leave unhandled.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		boolean result = false;// 是否需要收起侧滑菜单

		int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			LogUtil.e(tag, "Down");
			moved = false;
			if (bottomWidth == 0) {// onFinishInflate时尚未完成布局，宽度可能为0
				bottomWidth = bottomView.getWidth();
				minWidth = bottomWidth / 4;
			}
			xRaw = ev.getRawX();
			yRaw = ev.getRawY();
			// Every gesture counts as horizontal until a move shows more vertical than horizontal
			// travel.
			horizontalSliding = true;
			break;
		case MotionEvent.ACTION_MOVE:
			LogUtil.e(tag, ev.getRawX() + ":" + xRaw + ":" + ev.getRawY() + ":" + yRaw);
			if (!moved && ev.getRawX() == xRaw && ev.getRawY() == yRaw) {
				moved = false;
			} else {
				moved = true;
			}
			if (!horizontalSliding) {// 纵向滚动，放弃本次事件的处理
				return false;
			}
			if (Math.abs(ev.getRawX() - xRaw) < Math.abs(ev.getRawY() - yRaw)) {// 纵向滚动，放弃本次事件的处理
				horizontalSliding = false;
				return false;
			}
			if (fold) {
				xMove = xRaw - ev.getRawX();
			} else {
				// When open, the drag starts from twice bottomWidth. For example, bottomWidth 200
				// and a 50 px drag to the right gives xMove 350.
				xMove = bottomWidth * 2 + (xRaw - ev.getRawX());
			}
			// Clamps xMove to 0 through twice bottomWidth, so the top view moves at most
			// bottomWidth. With bottomWidth 200, a 500 px left drag while folded clamps to 400, a
			// 200 px shift.
			if (xMove < 0) {
				xMove = 0;
			}
			if (xMove / 2 > bottomWidth) {
				xMove = bottomWidth * 2;
			}
			adjustSlidingView(xMove);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (action == MotionEvent.ACTION_CANCEL) {
				LogUtil.e(tag, "Cancel");
				// A cancel counts as movement, so a cancelled gesture is never reported as a
				// click.
				moved = true;
			}
			LogUtil.e(tag, "Up");
			if (!moved) {// 如果不是一次滑动，则为简单的点击事件
				LogUtil.e(tag, "Click");
				if (listener != null) {
					listener.onClicked();
				}
				return false;
			}
			if (!horizontalSliding) {// 当前为纵向操作，不做侧滑菜单状态的处理
				// Restores the state held before the vertical gesture, animating away any partial
				// horizontal shift.
				if (fold) {
					setSlidingFold();
				} else {
					setSlidingUnfold();
				}
				return false;
			}
			// 一次滑动操作，根据当前拉开的距离来计算
			xMove = ev.getRawX() - xRaw;
			// Positive xMove is rightward travel. With minWidth 50, releasing 80 px left while
			// folded gives -80, result stays false and the menu opens; 80 px right while open
			// folds it; every other release folds.
			if (xMove > minWidth && !fold || xMove < -minWidth && fold) {
				if (!fold) {// 在打开时,向右滑动
					result = true;
				}
			} else {// 滑动距离太短，收起侧滑菜单
				if (fold) {
					topView.onTouchEvent(ev);
				}
				result = true;
			}

			if (!result) {
				setSlidingUnfold();
			} else {
				setSlidingFold();
			}
			break;
		case MotionEvent.ACTION_OUTSIDE:
			LogUtil.e(tag, "Outside");
			break;
		case MotionEvent.ACTION_MASK:
			LogUtil.e(tag, "Mask");
			break;
		}
		// Claiming every event, down included, keeps the later moves of the gesture coming to this
		// view.
		return true;
	}

	public boolean isFold() {
		return fold;
	}

	public void setSlidingFold() {
		this.bottomView.setIntercept(true);
		// The listener hears only a real change from open to folded, but the animation runs either
		// way.
		if (listener != null && !fold) {
			listener.onSlidingStateChanged(true);
		}
		fold = true;
		anim(true);
	}

	public void setSlidingUnfold() {
		this.bottomView.setIntercept(false);
		if (listener != null && fold) {
			listener.onSlidingStateChanged(false);
		}
		fold = false;
		anim(false);
	}

	private void adjustSlidingView(float margin) {
		params = (LayoutParams) topView.getLayoutParams();
		// The top view shifts by half the drag: margin 100 gives leftMargin -50 and rightMargin
		// 50, keeping its width while it slides left.
		params.leftMargin = (int) (-margin / 2);
		params.rightMargin = (int) (margin / 2);
		topView.setLayoutParams(params);
		if (margin == 0 || margin == bottomWidth) {
			this.bottomView.setIntercept(margin == 0);
		}
	}

	public void anim(final boolean fold) {
		ValueAnimator animation = ValueAnimator.ofFloat(0, 1);
		animation.setDuration(200);

		params = (LayoutParams) topView.getLayoutParams();
		// Starts from wherever the drag left the top view, so a release mid-drag continues from
		// that position.
		final int start = params.rightMargin;
		animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int move = 0;
				if (!fold) {
					// With start 100 and bottomWidth 200, fraction 0.5 gives 150 when opening and
					// 50 when folding.
					move = (int) (start + (bottomWidth - start) * animation.getAnimatedFraction());
				} else {
					move = (int) (start - start * animation.getAnimatedFraction());
				}
				params.leftMargin = -move;
				params.rightMargin = move;
				topView.setLayoutParams(params);
			}
		});
		animation.setInterpolator(new LinearInterpolator());
		animation.start();
	}

	public void setListener(SlidingItemViewListener listener) {
		this.listener = listener;
	}

	public int getBottomWidth() {
		return bottomWidth;
	}

	public interface SlidingItemViewListener {
		// 点击事件（未发生滑动）时调用
		void onClicked();

		// 状态变更时调用
		void onSlidingStateChanged(boolean fold);

		// 触发侧滑单项点击事件
		void onBottomViewItemClick(View v);
	}

}
