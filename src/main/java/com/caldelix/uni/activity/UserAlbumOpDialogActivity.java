/*
 * A dialog-styled activity offering either a delete action or album/camera choices, and reporting
 * the choice through a custom result code. When the intent's "just_delete" flag is true, only
 * delete is shown and the file name and create time extras are kept to send back; otherwise only
 * album and camera are shown. Touching the background finishes without setting a result.
 */
package com.caldelix.uni.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.caldelix.uni.R;

public class UserAlbumOpDialogActivity extends FatherActivity implements View.OnClickListener {
	private final String TAG = "UserAlbumOpDialogActivity";
	
	/**
	 * Custom result codes the caller checks in onActivityResult. Only the delete code comes with
	 * data: the file name and create time extras.
	 */
	public final static int USER_ALBUM_OP_RESULT_DELETE = 101;
	public final static int USER_ALBUM_OP_RESULT_ALBUM = 102;
	public final static int USER_ALBUM_OP_RESULT_CAMERA = 103;
	
	public final static String PARAMS_FILE_NAME = "file_name";
	public final static String PARAMS_CREATE_TIME = "create_time";
	
	private Context mContext;
	private RelativeLayout dialogContent;
	private Button deleteBtn;
	private Button albumBtn;
	private Button cameraBtn;
	
	private long createTime;
	private String fileName;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_album_op_dialog);
		setupView();
	}
	
	private void setupView() {
		Intent intent = getIntent();
		mContext = this;
		deleteBtn = (Button) findViewById(R.id.user_album_op_dialog_delete);
		deleteBtn.setOnClickListener(this);
		albumBtn = (Button) findViewById(R.id.user_album_op_dialog_album);
		albumBtn.setOnClickListener(this);
		cameraBtn = (Button) findViewById(R.id.user_album_op_dialog_camera);
		cameraBtn.setOnClickListener(this);
		if(intent.getBooleanExtra("just_delete", false)) {
			// Defaults to 0 if the create time extra is missing; fileName becomes null in that
			// case.
			createTime = intent.getLongExtra(PARAMS_CREATE_TIME, 0);
			fileName = intent.getStringExtra(PARAMS_FILE_NAME);
			albumBtn.setVisibility(View.GONE);
			cameraBtn.setVisibility(View.GONE);
		} else {
			deleteBtn.setVisibility(View.GONE);
		}
		
		dialogContent = (RelativeLayout) findViewById(R.id.user_album_op_dialog_bg);
		dialogContent.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returns false, so the touch is not consumed even though the activity is
				// finishing.
				finishActivity();
				return false;
			}
		});
	}

	public void finishActivity() {
		finish();
	}

	@Override
	public void onClick(View view) {
		if(!getEnable(view.hashCode())) {
			return;
		}
		Intent intent = new Intent();
		switch(view.getId()) {
		case R.id.user_album_op_dialog_delete:
			intent.putExtra(PARAMS_FILE_NAME, fileName);
			intent.putExtra(PARAMS_CREATE_TIME, createTime);
			setResult(USER_ALBUM_OP_RESULT_DELETE, intent);
			break;
		case R.id.user_album_op_dialog_album:
			setResult(USER_ALBUM_OP_RESULT_ALBUM, intent);
			break;
		case R.id.user_album_op_dialog_camera:
			setResult(USER_ALBUM_OP_RESULT_CAMERA, intent);
			break;
		default:
			break;
		}
		// Any click that passes getEnable finishes the activity. An unmatched view id finishes
		// without setting a result.
		finish();
	}
}
