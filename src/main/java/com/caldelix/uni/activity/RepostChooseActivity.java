/*
 * Lets the user choose an existing chat session, or start a new one, to forward text passed in
 * through the launching intent. On creation it builds the title bar and a list with a header
 * button, then sends a session request through ConnectedServiceManager after registering its task
 * holder with ClientTaskManager, so that the reply arrives in consume. consume joins each returned
 * session with its chat entry and member data by session id and hands the combined list to the
 * adapter. Tapping a row stores that session id in the adapter, which decides whether the title's
 * right button shows; that button opens ChatsActivity with the id and the text.
 */
package com.caldelix.uni.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.caldelix.uni.R;
import com.caldelix.uni.adapter.SessionsChooseAdapter;
import com.caldelix.uni.cache.NativeDBHelper;
import com.caldelix.uni.client.ClientTaskManager;
import com.caldelix.uni.client.store.db.model.SessionRSModel;
import com.caldelix.uni.client.task.getsessions.GetSessionsRequestHolder;
import com.caldelix.uni.client.task.getsessions.GetSessionsResponseHolder;
import com.caldelix.uni.client.task.getsessions.GetSessionsTaskHolder;
import com.caldelix.uni.model.SnsSessionModel;
import com.caldelix.uni.service.ConnectedServiceManager;
import com.caldelix.uni.service.ResultConsumer;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.ui.LoadingView;
import com.caldelix.uni.ui.TitleView;
import com.prinolix.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class RepostChooseActivity  extends FatherActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener,ResultConsumer {

	/**
	 * Intent extra key for the text being forwarded; the text is passed on as "param_init_content"
	 * to FriendsChooseActivity and as "init_content" to ChatsActivity.
	 */
	public static final String PARAMS_CONTENT = "params_content";

	/**
	 * 返回按钮
	 */
	private Button backBtn;

	private final String TAG = "RepostChooseActivity";

	/**
	 * Message codes for the handler below; each one maps to an action on the loading view.
	 */
	private final int HANDLER_RESULT_OK = -1;
	private final int HANDLER_RESULT_ERROR = -2;
	private final int HANDLER_RESULT_ERROR_FINISH = -3;
	private final int HANDLER_RESULT_OK_FINISH = -4;

	/**
	 * Null when the launching intent carries no PARAMS_CONTENT extra, and then null is passed on
	 * to both follow-up screens.
	 */
	private String content;

	/**
	 * Inflated without a parent and added as the list header, so it takes list position 0 and
	 * shifts every session row down by one.
	 */
	private View headerView;

	private Button newSessionBtn;

	private ListView sessionsList;
	private SessionsChooseAdapter mSessionsChooseAdapter;

	/**
	 * 上下文
	 */
	private Context mContext;

	private NativeDBHelper mNativeDBHelper;

	/**
	 * Holder of the latest session request; consume accepts only replies whose task holder equals
	 * this one.
	 */
	private GetSessionsTaskHolder mGetSessionsTaskHolder;

	/**
	 * Reused across replies: it is cleared and refilled before being handed to the adapter.
	 */
	private List<SnsSessionModel> sessions = new ArrayList<SnsSessionModel>();

	/**
	 * 加载视图
	 */
	private LoadingView loading;

	/**
	 * 标题
	 */
	private TitleView mTitleView;

	/**
	 * Built while the activity is constructed, so it runs on the main thread's looper. Both result
	 * codes mark the loading view done with the same success string, error-finish hides it and
	 * closes the screen, ok-finish only hides it, and any other code is ignored.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			LogUtil.v(TAG, "handle msg.what : " + msg.what);
			switch (msg.what) {
			case HANDLER_RESULT_OK:
				loading.doneStates(mContext
						.getString(R.string.repost_loading_success));
				break;
			case HANDLER_RESULT_ERROR:
				loading.doneStates(mContext
						.getString(R.string.repost_loading_success));
				break;
			case HANDLER_RESULT_ERROR_FINISH:
				loading.hideView();
				finish();
				break;
			case HANDLER_RESULT_OK_FINISH:
				loading.hideView();
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.repost_choose);
		setupView();
	}

	/**
	 * The adapter must be set before updatePostButton runs, because that method reads the chosen
	 * id from the adapter.
	 */
	private void setupView() {
		content = getIntent().getStringExtra(PARAMS_CONTENT);

		loading = new LoadingView(this,
				(ViewGroup) findViewById(R.id.repost_choose_content));

		headerView = LayoutInflater.from(this).inflate(
				R.layout.repost_choose_header, null);
		mContext = this;
		mTitleView = (TitleView) findViewById(R.id.main_title_view);
		mTitleView.setTitleListener(mTitleViewListener);
		mTitleView.showLeft(true);
		mTitleView.changeLeftBackground(
				mContext.getString(R.string.title_group_info),
				R.drawable.return_btn);
		mTitleView.showRight(true);
		mTitleView.changeRightBackground(R.drawable.save_btn);
		mTitleView.setTitle(mContext.getString(R.string.repost_choose_title));
		
		newSessionBtn = (Button) headerView
				.findViewById(R.id.repost_choose_new_session);
		newSessionBtn.setOnClickListener(this);
		sessionsList = (ListView) findViewById(R.id.repost_choose_sessions_list);
		sessionsList.addHeaderView(headerView);
		mSessionsChooseAdapter = new SessionsChooseAdapter(this);
		sessionsList.setAdapter(mSessionsChooseAdapter);
		sessionsList.setOnItemClickListener(this);
		// 加载最新的数据进来
		updatePostButton();
		// The reply arrives later, asynchronously, in consume.
		requestSessions(true);
		mContext = this;
	}

	/**
	 * Each call makes a fresh holder with its own mark and registers it before sending, so the
	 * reply can be routed back to consume. Overwriting mGetSessionsTaskHolder makes replies to any
	 * earlier request fail the match in consume.
	 */
	private void requestSessions(boolean isCache) {
		LogUtil.v(TAG, "execute requestSessions");
		mGetSessionsTaskHolder = new GetSessionsTaskHolder();
		mGetSessionsTaskHolder.buildMark();
		ClientTaskManager.register(this, mGetSessionsTaskHolder);
		GetSessionsRequestHolder mGetSessionsRequestHolder = new GetSessionsRequestHolder(
				isCache);
		mGetSessionsRequestHolder.setTaskHolder(mGetSessionsTaskHolder);
		ConnectedServiceManager.send(this, mGetSessionsTaskHolder,
				mGetSessionsRequestHolder, GetSessionsRequestHolder.class);
	}

	@Override
	public void onClick(View v) {
		// A click goes ahead only when getEnable accepts the view's hash code.
		if (getEnable(v.hashCode())) {
			switch (v.getId()) {
			// 新会话
			case R.id.repost_choose_new_session:
				Intent intent = new Intent(this,
						FriendsChooseActivity.class);
				intent.putExtra("param_init_content",
						content);
				intent.putExtra(
						"left_title",
						mContext.getString(R.string.repost_choose_title));
				// With CLEAR_TOP, if FriendsChooseActivity is already in the task, the activities
				// above it are cleared and that instance is reused rather than a second one being
				// stacked.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				overridePendingTransition(R.anim.top_open, 0);
				break;
			default:
				break;
			}
		}
	}
	


	private void updatePostButton() {
		// The send button shows only after a session is chosen, and an empty id means none is
		// chosen. The id must not be null, or equalsIgnoreCase throws.
		if (mSessionsChooseAdapter.getChooseSessionId().equalsIgnoreCase("")) {
			mTitleView.showRight(false);
		} else {
			mTitleView.showRight(true);
		}
	}

	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		//点选项
		if (position==0||position==mSessionsChooseAdapter.getCount()+1) {
			return;
		}else {
			SnsSessionModel session = mSessionsChooseAdapter
					.getSession(position-1);
			mSessionsChooseAdapter
					.setChooseSessionId(session.sessionModel.sessionId);
			mSessionsChooseAdapter.notifyDataSetChanged();
			updatePostButton();
		}
	}

	TitleView.TitleViewListener mTitleViewListener = new TitleView.TitleViewListener() {

		@Override
		public void onRightButtonClicked(View v) {
			// Starts the chat screen without finishing this one, so Back returns here.
			Intent intent = new Intent(mContext, ChatsActivity.class);
			intent.putExtra("session_id", mSessionsChooseAdapter.getChooseSessionId());
			intent.putExtra("init_content", content);
			startActivity(intent);
		}

		@Override
		public void onLeftButtonClicked(View v) {
			// 退出
			finish();
		}

		@Override
		public void onInitialized(TitleView v) {
		}
	};

	@Override
	public void consume(ResponseHoldable holder) {
		// Replies to any other task, or of another type, fall through untouched.
		if (holder.mTaskHolder.equals(mGetSessionsTaskHolder)
				&& holder instanceof GetSessionsResponseHolder) {
			
			ClientTaskManager.unregister(this, mGetSessionsTaskHolder);

			GetSessionsResponseHolder model = (GetSessionsResponseHolder) holder;
			// Cleared first; when the reply has a null or empty session list, the adapter keeps
			// whatever it showed before.
			sessions.clear();
			if (model.sessions != null) {
				LogUtil.v(TAG, "sessions size  : " + model.sessions.size());
				if (!model.sessions.isEmpty()) {
					int unreaderTotle = 0;
					for (SessionRSModel sessionR : model.sessions) {
						SnsSessionModel session = new SnsSessionModel();
						session.sessionModel = sessionR;
						LogUtil.v(TAG, "sessionId : " + sessionR.sessionId);
						if (model.chatsMap != null) {
							// Scans every key for one equal to the session id; a session with a
							// null id gets no chat model.
							for (String s : model.chatsMap.keySet()) {
								if (sessionR.sessionId != null
										&& sessionR.sessionId.equals(s)) {
									session.chatModel = model.chatsMap.get(s);
								}
							}
						}

						// Members are matched by session id in the same way as the chat model.
						if (model.mapMembers != null) {
							for (String s : model.mapMembers.keySet()) {
								if (sessionR.sessionId != null
										&& sessionR.sessionId.equals(s)) {
									session.members = model.mapMembers.get(s);
								}
							}
						}
						sessions.add(session);
					}
					mSessionsChooseAdapter.setSessions(sessions);
					mSessionsChooseAdapter.notifyDataSetChanged();

					if (handler != null) {
						Message msg = new Message();
						msg.what = 100;
						msg.obj = unreaderTotle;
						handler.sendMessage(msg);
					}
				}
			}
		}
	}
}
