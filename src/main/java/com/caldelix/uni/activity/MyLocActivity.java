/*
 * Lets the user pick a place on a map and sends it back to the calling activity as coordinates
 * plus a looked-up address. The map opens at a fixed overview position while coarse location
 * updates are requested. The first fix is passed through the handler, which stops the updates and
 * animates the camera to that spot. From then on, every camera move records the new map centre and
 * starts a TaskGetAddress thread. That thread fetches the address over HTTP and shows it in the
 * label. The title bar's right button returns the current centre and the last address; its left
 * button just closes the screen.
 */
package com.caldelix.uni.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.amap.mapapi.location.LocationManagerProxy;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.LocationSource;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;
import com.caldelix.uni.R;
import com.caldelix.uni.http.ISSHttpClient;
import com.caldelix.uni.ui.TitleView;
import com.caldelix.uni.util.AMapUtil;
import com.caldelix.uni.util.Constants;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyLocActivity extends FatherFragmentActivity implements LocationSource,
		View.OnClickListener, LocationSource.OnLocationChangedListener, GoogleMap.OnCameraChangeListener, LocationListener{

	/**
	 * Intent extra read in onCreate; its text is given, with the back drawable, to the title bar's
	 * left button.
	 */
	public static final String PARAM_LEFT_TITLE = "left_title";
	
	private GoogleMap gMap;
	
	private Context mContext;
	
	private TextView mTextView;
    private TitleView mTitleView;
	
    /**
     * Wide starting view at zoom 5, applied in setUpMap so something is shown before any location
     * fix arrives.
     */
    static final CameraPosition ZHONGGUANCUN =
            new CameraPosition.Builder().target(Constants.ZHONGGUANCUN)
            .zoom(5f)
            .bearing(0f)
            .tilt(0f)
            .build();
    
    /**
     * Hold the first fix and, after that, the latest camera target; these are the coordinates
     * returned when the user sends.
     */
    private double latitude;
    private double longitude;
    
    /**
     * Last formatted address shown in the label; null until a lookup succeeds.
     */
    private String location;
    
	private final String TAG = "MyLocActivity";
	private LocationManagerProxy locationManager = null;
	
	// 是否首次开启
	protected boolean isFirst = true;
	// 定位对象
	private Location myLocation;
	
	private Button backBtn;

	private Button sendBtn;
	
	private String leftTitle = "";
	
	
	private LocationSource.OnLocationChangedListener mListener;
	
	private LocationManager mLocationManager;
	
	/**
	 * Incremented once per TaskGetAddress when it is constructed, so the newest task always holds
	 * the highest number.
	 */
	private int lookupSeq = 0;
	
	/**
	 * Message 1002 comes from onLocationChanged; it is acted on only for the first fix, while
	 * isFirst is still true.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1002:
				if(isFirst){
					if (AMapUtil.checkReady(mContext, gMap)) {
						// Turns off the location layer and the proxy's updates, so later fixes
						// cannot pull the camera away from where the user drags it.
						gMap.setMyLocationEnabled(false);
						isFirst = false;
						disableMyLocation();
						latitude = myLocation.getLatitude();
						longitude = myLocation.getLongitude();
						CameraUpdate update = CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
         		       .target(new LatLng(myLocation.getLatitude(), myLocation.getLongitude()))
         		       .zoom(15)
         		       .bearing(0f)
         		       .tilt(0f)
         		       .build());
						// The camera-change listener is registered only after the animation, so
						// the animation itself triggers no lookups. onFinish starts one lookup for
						// the fix that was just stored. onCancel runs onCameraChange with wherever
						// the camera stopped.
						changeCamera(update, new GoogleMap.CancelableCallback() {
							
							@Override
							public void onFinish() {
								TaskGetAddress mTaskGetAddress = new TaskGetAddress();
								mTaskGetAddress.start();
								// mContext was set to this activity in setUpMap, so the cast
								// holds.
								gMap.setOnCameraChangeListener(((MyLocActivity)mContext));  
							}
							
							@Override
							public void onCancel() { 
								gMap.setOnCameraChangeListener(((MyLocActivity)mContext));
								onCameraChange(gMap.getCameraPosition());
							} 
						});
					}
				}
				break;
			}
		}
	};
    
    TitleView.TitleViewListener mTitleViewListener = new TitleView.TitleViewListener(){
		@Override
		public void onInitialized(TitleView view) {
			
		}

		@Override
		public void onRightButtonClicked(View v) {
			// The same JSON string is put under "content" twice: directly and again through the
			// bundle, which also carries the two coordinates as doubles.
			JsonObject jContent = new JsonObject();
			jContent.addProperty("location", location);
			jContent.addProperty("latitude", latitude);
			jContent.addProperty("longitude", longitude);
			Intent intent = new Intent();
			intent.putExtra("content", jContent.toString());
			Bundle bundle = new Bundle();
			bundle.putDouble("latitude", latitude);
			bundle.putDouble("longitude", longitude);
			bundle.putString("content", jContent.toString());
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			finish();
		}
		
		@Override
		public void onLeftButtonClicked(View v) {
			finish();
		}
    };
	
	/**
	 * 启动定位
	 * 
	 */
	public boolean enableMyLocation() {
		// Creates the proxy on first use, then asks for the best enabled provider that meets
		// coarse accuracy and no cost. Updates come every 2000 ms or 10 m.
		if (locationManager == null) {
			locationManager = LocationManagerProxy.getInstance(this);
		}
		Criteria cri = new Criteria();
		cri.setAccuracy(Criteria.ACCURACY_COARSE);
		cri.setAltitudeRequired(false);
		cri.setBearingRequired(false);
		cri.setCostAllowed(false);
		String bestProvider = locationManager.getBestProvider(cri, true);
		locationManager.requestLocationUpdates(bestProvider, 2000, 10, this);
		return true;
	}
	
	/**
	 * 销毁定位
	 */
	public void disableMyLocation() {
		// Relies on enableMyLocation having created the proxy; onDestroy sets it back to null.
		locationManager.removeUpdates(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_loc_map);
		Log.v(TAG, "onCreate");
		leftTitle = getIntent().getStringExtra(PARAM_LEFT_TITLE);
		init();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// 开启定位
		if (isFirst) {
			enableMyLocation();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		disableMyLocation();
	}
	
	/**
	 * 销毁定位
	 */
	@Override
	protected void onDestroy() {
		// Stops updates and releases the proxy before the activity is torn down.
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destory();
		}
		locationManager = null;
		super.onDestroy();
	}
	
	private void init() {
		Log.v(TAG, "init 1");
		if (gMap == null) {
			Log.v(TAG, "init 2");
			gMap = ((SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.mapView)).getMap();
			// setUpMap runs only when the map is ready; otherwise the title bar and mContext stay
			// unset.
			if (AMapUtil.checkReady(this, gMap)) {
				Log.v(TAG, "init 3");
				setUpMap();
			}
		}
	}
	
	private void setUpMap(){
		// The handler and TaskGetAddress both read mContext, so they depend on this method having
		// run.
		mContext = this;
		
		mTextView = (TextView) findViewById(R.id.map_center_marker_tip);
		mTitleView = (TitleView)findViewById(R.id.main_title_view);
        mTitleView.setTitleListener(mTitleViewListener);
        mTitleView.showLeft(true);
        mTitleView.changeLeftBackground(leftTitle, R.drawable.return_btn);
        mTitleView.showRight(false);
        mTitleView.changeRightBackground(R.drawable.send_btn);
        mTitleView.setTitle(mContext.getString(R.string.my_loc_map_title));

		// activate only logs and never stores its listener, so the blue dot is not fed from here;
		// fixes arrive through the proxy's LocationListener callback.
		gMap.setLocationSource(this);// 设置定位监听
		gMap.setMyLocationEnabled(true);// 是否可触发定位并显示定位层
		
		gMap.moveCamera(CameraUpdateFactory.newCameraPosition(ZHONGGUANCUN));
	}
	
	private void changeCamera(CameraUpdate update, GoogleMap.CancelableCallback callback) {
        gMap.animateCamera(update, 1000, callback);
    }

	@Override
	public void onClick(View v) {
		// getEnable is keyed by the view's hash code; the switch has only a default branch, so no
		// click does anything further.
		int id = v.hashCode();
		if (getEnable(id)) {
			switch (v.getId()) {
			default:
				break;
			}
		}
	}

	@Override
	public void activate(OnLocationChangedListener listener) {
		Log.v(TAG, "activate");
	}

	@Override
	public void deactivate() {
		Log.v(TAG, "deactivate");
		mListener = null;
		if (mLocationManager != null) {
			mLocationManager.removeUpdates(this);
		}
		mLocationManager = null;
	}

	@Override
	public void onLocationChanged(Location aLocation) {
		Log.v(TAG, "onLocationChanged");
		if (aLocation != null) {
			myLocation = aLocation;
			Double geoLat = aLocation.getLatitude();
			Double geoLng = aLocation.getLongitude();
			String str = ("定位成功:(" + geoLng + "," + geoLat
					+ ")" + "\n精    度    :" + aLocation.getAccuracy() + "米"
					+ "\n定位方式:" + aLocation.getProvider()
					+"\n定位时间:"  
					);// 定位时间
			Log.v(TAG, str);
			// Sends the fix to the handler, which does the first-fix camera move.
			Message msg = new Message();
			msg.what = 1002;
			msg.obj = str;
			if(handler != null){
				handler.sendMessage(msg);
			}
		}
	}

	@Override
	public void onCameraChange(CameraPosition cPosition) {
		Log.v(TAG, "onCameraChange");
		// The new map centre replaces the coordinates that will be sent.
		latitude = cPosition.target.latitude;
		longitude = cPosition.target.longitude;
		// Every camera change starts its own lookup thread; only the most recent one updates
		// the label.
		TaskGetAddress mTaskGetAddress = new TaskGetAddress();
		mTaskGetAddress.start();
	}
	
	/**
	 * One worker thread per lookup. Its seq and coordinates are fixed when it is built, and its UI
	 * updates are posted back with runOnUiThread.
	 */
	class TaskGetAddress extends Thread{
		private ISSHttpClient issHttpClient;
		private boolean isOver = false;
		/**
		 * For example, if two camera moves create tasks 1 and 2, lookupSeq is already 2 when task
		 * 1's runnables run, so they return without touching the views.
		 */
		private final int seq = ++lookupSeq;
		private final double lat = latitude;
		private final double lng = longitude;
		public void run() {
			((Activity)mContext).runOnUiThread(new Runnable(){
				@Override
				public void run() {
					if (seq != lookupSeq) return;
					mTextView.setText(mContext.getString(R.string.load_loc));
					mTitleView.showRight(false);
				}
			});
			// Each task builds its own HTTP client; no client is shared between threads.
			issHttpClient = new ISSHttpClient(mContext);
			try {
				// The coordinates are captured when the task is created, so a later camera change
				// cannot alter them before the request.
				String content = issHttpClient.getGoogleAddress(mContext, lat, lng);
				// A null response, a status other than OK, or an empty results array leaves the
				// label on the loading text and the send button hidden.
				if(content != null){
					JSONObject oContent = new JSONObject(content);
					String status = oContent.getString("status");
					if(status.equalsIgnoreCase("OK")){
						JSONArray oList = oContent.getJSONArray("results");
						if(oList.length() > 0){
							// Only the first result's formatted_address is used.
							final String address = oList.getJSONObject(0).getString("formatted_address");
							((Activity)mContext).runOnUiThread(new Runnable(){
								@Override
								public void run() {
									if (seq != lookupSeq) return;
									location = address;
									Log.v(TAG, location);
									mTextView.setText(location);
									mTitleView.showRight(true);
								}	
							});
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * The provider state callbacks only log; a disabled provider changes nothing on screen.
	 */
	@Override
	public void onProviderDisabled(String provider) {
		Log.v(TAG, "onProviderDisabled");
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		Log.v(TAG, "onProviderEnabled");
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		Log.v(TAG, "onStatusChanged");
		
	}

}
