/*
 * Shows a list of bound social-network accounts, one row per account, each with a platform icon, a
 * label and a connect button. initData turns accounts_list into the ConnectData rows in platforms
 * and records where the second section header goes; setAccounts_list reruns it and refreshes the
 * list. getView fills rows through setInfoPlatform and reads the shared tagMap. The connect button
 * sends the row's account to the handler set by setHandler. setHandler and setTagMap must be
 * called before rows are drawn or clicked.
 */
package com.caldelix.uni.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldelix.uni.R;
import com.caldelix.uni.cache.ImageLoader;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.util.FunctionUtil;
import com.caldelix.uni.util.UITagKeeper;
import com.prinolix.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddAccountsAdapter extends BaseAdapter {
	private final String TAG = this.getClass().getName();
	Context mContext;
	private List<ConnectData> platforms;
	private List<SnsUserModel> accounts_list;
	private ImageLoader imagelodar;
	/**
	 * Holder of the row bound most recently; getView overwrites it on every call.
	 */
	private AddAccountsAdapter.ViewHolder holder;
	private String defaultPlatform = "";
	private boolean isLogin = true;
	/**
	 * Row index at which the second section header is drawn; initData sets it to the number of
	 * bound accounts and leaves it unchanged when the list is null or empty.
	 */
	private int selection;
	/**
	 * Maps one-letter platform keys to whether that platform's tag icon shows; setInfoPlatform and
	 * the click handler read it without a null check.
	 */
	private HashMap<String, Boolean> tagMap = null;
	/**
	 * Points back at this adapter so the anonymous click listener can call notifyDataSetChanged.
	 */
	private BaseAdapter adapter;
	private Handler handler;
	/**
	 * Scratch slot for the account of the row being bound; each bind button's listener copies it
	 * when created, because the next getView call overwrites it.
	 */
	private SnsUserModel clickPlatform;

	/**
	 * Stores the list before initData so the first rows are built from it.
	 */
	public AddAccountsAdapter(Context context, List<SnsUserModel> accounts_list, boolean isLogin) {
		this.accounts_list = accounts_list;
		mContext = context;
		this.isLogin = isLogin;
		this.initData();
		imagelodar = new ImageLoader(mContext);
	}

	/**
	 * Leaves accounts_list null, so the adapter has zero rows until setAccounts_list is called.
	 */
	public AddAccountsAdapter(Context context) {
		mContext = context;
		this.initData();
		imagelodar = new ImageLoader(mContext);
	}

	public HashMap<String, Boolean> getTagMap() {
		return tagMap;
	}

	public void setTagMap(HashMap<String, Boolean> tagMap) {
		this.tagMap = tagMap;
	}

	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public boolean isLogin() {
		return isLogin;
	}

	public void setLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}

	/**
	 * Rebuilds platforms from scratch with one ConnectData per account, in list order; for example
	 * three accounts give three rows and selection 3, while a null or empty list gives zero rows.
	 */
	private void initData() {
		adapter = this;

		platforms = new ArrayList<ConnectData>();
		if (accounts_list != null && !accounts_list.isEmpty()) {
			// index of the first entry after the bound accounts
			this.selection = accounts_list.size();
			List<ConnectData> userList = new ArrayList<ConnectData>();
			for (SnsUserModel user : accounts_list) {

				ConnectData content = new ConnectData();
				content.platform = user.platform;
				content.user = user;

				userList.add(content);
			}

			for (ConnectData con : platforms) {
				boolean flag = true;
				for (SnsUserModel user : accounts_list) {
					if (con.platform.equals(user.platform)) {
						flag = false;
						break;
					}
				}
				if (flag) {
					userList.add(con);
				} else {
					con.user = null;
				}
			}
			platforms.clear();
			platforms.addAll(userList);
		}
	}

	/**
	 * Rebuilds the rows from the new list and then redraws, so callers need no separate
	 * notifyDataSetChanged.
	 */
	public void setAccounts_list(List<SnsUserModel> accounts_list) {
		LogUtil.v(TAG, "setAccounts_list");
		this.accounts_list = accounts_list;
		this.initData();
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return platforms != null ? platforms.size() : 0;
	}

	/**
	 * getItem returns null and getItemId returns 0, so AdapterView item lookups carry no data; row
	 * contents live only in platforms.
	 */
	@Override
	public Object getItem(int location) {
		return null;
	}

	@Override
	public long getItemId(int id) {
		return 0;
	}

	@Override
	public View getView(int position, View v, ViewGroup vg) {
		LogUtil.v(TAG, "getView \uff1a" + position);
		// A recycled view already carries its holder in its tag; a new view is inflated once and
		// its child views are cached in a holder stored as the tag.
		if (v != null) {
			holder = (AddAccountsAdapter.ViewHolder) v.getTag();
		} else {
			v = LayoutInflater.from(mContext).inflate(R.layout.add_accounts_item, null);
			holder = new ViewHolder();
			holder.iconImage = (ImageView) v.findViewById(R.id.platform_con);
			holder.platformText = (TextView) v.findViewById(R.id.platform_txt);
			holder.userNameText = (TextView) v.findViewById(R.id.user_name);
			holder.selectImage = (ImageView) v.findViewById(R.id.selected_icon);
			holder.tagImage = (ImageView) v.findViewById(R.id.account_tag);
			holder.selectionText = (TextView) v.findViewById(R.id.selection_title);
			holder.selectionView = (ViewGroup) v.findViewById(R.id.selection_layout);
			holder.bindBtn = (Button) v.findViewById(R.id.connect_btn);
			holder.unBindBtn = (Button) v.findViewById(R.id.unbind_btn);
			holder.connectedView = (ViewGroup) v.findViewById(R.id.connected_layout);
			holder.connectView = (ViewGroup) v.findViewById(R.id.connect_layout);
			v.setTag(holder);
		}

		ConnectData accountItem = platforms.get(position);

		// The first header is shown above row 0 only when at least one account is bound.
		if (position == 0 && accounts_list != null && accounts_list.size() > 0) {
			holder.selectionText.setText(mContext.getString(R.string.account_bind));
			holder.selectionView.setVisibility(View.VISIBLE);
		} else {
			holder.selectionView.setVisibility(View.GONE);
		}

		// A null list forces p to 0; otherwise the second header appears at index selection, and
		// the else-if leaves row 0's header as set above.
		int p = accounts_list == null ? 0 : position;
		if (p == selection) {
			holder.selectionText.setText(mContext.getString(R.string.account_other_bind));
			holder.selectionView.setVisibility(View.VISIBLE);
		} else if (p != 0) {
			holder.selectionView.setVisibility(View.GONE);
		}

		// The string platform becomes the integer code that setInfoPlatform switches on.
		int platform = FunctionUtil.translatePlatformStrTypeToIntType(accountItem.platform);
		clickPlatform = accountItem.user;
		this.setInfoPlatform(platform, holder.iconImage, holder.platformText, holder.tagImage);

		// Every row is shown in the connect state: the unbind button and the connected layout are
		// hidden.
		holder.unBindBtn.setVisibility(View.GONE);
		holder.connectedView.setVisibility(View.GONE);
		holder.connectView.setVisibility(View.VISIBLE);

		holder.bindBtn.setOnClickListener(new View.OnClickListener() {
			SnsUserModel curPlatform;
			{
				curPlatform = clickPlatform;
			}

			@Override
			public void onClick(View v) {
				// Sends message code 3 with the row's account under "platform". If that account's
				// platform tag is true, it is first set to false, the list is redrawn so the icon
				// hides, and the change is stored through UITagKeeper.
				Message msg = handler.obtainMessage();
				Bundle data = new Bundle();
				data.putParcelable("platform", curPlatform);
				// A platform key missing from the tag map is treated as false.
				if (Boolean.TRUE.equals(tagMap.get(FunctionUtil.resolveIdToPlatformType(curPlatform.userId)))) {
					tagMap.put(FunctionUtil.resolveIdToPlatformType(curPlatform.userId), false);
					adapter.notifyDataSetChanged();
					UITagKeeper.keepPlatformBtn(mContext, FunctionUtil.resolveIdToPlatformType(curPlatform.userId), false);
				}
				msg.setData(data);
				msg.what = 3;
				handler.sendMessage(msg);
			}
		});
		return v;
	}

	public String getDefaultPlatform() {
		return defaultPlatform;
	}

	public void setDefaultPlatform(String defaultPlatform) {
		this.defaultPlatform = defaultPlatform;
	}

	/**
	 * position indexes accounts_list directly; a null list leaves defaultPlatform unchanged, and
	 * an index out of range throws.
	 */
	public void setDefaultPlatform(int position) {
		if (accounts_list != null)
			this.defaultPlatform = FunctionUtil.resolveIdToPlatformType(accounts_list.get(position).userId);
	}

	/**
	 * Pairs a platform string with the bound account shown in one row.
	 */
	public class ConnectData {
		private String platform;
		private SnsUserModel user;
	}

	/**
	 * Caches a row's child views so recycled rows skip findViewById.
	 */
	public class ViewHolder {
		public ImageView iconImage;
		public TextView platformText;
		public TextView userNameText;
		public ImageView selectImage;
		public ImageView tagImage;
		public TextView selectionText;
		public ViewGroup selectionView;
		public ViewGroup connectView;
		public Button bindBtn;
		public Button unBindBtn;
		public ViewGroup connectedView;

	}

	/**
	 * Picks a one-letter tagMap key, an icon and the label "pre name next" from the integer code.
	 * An unknown code leaves the key as an empty string and the views untouched, so a recycled row
	 * keeps the previous row's icon and text.
	 */
	private void setInfoPlatform(int platfrom, ImageView imageView, TextView platformText, ImageView tagImage) {
		String platform = "";
		String pre = mContext.getString(R.string.add_contacts_pre);
		String next = mContext.getString(R.string.add_contacts_next);
		switch (platfrom) {
		case 1:
			platform = "s";
			imageView.setBackgroundResource(R.drawable.login_sina);
			 platformText.setText(pre + " " + mContext.getString(R.string.info_platform_s) + " " + next);

			break;
		case 3:
			platform = "r";
			imageView.setBackgroundResource(R.drawable.login_renren);
			 platformText.setText(pre + " " + mContext.getString(R.string.info_platform_r) + " " + next);
			break;
		case 8:
			platform = "k";
			imageView.setBackgroundResource(R.drawable.login_linkedin);
			 platformText.setText(pre + " " + mContext.getString(R.string.info_platform_l) + " " + next);
			break;
		case 13:
			platform = "x";
			imageView.setBackgroundResource(R.drawable.login_xing);
			 platformText.setText(pre + " " + mContext.getString(R.string.info_platform_x) + " " + next);
			break;
		case 7:
			platform = "t";
			imageView.setBackgroundResource(R.drawable.login_twitter);
			 platformText.setText(pre + " " + mContext.getString(R.string.info_platform_t) + " " + next);
			break;
		case 9:
			platform = "i";
			imageView.setBackgroundResource(R.drawable.login_skyrock);
			 platformText.setText(pre + " " + mContext.getString(R.string.info_platform_sk) + " " + next);
			break;
		case 6:
			platform = "f";
			imageView.setBackgroundResource(R.drawable.login_facebook);
			 platformText.setText(pre + " " + mContext.getString(R.string.info_platform_f) + " " + next);
			break;
		case 15:
			platform = "g";
			imageView.setBackgroundResource(R.drawable.login_google);
			 platformText.setText(pre + " " + mContext.getString(R.string.info_platform_g) + " " + next);
			break;
		case 12:
			platform = "v";
			imageView.setBackgroundResource(R.drawable.login_vk);
			 platformText.setText(pre + " " + mContext.getString(R.string.info_platform_v) + " " + next);
			break;
		case 2:
			platform = "q";
			imageView.setBackgroundResource(R.drawable.login_qq);
			 platformText.setText(pre + " " + mContext.getString(R.string.info_platform_q) + " " + next);
			break;
		case 4:
			platform = "a";
			imageView.setBackgroundResource(R.drawable.info_kaixin);
			 platformText.setText(pre + " " + mContext.getString(R.string.info_platform_k) + " " + next);
			break;
		default:
			break;
		}
		// The tag icon's visibility changes only when tagMap has the key; for a missing key it
		// stays as the recycled row left it.
		LogUtil.v(TAG, "platform btn contains " + tagMap.containsKey(platform));
		if (tagMap.containsKey(platform)) {
			LogUtil.v(TAG, "platform btn isShow " + tagMap.get(platform));
			if (tagMap.get(platform))
				tagImage.setVisibility(View.VISIBLE);
			else
				tagImage.setVisibility(View.GONE);
		}
	}
}
