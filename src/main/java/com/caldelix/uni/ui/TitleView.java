/*
 * Title bar that binds its title text, left and right buttons, a left spacer button and a
 * connection-status area from its inflated layout. Clicks on the two buttons come back to this
 * view's onClick and are forwarded to the registered TitleViewListener, which also receives
 * onInitialized once the child views are bound. Connection state is driven by showInfo and
 * hideInfo, which pick between unconnectable, connectting and connected to show, animate or remove
 * the status area. Every setter dereferences fields bound in onFinishInflate, so it must run after
 * inflation.
 */
package com.caldelix.uni.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldelix.uni.R;
import com.prinolix.utils.FunctionUtil;
import com.prinolix.utils.LogUtil;

/**
 * 标题栏，显示标题、左右按钮和连接状态
 */
public class TitleView extends LinearLayout implements View.OnClickListener {

    /**
     * Static, so the last showInfo value written by any TitleView instance is the one every
     * instance sees.
     */
    public static int FLAG_TYPE = 0;
    public ViewGroup statusLayout;
    public TextView statusTextView, statusLeft, statusRight, unReadIcon;
    public Button leftImageView, leftImageViewMargin, rightImageView;
    public ImageView rightImageTagView, statusImageView;
    public TextView mTextView;
    public TitleViewListener mListener;
    private final String tag = "TitleView";

    public TitleView(Context context) {
        super(context);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // 初始化View
        statusLayout = (ViewGroup) findViewById(R.id.status_layout);
        statusTextView = (TextView) findViewById(R.id.status_text);
        mTextView = (TextView) findViewById(R.id.title_text);

        leftImageView = (Button) findViewById(R.id.title_left_btn);
        leftImageViewMargin = (Button) findViewById(R.id.title_left_btn_margin);
        // The spacer starts visible; changeLeftBackground later removes it only for the slide-menu
        // icon.
        leftImageViewMargin.setVisibility(VISIBLE);

        rightImageView = (Button) findViewById(R.id.title_right_btn);

        rightImageTagView = (ImageView) findViewById(R.id.title_right_btn_tag);

        unReadIcon = (TextView) findViewById(R.id.title_left_progress_desc);

        statusImageView = (ImageView) findViewById(R.id.status_image);
        statusLeft = (TextView) findViewById(R.id.status_left);
        statusRight = (TextView) findViewById(R.id.status_right);

        leftImageView.setOnClickListener(this);
        rightImageView.setOnClickListener(this);

        // 如果存在监听试图
        if (mListener != null) {
            // Reached only when a listener was registered before inflation finished; otherwise
            // setTitleListener delivers onInitialized itself.
            mListener.onInitialized(this);
        }
        super.onFinishInflate();
    }

    /**
     * 设置Title文字
     * 
     * @param title
     */
    public void setTitle(String title) {
        mTextView.setText(title);
    }

    /**
     * 获取标题文本
     * 
     * @return
     */
    public String getTitle() {
        return mTextView.getText().toString();
    }

