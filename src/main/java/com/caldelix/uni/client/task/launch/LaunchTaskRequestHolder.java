/*
 * Parcelable request for the launch task that adds no data beyond TaskRequestHolder. Once it has
 * been delivered, it supplies the LaunchExecutor that does the work.
 */
package com.caldelix.uni.client.task.launch;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.TaskRequestHolder;
import com.caldelix.uni.service.TaskExecutable;

public class LaunchTaskRequestHolder extends TaskRequestHolder{
    public LaunchTaskRequestHolder() {
        super();
    }

    public LaunchTaskRequestHolder(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<LaunchTaskRequestHolder> CREATOR = new Parcelable.Creator<LaunchTaskRequestHolder>() {
        public LaunchTaskRequestHolder createFromParcel(Parcel in) {
            return new LaunchTaskRequestHolder(in);
        }

        public LaunchTaskRequestHolder[] newArray(int size) {
            return new LaunchTaskRequestHolder[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public TaskExecutable instanceTaskExecutor() {
        // Each call builds a new executor that shares this request and its mTaskHolder, and
        // LaunchExecutor copies that holder onto its response.
        return new LaunchExecutor(this,mTaskHolder);
    }
}
