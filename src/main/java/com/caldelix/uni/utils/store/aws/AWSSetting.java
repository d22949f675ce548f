/*
 * Holds the object-store settings shared by the upload classes: bucket names, credentials, and a
 * helper that points an S3 client at the build's endpoint with path-style addressing. get builds
 * its own client with those credentials and the US_WEST_2 region, applies point, then asks the
 * client for a time-limited signed URL for one bucket and key, so the object can be fetched with a
 * plain HTTP GET such as the one in Download.
 */
package com.caldelix.uni.utils.store.aws;

import android.net.Uri;

import com.caldelix.uni.R;
import com.caldelix.uni.app.ConnectedApplication;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;
import com.amazonaws.services.s3.model.GeneratePresignedUrlRequest;
import com.amazonaws.services.s3.model.ResponseHeaderOverrides;

import java.net.URL;
import java.util.Date;

public class AWSSetting {
		
	public static final int TIMEOUT = 6000;
	
	public static final String CHAT_MESSAGE_PIC_BUCKETTNAME = "chat.images";
	public static final String CHAT_MESSAGE_VOICE_BUCKETNAME = "chat.voices";
	public static final String CHAT_PHOTO_PIC_BUCKETTNAME = "person.album";
	
	public static final String ACCESS_KEY_ID = "YOUR_ACCESS_KEY_ID";
	public static final String SECRET_ACCESS_KEY = "YOUR_SECRET_ACCESS_KEY";	
	
	// Builds a presigned download URL for the object, or null on failure
	public static String get(String bucketname ,String key ) {
		String url = null;
		
		try {

			ResponseHeaderOverrides override = new ResponseHeaderOverrides();
			// The signed URL asks the store to answer with Content-Type image/jpeg, whatever type
			// the object was stored with.
			override.setContentType("image/jpeg");

			// 1000 * 60 * 6 ms is 360000 ms, so the URL stays valid for six minutes from the
			// moment it is signed.
			Date expiration = new Date(System.currentTimeMillis() + 1000 * 60 * 6);
			GeneratePresignedUrlRequest urlRequest = new GeneratePresignedUrlRequest(bucketname, key);
			urlRequest.setExpiration(expiration);
			urlRequest.setResponseHeaders(override);

			AmazonS3Client client = new AmazonS3Client(new BasicAWSCredentials(ACCESS_KEY_ID, SECRET_ACCESS_KEY));
			
            // point must come after setRegion, because setting the region also sets the endpoint,
            // and the custom endpoint would otherwise be replaced.
            client.setRegion( Region.getRegion(Regions.US_WEST_2));
            point(client);
			URL obj = client.generatePresignedUrl(urlRequest);
			
			// toURI can throw URISyntaxException; the catch below turns it, like any other
			// failure, into a null result that callers must check.
			url = Uri.parse(obj.toURI().toString()).toString();

			return url;

		} catch (Exception e) {
	        e.printStackTrace();
	        return null;
		}
		
	}
	
	// Points a client at the S3-style store of this build (the setting s3_endpoint), path-style
	// because the bucket names hold dots
	public static void point(AmazonS3Client client) {
		client.setEndpoint(ConnectedApplication.instance().getString(R.string.s3_endpoint));
		client.setS3ClientOptions(new S3ClientOptions().withPathStyleAccess(true));
	}
}
