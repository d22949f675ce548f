package com.caldelix.uni.cache;

import android.content.Context;

import java.io.File;

/**
 * Downloaded pictures and composed group heads, one file each in the app's cache folder, named by
 * the hash of their key (a URL, a store name or a session id).
 */
public class FileCache {
	private File cacheDir;

	public FileCache(Context context) {
		cacheDir = new File(context.getCacheDir(), "images");
		cacheDir.mkdirs();
	}

	/**
	 * The file for a key; it exists only once something was stored there.
	 */
	public File getFile(String key) {
		return new File(cacheDir, String.valueOf(key.hashCode()));
	}
}
