/*
 * Binds a ListView of route log entries, each row pairing a router account with the account
 * reached through it. A row shows their names joined by an arrow, a label for the router's
 * network, a relative creation time, two platform icons and two profile images. Entries arrive
 * through addNodes or setNodes into one nodes list, which getCount sizes and getView indexes, with
 * getThoughtPlatform and profile as helpers used while binding a row.
 */
package com.caldelix.uni.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldelix.uni.R;
import com.caldelix.uni.cache.ImageLoader;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.holder.BlockedRouteLogsHolder;
import com.caldelix.uni.model.UserProfileModel;
import com.caldelix.uni.object.ObjectFatherSonAccounts;
import com.caldelix.uni.object.ObjectPar;
import com.caldelix.uni.util.FunctionUtil;
import com.prinolix.utils.LogUtil;

import java.util.Date;
import java.util.List;

import org.ocpsoft.pretty.time.PrettyTime;

public class BlockedRouteLogsAdapter extends BaseAdapter {

	private final String TAG = "MyMessageAdapter";
	private ObjectPar par = null;
	/**
	 * Null until the first addNodes or setNodes call; getCount reports 0 in that state.
	 */
	private List<ObjectFatherSonAccounts> nodes = null;
	private Context mContext;
	private ImageLoader imageloader;
	private PrettyTime mPrettyTime;
	private BlockedRouteLogsHolder holder;

	public BlockedRouteLogsAdapter(Context ctx) {
		this.mContext = ctx;
		imageloader = new ImageLoader(ctx);
		mPrettyTime = new PrettyTime();
	}
	
	/**
	 * The first call adopts the caller's list itself, so later calls append into that same list
	 * object. Once a list is held, the argument must not be null, because addAll would throw
	 * NullPointerException. Both paths refresh the view.
	 */
	public void addNodes(List<ObjectFatherSonAccounts> nodes) {
		if (this.nodes == null) {
			this.nodes = nodes;
		} else {
			this.nodes.addAll(nodes);
		}
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return nodes == null ? 0 : nodes.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public List<ObjectFatherSonAccounts> getNodes() {
		return nodes;
	}

	public ObjectPar getPar() {
		return par;
	}
	/**
	 * Maps the platform string to the integer code from translatePlatformStrTypeToIntType and
	 * picks the matching string resource. Any code without a case, such as 5, returns an empty
	 * string and leaves the label blank.
	 */
	private String getThoughtPlatform(String pform) {
		String p = "";
		int platform = FunctionUtil.translatePlatformStrTypeToIntType(pform);
		switch (platform) {
		case 1:
			p = mContext.getString(R.string.root_sina);
			break;
		case 2:
			p = mContext.getString(R.string.root_tencent);
			break;
		case 3:
			p = mContext.getString(R.string.root_renren);
			break;
		case 4:
			p = mContext.getString(R.string.root_kaixin);
			break;
		case 6:
			p = mContext.getString(R.string.root_facebook);
			break;
		case 7:
			p = mContext.getString(R.string.root_twitter);
			break;
		case 8:
			p = mContext.getString(R.string.root_linkedin);
			break;
		}
		return p;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LogUtil.v(TAG, "getView ：" + position);

		if (convertView != null) {
			holder = (BlockedRouteLogsHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.my_message_list_item, null);
			holder = new BlockedRouteLogsHolder();
			holder.setFromImg((ImageView) convertView
					.findViewById(R.id.from_profile));
			holder.setChatText((TextView) convertView
					.findViewById(R.id.chatName));
			holder.setToImg((ImageView) convertView.findViewById(R.id.to_profile));
			holder.setThoughtPlatform((TextView) convertView
					.findViewById(R.id.thoughtPlatform));
			holder.setCreateTime((TextView) convertView
					.findViewById(R.id.createTime));
			holder.setFormIconView((ImageView) convertView.findViewById(R.id.platform_icon_from));
			holder.setToIconView((ImageView) convertView.findViewById(R.id.platform_icon_to));
			convertView.setTag(holder);
		}
		ObjectFatherSonAccounts accounts = nodes.get(position);
		// the route: who reached whom through me, on which network, and when
		holder.getChatText().setText(accounts.router.userName + " \u2192 " + accounts.user.userName);
		holder.getThoughtPlatform().setText(getThoughtPlatform(accounts.router.platform));
		// createTime is read as milliseconds since the epoch, and PrettyTime renders it relative
		// to the current time rather than as a fixed date.
		holder.getCreateTime().setText(mPrettyTime.format(new Date(accounts.createTime)));
		FunctionUtil.setPlatformImageBtm(FunctionUtil.translatePlatformStrTypeToIntType(accounts.router.platform), holder.getFormIconView());
		FunctionUtil.setPlatformImageBtm(FunctionUtil.translatePlatformStrTypeToIntType(accounts.user.platform), holder.getToIconView());
		// The image loader takes a UserProfileModel, so each SnsUserModel is first reduced to its
		// id and profile URL by profile().
		imageloader.displayPointHeadImage(profile(accounts.router), holder.getFromImg());
		imageloader.displayPointHeadImage(profile(accounts.user), holder.getToImg());

		return convertView;
	}

	/**
	 * Builds a new model on every call, copying only userId and profile.
	 */
	private static UserProfileModel profile(SnsUserModel user) {
		UserProfileModel profile = new UserProfileModel();
		profile.uid = user.userId;
		profile.url = user.profile;
		return profile;
	}

	/**
	 * Unlike addNodes, this replaces the list without notifyDataSetChanged, so rows on screen
	 * change only after a later refresh.
	 */
	public void setNodes(List<ObjectFatherSonAccounts> nodes) {
		this.nodes = nodes;
	}

	public void setPar(ObjectPar par) {
		this.par = par;
	}

	
}
