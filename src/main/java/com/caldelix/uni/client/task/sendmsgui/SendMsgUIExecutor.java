/*
 * Sends one outgoing chat message from a background task and reports each stage to the caller. run
 * writes the message as a local row and reports its database id. It then either sends at once or,
 * when the session or group has no chat id, first creates the chat on the server. Picture and
 * voice messages are uploaded before the send. Each network step goes out through
 * ConnectedServiceManager and is registered with ServiceTaskManager; consume matches each reply by
 * task holder and starts the next step. One Timer bounds the whole flow, a null timer field means
 * the task has finished, and the timer thread, consume and doFaile all take this instance's lock.
 */
package com.caldelix.uni.client.task.sendmsgui;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.BitmapFactory;

import com.caldelix.uni.client.http.file.FileResponseHolder;
import com.caldelix.uni.client.http.file.upload.pic.FilePicUploadTaskHolder;
import com.caldelix.uni.client.http.file.upload.pic.FilePicUploadTaskRequestHolder;
import com.caldelix.uni.client.http.file.upload.voice.FileVoiceUploadTaskHolder;
import com.caldelix.uni.client.http.file.upload.voice.FileVoiceUploadTaskRequestHolder;
import com.caldelix.uni.client.model.PathAssignedModel;
import com.caldelix.uni.client.socket.model.action.chat.ChatFunctionUtil;
import com.caldelix.uni.client.socket.model.action.chat.create.CreateChatReceiveResponseHolder;
import com.caldelix.uni.client.socket.model.action.chat.create.CreateChatSendModel;
import com.caldelix.uni.client.socket.model.action.chat.create.CreateChatTaskHolder;
import com.caldelix.uni.client.socket.model.action.chat.sendmsg.SendMsgReceiveResponseHolder;
import com.caldelix.uni.client.socket.model.action.chat.sendmsg.SendMsgSendModel;
import com.caldelix.uni.client.socket.model.action.chat.sendmsg.SendMsgTaskHolder;
import com.caldelix.uni.client.socket.send.SendTaskRequestHolder;
import com.caldelix.uni.client.store.db.ConnectedSqliteHelper;
import com.caldelix.uni.client.store.db.model.ChatModel;
import com.caldelix.uni.client.store.db.model.MemberModel;
import com.caldelix.uni.client.store.db.model.MsgModel;
import com.caldelix.uni.client.store.db.model.SessionRSModel;
import com.caldelix.uni.client.store.db.table.MessageKey;
import com.caldelix.uni.client.store.db.table.MsgPicKey;
import com.caldelix.uni.service.ConnectedServiceManager;
import com.caldelix.uni.service.ResultConsumer;
import com.caldelix.uni.service.ServiceTaskManager;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.TaskExecutable;
import com.caldelix.uni.service.holder.RequestHoldable;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;
import com.prinolix.utils.AppUtils;
import com.prinolix.utils.EmojiParser;
import com.prinolix.utils.FunctionUtil;
import com.prinolix.utils.LogUtil;
import com.caldelix.uni.utils.store.StoreUtils;
import com.caldelix.uni.utils.store.model.PicUploadModel;
import com.caldelix.uni.utils.store.model.VoiceModel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends one chat message for a session. It stores the message locally, creates the chat on the
 * server if it has no chat id yet, uploads a picture or voice file if needed, then sends it.
 * Progress goes to the TaskCallBack as SendMsgUIResponseHolder response states:
 * FLAG_REQUEST_UPDATE_MSG_ID after the local insert, FLAG_REQUEST_UPDATE_FILE_NAME after a picture
 * file name is stored, FLAG_REQUEST_UPDATE_PROGRESS for upload progress, FLAG_REQUEST_OK when sent
 * and FLAG_RESPONSE_ERROR when failed.
 */
public class SendMsgUIExecutor extends TaskExecutable implements ResultConsumer {

    private final String tag = this.getClass().getSimpleName();

