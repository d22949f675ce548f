/*
 * Parcelable response carrying a list of SnsUserRSModel users and a long time value. addUser
 * appends and creates the list on first use, while setUserList replaces it. writeToParcel writes
 * the superclass fields, the list and then time, and the Parcel constructor reads them in that
 * same order.
 */
package com.caldelix.uni.client.socket.model.action.routelist.indirectlist;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.socket.model.ReceiveResponseHolder;
import com.caldelix.uni.client.socket.model.action.routelist.whole.RouteListWholeReceiveResponseHolder;
import com.caldelix.uni.client.store.db.model.SnsUserRSModel;

import java.util.ArrayList;

public class IndirectListReceiveResponseHolder extends ReceiveResponseHolder
{
    
    /**
     * Defaults to 0 until setTime or Parcel reading sets it.
     */
    public long time;
    /**
     * Null until setUserList, addUser or Parcel reading fills it.
     */
    public ArrayList<SnsUserRSModel> userList;
    
    public static final Parcelable.Creator<IndirectListReceiveResponseHolder> CREATOR = new Parcelable.Creator<IndirectListReceiveResponseHolder>()
    {
        public IndirectListReceiveResponseHolder createFromParcel( Parcel source )
        {
            return new IndirectListReceiveResponseHolder( source );
        }

        public IndirectListReceiveResponseHolder[] newArray( int size )
        {
            return new IndirectListReceiveResponseHolder[size];
        }
    };

    public IndirectListReceiveResponseHolder()
    {
    }

    public IndirectListReceiveResponseHolder( Parcel source )
    {
        super( source );
        // The list must be read before time because writeToParcel writes it first; reading them in
        // the other order would misread the long.
        userList = source.readArrayList( SnsUserRSModel.class.getClassLoader() );
        time = source.readLong();
    }

    public void setUserList( ArrayList<SnsUserRSModel> userList )
    {
        this.userList = userList;
    }

    public void addUser( SnsUserRSModel user )
    {
        if( userList == null )
        {
            userList = new ArrayList<SnsUserRSModel>();
        }
        
        userList.add( user );
    }

    public void setTime( long time )
    {
        this.time = time;
    }
    
    @Override
    public void writeToParcel( Parcel dest, int flags )
    {
        super.writeToParcel( dest, flags );
        dest.writeList( userList );
        dest.writeLong( time );
    }
}
