/*
 * Path segments and separators shared by StoreUtils and StoreManager: "/" joins directories, and
 * "!" joins a stored name to a thumbnail suffix such as "thumbnails" in remote keys and URLs.
 */
package com.caldelix.uni.utils.store;

public class StoreConstants {
	public static final String SEPARATOR = "/";
    public static final String THUMBNAIL_SEPARATOR = "!";
    public static final String PIC_THUMBNAIL = "thumbnails";

    public static final String FLAG_STORE = "store";

    public static final String FLAG_STORE_PIC = "pic";
    public static final String FLAG_STORE_PIC_MSG_THUMBNAIL = "msg_pic_thumbnail";
    public static final String FLAG_STORE_PIC_MSG = "msg_pic";
    public static final String FLAG_STORE_VOICE = "voice";

    public static final String FLAG_STORE_LAZY_LIST = "lazylist";

}
