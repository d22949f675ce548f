/*
 * Parcelable response for the init-check task that carries the local user and a list of social
 * users, plus ints for request and response states. Callers fill it through setters or addSnsUser.
 * The Parcel constructor and writeToParcel move both fields after the base class state.
 */
package com.caldelix.uni.client.task.initcheck;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.store.db.model.LocalUserModel;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.service.holder.ResponseHoldable;

import java.util.ArrayList;

public class InitCheckTaskResponseHolder extends ResponseHoldable {
	
	public static final int FLAG_REQUEST_ROUTELIST = 12289;		// 请求约车路线
	public static final int FLAG_REQUEST_USERINFOS = 12290;

	public static final int FLAG_RESPONSE_ROUTELIST = 12291;	// 响应约车路线
	public static final int FLAG_RESPONSE_USERINFOS = 12292;    // 响应好友信息

    public static final int FLAG_REQUEST_UPDATE_OTHER_INFO = 12294; // 上报好友信息
    public static final int FLAG_RESPONSE_UPDATE_OTHER_INFO = 12295; // 更新完好友信息
    
    public static final int FLAG_RESPONSE_ROUTELIST_NULL = 12296;   // 响应返回null


    public LocalUserModel localUser;
	public ArrayList<SnsUserModel> snsUsers;
	


	public InitCheckTaskResponseHolder() {
		
	}
	
	public void setLocalUser(LocalUserModel localUser) {
		this.localUser = localUser;
	}

	public void setSnsUsers(ArrayList<SnsUserModel> snsUsers) {
		this.snsUsers = snsUsers;
	}

    /**
     * Makes the list on first add, so callers need not call setSnsUsers first. After
     * setSnsUsers(null), the next add starts a new list.
     */
    public void addSnsUser(SnsUserModel user) {
        if (snsUsers == null) {
            snsUsers = new ArrayList<>();
        }
        snsUsers.add(user);
    }
	
	
	public InitCheckTaskResponseHolder(Parcel in) {
		super(in);
		// Reads must follow the order writeToParcel uses: base state, then localUser, then
		// snsUsers. Changing one side alone misaligns every later read.
		localUser = in.readParcelable(LocalUserModel.class.getClassLoader());
		snsUsers = in.readArrayList(SnsUserModel.class.getClassLoader());

	}

    @Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		// Flag 0 writes localUser with no extra parcelable flags; the list is written after it,
		// matching the read order.
		dest.writeParcelable(localUser, 0);
		dest.writeList(snsUsers);
	}

    public static final Parcelable.Creator<InitCheckTaskResponseHolder> CREATOR = new Parcelable.Creator<InitCheckTaskResponseHolder>() {
        @Override
        public InitCheckTaskResponseHolder createFromParcel(Parcel source) {
            return new InitCheckTaskResponseHolder(source);
        }

        @Override
        public InitCheckTaskResponseHolder[] newArray(int size) {
            return new InitCheckTaskResponseHolder[size];
        }
    };

}
