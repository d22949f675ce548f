/*
 * Downloads an APK over HTTP into external storage, showing progress in an ongoing notification
 * with id 10 and, on success, replacing it with one that opens the file for installation.
 * startAction sends an ACTION_START intent carrying a VersionModel and file name; onStartCommand,
 * guarded by the static isAvailable flag, creates the file, the notification and a worker thread,
 * in that order. The worker runs downloadUpdateFile, which writes chunks and bumps the
 * notification in 5% steps, then posts DOWN_OK or DOWN_ERROR to a main-thread Handler. ACTION_STOP
 * clears isAvailable and downloadThread; the worker compares itself to that field and quits
 * without reporting once they differ.
 */
package com.caldelix.uni.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import com.caldelix.uni.R;
import com.caldelix.uni.client.store.db.model.VersionModel;
import com.prinolix.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadService extends Service {
    private static final String TAG = "DownloadService";
    /**
     * Static, so shared across instances; true from an accepted ACTION_START until the handler
     * gets a result or ACTION_STOP arrives, and while true further starts are ignored.
     */
    public static boolean isAvailable = false;

    public static final String ACTION_START = "action_start";
    public static final String ACTION_STOP = "action_stop";
    NotificationManager notificationManager = null;
    /**
     * Kept so downloadUpdateFile can change the same views and re-post the notification.
     */
    RemoteViews contentView;
    private Context mContext;
    private Notification notification;
    private Intent updateIntent;
    private PendingIntent pendingIntent;
    private File updateFile;
    private String app_name = "";

    /**
     * Codes the worker sends to the handler; any other value only clears the flag and stops the
     * service.
     */
    private final int DOWN_OK = 1;
    private final int DOWN_ERROR = 2;
    /**
     * Milliseconds, applied separately to connect and to each read.
     */
    private final int TIMEOUT = 10000;//超时时间
    /**
     * Replaced by the model's url on every accepted start.
     */
    private String down_url = "http://203.0.113.10/app/app.apk";
    /**
     * Volatile so the worker sees ACTION_STOP's write at once; the field works as the cancellation
     * token.
     */
    private volatile Thread downloadThread;

    public DownloadService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        LogUtil.v(TAG, "onCreate");
        super.onCreate();
        setForeground(true);
        initPreferences();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initPreferences() {

    }

    /**
     * [开启服务]
     */
    public static void startAction(final Context ctx, VersionModel model) {
        LogUtil.v(TAG, "startAction");
        Intent i = new Intent();
        i.putExtra("VERSION_MODEL", model);
        i.setClass(ctx, DownloadService.class);
        i.setAction(DownloadService.ACTION_START);
        // The file name comes from latestVersion, e.g. "2.1" gives "uni_2.1.apk".
        i.putExtra("app_name", "uni_" + model.latestVersion + ".apk");
        ctx.startService(i);
    }

    /**
     * [停止服务]
     */
    public static void stopAction(final Context ctx) {
        LogUtil.v(TAG, "stopAction");
        Intent i = new Intent();
        i.setClass(ctx, DownloadService.class);
        i.setAction(DownloadService.ACTION_STOP);
        // Goes through startService so onStartCommand can cancel the worker; this path does not
        // stop the service itself.
        ctx.startService(i);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mContext = this;
        String action = ACTION_START;

        if (intent == null) {
            LogUtil.v(TAG, "onStartCommand intent null!");
            // Only this start id is stopped, and START_NOT_STICKY keeps the system from restarting
            // for it.
            stopSelf(startId);
            return START_NOT_STICKY;
        } else {
            LogUtil.v(TAG, "onStartCommand intent not null!");
            action = intent.getAction();
        }

        LogUtil.v(TAG, "onStartCommand action = " + action);

        if (action.equals(DownloadService.ACTION_START)) {
            if (!DownloadService.isAvailable) {
                LogUtil.v(TAG, "onStartCommand DownloadAPKThread new!");
                DownloadService.isAvailable = true;
                app_name = intent.getStringExtra("app_name");
                VersionModel model = (VersionModel) intent.getParcelableExtra("VERSION_MODEL");
                down_url = model.url;
                // The file and notification must exist before the thread starts, because the
                // worker reads updateFile and updates contentView.
                createFile(app_name);
                createNotification();
                createThread();
            }
        } else if (action.equals(DownloadService.ACTION_STOP)) {
            DownloadService.isAvailable = false;
            // The worker notices this at its next chunk and exits without posting a result.
            downloadThread = null;
        }

        // The value comes from Service's default implementation, START_STICKY for current target
        // SDKs.
        return super.onStartCommand(intent, Service.START_FLAG_REDELIVERY
                | Service.START_FLAG_RETRY, startId);
    }

    private void createFile(String app_name) {
        try {
            // updateFile is assigned only when external storage is mounted; any exception here is
            // printed, not rethrown.
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                updateFile = new File(Environment.getExternalStorageDirectory(), app_name);
            }

            if (!updateFile.exists()) {
                // Creates an empty file; the download later truncates and rewrites it.
                updateFile.createNewFile();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every later update posts with id 10, so the one notification is replaced in place.
     */
    public void createNotification() {
        notificationManager = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);

        notification = new Notification();
        notification.icon = R.drawable.ic_launcher;
        notification.tickerText = this.mContext
                .getString(R.string.download_start);

        // Ongoing, so the user cannot dismiss it while the download runs.
        notification.flags = Notification.FLAG_ONGOING_EVENT;

        contentView = new RemoteViews(this.getPackageName(),
                R.layout.notification_view_loading);
        contentView.setTextViewText(R.id.notificationTitle,
                this.mContext.getString(R.string.download_loading));
        contentView.setTextViewText(R.id.notificationPercent, "0%");
        contentView.setProgressBar(R.id.notificationProgress, 100, 0, false);

        notification.contentView = contentView;

        notificationManager.notify(10, notification);
    }

    @SuppressLint("HandlerLeak")
    public void createThread() {
        // Created on the thread calling createThread, the main thread from onStartCommand, so
        // final notification changes run there, not on the worker.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Switches to auto-cancel so the final notification clears when tapped.
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                LogUtil.v(TAG, "handler msg.what " + msg.what);
                switch (msg.what) {
                    case DOWN_OK:
                        Uri uri = Uri.fromFile(updateFile);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(uri, "application/vnd.android.package-archive");
                        // Opens the downloaded file with ACTION_VIEW and the package-archive MIME
                        // type, handing it to the installer.
                        pendingIntent = PendingIntent.getActivity(
                                DownloadService.this, 0, intent, 0);
                        notification.setLatestEventInfo(DownloadService.this,
                                app_name,
                                mContext.getString(R.string.download_success),
                                pendingIntent);
                        notificationManager.notify(10, notification);
                        DownloadService.isAvailable = false;
                        stopSelf();
                        break;
                    case DOWN_ERROR:
                        // The flag is cleared so a new ACTION_START can retry; this branch leaves
                        // the service running.
                        DownloadService.isAvailable = false;
                        notification
                                .setLatestEventInfo(
                                        DownloadService.this,
                                        app_name,
                                        mContext.getString(R.string.download_failed),
                                        pendingIntent);
                        notificationManager.notify(10, notification);
                        break;
                    default:
                        DownloadService.isAvailable = false;
                        stopSelf();
                        break;
                }
            }
        };
        // One Message serves the whole run, since each path sends at most once.
        final Message message = new Message();

        downloadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    long downloadSize = downloadUpdateFile(down_url,
                            updateFile.toString());
                    // A stop or a newer download has replaced downloadThread, so this thread
                    // reports nothing.
                    if (Thread.currentThread() != downloadThread) {
                        return;
                    }
                    // Zero bytes, e.g. an empty body, counts as failure.
                    if (downloadSize > 0) {
                        message.what = DOWN_OK;
                        handler.sendMessage(message);//完成
                    } else {
                        message.what = DOWN_ERROR;
                        handler.sendMessage(message);//失败
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (Thread.currentThread() != downloadThread) {
                        return;
                    }
                    message.what = DOWN_ERROR;
                    handler.sendMessage(message);//失败
                }
            }
        });
        downloadThread.start();

    }

    public long downloadUpdateFile(String down_url, String file) throws Exception {
        int down_step = 5;
        int totalSize;
        int downloadCount = 0;
        int updateCount = 0;

        URL url = new URL(down_url);
        HttpURLConnection httpURLConnection = (HttpURLConnection) url
                .openConnection();
        httpURLConnection.setConnectTimeout(TIMEOUT);
        httpURLConnection.setReadTimeout(TIMEOUT);
        // -1 when the server sends no length; then only the first-chunk update happens.
        totalSize = httpURLConnection.getContentLength();
        LogUtil.v(TAG, "totalSize : " + totalSize);

        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            // Other error codes fail at getInputStream, which throws an IOException for HTTP
            // status 400 and above.
            if (httpURLConnection.getResponseCode() == 404) {
                throw new Exception("fail!");
            }

            inputStream = httpURLConnection.getInputStream();
            outputStream = new FileOutputStream(file, false);

            byte buffer[] = new byte[1024];
            int readsize = 0;

            while ((readsize = inputStream.read(buffer)) != -1) {
                // Cancellation is checked once per chunk of up to 1024 bytes.
                if (Thread.currentThread() != downloadThread) {
                    break;
                }
                outputStream.write(buffer, 0, readsize);
                downloadCount += readsize;// 时时获取下载到的大小
                LogUtil.v(TAG, "downloadCount : " + downloadCount);

                /**
                 * 每次增长5%
                 */
                if (updateCount == 0
                        || (totalSize > 0 && (downloadCount * 100L / totalSize - down_step) >= updateCount)) {
                    // Entered on the first chunk (showing 5% at once) or when the real percent
                    // minus 5 reaches updateCount; e.g. totalSize 200000 and downloadCount 20000
                    // give 10 - 5 = 5 >= 5, so 10% is shown. The display lags the real value by up
                    // to one step and rises at most 5 per chunk; 100L keeps downloadCount * 100
                    // from overflowing int.
                    updateCount += down_step;

                    // 改变通知栏
                    contentView.setTextViewText(R.id.notificationPercent,
                            updateCount + "%");
                    contentView.setProgressBar(R.id.notificationProgress, 100,
                            updateCount, false);
                    notificationManager.notify(10, notification);


                }
            }
        } finally {
            // Streams are closed in nested finally blocks so the output stream closes even if
            // closing the input throws.
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }

            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } finally {
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        }
        // Bytes written, including a partial count when the loop broke on cancellation.
        return downloadCount;
    }
}
