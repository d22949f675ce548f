package com.caldelix.uni.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.prinolix.utils.LogUtil;
import com.caldelix.uni.utils.store.StoreUtils;

import java.io.File;

/**
 * Records voice notes into the voice store and plays them back, telling its listeners.
 * A recording is named like a stored voice note ("/<md5 of uid>/<uuid>"); that name is what the
 * message sends and what the upload reads from the store.
 */
public class AudioUtil {
	private final String TAG = "AudioUtil";

	/** How often the recording level is reported, in ms. */
	private static final int VOLUME_INTERVAL = 100;

	private Context mContext;
	private String uid;
	private MediaRecorder recorder;
	private MediaPlayer player;
	private String recordName;
	private String playPath;
	private long recordStart, recordStop, playStart;
	private Handler handler = new Handler(Looper.getMainLooper());
	private OnAudioRecordListener recordListener;
	private OnAudioPlayListener playListener;

	private Runnable volumeTask = new Runnable() {
		@Override
		public void run() {
			if (recorder != null) {
				if (recordListener != null) {
					// 0..9 from the peak amplitude since the last call (0..32767)
					recordListener.recordOnVoluemeChanged(Math.min(9, recorder.getMaxAmplitude() * 10 / 32768));
				}
				handler.postDelayed(this, VOLUME_INTERVAL);
			}
		}
	};

	public AudioUtil(Context context) {
		mContext = context;
	}

	/**
	 * The user whose store folder new recordings go to.
	 */
	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setOnAudioRecordListener(OnAudioRecordListener listener) {
		this.recordListener = listener;
	}

	public void setOnAudioPlayListener(OnAudioPlayListener listener) {
		this.playListener = listener;
	}

	/**
	 * Starts recording to a new file in the voice store and returns its store name, or null when
	 * the recorder cannot start (the listener then gets recordOnError).
	 */
	public String startRecording() {
		stopRecording();
		recordName = StoreUtils.getRelativePath(uid);
		File file = new File(StoreUtils.getVoiceStorePath(mContext, recordName));
		file.getParentFile().mkdirs();
		recorder = new MediaRecorder();
		try {
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(file.getAbsolutePath());
			recorder.prepare();
			recorder.start();
		} catch (Exception e) {
			LogUtil.e(TAG, "record failed: " + e);
			recorder.release();
			recorder = null;
			recordName = null;
			if (recordListener != null) {
				recordListener.recordOnError(-1);
			}
			return null;
		}
		recordStart = System.currentTimeMillis();
		recordStop = 0;
		if (recordListener != null) {
			recordListener.recordOnStart(recordName);
		}
		handler.postDelayed(volumeTask, VOLUME_INTERVAL);
		return recordName;
	}

	/**
	 * Ends the recording, if one runs. Safe to call again.
	 */
	public void stopRecording() {
		if (recorder == null) {
			return;
		}
		handler.removeCallbacks(volumeTask);
		recordStop = System.currentTimeMillis();
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			// stop right after start leaves no valid file; the caller drops such short notes
			LogUtil.e(TAG, "stop failed: " + e);
		}
		recorder.release();
		recorder = null;
		if (recordListener != null) {
			recordListener.recordOnStop(recordName, getLength());
		}
	}

	/**
	 * Length of the last recording in ms, counted up to now while it still runs.
	 */
	public int getLength() {
		if (recordStart == 0) {
			return 0;
		}
		return (int) ((recordStop != 0 ? recordStop : System.currentTimeMillis()) - recordStart);
	}

	/**
	 * Deletes a recording, given by its store name or its full path.
	 */
	public void deleteAudio(String name) {
		if (name != null) {
			new File(resolve(name)).delete();
		}
	}

	/**
	 * Plays a voice note, given by its full path or its store name. A note still playing is stopped
	 * first.
	 */
	public void startPlaying(String path) {
		stopPlaying();
		playPath = path;
		player = new MediaPlayer();
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				if (playListener != null) {
					playListener.playOnPrepared(playPath, mp);
				}
				playStart = System.currentTimeMillis();
				mp.start();
			}
		});
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				stopPlaying();
			}
		});
		player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				if (playListener != null) {
					playListener.playOnError(what);
				}
				stopPlaying();
				return true;
			}
		});
		if (playListener != null) {
			playListener.playOnStart(path);
		}
		try {
			player.setDataSource(resolve(path));
			player.prepareAsync();
		} catch (Exception e) {
			LogUtil.e(TAG, "play failed: " + e);
			if (playListener != null) {
				playListener.playOnError(-1);
			}
			stopPlaying();
		}
	}

	/**
	 * Ends playback, if a note plays, and tells playOnStop how long it played.
	 */
	public void stopPlaying() {
		if (player == null) {
			return;
		}
		long played = playStart != 0 ? System.currentTimeMillis() - playStart : 0;
		player.release();
		player = null;
		playStart = 0;
		if (playListener != null) {
			playListener.playOnStop(playPath, played);
		}
	}

	/** A full path as it is; a store name to its file in the voice store. */
	private String resolve(String name) {
		return new File(name).exists() ? name : StoreUtils.getVoiceStorePath(mContext, name);
	}

	public interface OnAudioRecordListener {
		void recordOnStart(String fileName);

		void recordOnStop(String fileName, long duration);

		void recordOnVoluemeChanged(int level);

		void recordOnError(int errorno);
	}

	public interface OnAudioPlayListener {
		void playOnStart(String fileName);

		void playOnPrepared(String fileName, MediaPlayer mp);

		void playOnStop(String fileName, long time);

		void playOnError(int status);
	}
}
