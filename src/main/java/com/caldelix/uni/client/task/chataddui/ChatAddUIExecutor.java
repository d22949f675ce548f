/*
 * Adds members to an existing chat session. When the chat has no remote id yet, it writes them
 * only to the local database; otherwise it sends an add-member request through the connected
 * service and waits for the reply. run loads the session, turns each requested member into a
 * PathAssignedModel and picks the branch. In the remote branch, requestAddMembers registers this
 * object with ServiceTaskManager so that consume receives the reply. consume then stores the
 * confirmed members, inserts an invitation system message and reports to the saved TaskCallBack.
 */
package com.caldelix.uni.client.task.chataddui;

import android.content.Context;

import com.caldelix.uni.client.R;
import com.caldelix.uni.client.UniClientFunctionUtil;
import com.caldelix.uni.client.model.CreateChatUIHelpModel;
import com.caldelix.uni.client.model.PathAssignedModel;
import com.caldelix.uni.client.socket.model.action.chat.ChatFunctionUtil;
import com.caldelix.uni.client.socket.model.action.chat.add.ChatAddMemberResponseHolder;
import com.caldelix.uni.client.socket.model.action.chat.add.ChatAddMemberSendModel;
import com.caldelix.uni.client.socket.model.action.chat.add.ChatAddMemberTaskHolder;
import com.caldelix.uni.client.socket.send.SendTaskRequestHolder;
import com.caldelix.uni.client.store.db.ConnectedSqliteHelper;
import com.caldelix.uni.client.store.db.model.MemberModel;
import com.caldelix.uni.client.store.db.model.SessionRSModel;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.service.ConnectedServiceManager;
import com.caldelix.uni.service.ResultConsumer;
import com.caldelix.uni.service.ServiceTaskManager;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.TaskExecutable;
import com.caldelix.uni.service.holder.RequestHoldable;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;
import com.prinolix.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class ChatAddUIExecutor extends TaskExecutable implements ResultConsumer {
	
	private final String tag = this.getClass().getSimpleName();
	
	private Context mContext;
	
	private TaskCallBack mTaskCallBack;
	
	private ChatAddUIRequestHolder mChatAddUIRequestHolder;
	
	private ChatAddUIResponseHolder mChatAddUIResponseHolder;
	
	/**
	 * Identifies the outgoing add-member request; consume compares each result's task holder
	 * against it to pick out the reply meant for this executor.
	 */
	private ChatAddMemberTaskHolder mChatAddMemberTaskHolder;
	
	/**
	 * Built in run and reused by requestAddMembers as the message routes.
	 */
	private ArrayList<PathAssignedModel> pathAssignedModels = null;
	
	/**
	 * Loaded in run; consume, insertSystem and createPath read its meId, chatId and fakeChatId, so
	 * run must set it before any of them runs.
	 */
	private SessionRSModel session = null;
	
	public ChatAddUIExecutor(RequestHoldable requestHoldable,
			TaskHolder taskHolder) {
		super(requestHoldable, taskHolder);
	}

	@Override
	public ResponseHoldable run(Context context, TaskCallBack taskCallBack) {
		LogUtil.v(tag, "run");
		
		mContext = context;
		mTaskCallBack = taskCallBack;
		mChatAddUIRequestHolder = (ChatAddUIRequestHolder) mRequestHoldable;
		//设置默认请求反馈
		mChatAddUIResponseHolder = new ChatAddUIResponseHolder();
		// The response carries this task's holder so the callback can tell which task it answers.
		mChatAddUIResponseHolder.setTaskHolder(mTaskHolder);
		
		// A null session means the id matches no stored session, and the else branch then reports
		// FLAG_RESPONSE_ERROR at once.
		session = ConnectedSqliteHelper.instance(mContext).querySessionRSBySessionId(mChatAddUIRequestHolder.sessionId);
		if(session!=null){
			pathAssignedModels = new ArrayList<PathAssignedModel>();
			for(CreateChatUIHelpModel member : mChatAddUIRequestHolder.members){
				PathAssignedModel model = new PathAssignedModel();
				// With two friends, createPath gets the first friend and only the second becomes a
				// member; with firstFriend alone, that friend is the member. For example, A and B
				// give uids [B], while A alone gives uids [A]. If firstFriend is null, the model
				// is still added, with no path and no uids.
				if(member.firstFriend!=null&&member.secondFriend!=null){
					model.pMap = createPath(member.firstFriend,false);
					model.addUid(member.secondFriend);
				}else if(member.firstFriend!=null){
					model.pMap = createPath(member.firstFriend,true);
					model.addUid(member.firstFriend);
				}
				pathAssignedModels.add(model);
			}
			//聊天尚未在远端创建
			if(session.chatId==null||session.chatId.equalsIgnoreCase("")){
				//只插入本地数据库
				for(PathAssignedModel mPathAssignedModel : pathAssignedModels){
					if(mPathAssignedModel.uids!=null){
						for(String memberUid : mPathAssignedModel.uids){
							MemberModel member = new MemberModel();
							member.uid = memberUid;
							// Local-only members get fakeChatId and status 0 but no chatId,
							// because the chat has none yet.
							member.fakeChatId = session.fakeChatId;
							member.status = 0;
							ConnectedSqliteHelper.instance(mContext).insertMember(member);
						}
					}
				}
				mChatAddUIResponseHolder.setResponseState(ChatAddUIResponseHolder.FLAG_REQUEST_OK);
				// In this branch the callback fires synchronously inside run, before run returns
				// null.
				mTaskCallBack.callBack(mChatAddUIResponseHolder);
			}else{
				//插入到远端
				requestAddMembers();
			}
		}else{
			mChatAddUIResponseHolder.setResponseState(ChatAddUIResponseHolder.FLAG_RESPONSE_ERROR);
			mTaskCallBack.callBack(mChatAddUIResponseHolder);
		}
		
		return null;
	}
	
	/**
	 * Builds the add-member message from the session's meId and chatId plus the route models, and
	 * sends it through ConnectedServiceManager under a fresh ChatAddMemberTaskHolder. It then
	 * registers this executor for the reply. The request holder carries this task's own holder,
	 * while the send and the registration use the new add-member holder.
	 */
	private void requestAddMembers(){
		LogUtil.v(tag, "requestAddMembers");
		
		mChatAddMemberTaskHolder = new ChatAddMemberTaskHolder();
		mChatAddMemberTaskHolder.setServiceTask(true);
		mChatAddMemberTaskHolder.buildMark();
		
		ChatAddMemberSendModel mSendModel = new ChatAddMemberSendModel(mChatAddMemberTaskHolder);
		mSendModel.meId = session.meId;
		mSendModel.chatId = session.chatId;
		mSendModel.setRoutes(pathAssignedModels,false);
		
		SendTaskRequestHolder mRequestHolder = new SendTaskRequestHolder();
		mRequestHolder.setMsg(mSendModel.build());
		mRequestHolder.setTaskHolder(mTaskHolder);
		
		ConnectedServiceManager.send(mContext, mChatAddMemberTaskHolder, mRequestHolder, ChatAddMemberSendModel.class);
		
		//注册回调
		ServiceTaskManager.register(this,mChatAddMemberTaskHolder);
	}

	/**
	 * Results whose task holder differs from mChatAddMemberTaskHolder are ignored. If the result
	 * has an error code, this method unregisters, copies the code and reports FLAG_RESPONSE_ERROR.
	 * For a ChatAddMemberResponseHolder, it unregisters, stores the confirmed members, adds the
	 * invitation message and reports FLAG_REQUEST_OK. Unregistering before the callback ends
	 * further delivery for this request.
	 */
	@Override
	public void consume(ResponseHoldable result) {
		LogUtil.v(tag, "consume");
		
		if(result.mTaskHolder.equals(mChatAddMemberTaskHolder)){
			//是否出错
			if(result.errorCode !=null){
				//反注册回调
				ServiceTaskManager.unregister(this,mChatAddMemberTaskHolder);
				
				mChatAddUIResponseHolder.errorCode = result.errorCode;
				mChatAddUIResponseHolder.setResponseState(ChatAddUIResponseHolder.FLAG_RESPONSE_ERROR);
				
				mTaskCallBack.callBack(mChatAddUIResponseHolder);
				
			}else{
				if(result instanceof ChatAddMemberResponseHolder){
					//反注册回调
					ServiceTaskManager.unregister(this,mChatAddMemberTaskHolder);
					
					ChatAddMemberResponseHolder model = (ChatAddMemberResponseHolder) result;
					if(model.errorCode == null){
						//成功 插入到本地数据库
						for(String memberUid : model.rMembers){
							MemberModel member = new MemberModel();
							member.chatId = session.chatId;
							member.uid = memberUid;
							member.status = 0;
							member.fakeChatId = session.fakeChatId;
							ConnectedSqliteHelper.instance(mContext).insertMember(member);
						}
						
						//插入邀请某某加入群组的系统消息
						insertSystem(model.rMembers);
						
						mChatAddUIResponseHolder.setResponseState(ChatAddUIResponseHolder.FLAG_REQUEST_OK);
					}else{
						mChatAddUIResponseHolder.setResponseState(ChatAddUIResponseHolder.FLAG_RESPONSE_ERROR);
					}
					
					mTaskCallBack.callBack(mChatAddUIResponseHolder);

				}
			}
		}
	}
	
	/**
	 * Joins the user names of the added members with commas, skipping ids that have no stored user
	 * or whose init is -1; if no names remain, no message is inserted. For example, members u1, u2
	 * and u3 with u2 unknown give "name1,name3", placed between the invite prefix and suffix
	 * strings.
	 */
	private void insertSystem(ArrayList<String> members){
		String addMemberContent = null;
		for(String member : members){
			SnsUserModel user = ConnectedSqliteHelper.instance(mContext).querySnsUserByUserId(member);
			if(user!=null&&user.init != -1){
				if(addMemberContent==null){
					addMemberContent = user.userName;
				}else{
					addMemberContent = addMemberContent +","+user.userName;
				}
			}
		}

		if(addMemberContent==null){
			return;
		}

		String content = mContext.getString(R.string.chat_system_msg_invite_pre)+ addMemberContent +mContext.getString(R.string.chat_system_msg_invite_next);

		// The target session id comes from UniClientFunctionUtil.getSessionId, given 1, the
		// session's meId and its chatId.
		ChatFunctionUtil.insertLastSystemMessage(
				mContext, 
				UniClientFunctionUtil.getSessionId(mContext, 1, session.meId, session.chatId, null),
				session.meId,
				content
		);

	}
	
	/**
	 * Returns a route map whose single entry, key p0o, holds the session's meId as the first hop;
	 * it reads session, so run must have loaded it.
	 */
	private HashMap<String,String> createPath(String firstUid,boolean onlyFirst){
		HashMap<String,String> path = new HashMap<String,String>();
		//第一跳
		path.put("p0o", session.meId);
		
		return path;
	}

}
