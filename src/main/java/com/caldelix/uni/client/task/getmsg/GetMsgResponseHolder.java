/*
 * Holds a message-load result, made of the message list and a map from sender id to user record,
 * and moves it across a Parcel. GetMsgExecutor fills it through putUser and the public msgs field,
 * then sets a response state.
 */
package com.caldelix.uni.client.task.getmsg;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.store.db.model.MsgModel;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.service.holder.ResponseHoldable;

import java.util.ArrayList;
import java.util.HashMap;

public class GetMsgResponseHolder extends ResponseHoldable {
    public static final int FLAG_REQUEST_OK = 0x9001;
    public static final int FLAG_RESPONSE_ERROR = 0x9002;

    public ArrayList<MsgModel> msgs;
    /**
     * Keyed by sender id; it holds at most one entry per sender because putUser overwrites an
     * existing key.
     */
    public HashMap<String, SnsUserModel> mapUser;

    public GetMsgResponseHolder() {
        super();
        mapUser = new HashMap<>();
    }

    /**
     * addMsg and putUser create their collection on first use, so they work whichever constructor
     * built the holder.
     */
    public void addMsg(MsgModel m) {
        if (msgs == null)
            msgs = new ArrayList<>();
        msgs.add(m);
    }

    public void putUser(String userId, SnsUserModel u) {
        if (mapUser == null)
            mapUser = new HashMap<String, SnsUserModel>();
        mapUser.put(userId, u);
    }

    /**
     * This constructor does not call the no-argument one, so mapUser starts null and is created
     * here before the size-prefixed pairs are read back.
     */
    public GetMsgResponseHolder(Parcel source) {
        super(source);
        msgs = source.readArrayList(MsgModel.class.getClassLoader());
        int size = source.readInt();
        if (mapUser == null)
            mapUser = new HashMap<String, SnsUserModel>();
        for (int i = 0; i < size; i++) {
            mapUser.put(source.readString(), source.<SnsUserModel>readParcelable(SnsUserModel.class.getClassLoader()));
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeList(msgs);
        // The map goes out as a count followed by sender and user pairs, the exact layout the
        // Parcel constructor reads.
        dest.writeInt(mapUser.size());
        for (String sender : mapUser.keySet()) {
            dest.writeString(sender);
            dest.writeParcelable(mapUser.get(sender), 0);
        }
    }

    public static final Parcelable.Creator<GetMsgResponseHolder> CREATOR = new Parcelable.Creator<GetMsgResponseHolder>() {
        @Override
        public GetMsgResponseHolder createFromParcel(Parcel source) {
            return new GetMsgResponseHolder(source);
        }

        @Override
        public GetMsgResponseHolder[] newArray(int size) {
            return new GetMsgResponseHolder[size];
        }
    };

}
