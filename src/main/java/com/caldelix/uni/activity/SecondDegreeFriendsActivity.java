/*
 * Shows the second-degree friends of each linked social account, one tab per account, chosen
 * through a platform selector above a frame. The accounts come in as a parcelable list extra and
 * are turned into parallel lists of models and icons; the uid extra picks the starting tab. On
 * each selection, switchPlatform builds a list view for that platform once, caches it, and shows
 * it while hiding the one before. The title's progress bar follows whichever view is current. On
 * destroy, every cached view is finished and the indirect rows are deleted through a content
 * provider.
 */
package com.caldelix.uni.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;

import com.caldelix.uni.R;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.ui.PlatformSelectorView;
import com.caldelix.uni.ui.PlatformSelectorView.PlatformSelectorListener;
import com.caldelix.uni.ui.PureInfoDialog;
import com.caldelix.uni.ui.SecondDegreeFriendsView;
import com.caldelix.uni.ui.SecondDegreeFriendsView.OnloadListener;
import com.caldelix.uni.ui.TitleView;
import com.caldelix.uni.ui.TitleView.TitleViewListener;
import com.prinolix.utils.LogUtil;
import com.caldelix.uni.utils.PathMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SecondDegreeFriendsActivity extends FatherActivity implements OnClickListener, OnItemClickListener {
	private final String TAG = this.getClass().getSimpleName();
	private Context mContext;
	public static final String PARAM_SNS_USER_MODELS = "param_sns_user_models";
	private String sns_uid;
	public static final String PARAM_UID = "param_uid";
	/**
	 * USER_ID and IS_TRUST are the result extras read in onActivityResult.
	 */
	public static final String USER_ID = "user_id";
	public static final String IS_TRUST = "is_trust";

	private PlatformSelectorView mPlatformSelectorView;// 选择平台
	private FrameLayout mFrameLayout;// 账号容器
	private TitleView mTitleView;

	private PureInfoDialog infoDialog;

	private ArrayList<SnsUserModel> snsUserModels;
	/**
	 * The view shown at present; onActivityResult refreshes this one.
	 */
	private SecondDegreeFriendsView focusAccountsListView;

	private FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
			FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);

	/**
	 * Stays null in this class and is passed as is to every new list view.
	 */
	private PathMap pMap = null;

	/**
	 * models and platformResList grow together in init, so the same position means the same
	 * account in both.
	 */
	private ArrayList<SecondFriendsPlatformModel> models = new ArrayList<SecondFriendsPlatformModel>();
	private ArrayList<Integer> platformResList = new ArrayList<Integer>();

	/**
	 * One view per platform code, so a second account with a code already present reuses the first
	 * one's view.
	 */
	private Map<String, SecondDegreeFriendsView> mListViewFragment = new HashMap<String, SecondDegreeFriendsView>();

	/**
	 * Position shown at present; -1 until switchPlatform runs for the first time.
	 */
	private int index = -1;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// 隐藏系统标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.second_degree_friends);

		mContext = this;

		setupView();
	}

	@Override
	public void onClick(View view) {
		// Click gate from the parent class, keyed by the view's hash code; when it refuses, the
		// click is dropped.
		if (!getEnable(view.hashCode())) {
			return;
		}

		switch (view.getId()) {

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parentView, View childView, int position, long id) {
	}

	public void setupView() {

		mTitleView = (TitleView) findViewById(R.id.title_view);
		mTitleView.setTitleListener(mTitleViewListener);
		mTitleView.showLeft(true);
		mTitleView.changeLeftBackground(mContext.getString(R.string.title_bar_back), R.drawable.return_btn);
		mTitleView.setTitle(mContext.getString(R.string.title_second_friend));
		Intent intent = getIntent();
		sns_uid = intent.getStringExtra(PARAM_UID);

		// The extra must be present, as init reads its size at once.
		snsUserModels = intent.getParcelableArrayListExtra(PARAM_SNS_USER_MODELS);
		// This local shadows the field index, which stays -1 here.
		int index = init(snsUserModels, sns_uid);

		mPlatformSelectorView = (PlatformSelectorView) findViewById(R.id.second_degree_friends_platforms);
		mPlatformSelectorView.setPlatformSelectorListener(mPlatformSelectorListener);

		mFrameLayout = (FrameLayout) findViewById(R.id.second_degree_friends_accounts);

		// Icons go in model order, with the matched account preselected.
		mPlatformSelectorView.setupSelector(platformResList, index);

		// Built once and reused by showDialog, hideDialog and updateText, which all need setupView
		// to have run.
		if (infoDialog == null) {
			infoDialog = new PureInfoDialog(this, getString(R.string.first_friends_add_tip), false, false);
		}
	}

	public void showDialog() {
		infoDialog.show();
	}

	public void hideDialog() {
		if (infoDialog != null && infoDialog.isShowing()) {
			infoDialog.cancel();
		}
	}

	public void updateText(String text) {
		infoDialog.updateContent(text);
	}

	private int init(ArrayList<SnsUserModel> snsUserModels, String uid) {
		LogUtil.v(TAG, "init");
		LogUtil.v(TAG, "uid : " + uid);
		LogUtil.v(TAG, "snsUserModels size " + snsUserModels.size());

		int index = 0;

		for (SnsUserModel snsUserModel : snsUserModels) {
			SecondFriendsPlatformModel model = new SecondFriendsPlatformModel();
			model.platform = snsUserModel.platform;
			model.userId = snsUserModel.userId;
			// Step is 1 only when the account's init value is 3, otherwise 0.
			model.step = snsUserModel.init == 3 ? 1 : 0;

			models.add(model);

			platformResList.add(getPlatformIcon(model.platform));

			// The last match wins and 0 stays if none matches; for accounts A, B, C and uid B the
			// result is 1.
			if (model.userId.equals(uid)) {
				index = platformResList.size() - 1;
			}

			LogUtil.v(TAG, "model.userId : " + model.userId);
		}

		LogUtil.v(TAG, "index : " + index);

		return index;
	}

	/**
	 * Maps one-letter platform codes to icons; any code not listed falls back to the last icon.
	 */
	private int getPlatformIcon(String platform) {
		return platform.equals("f") ? R.drawable.platform_facebook_btn
				: platform.equals("s") ? R.drawable.platform_sina_btn : platform
						.equals("q") ? R.drawable.platform_qq_btn : platform
						.equals("t") ? R.drawable.platform_twitter_btn
						: R.drawable.platform_linkedin_btn;
	}

	/**
	 * 选择平台监听
	 */
	private PlatformSelectorListener mPlatformSelectorListener = new PlatformSelectorListener() {

		@Override
		public void onItemChoosed(int position) {
			switchPlatform(position);
		}
	};

	private void switchPlatform(int position) {
		SecondFriendsPlatformModel model = models.get(position);

		String platformType = model.platform;

		// Lazy creation: a view is built and added only on the first visit to its platform.
		if (!mListViewFragment.containsKey(platformType)) {
			focusAccountsListView = new SecondDegreeFriendsView(mContext, model.userId, pMap);
			focusAccountsListView.setListener(new OnloadListener() {
				@Override
				public void onStart(int nothing) {
				}

				@Override
				public void onEnd() {
					mTitleView.showProgressBar(false);
				}

				@Override
				public void onLoading() {
					mTitleView.showProgressBar(true);
				}

			});
			// Cached views stay stacked in the frame, and visibility alone decides which one
			// shows.
			mFrameLayout.addView(focusAccountsListView);

			mListViewFragment.put(model.platform, focusAccountsListView);
		} else {
			focusAccountsListView = mListViewFragment.get(platformType);
			// The listener is set again on each revisit so that the progress bar follows this
			// view.
			focusAccountsListView.setListener(new OnloadListener() {
				@Override
				public void onStart(int nothing) {
				}

				@Override
				public void onEnd() {
					mTitleView.showProgressBar(false);
				}

				@Override
				public void onLoading() {
					mTitleView.showProgressBar(true);
				}

			});

		}

		focusAccountsListView.setVisibility(View.VISIBLE);

		// Hide first, then show; from index 0 to 2, view 0 is hidden, view 2 is shown, and index
		// becomes 2. For the same platform the second call leaves it visible.
		if (index != -1) {
			mListViewFragment.get(models.get(index).platform).setVisibility(View.GONE);
			mListViewFragment.get(model.platform).setVisibility(View.VISIBLE);
		}

		index = position;
	}

	TitleViewListener mTitleViewListener = new TitleViewListener() {

		@Override
		public void onInitialized(TitleView titleView) {

		}

		@Override
		public void onRightButtonClicked(View view) {
			Intent intent = new Intent(mContext, InfoSettingOpDialogActivity.class);
			// Request code 0; the picked user comes back through onActivityResult.
			startActivityForResult(intent, 0);
		}

		@Override
		public void onLeftButtonClicked(View view) {
			finish();
		}
	};

	@Override
	protected void onDestroy() {

		// Lets each cached view release its own work before the activity goes away.
		if (mListViewFragment != null && !mListViewFragment.isEmpty()) {
			for (String key : mListViewFragment.keySet()) {
				SecondDegreeFriendsView v = mListViewFragment.get(key);
				if (v != null) {
					v.finish();
				}
			}
		}

		Uri deleteIndirectUri = Uri.parse("content://com.caldelix.uni.client/delete/indirect");

		// Null selection passes no filter to the provider at this URI.
		getContentResolver().delete(deleteIndirectUri, null, null);

		super.onDestroy();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			String userId = data.getStringExtra(USER_ID);
			// A missing IS_TRUST counts as 1.
			int isTrust = data.getIntExtra(IS_TRUST, 1);

			switch (resultCode) {
			case RESULT_OK:
				focusAccountsListView.reflashAddress(userId, isTrust);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Per-account data taken from SnsUserModel in init.
	 */
	class SecondFriendsPlatformModel {
		public String platform;
		public int step;
		public String userId;
	}

}
