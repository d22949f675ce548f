/*
 * Route-list task for the address query: sets type queryDbByOtherId, marks it single and not sync,
 * and inherits the routeList action.
 */
package com.caldelix.uni.client.socket.model.action.routelist.address;

import com.caldelix.uni.client.socket.model.action.routelist.RouteTaskHolder;

public class AddressTaskHolder extends RouteTaskHolder
{

    public static final String FLAG_TYPE = "queryDbByOtherId";
    
    public AddressTaskHolder()
    {
        setType( FLAG_TYPE );
        setSingleTask( true );
        setSyncTask( false );
    }
}
