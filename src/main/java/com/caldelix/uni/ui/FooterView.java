/*
 * A list footer with a status text and a progress bar that moves between idle, loading and end
 * states. Each state method records the state, sets the matching string and shows the progress bar
 * only while loading. The child views are looked up in onFinishInflate, so the view must come from
 * a layout holding those ids before any state method is called. hide and show toggle the whole
 * footer without changing the state.
 */
package com.caldelix.uni.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caldelix.uni.R;

public class FooterView extends LinearLayout {

    //加载空闲状态
    public static final int FLAG_FOOTER_VIEW_STATE_IDLE = 0;
    //加载中状态
    public static final int FLAG_FOOTER_VIEW_STATE_LOADING = 1;
    //加载完成无更多状态
    public static final int FLAG_FOOTER_VIEW_STATE_END = 2;

    //显示文字视图
    private TextView footerTextView;
    //显示加载视图
    private ProgressBar footerProgressBar;

    /**
     * Starts as IDLE, but the text is not set until idleLoad is first called.
     */
    private int state = FLAG_FOOTER_VIEW_STATE_IDLE;

    public FooterView(Context context) {
        super(context);
    }

    public FooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // The children are bound before the superclass hook runs, so they exist as soon as
        // inflation finishes.
        setupView();
        super.onFinishInflate();
    }

    private void setupView() {
        footerTextView = (TextView) findViewById(R.id.view_list_footer_text);
        footerProgressBar = (ProgressBar) findViewById(R.id.view_list_footer_progress);
    }

    public void idleLoad() {
        state = FLAG_FOOTER_VIEW_STATE_IDLE;
        footerTextView.setText(getContext().getString(R.string.custom_listview_click_load));
        footerProgressBar.setVisibility(View.GONE);
    }

    public void endLoad() {
        state = FLAG_FOOTER_VIEW_STATE_END;
        footerTextView.setText(getContext().getString(R.string.custom_listview_click_none));
        footerProgressBar.setVisibility(View.GONE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void loading() {
        state = FLAG_FOOTER_VIEW_STATE_LOADING;
        footerTextView.setText(getContext().getString(R.string.custom_listview_click_loading));
        footerProgressBar.setVisibility(View.VISIBLE);
    }

    public int getState() {
        return state;
    }
}
