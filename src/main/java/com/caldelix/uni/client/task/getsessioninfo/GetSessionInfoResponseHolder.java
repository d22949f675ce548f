/*
 * Holds the session info the executor gathers and moves it across a Parcel. Every field is
 * optional apart from meCount, which defaults to 0. Which fields are filled depends on the request
 * switches, the session type and the router type. The reading constructor and writeToParcel must
 * list the fields in the same order.
 */
package com.caldelix.uni.client.task.getsessioninfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.store.db.model.ChatModel;
import com.caldelix.uni.client.store.db.model.SessionRSModel;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.service.holder.ResponseHoldable;

import java.util.ArrayList;

public class GetSessionInfoResponseHolder extends ResponseHoldable {

    public static final int FLAG_REQUEST_OK = 0x9001;
    public static final int FLAG_RESPONSE_ERROR = 0x9002;

    /**
     * For group sessions with both switches on, this list is ordered owner first, then the current
     * user, then the rest.
     */
    public ArrayList<SnsUserModel> members;
    public SessionRSModel session;
    public ChatModel chat;

    public SnsUserModel me;

    /**
     * At most one of routerPoint and routerGroup is filled, chosen by the session's router type.
     * routerMembers is filled only when routerGroup was found.
     */
    public SnsUserModel routerPoint;
    public ChatModel routerGroup;
    public ArrayList<SnsUserModel> routerMembers;

    public int meCount = 0;

    public GetSessionInfoResponseHolder() {
        super();
    }

    public GetSessionInfoResponseHolder(Parcel source) {
        super(source);

        // This order, members, session, chat, me, router point, router group, router members and
        // then meCount, mirrors writeToParcel and must change together with it.
        members = source.readArrayList(SnsUserModel.class.getClassLoader());
        session = source.readParcelable(SessionRSModel.class.getClassLoader());
        chat = source.readParcelable(ChatModel.class.getClassLoader());
        me = source.readParcelable(SnsUserModel.class.getClassLoader());

        routerPoint = source.readParcelable(SnsUserModel.class.getClassLoader());
        routerGroup = source.readParcelable(ChatModel.class.getClassLoader());
        routerMembers = source.readArrayList(SnsUserModel.class.getClassLoader());

        meCount = source.readInt();
    }

    /**
     * Creates the list on first use so callers can add to a holder whose members were never set.
     */
    public void addMember(SnsUserModel member) {
        if (members == null) {
            members = new ArrayList<SnsUserModel>();
        }
        members.add(member);
    }

    /**
     * Creates the router member list lazily, in the same way as addMember.
     */
    public void addRouterMember(SnsUserModel member) {
        if (routerMembers == null) {
            routerMembers = new ArrayList<SnsUserModel>();
        }
        routerMembers.add(member);
    }

    public static final Parcelable.Creator<GetSessionInfoResponseHolder> CREATOR = new Parcelable.Creator<GetSessionInfoResponseHolder>() {

        @Override
        public GetSessionInfoResponseHolder createFromParcel(Parcel source) {
            return new GetSessionInfoResponseHolder(source);
        }

        @Override
        public GetSessionInfoResponseHolder[] newArray(int size) {
            return new GetSessionInfoResponseHolder[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeList(members);
        // The second argument is writeParcelable's flags value, which is handed to each object's
        // own writeToParcel. The reading constructor does not receive it.
        dest.writeParcelable(session, 0);
        dest.writeParcelable(chat, 1);
        dest.writeParcelable(me, 2);

        dest.writeParcelable(routerPoint, 3);
        dest.writeParcelable(routerGroup, 4);
        dest.writeList(routerMembers);

        dest.writeInt(meCount);
    }
}
