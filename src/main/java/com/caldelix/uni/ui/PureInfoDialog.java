/*
 * Shows a dialog with a text message and an optional spinner, built by its NomalDialog parent from
 * a fixed layout. The constructors only store the text and flags, and the setupView override reads
 * them when it finds and fills the views. When clickCancel is set, a tap on the layout root
 * cancels the dialog. The update methods change the text or spinner after setup.
 */
package com.caldelix.uni.ui;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caldelix.uni.R;

public class PureInfoDialog extends NomalDialog {

    private ProgressBar progressBar;
    private TextView textView;

    private boolean hasProgress;
    private String content;
    private boolean clickCancel;

    /**
     * Behaves like the four-argument form with clickCancel false.
     */
    public PureInfoDialog(Context context, String content, boolean hasProgress) {
        super(context, R.layout.dialog_pure_info, false);
        this.clickCancel = false;

        this.hasProgress = hasProgress;
        this.content = content;

    }

    public PureInfoDialog(Context context, String content, boolean hasProgress, boolean clickCancel) {
        super(context, R.layout.dialog_pure_info, clickCancel);
        this.clickCancel = clickCancel;

        this.hasProgress = hasProgress;
        this.content = content;

    }

    @Override
    public void setupView() {
        progressBar = (ProgressBar) findViewById(R.id.info_progress);
        textView = (TextView) findViewById(R.id.info_text);

        progressBar.setVisibility(hasProgress ? View.VISIBLE : View.GONE);

        textView.setText(content);

        // With clickCancel set, a tap on the layout root calls cancel().
        if (clickCancel) {
            findViewById(R.id.dialog_pure_info).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancel();
                }
            });
        }

    }

    /**
     * Uses the progressBar found in setupView, so it must be called only after setupView has run.
     */
    public void showProgress(boolean show) {
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Before the first show only the content is kept; setupView shows it.
     */
    public void updateContent(String content) {
        this.content = content;

        if (textView != null) {
            textView.setText(content);
        }
    }

    /**
     * Unlike the one-argument form, this writes only to the views and does not store content. It
     * therefore needs setupView to have run, and the text is not kept for a later setupView.
     */
    public void updateContent(String content, boolean showProgress) {
        textView.setText(content);
        progressBar.setVisibility(showProgress ? View.VISIBLE : View.GONE);
    }

}
