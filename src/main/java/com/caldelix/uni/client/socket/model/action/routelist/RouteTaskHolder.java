/*
 * Base task holder that tags each new task with the routeList action string; subclasses add their
 * type and flags.
 */
package com.caldelix.uni.client.socket.model.action.routelist;

import android.os.Parcel;

import com.caldelix.uni.client.socket.SocketTaskHolder;

public class RouteTaskHolder extends SocketTaskHolder
{
    public static final String FLAG_ACTION = "routeList";

    public RouteTaskHolder()
    {
        setAction( FLAG_ACTION );
    }

    public RouteTaskHolder( Parcel source )
    {
        super( source );
    }
}
