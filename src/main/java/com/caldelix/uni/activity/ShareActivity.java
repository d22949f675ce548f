/*
 * Receives a system share intent and lets the user pick the chat it goes to. onCreate copies type,
 * subject and text into a ShareModel. For type 1, it resolves the EXTRA_STREAM URI to a file path
 * through MediaStore, or finishes on any failure. It then asks the service for the session list,
 * and consumeSync turns the matching response into SnsSessionModel rows for the list adapter.
 * Tapping a row, or coming back through onNewIntent with FLAG_SHARE_CHOOSED_FRIENDS set, passes
 * the model to ChatsActivity and closes this screen.
 */
package com.caldelix.uni.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.caldelix.uni.R;
import com.caldelix.uni.adapter.SessionsAdapter;
import com.caldelix.uni.client.ClientTaskManager;
import com.caldelix.uni.client.store.db.ConnectedContentProvider;
import com.caldelix.uni.client.store.db.model.SessionRSModel;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.client.store.db.table.SnsUserKey;
import com.caldelix.uni.client.store.db.table.SnsUserRSKey;
import com.caldelix.uni.client.task.getsessions.GetSessionsRequestHolder;
import com.caldelix.uni.client.task.getsessions.GetSessionsResponseHolder;
import com.caldelix.uni.client.task.getsessions.GetSessionsTaskHolder;
import com.caldelix.uni.model.ShareModel;
import com.caldelix.uni.model.SnsSessionModel;
import com.caldelix.uni.service.ConnectedServiceManager;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.ui.LoadingPageView;
import com.caldelix.uni.ui.TitleView;
import com.prinolix.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 分享页面，选择分享至的聊天界面
 */
public class ShareActivity extends FatherConsumeActivity {

    //分享关键字
    public static String FLAG_SHARE_MODEL = "share_mode";
    //分享状态标识
    public static final String FLAG_SHARE_CHOOSED_FRIENDS = "share_choosed_friends";

    /**
     * Replaced on every requestSessions call. consumeSync compares each response's task holder
     * with this one by equals, so responses tied to other holders are ignored.
     */
    private GetSessionsTaskHolder mGetSessionsTaskHolder;
    private SessionsAdapter mSessionsAdapter;
    private ListView sessionsView;
    private LoadingPageView loadingView;
    private TitleView mTitleView;

    /**
     * Reused across responses; consumeSync clears it before rebuilding it from a valid response.
     */
    private List<SnsSessionModel> sessions = new ArrayList<SnsSessionModel>();

