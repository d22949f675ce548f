/*
 * Horizontal list meant to sit inside a vertical ListView. On every dispatched, intercepted and
 * handled touch event, it asks the ListView set through setMListView not to intercept, so
 * horizontal drags are not taken over by vertical scrolling. Without a ListView it behaves as a
 * plain HorizontalListView.
 */
package com.caldelix.uni.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.devsmart.android.ui.HorizontalListView;

public class HorizontalListAdjustToListView extends HorizontalListView{

    private ListView mListView;

    public HorizontalListAdjustToListView(Context context) {
        super(context, null);
    }


    public HorizontalListAdjustToListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMListView(ListView mListView) {
        this.mListView = mListView;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The request is repeated on every event, because a parent clears the disallow-intercept
        // flag when a new gesture begins with ACTION_DOWN.
        if(mListView != null){
            mListView.requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(mListView != null){
            mListView.requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(mListView != null){
            mListView.requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(ev);
    }

}
