package com.caldelix.uni.util;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.format.DateUtils;
import android.widget.ImageView;

import com.caldelix.uni.R;
import com.caldelix.uni.cache.NativeDBHelper;
import com.caldelix.uni.client.store.db.ConnectedSqliteHelper;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.client.store.db.model.TokenModel;
import com.caldelix.uni.model.ISSAccountModel;
import com.caldelix.uni.model.ISSMessageModel;
import com.caldelix.uni.model.ISSSessionModel;
import com.caldelix.uni.object.ObjectVersionResult;
import com.caldelix.uni.utils.UtilsConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The app's helpers. The locale and id helpers come from client.utils.FunctionUtil, MD5 from
 * com.prinolix.utils.FunctionUtil.
 */
public class FunctionUtil extends com.caldelix.uni.client.utils.FunctionUtil {

	/** Platform letters of the "p:uid" ids; the index is the app's platform number. */
	private static final String PLATFORM_LETTERS = "?sqradftki??vx?g";

	public static String MD5(String prototype) {
		return com.prinolix.utils.FunctionUtil.MD5(prototype);
	}

	/** The platform number (1 sina … 15 google) of a platform letter; 0 when unknown. */
	public static int translatePlatformStrTypeToIntType(String platform) {
		int i = platform == null || platform.length() != 1 || platform.equals("?") ? -1
				: PLATFORM_LETTERS.indexOf(platform);
		return i < 0 ? 0 : i;
	}

	/** Drawable for a platform number; ids[0] stands for an unknown one. */
	private static int platformDrawable(int platform, int... ids) {
		return platform > 0 && platform < ids.length && ids[platform] != 0 ? ids[platform] : ids[0];
	}

	/** The flag drawn beside a platform account; the app's own flag for the others. */
	public static int getPlatformFlagId(int platform) {
		return platformDrawable(platform, R.drawable.chat_flag_ishuishui, R.drawable.chat_flag_sina,
				R.drawable.chat_flag_tqq, R.drawable.chat_flag_renren, 0, 0, R.drawable.chat_flag_facebook,
				R.drawable.chat_flag_twitter, R.drawable.chat_flag_linkedin);
	}

	/** The small platform icon at the bottom of an avatar; none for a platform without one. */
	public static void setPlatformImageBtm(int platform, ImageView imageView) {
		imageView.setImageResource(platformDrawable(platform, 0, R.drawable.info_sina, R.drawable.info_qq,
				R.drawable.info_renren, R.drawable.info_kaixin, 0, R.drawable.info_facebook,
				R.drawable.info_twitter, R.drawable.info_linkedin, R.drawable.info_skyrock, 0, 0,
				R.drawable.info_vk, R.drawable.info_xing));
	}

	/** A button of the platform bar; the chosen one is shown checked. */
	public static void setPlatformImage(int platform, ImageView imageView, boolean light) {
		imageView.setImageResource(platformDrawable(platform, 0, R.drawable.platform_sina_btn,
				R.drawable.platform_qq_btn, R.drawable.platform_renren_btn, 0, 0,
				R.drawable.platform_facebook_btn, R.drawable.platform_twitter_btn,
				R.drawable.platform_linkedin_btn, R.drawable.platform_skyrock_btn, 0, 0,
				R.drawable.platform_vk_btn, R.drawable.platform_xing_btn, 0, R.drawable.platform_google_btn));
		imageView.setImageState(light ? new int[] {android.R.attr.state_checked} : new int[0], false);
	}

	/** The legacy account as the SnsUserModel that the info and invite screens take. */
	public static SnsUserModel accountIntoParcelable(ISSAccountModel account) {
		SnsUserModel user = new SnsUserModel();
		user.userId = account.getSvrId();
		user.userName = account.getName();
		user.profile = account.getProfileUrl();
		user.desc = account.getInfo();
		user.address = account.getLocation();
		user.gender = Boolean.TRUE.equals(account.getSex());
		user.platform = account.getPlatform() != null ? account.getPlatform().getType()
				: com.prinolix.utils.AppUtils.getPlatform(account.getSvrId());
		return user;
	}

	/** Whether a stored SNS token has been reported invalid, so the user must sign in again. */
	public static boolean checkTokenRefresh(Context context) {
		ConnectedSqliteHelper helper = ConnectedSqliteHelper.instance(context);
		for (TokenModel token : helper.queryAllToken(helper.queryAllTokenCursor())) {
			if (token.valid == TokenModel.FALG_INVALID) {
				return true;
			}
		}
		return false;
	}

	/** 0 when this app's version is the latest one given, 1 when a newer one exists. */
	public static int checkVersion(Context context, ObjectVersionResult result) {
		String[] mine = context.getString(R.string.version).split("\\.");
		String[] last = String.valueOf(result.getLastVersion()).split("\\.");
		for (int i = 0; i < Math.max(mine.length, last.length); i++) {
			int a = versionPart(mine, i), b = versionPart(last, i);
			if (a != b) {
				return b > a ? 1 : 0;
			}
		}
		return 0;
	}

