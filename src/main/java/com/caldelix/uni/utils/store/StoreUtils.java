/*
 * Derives bucket names, URLs and local file paths for pictures and voice clips, and prepares
 * outgoing pictures. Local paths hang off getStorePath, which picks the external files folder when
 * existSdcard reports a usable card and the app data folder otherwise. It then adds a fixed
 * segment from StoreConstants and, for per-item paths, a name vetted by childPath. copyLocalPic
 * compresses a picture into the message picture folder under an MD5-of-user subfolder, then calls
 * storePic to write a small PNG at the same relative path in the thumbnail folder, so one returned
 * relative path locates both files.
 */
package com.caldelix.uni.utils.store;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;

import com.prinolix.utils.AppUtils;
import com.caldelix.uni.utils.store.aws.AWSSetting;
import com.caldelix.uni.utils.store.model.PicDownloadModel;
import com.caldelix.uni.utils.store.model.PicModel;
import com.caldelix.uni.utils.store.model.PicUploadModel;
import com.caldelix.uni.utils.store.model.VoiceModel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StoreUtils {
	/**
	 * Type 4097 selects "chat-images" and any other type "person-album"; name "a.jpg" gives
	 * "/chat-images/a.jpg".
	 */
	public static String getPicUploadUrl(PicUploadModel picUploadModel) {
		String bucketName = picUploadModel.type == 4097 ? "chat-images"
				: "person-album";
		return StoreConstants.SEPARATOR + bucketName
				+ formatUrl(picUploadModel.name);
	}

	public static String getPicDownloadUrl(PicDownloadModel picDownloadModel) {
		String bucketName = picDownloadModel.type == 4097 ? "chat-images"
				: "person-album";
		// With isThumbnail, type 4098 appends "!albumThumb" and other types "!thumbnails"; type
		// 4098 with name "x" ends in "/x!albumThumb".
		String thumbnail = picDownloadModel.isThumbnail ? StoreConstants.THUMBNAIL_SEPARATOR
				+ (picDownloadModel.type == 4098 ? "albumThumb"
						: StoreConstants.PIC_THUMBNAIL)
				: "";
		return "http://" + bucketName + ".b0.upaiyun.com"
				+ formatUrl(picDownloadModel.name) + thumbnail;
	}

	public static String getAWSPicDownloadUrl(PicDownloadModel picDownloadModel) {
		String bucketName = picDownloadModel.type == 4097 ? "chat.images"
				: "person.album";
		// Rewrites picDownloadModel.name in place: one leading "/" is dropped and, for thumbnails,
		// "!thumbnails" is appended, so "/u/p" becomes "u/p!thumbnails" and the caller's model
		// keeps that value.
		if (picDownloadModel.name.startsWith(StoreConstants.SEPARATOR)) {
			picDownloadModel.name = picDownloadModel.name.substring(1);
		}
		if (picDownloadModel.isThumbnail) {
			picDownloadModel.name = picDownloadModel.name
					+ StoreConstants.THUMBNAIL_SEPARATOR
					+ StoreConstants.PIC_THUMBNAIL;
		}
		return AWSSetting.get(bucketName, picDownloadModel.name);
	}

	public static String getVoiceUploadUrl(VoiceModel voiceModel) {
		String bucketName = "chat-voices";
		return StoreConstants.SEPARATOR + bucketName
				+ formatUrl(voiceModel.name);
	}

	public static String getVoiceDownloadUrl(VoiceModel voiceModel) {
		String bucketName = "chat-voices";
		return "http://" + bucketName + ".b0.upaiyun.com"
				+ formatUrl(voiceModel.name);
	}

	public static String getAWSVoiceDownloadUrl(VoiceModel voiceModel) {
		// Drops one leading "/" from voiceModel.name in place, so "/a/b" becomes "a/b" for the
		// caller too.
		if (voiceModel.name.startsWith(StoreConstants.SEPARATOR)) {
			voiceModel.name = voiceModel.name.substring(1);
		}
		return AWSSetting.get("chat.voices", voiceModel.name);
	}

	/**
	 * Adds a leading "/" unless one is there: "a" gives "/a", while "/a" stays "/a".
	 */
	private static String formatUrl(String name) {
		return (name.startsWith(StoreConstants.SEPARATOR) ? ""
				: StoreConstants.SEPARATOR) + name;
	}

	/**
	 * Joins base and name, then compares canonical forms so the result must be base itself or lie
	 * beneath it; a name like "../x" resolves outside and throws IllegalArgumentException, as does
	 * any IOException from canonicalisation. The joined, non-canonical path is what gets returned.
	 */
	private static String childPath(String base, String name) {
		String path = base + formatUrl(name);
		try {
			String basePath = new File(base).getCanonicalPath();
			String filePath = new File(path).getCanonicalPath();
			// Appending File.separator keeps a sibling such as base + "2" from passing the prefix
			// test.
			if (!filePath.equals(basePath)
					&& !filePath.startsWith(basePath + File.separator)) {
				throw new IllegalArgumentException(name);
			}
		} catch (IOException e) {
			throw new IllegalArgumentException(name, e);
		}
		return path;
	}

	public static String getThumbnailMsgPicStorePath(Context mContext,
			String uid) {
		return childPath(getPicStorePath(mContext) + StoreConstants.SEPARATOR
				+ StoreConstants.FLAG_STORE_PIC_MSG_THUMBNAIL, uid);
	}

	/**
	 * BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded.
	 */
	public static Bitmap getThumbnailMsgPicBitmap(Context mContext, String uid) {
		return BitmapFactory.decodeFile(
				childPath(getPicStorePath(mContext) + StoreConstants.SEPARATOR
						+ StoreConstants.FLAG_STORE_PIC_MSG_THUMBNAIL, uid),
				null);
	}

	/**
	 * Folder only, with no child name and so no childPath check; storePic appends its own
	 * subfolder.
	 */
	public static String getThumbnailMsgPicStorePath(Context mContext) {
		return getPicStorePath(mContext) + StoreConstants.SEPARATOR
				+ StoreConstants.FLAG_STORE_PIC_MSG_THUMBNAIL;
	}

	public static String getPicStorePath(Context mContext, PicModel picModel) {
		return childPath(getPicStorePath(mContext) + StoreConstants.SEPARATOR
				+ StoreConstants.FLAG_STORE_PIC_MSG, picModel.name);

	}

	public static String getThumbnailPicStorePath(Context mContext,
			PicModel picModel) {
		return childPath(getPicStorePath(mContext) + StoreConstants.SEPARATOR
				+ StoreConstants.FLAG_STORE_PIC_MSG_THUMBNAIL, picModel.name);

	}

	/**
	 * Thumbnail downloads land in the message thumbnail folder and full pictures in the message
	 * picture folder, both named by the model name.
	 */
	public static String getPicStoreDownloadPath(Context mContext,
			PicDownloadModel picDownloadModel) {
		return picDownloadModel.isThumbnail ? getThumbnailPicStorePath(
				mContext, picDownloadModel) : getPicStorePath(mContext,
				picDownloadModel);
	}

	public static String getMsgPicStorePath(Context mContext, String uid) {
		return childPath(getPicStorePath(mContext) + StoreConstants.SEPARATOR
				+ StoreConstants.FLAG_STORE_PIC_MSG, uid);
	}

	public static String getMsgPicStorePath(Context mContext) {
		return getPicStorePath(mContext) + StoreConstants.SEPARATOR
				+ StoreConstants.FLAG_STORE_PIC_MSG;
	}

	public static String getMsgPicStorePath(Context mContext,
			PicModel picModel) {
		return childPath(getPicStorePath(mContext) + StoreConstants.SEPARATOR
				+ StoreConstants.FLAG_STORE_PIC_MSG, picModel.name);
	}

	/**
	 * Tests 4098 where getAWSBucketName tests 4097, so a type that is neither maps to
	 * "chat-images" here and "person.album" there.
	 */
	public static String getUpyunBucketName(PicModel picModel) {
		return picModel.type == 4098 ? "person-album"
				: "chat-images";
	}
	public static String getAWSBucketName(PicModel picModel) {
		return picModel.type == 4097 ? "chat.images"
				: "person.album";
	}

	public static String getPicStorePath(Context mContext) {
		return getStorePath(mContext) + StoreConstants.SEPARATOR
				+ StoreConstants.FLAG_STORE_PIC;
	}

	public static String getVoiceStorePath(Context mContext) {
		return getStorePath(mContext) + StoreConstants.SEPARATOR
				+ StoreConstants.FLAG_STORE_VOICE;
	}
	
	public static String getVoiceStorePath(Context mContext,
			VoiceModel voiceModel) {
		return childPath(getStorePath(mContext) + StoreConstants.SEPARATOR
				+ StoreConstants.FLAG_STORE_VOICE, voiceModel.name);
	}
	
	public static String getVoiceStorePath(Context mContext,
			String voiceUid) {
		return childPath(getStorePath(mContext) + StoreConstants.SEPARATOR
				+ StoreConstants.FLAG_STORE_VOICE, voiceUid);
	}

	public static String getLazyListStorePath(Context mContext) {
		return getStorePath(mContext) + StoreConstants.SEPARATOR
				+ StoreConstants.FLAG_STORE_LAZY_LIST;
	}

	/**
	 * The root is chosen again on every call, not cached.
	 */
	public static String getStorePath(Context mContext) {
		return existSdcard() ? getSDCardStorePath(mContext)
				: getMemoryStorePath(mContext);
	}

	public static String getSDCardStorePath(Context mContext) {
		return mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
				+ "/store";
	}

	public static String getMemoryStorePath(Context mContext) {
		return mContext.getApplicationInfo().dataDir + StoreConstants.SEPARATOR
				+ StoreConstants.FLAG_STORE;
	}

	/**
	 * 判断SD是否可用
	 */
	public static boolean existSdcard() {
		// True only if the card is mounted, its directory exists and StatFs reports a nonzero
		// block count.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File sdcardDir = Environment.getExternalStorageDirectory();
			if (sdcardDir.exists()) {
				// 确保sd卡空间可用
				StatFs sf = new StatFs(sdcardDir.getPath());
				long blockCount = sf.getBlockCount();
				if (blockCount > 0) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Builds "/<MD5 of user id>/<new UUID>", the same shape copyLocalPic returns, with a fresh
	 * UUID each call.
	 */
	public static String getRelativePath(String strCurrentUserId) {

		return StoreConstants.SEPARATOR + AppUtils.MD5(strCurrentUserId)
				+ StoreConstants.SEPARATOR + AppUtils.generatorUUID();

	}

	/**
	 * 压缩本地图片并拷贝到消息图片存储目录，同时生成缩略图，返回relative路径/MD5用户/uuid
	 * 
	 * @param mContext
	 *            上下文
	 * @param fromFilePath
	 *            要拷贝文件完整路径
	 * @param uid
	 *            用户uid
	 * @return null 拷贝失败 relative路径/MD5用户/uuid
	 */
	public static String copyLocalPic(Context mContext, String fromFilePath,
			String uid) {
		// Stays null when the source is not an existing regular file or an IOException is thrown
		// before the final assignment.
		String microFileRelativePath = null;
		File file = new File(fromFilePath);
		if (null != file && file.exists() && file.isFile()) {
			InputStream fosfrom = null;
			FileOutputStream fosto = null;
			try {
				String filename = StoreConstants.SEPARATOR + AppUtils.generatorUUID();
				String userDir = StoreConstants.SEPARATOR + AppUtils.MD5(uid);
				// Per-user folder is the message picture folder plus "/" + MD5(uid), created if
				// absent.
				String strCurrentUserPath = StoreUtils
						.getMsgPicStorePath(mContext) + userDir;
				File currentUserDir = new File(strCurrentUserPath);
				if (!currentUserDir.exists()) {
					currentUserDir.mkdirs();
				}
				Bitmap bitmap = AppUtils.getBitmapFromSDCard(
						file.getAbsolutePath(), 640, 1024);
				// Sizes are whole kilobytes by integer division, so up to 205,823 bytes still
				// counts as 200 and ends the loop.
				int length = 0;
				// 最大200K
				int maxLength = 200;
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				int qualty = 100;
				bitmap.compress(Bitmap.CompressFormat.JPEG, qualty, baos);
				length = baos.toByteArray().length / 1024;
				// Re-encodes at 10 points lower quality while output exceeds 200 KB, e.g. 100,
				// then 90, then 80; it also stops when compress returns false or quality reaches
				// 0.
				while (length > maxLength) {
					baos.reset();
					qualty = qualty - 10; // 每次都减少10
					if (qualty <= 0
							|| !bitmap.compress(Bitmap.CompressFormat.JPEG,
									qualty, baos))
						break;
					length = baos.toByteArray().length / 1024;
				}
				// The bitmap is recycled once its JPEG bytes sit in baos and is not used
				// afterwards.
				bitmap.recycle();
				fosfrom = new ByteArrayInputStream(baos.toByteArray());
				fosto = new FileOutputStream(currentUserDir.getAbsolutePath()
						+ filename);

				// Copies the encoded bytes to <user folder>/<uuid> in 1 KB chunks.
				byte bt[] = new byte[1024];
				int c;
				while ((c = fosfrom.read(bt)) != -1) {
					fosto.write(bt, 0, c);
				}
				// The thumbnail is decoded from the written file, so this must follow the copy
				// loop; userDir and filename both start with "/", giving the same relative path
				// under the thumbnail folder.
				storePic(mContext, currentUserDir.getAbsolutePath() + filename,
						userDir, filename);
				microFileRelativePath = userDir + filename;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Each stream closes in its own try so a failure closing one does not skip the
				// other.
				try {
					if (null != fosto)
						fosto.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					if (null != fosfrom)
						fosfrom.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return microFileRelativePath;
	}

	public static boolean storePic(Context mContext, String filePath,
			String childDir, String filename) {
		// First pass reads only the dimensions to choose a sample size near 100x100.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		int width = 100;
		int height = 100;
		// Samples only when a side exceeds 100; 640x480 gives ratios 6.4 and 4.8, so inSampleSize
		// becomes 6.
		if (width < options.outWidth || height < options.outHeight) {
			float widthRatio = options.outWidth / (width * 1.0f);
			float heightRatio = options.outHeight / (height * 1.0f);
			options.inSampleSize = (int) Math.max(widthRatio, heightRatio);
		}

		// Second pass decodes the pixels at the chosen sample size.
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
		// childDir is joined without a separator, so it must start with "/", as copyLocalPic's
		// userDir does.
		String currentUserPath = StoreUtils.getThumbnailMsgPicStorePath(mContext)
				+ childDir;
		File currentUserDir = new File(currentUserPath);
		if (!currentUserDir.exists()) {
			currentUserDir.mkdirs();
		}
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(currentUserPath
					+ StoreConstants.SEPARATOR + filename);
			// Returns true only when the PNG encode succeeds; a false encode or an exception falls
			// through to false, and the finally block closes fos either way.
			if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
				fos.flush();
				fos.close();
				return true;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (null != fos)
					fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

}
