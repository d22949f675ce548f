/*
 * Shows a share confirmation dialog. actionStart stores the platform and SNS user id in static
 * fields rather than intent extras, so the dialog uses whatever values the last caller set.
 * Confirm calls share, which does nothing for platform 6. For any other platform it builds a
 * ShareSendModel for that user and sends it through the service with the application context.
 * Cancel only closes the dialog.
 */
package com.caldelix.uni.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.caldelix.uni.R;
import com.caldelix.uni.client.socket.model.action.account.share.ShareSendModel;
import com.caldelix.uni.client.socket.model.action.account.share.ShareTaskHolder;
import com.caldelix.uni.client.socket.send.SendTaskRequestHolder;
import com.caldelix.uni.service.ConnectedServiceManager;
import com.prinolix.utils.LogUtil;

public class ShareDialogActivity extends Activity{
	private static String TAG = ShareDialogActivity.class.getSimpleName();
	private static int platform;
	private static String snsId;

	public static void actionStart(Context context, int platform, String snsId) {
		Intent intent = new Intent(context, ShareDialogActivity.class);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Static fields outlive this instance, so a second actionStart before confirm overwrites
        // the first caller's values.
        ShareDialogActivity.platform = platform;
        ShareDialogActivity.snsId = snsId;
        context.startActivity(intent);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
    }

    public void onClick(View view) {
    	switch (view.getId()) {
		case R.id.dialog_confirm:
			share(platform, snsId);
			finish();
			break;
		case R.id.dialog_cancel:
			finish();
			break;
		default:
			break;
		}
    }
    
    private void share(int platform, String sns_uid) {
    	LogUtil.i(TAG, "platform - sns_uid : " + platform + " - " + sns_uid);
        switch (platform) {
            case 6:
                break;

            default:
                LogUtil.i(TAG, " 确定分享 ");
                String content = "share content";
                LogUtil.i(TAG, " 分享内容 : " + content);
                ShareTaskHolder shareHolder = new ShareTaskHolder();
                shareHolder.buildMark();

                // Tying the send model to the freshly marked holder links the outgoing message to
                // this share task. The built message and the same holder go into the request.
                ShareSendModel send = new ShareSendModel(shareHolder);
                send.snsUid = sns_uid;

                SendTaskRequestHolder mRequestHolder = new SendTaskRequestHolder();
                mRequestHolder.setMsg(send.build());
                mRequestHolder.setTaskHolder(shareHolder);
                ConnectedServiceManager.send(this.getApplicationContext(),
                		shareHolder,
                        mRequestHolder,
                        ShareSendModel.class);

                break;
        }

    }
}
