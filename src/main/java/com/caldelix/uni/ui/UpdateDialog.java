/*
 * Update prompt that renders a VersionModel as HTML text and offers three actions. Cancel records
 * a reminder through a content provider update unless the version is marked as forced; confirm
 * starts DownloadService with the model; the market button opens the app's store page. Each action
 * notifies the UpdateDialogListener first, and every branch closes the dialog afterwards.
 */
package com.caldelix.uni.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.caldelix.uni.R;
import com.caldelix.uni.client.store.db.model.VersionModel;
import com.caldelix.uni.service.DownloadService;

public class UpdateDialog extends NomalDialog implements View.OnClickListener {

    private UpdateDialogListener listener;
    private Context mContext;
    private VersionModel model;
    private TextView contentTextView;
    /**
     * Indexed by model.advice, so advice must be in the range 0 to 3: 0 means an incompatible
     * version that should be forced, 1 a feature change, 2 a minor fix or optimisation and 3 the
     * same version with no update needed.
     */
    private String[] level = { "不兼容，应强制升级", "功能性添加或修改，建议升级", "修复了小bug或者优化，可以升级",
            "表示版本相同不用更新" };

    public UpdateDialog(Context context, UpdateDialogListener listener, VersionModel model) {
        super(context, R.layout.dialog_update, false, true);
        mContext = context;
        this.listener = listener;
        this.model = model;
    }

    @Override
    public void setupView() {
        findViewById(R.id.dialog_cancel).setOnClickListener(this);
        findViewById(R.id.dialog_confirm).setOnClickListener(this);
        findViewById(R.id.dialog_market).setOnClickListener(this);
        contentTextView = (TextView) findViewById(R.id.update_content);
        // The fields are joined with BR tags and passed through Html.fromHtml, so each shows on
        // its own line and any markup inside model.message is rendered as well.
        String html = new StringBuilder().append("版本级别：").append(level[model.advice]).append("<BR/>")
                .append("更新时间：").append(model.releaseTime).append("<BR/>").append("版本号：")
                .append(model.latestVersion).append("<BR/>").append("更新内容：").append(model.message)
                .toString();
        contentTextView.setText(Html.fromHtml(html));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_cancel:
                if (model.advice != 0) {// 只要不是强制的都给设置提醒了
                    Uri uri = Uri.parse(new StringBuilder().append("content://")
                            .append("com.caldelix.uni.client").append("/update/version/")
                            .append(System.currentTimeMillis()).toString());
                    mContext.getContentResolver().update(uri, null, null, null);
                }
                // The listener is called without a null check, so the constructor must be given a
                // non-null one.
                listener.onCancel();
                cancel();
                break;
            case R.id.dialog_confirm:
                listener.onConfirm();
                DownloadService.startAction(getContext(), model);
                cancel();
                break;
            case R.id.dialog_market:
                listener.goMarket();
                // 跳转到应用市场
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=" + getContext().getPackageName()));
                // When no app handles the market URI, the exception is swallowed and the dialog
                // still closes below.
                try {
                    getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // 没有可用的应用市场
                }
                cancel();
                break;
        }
    }

    public interface UpdateDialogListener {

        public void onCancel();

        public void onConfirm();

        public void goMarket();
    }
}
