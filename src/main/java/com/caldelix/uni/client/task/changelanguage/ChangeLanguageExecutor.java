/*
 * Changes the language by applying the requested language to the app locale through
 * FunctionUtil.initLocale. run does all the work synchronously and returns null without invoking
 * the saved task callback. consume only logs, because this executor sends no follow-up request
 * whose result it would wait for.
 */
package com.caldelix.uni.client.task.changelanguage;

import android.content.Context;

import com.caldelix.uni.client.utils.FunctionUtil;
import com.caldelix.uni.service.ResultConsumer;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.TaskExecutable;
import com.caldelix.uni.service.holder.RequestHoldable;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;
import com.prinolix.utils.LogUtil;

public class ChangeLanguageExecutor extends TaskExecutable implements ResultConsumer {
	
	private final String tag = this.getClass().getSimpleName();
		
	private Context mContext;
	
	private TaskCallBack mTaskCallBack;
	
	private ChangeLanguageRequestHolder mChangeLanguageRequestHolder;
	
	private ChangeLanguageResponseHolder mChangeLanguageResponseHolder;
	
	public ChangeLanguageExecutor(RequestHoldable requestHoldable,
			TaskHolder taskHolder) {
		super(requestHoldable, taskHolder);
	}

	@Override
	public ResponseHoldable run(Context context, TaskCallBack taskCallBack) {
		LogUtil.v(tag, "run");
		
		mContext = context;
		mTaskCallBack = taskCallBack;
		// The cast assumes the request came from ChangeLanguageRequestHolder.instanceTaskExecutor;
		// any other request type throws ClassCastException here.
		mChangeLanguageRequestHolder = (ChangeLanguageRequestHolder) mRequestHoldable;
		
		FunctionUtil.initLocale(context, mChangeLanguageRequestHolder.language);
		
		return null;
	}

	@Override
	public void consume(ResponseHoldable result) {
		LogUtil.v(tag, "consume");
		
	}

}
