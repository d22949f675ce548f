/*
 * Lists social accounts to reconnect, one row per SnsUserModel. Each row derives its platform from
 * the user id and shows that platform's icon and coloured name. It hides the expired tag, the
 * unbind button and the connected area, and shows the connect area with a button labelled for
 * reconnecting. A tap on that button hands the row's user id to the registered
 * PlatformClickListener. removeUid deletes an entry by user id, and the caller must then refresh
 * the list.
 */
package com.caldelix.uni.adapter;

import android.content.Context;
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
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.listener.PlatformClickListener;
import com.caldelix.uni.util.FunctionUtil;
import com.prinolix.utils.LogUtil;

import java.util.List;

public class ReConnectedAccountsAdapter extends BaseAdapter {

    private final String TAG = "ReConnectedAccountsAdapter";
    private Context mContext;
    /**
     * Reassigned on every getView call to the holder of the row being bound.
     */
    private ViewHolder holder;
    /**
     * Overwritten on each bind with the platform code of the row just bound, so after a layout
     * pass it holds the code of the last row bound.
     */
    private int clickPlatform;
    private List<SnsUserModel> users;
    private PlatformClickListener platformClickListener;

    /**
     * Only stored and returned here; this class posts nothing to it.
     */
    private Handler handler;

    public ReConnectedAccountsAdapter(Context context) {
        this.mContext = context;
    }

    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Replaces the list without notifying; call notifyDataSetChanged afterwards.
     */
    public void setUsers(List<SnsUserModel> users) {
        this.users = users;
    }
    
    /**
     * Scans the whole list, keeps the index of the last user whose id equals uid ignoring case,
     * and removes that single entry. Other duplicates stay, and an unknown uid changes nothing.
     * Every user needs a non-null userId. No notification is sent.
     */
    public void removeUid(String uid) {
        if (users != null) {
            int uidIndex = -1;
            for (int i = 0; i < users.size(); i++) {
                SnsUserModel user = users.get(i);
                if (user.userId.equalsIgnoreCase(uid)) {
                    uidIndex = i;
                }
            }
            if (uidIndex != -1) {
                users.remove(uidIndex);
            }
        }
    }

    @Override
    public int getCount() {
        return users != null ? users.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, and getItemId returns 0 for every row.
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
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.oauth_login_item, null);
            holder = new ViewHolder();

            holder.iconImage = (ImageView) convertView.findViewById(R.id.platform_con);
            holder.tagImage = (ImageView) convertView.findViewById(R.id.overdue_tag);
            holder.platformText = (TextView) convertView.findViewById(R.id.platform_txt);
            holder.userNameText = (TextView) convertView.findViewById(R.id.user_name);
            holder.selectImage = (ImageView) convertView.findViewById(R.id.selected_icon);
            holder.selectionText = (TextView) convertView.findViewById(R.id.selection_title);
            holder.selectionView = (ViewGroup) convertView.findViewById(R.id.selection_layout);
            holder.bindBtn = (Button) convertView.findViewById(R.id.connect_btn);
            // The label is the same for every row, so it is set once when the row is inflated.
            holder.bindBtn.setText(R.string.reconnect_title);
            holder.unBindBtn = (Button) convertView.findViewById(R.id.unbind_btn);
            holder.connectedView = (ViewGroup) convertView.findViewById(R.id.connected_layout);
            holder.connectView = (ViewGroup) convertView.findViewById(R.id.connect_layout);

