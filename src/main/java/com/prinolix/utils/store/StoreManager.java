/*
 * Starts picture transfers. Each call first copies the upyun_host string resource into the shared
 * UpyunSetting.HOST. Only for model type 4097 does it then build local and remote paths through
 * StoreUtils and hand them to a PicDownload or PicUpload bound to the listener. Any other type
 * returns without doing anything.
 */
package com.prinolix.utils.store;

import android.content.Context;

import com.prinolix.utils.R;

import com.prinolix.utils.store.model.PicDownloadModel;
import com.prinolix.utils.store.model.PicUploadModel;
import com.prinolix.utils.store.upyun.PicDownload;
import com.prinolix.utils.store.upyun.PicUpload;

public class StoreManager {
	/**
	 * 下载图片
	 * 
	 * @param model
	 */
	public static void downloadPic(Context mContext, PicDownloadModel model,
			StoreListener listener) {
		// HOST must be set before getDownloadUrl runs, because that method reads it.
		UpyunSetting.HOST = mContext.getString(R.string.upyun_host);
		switch (model.type) {
		case 4097:
			String path = StoreUtils.getPicStoreDownloadPath(mContext, model);
			String url = StoreUtils.getDownloadUrl(model);
			new PicDownload(listener).download( url, path, true,
					UpyunSetting.TIMEOUT);
			break;
		default:
			break;
		}
	}

	/**
	 * 上传图片
	 * 
	 * @param model
	 */
	public static void uploadPic(Context mContext, PicUploadModel model,
			StoreListener listener) {
		UpyunSetting.HOST = mContext.getString(R.string.upyun_host);
		String bucket;
		String fullPath;
		String path;
		switch (model.type) {
		case 4097:
			path = StoreUtils.getMsgPicStorePath(mContext);
			// model.name is appended with no separator added, so a name of "/x.jpg" gives
			// ".../msg_pic/x.jpg".
			fullPath = path + model.name;
			bucket = UpyunSetting.CHAT_MESSAGE_PIC_BUCKETTNAME;
			new PicUpload(listener).upload(bucket,
					  model.name, fullPath);
			break;
		default:
			break;
		}
	}
}
