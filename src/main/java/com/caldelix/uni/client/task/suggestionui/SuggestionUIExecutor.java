/*
 * Sends a suggestion, made of free text and a mail value, to the service and reports the outcome
 * through a callback. run stores the context and callback, creates a response tied to the caller's
 * task holder, and calls suggestion. suggestion sends the message under a new inner task holder
 * and registers this executor to receive replies for it. Replies arrive later through consume,
 * which acts only on replies for that inner holder, unregisters, and passes an error code or
 * success to the callback. consume reads fields that run sets, so it relies on run having been
 * called first.
 */
package com.caldelix.uni.client.task.suggestionui;

import android.content.Context;

import com.caldelix.uni.client.socket.model.action.system.suggestion.SuggestionResponseHolder;
import com.caldelix.uni.client.socket.model.action.system.suggestion.SuggestionSendModel;
import com.caldelix.uni.client.socket.model.action.system.suggestion.SuggestionTaskHolder;
import com.caldelix.uni.client.socket.send.SendTaskRequestHolder;
import com.caldelix.uni.service.ConnectedServiceManager;
import com.caldelix.uni.service.ResultConsumer;
import com.caldelix.uni.service.ServiceTaskManager;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.TaskExecutable;
import com.caldelix.uni.service.holder.RequestHoldable;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;
import com.prinolix.utils.LogUtil;

public class SuggestionUIExecutor extends TaskExecutable implements ResultConsumer {

    private final String tag = getClass().getSimpleName();
    
    private Context mContext;
    private SuggestionUIRequestHolder mSuggestionUIRequestHolder;
    private SuggestionUIResponseHolder mSuggestionUIResponseHolder;
    private TaskCallBack mTaskCallBack;
    
    /**
     * Inner task holder that keys the outgoing message; consume compares every reply against it,
     * and it is assigned before the send and the registration.
     */
    private SuggestionTaskHolder mSuggestionTaskHolder;

    public SuggestionUIExecutor(RequestHoldable requestHoldable, TaskHolder taskHolder) {
        super(requestHoldable, taskHolder);
    }
    
    @Override
    public ResponseHoldable run(Context context, TaskCallBack taskCallBack) {
        LogUtil.v(tag, "run");
        mContext = context;
        mTaskCallBack = taskCallBack;
        
        mSuggestionUIRequestHolder = (SuggestionUIRequestHolder) mRequestHoldable;
        mSuggestionUIResponseHolder = new SuggestionUIResponseHolder();
        mSuggestionUIResponseHolder.setTaskHolder(mTaskHolder);
        
        suggestion();
        
        // The outcome is delivered later through mTaskCallBack, not through this return value.
        return null;
    }
    
    private void suggestion() {
        LogUtil.v(tag, "suggestion");
        mSuggestionTaskHolder = new SuggestionTaskHolder();
        mSuggestionTaskHolder.setServiceTask(true);
        mSuggestionTaskHolder.buildMark();
        SuggestionSendModel mSendModel = new SuggestionSendModel(mSuggestionTaskHolder);
        // Content and mail are copied unchanged from the request, so either can be null because
        // the request holder defaults both to null.
        mSendModel.setContent(mSuggestionUIRequestHolder.content);
        mSendModel.setMail(mSuggestionUIRequestHolder.mail);
        SendTaskRequestHolder mRequestHolder = new SendTaskRequestHolder();
        mRequestHolder.setMsg(mSendModel.build());
        // The outgoing request carries the caller's task holder, while the send and the
        // registration are keyed by the inner suggestion holder.
        mRequestHolder.setTaskHolder(mTaskHolder);
        ConnectedServiceManager.send(mContext, mSuggestionTaskHolder, mRequestHolder, SuggestionSendModel.class);
        // Registering makes this executor the ResultConsumer for the inner holder, which is how
        // consume gets called.
        ServiceTaskManager.register(SuggestionUIExecutor.this, mSuggestionTaskHolder);
    }
    
    @Override
    public void consume(ResponseHoldable responseHolder) {
        LogUtil.v(tag, "consume");
        // Replies for any other task holder are ignored; a reply whose mTaskHolder is null throws
        // NullPointerException here.
        if(responseHolder.mTaskHolder.equals(mSuggestionTaskHolder)) {
            // An error code wins even when the reply is a SuggestionResponseHolder; a reply with
            // no error code that is not that type changes nothing and keeps the registration.
            if(responseHolder.errorCode != null) {
                // Unregistering before the callback ends delivery of further replies for this
                // holder.
                ServiceTaskManager.unregister(SuggestionUIExecutor.this, mSuggestionTaskHolder);
                
                mSuggestionUIResponseHolder.errorCode = responseHolder.errorCode;
                mSuggestionUIResponseHolder.setResponseState(SuggestionUIResponseHolder.FLAG_RESPONSE_ERROR);
                mTaskCallBack.callBack(mSuggestionUIResponseHolder);
            } else if(responseHolder instanceof SuggestionResponseHolder) {
                SuggestionResponseHolder suggestionHolder = (SuggestionResponseHolder) responseHolder;
                ServiceTaskManager.unregister(SuggestionUIExecutor.this, mSuggestionTaskHolder);
                
                // build response and hand it to the callback
                mSuggestionUIResponseHolder.setResponseState(SuggestionUIResponseHolder.FLAG_REQUEST_OK);
                mTaskCallBack.callBack(mSuggestionUIResponseHolder);
            }
        }
    }

}
