/*
 * Executes the socket "create" task by passing the request's url, port and postfix to the
 * WbSocketThread singleton as host, port and path. If a connection already exists, it first
 * reports STATE_SOCKET_CONNECTED_ALREADY through the callback. It still calls instance()
 * afterwards, which then only refreshes the stored context, callback and address. run returns
 * null, so results reach the caller only through the callback.
 */
package com.caldelix.uni.client.socket.create;

import android.content.Context;

import com.caldelix.uni.client.socket.SocketTaskExecutable;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.holder.RequestHoldable;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;
import com.prinolix.utils.LogUtil;

public class CreateSocketTaskExecutor extends SocketTaskExecutable{

	private String TAG = getClass().getSimpleName();
	
	public CreateSocketTaskExecutor(RequestHoldable requestHoldable,
			TaskHolder taskHolder) {
		super(requestHoldable, taskHolder);
	}

	@Override
	public ResponseHoldable run(final Context mContext,
			final TaskCallBack mTaskCallBack) {
		LogUtil.v(TAG, "run");
		// The cast relies on this executor being built by
		// CreateTaskRequestHolder.instanceTaskExecutor, which passes itself.
		CreateTaskRequestHolder requestHolder = (CreateTaskRequestHolder)mRequestHoldable;
		String url = requestHolder.url;
		if(requestHolder.port != 0){
			url = url+":"+requestHolder.port;
		}
		if(requestHolder.postfix != null){
			url = url+requestHolder.postfix;
		}
		if(requestHolder.params != null && !requestHolder.params.equals("")){
			url +="?"+requestHolder.params;
		}

		// If socket is connected
		if(WbSocketThread.isConnected()){
			CreateTaskResponseHolder mHolder = new CreateTaskResponseHolder();
			mHolder.setResponseState(CreateTaskResponseHolder.STATE_SOCKET_CONNECTED_ALREADY);
			mHolder.setTaskHolder(mTaskHolder);
			mTaskCallBack.callBack(mHolder);
		}

		WbSocketThread.instance(mContext,mTaskCallBack,mTaskHolder,requestHolder.url,requestHolder.port,requestHolder.postfix);
		return null;
	}

}
