/*
 * Converts text between emoji code points and word tokens using two string-array resources paired
 * by index: one holds hex code points and the other holds words. Two lookup maps, code-point list
 * to word and word to hex string, are built on first use and cached in static fields of
 * UtilsConstants, so resources are read only while a map is still null. parseEmoji and
 * convertEmoji walk the text by code point and prefer a two-code-point match over a single one.
 * convertToMsg turns bracketed word tokens back into emoji characters.
 */
package com.prinolix.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * emoji与文字之间的转换
 * 
 */
public class EmojiParser {
	private static String tag = "EmojiParser";
	
	
	private static void initEmojiFormat(Context context){
		HashMap<List<Integer>,String> convertMap = new HashMap<List<Integer>,String>();
		String[] upperEmos = context.getResources().getStringArray(R.array.emoji_unicode);
		
		String[] targetEmos = context.getResources().getStringArray(R.array.emoji_word);
		// The two arrays are paired by index, so the word array must have at least as many entries
		// as the code-point array.
		for(int i=0;i < upperEmos.length;i++){
			String fromAttr = upperEmos[i];
			String toAttr = targetEmos[i];
			List<Integer> fromCodePoints=new ArrayList<Integer>();
			// Entries longer than six characters hold several hex code points joined by
			// underscores and become a multi-element key; shorter entries are a single code point.
			// List keys compare by content, so a fresh ArrayList built during lookup still
			// matches.
			if(fromAttr.length()>6){
				String[] froms=fromAttr.split("\\_");
				for(String from:froms){
					fromCodePoints.add(Integer.parseInt(from, 16));
				}
			}else{
				fromCodePoints.add(Integer.parseInt(fromAttr, 16));
			}
			convertMap.put(fromCodePoints, toAttr);
		}
		UtilsConstants.EMOJIMAP=convertMap;
	}
	
	private static HashMap<List<Integer>,String> getEmojiFormatMap(Context context){
		// Once built, the cached map is returned without reading resources again.
		if(UtilsConstants.EMOJIMAP == null){
			initEmojiFormat(context);
		}
		return UtilsConstants.EMOJIMAP;
	}
	
	
	private static void initToEmojiFormat(Context context){
		HashMap<String,String> convertMap = new HashMap<String,String>();
		String[] upperEmos = context.getResources().getStringArray(R.array.emoji_word);
		String[] targetEmos = context.getResources().getStringArray(R.array.emoji_unicode);
		// If a word appears twice, the later code-point string wins.
		for(int i=0;i < upperEmos.length;i++){
			convertMap.put(upperEmos[i],targetEmos[i]);
		}
		UtilsConstants.TOEMOJIMAP=convertMap;
	}
	
	private static HashMap<String,String> getToEmojiFormatMap(Context context){
		if(UtilsConstants.TOEMOJIMAP == null){
			initToEmojiFormat(context);
		}
		return UtilsConstants.TOEMOJIMAP;
	}

	/**
	 * @param sourceStr
	 *            通过input或得的原始字符串
	 * @return 将emoji转换成对应文字后的字符串
	 */
	public static String parseEmoji(Context context, String sourceStr) {
		if (sourceStr != null && sourceStr.length() > 0) {
			HashMap<List<Integer>,String> convertMap = getEmojiFormatMap(context);
			StringBuilder dstString = new StringBuilder();
			int[] codePoints = toCodePointArray(sourceStr);
			for (int i = 0; i < codePoints.length; i++) {
				List<Integer> ls=new ArrayList<Integer>();
				// Tries the pair at i and i+1 first so that a two-code-point emoji is not split
				// into two single matches; on a hit, i++ consumes both.
				if(i+1<codePoints.length){
					ls.add(codePoints[i]);
					ls.add(codePoints[i+1]);
					if(convertMap.containsKey(ls)){
						String commune = convertMap.get(ls);
						if (commune != null) {
							dstString.append(commune);
						}
						i++;
						continue;
					}
				}
				// Reuses the list as a one-element key; unmatched code points are copied back
				// through toChars, so surrogate pairs survive.
				ls.clear();
				ls.add(codePoints[i]);
				if(convertMap.containsKey(ls)){
					String commune = convertMap.get(ls);
					if (commune != null) {
						dstString.append(commune);
					}
				}else{
					dstString.append(Character.toChars(codePoints[i]));
				}
				
				
			}
			return dstString.toString();
		} else {
			return "";
		}
	}

