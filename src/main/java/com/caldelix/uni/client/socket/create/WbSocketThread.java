/*
 * Owns the single WebSocket connection and, on its own thread, sends queued outgoing messages. run
 * sets SOCKET_KEEP_ALIVE and obtains the ReceiveSocketThread singleton. It then opens a "wss"
 * client whose listener reports connect, error and disconnect states as CreateTaskResponseHolder
 * callbacks and forwards text frames to the receive thread, and finally blocks in the send loop.
 * Shutdown goes through disconnect or the interrupt path: both report STATE_SOCKET_DISCONNECTED
 * with the exit flag, stop the loop and clear the static instance, so the next instance() call
 * builds a new thread.
 */
package com.caldelix.uni.client.socket.create;

import android.content.Context;

import com.caldelix.uni.client.socket.SocketConstants;
import com.caldelix.uni.client.socket.receive.ReceiveSocketThread;
import com.caldelix.uni.client.socket.send.SendTaskRequestHolder;
import com.caldelix.uni.client.socket.ws.WebSocketClient;
import com.caldelix.uni.client.task.exit.ExitRequestHolder;
import com.caldelix.uni.service.ConnectedServiceManager;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;
import com.prinolix.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 该Socket线程包含以下几个线程<br>
 * <pre>
 * 1.Socket连接线程<br>
 * 2.Socket发送消息线程<br>
 * 3.Socket接收消息线程<br>
 * 4.Socket消息处理线程<br>
 * 线程控制类：{@link SocketConstants}
 * 连接线程：本线程
 * 发送线程：本线程(同步式发送，消息先进入发送消息列表中，由该线程发送)
 * 接收线程：{@link ReceiveSocketThread}
 * 处理消息线程：{@link ChatMsgConsumerThread}
 */
public class WbSocketThread extends Thread implements Runnable {

	private final String tag = getClass().getSimpleName();
	// ================================================================
	// Effective Member
	// ================================================================

	Context mContext;
	TaskCallBack mTaskCallBack;
	/**
	 * Attached to every connection-state callback so the caller can match results to its create
	 * task.
	 */
	TaskHolder mCreateTaskHolder;

	private String host;
	private int port;
	private String path;

	// ================================================================
	// Client
	// ================================================================
	private WebSocketClient client;
	// ================================================================
	// Receive Message Thread
	// ================================================================
	private ReceiveSocketThread receiveThread;

	/**
	 * Stores itself as the static instance before start, so the static queries see it at once.
	 */
	private WbSocketThread(Context mContext, TaskCallBack mTaskCallBack, TaskHolder mCreateTaskHolder, String host, int port, String path) {
		super();
		instance = this;
		this.mContext = mContext;
		this.mTaskCallBack = mTaskCallBack;
		this.mCreateTaskHolder = mCreateTaskHolder;
		this.host = host;
		this.port = port;
		this.path = path;
		setName(" web Socket Thread ");
	}

	// ================================================================
	// Single Instance
	// ================================================================
	private static WbSocketThread instance = null;

	/**
	 * Later calls only change the stored fields. The client keeps its original host, port and
	 * path, because connectSocket runs once, from run.
	 */
	public static WbSocketThread instance(Context mContext, TaskCallBack mTaskCallBack, TaskHolder mCreateTaskHolder, String host, int port, String path) {
		if (instance == null) {
			LogUtil.d("WbSocket", "=====================Thread New======================");
			instance = new WbSocketThread(mContext, mTaskCallBack, mCreateTaskHolder, host, port, path);
			instance.start();
		} else {
			LogUtil.d("WbSocket", "=====================Thread Old======================");
			instance.mContext = mContext;
			instance.mTaskCallBack = mTaskCallBack;
			instance.mCreateTaskHolder = mCreateTaskHolder;
			instance.host = host;
			instance.port = port;
			instance.path = path;
		}
		return instance;
	}

	public static WbSocketThread getInstance() {
		return instance;
	}

	public static boolean isNull() {
		return instance == null;
	}

	public static boolean isThreadAlive() {
		return instance != null ? instance.isAlive() : false;
	}

	/**
	 * False when no thread exists or run has not yet built the client.
	 */
	public static boolean isConnected() {
		return instance != null && instance.client != null ? instance.client
				.isConnected() : false;
	}

	public static boolean isThreadInterrupted() {
		return instance != null ? instance.isInterrupted() : false;
	}

	@Override
	public void run() {
		LogUtil.d("WbSocket", "=====================run======================");
		// Set before the receive thread and client exist, so ChatMsgConsumerThread may start
		// waiting on its queue while the connection is still being made.
		SocketConstants.SOCKET_KEEP_ALIVE.set(true);
		// start a thread receiving msg
		Thread.currentThread().setName(tag);
		receiveThread = ReceiveSocketThread.instance(mContext, mTaskCallBack);
		
		// The send loop starts only after connect() returns on this thread.
		connectSocket(mTaskCallBack);
		startSend();
		
	}
	
