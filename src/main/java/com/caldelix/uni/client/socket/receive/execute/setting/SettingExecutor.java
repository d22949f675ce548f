/*
 * Routes a received setting message to the handler that matches its task type. Each branch
 * compares the inherited task holder's type with one fixed name, builds a new handler from the
 * same holder and raw message, runs it with the caller's context and callback, and returns what
 * that handler returns.
 */
package com.caldelix.uni.client.socket.receive.execute.setting;

import android.content.Context;

import com.caldelix.uni.client.socket.receive.execute.ReceiveExecutable;
import com.caldelix.uni.client.socket.receive.execute.setting.account.AccountsExecutor;
import com.caldelix.uni.client.socket.receive.execute.setting.chatmsgoption.ChatMsgOptionExecutor;
import com.caldelix.uni.client.socket.receive.execute.setting.language.LanguageExecutor;
import com.caldelix.uni.client.socket.receive.execute.setting.localinfo.LocalInfoExecutor;
import com.caldelix.uni.client.socket.receive.execute.setting.socketinit.SocketInitExecutor;
import com.caldelix.uni.client.socket.receive.execute.setting.userinfos.UserInfosExecutor;
import com.caldelix.uni.client.socket.receive.execute.setting.users.UsersExecutor;
import com.caldelix.uni.client.socket.receive.execute.setting.version.VersionExecutor;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.holder.ResponseHoldable;

public class SettingExecutor extends ReceiveExecutable {
    @Override
    public ResponseHoldable run(Context mContext, TaskCallBack mTaskCallBack) {
        // The literal is the receiver of equals, so a null type does not throw here and falls
        // through to the final null. Every name is distinct, so at most one branch can match and
        // their order does not change the result.
        if ("accountRSOption".equals(mTaskHolder.type)) {
            return new AccountsExecutor(mTaskHolder, msg).run(mContext, mTaskCallBack);
        } else if ("localInfoOption".equals(mTaskHolder.type)) {
            return new LocalInfoExecutor(mTaskHolder, msg).run(mContext, mTaskCallBack);
        } else if ("snsUserInfoOption".equals(mTaskHolder.type)) {
            return new UserInfosExecutor(mTaskHolder, msg).run(mContext, mTaskCallBack);
        } else if ("snsFriendsOption".equals(mTaskHolder.type)) {
            return new UsersExecutor(mTaskHolder, msg).run(mContext, mTaskCallBack);
        } else if ("setVersion".equals(mTaskHolder.type)) {
            return new VersionExecutor(mTaskHolder, msg).run(mContext, mTaskCallBack);
        } else if ("chatMsgOption".equals(mTaskHolder.type)) {
            return new ChatMsgOptionExecutor(mTaskHolder, msg).run(mContext, mTaskCallBack);
        } else if ("setLanguage".equals(mTaskHolder.type)) {
            return new LanguageExecutor(mTaskHolder, msg).run(mContext, mTaskCallBack);
        } else if ("socketInit".equals(mTaskHolder.type)) {
            return new SocketInitExecutor(mTaskHolder, msg).run(mContext, mTaskCallBack);
        } else {
            // An unmatched type gets no handler and no callback. Callers get null, the same value
            // the accounts, chat message option, language and local info handlers return after
            // parsing.
            return null;
        }
    }

}
