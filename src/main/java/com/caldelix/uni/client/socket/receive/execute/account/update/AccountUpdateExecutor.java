/*
 * Applies a pushed list of account updates to the local relationship table and reports the
 * affected users to the UI. Each parsed entry whose other user is not marked self goes to one of
 * three handlers chosen by its type, and all three have the same effect: a relationship row with
 * friend 1 is moved to friend 2, flagged new, given a new-user row unless already bound, and
 * collected as a tag id. The ids of all handled entries select the initialized users sent through
 * the callback, an init-check task is then sent, and when tag ids were collected a second callback
 * carries the UI tag types.
 */
package com.caldelix.uni.client.socket.receive.execute.account.update;

import android.content.ContentValues;
import android.content.Context;

import com.caldelix.uni.client.socket.model.action.account.update.AccountUpdateModel;
import com.caldelix.uni.client.socket.model.action.account.update.AccountUpdateResponseHolder;
import com.caldelix.uni.client.socket.model.action.account.update.AccountUpdateTaskHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveExecutable;
import com.caldelix.uni.client.store.db.ConnectedSqliteHelper;
import com.caldelix.uni.client.store.db.model.NewUserRSModel;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.client.store.db.model.SnsUserRSModel;
import com.caldelix.uni.client.store.db.table.SnsUserRSKey;
import com.caldelix.uni.client.task.changeUITag.ChangeUITagResponseHolder;
import com.caldelix.uni.client.task.changeUITag.ChangeUITagTaskHolder;
import com.caldelix.uni.client.task.initcheck.InitCheckTaskHolder;
import com.caldelix.uni.client.task.initcheck.InitCheckTaskRequestHolder;
import com.caldelix.uni.client.utils.FunctionUtil;
import com.caldelix.uni.service.ConnectedServiceManager;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;
import com.prinolix.utils.LogUtil;

import java.util.ArrayList;

import org.json.JSONException;

public class AccountUpdateExecutor extends ReceiveExecutable {
    private final String tag = getClass().getSimpleName();

    public AccountUpdateExecutor(TaskHolder mTaskHolder, String msg) {
        super(mTaskHolder, msg);
        sync = 1;
    }

