/*
 * Routes a received chat message to the executor for its action. run compares the task holder's
 * type with a fixed set of names, builds the matching sub-executor from the same task holder and
 * message, and runs it with the same context and callback. That executor's return value is passed
 * straight back. When no name matches, nothing runs and null is returned.
 */
package com.caldelix.uni.client.socket.receive.execute.chat;

import android.content.Context;

import com.caldelix.uni.client.socket.receive.execute.ReceiveExecutable;
import com.caldelix.uni.client.socket.receive.execute.chat.add.ChatAddMemberExecutor;
import com.caldelix.uni.client.socket.receive.execute.chat.assign.AssignOwnerExecutor;
import com.caldelix.uni.client.socket.receive.execute.chat.authorize.AuthorizeExecutor;
import com.caldelix.uni.client.socket.receive.execute.chat.create.CreateChatExecutor;
import com.caldelix.uni.client.socket.receive.execute.chat.leave.LeaveChatExecutor;
import com.caldelix.uni.client.socket.receive.execute.chat.remove.ChatRemoveMemberExecutor;
import com.caldelix.uni.client.socket.receive.execute.chat.sendmsg.SendMsgExecutor;
import com.caldelix.uni.client.socket.receive.execute.chat.shield.ShieldChatExecutor;
import com.caldelix.uni.client.socket.receive.execute.chat.unshield.UnshieldChatExecutor;
import com.caldelix.uni.client.socket.receive.execute.chat.update.UpdateChatExecutor;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.holder.ResponseHoldable;

public class ChatExecutor extends ReceiveExecutable {

    @Override
    public ResponseHoldable run(Context mContext, TaskCallBack mTaskCallBack) {

		// Stays null unless a branch matches, and that null is what the caller gets for an
		// unrecognised type.
		ResponseHoldable mResponseHoldable = null;
        // Matching is exact and case-sensitive, with the literal on the left so a null type
        // matches nothing instead of throwing. For example, type "unshield" falls through every
        // branch because the unshield branch expects "unShield".
        if ("sendMsg".equals(mTaskHolder.type)) {
            // Each sub-executor is built fresh for this call and not kept, so none of its state
            // outlives this run. The branches are exclusive, so at most one runs per message.
            mResponseHoldable = new SendMsgExecutor(mTaskHolder, msg).run(mContext, mTaskCallBack);
        } else if ("create".equals(mTaskHolder.type)) {
            mResponseHoldable = new CreateChatExecutor(mTaskHolder, msg).run(mContext, mTaskCallBack);
        } else if ("add".equals(mTaskHolder.type)) {
            mResponseHoldable = new ChatAddMemberExecutor(mTaskHolder, msg).run(mContext, mTaskCallBack);
        } else if ("assign".equals(mTaskHolder.type)) {
            mResponseHoldable = new AssignOwnerExecutor(mTaskHolder, msg).run(mContext, mTaskCallBack);
        } else if ("leave".equals(mTaskHolder.type)) {
            mResponseHoldable = new LeaveChatExecutor(mTaskHolder, msg).run(mContext, mTaskCallBack);
        } else if ("remove".equals(mTaskHolder.type)) {
            mResponseHoldable = new ChatRemoveMemberExecutor(mTaskHolder, msg).run(mContext, mTaskCallBack);
        } else if ("update".equals(mTaskHolder.type)) {
            mResponseHoldable = new UpdateChatExecutor(mTaskHolder, msg).run(mContext, mTaskCallBack);
        } else if ("shield".equals(mTaskHolder.type)) {
            mResponseHoldable = new ShieldChatExecutor(mTaskHolder, msg).run(mContext, mTaskCallBack);
        } else if ("unShield".equals(mTaskHolder.type)) {
            mResponseHoldable = new UnshieldChatExecutor(mTaskHolder, msg).run(mContext, mTaskCallBack);
        } else if ("authorize".equals(mTaskHolder.type)) {
            mResponseHoldable = new AuthorizeExecutor(mTaskHolder, msg).run(mContext, mTaskCallBack);
        }
        return mResponseHoldable;
    }
}
