/*
 * Shows a single image full-screen with zoom, either from a local file or from a downloaded copy
 * cached under the app's picture store. onCreate chooses the source. Preview mode decodes path
 * directly; otherwise a cached file at localPath is decoded, or load asks HttpHandleService to
 * download it, and its receiver reports progress and outcome to myHandler. MyThread decodes the
 * bitmap and reads its rotation off the main thread, stores the bitmap in bm and posts message
 * 102. The handler then displays it, attaches the PhotoViewAttacher and, for unsent images,
 * enables a button that opens PicOpDialogActivity.
 */
package com.caldelix.uni.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.caldelix.uni.R;
import com.caldelix.uni.receiver.SendHttpResultReceiver;
import com.caldelix.uni.service.HttpHandleService;
import com.caldelix.uni.specialclass.UpYunDealParcelable;
import com.caldelix.uni.ui.TitleView;
import com.caldelix.uni.ui.photoview.PhotoViewAttacher;
import com.caldelix.uni.util.AppUtils;
import com.prinolix.utils.LogUtil;

import java.io.File;
import java.lang.ref.WeakReference;

@SuppressLint("HandlerLeak")
public class SinglePicPreviewActivity extends FatherActivity {

    private TitleView mTitleView;

    private String TAG = "SinglePicPreviewActivity";

    private PhotoViewAttacher mAttacher = null;

    /**
     * In preview mode this is a full local file path. Otherwise it is a name appended to the
     * picture store directory, and it is also the remote file path given to the download.
     */
    private String path;

    private String sessionId;

    private int msgId;

    private String name;

    private Context mContext;

    /**
     * Written by MyThread before it posts message 102 and read by the handler when that message
     * arrives, so the message queue orders the handoff.
     */
    private Bitmap bm;

    /**
     * Stays null in preview mode; otherwise it is the cache location that the download writes to
     * and the decode reads from.
     */
    private String localPath = null;

    public static String FLAG_SESSION_ID = "session_id";

    public static String FLAG_MSGID = "msg_id";

    public static String FLAG_PATH = "path";

    public static String FLAG_JUST_PREVIEW = "just_preview";

    public static String FLAG_HAS_SEND = "has_send";

    private boolean justPreview = true;

    private boolean hasSend = true;

    private ImageView imgView;

    private ProgressBar progressBar;

    private SendHttpResultReceiver receiver;