    /**
     * 显示正在连接状态
     */
    public void connectting() {
        statusLayout.setVisibility(View.VISIBLE);
        statusTextView.setVisibility(View.GONE);
        statusLeft.setVisibility(View.GONE);
        statusRight.setVisibility(View.GONE);
        statusImageView.setBackgroundResource(R.drawable.dialog_load);
        // Status icon size and left margin are given in raw pixels, because LayoutParams and
        // setMargins take pixel values: here a 30 by 30 icon with a 14 pixel left margin.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(30, 30);
        layoutParams.setMargins(14, 0, 0, 0);
        statusImageView.setLayoutParams(layoutParams);
        statusImageView.setVisibility(View.VISIBLE);
        statusImageView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.progress));
    }

    /**
     * 显示连接不可用状态
     */
    public void unconnectable() {
        statusLayout.setVisibility(View.VISIBLE);
        statusTextView.setVisibility(View.VISIBLE);
        statusLeft.setVisibility(View.VISIBLE);
        statusRight.setVisibility(View.VISIBLE);
        statusTextView.setText(getContext().getString(R.string.disconnected));
        statusImageView.setBackgroundResource(R.drawable.dialog_warning);
        // The warning state uses a 25 by 25 pixel icon, but the icon itself is then set to GONE,
        // so only the disconnected text and its two side views show.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(25, 25);
        layoutParams.setMargins(14, 0, 0, 0);
        statusImageView.setLayoutParams(layoutParams);
        statusImageView.setVisibility(View.GONE);
        // Clearing the animation drops the spinning progress animation that connectting may have
        // started on the same image view.
        statusImageView.setAnimation(null);

    }

    /**
     * 显示已经连接状态
     */
    public void connected() {
        statusLayout.setVisibility(View.GONE);
    }

    /**
     * 显示/隐藏左按钮
     * 
     * @param visible
     */
    public void showLeft(boolean visible) {
        leftImageView.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * 显示/隐藏右按钮
     * 
     * @param visible
     */
    public void showRight(boolean visible) {
        rightImageView.setVisibility(visible ? VISIBLE : GONE);
    }

    public boolean isRightShow() {
        // Only VISIBLE counts as shown; both INVISIBLE and GONE return false.
        if (rightImageView.getVisibility() == VISIBLE)
            return true;
        else
            return false;

    }

    public boolean isLeftShow() {
        if (leftImageView.getVisibility() == VISIBLE)
            return true;
        else
            return false;

    }

    public void showRightTag(boolean visible) {
        rightImageTagView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void showUnReadIcon(boolean visible) {
        unReadIcon.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * 更换左按钮背景
     * 
     * @param resid
     */
    public void changeLeftBackground(int resid) {
        // With the slide-menu icon the spacer is removed so the button sits flush left; any other
        // resource brings the spacer back.
        if (resid == R.drawable.icon_slidemenu_android) { // 滑块菜单不应有左边空白
            leftImageViewMargin.setVisibility(View.GONE);
        } else {
            leftImageViewMargin.setVisibility(View.VISIBLE);
        }
        leftImageView.setBackgroundResource(resid);

    }

    /**
     * 更换右按钮背景
     * 
     * @param resid
     */
    public void changeRightBackground(int resid) {
        rightImageView.setBackgroundResource(resid);
    }

    public void changeLeftBackground(String text, int resid) {
        if (resid == R.drawable.icon_slidemenu_android) { // 滑块菜单不应有左边空白
            leftImageViewMargin.setVisibility(View.GONE);
        } else {
            leftImageViewMargin.setVisibility(View.VISIBLE);
        }

        leftImageView.setBackgroundResource(resid);
        leftImageView.setText(text);
    }

    public void changeRightBackground(String text, int resid) {
        rightImageView.setBackgroundResource(resid);
        rightImageView.setText(text);
    }

    public void changeLeftText(String text) {
        leftImageView.setText(text);
    }

    public void changeRightText(String text) {
        rightImageView.setText(text);
        // Setting right text also adds right padding of 7 passed through FunctionUtil.dip2px,
        // while changeLeftText leaves the left button's padding alone.
        rightImageView.setPadding(0, 0, FunctionUtil.dip2px(getContext(), 7f), 0);
    }

    public void showProgressBar(boolean visible) {

    }

    public void setTitleListener(TitleViewListener listener) {
        mListener = listener;
        // A null mTextView means onFinishInflate has not yet run, so the callback is left for it
        // to deliver; this keeps onInitialized from firing before the child views exist.
        if (mListener != null && mTextView != null) {
            mListener.onInitialized(this);
        }
    }

    /**
     * 根据状态类型显示连接状态提示
     * 
     * @param param
     */
    public void showInfo(int param) {
        LogUtil.v(tag, "showInfo " + param);
        FLAG_TYPE = param;
        // Values 0, 1 and 3 show the disconnected state and 2 shows the connecting spinner; any
        // other value, for example 5, is still stored in FLAG_TYPE but leaves the status area as
        // it was.
        switch (FLAG_TYPE) { // 0、1、3 显示不可用状态，2 显示正在连接

            case 0:
                unconnectable();
                break;
            case 1:
                unconnectable();
                break;
            case 2:
                connectting();
                break;
            case 3:
                unconnectable();
                break;
        }
    }

    // 隐藏连接状态显示
    public void hideInfo() {
        LogUtil.v(tag, "hideInfo ");
        connected();
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // Dispatch is by view id, so only the two bound buttons trigger callbacks, and a click
        // with no listener registered is dropped.
        if (id == R.id.title_left_btn) {
            if (mListener != null) {
                mListener.onLeftButtonClicked(v);
            }
        } else if (id == R.id.title_right_btn) {
            if (mListener != null) {
                mListener.onRightButtonClicked(v);
            }
        }
    }

    /**
     * onInitialized is called from onFinishInflate, or from setTitleListener once the views are
     * found; the button callbacks are called from onClick.
     */
    public interface TitleViewListener {

        /**
         * 初始化完成
         * 
         * @param titleView
         */
        public void onInitialized(TitleView titleView);

        /**
         * 点击左按钮之后调用
         * 
         * @param v 被点击的按钮
         */
        public void onLeftButtonClicked(View v);

        /**
         * 点击右按钮之后调用
         * 
         * @param v 被点击的按钮
         */
        public void onRightButtonClicked(View v);
    }
}
