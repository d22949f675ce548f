/*
 * Marks users as trusted or untrusted, both on the service and in the local relation table. run
 * checks the request, then sends an add or a remove message under a new inner task holder and
 * registers itself as a consumer for that holder. consume matches each reply against the inner
 * holders and unregisters. It then writes the trust flag for the ids listed in the reply and
 * reports success, or the reply's error code, through the callback. run always returns null, so
 * every outcome reaches the caller only through the callback.
 */
package com.caldelix.uni.client.task.trustop;

import android.content.ContentValues;
import android.content.Context;

import com.caldelix.uni.client.socket.model.action.trust.trustadd.TrustAddReceiveResponseHolder;
import com.caldelix.uni.client.socket.model.action.trust.trustadd.TrustAddSendModel;
import com.caldelix.uni.client.socket.model.action.trust.trustadd.TrustAddTaskHolder;
import com.caldelix.uni.client.socket.model.action.trust.trustremove.TrustRemoveReceiveResponseHolder;
import com.caldelix.uni.client.socket.model.action.trust.trustremove.TrustRemoveSendModel;
import com.caldelix.uni.client.socket.model.action.trust.trustremove.TrustRemoveTaskHolder;
import com.caldelix.uni.client.socket.send.SendTaskRequestHolder;
import com.caldelix.uni.client.store.db.ConnectedSqliteHelper;
import com.caldelix.uni.client.store.db.model.SnsUserRSModel;
import com.caldelix.uni.client.store.db.table.SnsUserRSKey;
import com.caldelix.uni.service.ConnectedServiceManager;
import com.caldelix.uni.service.ResultConsumer;
import com.caldelix.uni.service.ServiceTaskManager;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.TaskExecutable;
import com.caldelix.uni.service.holder.RequestHoldable;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;
import com.caldelix.uni.client.utils.FunctionUtil;
import com.prinolix.utils.LogUtil;

public class TrustOpExecutor extends TaskExecutable implements ResultConsumer {

    private final String tag = getClass().getSimpleName();
    
    private Context mContext;
    private TrustOpRequestHolder mTrustOpRequestHolder;
    private TrustOpResponseHolder mTrustOpResponseHolder;
    private TaskCallBack mTaskCallBack;
    
    /**
     * Only one of these two is assigned per run, depending on type; the other stays null, and
     * equals against null returns false, so it never matches.
     */
    private TrustAddTaskHolder mTrustAddTaskHolder;
    private TrustRemoveTaskHolder mTrustRemoveTaskHolder;

    public TrustOpExecutor(RequestHoldable requestHoldable, TaskHolder taskHolder) {
        super(requestHoldable, taskHolder);
    }
    
    @Override
    public ResponseHoldable run(Context context, TaskCallBack taskCallBack) {
        LogUtil.v(tag, "run");
        mContext = context;
        mTaskCallBack = taskCallBack;
        
        mTrustOpRequestHolder = (TrustOpRequestHolder) mRequestHoldable;
        mTrustOpResponseHolder = new TrustOpResponseHolder();
        // The response carries back the request's type and the same list reference, not a copy.
        mTrustOpResponseHolder.type = mTrustOpRequestHolder.type;
        mTrustOpResponseHolder.otherIds = mTrustOpRequestHolder.otherIds;
        mTrustOpResponseHolder.setTaskHolder(mTaskHolder);
        
        // A null id list fails at once, with no error code and nothing sent; an empty list passes
        // this check and is still sent.
        if(mTrustOpRequestHolder.otherIds == null) {
            mTrustOpResponseHolder.responseState = TrustOpResponseHolder.FLAG_RESPONSE_ERROR;
            mTaskCallBack.callBack(mTrustOpResponseHolder);
        } else {
            // Any type other than TYPE_ADD (0) or TYPE_REMOVE (1), for example 2, reaches the last
            // else and fails without sending.
            if(mTrustOpRequestHolder.type == TrustOpRequestHolder.TYPE_ADD) {
                requestAddTrust();
            } else if(mTrustOpRequestHolder.type == TrustOpRequestHolder.TYPE_REMOVE) {
                requestRemoveTrust();
            } else {
                mTrustOpResponseHolder.responseState = TrustOpResponseHolder.FLAG_RESPONSE_ERROR;
                mTaskCallBack.callBack(mTrustOpResponseHolder);
            }
        }
        
        return null;
    }
    
    private void requestAddTrust() {
        LogUtil.v(tag, "requestAddTrust");
        mTrustAddTaskHolder = new TrustAddTaskHolder();
        mTrustAddTaskHolder.setServiceTask(true);
        mTrustAddTaskHolder.buildMark();
        TrustAddSendModel mSendModel = new TrustAddSendModel(mTrustAddTaskHolder);
        // All ids go out in a single message.
        mSendModel.setOtherIds(mTrustOpRequestHolder.otherIds);
        SendTaskRequestHolder mRequestHolder = new SendTaskRequestHolder();
        mRequestHolder.setMsg(mSendModel.build());
        // The outgoing request carries the caller's task holder, while the send and the
        // registration are keyed by the inner add holder.
        mRequestHolder.setTaskHolder(mTaskHolder);
        ConnectedServiceManager.send(mContext, mTrustAddTaskHolder, mRequestHolder, TrustAddSendModel.class);
        // Registration comes after the send and makes consume receive replies for the add holder.
        ServiceTaskManager.register(TrustOpExecutor.this, mTrustAddTaskHolder);
    }
    