    /**
     * Bound to the activity's thread, so the worker thread and the download receiver reach the
     * views only through these messages.
     */
    Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
            case 100:
                // arg1 is the percent value the download receiver passed to onDoing.
                progressBar.setProgress(msg.arg1);
                break;
            case 102:
                if (imgView != null) {
                    imgView.setImageBitmap(bm);
                    // A new attacher is made each time a decoded image arrives; onDestroy cleans
                    // up only the last one.
                    mAttacher = new PhotoViewAttacher(imgView);

                    // arg1 carries the image rotation in degrees
                    Matrix matrix = new Matrix();
                    // MyThread sets arg1 from AppUtils.getBitmapRotate before it decodes the file.
                    matrix.setRotate(msg.arg1);
                    imgView.setImageMatrix(matrix);
                    mAttacher.setOnMatrixChangeListener(new MatrixChangeListener());

                    mAttacher.setOnPhotoTapListener(new PhotoTapListener());

                    mAttacher.setZoomable(true);
                    // Unsent images get the extra layout and button. The button passes localPath
                    // when it is set and otherwise the raw path, and uses request code 100.
                    if (!hasSend) {
                        findViewById(R.id.view_image_preview_layout_1)
                                .setVisibility(View.VISIBLE);
                        findViewById(R.id.view_image_preview_go_op)
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(mContext,
                                                PicOpDialogActivity.class);
                                        if (localPath == null) {
                                            intent.putExtra("local_file", path);
                                        } else {
                                            intent.putExtra("local_file",
                                                    localPath);
                                        }
                                        ((Activity) mContext).startActivityForResult(
                                                intent, 100);
                                    }
                                });
                    }
                }
                // progressBar is only looked up on the download route, so it is null when the
                // image came straight from a file.
                if (progressBar != null)
                    progressBar.setVisibility(View.GONE);
                break;
            case 101:
                // Download failure shows the failure icon and a toast, then closes the screen
                // after 400 ms.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(SinglePicPreviewActivity.this,
                        getString(R.string.download_failed), Toast.LENGTH_LONG)
                        .show();
                imgView.setImageResource(R.drawable.image_download_fail_icon);
                myHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 400L);
                // Removes any file left at localPath. Without this, the next open would find it in
                // onCreate and decode it instead of downloading again.
                if (new File(localPath).exists()) {
                    new File(localPath).delete();
                }
                break;
            default:
                break;
            }
        }

    };

    TitleView.TitleViewListener mTitleViewListener = new TitleView.TitleViewListener() {
        @Override
        public void onRightButtonClicked(View view) {
            // The send button returns the original path, not localPath, under FLAG_PATH with
            // RESULT_OK.
            Intent intent = new Intent();
            intent.putExtra(FLAG_PATH, path);
            setResult(RESULT_OK, intent);
            finish();
        }

        @Override
        public void onInitialized(TitleView view) {
        }

        @Override
        public void onLeftButtonClicked(View view) {
            finish();
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_single_pic_preview);
        mContext = this;
        mTitleView = (TitleView) findViewById(R.id.main_title_view);
        mTitleView.setTitleListener(mTitleViewListener);
        mTitleView.showLeft(true);
        mTitleView.changeLeftBackground(mContext
                .getString(R.string.title_bar_back), R.drawable.return_btn);
        mTitleView.showRight(true);
        mTitleView.changeRightBackground(R.drawable.send_btn);
        mTitleView.setTitle(mContext.getString(R.string.title_pic_preview));
        Intent intent = getIntent();
        path = intent.getStringExtra(FLAG_PATH);
        justPreview = intent.getBooleanExtra(FLAG_JUST_PREVIEW, true);
        hasSend = intent.getBooleanExtra(FLAG_HAS_SEND, true);
        if (!justPreview) {
            // The store directory and path are joined by plain concatenation, so path must already
            // be a name relative to that directory.
            localPath = AppUtils.getPicStorePath(SinglePicPreviewActivity.this)
                    + path;
            sessionId = intent.getStringExtra(FLAG_SESSION_ID);
            msgId = intent.getIntExtra(FLAG_MSGID, 0);
            // Used as the receiver name for the download. Example: session "s1" and msgId 7 give
            // "ImageLoads17".
            name = "ImageLoad" + sessionId + msgId;
        }
        // The send button is visible only when hasSend is true, which is the opposite of the extra
        // button shown for unsent images.
        if (hasSend) {
            mTitleView.showRight(true);
        } else {
            mTitleView.showRight(false);
        }
        imgView = (ImageView) findViewById(R.id.view_image_preview_id);
        // There are three routes: a direct decode in preview mode, a decode of the cached file, or
        // a download with a visible progress bar.
        if (justPreview) {
            new MyThread(this, path).start();
        } else {
            if (new File(localPath).exists()) {
                new MyThread(this, localPath).start();
            } else {
                progressBar = (ProgressBar) findViewById(R.id.img_load_progress);
                progressBar.setVisibility(View.VISIBLE);
                load();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.v(TAG, "onActivityResult requestCode : " + requestCode);
        LogUtil.v(TAG, "onActivityResult resultCode : " + resultCode);
        switch (resultCode) {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAttacher != null) {
            mAttacher.cleanup();
        }
    }

    private class PhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener {

        @Override
        public void onPhotoTap(View view, float x, float y) {
            float xPercentage = x * 100f;
            float yPercentage = y * 100f;
        }
    }

    private class MatrixChangeListener implements PhotoViewAttacher.OnMatrixChangedListener {

        @Override
        public void onMatrixChanged(RectF rect) {
        }

    }

    /**
     * Holds the activity weakly so a pending decode does not keep a destroyed activity alive. If
     * the activity is gone, the fresh bitmap is recycled instead of being handed over.
     */
    class MyThread extends Thread implements Runnable {
        private WeakReference<Activity> activity;

        private String path;

        public MyThread(Activity hostActivity, String path) {
            activity = new WeakReference<Activity>(hostActivity);
            this.path = path;
        }

        @Override
        public void run() {
            int rotate = AppUtils.getBitmapRotate(path);
            Bitmap b = AppUtils.getBitmapFromSDCard(SinglePicPreviewActivity.this,
                    path);
            if (activity.get() == null) {
                b.recycle();
            } else {
                // bm is assigned before the message is sent, so the handler always finds the
                // bitmap for this decode.
                bm = b;
                Message msg = new Message();
                msg.what = 102;
                msg.arg1 = rotate;
                myHandler.sendMessage(msg);
            }
        }
    }

    private void load() {
        // Builds one service request that carries the command flags, a parcelable describing the
        // remote file and its local destination, and the receiver that reports back.
        final Intent netIntent = new Intent(this, HttpHandleService.class);
        netIntent.putExtra("flag_http_command", 4097);
        netIntent.putExtra("http_result_receiver_name", name);
        netIntent.putExtra("flag_http_create_type", 4103);

        UpYunDealParcelable parcelable = new UpYunDealParcelable();
        parcelable.bucketName = "chat-images";
        parcelable.userName = "UPYUN_USER";
        parcelable.password = "UPYUN_PASSWORD";
        parcelable.dealType = 1;
        // The remote file path, cache destination, session and msgId together identify which image
        // to fetch and where to store it.
        parcelable.filePath = path;
        parcelable.sessionId = sessionId;
        parcelable.localFile = localPath;
        parcelable.auto = 1;
        parcelable.needProgress = 1;
        parcelable.id = msgId;
        netIntent.putExtra("http_pic_parcelable", parcelable);

        receiver = new SendHttpResultReceiver() {
            @Override
            public void onStart(int id) {
            }

            @Override
            public void onError(int error_id, int custom_error_id) {
                // Errors from the service and failed completions both end in message 101, which
                // deletes the cache file and closes the screen.
                myHandler.sendEmptyMessage(101);
            }

            @Override
            public void onDone(int id, boolean isSuccess) {
                if (!isSuccess) {
                    myHandler.sendEmptyMessage(101);
                    return;
                }
                // After a successful download, the file is decoded from localPath on a new worker
                // thread, the same way as a cached hit.
                new MyThread(SinglePicPreviewActivity.this, localPath).start();
            }

            @Override
            public void onDoing(int id, long pos, int percent) {
                Message msg = new Message();
                msg.what = 100;
                // Progress is forwarded as a percent in arg1 for the handler's progress bar.
                msg.arg1 = percent;
                myHandler.sendMessage(msg);
            }

            @Override
            public void onSendStart(int id) {
            }

            @Override
            public void onSendError(int error_id, int custom_error_id) {
            }

            @Override
            public void onSendDone(int id) {
            }
        };
        // The receiver travels inside the intent, so the service reports back to this instance
        // through its callbacks.
        netIntent.putExtra("http_result_receiver", receiver);

        startService(netIntent);
    }
}
