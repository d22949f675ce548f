/*
 * Shows a full-window preview of an image kept under the app's external DCIM directory,
 * downloading it through HttpHandleService when no local copy exists yet. On attach, the dialog
 * wires the confirm and back buttons to the caller's listener, then either decodes the cached file
 * on a MyThread or calls load(). load() starts the service with a SendHttpResultReceiver whose
 * callbacks are relayed through myHandler as progress (what 100) or failure (what 101). A finished
 * download starts the same MyThread decode, and the decoded bitmap is shared in bm. Cancelling
 * frees bm and, when a download was started, sends command 4099 for this dialog's receiver name.
 */
package com.caldelix.uni.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.caldelix.uni.R;
import com.caldelix.uni.receiver.SendHttpResultReceiver;
import com.caldelix.uni.service.HttpHandleService;
import com.caldelix.uni.specialclass.UpYunDealParcelable;
import com.caldelix.uni.util.AppUtils;

import java.io.File;
import java.lang.ref.WeakReference;

@SuppressLint("HandlerLeak")
public class ImageLoadPreviewDialog extends Dialog {

	private String path;
	private String localPath;
	private int msgId;
	private String sessionId;
	private ImageView imgView;
	private DialogItemClickedListener listener;
	private ViewGroup.LayoutParams lay;
	private Bitmap bm;
	private int notifHeight;
	private ProgressBar progressBar;
	private String name;
	private SendHttpResultReceiver receiver;

