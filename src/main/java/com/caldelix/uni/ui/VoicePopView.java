/*
 * Recording popup that starts a chronometer on inflation and drives a 60-second limit from its
 * tick listener. For the first ticks it shows elapsed seconds; once the count plus the remaind
 * window reaches the limit it reports onCountDown and switches to showing seconds remaining. When
 * nothing remains it reports onLimitHappened and drops the listener, so each listener is told of
 * the limit only once. out and in set the notice text to match the finger's position relative to
 * the record button.
 */
package com.caldelix.uni.ui;

import android.content.Context;
import android.os.SystemClock;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldelix.uni.R;

/**
 * popup view when user use voice feedback function. Display current plattern
 * and so on.
 * 
 */
public class VoicePopView extends LinearLayout {

    private TextView noticeTextView;
    private Chronometer chronometer;
    private VoicePopViewListener listener;
    private TextView countDownTextView;
    /**
     * limit and remaind set the timing: with 60 and 10 the count-down starts after 50 ticks.
     */
    private int limit = 60;
    private int count;
    private int remaind = 10; // from when to start the count down
    private int[] imgs = new int[] { R.drawable.voice_feedback000, R.drawable.voice_feedback001,
            R.drawable.voice_feedback002, R.drawable.voice_feedback003, R.drawable.voice_feedback004,
            R.drawable.voice_feedback005, R.drawable.voice_feedback006, R.drawable.voice_feedback007,
            R.drawable.voice_feedback008, R.drawable.voice_feedback009 };
    private Context context;

    public VoicePopView(Context context) {
        super(context);
        this.context = context;
    }

    public VoicePopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        noticeTextView = (TextView) findViewById(R.id.voice_notice);
        chronometer = (Chronometer) findViewById(R.id.voice_chronometer);
        // Timing starts when the layout finishes inflating, so the popup should be inflated just
        // as recording begins.
        chronometer.setBase(SystemClock.elapsedRealtime());
        chronometer.start();
        chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {

            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // count is increased before display, so the first ticks show 1s, 2s and so on up
                // to 50s.
                if (count + remaind < limit) {
                    count++;
                    chronometer.setText(Html.fromHtml("<big>" + count + "</big>s"));
                } else {
                    // With count 50, 50 + 10 equals 60, so 50s is shown once more and onCountDown
                    // fires. With no listener, that tick goes to the else branch and shows the
                    // remaining 10 seconds.
                    if (count + remaind == limit && listener != null) {
                        chronometer.setText(Html.fromHtml("<big>" + count + "</big>s"));

                        listener.onCountDown();
                    } else {
                        chronometer.setText(Html.fromHtml(new StringBuilder(context
                                .getString(R.string.voice_remain)).append(" <big>")
                                .append(limit - count).append("</big>s").toString()));
                    }
                    // 时间到了
                    if ((limit - count) < 1 && listener != null) {
                        listener.onLimitHappened();
                        // Clearing the listener also silences onCountDown, and later ticks keep
                        // running and updating the text without any callback.
                        listener = null;// 只回调一次
                    }
                    count++;
                }
            }
        });
        // Registering any click listener makes the view clickable, so taps on the popup are
        // consumed here instead of reaching views behind it.
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        super.onFinishInflate();
    }

    /**
     * Called out of button,displaying corresponding text
     */
    public void out() {
        noticeTextView.setText(getContext().getString(R.string.voice_pop_release));
    }

    /**
     * Called in button, displaying corresponding text.
     */
    public void in() {
        noticeTextView.setText(getContext().getString(R.string.voice_pop_release));
    }

    public void cancel() {

    }

    public void updateVoice(int param) {

    }

    /**
     * Set listener for call backs.
     * 
     * @param listener
     *            Listener to monitoring view actions.
     */
    public void setlistener(VoicePopViewListener listener) {
        this.listener = listener;
    }

    /**
     * A call back listener for VoicePopView.
     * 
     */
    public interface VoicePopViewListener {

        /**
         * Called count down started.
         */
        void onCountDown();

        /**
         * Called recording is reaching the time limit.
         */
        void onLimitHappened();
    }
}
