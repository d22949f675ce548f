/*
 * Handles a token-validity message. It parses the message, marks the matching stored token invalid
 * in the local database, then sends two callbacks: first the token result, then a UI-tag change.
 * The database write happens before either callback, so receivers see the row already flagged.
 * Nothing is written when the reply carries no token id.
 */
package com.caldelix.uni.client.socket.receive.execute.tokenvalid;

import android.content.ContentValues;
import android.content.Context;

import com.caldelix.uni.client.socket.model.action.tokenvalid.TokenValidResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveExecutable;
import com.caldelix.uni.client.store.db.ConnectedSqliteHelper;
import com.caldelix.uni.client.store.db.model.TokenModel;
import com.caldelix.uni.client.store.db.table.SnsTokenKey;
import com.caldelix.uni.client.task.changeUITag.ChangeUITagResponseHolder;
import com.caldelix.uni.client.task.changeUITag.ChangeUITagTaskHolder;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;

import org.json.JSONException;

public class TokenValidExecutor extends ReceiveExecutable {

    private final String tag = getClass().getSimpleName();

    public TokenValidExecutor(TaskHolder mTaskHolder, String msg) {
        super(mTaskHolder, msg);
        // Of the executors here, only this one sets the inherited sync field; the others keep
        // ReceiveExecutable's value.
        sync = 1;
    }

    @Override
    public ResponseHoldable run(Context mContext, TaskCallBack mTaskCallBack) {
        try {
            TokenValidResponseHolder model = new TokenValidParser().parse(msg);
            model.setTaskHolder(mTaskHolder);
            // the token id may carry a "platform:" prefix; strip it before the lookup
            if (model.uid != null) {
                // indexOf returns -1 when there is no colon, so the whole id is kept. Only the
                // text up to and including the first colon is dropped: "x:42" gives "42", and
                // "a:b:c" gives "b:c".
                String nakedUid = model.uid.substring(model.uid.indexOf(":") + 1, model.uid.length());
                ContentValues values = new ContentValues();
                values.put(SnsTokenKey.valid, TokenModel.FALG_INVALID);
                ConnectedSqliteHelper.instance(mContext).updateToken(nakedUid, values);
            }
            mTaskCallBack.callBack(model);
            // The second callback carries a new ChangeUITagTaskHolder, marked via buildMark before
            // it is attached, and type 21. A JSONException skips both callbacks.
            ChangeUITagTaskHolder mChangeUITagTaskHolder = new ChangeUITagTaskHolder();
            mChangeUITagTaskHolder.buildMark();
            ChangeUITagResponseHolder mChangeUITagResponseHolder = new ChangeUITagResponseHolder();
            mChangeUITagResponseHolder.setTaskHolder(mChangeUITagTaskHolder);
            mChangeUITagResponseHolder.addType(21);
            mTaskCallBack.callBack(mChangeUITagResponseHolder);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

}
