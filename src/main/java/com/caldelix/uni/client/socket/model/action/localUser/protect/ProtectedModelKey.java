/*
 * Holds the wire field names for protected local-user messages, adding this action's own names to
 * the shared key set.
 */
package com.caldelix.uni.client.socket.model.action.localUser.protect;

import com.caldelix.uni.client.socket.model.ModelKey;

public class ProtectedModelKey extends ModelKey {

    //加密信息
    public final String content = "p2";

    //签名信息
    public final String rs = "p3";

    //id集合
    public final String otherIds = "p4";

    /**
     * Field names for nested user-info entries; photo is sent under the name url and backgrond
     * under g.
     */
    public final String infos = "infos";
    public final String info = "info";
    public final String bio = "bio";
    public final String photos = "photos";
    public final String photo = "url";
    public final String backgrond = "g";

    public final String lt = "lt";


}
