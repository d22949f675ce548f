/*
 * A two-pane sliding drawer: a menu (R.id.menu) sits under a main body (R.id.main), and dragging
 * from the left edge slides the body right to reveal the menu. The FLAG_SLIDING fold state is
 * shared by the intercept logic, this view's own onTouch, and the listeners on the menu and body,
 * so each decides from it whether to consume a touch. On release the body snaps to folded or
 * unfolded by animating its margins, and the registered listener is told the new state. The menu
 * also holds search and settings rows that open activities, plus a friends list whose adapter
 * appends a trailing "add" row. init runs from onFinishInflate, and the friend models may be
 * supplied before or after it.
 */
package com.caldelix.uni.ui.sliding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nineoldandroids.animation.ValueAnimator;
import com.caldelix.uni.R;
import com.caldelix.uni.activity.AboutActivity;
import com.caldelix.uni.activity.ComplexConditionFriendInfoActivity;
import com.caldelix.uni.activity.DefaultAccountActivity;
import com.caldelix.uni.activity.GlobalSearchActivity;
import com.caldelix.uni.activity.LanguageActivity;
import com.caldelix.uni.activity.LoginActivity;
import com.caldelix.uni.activity.MainActivity;
import com.caldelix.uni.app.ConnectedApplication;
import com.caldelix.uni.cache.ImageLoader;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.model.UserProfileModel;
import com.caldelix.uni.ui.ImitateListView;
import com.caldelix.uni.util.AppUtils;
import com.caldelix.uni.util.FunctionUtil;
import com.prinolix.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class SlidingMenuView extends FrameLayout implements View.OnTouchListener, View.OnClickListener {

	public static final int FLAG_SLIDING_FOLD = 1;
	public static final int FLAG_SLIDING_UNFOLD = 2;

	public static final String FLAG_VERSION_REQUEST = "version_request";//升级标志
	public static final int HANDLER_HIDE_INPUT_SERVICE = 1000;

	private final String tag = getClass().getSimpleName();

	/**
	 * Edge zone in raw pixels: a down event while folded with raw x below 50 and raw y above 100
	 * is intercepted as the start of a drag.
	 */
	private int division = 50;//拖拽从出边栏的触发区域
	private int downX = 0;
	private int slidingX = 0;
	/**
	 * Set in init to four fifths of the screen width, e.g. 1080 gives 864; finger travel is
	 * clamped to 0..maxWidth.
	 */
	private int maxWidth ;//总可移动距离
	private FrameLayout.LayoutParams params = null;

	private SlidingMenuViewListener listener;

	/**
	 * Current fold state, read and written by every touch handler in this view, so changes here
	 * affect all of them.
	 */
	private int FLAG_SLIDING = FLAG_SLIDING_FOLD;

	/** 收缩界限 */
	private int minSliding;

	private Context context;

	/** 搜索 */
	private Button searchEditText;

	/** 提示未读数目 */
	private TextView unReadText;

	/** listView 显示已经登录的好友和“添加好友” */
	private ImitateListView listView;

	/** 版本检查 */
	private ViewGroup versionBtn;

	/** 设置语言 */
	private ViewGroup languageBtn;

	/** 默认帐号 */
	private ViewGroup defaultBtn;

	/** 关于UNI */
	private ViewGroup aboutBtn;

	/** 滑动菜单 */
	private SlidingMenuBgView menuView;

	/** 主体交互部分 */
	private View slidingView;

	private MyAdapter myAdapter = null;

	/** 好友列表 */
	private ArrayList<SnsUserModel> models;

	/**
	 * Per-key click throttle keyed by hash code; a key with no entry counts as enabled.
	 */
	private SparseBooleanArray canOp = new SparseBooleanArray();

	/** 防止反复点击，延迟加参数 */
	private Handler delayHandler = new Handler();

	private Handler handler;

	private int event = 0;

	/**
	 * Must be assigned before the update row is clicked, because onClick writes its isShow field.
	 */
	public MainActivity instanceMain = null;


	public SlidingMenuView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public SlidingMenuView(Context context) {
		this(context, null, 0);
	}

	public SlidingMenuView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	protected void onFinishInflate() {
		// Runs before the superclass call; the child views already exist at this point, so the
		// findViewById lookups in init can find them.
		init();
		super.onFinishInflate();
	}

	/**
	 * Returns true for the first call with a key, then blocks that key for 1500 ms. Two taps 300
	 * ms apart give true then false; a tap after 1.5 s gives true again.
	 */
	public boolean getEnable(int hashCode) {
		if (canOp.get(hashCode, true)) {
			canOp.put(hashCode, false);
			delayHandler.postDelayed(new Runnable() {
				final int tag = hashCode;

				@Override
				public void run() {
					canOp.put(tag, true);
				}
			}, 1500);
			return true;
		}
		return false;
	}

	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			event = 0;
			LogUtil.d(tag, "onInterceptTouchEvent Down x " + ev.getRawX());
			LogUtil.d(tag, "onInterceptTouchEvent Down y " + ev.getRawY());
			// Folded: a down at raw (30, 400) passes 30 < 50 and 400 > 100, so the gesture is
			// taken from the children. Unfolded: any down with local x beyond maxWidth, i.e. on
			// the visible body, is taken as well.
			if ((ev.getRawY() > division * 2 && ev.getRawX() < division
					&& FLAG_SLIDING == FLAG_SLIDING_FOLD)
					|| (FLAG_SLIDING == FLAG_SLIDING_UNFOLD && ev.getX() > maxWidth))
				return true;
			break;
		case MotionEvent.ACTION_CANCEL:
			event = 0;
			break;
		case MotionEvent.ACTION_MASK:
			event = 0;
			break;
		case MotionEvent.ACTION_OUTSIDE:
			event = 0;
			break;
		case MotionEvent.ACTION_UP:
			event = 0;
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * Registered on this view in init, so it receives the gestures claimed by
	 * onInterceptTouchEvent; it always returns true to keep the whole gesture.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = (int) ev.getRawX();
			break;
		case MotionEvent.ACTION_UP:
			// Because slidingX is reset after every release, a tap on an unfolded drawer with no
			// move also folds it. With maxWidth 864, dragging 600 px left gives 264, which is ≤
			// 288 and folds.
			if (FLAG_SLIDING == FLAG_SLIDING_UNFOLD
					&& (slidingX <= minSliding || slidingX == 0)) {
				setSlidingFold();
				if (listener != null)
					listener.onSlidingStateChanged(true);
			} else {
				if (slidingX == 0) {
					if (listener != null)
						listener.onSlidingStateChanged(true);
					FLAG_SLIDING = FLAG_SLIDING_FOLD;
					menuView.setIntercept(true);
				} else if (slidingX == maxWidth) {
					if (listener != null)
						listener.onSlidingStateChanged(false);
					FLAG_SLIDING = FLAG_SLIDING_UNFOLD;
					menuView.setIntercept(false);
				} else {
					// A partial drag snaps by the third-of-width rule: from folded, a 300 px drag
					// gives 300 > 288, so the menu unfolds.
					if (slidingX > minSliding) {
						if (listener != null)
							listener.onSlidingStateChanged(false);
						setSlidingUnfold();
					} else {
						if (listener != null)
							listener.onSlidingStateChanged(true);
						setSlidingFold();
					}
				}
			}
			// Reset so the next gesture starts from zero and the unfolded offset is added afresh.
			slidingX = 0;
			event = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			// Finger distance since the down. When unfolded it is offset by maxWidth, so dragging
			// left counts down from fully open; the result is clamped to 0..maxWidth.
			slidingX = (int) (ev.getRawX() - downX);
			if (FLAG_SLIDING == FLAG_SLIDING_UNFOLD)
				slidingX = maxWidth + slidingX;
			if (slidingX > maxWidth)
				slidingX = maxWidth;
			else if (slidingX <= 0)
				slidingX = 0;
			adjustSlidingView(slidingX);
			break;
		}
		return true;
	}

	public int getSlidingState() {
		return FLAG_SLIDING;
	}

	/**
	 * Animates the body from its current margin back to 0.
	 */
	public void setSlidingFold() {
		menuView.setIntercept(true);
		FLAG_SLIDING = FLAG_SLIDING_FOLD;
		anim(true);
	}

	/**
	 * Hides the soft keyboard, then animates the body to maxWidth / 2.
	 */
	public void setSlidingUnfold() {
		/** 关闭软键盘 */
		InputMethodManager imm = (InputMethodManager) getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(this.getApplicationWindowToken(), 0); // 隐藏键盘

		menuView.setIntercept(false);
		FLAG_SLIDING = FLAG_SLIDING_UNFOLD;
		anim(false);
	}

	/**
	 * 按拖动距离调整主体位置
	 */
	private void adjustSlidingView(int margin) {
		params = (FrameLayout.LayoutParams) slidingView.getLayoutParams();
		//这里都除以2，主体移动距离为手指的一半
		params.leftMargin = margin / 2;
		params.rightMargin = -margin / 2;
		slidingView.setLayoutParams(params);
		// The menu's intercept flag is updated only at the two ends of travel, with true when
		// closed.
		if (margin == 0 || margin == maxWidth) {
			menuView.setIntercept(margin == 0);
		}
	}

	private void init() {
		setOnTouchListener(this);
		searchEditText = (Button) findViewById(R.id.maincc_addressbook_search);
		searchEditText.setOnClickListener(this);

		unReadText = (TextView) findViewById(R.id.tab_item_flag);
		unReadText.setVisibility(View.GONE);

		versionBtn = (ViewGroup) findViewById(R.id.maincc_setting_update);
		versionBtn.setOnClickListener(this);

		aboutBtn = (ViewGroup) findViewById(R.id.maincc_setting_about);
		aboutBtn.setOnClickListener(this);

		defaultBtn = (ViewGroup) findViewById(R.id.maincc_setting_my_default_account);
		defaultBtn.setOnClickListener(this);

		listView = (ImitateListView) findViewById(R.id.sliding_friends_choose_listview);
		if (models != null) {
			myAdapter = new MyAdapter(models);
			listView.setAdapter(myAdapter);
		}

		menuView = (SlidingMenuBgView) findViewById(R.id.menu);
		int screenWidth = ((WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		// Multiplication comes first, so the integer division loses at most one pixel: 1080 * 4 /
		// 5 = 864.
		maxWidth = screenWidth * 4/5;
		minSliding = maxWidth / 3;
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) menuView
				.getLayoutParams();
		// The right margin limits the menu to the leftmost maxWidth pixels.
		params.rightMargin = screenWidth - maxWidth;
		menuView.setLayoutParams(params);
		// While folded, the menu consumes every touch it receives.
		menuView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent m) {
				return FLAG_SLIDING == FLAG_SLIDING_FOLD;
			}
		});

		findViewById(R.id.exit_btn_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null){
					listener.onExit();
				}
			}
		});

		slidingView = findViewById(R.id.main);
		// While unfolded, the body consumes all touches. A release jumps straight to folded
		// through adjustSlidingView(0), with no animation.
		slidingView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent m) {
				boolean result = false;
				if (FLAG_SLIDING == FLAG_SLIDING_UNFOLD) {
					if (m.getAction() == MotionEvent.ACTION_UP) {
						FLAG_SLIDING = FLAG_SLIDING_FOLD;
						adjustSlidingView(0);
						if (listener != null)
							listener.onSlidingStateChanged(true);
					}

					result = true;
				}
				return result;
			}
		});
	}

	/**
	 * Rebinds the list from the stored models. It does nothing until both the list view and the
	 * models exist.
	 */
	public void validToken(){
		if (listView != null && models != null) {
			if (myAdapter == null) {
				myAdapter = new MyAdapter(models);
				listView.setAdapter(myAdapter);
			} else {
				myAdapter.setUsers(models);
				myAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * If called before inflation, listView is still null; init later builds the adapter from the
	 * stored models.
	 */
	public void setupSnsUserModels(ArrayList<SnsUserModel> models) {
		this.models = models;
		if (listView != null) {
			if (myAdapter == null) {
				myAdapter = new MyAdapter(models);
				listView.setAdapter(myAdapter);
			} else {
				myAdapter.setUsers(models);
				myAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 获取搜索按钮
	 * 
	 * @return the searchEditText
	 */
	public Button getSearchEditText() {
		return searchEditText;
	}

	/**
	 * 设置是否显示未读数
	 * 
	 * @param unreader 未读数目
	 */
	public void setUnreader(Integer unreader) {
		// The Integer is unboxed here, so it must not be null.
		if (unreader > 0) {
			unReadText.setVisibility(View.VISIBLE);
			unReadText.setText("" + unreader);
		} else {
			unReadText.setVisibility(View.GONE);
		}
	}

	/**
	 * Runs for 400 ms with a linear interpolator. Folding gives start × (1 − f); unfolding gives
	 * start + (maxWidth/2 − start) × f. With start 150 and maxWidth 864, f = 0.5 gives 150 + 282 ×
	 * 0.5 = 291.
	 */
	public void anim(final boolean fold) {
		ValueAnimator animation = ValueAnimator.ofFloat(0, 1);
		animation.setDuration(400);
		params = (FrameLayout.LayoutParams) slidingView.getLayoutParams();
		final int start = params.leftMargin;
		animation
				.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						int move;
						if (fold)
							move = (int) (start - start
									* animation.getAnimatedFraction());
						else
							move = (int) ((maxWidth / 2 - start) * animation
									.getAnimatedFraction() + start);
						params.leftMargin = move;
						params.rightMargin = -move;
						slidingView.setLayoutParams(params);
					}
				});
		animation.setInterpolator(new LinearInterpolator());
		animation.start();
	}

	public void setListener(SlidingMenuViewListener listener) {
		this.listener = listener;
	}

	/**
	 * onSlidingStateChanged receives true when the drawer ends folded and false when it ends
	 * unfolded; onExit fires from the exit row.
	 */
	public static interface SlidingMenuViewListener {
		/**
		 * 
		 * @param isFold
		 *            是否收起
		 */
		public void onSlidingStateChanged(boolean isFold);

		public void onExit();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.maincc_addressbook_search:
			// Throttled by the button's hash code, so a double tap within 1.5 s starts only one
			// search screen.
			if (getEnable(v.hashCode())) {
				intent = new Intent(getContext(), GlobalSearchActivity.class);
				getContext().startActivity(intent);
				((Activity)getContext()).overridePendingTransition(R.anim.top_open, 0);
			}
			break;
		case R.id.maincc_setting_my_default_account:
			intent = new Intent(getContext(), DefaultAccountActivity.class);
			getContext().startActivity(intent);
			break;
		case R.id.maincc_setting_language:
			intent = new Intent(getContext(), LanguageActivity.class);
			getContext().startActivity(intent);
			break;
		case R.id.maincc_setting_about:
			System.gc();
			intent = new Intent(getContext(), AboutActivity.class);
			getContext().startActivity(intent);
			break;
		case R.id.maincc_setting_update:

			// Marks the main screen, shows a toast, stores "ACTIVE_REQUEST" under the
			// version_request key, and then starts the version check.
			instanceMain.isShow = true;
			Toast.makeText(getContext(),
					getContext().getString(R.string.version_checking),
					Toast.LENGTH_SHORT).show();
			AppUtils.putServiceSharedProfrences(getContext(),
					FLAG_VERSION_REQUEST, "ACTIVE_REQUEST");
			ConnectedApplication.checkVersion();
			break;
		}
	}

	/**
	 * 好友列表 Adapter
	 */
	class MyAdapter extends BaseAdapter {

		/** 标记是否有新增好友 */
		private boolean needNewToken = false;

		private List<SnsUserModel> list = new ArrayList<SnsUserModel>();

		private LayoutInflater mInflater;

		private ImageLoader imageLoader;

		private SnsUserModel user;

		public void setNeedNewToken(boolean needNewToken) {
			this.needNewToken = needNewToken;
		}

		/**
		 * Copies the users and appends a null sentinel for the add row, so an empty list still
		 * yields one row.
		 */
		public MyAdapter(List<SnsUserModel> list) {
			this.list.addAll(list);
			this.list.add(null);
			mInflater = LayoutInflater.from(getContext());
			imageLoader = new ImageLoader(getContext());
		}

		public void setUsers(List<SnsUserModel> list) {
			// Replaces the list with a fresh copy plus the sentinel; the caller must still notify
			// the adapter of the change.
			this.list = new ArrayList<SnsUserModel>(list);
			this.list.add(null);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the model.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a new row; convertView is not reused.
			SnsUserModel platformModel = list.get(position);
			View view;
			if (platformModel == null) {
				view = mInflater.inflate(R.layout.item_sliding_menu_add, null);
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Folds the drawer, then opens login with the current friend models and
						// is_login false.
						setSlidingFold();
						//跳转至登录界面

						Intent intent = new Intent(getContext(), LoginActivity.class);
						intent.putParcelableArrayListExtra(
								"flag_sns_user",models);
						intent.putExtra("is_login", false);
						getContext().startActivity(intent);

					}
				});
				if (needNewToken) {
					view.findViewById(R.id.item_sliding_add_tag).setVisibility(
							View.VISIBLE);
				}
			} else {
				view = mInflater
						.inflate(R.layout.item_sliding_menu_user, null);
				ImageView head = (ImageView) view
						.findViewById(R.id.item_sliding_menu_head);
				ImageView icon = (ImageView) view
						.findViewById(R.id.item_sliding_menu_icon);
				UserProfileModel profile = new UserProfileModel();
				profile.uid = platformModel.userId;
				profile.url = platformModel.profile;
				imageLoader.displayPointHeadImage(profile, head);
				int type = FunctionUtil
						.translatePlatformStrTypeToIntType(FunctionUtil
								.resolveIdToPlatformType(platformModel.userId));
				FunctionUtil.setPlatformImageBtm(type, icon);
				// Copied into curUser when the listener is created, so each row keeps its own
				// model even though later rows overwrite user.
				user = platformModel;
				view.setOnClickListener(new OnClickListener() {

					SnsUserModel curUser = user;

					@Override
					public void onClick(View v) {
						//去详情页面

						Intent intent = new Intent(getContext(), ComplexConditionFriendInfoActivity.class);
						intent.putExtra("param_uid", curUser.userId);
						getContext().startActivity(intent);

					}
				});
			}
			return view;
		}
	}
}
