/*
 * Binds a list of SnsUserModel accounts to friend_info_list_item rows, each showing the user name
 * and a platform icon and label derived from the account's user id. getView reuses rows through a
 * view holder kept in the row tag. It resolves the platform number via FunctionUtil and passes it
 * to setInfoPlatform to style the icon and text. Tapping a row's action area opens
 * ComplexConditionFriendInfoActivity with that account's userId in the param_uid extra. The list
 * belongs to the caller: setAccounts_list replaces it without a refresh, while addAccounts_list
 * appends and refreshes.
 */
package com.caldelix.uni.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldelix.uni.R;
import com.caldelix.uni.activity.ComplexConditionFriendInfoActivity;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.holder.FriendInfoAccountViewHolder;
import com.caldelix.uni.util.FunctionUtil;
import com.prinolix.utils.LogUtil;

import java.util.List;

public class FriendInfoAccountsAdapter extends BaseAdapter {

	/**
	 * Shared with the caller by reference; getCount treats null as empty, but addAccounts_list and
	 * getView need it to be set.
	 */
	private List<SnsUserModel> accounts_list;
	Context mContext;

	private Handler handler;
	/**
	 * Reassigned on each getView call to the holder of the row being bound, so it describes only
	 * the current row during that call.
	 */
	private FriendInfoAccountViewHolder holder;
	private final String TAG = "FriendInfoAccountsAdapter";
	private int pageType = 1;

	/**
	 * Static, so every instance shares it; getView writes it just before creating the click
	 * listener, and the listener copies it into position_value when it is constructed.
	 */
	private static int positionClick = 0;

	public FriendInfoAccountsAdapter(Context context) {
		mContext = context;

	}