	private void startSend(){
		SocketConstants.SOCKET_KEEP_ALIVE.set(true);
		LogUtil.d(tag, "=====================start Send======================");
		SendTaskRequestHolder mSendTaskRequestHolder = null;
		// Anything queued before the loop starts is discarded, so senders must queue after this
		// thread is running.
		SocketConstants.SOCKET_SEND_MSG_QUEUE.clear();
		while (true && SocketConstants.SOCKET_KEEP_ALIVE.get()) {
			try {
				// take() blocks until a holder arrives; disconnect queues an ExitRequestHolder
				// that wakes this wait and ends the loop.
				mSendTaskRequestHolder = SocketConstants.SOCKET_SEND_MSG_QUEUE.take();
				if(!(mSendTaskRequestHolder instanceof ExitRequestHolder)){
					// The message is parsed as JSON only for the log line, but a JSONException
					// here skips the send, so a non-JSON msg is not transmitted.
					LogUtil.v(tag, "send:"+new JSONObject(mSendTaskRequestHolder.msg).toString(1));
					// When the client is not connected, the message is dropped rather than
					// requeued.
					if (client != null && client.isConnected()) {
						client.send(mSendTaskRequestHolder.msg);
					}
				}else{
					LogUtil.d(tag, "============================Thread Over1===================================");
					break;
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
				// Restores the interrupt status that take() cleared before the disconnect is
				// reported.
				Thread.currentThread().interrupt();
				interrupted(mTaskCallBack);
				break;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		LogUtil.d(tag, "============================Thread Over2===================================");
	}

	private void connectSocket(final TaskCallBack callBack) {
		LogUtil.d("WbSocket", "=====================connect Socket======================");
		// Each listener callback uses the callBack captured here, not a later value of
		// mTaskCallBack.
		client = new WebSocketClient(mContext, "wss", host, port, path, new WebSocketClient.Listener() {

			@Override
			public void onConnect() {
				LogUtil.d(tag, "===========Connected!=================");
				// callBack
				ResponseHoldable result = new CreateTaskResponseHolder();
				result.setTaskHolder(mCreateTaskHolder);
				result.setResponseState(CreateTaskResponseHolder.STATE_SOCKET_CONNECTED);
				callBack.callBack(result);
			}

			@Override
			public void onMessage(String message) {
				LogUtil.d(tag, String.format("Got string message! %s", message));
				receiveThread.onReceived(message);
			}

			@Override
			public void onMessage(byte[] data) {
				// Binary frames are only logged and do not reach the receive thread.
				LogUtil.d(tag, String.format("Got binary message! %s", new String(data)));
			}
			
			@Override
			public void onDisconnect(int code, String reason) {
				LogUtil.d(tag, String.format("Disconnected! Code: %d Reason: %s", code, reason));
				disconnect(callBack);
			}

			@Override
			public void onError(Exception error) {
				LogUtil.e(tag, "Error!"+error);
				// callBack
				CreateTaskResponseHolder result = new CreateTaskResponseHolder();
				result.setTaskHolder(mCreateTaskHolder);
				result.setResponseState(CreateTaskResponseHolder.STATE_SOCKET_ERROR);
				callBack.callBack(result);
			}

			@Override
			public void onSended() {
			}
		});

		client.connect();
	}


	public void disconnect() {
		disconnect(mTaskCallBack);
	}

	/**
	 * Pending task holders are cleared and the callback is sent first. Setting the flag false and
	 * queuing ExitRequestHolder then lets the send loop finish, and nulling instance last lets
	 * instance() create a fresh thread.
	 */
	private void disconnect(TaskCallBack callBack) {
		LogUtil.d("WbSocket", "=====================disconnect======================");
		ConnectedServiceManager.clearTaskHolders(mContext);
		// callBack
		CreateTaskResponseHolder result = new CreateTaskResponseHolder();
		result.setTaskHolder(mCreateTaskHolder);
		result.setExit(true);
		result.setResponseState(CreateTaskResponseHolder.STATE_SOCKET_DISCONNECTED);
		callBack.callBack(result);
		
		try {
			SocketConstants.SOCKET_KEEP_ALIVE.set(false);
			SocketConstants.SOCKET_SEND_MSG_QUEUE.put(new ExitRequestHolder());
		} catch (InterruptedException e) {
			e.printStackTrace();
		}  
		client.interrupt();
		// 移除该线程
		if(instance != null){
			instance.interrupt();  
		}
		instance = null;
	}
	
	/**
	 * Called from the send loop after take() is interrupted. Unlike disconnect, it neither clears
	 * task holders nor changes SOCKET_KEEP_ALIVE.
	 */
	private void interrupted(TaskCallBack callBack){
		LogUtil.d("WbSocket", "=====================interrupted======================");
		// callBack
		CreateTaskResponseHolder result = new CreateTaskResponseHolder();
		result.setTaskHolder(mCreateTaskHolder);
		result.setExit(true);
		result.setResponseState(CreateTaskResponseHolder.STATE_SOCKET_DISCONNECTED);
		callBack.callBack(result);
		client.interrupt();
		// 移除该线程
		if(instance != null){
			instance.interrupt();
		}
		instance = null;
	}
	
}
