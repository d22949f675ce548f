/*
 * Shows the user's own profile: a pager of linked social accounts with indicator dots, a signature
 * line and a horizontal album strip, all inside the header of a list of accounts. The data is read
 * from the local SQLite helper in a runnable posted to the handler, which then registers a
 * progress task holder for album operations. Adding a photo runs through the album dialog (request
 * 2), then the gallery or camera, then the preview (104), and ends in a placeholder album entry
 * plus an upload request. A long press runs through the same dialog to a delete request. Progress
 * holders arrive in consumeSync, are matched to album entries by createTime, and change or remove
 * them.
 */
package com.caldelix.uni.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.caldelix.uni.R;
import com.caldelix.uni.activity.SerialPicsActivity;
import com.caldelix.uni.activity.SignatureChangeActivity;
import com.caldelix.uni.activity.SinglePicPreviewActivity;
import com.caldelix.uni.activity.UserAlbumOpDialogActivity;
import com.caldelix.uni.adapter.AlbumAdapter;
import com.caldelix.uni.adapter.MyInfoAccountsAdapter;
import com.caldelix.uni.cache.ImageLoader;
import com.caldelix.uni.client.ClientTaskManager;
import com.caldelix.uni.client.store.db.ConnectedSqliteHelper;
import com.caldelix.uni.client.store.db.model.LocalPhotoModel;
import com.caldelix.uni.client.store.db.model.LocalUserModel;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.client.task.opalbumui.OpAlbumUIProgressResponseHolder;
import com.caldelix.uni.client.task.opalbumui.OpAlbumUIProgressTaskHolder;
import com.caldelix.uni.client.task.opalbumui.OpAlbumUIRequestHolder;
import com.caldelix.uni.client.task.opalbumui.OpAlbumUITaskHolder;
import com.caldelix.uni.model.UserProfileModel;
import com.caldelix.uni.service.ConnectedServiceManager;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.ui.CustomViewPager;
import com.caldelix.uni.ui.HorizontalListAdjustToListView;
import com.caldelix.uni.ui.LoadingStyleOneView;
import com.caldelix.uni.util.AppUtils;
import com.caldelix.uni.util.DisplayUtil;
import com.caldelix.uni.util.FunctionUtil;
import com.prinolix.utils.LogUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MainMeFlagment extends SuperCunsumeFragment implements LoadingStyleOneView.OnLoadingClickListener, View.OnClickListener, AlbumAdapter.AlbumListener
{
	private final String TAG = "MainMeFlagment";

	/**
	 * Message codes for the handler below; with either code, msg.obj must carry the album key as a
	 * string.
	 */
	private final int HANDLER_SEND_ALBUM_ERROR = 0;

	private final int HANDLER_SEND_ALBUM_SUCCESS = 1;

	private CustomViewPager mPager;
	private List<View> cacheViewList;
	private Button rightBtn;
	private Button leftBtn;
	private ImageView leftImageView;
	private ImageView rightImageView;
	private ImageView uploadPic;
	private List<ImageView> platformIcons;
	private View headerView;
	private Context mContext;
	private ListView platformsListView;
	private MyInfoAccountsAdapter platformsAdapter;
	private Button signatureBtn;
	private TextView signatureTextView;

	private AlbumAdapter mAlbumAdapter;
	private ListView mListView;
	
	private LoadingStyleOneView loadingUtil;

	private ImageLoader imageLoader;
	/**
	 * Null until the posted runnable in requestMySnsUserList runs; the upload, delete, viewer and
	 * progress paths all read localId from it.
	 */
	LocalUserModel localUser;

	/**
	 * These two values serve twice: as result codes sent back by the album dialog, and as request
	 * codes for the gallery and camera activities started afterwards.
	 */
	private final int CHAT_RESULT_LOAD_IMAGE = 102;
	private final int CHAT_RESULT_LOAD_CAMERA = 103;
	
	public final static int REQUEST_CODE_SIANATURE = 101;
	
	private final int FLAG_CHOOSE_PIC_REQUEST_CODE = 104;
	/**
	 * Kept in a field because the camera intent writes to this file through EXTRA_OUTPUT, so the
	 * path must still be known when the camera result comes back.
	 */
	private String cameraPicPath;

	private FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(-1, -1);

	/**
	 * Runs on the thread that created the fragment, so it may touch the adapter. The error case
	 * drops the album entry and the success case sets its status to 1, the same value consumeSync
	 * uses for a finished upload.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LogUtil.v(TAG, "handle msg.what : " + msg.what);
			msg.getData();
			switch (msg.what) {
			case HANDLER_SEND_ALBUM_ERROR:
				mAlbumAdapter.deleteAlbum(msg.obj.toString());
				mAlbumAdapter.notifyDataSetChanged();
				break;

			case HANDLER_SEND_ALBUM_SUCCESS:
				mAlbumAdapter.changeAlbumStatus(msg.obj.toString(), 1);
				mAlbumAdapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		return initView(inflater.inflate(R.layout.my_info, container, false));
	}
	
	/**
	 * Wires only the static header controls here. Everything that needs stored data is built later
	 * by requestMySnsUserList, so the loading view starts in its busy state.
	 */
	private View initView(View v) {
		mContext = getActivity();
		imageLoader = new ImageLoader(getActivity());
		
		loadingUtil = new LoadingStyleOneView(getActivity(), (ViewGroup) v.findViewById(R.id.loadingContent));
		loadingUtil.doingStates();
		
		headerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.my_info_header, null);
		
		signatureTextView = (TextView) headerView.findViewById(R.id.my_info_header_signature_content);
		
		leftBtn = (Button) headerView.findViewById(R.id.info_goLeft);
		headerView.findViewById(R.id.my_info_header_signature_content_layout).setOnClickListener(this);
		
		rightBtn = (Button) headerView.findViewById(R.id.info_goRight);
		
		leftImageView = (ImageView) headerView
				.findViewById(R.id.info_goLeft_img);
		rightImageView = (ImageView) headerView
				.findViewById(R.id.info_goRight_img);
	
		mListView = (ListView)v.findViewById(R.id.my_info_accounts);
		
		leftBtn.setOnClickListener(this);
		rightBtn.setOnClickListener(this);
		
		uploadPic = (ImageView)headerView.findViewById(R.id.upload_pic);
		uploadPic.setOnClickListener(this);
		
		// The work is posted rather than run inline because initPlatforms calls getView(), and
		// that returns null until onCreateView has returned this view.
		requestMySnsUserList();
		
		return v;
	}
	
	/**
	 * Replaces the album adapter outright. isListener is false while the strip and its click
	 * listener are being rebuilt, and true afterwards.
	 */
	private void initAlbum(ArrayList<LocalPhotoModel> albums) {
		isListener = false;
		mAlbumAdapter = new AlbumAdapter(mContext);
		mAlbumAdapter.setListener(this);
		mAlbumAdapter.setAlbums(albums);
		albumList = (HorizontalListAdjustToListView) headerView.findViewById(R.id.my_info_friend_album);
		albumList.setAdapter(mAlbumAdapter);
		
		albumList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Builds the viewer's list only from entries that have a non-empty id, so pending
				// uploads are skipped. selection is the tapped photo's index within that filtered
				// list. For example, with [a, (no id), c] and a tap on c at position 2, pics
				// becomes [a, c] and selection is 1.
				List<LocalPhotoModel> albums = mAlbumAdapter.getAlbums();
				LocalPhotoModel album = albums.get(position);
				
				Intent intent = new Intent(mContext, SerialPicsActivity.class);
				int selection = 0;
				
				final ArrayList<String> pics = new ArrayList<String>();
				ArrayList<String> albumIds = new ArrayList<String>();
				if (mAlbumAdapter.getAlbums() != null) {   
					LogUtil.v(TAG, "has pic albums");
					int i = 0;
					for (LocalPhotoModel photo : mAlbumAdapter.getAlbums()) {
						if (photo.id != null && !photo.id.equalsIgnoreCase("")) {
							pics.add(photo.photo);
							albumIds.add(photo.id);
							if (album.id != null && !album.id.equalsIgnoreCase("") && album.id.equalsIgnoreCase(photo.id)) {
								selection = i;
							}
							// counts only the pictures handed to the viewer
							i++;
						}
					}
					
					intent.putStringArrayListExtra("album_ids", albumIds);
					intent.putStringArrayListExtra("pics", pics);
					intent.putExtra("selection", selection);
					intent.putExtra("local_id", localUser.localId);
					intent.putExtra("type", 1);
					startActivity(intent);
				}else {
					LogUtil.v(TAG, "no pic albums");
				}
			}
		});
		isListener = true;
	}
	
	
	
	public void reloadView()
	{
		
	}

	
	/**
	 * Reads my accounts, my local user (signature) and my album from the store, and builds the
	 * pager, the accounts list and the album strip once the fragment's view is in place.
	 */
	private void requestMySnsUserList() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				ConnectedSqliteHelper helper = ConnectedSqliteHelper.instance(mContext);
				ArrayList<SnsUserModel> users = helper.queryMySnsUsers();
				localUser = helper.queryMyLocalUsers();
				signatureTextView.setText(localUser.desc);
				initPagerView(users);
				initPlatforms(users);
				initAlbum(helper.queryLocalPhotos(localUser.localId));
				registerOpAlbumUIProgress();
				loadingUtil.doneStates();
			}
		});
	}
	
	private HorizontalListAdjustToListView albumList;
	
	/**
	 * Inflates one page per account and one indicator icon per account; the first icon starts lit.
	 * With an empty account list the pager gets no pages and no icons.
	 */
	private void initPagerView(List<SnsUserModel> my_sns_list) {
		mPager = (CustomViewPager) headerView
				.findViewById(R.id.my_info_account_view_pager);
		cacheViewList = new ArrayList<View>();

		LayoutInflater mInflater = getActivity().getLayoutInflater();
		LinearLayout accountInocLayout = (LinearLayout)headerView.findViewById(R.id.my_info_account_icon);
		accountInocLayout.removeAllViewsInLayout();

		// Fixed 14 by 7 dp size for every indicator dot, converted to pixels for this screen.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				DisplayUtil.dip2px(mContext, 14), DisplayUtil.dip2px(mContext,
						7));
		platformIcons = new ArrayList<ImageView>();

		for (int i = 0; i < my_sns_list.size(); i++) {
			View view = mInflater
					.inflate(R.layout.my_info_view_pager_item, null);
			SnsUserModel platformModel = my_sns_list.get(i);
			ImageView profileView = (ImageView) view
					.findViewById(R.id.my_info_account_view_pager_item_profile);
			
			
			TextView nameView = (TextView) view
					.findViewById(R.id.my_info_account_view_pager_item_name);
			TextView locationView = (TextView) view
					.findViewById(R.id.my_info_account_view_pager_item_location);
			ImageView sexView = (ImageView) view
					.findViewById(R.id.my_info_account_view_pager_item_sex);
			ImageView platform = (ImageView)view.findViewById(R.id.platform_icon);
			
			UserProfileModel profileModel = new UserProfileModel();
			profileModel.uid = platformModel.userId;
			profileModel.url = platformModel.profile;
			imageLoader.displayPointHeadImage(profileModel, profileView);
			nameView.setText(platformModel.userName);
			
			FunctionUtil.setPlatformImageBtm(FunctionUtil.translatePlatformStrTypeToIntType(FunctionUtil.resolveIdToPlatformType(platformModel.userId)), platform);
			
			locationView.setText(platformModel.address);
			if (platformModel.gender) {
				sexView.setBackgroundResource(R.drawable.male);
			}else {
				sexView.setBackgroundResource(R.drawable.female);
			}
			
			
			// Every icon goes into platformIcons even when it is not added to the layout, so
			// onPageSelected can always index it by page number.
			ImageView platformIcon = new ImageView(getActivity());
			platformIcon.setLayoutParams(params);
			platformIcon.layout(0, 0, 20, 0);

			if (i == 0) {
				platformIcon
						.setImageResource(R.drawable.info_account_light);
			} else {
				platformIcon
						.setImageResource(R.drawable.info_account_normal);
			}

			platformIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			
			platformIcons.add(platformIcon);
			//如果等于一个就不加
			if (my_sns_list.size() != 1) {
				accountInocLayout.addView(platformIcon);
			}
			cacheViewList.add(view);
		}
		// The adapter holds the prebuilt page views, so paging never inflates anything again.
		mPager.setAdapter(new PlatformPagerAdapter(cacheViewList));
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(new PlatformOnPageChangeListener());
	}

	/**
	 * Fetches the list through getView(), so this must run after onCreateView has returned.
	 */
	private void initPlatforms(List<SnsUserModel> my_sns_list) {
		platformsListView = (ListView) getView().findViewById(R.id.my_info_accounts);
		platformsListView.setDivider(null);
		// The header (pager, signature, album strip) is attached before setAdapter, the order
		// ListView requires on older platform versions.
		platformsListView.addHeaderView(headerView);
		
		platformsAdapter = new MyInfoAccountsAdapter(getActivity());
		platformsAdapter.setMy_sns_list(my_sns_list);
		platformsListView.setAdapter(platformsAdapter);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
	}

	@Override
	public void onReloadingClick() {
		
	}
	
	private OpAlbumUIProgressTaskHolder mOpAlbumUIProgressTaskHolder;

	private boolean isListener = false;
	
	/**
	 * Returns false only for a progress holder that carries an errorCode; any other holder, and
	 * any error-free progress holder, yields true. Error-free progress holders are applied to the
	 * album entry whose createTime matches.
	 */
	@Override
	protected boolean consumeSync(ResponseHoldable holder)
	{
		LogUtil.v(TAG, "consumeAsync");
		boolean result = true;
		
		if (holder instanceof OpAlbumUIProgressResponseHolder) {
			if (holder.errorCode == null) {
				OpAlbumUIProgressResponseHolder progress = (OpAlbumUIProgressResponseHolder) holder;
				LogUtil.v(TAG, "cosume OpAlbumUIProgressResponseHolder rate "+progress.rat);
				LogUtil.v(TAG, "cosume OpAlbumUIProgressResponseHolder status "+progress.responseState);
				LogUtil.v(TAG, "cosume OpAlbumUIProgressResponseHolder createTime "+progress.createTime);
				
				ArrayList<LocalPhotoModel> photos = mAlbumAdapter.getAlbums();
				
				LocalPhotoModel photo = null;
				int curPosition = -1;
				// The loop does not stop at the first hit, so if two entries share a createTime,
				// the later one is used.
				for (int i = 0;i < photos.size();i++) {
					LocalPhotoModel tempPhoto = photos.get(i);
					if (progress.createTime == tempPhoto.createTime) {
						photo = tempPhoto;
						curPosition = i;
					}
				}
				
				switch (progress.responseState) {
				case OpAlbumUIProgressResponseHolder.FLAG_RESPONSE_ADD_OK:
					if (photo != null) {
						LogUtil.v(TAG, "cosume FLAG_REQUEST_OK curPosition "+curPosition);
						photo.status = 1;
						mAlbumAdapter.notifyDataSetChanged();
					}
					
					break;
					
				case OpAlbumUIProgressResponseHolder.FLAG_RESPONSE_ADD_ERROR:
					if (photo != null) {
						mAlbumAdapter.deleteAlbum(progress.createTime);
						mAlbumAdapter.notifyDataSetChanged();
					}
					break;
					
				// Gives the placeholder its server id and file name. From then on the entry passes
				// the non-empty-id filter and appears in the picture viewer.
				case OpAlbumUIProgressResponseHolder.FLAG_RESPONSE_UPDATE_ID_AND_FILENAME:
					if (photo != null) {
						photo.id = progress.albumId;
						photo.photo = progress.fileName; 
					}
					
					break;
					
				// Deletion is confirmed only through this response; requestDelAlbum itself leaves
				// the adapter unchanged.
				case OpAlbumUIProgressResponseHolder.FLAG_RESPONSE_DEL_OK:
					if (photo != null) {  
						mAlbumAdapter.deleteAlbum(progress.createTime);
						mAlbumAdapter.notifyDataSetChanged();
					}
					break;
				}
			}else {
				// An error holder leaves the adapter untouched and reports false to the caller.
				result = false;
			}
		}
		
		return result;
	}

	@Override
	protected void consumeAsync(ResponseHoldable holder)
	{
		LogUtil.v(TAG, "consumeSync");
	}

	/**
	 * The left and right buttons step the pager by one. The signature area opens the editor with
	 * the current text. The upload icon opens the album dialog under request code 2.
	 */
	@Override
	public void onClick(View v) {
		LogUtil.v(TAG, "onClick : "+v.getId());
		
		switch (v.getId()) {
		case R.id.my_info_header_signature_content_layout:
			Intent intent = new Intent(getActivity(), SignatureChangeActivity.class);
			intent.putExtra("signature", signatureTextView.getText());
			startActivityForResult(intent, REQUEST_CODE_SIANATURE);
			break;
				
		case R.id.info_goLeft:
			setMpagerItem(true);
			break;
			
		case R.id.info_goRight:
			setMpagerItem(false);
			break;
			
		case R.id.upload_pic:
			Intent intent2 = new Intent(getActivity(), UserAlbumOpDialogActivity.class);
			startActivityForResult(intent2,2);
			break;

		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.v(TAG, "requestCode:" + requestCode + "$resultCode:" + resultCode);
		
		// Request code 2 is the album dialog. Its result code picks the action: pick from gallery,
		// take a photo, or delete.
		switch (requestCode) {
		// The signature editor reports a change with result code 1 and puts the new text in the
		// "signature" extra.
		case REQUEST_CODE_SIANATURE:
			switch (resultCode) {
			case 1:
				signatureTextView.setText(data.getStringExtra("signature"));
				break;

			default:
				break;
			}
			break;
			
		// Here the dialog's result code chooses the next step, so 102 and 103 act as result codes
		// in this block and as request codes in the outer switch.
		case 2:
			switch (resultCode) {
			case CHAT_RESULT_LOAD_IMAGE:
				// The gallery picker opens only when AppUtils reports external storage; otherwise
				// a toast warns the user.
				if (!AppUtils.existSdcard()) {
					Toast.makeText(getActivity(),mContext.getString(R.string.chat_sd_warning), Toast.LENGTH_SHORT).show();
				}else {
					Intent i = new Intent(Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(i, CHAT_RESULT_LOAD_IMAGE);
				}
				
				break; 

			case CHAT_RESULT_LOAD_CAMERA:
				// The file name comes from the current time in the pattern yyyy-MM-dd_HH-mm-ss
				// plus ".jpg", placed in the picture store directory, which is created if missing.
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				Date date = new Date();
				SimpleDateFormat formatter = new SimpleDateFormat( "yyyy-MM-dd_HH-mm-ss" ); 
				cameraPicPath = AppUtils.getPicStorePath(getActivity());
				
				if(!new File(cameraPicPath).exists()) {
					new File(cameraPicPath).mkdirs();
				}
				
				cameraPicPath = cameraPicPath+formatter.format(date)+".jpg";
				Uri uri = Uri.fromFile(new File(cameraPicPath));
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				startActivityForResult(intent, CHAT_RESULT_LOAD_CAMERA);
				
				break;

			// The delete result returns the file_name and create_time extras that onLongClick
			// sent; create_time defaults to 0 when absent.
			case UserAlbumOpDialogActivity.USER_ALBUM_OP_RESULT_DELETE:
				String name = data.getStringExtra("file_name");
				long createTime = data.getLongExtra("create_time", 0);
				requestDelAlbum(name, createTime);
				break;

			default:
				break;
			}
			
			break;

		// A picked image goes to the preview screen, not straight to upload; the preview then
		// returns under request 104.
		case CHAT_RESULT_LOAD_IMAGE:
			getActivity();
			if (resultCode == Activity.RESULT_OK && data != null)
			{
				Uri selectedImage = data.getData();
				if(selectedImage != null){
					if(selectedImage.toString().startsWith("file://")){
						showImagePreview(selectedImage.toString().replace("file://", ""));
					}else{
						String[] filePathColumn = {MediaStore.Images.Media.DATA};
						Cursor cursor = getActivity().getContentResolver().query(selectedImage,
								filePathColumn, null, null, null);
						cursor.moveToFirst();
						int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
						String picturePath = cursor.getString(columnIndex);
						
						cursor.close();
						showImagePreview(picturePath);
					}
				}
			}
			break;
			
		// The preview opens only on success, but the stored path is cleared either way so a later
		// camera result cannot reuse it.
		case CHAT_RESULT_LOAD_CAMERA:
			getActivity();
			if (resultCode == Activity.RESULT_OK && cameraPicPath != null)
			{
				showImagePreview(cameraPicPath);
			}
			cameraPicPath = null;
			break;
			
		// The preview screen returns the confirmed path in its FLAG_PATH extra, and only an OK
		// result starts an upload.
		case FLAG_CHOOSE_PIC_REQUEST_CODE:
			
			getActivity();
			if (resultCode == Activity.RESULT_OK) {
			
				String path = data.getStringExtra(SinglePicPreviewActivity.FLAG_PATH);
				uploadAlbum(path);
			}
			
			break;

		default:
			break;
		}
	}

	
	/**
	 * Adds a placeholder entry at once so the strip shows the pending upload. Its createTime is
	 * the only key that later progress holders can match, since it has no id or file name yet.
	 */
	private void uploadAlbum(String localFile) {
		LogUtil.v(TAG, "uploadAlbum");
		LocalPhotoModel photo = new LocalPhotoModel();
		photo.createTime = System.currentTimeMillis();
		photo.localId = localUser.localId;
		// Status 3 marks the entry as pending; an ADD_OK progress holder later sets it to 1.
		photo.status = 3;
		mAlbumAdapter.addAlbum(photo);
		mAlbumAdapter.notifyDataSetChanged();
		
		requestUploadAlbum(localFile, photo.createTime);
	}
	
	
	/**
	 * Sends task type 11 for the given file. The createTime travels with the request so that
	 * progress holders can find the placeholder entry again.
	 */
	private void requestUploadAlbum(String localFile, long createTime) {
		LogUtil.v(TAG, "requestUploadAlbum");
    	OpAlbumUITaskHolder mOpAlbumUITaskHolder = new OpAlbumUITaskHolder();
    	// The mark is built before the task holder is attached to the request and sent.
    	mOpAlbumUITaskHolder.buildMark();
    	OpAlbumUIRequestHolder mOpAlbumUIRequestHolder = new OpAlbumUIRequestHolder();
    	mOpAlbumUIRequestHolder.createTime = createTime;
    	mOpAlbumUIRequestHolder.localFile = localFile;
    	mOpAlbumUIRequestHolder.localId = localUser.localId;
    	// upload task
    	mOpAlbumUIRequestHolder.taskType = 11;
    	mOpAlbumUIRequestHolder.setTaskHolder(mOpAlbumUITaskHolder);
    	ConnectedServiceManager.send(getActivity(), mOpAlbumUITaskHolder, mOpAlbumUIRequestHolder, OpAlbumUIRequestHolder.class);
	}  
	
	
	/**
	 * Sends task type 12 with the file name and the createTime used to match the DEL_OK progress
	 * holder later.
	 */
	private void requestDelAlbum(String fileName, long createTime) {
		OpAlbumUITaskHolder mOpAlbumUITaskHolder = new OpAlbumUITaskHolder();
    	mOpAlbumUITaskHolder.buildMark();
    	OpAlbumUIRequestHolder mOpAlbumUIRequestHolder = new OpAlbumUIRequestHolder();
    	mOpAlbumUIRequestHolder.createTime = createTime;
    	mOpAlbumUIRequestHolder.fileName = fileName;
    	mOpAlbumUIRequestHolder.localId = localUser.localId;
    	// delete task
    	mOpAlbumUIRequestHolder.taskType = 12;
    	mOpAlbumUIRequestHolder.setTaskHolder(mOpAlbumUITaskHolder);
    	ConnectedServiceManager.send(getActivity(), mOpAlbumUITaskHolder, mOpAlbumUIRequestHolder, OpAlbumUIRequestHolder.class);
	}
	
	/**
	 * Opens the preview with FLAG_HAS_SEND set, and waits for its result under request code 104.
	 */
	private void showImagePreview(String path) {
		Intent intent = new Intent(getActivity(), SinglePicPreviewActivity.class);
		intent.putExtra(SinglePicPreviewActivity.FLAG_PATH, path);
		intent.putExtra(SinglePicPreviewActivity.FLAG_HAS_SEND, true);
		startActivityForResult(intent, FLAG_CHOOSE_PIC_REQUEST_CODE);
	}
	

   
	/**
	 * Marks the progress holder with the local user's id and "!op" before registering this
	 * fragment with it. A failed registration is not logged.
	 */
	private void registerOpAlbumUIProgress() {
		mOpAlbumUIProgressTaskHolder = new OpAlbumUIProgressTaskHolder();
		mOpAlbumUIProgressTaskHolder.setMark(localUser.localId, "!op");
		mOpAlbumUIProgressTaskHolder.buildMark();
		if (ClientTaskManager.register(this, mOpAlbumUIProgressTaskHolder)) {
			LogUtil.e(TAG, "db registerOpAlbumUIProgress task register success");
		}
	}
	
	/**
	 * Moves one page left or right from the current page. ViewPager.setCurrentItem clamps an index
	 * outside 0 to count-1, so the buttons stop at either end.
	 */
	private void setMpagerItem(boolean isLeft){
		
		int curItem = mPager.getCurrentItem();
		if(isLeft){
			curItem--;
		}else{
			curItem++;
		}
		
		mPager.setCurrentItem(curItem);
		
	}
	
	
	/**
	 * Sends just_delete to the album dialog under request 2, with the file name and createTime it
	 * must hand back in a delete result.
	 */
	@Override
	public void onLongClick(int position) {
		LocalPhotoModel photo = (LocalPhotoModel) mAlbumAdapter.getAlbums().get(position);
		
		Intent intent = new Intent(getActivity(), UserAlbumOpDialogActivity.class);
		intent.putExtra("file_name", photo.photo);
		intent.putExtra("create_time", photo.createTime);
		intent.putExtra("just_delete", true);
		startActivityForResult(intent,2);
	}
	
	/**
	 * Serves the prebuilt page views from the list. Each position always maps to the same View
	 * instance.
	 */
	public class PlatformPagerAdapter extends PagerAdapter {

		public List<View> cacheViewList;

		public PlatformPagerAdapter(List<View> cacheViewList) {
			this.cacheViewList = cacheViewList;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(cacheViewList.get(position));
		}

		@Override
		public void finishUpdate(View container) {
		}

		public int getCount() {
			return cacheViewList.size();
		}

		/**
		 * Adds the cached view at position 0 of the pager and returns the view itself as the page
		 * key, which isViewFromObject compares by identity.
		 */
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(
					cacheViewList.get(position), 0);
			return cacheViewList.get(position);
		}

		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		/**
		 * Returns null, so no adapter state is kept; the pages are rebuilt from stored data each
		 * time the view is created.
		 */
		public Parcelable saveState() {
			return null;
		}

		public void startUpdate(View arg0) {
		}
	}

	public class PlatformOnPageChangeListener implements ViewPager.OnPageChangeListener {

		public int poistion;

		public PlatformOnPageChangeListener() {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/**
		 * Resets every indicator to the normal image, then lights the selected one. For example,
		 * with three accounts and page 2 selected, icons 0 and 1 show normal and icon 2 shows
		 * light.
		 */
		@Override
		public void onPageSelected(int arg0) {
			for (int i = 0; i < platformIcons.size(); i++) {
				platformIcons.get(i).setImageResource(
						R.drawable.info_account_normal);
				platformIcons.get(i).setScaleType(
						ImageView.ScaleType.CENTER_INSIDE);
			}

			platformIcons.get(arg0).setImageResource(
					R.drawable.info_account_light);
			platformIcons.get(arg0).setScaleType(
					ImageView.ScaleType.CENTER_INSIDE);
		}
	}
	
}
