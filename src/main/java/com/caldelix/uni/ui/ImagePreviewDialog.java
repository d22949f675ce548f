/*
 * Shows a full-window preview of an image file that is already on local storage. The constructor
 * records the caller's settings, and onCreate sizes the window to the screen minus notifHeight. On
 * every attach, a MyThread decodes the file scaled to those window dimensions and posts the result
 * to the ImageView. The send flag decides whether a confirm button is offered alongside back.
 * Cancelling clears the view and recycles the shared bitmap in bm.
 */
package com.caldelix.uni.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.caldelix.uni.R;
import com.caldelix.uni.util.AppUtils;

import java.lang.ref.WeakReference;

public class ImagePreviewDialog extends Dialog {

	private String path;
	private ImageView imgView;
	private DialogItemClickedListener listener;
	private ViewGroup.LayoutParams lay;
	private Bitmap bm;
	private int notifHeight;
	private boolean send;

	/**
	 * When send is false, the confirm button is hidden, so only onCancelClicked can reach the
	 * listener.
	 */
	public ImagePreviewDialog(Context context,DialogItemClickedListener listener,String path,int notifHeight,boolean send) {
		super(context, R.style.mydialog);
		this.setCanceledOnTouchOutside(false);
		this.listener = listener;
		this.notifHeight = notifHeight;
		// The drawable is removed from imgView before bm is recycled, so the view no longer
		// references the freed bitmap.
		this.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				if (imgView != null) {
					imgView.setImageDrawable(null);
				}
				if (bm != null) {
					bm.recycle();
				}
				bm = null;
			}
		});
		this.path = path;
		this.send = send;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_image_preview);
		// These attributes size the window and are read again by MyThread as decode bounds, so
		// onCreate must have run before any decode; for example, 1920 - 60 gives a height of 1860.
		lay = getWindow().getAttributes();
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		lay.height = dm.heightPixels - notifHeight;
		lay.width = dm.widthPixels;
	}

	public void onAttachedToWindow() {
		if(!send){
			findViewById(R.id.view_image_preview_confirm).setVisibility(View.GONE);
		}else{
			this.findViewById(R.id.view_image_preview_confirm).setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					listener.onConfirmClicked(ImagePreviewDialog.this);
				}
			});
		}
		this.findViewById(R.id.view_image_preview_back).setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				listener.onCancelClicked(ImagePreviewDialog.this);
			}
		});
		imgView = (ImageView) findViewById(R.id.view_image_preview_id);
		// Shows a bitmap kept from an earlier attachment at once, while a fresh decode is started
		// below.
		if(bm != null){
			imgView.setImageBitmap(bm);
		}
		// Unlike the downloading dialog, this always decodes path, with no check that the file
		// exists.
		new MyThread(ImagePreviewDialog.this, path).start();
		super.onAttachedToWindow();
	}

	class MyThread extends Thread implements Runnable {
		private WeakReference<ImagePreviewDialog> dialog;
		private String path;

		public MyThread(ImagePreviewDialog view, String path) {
			this.dialog = new WeakReference<ImagePreviewDialog>(view);
			this.path = path;
		}

		public void run() {
			// Loads the file scaled toward lay's width and height, then drops the bitmap if the
			// dialog has been collected.
			Bitmap b = AppUtils.getBitmapFromSDCard(path,lay.width,lay.height);
			if (dialog.get() == null) {
				b.recycle();
				b = null;
			}
			bm = b;
			if (imgView != null) {
				// post() runs setImageBitmap on the view's UI thread, because this method runs on
				// the worker thread.
				imgView.post(new Runnable() {
					public void run() {
						imgView.setImageBitmap(bm);
					}
				});
			}
		}
	}

	public interface DialogItemClickedListener {
		public void onCancelClicked(ImagePreviewDialog dialog);
		public void onConfirmClicked(ImagePreviewDialog dialog);
	}
}
