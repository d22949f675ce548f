/*
 * Key names for the address query's JSON, held as final instance fields, so callers read them
 * through an instance.
 */
package com.caldelix.uni.client.socket.model.action.routelist.address;

import com.caldelix.uni.client.socket.model.ModelKey;

public class AddressModekKey extends ModelKey
{
    public final String queryType = "p2"; 
    public final String otherIds = "p3"; 

    public final String info = "info";
    public final String list = "l";
    public final String userId = "id";
    public final String time = "time";
    public final String index = "index";
}
