/*
 * Result of a trust operation. On top of the parent's state it carries the operation type and the
 * id list, written after the parent state as list then type, and read back in that order by the
 * Parcel constructor.
 */
package com.caldelix.uni.client.task.trustop;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.service.holder.ResponseHoldable;

import java.util.ArrayList;

public class TrustOpResponseHolder extends ResponseHoldable {
    
    /**
     * Same values as the suggestion response: 36865 for success and 36866 for error.
     */
    public static final int FLAG_REQUEST_OK = 36864 + 1;
    public static final int FLAG_RESPONSE_ERROR = 36864 + 2;
    
    /**
     * The executor sets this to the request's list, not to the ids from the reply, so it can
     * differ from the rows written locally.
     */
    public ArrayList<String> otherIds;
    /**
     * Defaults to add; the executor always overwrites it with the request's type.
     */
    public int type = TrustOpRequestHolder.TYPE_ADD;
    
    public TrustOpResponseHolder() {
        otherIds = null;
        type = TrustOpRequestHolder.TYPE_ADD;
    }
    
    public TrustOpResponseHolder(Parcel source) {
        super(source);
        otherIds = source.readArrayList(String.class.getClassLoader());
        type = source.readInt();
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeList(otherIds);
        dest.writeInt(type);
    }
    
    public static final Parcelable.Creator<TrustOpResponseHolder> CREATOR = new Parcelable.Creator<TrustOpResponseHolder>() {
        
        @Override
        public TrustOpResponseHolder[] newArray(int size) {
            return new TrustOpResponseHolder[size];
        }
        
        @Override
        public TrustOpResponseHolder createFromParcel(Parcel source) {
            return new TrustOpResponseHolder(source);
        }
    };
}