    private TaskCallBack mTaskCallBack;
    private SendMsgUIRequestHolder mSendMsgUIRequestHolder;
    private SendMsgUIResponseHolder mSendMsgUIResponseHolder;
    private Context mContext;
    /**
     * Holders of the step in flight. consume compares each reply's task holder against these to
     * tell which step the reply answers, so each is created and set just before its own request is
     * sent.
     */
    private FilePicUploadTaskHolder mUpyunPicUploadTaskHolder;

    private FileVoiceUploadTaskHolder mUpyunVoiceUploadTaskHolder;
    private CreateChatTaskHolder mCreateChatTaskHolder;
    private SendMsgTaskHolder mSendMsgTaskHolder;
    /**
     * Routes for the chat-creation request, rebuilt by requestCreateGroup or requestCreatePoint
     * and read only by the matching create task method.
     */
    private ArrayList<PathAssignedModel> pathAssignedModels;

    /**
     * Set once in run and cleared by whichever path ends the task first. The timer task, consume's
     * success branch and doFaile all read this null check to decide whether the task is still
     * live.
     */
    private Timer timer = null;
    /**
     * Timeout in milliseconds for the whole flow: 30000 by default, raised to 60000 in run for
     * message types 1 and 2.
     */
    private long overtime = 30 * 1000;

    /**
     * session is the row for the request's session id. chat is loaded only for type 1 sessions.
     * After the insert in run, msg is replaced by the reloaded row, so it carries the _id that
     * every later status or value update is keyed on.
     */
    private SessionRSModel session;
    private ChatModel chat;
    private MsgModel msg;

    /**
     * Supplies the JSON key names used when the picture content is rebuilt after its upload ends.
     */
    private MsgPicKey msgPicKey;

    public SendMsgUIExecutor(RequestHoldable mRequestHoldable, TaskHolder mTaskHolder) {
        super(mRequestHoldable, mTaskHolder);
    }

