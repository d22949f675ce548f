/*
 * Static, stateless helpers for the chat code: rank routing path codes, map a message type and
 * direction to a display flag, build MD5 session ids from joined user and chat ids, and convert dp
 * and px by display density.
 */
package com.prinolix.utils;

import android.content.Context;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

/**
 * 常用转码方法
 * 
 * 
 */
public class FunctionUtil {
	/**
	 * Returns the largest rank among paths, or -1 if the list is empty; unknown codes rank 0. For
	 * example, ["p1", "p2o"] gives 11 and 22, so the result is 22.
	 */
	public static int getMaxByPath(ArrayList<String> paths) {
		int max = -1;
		for (String p : paths) {
			int temp = getIntFromStrPath(p);
			max = max < temp ? temp : max;
		}
		return max;
	}

	/**
	 * Matching ignores case, so "P1O" gives 12; any other string gives 0.
	 */
	public static int getIntFromStrPath(String s) {
		return s.equalsIgnoreCase(UtilsConstants.PATH_P0O_STR) ? UtilsConstants.PATH_P0O_INT
				: s.equalsIgnoreCase(UtilsConstants.PATH_P1I_STR) ? UtilsConstants.PATH_P1I_INT
						: s.equalsIgnoreCase(UtilsConstants.PATH_P1_STR) ? UtilsConstants.PATH_P1_INT
								: s.equalsIgnoreCase(UtilsConstants.PATH_P1O_STR) ? UtilsConstants.PATH_P1O_INT
										: s.equalsIgnoreCase(UtilsConstants.PATH_P1S_STR) ? UtilsConstants.PATH_P1S_INT
												: s.equalsIgnoreCase(UtilsConstants.PATH_P2I_STR) ? UtilsConstants.PATH_P2I_INT
														: s.equalsIgnoreCase(UtilsConstants.PATH_P2_STR) ? UtilsConstants.PATH_P2_INT
																: s.equalsIgnoreCase(UtilsConstants.PATH_P2O_STR) ? UtilsConstants.PATH_P2O_INT
																		: s.equalsIgnoreCase(UtilsConstants.PATH_P1F_STR) ? UtilsConstants.PATH_P1F_INT
																				: 0;
	}

	/**
	 * A type with no case, such as MSG_TYPE_VIDEO or a system type, keeps the starting flag in
	 * both directions. For example, MSG_TYPE_LOC (4) gives 11 when sent and 10 when received.
	 */
	public static int convertMsgTypeToFlag(int type, boolean isSend) {
		int flag = UtilsConstants.MSG_FLAG_SYSTEM;
		if (isSend) {
			switch (type) {
			case UtilsConstants.MSG_TYPE_MESSAGE:
				flag = UtilsConstants.MSG_FLAG_TO;
				break;
			case UtilsConstants.MSG_TYPE_VOICE:
				flag = UtilsConstants.MSG_FLAG_TO_VOICE;
				break;
			case UtilsConstants.MSG_TYPE_LOC:
				flag = UtilsConstants.MSG_FLAG_TO_LOC;
				break;
			case UtilsConstants.MSG_TYPE_PASTER:
				flag = UtilsConstants.MSG_FLAG_TO_PASTER;
				break;
			case UtilsConstants.MSG_TYPE_PIC:
				flag = UtilsConstants.MSG_FLAG_TO_PIC;
				break;
			}
		} else {
			switch (type) {
			case UtilsConstants.MSG_TYPE_MESSAGE:
				flag = UtilsConstants.MSG_FLAG_FROM;
				break;
			case UtilsConstants.MSG_TYPE_VOICE:
				flag = UtilsConstants.MSG_FLAG_FROM_VOICE;
				break;
			case UtilsConstants.MSG_TYPE_LOC:
				flag = UtilsConstants.MSG_FLAG_FROM_LOC;
				break;
			case UtilsConstants.MSG_TYPE_PASTER:
				flag = UtilsConstants.MSG_FLAG_FROM_PASTER;
				break;
			case UtilsConstants.MSG_TYPE_PIC:
				flag = UtilsConstants.MSG_FLAG_FROM_PIC;
				break;
			}

		}
		return flag;
	}
	
	/**
	 * Types of 70 and up, the local system ones, give "o"; media types 0 to 9 give "c".
	 */
	public static String resumeMsgKey(int msgType){
		return msgType>=70 ? "o" : "c";
	}
	
	
	/**
	 * meId always comes first, so "a" talking to "b" hashes "a+b" while "b" hashes "b+a"; other
	 * chat types return null.
	 */
	public static String createSessionId(int chatType,String meId,String chatId,String senderId){
		String prototype = null;
		switch (chatType) {
		case UtilsConstants.CHAT_TYPE_POINT:
			prototype = meId+"+"+senderId;
			return MD5(prototype);
		case UtilsConstants.CHAT_TYPE_GTOUP:
			prototype = meId+"+"+chatId;
			return MD5(prototype);
		default:
			return null;
		}
	}

	/**
	 * Writes each digest byte as two lowercase hex digits, giving 32 characters: -1 is lifted to
	 * 255 ("ff") and 10 gets a leading zero ("0a"). If MD5 is unavailable, the empty buffer is
	 * returned.
	 */
	public static String MD5(String prototype) {
		StringBuffer buf = new StringBuffer("");
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(prototype.getBytes());
			byte[] b = md.digest();
			int i;
			for (int offset = 0; offset < b.length; offset++) {
				i = b[offset];
				if (i < 0)
					i += 256;
				if (i < 16)
					buf.append("0");
				buf.append(Integer.toHexString(i));
			}
			System.out.println("result: " + buf.toString());// 32位的加密
			System.out.println("result: " + buf.toString().substring(8, 24));// 16位的加密
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return buf.toString();
		}
		return buf.toString();
	}

	/**
	 * Adding 0.5 before the cast rounds positive results: 3dp at density 1.5 gives 4.5 + 0.5 = 5.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

}
