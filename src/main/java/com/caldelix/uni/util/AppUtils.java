package com.caldelix.uni.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.caldelix.uni.R;
import com.caldelix.uni.app.ConnectedApplication;
import com.caldelix.uni.object.ObjectPasterImage;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's helpers: those of com.prinolix.utils.AppUtils, plus the expression (face, emoji,
 * paster) maps and the socket heartbeat time.
 */
public class AppUtils extends com.prinolix.utils.AppUtils {

	private static final String KEY_BEAT_HEART = "beat_heart";
	/** An expression tag in a text, e.g. "[smile]". */
	private static final Pattern EXPRESSION = Pattern.compile("\\[[^\\[\\]]+\\]");

	private static HashMap<String, Integer> faceMap;
	private static HashMap<String, Integer> emojiMap;
	private static HashMap<String, ObjectPasterImage> pasterMap;

	/** A group picture's address in the legacy store (the setting upyun_host), bucket chat-images. */
	public static String getUrlForUpyunPic(String suffix) {
		return ConnectedApplication.instance().getString(R.string.upyun_host) + "/chat-images" + suffix;
	}

	public static int dip2px(Context context, float dpValue) {
		return com.prinolix.utils.FunctionUtil.dip2px(context, dpValue);
	}

	public static int px2dip(Context context, float pxValue) {
		return com.prinolix.utils.FunctionUtil.px2dip(context, pxValue);
	}

	/** The small preview of a picture on the SD card. */
	public static Bitmap getBitmapFromSDCard1(Context context, String path) {
		return getBitmapFromSDCard(path);
	}

	/** Name → drawable of the words array paired with the drawables array. */
	private static HashMap<String, Integer> readImageMap(Context context, int words, int images) {
		String[] names = context.getResources().getStringArray(words);
		TypedArray ids = context.getResources().obtainTypedArray(images);
		HashMap<String, Integer> map = new HashMap<String, Integer>();
		for (int i = 0; i < names.length && i < ids.length(); i++) {
			map.put(names[i], ids.getResourceId(i, 0));
		}
		ids.recycle();
		return map;
	}

	public static synchronized HashMap<String, Integer> getFaceImageResouceMap(Context context) {
		if (faceMap == null) {
			faceMap = readImageMap(context, R.array.face_word, R.array.face_img);
		}
		return faceMap;
	}

	public static synchronized HashMap<String, Integer> getEmojiImageResouceMap(Context context) {
		if (emojiMap == null) {
			emojiMap = readImageMap(context, R.array.emoji_word, R.array.emoji_img);
		}
		return emojiMap;
	}

	/** Paster name → its small (panel) and big (message) drawables. */
	public static synchronized HashMap<String, ObjectPasterImage> getPasterImageResouceMap(Context context) {
		if (pasterMap == null) {
			HashMap<String, Integer> small = readImageMap(context, R.array.paster_word, R.array.paster_img_s);
			HashMap<String, Integer> big = readImageMap(context, R.array.paster_word, R.array.paster_img_b);
			pasterMap = new HashMap<String, ObjectPasterImage>();
			for (String name : small.keySet()) {
				ObjectPasterImage paster = new ObjectPasterImage();
				paster.pasterS = small.get(name);
				paster.pasterB = big.containsKey(name) ? big.get(name) : paster.pasterS;
				pasterMap.put(name, paster);
			}
		}
		return pasterMap;
	}

	public static boolean checkFaceExist(Context context, String name) {
		return getFaceImageResouceMap(context).containsKey(name);
	}

	public static boolean checkEmogiExist(Context context, String name) {
		return getEmojiImageResouceMap(context).containsKey(name);
	}

	private static Integer expressionImage(Context context, String name) {
		Integer id = getFaceImageResouceMap(context).get(name);
		return id != null ? id : getEmojiImageResouceMap(context).get(name);
	}

	/** Whether the text holds a face or emoji tag. */
	public static boolean isExpressionString(Context context, String text) {
		Matcher m = EXPRESSION.matcher(text == null ? "" : text);
		while (m.find()) {
			if (expressionImage(context, m.group()) != null) {
				return true;
			}
		}
		return false;
	}

	/** The text with each face or emoji tag shown as its image, height pixels high. */
	public static SpannableString getExpressionString(Context context, String text, int height) {
		SpannableString span = new SpannableString(text == null ? "" : text);
		Matcher m = EXPRESSION.matcher(span);
		while (m.find()) {
			Integer id = expressionImage(context, m.group());
			Bitmap bitmap = id == null ? null : BitmapFactory.decodeResource(context.getResources(), id);
			if (bitmap != null) {
				if (height > 0) {
					bitmap = resizeImage(bitmap, height, height);
				}
				span.setSpan(new ImageSpan(context, bitmap), m.start(), m.end(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return span;
	}

	/** Keeps the time of the last heartbeat from the server. */
	public static void keepBeatHeart(Context context, long time) {
		putServiceSharedProfrences(context, KEY_BEAT_HEART, String.valueOf(time));
	}

	/** The time of the last heartbeat; 0 before the first one. */
	public static long readBeatHeart(Context context) {
		String time = getServiceSharedProfrences(context, KEY_BEAT_HEART);
		return time == null ? 0 : Long.parseLong(time);
	}
}
