/*
 * Builds the JSON request for the address query: the list value goes under the query-type key and
 * groups of other ids go under the otherIds key. Callers add id groups with addOtherId or
 * setOtherIds before toJson, which builds on the superclass JSON.
 */
package com.caldelix.uni.client.socket.model.action.routelist.address;

import com.caldelix.uni.client.socket.model.SendModel;
import com.caldelix.uni.service.holder.TaskHolder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressSendModel extends SendModel
{

    public String list;
    public ArrayList<ArrayList<String>> otherIds;
    private AddressModekKey key = new AddressModekKey();

    public AddressSendModel( TaskHolder mTaskHolder )
    {
        super( mTaskHolder );
    }
    
    public void setList( String list )
    {
        this.list = list;
    }
    
    /**
     * With kp true, also puts the query-type key name into the inherited keep.
     */
    public void setList( String list,boolean kp )
    {
        this.list = list;
        if( kp )
        {
            keep.put( key.queryType );
        }
    }

    public void setOtherIds( ArrayList<ArrayList<String>> otherIds )
    {
        this.otherIds = otherIds;
    }
    
    public void addOtherId( ArrayList<String> otherId )
    {
        if( otherIds == null )
        {
            this.otherIds = new ArrayList<ArrayList<String>>();
        }
        
        this.otherIds.add( otherId );
    }
    
    @Override
    public JSONObject toJson() throws JSONException
    {
        JSONObject json = super.toJson();
        JSONObject otherIdsJson = new JSONObject();
        
        json.put(  key.queryType , list );
        
        // Requires otherIds to be set; an empty list gives an empty otherIds object.
        int size = otherIds.size();
        
        ArrayList<String> otherIdList;
        
        for( int i = 0 ; i < size ; i ++ )
        {
            otherIdList = otherIds.get( i );
            JSONArray array = new JSONArray();
            int count = otherIdList.size();
            
            for( int j = 0 ; j < count ; j ++ )
            {
                array.put( otherIdList.get( j ) );
            }
            // Each group's key is its index wrapped in p and o, so groups [[x,y],[z]] give
            // {"p0o":["x","y"],"p1o":["z"]}.
            otherIdsJson.put(  "p" + i + "o" , array );
        }
        
        json.put( key.otherIds , otherIdsJson );
        
        return json;
    }
}
