/*
 * Tab indicator frame whose each constructor calls setupView and whose set call applies an image
 * and a label.
 */
package com.caldelix.uni.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class TabHostIndicatorView extends FrameLayout {

    private ImageView mImageView;
    private TextView mTextView;

    public TabHostIndicatorView(Context context) {
        super(context);
        setupView();
    }

    public TabHostIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    public TabHostIndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupView();
    }

    private void setupView() {
    }

    /**
     * Both arguments are resource ids: imgRes becomes the image view's background drawable, and
     * textRes is looked up as a string resource by setText.
     */
    public void set(int imgRes, int textRes) {
        mImageView.setBackgroundResource(imgRes);
        mTextView.setText(textRes);
    }


}
