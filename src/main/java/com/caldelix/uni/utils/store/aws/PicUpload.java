/*
 * Uploads a local file to a bucket with one blocking putObject call. The client is built once per
 * instance from AWSSetting's credentials, region and endpoint. Each call strips one leading slash
 * from the key and stores an expiration time timeout hours ahead in the object metadata. The
 * listener gets onStart before the transfer, then onEnd or onError(0).
 */
package com.caldelix.uni.utils.store.aws;

import android.util.Log;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.caldelix.uni.utils.store.StoreListener;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

public class PicUpload {
	private StoreListener mStoreListener;
	private AmazonS3Client s3Client;
	/**
	 * Hours added to the current time: 24 * 7 is 168 hours, seven days.
	 */
	private int timeout = 24 * 7;
	
	public PicUpload( StoreListener listener){
		mStoreListener = listener;
		s3Client = new AmazonS3Client(new BasicAWSCredentials(AWSSetting.ACCESS_KEY_ID, AWSSetting.SECRET_ACCESS_KEY));
        s3Client.setRegion( Region.getRegion(Regions.US_WEST_2));
        AWSSetting.point(s3Client);
	}
	
	public void upload(String bucket, String key, String file, int percent){
		try{
			Log.d("PicUpload", key + ":-------" + file);
			Log.d("PicUpload", "bucket:-------" + bucket);
			
			// Only one slash is dropped: "/a/b.jpg" becomes "a/b.jpg", "//a" becomes "/a".
			key = key.startsWith("/") ? key.substring(1) : key;
		
		
			PutObjectRequest por = new PutObjectRequest(bucket, key, new File(file));
			
			ObjectMetadata mObjectMetadata = new ObjectMetadata();			
			Calendar calendar = Calendar.getInstance();
			Date date = new Date();
			calendar.setTime(date);
			calendar.add(Calendar.HOUR, timeout);	//timeout小时后过期
			
			Date expirationDate = calendar.getTime();   
			mObjectMetadata.setExpirationTime(expirationDate);			
			por.setMetadata(mObjectMetadata);
			
			
			// onStart comes after the request is built, so a failure while building it reaches
			// onError with no onStart before it.
			mStoreListener.onStart();
            s3Client.putObject(por);
			mStoreListener.onEnd();
			
		 } catch (Exception e) {
	        e.printStackTrace();
	        mStoreListener.onError(0);
	     }
	}
	
}
