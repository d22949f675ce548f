/*
 * Supplies platform icons to a list, one row per platform model. changePlatformList marks at most
 * one platform as lit, and getView draws each icon in its lit or unlit state. Lists are replaced
 * through the setter or extended through addPlaformList, and only the latter refreshes the view.
 */
package com.caldelix.uni.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.caldelix.uni.R;
import com.caldelix.uni.model.ISSPlatformModel;
import com.caldelix.uni.util.FunctionUtil;
import com.prinolix.utils.LogUtil;

import java.util.List;

/**
 * 平台列表Adapter
 */
public class PlatformsAdapter extends BaseAdapter {
    private final String TAG = "PlatformsAdapter";

    private List<ISSPlatformModel> platformList;

    /**
     * Holds the icon of the row being bound; each inflated row stores this ImageView itself as its
     * tag.
     */
    private ImageView holder;

    // 上下文
    private Context mContext;

    // 提供上下文构造
    public PlatformsAdapter(Context ctx) {
        mContext = ctx;
    }

    /**
     * Appends when both lists exist. If either is null, the incoming list replaces the current
     * one, so passing null clears it. The adapter then notifies the list to redraw.
     */
    public void addPlaformList(List<ISSPlatformModel> platformList) {
        LogUtil.v(TAG, "addPlaformList");
        if (platformList != null && this.platformList != null) {
            this.platformList.addAll(platformList);
        } else {
            this.platformList = platformList;
        }
        notifyDataSetChanged();
    }

    public void setPlaformList(List<ISSPlatformModel> platformList) {
        this.platformList = platformList;
    }

    public List<ISSPlatformModel> getPlatformList() {
        return platformList;
    }

    @Override
    public int getCount() {
        return platformList != null ? platformList.size() : 0;
    }

    public ISSPlatformModel getPlatform(int location) {
        return platformList != null ? platformList.get(location) : null;
    }

    /**
     * Sets the light flag on the entry at position and clears it on all the others; a position
     * outside the list leaves every entry unlit. Nothing is redrawn until the caller notifies the
     * adapter.
     */
    public void changePlatformList(int position) {
        if (platformList != null) {
            for (int i = 0; i < platformList.size(); i++) {
                // 点亮指定position的平台图标
                if (i == position) {
                    platformList.get(i).setLight(true);
                } else {
                    platformList.get(i).setLight(false);
                }
            }
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, rather than the platform model;
        // getPlatform returns the model.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LogUtil.v(TAG, "getView " + position);
        if (convertView != null) {
            holder = (ImageView) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.address_book_platforms_list_item, null);
            holder = (ImageView) convertView.findViewById(R.id.platform_icon);

            convertView.setTag(holder);
        }

        ISSPlatformModel platformModel = this.getPlatform(position);

        // The model's string type is converted to an int code, and the icon is drawn lit or unlit
        // according to the model's flag.
        int paltformType = FunctionUtil.translatePlatformStrTypeToIntType(platformModel.getType());

        FunctionUtil.setPlatformImage(paltformType, holder, platformModel.isLight());
        return convertView;
    }
}
