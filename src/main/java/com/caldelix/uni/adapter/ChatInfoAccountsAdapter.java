/*
 * Fills a RowLayout with one tile per chat account, working directly on the layout's children
 * instead of acting as a ListView adapter. The constructor adds a trailing "add" tile, and
 * notifyChanged rebuilds every account tile in front of it from the accounts list. Placement
 * depends on ownerId and myAccounts, so both need to be set before notifyChanged to take effect.
 * Taps and long presses on tiles, and taps on the add tile, all go to one RowLayoutLisener.
 */
package com.caldelix.uni.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldelix.uni.R;
import com.caldelix.uni.cache.ImageLoader;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.model.UserProfileModel;
import com.caldelix.uni.ui.RowLayout;
import com.caldelix.uni.util.FunctionUtil;
import com.prinolix.utils.LogUtil;

import java.util.List;

public class ChatInfoAccountsAdapter {

	private List<SnsUserModel> accounts;
	private String TAG = this.getClass().getSimpleName();

	private Context mContext;
	private RowLayout mRowLayout;
	/**
	 * One LayoutParams instance is shared by every tile this class creates.
	 */
	private FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
	private ImageLoader imageloader;
	private String ownerId = "";
	private List<SnsUserModel> myAccounts = null;
	public ChatInfoAccountsAdapter(Context mContext, RowLayout mRowLayout) {
		super();
		this.mContext = mContext;
		this.mRowLayout = mRowLayout;
		imageloader = new ImageLoader(mContext);
		setupView();
	}

	@SuppressWarnings("deprecation")
	private void setupView() {
		View v = LayoutInflater.from(mContext).inflate(R.layout.chat_info_account, null);
		v.setLayoutParams(params);
		((ImageView)v.findViewById(R.id.platform_icon)).setVisibility(View.GONE);
		v.findViewById(R.id.chat_info_account_btn).setVisibility(View.GONE);
		((ImageView) v.findViewById(R.id.profile_img)).setBackgroundResource(R.drawable.add_img_btn);
		((ImageView) v.findViewById(R.id.profile_img)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClickLastOne(v);
				}
			}
		});
		mRowLayout.addView(v);
	}
	
	public void setAccounts(List<SnsUserModel> accounts) {
		this.accounts = accounts;
	}
	
	public List<SnsUserModel> getAccounts() {
		return accounts;
	}
	
	/**
	 * Requires accounts to be set. An empty list gives an empty string, and a position out of
	 * range throws from List.get.
	 */
	public String getAccountUid(int position) {
		String uid = "";
		if (accounts.size() != 0) {
			uid = accounts.get(position).userId;
		}
		return uid;
	}
	
	/**
	 * Same rule as getAccountUid, except that the empty case returns null.
	 */
	public SnsUserModel getAccount(int position) {
		SnsUserModel account = null;
		if (accounts.size() != 0) {
			account = accounts.get(position);
		}
		return account;
	}

	/**
	 * setupView runs only from the constructor, so a layout given here gets no add tile from this
	 * class. notifyChanged still keeps that layout's last child and inserts tiles before it.
	 */
	public void setMRowLayout(RowLayout mRowLayout) {
		this.mRowLayout = mRowLayout;
	}

	@SuppressWarnings("deprecation")
	public void notifyChanged() {
		// Removing index 0 count minus one times deletes every child except the last. For example,
		// with three account tiles plus the add tile, count is 4, and three removals leave only
		// the add tile.
		int count = mRowLayout.getChildCount();
		// keep the trailing "add" view, drop all account views
		for (int i = 0; i < count - 1; i++) {
			mRowLayout.removeViewAt(0);
		}
		LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
		boolean ownerIn = false;
		for (int i = 0; i < accounts.size(); i++) {
			// Copied into a final local so the listeners report this account's index in the
			// accounts list, not its position among the reordered tiles.
			final int temp = i;
			SnsUserModel account = accounts.get(i);
			View v = mLayoutInflater.inflate(R.layout.chat_info_account, null);
			v.setLayoutParams(params);
			ImageView profileView = (ImageView) v.findViewById(R.id.profile_img);
			ImageView platformImg = (ImageView) v.findViewById(R.id.platform_icon);
			
			int platform = FunctionUtil.translatePlatformStrTypeToIntType(account.platform);
			
			FunctionUtil.setPlatformImageBtm(platform, platformImg);
			
			UserProfileModel profileModel = new UserProfileModel();
			profileModel.uid = account.userId;
			profileModel.url = account.profile;
			
			imageloader.displayPointHeadImage(profileModel, profileView);
			
			TextView nameTextView = (TextView) v.findViewById(R.id.chat_info_account_name);
			nameTextView.setText(account.userName);
			v.findViewById(R.id.chat_info_account_btn).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onClick(temp);
					}
				}
			});
			v.findViewById(R.id.chat_info_account_btn).setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					if (listener != null) {
						listener.onLongClick(temp);
					}
					// Returning true consumes the long press, so the same touch does not also fire
					// the button's click listener.
					return true;
				}
			});
			// Re-read after each insertion, so count minus one is the add tile's current index.
			// Other accounts therefore land just before it, in list order.
			count = mRowLayout.getChildCount();
			// owner first, then own accounts, then others before the "add" view
			if (ownerId.equalsIgnoreCase(account.userId)) {
				LogUtil.v(TAG, "is master tag");
				v.findViewById(R.id.owner_tag).setVisibility(View.VISIBLE);
				mRowLayout.addView(v, 0);
				ownerIn = true;
			} else {
				// Own accounts are inserted at the front, or just after an owner already placed,
				// so they end up reversed. For example, own accounts A then B with no owner give
				// B, A. An owner appearing later in the list still goes to index 0, ahead of them.
				if (checkBelongToMyAccount(account.userId)) {
					if (ownerIn) {
						mRowLayout.addView(v, 1);
					} else {
						mRowLayout.addView(v, 0);
					}
				} else {
					mRowLayout.addView(v, count - 1);
				}
			}

		}
	}
	
	/**
	 * Case-insensitive match of id against each userId in myAccounts; returns false when
	 * myAccounts is null.
	 */
	private boolean checkBelongToMyAccount(String id){
		boolean status = false;
		if (myAccounts != null) {
			for (SnsUserModel myAccount : myAccounts) {
				if (myAccount.userId.equalsIgnoreCase(id)) {
					status = true;
					break;
				}
			}
		}
		return status;
	}

	/**
	 * The anonymous listeners read this field when a tap happens, so setting it after
	 * notifyChanged still takes effect; while it is null, taps are ignored.
	 */
	private RowLayoutLisener listener = null;

	public void setListener(RowLayoutLisener listener) {
		this.listener = listener;
	}

	public String getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}

	public List<SnsUserModel> getMyAccounts() {
		return myAccounts;
	}

	public void setMyAccounts(List<SnsUserModel> myAccounts) {
		this.myAccounts = myAccounts;
	}

	

	public interface RowLayoutLisener {
		public void onClick(int position);
		
		public void onLongClick(int position);

		public void onClickLastOne(View v);
	}
}
