/*
 * Parcelable request that carries a task holder and makes an InitCheckExecutor bound to itself and
 * that holder when asked for its executor. It adds no fields, so writeToParcel and the Parcel
 * constructor defer wholly to the base class, and CREATOR rebuilds instances from a Parcel.
 */
package com.caldelix.uni.client.task.initcheck;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.TaskRequestHolder;
import com.caldelix.uni.service.TaskExecutable;
import com.caldelix.uni.service.holder.TaskHolder;

public class InitCheckTaskRequestHolder extends TaskRequestHolder {

    public InitCheckTaskRequestHolder(){
    }

    public InitCheckTaskRequestHolder(TaskHolder taskHolder) {
        mTaskHolder = taskHolder;
    }

    public InitCheckTaskRequestHolder(Parcel in) {
        super(in);
    }

    @Override
    public TaskExecutable instanceTaskExecutor() {
        // Each call makes a new executor, so no executor state is shared between calls.
        return new InitCheckExecutor(this, mTaskHolder);
    }

    @Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
	}

    public static final Parcelable.Creator<InitCheckTaskRequestHolder> CREATOR = new Parcelable.Creator<InitCheckTaskRequestHolder>() {
        @Override
        public InitCheckTaskRequestHolder createFromParcel(Parcel source) {
            return new InitCheckTaskRequestHolder(source);
        }

        @Override
        public InitCheckTaskRequestHolder[] newArray(int size) {
            return new InitCheckTaskRequestHolder[size];
        }
    };

}