	private static int versionPart(String[] parts, int i) {
		try {
			return i < parts.length ? Integer.parseInt(parts[i].replaceAll("\\D", "")) : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static void clearNotification(Context context) {
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
	}

	/** Removes the WebView's cache databases and files. */
	public static void clearWebViewCache(Context context) {
		context.deleteDatabase("webview.db");
		context.deleteDatabase("webviewCache.db");
		File[] files = new File(context.getCacheDir(), "webviewCache").listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			files[i].delete();
		}
	}

	/** Copies from to to; 1 when copied, 0 when not. */
	public static int copyfile(File from, File to, boolean rewrite) {
		if (!from.isFile() || !from.canRead() || (to.exists() && !rewrite)) {
			return 0;
		}
		if (to.getParentFile() != null) {
			to.getParentFile().mkdirs();
		}
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(from);
			out = new FileOutputStream(to);
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			out.close();
			return 1;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
			}
			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
			}
		}
	}

	/** Lets the media scanner add the picture to the gallery. */
	public static void exportToGallery(Context context, String path) {
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
	}

	/** The members string of a chat: the accounts' ids joined by ",", leaving out exceptId. */
	public static String createMembersByAccounts(List<ISSAccountModel> accounts, String exceptId) {
		StringBuilder members = new StringBuilder();
		for (ISSAccountModel account : accounts) {
			if (!account.getSvrId().equals(exceptId)) {
				members.append(members.length() == 0 ? "" : ",").append(account.getSvrId());
			}
		}
		return members.toString();
	}

	/** The members string of all the accounts. */
	public static String createMembersByAccounts(List<ISSAccountModel> accounts, boolean all) {
		return createMembersByAccounts(accounts, "");
	}

	/** The members string without me. */
	public static String createMembersByRemoveMe(String members, String me) {
		StringBuilder others = new StringBuilder();
		for (String member : members.split(",")) {
			if (member.length() > 0 && !member.equals(me)) {
				others.append(others.length() == 0 ? "" : ",").append(member);
			}
		}
		return others.toString();
	}

	/** Length of a text as the counters show it: one per character, a surrogate pair as one. */
	public static int getStringLength(CharSequence s) {
		return s == null ? 0 : Character.codePointCount(s, 0, s.length());
	}

	public static String replaceBlank(String s) {
		return s == null ? "" : s.replaceAll("\\s", "");
	}

	/** Time header of a chat message: the time today, else the date and time. */
	public static String getTimeStr(Context context, Date date) {
		Calendar now = Calendar.getInstance(), then = Calendar.getInstance();
		then.setTime(date);
		boolean today = now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
				&& now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
		return DateUtils.formatDateTime(context, date.getTime(),
				today ? DateUtils.FORMAT_SHOW_TIME : DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE);
	}

	/** Time of a session's last message, relative to now ("5 minutes ago"). */
	public static String sessionTimeStr(long time, Context context) {
		return DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(),
				DateUtils.MINUTE_IN_MILLIS).toString();
	}

	/** Applies the language kept in prefs. */
	public static void initLocale(Context context) {
		initLocale(context, UserKeeper.readStringLocale(context));
	}

	/** Keeps and applies the chosen language; false when it was already the kept one. */
	public static boolean saveLocale(Context context, String locale) {
		if (locale == null || locale.equals(UserKeeper.readStringLocale(context))) {
			return false;
		}
		UserKeeper.keepLocale(context, locale);
		initLocale(context, locale);
		return true;
	}

	/** Writes a system message (type 71: group created) into a legacy session and shows it last. */
	public static void insertSystemMsgToMySession(Context context, ISSSessionModel session, int type,
			String sender, String members, String content, String msgId) {
		ISSMessageModel msg = new ISSMessageModel();
		msg.setSvrId(msgId != null ? msgId : com.prinolix.utils.AppUtils.generatorUUID());
		msg.setMessageType(type);
		msg.setContent(type == UtilsConstants.MSG_TYPE_SYSTEM_MESSAGE_CREATE_SESSION ? members + context.getString(R.string.chat_system_create_group) : content);
		msg.setFlag(UtilsConstants.MSG_FLAG_SYSTEM);
		msg.setCreateTime(System.currentTimeMillis());
		msg.setSessionId(session.getSvrId());
		msg.setSessionType(session.getType());
		msg.setChatId(session.getChatId());
		msg.setMe(session.getMe());
		if (sender != null) {
			msg.setSender(sender);
		}
		NativeDBHelper helper = NativeDBHelper.GetInstance(context, "iss.db");
		helper.insertISSMessage(msg, session.getSvrId());
		session.setLastMessageText(msg.getContent());
		session.setLastMessageSentDate(msg.getCreateTime());
		helper.updatePurelyISSSessionDataLastMessage(session);
	}
}
