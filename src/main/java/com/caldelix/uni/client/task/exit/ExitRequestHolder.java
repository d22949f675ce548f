/*
 * Socket send request whose message is fixed when it is built; the Parcel constructor restores it
 * through the base class instead.
 */
package com.caldelix.uni.client.task.exit;

import android.os.Parcel;

import com.caldelix.uni.client.socket.send.SendTaskRequestHolder;

public class ExitRequestHolder extends SendTaskRequestHolder
{
    public ExitRequestHolder()
    {
        super();

        setMsg("Socket Send Exit");
    }

    public ExitRequestHolder(Parcel parcel)
    {
        super(parcel);
    }
}
