/*
 * Key names for the indirect-list JSON; IndirectListSendModel reads only otherIds, p3, through an
 * instance it holds.
 */
package com.caldelix.uni.client.socket.model.action.routelist.indirectlist;

import com.caldelix.uni.client.socket.model.ModelKey;

public class IndirectListModelKey extends ModelKey
{
    public final String otherIds = "p3"; 
    
    public final String list = "l";
    public final String id = "id";
    public final String time = "time";
    public final String index = "index";
}
