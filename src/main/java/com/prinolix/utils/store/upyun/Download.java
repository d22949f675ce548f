/*
 * Downloads a URL over HTTP GET into a local file, copying the body to disk in 4096-byte chunks.
 * The static download method opens the connection and has getLocalFile prepare the target path. It
 * then streams the data, telling the caller's StoreListener about progress, then onEnd, or
 * onError(0) on an IOException. Streams and the connection are released in the finally block.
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

/*
 * 通过URL连网下载文件
 */
public class  Download {
    
    /**
     * 通过URL下载文件
     *
     * @param path 文件下载URL
     * @param localFile 要存储的文件位置
     * @param hasProgress 是否要回调过程数据 回调过程数据可能会对效率有影响
     * @param timeout 超时时间
     */
    public static void download(final StoreListener mStoreListener ,String path, String localFile, boolean hasProgress,int timeout) {
        HttpURLConnection conn = null;
        InputStream is = null;
        OutputStream os = null;
        try {
            URL url = new URL(path);
            conn = (HttpURLConnection) url.openConnection();
            // Connecting and each read are bounded by timeout, in milliseconds.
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
            // getContentLength gives -1 when the server sends no length, so the filesize > 0 check
            // below turns progress off and avoids dividing by zero.
            long filesize=conn.getContentLength();
            while (-1 != (temp = is.read(data))) {
                os.write(data, 0, temp);
                processCount = processCount + temp;
                if (hasProgress && filesize > 0) {
                    // temp now holds the whole percent done. With filesize 100000 and processCount
                    // 12288 it is 12; since 12 - 0 >= 10, onProgress fires with rt = 12, and the
                    // next report waits for 22 or more.
                    temp = (int) (processCount * 100 / filesize);
                    if (temp - rt >= 10) {
                        rt = temp;
                        mStoreListener.onProgress(processCount,rt);
                    }
                }
            }
            mStoreListener.onEnd();
        } catch (IOException ex) {
            // A malformed URL, a refused connection, a timeout or a write failure all land here,
            // since each is an IOException.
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
                // The folder is everything before the last slash, so for sdcard/pics/a.jpg mkdirs
                // builds sdcard/pics before createNewFile runs.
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
