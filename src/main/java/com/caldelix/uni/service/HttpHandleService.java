/*
 * Runs file transfers and message sends in response to command intents, handing each job to the
 * HttpDealServer singleton and relaying its callback events to a ResultReceiver stored by name. A
 * create intent picks a job type, registers its receiver and, for most types, records the job id
 * in a per-name task list so that a second request for the same id is dropped until a final
 * callback clears it. Callbacks also write results to the "iss.db" database through
 * NativeDBHelper, such as message status, a session profile or an album row. Release forgets a
 * receiver, but running jobs go on.
 */
package com.caldelix.uni.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ResultReceiver;

import com.caldelix.uni.cache.NativeDBHelper;
import com.caldelix.uni.http.HttpDealServer;
import com.caldelix.uni.http.JsonAnalysis;
import com.caldelix.uni.listener.HttpDealListener;
import com.caldelix.uni.listener.SendMsgDealListener;
import com.caldelix.uni.listener.SendPicDealListener;
import com.caldelix.uni.model.ISSMessageModel;
import com.caldelix.uni.model.ISSSessionModel;
import com.caldelix.uni.object.ObjectSendMsgResult;
import com.caldelix.uni.receiver.SendHttpResultReceiver;
import com.caldelix.uni.specialclass.SendMsgParcelable;
import com.caldelix.uni.specialclass.UpYunDealParcelable;
import com.caldelix.uni.utils.UtilsConstants;
import com.prinolix.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lint is silenced for new Integer(id), which the task-removal calls below need. The service runs
 * transfers through HttpDealServer and reports to ResultReceivers registered by name, with the
 * SendHttpResultReceiver codes: RESULT_CODE_START on start, RESULT_CODE_DOING on progress,
 * RESULT_CODE_DONE on done, RESULT_CODE_ERROR on error, RESULT_CODE_SEND_START on send start,
 * RESULT_CODE_SEND_ERROR on send error, RESULT_CODE_SEND_DONE on send done.
 */
@SuppressLint("UseValueOf")
public class HttpHandleService extends Service {
	
	/**
	 * Log tag; only sendPicMsgHttp's callbacks use it, while the other paths pass the literal
	 * string.
	 */
	private final String tag = "HttpHandleService";
	
	/**
	 * Int extra that chooses the command; onStartCommand only dispatches when it is present.
	 */
	public static final String FLAG_HTTP_COMMAND = "flag_http_command";
	public static final int COMMAND_HTTP_COMMAND_CREATE = 0x1001;
	public static final int COMMAND_HTTP_COMMAND_CANCEL = 0x1002;
	public static final int COMMAND_HTTP_COMMAND_RELEASE = 0x1003;
	
	/**
	 * Int extra read by create to pick the job; a missing value reads as 0 and matches no case.
	 */
	public static final String FLAG_HTTP_CREATE_TYPE = "flag_http_create_type";
	public static final int COMMAND_HTTP_COMMAND_CREATE_TYPE_PIC = 0x1004;
	public static final int COMMAND_HTTP_COMMAND_CREATE_TYPE_SEND_PIC = 0x1005;
	public static final int COMMAND_HTTP_COMMAND_CREATE_TYPE_SEND_MSG = 0x1006;
	public static final int COMMAND_HTTP_COMMAND_CREATE_TYPE_DOWN_PIC = 0x1007;
	public static final int COMMAND_HTTP_COMMAND_CREATE_RECEIVER = 0x1008;
	public static final int COMMAND_HTTP_COMMAND_CREATE_TYPE_UPLOAD_PIC = 0x1009;
	public static final int COMMAND_HTTP_COMMAND_CREATE_TYPE_SEND_LOC = 0x1010;
	public static final int COMMAND_HTTP_COMMAND_CREATE_TYPE_SEND_ALBUM = 0x1011;
	public static final int COMMAND_HTTP_COMMAND_CREATE_TYPE_DOWN_ALBUM = 0x1012;
	
	/**
	 * Parcelable extra holding the caller's ResultReceiver; some create types require it and
	 * others treat it as optional.
	 */
	public static final String FLAG_RESULT_RECEIVER = "http_result_receiver";
	/**
	 * String extra naming the receiver; it keys both maps below, so any jobs started under one
	 * name share one receiver and one task list.
	 */
	public static final String FLAG_RESULT_RECEIVER_NAME = "http_result_receiver_name";
	
	/**
	 * Extra holding the UpYunDealParcelable; each transfer path reads its id, sessionId or
	 * filePath from it.
	 */
	public static final String FLAG_HTTP_PIC_PARCELABLE = "http_pic_parcelable";
	public static final String FLAG_HTTP_FILE_PATH = "http_file_path";
	
