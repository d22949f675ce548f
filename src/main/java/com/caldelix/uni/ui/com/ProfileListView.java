/*
 * Builds one profile row by inflating its layout at construction, then filling it in when setView
 * is called with an avatar value and a platform string. setView shows or hides the platform icon
 * according to isShowPlatform. It then either hands the avatar to the ImageLoader or falls back to
 * a bundled placeholder drawable. getView only hands back the inflated layout, so setView has to
 * run first for the row to show content, and setShowPlatform only takes effect on the next
 * setView.
 */
package com.caldelix.uni.ui.com;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.caldelix.uni.R;
import com.caldelix.uni.cache.ImageLoader;
import com.caldelix.uni.model.UserProfileModel;
import com.caldelix.uni.util.FunctionUtil;

public class ProfileListView extends LinearLayout implements View.OnClickListener{
	
	private String TAG = getClass().getSimpleName();
	private LayoutInflater inflater ;
	private View profileListView ;
	private String profile ;
	private String platfrom ;
	private boolean isShowPlatform = true ;
	private ViewHolder holder;
	private ImageLoader imagelodar;
	
	public ProfileListView(Context context) {
		super(context);
		inflater = LayoutInflater.from(context);
		imagelodar = new ImageLoader(context);
		// Inflated with a null parent, so the layout is not attached to this LinearLayout and its
		// root layout params are not resolved against any container.
		profileListView = inflater.inflate(R.layout.com_profile_list_view, null);
    }
	
	public ProfileListView(Context context,String profile,String platfrom) {
		super(context);
		this.profile = profile ;
		this.platfrom = platfrom ;
		inflater = LayoutInflater.from(context);
		imagelodar = new ImageLoader(context);
		profileListView = inflater.inflate(R.layout.com_profile_list_view, null);
	}

	@Override
	public void onClick(View v) {
		
	}
	
	
	public void setView(String profile,String platfrom){
		this.profile = profile ;
		this.platfrom = platfrom ;
		// A new holder is built on every call and is used only for the rest of this method.
		holder=new ViewHolder();
        holder.platformImageView = (ImageView) profileListView.findViewById(R.id.platform_icon); 
        holder.profileImageView = (ImageView) profileListView.findViewById(R.id.profile_img);
        if(isShowPlatform){
			((ImageView) holder.platformImageView).setVisibility(View.VISIBLE);
			int platformInit = FunctionUtil.translatePlatformStrTypeToIntType(platfrom);
			FunctionUtil.setPlatformImageBtm(platformInit, ((ImageView) holder.platformImageView));
			
		}else{
			((ImageView) holder.platformImageView).setVisibility(View.GONE);
		}
		
		
		// Null, empty and whitespace-only values all get the placeholder; otherwise the same
		// string is passed to the loader as both uid and url.
		if (profile != null&&!profile.trim().equals("")) {
			UserProfileModel profileModel = new UserProfileModel();
			profileModel.uid = profile;
			profileModel.url = profile;
			imagelodar.displayPointHeadImage(profileModel,holder.profileImageView);
		} else {
			holder.profileImageView.setImageResource(R.drawable.ceshi_2_profile);
		}
	}
	
	/**
	 * convertView is ignored; every call returns the same pre-inflated layout.
	 */
	public View getView(View convertView){		
		return profileListView;
		
	}

	public String getProfile() {
		return profile;
	}

	public void setProfile(String profile) {
		this.profile = profile;
	}

	public String getPlatfrom() {
		return platfrom;
	}

	public void setPlatfrom(String platfrom) {
		this.platfrom = platfrom;
	}


	public boolean isShowPlatform() {
		return isShowPlatform;
	}

	public void setShowPlatform(boolean isShowPlatform) {
		this.isShowPlatform = isShowPlatform;
	}
	
	static class ViewHolder {
		/** 平台标志ImageView */
		public ImageView platformImageView;
		/** 头像ImageView */
		public ImageView profileImageView;
		/** 头像容器View */
		public ViewGroup profileView;
    }

	
	
	

}
