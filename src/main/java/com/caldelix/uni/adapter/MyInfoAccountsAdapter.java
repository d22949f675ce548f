/*
 * Shows one row per linked social-platform account in my_sns_list, each with a platform icon and
 * label, a friend count and an optional description. getView derives a numeric platform code from
 * the account's userId through FunctionUtil and passes it to setInfoPlatform, which picks the
 * logo, label and text color for that code. The list comes from the constructor or from
 * setMy_sns_list, and addMy_sns_list appends to it and refreshes the view.
 */
package com.caldelix.uni.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldelix.uni.R;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.holder.MyInfoViewHolder;
import com.caldelix.uni.util.FunctionUtil;
import com.prinolix.utils.LogUtil;

import java.util.List;

public class MyInfoAccountsAdapter extends BaseAdapter {
    private final String TAG = "MyInfoAccountsAdapter";
    Context mContext;
    private List<SnsUserModel> my_sns_list; // 我的平台列表
    private MyInfoViewHolder holder;
    private Handler handler;

    private static int positionClick = 0;

    public MyInfoAccountsAdapter(Context ctx, List<SnsUserModel> accounts) {
        this.my_sns_list = accounts;
        this.mContext = ctx;

    }

    /**
     * Leaves my_sns_list null, so getCount is 0 until a list is set.
     */
    public MyInfoAccountsAdapter(Context ctx) {
        this.mContext = ctx;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Appends into the existing list, so one must already be set; null input is ignored and causes
     * no redraw.
     */
    public void addMy_sns_list(List<SnsUserModel> my_sns_list) {
        LogUtil.v(TAG, "addMy_sns_list");
        if (my_sns_list != null) {
            this.my_sns_list.addAll(my_sns_list);
            notifyDataSetChanged();
        }
    }

    /**
     * Swaps the reference without notifyDataSetChanged, so the caller must trigger the refresh.
     */
    public void setMy_sns_list(List<SnsUserModel> my_sns_list) {
        LogUtil.v(TAG, "setMy_sns_list");
        this.my_sns_list = my_sns_list;
    }

    public List<SnsUserModel> getMy_sns_list() {
        LogUtil.v(TAG, "getMy_sns_list");
        return my_sns_list;
    }

    @Override
    public int getCount() {
        return my_sns_list != null ? my_sns_list.size() : 0;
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
        // Recycled rows reuse the holder stored in their tag; only new rows inflate
        // my_info_list_item and look up their views.
        if (convertView != null) {
            holder = (MyInfoViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.my_info_list_item, null);

            holder = new MyInfoViewHolder();
            holder.setPlatformIconView((ImageView) convertView.findViewById(R.id.platform_icon));
            holder.setPlatformNameView((TextView) convertView.findViewById(R.id.platform_name));
            holder.setFriendsCountView((TextView) convertView.findViewById(R.id.friends_count));
            holder.setAccountInfoView((TextView) convertView.findViewById(R.id.account_info));
            holder.setActionViewGroup((ViewGroup) convertView.findViewById(R.id.go_friends_layout));
            holder.setInfoViewGroup((ViewGroup) convertView.findViewById(R.id.info_layout));
            holder.setInfoLine((ImageView) convertView.findViewById(R.id.info_layout_line));
            convertView.setTag(holder);
        }

        final SnsUserModel mySnsItem = my_sns_list.get(position);

        positionClick = position;

        // 设置标题内容（平台）
        int platform_type = FunctionUtil.translatePlatformStrTypeToIntType(FunctionUtil.resolveIdToPlatformType(mySnsItem.userId));
        setInfoPlatform(platform_type, holder.getPlatformIconView(), holder.getPlatformNameView());
        LogUtil.v(TAG, "mySnsItem.getFriendsCount() : " + mySnsItem.friendCount);

        holder.getActionViewGroup().setVisibility(View.VISIBLE);
        // desc picks one of three layouts. If it is blank after trimming, the row shows the
        // empty-info string and hides the info group and its divider. If it is non-empty, the row
        // shows the text and both views. If it is null, the row hides both views and leaves the
        // text view as a recycled row had it.
        if(mySnsItem.desc != null && "".equals(mySnsItem.desc.trim())){
            holder.getAccountInfoView().setText(mContext.getString(R.string.friend_account_info_empty));
            holder.getInfoViewGroup().setVisibility(View.GONE);
            holder.getInfoLine().setVisibility(View.GONE);
        } else if(mySnsItem.desc != null) {
            holder.getAccountInfoView().setText(mySnsItem.desc);
            holder.getInfoViewGroup().setVisibility(View.VISIBLE);
            holder.getInfoLine().setVisibility(View.VISIBLE);
        } else {
            holder.getInfoViewGroup().setVisibility(View.GONE);
            holder.getInfoLine().setVisibility(View.GONE);
        }
        // Concatenating with "" makes a String, because TextView.setText(int) would treat the
        // count as a resource id.
        holder.getFriendsCountView().setText("" +mySnsItem.friendCount);

        return convertView;
    }


    /**
     * 设置对应平台显示
     */
    private void setInfoPlatform(int iPlatformTag, ImageView pLogo, TextView pText) {

        // Each listed code sets its own logo drawable, label string and usually a text color. A
        // code with no case goes to default and leaves the recycled icon and label as they were.
        switch (iPlatformTag) {
            // 新浪微博
            case 1:
                pLogo.setBackgroundResource(R.drawable.login_sina);
                pText.setText(mContext.getString(R.string.info_platform_s));
                pText.setTextColor(mContext.getResources().getColor(R.color.sina));
                break;
            // 腾讯微博
            case 2:
                pLogo.setBackgroundResource(R.drawable.login_qq);
                pText.setText(mContext.getString(R.string.info_platform_q));
                pText.setTextColor(mContext.getResources().getColor(R.color.qq));
                break;
            case 3:
                pLogo.setBackgroundResource(R.drawable.login_renren);
                pText.setText(mContext.getString(R.string.info_platform_r));
                // This code takes a fixed RGB color instead of a color resource.
                pText.setTextColor(Color.rgb(70, 95, 142));
                break;
            // No text color is set here, so the label keeps whatever color the recycled TextView
            // last had.
            case 4:
                pLogo.setBackgroundResource(R.drawable.info_kaixin);
                pText.setText(mContext.getString(R.string.info_platform_k));
                break;
            case 8:
                pLogo.setBackgroundResource(R.drawable.login_linkedin);
                pText.setText(mContext.getString(R.string.info_platform_l));
                pText.setTextColor(mContext.getResources().getColor(R.color.linkedin));
                break;
            // Shares the logo drawable of code 8 but has its own label and color.
            case 15:
                pLogo.setBackgroundResource(R.drawable.login_linkedin);
                pText.setText(mContext.getString(R.string.info_platform_g));
                pText.setTextColor(mContext.getResources().getColor(R.color.google));
                break;
            case 6:
                pLogo.setBackgroundResource(R.drawable.login_facebook);
                pText.setText(mContext.getString(R.string.info_platform_f));
                pText.setTextColor(mContext.getResources().getColor(R.color.facebook));
                break;
            case 7:
                pLogo.setBackgroundResource(R.drawable.login_twitter);
                pText.setText(mContext.getString(R.string.info_platform_t));
                pText.setTextColor(mContext.getResources().getColor(R.color.twitter));
                break;
            case 12:
                pLogo.setBackgroundResource(R.drawable.login_vk);
                pText.setText(mContext.getString(R.string.info_platform_v));
                pText.setTextColor(mContext.getResources().getColor(R.color.vk));
                break;
            case 13:
                pLogo.setBackgroundResource(R.drawable.login_xing);
                pText.setText(mContext.getString(R.string.info_platform_x));
                pText.setTextColor(mContext.getResources().getColor(R.color.xing));
                break;
            case 9:
                pLogo.setBackgroundResource(R.drawable.login_skyrock);
                pText.setText(mContext.getString(R.string.info_platform_sk));
                pText.setTextColor(mContext.getResources().getColor(R.color.skyrock));
                break;
            default:
                break;
        }
    }

}
