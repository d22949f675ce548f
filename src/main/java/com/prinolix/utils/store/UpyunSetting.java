package com.prinolix.utils.store;

/**
 * Bucket names, hosts and header names for the UpYun storage service.
 */
public class UpyunSetting {

	public final static String userName = "YOUR_UPYUN_OPERATOR";
	public final static String password = "YOUR_UPYUN_PASSWORD";
	public final static String CHAT_MESSAGE_PIC_BUCKETTNAME = "chat-images";
	public final static String CHAT_MESSAGE_VOICE_BUCKETNAME = "chat-voices";
	public final static String CHAT_MESSAGE_PIC_THUMBNAIL = "thumbnails";
	
	public final static String CHAT_PERSONAL_HEAD_BUCKETNAME ="";
	public final static String CHAT_PERSONAL_PHOTO_BUCKETNAME ="";
	public final static String CHAT_PERSONAL_HEAD_THUMBNAIL ="";
	public final static String CHAT_PERSONAL_PHOTO_THUMBNAIL ="";
	
	public static final String MKDIR = "mkdir";
	public static final String AUTHORIZATION = "Authorization";
	public final static String DATE = "Date";
	public final static String ED_AUTO = "v0.api.upyun.com";
	public final static String ED_TELECOM = "v1.api.upyun.com";
	public final static String ED_CNC = "v2.api.upyun.com";
	public final static String ED_CTT = "v3.api.upyun.com";
	/**
	 * UpYun's download host, with the bucket name as subdomain; this build downloads from HOST.
	 */
	public final static String ED_DOWNLOAD="b0.upaiyun.com";
	/**
	 * The UpYun-style store of this build (the setting upyun_host), which StoreManager reads
	 * before each transfer: uploads and downloads go to <HOST>/<bucket><name>.
	 */
	public static String HOST = "";
	/**
	 * StoreManager passes this as the download timeout.
	 */
	public final static int TIMEOUT = 6000;//毫秒
	
	/**
	 * Joins an image name to its thumbnail version, as in "/a/b!thumbnails". It must match the
	 * suffix getDownloadUrl requests.
	 */
	public final static String THUMBNAIL_SEPARATOR="!";
	
}
