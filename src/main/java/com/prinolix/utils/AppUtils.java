/*
 * Static Android helpers used across the app: soft-keyboard control, bitmap decoding with
 * down-sampling and EXIF-based rotation, storage folder paths, audio focus, pinyin conversion,
 * network status, service preferences, a three-bit init flag, and MD5 and UUID strings. Most
 * bitmap loaders follow one sequence: decode the bounds only, pick inSampleSize from a size limit,
 * decode the pixels, then turn them with getBitmapRotate and rotateBitmap. The folder getters
 * build on getStorePath or getPublicPicStorePath. Those choose external storage when existSdcard
 * reports a mounted card with blocks, and otherwise the app's private data directory. No state is
 * kept between calls.
 */
package com.prinolix.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.prinolix.utils.network.NetworkModel;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Holds only static methods and no fields, so each helper takes the Context or data it needs as
 * arguments.
 */
public class AppUtils {
	/**
	 * 隐藏键盘
	 * 
	 * @param context
	 * @param editText
	 */
	public static void hideInput(Context context, EditText editText) {
		// The EditText's window token tells the input method which window's keyboard to hide; flag
		// 0 requests a plain hide.
		InputMethodManager inputManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	public static void showInput(Context context, EditText editText) {
		InputMethodManager inputManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flag 0 asks for the keyboard with no forcing flags.
		inputManager.showSoftInput(editText, 0);
	}

	/**
	 * 图片宽度重新设置
	 * 
	 * @param bitmap
	 * @param newWidth
	 * @param newHeight
	 * @return
	 */
	public static Bitmap resizeImage(Bitmap bitmap, int newWidth, int newHeight) {
		Bitmap BitmapOrg = bitmap;
		int width = BitmapOrg.getWidth();
		int height = BitmapOrg.getHeight();
		// Width and height scale independently, so the aspect ratio can change: a 200x100 bitmap
		// sized to 100x100 gets factors 0.5 and 1.0.
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		// The filter flag true smooths the scaled pixels.
		Bitmap resizedBitmap = Bitmap.createBitmap(BitmapOrg, 0, 0, width,
				height, matrix, true);
		return resizedBitmap;
	}

	public static Bitmap getBitmapFromSDCard(String path) {
		// Targets about 100 pixels along the side that will lie horizontally after rotation: width
		// for 0 or 180 degrees, height for 90 or 270.
		int IMAGE_MAX_SIZE = 100;
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, o);
		double scale = 1d;
		// Rotation is read before sampling so that a photo stored sideways is measured by its
		// displayed width.
		int rotate = getBitmapRotate(path);
		if (rotate == 0 || rotate == 180) {
			if (o.outWidth > IMAGE_MAX_SIZE) {
				// Integer division truncates before the double is stored: a width of 450 gives
				// 450/100 = 4, and a width of 150 gives 1.
				scale = o.outWidth / IMAGE_MAX_SIZE;
			}
		} else {
			if (o.outHeight > IMAGE_MAX_SIZE) {
				scale = o.outHeight / IMAGE_MAX_SIZE;
			}
		}
		// scale图片缩放比例
		BitmapFactory.Options o2 = new BitmapFactory.Options();
		// o2 is a fresh Options, so this call decodes full pixels rather than bounds only; a scale
		// of 1 means no down-sampling.
		o2.inSampleSize = (int) scale;
		Bitmap bm = BitmapFactory.decodeFile(path, o2);
		// rotateBitmap recycles the decoded bitmap and returns a rotated copy.
		if (rotate != 0) {
			bm = rotateBitmap(bm, rotate);
		}
		return bm;
	}

	/**
	 * 计算旋转角度
	 * 
	 * @param path
	 * @return
	 */
	public static int getBitmapRotate(String path) {
		ExifInterface exifInterface;
		int rotate = 0;
		try {
			exifInterface = new ExifInterface(path);
			int att = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_UNDEFINED);
			// Maps the EXIF orientation tag to clockwise degrees: 6 gives 90, 8 gives 270 and 3
			// gives 180. Any other value, including mirrored orientations, a missing tag or an
			// unreadable file, yields 0, so callers skip rotation.
			switch (att) {
			case 6:
				rotate = 90;
				break;
			case 8:
				rotate = 270;
				break;
			case 3:
				rotate = 180;
				break;
			default:
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return rotate;
	}

	public static Bitmap getBitmapFromSDCard(Resources res, int id) {
		BitmapFactory.Options op = new BitmapFactory.Options();
		op.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, id, op);
		// The bounds-only pass fills outWidth without allocating pixels; a resource 450 pixels
		// wide then gets inSampleSize 450/100 = 4.
		if (op.outWidth > 100) {
			op.inSampleSize = op.outWidth / 100;
		}
		// Must be reset, or the second decode would again return only bounds and no bitmap.
		op.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(res, id, op);
	}

