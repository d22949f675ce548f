/*
 * Builds chat, user, session and session-hint models from org.json objects. Each field is read
 * under the key held by the model's own COL_ constant. Each parse method creates an empty model
 * and copies string fields only when their key is present. Most numeric and boolean fields are
 * read without a presence check, so a missing or non-convertible required key throws out of the
 * method and no model is returned. Optional fields that are absent are left as the new model holds
 * them.
 */
package com.caldelix.uni.client.utils;

import com.caldelix.uni.client.store.db.model.ChatModel;
import com.caldelix.uni.client.store.db.model.SessionHintModel;
import com.caldelix.uni.client.store.db.model.SessionRSModel;
import com.caldelix.uni.client.store.db.model.SnsUserModel;

import org.json.JSONObject;

public class JSONModelUtil {
    /**
     * Only id, init and type are required, all as ints. chatId, fakeChatId, name, notice, owner,
     * path and profile are optional strings.
     */
    public static ChatModel parseChat(JSONObject oJson) throws Exception {
        ChatModel model = new ChatModel();

        // The two chat ids are checked separately, so an object carrying only one of them still
        // parses.
        if(oJson.has(ChatModel.COL_chatId)) {
            model.chatId = oJson.getString(ChatModel.COL_chatId);


        }
        if(oJson.has(ChatModel.COL_fakeChatId)) {
            model.fakeChatId = oJson.getString(ChatModel.COL_fakeChatId);


        }
        //model.id
        model.id = oJson.getInt(ChatModel.COL_id);


        //model.init
        model.init = oJson.getInt(ChatModel.COL_init);



        //model.name
        if(oJson.has(ChatModel.COL_name)) {
            model.name = oJson.getString(ChatModel.COL_name);


        }



        //model.notice
        if(oJson.has(ChatModel.COL_notice)) {
            model.notice = oJson.getString(ChatModel.COL_notice);


        }



        //model.owner
        if(oJson.has(ChatModel.COL_owner)) {
            model.owner = oJson.getString(ChatModel.COL_owner);


        }



        //model.path
        if(oJson.has(ChatModel.COL_path)) {
            model.path = oJson.getString(ChatModel.COL_path);


        }



        //model.profile
        if(oJson.has(ChatModel.COL_profile)) {
            // profile is the last optional field. The type read that follows is required.
            model.profile = oJson.getString(ChatModel.COL_profile);


        }



        //model.type
        model.type = oJson.getInt(ChatModel.COL_type);



        // Reached only when id, init and type were all present and readable as ints.
        return model;
    }

    /**
     * Eight fields are required: friend, friendCount, init, self, selfInit and trust as ints, and
     * gender and master as booleans. Every other field is an optional string.
     */
    public static SnsUserModel parseSnsUser(JSONObject oJson) throws Exception {
        SnsUserModel model = new SnsUserModel();

        //model.address
        if(oJson.has(SnsUserModel.COL_address)) {
            model.address = oJson.getString(SnsUserModel.COL_address);


        }



        //model.desc
        if(oJson.has(SnsUserModel.COL_desc)) {
            model.desc = oJson.getString(SnsUserModel.COL_desc);


        }



        //model.friend
        model.friend = oJson.getInt(SnsUserModel.COL_friend);



        //model.friendCount
        model.friendCount = oJson.getInt(SnsUserModel.COL_friendCount);



        //model.gender
        model.gender = oJson.getBoolean(SnsUserModel.COL_gender);



        //model.init
        model.init = oJson.getInt(SnsUserModel.COL_init);



        //model.localId
        if(oJson.has(SnsUserModel.COL_localId)) {
            // The optional fields between the required ones do not change that rule: the first
            // required key that is missing stops the parse, wherever it falls in this order.
            model.localId = oJson.getString(SnsUserModel.COL_localId);


        }



        //model.master
        model.master = oJson.getBoolean(SnsUserModel.COL_master);



        //model.platform
        if(oJson.has(SnsUserModel.COL_platform)) {
            model.platform = oJson.getString(SnsUserModel.COL_platform);


        }



        //model.profile
        if(oJson.has(SnsUserModel.COL_profile)) {
            model.profile = oJson.getString(SnsUserModel.COL_profile);


        }



        //model.search
        if(oJson.has(SnsUserModel.COL_search)) {
            model.search = oJson.getString(SnsUserModel.COL_search);


        }



        //model.self
        model.self = oJson.getInt(SnsUserModel.COL_self);



        //model.selfInit
        model.selfInit = oJson.getInt(SnsUserModel.COL_selfInit);



        //model.sort
        if(oJson.has(SnsUserModel.COL_sort)) {
            model.sort = oJson.getString(SnsUserModel.COL_sort);


        }



        //model.trust
        model.trust = oJson.getInt(SnsUserModel.COL_trust);



        //model.userId
        if(oJson.has(SnsUserModel.COL_userId)) {
            model.userId = oJson.getString(SnsUserModel.COL_userId);


        }



        //model.userName
        if(oJson.has(SnsUserModel.COL_userName)) {
            model.userName = oJson.getString(SnsUserModel.COL_userName);


        }



        // The model returned here has every required field filled and only those optional strings
        // whose keys were present.
        return model;
    }

