/*
 * Builds local storage paths and remote picture addresses. Every local path descends from
 * getStorePath. It picks the external Downloads files directory plus "/store" when external
 * storage is mounted and has blocks, and otherwise the app data directory plus "/store". Picture
 * paths then add "/pic" and a message or thumbnail folder. Remote addresses join the shared
 * UpyunSetting.HOST or a bucket name with the model's name. copyLocalPic copies a picture under
 * msg_pic into a folder named by the MD5 of a uid and returns its relative path.
 */
package com.prinolix.utils.store;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;

import com.prinolix.utils.AppUtils;
import com.prinolix.utils.store.model.PicDownloadModel;
import com.prinolix.utils.store.model.PicModel;
import com.prinolix.utils.store.model.PicUploadModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StoreUtils {

	/**
	 * Leading slash, then the bucket, then name. Types other than 4097 go to the personal photo
	 * bucket. For example, name "/a/b" gives "/chat-images/a/b".
	 */
	public static String getUploadUrl(PicUploadModel model) {
		return StoreConstants.SEPARATOR
				+ (model.type == 4097 ? UpyunSetting.CHAT_MESSAGE_PIC_BUCKETTNAME
						: UpyunSetting.CHAT_PERSONAL_PHOTO_BUCKETNAME)
				+ model.name;
	}

	/**
	 * HOST must already be set by StoreManager. For type 4097, name "/a.jpg" and the thumbnail
	 * flag set, this gives HOST + "/chat-images/a.jpg!thumbnails". Other types get no bucket
	 * segment, only HOST + "/" + name.
	 */
	public static String getDownloadUrl(PicDownloadModel model) {
		return UpyunSetting.HOST + "/"
				+ (model.type == 4097 ? UpyunSetting.CHAT_MESSAGE_PIC_BUCKETTNAME
						: "") + model.name
				+ (model.isThumbnail == true ? "!thumbnails" : "");
	}

	/**
	 * 获取消息图片缩略图SDcard路径
	 * 
	 * @param context
	 * @return
	 */
	public static String getThumbnailMsgPicStorePath(Context context,
			String filePath) {
		// A separator is inserted only when filePath lacks a leading one, so "a.jpg" and "/a.jpg"
		// map to the same file.
		return getPicStorePath(context) + StoreConstants.SEPARATOR + StoreConstants.FLAG_STORE_PIC_MSG_THUMBNAIL 
				+ (filePath.startsWith(StoreConstants.SEPARATOR)?"":StoreConstants.SEPARATOR)
				+ filePath;
	}

	/**
	 * 获取消息图片缩略图
	 * 
	 * @param context
	 * @return
	 */
	public static Bitmap getThumbnailMsgPicBitmap(Context context,
			String filePath) {
		// This is the same path that getThumbnailMsgPicStorePath(context, filePath) builds.
		// decodeFile yields null for a missing or undecodable file, and that null is returned as
		// is.
		String path = getPicStorePath(context)+ StoreConstants.SEPARATOR + StoreConstants.FLAG_STORE_PIC_MSG_THUMBNAIL 
				+ (filePath.startsWith(StoreConstants.SEPARATOR)?"":StoreConstants.SEPARATOR)
				+ filePath;
		Bitmap bitmap = BitmapFactory.decodeFile(path, null);
		return bitmap;
	}
	/**
	 * 获取消息图片缩略图SDcard路径
	 * 
	 * @param context
	 * @return
	 */
	public static String getThumbnailMsgPicStorePath(Context context) {
		return getPicStorePath(context)+ StoreConstants.SEPARATOR + StoreConstants.FLAG_STORE_PIC_MSG_THUMBNAIL;
	}
	/**
	 * 获取消息图片缩略图SDcard路径
	 * 
	 * @param context
	 * @return
	 */
	public static String getPicStorePath(Context context, PicModel model) {
		// Full pictures also go under msg_pic_thumbnail, with model.name appended directly. Name
		// "/a.jpg" ends in "msg_pic_thumbnail/a.jpg".
		return getPicStorePath(context) + StoreConstants.SEPARATOR
				+ StoreConstants.FLAG_STORE_PIC_MSG_THUMBNAIL + model.name;
	}

	/**
	 * 获取消息图片缩略图SDcard路径
	 * 
	 * @param context
	 * @return
	 */
	public static String getThumbnailPicStorePath(Context context,
			PicModel model) {
		// Adds "!thumbnails" to the full-picture path, for example
		// ".../msg_pic_thumbnail/a.jpg!thumbnails". The thumbnail and the full picture therefore
		// sit side by side as separate files.
		return getPicStorePath(context) + StoreConstants.SEPARATOR
				+ StoreConstants.FLAG_STORE_PIC_MSG_THUMBNAIL + model.name + UpyunSetting.THUMBNAIL_SEPARATOR
				+ UpyunSetting.CHAT_MESSAGE_PIC_THUMBNAIL;
	}

	/**
	 * 获取消息图片SDcard路径
	 * 
	 * @param context
	 * @param model
	 * @return
	 */
	public static String getPicStoreDownloadPath(Context context,
			PicDownloadModel model) {
		// This is the destination that StoreManager.downloadPic passes to PicDownload, chosen by
		// the model's thumbnail flag.
		return model.isThumbnail ? getThumbnailPicStorePath(context, model)
				: getPicStorePath(context, model);
	}

	/**
	 * 消息图片存储SDcard路径
	 * 
	 * @param context
	 * @param filePath
	 * @return
	 */
	public static String getMsgPicStorePath(Context context, String filePath) {
		
		// Uses the same leading-separator rule as the thumbnail variant, but under msg_pic.
		return getPicStorePath(context) + StoreConstants.SEPARATOR + StoreConstants.FLAG_STORE_PIC_MSG
				+ (filePath.startsWith(StoreConstants.SEPARATOR)?"":StoreConstants.SEPARATOR)+ filePath;
	}

	/**
	 * 消息图片存储SDcard路径
	 * 
	 * @param context
	 * @return
	 */
	public static String getMsgPicStorePath(Context context) {
		return getPicStorePath(context) + StoreConstants.SEPARATOR + StoreConstants.FLAG_STORE_PIC_MSG;
	}

	/**
	 * 图片存储SDcard路径
	 * 
	 * @param context
	 * @return
	 */
	public static String getPicStorePath(Context context) {
		return getStorePath(context) + StoreConstants.SEPARATOR + StoreConstants.FLAG_STORE_PIC;
	}

	/**
	 * 声音路径
	 * 
	 * @param context
	 * @return
	 */
	public static String getVoiceStorePath(Context context) {
		String filePath = getStorePath(context);
		if (filePath != null) {
			// Unlike the picture paths, the voice and lazylist paths end with a trailing slash.
			filePath = filePath + StoreConstants.SEPARATOR + "voice/";
		}
		return filePath;
	}


	/**
	 * listview 缓存存储路径
	 * 
	 * @param context
	 * @return
	 */
	public static String getLazyListStorePath(Context context) {
		String filePath = getStorePath(context);
		if (filePath != null) {
			filePath = filePath + StoreConstants.SEPARATOR + "lazylist/";
		}
		return filePath;
	}

	public static String getStorePath(Context context) {
		// The storage root is checked on every call, so it can switch when storage is mounted or
		// removed. Files written under one root are then not found under the other.
		if (existSdcard()) {
			return getSDCardStorePath(context);
		} else {
			return getMemoryStorePath(context);
		}
	}

	public static String getSDCardStorePath(Context context) {
		return context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
				+ StoreConstants.SEPARATOR + StoreConstants.FLAG_STORE;
	}

	public static String getMemoryStorePath(Context context) {
		return context.getApplicationInfo().dataDir + StoreConstants.SEPARATOR + StoreConstants.FLAG_STORE;
	}

	public static boolean existSdcard() {
		// Storage counts as present only when it is mounted, its root directory exists and StatFs
		// reports at least one block.
		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			File file = Environment.getExternalStorageDirectory();
			if (file.exists()) {
				StatFs statFs = new StatFs(file.getPath());
				if (statFs.getBlockCount() > 0) {
					return true;
				}
			}
		}
		return false;
	}
	
	public static String getRelativePath(String uid){
		
		// Gives "/<MD5 of uid>/<UUID>", the same shape that copyLocalPic returns: one folder per
		// uid and a fresh name on each call.
		return StoreConstants.SEPARATOR + AppUtils.MD5(uid)
				+ StoreConstants.SEPARATOR + AppUtils.generatorUUID();
	}

	/**
	 * Returns the path relative to msg_pic, such as "/<md5>/<uuid>". It returns null when fromFile
	 * is not an existing regular file or the copy throws.
	 */
	public static String copyLocalPic(Context mContext, String fromFile,String uid){
		File f = new File(fromFile);
		InputStream in = null;
		FileOutputStream out = null;
		if (null != f && f.exists() && f.isFile()) {
			try {
				String name = StoreConstants.SEPARATOR + AppUtils.generatorUUID();
				String path = StoreConstants.SEPARATOR + AppUtils.MD5(uid);
				String fullPath =StoreUtils.getMsgPicStorePath(mContext)+path;
				File dir = new File(fullPath);
				if(!dir.exists()){
					// The result of mkdirs is not checked. If the folder is still missing, opening
					// the output stream throws FileNotFoundException, which leads to null.
					dir.mkdirs();
				}
				in = new FileInputStream(f);
				out = new FileOutputStream(dir.getAbsolutePath()+name);
				byte[] buffer = new byte[1024];
				int count = 0;
				// Copies in 1 KB chunks until read returns -1 at end of file.
				while ((count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
				}
				System.err.println(dir.getAbsolutePath()+name);
				System.err.println(path+name);
				// Returning inside try still runs finally, so both streams are closed before the
				// caller gets the path.
				return path+name;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}finally {
				// Each close has its own catch, so a failure closing the output does not skip
				// closing the input.
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return null;
	}
}
