/*
 * Shows a swipeable full-screen gallery of pictures, either album pictures (type 1) or chat
 * message pictures (type 2, the default). It is fed by parallel lists of file names and ids passed
 * in the launching intent. Each pager page first tries the stored file. If the file is missing,
 * the page shows a placeholder and sends a download request through ConnectedServiceManager. A
 * progress holder registered in setupView delivers updates to consume(), which updates the live
 * page's rate or, on completion, reloads the bitmap and posts HANDLER_OP_BUTTON. The handler then
 * reveals the title bar's right button if the finished picture is the visible page. The per-id
 * maps and the id-to-view maps are the state shared between the adapter, consume() and the
 * handler.
 */
package com.caldelix.uni.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.caldelix.uni.R;
import com.caldelix.uni.client.ClientTaskManager;
import com.caldelix.uni.client.task.opalbumui.OpAlbumUIProgressResponseHolder;
import com.caldelix.uni.client.task.opalbumui.OpAlbumUIProgressTaskHolder;
import com.caldelix.uni.client.task.progress.GetMsgProgressResponseHolder;
import com.caldelix.uni.client.task.progress.GetMsgProgressTaskHolder;
import com.caldelix.uni.client.task.progress.GetPicAlbumRequestHolder;
import com.caldelix.uni.client.task.progress.GetPicAlbumTaskHolder;
import com.caldelix.uni.client.task.progress.GetPicMsgResquestHolder;
import com.caldelix.uni.client.task.progress.GetPicMsgTaskHolder;
import com.caldelix.uni.service.ConnectedServiceManager;
import com.caldelix.uni.service.ResultConsumer;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.ui.SinglePicPreviewView;
import com.caldelix.uni.ui.TitleView;
import com.caldelix.uni.ui.photoview.HackyViewPager;
import com.caldelix.uni.util.AppUtils;
import com.prinolix.utils.LogUtil;
import com.caldelix.uni.utils.store.StoreUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class SerialPicsActivity extends FatherActivity implements View.OnClickListener, ResultConsumer {

	private final static String TAG = "SerialPicsActivity";

	/**
	 * Intent extra keys read in setupView. The pics, msg_ids and album_ids lists are indexed by
	 * pager position, so a picture's id sits at the same index as its file name.
	 */
	public static final String PARAM_PICS = "pics";
	public static final String PARAM_MSG_IDS = "msg_ids";
	public static final String PARAM_ALBUM_IDS = "album_ids";
	public static final String PARAM_TYPE = "type";
	public static final String PARAM_SELECTION = "selection";
	public static final String PARAM_SESSION_ID = "session_id";
	public static final String PARAM_LOCAL_ID = "local_id";

	/**
	 * What values posted to the handler; for HANDLER_OP_BUTTON the message obj carries the
	 * finished file name, and TITLE_BAR_OPT toggles the title bar from the page views that receive
	 * the handler.
	 */
	public static final int HANDLER_OP_BUTTON = 71;
	public static final int TITLE_BAR_OPT = 73;

	private TitleView mTitleView;
	private TextView titleView;
	private Button backButton;
	private Button opButton;

	private Context mContext;

	private HackyViewPager picsViewPager;

	private ArrayList<String> pics;
	private ArrayList<Integer> msgIds;
	private ArrayList<String> albumIds;

	/**
	 * Chooses album (1) or message (2) handling everywhere; any other value loads nothing
	 * remotely, registers no holder and sends no extras from the right button.
	 */
	private int type = 2;

	private int selection = 0;

	/**
	 * Only one of these two holders is created, matching type, and onDestroy unregisters that same
	 * one.
	 */
	private GetMsgProgressTaskHolder progressHolder;
	private OpAlbumUIProgressTaskHolder opAlbumUIProgressTaskHolder;

	private String sessionId = null;
	private String localId = null;

	/**
	 * Per-message state keyed by msgId; rates are kept so a page re-created mid-download can show
	 * its last known rate at once.
	 */
	private HashMap<Integer, Integer> mapMsgIdToPosition;
	private HashMap<Integer, Integer> mapMsgStatus;
	private HashMap<Integer, Float> mapMsgRates;
	private HashMap<Integer, Long> mapMsgProgresses;

	/**
	 * Same state as the message maps, keyed by albumId for type 1.
	 */
	private HashMap<String, Integer> mapAlbumIdToPosition;
	private HashMap<String, Integer> mapAlbumStatus;
	private HashMap<String, Float> mapAlbumRates;
	private HashMap<String, Long> mapAlbumProgresses;

	/**
	 * Holds only pages that currently exist: filled in instantiateItem and emptied in destroyItem,
	 * so progress for off-screen pages updates the maps but no view.
	 */
	private HashMap<Integer, View> viewMsgMap = new HashMap<Integer, View>();
	private HashMap<String, View> viewAlbumMap = new HashMap<String, View>();

	/**
	 * Written only in onPageSelected and read by the right title button to pick the picture to
	 * operate on.
	 */
	private int curPosition = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView adds the content, so this
		// order must stay.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_serial_pics_preview);
		setupView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// type is fixed once setupView has run, so this switch unregisters the holder that
		// setupView registered.
		switch (type) {
		case 1:
			ClientTaskManager.unregister(this, opAlbumUIProgressTaskHolder);
			break;
		case 2:
			ClientTaskManager.unregister(this, progressHolder);
			break;
		default:
			break;
		}
	}

	/**
	 * Reads every extra before building views, because the pager adapter depends on pics (which
	 * must be non-null) and on the id list matching the type being at least as long.
	 */
	private void setupView() {

		mContext = this;

		Intent mIntent = getIntent();

		pics = mIntent.getStringArrayListExtra(PARAM_PICS);
		msgIds = mIntent.getIntegerArrayListExtra(PARAM_MSG_IDS);
		albumIds = mIntent.getStringArrayListExtra(PARAM_ALBUM_IDS);
		type = mIntent.getIntExtra(PARAM_TYPE, 2);
		selection = mIntent.getIntExtra(PARAM_SELECTION, 0);
		sessionId = mIntent.getStringExtra(PARAM_SESSION_ID);
		localId = mIntent.getStringExtra(PARAM_LOCAL_ID);

		mTitleView = (TitleView) findViewById(R.id.main_title_view);
		mTitleView.setTitleListener(mTitleViewListener);
		mTitleView.showLeft(true);
		mTitleView
				.changeLeftBackground(getString(R.string.title_bar_back), R.drawable.return_btn);
		mTitleView.changeRightBackground(R.drawable.pic_right_btn);
		// The counter starts at "1/N", for example "1/5" for five pictures; onPageSelected
		// rewrites it, and the bar stays hidden until a TITLE_BAR_OPT message shows it.
		mTitleView.setTitle("1/" + pics.size());
		mTitleView.setVisibility(View.GONE);

		picsViewPager = (HackyViewPager) findViewById(R.id.activity_serial_view_pager);
		picsViewPager.setAdapter(new PicPagerAdapter());
		picsViewPager.setOnPageChangeListener(new PicOnPageChangeListener());

		picsViewPager.setCurrentItem(selection);

		mapMsgIdToPosition = new HashMap<Integer, Integer>();
		mapMsgStatus = new HashMap<Integer, Integer>();
		mapMsgRates = new HashMap<Integer, Float>();
		mapMsgProgresses = new HashMap<Integer, Long>();

		mapAlbumIdToPosition = new HashMap<String, Integer>();
		mapAlbumStatus = new HashMap<String, Integer>();
		mapAlbumRates = new HashMap<String, Float>();
		mapAlbumProgresses = new HashMap<String, Long>();

		switch (type) {
		case 1:
			opAlbumUIProgressTaskHolder = new OpAlbumUIProgressTaskHolder();
			// The holder is marked with localId plus the literal "!download", and buildMark runs
			// before registration; the message holder below follows the same order using
			// sessionId.
			opAlbumUIProgressTaskHolder.setMark(localId, "!download");
			opAlbumUIProgressTaskHolder.buildMark();
			if (ClientTaskManager.register(this, opAlbumUIProgressTaskHolder)) {
				LogUtil.e(TAG, "opAlbumUIProgressTaskHolder task register success");
			}
			break;
		case 2:
			progressHolder = new GetMsgProgressTaskHolder();
			progressHolder.setMark(sessionId);
			progressHolder.buildMark();
			if (ClientTaskManager.register(this, progressHolder)) {
				LogUtil.e(TAG, "GetMsgProgressTaskHolder task register success");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Requests the full-size picture (isThumbnail false) for one position, as a single service
	 * task marked by albumId for albums or by msgId plus "_false" for messages. For example, msgId
	 * 42 gives the mark "42_false". A null or empty file name sends nothing.
	 */
	private void requestPicMsg(int selection) {
		switch (type) {
		case 1:
			String fileName = pics.get(selection);
			String albumId = albumIds.get(selection);
			LogUtil.v(TAG, "requestPic fileName" + fileName);
			LogUtil.v(TAG, "requestPic mGetPicAlbumTaskHolder");
			if (fileName != null && !fileName.equalsIgnoreCase("")) {
				GetPicAlbumTaskHolder mGetPicAlbumTaskHolder = new GetPicAlbumTaskHolder();
				mGetPicAlbumTaskHolder.setSingleTask(true);
				mGetPicAlbumTaskHolder.setServiceTask(true);
				mGetPicAlbumTaskHolder.setMark(albumId);
				mGetPicAlbumTaskHolder.buildMark();
				GetPicAlbumRequestHolder mRequestHolder = new GetPicAlbumRequestHolder();
				mRequestHolder.albumId = albumId;
				mRequestHolder.fileName = fileName;
				mRequestHolder.isThumbnail = false;
				mRequestHolder.localId = localId;
				mRequestHolder.setTaskHolder(mGetPicAlbumTaskHolder);

				ConnectedServiceManager.send(mContext, mGetPicAlbumTaskHolder, mRequestHolder,
						GetPicAlbumRequestHolder.class);

			}
			break;
		case 2:
			// / 加载图片
			String fileName2 = pics.get(selection);
			int msgId = msgIds.get(selection);
			LogUtil.v(TAG, "requestPic fileName" + fileName2);
			LogUtil.v(TAG, "requestPic mGetPicMsgTaskHolder");
			if (fileName2 != null && !fileName2.equalsIgnoreCase("")) {
				GetPicMsgTaskHolder mGetPicMsgTaskHolder = new GetPicMsgTaskHolder();
				mGetPicMsgTaskHolder.setSingleTask(true);
				mGetPicMsgTaskHolder.setServiceTask(true);
				mGetPicMsgTaskHolder.setMark(msgId + "_" + "false");
				mGetPicMsgTaskHolder.buildMark();
				GetPicMsgResquestHolder mRequestHolder = new GetPicMsgResquestHolder();
				mRequestHolder.chatId = null;
				mRequestHolder.msgId = msgId;
				mRequestHolder.url = fileName2;
				mRequestHolder.sessionId = sessionId;
				mRequestHolder.isThumbnail = false;
				mRequestHolder.setTaskHolder(mGetPicMsgTaskHolder);
				ConnectedServiceManager.send(mContext, mGetPicMsgTaskHolder, mRequestHolder,
						GetPicMsgResquestHolder.class);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Only logs the result, including the one from the dialog started with request code 100; no
	 * result code changes any state here.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.v(TAG, "onActivityResult requestCode : " + requestCode);
		LogUtil.v(TAG, "onActivityResult resultCode : " + resultCode);
		switch (resultCode) {
		default:
			break;
		}
	}

	/**
	 * Does nothing beyond the getEnable check keyed by the view's hash code.
	 */
	@Override
	public void onClick(View view) {
		if (getEnable(view.hashCode()) == false) {
			return;
		}
	}

	/**
	 * Listener for the title bar buttons: left closes the activity, right opens the picture
	 * operation dialog. Both pass through the same getEnable gate as onClick.
	 */
	TitleView.TitleViewListener mTitleViewListener = new TitleView.TitleViewListener() {

		@Override
		public void onInitialized(TitleView view) {

		}

		@Override
		public void onRightButtonClicked(View view) {
			if (getEnable(view.hashCode()) == false) {
				return;
			}

			// Both type branches pass the stored path of the picture at curPosition plus the type;
			// for any other type the dialog starts with no extras.
			Intent intent = new Intent(mContext, PicOpDialogActivity.class);
			switch (type) {
			case 1:
				intent.putExtra("local_file",
						StoreUtils.getMsgPicStorePath(mContext, pics.get(curPosition)));
				intent.putExtra("pic_type", type);
				break;
			case 2:
				intent.putExtra("local_file",
						StoreUtils.getMsgPicStorePath(mContext, pics.get(curPosition)));
				intent.putExtra("pic_type", type);
				break;
			default:
				break;
			}
			startActivityForResult(intent, 100);
		}

		@Override
		public void onLeftButtonClicked(View view) {
			if (getEnable(view.hashCode()) == false) {
				return;
			}
			finish();
		}
	};

	/**
	 * Builds one SinglePicPreviewView per page. The page shows the stored bitmap when it exists;
	 * otherwise it shows the last known rate and triggers a download. Because destroyItem drops
	 * the view, a page whose file is still missing sends a new request each time it is re-created.
	 */
	class PicPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pics.size();
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			final SinglePicPreviewView photoView = new SinglePicPreviewView(container.getContext());
			LogUtil.v(TAG, "instantiateItem position : " + position);
			container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			switch (type) {
			case 1:
				final String fileName = pics.get(position);
				final String albumId = albumIds.get(position);
				// Recording the position here is what lets showBitmap map a finished id back to
				// its file name.
				mapAlbumIdToPosition.put(albumId, position);
				Bitmap bitmap = AppUtils.getBitmapFromSDCard(mContext,
						StoreUtils.getMsgPicStorePath(mContext, fileName));
				if (bitmap == null) {
					photoView.setHandler(handler);
					photoView.notifySetupView();
					if (mapAlbumRates.get(albumId) != null) {
						photoView.updateRate(mapAlbumRates.get(albumId));
					}
					viewAlbumMap.put(albumId, photoView);
					requestPicMsg(position);
				} else {
					photoView.setHandler(handler);
					photoView.notifySetupView();
					viewAlbumMap.put(albumId, photoView);
					photoView.updateView(bitmap);
					// Neighbouring pages are built ahead of time, so the right button is shown
					// only when the ready page is the one on screen.
					if (position == picsViewPager.getCurrentItem()) {
						mTitleView.showRight(true);
					}
				}
				break;
			case 2:
				final String fileName2 = pics.get(position);
				final int msgId = msgIds.get(position);
				mapMsgIdToPosition.put(msgId, position);
				Bitmap bitmap2 = AppUtils.getBitmapFromSDCard(mContext,
						StoreUtils.getMsgPicStorePath(mContext, fileName2));
				if (bitmap2 == null) {
					photoView.setHandler(handler);
					photoView.notifySetupView();
					if (mapMsgRates.get(msgId) != null) {
						photoView.updateRate(mapMsgRates.get(msgId));
					}
					viewMsgMap.put(msgId, photoView);
					requestPicMsg(position);
				} else {
					photoView.setHandler(handler);
					photoView.notifySetupView();
					viewMsgMap.put(msgId, photoView);
					photoView.updateView(bitmap2);
					if (position == picsViewPager.getCurrentItem()) {
						mTitleView.showRight(true);
					}
				}
				break;
			default:
				break;
			}
			return photoView;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page view is also its own key object, as returned by instantiateItem.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			LogUtil.v(TAG, "destroyItem position : " + position);
			// Dropping the view from the id map keeps consume from updating a detached page; the
			// stored rates and progress stay.
			container.removeView((View) object);
			switch (type) {
			case 1:
				viewAlbumMap.remove(albumIds.get(position));
				break;
			case 2:
				viewMsgMap.remove(msgIds.get(position));
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Keeps the counter, curPosition and the right button in step with the visible page.
	 */
	public class PicOnPageChangeListener implements ViewPager.OnPageChangeListener {

		public PicOnPageChangeListener() {

		}

		@Override
		public void onPageScrollStateChanged(int position) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Positions are zero-based, so position 2 of 5 shows "3/5".
			mTitleView.setTitle((position + 1) + "/" + pics.size());
			LogUtil.v(TAG, "onPageSelected position " + position);
			curPosition = position;
			switch (type) {
			case 1:
				// The right button is shown only if the selected page's view exists and reports
				// isCanOp; a page not yet built keeps the button hidden.
				String albumId = albumIds.get(picsViewPager.getCurrentItem());
				if (viewAlbumMap.get(albumId) != null) {
					LogUtil.v(TAG,
							"onPageSelected canOp "
									+ ((SinglePicPreviewView) viewAlbumMap.get(albumId)).isCanOp());
					mTitleView.showRight(((SinglePicPreviewView) viewAlbumMap.get(albumId))
							.isCanOp());
				} else {
					mTitleView.showRight(false);
				}
				break;
			case 2:
				int msgId = msgIds.get(picsViewPager.getCurrentItem());
				if (viewMsgMap.get(msgId) != null) {
					LogUtil.v(TAG,
							"onPageSelected canOp "
									+ ((SinglePicPreviewView) viewMsgMap.get(msgId)).isCanOp());
					mTitleView.showRight(((SinglePicPreviewView) viewMsgMap.get(msgId)).isCanOp());
				} else {
					mTitleView.showRight(false);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Receives progress from the registered holders. Message responses switch on status: 1 reloads
	 * the bitmap and 4 refreshes the rate. Album responses switch on responseState. Values are
	 * stored even when no view exists, so a later page build can use the rate.
	 */
	@Override
	public void consume(ResponseHoldable holder) {
		LogUtil.v(TAG, "cosume ");
		if (holder instanceof GetMsgProgressResponseHolder) {
			GetMsgProgressResponseHolder iHolder = (GetMsgProgressResponseHolder) holder;
			LogUtil.v(TAG, "cosume msgId " + iHolder.msgId);
			LogUtil.v(TAG, "cosume rate " + iHolder.rat);
			LogUtil.v(TAG, "cosume progress " + iHolder.progress);
			LogUtil.v(TAG, "cosume status " + iHolder.status);
			switch (iHolder.status) {
			case 1:
				mapMsgProgresses.put(iHolder.msgId, iHolder.progress);
				mapMsgRates.put(iHolder.msgId, iHolder.rat);
				mapMsgStatus.put(iHolder.msgId, iHolder.status);
				// showBitmap is called only with an id found in viewMsgMap; instantiateItem adds
				// that id together with its position, so the position lookup finds a value.
				SinglePicPreviewView photoView1 = (SinglePicPreviewView) viewMsgMap.get(iHolder.msgId);
				if (photoView1 != null) {
					showBitmap(photoView1, iHolder.msgId);
				}
				break;
			case 4:
				mapMsgProgresses.put(iHolder.msgId, iHolder.progress);
				mapMsgRates.put(iHolder.msgId, iHolder.rat);
				mapMsgStatus.put(iHolder.msgId, iHolder.status);
				SinglePicPreviewView photoView = (SinglePicPreviewView) viewMsgMap.get(iHolder.msgId);
				if (photoView != null) {
					photoView.updateRate(mapMsgRates.get(iHolder.msgId));
				}
				break;
			default:
				break;
			}
		} else if (holder instanceof OpAlbumUIProgressResponseHolder) {
			OpAlbumUIProgressResponseHolder iHolder = (OpAlbumUIProgressResponseHolder) holder;
			LogUtil.v(TAG, "cosume albumId " + iHolder.albumId);
			LogUtil.v(TAG, "cosume rate " + iHolder.rat);
			LogUtil.v(TAG, "cosume progress " + iHolder.progress);
			LogUtil.v(TAG, "cosume status " + iHolder.status);
			// This branch switches on responseState, not status. A progress update only refreshes
			// the rate, and a finished download reloads the bitmap from storage.
			switch (iHolder.responseState) {
			case OpAlbumUIProgressResponseHolder.FLAG_RESPONSE_UPDATE_PROGRESS:
				mapAlbumProgresses.put(iHolder.albumId, iHolder.progress);
				mapAlbumRates.put(iHolder.albumId, iHolder.rat);
				mapAlbumStatus.put(iHolder.albumId, iHolder.status);
				SinglePicPreviewView photoView = (SinglePicPreviewView) viewAlbumMap
						.get(iHolder.albumId);
				if (photoView != null) {
					photoView.updateRate(mapAlbumRates.get(iHolder.albumId));
				}
				break;
			case OpAlbumUIProgressResponseHolder.FLAG_RESPONSE_DOWNLOAD_OK:
				mapAlbumProgresses.put(iHolder.albumId, iHolder.progress);
				mapAlbumRates.put(iHolder.albumId, iHolder.rat);
				mapAlbumStatus.put(iHolder.albumId, iHolder.status);
				SinglePicPreviewView photoView2 = (SinglePicPreviewView) viewAlbumMap
						.get(iHolder.albumId);
				if (photoView2 != null) {
					showBitmap(photoView2, iHolder.albumId);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Finds the file name through the position recorded for msgId, reloads the full bitmap from
	 * storage, then posts HANDLER_OP_BUTTON with that name.
	 */
	private void showBitmap(SinglePicPreviewView photoView, int msgId) {
		String fileName2 = pics.get(mapMsgIdToPosition.get(msgId));
		Bitmap bitmap2 = AppUtils.getBitmapFromSDCard(mContext,
				StoreUtils.getMsgPicStorePath(mContext, fileName2));
		photoView.updateView(bitmap2);
		// the loaded page may now be operated on
		handler.obtainMessage(HANDLER_OP_BUTTON, fileName2).sendToTarget();
	}

	/**
	 * Album counterpart of the message overload; it relies on mapAlbumIdToPosition having been
	 * filled when the page was instantiated.
	 */
	private void showBitmap(SinglePicPreviewView photoView, String albumId) {
		String fileName2 = pics.get(mapAlbumIdToPosition.get(albumId));
		Bitmap bitmap2 = AppUtils.getBitmapFromSDCard(mContext,
				StoreUtils.getMsgPicStorePath(mContext, fileName2));
		photoView.updateView(bitmap2);
		handler.obtainMessage(HANDLER_OP_BUTTON, fileName2).sendToTarget();

	}

	/**
	 * Created with the no-argument constructor during activity construction, so it runs on the
	 * thread that built the activity and can touch the title bar directly.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			LogUtil.v(TAG, "handle msg.what : " + msg.what);
			Bundle bundle = msg.getData();
			switch (msg.what) {
			case HANDLER_OP_BUTTON:
				// Scans for the first picture whose name equals the message obj, ignoring case.
				// With duplicate names only the first index is checked. For example, a match at
				// index 3 shows the right button only when page 3 is current.
				for (int i = 0; i < pics.size(); i++) {
					String pic = pics.get(i);
					if (msg.obj.toString().equalsIgnoreCase(pic)) {
						LogUtil.v(TAG, "handle i : " + i);
						if (picsViewPager.getCurrentItem() == i) {
							mTitleView.showRight(true);
						}
						break;
					}
				}
				// the title bar is left as it is
				break;
			case TITLE_BAR_OPT:
				LogUtil.v(TAG, "click hide or show title");
				// Each TITLE_BAR_OPT message flips the bar between GONE and VISIBLE, so two taps
				// restore the previous state.
				if (mTitleView.getVisibility() == View.GONE) {
					mTitleView.setVisibility(View.VISIBLE);
				} else {
					mTitleView.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
		};
	};
}