    private ArrayList<SnsUserModel> users;
    private ShareModel model;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_share);
        sessionsView = (ListView) findViewById(R.id.activity_share_listview);
        loadingView = (LoadingPageView) findViewById(R.id.loading_view);
        loadingView.setEnabled(true);
        // The ListView shows loadingView in place of the rows while its adapter is absent or
        // empty.
        sessionsView.setEmptyView(loadingView);
        sessionsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Delegates to ListItemClickedListener, which looks up the session by the row
                // view's id rather than by the position argument.
                new ListItemClickedListener().onClick(view);
            }
        });
        mTitleView = (TitleView) findViewById(R.id.main_title_view);
        mTitleView.setTitle(getString(R.string.share_title));
        mTitleView.showLeft(true);
        mTitleView.changeLeftBackground(getString(R.string.title_bar_back), R.drawable.return_btn);
        mTitleView.setTitleListener(new TitleView.TitleViewListener() {

            @Override
            public void onRightButtonClicked(View v) {
              
            }

            @Override
            public void onLeftButtonClicked(View v) {
                ShareActivity.this.finish();
            }

            @Override
            public void onInitialized(TitleView view) {
            }
        });

        // Opens FriendsChooseActivity in share mode with this screen's title as its back label.
        // Later intents carrying FLAG_SHARE_CHOOSED_FRIENDS are handled in onNewIntent.
        findViewById(R.id.activity_create_new_chat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	if (getEnable(v.hashCode())) {
            		Intent intent = new Intent(ShareActivity.this, FriendsChooseActivity.class);
                    intent.putExtra("is_share", true);
                    intent.putExtra("left_title", getString(R.string.share_title));
                    startActivity(intent);
                    overridePendingTransition(R.anim.top_open, 0);
            	}
            }
        });

        // 获取发送过来的文件
        Intent intent = getIntent();
        // setType turns the MIME string into model.type, which is compared with 1 below. Subject
        // and text may be null when the sender omitted them.
        model = new ShareModel();
        model.setType(intent.getType());
        model.setSubject(intent.getStringExtra(Intent.EXTRA_SUBJECT));
        model.setText(intent.getStringExtra(Intent.EXTRA_TEXT));

        final String[] proj = {MediaStore.Images.Media.DATA};
        // For type 1, the stream extra must be present and non-null, and it must resolve to a DATA
        // column with at least one row. Otherwise a toast appears and the screen finishes before
        // sessions are requested. The literal 1 is the value of Toast.LENGTH_LONG.
        if (model.type == 1) {
            if (!intent.hasExtra(Intent.EXTRA_STREAM)) {
                Toast.makeText(ShareActivity.this, getString(R.string.share_wrong_format), 1).show();
                finish();
                return;
            } else {
                Parcelable p = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                if (p == null) {
                    Toast.makeText(ShareActivity.this, getString(R.string.share_wrong_format), 1).show();
                    finish();
                    return;
                }
                // managedQuery hands the cursor's lifecycle to the activity.
                Cursor actualimagecursor = managedQuery((Uri) p, proj, null, null, null);
                // A null cursor maps to index -1, so the single check below rejects both a missing
                // cursor and a missing column.
                final int actual_image_column_index = actualimagecursor == null ? -1 : actualimagecursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (actual_image_column_index < 0 || !actualimagecursor.moveToFirst()) {
                    Toast.makeText(ShareActivity.this, getString(R.string.share_wrong_format), 1).show();
                    finish();
                    return;
                }
                String img_path = actualimagecursor.getString(actual_image_column_index);
                model.setPlaint(img_path);
            }
        }
        // Runs only after the model is complete; the early returns above skip both calls.
        requestSessions(true);
        initMySnsUser();
    }

    @Override
    protected void onNewIntent(Intent intent){
        // The incoming intent is reused. setClass retargets it at ChatsActivity with all its
        // extras plus the share model, and finishing ends the share flow here.
        if(intent.hasExtra(FLAG_SHARE_CHOOSED_FRIENDS) && intent.getBooleanExtra(FLAG_SHARE_CHOOSED_FRIENDS, false)) {
            intent.setClass(this, ChatsActivity.class);
            intent.putExtra(FLAG_SHARE_MODEL, model);
            startActivity(intent);
            finish();
        }
        super.onNewIntent(intent);
    }

    private void initMySnsUser() {
        // "my_sns_user" returns columns covering both SnsUserKey and SnsUserRSKey, so two index
        // maps are built over the same cursor. Stored gender 0 becomes true, and stored master 0
        // becomes true.
        Cursor cursor = ConnectedContentProvider.query(this, "my_sns_user");
        Map<String, Integer> indexs1 = SnsUserKey.setupIndex(cursor);
        Map<String, Integer> indexs2 = SnsUserRSKey.setupIndex(cursor);

        users = new ArrayList<SnsUserModel>();

        // A new cursor sits before the first row, so moveToNext visits each row exactly once. An
        // empty result leaves users as an empty list.
        while (cursor.moveToNext()) {
            SnsUserModel user = new SnsUserModel();
            user.setUserId(cursor.getString(indexs1.get(SnsUserKey.id)));
            user.setAddress(cursor.getString(indexs1.get(SnsUserKey.address)));
            user.setDesc(cursor.getString(indexs1.get(SnsUserKey.desc)));
            user.setProfile(cursor.getString(indexs1.get(SnsUserKey.profile)));
            user.setGender(cursor.getInt(indexs1.get(SnsUserKey.gender)) == 0);
            user.setPlatform(cursor.getString(indexs1.get(SnsUserKey.platform)));
            user.setSort(cursor.getString(indexs1.get(SnsUserKey.sort)));
            user.setSearch(cursor.getString(indexs1.get(SnsUserKey.search)));
            user.setUserName(cursor.getString(indexs1.get(SnsUserKey.userName)));
            user.setInit(cursor.getInt(indexs1.get(SnsUserKey.init)));
            user.setLocalId(cursor.getString(indexs2.get(SnsUserRSKey.localId)));
            user.setMaster(cursor.getInt(indexs2.get(SnsUserRSKey.master)) == 0);

            // 存储用户数据
            users.add(user);
        }
        cursor.close();
    }

    @Override
    protected void consumeAsync(ResponseHoldable holder) {

    }

    /**
     * The register result is only logged; the request is sent even if registration fails. Here
     * isCache is always true.
     */
    private void requestSessions(boolean isCache) {
        LogUtil.v(tag, "execute requestSessions");

        mGetSessionsTaskHolder = new GetSessionsTaskHolder();
        mGetSessionsTaskHolder.buildMark();

        if (ClientTaskManager.register(this, mGetSessionsTaskHolder)) {
            LogUtil.e(tag, "db query userinfo task register success");
        }

        GetSessionsRequestHolder mGetSessionsRequestHolder = new GetSessionsRequestHolder(isCache);
        mGetSessionsRequestHolder.setTaskHolder(mGetSessionsTaskHolder);
        ConnectedServiceManager.send(this,
                mGetSessionsTaskHolder, mGetSessionsRequestHolder,
                GetSessionsRequestHolder.class);

    }

    @Override
    protected boolean consumeSync(ResponseHoldable holder) {
        LogUtil.v(tag, "consumeAsync");
        // A response for another task holder, or of another type, skips all processing and returns
        // true.
        if (holder.mTaskHolder.equals(mGetSessionsTaskHolder) &&
                holder instanceof GetSessionsResponseHolder) {
            ClientTaskManager.unregister(this, mGetSessionsTaskHolder);

            GetSessionsResponseHolder model = (GetSessionsResponseHolder) holder;

            // An error response returns false before the list is cleared, so the rows already
            // shown stay.
            if (holder.errorCode != null) {
                return false;
            } else {
                sessions.clear();
                // A null session list leaves sessions cleared but the adapter untouched. An empty
                // one shows the empty state.
                if (model.sessions != null) {
                    LogUtil.v(tag, "sessions size  : " + model.sessions.size());
                    if (!model.sessions.isEmpty()) {
                        loadingView.hideEmpty();
                        for (SessionRSModel sessionR : model.sessions) {
                            SnsSessionModel session = new SnsSessionModel();

                            session.sessionModel = sessionR;
                            session.lastMessageTime = sessionR.lastMessageTime;

                            LogUtil.v(tag, "sessionId : " + sessionR.sessionId);

                            // Scanning the keys for an equal id gives the same entry as a direct
                            // lookup. A session with a null id, or with no matching key, keeps
                            // chatModel and members at their defaults.
                            if (model.chatsMap != null) {
                                for (String sId : model.chatsMap.keySet()) {
                                    if (sessionR.sessionId != null && sessionR.sessionId.equals(sId))
                                        session.chatModel = model.chatsMap.get(sId);
                                }
                            }
                            if (model.mapMembers != null) {
                                for (String sId : model.mapMembers.keySet()) {
                                    if (sessionR.sessionId != null && sessionR.sessionId.equals(sId))
                                        session.members = model.mapMembers.get(sId);
                                }
                            }

                            for (SnsUserModel user : session.members) {
                            }
                            sessions.add(session);
                        }

                        // Each successful response builds a fresh adapter over the rebuilt list.
                        mSessionsAdapter = new SessionsAdapter(this, null);
                        sessionsView.setAdapter(mSessionsAdapter);
                        mSessionsAdapter.setSessions(sessions);
                        mSessionsAdapter.notifyDataSetChanged();
                        return true;
                    } else {
                        loadingView.showEmpty();
                    }
                }
            }
        }
        return true;
    }


    class ListItemClickedListener implements View.OnClickListener {
		@Override
		public void onClick (View v){
            // The view id is used as the session index. The session id and share model go to
            // ChatsActivity, and this screen closes.
            SnsSessionModel session = mSessionsAdapter.getSession(v.getId());

            Intent intent = new Intent(ShareActivity.this, ChatsActivity.class);
            intent.putExtra("session_id", session.sessionModel.sessionId);
            intent.putExtra(FLAG_SHARE_MODEL, model);
            ShareActivity.this.startActivity(intent);
            ShareActivity.this.finish();
        }
    }
}
