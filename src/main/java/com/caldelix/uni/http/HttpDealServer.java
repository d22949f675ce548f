/*
 * Runs upload and message-send work on one shared thread pool, reached through a lazily created
 * single instance. Each public method wraps its work in a Runnable and returns at once; the work
 * and every listener callback then run on a pool thread, not on the caller's thread.
 */
package com.caldelix.uni.http;

import android.content.Context;

import com.caldelix.uni.listener.HttpDealListener;
import com.caldelix.uni.listener.SendMsgDealListener;
import com.caldelix.uni.model.ISSSessionModel;
import com.caldelix.uni.object.ObjectSendMsgResult;
import com.caldelix.uni.specialclass.SendMsgParcelable;
import com.caldelix.uni.specialclass.UpYunDealParcelable;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HttpDealServer {
	private static HttpDealServer httpDealServer;
	private int corePoolSize = 5; // 核心池大小
	private int maximumPoolSize = 10; // 线程池最大线程数
	private int keepAliveTime = 1; // 线程活动保持时间
	private TimeUnit unit = TimeUnit.MINUTES; // 时间单位
	private ArrayBlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<Runnable>(
			20); // 阻塞队列
	/**
	 * Holds 5 threads, then queues up to 20 tasks, and only then adds threads up to 10. With 10
	 * busy and 20 waiting, a 31st task makes DiscardOldestPolicy drop the oldest queued task,
	 * whose listener is then never called.
	 */
	private ThreadPoolExecutor executor = new ThreadPoolExecutor(corePoolSize,
			maximumPoolSize, keepAliveTime, unit, workQueue,
			new ThreadPoolExecutor.DiscardOldestPolicy());

	private HttpDealServer() {
	}

	public static HttpDealServer instance() {
		if (httpDealServer == null) {
			httpDealServer = new HttpDealServer();
		}
		return httpDealServer;
	}

	public void dealUpYun(final HttpDealListener listener,
			final UpYunDealParcelable parcelable) {
		executor.execute(new Runnable() {
			public void run() {
				UpYunDeal upload = new UpYunDeal(listener, parcelable);
				upload.deal();
			}
		});
	};

	public void dealMsg(final Context context,
			final SendMsgDealListener listener,
			final SendMsgParcelable parcelable,
			final ISSSessionModel mSessionModel, final String session_id) {
		executor.execute(new Runnable() {
			public void run() {
				try {
					listener.onSendStart(parcelable.msgId);
					ObjectSendMsgResult oSendMsgResult = JsonAnalysis.sendMsg(
							context, parcelable.msgContent, parcelable.msgType,
							mSessionModel, session_id);
					// Only status 200 counts as sent; any other status, or an exception from the
					// request or from a null result, leads to onSendError with code 0.
					if (oSendMsgResult.getStatus() == 200) {
						listener.onSendDone(parcelable.msgId);
					} else {
						listener.onSendError(parcelable.msgId, 0);
					}
				} catch (Exception e) {
					listener.onSendError(parcelable.msgId, 0);
				}
			}
		});
	}
}
