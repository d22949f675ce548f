/*
 * Builds the JSON for the count query: an otherIds object holding a source id and the list of
 * other ids, plus the literal query type count. The source id comes from selfId when it is set,
 * and otherwise from the p0o entry of pathMap.
 */
package com.caldelix.uni.client.socket.model.action.routelist.count;

import com.caldelix.uni.client.socket.model.SendModel;
import com.caldelix.uni.service.holder.TaskHolder;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CountSendModel extends SendModel
{
    private final String TAG = getClass().getSimpleName();
    public HashMap<String, String> pathMap;
    public ArrayList<String> otherIds;
    public String selfId;
    private CountModelKey key = new CountModelKey();

    public CountSendModel( TaskHolder mTaskHolder )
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
        
        // otherIds must be set before toJson, since its size is read directly.
        int size = otherIds.size();
        for( int i = 0 ; i < size; i ++ )
        {
            array.put( otherIds.get( i ) );
        }
        
        // selfId wins over pathMap; with selfId "a" and ids [b,c] the object is
        // {"p0o":"a","p1f":["b","c"]}. If both are null, the object stays empty.
        if( selfId != null )
        {
            otherIdsJson.put( "p0o" , selfId );
            otherIdsJson.put( "p1f" , array );
        }
        else if( pathMap != null )
        {
            otherIdsJson.put( "p0o" , pathMap.get( "p0o" ) );
            otherIdsJson.put( "p1f" , array );
        }
        
        json.put(  key.otherIds , otherIdsJson );
        
        // This literal matches CountTaskHolder's query type.
        json.put(  key.queryType , "count" );
        return json;
    }
}
