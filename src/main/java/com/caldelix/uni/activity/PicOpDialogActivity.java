/*
 * Shows a dialog of actions for one local picture, whose path arrives in the launching intent
 * under FLAG_LOCAL_FILE. Repost wraps the path in a JSON string and opens RepostChooseActivity.
 * Save copies the file into the public picture store, exports the copy to the gallery when the
 * copy succeeds, and toasts the outcome. Cancel only sets a result. Every click that passes the
 * getEnable check ends in finish(), and a touch on the background closes the dialog too.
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
import android.widget.Toast;

import com.caldelix.uni.R;
import com.caldelix.uni.util.AppUtils;
import com.caldelix.uni.util.FunctionUtil;
import com.prinolix.utils.LogUtil;

import java.io.File;

import org.json.JSONObject;

public class PicOpDialogActivity extends FatherActivity implements View.OnClickListener {
	private final String TAG = "PicOpDialogActivity";
	public static final String FLAG_PIC_TYPE = "pic_type";
	public static final String FLAG_LOCAL_FILE = "local_file";
	public static final int PIC_OP_RESULT_SAVE = 112;
	public static final int PIC_OP_RESULT_REPOST = 111;
	public static final int PIC_OP_RESULT_CANCEL = 113;
	public static final int PIC_OP_RESULT_REPOST_OK = 103;
	public static final int PIC_OP_RESULT_REPOST_ERROR = 104;
	private Context mContext;
	private RelativeLayout dialogContent;
	private Button saveBtn;
	private Button repostBtn;
	private Button cancelBtn;
	private String svrId;
	private String url;
	private int type;
	private String localFile;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pic_op_dialog);
		setupView();
	}

	private void setupView() {
		Intent intent = getIntent();
		// Falls back to 2 when the intent carries no FLAG_PIC_TYPE extra.
		type = intent.getIntExtra(FLAG_PIC_TYPE, 2);
		// Null when the extra is missing; the save branch calls hashCode() on it, so callers must
		// pass a path for saving to work.
		localFile = intent.getStringExtra(FLAG_LOCAL_FILE);

		mContext = this;
		repostBtn = (Button) findViewById(R.id.pic_op_dialog_repost);
		repostBtn.setOnClickListener(this);
		saveBtn = (Button) findViewById(R.id.pic_op_dialog_save);
		saveBtn.setOnClickListener(this);
		cancelBtn = (Button) findViewById(R.id.pic_op_dialog_cancel);
		cancelBtn.setOnClickListener(this);
		dialogContent = (RelativeLayout) findViewById(R.id.pic_op_dialog_bg);
		// Touching the background closes the dialog
		dialogContent.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				finishActivity();
				// Returning false leaves the touch unconsumed; the dialog is already finishing
				// either way.
				return false;
			}

		});
	}

	public void finishActivity() {
		finish();
	}

	@Override
	public void onClick(View v) {
		// The whole handler, including the closing finish(), runs only when getEnable returns true
		// for this view's hash code.
		if (getEnable(v.hashCode())) {
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.pic_op_dialog_repost:
				try {
					JSONObject jo = new JSONObject();
					jo.put("params_type", 2);
					jo.put("params_localfile", this.localFile);
					Intent mintent = new Intent(this,
							RepostChooseActivity.class);
					mintent.putExtra("params_content", jo.toString());
					startActivity(mintent);
				} catch (Exception e) {
					e.printStackTrace();
					// Only the failure path sets a result here; after a successful launch the
					// dialog closes without calling setResult.
					setResult(PIC_OP_RESULT_REPOST_ERROR, intent);
				}
				break;
			case R.id.pic_op_dialog_save:
				String localFileSave = localFile;

				// The copy is named from the source path's hash code, so the same path always maps
				// to the same target file; for example, a hashCode of -42 yields uni-42.jpg.
				int isSaved = FunctionUtil.copyfile(new File(localFileSave),
						new File(AppUtils.getPublicPicStorePath(this) + "uni"
								+ localFileSave.hashCode() + ".jpg"), true);
				LogUtil.v(TAG, "pic_op_dialog_save : "
						+ AppUtils.getPublicPicStorePath(this) + "atshuishui"
						+ localFileSave.hashCode() + ".jpg");
				// A return of 1 is the only value treated as success.
				if (isSaved == 1) {
					FunctionUtil.exportToGallery(this,
							AppUtils.getPublicPicStorePath(this) + "uni"
									+ localFileSave.hashCode() + ".jpg");
					Toast.makeText(this,
							getString(R.string.pic_save_succese),
							Toast.LENGTH_SHORT).show();

				} else {
					Toast.makeText(this,
							getString(R.string.pic_save_failed),
							Toast.LENGTH_SHORT).show();
				}
				// PIC_OP_RESULT_SAVE is set whether or not the copy succeeded; the toast is the
				// only signal of failure.
				setResult(PIC_OP_RESULT_SAVE, intent);
				break;
			case R.id.pic_op_dialog_cancel:
				setResult(PIC_OP_RESULT_CANCEL, intent);
				break;
			default:
				break;
			}
			finish();
		}
	}
}
