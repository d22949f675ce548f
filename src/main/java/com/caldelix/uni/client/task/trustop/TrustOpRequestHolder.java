/*
 * Parcelable request naming the operation type and the user ids to trust or untrust, and factory
 * for TrustOpExecutor. writeToParcel writes the parent state, then the list through writeList,
 * then the type, and the Parcel constructor reads them in the same order.
 */
package com.caldelix.uni.client.task.trustop;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.TaskRequestHolder;
import com.caldelix.uni.service.TaskExecutable;

import java.util.ArrayList;

public class TrustOpRequestHolder extends TaskRequestHolder {
    
    /**
     * The executor accepts only these two values and answers any other type with an error.
     */
    public static final int TYPE_ADD = 0;
    public static final int TYPE_REMOVE = 1;
    
    /**
     * otherIds starts as null, which the executor rejects, so setOtherIds or addOtherId must be
     * called before the task runs.
     */
    public ArrayList<String> otherIds;
    public int type = TYPE_ADD;
    
    public TrustOpRequestHolder() {
        otherIds = null;
        type = TYPE_ADD;
    }
    
    public TrustOpRequestHolder(Parcel source) {
        super(source);
        // readArrayList uses the String class loader to rebuild the list; a null list written by
        // writeList reads back as null.
        otherIds = source.readArrayList(String.class.getClassLoader());
        type = source.readInt();
    }
    
    @Override
    public TaskExecutable instanceTaskExecutor() {
        return new TrustOpExecutor(this, mTaskHolder);
    }
    
    /**
     * Stores the caller's list itself, so later changes to that list show up in this request.
     */
    public void setOtherIds(ArrayList<String> otherIds) {
        this.otherIds = otherIds;
    }
    
    /**
     * Creates the list on first use and does not remove duplicates; adding "a" twice gives ["a",
     * "a"].
     */
    public void addOtherId(String otherId) {
        if(otherIds == null) {
            otherIds = new ArrayList<String>();
        }
        otherIds.add(otherId);
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeList(otherIds);
        dest.writeInt(type);
    }
    
    public static final Parcelable.Creator<TrustOpRequestHolder> CREATOR = new Parcelable.Creator<TrustOpRequestHolder>() {
        
        @Override
        public TrustOpRequestHolder[] newArray(int size) {
            return new TrustOpRequestHolder[size];
        }
        
        @Override
        public TrustOpRequestHolder createFromParcel(Parcel source) {
            return new TrustOpRequestHolder(source);
        }
    };
}
