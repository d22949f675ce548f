/*
 * Holds the short JSON key strings for chat detail data: the request's id-list key and the names
 * for result, member, routing and per-member fields. Each value is assigned once here and is
 * final.
 */
package com.caldelix.uni.client.socket.model.action.chat.chatdetail;

public class ChatDetailModelKey {
    public ChatDetailModelKey(){
        otherIds = "p2";
        result = "r";
        info = "info";
        basic = "b";
        profile = "h";
        name = "n";
        notice = "i";
        owner = "m";
        // shield reuses "i", the same string as notice; likewise result, route and router share
        // "r", createTime, routerType and memberTimestamp share "t", and owner and members share
        // "m".
        shield = "i";
        type = "g";
        createTime = "t";
        route = "r";
        router = "r";
        routerType = "t";
        members = "m";
        id = "id";
        memberStatus = "v";
        memberTimestamp = "t";
        trust = "a";
    }

    public final String otherIds;
    public final String result;
    public final String info;
    public final String basic;
    public final String name;
    public final String notice;
    public final String owner;
    public final String type;
    public final String route;
    public final String router;
    public final String routerType;
    public final String members;
    public final String id;
    public final String memberStatus;
    public final String memberTimestamp;
    public final String trust;
    public final String shield;
    public final String createTime;
    public final String profile;
}
