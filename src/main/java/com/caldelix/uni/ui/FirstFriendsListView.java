/*
 * A friend list with pinned section headers and paging that loads more entries when the user
 * scrolls to the bottom. Every list change from outside (add, bulk add, delete, update, local-id
 * update) is wrapped in a Message and applied in myHandler by its what code, so changes run one at
 * a time on the handler's thread. userList is the same instance held by the sectioned adapter, so
 * each case changes it in place and then calls notifyDataSetChanged. sort keeps a fixed grouping:
 * new local friends, then other local friends, then sns friends, each group in compareTo order.
 * Only the constructor that takes a Handler inflates the layout and runs initView.
 */
package com.caldelix.uni.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.caldelix.uni.R;
import com.caldelix.uni.activity.ComplexConditionFriendInfoActivity;
import com.caldelix.uni.client.store.db.ConnectedContentProvider;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.ui.section.FirstFriendsSectionedAdapter;
import com.caldelix.uni.ui.section.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FirstFriendsListView extends RelativeLayout implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	private final String tag = getClass().getSimpleName();

	private PinnedHeaderListView mListView;

	private LoadingPageView mEmptyView;

	private FooterView mFooterView;

	private FirstFriendsSectionedAdapter sectionAdapter;

	/**
	 * Shared with the adapter, so it must never be reassigned; sort refills it with clear and
	 * addAll for this reason.
	 */
	private ArrayList<SnsUserModel> userList = new ArrayList<SnsUserModel>();

	/**
	 * While true, more pages are expected: reaching the bottom asks the listener for more, and
	 * handler cases drop single users that a later page will deliver.
	 */
	private boolean refrushable = true;

	private View view;
	/**
	 * External handler passed to the adapter; getHandler is overridden to return it instead of the
	 * View's own.
	 */
	private Handler handler;

	private OnloadListener mListener;

	private String userId;

	/**
	 * Created with no explicit Looper, so it binds to the thread that constructs this view and
	 * handles messages in the order they were sent.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 100:
					SnsUserModel user = (SnsUserModel) msg.obj;
					// While paging is open, a user sorting after the current last entry is dropped
					// because a later page will bring it; if the last entry is "M", an incoming
					// "Z" is skipped and "C" is inserted.
					if (refrushable && userList.size() > 0 && user.compareTo(userList.get(userList.size() - 1)) > 0)
						break;
					else {
						userList.add(user);
						sort();
						sectionAdapter.notifyDataSetChanged();
					}
					break;
				case 200:
					ArrayList<SnsUserModel> users = (ArrayList<SnsUserModel>) msg.obj;
					// Shows the empty state only for null, or for an empty page when the adapter
					// holds nothing; the footer is left unchanged.
					if (users == null || (users.isEmpty() && sectionAdapter.getCount() == 0)) {
						mEmptyView.hideLoading();
						mEmptyView.showEmpty();
						break;
					}
					ArrayList<SnsUserModel> models = new ArrayList<SnsUserModel>();
					// Drops users already present, so membership depends on SnsUserModel equality.
					for (int i = 0, j = users.size(); i < j; i++) {
						if (!userList.contains(users.get(i))) {
							models.add(users.get(i));
						}
					}

					// When every incoming user is already listed, neither the footer nor
					// refrushable changes, unless it is the last page, which ends paging.
					if (!models.isEmpty() || msg.arg1 == 0) {
						// arg1 0 marks the final page, as encoded by addUsers.
						boolean ended = msg.arg1 == 0;

						userList.addAll(models);
						sort();
						if (ended) {
							refrushable = false;
							// Removing the footer and clearing refrushable together stop any
							// further load requests from scrolling.
							mListView.removeFooterView(mFooterView);
						} else {
							mFooterView.idleLoad();
						}

						sectionAdapter.notifyDataSetChanged();
					}

					break;
				case 300:
					List<SnsUserModel> deletedUsers = (List<SnsUserModel>) msg.obj;
					boolean dataChanged = false;
					for (SnsUserModel deletedUser : deletedUsers) {
						if (userList.contains(deletedUser)) {
							// remove(Object) takes out only the first equal entry.
							userList.remove(deletedUser);
							dataChanged = true;
						}
					}
					if (dataChanged)
						sectionAdapter.notifyDataSetChanged();
					break;
				case 400:
					SnsUserModel model = (SnsUserModel) msg.obj;
					// && binds tighter than ||, so the update is ignored when the name is null, or
					// when paging is open and the user is not yet listed.
					if (refrushable && !userList.contains(model) || model.userName == null) {
						break;
					}

					if (userList.contains(model)) {
						// The old name is read before the replacement so the list is re-sorted
						// only on a name change; an old null name never triggers a re-sort.
						String name = userList.get(userList.indexOf(model)).userName;
						userList.set(userList.indexOf(model), model);
						if (name != null && !name.equals(model.userName)) {
							sort();
						}


					} else {
						userList.add(model);
						sort();
					}
					sectionAdapter.notifyDataSetChanged();
					break;
				case 500:
					SnsUserModel account = (SnsUserModel) msg.obj;
					// An unknown account is added only if it has a localId; a known one just
					// receives the localId and keeps its other fields.
					if (!userList.contains(account)) {
						if (account.localId == null)
							break;
						userList.add(account);
					} else {
						userList.get(userList.indexOf(account)).setLocalId(account.localId);
					}
					sort();
					sectionAdapter.notifyDataSetChanged();
					break;
			}
		}
	};

	/**
	 * The view is inflated with no parent and added by hand; the AttributeSet constructors skip
	 * this, leaving the list, footer and adapter null.
	 */
	public FirstFriendsListView(Context context, Handler handler) {
		super(context);
		view = LayoutInflater.from(getContext()).inflate(R.layout.view_first_friend_list, null);
		this.handler = handler;
		addView(view);
		initView();
	}

	public FirstFriendsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FirstFriendsListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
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

	private void initView() {

		mListView = (PinnedHeaderListView) view.findViewById(R.id.address_listView);
		mEmptyView = (LoadingPageView) view.findViewById(R.id.list_empty);
		mEmptyView.showLoading();
		mListView.setEmptyView(mEmptyView);
		mFooterView = (FooterView) LayoutInflater.from(getContext()).inflate(R.layout.view_list_footer, null);
		mListView.addFooterView(mFooterView);
		mListView.setDivider(null);
		mFooterView.idleLoad();

		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				// getCount includes the footer row, so this fires when scrolling stops with the
				// footer visible; with 20 users loaded, onStart gets 20 as the next offset.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& mListView.getLastVisiblePosition() == mListView.getCount() - 1 && refrushable) {
					if (mListener != null) {
						mFooterView.loading();
						mListener.onStart(userList.size());
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});

		sectionAdapter = new FirstFriendsSectionedAdapter(getContext(), userList);
		mListView.setAdapter(sectionAdapter);
		mListView.setOnItemLongClickListener(this);
		mListView.setOnItemClickListener(this);
		// The adapter gets the handler held at construction time; a later setHandler only changes
		// this view's field.
		sectionAdapter.setHandler(handler);
	}

	public void addUsers(ArrayList<SnsUserModel> users, boolean ended) {
		Message msg = new Message();
		msg.what = 200;
		msg.obj = users;
		// ended is encoded in arg1: 0 means the last page and 1 means more pages follow.
		msg.arg1 = ended ? 0 : 1;
		myHandler.sendMessage(msg);
	}

	public void deleteUsers(List<SnsUserModel> users) {
		Message msg = new Message();
		msg.what = 300;
		msg.obj = users;
		myHandler.sendMessage(msg);
	}

	public void addUser(SnsUserModel user) {
		// Duplicates are filtered here before queueing, because handler case 100 does not check
		// again.
		if (!userList.contains(user)) {
			Message msg = new Message();
			msg.what = 100;
			msg.obj = user;
			myHandler.sendMessage(msg);
		}
	}

	/**
	 * Collections.sort is stable, and the split below keeps that order inside each group; friend
	 * == 2 with isNew == 1 goes first, any other friend value goes to the sns group.
	 */
	private void sort() {
		//排序后按新添加的本地好友、本地好友、sns好友的顺序分组
		Collections.sort(userList);
		ArrayList<SnsUserModel> newModels = new ArrayList<SnsUserModel>();
		ArrayList<SnsUserModel> localModels = new ArrayList<SnsUserModel>();
		ArrayList<SnsUserModel> snsModels = new ArrayList<SnsUserModel>();
		for (int i = 0, j = userList.size(); i < j; i++) {
			if (userList.get(i).friend == 2) {
				if (userList.get(i).isNew == 1) {
					newModels.add(userList.get(i));
				} else {
					localModels.add(userList.get(i));
				}
			} else {
				snsModels.add(userList.get(i));
			}
		}

		// The list is refilled in place because the adapter holds this same list object.
		userList.clear();
		userList.addAll(newModels);
		newModels.clear();

		userList.addAll(localModels);
		localModels.clear();

		userList.addAll(snsModels);
		snsModels.clear();
	}

	public void updateUser(SnsUserModel user) {
		Message msg = new Message();
		msg.what = 400;
		msg.obj = user;
		myHandler.sendMessage(msg);
	}

	/**
	 * Only the first id is used, and trust is written directly on the calling thread instead of
	 * through myHandler.
	 */
	public void updateUser(ArrayList<String> ids) {
		if(ids != null && !ids.isEmpty()){
			String userid = ids.get(0);
			for (int i = 0; i < userList.size(); i++) {
				if (userList.get(i).userId.equals(userid))
					userList.get(i).trust = 1;
			}
		}
		sectionAdapter.notifyDataSetChanged();
	}

	public void updateLocalUser(SnsUserModel user) {
		Message m = new Message();
		m.what = 500;
		m.obj = user;
		myHandler.sendMessage(m);
	}

	/**
	 * @param mListener the mListener to set
	 */
	public void setLoadingListener(OnloadListener mListener) {
		this.mListener = mListener;
	}

	/**
	 * loadMore回调事件
	 *
	 */
	public interface OnloadListener {
		public void onStart(int position);
	}

	/**
	 * @param refrushable the refrushable to set
	 */
	public void setRefrushable(boolean refrushable) {
		this.refrushable = refrushable;
	}

	/**
	 * @return the refrushable
	 */
	public boolean isRefrushable() {
		return refrushable;
	}

	/**
	 * @return the userId
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * @param userId the userId to set
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void reflashAddress(String userid, int isTrust) {
		// A null or empty id only refreshes the display.
		if (userid == null || userid.equals("")) {
			sectionAdapter.notifyDataSetChanged();
			return;
		}
		for (int i = 0; i < userList.size(); i++) {
			if (userList.get(i).userId.equals(userid))
				userList.get(i).trust = isTrust;
		}
		sectionAdapter.notifyDataSetChanged();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Returning false leaves the long press unconsumed.
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SnsUserModel account = (SnsUserModel) sectionAdapter.getItem(position);
		// The first open of a new local friend clears isNew both in the provider and in memory;
		// sort is not rerun, so the entry stays in the new group until the next sort.
		if (account.friend == 2 && account.isNew == 1) {
			//更新联系人标识
			ConnectedContentProvider.updateSnsUserRSIsNew(getContext(), account.userId, 0);
			account.isNew = 0;
			sectionAdapter.notifyDataSetChanged();
		}
		Intent intent = new Intent(getContext(), ComplexConditionFriendInfoActivity.class);
		intent.putExtra("param_uid", account.userId);
		// The cast requires the view's context to be an Activity, otherwise it throws
		// ClassCastException.
		intent.putExtra("param_is_local", account.friend == 2);
		((Activity)getContext()).startActivityForResult(intent,0);
	}
}
