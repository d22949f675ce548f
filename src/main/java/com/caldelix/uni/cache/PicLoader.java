package com.caldelix.uni.cache;

import android.content.Context;
import android.widget.ImageView;

import com.caldelix.uni.R;
import com.caldelix.uni.utils.store.StoreUtils;
import com.caldelix.uni.utils.store.model.PicDownloadModel;

import java.io.File;

/**
 * Shows album pictures, given by their store name ("/<md5>/<uuid>"): from the picture store when
 * the picture is there, else downloaded from the album store into the FileCache.
 */
public class PicLoader extends ImageLoader {
	/** The album pictures' kind in the store. */
	private static final int TYPE_ALBUM = 4098;

	public PicLoader(Context context) {
		super(context);
		defaultImage = R.drawable.image_download_default_icon;
	}

	/**
	 * Shows the picture decoded at 1/sampleSize of its size.
	 */
	public void displayImage(String name, ImageView imageView, int sampleSize) {
		show(name, imageView, sampleSize);
	}

	@Override
	protected File fetch(String name) {
		File file = new File(StoreUtils.getMsgPicStorePath(mContext, name));
		if (file.exists()) {
			return file;
		}
		file = fileCache.getFile(name);
		if (file.exists()) {
			return file;
		}
		PicDownloadModel model = new PicDownloadModel();
		model.name = name;
		model.type = TYPE_ALBUM;
		String url = StoreUtils.getAWSPicDownloadUrl(model);
		return url != null && download(url, file) ? file : null;
	}
}