    /**
     * Always returns null. Every result reaches the caller through mTaskCallBack: first from this
     * call for the local steps, later from consume or from the timer thread.
     */
    @Override
    public ResponseHoldable run(Context mContext, TaskCallBack mTaskCallBack) {
        LogUtil.v(tag, "run");

        msgPicKey = new MsgPicKey();


        this.mContext = mContext;
        this.mTaskCallBack = mTaskCallBack;
        // The request passed to the constructor must be a SendMsgUIRequestHolder, or this cast
        // throws.
        this.mSendMsgUIRequestHolder = (SendMsgUIRequestHolder) mRequestHoldable;

        // voice and picture messages need an upload first, so they get a longer timeout
        if (mSendMsgUIRequestHolder.msgType == 2 || mSendMsgUIRequestHolder.msgType == 1) {
            overtime = 60 * 1000;
        }

        // The timer starts before any database work, so the limit covers the local insert, the
        // chat creation, the upload and the send together. When it fires it takes the same lock as
        // consume and calls doFaile only if no other path has already nulled timer.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (SendMsgUIExecutor.this) {
                    if (timer != null) {
                        doFaile();
                    }
                }
            }
        }, overtime);


        mSendMsgUIResponseHolder = new SendMsgUIResponseHolder();
        mSendMsgUIResponseHolder.setTaskHolder(mTaskHolder);

        // The session row for the request's id is used without a null check, so it has to exist
        // before this task runs.
        session = ConnectedSqliteHelper.instance(mContext).querySessionRSBySessionId(mSendMsgUIRequestHolder.sessionId);

        // Type 1 sessions also load their chat row by fakeChatId, because the create-or-send
        // choice below reads chat.chatId for them. Apart from that lookup, both branches build and
        // store the same row.
        if (session.type == 1) {

            chat = ConnectedSqliteHelper.instance(mContext).queryChatByFakeChatId(session.fakeChatId);

            msg = new MsgModel();
            msg.meId = session.meId;
            msg.msgContent = mSendMsgUIRequestHolder.msgContent;
            msg.msgType = mSendMsgUIRequestHolder.msgType;
            msg.flag = FunctionUtil.convertMsgTypeToFlag(msg.msgType, true);
            msg.sender = mSendMsgUIRequestHolder.meId;
            msg.sessionId = session.sessionId;
            // Status 3 stays on the row until the send ends, when it becomes 1 on success or 2
            // through a failure path.
            msg.status = 3;
            msg.createTime = mSendMsgUIRequestHolder.createTime;
            msg.localFile = mSendMsgUIRequestHolder.localFile;
            msg.fileName = mSendMsgUIRequestHolder.fileName;

            // The row is inserted and then reloaded by session id and createTime, so msg carries
            // the _id the database assigned. Every later updateMsgStatus and updateMsgValues call
            // depends on that id.
            ConnectedSqliteHelper.instance(mContext).insertMsg(msg);

            ChatFunctionUtil.updateSessionLastMessage(mContext, msg.sessionId, msg, false);

            msg = ConnectedSqliteHelper.instance(mContext).queryMsgByTime(msg.sessionId, msg.createTime);

            mSendMsgUIResponseHolder.msg = msg;
            // This state is reported exactly once per run, before any network request, so the
            // caller learns the row id first.
            mSendMsgUIResponseHolder.setResponseState(SendMsgUIResponseHolder.FLAG_REQUEST_UPDATE_MSG_ID);
            mTaskCallBack.callBack(mSendMsgUIResponseHolder);

        } else {
            msg = new MsgModel();
            msg.meId = session.meId;
            msg.msgContent = mSendMsgUIRequestHolder.msgContent;
            msg.msgType = mSendMsgUIRequestHolder.msgType;
            msg.flag = FunctionUtil.convertMsgTypeToFlag(msg.msgType, true);
            msg.sender = mSendMsgUIRequestHolder.meId;
            msg.sessionId = session.sessionId;
            msg.status = 3;
            msg.createTime = mSendMsgUIRequestHolder.createTime;
            msg.localFile = mSendMsgUIRequestHolder.localFile;
            msg.fileName = mSendMsgUIRequestHolder.fileName;

            ConnectedSqliteHelper.instance(mContext).insertMsg(msg);

            ChatFunctionUtil.updateSessionLastMessage(mContext, msg.sessionId, msg, false);

            msg = ConnectedSqliteHelper.instance(mContext).queryMsgByTime(msg.sessionId, msg.createTime);

            mSendMsgUIResponseHolder.msg = msg;
            mSendMsgUIResponseHolder.setResponseState(SendMsgUIResponseHolder.FLAG_REQUEST_UPDATE_MSG_ID);
            mTaskCallBack.callBack(mSendMsgUIResponseHolder);
        }

        // a chat without a server chat id has to be created before sending
        switch (session.type) {
            case 0:
                if (session.chatId != null && !session.chatId.equalsIgnoreCase("")) {
                    requestSendMsgPoint();
                } else {
                    requestCreatePoint();
                }
                break;
            case 1:
                // Group sessions decide on the chat row's chatId, not on session.chatId.
                if (chat.chatId != null && !chat.chatId.equalsIgnoreCase("")) {
                    requestSendMsgGroup();
                } else {
                    requestCreateGroup();
                }
                break;
            // For any other session type no request is sent, and the row stays at status 3 until
            // the timer fires doFaile.
            default:
                break;
        }

        return null;
    }

    /**
     * Marks the message as failed (status 2) in memory and in the database, reports
     * FLAG_RESPONSE_ERROR and stops the timer. This method is the common end for timeouts, error
     * responses and missing files.
     */
    private synchronized void doFaile() {
        msg.status = 2;
        mSendMsgUIResponseHolder.msg = msg;
        ConnectedSqliteHelper.instance(mContext).updateMsgStatus(msg._id, msg.status);
        mSendMsgUIResponseHolder.setResponseState(SendMsgUIResponseHolder.FLAG_RESPONSE_ERROR);
        mTaskCallBack.callBack(mSendMsgUIResponseHolder);

        // Nulling the timer here ends the task. A later successful send reply sees the null and
        // returns without marking the message sent.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Builds one route per member other than this user. Each route carries meId under a fixed path
     * key, plus that member's uid. For example, members me, B and C give two routes, for B and C.
     * If this user is the only member, the list stays empty and the create request still goes out
     * with no routes.
     */
    private void requestCreateGroup() {
        LogUtil.v(tag, "requestCreateGroup");
        pathAssignedModels = new ArrayList<>();


        ArrayList<MemberModel> members = ConnectedSqliteHelper.instance(mContext).queryMembersByFakeChatId(session.fakeChatId, 0);
        for (MemberModel member : members) {
            // The member check compares uids without regard to case.
            if (!member.uid.equalsIgnoreCase(session.meId)) {
                PathAssignedModel pathAssignedModel = new PathAssignedModel();
                HashMap<String, String> path = new HashMap<>();

                path.put("p0o", session.meId);
                pathAssignedModel.pMap = path;
                pathAssignedModel.addUid(member.uid);
                pathAssignedModels.add(pathAssignedModel);
            }
        }

        requestCreateGroupTask();

    }

    /**
     * The holder is flagged as a service task and given its mark before the send model is built
     * from it. The request holder, however, carries this executor's own mTaskHolder.
     */
    private void requestCreateGroupTask() {
        LogUtil.v(tag, "requestCreateGroupTask");

        mCreateChatTaskHolder = new CreateChatTaskHolder();
        mCreateChatTaskHolder.setServiceTask(true);
        mCreateChatTaskHolder.buildMark();

        CreateChatSendModel mSendModel = new CreateChatSendModel(mCreateChatTaskHolder);
        mSendModel.meId = session.meId;
        mSendModel.setRoutes(pathAssignedModels);

        SendTaskRequestHolder mRequestHolder = new SendTaskRequestHolder();
        mRequestHolder.setMsg(mSendModel.build());

        mRequestHolder.setTaskHolder(mTaskHolder);

        ConnectedServiceManager.send(mContext, mCreateChatTaskHolder, mRequestHolder, CreateChatSendModel.class);

        // The holder is registered right after sending, so the create reply reaches consume and is
        // matched against mCreateChatTaskHolder.
        ServiceTaskManager.register(this, mCreateChatTaskHolder);
    }

    /**
     * Copies every key and value of the session's stored path JSON into one route's path map and
     * adds the other party's uid as its only uid. If session.path does not parse as JSON, the
     * message fails through doFaile and no request is sent.
     */
    private void requestCreatePoint() {
        LogUtil.v(tag, "requestCreatePoint");
        try {
            pathAssignedModels = new ArrayList<>();
            JSONObject json = new JSONObject(session.path);
            PathAssignedModel pathAssignedModel = new PathAssignedModel();

            HashMap<String, String> path = new HashMap<>();

            Iterator<String> keys = json.keys();
            String key;
            while (keys.hasNext()) {
                key = keys.next();
                path.put(key, json.getString(key));
            }

            pathAssignedModel.pMap = path;
            pathAssignedModel.addUid(session.otherId);
            pathAssignedModels.add(pathAssignedModel);

            requestCreatePointTask();
        } catch (JSONException e) {
            e.printStackTrace();
            doFaile();
        }
    }

    /**
     * Apart from the route list it is given, this builds and sends the same create request as
     * requestCreateGroupTask.
     */
    private void requestCreatePointTask() {
        LogUtil.v(tag, "requestCreatePointTask");

        mCreateChatTaskHolder = new CreateChatTaskHolder();
        mCreateChatTaskHolder.setServiceTask(true);
        mCreateChatTaskHolder.buildMark();

        CreateChatSendModel mSendModel = new CreateChatSendModel(mCreateChatTaskHolder);
        mSendModel.meId = session.meId;
        mSendModel.setRoutes(pathAssignedModels);

        SendTaskRequestHolder mRequestHolder = new SendTaskRequestHolder();
        mRequestHolder.setMsg(mSendModel.build());

        mRequestHolder.setTaskHolder(mTaskHolder);

        ConnectedServiceManager.send(mContext, mCreateChatTaskHolder, mRequestHolder, CreateChatSendModel.class);
        ServiceTaskManager.register(this, mCreateChatTaskHolder);
    }

    /**
     * The point and group sends both end in preRequestSendMsgTask. The chat id used there is
     * always read from session.chatId.
     */
    private void requestSendMsgPoint() {
        LogUtil.v(tag, "requestSendMsgPoint");

        preRequestSendMsgTask();
    }

    private void requestSendMsgGroup() {
        LogUtil.v(tag, "requestSendMsgGroup");

        preRequestSendMsgTask();
    }

    /**
     * Chooses the path by message type. Types 0, 4 and 9 are sent straight away with the request
     * content. Type 1 is uploaded as voice first. Type 2 is stored as a picture, renamed on the
     * row and uploaded first. For any other type nothing is sent, and the timer eventually fails
     * the message.
     */
    private void preRequestSendMsgTask() {
        LogUtil.v(tag, "preRequestSendMsgTask msgType " + mSendMsgUIRequestHolder.msgType);

        switch (mSendMsgUIRequestHolder.msgType) {
            case 0:
                requestSendMsgTask(mSendMsgUIRequestHolder.msgContent);
                break;
            case 1:
                String fileName = mSendMsgUIRequestHolder.fileName;
                if (fileName != null && !fileName.equalsIgnoreCase("")) {
                    // The voice file must already exist at the voice store path for this name.
                    // Without a name or a file, the message fails before any upload.
                    File file = new File(StoreUtils.getVoiceStorePath(mContext, fileName));
                    if (file != null && file.exists()) {
                        requestVoiceUploadYunTask(fileName);
                    } else {
                        LogUtil.e(tag, "msg send error");
                        doFaile();
                    }
                } else {
                    LogUtil.e(tag, "msg send error");
                    doFaile();
                }
                break;
            case 2:

                // copy the picture into the message store unless it is already there
                fileName = mSendMsgUIRequestHolder.fileName;
                if (fileName != null && !fileName.equalsIgnoreCase("")) {
                    File file = new File(StoreUtils.getMsgPicStorePath(mContext, fileName));
                    if (file == null || !file.exists()) {
                        // The picture is copied from the request's localFile with meId, and the
                        // returned name replaces the request's file name from here on.
                        fileName = StoreUtils.copyLocalPic(mContext, mSendMsgUIRequestHolder.localFile, mSendMsgUIRequestHolder.meId);
                    }
                } else {
                    fileName = StoreUtils.copyLocalPic(mContext, mSendMsgUIRequestHolder.localFile, mSendMsgUIRequestHolder.meId);
                }
                // copyLocalPic can return null, and that ends the send as a failure. Otherwise the
                // stored name is saved on the row and reported with FLAG_REQUEST_UPDATE_FILE_NAME
                // before the upload starts, so the UI can show the picture from its new place.
                if (fileName != null) {
                    msg.fileName = fileName;
                    ContentValues values = new ContentValues();
                    values.put(MessageKey.fileName, msg.fileName);
                    ConnectedSqliteHelper.instance(mContext).updateMsgValues(msg._id, values);
                    mSendMsgUIResponseHolder.msg = msg;
                    mSendMsgUIResponseHolder.setResponseState(SendMsgUIResponseHolder.FLAG_REQUEST_UPDATE_FILE_NAME);
                    mTaskCallBack.callBack(mSendMsgUIResponseHolder);
                    requestPicUploadYunTask(fileName);
                } else {
                    LogUtil.e(tag, "msg send error");
                    doFaile();
                }
                break;
            case 4:
                requestSendMsgTask(mSendMsgUIRequestHolder.msgContent);
                break;
            case 9:
                requestSendMsgTask(mSendMsgUIRequestHolder.msgContent);
                break;
            default:
                break;
        }

    }

    /**
     * Builds and sends the actual message using session.chatId, which the create branch in consume
     * fills before it calls here. Type 0 text goes through EmojiParser.convertToMsg, and every
     * other type is sent as given. For pictures that content is the JSON built after the upload.
     * Unlike the create request, this request holder carries mSendMsgTaskHolder itself.
     */
    private void requestSendMsgTask(String msgContent) {
        LogUtil.v(tag, "requestSendMsgTask");

        mSendMsgTaskHolder = new SendMsgTaskHolder();
        mSendMsgTaskHolder.setServiceTask(true);
        mSendMsgTaskHolder.buildMark();

        SendMsgSendModel mSendModel = new SendMsgSendModel(mSendMsgTaskHolder);
        mSendModel.meId = session.meId;
        mSendModel.chatId = session.chatId;

        mSendModel.msgType = mSendMsgUIRequestHolder.msgType;

        switch (mSendModel.msgType) {
            case 0:
                mSendModel.msgContent = EmojiParser.convertToMsg(msgContent, mContext);
                break;
            default:
                mSendModel.msgContent = msgContent;
                break;
        }


        SendTaskRequestHolder mRequestHolder = new SendTaskRequestHolder();
        mRequestHolder.setMsg(mSendModel.build());

        mRequestHolder.setTaskHolder(mSendMsgTaskHolder);

        ConnectedServiceManager.send(mContext, mSendMsgTaskHolder, mRequestHolder, SendMsgSendModel.class);

        // After this registration, the send reply reaches consume's mSendMsgTaskHolder branch, the
        // only branch that can set status 1.
        ServiceTaskManager.register(this, mSendMsgTaskHolder);
    }

    /**
     * Uploads the stored picture by its file name, with the model type fixed at 4097 for every
     * picture sent here. End, error and progress replies come back to consume's picture branch.
     */
    private void requestPicUploadYunTask(String fileName) {
        LogUtil.v(tag, "requestPicUploadYunTask");

        mUpyunPicUploadTaskHolder = new FilePicUploadTaskHolder();
        mUpyunPicUploadTaskHolder.setServiceTask(true);
        mUpyunPicUploadTaskHolder.buildMark();

        PicUploadModel mSendModel = new PicUploadModel();
        mSendModel.name = fileName;
        mSendModel.type = 4097;

        FilePicUploadTaskRequestHolder mRequestHolder = new FilePicUploadTaskRequestHolder();
        mRequestHolder.model = mSendModel;

        mRequestHolder.setTaskHolder(mUpyunPicUploadTaskHolder);

        ConnectedServiceManager.send(mContext, mUpyunPicUploadTaskHolder, mRequestHolder, PicUploadModel.class);

        ServiceTaskManager.register(this, mUpyunPicUploadTaskHolder);
    }

    /**
     * 上传音频
     */
    private void requestVoiceUploadYunTask(String fileName) {
        // The voice model carries only the stored file name. Its replies are handled in consume's
        // voice branch.
        LogUtil.v(tag, "requestVoiceUploadYunTask");

        mUpyunVoiceUploadTaskHolder = new FileVoiceUploadTaskHolder();
        mUpyunVoiceUploadTaskHolder.setServiceTask(true);
        mUpyunVoiceUploadTaskHolder.buildMark();

        VoiceModel mSendModel = new VoiceModel();
        mSendModel.name = fileName;

        FileVoiceUploadTaskRequestHolder mRequestHolder = new FileVoiceUploadTaskRequestHolder();
        mRequestHolder.model = mSendModel;

        mRequestHolder.setTaskHolder(mUpyunVoiceUploadTaskHolder);

        ConnectedServiceManager.send(mContext, mUpyunVoiceUploadTaskHolder, mRequestHolder, PicUploadModel.class);

        ServiceTaskManager.register(this, mUpyunVoiceUploadTaskHolder);
    }

    /**
     * Holds the instance lock, so replies and the timer never interleave. Each branch unregisters
     * its holder when that step ends, on an error code or on a final result; picture and voice
     * progress replies leave their upload holder registered.
     */
    @Override
    public synchronized void consume(ResponseHoldable holder) {
        LogUtil.v(tag, "consume");
        if (holder.mTaskHolder.equals(mCreateChatTaskHolder)) {
            if (holder.errorCode != null) {
                LogUtil.e(tag, "msg send error");
                ServiceTaskManager.unregister(this, mCreateChatTaskHolder);
                // The server's error code is copied onto the response holder before doFaile
                // reports it, so the callback receives the code along with FLAG_RESPONSE_ERROR.
                mSendMsgUIResponseHolder.errorCode = holder.errorCode;
                doFaile();
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }

            } else if (holder instanceof CreateChatReceiveResponseHolder) {
                LogUtil.v(tag, "consume mCreateChatTaskHolder");

                ServiceTaskManager.unregister(this, mCreateChatTaskHolder);
                switch (session.type) {
                    case 0:
                        CreateChatReceiveResponseHolder model = (CreateChatReceiveResponseHolder) holder;
                        // If the create reply has no chat id, nothing more is sent. The holder is
                        // already unregistered, so the task ends only when the timer fires
                        // doFaile.
                        if (model.chatId != null) {
                            session.chatId = model.chatId;
                            ConnectedSqliteHelper.instance(mContext).insertSessionRS(session);
                            requestSendMsgPoint();
                        }
                        break;
                    case 1:
                        CreateChatReceiveResponseHolder model2 = (CreateChatReceiveResponseHolder) holder;
                        if (model2.chatId != null) {
                            // Both the chat row and the session get the new id. The session needs
                            // it because requestSendMsgTask reads session.chatId.
                            chat.chatId = model2.chatId;
                            ConnectedSqliteHelper.instance(mContext).updateChatByFakeChatId(chat);

                            session.chatId = model2.chatId;

                            ConnectedSqliteHelper.instance(mContext).insertSessionRS(session);
                            requestSendMsgGroup();


                        }
                        break;
                    default:
                        break;
                }
            }
        } else if (holder.mTaskHolder.equals(mSendMsgTaskHolder)) {
            if (holder.errorCode != null) {
                LogUtil.e(tag, "msg send error");
                ServiceTaskManager.unregister(this, mSendMsgTaskHolder);
                mSendMsgUIResponseHolder.errorCode = holder.errorCode;
                doFaile();
            } else if (holder instanceof SendMsgReceiveResponseHolder) {
                LogUtil.v(tag, "consume mSendMsgTaskHolder");

                ServiceTaskManager.unregister(this, mSendMsgTaskHolder);

                SendMsgReceiveResponseHolder holder1 = (SendMsgReceiveResponseHolder) holder;

                // Example: a text message has a 30000 ms limit. If its send reply arrives at 31 s,
                // the timer has already run doFaile, set status 2 and nulled timer, so this return
                // leaves the row marked failed.
                if (timer == null) {
                    return;
                }

                // Status 1 marks the row as sent, both in memory and in the database, before
                // FLAG_REQUEST_OK is reported.
                msg.status = 1;
                mSendMsgUIResponseHolder.msg = msg;
                ConnectedSqliteHelper.instance(mContext).updateMsgStatus(msg._id, msg.status);
                mSendMsgUIResponseHolder.setResponseState(SendMsgUIResponseHolder.FLAG_REQUEST_OK);
                mTaskCallBack.callBack(mSendMsgUIResponseHolder);
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
            }
        } else if (holder.mTaskHolder.equals(mUpyunPicUploadTaskHolder)) {
            if (holder.errorCode != null) {
                LogUtil.e(tag, "msg send error");
                ServiceTaskManager.unregister(this, mUpyunPicUploadTaskHolder);
                mSendMsgUIResponseHolder.errorCode = holder.errorCode;
                doFaile();
            } else if (holder instanceof FileResponseHolder) {
                FileResponseHolder mHolder = (FileResponseHolder) holder;
                // End goes on to send the message, error fails it, and progress is relayed
                // without touching the timer.
                switch (mHolder.responseState) {

                    case FileResponseHolder.FLAG_STATE_END:
                        ServiceTaskManager.unregister(this, mUpyunPicUploadTaskHolder);

                        try {
                            // Reads the picture's height and width from the stored copy, then
                            // builds JSON holding those values and the file name under msgPicKey's
                            // keys. That JSON is written as the row's content and sent as the
                            // message content.
                            BitmapFactory.Options op = AppUtils.getBitmapOptionsFromSDCard(StoreUtils.getMsgPicStorePath(mContext, msg.fileName));

                            JSONObject json = new JSONObject();

                            LogUtil.v(tag, "op.outHeight " + op.outHeight);
                            LogUtil.v(tag, "op.outWidth " + op.outWidth);

                            json.put(msgPicKey.height, op.outHeight);
                            json.put(msgPicKey.width, op.outWidth);
                            json.put(msgPicKey.url, msg.fileName);

                            ContentValues values = new ContentValues();
                            values.put(MessageKey.msgContent, json.toString());
                            ConnectedSqliteHelper.instance(mContext).updateMsgValues(msg._id, values);

                            requestSendMsgTask(json.toString());


                        } catch (Exception e) {
                            e.printStackTrace();
                            // This repeats doFaile's steps inline, but no error code is set on the
                            // response holder for this case.
                            msg.status = 2;
                            mSendMsgUIResponseHolder.msg = msg;
                            ConnectedSqliteHelper.instance(mContext).updateMsgStatus(msg._id, msg.status);
                            mSendMsgUIResponseHolder.setResponseState(SendMsgUIResponseHolder.FLAG_RESPONSE_ERROR);
                            mTaskCallBack.callBack(mSendMsgUIResponseHolder);
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                            }
                        }
                        break;
                    case FileResponseHolder.FLAG_STATE_ERROR:
                        LogUtil.e(tag, "msg send error");
                        ServiceTaskManager.unregister(this, mUpyunPicUploadTaskHolder);
                        doFaile();
                        break;
                    case FileResponseHolder.FLAG_STATE_PROGRESS:
                        // The upload's progress value is passed on unchanged, with the current msg
                        // so the caller can tell which row it belongs to.
                        mSendMsgUIResponseHolder.progress = mHolder.progress;
                        mSendMsgUIResponseHolder.msg = msg;
                        mSendMsgUIResponseHolder.setResponseState(SendMsgUIResponseHolder.FLAG_REQUEST_UPDATE_PROGRESS);
                        mTaskCallBack.callBack(mSendMsgUIResponseHolder);
                        break;
                    default:
                        break;
                }
            }
        } else if (holder.mTaskHolder.equals(mUpyunVoiceUploadTaskHolder)) {
            if (holder.errorCode != null) {
                LogUtil.e(tag, "msg send error");
                ServiceTaskManager.unregister(this, mUpyunVoiceUploadTaskHolder);
                mSendMsgUIResponseHolder.errorCode = holder.errorCode;
                doFaile();
            } else if (holder instanceof FileResponseHolder) {
                FileResponseHolder mHolder = (FileResponseHolder) holder;
                switch (mHolder.responseState) {

                    case FileResponseHolder.FLAG_STATE_END:
                        ServiceTaskManager.unregister(this, mUpyunVoiceUploadTaskHolder);

                        // Unlike the picture path, a finished voice upload sends the message's
                        // existing content unchanged and rewrites nothing on the row.
                        requestSendMsgTask(msg.msgContent);

                        break;
                    case FileResponseHolder.FLAG_STATE_ERROR:
                        LogUtil.e(tag, "msg send error");
                        ServiceTaskManager.unregister(this, mUpyunVoiceUploadTaskHolder);
                        doFaile();
                        break;
                    case FileResponseHolder.FLAG_STATE_PROGRESS:
                        // This relays voice upload progress the same way as the picture branch,
                        // and the holder stays registered until the end or error reply.
                        mSendMsgUIResponseHolder.progress = mHolder.progress;
                        mSendMsgUIResponseHolder.msg = msg;
                        mSendMsgUIResponseHolder.setResponseState(SendMsgUIResponseHolder.FLAG_REQUEST_UPDATE_PROGRESS);
                        mTaskCallBack.callBack(mSendMsgUIResponseHolder);
                        break;
                    default:
                        break;
                }
            }
        }
    }

}
