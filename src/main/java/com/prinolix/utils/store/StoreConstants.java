/*
 * Holds the folder names and separator that StoreUtils joins into local storage paths: the store
 * root, the picture folder, and the message picture and thumbnail folders.
 */
package com.prinolix.utils.store;

public class StoreConstants {
	/**
	 * 存储配置标示
	 */
	public static final String FLAG_STORE = "store";
	/**
	 * 图片存储标示
	 */
	public static final String FLAG_STORE_PIC = "pic";
	/**
	 * 消息图片存储标示
	 */
	public static final String FLAG_STORE_PIC_MSG = "msg_pic";

	/**
	 * 消息图片缩略图存储标示
	 */
	public static final String FLAG_STORE_PIC_MSG_THUMBNAIL = "msg_pic_thumbnail";

	/**
	 * 默认路径分隔符
	 */
	public static final String SEPARATOR = "/";
}