	private static int[] toCodePointArray(String str) {
		char[] ach = str.toCharArray();
		int len = ach.length;
		// Sized by code points rather than chars, so an emoji outside the BMP takes one slot
		// instead of two.
		int[] acp = new int[Character.codePointCount(ach, 0, len)];
		int j = 0;
		for (int i = 0, cp; i < len; i += Character.charCount(cp)) {
			cp = Character.codePointAt(ach, i);
			acp[j++] = cp;
		}
		return acp;
	}

	/**
	 * 将字符串中的表情替换成占位文字
	 * 
	 * @param sourceStr
	 * @return
	 */
	public static String convertEmoji(Context context, String sourceStr) {
		// Uses the same scan as parseEmoji, but each matched emoji becomes one fixed placeholder
		// instead of its word.
		if (sourceStr != null && sourceStr.length() > 0) {
			HashMap<List<Integer>,String> convertMap = getEmojiFormatMap(context);
			StringBuilder dstString = new StringBuilder();
			int[] codePoints = toCodePointArray(sourceStr);
			for (int i = 0; i < codePoints.length; i++) {
				List<Integer> ls=new ArrayList<Integer>();
				if(i+1<codePoints.length){
					ls.add(codePoints[i]);
					ls.add(codePoints[i+1]);
					if(convertMap.containsKey(ls)){
						String commune = convertMap.get(ls);
						if (commune != null) {
							dstString.append("[emoji\ufffd\ufffd\ufffd\ufffd]");
						}
						i++;
						continue;
					}
				}
				ls.clear();
				ls.add(codePoints[i]);
				if(convertMap.containsKey(ls)){
					String commune = convertMap.get(ls);
					if (commune != null) {
						dstString.append("[emoji\ufffd\ufffd\ufffd\ufffd]");
					}
				}else{
					dstString.append(Character.toChars(codePoints[i]));
				}
			}
			return dstString.toString();
		} else {
			return "";
		}
	}
	
	/**
	 * 将msg的文字转换成emoji
	 */
	public static String convertToMsg(String cs, Context mContext) {
		SpannableStringBuilder ssb = new SpannableStringBuilder(cs);
		ssb.clearSpans();
		// Tokens have the form [/e_name], where the name holds letters, digits, CJK ideographs or
		// underscores; the pattern ignores case, but the map lookup is exact.
		Pattern pattenEmoji = Pattern.compile("\\[/e_[a-zA-Z0-9\\u4e00-\\u9fa5_]+\\]", Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattenEmoji.matcher(ssb);
		String key;
		String value;
		int start = 0;
		HashMap<String,String> eMap = getToEmojiFormatMap(mContext);
		while(matcher.find()){
			key = matcher.group();
			// The matcher is rebuilt after each replacement and scans again from the beginning, so
			// matches that end before start, in text already handled, are skipped.
			if(matcher.start() < start){
				continue;
			}
			// A token not in the map is left as it is, and scanning continues with the same
			// matcher.
			value = eMap.get(key);
			if(value != null){
				int end = matcher.start() + key.length();
				String symbol = convertUnicode(value);
				ssb.replace(matcher.start(), end, symbol);
				// For example, replacing a 9-character token at index 4 with a 2-character symbol
				// moves start to 6.
				start = matcher.start() + symbol.length();
				
				matcher = pattenEmoji.matcher(ssb);
			}
		}
		return ssb.toString();
	}

	private static String convertUnicode(String emo){
		LogUtil.v(tag, "convertUnicode emo "+emo);
		// Values of six or more characters are read as two hex code points joined by "_" and
		// concatenated, using only the first two parts; shorter values such as "263a" become a
		// single character.
		if(emo.length()>=6){
			String[] emos = emo.split("_");
			char[] char0 = Character.toChars(Integer.parseInt(emos[0],16));
			char[] char1 = Character.toChars(Integer.parseInt(emos[1],16));
			
			char[] emoji = new char[char0.length+char1.length];
			
			int i;
			for(i=0;i<char0.length;i++){
				emoji[i] = char0[i];
			}
			
			for(i=char0.length;i<emoji.length;i++){
				emoji[i] = char1[i-char0.length];
			}
			
			LogUtil.v(tag, "convertUnicode String(emoji) "+new String(emoji));
			return new String(emoji);
		}else{
			return new String(Character.toChars(Integer.parseInt(emo,16)));
		}
	}
}
