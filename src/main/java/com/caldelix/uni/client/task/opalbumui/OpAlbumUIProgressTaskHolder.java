/*
 * Task descriptor for the "op_album_ui_progress" action, whose mark joins a local id and a suffix.
 * For example, "u7" with MARK_SUFFIX_OP gives "u7!op".
 */
package com.caldelix.uni.client.task.opalbumui;

import android.os.Parcel;

import com.caldelix.uni.client.task.ServiceTaskHolder;

public class OpAlbumUIProgressTaskHolder extends ServiceTaskHolder {

    public static final String MARK_SUFFIX_OP = "!op";
    public static final String MARK_SUFFIX_DOWNLOAD = "!download";
    public final String FLAG_ACTION = "op_album_ui_progress";

    public OpAlbumUIProgressTaskHolder() {
        super();
        setAction(FLAG_ACTION);
        setSyncTask(false);
        setServiceTask(false);
    }

    public OpAlbumUIProgressTaskHolder(Parcel dest) {
        super(dest);
    }

    /**
     * This only sets the joined mark. The executor still calls buildMark afterwards.
     */
    public void setMark(String localId, String suffix) {
        super.setMark(localId + suffix);
    }

}
