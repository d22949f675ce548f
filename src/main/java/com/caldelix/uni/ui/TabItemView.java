/*
 * Tab button whose background, icon and name children are all checkboxes, bound from the inflated
 * layout and driven together by setTabChecked. The name's text colour is switched between two
 * colour resources by the same call, and a separate flag text view is shown or removed by
 * showFlag. Each setter relies on onFinishInflate having already looked up the children.
 */
package com.caldelix.uni.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.caldelix.uni.R;

public class TabItemView extends FrameLayout{

    private CheckBox bgCheckBox;
    private CheckBox iconImageView;
    private CheckBox nameTextView;
    private TextView flagTextView;
    /**
     * Both colour fields hold colour resource ids, not colour values; setTabChecked resolves the
     * chosen one through getResources().getColor on every call.
     */
    private int nomalColor;
    private int checkedColor;

    private boolean checked;

    public TabItemView(Context context) {
        super(context);
        nomalColor = R.color.message_text;
        checkedColor = R.color.tab_text_press;
    }

    public TabItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        nomalColor = R.color.message_text;
        checkedColor = R.color.tab_text_press;
    }

    public TabItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        nomalColor = R.color.message_text;
        checkedColor = R.color.tab_text_press;
    }

    @Override
    protected void onFinishInflate() {
        // The children are looked up before the superclass callback runs, so every field is bound
        // once inflation of this layout finishes.
        initView();
        super.onFinishInflate();
    }

    private void initView(){
        bgCheckBox = (CheckBox) findViewById(R.id.tab_item_bg);
        iconImageView = (CheckBox) findViewById(R.id.tab_item_icon);
        nameTextView = (CheckBox) findViewById(R.id.tab_item_name);
        // The three ids above must refer to CheckBox views in the layout, since the casts assume
        // it; the flag only needs to be a TextView.
        flagTextView = (TextView) findViewById(R.id.tab_item_flag);
    }

    /**
     * The background, icon and name checkboxes always receive the same state, and the stored flag
     * keeps a copy of it.
     */
    public void setTabChecked(boolean pressed){
        checked = pressed;
        bgCheckBox.setChecked(checked);
        iconImageView.setChecked(checked);
        nameTextView.setChecked(checked);
        nameTextView.setTextColor(getResources().getColor(checked ? checkedColor : nomalColor));
    }

    public void setIcon(int imgRes){
        iconImageView.setBackgroundResource(imgRes);
    }

    public void setName(String name){
        nameTextView.setText(name);
    }

    public void showFlag(boolean show){
        flagTextView.setVisibility(show ? TextView.VISIBLE : View.GONE);
    }
}
