/*
 * Carries a chat detail reply as six keyed maps across Android Parcels: member lists, one
 * Parcelable chat-or-session object, an integer type, and per-key inner maps of shield, status and
 * trust integers. Callers fill it through the put helpers or the two setters. writeToParcel
 * flattens the maps in a fixed order that the Parcel constructor reads back in the same order.
 * Each section is an entry count followed by its entries, and the three nested maps add an inner
 * count for each outer key.
 */
package com.caldelix.uni.client.socket.model.action.chat.chatdetail;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.socket.model.ReceiveResponseHolder;
import com.caldelix.uni.client.store.db.model.MemberModel;

import java.util.ArrayList;
import java.util.HashMap;

public class ChatDetailReceiveResponseHolder extends ReceiveResponseHolder {
    /**
     * Only this constructor creates all six maps up front; the put helpers and writeToParcel rely
     * on them being non-null.
     */
    public ChatDetailReceiveResponseHolder(){
        mapMembers = new HashMap<>();
        mapChatOrSession = new HashMap<>();
        mapTypes = new HashMap<>();
        mapShields = new HashMap<>();
        mapStatuses = new HashMap<>();
        mapTrusts = new HashMap<>();
    }

    /**
     * The field declarations have no initializers, so each map is null here until its null check
     * creates it. Sections must be read in write order: members, chat-or-session, types, shields,
     * statuses, trusts.
     */
    public ChatDetailReceiveResponseHolder(Parcel in) {
        super(in);
        int sizeM = in.readInt();
        if (mapMembers == null)
            mapMembers = new HashMap<>();

        for (int i =0; i<sizeM; i++){
            String key = in.readString();
            // Loads list elements with MemberModel's class loader so they unparcel as MemberModel.
            ArrayList<MemberModel> value = in.readArrayList(MemberModel.class.getClassLoader());
            mapMembers.put(key, value);
        }

        int sizeC = in.readInt();
        if (mapChatOrSession == null)
            mapChatOrSession = new HashMap<>();
        for (int i =0; i<sizeC; i++){
            String key = in.readString();
            // readParcelable needs the class name that writeParcelable stored; the class is
            // resolved with this class's loader.
            Parcelable value = in.readParcelable(ChatDetailReceiveResponseHolder.class.getClassLoader());
            mapChatOrSession.put(key, value);
        }

        int sizeT = in.readInt();
        if (mapTypes == null)
            mapTypes = new HashMap<>();
        for (int i =0; i<sizeT; i++){
            String key = in.readString();
            int value = in.readInt();
            mapTypes.put(key, value);
        }

        int sizeS = in.readInt();
        if (mapShields == null)
            mapShields = new HashMap<>();
        // For {"c1": {"u1": 1, "u2": 0}} the parcel holds 1, "c1", 2, then "u1", 1, "u2", 0; here
        // value is the inner entry count, not a shield value.
        for (int i =0; i<sizeS; i++){
            HashMap<String, Integer> t = new HashMap<>();
            String key = in.readString();
            int value = in.readInt();
            for (int j=0; j<value; j++)
                t.put(in.readString(), in.readInt());
            mapShields.put(key, t);
        }

        int sizeV = in.readInt();
        if (mapStatuses == null)
            mapStatuses = new HashMap<>();
        for (int i =0; i<sizeV; i++){
            HashMap<String, Integer> v = new HashMap<>();
            String key = in.readString();
            int value = in.readInt();
            for (int j=0; j<value; j++)
                v.put(in.readString(), in.readInt());
            mapStatuses.put(key, v);
        }

        int sizeTrust = in.readInt();
        if (mapTrusts == null)
            mapTrusts = new HashMap<>();
        for (int i =0; i<sizeTrust; i++){
            HashMap<String, Integer> t = new HashMap<>();
            String key = in.readString();
            int value = in.readInt();
            for (int j=0; j<value; j++)
                t.put(in.readString(), in.readInt());
            mapTrusts.put(key, t);
        }
    }

    public HashMap<String, ArrayList<MemberModel>> mapMembers;
    public HashMap<String, Parcelable> mapChatOrSession;
    public HashMap<String, Integer> mapTypes;
    public HashMap<String, HashMap<String, Integer>> mapShields;
    public HashMap<String, HashMap<String, Integer>> mapStatuses;
    public HashMap<String, HashMap<String, Integer>> mapTrusts;

