/*
 * Shows a sectioned, pinned-header list of SnsUserModel users to pick from, filled page by page by
 * an outside loader. Only the (Context, Handler, List) constructor runs initView; the other
 * constructors leave the list, adapter and loading view null. userList is handed to the adapter,
 * and each change to it is followed by notifyDataSetChanged. When scrolling stops on the last row
 * while refrushable is true and a listener is set, the footer shows loading and the listener
 * receives the loaded count. The loader answers with setUsers or addUsers. addUser and updateUser
 * keep userList sorted.
 */
package com.caldelix.uni.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.caldelix.uni.R;
import com.caldelix.uni.activity.AddAccountsActivity;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.ui.section.FriendsChooseSectionedAdapter;
import com.caldelix.uni.ui.section.PinnedHeaderListView;
import com.prinolix.utils.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Sectioned list of users to choose friends from.
 */
public class FriendsChooseListView extends RelativeLayout implements AdapterView.OnItemClickListener {
	private final String tag = this.getClass().getSimpleName();
	Context mContext;
	private ArrayList<SnsUserModel> userList = new ArrayList<SnsUserModel>();
	private FriendsChooseSectionedAdapter sectionAdapter;
	private PinnedHeaderListView mListView;
	private FooterView mFooterView;
	private LayoutParams params = new LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT);
	private OnloadListener mListener;
	/**
	 * True while more pages may arrive; setUsers or addUsers with ended=true clears it, which
	 * stops scroll requests and changes how addUser and updateUser behave.
	 */
	private boolean refrushable = true;
	private LoadingPageView loadingView;
	private Handler handler;
	private List<SnsUserModel> choosedMembers;
	private String platform;
	/**
	 * Only the add-contacts action does anything: it opens AddAccountsActivity from this view's
	 * context.
	 */
	LoadingPageView.LoadingViewListener loadingViewListener = new LoadingPageView.LoadingViewListener() {
		@Override
		public void onErrorClicked(View v) {
		}

		@Override
		public void onInitialized(LoadingPageView view) {
		}

		@Override
		public void onAddContactsClick(View v) {
			Intent intent = new Intent(FriendsChooseListView.this.getContext(), AddAccountsActivity.class);
			FriendsChooseListView.this.getContext().startActivity(intent);
		}
	};
	
	public interface OnloadListener {
		/**
		 * cursor is the number of users loaded so far; for example, with 20 loaded the loader gets
		 * onStart(20).
		 */
		void onStart(int cursor);
	}

	public FriendsChooseListView(Context context) {
		super(context);
	}

	public FriendsChooseListView(Context context, Handler handler, List<SnsUserModel> choosedMembers) {
		super(context);
		// handler and choosedMembers are stored before initView because initView passes both to
		// the sectioned adapter.
		this.handler=handler;
		this.choosedMembers=choosedMembers;
		initView();
	}

	public FriendsChooseListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	} 

	public FriendsChooseListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public LoadingPageView getLoadingView() {
		return loadingView;
	}

	public void setLoadingView(LoadingPageView loadingView) {
		this.loadingView = loadingView;
	}

	public List<SnsUserModel> getChoosedMembers() {
		return choosedMembers;
	}

	public void setChoosedMembers(List<SnsUserModel> choosedMembers) {
		this.choosedMembers = choosedMembers;
	}

	public void setAccountsChoosedList(List<SnsUserModel> accountsChoosedList){
		// Unlike addAccountsChoosedList and deleteAccountsChoosedList, this also redraws the list.
		sectionAdapter.setAccountsChoosedList(accountsChoosedList);
		sectionAdapter.notifyDataSetChanged();
	}
	
	public void addAccountsChoosedList(SnsUserModel model){
		sectionAdapter.addAccountsChoosedList(model);
	}
	
	public void deleteAccountsChoosedList(SnsUserModel model){
		sectionAdapter.deleteAccountsChoosedList(model);
	}

	@Override
	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	/**
	 * The loading view stays in its loading state until the first setUsers or addUsers hides it.
	 * The footer is added before setAdapter, which older Android ListView versions require.
	 */
	private void initView() {
		mContext = this.getContext();
		View v = LayoutInflater
				.from(mContext)
				.inflate(R.layout.view_friends_choose_list, null);
		v.setLayoutParams(params);
		addView(v);
		loadingView = (LoadingPageView) v.findViewById(R.id.list_empty);
		loadingView.setTitleListener(loadingViewListener);
		loadingView.showLoading();
		mListView = (PinnedHeaderListView) findViewById(R.id.address_listView);
		mFooterView = (FooterView) LayoutInflater.from(getContext()).inflate(
				R.layout.view_list_footer, null);
		mListView.addFooterView(mFooterView);
		mFooterView.idleLoad();
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// request the next page once scrolling stops at the last item
				if (scrollState == SCROLL_STATE_IDLE
						&& mListView.getLastVisiblePosition() == (mListView
								.getCount() - 1)) {

					if (refrushable) {
						if (null!=mListener) {
							mFooterView.loading();
							// The footer switches to loading before the request, and returns to
							// idle or is removed when the loader calls addUsers or setUsers.
							mListener.onStart(userList.size());
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		mListView.setOnItemClickListener(this);
		sectionAdapter = new FriendsChooseSectionedAdapter(this.getContext(), userList);
		sectionAdapter.setHandler(handler);
		sectionAdapter.setAccountsChoosedList(choosedMembers);
		sectionAdapter.setChoosedAccounts(choosedMembers);
		mListView.setAdapter(sectionAdapter);
	}

	/**
	 * Appends a page. ended=true removes the footer for good, and false puts it back to idle for
	 * the next scroll request.
	 */
	public void addUsers(ArrayList<SnsUserModel> users, boolean ended) {
		userList.addAll(users);
		if (ended) {
			refrushable = false;
			mListView.removeFooterView(mFooterView);
		} else {
			mFooterView.idleLoad();
		}
		sectionAdapter.notifyDataSetChanged();
		loadingView.hideLoading();
	}

	public void setUsers(ArrayList<SnsUserModel> users, boolean ended) {
		// Clears the old contents so a reload replaces them rather than duplicating them.
		userList.clear();
		userList.addAll(users);
		if (ended) {
			refrushable = false;
			mListView.removeFooterView(mFooterView);
		} else {
			mFooterView.idleLoad();
		}
		sectionAdapter.notifyDataSetChanged();
		loadingView.hideLoading();
	}

	public void deleteUsers(List<SnsUserModel> users) {
		boolean dataChanged=false;
		// contains and remove rely on SnsUserModel.equals, and each call removes only the first
		// match.
		for (SnsUserModel user : users) {
			if (userList.contains(user)){
				userList.remove(user);
				dataChanged=true;
			}
		}
		if (dataChanged)
			sectionAdapter.notifyDataSetChanged();
	}

	public void addUser(SnsUserModel user) {
		// While more pages may come, a user that sorts after the last loaded user (compareTo > 0)
		// is skipped, since a later page should bring it. An empty list, or a finished load,
		// always accepts it.
		if (!refrushable || userList.size() <= 0
				|| user.compareTo(userList.get(userList.size() -1)) <= 0) {
			userList.add(user);
			Collections.sort(userList);
			sectionAdapter.notifyDataSetChanged();
		}
	}

	public void updateUser(SnsUserModel user) {
		// While pages are still coming, only users already in the list are replaced; after the
		// end, unknown users are also inserted.
		if (!refrushable || userList.contains(user)) {
			if (userList.contains(user)){
				// The old name is read before the replace so the list is re-sorted only when
				// userName changed.
				String name = userList.get(userList.indexOf(user)).userName;
				userList.set(userList.indexOf(user), user);
				if (!name.equals(user.userName))
					Collections.sort(userList);
			}
			else {
				userList.add(user);
				Collections.sort(userList);
			}
			sectionAdapter.notifyDataSetChanged();
		}
	}

	public void setLoadingListener(OnloadListener mListener) {
		this.mListener = mListener;
	}

	public void setRefrushable(boolean refrushable) {
		this.refrushable = refrushable;
	}

	public boolean isRefrushable() {
		return refrushable;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A tap only logs the position; choosing is handled elsewhere.
		LogUtil.v(tag, "position:" + position);
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}
}
