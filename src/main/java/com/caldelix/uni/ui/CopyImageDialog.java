/*
 * Previews an image read from a file path and reports confirm or cancel clicks to an optional
 * listener. Neither button closes the dialog, so the listener must dismiss it. Touching outside
 * cancels it.
 */
package com.caldelix.uni.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.caldelix.uni.R;
import com.caldelix.uni.util.AppUtils;

@SuppressLint("HandlerLeak")
public class CopyImageDialog extends Dialog implements View.OnClickListener{
	
	private DialogItemClickedListener listener;
	private String path;
	public CopyImageDialog(Context context,DialogItemClickedListener listener,String path) {
		super(context, R.style.dialog);
		this.setCanceledOnTouchOutside(true);
		this.listener = listener;
		this.path = path;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_copy_image);
		// The bitmap is loaded in onCreate, so the file is read when the dialog is first shown,
		// not when it is constructed.
		Bitmap bm = AppUtils.getBitmapFromSDCard1(getContext(), path);
		((ImageView)this.findViewById(R.id.dialog_copy_img)).setImageBitmap(bm);
		this.findViewById(R.id.dialog_copy_confirm).setOnClickListener(this);
		this.findViewById(R.id.dialog_copy_cancel).setOnClickListener(this);
	}

	public interface DialogItemClickedListener{
		void onConfirmClicked(CopyImageDialog dialog);
		void onCancelClicked(CopyImageDialog dialog);
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.dialog_copy_confirm:
			// Without a listener, both buttons do nothing and the dialog can only be closed by
			// touching outside or going back.
			if(listener != null)
				listener.onConfirmClicked(this);
			break;
		case R.id.dialog_copy_cancel:
			if(listener != null)
				listener.onCancelClicked(this);
			break;
		}
	}
}
