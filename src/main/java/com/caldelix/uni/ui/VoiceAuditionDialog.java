/*
 * Inline audition panel rather than a window: the constructor inflates dialog_audition, adds it to
 * the given parent and wires the play, confirm and cancel buttons to this view. The play button
 * toggles playback of the stored voice file through a lazily created AudioUtil, which reports back
 * through the OnAudioPlayListener callbacks. Those callbacks own the playing flag, the chronometer
 * and the play button's animation. show and hide toggle the inflated view, not this FrameLayout,
 * and confirm or cancel stop any playback before notifying the DialogItemClickedListener.
 */
package com.caldelix.uni.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.FrameLayout;

import com.caldelix.uni.R;
import com.caldelix.uni.util.AudioUtil;
import com.prinolix.utils.LogUtil;
import com.caldelix.uni.utils.store.StoreUtils;

@SuppressLint("HandlerLeak")
public class VoiceAuditionDialog extends FrameLayout implements View.OnClickListener,
        AudioUtil.OnAudioPlayListener {

    private static final String TAG = "VoiceAuditionDialog";
    private Button playButton;
    /** 按钮点击监听 **/
    private DialogItemClickedListener listener;
    private String path;
    private boolean playing = false;
    private AudioUtil audioUtil;
    private AnimationDrawable animationDrawable;
    private int second;
    private View view;
    private Chronometer chronometer;

    public VoiceAuditionDialog(Context context, String path, int second, ViewGroup parentView) {
        super(context);
        // The path argument is turned into a full storage path by StoreUtils.getVoiceStorePath
        // before it is kept.
        this.path = StoreUtils.getVoiceStorePath(context, path);
        this.second = second;
        view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_audition, null);
        // The inflated layout goes into parentView rather than into this FrameLayout, so every
        // later lookup and visibility change goes through view.
        parentView.addView(view);
        playButton = (Button) view.findViewById(R.id.dialog_audition_play_btn);
        playButton.setOnClickListener(this);
        chronometer = (Chronometer) view.findViewById(R.id.dialog_audition_chronometer);
        view.findViewById(R.id.dialog_confirm).setOnClickListener(this);
        view.findViewById(R.id.dialog_cancel).setOnClickListener(this);
    }

    public DialogItemClickedListener getListener() {
        return listener;
    }

    public void setListener(DialogItemClickedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_cancel:
                // playing is set only from an AudioUtil callback, so whenever it is true audioUtil
                // has already been created and stopPlaying can be called on it.
                if (playing) {
                    audioUtil.stopPlaying();
                }
                if (listener != null) {
                    listener.onCancelClicked(this);
                }
                break;
            case R.id.dialog_confirm:
                if (playing) {
                    audioUtil.stopPlaying();
                }
                if (listener != null) {
                    listener.onConfirmClicked(this);
                }
                break;
            case R.id.dialog_audition_play_btn:
                LogUtil.v(TAG, "path " + path);
                // A second tap while playing only stops playback; playOnStop then resets the UI.
                // playing turns true only in playOnPrepared, so a tap before preparation completes
                // takes the start path again.
                if (playing) {
                    audioUtil.stopPlaying();
                    break;
                }
                // One AudioUtil is created on first play and reused for every later play, with
                // this view registered once as its listener.
                if (audioUtil == null) {
                    audioUtil = new AudioUtil(getContext());
                    audioUtil.setOnAudioPlayListener(this);
                }
                audioUtil.startPlaying(path);
                break;
        }
    }

    public interface DialogItemClickedListener {
        public void onCancelClicked(VoiceAuditionDialog dialog);
        public void onConfirmClicked(VoiceAuditionDialog dialog);
    }

    public void show() {
        view.setVisibility(View.VISIBLE);
    }

    public void hide() {
        view.setVisibility(View.GONE);
    }

    /**
     * Formats as zero-padded minutes and seconds: 75 gives "01:15" and 600 gives "10:00". Minutes
     * are not capped, so 6000 gives "100:00".
     */
    private String secondToString(int second) {
        int minute = second / 60;
        int secondSurplus = second % 60;
        return new StringBuilder().append(minute < 10 ? "0" : "").append(minute).append(":")
                .append(secondSurplus < 10 ? "0" : "").append(secondSurplus).toString();
    }

    /**
     * 播放开始前
     * 
     * @param filePath
     */
    @Override
    public void playOnStart(String filePath) {
        // nothing to do
    }

    /**
     * 播放结束后，无论失败还是播放完毕
     * 
     * @param filePath
     * @param duration
     */
    @Override
    public void playOnStop(String filePath, long duration) {
        chronometer.stop();
        // After playback ends the chronometer shows the clip's total length from the constructor
        // rather than the elapsed time.
        chronometer.setText(secondToString(second));
        playing = false;
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
        // Restores the idle play background, replacing the animated play_voice drawable set in
        // playOnPrepared.
        playButton.setBackgroundResource(R.drawable.btn_play_anim);
    }

    /**
     * prepare状态回调
     * 
     * @param filePath
     * @param mediaPlayer
     */
    @Override
    public void playOnPrepared(String filePath, MediaPlayer mediaPlayer) {
        // Resetting the base to now makes the chronometer count up from zero when audio actually
        // starts, not when the button was tapped.
        chronometer.setBase(SystemClock.elapsedRealtime());
        chronometer.start();
        playing = true;
        playButton.setBackgroundResource(R.drawable.play_voice);
        // The cast needs play_voice to be an animation drawable; setOneShot(false) makes it loop
        // until playOnStop stops it.
        animationDrawable = (AnimationDrawable) playButton.getBackground();
        animationDrawable.setOneShot(false);
        animationDrawable.start();
    }

    /**
     * 播放失败回调
     * 
     * @param status
     */
    @Override
    public void playOnError(int status) {
        // nothing to do
    }

}
