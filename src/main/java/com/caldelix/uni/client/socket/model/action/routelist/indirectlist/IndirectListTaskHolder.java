/*
 * Route-list task for indirect friends: type indirectFriends, query type list, single and not
 * sync, with the routeList action from its parent.
 */
package com.caldelix.uni.client.socket.model.action.routelist.indirectlist;

import com.caldelix.uni.client.socket.model.action.routelist.RouteTaskHolder;

public class IndirectListTaskHolder extends RouteTaskHolder
{

    public static final String FLAG_TYPE = "indirectFriends";
    public static final String FALG_QUERY_TYPE = "list";
    
    public IndirectListTaskHolder()
    {
        setType( FLAG_TYPE );
        setSingleTask( true );
        setSyncTask( false );
        setQueryType( FALG_QUERY_TYPE );
    }
}
