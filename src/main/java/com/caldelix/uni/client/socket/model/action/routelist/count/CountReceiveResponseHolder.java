/*
 * Parcelable response mapping ids to counts. add creates the map on first use and overwrites any
 * earlier count for the same id. writeToParcel writes the superclass fields and then the map, and
 * the Parcel constructor reads them back in that order.
 */
package com.caldelix.uni.client.socket.model.action.routelist.count;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.socket.model.ReceiveResponseHolder;

import java.util.HashMap;
import java.util.Map;

public class CountReceiveResponseHolder extends ReceiveResponseHolder
{

    /**
     * Null until setCountMap, add or Parcel reading fills it.
     */
    public Map<String, Integer> countMap;
    
    public static final Parcelable.Creator<CountReceiveResponseHolder> CREATOR = new Parcelable.Creator<CountReceiveResponseHolder>()
    {
        public CountReceiveResponseHolder createFromParcel( Parcel source )
        {
            return new CountReceiveResponseHolder( source );
        }

        public CountReceiveResponseHolder[] newArray( int size )
        {
            return new CountReceiveResponseHolder[size];
        }
    };

    public CountReceiveResponseHolder()
    {
    }

    public CountReceiveResponseHolder( Parcel source )
    {
        super( source );
        // Read after super(source) so the order matches writeToParcel.
        countMap = source.readHashMap( HashMap.class.getClassLoader() );
    }

    public void setCountMap( Map<String, Integer> countMap )
    {
        this.countMap = countMap;
    }

    public void add( String id,int count )
    {
        if( countMap == null )
        {
            countMap = new HashMap<String, Integer>();
        }
        
        // put replaces, so add("a",3) followed by add("a",5) leaves "a" at 5.
        countMap.put( id , count);
    }

    public void writeToParcel( Parcel dest, int flags )
    {
        super.writeToParcel( dest, flags );
        dest.writeMap( countMap );
    }
}