    @Override
    public ResponseHoldable run(Context mContext, TaskCallBack mTaskCallBack) {
        try {
            AccountUpdateResponseHolder model = new AccountUpdateParser().parse(msg);
            // ids gets the other id of every entry whose type is 1, 2 or 3; tagIds gets only the
            // subset whose relationship row moved from friend 1 to 2, and the handlers fill it.
            ArrayList<String> ids = new ArrayList<>();
            ArrayList<String> tagIds = new ArrayList<>();
            LogUtil.i(tag, "AccountUpdateParser");
            int j = model.mLocalInfoUpdateModels.size();
            for (int i = 0; i < j; i++) {

                AccountUpdateModel am = model.mLocalInfoUpdateModels.get(i);
                // An entry whose relationship row has self equal to 1 is skipped entirely and adds
                // to neither list.
                SnsUserRSModel userRs = ConnectedSqliteHelper.instance(mContext).querySnsUserRSModelByUid(am.otherId);
                if (userRs != null && userRs.self == 1) {
                    continue;
                }

                // Types other than 1, 2 and 3 take no action and contribute no id.
                switch (am.type) {
                    case 1:
                        String id = firstBind(mContext, am, tagIds);
                        ids.add(id);
                        break;
                    case 2:
                        String id2 = newBind(mContext, am, tagIds);
                        ids.add(id2);
                        break;
                    case 3:
                        String id3 = moveAccount(mContext, am, tagIds);
                        ids.add(id3);
                        break;
                }
            }

//            inited user query
            ArrayList<SnsUserModel> snsUserModels = ConnectedSqliteHelper.instance(mContext).
                    queryInitedSnsUsersByUserIdsForUI(ids);
            // If no initialized user matches the ids, run returns before any callback, init check
            // or tag update, even when tagIds is not empty.
            if (snsUserModels.isEmpty()) {
                return null;
            }
            model.setSnsUserModels(snsUserModels);

            // The outgoing model gets a fresh AccountUpdateTaskHolder and its raw update list is
            // set to null, so listeners receive the resolved users rather than the parsed entries.
            model.setTaskHolder(new AccountUpdateTaskHolder());
            model.setAccountUpdateModels(null);
            mTaskCallBack.callBack(model);

            // The init check is sent only after the user callback, with this executor's class as
            // the last argument.
            ConnectedServiceManager.send(mContext, new InitCheckTaskHolder(), new InitCheckTaskRequestHolder(new InitCheckTaskHolder()),
                    getClass());

            // The tag update goes out only when at least one relationship moved from friend 1 to
            // 2.
            if (tagIds.size() > 0) {
                /*
                    type ：11、12，再加上每个tagId所属平台的type
                 */
                ChangeUITagTaskHolder mChangeUITagTaskHolder = new ChangeUITagTaskHolder();
                mChangeUITagTaskHolder.buildMark();
                ChangeUITagResponseHolder mChangeUITagResponseHolder = new ChangeUITagResponseHolder();
                mChangeUITagResponseHolder.setTaskHolder(mChangeUITagTaskHolder);

                // Types 11 and 12 come first, then one type per tag id; for example, tag ids on
                // platforms s and t give 11, 12, 101, 103.
                mChangeUITagResponseHolder.addType(11);
                mChangeUITagResponseHolder.addType(12);

                for (String tagId : tagIds) {
                    // The platform letter comes from FunctionUtil.resolveIdToPlatformType and is
                    // compared ignoring case; a letter outside this chain adds no type.
                    String platform = FunctionUtil.resolveIdToPlatformType(tagId);
                    if (platform.equalsIgnoreCase("s")) {
                        mChangeUITagResponseHolder.addType(101);
                    } else if (platform.equalsIgnoreCase("d")) {
                        mChangeUITagResponseHolder.addType(108);
                    } else if (platform.equalsIgnoreCase("t")) {
                        mChangeUITagResponseHolder.addType(103);
                    } else if (platform.equalsIgnoreCase("g")) {
                        mChangeUITagResponseHolder.addType(111);
                    } else if (platform.equalsIgnoreCase("v")) {
                        mChangeUITagResponseHolder.addType(105);
                    } else if (platform.equalsIgnoreCase("q")) {
                        mChangeUITagResponseHolder.addType(102);
                    } else if (platform.equalsIgnoreCase("f")) {
                        mChangeUITagResponseHolder.addType(104);
                    } else if (platform.equalsIgnoreCase("k")) {
                        mChangeUITagResponseHolder.addType(109);
                    } else if (platform.equalsIgnoreCase("i")) {
                        mChangeUITagResponseHolder.addType(112);
                    } else if (platform.equalsIgnoreCase("x")) {
                        mChangeUITagResponseHolder.addType(110);
                    } else if (platform.equalsIgnoreCase("r")) {
                        mChangeUITagResponseHolder.addType(107);
                    } else if (platform.equalsIgnoreCase("a")) {
                        mChangeUITagResponseHolder.addType(106);
                    }
                }
                // This second callback follows the user-list callback above, so listeners see the
                // updated users before the tag change.
                mTaskCallBack.callBack(mChangeUITagResponseHolder);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Handles type 1 entries; the other id is returned whether or not anything changed, so run
     * still queries that user.
     */
    private String firstBind(Context mContext, AccountUpdateModel am, ArrayList<String> tagIds) {
        SnsUserRSModel userRs = ConnectedSqliteHelper.instance(mContext).querySnsUserRSModelByUid(am.otherId);
        if (userRs != null) {
            // Rows with any friend value other than 1 are left untouched, which also keeps a
            // repeated update from adding the id to tagIds again.
            if (userRs.friend == 1) {
                tagIds.add(am.otherId);

                ContentValues values = new ContentValues();
                values.put(SnsUserRSKey.friend, 2);
                ConnectedSqliteHelper.instance(mContext).updateSnsUserRSInfo(am.otherId, values);

//                更新为 isNew =1
                ConnectedSqliteHelper.instance(mContext).updateSnsUserRSIsNew(am.otherId, 1);

                // A new-user row of type 1 stamped with the current time is added only when the
                // entry's bindStatus, read from key i, is false.
                if (!am.bindStatus) {
                    NewUserRSModel newUser = new NewUserRSModel();
                    newUser.type = 1;
                    newUser.uid = am.otherId;
                    newUser.createTime = System.currentTimeMillis();

                    ConnectedSqliteHelper.instance(mContext).insertNewUserRS(newUser);
                }
            }
        }


        return am.otherId;
    }

    /**
     * Handles type 2 entries with the same steps and return value as firstBind, including the
     * friend 1 to 2 change and the bindStatus check.
     */
    private String newBind(Context mContext, AccountUpdateModel am, ArrayList<String> tagIds) {
        SnsUserRSModel userRs = ConnectedSqliteHelper.instance(mContext).querySnsUserRSModelByUid(am.otherId);
        if (userRs != null) {
            if (userRs.friend == 1) {
                tagIds.add(am.otherId);
                ContentValues values = new ContentValues();
                values.put(SnsUserRSKey.friend, 2);
                ConnectedSqliteHelper.instance(mContext).updateSnsUserRSInfo(am.otherId, values);

//                更新为 isNew =1
                ConnectedSqliteHelper.instance(mContext).updateSnsUserRSIsNew(am.otherId, 1);

                if (!am.bindStatus) {
                    NewUserRSModel newUser = new NewUserRSModel();
                    newUser.type = 1;
                    newUser.uid = am.otherId;
                    newUser.createTime = System.currentTimeMillis();

                    ConnectedSqliteHelper.instance(mContext).insertNewUserRS(newUser);
                }
            }

        }


        return am.otherId;
    }

    /**
     * Handles type 3 entries with steps matching firstBind, so an entry already at friend 2
     * contributes only its id.
     */
    private String moveAccount(Context mContext, AccountUpdateModel am, ArrayList<String> tagIds) {
        SnsUserRSModel userRs = ConnectedSqliteHelper.instance(mContext).querySnsUserRSModelByUid(am.otherId);
        if (userRs != null) {
            if (userRs.friend == 1) {
                tagIds.add(am.otherId);
                ContentValues values = new ContentValues();
                values.put(SnsUserRSKey.friend, 2);
                ConnectedSqliteHelper.instance(mContext).updateSnsUserRSInfo(am.otherId, values);

//                更新为 isNew =1
                ConnectedSqliteHelper.instance(mContext).updateSnsUserRSIsNew(am.otherId, 1);

                if (!am.bindStatus) {
                    NewUserRSModel newUser = new NewUserRSModel();
                    newUser.type = 1;
                    newUser.uid = am.otherId;
                    newUser.createTime = System.currentTimeMillis();

                    ConnectedSqliteHelper.instance(mContext).insertNewUserRS(newUser);
                }
            }
        }


        return am.otherId;
    }
}
