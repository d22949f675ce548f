/*
 * Lists the user's nodes. Each ObjectFatherSonAccounts entry shows the user's avatar, name and
 * platform badge, plus a prefixed line naming the router account when there is one. getView loads
 * a remote avatar through ImageLoader when the user has a non-blank profile URL and shows a
 * placeholder otherwise. getPrefixStr picks a per-platform format string and inserts the router's
 * name. Data arrives through addNodes, which refreshes the view, or setNodes, which does not.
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
import com.caldelix.uni.holder.MyNodesHolder;
import com.caldelix.uni.model.UserProfileModel;
import com.caldelix.uni.object.ObjectFatherSonAccounts;
import com.caldelix.uni.util.FunctionUtil;
import com.prinolix.utils.LogUtil;

import java.util.List;

/**
 * 我的节点列表
 *
 */
public class MyNodesAdapter extends BaseAdapter {
    private final String TAG = getClass().getName();
    private Context mContext;

    private List<ObjectFatherSonAccounts> nodes = null;
    private MyNodesHolder holder;
    private ImageLoader imageloader;

    /**
     * nodes starts null, so getCount reports 0 until data is supplied.
     */
    public MyNodesAdapter(Context ctx) {
        this.mContext = ctx;
        this.imageloader = new ImageLoader(ctx);
    }

    @Override
    public int getCount() {
        return (nodes == null) ? 0 : nodes.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        LogUtil.v(TAG, "getView ：" + position);

        if (convertView != null) {
            holder = (MyNodesHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.my_nodes_list_item, null);

            holder = new MyNodesHolder();
            holder.setFatherIconView((ImageView) convertView.findViewById(R.id.my_nodes_list_item_father_profile));
            holder.setFatherNameView((TextView) convertView.findViewById(R.id.my_nodes_list_item_father_name));
            holder.setSonIconView((ImageView) convertView.findViewById(R.id.profile_img));
            holder.setSonNameView((TextView) convertView.findViewById(R.id.my_nodes_list_item_son_name));

            holder.setPlatformIcon((ImageView) convertView.findViewById(R.id.platform_icon));

            convertView.setTag(holder);
        }

        ObjectFatherSonAccounts node = nodes.get(position);

        // A null or blank profile falls back to the bundled placeholder. Otherwise the uid and url
        // are wrapped in a UserProfileModel, which the loader uses to fill the son icon view.
        if (null != node && null != node.user.profile && !node.user.profile.trim().equals("")) {
            UserProfileModel userProfileModel = new UserProfileModel();
            userProfileModel.uid = node.user.userId;
            userProfileModel.url = node.user.profile;
            imageloader.displayPointHeadImage(userProfileModel, holder.getSonIconView());
        } else {
            holder.getSonIconView().setImageResource(R.drawable.ceshi_2_profile);
        }

        // The user's platform string becomes an integer code, which FunctionUtil uses to choose
        // the small platform badge.
        int platform = FunctionUtil.translatePlatformStrTypeToIntType(node.user.platform);
        FunctionUtil.setPlatformImageBtm(platform, holder.getPlatformIcon());

        // A recycled row may still have the father line visible, so the line is hidden explicitly
        // when there is no router.
        if (node.router != null) {
            holder.getFatherNameView().setVisibility(View.VISIBLE);
            holder.getFatherNameView().setText(getPrefixStr(node.router.platform, node.router.userName));
        }else{
            holder.getFatherNameView().setVisibility(View.GONE);
        }

        holder.getSonNameView().setText(node.user.userName);
        return convertView;
    }

    /**
     * 获取数据
     */
    public List<ObjectFatherSonAccounts> getNodes() {
        return nodes;
    }

    /**
     * 追加数据
     */
    public void addNodes(List<ObjectFatherSonAccounts> node) {
        // The first call keeps the caller's list object, later calls append to it, and every call
        // triggers a redraw.
        if (null == this.nodes) {
            this.nodes = node;
        } else {
            this.nodes.addAll(node);
        }
        this.notifyDataSetChanged();
    }

    /**
     * 设置数据
     */
    public void setNodes(List<ObjectFatherSonAccounts> node) {
        // No notifyDataSetChanged here, so the caller must refresh the view.
        this.nodes = node;
    }


    private String getPrefixStr(String platformType, String name){
        // An unknown platform code leaves str empty, and formatting an empty pattern yields an
        // empty string, so the father line shows nothing.
        String str = "";
        int platform = FunctionUtil.translatePlatformStrTypeToIntType(platformType);
        switch(platform){
            case 3:
                str = mContext.getString(R.string.my_node_renren);
                break;
            case 1:
                str = mContext.getString(R.string.my_node_sina);
                break;
            case 4:
                str = mContext.getString(R.string.my_node_kaixin);
                break;
            case 6:
                str = mContext.getString(R.string.my_node_facebook);
                break;
            case 13:
                str = mContext.getString(R.string.my_node_xing);
                break;
            case 7:
                str = mContext.getString(R.string.my_node_twitter);
                break;
            case 8:
                str = mContext.getString(R.string.my_node_linkedin);
                break;
            case 2:
                str = mContext.getString(R.string.my_node_tencent);
                break;
            case 15:
                str = mContext.getString(R.string.my_node_google);
                break;
            case 12:
                str = mContext.getString(R.string.my_node_vk);
                break;
            case 9:
                str = mContext.getString(R.string.my_node_skyrock);
                break;
        }
        // str is a format pattern whose placeholder receives the router's name: for a pattern "via
        // %s" and name "X", the result is "via X".
        return String.format(str, name);
    }
}
