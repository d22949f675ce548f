/*
 * Builds the JSON for the indirect-friends list: under the otherIds key it puts an object holding
 * pathMap's p0o entry as the source and all other ids as an array. Both pathMap and otherIds must
 * be set before toJson.
 */
package com.caldelix.uni.client.socket.model.action.routelist.indirectlist;

import com.caldelix.uni.client.socket.model.SendModel;
import com.caldelix.uni.service.holder.TaskHolder;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndirectListSendModel extends SendModel
{
    private final String TAG = getClass().getSimpleName();
    public HashMap<String, String> pathMap;
    public ArrayList<String> otherIds;
    private IndirectListModelKey key = new IndirectListModelKey();

    public IndirectListSendModel( TaskHolder mTaskHolder )
    {
        super( mTaskHolder );
    }
    
    public void setPathMap( HashMap<String, String> pathMap )
    {
        this.pathMap = pathMap;
    }
    
    public void setOtherIds( ArrayList<String> otherIds )
    {
        this.otherIds = otherIds;
    }
    
    public void addOtherId( String otherId )
    {
        if( otherIds == null )
        {
            this.otherIds = new ArrayList<String>();
        }
        
        this.otherIds.add( otherId );
    }
    
    @Override
    public JSONObject toJson() throws JSONException
    {
        JSONObject json = super.toJson();
        JSONObject otherIdsJson = new JSONObject();
        
        JSONArray array = new JSONArray();
        
        // Copies ids in order, so [b,c] becomes ["b","c"].
        int size = otherIds.size();
        for( int i = 0 ; i < size; i ++ )
        {
            array.put( otherIds.get( i ) );
        }
        
        // pathMap must hold p0o; with p0o "a" and ids [b,c] the object is
        // {"p0o":"a","p1f":["b","c"]}. Unlike the count model, no query type is added.
        otherIdsJson.put( "p0o" , pathMap.get( "p0o" ) );
        otherIdsJson.put( "p1f" , array );
        
        json.put(  key.otherIds , otherIdsJson );
        return json;
    }
}