	public FriendInfoAccountsAdapter(Context context,
			List<SnsUserModel> accounts_list) {
		this.accounts_list = accounts_list;
		mContext = context;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Appends to the existing list in place and then refreshes; a null argument is ignored, and
	 * the current list must already be non-null.
	 */
	public void addAccounts_list(List<SnsUserModel> accounts_list) {
		LogUtil.v(TAG, "addAccounts_list");
		if (accounts_list != null) {
			this.accounts_list.addAll(accounts_list);
			this.notifyDataSetChanged();
		}
	}

	/**
	 * Replaces the list without calling notifyDataSetChanged, so the caller must refresh the view
	 * afterwards.
	 */
	public void setAccounts_list(List<SnsUserModel> accounts_list) {
		LogUtil.v(TAG, "setAccounts_list");
		this.accounts_list = accounts_list;
	}

	public List<SnsUserModel> getAccounts_list() {
		LogUtil.v(TAG, "getAccounts_list");
		return accounts_list;
	}

	@Override
	public int getCount() {
		return (accounts_list != null ? accounts_list.size() : 0);
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LogUtil.v(TAG, "getView ：" + position);

		// A recycled row already carries its holder in the tag, so findViewById runs only once for
		// each inflated row.
		if (convertView != null) {
			holder = (FriendInfoAccountViewHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.friend_info_list_item, null);

			holder = new FriendInfoAccountViewHolder();
			holder.setPlatformIconView((ImageView) convertView
					.findViewById(R.id.platform_icon));
			holder.setPlatformNameView((TextView) convertView
					.findViewById(R.id.platform_name));
			holder.setActionViewGroup((ViewGroup) convertView
					.findViewById(R.id.go_friends_layout));
			holder.setRightFlagView((Button) convertView
					.findViewById(R.id.right_flag));
			holder.setUserNameView((TextView) convertView
					.findViewById(R.id.user_name));
			convertView.setTag(holder);
		}

		// Indexes the list directly, so position must be below getCount for the list as it is at
		// this moment.
		SnsUserModel accountItem = accounts_list.get(position);
		positionClick = position;

		holder.getUserNameView().setText(accountItem.userName);

		// resolveIdToPlatformType turns the user id into a platform string, and
		// translatePlatformStrTypeToIntType turns that string into the number that setInfoPlatform
		// switches on.
		int platform = FunctionUtil
				.translatePlatformStrTypeToIntType(FunctionUtil
						.resolveIdToPlatformType(accountItem.userId));

		// 设置平台图标和名称
		setInfoPlatform(platform, holder.getPlatformIconView(),
				holder.getPlatformNameView());

		LogUtil.v(TAG, "accountItem.getFriendsCount() : " + accountItem.init);

		// Both views are made visible on every bind, so a recycled row shows them whatever its
		// earlier use was.
		holder.getActionViewGroup().setVisibility(View.VISIBLE);
		holder.getRightFlagView().setVisibility(View.VISIBLE);

		holder.getActionViewGroup().setOnClickListener(
				new View.OnClickListener() {
					// Copied when the listener is built, right after positionClick was set to this
					// row: binding row 4 gives position_value 4, even after later rows are bound.
					private final int position_value = positionClick;

					@Override
					public void onClick(View v) {
						// The list is read at click time, so the index refers to whatever list the
						// adapter holds when the tap happens.
						SnsUserModel account = accounts_list
								.get(position_value);
						Intent intent = new Intent(
								mContext,
								ComplexConditionFriendInfoActivity.class);
						intent.putExtra("param_uid", account.userId);
						mContext.startActivity(intent);
					}
				});

		return convertView;
	}

	public int getPageType() {
		return pageType;
	}

	/**
	 * 设置平台图标背景图和名称
	 */
	private void setInfoPlatform(int platform, ImageView imageView,
			TextView textView) {
		// A platform number with no case leaves the icon and label as the recycled row last had
		// them; case 4 sets no text color, so its label keeps its earlier color.
		switch (platform) {
		case 3:
			imageView.setBackgroundResource(R.drawable.info_renren);
			textView.setText(mContext
					.getString(R.string.info_platform_r));
			textView.setTextColor(Color.rgb(70, 95, 142));
			break;
		case 1:
			imageView.setBackgroundResource(R.drawable.info_sina);
			textView.setText(mContext
					.getString(R.string.info_platform_s));
			textView.setTextColor(mContext.getResources()
					.getColor(R.color.sina));
			break;
		case 2:
			imageView.setBackgroundResource(R.drawable.info_qq);
			textView.setText(mContext
					.getString(R.string.info_platform_q));
			textView.setTextColor(mContext.getResources().getColor(
					R.color.qq));
			break;
		case 4:
			imageView.setBackgroundResource(R.drawable.info_kaixin);
			textView.setText(mContext
					.getString(R.string.info_platform_k));
			break;
		case 7:
			imageView.setBackgroundResource(R.drawable.info_twitter);
			textView.setText(mContext
					.getString(R.string.info_platform_t));
			textView.setTextColor(mContext.getResources().getColor(
					R.color.twitter));
			break;
		case 6:
			imageView.setBackgroundResource(R.drawable.info_facebook);
			textView.setText(mContext
					.getString(R.string.info_platform_f));
			textView.setTextColor(mContext.getResources().getColor(
					R.color.facebook));
			break;
		case 12:
			imageView.setBackgroundResource(R.drawable.info_vk);
			textView.setText(mContext
					.getString(R.string.info_platform_v));
			textView.setTextColor(mContext.getResources().getColor(R.color.vk));
			break;
		case 9:
			imageView.setBackgroundResource(R.drawable.info_skyrock);
			textView.setText(mContext
					.getString(R.string.info_platform_sk));
			textView.setTextColor(mContext.getResources().getColor(
					R.color.skyrock));
			break;
		case 8:
			imageView.setBackgroundResource(R.drawable.info_linkedin);
			textView.setText(mContext
					.getString(R.string.info_platform_l));
			textView.setTextColor(mContext.getResources().getColor(
					R.color.linkedin));
			break;
		case 13:
			imageView.setBackgroundResource(R.drawable.info_xing);
			textView.setText(mContext
					.getString(R.string.info_platform_x));
			textView.setTextColor(mContext.getResources()
					.getColor(R.color.xing));
			break;
		case 15:
			imageView.setBackgroundResource(R.drawable.info_linkedin);
			textView.setText(mContext
					.getString(R.string.info_platform_g));
			textView.setTextColor(mContext.getResources().getColor(
					R.color.google));
			break;
		}
	}

	public void setPageType(int pageType) {
		this.pageType = pageType;
	}

}