    /**
     * Requires init, lastMessageTime as a long, and stick, trust, type and unreadMessageCount as
     * ints. lastMessageStatus is the only number here guarded by has().
     */
    public static SessionRSModel parseSession(JSONObject oJson) throws Exception {
        SessionRSModel model = new SessionRSModel();

        if(oJson.has(SessionRSModel.COL_chatId)) {
            model.chatId = oJson.getString(SessionRSModel.COL_chatId);


        }

        if(oJson.has(SessionRSModel.COL_fakeChatId)) {
            model.fakeChatId = oJson.getString(SessionRSModel.COL_fakeChatId);


        }

        //model.init
        model.init = oJson.getInt(SessionRSModel.COL_init);



        //model.lastMessage
        if(oJson.has(SessionRSModel.COL_lastMessage)) {
            model.lastMessage = oJson.getString(SessionRSModel.COL_lastMessage);


        }



        //model.lastMessageStatus
        if(oJson.has(SessionRSModel.COL_lastMessageStatus)) {
            // Absent status keys leave the field as constructed rather than throwing.
            model.lastMessageStatus = oJson.getInt(SessionRSModel.COL_lastMessageStatus);


        }



        //model.lastMessageTime
        model.lastMessageTime = oJson.getLong(SessionRSModel.COL_lastMessageTime);



        //model.meId
        if(oJson.has(SessionRSModel.COL_meId)) {
            model.meId = oJson.getString(SessionRSModel.COL_meId);


        }



        //model.otherId
        if(oJson.has(SessionRSModel.COL_otherId)) {
            model.otherId = oJson.getString(SessionRSModel.COL_otherId);


        }



        //model.path
        if(oJson.has(SessionRSModel.COL_path)) {
            model.path = oJson.getString(SessionRSModel.COL_path);


        }



        //model.router
        if(oJson.has(SessionRSModel.COL_router)) {
            model.router = oJson.getString(SessionRSModel.COL_router);


        }



        //model.routerType
        if(oJson.has(SessionRSModel.COL_routerType)) {
            model.routerType = oJson.getString(SessionRSModel.COL_routerType);


        }



        //model.sessionId
        if(oJson.has(SessionRSModel.COL_sessionId)) {
            // sessionId, like the other ids and routing fields, is optional and may be left unset
            // on the returned model.
            model.sessionId = oJson.getString(SessionRSModel.COL_sessionId);


        }



        //model.stick
        model.stick = oJson.getInt(SessionRSModel.COL_stick);



        //model.trust
        model.trust = oJson.getInt(SessionRSModel.COL_trust);



        //model.type
        model.type = oJson.getInt(SessionRSModel.COL_type);



        //model.unreadMessageCount
        model.unreadMessageCount = oJson.getInt(SessionRSModel.COL_unreadMessageCount);



        // A session object lacking any of its six required numeric keys never reaches this return.
        return model;
    }


    /**
     * Only lastMessage is optional. A missing lastMessageTime (read as a long) or unreadCount
     * (read as an int) throws.
     */
    public static SessionHintModel parseHint(JSONObject oJson) throws Exception {
        SessionHintModel model = new SessionHintModel();

        //model.lastMessage
        if(oJson.has(SessionHintModel.COL_lastMessage)) {
            model.lastMessage = oJson.getString(SessionHintModel.COL_lastMessage);


        }



        //model.lastMessageTime
        model.lastMessageTime = oJson.getLong(SessionHintModel.COL_lastMessageTime);



        //model.unreadCount
        model.unreadCount = oJson.getInt(SessionHintModel.COL_unreadCount);



        return model;
    }
}
