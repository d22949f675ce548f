/*
 * Lists the wire field names for local-info update messages, on top of the shared keys.
 */
package com.caldelix.uni.client.socket.model.action.localUser.updatelocalinfo;

import com.caldelix.uni.client.socket.model.ModelKey;

public class LocalInfoUpdateModelKey extends ModelKey {

    //查询类型
    public final String queryType = "p2";

    //其他任意信息
    public final String others = "p3";

    public final String set = "s";

    public final String dest = "n";

    //背景
    public final String background = "g";

    //localId
    public final String localId = "lId";

    public final String h = "h";

    public final String l = "l";

    public final String insert = "i";

    public final String delete = "d";

    /**
     * Shares the name i with insert, and a JSON object holds only one value per name.
     */
    public final String init = "i";
    public final String time = "t";
}