    /**
     * Creates the list the first time a key is seen, then appends, so adding the same member twice
     * keeps both copies.
     */
    public void putMember(String key, MemberModel value){
        if (!mapMembers.containsKey(key)){
            ArrayList<MemberModel> t = new ArrayList<>();
            mapMembers.put(key, t);
        }
        mapMembers.get(key).add(value);
    }

    /**
     * Creates the inner map for key on first use; a second call with the same key and key1
     * overwrites the earlier status.
     */
    public void putShield(String key, String key1, Integer status){
        if (!mapShields.containsKey(key)){
            HashMap<String, Integer> t = new HashMap<>();
            mapShields.put(key, t);
        }
        mapShields.get(key).put(key1, status);
    }

    /**
     * Same pattern as putShield, on the status map.
     */
    public void putStatus(String key, String key1, Integer status){
        if (!mapStatuses.containsKey(key)){
            HashMap<String, Integer> t = new HashMap<>();
            mapStatuses.put(key, t);
        }
        mapStatuses.get(key).put(key1, status);
    }

    /**
     * Same pattern as putShield, on the trust map.
     */
    public void putTrust(String key, String key1, Integer status){
        if (!mapTrusts.containsKey(key)){
            HashMap<String, Integer> t = new HashMap<>();
            mapTrusts.put(key, t);
        }
        mapTrusts.get(key).put(key1, status);
    }

    /**
     * Replaces the whole map rather than merging; it must be non-null before writeToParcel, which
     * calls size() on it.
     */
    public void setMap(HashMap<String, Parcelable> mapChatOrSession) {
        this.mapChatOrSession = mapChatOrSession;
    }

    /**
     * Replaces the whole types map; as with setMap, a null map makes writeToParcel throw.
     */
    public void setTypes(HashMap<String, Integer> mapTypes) {
        this.mapTypes = mapTypes;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // HashMap iteration order is not fixed, but each entry carries its own key, so reading
        // back does not depend on that order.
        dest.writeInt(mapMembers.size());
        for (String key : mapMembers.keySet()){
            dest.writeString(key);
            dest.writeList(mapMembers.get(key));
        }

        dest.writeInt(mapChatOrSession.size());
        for (String key : mapChatOrSession.keySet()){
            dest.writeString(key);
            dest.writeParcelable(mapChatOrSession.get(key), 0);
        }

        dest.writeInt(mapTypes.size());
        for (String key : mapTypes.keySet()){
            dest.writeString(key);
            // Unboxes the stored Integer, so a null value in mapTypes throws NullPointerException
            // here.
            dest.writeInt(mapTypes.get(key));
        }

        dest.writeInt(mapShields.size());
        for (String key : mapShields.keySet()){
            dest.writeString(key);
            HashMap<String, Integer> t = mapShields.get(key);
            // The inner size is written before its pairs so the reader knows how many key and
            // value pairs to read for this key.
            dest.writeInt(t.size());
            for (String key2 : t.keySet()){
                dest.writeString(key2);
                dest.writeInt(t.get(key2));
            }
        }

        dest.writeInt(mapStatuses.size());
        for (String key : mapStatuses.keySet()){
            dest.writeString(key);
            HashMap<String, Integer> t = mapStatuses.get(key);
            dest.writeInt(t.size());
            for (String key2 : t.keySet()){
                dest.writeString(key2);
                dest.writeInt(t.get(key2));
            }
        }

        dest.writeInt(mapTrusts.size());
        for (String key : mapTrusts.keySet()){
            dest.writeString(key);
            HashMap<String, Integer> t = mapTrusts.get(key);
            dest.writeInt(t.size());
            for (String key2 : t.keySet()){
                dest.writeString(key2);
                dest.writeInt(t.get(key2));
            }
        }
    }

    /**
     * Android uses CREATOR to rebuild this holder from a parcel, always via the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<ChatDetailReceiveResponseHolder> CREATOR = new Parcelable.Creator<ChatDetailReceiveResponseHolder>() {
        @Override
        public ChatDetailReceiveResponseHolder createFromParcel(Parcel in) {
            return new ChatDetailReceiveResponseHolder(in);
        }

        @Override
        public ChatDetailReceiveResponseHolder[] newArray(int size) {
            return new ChatDetailReceiveResponseHolder[size];
        }
    };
}
