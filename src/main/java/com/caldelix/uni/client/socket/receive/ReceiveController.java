/*
 * Routes each raw socket message to an executor. control parses the message with ReceiveParser. A
 * reply with no serverPush value goes through analyseNomal, which picks an executor by the task
 * holder's action; a server push goes through analysePush, which picks one by the push name. An
 * executor whose sync is 0 runs at once on the calling thread, and any other value is queued on
 * the TaskManager, which reports back through this class as its ReceiveStateListener. Unknown
 * actions and pushes yield no executor and are only logged.
 */
package com.caldelix.uni.client.socket.receive;

import android.content.Context;

import com.caldelix.uni.client.socket.model.ReceiveResponseHolder;
import com.caldelix.uni.client.socket.model.action.chat.pushmsg.ServerPushChatTaskHolder;
import com.caldelix.uni.client.socket.model.action.notification.ServerPushNotiTaskHolder;
import com.caldelix.uni.client.socket.model.action.routelist.update.UpdateRouteListTaskHolder;
import com.caldelix.uni.client.socket.model.action.tokenvalid.TokenValidTaskHolder;
import com.caldelix.uni.client.socket.model.action.userinfo.updatespecified.UpdateSpecifiedInfosTaskHolder;
import com.caldelix.uni.client.socket.model.action.versionnotify.VersionNotifyTaskHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveExecutable;
import com.caldelix.uni.client.socket.receive.execute.ReceiveParser;
import com.caldelix.uni.client.socket.receive.execute.account.AccountExecutor;
import com.caldelix.uni.client.socket.receive.execute.account.update.AccountUpdateExecutor;
import com.caldelix.uni.client.socket.receive.execute.chat.ChatExecutor;
import com.caldelix.uni.client.socket.receive.execute.chat.ChatInitExecutor;
import com.caldelix.uni.client.socket.receive.execute.chat.pushmsg.ServerPushChatExecutor;
import com.caldelix.uni.client.socket.receive.execute.localuser.LocalUserExecutor;
import com.caldelix.uni.client.socket.receive.execute.localuser.updatelocalinfo.LocalInfoUpdateExecutor;
import com.caldelix.uni.client.socket.receive.execute.notification.ServerPushNotiExecutor;
import com.caldelix.uni.client.socket.receive.execute.queryhistory.QueryHistoryExecutor;
import com.caldelix.uni.client.socket.receive.execute.querypersonalinfo.QueryPersonalInfoExecutor;
import com.caldelix.uni.client.socket.receive.execute.routelist.RouteListExecutor;
import com.caldelix.uni.client.socket.receive.execute.routelist.update.UpdateRouteListExecutor;
import com.caldelix.uni.client.socket.receive.execute.search.SearchExecutor;
import com.caldelix.uni.client.socket.receive.execute.setting.SettingExecutor;
import com.caldelix.uni.client.socket.receive.execute.system.SystemExecutor;
import com.caldelix.uni.client.socket.receive.execute.tokenvalid.TokenValidExecutor;
import com.caldelix.uni.client.socket.receive.execute.trust.TrustExecutor;
import com.caldelix.uni.client.socket.receive.execute.update.UpdateExecutor;
import com.caldelix.uni.client.socket.receive.execute.userinfo.UserInfoExecutor;
import com.caldelix.uni.client.socket.receive.execute.userinfo.updatespecified.UpdateSpecifiedInfosExecutor;
import com.caldelix.uni.client.socket.receive.execute.versionnotify.VersionNotifyExecutor;
import com.caldelix.uni.client.socket.receive.task.ReceiveStateListener;
import com.caldelix.uni.client.socket.receive.task.thread.TaskManager;
import com.caldelix.uni.client.socket.receive.task.thread.UpdateUserInfoThread;
import com.caldelix.uni.client.task.multiclientlogin.MultiClientLoginExecutor;
import com.caldelix.uni.client.task.multiclientlogin.MultiClientLoginTaskHolder;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.holder.TaskHolder;
import com.prinolix.utils.LogUtil;

import org.json.JSONException;

/**
 * This class is to deal with the receive message queue of the socket.
 */
public class ReceiveController implements ReceiveStateListener
{

	/**
	 * Handed to every executor run and to the TaskManager.
	 */
	private TaskCallBack		mTaskCallBack;

