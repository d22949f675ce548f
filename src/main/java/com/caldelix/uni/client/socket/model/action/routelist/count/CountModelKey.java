/*
 * Key names for the count query's JSON, read through an instance such as the one CountSendModel
 * holds.
 */
package com.caldelix.uni.client.socket.model.action.routelist.count;

import com.caldelix.uni.client.socket.model.ModelKey;

public class CountModelKey extends ModelKey
{
    public final String queryType = "p2"; 
    public final String otherIds = "p3"; 

    public final String count = "c";
}
