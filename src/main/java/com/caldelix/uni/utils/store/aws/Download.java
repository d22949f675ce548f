/*
 * Fetches a URL with an HTTP GET and writes the body to a local path on the calling thread,
 * reporting through a StoreListener. Parent directories and an empty file are created before
 * writing. Bytes are copied in 4 KB chunks. onProgress fires in steps of at least ten percent, but
 * only when callback is set and the server sends a length. onEnd fires at end of stream and
 * onError(0) on an IOException.
 */
package com.caldelix.uni.utils.store.aws;

import android.util.Log;

import com.caldelix.uni.utils.store.StoreListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Download {
	/**
	 * Must be non-null, since every outcome of download calls it.
	 */
	private StoreListener mStoreListener;
	
	InputStream is = null;
	long fileLength = 0;
    
	public Download( StoreListener listener){
		mStoreListener = listener;
	}
	
	/**
	 * Streams url into the path file and blocks until done. onEnd fires at end of stream and
	 * onError(0) on an IOException. timeOut bounds the connect and each read, in milliseconds.
	 */
	public void download( String url, String file, boolean callback, int timeOut){
		Log.d("Download", url + ":" + file);
		
		InputStream is = null;
		OutputStream os = null;
		HttpURLConnection connection = null;
		
		try {
			URL requestUrl = new URL(url);
			connection = (HttpURLConnection) requestUrl.openConnection();
			connection.setConnectTimeout(timeOut);
			connection.setReadTimeout(timeOut);
			connection.setRequestMethod("GET");
			connection.connect();
			
			// Creates any missing parent directories first; without them FileOutputStream would
			// fail to open the path.
			getLocalFile(file);
			os = new FileOutputStream(file);
            byte[] buffer = new byte[1024 * 4];
            is = connection.getInputStream();
            
            long currSize = 0;
            int currPercent = 0;	//连续超过10%的时候更新一次
            // getContentLength is -1 when the server sends no length, and the total > 0 check
            // below then turns progress reports off.
            long total = connection.getContentLength(); // 文件大小
            
            int tmp = 0;
            do {
            	tmp = is.read(buffer);
                if (tmp == -1) {
                    mStoreListener.onEnd();
                    break;
                }
                
                os.write(buffer, 0, tmp);
                currSize += tmp;
                if(callback && total > 0) {
                	// The product is computed in long before dividing, so large files do not
                	// overflow. With total 50000, chunks of 4096 give 8192 -> 16% (reported),
                	// 12288 -> 24% (skipped, only 8 past 16), 16384 -> 32% (reported).
                	int percent = (int)((currSize * 100) / total);
                	if( percent - currPercent >= 10 ){
                		currPercent = percent;
                	    mStoreListener.onProgress(currSize, currPercent);
                	}
                }
                
            } while (true);
            
		} catch (IOException e) {
			e.printStackTrace();
			mStoreListener.onError(0);
			
		} finally {
			// The inner catch keeps a failing close from skipping disconnect below.
			try {
				if (os != null) {
					os.close();
				}

				if (is != null) {
					is.close();
				}

			} catch (IOException e) {
				e.printStackTrace();
			}
			
			if(connection != null) {
				connection.disconnect();
			}
		}
	}
	
	
	/**
	 * Everything before the last "/", if any, is created as directories.
	 * Returns null if file creation throws.
	 */
	private static File getLocalFile(String localfile) {
		File file = new File(localfile);

		if (!file.exists()) {
			try {
				// Math.max keeps substring from receiving -1 when the path has no slash;
				// "a/b/c.jpg" gives the directory "a/b".
				String dir = localfile.substring(0, Math.max(0, localfile.lastIndexOf("/")));
				new File(dir).mkdirs();

				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				file = null;
			}
		}

		return file;
	}

}
