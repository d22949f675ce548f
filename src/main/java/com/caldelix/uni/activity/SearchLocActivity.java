/*
 * Shows another party's location on a map; the launching intent supplies its latitude, longitude,
 * address text and the back-button title. When AMapUtil.checkReady accepts the map, the camera
 * jumps to a fixed wide view at zoom 5. After a two-second delay it animates to the point at zoom
 * 15, and once that animation finishes it drops a marker whose info window opens the point in a
 * geo-URI handler. The activity also serves as the map's LocationSource and keeps the listener
 * only between activate and deactivate. A handler case centres on pMe once, and a thread class
 * reverse-geocodes a point into address text.
 */
package com.caldelix.uni.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.LocationSource;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.caldelix.uni.R;
import com.caldelix.uni.ui.TitleView;
import com.caldelix.uni.util.AMapUtil;
import com.caldelix.uni.util.Constants;

import java.util.List;

public class SearchLocActivity extends FatherFragmentActivity implements
		LocationSource, View.OnClickListener {
	// 中关村
	static final CameraPosition ZHONGGUANCUN = new CameraPosition.Builder()
			.target(Constants.ZHONGGUANCUN).zoom(5F).bearing(0F).tilt(0F)
			.build();

	/**
	 * Intent extra key for the text shown on the title's back button.
	 */
	public static final String PARAM_LEFT_TITLE = "left_title";

	private final String TAG = "SearchLocActivity";

	private GoogleMap gMap;
	/**
	 * Lets the handler's 1002 case move the camera at most once.
	 */
	private boolean isFirst = true;

	/**
	 * 对方的坐标点
	 */
	private LatLng pHim;
	/**
	 * 我自己的坐标点
	 */
	private LatLng pMe;
	/**
	 * 对方坐标标志
	 */
	private Marker pHimMarker;
	/**
	 * 我自己的坐标标志
	 */
	private Marker pMeMarker;
	/**
	 * 对方坐标地址
	 */
	private String addressHim = "";
	/**
	 * 我自己坐标地址
	 */
	private String addressMe = "";

	/**
	 * Set by TaskGetAddress after a lookup.
	 */
	private boolean isHimIn = false;
	private boolean isMeIn = false;

	/**
	 * 标题
	 */
	private TitleView mTitleView;

	private Button backBtn;

	private OnLocationChangedListener mListener;
	private Marker mMe;
	private Marker mHim;
	private Context mContext;

	private String leftTitle = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_loc_map);
		setupView();
	}

	/**
	 * Needs intent extras, or getExtras returns null and the next line throws. A missing
	 * coordinate reads as 0.0, so absent extras place the point at (0, 0). addressHim may be null.
	 */
	private void setupView() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		pHim = new LatLng(bundle.getDouble("latitude"),
				bundle.getDouble("longitude"));

		addressHim = bundle.getString("location");

		leftTitle = bundle.getString(PARAM_LEFT_TITLE);
		
		mTitleView = (TitleView) findViewById(R.id.main_title_view);
		mTitleView.setTitleListener(mTitleViewListener);
		mTitleView.showLeft(true);
		mTitleView.changeLeftBackground(leftTitle,
				R.drawable.return_btn);
		mTitleView.showRight(false);
		mTitleView.changeRightBackground(R.drawable.send_btn);
		mTitleView.setTitle(getString(R.string.search_loc_map_title));
		mContext = this;
		init();
	}

	/**
	 * Fetches the map only once. setUpMap runs only when AMapUtil.checkReady accepts the map, and
	 * otherwise no camera work or marker follows.
	 */
	private void init() {

		if (gMap == null) {
			gMap = ((SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.mapView)).getMap();
			if (AMapUtil.checkReady(this, gMap)) {
				setUpMap();
			}
		}

	}

	private void setUpMap() {
		// Jumps instantly with no animation, so the later animation starts from this wide view.
		gMap.moveCamera(CameraUpdateFactory.newCameraPosition(ZHONGGUANCUN));

		// After 2000 ms the camera animates for 1000 ms through changeCamera. The marker is added
		// only in onFinish, so if the animation is cancelled no marker appears.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				changeCamera(
						CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
								.target(new LatLng(pHim.latitude,pHim.longitude)).zoom(15).bearing(0)
								.tilt(0).build()), new GoogleMap.CancelableCallback() {

							@Override
							public void onFinish() {
								Log.v(TAG, "pHim onFinish");
								pHimMarker = gMap.addMarker(new MarkerOptions()
										.position(pHim).visible(true)
										.title("地址").draggable(false)
										.snippet(addressHim)
										.icon(BitmapDescriptorFactory
												.fromResource(R.drawable.map_marker_other_small)));
								pHimMarker.showInfoWindow();
								gMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

									@Override
									public void onInfoWindowClick(Marker marker) {
										// Matches markers by hash code, so clicks on any other
										// marker's info window do nothing.
										if (marker.hashCode() ==  pHimMarker
												.hashCode()) {
											// For a point (39.9, 116.3) and address X, this builds
											// "geo:39.9,116.3?q=39.9,116.3(X)" with X URI-encoded.
											Uri mUri = Uri.parse("geo:"
													+ pHim.latitude + ","
													+ pHim.longitude + "?q="
													+ pHim.latitude + ","
													+ pHim.longitude + "("
													+ (addressHim == null ? "" : Uri.encode(addressHim)) + ")");

											// ACTION_VIEW lets any installed app that handles geo
											// URIs open the point; if none exists, startActivity
											// throws ActivityNotFoundException.
											Intent mIntent = new Intent(
													Intent.ACTION_VIEW, mUri);

											startActivity(mIntent);
										}
									}
								});
							}

							@Override
							public void onCancel() {
								Log.v(TAG, "pHim onCancel");
							}

						});
			}
		}, 2000);

	}

	/**
	 * Runs on the main thread. Case 1002 runs once while isFirst holds and the map checks ready.
	 * It turns off the my-location layer and animates to pMe at zoom 18 with bearing 70, so pMe
	 * must already be set.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1002:
				
				if (isFirst && AMapUtil.checkReady(mContext, gMap)) {
					gMap.setMyLocationEnabled(false);
					isFirst = false;
					
					changeCamera(
							CameraUpdateFactory
									.newCameraPosition(new CameraPosition.Builder()
											.target(new LatLng(pMe.latitude, pMe.longitude))
											.zoom(18).bearing(70).tilt(0)
											.build()), new GoogleMap.CancelableCallback() {

								@Override
								public void onFinish() {
									Log.v(TAG, "pMe onFinish");
								}

								@Override
								public void onCancel() {
									Log.v(TAG, "pMe onCancel");
								}
							});
				}
				break;
			}
		};
	};

	TitleView.TitleViewListener mTitleViewListener = new TitleView.TitleViewListener() {

		@Override
		public void onRightButtonClicked(View v) {
		}

		@Override
		public void onLeftButtonClicked(View v) {
			finish();
		}

		@Override
		public void onInitialized(TitleView v) {
		}
	};

	/**
	 * Drops the location listener whenever the screen leaves the foreground.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		deactivate();
	}

	@Override
	public void activate(OnLocationChangedListener listener) {
		mListener = listener;
	}

	@Override
	public void deactivate() {
		mListener = null;
	}

	/**
	 * Animates over 1000 ms; the callback gets onFinish on completion or onCancel if another
	 * camera move interrupts it.
	 */
	private void changeCamera(CameraUpdate update, GoogleMap.CancelableCallback callback) {
		gMap.animateCamera(update, 1000, callback);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	/**
	 * Worker thread that reverse-geocodes a point, asking for up to 3 results and using only the
	 * first. It joins admin area, sub-locality and feature name in that order, skips null parts
	 * and appends a fixed suffix. For example, admin "A", no sub-locality and feature "F" give
	 * "AF" plus the suffix. It writes the address fields from the background thread and logs the
	 * result on the UI thread.
	 */
	class TaskGetAddress extends Thread {
		private LatLng position;
		// 通过经纬度获取地址
		private Geocoder coder;
		private boolean isMe = false;

		public TaskGetAddress(LatLng position, boolean isMe) {
			// Uses mContext, so the thread must be built after setupView has assigned it.
			this.coder = new Geocoder(mContext);
			this.position = position;
			this.isMe = isMe;
		}

		public void run() {
			try {
				if (isMe) {
					List<Address> lists = coder.getFromLocation(
							position.latitude, position.longitude, 3);
					if (lists != null && lists.size() > 0){
						Address address = lists.get(0);
						addressMe = "";
						if (address.getAdminArea() != null)
							addressMe += address.getAdminArea();
						if (address.getSubLocality() != null)
							addressMe += address.getSubLocality();
						if (address.getFeatureName() != null)
							addressMe += address.getFeatureName();
						addressMe += "附近";
						// Set only when a result was found; an empty list or an exception leaves
						// isMeIn false.
						isMeIn = true;
						((Activity) mContext).runOnUiThread(new Runnable() {
							public void run() {
								Log.v(TAG,"mMe : "+ addressMe);
							}

	
						});
					}
				} else {
					List<Address> lists = coder.getFromLocation(
							position.latitude, position.longitude, 3);
					if (lists != null && lists.size() > 0){

						Address address = lists.get(0);
						addressHim = "";
						
						if (address.getAdminArea() != null)
							addressHim += address.getAdminArea();
						if (address.getSubLocality() != null)
							addressHim += address.getSubLocality();
						if (address.getFeatureName() != null)
							addressHim += address.getFeatureName();
						addressHim += "附近";
						
					}
					((Activity) mContext).runOnUiThread(new Runnable() {
						public void run() {
							Log.v(TAG,"mHim : " + addressHim);
						}

	
					});
					
					
					// Set even when no result was found, leaving addressHim as it was; an
					// exception thrown by the lookup skips this line.
					isHimIn = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
