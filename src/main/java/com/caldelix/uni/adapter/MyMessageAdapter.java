/*
 * Backs a list of private-message rows, each built from an ObjectFatherSonAccounts entry in nodes,
 * with paging parameters kept alongside in par. getView inflates or reuses a row, wires the
 * holder's views, reads the entry for that position and returns the row. getThoughtPlatform turns
 * a platform type string into the matching localized origin label. goToInfo opens the friend-info
 * activity for one account.
 */
package com.caldelix.uni.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldelix.uni.R;
import com.caldelix.uni.activity.ComplexConditionFriendInfoActivity;
import com.caldelix.uni.cache.ImageLoader;
import com.caldelix.uni.holder.MyMessageHolder;
import com.caldelix.uni.model.ISSAccountModel;
import com.caldelix.uni.object.ObjectFatherSonAccounts;
import com.caldelix.uni.object.ObjectPar;
import com.caldelix.uni.util.FunctionUtil;
import com.prinolix.utils.LogUtil;

import java.util.List;

import org.ocpsoft.pretty.time.PrettyTime;

/**
 * 私信列表
 *
 */
public class MyMessageAdapter extends BaseAdapter {
    private final String TAG = "MyMessageAdapter";
    private Context mContext;
    private List<ObjectFatherSonAccounts> nodes;
    private ObjectPar par;

    private MyMessageHolder holder;
    private ImageLoader imageloader;
    private PrettyTime mPrettyTime;

    /**
     * Starts with no data and no paging parameters, so getCount reports 0 until addNodes or
     * setNodes supplies a list.
     */
    public MyMessageAdapter(Context ctx) {
        super();
        this.par = null;
        this.nodes = null;
        this.mContext = ctx;
        this.imageloader = new ImageLoader(ctx);
        mPrettyTime = new PrettyTime();
    }

    /**
     * The first call keeps the caller's list object rather than a copy, so later calls append into
     * that same object; each call refreshes the view. A null argument on the first call leaves
     * nodes null.
     */
    public void addNodes(List<ObjectFatherSonAccounts> node) {

        if (null == this.nodes) {
            this.nodes = node;
        } else {
            this.nodes.addAll(node);
        }
        this.notifyDataSetChanged();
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

    public List<ObjectFatherSonAccounts> getNodes() {
        return nodes;
    }


    public ObjectPar getPar() {
        return par;
    }


    /**
     * 获取源头所在平台
     */
    private String getThoughtPlatform(String platforms) {
        // Platform codes without a case return this empty string, so the label stays blank.
        String thoughtPlatform = "";
        int platform = FunctionUtil.translatePlatformStrTypeToIntType(platforms);
        switch (platform) {
            case 3:
                thoughtPlatform = mContext.getString(R.string.root_renren);
                break;
            case 1:
                thoughtPlatform = mContext.getString(R.string.root_sina);
                break;
            case 4:
                thoughtPlatform = mContext.getString(R.string.root_kaixin);
                break;
            case 6:
                thoughtPlatform = mContext.getString(R.string.root_facebook);
                break;
            case 13:
                thoughtPlatform = mContext.getString(R.string.root_xing);
                break;
            case 7:
                thoughtPlatform = mContext.getString(R.string.root_twitter);
                break;
            case 8:
                thoughtPlatform = mContext.getString(R.string.root_linkedin);
                break;
            case 2:
                thoughtPlatform = mContext.getString(R.string.root_tencent);
                break;
            case 15:
                thoughtPlatform = mContext.getString(R.string.root_google);
                break;
            case 12:
                thoughtPlatform = mContext.getString(R.string.root_vk);
                break;
            case 9:
                thoughtPlatform = mContext.getString(R.string.root_skyrock);
                break;
        }
        return thoughtPlatform;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LogUtil.v(TAG, "getView ：" + position);

        // Recycled rows already hold their MyMessageHolder in the tag; only new rows are inflated
        // and have their seven views looked up.
        if (convertView != null) {
            holder = (MyMessageHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.my_message_list_item, null);

            holder = new MyMessageHolder();
            holder.setFromImg((ImageView) convertView.findViewById(R.id.from_profile));
            holder.setChatText((TextView) convertView.findViewById(R.id.chatName));
            holder.setToImg((ImageView) convertView
                    .findViewById(R.id.to_profile));
            holder.setThoughtPlatform((TextView) convertView
                    .findViewById(R.id.thoughtPlatform));
            holder.setCreateTime((TextView) convertView
                    .findViewById(R.id.createTime));

            holder.setFormIconView((ImageView) convertView.findViewById(R.id.platform_icon_from));
            holder.setToIconView((ImageView) convertView.findViewById(R.id.platform_icon_to));
            convertView.setTag(holder);
        }

        ObjectFatherSonAccounts fatherSon = nodes.get(position);

        return convertView;
    }


    private void goToInfo(ISSAccountModel account) {
        // The info activity receives page_type 1 and the account converted to a Parcelable by
        // FunctionUtil.
        Intent intent = new Intent(mContext, ComplexConditionFriendInfoActivity.class);
        intent.putExtra("page_type", 1);
        intent.putExtra("account", FunctionUtil.accountIntoParcelable(account));
        mContext.startActivity(intent);
    }

    /**
     * 设置数据
     */
    public void setNodes(List<ObjectFatherSonAccounts> node) {
        // Replaces the list without notifying, so the caller must call notifyDataSetChanged for
        // the view to redraw.
        this.nodes = node;
    }

    /**
     * 设置分页参数
     */
    public void setPar(ObjectPar par) {
        // Stored only so callers can read it back through getPar.
        this.par = par;
    }

}