    private void requestRemoveTrust() {
        LogUtil.v(tag, "requestRemoveTrust");
        mTrustRemoveTaskHolder = new TrustRemoveTaskHolder();
        mTrustRemoveTaskHolder.setServiceTask(true);
        mTrustRemoveTaskHolder.buildMark();
        TrustRemoveSendModel mSendModel = new TrustRemoveSendModel(mTrustRemoveTaskHolder);
        mSendModel.setOtherIds(mTrustOpRequestHolder.otherIds);
        SendTaskRequestHolder mRequestHolder = new SendTaskRequestHolder();
        mRequestHolder.setMsg(mSendModel.build());
        mRequestHolder.setTaskHolder(mTaskHolder);
        // Mirrors the add path, but keyed by the inner remove holder and using the remove send
        // model.
        ConnectedServiceManager.send(mContext, mTrustRemoveTaskHolder, mRequestHolder, TrustRemoveSendModel.class);
        ServiceTaskManager.register(TrustOpExecutor.this, mTrustRemoveTaskHolder);
    }

    @Override
    public void consume(ResponseHoldable responseHolder) {
        LogUtil.v(tag, "consume");
        // Dispatch depends on which inner holder the reply belongs to; replies for any other
        // holder are ignored.
        if(responseHolder.mTaskHolder.equals(mTrustAddTaskHolder)) {
            // An error code takes precedence over the reply type, and in that case no local rows
            // are changed.
            if(responseHolder.errorCode != null) {
                ServiceTaskManager.unregister(TrustOpExecutor.this, mTrustAddTaskHolder);
                
                mTrustOpResponseHolder.errorCode = responseHolder.errorCode;
                mTrustOpResponseHolder.setResponseState(TrustOpResponseHolder.FLAG_RESPONSE_ERROR);
                mTaskCallBack.callBack(mTrustOpResponseHolder);
            } else if(responseHolder instanceof TrustAddReceiveResponseHolder) {
                ServiceTaskManager.unregister(TrustOpExecutor.this, mTrustAddTaskHolder);
                TrustAddReceiveResponseHolder model = (TrustAddReceiveResponseHolder) responseHolder;
                // store
                if(model.otherIds != null) {
                    for(String otherId : model.otherIds) {
                        // An existing row only gets its trust column set to 1 and keeps its other
                        // columns; a missing row is inserted with trust 1 and a platform resolved
                        // from the id.
                        SnsUserRSModel user = ConnectedSqliteHelper.instance(mContext).querySnsUserRSModelByUid(otherId);
                        if(user != null) {
                            ContentValues values = new ContentValues();
                            values.put(SnsUserRSKey.trust, 1);
                            ConnectedSqliteHelper.instance(mContext).updateSnsUserRSInfo(otherId, values);
                        } else {
                            SnsUserRSModel newUser = new SnsUserRSModel();
                            newUser.userId = otherId;
                            newUser.platform = FunctionUtil.resolveIdToPlatformType(otherId);
                            newUser.trust = 1;
                            ConnectedSqliteHelper.instance(mContext).insertSnsUserRS(newUser);
                        }
                    }
                }
                
                mTrustOpResponseHolder.setResponseState(TrustOpResponseHolder.FLAG_REQUEST_OK);
                mTaskCallBack.callBack(mTrustOpResponseHolder);
            }
        } else if(responseHolder.mTaskHolder.equals(mTrustRemoveTaskHolder)) {
            // Same error handling as the add branch, but the registration dropped is the remove
            // holder's.
            if(responseHolder.errorCode != null) {
                ServiceTaskManager.unregister(TrustOpExecutor.this, mTrustRemoveTaskHolder);
                
                mTrustOpResponseHolder.errorCode = responseHolder.errorCode;
                mTrustOpResponseHolder.setResponseState(TrustOpResponseHolder.FLAG_RESPONSE_ERROR);
                mTaskCallBack.callBack(mTrustOpResponseHolder);
            } else if(responseHolder instanceof TrustRemoveReceiveResponseHolder) {
                ServiceTaskManager.unregister(TrustOpExecutor.this, mTrustRemoveTaskHolder);
                TrustRemoveReceiveResponseHolder model = (TrustRemoveReceiveResponseHolder) responseHolder;
             // store
                if(model.otherIds != null) {
                    for(String otherId : model.otherIds) {
                        SnsUserRSModel user = ConnectedSqliteHelper.instance(mContext).querySnsUserRSModelByUid(otherId);
                        // Ids with no local row are skipped, since there is nothing to clear.
                        if(user != null) {
                            // A row with self and friend both 0 is deleted outright; otherwise
                            // only trust is set to 0. For example, self 0 and friend 1 keeps the
                            // row with trust 0.
                            if(user.self == 0 && user.friend == 0) {
                                ConnectedSqliteHelper.instance(mContext).deleteSnsUserRS(otherId);
                            } else {
                                ContentValues values = new ContentValues();
                                values.put(SnsUserRSKey.trust, 0);
                                ConnectedSqliteHelper.instance(mContext).updateSnsUserRSInfo(otherId, values);
                            }
                        }
                    }
                }
                
                mTrustOpResponseHolder.setResponseState(TrustOpResponseHolder.FLAG_REQUEST_OK);
                mTaskCallBack.callBack(mTrustOpResponseHolder);
            }
        }
    }

}
