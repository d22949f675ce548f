/*
 * Route-list task for the count query: it uses the same type as the address task, is single and
 * not sync, and sets query type count, which CountSendModel also writes.
 */
package com.caldelix.uni.client.socket.model.action.routelist.count;

import com.caldelix.uni.client.socket.model.action.routelist.RouteTaskHolder;

public class CountTaskHolder extends RouteTaskHolder
{

    public static final String FLAG_TYPE = "queryDbByOtherId";
    public static final String FALG_QUERY_TYPE = "count";
    
    public CountTaskHolder()
    {
        setType( FLAG_TYPE );
        setSingleTask( true );
        setSyncTask( false );
        setQueryType( FALG_QUERY_TYPE );
    }
}
