/*
 * Entry points that pair a local file path with a remote location and hand both, plus the caller's
 * StoreListener, to a new transfer object on each call. Local paths come from StoreUtils and pass
 * through its childPath check, so a model name resolving outside the store folder raises
 * IllegalArgumentException before any transfer object is built.
 */
package com.caldelix.uni.utils.store;

import android.content.Context;

import com.caldelix.uni.utils.store.aws.Download;
import com.caldelix.uni.utils.store.aws.PicUpload;
import com.caldelix.uni.utils.store.aws.ThumbnailUpload;
import com.caldelix.uni.utils.store.aws.VoiceUpload;
import com.caldelix.uni.utils.store.model.PicDownloadModel;
import com.caldelix.uni.utils.store.model.PicUploadModel;
import com.caldelix.uni.utils.store.model.VoiceModel;

public class StoreManager {

	public static void downloadPic(Context mContext,
			PicDownloadModel picDownloadModel, StoreListener listener) {
		// The local path is built before getAWSPicDownloadUrl runs because that call rewrites
		// picDownloadModel.name; swapping the two lines would put the "!thumbnails" suffix into
		// the local file name.
		String storePath = StoreUtils.getPicStoreDownloadPath(mContext,
				picDownloadModel);
		String url = StoreUtils.getAWSPicDownloadUrl(picDownloadModel);
		new Download(listener).download(url, storePath, true, 6 * 1000);
	}

	public static void uploadPic(Context mContext,
			PicUploadModel picUploadModel, StoreListener listener) {
		String storePath = StoreUtils.getMsgPicStorePath(mContext,
				picUploadModel);
		String bucketName = StoreUtils.getAWSBucketName(picUploadModel);
		// The last argument is 0 for type 4097 and 1 for any other type, matching the 4097 test
		// that picks the bucket in getAWSBucketName.
		new PicUpload(listener).upload(
				bucketName,
				picUploadModel.name,
				storePath,
				picUploadModel.type == 4097 ? 0
						: 1);
	}
	public static void uploadThumbnail(Context mContext,
			PicUploadModel picUploadModel, StoreListener listener) {
		String storePath = StoreUtils.getMsgPicStorePath(mContext,
				picUploadModel);
		String bucketName = StoreUtils.getAWSBucketName(picUploadModel);
		// Reads the same local message picture path as uploadPic but stores it under name +
		// "!thumbnails", the key getAWSPicDownloadUrl requests when isThumbnail is set.
		new ThumbnailUpload(listener).upload(
				mContext,
				bucketName,
				picUploadModel.name + StoreConstants.THUMBNAIL_SEPARATOR
						+ StoreConstants.PIC_THUMBNAIL,
				storePath,
				picUploadModel.type == 4097 ? 0
						: 1);
	}

	public static void downloadVoice(Context mContext,
			VoiceModel voiceModel, StoreListener listener) {
		String storePath = StoreUtils.getVoiceStorePath(mContext,
				voiceModel);
		String url = StoreUtils.getAWSVoiceDownloadUrl(voiceModel);
		new Download(listener).download(url, storePath, true, 6 * 1000);
		
	}

	public static void uploadVoice(Context mContext,
			VoiceModel voiceModel, StoreListener listener) {
		String storePath = StoreUtils.getVoiceStorePath(mContext,
				voiceModel);
		// Bucket "chat.voices" is the one getAWSVoiceDownloadUrl reads from.
		new VoiceUpload(listener).upload(
				"chat.voices", voiceModel.name,
				storePath);
		
	}
}
