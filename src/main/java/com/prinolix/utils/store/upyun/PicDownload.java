/*
 * Downloads a URL over HTTP GET into a local file, as an instance tied to the StoreListener given
 * to the constructor. download prepares the path with getLocalFile and copies 4096-byte chunks to
 * disk. It reports progress, completion or onError(0) to the listener, and closes streams and the
 * connection in finally.
 */
package com.prinolix.utils.store.upyun;

import com.prinolix.utils.store.StoreListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PicDownload {
	InputStream is = null;
	long fileLength = 0;
	private StoreListener mStoreListener;

	public PicDownload(StoreListener mStoreListener) {
		this.mStoreListener = mStoreListener;
	}
	/**
	 * 通过URL下载文件
	 *
	 * @param path 文件下载URL
	 * @param localFile 要存储的文件位置
	 * @param hasProgress 是否要回调过程数据 回调过程数据可能会对效率有影响
	 * @param timeout 超时时间
	 */
	public void download(String path, String localFile, boolean hasProgress,int timeout) {
		HttpURLConnection conn = null;
		OutputStream os = null;
		InputStream is = null;
		try {
			URL url = new URL(path);
			conn = (HttpURLConnection) url.openConnection();
			// Connecting and each read wait at most timeout milliseconds; running out throws an
			// IOException that is handled below.
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setRequestMethod("GET");
			conn.connect();
			long processCount = 0;
			getLocalFile(localFile);
			os = new FileOutputStream(localFile);
			int temp = 0;
			int rt = 0;
			byte[] data = new byte[4096];
			is = conn.getInputStream();
			long filesize=conn.getContentLength();
			while (-1 != (temp = is.read(data))) {
				os.write(data, 0, temp);
				processCount = processCount + temp;
				if (hasProgress && filesize > 0) {
					temp = (int) (processCount * 100 / filesize);
					// Progress is reported only once the percent has grown by ten or more since
					// the last report, e.g. at 10, 21, 31.
					if (temp - rt >= 10) {
						rt = temp;
						mStoreListener.onProgress(processCount,rt);
					}
				}
			}
			mStoreListener.onEnd();
		} catch (IOException ex) {
			ex.printStackTrace();
			//通知错误
			mStoreListener.onError(0);
		} finally {
			try {
				if (os != null)
					os.close();
				if (is != null)
					is.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static File getLocalFile(String localFile) {
		File file = new File(localFile);
		if (!file.exists()) {
			try {
				// With no slash in the path, lastIndexOf gives -1 and Math.max clamps it to 0, so
				// substring does not throw.
				String folder = localFile.substring(0,
						Math.max(0, localFile.lastIndexOf("/")));
				new File(folder).mkdirs();
				file.createNewFile();
				return file;
			} catch (IOException ex) {
				ex.printStackTrace();
				return null;
			}
		}
		return file;
	}

}
