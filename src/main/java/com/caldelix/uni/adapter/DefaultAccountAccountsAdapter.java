/*
 * Lists the user's accounts, one row per entry in accounts_list, showing the platform icon, name
 * and user name, with a selected icon on the account flagged master. The list can be replaced with
 * setAccounts_list or extended with addAccounts_list; only the latter refreshes the view itself.
 * getAccount and setDefaultPlatform(int) map a row position back to its account, since getItem
 * returns null.
 */
package com.caldelix.uni.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldelix.uni.R;
import com.caldelix.uni.cache.ImageLoader;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.util.FunctionUtil;
import com.prinolix.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 默认账号
 */
public class DefaultAccountAccountsAdapter extends BaseAdapter{
	
	Context mContext;
	/**
	 * Row source; row positions match its indexes one to one, so getAccount(position) returns the
	 * account drawn at that position.
	 */
	private List<SnsUserModel> accounts_list;
	
	/**
	 * Reassigned on every getView call and only meaningful inside that call.
	 */
	private ViewHolder holder;
	
	private ImageLoader imagelodar;
	
	private final String TAG = "DefaultAccountAccountsAdapter";
	
	public class ViewHolder{
		public ImageView iconImage, selectImage;
		public TextView platformText, userNameText;
	}

    /**
     * Held for callers only; nothing in this adapter reads it when drawing rows.
     */
    private String defaultPlatform = "";

	public DefaultAccountAccountsAdapter(Context context){
		this.mContext = context;
		imagelodar = new ImageLoader(mContext);
	}
	
	public DefaultAccountAccountsAdapter(Context context, List<SnsUserModel> accounts_list){
		this.accounts_list = accounts_list;
		this.mContext = context;
		imagelodar = new ImageLoader(mContext);
	}
	
	public void addAccounts_list(List<SnsUserModel> accounts_list) {
		LogUtil.v(TAG, "addAccounts_list");
		// A null argument is ignored and nothing is refreshed; otherwise the accounts are
		// appended, creating the list first if there was none.
		if (accounts_list != null) {
			if (this.accounts_list == null) {
				this.accounts_list = new ArrayList<SnsUserModel>();
			}
			this.accounts_list.addAll(accounts_list);
			notifyDataSetChanged();
		}
	}
	
	public void setAccounts_list(List<SnsUserModel> accounts_list) {
		LogUtil.v(TAG, "setAccounts_list");
		// No notifyDataSetChanged here, so the caller must trigger a refresh for the new list to
		// appear.
		this.accounts_list = accounts_list;
	}
	
	public List<SnsUserModel> getAccounts_list() {
		LogUtil.v(TAG, "getAccounts_list");
		return accounts_list;
	}
	
	public SnsUserModel getAccount(int location) {
		LogUtil.v(TAG, "getAccount " + location);
		// Null when no list is set; an out-of-range location throws from List.get.
		return accounts_list != null ? accounts_list.get(location) : null;
	}
	
	@Override
	public int getCount() {
		return accounts_list != null ? accounts_list.size():0;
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
		LogUtil.v(TAG, "getView ："+position);
		if( convertView != null ){
			holder = (ViewHolder) convertView.getTag();
		}else{
			convertView = LayoutInflater.from(mContext).inflate(R.layout.default_account_accounts_item, null);
			holder = new ViewHolder();
			holder.iconImage = (ImageView)convertView.findViewById(R.id.user_platform_icon);
			holder.platformText = (TextView)convertView.findViewById(R.id.user_platform_name);
			holder.userNameText = (TextView)convertView.findViewById(R.id.user_name);
			holder.selectImage = (ImageView)convertView.findViewById(R.id.selected_icon);
			convertView.setTag(holder);
		}
		
		// accounts_list is non-null here because getCount returns 0 when it is null, so getView is
		// not called.
		SnsUserModel accountItem = accounts_list.get(position);
		holder.userNameText.setText(accountItem.userName);
		int clickPlatform = FunctionUtil.translatePlatformStrTypeToIntType(accountItem.platform);
		setInfoPlatform(clickPlatform, holder.iconImage, holder.platformText);
		if(accountItem.master) {
			holder.selectImage.setVisibility(View.VISIBLE);
		}else {
			// INVISIBLE rather than GONE keeps the icon's space, so the text in master and
			// non-master rows stays aligned.
			holder.selectImage.setVisibility(View.INVISIBLE);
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
        	// Throws if position is outside accounts_list; a null list leaves defaultPlatform
        	// unchanged.
        	defaultPlatform = FunctionUtil.resolveIdToPlatformType(accounts_list.get(position).userId);
        }
    }

    private void setInfoPlatform(int platform, ImageView imageView, TextView textView) {
        // Handles fewer codes than ConnectedAccountsAdapter; any other code leaves the recycled
        // view's previous icon and text, and case 4 also keeps the previous text color.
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

                imageView.setBackgroundResource(R.drawable.info_renren);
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
        }
    }

}
