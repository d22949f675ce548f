package com.caldelix.uni.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.caldelix.uni.R;
import com.caldelix.uni.model.UserProfileModel;
import com.prinolix.utils.LogUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Shows avatars and pictures in ImageViews. A picture comes from a local file or over HTTP, kept
 * in the FileCache; it loads on a background thread while the view shows the default avatar, and
 * lands only if the view still waits for it (list rows are reused).
 */
public class ImageLoader {
	private static final String TAG = "ImageLoader";
	/** Avatars are decoded down to about this size, in pixels. */
	private static final int AVATAR_SIZE = 256;
	/** The side of a composed group head, in pixels. */
	private static final int GROUP_HEAD_SIZE = 128;

	private static final ExecutorService POOL = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, TAG);
			thread.setDaemon(true);
			return thread;
		}
	});
	private static final Handler MAIN = new Handler(Looper.getMainLooper());
	/** What each view waits for. */
	private static final Map<ImageView, String> VIEWS = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

	protected Context mContext;
	protected FileCache fileCache;
	/** What a view shows while its picture loads, or when there is none. */
	protected int defaultImage = R.drawable.ceshi_2_profile;

	public ImageLoader(Context context) {
		mContext = context;
		fileCache = new FileCache(context);
	}

	/**
	 * A picture given by its URL or local path.
	 */
	public void displayImage(String url, ImageView imageView) {
		show(url, imageView, 0);
	}

	public void displayPointHeadImage(UserProfileModel profile, ImageView imageView) {
		show(profile == null ? null : profile.url, imageView, 0);
	}

	/**
	 * A group's head: up to four member avatars in one square, kept under the session id (the chat
	 * id when there is none) until refresh asks for a new one.
	 */
	public void displayGroupHeadsImage(String chatId, String sessionId, final List<UserProfileModel> profiles,
			ImageView imageView, final boolean refresh) {
		final String key = sessionId != null ? sessionId : chatId;
		load(key, imageView, new Source() {
			@Override
			public Bitmap get() {
				File file = fileCache.getFile(key);
				if (refresh || !file.exists()) {
					Bitmap head = composeHeads(profiles);
					save(head, file);
					return head;
				}
				return decode(file, 0);
			}
		});
	}

	/**
	 * Shows the picture of a source (see fetch) decoded at 1/sampleSize, or at about avatar size
	 * for 0.
	 */
	protected void show(final String source, ImageView imageView, final int sampleSize) {
		if (TextUtils.isEmpty(source)) {
			VIEWS.remove(imageView);
			imageView.setImageResource(defaultImage);
			return;
		}
		load(source, imageView, new Source() {
			@Override
			public Bitmap get() {
				File file = fetch(source);
				return file == null ? null : decode(file, sampleSize);
			}
		});
	}

	/**
	 * The file holding a source's picture: a local file as it is, a URL downloaded into the cache;
	 * null when it cannot be had.
	 */
	protected File fetch(String source) {
		if (source.startsWith("http://") || source.startsWith("https://")) {
			File file = fileCache.getFile(source);
			return file.exists() || download(source, file) ? file : null;
		}
		File file = new File(source);
		return file.exists() ? file : null;
	}

	/** Downloads url into the file; false when that fails. */
	protected static boolean download(String url, File to) {
		File part = new File(to.getPath() + ".part");
		HttpURLConnection conn = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				conn.disconnect();
				return false;
			}
			in = conn.getInputStream();
			out = new FileOutputStream(part);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
			conn.disconnect();
			return part.renameTo(to);
		} catch (IOException e) {
			LogUtil.e(TAG, "download " + url + ": " + e);
			closeQuietly(out);
			out = null;
			part.delete();
			return false;
		} finally {
			closeQuietly(out);
			closeQuietly(in);
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static void closeQuietly(Closeable closeable) {
		if (closeable == null) {
			return;
		}
		try {
			closeable.close();
		} catch (IOException ignored) {
		}
	}

	private static Bitmap decode(File file, int sampleSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		if (sampleSize <= 0) {
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(file.getPath(), options);
			sampleSize = 1;
			while (Math.max(options.outWidth, options.outHeight) / (sampleSize * 2) >= AVATAR_SIZE) {
				sampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
		}
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(file.getPath(), options);
	}

	/** One square, split in two halves for two members and in four quarters for more. */
	private Bitmap composeHeads(List<UserProfileModel> profiles) {
		Bitmap head = Bitmap.createBitmap(GROUP_HEAD_SIZE, GROUP_HEAD_SIZE, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(head);
		int n = profiles == null ? 0 : Math.min(4, profiles.size());
		int cols = n > 1 ? 2 : 1, rows = n > 2 ? 2 : 1;
		int w = GROUP_HEAD_SIZE / cols, h = GROUP_HEAD_SIZE / rows;
		for (int i = 0; i < Math.max(n, 1); i++) {
			Rect cell = new Rect(i % cols * w, i / cols * h, i % cols * w + w, i / cols * h + h);
			UserProfileModel profile = n == 0 ? null : profiles.get(i);
			File file = profile == null || TextUtils.isEmpty(profile.url) ? null : fetch(profile.url);
			Bitmap avatar = file == null ? null : decode(file, 0);
			if (avatar != null) {
				canvas.drawBitmap(avatar, null, cell, null);
			} else {
				Drawable fallback = mContext.getResources().getDrawable(R.drawable.ceshi_2_profile);
				fallback.setBounds(cell);
				fallback.draw(canvas);
			}
		}
		return head;
	}

	private static void save(Bitmap bitmap, File file) {
		try {
			OutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			LogUtil.e(TAG, "save " + file + ": " + e);
		}
	}

	/** Where a picture comes from; get runs on a background thread. */
	private interface Source {
		Bitmap get();
	}

	private void load(final String key, final ImageView imageView, final Source source) {
		VIEWS.put(imageView, key);
		imageView.setImageResource(defaultImage);
		POOL.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = key.equals(VIEWS.get(imageView)) ? source.get() : null;
				if (bitmap == null) {
					return;
				}
				MAIN.post(new Runnable() {
					@Override
					public void run() {
						if (key.equals(VIEWS.get(imageView))) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}
}