	public static final String FLAG_HTTP_SEND_PIC_PARCELABLE = "http_send_pic_parcelable";
	/**
	 * Extra holding the SendMsgParcelable for plain message sends; its msgId is the duplicate key.
	 */
	public static final String FLAG_HTTP_MSG_PARCELABLE = "http_msg_parcelable";
	public static final String FLAG_HTTP_MSG_ID = "http_msg_id";
	
	
	
	/**
	 * Receiver name to ids of jobs in flight, created lazily. checkIfExist adds ids and final
	 * callbacks remove them. Removal passes new Integer(id) so ArrayList.remove(Object) drops the
	 * value; for a list [7] and id 7, remove(7) would pick the remove-by-index overload and throw,
	 * because index 7 does not exist.
	 */
	private HashMap<String, ArrayList<Integer>> taskReference;
	private Context mContext;
	/**
	 * Receiver name to ResultReceiver, created lazily. Callbacks look the receiver up by name when
	 * each event fires, not when the job starts, so re-registering a name redirects later events
	 * and release silences them.
	 */
	private HashMap<String, ResultReceiver> receiverReference;
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Stays 0 when the intent is null or has no command extra; otherwise it takes the value
		// returned by super.onStartCommand.
		int mRet = 0;
		if(intent!=null){
			if(intent.hasExtra(FLAG_HTTP_COMMAND)){
				int mCommand = intent.getIntExtra(FLAG_HTTP_COMMAND, 0);
				switch (mCommand) {
				case COMMAND_HTTP_COMMAND_CREATE:
					create(intent);
					break;
				case COMMAND_HTTP_COMMAND_RELEASE:
					release(intent);
					break;
				default:
					break;
				}
				// Runs after the command is handled, so the whole dispatch happens before the
				// start mode is returned.
				mRet = super.onStartCommand(intent, flags, startId);
			}
		}
		return mRet;
	}

	private void create(Intent intent) {
		mContext = HttpHandleService.this;
		// Every create type, including plain receiver registration, needs a receiver name; without
		// one the intent is ignored.
		if (!intent.hasExtra(FLAG_RESULT_RECEIVER_NAME))
			return;
		switch (intent.getIntExtra(FLAG_HTTP_CREATE_TYPE, 0)) {
		case COMMAND_HTTP_COMMAND_CREATE_TYPE_PIC:
			dealHttp(intent);
			break;
		case COMMAND_HTTP_COMMAND_CREATE_TYPE_SEND_PIC:
			sendPicMsgHttp(intent);
			break;
		// Location and plain messages share one path; both are read as a SendMsgParcelable.
		case COMMAND_HTTP_COMMAND_CREATE_TYPE_SEND_MSG:
		case COMMAND_HTTP_COMMAND_CREATE_TYPE_SEND_LOC:
			sendMsgHttp(intent);
			break;
		case COMMAND_HTTP_COMMAND_CREATE_TYPE_DOWN_PIC:
			receivePic(intent);
			break;
		case COMMAND_HTTP_COMMAND_CREATE_RECEIVER:
			// This branch only registers a receiver. It replaces any earlier one under the same
			// name and stores null if the intent carries none.
			ResultReceiver mReceiver = intent.getParcelableExtra(FLAG_RESULT_RECEIVER);
			String name = intent.getStringExtra(FLAG_RESULT_RECEIVER_NAME);
			if(receiverReference == null){
				receiverReference = new HashMap<String, ResultReceiver>();
			}
			receiverReference.put(name, mReceiver);
			break;
		case COMMAND_HTTP_COMMAND_CREATE_TYPE_UPLOAD_PIC:
			uploadPic(intent);
			break;
		case COMMAND_HTTP_COMMAND_CREATE_TYPE_SEND_ALBUM:
			uploadAlbum(intent);
			break;
		case COMMAND_HTTP_COMMAND_CREATE_TYPE_DOWN_ALBUM:
			receiveAlbum(intent);
			break;
		default:
			break;
		}
	}

	private void dealHttp(Intent intent) {
		// The receiver is stored unconditionally here, replacing any earlier one for the name.
		// This path skips checkIfExist: it creates an empty task list but adds no id, and its
		// callbacks never remove one.
		final ResultReceiver receiver = intent
				.getParcelableExtra(FLAG_RESULT_RECEIVER);
		if (receiverReference == null)
			receiverReference = new HashMap<String, ResultReceiver>();
		final String name = intent.getStringExtra(FLAG_RESULT_RECEIVER_NAME);
		receiverReference.put(name, receiver);
		if (taskReference == null)
			taskReference = new HashMap<String, ArrayList<Integer>>();
		if (taskReference.get(name) == null)
			taskReference.put(name, new ArrayList<Integer>());
		final UpYunDealParcelable mBuilder = intent
				.getParcelableExtra(FLAG_HTTP_PIC_PARCELABLE);
		HttpDealServer.instance().dealUpYun(new HttpDealListener() {

			@Override
			public void onStart(final int id) {
				Bundle mBundle = new Bundle();
				mBundle.putInt("flag_result_id", id);
				// Null-checked on every event because release may have removed the name while the
				// transfer runs.
				if (receiverReference.get(name) != null)
					receiverReference.get(name).send(SendHttpResultReceiver.RESULT_CODE_START, mBundle);
			}

			@Override
			public void onError(final int id, int status) {
				// In this path the error and progress bundles carry no id, unlike the start and
				// done bundles.
				Bundle mBundle = new Bundle();
				mBundle.putInt("flag_result_error_code", status);
				if (receiverReference.get(name) != null)
					receiverReference.get(name).send(SendHttpResultReceiver.RESULT_CODE_ERROR, mBundle);
			}

			@Override
			public void onDone(int id, boolean done) {
				Bundle mBundle = new Bundle();
				mBundle.putBoolean("flag_result_done_code", done);
				mBundle.putInt("flag_result_id", id);
				if (receiverReference.get(name) != null)
					receiverReference.get(name).send(SendHttpResultReceiver.RESULT_CODE_DONE, mBundle);
			}

			@Override
			public void onDoing(int id, long progress, int doingRate) {
				Bundle mBundle = new Bundle();
				mBundle.putLong("flag_result_doing_progress", progress);
				mBundle.putInt("flag_result_doing_rate", doingRate);
				if (receiverReference.get(name) != null)
					receiverReference.get(name).send(SendHttpResultReceiver.RESULT_CODE_DOING, mBundle);
			}
		}, mBuilder);
	}
	
	private void sendMsgHttp(Intent intent) {
		final ResultReceiver receiver = intent
				.getParcelableExtra(FLAG_RESULT_RECEIVER);
		final String name = intent.getStringExtra(FLAG_RESULT_RECEIVER_NAME);
		final SendMsgParcelable parcelable = intent.getParcelableExtra(FLAG_HTTP_MSG_PARCELABLE);
		// Passed through unchanged to dealMsg; note the key differs from the "sessionId" extra
		// read by uploadPic.
		final String session_id = intent.getStringExtra("session_id");
		// Duplicate check uses the message id, so a second request for a message still in flight
		// returns before any database work.
		if(checkIfExist(receiver, name, parcelable.msgId)) return;
		final NativeDBHelper mNativeDBHelper = NativeDBHelper.GetInstance(HttpHandleService.this, "iss.db");
		// The message row is found by session and by msgId as a string; the session is then loaded
		// from the message's own session id.
		final ISSMessageModel msg = mNativeDBHelper.getISSMessageById(parcelable.sessionId, (parcelable.msgId) + "");
		final ISSSessionModel session = mNativeDBHelper.getISSSessionById(msg.getSessionId());
		HttpDealServer.instance().dealMsg(HttpHandleService.this, new SendMsgDealListener() {
			
			@Override
			public void onSendStart(int id) {
				// Status 3 is saved when sending starts, 2 on error and 1 on done. Each write
				// targets table "ISSMessage_" plus the session id (session "42" gives
				// "ISSMessage_42") and the row keyed by parcelable.msgId, not by the callback id.
				msg.setStatus(3);
				mNativeDBHelper.updateISSMessageStatusBy_id(
						"ISSMessage_" + msg.getSessionId(),
						msg.getStatus(), parcelable.msgId);
				Bundle mBundle = new Bundle();
				mBundle.putInt("flag_result_id", id);
				if (receiverReference.get(name) != null)
					receiverReference.get(name).send(SendHttpResultReceiver.RESULT_CODE_SEND_START, mBundle);
			}
			
			@Override
			public void onSendError(int id, int status) {
				msg.setStatus(2);
				mNativeDBHelper.updateISSMessageStatusBy_id(
						"ISSMessage_" + msg.getSessionId(),
						msg.getStatus(), parcelable.msgId);
				Bundle mBundle = new Bundle();
				mBundle.putInt("flag_result_id", id);
				if (receiverReference.get(name) != null)
					receiverReference.get(name).send(SendHttpResultReceiver.RESULT_CODE_SEND_ERROR, mBundle);
				// Clears the task entry so the same message can be sent again. The entry was added
				// under parcelable.msgId but is removed by the callback id, so it is cleared only
				// when the two are equal.
				if (taskReference != null && taskReference.get(name) != null && taskReference.get(name).contains(id))
					taskReference.get(name).remove(new Integer(id));
			}
			
			@Override
			public void onSendDone(int id) {
				msg.setStatus(1);
				mNativeDBHelper.updateISSMessageStatusBy_id(
						"ISSMessage_" + msg.getSessionId(),
						msg.getStatus(), parcelable.msgId);
				Bundle mBundle = new Bundle();
				mBundle.putInt("flag_result_id", id);
				if (receiverReference.get(name) != null)
					receiverReference.get(name).send(SendHttpResultReceiver.RESULT_CODE_SEND_DONE, mBundle);
				if (taskReference != null && taskReference.get(name) != null && taskReference.get(name).contains(id))
					taskReference.get(name).remove(new Integer(id));
			}
		}, parcelable, session,
				session_id);
	}

	// Registers the receiver and the task id; returns true if the task is already running.
	private boolean checkIfExist(final ResultReceiver receiver, final String name,
			final int id) {
		if (receiverReference == null)
			receiverReference = new HashMap<String, ResultReceiver>();
		// A non-null receiver already stored for the name is kept, so unlike CREATE_RECEIVER a new
		// task does not replace it; a null one is overwritten, even with another null.
		if(!receiverReference.containsKey(name) || receiverReference.get(name) == null)
			receiverReference.put(name, receiver);
		if (taskReference == null)
			taskReference = new HashMap<String, ArrayList<Integer>>();
		if (taskReference.get(name) == null)
			taskReference.put(name, new ArrayList<Integer>());
		// The int is boxed to Integer, so contains compares by value.
		if (taskReference.get(name).contains(id))
			return true;
		else {
			taskReference.get(name).add(id);	
			return false;
		}
	}
	
	/**
	 * Two stages: dealUpYun uploads the picture, then this listener's onDone sends the chat
	 * message and ends by calling its own onSendDone or onSendError. The duplicate key is
	 * parcelable.id, and the message row is loaded before the upload starts.
	 */
	private void sendPicMsgHttp(Intent intent) {
		final ResultReceiver receiver = intent
				.getParcelableExtra(FLAG_RESULT_RECEIVER);
		final String name = intent.getStringExtra(FLAG_RESULT_RECEIVER_NAME);
		final String session_id = intent.getStringExtra("session_id");
		final UpYunDealParcelable parcelable = intent.getParcelableExtra(FLAG_HTTP_PIC_PARCELABLE);
		if(checkIfExist(receiver, name, parcelable.id)) return;
		final NativeDBHelper mNativeDBHelper = NativeDBHelper.GetInstance(HttpHandleService.this, "iss.db");
		final ISSMessageModel msg = mNativeDBHelper.getISSMessageById(parcelable.sessionId, (parcelable.id) + "");
		HttpDealServer.instance().dealUpYun(new SendPicDealListener() {
			
			@Override
			public void onStart(int id) {
				LogUtil.v(tag, "onStart");
				Bundle mBundle = new Bundle();
				mBundle.putInt("flag_result_id", id);
				if (receiverReference.get(name) != null)
					receiverReference.get(name).send(SendHttpResultReceiver.RESULT_CODE_START, mBundle);			}
			
			@Override
			public void onError(int id, int status) {
				LogUtil.v(tag, "onError");
				Bundle mBundle = new Bundle();
				mBundle.putInt("flag_result_error_code", status);
				mBundle.putInt("flag_result_id", id);
				// An upload failure marks the message failed with status 2, the same status a send
				// failure writes, but the receiver gets RESULT_CODE_ERROR instead of
				// RESULT_CODE_SEND_ERROR.
				msg.setStatus(2);
				mNativeDBHelper.updateISSMessageStatusBy_id(
						"ISSMessage_" + msg.getSessionId(),
						msg.getStatus(), parcelable.id);
				if (receiverReference.get(name) != null)
					receiverReference.get(name).send(SendHttpResultReceiver.RESULT_CODE_ERROR, mBundle);
				if (taskReference != null && taskReference.get(name) != null && taskReference.get(name).contains(id))
					taskReference.get(name).remove(new Integer(id));
			}
			
			@Override
			public void onDone(int id, boolean done) {
				LogUtil.v(tag, "onDone");
				try {
					// The session is loaded only once the upload finishes, and it is used for the
					// send call.
					ISSSessionModel session = mNativeDBHelper.getISSSessionById(msg.getSessionId());
					String content = msg.getContent();
					// Media content is wrapped as JSON before sending. For example, a picture with
					// content "a.jpg" gives {"url":"a.jpg"}, and a voice message with voice time 5
					// and content "v.amr" gives {"length":5,"url":"v.amr"}. Other types send the
					// content unchanged.
					if(msg.getMessageType() == UtilsConstants.MSG_TYPE_PIC){
						content = "{\"url\":\"" + content + "\"}";
					}else if(msg.getMessageType() == UtilsConstants.MSG_TYPE_VOICE){
						content = "{\"length\":" + msg.getVoiceTime() + ",\"url\":\"" + content + "\"}";
					}
					// The send runs inside this callback, on whatever thread HttpDealServer calls
					// onDone from.
					ObjectSendMsgResult oSendMsgResult = JsonAnalysis.sendMsg(
							HttpHandleService.this, content, msg.getMessageType(), session, session_id);
					// Only HTTP status 200 counts as sent; any other status becomes a send error
					// with code 0.
					if (oSendMsgResult.getStatus() == 200)
						onSendDone(id);
					else
						onSendError(id, 0);
				} catch (Exception e) {
					// Any exception from the lookup, the content building or the send is reported
					// as a send error with code 0, which also saves status 2 and clears the task
					// entry.
					e.printStackTrace();
					onSendError(id, 0);
				}
			}
			
			@Override
			public void onDoing(int id, long progress, int rate) {
				LogUtil.v(tag, "onDoing rate : " + rate + " ; progress : " + progress);
				Bundle mBundle = new Bundle();
				mBundle.putLong("flag_result_doing_progress", progress);
				mBundle.putInt("flag_result_doing_rate", rate);
				mBundle.putInt("flag_result_id", id);
				if (receiverReference.get(name) != null)
					receiverReference.get(name).send(SendHttpResultReceiver.RESULT_CODE_DOING, mBundle);
			}

			@Override
			public void onSendStart(int id) {
				// Only forwards the event to the receiver; it does not save status 3 the way
				// sendMsgHttp's onSendStart does.
				LogUtil.v(tag, "onSendStart");
				Bundle mBundle = new Bundle();
				mBundle.putInt("flag_result_id", id);
				if (receiverReference.get(name) != null)
					receiverReference.get(name).send(SendHttpResultReceiver.RESULT_CODE_SEND_START, mBundle);
			}

			@Override
			public void onSendError(int id, int status) {
				LogUtil.v(tag, "onSendError");
				msg.setStatus(2);
				mNativeDBHelper.updateISSMessageStatusBy_id(
						"ISSMessage_" + msg.getSessionId(),
						msg.getStatus(), parcelable.id);
				Bundle mBundle = new Bundle();
				mBundle.putInt("flag_result_id", id);
				// Unlike the sendMsgHttp path, this bundle also carries the status code.
				mBundle.putInt("flag_result_error_code", status);
				if (receiverReference.get(name) != null)
					receiverReference.get(name).send(SendHttpResultReceiver.RESULT_CODE_SEND_ERROR, mBundle);
				if (taskReference != null && taskReference.get(name) != null && taskReference.get(name).contains(id))
					taskReference.get(name).remove(new Integer(id));
			}

			@Override
			public void onSendDone(int id) {
				LogUtil.v(tag, "onSendDone");
				msg.setStatus(1);
				mNativeDBHelper.updateISSMessageStatusBy_id(
						"ISSMessage_" + msg.getSessionId(),
						msg.getStatus(), parcelable.id);
				Bundle mBundle = new Bundle();
				mBundle.putInt("flag_result_id", id);
				if (receiverReference.get(name) != null)
					receiverReference.get(name).send(SendHttpResultReceiver.RESULT_CODE_SEND_DONE, mBundle);
				if (taskReference != null && taskReference.get(name) != null && taskReference.get(name).contains(id))
					taskReference.get(name).remove(new Integer(id));
			}
		}, parcelable);
	}
	
	/**
	 * Uploads a picture and, once the upload is done, sets it as a chat's head image through
	 * changeGroupHead. The "sessionId" and "chatId" extras are captured for that later step.
	 */
	private void uploadPic(Intent intent) {
		final ResultReceiver receiver = intent
				.getParcelableExtra(FLAG_RESULT_RECEIVER);
		final String sessionId = intent.getStringExtra("sessionId");
		final String chatId = intent.getStringExtra("chatId");
		final String name = intent.getStringExtra(FLAG_RESULT_RECEIVER_NAME);
		final UpYunDealParcelable parcelable = intent.getParcelableExtra(FLAG_HTTP_PIC_PARCELABLE);
		if(checkIfExist(receiver, name, parcelable.id)) return;
		HttpDealServer.instance().dealUpYun(new HttpDealListener() {

			@Override
			public void onStart(final int id) {
				LogUtil.v("HttpHandleService", "onStart");
				Bundle mBundle = new Bundle();
				mBundle.putInt("flag_result_id", id);
				if (receiverReference.get(name) != null)
					receiverReference.get(name).send(SendHttpResultReceiver.RESULT_CODE_START, mBundle);
			}

			@Override
			public void onError(final int id, int status) {
				LogUtil.v("HttpHandleService", "onError");
				Bundle mBundle = new Bundle();
				mBundle.putInt("flag_result_error_code", status);
				mBundle.putInt("flag_result_id", id);
				if (receiverReference.get(name) != null)
					receiverReference.get(name).send(SendHttpResultReceiver.RESULT_CODE_ERROR, mBundle);
				if (taskReference != null && taskReference.get(name) != null && taskReference.get(name).contains(id))
					taskReference.get(name).remove(new Integer(id));	
			}

			@Override
			public void onDone(int id, boolean done) {
				try {
					// The uploaded file path and the chat id go to the server; the done flag
					// passed to this callback is never read.
					int code = JsonAnalysis.changeGroupHead(getApplicationContext(), parcelable.filePath, chatId);
					// A non-200 reply goes through this listener's own onError with code 0, which
					// reports the error and clears the task entry.
					if(code != 200)
						onError(id, 0);
					else{
						// A blank session model with only profile and server id set, so the
						// profile update touches just the session whose server id is sessionId.
						ISSSessionModel session = new ISSSessionModel();
						session.setProfile(parcelable.filePath);
						session.setSvrId(sessionId);
						NativeDBHelper mNativeDBHelper = NativeDBHelper.GetInstance(getApplicationContext(), "iss.db");
						mNativeDBHelper.updatePurelyISSSessionDataProfile(session);
						Bundle mBundle = new Bundle();
						mBundle.putInt("flag_result_id", id);
						if (receiverReference.get(name) != null)
							receiverReference.get(name).send(SendHttpResultReceiver.RESULT_CODE_DONE, mBundle);
						if (taskReference != null && taskReference.get(name) != null && taskReference.get(name).contains(id))
							taskReference.get(name).remove(new Integer(id));
					}
				} catch (Exception e) {
					// An exception from the server call or the database write is reported as an
					// error with code 0.
					e.printStackTrace();
					onError(id, 0);
				}
			}

			@Override
			public void onDoing(int id, long progress, int doingRate) {
				LogUtil.v("HttpHandleService", "onDoing rate : " + doingRate + " ; progress : " + progress);
				Bundle mBundle = new Bundle();
				mBundle.putLong("flag_result_doing_progress", progress);
				mBundle.putInt("flag_result_doing_rate", doingRate);
				mBundle.putInt("flag_result_id", id);
				if (receiverReference.get(name) != null)
					receiverReference.get(name).send(SendHttpResultReceiver.RESULT_CODE_DOING, mBundle);
			}
		}, parcelable);
	}
	
	/**
	 * Uploads an album picture and then registers it with opAlbum. The local album row is updated
	 * on success and deleted on any failure.
	 */
	private void uploadAlbum(Intent intent) {
		final ResultReceiver receiver = intent
				.getParcelableExtra(FLAG_RESULT_RECEIVER);
		final String name = intent.getStringExtra(FLAG_RESULT_RECEIVER_NAME);
		final UpYunDealParcelable parcelable = intent.getParcelableExtra(FLAG_HTTP_PIC_PARCELABLE);
		if(checkIfExist(receiver, name, parcelable.id)) return;
		HttpDealServer.instance().dealUpYun(new HttpDealListener() {

			@Override
			public void onStart(final int id) {
				LogUtil.v("HttpHandleService", "onStart");
				Bundle mBundle = new Bundle();
				mBundle.putInt("flag_result_id", id);
				if (receiverReference.get(name) != null)
					receiverReference.get(name).send(SendHttpResultReceiver.RESULT_CODE_START, mBundle);
			}

			@Override
			public void onError(final int id, int status) {
				LogUtil.v("HttpHandleService", "onError");
				Bundle mBundle = new Bundle();
				mBundle.putInt("flag_result_error_code", status);
				mBundle.putInt("flag_result_id", id);
				NativeDBHelper mNativeDBHelper = NativeDBHelper.GetInstance(getApplicationContext(), "iss.db");
				// A failed upload deletes the album row whose server id is the callback id as a
				// string; id 15 gives "15".
				mNativeDBHelper.deleteAlbumBySvrId(id + "");
				if (receiverReference.get(name) != null)
					receiverReference.get(name).send(SendHttpResultReceiver.RESULT_CODE_ERROR, mBundle);
				if (taskReference != null && taskReference.get(name) != null && taskReference.get(name).contains(id))
					taskReference.get(name).remove(new Integer(id));	
			}

			@Override
			public void onDone(int id, boolean done) {
				try {
					// The false argument is passed unchanged to opAlbum; only a 200 reply counts
					// as success.
					int code = JsonAnalysis.opAlbum(getApplicationContext(), parcelable.filePath, false);
					if(code != 200){
						// The row is deleted here, and the onError call below deletes by the same
						// id again before reporting.
						NativeDBHelper mNativeDBHelper = NativeDBHelper.GetInstance(getApplicationContext(), "iss.db");
						mNativeDBHelper.deleteAlbumBySvrId(id + "");
						onError(id, 0);
					}else{
						NativeDBHelper mNativeDBHelper = NativeDBHelper.GetInstance(getApplicationContext(), "iss.db");
						// Success sets the album row's status to 1, looked up by the callback id,
						// before RESULT_CODE_DONE is sent.
						mNativeDBHelper.updatePurelyAlbumStatus(1, id + "");
						Bundle mBundle = new Bundle();
						mBundle.putInt("flag_result_id", id);
						if (receiverReference.get(name) != null)
							receiverReference.get(name).send(SendHttpResultReceiver.RESULT_CODE_DONE, mBundle);
						if (taskReference != null && taskReference.get(name) != null && taskReference.get(name).contains(id))
							taskReference.get(name).remove(new Integer(id));
					}
				} catch (Exception e) {
					// Any exception is handled like a non-200 reply: the row is deleted and the
					// error is reported with code 0.
					e.printStackTrace();
					NativeDBHelper mNativeDBHelper = NativeDBHelper.GetInstance(getApplicationContext(), "iss.db");
					mNativeDBHelper.deleteAlbumBySvrId(id + "");
					onError(id, 0);
				}
			}

			@Override
			public void onDoing(int id, long progress, int doingRate) {
				LogUtil.v("HttpHandleService", "onDoing rate : " + doingRate + " ; progress : " + progress);
				Bundle mBundle = new Bundle();
				mBundle.putLong("flag_result_doing_progress", progress);
				mBundle.putInt("flag_result_doing_rate", doingRate);
				mBundle.putInt("flag_result_id", id);
				if (receiverReference.get(name) != null)
					receiverReference.get(name).send(SendHttpResultReceiver.RESULT_CODE_DOING, mBundle);
			}
		}, parcelable);
	}
	
	/**
	 * Downloads a picture for a message. The receiver extra is optional here; without it
	 * checkIfExist keeps any receiver already stored for the name, or stores null.
	 */
	private void receivePic(Intent intent) {
		final String name = intent.getStringExtra(FLAG_RESULT_RECEIVER_NAME);
		ResultReceiver deal = null;
		if(intent.hasExtra(FLAG_RESULT_RECEIVER))
			deal = intent.getParcelableExtra(FLAG_RESULT_RECEIVER);
		final ResultReceiver receiver = deal;
		final UpYunDealParcelable parcelable = intent.getParcelableExtra(FLAG_HTTP_PIC_PARCELABLE);
		if(checkIfExist(receiver, name, parcelable.id)) return;
		final NativeDBHelper mNativeDBHelper = NativeDBHelper.GetInstance(HttpHandleService.this, "iss.db");
		HttpDealServer.instance().dealUpYun(new HttpDealListener() {

			@Override
			public void onStart(final int id) {
				Bundle mBundle = new Bundle();
				mBundle.putInt("flag_result_id", id);
				if (receiverReference.get(name) != null)
					receiverReference.get(name).send(SendHttpResultReceiver.RESULT_CODE_START, mBundle);
			}

			@Override
			public void onError(final int id, int status) {
				// Status 2 for a failed download and 1 for a finished one are written to
				// "ISSMessage_" plus parcelable.sessionId, on the row keyed by parcelable.id.
				mNativeDBHelper.updateISSMessageStatusBy_id(
						"ISSMessage_" + parcelable.sessionId, 2, parcelable.id);
				Bundle mBundle = new Bundle();
				mBundle.putInt("flag_result_error_code", status);
				mBundle.putInt("flag_result_id", id);
				if (receiverReference.get(name) != null)
					receiverReference.get(name).send(SendHttpResultReceiver.RESULT_CODE_ERROR, mBundle);
				if (taskReference != null && taskReference.get(name) != null && taskReference.get(name).contains(id))
					taskReference.get(name).remove(new Integer(id));
			}

			@Override
			public void onDone(int id, boolean done) {
				mNativeDBHelper.updateISSMessageStatusBy_id(
						"ISSMessage_" + parcelable.sessionId, 1, parcelable.id);
				Bundle mBundle = new Bundle();
				// Always true, whatever done value HttpDealServer passes in.
				mBundle.putBoolean("flag_result_done_code", true);
				mBundle.putInt("flag_result_id", id);
				if (receiverReference.get(name) != null)
					receiverReference.get(name).send(SendHttpResultReceiver.RESULT_CODE_DONE, mBundle);
				if (taskReference != null && taskReference.get(name) != null && taskReference.get(name).contains(id))
					taskReference.get(name).remove(new Integer(id));
			}

			@Override
			public void onDoing(int id, long progress, int doingRate) {
				Bundle mBundle = new Bundle();
				mBundle.putLong("flag_result_doing_progress", progress);
				mBundle.putInt("flag_result_id", id);
				mBundle.putInt("flag_result_doing_rate", doingRate);
				if (receiverReference.get(name) != null)
					receiverReference.get(name).send(SendHttpResultReceiver.RESULT_CODE_DOING, mBundle);
			}
		}, parcelable);
	}
	
	/**
	 * Same flow as receivePic: optional receiver, duplicate check on parcelable.id, and on the
	 * final event a status write to the message row keyed by parcelable.id, not to an album row.
	 */
	private void receiveAlbum(Intent intent) {
		final String name = intent.getStringExtra(FLAG_RESULT_RECEIVER_NAME);
		ResultReceiver deal = null;
		if(intent.hasExtra(FLAG_RESULT_RECEIVER))
			deal = intent.getParcelableExtra(FLAG_RESULT_RECEIVER);
		final ResultReceiver receiver = deal;
		final UpYunDealParcelable parcelable = intent.getParcelableExtra(FLAG_HTTP_PIC_PARCELABLE);
		if(checkIfExist(receiver, name, parcelable.id)) return;
		final NativeDBHelper mNativeDBHelper = NativeDBHelper.GetInstance(getApplicationContext(), "iss.db");
		HttpDealServer.instance().dealUpYun(new HttpDealListener() {

			@Override
			public void onStart(final int id) {
				Bundle mBundle = new Bundle();
				mBundle.putInt("flag_result_id", id);
				if (receiverReference.get(name) != null)
					receiverReference.get(name).send(SendHttpResultReceiver.RESULT_CODE_START, mBundle);
			}

			@Override
			public void onError(final int id, int status) {
				// Failure writes status 2 and success writes status 1 to the same "ISSMessage_"
				// table that receivePic uses.
				mNativeDBHelper.updateISSMessageStatusBy_id(
						"ISSMessage_" + parcelable.sessionId, 2, parcelable.id);
				Bundle mBundle = new Bundle();
				mBundle.putInt("flag_result_error_code", status);
				mBundle.putInt("flag_result_id", id);
				if (receiverReference.get(name) != null)
					receiverReference.get(name).send(SendHttpResultReceiver.RESULT_CODE_ERROR, mBundle);
				if (taskReference != null && taskReference.get(name) != null && taskReference.get(name).contains(id))
					taskReference.get(name).remove(new Integer(id));
			}

			@Override
			public void onDone(int id, boolean done) {
				mNativeDBHelper.updateISSMessageStatusBy_id(
						"ISSMessage_" + parcelable.sessionId, 1, parcelable.id);
				Bundle mBundle = new Bundle();
				// Reported as true whatever the done argument was.
				mBundle.putBoolean("flag_result_done_code", true);
				mBundle.putInt("flag_result_id", id);
				if (receiverReference.get(name) != null)
					receiverReference.get(name).send(SendHttpResultReceiver.RESULT_CODE_DONE, mBundle);
				if (taskReference != null && taskReference.get(name) != null && taskReference.get(name).contains(id))
					taskReference.get(name).remove(new Integer(id));
			}

			@Override
			public void onDoing(int id, long progress, int doingRate) {
				Bundle mBundle = new Bundle();
				mBundle.putLong("flag_result_doing_progress", progress);
				mBundle.putInt("flag_result_id", id);
				mBundle.putInt("flag_result_doing_rate", doingRate);
				if (receiverReference.get(name) != null)
					receiverReference.get(name).send(SendHttpResultReceiver.RESULT_CODE_DOING, mBundle);
			}
		}, parcelable);
	}
	
	/**
	 * Removes only the receiver. Jobs keep running, their events find no receiver and are dropped,
	 * and their ids stay in taskReference until a final callback. A later request for one of those
	 * ids is therefore still refused as a duplicate.
	 */
	private void release(Intent intent) {
		if(intent.hasExtra(FLAG_RESULT_RECEIVER_NAME) && receiverReference != null){
			String name = intent.getStringExtra(FLAG_RESULT_RECEIVER_NAME);
			if(receiverReference.containsKey(name))
				receiverReference.remove(name);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
