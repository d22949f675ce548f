/*
 * Uploads a local file unchanged to a bucket under a key with one blocking putObject call. The
 * client is set up once per instance from AWSSetting's credentials, region and endpoint. One
 * leading slash is stripped from the key. The listener gets onStart before the transfer, then
 * onEnd or onError(0).
 */
package com.caldelix.uni.utils.store.aws;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.caldelix.uni.utils.store.StoreListener;

import java.io.File;

public class VoiceUpload {
	private StoreListener mStoreListener;
	private AmazonS3Client s3Client;
	
	public VoiceUpload( StoreListener listener){
		mStoreListener = listener;
		s3Client = new AmazonS3Client(new BasicAWSCredentials(AWSSetting.ACCESS_KEY_ID, AWSSetting.SECRET_ACCESS_KEY));
        s3Client.setRegion( Region.getRegion(Regions.US_WEST_2));
        AWSSetting.point(s3Client);
	}
	
	public void upload(String bucket, String key, String file){
		try{
			key = key.startsWith("/") ? key.substring(1) : key;
		
			PutObjectRequest por = new PutObjectRequest(bucket, key, new File(file));
			
			// The listener calls sit inside the try, so an exception thrown by onStart or onEnd
			// itself also ends in onError(0).
			mStoreListener.onStart();
            s3Client.putObject(por);
			mStoreListener.onEnd();
			
		 } catch (Exception e) {
	        e.printStackTrace();
	        mStoreListener.onError(0);
	     }
	}
	
}
