/*
 * List footer with a text label and a progress bar that moves between three states: idle, loading
 * and end. Each state method records the state, sets the matching text and shows or hides the
 * spinner, and getState reports the last one. The views are looked up in onFinishInflate, so the
 * footer must be inflated from a layout holding those ids before any state method is called.
 */
package com.caldelix.uni.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caldelix.uni.R;

public class GlobalFooterView extends LinearLayout {
    public static final int FLAG_FOOTER_VIEW_STATE_IDLE = 0;
    public static final int FLAG_FOOTER_VIEW_STATE_LOADING = 1;
    public static final int FLAG_FOOTER_VIEW_STATE_END = 2;
    
    private TextView footerTextView;
    private ProgressBar footerProgressBar;
    /**
     * Starts as IDLE (0), but the label text is only set once idleLoad is called.
     */
    private int state = 0;
    
    public GlobalFooterView(Context context) {
        super(context);
    }

    public GlobalFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // Looks up the child views before the framework callback finishes, so a listener reacting
        // to inflation already finds them set.
        setupView();
        super.onFinishInflate();
    }

    private void setupView() {
        footerTextView = (TextView) findViewById(R.id.view_list_footer_text);//查看更多
        footerProgressBar = (ProgressBar) findViewById(R.id.view_list_footer_progress);
    }
    
    public void idleLoad() {
        state = FLAG_FOOTER_VIEW_STATE_IDLE;

        footerTextView.setText(getContext().getString(R.string.custom_listview_click_load));
        footerProgressBar.setVisibility(View.GONE);
    }
    
    public void endLoad() {
        state = FLAG_FOOTER_VIEW_STATE_END;
        footerTextView.setText(getContext().getString(R.string.custom_listview_click_none));//没有更多的朋友了
        footerProgressBar.setVisibility(View.GONE);
    }
    
    /**
     * Hides the whole footer while keeping the recorded state.
     */
    public void hide(){
    	setVisibility(GONE);
    }
    public void show(){
    	setVisibility(View.VISIBLE);
    }
    
    public void loading() {
        state = FLAG_FOOTER_VIEW_STATE_LOADING;
        footerTextView.setText(getContext().getString(R.string.custom_listview_click_loading));//加载中……
        footerProgressBar.setVisibility(View.VISIBLE);
    }
    
    public int getState() {
        return state;
    }
}
