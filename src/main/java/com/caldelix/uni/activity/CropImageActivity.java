package com.caldelix.uni.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.caldelix.uni.R;
import com.caldelix.uni.ui.photoview.PhotoViewAttacher;
import com.caldelix.uni.util.AppUtils;
import com.prinolix.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops a picture to a square avatar (layout gl_modify_avatar): the picture at the extra "path" is
 * zoomed and moved until the wanted part fills the middle square of the view; confirm saves that
 * square and returns its file under "path".
 */
public class CropImageActivity extends FatherActivity implements View.OnClickListener {
	private static final String TAG = "CropImageActivity";
	/** The side of the saved avatar, in pixels. */
	private static final int CROP_SIZE = 200;

	private ImageView imageView;
	private PhotoViewAttacher attacher;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gl_modify_avatar);
		imageView = (ImageView) findViewById(R.id.view_image_preview_id);
		findViewById(R.id.view_image_preview_back).setOnClickListener(this);
		findViewById(R.id.view_image_preview_confirm).setOnClickListener(this);
		String path = getIntent().getStringExtra("path");
		Bitmap bitmap = path == null ? null : AppUtils.getBitmapFromSDCard(this, path);
		if (bitmap == null) {
			Toast.makeText(this, R.string.image_loading_failed, Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		imageView.setImageBitmap(bitmap);
		attacher = new PhotoViewAttacher(imageView);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.view_image_preview_confirm) {
			File file = crop();
			if (file != null) {
				setResult(RESULT_OK, new Intent().putExtra("path", file.getAbsolutePath()));
			}
		}
		finish();
	}

	/** Saves the middle square of the view as it shows now; null when that fails. */
	private File crop() {
		int side = Math.min(imageView.getWidth(), imageView.getHeight());
		if (side <= 0) {
			return null;
		}
		Bitmap avatar = Bitmap.createBitmap(CROP_SIZE, CROP_SIZE, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(avatar);
		canvas.scale((float) CROP_SIZE / side, (float) CROP_SIZE / side);
		canvas.translate(-(imageView.getWidth() - side) / 2f, -(imageView.getHeight() - side) / 2f);
		imageView.draw(canvas);
		File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			avatar.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			return file;
		} catch (IOException e) {
			LogUtil.e(TAG, "crop: " + e);
			return null;
		}
	}

	@Override
	protected void onDestroy() {
		if (attacher != null) {
			attacher.cleanup();
		}
		super.onDestroy();
	}
}
