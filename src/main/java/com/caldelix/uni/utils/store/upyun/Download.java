/*
 * Fetches a URL with an HTTP GET and streams the body into a local file, creating missing parent
 * folders first. It reports progress, completion or failure through the StoreListener given at
 * construction. Each call performs the whole transfer on the calling thread and blocks until it
 * finishes.
 */
package com.caldelix.uni.utils.store.upyun;

import com.caldelix.uni.utils.store.StoreListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载图片工具类
 */
public class Download {
    private StoreListener mStoreListener;

    public Download(StoreListener storeListener){
        mStoreListener = storeListener;
    }

    InputStream is = null;
    long fileLength = 0;

    public void download(String pictureUrl,
                         String filePath,
                         boolean hasProgress,
                         int timeOut) {
        HttpURLConnection connection = null;
        OutputStream os = null;
        InputStream is = null;
        try {
            URL url = new URL(pictureUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(timeOut);
            connection.setReadTimeout(timeOut);
            connection.setRequestMethod("GET");
            connection.connect();
            // Creates the parent folders and an empty file when missing; the returned File is
            // ignored, so a failure here surfaces when FileOutputStream opens.
            getLocalFile(filePath);
            int len;
            long currentProgress = 0;//当前进度
            int tempProgress = 0;
            int oldProgress = 0;
            os = new FileOutputStream(filePath);
            byte[] buf = new byte[1024 * 4];
            is = connection.getInputStream();
            // This is -1 when the server sends no length, which turns off progress reporting
            // below.
            long contentLength = connection.getContentLength();
            while ((len = is.read(buf)) != -1) {
                os.write(buf, 0, len);
                currentProgress = currentProgress + len;
                if (hasProgress && contentLength > 0){
                    // Multiplying before dividing keeps integer precision, e.g. 2048 * 100 / 8192
                    // = 25.
                    tempProgress = (int)(currentProgress*100/contentLength);
                    // Reports only after progress has grown at least ten points since the last
                    // report: from 0, a value of 5 is skipped and 17 is reported, and the next
                    // report needs 27 or more.
                    if ((tempProgress - oldProgress) >= 10){
                        oldProgress = tempProgress;
                        mStoreListener.onProgress(currentProgress, oldProgress);
                    }
                }
            }
            mStoreListener.onEnd();
        } catch (IOException e) {
            e.printStackTrace();
            // Any IO failure, including connect or read timeouts, reports error code 0 and skips
            // onEnd.
            mStoreListener.onError(0);
        } finally {
            try {
                if (os != null) os.close();
                if (is != null) is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (connection != null) connection.disconnect();
        }
    }

    /**
     * 获取本地文件
     */
    private static File getLocalFile(String filePath) {
        File f = null;
        f = new File(filePath);
        if (!f.exists()) {
            try {
                // The folder is the text before the last slash; lastIndexOf returns -1 when there
                // is no slash, and Math.max clamps it to 0 so substring does not throw.
                String path = filePath.substring(0, Math.max(0, filePath.lastIndexOf("/")));
                File filePathFolder = new File(path);
                filePathFolder.mkdirs();
                f.createNewFile();
            } catch (IOException e) {
                f = null;
                e.printStackTrace();
            }
        }
        return f;
    }
}
