/*
 * Receives a finished task's response; TaskController implements it to dispatch the result
 * in-process or broadcast it.
 */
package com.caldelix.uni.service;

import com.caldelix.uni.service.holder.ResponseHoldable;

public interface TaskCallBack {
	/**
	 * 任务执行完毕后的回调方法.
	 *
	 * @param mResponseHoldable 存储任务信息
	 */
	public void callBack(ResponseHoldable mResponseHoldable) ;
}
