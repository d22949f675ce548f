/*
 * Runs one background thread that takes raw server messages from
 * SocketConstants.SOCKET_RECEIVE_MSG_QUEUE and passes each to the current ReceiveController.
 * onReceived is the producer side: short messages are treated as heartbeats and broadcast, and
 * longer ones are queued. The thread is a single process-wide instance, started by the first
 * instance call, and it loops while SOCKET_RECEIVER_KEEP_ALIVE stays true.
 */
package com.caldelix.uni.client.socket.receive;

import android.content.Context;
import android.content.Intent;

import com.caldelix.uni.client.socket.SocketConstants;
import com.caldelix.uni.service.TaskCallBack;
import com.prinolix.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 该类用于读取socket中的服务器返回给客户端的消息，对接收到的消息进行拆分，分类处理，分发到相应的处理线程中
 * 接收服务器端传输过来的MSG,根据不同的ACTION把MSG分发到相应的模块去处理
 * 
 */

public class ReceiveSocketThread extends Thread implements Runnable
{

	private Context									mContext;

	/**
	 * Volatile, so the running loop sees a controller swapped in by a later instance call on its
	 * next message.
	 */
	private volatile ReceiveController				mReceiveController;

	private static ReceiveSocketThread				instance;

	private final String							tag	= this.getClass().getSimpleName();

	private ReceiveSocketThread(Context context, TaskCallBack callBack)
	{

		this.mContext = context;
		this.mReceiveController = new ReceiveController(context, callBack);
		this.setName("Socket Receive Thread");
	}

	/**
	 * The first call creates and starts the thread. Later calls only replace the controller with
	 * one built from the new context and callback, while mContext keeps the first call's context.
	 * Synchronized so that two callers cannot start two threads.
	 */
	public static synchronized ReceiveSocketThread instance(Context context, TaskCallBack callBack)
	{
		if (instance == null)
		{
			instance = new ReceiveSocketThread(context, callBack);
			instance.start();
		}
		else
		{
			instance.mReceiveController = new ReceiveController(context, callBack);
		}

		return instance;
	}

	public static boolean isNull()
	{
		return instance == null;
	}

	public static boolean isThreadAlive()
	{
		if (instance != null)
		{
			return instance.isAlive();
		}
		return false;
	}

	public static boolean isThreadInterrupted()
	{
		if (instance != null)
		{
			return instance.isInterrupted();
		}
		return false;
	}

	public void onReceived(String msg)
	{
		try
		{
			// Any message under three characters, such as "{}", counts as a heartbeat and only
			// triggers the "broadcast_action_socket_check_timer" broadcast.
			if (msg.length() < 3)
			{
				LogUtil.d(tag, " Received Service Heartbeat!");

				Intent intent = new Intent();
				intent.setAction("broadcast_action_socket_check_timer");
				mContext.sendBroadcast(intent);
			}
			else
			{
				SocketConstants.SOCKET_RECEIVE_MSG_QUEUE.put(msg);
				// Parsed only for the log; the message is already queued at this point, so a JSON
				// error here does not take it off the queue.
				LogUtil.d(tag, "received:" + new JSONObject(msg).toString(1));
			}
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void run()
	{

		// Set true on start; clearing it elsewhere ends the loop only after the blocking take
		// returns another message.
		SocketConstants.SOCKET_RECEIVER_KEEP_ALIVE.set(true);

		while (SocketConstants.SOCKET_RECEIVER_KEEP_ALIVE.get())
		{
			try
			{
				String message = SocketConstants.SOCKET_RECEIVE_MSG_QUEUE.take();

				mReceiveController.control(message);
			}
			catch (InterruptedException e)
			{
				// An interrupt is printed and the loop goes on, so interrupting the thread alone
				// does not stop it.
				e.printStackTrace();
			}

		}
	}

}
