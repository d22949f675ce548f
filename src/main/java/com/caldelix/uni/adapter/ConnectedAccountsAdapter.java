/*
 * Renders a fixed set of six platform rows (codes f, t, k, s, q, v), each shown either as bound to
 * an account or as offering a bind button. initData builds the row list from the account list in
 * one of two layouts chosen by isLogin, and getView draws each row from it. Bind and unbind clicks
 * are not handled here: they are posted to the Handler given by setHandler as a message with what
 * 10 (bind) or 11 (unbind), plus the row's platform integer under the key "platform". tokenMap,
 * set from outside, only decides whether a bound row shows the invalid-token tag.
 */
package com.caldelix.uni.adapter;

import android.content.Context;
import android.graphics.Color;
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
import com.caldelix.uni.client.store.db.model.TokenModel;
import com.caldelix.uni.util.FunctionUtil;
import com.prinolix.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @description 连接账号 Adapter
 */
public class ConnectedAccountsAdapter extends BaseAdapter{

	Context mContext;
	/**
	 * Bound accounts; initData reads it to build platforms, getView checks its size for the first
	 * header, and setDefaultPlatform(int) indexes it directly.
	 */
	private List<SnsUserModel> accounts_list;
	/**
	 * Row model rebuilt by initData; getCount and getView read it by position, so it must be
	 * rebuilt through initData whenever accounts_list or isLogin changes.
	 */
	private List<ConnectData> platforms;

	/**
	 * Number of bound rows in the non-login layout, so it is also the index of the first unbound
	 * row. initData resets it to 0 when the account list is null or empty.
	 */
	private int selection;

	/**
	 * Reassigned on every getView call and only meaningful inside that call.
	 */
	private ViewHolder holder;

	private ImageLoader imagelodar;

	private final String TAG = "ConnectedAccountsAdapter";

	/**
	 * Attached to an inflated row with setTag so that recycled rows skip the findViewById lookups.
	 */
	public class ViewHolder{
		public ImageView iconImage, selectImage, tagImage;
		public TextView platformText, userNameText, selectionText;
		public ViewGroup selectionView, connectedView, connectView;
		public Button bindBtn, unBindBtn;
	}

	// 连接账号平台对象
	public class ConnectData{
		/**
		 * Platform code letter, translated to an integer by FunctionUtil; a null user marks the
		 * row as unbound.
		 */
		private String platform;
		private SnsUserModel user;
	}

	/**
	 * Keyed by the part of a bound user's userId after the first ':'; null means no row shows the
	 * tag.
	 */
	private HashMap<String, TokenModel> tokenMap = null;
	private String defaultPlatform = "";
	/**
	 * Scratch value overwritten for every row in getView; each click listener copies it into its
	 * own field at creation time.
	 */
	private int clickPlatform;
	private Handler handler;
	/**
	 * Picks the row layout in initData and getView; setLogin only changes the flag, so rows keep
	 * their old order until setAccounts_list runs initData again.
	 */
	private boolean isLogin = true;

	public ConnectedAccountsAdapter(Context context){
		this.mContext = context;
		initData();
		imagelodar = new ImageLoader(mContext);
	}

	public ConnectedAccountsAdapter(Context context, List<SnsUserModel> accounts_list, boolean isLogin){
		this.accounts_list = accounts_list;
		this.mContext = context;
		this.isLogin = isLogin;
		initData();
		imagelodar = new ImageLoader(mContext);
	}

	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void setTokenMap(HashMap<String, TokenModel> tokenMap) {
		this.tokenMap = tokenMap;
	}

	public boolean isLogin() {
		return isLogin;
	}

