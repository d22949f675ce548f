/*
 * Abstract Parcelable request that holds a TaskHolder and obtains its TaskExecutable from a
 * factory method supplied by each subclass.
 */
package com.caldelix.uni.service.holder;

import android.os.Parcelable;

import com.caldelix.uni.service.TaskExecutable;

public abstract class RequestHoldable implements Parcelable {

	public static final String FLAG_REQUEST_HOLDABLE = "flag_request_holdable";

	public TaskHolder mTaskHolder;

	public void setTaskHolder(TaskHolder holder){
		this.mTaskHolder = holder;
	}

	protected abstract TaskExecutable instanceTaskExecutor();

	public TaskExecutable getTaskExecutor(){
		// Calls the factory on every request without caching, so whether a fresh executor comes
		// back each time depends on the subclass.
		TaskExecutable mTaskExecutable = instanceTaskExecutor();
		return mTaskExecutable;
	}
	@Override
	public int describeContents() {
		return 0;
	}

}
