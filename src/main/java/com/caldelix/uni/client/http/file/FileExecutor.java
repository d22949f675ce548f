/*
 * Base for file task executors that builds FileResponseHolder results tied to this executor's
 * mTaskHolder. Either overload can be handed to a task callback: one carries only a state code,
 * the other marks a progress update and fills in its figures.
 */
package com.caldelix.uni.client.http.file;

import com.caldelix.uni.service.TaskExecutable;
import com.caldelix.uni.service.holder.RequestHoldable;
import com.caldelix.uni.service.holder.TaskHolder;

public abstract class FileExecutor extends TaskExecutable {

	public FileExecutor(RequestHoldable requestHoldable, TaskHolder taskHolder) {
		super(requestHoldable, taskHolder);
	}

	/**
	 * Gives a fresh holder that carries only the given state, such as
	 * FileResponseHolder.FLAG_STATE_START or FLAG_STATE_END, with rate and progress left at zero.
	 */
	public FileResponseHolder getResponse(int responseState) {
		FileResponseHolder mHolder = new FileResponseHolder();
		mHolder.setTaskHolder(mTaskHolder);
		mHolder.setResponseState(responseState);
		return mHolder;
	}

	/**
	 * The state is always FLAG_STATE_PROGRESS here, and the int arguments widen into the holder's
	 * long progress and float rate.
	 */
	public FileResponseHolder getResponse(int progress, int rate) {
		FileResponseHolder mHolder = new FileResponseHolder();
		mHolder.setTaskHolder(mTaskHolder);
		mHolder.setResponseState(FileResponseHolder.FLAG_STATE_PROGRESS);
		mHolder.setProgress(progress);
		mHolder.setRate(rate);
		return mHolder;
	}
}
