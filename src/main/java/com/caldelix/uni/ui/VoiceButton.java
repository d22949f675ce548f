/*
 * Hold-to-record button that turns long presses and drags into VoiceListener calls. A long click
 * reports onStart and arms the voice flag; touch movement is measured against the ACTION_DOWN
 * point, reporting onOut when the finger moves more than the threshold left or up and onIn when it
 * returns. On release after an armed long press, a left drag reports onListen, an up drag onCancel
 * and anything else onStop, and the flag is disarmed. onTouch never consumes events, so the
 * button's own press and long-press handling keeps running.
 */
package com.caldelix.uni.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

/**
 * A button which recognize the touch gesture of voice feedback.
 * 
 */
public class VoiceButton extends Button implements View.OnLongClickListener, View.OnTouchListener {

    private VoiceListener listener;

    private boolean voice;

    private boolean isOut;
    private float eventX;
    private float eventY;
    /**
     * Distance in pixels, since it is compared with MotionEvent coordinates. Only leftward and
     * upward movement count, because just positive differences from the down point are tested.
     */
    private int threshold = 50;

    public VoiceButton(Context context) {
        super(context);
        setup();
    }

    public VoiceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public VoiceButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                eventX = event.getX();
                eventY = event.getY();
                // Each new press starts inside the button, so the first outward move of the
                // gesture always fires onOut.
                isOut = false;
                break;
            case MotionEvent.ACTION_UP:
                // The release is reported only after onLongClick has armed voice, so a short tap
                // produces no voice callback; the flag is cleared first so one gesture yields a
                // single result.
                if (voice) {
                    voice = false;
                    if (listener != null) {
                        // Left is tested before up: from a down point of (100, 200), releasing at
                        // (40, 190) gives an x difference of 60, so onListen; releasing at (90,
                        // 120) gives 10 and 80, so onCancel.
                        if ((eventX - event.getX()) > this.threshold) {
                            listener.onListen();
                        } else if ((eventY - event.getY()) > this.threshold) {
                            listener.onCancel();
                        } else {
                            listener.onStop();
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The out and in tracking does not check voice, so onOut and onIn also fire for
                // drags without a long press. isOut makes each crossing fire once rather than on
                // every move event.
                if ((eventX - event.getX()) > this.threshold) {
                    if (!isOut) {
                        isOut = true;
                        if (listener != null) {
                            listener.onOut();
                        }
                    }
                    break;
                } else if ((eventY - event.getY()) > this.threshold) {
                    if (!isOut) {
                        isOut = true;
                        if (listener != null) {
                            listener.onOut();
                        }
                    }
                    break;
                } else if (isOut) {
                    isOut = false;
                    if (listener != null) {
                        listener.onIn();
                    }
                    break;
                }
                break;
            default:
                break;
        }
        // Returning false lets the Button keep handling the event, which it needs to detect the
        // long click that calls onLongClick.
        return false;
    }

    private void setup() {
        setOnLongClickListener(this);
        setOnTouchListener(this);
    }

    @Override
    public boolean onLongClick(View v) {
        if (listener != null) {
            listener.onStart();
        }
        this.voice = true;
        // The long press is not marked as consumed; voice stays armed until the next ACTION_UP.
        return false;
    }

    /**
     * Set listener of voice action.
     * 
     * @param listener The voice action listener
     */
    public void setVoiceListener(VoiceListener listener) {
        this.listener = listener;
    }

    /**
     * An interface to monitoring recording status.
     * 
     */
    public interface VoiceListener {

        /**
         * Called out of button.
         */
        void onOut();

        /**
         * Called in button.
         */
        void onIn();

        /**
         * Called start to record.
         */
        void onStart();

        /**
         * Called stop recording.
         */
        void onStop();

        /**
         * Called listen voice.
         */
        void onListen();

        /**
         * Called cancel to record.
         */
        void onCancel();
    }
}