            convertView.setTag(holder);
        }

        final SnsUserModel user = users.get(position);

        // Rows in this adapter never show the selection area.
        holder.selectionView.setVisibility(View.GONE);

        // The user id is resolved to a platform type string, which is then turned into the int
        // code that setInfoPlatform switches on.
        int platformSelected = FunctionUtil.translatePlatformStrTypeToIntType(FunctionUtil
                .resolveIdToPlatformType(user.userId));
        clickPlatform = platformSelected;
        setInfoPlatform(platformSelected, holder.iconImage, holder.platformText);

        // 过期tag不可见
        holder.tagImage.setVisibility(View.GONE);
        // 解绑按钮不可见
        holder.unBindBtn.setVisibility(View.GONE);

        // These visibilities are set on every bind because a recycled row may come from any
        // position; the connect area is always the one shown.
        holder.connectedView.setVisibility(View.GONE);
        holder.connectView.setVisibility(View.VISIBLE);

        // A new listener is set on each bind. clickUid is copied from this row's user when the
        // listener is created, so a tap reports the user shown in the row. If no listener is
        // registered, taps do nothing.
        holder.bindBtn.setOnClickListener(new View.OnClickListener() {

            String clickUid = user.userId;

            @Override
            public void onClick(View v) {

                if (platformClickListener != null) {
                    platformClickListener.ItemClick(clickUid);
                }
            }

        });
        
        return convertView;
    }

    /**
     * Maps an int platform code to a login icon, a name string and a text colour. Codes without a
     * case leave both views as they were. Case 4 sets no colour, so the text keeps its current
     * colour, and case 3 uses a fixed RGB value instead of a colour resource.
     */
    private void setInfoPlatform(int platform, ImageView iconImage, TextView platformText) {

        switch (platform) {
        case 1:
            iconImage.setBackgroundResource(R.drawable.login_sina);
            platformText.setText(mContext.getString(R.string.info_platform_s));
            platformText.setTextColor(mContext.getResources().getColor(R.color.sina));
            break;
        case 2:
            iconImage.setBackgroundResource(R.drawable.login_qq);
            platformText.setText(mContext.getString(R.string.info_platform_q));
            platformText.setTextColor(mContext.getResources().getColor(R.color.qq));
            break;
        case 3:
            iconImage.setBackgroundResource(R.drawable.login_renren);
            platformText.setText(mContext.getString(R.string.info_platform_r));
            platformText.setTextColor(Color.rgb(70, 95, 142));
            break;
        case 4:
            iconImage.setBackgroundResource(R.drawable.info_kaixin);
            platformText.setText(mContext.getString(R.string.info_platform_k));
            break;
        case 6:
            iconImage.setBackgroundResource(R.drawable.login_facebook);
            platformText.setText(mContext.getString(R.string.info_platform_f));
            platformText.setTextColor(mContext.getResources().getColor(R.color.facebook));
            break;
        case 7:
            iconImage.setBackgroundResource(R.drawable.login_twitter);
            platformText.setText(mContext.getString(R.string.info_platform_t));
            platformText.setTextColor(mContext.getResources().getColor(R.color.twitter));
            break;
        case 8:
            iconImage.setBackgroundResource(R.drawable.login_linkedin);
            platformText.setText(mContext.getString(R.string.info_platform_l));
            platformText.setTextColor(mContext.getResources().getColor(R.color.linkedin));
            break;
        case 9:
            iconImage.setBackgroundResource(R.drawable.login_skyrock);
            platformText.setText(mContext.getString(R.string.info_platform_sk));
            platformText.setTextColor(mContext.getResources().getColor(R.color.skyrock));
            break;
        case 12:
            iconImage.setBackgroundResource(R.drawable.login_vk);
            platformText.setText(mContext.getString(R.string.info_platform_v));
            platformText.setTextColor(mContext.getResources().getColor(R.color.vk));
            break;
        case 13:
            iconImage.setBackgroundResource(R.drawable.login_xing);
            platformText.setText(mContext.getString(R.string.info_platform_x));
            platformText.setTextColor(mContext.getResources().getColor(R.color.xing));
            break;
        case 15:
            iconImage.setBackgroundResource(R.drawable.login_google);
            platformText.setText(mContext.getString(R.string.info_platform_g));
            platformText.setTextColor(mContext.getResources().getColor(R.color.google));
            break;
        }

    }

    /**
     * Replaces any earlier listener; passing null turns the reconnect callback off.
     */
    public void setItemClickListener(PlatformClickListener listener) {
        platformClickListener = listener;
    }

    /**
     * Field holder stored in each row's tag, so a recycled row reuses the views it has already
     * looked up.
     */
    public class ViewHolder {
        // 平台图标
        public ImageView iconImage;
        // 忽略或者过期标记
        public ImageView tagImage;
        // 平台名称
        public TextView platformText;
        // 用户名
        public TextView userNameText;
        // 选中图标
        public ImageView selectImage;
        // 选中标题
        public TextView selectionText;
        // 选择图标区域
        public ViewGroup selectionView;
        // 删除连接按钮
        public Button unBindBtn;
        // 重新连接按钮
        public Button bindBtn;
        // 连接内容区域
        public ViewGroup connectView;
        // 已连接内容区域
        public ViewGroup connectedView;
    }
}
