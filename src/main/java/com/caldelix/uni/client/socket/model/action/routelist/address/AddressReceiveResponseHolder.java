/*
 * Parcelable response that groups SnsUserRSModel users by id in a map of lists. Entries arrive
 * through setUsers or either add overload, and both add overloads create the map on first use.
 * writeToParcel writes the superclass fields and then the map, and the Parcel constructor and
 * CREATOR read them back in that same order.
 */
package com.caldelix.uni.client.socket.model.action.routelist.address;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.socket.model.ReceiveResponseHolder;
import com.caldelix.uni.client.store.db.model.SnsUserRSModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AddressReceiveResponseHolder extends ReceiveResponseHolder
{

    /**
     * Null until setUsers, an add call or Parcel reading fills it.
     */
    public Map<String, ArrayList<SnsUserRSModel>> users;
    
    public static final Parcelable.Creator<AddressReceiveResponseHolder> CREATOR = new Parcelable.Creator<AddressReceiveResponseHolder>()
    {
        public AddressReceiveResponseHolder createFromParcel( Parcel source )
        {
            return new AddressReceiveResponseHolder( source );
        }

        public AddressReceiveResponseHolder[] newArray( int size )
        {
            return new AddressReceiveResponseHolder[size];
        }
    };

    public AddressReceiveResponseHolder()
    {
    }

    public AddressReceiveResponseHolder( Parcel source )
    {
        super( source );
        // Must come after super(source) to mirror writeToParcel's order; the SnsUserRSModel loader
        // lets the list elements be rebuilt.
        users = source.readHashMap( SnsUserRSModel.class.getClassLoader() );
    }

    public void setUsers( Map<String, ArrayList<SnsUserRSModel>> users )
    {
        this.users = users;
    }

    public void add( String id,SnsUserRSModel user )
    {
        if( users == null )
        {
            users = new HashMap<String, ArrayList<SnsUserRSModel>>();
        }
        
        if( ! users.containsKey( id ))
        {
            users.put( id , new ArrayList<SnsUserRSModel>());
        }
        // Appends rather than replaces, so adding two users under id "a" gives "a" a list of two,
        // while the list overload below replaces any existing list for that id.
        users.get( id ).add( user );
    }
    
    public void add( String id,ArrayList<SnsUserRSModel> users )
    {
        if( this.users == null )
        {
            this.users = new HashMap<String, ArrayList<SnsUserRSModel>>();
        }
        
        this.users.put( id , users);
    }
    
    @Override
    public void writeToParcel( Parcel dest, int flags )
    {
        super.writeToParcel( dest, flags );
        dest.writeMap( users );
    }
}
