/*
 * Shrinks a local image to a small JPEG held in memory and uploads those bytes under a key,
 * blocking the caller. The file is decoded twice: first for its size only, then with a subsampling
 * factor that brings the longer side near 100 pixels. The result is compressed at quality 100 and
 * sent from a byte stream whose length is set in the metadata. The listener gets onStart, then
 * onEnd or onError(0).
 */
package com.caldelix.uni.utils.store.aws;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.caldelix.uni.utils.store.StoreListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class ThumbnailUpload {
	private StoreListener mStoreListener;
	private AmazonS3Client s3Client;
	
	public ThumbnailUpload( StoreListener listener){
		mStoreListener = listener;
		s3Client = new AmazonS3Client(new BasicAWSCredentials(AWSSetting.ACCESS_KEY_ID, AWSSetting.SECRET_ACCESS_KEY));
        s3Client.setRegion( Region.getRegion(Regions.US_WEST_2));
        AWSSetting.point(s3Client);
	}
	
	public void upload(Context mContext, String bucket, String key, String file, int percent){
		try{
			Log.d("ThumbnailUpload", key + ":" + file);
			key = key.startsWith("/") ? key.substring(1) : key;
			
			
			//1.先压缩长和宽
		    int longestBounds = 100;
			
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			// With inJustDecodeBounds set, this decode only fills outWidth and outHeight and
			// allocates no pixels.
			BitmapFactory.decodeFile(file, options);
			
			if (longestBounds < options.outWidth || longestBounds < options.outHeight) {
				float a = options.outWidth * 1f / (longestBounds * 1f);
				float b = options.outHeight * 1f / (longestBounds * 1f);
				float max = Math.max(a, b);
				// For 1200x800, a = 12 and b = 8, so inSampleSize is 12, which the decoder rounds
				// down to the power of two 8, giving 150x100. For 150x80 the factor truncates to
				// 1, and the full size is kept.
				options.inSampleSize = (int) max;
			}

			options.inJustDecodeBounds = false;
			Bitmap bitmap = BitmapFactory.decodeFile(file, options);

			//2.压缩为JPEG
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			// If the file cannot be decoded, bitmap is null and compress throws; the catch below
			// turns that into onError(0).
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
			
		    InputStream in = new ByteArrayInputStream(os.toByteArray());
		    
			ObjectMetadata oMetadata = new ObjectMetadata();
			oMetadata.setContentType("image/*");
			// For a ByteArrayInputStream, available is the whole remaining byte count, so the
			// length given equals the JPEG size.
			oMetadata.setContentLength(in.available());
			
			PutObjectRequest por = new PutObjectRequest(bucket, key, in, oMetadata);
			
			mStoreListener.onStart();
            s3Client.putObject(por);
			mStoreListener.onEnd();
			
		 } catch (Exception e) {
	        e.printStackTrace();
	        mStoreListener.onError(0);
	     }
	}
	
}
