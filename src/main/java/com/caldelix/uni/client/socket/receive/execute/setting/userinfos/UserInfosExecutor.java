/*
 * Handles a UserInfos reply. run parses the stored message with UserInfosParser and hands the
 * resulting holder to the callback, with no further processing or storage. If the text is not
 * valid JSON, the exception is printed and the callback is skipped. run returns null in that case,
 * just as it does on success.
 */
package com.caldelix.uni.client.socket.receive.execute.setting.userinfos;

import android.content.Context;

import com.caldelix.uni.client.socket.model.action.setting.userinfo.UserInfosReceiveResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveExecutable;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;

import org.json.JSONException;

/**
 * UserInfos数据回调执行类.
 */
public class UserInfosExecutor extends ReceiveExecutable {
    private final String tag = this.getClass().getSimpleName();
    public UserInfosExecutor(TaskHolder mTaskHolder, String msg) {
        super(mTaskHolder, msg);
    }
    @Override
    public ResponseHoldable run(Context mContext, TaskCallBack mTaskCallBack) {
        try {
            UserInfosReceiveResponseHolder model = new UserInfosParser().parse(msg);
            mTaskCallBack.callBack(model);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

}
