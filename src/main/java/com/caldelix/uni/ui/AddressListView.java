package com.caldelix.uni.ui;

import android.content.Context;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.caldelix.uni.R;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.ui.section.AddressSectionedAdapter;
import com.caldelix.uni.ui.section.PinnedHeaderListView;
import com.caldelix.uni.ui.slidingitem.SlidingItemAdapterListener;
import com.caldelix.uni.ui.slidingitem.SlidingItemView;

import java.util.ArrayList;

/**
 * The address book's list: trusted contacts in letter sections, loaded page by page. Rows slide
 * open to a delete and a chat button whose taps go to the handler (see AddressSectionedAdapter);
 * at most one row stays open.
 */
public class AddressListView extends RelativeLayout implements SlidingItemAdapterListener {
	private PinnedHeaderListView mListView;
	private LoadingPageView mEmptyView;
	private FooterView mFooterView;
	private AddressSectionedAdapter sectionAdapter;
	private ArrayList<SnsUserModel> userList = new ArrayList<SnsUserModel>();
	/** False once the last page has come. */
	private boolean refrushable = true;
	private SlidingItemView openItem;
	private OnloadListener mListener;
	private String userId;

	/**
	 * Only this constructor builds the list; the one for layouts leaves the view empty.
	 */
	public AddressListView(Context context, Handler handler) {
		super(context);
		addView(LayoutInflater.from(context).inflate(R.layout.view_first_friend_list, null),
				new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mListView = (PinnedHeaderListView) findViewById(R.id.address_listView);
		mEmptyView = (LoadingPageView) findViewById(R.id.list_empty);
		mEmptyView.showLoading();
		mListView.setEmptyView(mEmptyView);
		mFooterView = (FooterView) LayoutInflater.from(context).inflate(R.layout.view_list_footer, null);
		mListView.addFooterView(mFooterView);
		mListView.setDivider(null);
		mFooterView.idleLoad();
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// the footer in view asks for the next page, from the count already listed
				if (scrollState == SCROLL_STATE_IDLE && refrushable && mListener != null
						&& mListView.getLastVisiblePosition() == mListView.getCount() - 1) {
					mFooterView.loading();
					mListener.onStart(userList.size());
				}
				closeAllItem();
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		sectionAdapter = new AddressSectionedAdapter(context, userList);
		sectionAdapter.setHandler(handler);
		sectionAdapter.setOnSlidingListener(this);
		mListView.setAdapter(sectionAdapter);
	}

	public AddressListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListView getListView() {
		return mListView;
	}

	public AddressSectionedAdapter getAddressSectionedAdapter() {
		return sectionAdapter;
	}

	public void setLoadingListener(OnloadListener listener) {
		mListener = listener;
	}

	/** The account this list belongs to. */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void adapterNotifyDataSetChanged() {
		sectionAdapter.notifyDataSetChanged();
	}

	/**
	 * Replaces the list with the first page; ended tells that no page follows.
	 */
	public void setUsers(ArrayList<SnsUserModel> users, boolean ended) {
		userList.clear();
		addUsers(users, ended);
	}

	/**
	 * Appends a page, leaving out users already listed.
	 */
	public void addUsers(ArrayList<SnsUserModel> users, boolean ended) {
		if (users != null) {
			for (SnsUserModel user : users) {
				if (!userList.contains(user)) {
					userList.add(user);
				}
			}
		}
		mEmptyView.hideLoading();
		if (userList.isEmpty()) {
			mEmptyView.showEmpty1();
		} else {
			mEmptyView.hideEmpty1();
		}
		refrushable = !ended;
		if (ended) {
			mFooterView.hide();
		} else {
			mFooterView.show();
			mFooterView.idleLoad();
		}
		sectionAdapter.notifyDataSetChanged();
	}

	/** Drops the users with these ids. */
	public void deleteUsers(ArrayList<String> userIds) {
		boolean changed = false;
		for (int i = userList.size() - 1; i >= 0; i--) {
			if (userIds != null && userIds.contains(userList.get(i).userId)) {
				userList.remove(i);
				changed = true;
			}
		}
		if (changed) {
			closeAllItem();
			sectionAdapter.notifyDataSetChanged();
		}
	}

	/** Slides the open row, if any, shut. */
	public void closeAllItem() {
		if (openItem != null) {
			openItem.setSlidingFold();
			openItem = null;
		}
	}

	@Override
	public void onItemSlidingStateChanged(SlidingItemView itemView, RectF rect, boolean fold) {
		if (fold) {
			if (itemView == openItem) {
				openItem = null;
			}
		} else {
			if (openItem != null && openItem != itemView) {
				openItem.setSlidingFold();
			}
			openItem = itemView;
		}
	}

	/**
	 * Asks for the next page, from the number of users listed.
	 */
	public interface OnloadListener {
		void onStart(int offSet);
	}
}