	public void setLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}

	/**
	 * platform 从 f,t,k,s,q,v 组成
	 */
	private void initData(){
		// A new list on every call, so entries from an earlier account list never carry over.
		platforms = new ArrayList<ConnectData>();
		selection = 0;

		// 初始化六个平台
		ConnectData facebook = new ConnectData();
		facebook.platform = "f";
		platforms.add(facebook);

		ConnectData twtter = new ConnectData();
		twtter.platform = "t";
		platforms.add(twtter);

		ConnectData linkedin = new ConnectData();
		linkedin.platform = "k";
		platforms.add(linkedin);

		ConnectData sina = new ConnectData();
		sina.platform = "s";
		platforms.add(sina);

		ConnectData qq = new ConnectData();
		qq.platform = "q";
		platforms.add(qq);

		ConnectData vk = new ConnectData();
		vk.platform = "v";
		platforms.add(vk);

		// 是否绑定过任何账户
		if (accounts_list != null && !accounts_list.isEmpty()){

			// 如果在登录页则，六个账户中，把已绑定账户对象的 user 添加到内容中。
			if(isLogin){
				// Login layout keeps the fixed six-row order. The inner loop does not break, so if
				// two accounts share a platform the later one in accounts_list wins; rows with no
				// match are cleared to null.
				for (ConnectData con : platforms) {
					boolean flag = true;
					for (SnsUserModel user : accounts_list) {
						if (con.platform.equals(user.platform)) {
							con.user = user;
							flag = false;
						}
					}
					if (flag){
						con.user = null;
					}
				}
			}
			else {
				// 如果在下拉列表,先把先来者的用户对象添加到列表上
				selection = accounts_list.size();
				// Non-login layout: bound rows first in accounts_list order, then unbound
				// platforms in fixed order. Example: accounts [q, f] gives rows q, f, t, k, s, v
				// with selection 2. An account whose platform is not one of the six still gets a
				// bound row.
				List<ConnectData> userList = new ArrayList<ConnectData>();
				for (SnsUserModel user : accounts_list) {
					ConnectData content = new ConnectData();
					content.platform = user.platform;
					content.user = user;
					userList.add(content);
				}

				// 把没有绑定的平台数据追加到下面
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
					}
					else {
						// This entry is dropped by the clear below; only the copies in userList
						// survive.
						con.user = null;
					}
				}
				platforms.clear();
				platforms.addAll(userList);
			}

			}
	}

	/**
	 * Account数据对象集合
	 * @param accounts_list
	 */
	public void setAccounts_list(List<SnsUserModel> accounts_list) {
		LogUtil.v(TAG, "setAccounts_list");
		this.accounts_list = accounts_list;
		// Rebuild must come before notifyDataSetChanged so that getCount and getView see the new
		// rows.
		initData();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return platforms != null ? platforms.size():0;
	}

	@Override
	public Object getItem(int position) {
		// Rows are not exposed as items; callers work through the handler messages or
		// accounts_list instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LogUtil.v(TAG, "getView ："+position);
		if( convertView != null ){
			holder = (ViewHolder) convertView.getTag();
		}else{
			convertView = LayoutInflater.from(mContext).inflate(R.layout.oauth_login_item, null);
			holder = new ViewHolder();
			holder.iconImage = (ImageView)convertView.findViewById(R.id.platform_con);
			holder.tagImage = (ImageView) convertView.findViewById(R.id.overdue_tag);
			holder.platformText = (TextView)convertView.findViewById(R.id.platform_txt);
			holder.userNameText = (TextView)convertView.findViewById(R.id.user_name);
			holder.selectImage = (ImageView)convertView.findViewById(R.id.selected_icon);
			holder.selectionText = (TextView)convertView.findViewById(R.id.selection_title);
			holder.selectionView = (ViewGroup)convertView.findViewById(R.id.selection_layout);
			holder.bindBtn = (Button) convertView.findViewById(R.id.connect_btn);
			holder.unBindBtn = (Button) convertView.findViewById(R.id.unbind_btn);
			holder.connectedView = (ViewGroup) convertView.findViewById(R.id.connected_layout);
			holder.connectView = (ViewGroup) convertView.findViewById(R.id.connect_layout);
			convertView.setTag(holder);
		}

		ConnectData accountItem = platforms.get(position);
		if (!isLogin){
			// 排序第一位添加绑定文字
			if (position == 0 && accounts_list != null && accounts_list.size() > 0){
				holder.selectionText.setText(mContext.getString(R.string.account_bind));
				holder.selectionView.setVisibility(View.VISIBLE);
			}
			else {
				holder.selectionView.setVisibility(View.GONE);
			}

			// 在已绑定账户之后的第一位添加提示文字
			int count = position;
			// Runs after the first-header check, so it can override it. With no accounts selection
			// is 0, so row 0 shows the "other" header rather than the bound one; with accounts [q,
			// f], row 0 shows the bound header and row 2 the "other" header. Row 0 is skipped by
			// the hide branch, so its first header stays visible.
			if (count == selection){
				holder.selectionText.setText(mContext.getString(R.string.account_other_bind));
				holder.selectionView.setVisibility(View.VISIBLE);
			}
			else if (count != 0){
				holder.selectionView.setVisibility(View.GONE);
			}

			// Both layouts set the icon and name the same way; only the header handling differs.
			clickPlatform = FunctionUtil.translatePlatformStrTypeToIntType(accountItem.platform);
			setInfoPlatform(clickPlatform, holder.iconImage, holder.platformText);
		}
		else {
			holder.selectionView.setVisibility(View.GONE);

			clickPlatform = FunctionUtil.translatePlatformStrTypeToIntType(accountItem.platform);
			setInfoPlatform(clickPlatform, holder.iconImage, holder.platformText);
		}

		holder.tagImage.setVisibility(View.GONE);
		if (accountItem.user != null){
			holder.connectedView.setVisibility(View.VISIBLE);
			holder.connectView.setVisibility(View.GONE);
			holder.userNameText.setText(accountItem.user.userName);
			holder.selectImage.setVisibility(View.VISIBLE);

			// Both branches show the unbind button; the layout does not change what a bound row
			// offers.
			if (!isLogin){
				holder.unBindBtn.setVisibility(View.VISIBLE);
			}
			// 按钮切换
			else {
				holder.unBindBtn.setVisibility(View.VISIBLE);
			}

			holder.unBindBtn.setOnClickListener(new View.OnClickListener() {

				// Copies the platform at bind time; reading clickPlatform in onClick would give
				// the value of whichever row was drawn last.
				int curPlatform = clickPlatform;

				@Override
				public void onClick(View v) {
					// handler must be set through setHandler before any button is clicked, since
					// it is dereferenced here without a check.
					Message msg = handler.obtainMessage();
					Bundle data = new Bundle();
					data.putInt("platform", curPlatform);
					msg.setData(data);
					msg.what = 11;
					handler.sendMessage(msg);
				}
			});

			//userId 存在 vendererId:id 的形式
			String nakedUid = accountItem.user.userId.substring(accountItem.user.userId.indexOf(":") + 1, accountItem.user.userId.length());

			// 显示 TAG 标识不可用
			if (null != tokenMap && tokenMap.containsKey(nakedUid)
					&& tokenMap.get(nakedUid).valid == TokenModel.FALG_INVALID) {
				// The lookup key is the userId text after the first ':', for example "a:123" gives
				// "123"; an id with no ':' gives indexOf -1, so the whole id is used.
				holder.tagImage.setVisibility(View.VISIBLE);
			} else {
				holder.tagImage.setVisibility(View.GONE);
			}
		} else {
			// Unbound rows must hide the unbind button and tag explicitly because a recycled view
			// may come from a bound row.
			holder.unBindBtn.setVisibility(View.GONE);

			holder.connectedView.setVisibility(View.GONE);
			holder.connectView.setVisibility(View.VISIBLE);
			holder.bindBtn.setOnClickListener(new View.OnClickListener() {

				int curPlatform = clickPlatform;

				@Override
				public void onClick(View v) {
					Message msg = handler.obtainMessage();
					Bundle data = new Bundle();
					data.putInt("platform", curPlatform);
					msg.setData(data);
					// Same message layout as unbind, told apart only by what.
					msg.what = 10;
					handler.sendMessage(msg);
				}
			});
		}

		return convertView;
	}

	public String getDefaultPlatform() {
		return defaultPlatform;
	}

	public void setDefaultPlatform(String defaultPlatform) {
		this.defaultPlatform = defaultPlatform;
	}

	public void setDefaultPlatform(int position){
		if(accounts_list != null){
			// The index refers to accounts_list, not to a row; in the non-login layout bound rows
			// come first in the same order, so a row position below selection gives the same
			// account.
			defaultPlatform = FunctionUtil.resolveIdToPlatformType(accounts_list.get(position).userId);
		}
	}

	private void setInfoPlatform(int platform, ImageView imageView, TextView textView) {
		// Codes with no case leave the icon, text and color from whatever the recycled view last
		// showed; case 4 sets no text color, so it also keeps the previous color.
		switch (platform) {
			case 1:
				imageView.setBackgroundResource(R.drawable.login_sina);
				textView.setText(mContext.getString(R.string.info_platform_s));
				textView.setTextColor(mContext.getResources().getColor(R.color.sina));
				break;
			case 2:

				imageView.setBackgroundResource(R.drawable.login_qq);
				textView.setText(mContext.getString(R.string.info_platform_q));
				textView.setTextColor(mContext.getResources().getColor(R.color.qq));
				break;
			case 3:

				imageView.setBackgroundResource(R.drawable.login_renren);
				textView.setText(mContext.getString(R.string.info_platform_r));
				textView.setTextColor(Color.rgb(70, 95, 142));
				break;
			case 4:

				imageView.setBackgroundResource(R.drawable.info_kaixin);
				textView.setText(mContext.getString(R.string.info_platform_k));
				break;
			case 6:

				imageView.setBackgroundResource(R.drawable.login_facebook);
				textView.setText(mContext.getString(R.string.info_platform_f));
				textView.setTextColor(mContext.getResources().getColor(R.color.facebook));
				break;
			case 7:

				imageView.setBackgroundResource(R.drawable.login_twitter);
				textView.setText(mContext.getString(R.string.info_platform_t));
				textView.setTextColor(mContext.getResources().getColor(R.color.twitter));
				break;

			case 8:

				imageView.setBackgroundResource(R.drawable.login_linkedin);
				textView.setText(mContext.getString(R.string.info_platform_l));
				textView.setTextColor(mContext.getResources().getColor(R.color.linkedin));
				break;

			case 9:

				imageView.setBackgroundResource(R.drawable.login_skyrock);
				textView.setText(mContext.getString(R.string.info_platform_sk));
				textView.setTextColor(mContext.getResources().getColor(R.color.skyrock));
				break;

			case 13:

				imageView.setBackgroundResource(R.drawable.login_xing);
				textView.setText(mContext.getString(R.string.info_platform_x));
				textView.setTextColor(mContext.getResources().getColor(R.color.xing));
				break;
			case 12:

				imageView.setBackgroundResource(R.drawable.login_vk);
				textView.setText(mContext.getString(R.string.info_platform_v));
				textView.setTextColor(mContext.getResources().getColor(R.color.vk));
				break;
			case 15:

				imageView.setBackgroundResource(R.drawable.login_google);
				textView.setText(mContext.getString(R.string.info_platform_g));
				textView.setTextColor(mContext.getResources().getColor(R.color.google));
				break;
		}
	}

}
