/*
 * Describes one change to a user's local profile (id, description, background, photos to add and
 * remove, an init value and a time) and can be passed through a Parcel. The setters replace
 * fields, while the add helpers grow the two photo lists and create them on first use.
 */
package com.caldelix.uni.client.socket.model.action.localUser.updatelocalinfo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class LocalInfoUpdateModel implements Parcelable {

    public String localId, desc, background;
    public ArrayList<String> addPhotos, delPhotos;
    public int init;
    public long time;

    /**
     * desc and background are set to null here; the other fields keep Java defaults, so the lists
     * stay null and init and time stay 0 until set.
     */
    public LocalInfoUpdateModel() {
        desc = null;
        background = null;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setDelPhotos(ArrayList<String> delPhotos) {
        this.delPhotos = delPhotos;
    }

    public void setAddPhotos(ArrayList<String> addPhotos) {
        this.addPhotos = addPhotos;
    }

    public void setInit(int init) {
        this.init = init;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void addAddPhoto(String add) {
        if (addPhotos == null) {
            addPhotos = new ArrayList<>();
        }
        addPhotos.add(add);
    }

    /**
     * When no list exists yet, the passed list itself is kept rather than copied, so later
     * additions here also change the caller's list. A null argument leaves addPhotos null in that
     * case, but throws from addAll when a list already exists.
     */
    public void addAddPhotos(ArrayList<String> adds) {
        if (addPhotos == null) {
            addPhotos = adds;
        } else {
            addPhotos.addAll(adds);
        }
    }

    public void addDelPhoto(String del) {
        if (delPhotos == null) {
            delPhotos = new ArrayList<>();
        }
        delPhotos.add(del);
    }

    /**
     * Follows the same adopt-or-append rule as addAddPhotos, applied to delPhotos.
     */
    public void addDelPhotos(ArrayList<String> dels) {
        if (delPhotos == null) {
            delPhotos = dels;
        } else {
            delPhotos.addAll(dels);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor exactly: three strings, the int, the long,
        // then the add list and the delete list.
        dest.writeString(this.localId);
        dest.writeString(this.desc);
        dest.writeString(this.background);
        dest.writeInt(this.init);
        dest.writeLong(this.time);
        dest.writeList(this.addPhotos);
        dest.writeList(this.delPhotos);
    }

    public LocalInfoUpdateModel(Parcel in) {
        this.localId = in.readString();
        this.desc = in.readString();
        this.background = in.readString();
        this.init = in.readInt();
        this.time = in.readLong();
        this.addPhotos = in.readArrayList(String.class.getClassLoader());
        this.delPhotos = in.readArrayList(String.class.getClassLoader());
    }

    public static final Parcelable.Creator<LocalInfoUpdateModel> CREATOR = new Parcelable.Creator<LocalInfoUpdateModel>() {
        @Override
        public LocalInfoUpdateModel createFromParcel(Parcel source) {
            return new LocalInfoUpdateModel(source);
        }

        @Override
        public LocalInfoUpdateModel[] newArray(int size) {
            return new LocalInfoUpdateModel[size];
        }
    };
}
