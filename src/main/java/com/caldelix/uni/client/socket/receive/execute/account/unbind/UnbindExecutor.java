/*
 * Applies the result of an account unbind to the local database. The mark on the parsed task
 * holder names the account; on success, or on error code 202002, that account's user row and
 * messages are removed, and success also drops the token for the platform derived from the id. If
 * no local account remains, the forced-out data is deleted, the callback is told and the process
 * exits; otherwise a master account is ensured, a session refresh is sent and the callback
 * receives the model.
 */
package com.caldelix.uni.client.socket.receive.execute.account.unbind;

import android.content.Context;

import com.caldelix.uni.client.socket.model.action.account.unbind.UnbindReceiveResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveExecutable;
import com.caldelix.uni.client.store.db.ConnectedContentProvider;
import com.caldelix.uni.client.store.db.ConnectedSqliteHelper;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.client.task.getchatinfo.GetChatInfoRequestHolder;
import com.caldelix.uni.client.task.updateSessionsCache.UpdateSessionsRequestHolder;
import com.caldelix.uni.client.task.updateSessionsCache.UpdateSessionsTaskHolder;
import com.caldelix.uni.service.ConnectedServiceManager;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;
import com.prinolix.utils.AppUtils;
import com.prinolix.utils.LogUtil;

import java.util.ArrayList;

import org.json.JSONException;

public class UnbindExecutor extends ReceiveExecutable {
    private final String tag = getClass().getSimpleName();

    public UnbindExecutor(TaskHolder mTaskHolder, String msg) {
        super(mTaskHolder, msg);
        sync = 1;
    }

    @Override
    public ResponseHoldable run(Context mContext, TaskCallBack mTaskCallBack) {
        try {
            UnbindReceiveResponseHolder model = new UnbindParser().parse(msg);

            // Success means no error code at all; the mark on the task holder is used as the id of
            // the account being removed.
            if (model.errorCode == null && model.mTaskHolder != null && model.mTaskHolder.mark != null) {
                String id = model.mTaskHolder.mark;
                ConnectedSqliteHelper.instance(mContext).deleteMySnsUser(id);
                ConnectedSqliteHelper.instance(mContext).deleteMyMessages(id);
                // Only the success branch deletes the stored token; the 202002 branch leaves it in
                // place.
                ConnectedSqliteHelper.instance(mContext).deleteTokenByPlatform(AppUtils.getPlatform(id));
                ArrayList<SnsUserModel> userModels = ConnectedSqliteHelper.instance(mContext).queryMyLocalSnsUsers();
                // A null result from queryMyLocalSnsUsers is treated the same as an empty one.
                if (userModels == null || userModels.size() < 1) {
//                    当前userModel为空，清空数据
                    ConnectedContentProvider.delete(mContext, "delete/forceout");
                    // The callback is sent before System.exit(0) ends the process, so listeners
                    // get the model first.
                    mTaskCallBack.callBack(model);
                    System.exit(0);
                    return null;
                } else {
                    /*
                        如果没有主账号，把第一个账号设为主账号
                     */
                    ArrayList<SnsUserModel> myUsers = ConnectedSqliteHelper.instance(mContext).queryMySnsUsers();
                    // status records whether any account from queryMySnsUsers is already master;
                    // the loop stops at the first one found.
                    boolean status = false;
                    for (SnsUserModel myUser : myUsers) {
                        if (myUser.master) {
                            status = true;
                            break;
                        }
                    }
                    if (!status) {
                        // For example, with accounts A then B and neither marked master, A becomes
                        // master.
                        ConnectedSqliteHelper.instance(mContext).updateSnsUserRSMaster(myUsers.get(0).userId);
                    }
                }
            } else if (model.errorCode != null && model.errorCode.equalsIgnoreCase("202002")) {
                String id = model.mTaskHolder.mark;

                ConnectedSqliteHelper.instance(mContext).deleteMySnsUser(id);
                ConnectedSqliteHelper.instance(mContext).deleteMyMessages(id);
                ArrayList<SnsUserModel> userModels = ConnectedSqliteHelper.instance(mContext).queryMyLocalSnsUsers();

                if (userModels == null || userModels.size() < 1) {
//                    当前userModel为空，清空数据
                    ConnectedContentProvider.delete(mContext, "delete/forceout");
                    mTaskCallBack.callBack(model);
                    System.exit(0);
                    return null;
                } else {
                    /*
                        如果没有主账号，把第一个账号设为主账号
                     */
                    ArrayList<SnsUserModel> myUsers = ConnectedSqliteHelper.instance(mContext).queryMySnsUsers();

                    boolean status = false;
                    for (SnsUserModel myUser : myUsers) {
                        if (myUser.master) {
                            status = true;
                            break;
                        }
                    }
                    if (!status) {
                        ConnectedSqliteHelper.instance(mContext).updateSnsUserRSMaster(myUsers.get(0).userId);
                    }
                }
            }

            // Reached on every outcome that did not exit the process above, including unhandled
            // error codes.
            updateSessions(mContext);

            mTaskCallBack.callBack(model);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds a session-update task flagged as a service task with a fresh mark, wraps it in a
     * request holder and sends it with GetChatInfoRequestHolder.class as the last argument; no
     * reply is awaited here.
     */
    private void updateSessions(Context mContext) {
        LogUtil.v(tag, "updateSessions");
        UpdateSessionsTaskHolder mUpdateSessionsTaskHolder = new UpdateSessionsTaskHolder();
        mUpdateSessionsTaskHolder.setServiceTask(true);
        mUpdateSessionsTaskHolder.buildMark();
        UpdateSessionsRequestHolder mRequestHolder = new UpdateSessionsRequestHolder();
        mRequestHolder.setTaskHolder(mUpdateSessionsTaskHolder);
        ConnectedServiceManager.send(mContext, mUpdateSessionsTaskHolder, mRequestHolder, GetChatInfoRequestHolder.class);
    }
}
