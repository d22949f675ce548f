/*
 * JSON key names for bind-history requests and responses. BindHistorySendModel places its nested
 * id object under otherIds, which is "p3".
 */
package com.caldelix.uni.client.socket.model.action.queryhistory.bindhistory;

import com.caldelix.uni.client.socket.model.ModelKey;

public class BindHistoryModelKey extends ModelKey {
    public final String queryType = "p2";
    public final String otherIds = "p3";
    public final String info = "info";
    public final String list = "l";
    public final String id = "id";
    public final String time = "t";
    public final String index = "index";
    public final String localType = "b";
    public final String lastTime = "lt";
}
