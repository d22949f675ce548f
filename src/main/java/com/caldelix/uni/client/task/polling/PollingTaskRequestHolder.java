/*
 * Parcelable request for the polling task; executing it hands this request and its task holder to
 * PollingExecutor.instance, so every request resolves to the one shared executor. All parcel
 * content is written and read by the superclass.
 */
package com.caldelix.uni.client.task.polling;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.TaskRequestHolder;
import com.caldelix.uni.service.TaskExecutable;

public class PollingTaskRequestHolder extends TaskRequestHolder {

    public PollingTaskRequestHolder() {
    }

    public PollingTaskRequestHolder(Parcel in) {
        super(in);
    }

    @Override
    public TaskExecutable instanceTaskExecutor() {
        // Only the first request to reach here supplies the executor's holders; later requests get
        // the same executor.
        return PollingExecutor.instance(this, mTaskHolder);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public static final Parcelable.Creator<PollingTaskRequestHolder> CREATOR = new Parcelable.Creator<PollingTaskRequestHolder>() {
        @Override
        public PollingTaskRequestHolder createFromParcel(Parcel source) {
            return new PollingTaskRequestHolder(source);
        }

        @Override
        public PollingTaskRequestHolder[] newArray(int size) {
            return new PollingTaskRequestHolder[size];
        }
    };

}