	/**
	 * Returns the bounds only: outWidth and outHeight are set, but no bitmap is kept.
	 */
	public static BitmapFactory.Options getBitmapOptionsFromSDCard(String path) {
		BitmapFactory.Options op = new BitmapFactory.Options();
		op.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, op);
		return op;
	}

	public static Bitmap getBitmapFromSDCard(Context context, String path) {
		// The limits come from the default display's size in pixels.
		WindowManager mng = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		@SuppressWarnings("deprecation")
		int maxWidth = mng.getDefaultDisplay().getWidth();
		@SuppressWarnings("deprecation")
		int maxHeight = mng.getDefaultDisplay().getHeight();
		BitmapFactory.Options op = new BitmapFactory.Options();
		op.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, op);
		if (maxWidth < op.outWidth || maxHeight < op.outHeight) {
			float f1 = op.outWidth * 1f / (maxWidth * 1f);
			float f2 = op.outHeight * 1f / (maxHeight * 1f);
			// Truncating to int keeps only the whole part of the larger ratio, so a ratio below 2
			// gives 1 and the decoded image can still exceed the limits.
			op.inSampleSize = (int) Math.max(f1, f2);
		}
		int rotate = getBitmapRotate(path);
		if (rotate == 0 || rotate == 180) {
			if (maxWidth < op.outWidth || maxHeight < op.outHeight) {
				float f1 = op.outWidth * 1f / (maxWidth * 1f);
				float f2 = op.outHeight * 1f / (maxHeight * 1f);
				op.inSampleSize = (int) Math.max(f1, f2);
			}
		} else {
			// For 90 or 270 degrees the image's height will lie across the screen, so the
			// dimensions are swapped. A 4000x3000 photo rotated 90 on a 1080x1920 screen gives f1
			// = 3000/1080 ≈ 2.78 and f2 = 4000/1920 ≈ 2.08, so inSampleSize is 2.
			if (maxWidth < op.outHeight || maxHeight < op.outWidth) {
				float f1 = op.outHeight * 1f / (maxWidth * 1f);
				float f2 = op.outWidth * 1f / (maxHeight * 1f);
				op.inSampleSize = (int) Math.max(f1, f2);
			}
		}
		op.inJustDecodeBounds = false;
		Bitmap bm = BitmapFactory.decodeFile(path, op);
		if (rotate != 0) {
			bm = rotateBitmap(bm, rotate);
		}
		return bm;
	}

	/**
	 * Decodes at full resolution with no sample size and only applies the EXIF rotation.
	 */
	public static Bitmap getBitmapFromSDCardWithNoDeal(String path) {
		int rotate = getBitmapRotate(path);
		Bitmap bm = BitmapFactory.decodeFile(path);
		if (rotate != 0) {
			bm = rotateBitmap(bm, rotate);
		}
		return bm;
	}

	public static Bitmap getBitmapFromSDCard(String path, int maxWidth,
			int maxHeight) {
		BitmapFactory.Options op = new BitmapFactory.Options();
		op.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, op);
		// Compares the caller's limits with the stored orientation: 2000x1500 within 800x800 gives
		// max(2.5, 1.875), so inSampleSize is 2.
		if (maxWidth < op.outWidth || maxHeight < op.outHeight) {
			float f1 = op.outWidth * 1f / (maxWidth * 1f);
			float f2 = op.outHeight * 1f / (maxHeight * 1f);
			op.inSampleSize = (int) Math.max(f1, f2);
		}
		op.inJustDecodeBounds = false;

		// Rotation is read after sampling is fixed, so a sideways photo is sampled by its stored
		// dimensions, not its displayed ones.
		int rotate = getBitmapRotate(path);
		Bitmap bm = BitmapFactory.decodeFile(path, op);
		if (rotate != 0) {
			bm = rotateBitmap(bm, rotate);
		}
		return bm;
	}

	/**
	 * 压缩上传的图片，使其不超过给定的宽高
	 * 
	 * @param path
	 * @param maxWidth
	 * @param maxHeight
	 * @return
	 */
	public static Bitmap compressBitmapBeforeUpload(String path, int maxWidth,
			int maxHeight) {
		BitmapFactory.Options op = new BitmapFactory.Options();
		op.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, op);
		// Uses the same sampling as the four-argument getBitmapFromSDCard but skips rotation, so
		// the returned pixels keep their stored orientation.
		if (maxWidth < op.outWidth || maxHeight < op.outHeight) {
			float f1 = op.outWidth * 1f / (maxWidth * 1f);
			float f2 = op.outHeight * 1f / (maxHeight * 1f);
			op.inSampleSize = (int) Math.max(f1, f2);
		}
		op.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, op);
	}

	/**
	 * Recycles the input, so callers must stop using bm and keep the returned bitmap instead;
	 * filtering is off for the right-angle turn.
	 */
	public static Bitmap rotateBitmap(Bitmap bm, int rotate) {
		Matrix matrix = new Matrix();
		matrix.setRotate(rotate);
		Bitmap bimap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
				bm.getHeight(), matrix, false);
		bm.recycle();
		return bimap;
	}

	/**
	 * 计算字体高度，非EditText时取两倍
	 * 
	 * @param tv
	 * @return
	 */
	public static int getFontHeight(TextView tv) {
		// Measures line height with a Paint set to the view's text size, as descent minus ascent
		// (ascent is negative), rounded up. For example, ascent -28.1 and descent 7.4 give 36,
		// which doubles to 72 for a TextView that is not an EditText.
		Paint paint = new Paint();
		paint.setTextSize(tv.getTextSize());
		Paint.FontMetrics fm = paint.getFontMetrics();
		int height = (int) Math.ceil(fm.descent - fm.ascent);
		height = height * (tv instanceof EditText ? 1 : 2);
		return height;

	}

	/**
	 * 秒数转分秒
	 * 
	 * @param second
	 * @return
	 */
	public static String formatSecondTime(long second) {
		// Minutes are not capped at 59: 125 gives "02:05" and 3725 gives "62:05".
		int m = (int) (second / 60);
		int s = (int) (second % 60);
		String min = m < 10 ? "0" + m : m + "";
		String sec = s < 10 ? "0" + s : s + "";
		return min + ":" + sec;
	}

	/**
	 * 判断存储卡是否存在
	 */
	public static boolean existSdcard() {
		// 获取外储存设备的状态
		String state = Environment.getExternalStorageState();
		// 判断外存储设备是否可用
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			// 取得外存储设备的文件目录
			File dir = Environment.getExternalStorageDirectory();
			// A mounted state is not enough on its own: the directory must also exist and StatFs
			// must report at least one block.
			if (dir.exists()) {
				StatFs stat = new StatFs(dir.getPath());
				int blockCount = stat.getBlockCount();
				if (blockCount > 0) {
					return true;
				}
			}
		}
		return false;
	}

	public static String getPicStorePath(Context context) {
		String path = getStorePath(context);
		// A null from getStorePath, which happens when the package lookup fails, is passed through
		// instead of becoming a path that starts with "null".
		if (path != null) {
			path = path + "pic/";
		}
		return path;
	}

	public static String getVoiceStorePath(Context context) {
		String path = getStorePath(context);
		if (path != null) {
			path = path + "voice/";
		}
		return path;
	}

	public static String getLazyListStorePath(Context context) {
		String path = getStorePath(context);
		if (path != null) {
			path = path + "lazylist/";
		}
		return path;
	}

	public static String getPublicPicStorePath(Context context) {
		// Picks a DCIM subfolder when external storage is usable, and otherwise the same private
		// folder that getStorePath falls back to.
		return existSdcard() ? getSDCardPublicPicStorePath(context)
				: getMemoryStorePath(context);
	}

	public static String getStorePath(Context context) {
		return existSdcard() ? getSDCardStorePath(context)
				: getMemoryStorePath(context);
	}

	public static String getSDCardPublicPicStorePath(Context context) {
		return Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
				.getAbsolutePath() + "/atshuishui/";
	}

	public static String getSDCardStorePath(Context context) {
		// Concatenating the File uses its path string, giving the app-specific Downloads directory
		// with a files subfolder appended.
		return context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
				+ "/files/atshuishui/";
	}

	public static String getMemoryStorePath(Context context) {
		PackageManager pm = context.getPackageManager();

		String s = null;
		try {
			ApplicationInfo info = pm.getApplicationInfo(
					context.getPackageName(), 0);
			// Uses the same suffix as getSDCardStorePath, under the app's private data directory.
			s = info.dataDir + "/files/atshuishui/";
		} catch (PackageManager.NameNotFoundException e) {
			// If the package lookup fails, the method returns null.
			e.printStackTrace();
		}

		return s;
	}

	/**
	 * 移动目录
	 * 
	 * @param folderFrom
	 *            要移动的目录
	 * @param folderTo
	 *            要移动到的文件夹
	 */
	public static void moveFiles(String folderFrom, String folderTo) {
		File folder = new File(folderFrom);
		// A missing source, or one that is not a directory, is ignored without any message.
		if (!folder.exists() || folder == null || !folder.isDirectory()) {
			return;
		}
		File[] files = folder.listFiles();
		// An empty source creates nothing at the destination.
		if (files != null && files.length >= 1) {
			if (!new File(folderTo).exists()) {
				new File(folderTo).mkdirs();
			}
			for (File f : files) {
				if (f.isDirectory()) {
					// Each subdirectory recurses into a folder of the same name under folderTo, so
					// the tree shape is kept; emptied source folders are not deleted.
					moveFiles(f.getAbsolutePath(), folderTo + "/" + f.getName());
					continue;
				}
				try {
					// exec starts the mv process and waits for it to end, but mv failures are
					// not seen here.
					Process p = Runtime.getRuntime().exec(
							new String[] { "mv", f.getAbsolutePath(), folderTo });
					try {
						p.waitFor();
					} catch (InterruptedException ie) {
						// Restores the interrupt flag for callers; the loop still goes on to the
						// next file.
						Thread.currentThread().interrupt();
					} finally {
						// destroy in finally releases the child process whether or not the wait
						// completed.
						p.destroy();
					}
					LogUtil.e("moveFiles", " mv " + f.getAbsolutePath() + " "
							+ folderTo);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 拼接图片Url
	 */
	public static String getUrlForUpyunPic(String suffix) {
		// Plain concatenation: suffix is appended directly after the host, with no separator
		// added.
		return "http://images.cdn.example" + suffix;
	}

	/**
	 * 拼接相册图片Url
	 */
	public static String getUrlForUpyunAlbum(String suffix) {
		return "http://album.cdn.example" + suffix;
	}

	/**
	 * 获取audiofocus
	 */
	public static void requestAudioFocus(Context context,
			AudioManager.OnAudioFocusChangeListener listener, boolean focus) {
		AudioManager mAudioManager;
		// true requests transient focus on the music stream, so other players may pause or duck
		// for a short time; false abandons the focus held through the same listener.
		if (focus) {
			mAudioManager = (AudioManager) context
					.getSystemService(Context.AUDIO_SERVICE);
			mAudioManager.requestAudioFocus(listener,
					AudioManager.STREAM_MUSIC,
					AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
		} else {
			mAudioManager = (AudioManager) context
					.getSystemService(Context.AUDIO_SERVICE);
			mAudioManager.abandonAudioFocus(listener);
		}
	}

	/**
	 * 转化为拼音
	 */
	public static String toPinyin(String str) {
		long startTime = System.currentTimeMillis();

		String pinyin = "";
		// Leading and trailing whitespace is dropped; a null str throws here.
		char[] input = str.trim().toCharArray();
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);

		try {
			for (int i = 0; i < input.length; i++) {
				// Only characters in U+4E00 to U+9FA5 go through pinyin4j; everything else is
				// copied as it is, so "中a1" becomes "zhonga1".
				if (Character.toString(input[i]).matches("[\\u4E00-\\u9FA5]+")) {
					String[] temp = PinyinHelper.toHanyuPinyinStringArray(
							input[i], format);
					// For a character with several readings, only the first reading is used.
					pinyin += temp[0];
				} else
					pinyin += Character.toString(input[i]);
			}
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			e.printStackTrace();
		}
		LogUtil.d("pinyin", str + "Use Time: "
				+ (System.currentTimeMillis() - startTime));
		// This final lowercasing also lowers any non-Chinese letters copied from the input.
		return pinyin.toLowerCase();
	}

	/**
	 * 检测网络状态
	 */
	public static NetworkModel checkNetwork(Context mContext) {
		ConnectivityManager connectivityManager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		NetworkModel mModel = new NetworkModel();
		// With no active network, or one that is unavailable, only enable=false is set and the
		// type is left unset.
		if (activeNetInfo != null && activeNetInfo.isAvailable()) {
			mModel.setType(activeNetInfo.getTypeName());
			mModel.setEnable(true);
		} else {
			mModel.setEnable(false);
		}
		return mModel;
	}
	
	public static String getPlatform(String userId){
		// For an id that contains a colon, returns its first character, so "q:123" gives "q";
		// otherwise returns null. Only one character is taken even if the part before the colon is
		// longer.
		return userId!=null&&userId.contains(":")?userId.substring(0, 1):null;
	}
	
	
	public static void putServiceSharedProfrences(Context mContext,String key,String value){
		// commit writes synchronously and blocks the caller; mode 0 keeps the file private to the
		// app.
		mContext.getSharedPreferences(mContext.getString(R.string.service_shared_preferencesname), 0).edit()
				.putString(key, value).commit();
	}
	
	public static String getServiceSharedProfrences(Context mContext,String key){
		SharedPreferences mPreferences = mContext.getSharedPreferences(mContext.getString(R.string.service_shared_preferencesname), 0);
		// Returns null for a key that was never stored.
		return mPreferences.getString(key, null);
	}
	
	
	/**设置初始化状态
	 * @param init
	 * @return
	 */
	public static int setInit(boolean inited,int init,int index){
		// init is read as three bits with index 0 as the most significant, and values 0 to 3 are
		// left-padded to three digits. For example, init 1 becomes "001", and setInit(true, 1, 0)
		// gives "101", which is 5.
		String bit=Integer.toBinaryString(init);
		if(bit.length()==1){
			bit="00"+bit;
		}else if(bit.length()==2){
			bit="0"+bit;
		}
		char [] ch=bit.toCharArray();
		ch[index]=inited?'1':'0';
		return Integer.parseInt(new String(ch),2);
	}
	
	/**检查初始化状态
	 * @param init
	 * @return
	 */
	public static boolean checkInit(int init,int index){
		String bit=Integer.toBinaryString(init);
		if(bit.length()==1){
			bit="00"+bit;
		}else if(bit.length()==2){
			bit="0"+bit;
		}
		// checkInit(5, 2) reads character 2 of "101", which is '1', and returns true; checkInit(5,
		// 1) returns false.
		return bit.toCharArray()[index]=='1';
	}
	
	public static String MD5(String prototype) {

		StringBuffer buf= new StringBuffer("");
		MessageDigest md;
		try {
			md = MessageDigest.getInstance("MD5");
		
		// getBytes uses the platform's default charset, so non-ASCII input is hashed in that
		// encoding.
		md.update(prototype.getBytes());
		byte b[] = md.digest();

		int i;

		

		for (int offset = 0; offset < b.length; offset++) {
			i= b[offset];
			// Adding 256 turns the signed byte into 0 to 255, and single hex digits get a leading
			// zero, giving 32 lowercase hex characters.
			if(i<0)
				i+= 256;
			if(i<16)
				buf.append("0");
			buf.append(Integer.toHexString(i));
		}

		System.out.println("result: " + buf.toString());// 32位的加密
		// The 16-character form is the middle of the 32, characters 8 to 23; it is only printed,
		// and the full 32 characters are returned.
		System.out.println("result: " + buf.toString().substring(8, 24));// 16位的加密
		
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			// Without MD5 support the buffer is still empty, so an empty string is returned.
			return buf.toString();
		}
		
		return buf.toString();
		
	}

	/**生成UUID
	 * @return
	 */
	public static String generatorUUID() {
		// randomUUID gives a random version-4 id in the 36-character hyphenated form.
		UUID uuid = UUID.randomUUID();
		return uuid.toString();
	}
}
