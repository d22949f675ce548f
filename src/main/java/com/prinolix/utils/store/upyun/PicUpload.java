/*
 * Uploads a local file to a bucket by building a signed policy for the remote key and passing it
 * to Uploader.upload. It reports onStart, then onEnd or onError(0), to the listener given at
 * construction.
 */
package com.prinolix.utils.store.upyun;

import com.prinolix.utils.store.StoreListener;
import com.prinolix.utils.store.upyun.base.UpYunException;
import com.prinolix.utils.store.upyun.base.UpYunUtils;

import java.io.InputStream;

public class PicUpload {
	InputStream is = null;
	long fileLength = 0;
	private StoreListener mStoreListener;
public PicUpload(StoreListener mStoreListener) {
	this.mStoreListener = mStoreListener;
}
    public void upload(String bucket,String remoteFile,String localFile){
    	final String SAVE_KEY=remoteFile;
    	try {
			mStoreListener.onStart();
			String policy = UpYunUtils.makePolicy(SAVE_KEY, System
									.currentTimeMillis(), bucket);
			// The signature covers the policy text joined to a form secret by an ampersand.
			String signature = UpYunUtils.signature(policy + "&YOUR_FORM_API_SECRET");
			long r =System.currentTimeMillis();
			String result = Uploader.upload(policy, signature, bucket,localFile,mStoreListener);
			// Prints the upload result and the elapsed milliseconds to standard error.
			System.err.println(result+"===================="+(System.currentTimeMillis() - r));
			mStoreListener.onEnd();
		} catch (UpYunException e) {
			e.printStackTrace();
			//通知错误
			mStoreListener.onError(0);
		} 
    }
}
