/*
 * Constants for the Upyun storage service: API and download hosts, HTTP header names, a
 * directory-creation keyword, bucket names each paired with a thumbnail name, and a thumbnail
 * separator character.
 */
package com.caldelix.uni.utils.store.upyun;

public class UpyunSetting {
    //又拍云图片
    public static final int TIMEOUT = 60 * 100;
    public static final String ED_AUTO = "v0.api.upyun.com";
    public static final String ED_TELECOM = "v1.api.upyun.com";
    public static final String ED_CNC = "v2.api.upyun.com";
    public static final String ED_CTT = "v3.api.upyun.com";
    public static final String ED_DOWNLOAD = "b0.upaiyun.com";
    public static final String AUTHORIZATION = "Authorization";
    public static final String DATE = "Date";
    public static final String MKDIR = "mkdir";
    public static final String CHAT_PERSONAL_HEAD_BUCKETNAME = "";
    public static final String CHAT_PERSONAL_HEAD_THUMBNAIL = "";
    public static final String CHAT_PERSONAL_PHOTO_BUCKETNAME = "";
    public static final String CHAT_PERSONAL_PHOTO_THUMBNAIL = "";
    /**
     * Each picture bucket constant is followed by its thumbnail name, while the voice bucket has
     * none.
     */
    public static final String CHAT_PHOTO_PIC_BUCKETTNAME = "person-album";
    public static final String CHAT_PHOTO_PIC_THUMBNAIL = "albumThumb";
    public static final String CHAT_MESSAGE_PIC_BUCKETTNAME = "chat-images";
    public static final String CHAT_MESSAGE_PIC_THUMBNAIL   = "thumbnails";
    public static final String CHAT_MESSAGE_VOICE_BUCKETNAME = "chat-voices";
    public static final String THUMBNAIL_SEPARATOR = "!";
}