	/**
	 * Built with the no-argument Handler constructor, so messages run on the Looper of the thread
	 * that created the dialog; what 100 carries the download percentage in arg1, and what 101
	 * hides the bar and shows the failure toast.
	 */
	Handler myHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 100:{
				// progressBar is looked up just before load() runs, so it is set by the time the
				// receiver reports progress.
				progressBar.setProgress(msg.arg1);
				break;
			}
			case 101:{
				progressBar.setVisibility(View.GONE);
				Toast.makeText(getContext(), getContext().getString(R.string.image_loading_failed), Toast.LENGTH_LONG).show();
				break;
			}
			}
		}
	};

	/**
	 * notifHeight is subtracted from the screen height in onCreate; session and msgId build both
	 * the remote request and the receiver name.
	 */
	public ImageLoadPreviewDialog(Context context,DialogItemClickedListener listener,String path,String session,int msgId,int notifHeight) {
		super(context, R.style.mydialog);
		this.setCanceledOnTouchOutside(false);
		this.listener = listener;
		this.notifHeight = notifHeight;
		// The view's bitmap is cleared before bm is recycled, so the view is not left drawing a
		// recycled bitmap; receiver is non-null only when load() ran, so only a started download
		// is sent command 4099.
		this.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				if (imgView != null) {
					imgView.setImageBitmap(null);
				}
				if (bm != null) {
					bm.recycle();
				}
				bm = null;
				if(null != receiver){
					Intent intent = new Intent(getContext(),HttpHandleService.class);
					intent.putExtra("flag_http_command", 4099);
					intent.putExtra("http_result_receiver_name",name);
					getContext().startService(intent);
				}
			}
		});
		this.sessionId = session;
		this.msgId = msgId;
		this.path = path;
		// Forms the local target file, e.g. path "a/b.jpg" becomes "<external
		// files>/DCIM/a/b.jpg"; its existence later decides between decoding and downloading.
		localPath = new StringBuilder(getContext().getExternalFilesDir(Environment.DIRECTORY_DCIM).getAbsolutePath()).append("/").append(path).toString();
		// For example, session "s1" and msgId 7 give "ImageLoads17". The same name is sent with
		// the download request and with the cancel command.
		name = "ImageLoad"+session+msgId;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_single_pic_preview);
		// lay is the window's own attributes object, so the width and height below size the dialog
		// window. MyThread also uses them as decode bounds, e.g. a 1080x1920 screen with
		// notifHeight 60 gives a 1080x1860 target.
		lay = getWindow().getAttributes();
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		lay.height = dm.heightPixels - notifHeight;
		lay.width = dm.widthPixels;
	}
	
	/**
	 * Asks the service for command 4097, create type 4103, passing a parcelable that names the
	 * remote filePath, the localFile to write, progress reporting and msgId as its id. The
	 * receiver is kept in a field so cancel can tell that a download is running.
	 */
	private void load(){
		Intent intent = new Intent(getContext(),HttpHandleService.class);
		intent.putExtra("flag_http_command", 4097);
		intent.putExtra("http_result_receiver_name",name);
		intent.putExtra("flag_http_create_type",4103);
		UpYunDealParcelable parcelable = new UpYunDealParcelable();
		parcelable.bucketName = "chat-images";
		parcelable.userName = "UPYUN_USER";
		parcelable.password = "UPYUN_PASSWORD";
		parcelable.dealType = 1;
		parcelable.filePath = path;
		parcelable.sessionId = sessionId;
		parcelable.localFile = localPath;
		parcelable.auto = 1;
		parcelable.needProgress = 1;
		parcelable.id = msgId;
		intent.putExtra("http_pic_parcelable",parcelable);
		receiver = new SendHttpResultReceiver() {
			
			@Override
			public void onStart(int id) {
			}
			
			@Override
			public void onSendStart(int id) {
			}
			
			@Override
			public void onSendError(int id, int error) {
			}
			
			@Override
			public void onSendDone(int id) {
			}
			
			@Override
			public void onError(int id, int error) {
				myHandler.sendEmptyMessage(101);
				// Removing a partly written file matters because onAttachedToWindow treats any
				// existing localPath as a finished download.
				if(new File(localPath).exists()){
					new File(localPath).delete();
				}
			}
			
			@Override
			public void onDone(int id,boolean finished) {
				// A completed download is decoded the same way as a file that was already cached.
				new MyThread(ImageLoadPreviewDialog.this, localPath).start();
			}
			
			@Override
			public void onDoing(int id, long size, int progress) {
				// Progress goes through myHandler rather than touching progressBar here, so the
				// view is updated on the handler's thread.
				Message msg = new Message();
				msg.what = 100;
				msg.arg1 = progress;
				myHandler.sendMessage(msg);
			}
		};
		intent.putExtra("http_result_receiver", receiver);
		getContext().startService(intent);
	}

	public void onAttachedToWindow() {
		this.findViewById(R.id.view_image_preview_confirm).setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				listener.onConfirmClicked(ImageLoadPreviewDialog.this);
			}
		});
		this.findViewById(R.id.view_image_preview_back).setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				listener.onCancelClicked(ImageLoadPreviewDialog.this);
			}
		});
		imgView = (ImageView) findViewById(R.id.view_image_preview_id);
		// Re-applies a bitmap decoded during an earlier attachment before any new decode starts.
		if(bm != null){
			imgView.setImageBitmap(bm);
		}
		// In the cached branch progressBar is never looked up and stays null, which MyThread's
		// post checks for.
		if(new File(localPath).exists()){
			new MyThread(ImageLoadPreviewDialog.this, localPath).start();
		}else{
			progressBar = (ProgressBar) this.findViewById(R.id.img_load_progress);
			progressBar.setVisibility(View.VISIBLE);
			load();
		}
		super.onAttachedToWindow();
	}

	/**
	 * Decodes the file at path scaled to lay's width and height, then publishes the bitmap into
	 * the dialog's bm and posts it to imgView on the UI thread.
	 */
	class MyThread extends Thread implements Runnable {
		private WeakReference<ImageLoadPreviewDialog> dialog;
		private String path;

		public MyThread(ImageLoadPreviewDialog view, String path) {
			this.dialog = new WeakReference<ImageLoadPreviewDialog>(view);
			this.path = path;
		}

		public void run() {
			Bitmap b = AppUtils.getBitmapFromSDCard(path,lay.width,lay.height);
			// When the weak reference has been cleared, the dialog is gone, so the decoded bitmap
			// is recycled instead of kept.
			if (dialog.get() == null) {
				b.recycle();
				b = null;
			}
			bm = b;
			if (imgView != null) {
				imgView.post(new Runnable() {
					public void run() {
						imgView.setImageBitmap(bm);
						// Non-null only in the download branch, where the bar was shown during
						// loading.
						if (progressBar != null) {
							progressBar.setVisibility(View.GONE);
						}
					}
				});
			}
		}
	}

	/**
	 * Both callbacks receive the dialog itself, and neither button dismisses it, so the
	 * implementer decides whether to dismiss.
	 */
	public interface DialogItemClickedListener {
		public void onCancelClicked(ImageLoadPreviewDialog dialog);
		public void onConfirmClicked(ImageLoadPreviewDialog dialog);
	}
}