	private Context				mContext;

	/**
	 * Built in the constructor with this controller as its state listener; it holds executors
	 * whose sync is not 0.
	 */
	private TaskManager			mTaskManager;

	/**
	 * Log tag, the simple class name.
	 */
	private final String		tag	= this.getClass().getSimpleName();

	public ReceiveController(Context context, TaskCallBack callBack)
	{
		this.mTaskCallBack = callBack;
		this.mContext = context;
		this.mTaskManager = new TaskManager(mContext, mTaskCallBack, this);
	}

	/**
	 * Entry point for each queued message; a message that fails to parse as JSON is printed and
	 * dropped, and no executor runs for it.
	 */
	public void control(String message)
	{
		try
		{
			ReceiveResponseHolder mResponseModel = ReceiveParser.parse(message);

			// A null serverPush means the message answers a client request; any other value means
			// the server sent it unprompted.
			if (mResponseModel.serverPush == null)
			{
				nomalTask(mResponseModel, message);
			}
			else
			{
				// 服务器主动push过来的数据
				pushTask(mResponseModel, message);
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Looks up the executor by action, gives it a task holder built from the reply plus the raw
	 * message, then runs or queues it. Example: action "chatInit" gives a ChatInitExecutor; with
	 * sync 0 it runs here on the receiving thread before the next message is taken.
	 */
	private void nomalTask(ReceiveResponseHolder mResponseHolder, String message)
	{
		ReceiveExecutable mReceiveExecutor = analyseNomal(mResponseHolder);
		if (mReceiveExecutor == null)
		{
			LogUtil.e(tag, "Receive Executor can not be NULL!" + mResponseHolder.mTaskHolder.toString());
		}
		else
		{
			// setupMessage must come before run or queuing, since the executor works on the holder
			// and message given here.
			mReceiveExecutor.setupMessage(mResponseHolder.buildTaskHolder(), message);
			if (mReceiveExecutor.sync == 0)
			{
				// Runs synchronously, so a slow executor delays every message after it.
				mReceiveExecutor.run(mContext, mTaskCallBack);
			}
			else
			{
				// Queued together with a task holder built from the reply, for the TaskManager to
				// track.
				mTaskManager.addTask(mReceiveExecutor, mResponseHolder.buildTaskHolder());
			}
		}
	}

	/**
	 * Push executors get their holder and the raw message through their constructors in
	 * analysePush, so no setupMessage call is made here.
	 */
	private void pushTask(ReceiveResponseHolder mResponseModel, String message)
	{
		ReceiveExecutable mReceiveExecutor = analysePush(mResponseModel, message);

		if (mReceiveExecutor == null)
		{
			LogUtil.e(tag, "Receive Executor can not be NULL!");
		}
		else
		{
			if (mReceiveExecutor.sync == 0)
			{
				mReceiveExecutor.run(mContext, mTaskCallBack);
			}
			else
			{
				// Uses the holder the executor was built with in analysePush.
				mTaskManager.addTask(mReceiveExecutor, mReceiveExecutor.mTaskHolder);
			}
		}
	}

	/**
	 * Matches the action exactly and case-sensitively against a fixed list, creating a new
	 * executor on each call; an action outside the list, such as "Chat", returns null.
	 */
	public ReceiveExecutable analyseNomal(ReceiveResponseHolder mResponseModel)
	{
		TaskHolder mTaskHolder = mResponseModel.mTaskHolder;

		ReceiveExecutable mReceiveExecutor = null;

		if ("accounts".equals(mTaskHolder.action))
		{
			mReceiveExecutor = new AccountExecutor();
		}
		else if ("routeList".equals(mTaskHolder.action))
		{
			mReceiveExecutor = new RouteListExecutor();
		}
		else if ("localUser".equals(mTaskHolder.action))
		{
			mReceiveExecutor = new LocalUserExecutor();
		}
		else if ("otherUser".equals(mTaskHolder.action))
		{
			mReceiveExecutor = new UserInfoExecutor();
		}
		else if ("setting".equals(mTaskHolder.action))
		{
			mReceiveExecutor = new SettingExecutor();
		}
		else if ("chat".equals(mTaskHolder.action))
		{
			mReceiveExecutor = new ChatExecutor();
		}
		else if ("chatInit".equals(mTaskHolder.action))
		{
			mReceiveExecutor = new ChatInitExecutor();
		}
		else if ("trustContact".equals(mTaskHolder.action))
		{
			mReceiveExecutor = new TrustExecutor();
		}
		else if ("queryHistory".equals(mTaskHolder.action))
		{
			mReceiveExecutor = new QueryHistoryExecutor();
		}
		else if ("queryPersonalInfo".equals(mTaskHolder.action))
		{
			mReceiveExecutor = new QueryPersonalInfoExecutor();
		}
		else if ("search".equals(mTaskHolder.action))
		{
			mReceiveExecutor = new SearchExecutor();
		}
		else if ("system".equals(mTaskHolder.action))
		{
			mReceiveExecutor = new SystemExecutor();
		}
		else if ("update".equals(mTaskHolder.action))
		{
			mReceiveExecutor = new UpdateExecutor();
		}

		return mReceiveExecutor;

	}

	/**
	 * Matches the push name; most names come in ".update" and ".history" pairs that share one
	 * executor. Example: "friendsList.history" gives an UpdateRouteListExecutor, and
	 * "version.notify" gives a VersionNotifyExecutor. A name outside the list returns null.
	 */
	public ReceiveExecutable analysePush(ReceiveResponseHolder mResponseModel, String msg)
	{
		ReceiveExecutable mReceiveExecutor = null;

		LogUtil.v(tag, "analysePush : " + mResponseModel.serverPush);

		if (mResponseModel.serverPush.equals("otherUserInfo.update")
				|| mResponseModel.serverPush.equals("otherUserInfo.history"))
		{

			// Other users' info updates go straight to UpdateUserInfoThread, and this branch
			// leaves the returned executor null.
			UpdateUserInfoThread.instance(mContext, mTaskCallBack, new UpdateSpecifiedInfosExecutor(
					new UpdateSpecifiedInfosTaskHolder(), msg));
		}
		else if (mResponseModel.serverPush.equals("friendsList.update")
				|| mResponseModel.serverPush.equals("friendsList.history"))
		{
			mReceiveExecutor = new UpdateRouteListExecutor(new UpdateRouteListTaskHolder(), msg);
		}
		else if (mResponseModel.serverPush.equals("localInfo.update")
				|| mResponseModel.serverPush.equals("localInfo.history"))
		{
			// Built with an UpdateRouteListTaskHolder, as are the friend-list and account
			// branches.
			mReceiveExecutor = new LocalInfoUpdateExecutor(new UpdateRouteListTaskHolder(), msg);
		}
		else if (mResponseModel.serverPush.equals("accountRs.update")
				|| mResponseModel.serverPush.equals("accountRs.history"))
		{
			mReceiveExecutor = new AccountUpdateExecutor(new UpdateRouteListTaskHolder(), msg);
		}
		else if (mResponseModel.serverPush.equals("chatMsg.online"))
		{
			mReceiveExecutor = new ServerPushChatExecutor(new ServerPushChatTaskHolder(), msg);
		}
		else if (mResponseModel.serverPush.equals("multiClientLogin")
				|| mResponseModel.serverPush.equals("accountIsLogged"))
		{
			// The two push names "multiClientLogin" and "accountIsLogged" share this executor.
			mReceiveExecutor = new MultiClientLoginExecutor(new MultiClientLoginTaskHolder(), msg);
		}
		else if (mResponseModel.serverPush.equals("chatMsg.push"))
		{
			mReceiveExecutor = new ServerPushNotiExecutor(new ServerPushNotiTaskHolder(), msg);
		}
		else if (mResponseModel.serverPush.equals("InvalidToken"))
		{
			mReceiveExecutor = new TokenValidExecutor(new TokenValidTaskHolder(), msg);
		}
		else if (mResponseModel.serverPush.equals(VersionNotifyTaskHolder.FLAG_SERVER_PUSH))
		{
			mReceiveExecutor = new VersionNotifyExecutor(new VersionNotifyTaskHolder(), msg);
		}

		return mReceiveExecutor;

	}

	/**
	 * TaskManager callbacks for queued tasks; both are empty, so the start and end of a queued
	 * task cause no action here.
	 */
	@Override
	public void start(TaskHolder mTaskHolder)
	{

	}

	@Override
	public void end(TaskHolder mTaskHolder)
	{

	}

}
