package com.caldelix.uni.media;

import android.media.MediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

/** The device's microphone under Robolectric: a recording leaves a file of sound at its output path. */
@Implements(MediaRecorder.class)
public class Microphone extends ShadowMediaRecorder {
	static final byte[] SOUND = "#!AMR\n recorded".getBytes();

	@Implementation
	@Override
	protected void stop() {
		super.stop();
		try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
			out.write(SOUND);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
