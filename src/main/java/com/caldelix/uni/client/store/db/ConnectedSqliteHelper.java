/*
 * Keeps the app's local SQLite database as one shared helper: it creates every table from SQL held
 * in string resources, migrates older schemas one version at a time, and offers read and write
 * methods for the owner's local profile and photos, platform users and their relation rows, login
 * tokens, chats, sessions, messages, chat members, indirect users, new-user records and a single
 * version row. Most methods take the readable or writable database from SQLiteOpenHelper, build a
 * where clause or ContentValues, run one statement, and turn cursor rows into model objects
 * through column-index helpers on the key classes. All of them share the static instance, the
 * table names read from resources in the constructor, the fixed owner id "1" and a running row
 * counter. Callers reach it through instance(Context); closeDB and forceout clear the shared
 * instance, so the next instance() call builds and reopens a fresh helper.
 */
package com.caldelix.uni.client.store.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.caldelix.uni.client.R;
import com.caldelix.uni.client.socket.model.action.account.update.AccountUpdateModel;
import com.caldelix.uni.client.socket.model.action.localUser.updatelocalinfo.LocalInfoUpdateModel;
import com.caldelix.uni.client.store.db.model.ChatModel;
import com.caldelix.uni.client.store.db.model.LocalPhotoModel;
import com.caldelix.uni.client.store.db.model.LocalUserModel;
import com.caldelix.uni.client.store.db.model.MemberModel;
import com.caldelix.uni.client.store.db.model.MsgModel;
import com.caldelix.uni.client.store.db.model.NewUserRSModel;
import com.caldelix.uni.client.store.db.model.OldTokenModel;
import com.caldelix.uni.client.store.db.model.SessionRSModel;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.client.store.db.model.SnsUserRSModel;
import com.caldelix.uni.client.store.db.model.TokenModel;
import com.caldelix.uni.client.store.db.model.VersionModel;
import com.caldelix.uni.client.store.db.table.ChatKey;
import com.caldelix.uni.client.store.db.table.IndirectSnsUserKey;
import com.caldelix.uni.client.store.db.table.LocalKey;
import com.caldelix.uni.client.store.db.table.LocalPhotoKey;
import com.caldelix.uni.client.store.db.table.MemberKey;
import com.caldelix.uni.client.store.db.table.MessageKey;
import com.caldelix.uni.client.store.db.table.NewUserRSKey;
import com.caldelix.uni.client.store.db.table.OldSnsTokenKey;
import com.caldelix.uni.client.store.db.table.SessionRSKey;
import com.caldelix.uni.client.store.db.table.SnsTokenKey;
import com.caldelix.uni.client.store.db.table.SnsUserKey;
import com.caldelix.uni.client.store.db.table.SnsUserRSKey;
import com.prinolix.utils.AppUtils;
import com.prinolix.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SQLiteOpenHelper opens the database file lazily: the first getWritableDatabase or
 * getReadableDatabase call runs onCreate for a new file or onUpgrade when the stored version is
 * lower than the one passed to super.
 */
public class ConnectedSqliteHelper extends SQLiteOpenHelper {


    /**
     * Static so other code can read table names without a helper; they are set only inside the
     * constructor, so they stay null until instance() has been called once, and each new helper
     * writes them again.
     */
    public static String snsTableName ;
    public static String snsRSTableName ;
    /**
     * Database file name, copied here from the same resource the super constructor uses to open
     * the file.
     */
    public static String db_name;
    public static String newRSTableName;

    /**
     * The one helper handed out by instance(); closeDB and forceout set it back to null so the
     * next caller gets a fresh helper and a reopened database.
     */
    private static ConnectedSqliteHelper instance;
    /**
     * Running total of row counts added by several insert and update methods; it lives only as
     * long as this helper object and starts again from zero after closeDB or forceout.
     */
    private long count = 0l;
    /**
     * Kept so onCreate, onUpgrade and forceout can read their SQL statements from string resources
     * after construction.
     */
    private Context context;
    /**
     * Per-instance table names, read once from resources in the constructor and used to build
     * every query in this class.
     */
    private final String localTableName, tokenTableName, chatTableName, chatMemberTableName,
            sessionRSTableName, messageTableName, localPhotoTableName, indirectTableName;
    /**
     * Value of the local table's id column that marks the device owner's own row;
     * insertMyLocalUser writes it, and every "my" query and update selects by it.
     */
    private String myLocalId = "1";
    private final String TAG = "ConnectedSqliteHelper";

    /**
     * Private so that instance() is the only way to build a helper; the database version is the
     * first element of the db_version integer array, and raising it makes SQLiteOpenHelper call
     * onUpgrade on the next open.
     */
    private ConnectedSqliteHelper(Context context) {
        super(context, context.getString(R.string.db_name), null,
                context.getResources().getIntArray(R.array.db_version)[0]);
        this.context = context;
        // Overwrites the static names each time a helper is built; the values come from the same
        // resources every time, so they only change if the resources do.
        db_name = context.getString(R.string.db_name);
        localTableName = context.getString(R.string.local_table_name);
        snsTableName = context.getString(R.string.sns_user_table_name);
        tokenTableName = context.getString(R.string.sns_token_table_name);
        chatTableName = context.getString(R.string.chat_table_name);
        chatMemberTableName = context.getString(R.string.chat_member_table_name);
        sessionRSTableName = context.getString(R.string.session_rs_table_name);
        messageTableName = context.getString(R.string.message_table_name);
        snsRSTableName = context.getString(R.string.sns_user_rs_table_name);
        newRSTableName = context.getString(R.string.new_user_rs_table_name);
        localPhotoTableName = context.getString(R.string.local_photo_table_name);
        indirectTableName = context.getString(R.string.indirect_sns_user_table_name);
    }

    /**
     * Creates the helper on the first call and then returns that same object; the context passed
     * on later calls is ignored until closeDB or forceout clears the field.
     */
    public static ConnectedSqliteHelper instance(Context mContext) {
        if (instance == null) {
            instance = new ConnectedSqliteHelper(mContext);
        }
        return instance;
    }

    /**
     * Closes the shared helper, which may be a different object from this one, and then clears the
     * field so instance() opens a fresh connection next time; methods called afterwards on a kept
     * reference reopen the database through the old helper.
     */
    public void closeDB(){
        if(instance != null){
            instance.close();
        }
        instance = null;
    }


    /**
     * Drops and recreates four tables (new-user records, platform user relations, tokens and the
     * local user table) while leaving sns users, photos, chats, sessions and messages as they are,
     * then closes the database and clears the shared instance. It returns 1 in every case,
     * including when no instance exists and nothing is dropped.
     */
    public int forceout(){
        if (instance !=null){
            // Opens the database through this object rather than through the static field; the
            // guard above only checks that some shared helper exists.
            SQLiteDatabase db = ConnectedSqliteHelper.this.getWritableDatabase() ;
            db.execSQL(context.getString(R.string.new_user_rs_table_drop_sql));
            db.execSQL(context.getString(R.string.sns_user_rs_table_drop_sql));
            db.execSQL(context.getString(R.string.sns_token_table_drop_sql));
            db.execSQL(context.getString(R.string.local_table_drop_sql));
            // Each dropped table is created again right away, so the next open finds empty tables
            // in the layout the resource SQL defines instead of missing tables.
            db.execSQL(context.getString(R.string.local_table_sql));
            db.execSQL(context.getString(R.string.sns_token_table_sql));
            db.execSQL(context.getString(R.string.sns_user_rs_table_sql));
            db.execSQL(context.getString(R.string.new_user_rs_table_sql));
            // Closing here and then clearing the instance means any caller still holding this
            // helper reopens a new connection on its next getWritableDatabase or
            // getReadableDatabase call.
            db.close();
            instance.close();
        }
        instance = null;
        return 1;
    }


    /**
     * Runs only when the database file does not yet exist and builds all twelve tables from
     * resource SQL. SQLiteOpenHelper does not call onUpgrade after onCreate, so a fresh install
     * never runs the steps in executeSchema; any column those steps add has to be in these create
     * statements for new and upgraded installs to match.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(context.getString(R.string.local_table_sql));
        db.execSQL(context.getString(R.string.local_photo_table_sql));
        db.execSQL(context.getString(R.string.sns_user_table_sql));
        db.execSQL(context.getString(R.string.chat_table_sql));
        db.execSQL(context.getString(R.string.chat_member_table_sql));
        db.execSQL(context.getString(R.string.session_rs_table_sql));
        db.execSQL(context.getString(R.string.sns_token_table_sql));
        db.execSQL(context.getString(R.string.message_table_sql));
        db.execSQL(context.getString(R.string.sns_user_rs_table_sql));
        db.execSQL(context.getString(R.string.indirect_sns_user_create));
        db.execSQL(context.getString(R.string.new_user_rs_table_sql));
        db.execSQL(context.getString(R.string.version_table_create));
    }

    /**
     * Adds nothing to the base behaviour; the framework calls it after each open, once any create
     * or upgrade has finished.
     */
    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }

    /**
     * Replays each intermediate migration in order rather than jumping to the target. For example
     * old version 1 and new version 4 give changeCnt 3, so executeSchema runs with 2, then 3, then
     * 4. The framework calls this only when the new version is higher; a direct call with an equal
     * or lower version does nothing.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion > oldVersion) {
            int changeCnt = newVersion - oldVersion;
            for (int i = 1; i <= changeCnt; i++) {
                executeSchema(db, oldVersion + i);
            }
        }
    }

    /**
     * One case per target version. Every step catches its own exceptions and only prints them, so
     * a failed step does not stop the later ones, and SQLiteOpenHelper still records the new
     * version when onUpgrade returns. Versions without a case, including 1, change nothing.
     */
    private void executeSchema(SQLiteDatabase db, int nowVersion) {
        switch (nowVersion) {
            case 2:
                try {
                    // Step to version 2 runs one resource statement against the platform user
                    // relation table.
                    db.execSQL(context.getString(R.string.sns_user_rs_table_sql_update_2));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                // move the old per-key token rows into the new token table layout
                try {
                    // Uses the db handed to onUpgrade instead of getWritableDatabase, because
                    // asking the helper for a database while it is still opening it fails with a
                    // recursive-open error.
                    ArrayList<SnsUserModel> myUsers = queryMyLocalSnsUsers(db);
                    // Null means there is no owner row in the local table; an empty list then
                    // makes the ownership test below fail for every token, so no old token is
                    // carried over.
                    if (myUsers == null) {
                        myUsers = new ArrayList<>();
                    }
                    ArrayList<TokenModel> newTokens = new ArrayList<>();
                    // Each pass reads every old row for the user id of the earliest row, builds
                    // one new token from them and then deletes by that row's platform. The loop
                    // ends once the table is empty, which holds because the delete always removes
                    // at least the first row it read.
                    while (true) {

                        ArrayList<OldTokenModel> oldTokens = queryLastOldToken(db);
                        if (oldTokens == null || oldTokens.size() == 0) {
                            break;
                        }
                        TokenModel token = new TokenModel();
                        token.setUserId(oldTokens.get(0).userId);
                        token.setPlatform(oldTokens.get(0).platform);
                        // Platforms "i", "x" and "t" store a second row's token as tokenS, "q"
                        // stores it as tokenO, and any other platform keeps only the first token.
                        // For example two "q" rows with tokens A and B give tokenT = A and tokenO
                        // = B.
                        if ("i".equals(token.platform) || "x".equals(token.platform) || "t".equals(token.platform)) {
                            token.setTokenT(oldTokens.get(0).token);
                            if (oldTokens.size() > 1) {
                                token.setTokenS(oldTokens.get(1).token);
                            }
                        } else if ("q".equals(token.platform)) {
                            token.setTokenT(oldTokens.get(0).token);
                            if (oldTokens.size() > 1) {
                                token.setTokenO(oldTokens.get(1).token);
                            }
                        } else {
                            token.setTokenT(oldTokens.get(0).token);
                        }
                        boolean isMine = false;
                        LogUtil.v(TAG, "myUsers size " + myUsers.size());
                        // Ownership test: the part of each owner user id after its first ':' must
                        // equal the token's user id. For "w:123" that part is "123"; an id without
                        // ':' gives indexOf -1, so substring(0) compares the whole id.
                        for (SnsUserModel myUser : myUsers) {
                            LogUtil.v(TAG, "myUser id " + myUser.userId);
                            if (token.userId.equals(myUser.userId
                                    .substring(myUser.userId.indexOf(":") + 1, myUser.userId
                                            .length()))) {
                                isMine = true;
                                break;
                            }
                        }
                        if (isMine) {
                            newTokens.add(token);
                        }
                        // Deleting by platform removes every old row of that platform, including
                        // rows for other user ids on it; those rows are not turned into new
                        // tokens.
                        deleteOldTokenByPlatform(oldTokens.get(0).platform, db);
                        LogUtil.v(TAG, "oldTokens.get(0).userId " + oldTokens.get(0).userId);
                        LogUtil.v(TAG, "oldTokens.get(0).platform " + oldTokens.get(0).platform);
                    }
                    LogUtil.v(TAG, "newTokens.size() " + newTokens.size());
                    // The old table is dropped only after the loop, because the loop reads from
                    // it; the tokens kept so far live in memory until the new layout is created
                    // and filled.
                    db.execSQL(context.getString(R.string.sns_token_table_drop_sql));
                    db.execSQL(context.getString(R.string.sns_token_table_sql));
                    if (newTokens.size() > 0) {
                        // Passes the upgrade's db along for the same reason as the read above; the
                        // overload without a db would try to reopen the helper.
                        insertTokens(newTokens, db);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                try {
                    // Step to version 4 runs one resource statement on the relation table and then
                    // sets isNew to 0 on every existing row, since a null where clause matches all
                    // rows.
                    db.execSQL(context.getString(R.string.sns_user_rs_table_sql_update_4));
                    ContentValues values = new ContentValues();
                    values.put(SnsUserRSKey.isNew, 0);
                    db.update(snsRSTableName,
                            values, null, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Writes the owner row with the id column set to "1" through replace. It returns 1 when the
     * write succeeded and 0 when the database reported -1, and adds that figure to count.
     */
    public synchronized long insertMyLocalUser(LocalUserModel localUser) {
        long rows = 0L;
        SQLiteDatabase db = getWritableDatabase();
        rows += (insertMyLocalUser(db, localUser, true) == -1 ? 0 : 1);
        count += rows;
        return rows;
    }

    /**
     * Removes the owner row selected by the fixed id and returns the number of rows deleted; photo
     * rows for the same local id are not touched.
     */
    public synchronized int deleteMyLocaluser() {
        SQLiteDatabase db = getWritableDatabase();
        int row = db.delete(localTableName, LocalKey.id + " = '" + myLocalId + "'", null);
        return row;
    }

    /**
     * Changes only the desc column of the owner row. It closes the database afterwards, so the
     * next getWritableDatabase or getReadableDatabase call on this helper opens a new connection.
     */
    public synchronized void updateMyLocalUserSignature(String signature) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(LocalKey.desc, signature);
        db.update(localTableName, values, LocalKey.id + " = "
                + myLocalId, null);
        db.close();
    }

    /**
     * Matches the row by its localId column, not by the owner id, and overwrites desc, init,
     * backgroud and initTrust even when the model holds null. Photos are added through
     * insertLocalPhotos with replace, so existing photo rows for that local id stay.
     */
    public synchronized void updateLocalUserInfo(LocalUserModel item) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(LocalKey.desc, item.desc);
        values.put(LocalKey.init, item.init);
        values.put(LocalKey.backgroud, item.backgroud);
        values.put(LocalKey.initTrust, item.initTrust);
        db.update(localTableName, values, LocalKey.localId + " = '"
                + item.localId + "'", null);
        if (item.photos != null) {
            insertLocalPhotos(item.localId, item.photos);
        }
    }

    /**
     * Returns the relation table's id values, not local ids, for relation rows that have a local
     * id, a non-zero friend value and a local id whose local row has a non-null id and init equal
     * to -1. DISTINCT applies to the (localId, id) pair, and the column index is looked up once on
     * the first row because it does not change between rows.
     */
    public synchronized ArrayList<String> queryUnInitedLocalId() {
        SQLiteDatabase db = getReadableDatabase();
        String sql = " select DISTINCT " + SnsUserRSKey.localId + ", "
                 + SnsUserRSKey.id + " from "
                + snsRSTableName + " where " + SnsUserRSKey.localId
                + " IS NOT NULL AND " + SnsUserRSKey.friend + " <> " + 0 + " AND "
                + SnsUserRSKey.localId + " in ( select " + LocalKey.localId + " from "
                + localTableName + " where " + LocalKey.id + " IS NOT NULL AND "
                + LocalKey.init + " = -1)";
        ArrayList<String> id = new ArrayList<String>();
        Cursor c = db.rawQuery(sql, null);
        int idId = -1;
        while (c.moveToNext()) {
            if (idId == -1) {
                idId = c.getColumnIndex(SnsUserRSKey.id);
            }
            id.add(c.getString(idId));
        }

        c.close();
        return id;
    }

    /**
     * Applies all items inside one transaction: any exception is printed and skips
     * setTransactionSuccessful, so endTransaction rolls back every item, not just the failing one.
     * Per item it updates only the fields that are non-null, adds photos with replace and then
     * deletes the listed photos, so a name in both lists ends up deleted.
     */
    public synchronized void updateLocalInfos(ArrayList<LocalInfoUpdateModel> infos) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.beginTransaction();
            int rCnt = infos.size();
            for (int i = 0; i < rCnt; i++) {
                LocalInfoUpdateModel item = infos.get(i);
                ContentValues values = new ContentValues();
                if (item.desc != null) {
                    values.put(LocalKey.desc, item.desc);
                }
                if (item.background != null) {
                    values.put(LocalKey.backgroud, item.background);
                }
                // Without this check an item carrying only photo changes would run an update with
                // empty values.
                if (values.size() > 0) {
                    db.update(localTableName, values, LocalKey.localId + " ='"
                            + item.localId + "'", null);
                }
                if (item.addPhotos != null && !item.addPhotos.isEmpty()) {
                    for (int j = 0, k = item.addPhotos.size(); j < k; j++) {
                        // Added photo rows here set only id, local id and photo name; createTime
                        // and status are left to the table's defaults, unlike insertLocalPhotos.
                        ContentValues localPhotoValues = new ContentValues();
                        localPhotoValues.put(LocalPhotoKey.id, item.addPhotos.get(j));
                        localPhotoValues.put(LocalPhotoKey.localId, item.localId);
                        localPhotoValues.put(LocalPhotoKey.photo, item.addPhotos.get(j));
                        db.replace(localPhotoTableName, null, localPhotoValues);
                    }
                }
                if (item.delPhotos != null && !item.delPhotos.isEmpty()) {
                    for (int j = 0, k = item.delPhotos.size(); j < k; j++) {
                        // Deletes by photo name and local id through bound arguments, so a name
                        // can match photo rows under a different local id only if that id also
                        // matches.
                        db.delete(localPhotoTableName, LocalPhotoKey.photo + " = ? AND "
                                + LocalPhotoKey.localId + " = ? ", new String[]{
                                item.delPhotos.get(j), item.localId
                        });
                    }
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    public synchronized void updateAccountRs(ArrayList<AccountUpdateModel> mAccountUpdateModels) {

    }

    /**
     * Updates each local row by its localId, overwriting desc, init, initTrust and backgroud, and
     * collects photo names per local id. The photos are written after all updates; a local id that
     * appears in several items gets the photos of all of them. No transaction is used, so an
     * exception leaves earlier updates in place.
     */
    public synchronized void updateLocalUserInfos(ArrayList<LocalUserModel> items) {
        SQLiteDatabase db = getWritableDatabase();
        HashMap<String, ArrayList<String>> localPhotosTemp = new HashMap<>();
        int rCnt = items.size();
        for (int i = 0; i < rCnt; i++) {
            LocalUserModel item = items.get(i);
            ContentValues values = new ContentValues();
            values.put(LocalKey.desc, item.desc);
            values.put(LocalKey.init, item.init);
            values.put(LocalKey.initTrust, item.initTrust);
            values.put(LocalKey.backgroud, item.backgroud);
            if (item.photos != null) {
                for (String photo : item.photos) {
                    if (!localPhotosTemp.containsKey(item.localId)) {
                        localPhotosTemp.put(item.localId, new ArrayList<String>());
                    }
                    localPhotosTemp.get(item.localId).add(photo);
                }
            }
            db.update(localTableName, values, LocalKey.localId + " = '"
                    + item.localId + "'", null);
        }
        // Photos go in one local id at a time through insertLocalPhotos, which uses replace, so
        // repeated names overwrite instead of failing.
        if (localPhotosTemp.size() >= 1) {
            for (String ordered : localPhotosTemp.keySet()) {
                insertLocalPhotos(ordered, localPhotosTemp.get(ordered));
            }
        }
    }

    /**
     * The photo name is used both as the row id and as the photo value, with createTime set to the
     * current time in milliseconds and status 1. Because replace is used, adding a name again
     * resets its time and status. The list must not be null; the callers in this class check that
     * first.
     */
    public synchronized void insertLocalPhotos(String localId, ArrayList<String> photos) {
        SQLiteDatabase db = getWritableDatabase();
        int pCnt = photos.size();
        for (int j = 0; j < pCnt; j++) {
            ContentValues values = new ContentValues();
            values.put(LocalPhotoKey.id, photos.get(j));
            values.put(LocalPhotoKey.createTime, System.currentTimeMillis());
            values.put(LocalPhotoKey.status, 1);
            values.put(LocalPhotoKey.localId, localId);
            values.put(LocalPhotoKey.photo, photos.get(j));
            db.replace(localPhotoTableName, null, values);
        }
    }

    /**
     * Copies every photo field from the model as given, with replace, so an existing row with the
     * same key is overwritten.
     */
    public synchronized void insertLocalPhoto(LocalPhotoModel photo) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(LocalPhotoKey.id, photo.id);
        values.put(LocalPhotoKey.createTime, photo.createTime);
        values.put(LocalPhotoKey.status, photo.status);
        values.put(LocalPhotoKey.localId, photo.localId);
        values.put(LocalPhotoKey.photo, photo.photo);
        db.replace(localPhotoTableName, null, values);
    }

    /**
     * Returns every photo row of one local id in the database's own row order, or an empty list
     * when there is none; the local id is quoted directly into the where clause.
     */
    public synchronized ArrayList<LocalPhotoModel> queryLocalPhotos(String localId) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(localPhotoTableName, null, LocalPhotoKey.localId + " = '"
                + localId + "'", null, null, null, null);
        ArrayList<LocalPhotoModel> lphotos = queryLocalPhotos(cursor);
        cursor.close();
        return lphotos;
    }

    /**
     * Shared by the photo queries; it builds the column-index map again for each row and does not
     * close the cursor, which stays with the caller.
     */
    private ArrayList<LocalPhotoModel> queryLocalPhotos(Cursor cursor) {
        ArrayList<LocalPhotoModel> localPhotoModels = new ArrayList<>();
        while (cursor.moveToNext()) {
            Map<String, Integer> indexs = LocalPhotoKey.setupIndex(cursor);
            LocalPhotoModel item = new LocalPhotoModel();
            item.setId(cursor.getString(indexs.get(LocalPhotoKey.id)));
            item.setLocalId(cursor.getString(indexs.get(LocalPhotoKey.localId)));
            item.setCreateTime(cursor.getLong(indexs.get(LocalPhotoKey.createTime)));
            item.setPhoto(cursor.getString(indexs.get(LocalPhotoKey.photo)));
            item.setStatus(cursor.getInt(indexs.get(LocalPhotoKey.status)));
            localPhotoModels.add(item);
        }
        return localPhotoModels;
    }

    /**
     * Reads only the first row and returns null when the cursor is empty.
     */
    private LocalPhotoModel querySingleLocalPhoto(Cursor cursor) {
        LocalPhotoModel item = null;
        if (cursor.moveToFirst()) {
            Map<String, Integer> indexs = LocalPhotoKey.setupIndex(cursor);
            item = new LocalPhotoModel();
            item.setId(cursor.getString(indexs.get(LocalPhotoKey.id)));
            item.setLocalId(cursor.getString(indexs.get(LocalPhotoKey.localId)));
            item.setCreateTime(cursor.getLong(indexs.get(LocalPhotoKey.createTime)));
            item.setPhoto(cursor.getString(indexs.get(LocalPhotoKey.photo)));
            item.setStatus(cursor.getInt(indexs.get(LocalPhotoKey.status)));
        }
        return item;
    }

    /**
     * Looks up one photo by local id and file name; when several rows match, only the first one
     * the cursor returns is used.
     */
    public synchronized LocalPhotoModel queryLocalPhoto(String localId, String fileName) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(localPhotoTableName, null, LocalPhotoKey.localId + " = '"
                + localId + "'" + " and " + LocalPhotoKey.photo + " = '" + fileName + "'", null,
                null, null, null);
        LocalPhotoModel lphoto = querySingleLocalPhoto(cursor);
        cursor.close();
        return lphoto;
    }

    /**
     * Removes every photo row of the given local id while leaving the local user row itself in
     * place.
     */
    public synchronized void delLocalPhotos(String localId) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(localPhotoTableName, LocalPhotoKey.localId + " = '" + localId + "'", null);
    }

    /**
     * Removes only the photo whose local id and file name both match.
     */
    public synchronized void delLocalPhoto(String localId, String fileName) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(localPhotoTableName, LocalPhotoKey.localId + " = '"
                + localId + "'" + " and " + LocalPhotoKey.photo + " = '" + fileName + "'", null);
    }

    /**
     * Applies the caller's values to the photo matched by local id and file name; the caller
     * decides which columns change.
     */
    public synchronized void updateLocalPhoto(String localId, String fileName, ContentValues values) {
        SQLiteDatabase db = getWritableDatabase();
        db.update(localPhotoTableName, values, LocalPhotoKey.localId + " = '"
                + localId + "'" + " and " + LocalPhotoKey.photo + " = '" + fileName + "'", null);
    }

    /**
     * Same as insertMyLocalUser but without forcing the owner id, so it stores any local user;
     * replace means a conflicting row is overwritten.
     */
    public synchronized long insertLocalUser(LocalUserModel localUser) {
        long rows = 0L;
        SQLiteDatabase db = getWritableDatabase();
        rows += (insertLocalUser(db, localUser, true) == -1 ? 0 : 1);
        count += rows;
        return rows;
    }

    /**
     * Removes the photos first and then the local row, as two separate deletes with no transaction
     * around them.
     */
    public synchronized void deleteLocalUser(String localId) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(localPhotoTableName, LocalPhotoKey.localId + " = '" + localId + "'", null);
        db.delete(localTableName, LocalKey.localId + " = '" + localId + "'", null);
    }

    /**
     * Only inserts: when a row for the local id already exists nothing is written. A new row gets
     * only localId and init; the other columns stay empty until an update fills them.
     */
    public synchronized void insertOrUpdateLocalUser(LocalUserModel localUserModel) {
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.query(localTableName,
                new String[]{
                        LocalKey.localId
                },
                LocalKey.localId + " = '"
                        + localUserModel.localId + "'",
                null,
                null,
                null,
                null);
        // getCount walks the whole result; any count above zero is treated as already present.
        int existing = cursor.getCount();
        cursor.close();
        if (existing <= 0) {
            ContentValues values = new ContentValues();
            values.put(LocalKey.localId, localUserModel.localId);
            values.put(LocalKey.init, localUserModel.init);
            db.insert(localTableName, null, values);
        }
    }

    /**
     * Same check-then-insert as insertOrUpdateLocalUser for each model, without a transaction, so
     * a failure partway leaves the earlier rows inserted.
     */
    public synchronized void insertOrUpdateLocalUsers(ArrayList<LocalUserModel> localUserModels) {
        SQLiteDatabase db = getWritableDatabase();
        for (LocalUserModel localUserModel : localUserModels) {
            Cursor cursor = db.query(localTableName,
                    new String[]{
                            LocalKey.localId
                    },
                    LocalKey.localId + " = '"
                            + localUserModel.localId + "'",
                    null,
                    null,
                    null,
                    null);
            int existing = cursor.getCount();
            cursor.close();
            if (existing <= 0) {
                ContentValues values = new ContentValues();
                values.put(LocalKey.localId, localUserModel.localId);
                values.put(LocalKey.init, localUserModel.init);
                db.insert(localTableName, null, values);
            }
        }
    }

    /**
     * Not synchronized, unlike most methods here. It returns null when no owner row exists, and
     * callers such as queryMySnsUsers rely on that null.
     */
    public LocalUserModel queryMyLocalUsers() {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(localTableName,
                null,
                LocalKey.id + " = " + myLocalId,
                null,
                null,
                null,
                null);
        LocalUserModel userModel = querySingleLocalUserModel(cursor);
        cursor.close();
        return userModel;
    }

    /**
     * Returns the open cursor; the caller must close it.
     */
    public Cursor queryMyLocalUserCursor() {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(localTableName,
                null,
                LocalKey.id + " = " + myLocalId,
                null,
                null,
                null,
                null);
        return cursor;
    }

    /**
     * Looks up a local row by its localId column rather than by the owner id; returns null when
     * there is no match.
     */
    public LocalUserModel queryLocalUsersSns(String localId) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(localTableName,
                null,
                LocalKey.localId + " = '" + localId + "'",
                null,
                null,
                null,
                null);
        LocalUserModel userModel = querySingleLocalUserModel(cursor);
        cursor.close();
        return userModel;
    }

    /**
     * Inserts the list inside one transaction with plain insert, not replace.
     * SQLiteDatabase.insert reports a constraint failure as -1 instead of throwing, so a clashing
     * row is skipped and the others still commit.
     */
    public synchronized long insertLocalUsers(List<LocalUserModel> localUsers) {
        long rows = 0L;
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.beginTransaction();
            int uSize = localUsers.size();
            for (int i = 0; i < uSize; i++) {
                insertLocalUser(db, localUsers.get(i), false);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        count += rows;
        return rows;
    }

    /**
     * Routes to the four-argument insert with myLocale true, which adds the fixed owner id.
     */
    private long insertMyLocalUser(SQLiteDatabase db, LocalUserModel localUserModel, boolean replace) {
        return insertLocalUser(db, localUserModel, replace, true);
    }

    /**
     * Routes to the four-argument insert without the owner id.
     */
    private long insertLocalUser(SQLiteDatabase db, LocalUserModel localUserModel, boolean replace) {
        return insertLocalUser(db, localUserModel, replace, false);
    }

    /**
     * Maps the first row of a local-table cursor to a model, building the column-index map from
     * the cursor's own columns; returns null when the cursor is empty.
     */
    private LocalUserModel querySingleLocalUserModel(Cursor cursor) {
        LocalUserModel item = null;
        if (cursor.moveToFirst()) {
            Map<String, Integer> indexs = LocalKey.setupIndex(cursor);
            item = new LocalUserModel();
            item.setId(cursor.getInt(indexs.get(LocalKey.id)));
            item.setLocalId(cursor.getString(indexs.get(LocalKey.localId)));
            item.setDesc(cursor.getString(indexs.get(LocalKey.desc)));
            item.setLocalName(cursor.getString(indexs.get(LocalKey.localName)));
            item.setProfile(cursor.getString(indexs.get(LocalKey.profile)));
            item.setInit(cursor.getInt(indexs.get(LocalKey.init)));
            item.setInitTrust(cursor.getInt(indexs.get(LocalKey.initTrust)));
            item.setBackgroud(cursor.getString(indexs.get(LocalKey.backgroud)));
        }
        return item;
    }

    /**
     * Builds the values for a local row; only the owner write adds the id column. replace
     * overwrites a conflicting row, while insert returns -1 on a clash. Either way the result is
     * the new row id or -1.
     */
    private long insertLocalUser(SQLiteDatabase db, LocalUserModel localUserModel,
                                 boolean replace, boolean myLocale) {
        ContentValues values = new ContentValues();
        values.put(LocalKey.localId, localUserModel.localId);
        values.put(LocalKey.desc, localUserModel.desc);
        values.put(LocalKey.localName, localUserModel.localName);
        values.put(LocalKey.profile, localUserModel.profile);
        values.put(LocalKey.init, localUserModel.init);
        values.put(LocalKey.initTrust, localUserModel.initTrust);
        values.put(LocalKey.backgroud, localUserModel.backgroud);
        if (myLocale) {
            values.put(LocalKey.id, myLocalId);
        }
        return (replace ? db.replace(localTableName, null, values) : db.insert(localTableName, null, values));
    }

    /**
     * Stores 0 in master for that relation id; readers turn master 0 into true, matching
     * insertSnsUserRS, which writes master ? 0 : 1.
     */
    public synchronized void updateSnsUserRSMaster(String masterUserId) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(SnsUserRSKey.master, 0);
        db.update(snsRSTableName, values, SnsUserRSKey.id + " = '" + masterUserId + "'", null);
    }
    /**
     * Returns how many relation rows with that id took the new isNew value, 0 when none exists.
     */
    public synchronized int updateSnsUserRSIsNew(String uId, int state) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(SnsUserRSKey.isNew, state);
        int row = db.update(snsRSTableName, values, SnsUserRSKey.id + " = '" + uId + "'", null);
        return row;
    }
    /**
     * First takes a snapshot of the trusted relation rows, then deletes every friend row of the
     * platform derived from superId and the superId row itself. In the snapshot, rows with self 1
     * get self 0, and other rows on the same platform (compared without case) get friend 0. The
     * changed snapshot is then written back through insertOrUpdateSnsUserRSs, which inserts again
     * any trusted row the deletes removed.
     */
    public synchronized void deleteMySnsUser(String superId) {
        SQLiteDatabase db = getWritableDatabase();
        ArrayList<SnsUserRSModel> trustUsers = queryTrustSnsUserRSs();
        String platform = AppUtils.getPlatform(superId);
        db.delete(snsRSTableName, SnsUserRSKey.platform + " = '"
                + platform + "' AND " + SnsUserRSKey.friend + " <> " + 0,
                null);
        db.delete(snsRSTableName, SnsUserRSKey.id + " = '" + superId + "'", null);
        for (SnsUserRSModel trustItem : trustUsers) {
            if (trustItem.self == 1) {
                trustItem.self = 0;
            } else if (AppUtils.getPlatform(trustItem.userId)
                    .equalsIgnoreCase(AppUtils.getPlatform(superId))) {
                trustItem.friend = 0;
            }
        }
        insertOrUpdateSnsUserRSs(trustUsers);
    }

    /**
     * Takes the database from the caller so the version 3 upgrade can use it while the helper is
     * still opening. It returns null, not an empty list, when there is no owner row.
     */
    public synchronized ArrayList<SnsUserModel> queryMyLocalSnsUsers(SQLiteDatabase db) {
        ArrayList<SnsUserModel> snsUsers = null;
        Cursor cursor = db.query(localTableName,
                new String[]{
                        LocalKey.localId
                },
                LocalKey.id + " = '" + myLocalId + "'",
                null,
                null,
                null,
                null);
        if (cursor.moveToFirst()) {
            Map<String, Integer> indexs = LocalKey.setupIndex(cursor);
            String localId = cursor.getString(indexs.get(LocalKey.localId));
            snsUsers = querySnsUsersByLocalId(localId, db);
        }
        cursor.close();
        return snsUsers;
    }

    /**
     * count(*) always yields exactly one row, so moveToFirst succeeds and the result is the number
     * of relation rows marked self = 1.
     */
    public synchronized int getMeCount(){
        SQLiteDatabase db = getReadableDatabase() ;
        Cursor cu = db.rawQuery("select count(*) from " + snsRSTableName + " where " + SnsUserRSKey.self + "=1", null);
        cu.moveToFirst();
        Long r = cu.getLong(0);
        cu.close();
        return r != null ? r.intValue() : 0 ;
    }

    /**
     * Same lookup as the overload that takes a database, but it opens the database itself; it
     * returns null when no owner row exists.
     */
    public synchronized ArrayList<SnsUserModel> queryMyLocalSnsUsers() {
        ArrayList<SnsUserModel> snsUsers = null;
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(localTableName,
                new String[]{
                        LocalKey.localId
                },
                LocalKey.id + " = '" + myLocalId + "'",
                null,
                null,
                null,
                null);
        if (cursor.moveToFirst()) {
            Map<String, Integer> indexs = LocalKey.setupIndex(cursor);
            String localId = cursor.getString(indexs.get(LocalKey.localId));
            cursor.close();
            snsUsers = querySnsUsersByLocalId(localId);
        }
        return snsUsers;
    }

    /**
     * Writes initTrust on the owner row only.
     */
    public synchronized void updateMyTrustInit(int initTrust) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(LocalKey.initTrust, initTrust);
        db.update(localTableName, values, LocalKey.id + " = "
                + myLocalId, null);
    }

    /**
     * Upsert: it first updates the row with that user id and inserts only when no row changed. The
     * return value is 1 when an existing row was updated and 0 when a new row was inserted, so a 0
     * does not mean failure.
     */
    public synchronized long insertNormalSnsUser(SnsUserModel snsUserModel) {
        long rows = 0L;
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(SnsUserKey.id, snsUserModel.userId);
        values.put(SnsUserKey.userName, snsUserModel.userName);
        values.put(SnsUserKey.sort, snsUserModel.sort);
        values.put(SnsUserKey.search, snsUserModel.search);
        values.put(SnsUserKey.address, snsUserModel.address);
        values.put(SnsUserKey.desc, snsUserModel.desc);
        values.put(SnsUserKey.profile, snsUserModel.profile);
        values.put(SnsUserKey.gender, snsUserModel.gender);
        values.put(SnsUserKey.init, snsUserModel.init);
        values.put(SnsUserKey.platform, snsUserModel.platform);
        if (db.update(snsTableName, values,
                SnsUserKey.id + " = '" + snsUserModel.userId + "'", null) != 0) {
            rows++;
        } else {
            db.insert(snsTableName, null, values);
        }
        count += rows;
        return rows;
    }

    /**
     * Upserts the list in one transaction. The id is added to the values only on the insert path,
     * because the update's where clause already fixes it. The result counts updated rows only;
     * inserted rows are not counted, and sort and search are not written here.
     */
    public synchronized long insertSnsUsersInfo(List<SnsUserModel> items) {
        long rows = 0L;
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.beginTransaction();
            int uSize = items.size();
            for (int i = 0; i < uSize; i++) {
                ContentValues values = new ContentValues();
                SnsUserModel item = items.get(i);
                values.put(SnsUserKey.userName, item.userName);
                values.put(SnsUserKey.address, item.address);
                values.put(SnsUserKey.desc, item.desc);
                values.put(SnsUserKey.profile, item.profile);
                values.put(SnsUserKey.gender, item.gender);
                values.put(SnsUserKey.init, item.init);
                values.put(SnsUserKey.platform, item.platform);
                if (db.update(snsTableName, values,
                        SnsUserKey.id + " = '" + item.userId + "'", null) != 0) {
                    rows++;
                } else {
                    values.put(SnsUserKey.id, item.userId);
                    db.insert(snsTableName, null, values);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        count += rows;
        return rows;
    }

    /**
     * Same as insertSnsUsersInfo but also writes selfInit.
     */
    public synchronized long insertSelfSnsUsersInfo(List<SnsUserModel> items) {
        long rows = 0L;
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.beginTransaction();
            int uSize = items.size();
            for (int i = 0; i < uSize; i++) {
                ContentValues values = new ContentValues();
                SnsUserModel item = items.get(i);
                values.put(SnsUserKey.userName, item.userName);
                values.put(SnsUserKey.address, item.address);
                values.put(SnsUserKey.desc, item.desc);
                values.put(SnsUserKey.profile, item.profile);
                values.put(SnsUserKey.gender, item.gender);
                values.put(SnsUserKey.init, item.init);
                values.put(SnsUserKey.selfInit, item.selfInit);
                values.put(SnsUserKey.platform, item.platform);
                if (db.update(snsTableName, values,
                        SnsUserKey.id + " = '" + item.userId + "'", null) != 0) {
                    rows++;
                } else {
                    values.put(SnsUserKey.id, item.userId);
                    db.insert(snsTableName, null, values);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        count += rows;
        return rows;
    }

    /**
     * Lists each distinct platform that has at least one relation row with friend not 0. The index
     * map is built before the first moveToNext, which is fine because column positions do not
     * depend on the row.
     */
    public synchronized ArrayList<String> queryAllPlatforms() {
        SQLiteDatabase db = getReadableDatabase();
        String sql = " select DISTINCT " + SnsUserRSKey.platform
                 + " from " + snsRSTableName + " where "
                + SnsUserRSKey.friend + " <> " + 0;
        Cursor cursor = db.rawQuery(sql, null);
        ArrayList<String> musers = new ArrayList<String>();
        Map<String, Integer> indexs = SnsUserRSKey.setupIndex(cursor);
        while (cursor.moveToNext()) {
            musers.add(cursor.getString(indexs.get(SnsUserRSKey.platform)));
        }
        cursor.close();
        return musers;
    }

    /**
     * In one transaction it updates only the platform column of existing users; a user with no row
     * is inserted with id, platform and init, and every other column empty.
     */
    public synchronized void updateOrInsertSnsUsersRoute(List<SnsUserModel> items) {
        long rows = 0L;
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.beginTransaction();
            int uSize = items.size();
            for (int i = 0; i < uSize; i++) {
                ContentValues values = new ContentValues();
                SnsUserModel item = items.get(i);
                values.put(SnsUserKey.platform, item.platform);
                if (db.update(snsTableName, values,
                        SnsUserKey.id + " = '" + item.userId + "'", null) != 0) {
                    rows++;
                } else {
                    values.put(SnsUserKey.id, item.userId);
                    values.put(SnsUserKey.init, item.init);
                    db.insert(snsTableName, null, values);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        count += rows;
    }

    /**
     * Single-user form of updateOrInsertSnsUsersRoute without a transaction; init is written only
     * when the row is new.
     */
    public synchronized void updateOrInsertSnsUserRoute(SnsUserModel item) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(SnsUserKey.platform, item.platform);
        if (db.update(snsTableName, values,
                SnsUserKey.id + " = '" + item.userId + "'", null) == 0) {
            values.put(SnsUserKey.id, item.userId);
            values.put(SnsUserKey.init, item.init);
            db.insert(snsTableName, null, values);
        }
    }


    /**
     * Returns the relation rows marked self = 1, or an empty list when none exists.
     */
    public synchronized ArrayList<SnsUserRSModel> queryMySnsUsersBySelf() {
        ArrayList<SnsUserRSModel> myUsers;
        String sql = " select * from " + snsRSTableName + " where "
                + SnsUserRSKey.self + " = 1";
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor == null || cursor.getCount() == 0) {
            if (cursor != null) {
                cursor.close();
            }
            myUsers = new ArrayList<SnsUserRSModel>();
        } else {
            myUsers = querySnsUserRSsModel(cursor);
            cursor.close();
        }
        return myUsers;
    }


    /**
     * Finds the owner's local id and returns the platform users linked to it; it returns an empty
     * list when there is no owner row.
     */
    public synchronized ArrayList<SnsUserModel> queryMySnsUsers() {
        LocalUserModel localUserModel = queryMyLocalUsers();
        ArrayList<SnsUserModel> myUSers;
        if (localUserModel == null) {
            myUSers = new ArrayList<SnsUserModel>();
        } else {
            myUSers = querySnsUsersByLocalId(localUserModel.localId);
        }
        return myUSers;
    }

    /**
     * Returns null when there is no owner row. Otherwise it returns an open cursor over sns user
     * columns joined with relation columns for users whose relation row carries the owner's local
     * id, and the caller must close it.
     */
    public synchronized Cursor queryMySnsUserCursor() {
        Cursor cursor = null;
        LocalUserModel local = queryMyLocalUsers();
        if (local == null) {
            return cursor;
        }
        SQLiteDatabase db = getReadableDatabase();
        String sql = " select " + snsTableName + ".* ,"
                + snsRSTableName + ".*  from " + snsTableName + "  inner join "
                + snsRSTableName + " on "
                + snsTableName + "." + SnsUserKey.id + " = "
                + snsRSTableName + "." + SnsUserKey.id
                + " AND " + snsRSTableName + "." + SnsUserRSKey.localId + " = '"
                + local.localId + "'";
        cursor = db.rawQuery(sql, null);
        return cursor;
    }

    public synchronized long updateSnsRSSuperUser(String superUser, String userId) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(SnsUserRSKey.id, userId);
        long rows = db.update(snsRSTableName, values, SnsUserRSKey.id + " = '"
                + userId + "'", null);
        return rows;
    }

    /**
     * Returns the first relation row with that id, or null when none exists.
     */
    public synchronized SnsUserRSModel querySnsUserRSModelByUid(String userId) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(snsRSTableName,
                null,
                SnsUserRSKey.id + " = '" + userId + "'",
                null,
                null,
                null,
                null);
        SnsUserRSModel snsUser = querySnsUserRSModel(cursor);
        cursor.close();
        return snsUser;
    }

    /**
     * Reads the first row with moveToNext; master is stored as 0 for true, so getInt == 0 turns it
     * back into the boolean.
     */
    private SnsUserRSModel querySnsUserRSModel(Cursor cursor) {
        SnsUserRSModel item = null;
        if (cursor.moveToNext()) {
            item = new SnsUserRSModel();
            Map<String, Integer> indexs = SnsUserRSKey.setupIndex(cursor);
            item.setUserId(cursor.getString(indexs.get(SnsUserRSKey.id)));
            item.setLocalId(cursor.getString(indexs.get(SnsUserRSKey.localId)));
            item.setMaster(cursor.getInt(indexs.get(SnsUserRSKey.master)) == 0);
            item.setFriend(cursor.getInt(indexs.get(SnsUserRSKey.friend)));
            item.setTrust(cursor.getInt(indexs.get(SnsUserRSKey.trust)));
            item.setSelf(cursor.getInt(indexs.get(SnsUserRSKey.self)));
            item.setNew(cursor.getInt(indexs.get(SnsUserRSKey.isNew)));
            item.setPlatform(cursor.getString(indexs.get(SnsUserRSKey.platform)));
        }
        return item;
    }

    /**
     * Reads every row of the cursor and leaves closing to the caller; it accepts joined cursors,
     * since columns are found by name.
     */
    private ArrayList<SnsUserRSModel> querySnsUserRSsModel(Cursor cursor) {
        ArrayList<SnsUserRSModel> snsUserRSModels = new ArrayList<SnsUserRSModel>();
        while (cursor.moveToNext()) {
            SnsUserRSModel item = new SnsUserRSModel();
            Map<String, Integer> indexs = SnsUserRSKey.setupIndex(cursor);
            item.setUserId(cursor.getString(indexs.get(SnsUserRSKey.id)));
            item.setLocalId(cursor.getString(indexs.get(SnsUserRSKey.localId)));
            item.setMaster(cursor.getInt(indexs.get(SnsUserRSKey.master)) == 0);
            item.setPlatform(cursor.getString(indexs.get(SnsUserRSKey.platform)));
            item.setFriend(cursor.getInt(indexs.get(SnsUserRSKey.friend)));
            item.setTrust(cursor.getInt(indexs.get(SnsUserRSKey.trust)));
            item.setSelf(cursor.getInt(indexs.get(SnsUserRSKey.self)));
            item.setNew(cursor.getInt(indexs.get(SnsUserRSKey.isNew)));
            snsUserRSModels.add(item);
        }
        return snsUserRSModels;
    }

    /**
     * A null local id is written as SQL NULL through putNull, which unlinks the relation row from
     * any local user. It returns 1 when at least one row matched and 0 otherwise.
     */
    public synchronized long updateSnsRSLocalId(SnsUserRSModel item) {
        SQLiteDatabase db = getWritableDatabase();
        long rows = 0L;
        ContentValues values = new ContentValues();
        if (item.localId == null) {
            values.putNull(SnsUserRSKey.localId);
        } else {
            values.put(SnsUserRSKey.localId, item.localId);
        }
        if (db.update(snsRSTableName, values, SnsUserRSKey.id + " = '"
                + item.userId + "'", null) != 0) {
            rows++;
        }
        return rows;
    }

    /**
     * Links a relation row to a local id and returns true when the row already existed. A missing
     * row is inserted with id, platform and local id; its other columns get table defaults, and
     * the result is false even if that insert fails.
     */
    public synchronized boolean updateOrInsertSnsRSLocalUser(SnsUserRSModel item) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        boolean isExist;
        if (item.localId == null) {
            values.putNull(SnsUserRSKey.localId);
        } else {
            values.put(SnsUserRSKey.localId, item.localId);
        }
        if (db.update(snsRSTableName, values, SnsUserRSKey.id + " = '"
                + item.userId + "'", null) != 0) {
            isExist = true;
        } else {
            values.put(SnsUserRSKey.id, item.userId);
            values.put(SnsUserRSKey.platform, AppUtils.getPlatform(item.userId));
            db.insert(snsRSTableName, null, values);
            isExist = false;
        }
        return isExist;
    }

    /**
     * Links many relation rows inside one transaction. The count includes rows that were updated
     * and rows that were inserted, but not inserts that returned -1.
     */
    public synchronized long updateOrInsertSnsRSLocalUsers(List<SnsUserRSModel> items) {
        long rows = 0L;
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.beginTransaction();
            ContentValues values;
            int uSize = items.size();
            for (int i = 0; i < uSize; i++) {
                values = new ContentValues();
                SnsUserRSModel item = items.get(i);
                values.put(SnsUserRSKey.localId, item.localId);
                if (db.update(snsRSTableName, values, SnsUserRSKey.id + " = '"
                        + item.userId + "'", null) != 0) {
                    rows++;
                } else {
                    values.put(SnsUserRSKey.id, item.userId);
                    values.put(SnsUserRSKey.platform, AppUtils.getPlatform(item.userId));
                    if (db.insert(snsRSTableName, null, values) != -1) {
                        rows++;
                    }
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        count += rows;
        return rows;
    }

    /**
     * Applies any caller-built values to the relation row with that id and returns the number of
     * rows changed.
     */
    public synchronized int updateSnsUserRSInfo(String suid, ContentValues values) {
        SQLiteDatabase db = getWritableDatabase();
        int row = db.update(snsRSTableName, values, SnsUserRSKey.id + " = '" + suid + "'", null);
        return row;
    }


    /**
     * Overwrites the profile fields and forces init to -2. The UI queries below select only init =
     * -2, so this write is what makes the user appear there. The result is the number of rows
     * updated, 0 when the user has no row.
     */
    public synchronized int updateSnsUserInfo(SnsUserModel item) {
        int row =-1;
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(SnsUserKey.userName, item.userName);
        // 直接识别 ；存储 0,
        values.put(SnsUserKey.gender, item.gender ? 0 : 1);
        values.put(SnsUserKey.profile, item.profile);
        values.put(SnsUserKey.desc, item.desc);
        values.put(SnsUserKey.sort, item.sort);
        values.put(SnsUserKey.search, item.search);
        values.put(SnsUserKey.init, -2);
        row = db.update(snsTableName, values, SnsUserKey.id + " = '" + item.userId + "'", null);
        return row;
    }

    /**
     * Returns the stored init value, or -1 when there is no row; -1 is also the value
     * queryUninitFriendIds looks for, so callers cannot tell the two cases apart from the result
     * alone.
     */
    public synchronized int querySnsUserInit(String uId) {
        int init = -1;
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(snsTableName,
                new String[]{
                        SnsUserKey.init
                },
                SnsUserKey.id + " = '"
                        + uId + "'",
                null,
                null,
                null,
                null);
        if (cursor.moveToFirst()) {
            init = cursor.getInt(0);
        }
        cursor.close();
        return init;
    }

    /**
     * Same as querySnsUserInit but for selfInit; -1 also means there is no row.
     */
    public synchronized int querySnsUserSelfInit(String uId) {
        int init = -1;
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(snsTableName,
                new String[]{
                        SnsUserKey.selfInit
                },
                SnsUserKey.id + " = '"
                        + uId + "'",
                null,
                null,
                null,
                null);
        if (cursor.moveToFirst()) {
            init = cursor.getInt(0);
        }
        cursor.close();
        return init;
    }

    /**
     * Builds a quoted IN list, for example ids a and b give 'a','b' once the trailing comma is cut
     * off. An empty list gives IN (), which SQLite accepts and matches nothing, so the result is
     * empty. Only init and user id are filled in each model.
     */
    public synchronized ArrayList<SnsUserModel> querySnsUsersInit(ArrayList<String> ids) {
        SQLiteDatabase db = getReadableDatabase();
        StringBuffer sb = new StringBuffer();
        for (int i = 0, j = ids.size(); i < j; i++) {
            sb.append("'" + ids.get(i) + "',");
        }
        String idStr = sb.toString();
        if (idStr.endsWith(",")) {
            idStr = idStr.substring(0, idStr.length() - 1);
        }
        Cursor cursor = db.query(snsTableName,
                new String[]{
                        SnsUserKey.init, SnsUserKey.id
                },
                SnsUserKey.id + " in (" + idStr + ")",
                null,
                null,
                null,
                null);
        ArrayList<SnsUserModel> items = new ArrayList<>();
        while (cursor.moveToNext()) {
            SnsUserModel item = new SnsUserModel();
            item.setInit(cursor.getInt(0));
            item.setUserId(cursor.getString(1));
            items.add(item);
        }
        cursor.close();
        return items;
    }

    /**
     * Sets init for one user and returns rows changed, 0 when the user is absent.
     */
    public synchronized int updateSnsUserInit(String userId, int init) {
        int lines = 0;
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(SnsUserKey.init, init);
        lines = db.update(snsTableName, values, SnsUserKey.id + " = '" + userId + "'", null);
        return lines;
    }

    /**
     * Sets selfInit for one user and returns rows changed.
     */
    public synchronized int updateSnsUserSelfInit(String userId, int selfInit) {
        int lines = 0;
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(SnsUserKey.selfInit, selfInit);
        lines = db.update(snsTableName, values, SnsUserKey.id + " = '" + userId + "'", null);
        return lines;
    }

    /**
     * userIds and init are parallel lists, so init must have at least as many entries as userIds.
     * update returns a row count of 0 or more rather than -1, so every id processed adds one to
     * the result, whether or not a row matched.
     */
    public synchronized int updateSnsUsersInit(ArrayList<String> userIds, ArrayList<Integer> init) {
        int j = 0;
        SQLiteDatabase db = getWritableDatabase();
        for (int i = 0, uSize = userIds.size(); i < uSize; i++) {
            ContentValues values = new ContentValues();
            int tempInit = init.get(i);
            String userId = userIds.get(i);
            values.put(SnsUserKey.init, tempInit);
            long l = db.update(snsTableName, values, SnsUserKey.id + " = '" + userId + "'", null);
            if (l != -1) {
                j++;
            }
        }
        return j;
    }

    /**
     * Parallel-list form for selfInit with the same counting as updateSnsUsersInit.
     */
    public synchronized int updateSnsUsersSelfInit(ArrayList<String> userIds, ArrayList<Integer> selfInit) {
        int j = 0;
        SQLiteDatabase db = getWritableDatabase();
        for (int i = 0, uSize = userIds.size(); i < uSize; i++) {
            ContentValues values = new ContentValues();
            int tempInit = selfInit.get(i);
            String userId = userIds.get(i);
            values.put(SnsUserKey.selfInit, tempInit);
            long l = db.update(snsTableName, values, SnsUserKey.id + " = '" + userId + "'", null);
            if (l != -1) {
                j++;
            }
        }
        return j;
    }

    /**
     * Updates the profile fields of existing users only and returns the total number of rows
     * updated; users without a row are skipped.
     */
    public synchronized int updateSnsUserInfos(ArrayList<SnsUserModel> items) {
        int lines = 0;
        SQLiteDatabase db = getWritableDatabase();
        for (int i = 0, j = items.size(); i < j; i++) {
            ContentValues values = new ContentValues();
            SnsUserModel item = items.get(i);
            values.put(SnsUserKey.userName, item.userName);
            // 直接识别 ；存储 0,
            values.put(SnsUserKey.gender, item.gender ? 0 : 1);
            values.put(SnsUserKey.profile, item.profile);
            values.put(SnsUserKey.desc, item.desc);
            values.put(SnsUserKey.sort, item.sort);
            values.put(SnsUserKey.search, item.search);
            values.put(SnsUserKey.init, item.init);
            lines += db.update(snsTableName, values, SnsUserKey.id + " = '" + item.userId + "'", null);
            count += lines;
        }
        return lines;
    }

    /**
     * Update first, then insert when nothing matched; the result counts only successful inserts.
     */
    public synchronized int insertSnsUserInfos(List<SnsUserModel> items) {
        int lines = 0;
        SQLiteDatabase db = getWritableDatabase();
        for (int i = 0, j = items.size(); i < j; i++) {
            ContentValues values = new ContentValues();
            SnsUserModel item = items.get(i);
            values.put(SnsUserKey.id, item.userId);
            values.put(SnsUserKey.userName, item.userName);
            // 直接识别 ；存储 0,
            values.put(SnsUserKey.gender, item.gender ? 0 : 1);
            values.put(SnsUserKey.profile, item.profile);
            values.put(SnsUserKey.desc, item.desc);
            values.put(SnsUserKey.sort, item.sort);
            values.put(SnsUserKey.search, item.search);
            values.put(SnsUserKey.init, item.init);
            values.put(SnsUserKey.selfInit, item.selfInit);
            values.put(SnsUserKey.platform, item.platform);
            long l = db.update(snsTableName, values, SnsUserKey.id + " = '" + item.userId + "'", null);
            if (l == 0) {
                l = db.insert(snsTableName, null, values);
                if (l != -1) {
                    lines++;
                }
            }
            count += lines;
        }
        return lines;
    }

    /**
     * Same update-then-insert as insertSnsUserInfos, but without selfInit.
     */
    public synchronized int insertNormalSnsUserInfos(List<SnsUserModel> items) {
        int lines = 0;
        SQLiteDatabase db = getWritableDatabase();
        for (int i = 0, j = items.size(); i < j; i++) {
            ContentValues values = new ContentValues();
            SnsUserModel item = items.get(i);
            values.put(SnsUserKey.id, item.userId);
            values.put(SnsUserKey.userName, item.userName);
            // 直接识别 ；存储 0,
            values.put(SnsUserKey.gender, item.gender ? 0 : 1);
            values.put(SnsUserKey.profile, item.profile);
            values.put(SnsUserKey.desc, item.desc);
            values.put(SnsUserKey.sort, item.sort);
            values.put(SnsUserKey.search, item.search);
            values.put(SnsUserKey.init, item.init);
            values.put(SnsUserKey.platform, item.platform);
            long l = db.update(snsTableName, values, SnsUserKey.id + " = '" + item.userId + "'", null);
            if (l == 0) {
                l = db.insert(snsTableName, null, values);
                lines += l;
            }
            count += lines;
        }
        return lines;
    }

    /**
     * Returns an open cursor over the whole sns user table; the caller must close it.
     */
    public synchronized Cursor getCursor() {
        SQLiteDatabase db = getReadableDatabase();
        return db.query(snsTableName, null, null, null, null, null, null);
    }

    /**
     * Writes only friendCount for each user and returns the total number of rows updated.
     */
    public synchronized int updateSnsUserInfosCount(ArrayList<SnsUserModel> items) {
        int lines = 0;
        SQLiteDatabase db = getWritableDatabase();
        for (int i = 0, j = items.size(); i < j; i++) {
            ContentValues values = new ContentValues();
            SnsUserModel item = items.get(i);
            values.put(SnsUserKey.friendCount, item.friendCount);
            lines += db.update(snsTableName, values, SnsUserKey.id + " = '" + item.userId + "'", null);
            count += lines;
        }
        return lines;
    }

    /**
     * The local count hides the field of the same name, so this delete does not add to the running
     * total.
     */
    public synchronized int deleteSnsUserRS(String userId) {
        SQLiteDatabase db = getWritableDatabase();
        int count = db.delete(snsRSTableName, SnsUserRSKey.id + " = '" + userId + "'", null);
        return count;
    }

    /**
     * Deletes each id in its own statement; every delete that returns without an exception adds
     * one to the result.
     */
    public synchronized int deleteSnsUserRSs(ArrayList<String> userIds) {
        SQLiteDatabase db = getWritableDatabase();
        int count = 0;
        for (String uId : userIds) {
            int cou = db.delete(snsRSTableName, SnsUserRSKey.id + " = '" + uId + "'",
                    null);
            if (cou != -1) {
                count++;
            }
        }
        return count;
    }

    /**
     * Joins users to their relation rows and keeps friend rows on the platform derived from
     * superId whose user has init -2. Results are sorted by local id descending and then sort
     * ascending, and paged with limit and offset, so limit 20 with offset 40 gives the third page
     * of 20. Only user-table columns are mapped into the models.
     */
    public synchronized ArrayList<SnsUserModel> queryFriendsSnsUsersBySuperUserId(String superId, int limit, int offset) {
        SQLiteDatabase db = getReadableDatabase();
        String sql = " select " + snsTableName + ".* ,"
                + snsRSTableName + ".*  from " + snsTableName + "  inner join "
                + snsRSTableName + " on "
                + snsTableName + "." + SnsUserKey.id + " = "
                + snsRSTableName + "." + SnsUserKey.id + " AND "
                + SnsUserRSKey.friend + " <> " + 0
                + " AND " + SnsUserRSKey.platform + " = '" + AppUtils.getPlatform(superId) + "' AND "
                + SnsUserKey.init + " = -2 order by "
                + SnsUserRSKey.localId + " desc  , " + SnsUserKey.sort + " asc"
                + " limit " + limit + " offset " + offset;
        Cursor cursor = db.rawQuery(sql, null);
        ArrayList<SnsUserModel> snsUserModels = querySnsUsersModel(cursor);
        cursor.close();
        return snsUserModels;
    }

    /**
     * Same filter as queryFriendsSnsUsersBySuperUserId but takes the platform directly and maps
     * relation columns too. orderByNew puts rows with higher isNew first and then orders by friend
     * value and sort.
     */
    public synchronized ArrayList<SnsUserModel> queryFriendsSnsUsersBySuperUserIdForUI(String platform, int limit, int offset, boolean orderByNew) {
        SQLiteDatabase db = getReadableDatabase();
        String sql;
        if (orderByNew) {
            sql = " select " + snsTableName + ".* ,"
                    + snsRSTableName + ".*  from " + snsTableName + "  inner join "
                    + snsRSTableName + " on "
                    + snsTableName + "." + SnsUserKey.id + " = "
                    + snsRSTableName + "." + SnsUserKey.id + " AND "
                    + snsRSTableName + "." + SnsUserRSKey.platform + " = '"
                    + platform + "' AND "
                    + SnsUserKey.init + " = -2 AND "
                    + SnsUserRSKey.friend + " <> " + 0
                    + " order by " + snsRSTableName + "." + SnsUserRSKey.isNew + " desc , "
                    + snsRSTableName + "." + SnsUserRSKey.friend + " desc , "
                    + SnsUserKey.sort + " asc" + " limit "
                    + limit + " offset " + offset;
        } else {
            sql = " select " + snsTableName + ".* ,"
                    + snsRSTableName + ".*  from " + snsTableName + "  inner join "
                    + snsRSTableName + " on "
                    + snsTableName + "." + SnsUserKey.id + " = "
                    + snsRSTableName + "." + SnsUserKey.id + " AND "
                    + snsRSTableName + "." + SnsUserRSKey.platform + " = '"
                    + platform + "' AND "
                    + SnsUserKey.init + " = -2 AND "
                    + SnsUserRSKey.friend + " <> " + 0
                    + " order by " + snsRSTableName + "." + SnsUserRSKey.friend + " desc , "
                    + SnsUserKey.sort + " asc" + " limit "
                    + limit + " offset " + offset;
        }
        Cursor cursor = db.rawQuery(sql, null);
        ArrayList<SnsUserModel> snsUserModels = querySnsUsersModelForUI(cursor);
        cursor.close();
        return snsUserModels;
    }

    /**
     * Pages through trusted users (trust = 1) whose init is -2, ordered by sort, without any
     * platform filter.
     */
    public synchronized ArrayList<SnsUserModel> queryTrustSnsUsersBySuperUserIdForUI(int limit, int offset) {
        SQLiteDatabase db = getReadableDatabase();
        String sql = " select " + snsTableName + ".* ,"
                + snsRSTableName + ".*  from " + snsTableName + "  inner join "
                + snsRSTableName + " on "
                + snsTableName + "." + SnsUserKey.id + " = "
                + snsRSTableName + "." + SnsUserKey.id + " AND "
                + SnsUserRSKey.trust + " = 1 AND "
                + SnsUserKey.init + " = -2 order by "
                + SnsUserKey.sort + " asc" + " limit " + limit + " offset " + offset;
        Cursor cursor = db.rawQuery(sql, null);
        ArrayList<SnsUserModel> snsUserModels = querySnsUsersModelForUI(cursor);
        cursor.close();
        return snsUserModels;
    }

    /**
     * Lists friend user ids whose init is -1, meaning their profile row exists but has not yet
     * been marked -2 by updateSnsUserInfo.
     */
    public synchronized ArrayList<String> queryUninitFriendIds() {
        SQLiteDatabase db = getReadableDatabase();
        String sql = " select " + snsTableName + "." + SnsUserKey.id
                + "   from " + snsTableName + " inner join "
                + snsRSTableName + " on " + snsTableName + "." + SnsUserKey.id + " = "
                + snsRSTableName + "." + SnsUserRSKey.id
                + " AND " + snsRSTableName + "." + SnsUserRSKey.friend + " <> " + 0
                + " AND " + SnsUserKey.init + " = -1";
        Cursor cursor = db.rawQuery(sql, null);
        ArrayList<String> ids = new ArrayList<>();
        while (cursor.moveToNext()) {
            String tempId = cursor.getString(0);
            ids.add(tempId);
        }

        cursor.close();
        return ids;
    }

    /**
     * Friend users of one platform with init -2; the ORDER BY on (localId IS NOT NULL) desc puts
     * users linked to a local profile ahead of unlinked ones, then orders by sort.
     */
    public synchronized ArrayList<SnsUserModel> queryFriendsSnsUsersByPlatformForUI(String platform, int limit, int offset) {
        SQLiteDatabase db = getReadableDatabase();
        String sql = " select " + snsTableName + ".* ,"
                + snsRSTableName + ".*  from " + snsTableName + "  inner join "
                + snsRSTableName + " on "
                + snsTableName + "." + SnsUserKey.id + " = "
                + snsRSTableName + "." + SnsUserKey.id + " AND ("
                + SnsUserRSKey.friend + " <> " + 0
                + " AND " + snsRSTableName + "." + SnsUserRSKey.platform + " = '" + platform + "' AND "
                + SnsUserKey.init + " = -2) order by "
                + "(" + snsRSTableName + "." + SnsUserRSKey.localId + " IS NOT NULL)"
                + " desc  , " + SnsUserKey.sort + " asc"
                + " limit " + limit + " offset " + offset;
        Cursor cursor = db.rawQuery(sql, null);
        ArrayList<SnsUserModel> snsUserModels = querySnsUsersModelForUI(cursor);
        cursor.close();
        return snsUserModels;
    }

    /**
     * Takes only userId from each model; it returns joined rows whose user name is not null,
     * whatever their init. An empty list yields IN ( ), which matches nothing.
     */
    public synchronized ArrayList<SnsUserModel> queryFriendsSnsUsersByUserIdsForUI(ArrayList<SnsUserModel> ids) {
        SQLiteDatabase db = getReadableDatabase();
        StringBuffer sb = new StringBuffer();
        for (SnsUserModel id : ids) {
            sb.append("'" + id.userId + "',");
        }
        String idStr = sb.toString();
        if (idStr.endsWith(",")) {
            idStr = idStr.substring(0, idStr.length() - 1);
        }
        String sql = " select " + snsTableName + ".* ,"
                + snsRSTableName + ".*  from " + snsTableName + "  inner join "
                + snsRSTableName + " on "
                + snsTableName + "." + SnsUserKey.id + " = "
                + snsRSTableName + "." + SnsUserKey.id + " AND "
                + snsTableName + "." + SnsUserKey.id + " in ( " + idStr + " ) AND "
                + SnsUserKey.userName + " IS NOT NULL ";
        Cursor cursor = db.rawQuery(sql, null);
        ArrayList<SnsUserModel> snsUserModels = querySnsUsersModelForUI(cursor);
        cursor.close();
        return snsUserModels;
    }

    /**
     * Like queryFriendsSnsUsersByUserIdsForUI but with string ids and an added init = -2 filter.
     */
    public synchronized ArrayList<SnsUserModel> queryInitedSnsUsersByUserIdsForUI(ArrayList<String> ids) {
        SQLiteDatabase db = getReadableDatabase();
        StringBuffer sb = new StringBuffer();
        for (String id : ids) {
            sb.append("'" + id + "',");
        }
        String idStr = sb.toString();
        if (idStr.endsWith(",")) {
            idStr = idStr.substring(0, idStr.length() - 1);
        }
        String sql = " select " + snsTableName + ".* ,"
                + snsRSTableName + ".*  from " + snsTableName + "  inner join "
                + snsRSTableName + " on "
                + snsTableName + "." + SnsUserKey.id + " = "
                + snsRSTableName + "." + SnsUserKey.id + " AND "
                + snsTableName + "." + SnsUserKey.id + " in ( " + idStr + " ) AND "
                + SnsUserKey.userName + " IS NOT NULL AND "
                + SnsUserKey.init + " = -2";
        Cursor cursor = db.rawQuery(sql, null);
        ArrayList<SnsUserModel> snsUserModels = querySnsUsersModelForUI(cursor);
        cursor.close();
        return snsUserModels;
    }

    /**
     * Unlike the friend queries, this one has no friend filter, so every relation row on the
     * platform whose user has init -2 is returned; only user-table columns are mapped.
     */
    public synchronized ArrayList<SnsUserModel> queryFriendsSnsUsersByPlatform(String platform, int limit, int offset) {
        SQLiteDatabase db = getReadableDatabase();
        String sql = " select " + snsTableName + ".* ,"
                + snsRSTableName + ".*  from " + snsTableName + "  inner join "
                + snsRSTableName + " on "
                + snsTableName + "." + SnsUserKey.id + " = "
                + snsRSTableName + "." + SnsUserKey.id + " AND "
                + snsRSTableName + "." + SnsUserRSKey.platform + " = '" + platform + "' AND "
                + SnsUserKey.init + " = -2 order by "
                + snsRSTableName + "." + SnsUserRSKey.localId + " desc  , " + SnsUserKey.sort + " asc"
                + " limit " + limit + " offset " + offset;
        Cursor cursor = db.rawQuery(sql, null);
        ArrayList<SnsUserModel> snsUserModels = querySnsUsersModel(cursor);
        cursor.close();
        return snsUserModels;
    }

    /**
     * Counts relation rows on one platform whose friend value is not 0.
     */
    public synchronized int querySnsUserRSCountBySuperUserId(String platform) {
        SQLiteDatabase db = getReadableDatabase();
        String sql = " select count(*) from " + snsRSTableName + " where "
                + SnsUserRSKey.platform + " = '" + platform + "' AND "
                + SnsUserRSKey.friend + " <> " + 0;
        Cursor cursor = db.rawQuery(sql, null);
        int count = 0;
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }

        cursor.close();
        return count;
    }
    /**
     * Counts trusted relation rows across all platforms.
     */
    public synchronized int queryTrustSnsUserRSCountBySuperUserId() {
        SQLiteDatabase db = getReadableDatabase();
        String sql = " select count(*) from " + snsRSTableName + " where "
                + SnsUserRSKey.trust + " = 1";
        Cursor cursor = db.rawQuery(sql, null);
        int count = 0;
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }

        cursor.close();
        return count;
    }
    /**
     * Removes every relation row linked to that local id and returns how many went.
     */
    public synchronized int deleteSnsUserRSByLocalId(String localId) {
        SQLiteDatabase db = getWritableDatabase();
        int count = db.delete(snsRSTableName, SnsUserRSKey.localId + " = '" + localId + "'",
                null);
        return count;
    }

    public synchronized int deleteSnsUserRSByUserId(String userId) {
        SQLiteDatabase db = getWritableDatabase();
        int count = db.delete(snsRSTableName, SnsUserRSKey.id + " = '" + userId + "'",
                null);
        return count;
    }


    /**
     * Counts every relation row of the platform, whatever its friend value.
     */
    public synchronized int querySnsUserRSCountByPlatform(String platform) {
        LogUtil.v(TAG, "querySnsUserRSCount platform=" + platform);
        SQLiteDatabase db = getReadableDatabase();
        String sql = " select count(*) from " + snsRSTableName + " where "
                + SnsUserRSKey.platform + " ='" + platform + "' ";
        Cursor cursor = db.rawQuery(sql, null);
        int count = 0;
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }

        cursor.close();
        return count;
    }

    /**
     * Database-taking form used by queryMyLocalSnsUsers(db) during the version 3 upgrade; the
     * query is the same as the overload below it.
     */
    public synchronized ArrayList<SnsUserModel> querySnsUsersByLocalId(String localId, SQLiteDatabase db) {
        String sql = " select " + snsTableName + ".* ,"
                + snsRSTableName + ".*  from " + snsTableName + "  inner join "
                + snsRSTableName + " on "
                + snsTableName + "." + SnsUserKey.id + " = "
                + snsRSTableName + "." + SnsUserKey.id + " AND "
                + snsRSTableName + "." + SnsUserRSKey.localId + " = '"
                + localId + "'";
        Cursor cursor = db.rawQuery(sql, null);
        ArrayList<SnsUserModel> snsUserModels = querySnsUsersModelForUI(cursor);
        cursor.close();
        return snsUserModels;
    }

    /**
     * Returns users whose relation row has the given local id, with user and relation fields both
     * mapped.
     */
    public synchronized ArrayList<SnsUserModel> querySnsUsersByLocalId(String localId) {
        SQLiteDatabase db = getReadableDatabase();
        String sql = " select " + snsTableName + ".* ,"
                + snsRSTableName + ".*  from " + snsTableName + "  inner join "
                + snsRSTableName + " on "
                + snsTableName + "." + SnsUserKey.id + " = "
                + snsRSTableName + "." + SnsUserKey.id + " AND "
                + snsRSTableName + "." + SnsUserRSKey.localId + " = '"
                + localId + "'";
        Cursor cursor = db.rawQuery(sql, null);
        ArrayList<SnsUserModel> snsUserModels = querySnsUsersModelForUI(cursor);
        cursor.close();
        return snsUserModels;
    }

    /**
     * Same join as querySnsUsersByLocalId but returns only the relation fields of each row.
     */
    public synchronized ArrayList<SnsUserRSModel> querySnsUserRSsByLocalId(String localId) {
        SQLiteDatabase db = getReadableDatabase();
        String sql = " select " + snsTableName + ".* ,"
                + snsRSTableName + ".*  from " + snsTableName + "  inner join "
                + snsRSTableName + " on "
                + snsTableName + "." + SnsUserKey.id + " = "
                + snsRSTableName + "." + SnsUserKey.id + " AND "
                + snsRSTableName + "." + SnsUserRSKey.localId + " = '"
                + localId + "'";
        Cursor cursor = db.rawQuery(sql, null);
        ArrayList<SnsUserRSModel> snsRSUserModels = querySnsUserRSsModel(cursor);
        cursor.close();
        return snsRSUserModels;
    }

    /**
     * Reads every trusted relation row; deleteMySnsUser uses this as its snapshot before deleting.
     */
    public synchronized ArrayList<SnsUserRSModel> queryTrustSnsUserRSs() {
        SQLiteDatabase db = getReadableDatabase();
        String sql = " select * from " + snsRSTableName + " where "
                + SnsUserRSKey.trust + " = 1";
        Cursor cursor = db.rawQuery(sql, null);
        ArrayList<SnsUserRSModel> snsRSUserModels = querySnsUserRSsModel(cursor);
        cursor.close();
        return snsRSUserModels;
    }

    /**
     * Reads the user table alone, so relation fields such as local id and friend stay unset in the
     * model.
     */
    public synchronized SnsUserModel querySnsUserByUserId(String userId) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(snsTableName,
                null,
                SnsUserKey.id + " = '" + userId + "'",
                null,
                null,
                null,
                null);
        SnsUserModel userModel = querySnsUserModel(cursor);
        cursor.close();
        return userModel;
    }

    /**
     * Joined single lookup; it returns null when the user has no relation row, even if the user
     * row exists, because the join is inner.
     */
    public synchronized SnsUserModel querySnsUserByUserIdForUI(String userId) {
        SQLiteDatabase db = getReadableDatabase();
        String sql = " select " + snsTableName + ".* ,"
                + snsRSTableName + ".*  from " + snsTableName + "  inner join "
                + snsRSTableName + " on "
                + snsTableName + "." + SnsUserKey.id + " = "
                + snsRSTableName + "." + SnsUserKey.id + " AND "
                + snsTableName + "." + SnsUserKey.id + " = '"
                + userId + "'";
        Cursor cursor = db.rawQuery(sql, null);
        SnsUserModel userModel = querySnsUserModelForUI(cursor);
        cursor.close();
        return userModel;
    }

    /**
     * Builds the index map once before looping, since column positions do not depend on the row;
     * gender 0 reads as true, the inverse of the gender ? 0 : 1 writes.
     */
    private ArrayList<SnsUserModel> querySnsUsersModel(Cursor cursor) {
        ArrayList<SnsUserModel> snsUserModels = new ArrayList<>();
        Map<String, Integer> indexs = SnsUserKey.setupIndex(cursor);
        while (cursor.moveToNext()) {
            SnsUserModel item = new SnsUserModel();
            item.setUserId(cursor.getString(indexs.get(SnsUserKey.id)));
            item.setAddress(cursor.getString(indexs.get(SnsUserKey.address)));
            item.setDesc(cursor.getString(indexs.get(SnsUserKey.desc)));
            item.setProfile(cursor.getString(indexs.get(SnsUserKey.profile)));
            item.setGender(cursor.getInt(indexs.get(SnsUserKey.gender)) == 0);
            item.setPlatform(cursor.getString(indexs.get(SnsUserKey.platform)));
            item.setSort(cursor.getString(indexs.get(SnsUserKey.sort)));
            item.setSearch(cursor.getString(indexs.get(SnsUserKey.search)));
            item.setUserName(cursor.getString(indexs.get(SnsUserKey.userName)));
            item.setInit(cursor.getInt(indexs.get(SnsUserKey.init)));
            item.setSelfInit(cursor.getInt(indexs.get(SnsUserKey.selfInit)));
            snsUserModels.add(item);
        }
        return snsUserModels;
    }

    /**
     * Needs a cursor holding both user and relation columns; each key class looks up its own
     * columns by name in the same cursor.
     */
    public ArrayList<SnsUserModel> querySnsUsersModelForUI(Cursor cursor) {
        ArrayList<SnsUserModel> snsUserModels = new ArrayList<>();
        Map<String, Integer> indexs1 = SnsUserKey.setupIndex(cursor);
        Map<String, Integer> indexs2 = SnsUserRSKey.setupIndex(cursor);
        while (cursor.moveToNext()) {
            SnsUserModel item = new SnsUserModel();
            item.setUserId(cursor.getString(indexs1.get(SnsUserKey.id)));
            item.setAddress(cursor.getString(indexs1.get(SnsUserKey.address)));
            item.setDesc(cursor.getString(indexs1.get(SnsUserKey.desc)));
            item.setProfile(cursor.getString(indexs1.get(SnsUserKey.profile)));
            item.setGender(cursor.getInt(indexs1.get(SnsUserKey.gender)) == 0);
            item.setPlatform(cursor.getString(indexs1.get(SnsUserKey.platform)));
            item.setSort(cursor.getString(indexs1.get(SnsUserKey.sort)));
            item.setSearch(cursor.getString(indexs1.get(SnsUserKey.search)));
            item.setUserName(cursor.getString(indexs1.get(SnsUserKey.userName)));
            item.setInit(cursor.getInt(indexs1.get(SnsUserKey.init)));
            item.setSelfInit(cursor.getInt(indexs1.get(SnsUserKey.selfInit)));

            item.setLocalId(cursor.getString(indexs2.get(SnsUserRSKey.localId)));
            item.setMaster(cursor.getInt(indexs2.get(SnsUserRSKey.master)) == 0);
            item.setFriend(cursor.getInt(indexs2.get(SnsUserRSKey.friend)));
            item.setSelf(cursor.getInt(indexs2.get(SnsUserRSKey.self)));
            item.setTrust(cursor.getInt(indexs2.get(SnsUserRSKey.trust)));
            item.setNew(cursor.getInt(indexs2.get(SnsUserRSKey.isNew)));
            snsUserModels.add(item);
        }
        return snsUserModels;
    }

    /**
     * Maps the first row of a user-table cursor, or returns null when it is empty.
     */
    private SnsUserModel querySnsUserModel(Cursor cursor) {
        SnsUserModel item = null;
        if (cursor.moveToNext()) {
            item = new SnsUserModel();
            Map<String, Integer> indexs = SnsUserKey.setupIndex(cursor);
            item.setUserId(cursor.getString(indexs.get(SnsUserKey.id)));
            item.setAddress(cursor.getString(indexs.get(SnsUserKey.address)));
            item.setDesc(cursor.getString(indexs.get(SnsUserKey.desc)));
            item.setProfile(cursor.getString(indexs.get(SnsUserKey.profile)));
            item.setGender(cursor.getInt(indexs.get(SnsUserKey.gender)) == 0);
            item.setPlatform(cursor.getString(indexs.get(SnsUserKey.platform)));
            item.setSort(cursor.getString(indexs.get(SnsUserKey.sort)));
            item.setSearch(cursor.getString(indexs.get(SnsUserKey.search)));
            item.setUserName(cursor.getString(indexs.get(SnsUserKey.userName)));
            item.setInit(cursor.getInt(indexs.get(SnsUserKey.init)));
            item.setSelfInit(cursor.getInt(indexs.get(SnsUserKey.selfInit)));
        }
        return item;
    }

    /**
     * Joined single-row form of querySnsUsersModelForUI; returns null when the cursor is empty.
     */
    private SnsUserModel querySnsUserModelForUI(Cursor cursor) {
        SnsUserModel item = null;
        if (cursor.moveToNext()) {
            item = new SnsUserModel();
            Map<String, Integer> indexs1 = SnsUserKey.setupIndex(cursor);
            Map<String, Integer> indexs2 = SnsUserRSKey.setupIndex(cursor);
            item.setUserId(cursor.getString(indexs1.get(SnsUserKey.id)));
            item.setAddress(cursor.getString(indexs1.get(SnsUserKey.address)));
            item.setDesc(cursor.getString(indexs1.get(SnsUserKey.desc)));
            item.setProfile(cursor.getString(indexs1.get(SnsUserKey.profile)));
            item.setGender(cursor.getInt(indexs1.get(SnsUserKey.gender)) == 0);
            item.setPlatform(cursor.getString(indexs1.get(SnsUserKey.platform)));
            item.setSort(cursor.getString(indexs1.get(SnsUserKey.sort)));
            item.setSearch(cursor.getString(indexs1.get(SnsUserKey.search)));
            item.setUserName(cursor.getString(indexs1.get(SnsUserKey.userName)));
            item.setInit(cursor.getInt(indexs1.get(SnsUserKey.init)));
            item.setSelfInit(cursor.getInt(indexs1.get(SnsUserKey.selfInit)));

            item.setLocalId(cursor.getString(indexs2.get(SnsUserRSKey.localId)));
            item.setMaster(cursor.getInt(indexs2.get(SnsUserRSKey.master)) == 0 ? true : false);
            item.setFriend(cursor.getInt(indexs2.get(SnsUserRSKey.friend)));
            item.setSelf(cursor.getInt(indexs2.get(SnsUserRSKey.self)));
            item.setTrust(cursor.getInt(indexs2.get(SnsUserRSKey.trust)));
            item.setNew(cursor.getInt(indexs2.get(SnsUserRSKey.isNew)));
        }
        return item;
    }

    /**
     * Returns init for one user, or -1 when there is no row; same query as querySnsUserInit.
     */
    public synchronized int querySnsUserInitStep(String userId) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(snsTableName,
                new String[]{
                        SnsUserKey.init
                },
                SnsUserKey.id + " = '" + userId + "'",
                null,
                null,
                null,
                null);
        int initStep = -1;
        if (cursor.moveToFirst()) {
            initStep = cursor.getInt(0);
        }
        cursor.close();
        return initStep;
    }

    /**
     * Upserts a relation row with trust 1 and the platform derived from the id; on update only id,
     * trust and platform change, and the type argument is not stored.
     */
    public synchronized void insertTrustSnsUserRS(SnsUserModel item, int type) {
        ContentValues values = new ContentValues();
        values.put(SnsUserRSKey.id, item.userId);
        values.put(SnsUserRSKey.trust, 1);
        values.put(SnsUserRSKey.platform, AppUtils.getPlatform(item.userId));
        SQLiteDatabase db = getWritableDatabase();
        if (db.update(snsRSTableName, values, SnsUserRSKey.id + " = '"
                + item.userId + "'", null) == 0) {
            db.insert(snsRSTableName, null, values);
        }
    }

    /**
     * Plain insert with no update path. friend, trust and self are written only when non-zero, so
     * zero values fall back to the column defaults, and master true is stored as 0. Returns the
     * new row id or -1.
     */
    public synchronized long insertSnsUserRS(SnsUserRSModel snsUserRSModel) {
        long rows = 0L;
        ContentValues values = new ContentValues();
        values.put(SnsUserRSKey.id, snsUserRSModel.userId);
        values.put(SnsUserRSKey.localId, snsUserRSModel.localId);
        values.put(SnsUserRSKey.master, snsUserRSModel.master ? 0 : 1);
        if (snsUserRSModel.friend != 0) {
            values.put(SnsUserRSKey.friend, snsUserRSModel.friend);
        }
        if (snsUserRSModel.trust != 0) {
            values.put(SnsUserRSKey.trust, snsUserRSModel.trust);
        }
        if (snsUserRSModel.self != 0) {
            values.put(SnsUserRSKey.self, snsUserRSModel.self);
        }
        values.put(SnsUserRSKey.platform, AppUtils.getPlatform(snsUserRSModel.userId));
        rows = getWritableDatabase().insert(snsRSTableName, null, values);
        return rows;
    }

    /**
     * Update then insert for each relation; local id is written even when null, which unlinks the
     * row. The result counts only updated rows.
     */
    public synchronized int insertOrUpdateSnsUserRSs(ArrayList<SnsUserRSModel> items) {
        int rows = 0;
        SQLiteDatabase db = getWritableDatabase();
        for (int i = 0, j = items.size(); i < j; i++) {
            ContentValues values = new ContentValues();
            SnsUserRSModel snsUserRSModel = items.get(i);
            values.put(SnsUserRSKey.id, snsUserRSModel.userId);
            values.put(SnsUserRSKey.localId, snsUserRSModel.localId);
            values.put(SnsUserRSKey.master, snsUserRSModel.master ? 0 : 1);
            if (snsUserRSModel.friend != 0) {
                values.put(SnsUserRSKey.friend, snsUserRSModel.friend);
            }
            if (snsUserRSModel.trust != 0) {
                values.put(SnsUserRSKey.trust, snsUserRSModel.trust);
            }
            if (snsUserRSModel.self != 0) {
                values.put(SnsUserRSKey.self, snsUserRSModel.self);
            }
            values.put(SnsUserRSKey.platform, AppUtils.getPlatform(snsUserRSModel.userId));
            if (db.update(snsRSTableName, values, SnsUserRSKey.id + " = '"
                    + snsUserRSModel.userId + "'", null) != 0) {
                rows++;
            } else {
                db.insert(snsRSTableName, null, values);
            }
        }
        return rows;
    }

    /**
     * Leaves local id out when it is null, so an update keeps any link already stored. Both
     * updated and inserted rows count; on an exception the stack trace is printed and one more
     * update is tried with the id written without quotes.
     */
    public synchronized int insertSnsUserRSs(ArrayList<SnsUserRSModel> items) {
        int rows = 0;
        SQLiteDatabase db = getWritableDatabase();
        for (int i = 0, j = items.size(); i < j; i++) {
            ContentValues values = new ContentValues();
            SnsUserRSModel snsUserRSModel = items.get(i);
            values.put(SnsUserRSKey.id, snsUserRSModel.userId);
            if (snsUserRSModel.localId != null) {
                values.put(SnsUserRSKey.localId, snsUserRSModel.localId);
            }
            values.put(SnsUserRSKey.master, snsUserRSModel.master ? 0 : 1);
            values.put(SnsUserRSKey.platform, AppUtils.getPlatform(snsUserRSModel.userId));
            if (snsUserRSModel.friend != 0) {
                values.put(SnsUserRSKey.friend, snsUserRSModel.friend);
            }
            if (snsUserRSModel.trust != 0) {
                values.put(SnsUserRSKey.trust, snsUserRSModel.trust);
            }
            if (snsUserRSModel.self != 0) {
                values.put(SnsUserRSKey.self, snsUserRSModel.self);
            }
            try {
                if (db.update(snsRSTableName, values, SnsUserRSKey.id + " = '"
                        + snsUserRSModel.userId + "'", null) != 0) {
                    rows++;
                } else if (db.insert(snsRSTableName, null, values) != -1) {
                    rows++;
                }
            } catch (Exception e) {
                e.printStackTrace();
                db.update(snsRSTableName, values, SnsUserRSKey.id + " = "
                        + snsUserRSModel.userId, null);
            }
        }
        return rows;
    }

    /**
     * Builds trust rows from user models, always storing trust 1, with the same update-then-insert
     * counting and exception path as insertSnsUserRSs.
     */
    public synchronized int insertTrustSnsUserRSs(List<SnsUserModel> items) {
        int rows = 0;
        SQLiteDatabase db = getWritableDatabase();
        for (int i = 0, j = items.size(); i < j; i++) {
            ContentValues values = new ContentValues();
            SnsUserModel snsUserRSModel = items.get(i);
            values.put(SnsUserRSKey.id, snsUserRSModel.userId);
            if (snsUserRSModel.localId != null) {
                values.put(SnsUserRSKey.localId, snsUserRSModel.localId);
            }
            values.put(SnsUserRSKey.master, snsUserRSModel.master ? 0 : 1);
            values.put(SnsUserRSKey.platform, AppUtils.getPlatform(snsUserRSModel.userId));
            values.put(SnsUserRSKey.trust, 1);
            try {
                if (db.update(snsRSTableName, values, SnsUserRSKey.id + " = '"
                        + snsUserRSModel.userId + "'", null) != 0) {
                    rows++;
                } else if (db.insert(snsRSTableName, null, values) != -1) {
                    rows++;
                }
            } catch (Exception e) {
                e.printStackTrace();
                db.update(snsRSTableName, values, SnsUserRSKey.id + " = "
                        + snsUserRSModel.userId, null);
            }
        }
        return rows;
    }

    /**
     * The subquery finds the local id of the given relation row, and the outer query returns every
     * relation row with that local id, which are the accounts linked to the same local user. A
     * null or missing local id gives an empty list, because "= NULL" never matches.
     */
    public synchronized ArrayList<SnsUserRSModel> queryUserRSListByUserId(String userId) {
        SQLiteDatabase db = getReadableDatabase();
        String sql = "select * from " + snsRSTableName + "" +
                " where " + SnsUserRSKey.localId + " = ( select " + SnsUserRSKey.localId
                + " from " + snsRSTableName + " where  " + SnsUserRSKey.id
                + " = '" + userId + "' )";
        ArrayList<SnsUserRSModel> users = new ArrayList<>();
        Cursor c = db.rawQuery(sql, null);
        Map<String, Integer> indexs = null;
        while (c.moveToNext()) {
            if (indexs == null) {
                indexs = SnsUserRSKey.setupIndex(c);
            }
            SnsUserRSModel item = new SnsUserRSModel();
            item.setLocalId(c.getString(indexs.get(SnsUserRSKey.localId)));
            item.setMaster(c.getInt(indexs.get(SnsUserRSKey.master)) == 0);
            item.setPlatform(c.getString(indexs.get(SnsUserRSKey.platform)));
            item.setUserId(c.getString(indexs.get(SnsUserRSKey.id)));
            item.setFriend(c.getInt(indexs.get(SnsUserRSKey.friend)));
            item.setTrust(c.getInt(indexs.get(SnsUserRSKey.trust)));
            item.setSelf(c.getInt(indexs.get(SnsUserRSKey.self)));
            item.setNew(c.getInt(indexs.get(SnsUserRSKey.isNew)));
            users.add(item);
        }
        c.close();
        return users;
    }

    /**
     * Writes a token in the old per-token column layout with replace, returning the row id or -1.
     */
    public synchronized long insertOldToken(OldTokenModel token) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(OldSnsTokenKey.userId, token.userId);
        values.put(OldSnsTokenKey.token, token.token);
        values.put(OldSnsTokenKey.platform, token.platform);
        values.put(OldSnsTokenKey.valid, token.valid);
        long id = db.replace(tokenTableName, null, values);
        return id;
    }

    /**
     * Inserts old-layout tokens and counts those that did not return -1; a clashing row is skipped
     * rather than replaced.
     */
    public synchronized int insertOldTokens(ArrayList<OldTokenModel> tokens) {
        SQLiteDatabase db = getWritableDatabase();
        int rows = 0;
        for (int i = 0, j = tokens.size(); i < j; i++) {
            ContentValues values = new ContentValues();
            OldTokenModel token = tokens.get(i);
            values.put(OldSnsTokenKey.userId, token.userId);
            values.put(OldSnsTokenKey.token, token.token);
            values.put(OldSnsTokenKey.platform, token.platform);
            values.put(OldSnsTokenKey.valid, token.valid);
            if (db.insert(tokenTableName, null, values) != -1) {
                rows++;
            }
        }
        return rows;
    }

    /**
     * Same as insertOldTokens but with replace, so clashing rows are overwritten and counted.
     */
    public synchronized int replaceOldTokens(ArrayList<OldTokenModel> tokens) {
        SQLiteDatabase db = getWritableDatabase();
        int rows = 0;
        for (int i = 0, j = tokens.size(); i < j; i++) {
            ContentValues values = new ContentValues();
            OldTokenModel token = tokens.get(i);
            values.put(OldSnsTokenKey.userId, token.userId);
            values.put(OldSnsTokenKey.token, token.token);
            values.put(OldSnsTokenKey.platform, token.platform);
            values.put(OldSnsTokenKey.valid, token.valid);
            if (db.replace(tokenTableName, null, values) != -1) {
                rows++;
            }
        }
        return rows;
    }

    /**
     * Returns the first old-layout token for the user id, or null when none exists.
     */
    public synchronized OldTokenModel queryOldToken(String superUuid) {
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.query(tokenTableName,
                null,
                OldSnsTokenKey.userId + "  = '"
                        + superUuid + "'",
                null,
                null,
                null,
                null);
        OldTokenModel token = queryOldSingleToken(cursor);
        cursor.close();
        return token;
    }

    /**
     * The index map is built before moving to the first row; returns null when the cursor is
     * empty.
     */
    private OldTokenModel queryOldSingleToken(Cursor cursor) {
        OldTokenModel item = null;
        Map<String, Integer> indexs = OldSnsTokenKey.setupIndex(cursor);
        if (cursor.moveToFirst()) {
            item = new OldTokenModel();
            item.setToken(cursor.getString(indexs.get(OldSnsTokenKey.token)));
            item.setUserId(cursor.getString(indexs.get(OldSnsTokenKey.userId)));
            item.setPlatform(cursor.getString(indexs.get(OldSnsTokenKey.platform)));
            item.setValid(cursor.getInt(indexs.get(OldSnsTokenKey.valid)));
        }
        return item;
    }

    /**
     * Builds a quoted IN list, for example "a","b" become 'a','b'; an empty list gives in ( ),
     * which deletes nothing.
     */
    public synchronized void deleteOldTokenByPlatforms(ArrayList<String> platforms) {
        SQLiteDatabase db = getWritableDatabase();
        StringBuffer sb = new StringBuffer();
        for (String platform : platforms) {
            sb.append("'" + platform + "',");
        }
        String ps = sb.toString();
        if (ps.endsWith(",")) {
            ps = ps.substring(0, ps.length() - 1);
        }
        db.delete(tokenTableName, OldSnsTokenKey.platform + " in ( " + ps + " ) ", null);
    }

    public synchronized void deleteOldTokenByPlatform(String platform) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(tokenTableName, OldSnsTokenKey.platform + " = '" + platform + "'", null);
    }

    /**
     * The subquery takes the user id of the row with the smallest id, and the outer query returns
     * every row of that user. valid is not read into the models, and an empty table gives an empty
     * list.
     */
    public ArrayList<OldTokenModel> queryLastOldToken() {
        ArrayList<OldTokenModel> tokens = new ArrayList<OldTokenModel>();
        SQLiteDatabase db = getReadableDatabase();
        String sql = " select * from " + tokenTableName + " where "
                + OldSnsTokenKey.userId + " = ( select " + OldSnsTokenKey.userId
                + " from " + tokenTableName + " order by "
                + OldSnsTokenKey.id + " asc limit 0,1 )";
        Cursor c = db.rawQuery(sql, null);
        Map<String, Integer> indexs = OldSnsTokenKey.setupIndex(c);
        while (c.moveToNext()) {
            OldTokenModel item = new OldTokenModel();
            item.setToken(c.getString(indexs.get(OldSnsTokenKey.token)));
            item.setUserId(c.getString(indexs.get(OldSnsTokenKey.userId)));
            item.setPlatform(c.getString(indexs.get(OldSnsTokenKey.platform)));
            tokens.add(item);
        }

        c.close();
        return tokens;
    }

    /**
     * Database-taking form used inside the version 3 upgrade, where getWritableDatabase cannot be
     * called.
     */
    public synchronized void deleteOldTokenByPlatform(String platform, SQLiteDatabase db) {
        db.delete(tokenTableName, OldSnsTokenKey.platform + " = '" + platform + "'", null);
    }

    /**
     * Database-taking form of queryLastOldToken for the version 3 upgrade loop.
     */
    public ArrayList<OldTokenModel> queryLastOldToken(SQLiteDatabase db) {
        ArrayList<OldTokenModel> tokens = new ArrayList<OldTokenModel>();
        String sql = " select * from " + tokenTableName + " where "
                + OldSnsTokenKey.userId + " = ( select " + OldSnsTokenKey.userId
                + " from " + tokenTableName + " order by "
                + OldSnsTokenKey.id + " asc limit 0,1 )";
        Cursor c = db.rawQuery(sql, null);
        Map<String, Integer> indexs = OldSnsTokenKey.setupIndex(c);
        while (c.moveToNext()) {
            OldTokenModel item = new OldTokenModel();
            item.setToken(c.getString(indexs.get(OldSnsTokenKey.token)));
            item.setUserId(c.getString(indexs.get(OldSnsTokenKey.userId)));
            item.setPlatform(c.getString(indexs.get(OldSnsTokenKey.platform)));
            tokens.add(item);
        }

        c.close();
        return tokens;
    }

    /**
     * Stores one token in the current layout with replace, returning the row id or -1.
     */
    public synchronized long insertToken(TokenModel model) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(SnsTokenKey.userId, model.userId);
        values.put(SnsTokenKey.tokenT, model.tokenT);
        values.put(SnsTokenKey.tokenS, model.tokenS);
        values.put(SnsTokenKey.tokenO, model.tokenO);
        values.put(SnsTokenKey.platform, model.platform);
        values.put(SnsTokenKey.valid, model.valid);
        long id = db.replace(tokenTableName, null, values);
        return id;
    }

    /**
     * Insert-only batch writer that uses the caller's database, used by the version 3 upgrade
     * after the new token table is created.
     */
    public synchronized int insertTokens(ArrayList<TokenModel> tokens, SQLiteDatabase db) {
        int rows = 0;
        for (int i = 0, j = tokens.size(); i < j; i++) {
            ContentValues values = new ContentValues();
            TokenModel token = tokens.get(i);
            values.put(SnsTokenKey.userId, token.userId);
            values.put(SnsTokenKey.tokenT, token.tokenT);
            values.put(SnsTokenKey.tokenS, token.tokenS);
            values.put(SnsTokenKey.tokenO, token.tokenO);
            values.put(SnsTokenKey.platform, token.platform);
            values.put(SnsTokenKey.valid, token.valid);
            if (db.insert(tokenTableName, null, values) != -1) {
                rows++;
            }
        }
        return rows;
    }

    /**
     * Same as the database-taking overload, but it opens the writable database itself.
     */
    public synchronized int insertTokens(ArrayList<TokenModel> tokens) {
        SQLiteDatabase db = getWritableDatabase();
        int rows = 0;
        for (int i = 0, j = tokens.size(); i < j; i++) {
            ContentValues values = new ContentValues();
            TokenModel token = tokens.get(i);
            values.put(SnsTokenKey.userId, token.userId);
            values.put(SnsTokenKey.tokenT, token.tokenT);
            values.put(SnsTokenKey.tokenS, token.tokenS);
            values.put(SnsTokenKey.tokenO, token.tokenO);
            values.put(SnsTokenKey.platform, token.platform);
            values.put(SnsTokenKey.valid, token.valid);
            if (db.insert(tokenTableName, null, values) != -1) {
                rows++;
            }
        }
        return rows;
    }

    /**
     * Replace-based batch writer; a row clashing with an existing key is overwritten rather than
     * skipped, and it counts writes that did not return -1.
     */
    public synchronized int replaceTokens(ArrayList<TokenModel> tokens) {
        SQLiteDatabase db = getWritableDatabase();
        int rows = 0;
        for (int i = 0, j = tokens.size(); i < j; i++) {
            ContentValues values = new ContentValues();
            TokenModel token = tokens.get(i);
            values.put(OldSnsTokenKey.userId, token.userId);
            values.put(SnsTokenKey.tokenT, token.tokenT);
            values.put(SnsTokenKey.tokenS, token.tokenS);
            values.put(SnsTokenKey.tokenO, token.tokenO);
            values.put(OldSnsTokenKey.platform, token.platform);
            values.put(OldSnsTokenKey.valid, token.valid);
            if (db.replace(tokenTableName, null, values) != -1) {
                rows++;
            }
        }
        return rows;
    }

    /**
     * Applies the caller's values to the token rows of one user id and returns the number of rows
     * changed.
     */
    public synchronized int updateToken(String userId, ContentValues values) {
        SQLiteDatabase db = getWritableDatabase();
        int rows = db.update(tokenTableName, values, SnsTokenKey.userId + "='" + userId + "'", null);
        return rows;
    }

    public synchronized void deleteTokenByPlatform(String platform) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(tokenTableName, SnsTokenKey.platform + " = '" + platform + "'", null);
    }

    public synchronized void deleteTokenByUserId(String userId) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(tokenTableName, SnsTokenKey.userId + " = '" + userId + "'", null);
    }

    public synchronized void deleteTokenByPlatforms(ArrayList<String> platforms) {
        SQLiteDatabase db = getWritableDatabase();
        StringBuffer sb = new StringBuffer();
        for (String platform : platforms) {
            sb.append("'" + platform + "',");
        }
        String ps = sb.toString();
        if (ps.endsWith(",")) {
            ps = ps.substring(0, ps.length() - 1);
        }
        db.delete(tokenTableName, SnsTokenKey.platform + " in ( " + ps + " ) ", null);
    }

    /**
     * The subquery lists user ids of valid tokens ordered by id, and as a scalar subquery SQLite
     * uses its first row, the earliest valid token. The first matching row is returned, or null
     * when there is no valid token; valid itself is not copied into the model.
     */
    public TokenModel queryLastToken() {
        TokenModel token = null;
        SQLiteDatabase db = getReadableDatabase();

        String sql = " select * from " + tokenTableName + " where " + SnsTokenKey.userId
                + " = ( select " + SnsTokenKey.userId + " from " + tokenTableName
                + " where " + SnsTokenKey.valid + " = " + SnsTokenKey.FLAG_VALID
                + " order by " + SnsTokenKey.id + " asc )";
        Cursor cursor = db.rawQuery(sql, null);
        Map<String, Integer> indexs = SnsTokenKey.setupIndex(cursor);
        if (cursor.moveToNext()) {
            token = new TokenModel();
            token.setTokenT(cursor.getString(indexs.get(SnsTokenKey.tokenT)));
            token.setTokenS(cursor.getString(indexs.get(SnsTokenKey.tokenS)));
            token.setTokenO(cursor.getString(indexs.get(SnsTokenKey.tokenO)));
            token.setUserId(cursor.getString(indexs.get(SnsTokenKey.userId)));
            token.setPlatform(cursor.getString(indexs.get(SnsTokenKey.platform)));
        }
        cursor.close();
        return token;
    }

    /**
     * Returns an open cursor over the whole token table; queryAllTokenToHashMap and queryAllToken
     * close it for the caller.
     */
    public Cursor queryAllTokenCursor() {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(tokenTableName, null, null, null, null, null, null);
        return cursor;
    }

    /**
     * Keys each token by user id, so when one user has several rows the last row read wins. It
     * closes the cursor it is given.
     */
    public HashMap<String, TokenModel> queryAllTokenToHashMap(Cursor cursor) {
        HashMap<String, TokenModel> tempTokens = new HashMap<>();
        Map<String, Integer> indexs = SnsTokenKey.setupIndex(cursor);
        while (cursor.moveToNext()) {
            TokenModel token = new TokenModel();
            token.setTokenT(cursor.getString(indexs.get(SnsTokenKey.tokenT)));
            token.setTokenS(cursor.getString(indexs.get(SnsTokenKey.tokenS)));
            token.setTokenO(cursor.getString(indexs.get(SnsTokenKey.tokenO)));
            token.setUserId(cursor.getString(indexs.get(SnsTokenKey.userId)));
            token.setPlatform(cursor.getString(indexs.get(SnsTokenKey.platform)));
            token.setValid(cursor.getInt(indexs.get(SnsTokenKey.valid)));
            tempTokens.put(token.userId, token);
        }
        cursor.close();
        return tempTokens;
    }

    /**
     * List form of queryAllTokenToHashMap that keeps every row, duplicates included, and also
     * closes the cursor.
     */
    public ArrayList<TokenModel> queryAllToken(Cursor cursor) {
        ArrayList<TokenModel> tempTokens = new ArrayList<TokenModel>();
        Map<String, Integer> indexs = SnsTokenKey.setupIndex(cursor);
        while (cursor.moveToNext()) {
            TokenModel token = new TokenModel();
            token.setTokenT(cursor.getString(indexs.get(SnsTokenKey.tokenT)));
            token.setTokenS(cursor.getString(indexs.get(SnsTokenKey.tokenS)));
            token.setTokenO(cursor.getString(indexs.get(SnsTokenKey.tokenO)));
            token.setUserId(cursor.getString(indexs.get(SnsTokenKey.userId)));
            token.setPlatform(cursor.getString(indexs.get(SnsTokenKey.platform)));
            token.setValid(cursor.getInt(indexs.get(SnsTokenKey.valid)));
            tempTokens.add(token);
        }
        cursor.close();
        return tempTokens;
    }

    /**
     * Reads every token but does not set valid on the models, unlike queryAllToken(Cursor).
     */
    public ArrayList<TokenModel> queryAllToken() {
        ArrayList<TokenModel> tokens = new ArrayList<TokenModel>();
        SQLiteDatabase db = getReadableDatabase();
        String sql = " select * from " + tokenTableName;
        Cursor cursor = db.rawQuery(sql, null);
        Map<String, Integer> indexs = SnsTokenKey.setupIndex(cursor);
        while (cursor.moveToNext()) {
            TokenModel token = new TokenModel();
            token.setTokenT(cursor.getString(indexs.get(SnsTokenKey.tokenT)));
            token.setTokenS(cursor.getString(indexs.get(SnsTokenKey.tokenS)));
            token.setTokenO(cursor.getString(indexs.get(SnsTokenKey.tokenO)));
            token.setUserId(cursor.getString(indexs.get(SnsTokenKey.userId)));
            token.setPlatform(cursor.getString(indexs.get(SnsTokenKey.platform)));
            tokens.add(token);
            LogUtil.v("ConnectedSqliteHelper", "token id : " + token.userId);
        }

        cursor.close();
        return tokens;
    }

    /**
     * Plain insert of a chat row with every field, returning the new row id or -1.
     */
    public synchronized long insertChat(ChatModel chat) {
        ContentValues values = new ContentValues();
        values.put(ChatKey.chatId, chat.chatId);
        values.put(ChatKey.name, chat.name);
        values.put(ChatKey.notice, chat.notice);
        values.put(ChatKey.owner, chat.owner);
        values.put(ChatKey.path, chat.path);
        values.put(ChatKey.profile, chat.profile);
        values.put(ChatKey.type, chat.type);
        values.put(ChatKey.init, chat.init);
        values.put(ChatKey.fakeChatId, chat.fakeChatId);
        SQLiteDatabase db = getWritableDatabase();
        long rows = db.insert(chatTableName, null, values);
        return rows;
    }

    /**
     * Matches by fakeChatId and rewrites every column, chatId included, so a row first stored
     * under a fake id can take its real chat id; returns rows changed.
     */
    public synchronized long updateChatByFakeChatId(ChatModel chat) {
        ContentValues values = new ContentValues();
        values.put(ChatKey.chatId, chat.chatId);
        values.put(ChatKey.name, chat.name);
        values.put(ChatKey.notice, chat.notice);
        values.put(ChatKey.owner, chat.owner);
        values.put(ChatKey.path, chat.path);
        values.put(ChatKey.profile, chat.profile);
        values.put(ChatKey.type, chat.type);
        values.put(ChatKey.init, chat.init);
        values.put(ChatKey.fakeChatId, chat.fakeChatId);
        String[] whereArgs = new String[]{chat.fakeChatId};
        SQLiteDatabase db = getWritableDatabase();
        long rows = db.update(chatTableName, values, ChatKey.fakeChatId + "=?", whereArgs);
        return rows;
    }


    /**
     * Applies caller-built values to chats matched by chatId through a bound argument.
     */
    public synchronized long updateChat(String chatId, ContentValues values) {
        String[] whereArgs = new String[]{chatId};
        SQLiteDatabase db = getWritableDatabase();
        long rows = db.update(chatTableName, values, ChatKey.chatId + "=?", whereArgs);
        return rows;
    }

    public synchronized long updateChatByFakeChatId(String fakeChatId, ContentValues values) {
        String[] whereArgs = new String[]{fakeChatId};
        SQLiteDatabase db = getWritableDatabase();
        long rows = db.update(chatTableName, values, ChatKey.fakeChatId + "=?", whereArgs);
        return rows;
    }

    /**
     * ChatKey is an instance here, with per-column index fields filled by setupIndex; returns the
     * first match or null.
     */
    public synchronized ChatModel queryChatByChatId(String chatId) {
        ChatModel chat = null;
        SQLiteDatabase db = getReadableDatabase();
        String sql = " select * from " + chatTableName + " where "
                + ChatKey.chatId + "='" + chatId + "'";
        Cursor cursor = db.rawQuery(sql, null);
        ChatKey key = new ChatKey();
        key.setupIndex(cursor);
        if (cursor.moveToFirst()) {
            chat = new ChatModel();
            chat.chatId = cursor.getString(key.chatId_index);
            chat.name = cursor.getString(key.name_index);
            chat.notice = cursor.getString(key.notice_index);
            chat.owner = cursor.getString(key.owner_index);
            chat.path = cursor.getString(key.path_index);
            chat.profile = cursor.getString(key.profile_index);
            chat.type = cursor.getInt(key.type_index);
            chat.init = cursor.getInt(key.init_index);
            chat.fakeChatId = cursor.getString(key.fakeChatId_index);
        }
        cursor.close();
        return chat;
    }

    /**
     * Same mapping as queryChatByChatId, selected by fakeChatId.
     */
    public synchronized ChatModel queryChatByFakeChatId(String fakeChatId) {
        ChatModel chat = null;
        SQLiteDatabase db = getReadableDatabase();
        String sql = " select * from " + chatTableName + " where "
                + ChatKey.fakeChatId + "='" + fakeChatId + "'";
        Cursor cursor = db.rawQuery(sql, null);
        ChatKey key = new ChatKey();
        key.setupIndex(cursor);
        if (cursor.moveToFirst()) {
            chat = new ChatModel();
            chat.chatId = cursor.getString(key.chatId_index);
            chat.name = cursor.getString(key.name_index);
            chat.notice = cursor.getString(key.notice_index);
            chat.owner = cursor.getString(key.owner_index);
            chat.path = cursor.getString(key.path_index);
            chat.profile = cursor.getString(key.profile_index);
            chat.type = cursor.getInt(key.type_index);
            chat.init = cursor.getInt(key.init_index);
            chat.fakeChatId = cursor.getString(key.fakeChatId_index);
        }
        cursor.close();
        return chat;
    }

    /**
     * Writes every session field with replace, so a clashing session key overwrites the old row;
     * returns the row id or -1.
     */
    public synchronized long insertSessionRS(SessionRSModel session) {
        long rows = 0L;
        ContentValues values = new ContentValues();
        values.put(SessionRSKey.sessionId, session.sessionId);
        values.put(SessionRSKey.chatId, session.chatId);
        values.put(SessionRSKey.meId, session.meId);
        values.put(SessionRSKey.stick, session.stick);
        values.put(SessionRSKey.type, session.type);
        values.put(SessionRSKey.path, session.path);
        values.put(SessionRSKey.otherId, session.otherId);
        values.put(SessionRSKey.init, session.init);
        values.put(SessionRSKey.router, session.router);
        values.put(SessionRSKey.routerType, session.routerType);
        values.put(SessionRSKey.shield, session.shield);
        values.put(SessionRSKey.lastMessage, session.lastMessage);
        values.put(SessionRSKey.lastMessageTime, session.lastMessageTime);
        values.put(SessionRSKey.unreadMessageCount, session.unreadMessageCount);
        values.put(SessionRSKey.trust, session.trust);
        values.put(SessionRSKey.fakeChatId, session.fakeChatId);
        SQLiteDatabase db = getWritableDatabase();
        rows = db.replace(sessionRSTableName, null, values);
        return rows;
    }


    /**
     * Rewrites every column of the session matched by sessionId; returns rows changed.
     */
    public synchronized long updateSessionRS(SessionRSModel session) {
        ContentValues values = new ContentValues();
        values.put(SessionRSKey.sessionId, session.sessionId);
        values.put(SessionRSKey.chatId, session.chatId);
        values.put(SessionRSKey.meId, session.meId);
        values.put(SessionRSKey.stick, session.stick);
        values.put(SessionRSKey.type, session.type);
        values.put(SessionRSKey.path, session.path);
        values.put(SessionRSKey.otherId, session.otherId);
        values.put(SessionRSKey.init, session.init);
        values.put(SessionRSKey.router, session.router);
        values.put(SessionRSKey.routerType, session.routerType);
        values.put(SessionRSKey.shield, session.shield);
        values.put(SessionRSKey.lastMessage, session.lastMessage);
        values.put(SessionRSKey.lastMessageTime, session.lastMessageTime);
        values.put(SessionRSKey.unreadMessageCount, session.unreadMessageCount);
        values.put(SessionRSKey.trust, session.trust);
        values.put(SessionRSKey.fakeChatId, session.fakeChatId);
        String[] whereArgs = new String[]{session.sessionId};
        SQLiteDatabase db = getWritableDatabase();
        long rows = db.update(sessionRSTableName, values, SessionRSKey.sessionId + "=?", whereArgs);
        return rows;
    }

    /**
     * Changes only the last-message text and time of one session.
     */
    public synchronized long updateSessionRSWithLastMessage(String sessionId, String lastMsgContent,
                                                            long lastMsgTime) {
        ContentValues values = new ContentValues();
        values.put(SessionRSKey.lastMessage, lastMsgContent);
        values.put(SessionRSKey.lastMessageTime, lastMsgTime);
        String[] whereArgs = new String[]{sessionId};
        SQLiteDatabase db = getWritableDatabase();
        long rows = db.update(sessionRSTableName, values, SessionRSKey.sessionId + "=?", whereArgs);
        return rows;
    }

    /**
     * Changes only the unread count of one session.
     */
    public synchronized long updateSessionRSWithUnreadMessageCount(String sessionId, int unreadMessageCount) {
        ContentValues values = new ContentValues();
        values.put(SessionRSKey.unreadMessageCount, unreadMessageCount);
        String[] whereArgs = new String[]{sessionId};
        SQLiteDatabase db = getWritableDatabase();
        long rows = db.update(sessionRSTableName, values, SessionRSKey.sessionId + "=?", whereArgs);
        return rows;
    }


    public synchronized long updateSessionRS(String sessionId, ContentValues values) {
        String[] whereArgs = new String[]{sessionId};
        SQLiteDatabase db = getWritableDatabase();
        long rows = db.update(sessionRSTableName, values, SessionRSKey.sessionId + "=?", whereArgs);
        return rows;
    }


    /**
     * Returns the first session row with that id, or null.
     */
    public synchronized SessionRSModel querySessionRSBySessionId(String sessionId) {
        SessionRSModel session = null;
        SQLiteDatabase db = getReadableDatabase();
        String sql = " select * from " + sessionRSTableName + " where "
                + SessionRSKey.sessionId + "='" + sessionId + "'";
        Cursor cursor = db.rawQuery(sql, null);
        SessionRSKey key = new SessionRSKey();
        key.setupIndex(cursor);
        if (cursor.moveToFirst()) {
            session = new SessionRSModel();
            session.chatId = cursor.getString(key.chatId_index);
            session.meId = cursor.getString(key.meId_index);
            session.otherId = cursor.getString(key.otherId_index);
            session.path = cursor.getString(key.path_index);
            session.sessionId = cursor.getString(key.sessionId_index);
            session.stick = cursor.getInt(key.stick_index);
            session.type = cursor.getInt(key.type_index);
            session.init = cursor.getInt(key.init_index);
            session.shield = cursor.getInt(key.shield_index);
            session.router = cursor.getString(key.router_index);
            session.routerType = cursor.getString(key.routerType_index);
            session.lastMessage = cursor.getString(key.lastMessage_index);
            session.lastMessageTime = cursor.getLong(key.lastMessageTime_index);
            session.unreadMessageCount = cursor.getInt(key.unreadMessageCount_index);
            session.trust = cursor.getInt(key.trust_index);
            session.fakeChatId = cursor.getString(key.fakeChatId_index);
        }
        cursor.close();
        return session;
    }


    /**
     * Returns every session of a chat, whatever its type.
     */
    public synchronized ArrayList<SessionRSModel> querySessionRSsByChatId(String chatId) {
        ArrayList<SessionRSModel> sessions = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        String sql = " select * from " + sessionRSTableName + " where "
                + SessionRSKey.chatId + "='" + chatId + "'";
        Cursor cursor = db.rawQuery(sql, null);
        SessionRSKey key = new SessionRSKey();
        key.setupIndex(cursor);
        while (cursor.moveToNext()) {
            SessionRSModel session = new SessionRSModel();
            session.chatId = cursor.getString(key.chatId_index);
            session.meId = cursor.getString(key.meId_index);
            session.otherId = cursor.getString(key.otherId_index);
            session.path = cursor.getString(key.path_index);
            session.sessionId = cursor.getString(key.sessionId_index);
            session.stick = cursor.getInt(key.stick_index);
            session.type = cursor.getInt(key.type_index);
            session.init = cursor.getInt(key.init_index);
            session.shield = cursor.getInt(key.shield_index);
            session.router = cursor.getString(key.router_index);
            session.routerType = cursor.getString(key.routerType_index);
            session.lastMessage = cursor.getString(key.lastMessage_index);
            session.lastMessageTime = cursor.getLong(key.lastMessageTime_index);
            session.unreadMessageCount = cursor.getInt(key.unreadMessageCount_index);
            session.trust = cursor.getInt(key.trust_index);
            session.fakeChatId = cursor.getString(key.fakeChatId_index);
            sessions.add(session);
        }
        cursor.close();
        return sessions;
    }


    /**
     * Filters on type 1 in addition to chat and me id.
     */
    public synchronized ArrayList<SessionRSModel> querySessionRSsByChatIdAndMeId(String chatId, String meId) {
        ArrayList<SessionRSModel> sessions = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        String sql = " select * from " + sessionRSTableName + " where "
                + SessionRSKey.chatId + "='" + chatId + "' AND " + SessionRSKey.meId
                + "='" + meId + "' AND " + SessionRSKey.type + "=1";
        Cursor cursor = db.rawQuery(sql, null);
        SessionRSKey key = new SessionRSKey();
        key.setupIndex(cursor);
        while (cursor.moveToNext()) {
            SessionRSModel session = new SessionRSModel();
            session.chatId = cursor.getString(key.chatId_index);
            session.meId = cursor.getString(key.meId_index);
            session.otherId = cursor.getString(key.otherId_index);
            session.path = cursor.getString(key.path_index);
            session.sessionId = cursor.getString(key.sessionId_index);
            session.stick = cursor.getInt(key.stick_index);
            session.type = cursor.getInt(key.type_index);
            session.init = cursor.getInt(key.init_index);
            session.shield = cursor.getInt(key.shield_index);
            session.router = cursor.getString(key.router_index);
            session.routerType = cursor.getString(key.routerType_index);
            session.lastMessage = cursor.getString(key.lastMessage_index);
            session.lastMessageTime = cursor.getLong(key.lastMessageTime_index);
            session.unreadMessageCount = cursor.getInt(key.unreadMessageCount_index);
            session.trust = cursor.getInt(key.trust_index);
            session.fakeChatId = cursor.getString(key.fakeChatId_index);
            sessions.add(session);
        }
        cursor.close();
        return sessions;
    }

    /**
     * Filters on type 0 with both ends of the conversation given as me id and other id.
     */
    public synchronized ArrayList<SessionRSModel> queryPointSessionRS(String meId,
                                                                      String otherId) {
        ArrayList<SessionRSModel> sessions = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        String sql = " select * from " + sessionRSTableName + " where "
                + SessionRSKey.meId + "='" + meId + "' AND " + SessionRSKey.otherId
                + "='" + otherId + "' AND " + SessionRSKey.type + "=0";
        Cursor cursor = db.rawQuery(sql, null);
        SessionRSKey key = new SessionRSKey();
        key.setupIndex(cursor);
        while (cursor.moveToNext()) {
            SessionRSModel session = new SessionRSModel();
            session.chatId = cursor.getString(key.chatId_index);
            session.meId = cursor.getString(key.meId_index);
            session.otherId = cursor.getString(key.otherId_index);
            session.path = cursor.getString(key.path_index);
            session.sessionId = cursor.getString(key.sessionId_index);
            session.stick = cursor.getInt(key.stick_index);
            session.type = cursor.getInt(key.type_index);
            session.init = cursor.getInt(key.init_index);
            session.shield = cursor.getInt(key.shield_index);
            session.router = cursor.getString(key.router_index);
            session.routerType = cursor.getString(key.routerType_index);
            session.lastMessage = cursor.getString(key.lastMessage_index);
            session.lastMessageTime = cursor.getLong(key.lastMessageTime_index);
            session.unreadMessageCount = cursor.getInt(key.unreadMessageCount_index);
            session.trust = cursor.getInt(key.trust_index);
            session.fakeChatId = cursor.getString(key.fakeChatId_index);
            sessions.add(session);
        }
        cursor.close();
        return sessions;
    }

    /**
     * Sessions of one trust value, optionally limited to the given me ids, pinned first (stick
     * desc) and newest first within each group. For example me ids a and b build the list 'a','b';
     * a null or empty list drops the me id filter.
     */
    public synchronized ArrayList<SessionRSModel> getSessionRSByTrust(int trust, ArrayList<String> meIds) {
        SQLiteDatabase db = getReadableDatabase();
        String order_time = SessionRSKey.lastMessageTime;
        String order_stick = SessionRSKey.stick;
        String sql = "";
        if (meIds != null && meIds.size() > 0) {
            String meIdStr = "";
            for (int i = 0; i < meIds.size(); i++) {
                if (i == 0) {
                    meIdStr = "'" + meIds.get(i) + "'";
                } else {
                    meIdStr += ",'" + meIds.get(i) + "'";
                }
            }
            sql = " select * from " + sessionRSTableName
                    + " where " + SessionRSKey.meId + " in(" + meIdStr + ") and "
                    + SessionRSKey.trust + "=" + trust + " order by "
                    + order_stick + " desc , " + order_time + " desc";
        } else {
            sql = " select * from " + sessionRSTableName
                    + " where " + SessionRSKey.trust + "=" + trust + " order by "
                    + order_stick + " desc , " + order_time + " desc";
        }
        Cursor cursor = db.rawQuery(sql, null);
        ArrayList<SessionRSModel> sessions = getSessionRS(cursor);
        cursor.close();
        return sessions;
    }

    /**
     * Sessions with trust 2, newest first, without the stick ordering the other lists use.
     */
    public synchronized ArrayList<SessionRSModel> getUntrustSessionRS() {
        SQLiteDatabase db = getReadableDatabase();

        String order_time = SessionRSKey.lastMessageTime;
        String sql = " select * from " + sessionRSTableName + " where "
                + SessionRSKey.trust + "=" + 2 + " order by "
                + order_time + " desc";
        Cursor cursor = db.rawQuery(sql, null);
        ArrayList<SessionRSModel> sessions = getSessionRS(cursor);
        cursor.close();
        return sessions;
    }

    /**
     * Sessions with trust 1 or 2, pinned first and then newest first.
     */
    public synchronized ArrayList<SessionRSModel> getAllSessionRS() {
        SQLiteDatabase db = getReadableDatabase();

        String order_time = SessionRSKey.lastMessageTime;
        String order_stick = SessionRSKey.stick;
        String sql = " select * from " + sessionRSTableName + " where "
                + SessionRSKey.trust + "=" + 2 + " or "
                + SessionRSKey.trust + "=" + 1 + " order by "
                + order_stick + " desc , " + order_time + " desc";
        Cursor cursor = db.rawQuery(sql, null);
        ArrayList<SessionRSModel> sessions = getSessionRS(cursor);
        cursor.close();
        return sessions;
    }


    /**
     * The parentheses around the two trust tests keep the OR inside the me id filter; without them
     * any trust 1 row would match whatever its me id.
     */
    public synchronized ArrayList<SessionRSModel> getAllSessionRS(ArrayList<String> meIds) {
        SQLiteDatabase db = getReadableDatabase();
        String order_time = SessionRSKey.lastMessageTime;
        String order_stick = SessionRSKey.stick;
        String sql = "";
        if (meIds != null && meIds.size() > 0) {
            String meIdStr = "";
            for (int i = 0; i < meIds.size(); i++) {
                if (i == 0) {
                    meIdStr = "'" + meIds.get(i) + "'";
                } else {
                    meIdStr += ",'" + meIds.get(i) + "'";
                }
            }
            sql = " select * from " + sessionRSTableName
                    + " where " + SessionRSKey.meId + " in(" + meIdStr + ") and ( "
                    + SessionRSKey.trust + "=" + 2 + " or "
                    + SessionRSKey.trust + "=" + 1 + ") order by "
                    + order_stick + " desc , " + order_time + " desc";

        } else {
            sql = " select * from " + sessionRSTableName + " where "
                    + SessionRSKey.trust + "=" + 2 + " or "
                    + SessionRSKey.trust + "=" + 1 + " order by "
                    + order_stick + " desc , " + order_time + " desc";
        }
        Cursor cursor = db.rawQuery(sql, null);
        ArrayList<SessionRSModel> sessions = getSessionRS(cursor);
        cursor.close();
        return sessions;
    }

    /**
     * Sessions with the given stick value, newest message first.
     */
    public synchronized ArrayList<SessionRSModel> getSessionRSByStick(int stick) {
        SQLiteDatabase db = getReadableDatabase();
        String order = SessionRSKey.lastMessageTime;
        String sql = " select * from " + sessionRSTableName
                + " where " + SessionRSKey.stick + "=" + stick + " order by "
                + order + " desc";
        Cursor cursor = db.rawQuery(sql, null);
        ArrayList<SessionRSModel> sessions = getSessionRS(cursor);
        cursor.close();
        return sessions;
    }


    /**
     * Shared mapper for session cursors; it does not close the cursor, so every caller closes it
     * after this returns.
     */
    public synchronized ArrayList<SessionRSModel> getSessionRS(Cursor cursor) {
        ArrayList<SessionRSModel> sessions = new ArrayList<>();
        SessionRSKey key = new SessionRSKey();
        key.setupIndex(cursor);
        while (cursor.moveToNext()) {
            SessionRSModel session = new SessionRSModel();
            session.chatId = cursor.getString(key.chatId_index);
            session.meId = cursor.getString(key.meId_index);
            session.sessionId = cursor.getString(key.sessionId_index);
            session.stick = cursor.getInt(key.stick_index);
            session.type = cursor.getInt(key.type_index);
            session.path = cursor.getString(key.path_index);
            session.otherId = cursor.getString(key.otherId_index);
            session.init = cursor.getInt(key.init_index);
            session.shield = cursor.getInt(key.shield_index);
            session.router = cursor.getString(key.router_index);
            session.routerType = cursor.getString(key.routerType_index);
            session.lastMessage = cursor.getString(key.lastMessage_index);
            session.lastMessageTime = cursor.getLong(key.lastMessageTime_index);
            session.unreadMessageCount = cursor.getInt(key.unreadMessageCount_index);
            session.trust = cursor.getInt(key.trust_index);
            session.fakeChatId = cursor.getString(key.fakeChatId_index);
            sessions.add(session);
        }
        return sessions;
    }


    /**
     * Deletes only the session row; its messages stay until deleteMsgsBySessionId or
     * deleteMyMessages removes them.
     */
    public synchronized void delSessionRSBySessionId(String sessionId) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(sessionRSTableName, SessionRSKey.sessionId + "='" + sessionId + "'", null);
    }


    /**
     * Inserts a message and returns its new _id, which later updates and the paging queries use.
     */
    public synchronized long insertMsg(MsgModel msg) {
        long rows = 0L;
        ContentValues values = new ContentValues();
        values.put(MessageKey.createTime, msg.createTime);
        values.put(MessageKey.flag, msg.flag);
        values.put(MessageKey.localFile, msg.localFile);
        values.put(MessageKey.msgContent, msg.msgContent);
        values.put(MessageKey.msgType, msg.msgType);
        values.put(MessageKey.sender, msg.sender);
        values.put(MessageKey.sessionId, msg.sessionId);
        values.put(MessageKey.status, msg.status);
        values.put(MessageKey.voiceLength, msg.voiceLength);
        values.put(MessageKey.fileName, msg.fileName);
        SQLiteDatabase db = getWritableDatabase();
        rows = db.insert(messageTableName, null, values);
        return rows;
    }

    /**
     * Binds the integer id as a string argument to match the _id column.
     */
    public synchronized long updateMsgStatus(int _id, int status) {
        ContentValues values = new ContentValues();
        values.put(MessageKey.status, status);
        String[] whereArgs = new String[]{_id + ""};
        SQLiteDatabase db = getWritableDatabase();
        long rows = db.update(messageTableName, values, MessageKey.id + "=?", whereArgs);
        return rows;
    }

    /**
     * Applies caller-built values to one message matched by _id.
     */
    public synchronized long updateMsgValues(int _id, ContentValues values) {
        String[] whereArgs = new String[]{_id + ""};
        SQLiteDatabase db = getWritableDatabase();
        long rows = db.update(messageTableName, values, MessageKey.id + "=?", whereArgs);
        return rows;
    }

    /**
     * Removes every message of a session.
     */
    public synchronized void deleteMsgsBySessionId(String sessionId) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(messageTableName, MessageKey.sessionId + "='" + sessionId + "'", null);
    }

    /**
     * Deletes one message only when both session id and _id match.
     */
    public synchronized void deleteMsg(String sessionId, int msgId) {
        SQLiteDatabase db = getWritableDatabase();
        String[] whereArgs = new String[]{sessionId, msgId + ""};
        db.delete(messageTableName, MessageKey.sessionId + "=? and "
                + MessageKey.id + "=?", whereArgs);
    }

    /**
     * Returns every message of a session in the database's own row order.
     */
    public synchronized ArrayList<MsgModel> queryMsgsBySessionId(String sessionId) {
        ArrayList<MsgModel> msgs = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        String sql = " select * from " + messageTableName + " where "
                + MessageKey.sessionId + " = '" + sessionId + "'";
        Cursor cursor = db.rawQuery(sql, null);
        msgs = queryMsgs(cursor);
        cursor.close();
        return msgs;
    }

    /**
     * Messages of type 2 for a session, oldest _id first.
     */
    public synchronized ArrayList<MsgModel> queryPicMsgsBySessionId(String sessionId) {
        ArrayList<MsgModel> msgs = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        String sql = " select * from " + messageTableName + " where "
                + MessageKey.sessionId + " = '" + sessionId
                + "' and " + MessageKey.msgType + "=2 order by _id asc";
        Cursor cursor = db.rawQuery(sql, null);
        msgs = queryMsgs(cursor);
        cursor.close();
        return msgs;
    }

    /**
     * Takes the newest limit messages by _id, then inserts each at index 0 to flip them to oldest
     * first. With limit 3 and ids 1 to 10 the query returns 10, 9, 8 and the list becomes 8, 9,
     * 10.
     */
    public synchronized ArrayList<MsgModel> initMsgsBySessionId(String sessionId, int limit) {
        SQLiteDatabase db = getReadableDatabase();
        String sql = " select * from " + messageTableName + " where "
                + MessageKey.sessionId + " = '" + sessionId
                + "' order by _id desc limit " + limit;
        Cursor cursor = db.rawQuery(sql, null);
        ArrayList<MsgModel> msgs = new ArrayList<>();
        ArrayList<MsgModel> tempMsgs = queryMsgs(cursor);
        for (MsgModel msg : tempMsgs) {
            msgs.add(0, msg);
        }

        cursor.close();
        return msgs;
    }

    /**
     * Loads older history before a known _id with the same reversal. With _id 8 and limit 3 the
     * query returns 7, 6, 5 and the result is 5, 6, 7.
     */
    public synchronized ArrayList<MsgModel> getHistoryISSMessage(String sessionId, int limit, int _id) {
        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = db.rawQuery("select * from " + messageTableName
                + " where " + MessageKey.sessionId + " = '" + sessionId + "'"
                + " and _id < " + _id + " order by _id desc limit " + limit, null);
        ArrayList<MsgModel> msgs = new ArrayList<>();
        ArrayList<MsgModel> tempMsgs = queryMsgs(cursor);
        for (MsgModel msg : tempMsgs) {
            msgs.add(0, msg);
        }
        cursor.close();
        LogUtil.v("ConnectedSqliteHelper", "getHistoryISSMessageByLimit size : " + msgs.size());
        return msgs;
    }

    /**
     * Returns every message newer than _id in ascending order, with no limit.
     */
    public synchronized ArrayList<MsgModel> getNewISSMessage(String sessionId, int _id) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from " + messageTableName
                + " where " + MessageKey.sessionId + " = '" + sessionId + "'"
                + " and _id > " + _id + " order by _id asc", null);
        ArrayList<MsgModel> msgs = queryMsgs(cursor);
        cursor.close();
        LogUtil.v("ConnectedSqliteHelper", "getNewISSMessageByLimit size : " + msgs.size());
        return msgs;
    }

    /**
     * Shared message mapper; it does not close the cursor.
     */
    public synchronized ArrayList<MsgModel> queryMsgs(Cursor cursor) {
        ArrayList<MsgModel> msgs = new ArrayList<MsgModel>();
        MessageKey key = new MessageKey();
        key.setupIndex(cursor);
        while (cursor.moveToNext()) {
            MsgModel msg = new MsgModel();
            msg._id = cursor.getInt(key.id_index);
            msg.createTime = cursor.getLong(key.createTime_index);
            msg.flag = cursor.getInt(key.flag_index);
            msg.localFile = cursor.getString(key.localFile_index);
            msg.msgContent = cursor.getString(key.msgContent_index);
            msg.msgType = cursor.getInt(key.msgType_index);
            msg.sender = cursor.getString(key.sender_index);
            msg.sessionId = cursor.getString(key.sessionId_index);
            msg.status = cursor.getInt(key.status_index);
            msg.voiceLength = cursor.getLong(key.voiceLength_index);
            msg.fileName = cursor.getString(key.fileName_index);
            msgs.add(msg);
        }
        return msgs;
    }

    /**
     * Newest message of a session by _id, or null when the session has none.
     */
    public synchronized MsgModel queryLastMsgBySessionId(String sessionId) {
        MsgModel model = null;
        MessageKey key = new MessageKey();
        String order = MessageKey.id;
        SQLiteDatabase db = getReadableDatabase();
        String sql = " select * from " + messageTableName
                + " where " + MessageKey.sessionId + "='" + sessionId + "' order by " + order
                + " desc" + " limit 1";
        Cursor cursor = db.rawQuery(sql, null);
        key.setupIndex(cursor);
        if (cursor.moveToNext()) {
            model = new MsgModel();
            model._id = cursor.getInt(key.id_index);
            model.createTime = cursor.getLong(key.createTime_index);
            model.flag = cursor.getInt(key.flag_index);
            model.localFile = cursor.getString(key.localFile_index);
            model.msgContent = cursor.getString(key.msgContent_index);
            model.msgType = cursor.getInt(key.msgType_index);
            model.sender = cursor.getString(key.sender_index);
            model.sessionId = cursor.getString(key.sessionId_index);
            model.status = cursor.getInt(key.status_index);
            model.voiceLength = cursor.getLong(key.voiceLength_index);
            model.fileName = cursor.getString(key.fileName_index);
        }
        cursor.close();
        return model;
    }

    /**
     * Among messages with exactly this createTime, returns the one with the highest _id, or null.
     */
    public synchronized MsgModel queryMsgByTime(String sessionId, long createTime) {
        MsgModel model = null;
        MessageKey key = new MessageKey();
        SQLiteDatabase db = getReadableDatabase();
        String sql = " select * from " + messageTableName + " where "
                + MessageKey.createTime + " = " + createTime + " order by "
                + MessageKey.id + " desc";
        Cursor cursor = db.rawQuery(sql, null);
        key.setupIndex(cursor);
        if (cursor.moveToNext()) {
            model = new MsgModel();
            model._id = cursor.getInt(key.id_index);
            model.createTime = cursor.getLong(key.createTime_index);
            model.flag = cursor.getInt(key.flag_index);
            model.localFile = cursor.getString(key.localFile_index);
            model.msgContent = cursor.getString(key.msgContent_index);
            model.msgType = cursor.getInt(key.msgType_index);
            model.sender = cursor.getString(key.sender_index);
            model.sessionId = cursor.getString(key.sessionId_index);
            model.status = cursor.getInt(key.status_index);
            model.voiceLength = cursor.getLong(key.voiceLength_index);
            model.fileName = cursor.getString(key.fileName_index);
        }
        cursor.close();
        return model;
    }

    /**
     * Plain insert of a member row, returning its id or -1.
     */
    public synchronized long insertMember(MemberModel member) {
        ContentValues values = new ContentValues();
        values.put(MemberKey.uid, member.uid);
        values.put(MemberKey.chatId, member.chatId);
        values.put(MemberKey.status, member.status);
        values.put(MemberKey.fakeChatId, member.fakeChatId);
        SQLiteDatabase db = getWritableDatabase();
        long id = db.insert(chatMemberTableName, null, values);
        return id;
    }

    /**
     * Renames the member uid within one fake chat from the old me id to the new one; returns rows
     * changed.
     */
    public synchronized long updateMemberMe(String fakeChatId, String oldMeId, String newMeId) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(MemberKey.uid, newMeId);
        String[] whereArgs = new String[]{fakeChatId, oldMeId};
        long rt = db.update(chatMemberTableName, values, MemberKey.fakeChatId + "=? and "
                + MemberKey.uid + "=?", whereArgs);
        return rt;
    }

    /**
     * Deletes by the member table's own row id.
     */
    public synchronized long deleteMember(int id) {
        SQLiteDatabase db = getWritableDatabase();
        String[] whereArgs = new String[]{id + ""};
        long rt = db.delete(chatMemberTableName, MemberKey.id + "=?", whereArgs);
        return rt;
    }

    /**
     * Deletes the member matched by chat id and uid.
     */
    public synchronized long deleteMember(String chatId, String uid) {
        SQLiteDatabase db = getWritableDatabase();
        String[] whereArgs = new String[]{chatId, uid};
        long rt = db.delete(chatMemberTableName, MemberKey.chatId + "=? and "
                + MemberKey.uid + "=?", whereArgs);
        return rt;
    }

    /**
     * Deletes the member matched by fake chat id and uid.
     */
    public synchronized long deleteMemberByMore(String fakeChatId, String uid) {
        SQLiteDatabase db = getWritableDatabase();
        String[] whereArgs = new String[]{fakeChatId, uid};
        long rt = db.delete(chatMemberTableName, MemberKey.fakeChatId + "=? and "
                + MemberKey.uid + "=?", whereArgs);
        return rt;
    }


    /**
     * Removes every member of a fake chat.
     */
    public synchronized long deleteMemberByFakeChatId(String fakeChatId) {
        SQLiteDatabase db = getWritableDatabase();
        String[] whereArgs = new String[]{fakeChatId};
        long rt = db.delete(chatMemberTableName, MemberKey.fakeChatId + "=?", whereArgs);
        return rt;
    }

    /**
     * Sets status for one member of a fake chat and returns rows changed.
     */
    public synchronized long updateMemberStatusByFakeChatId(String fakeChatId, String uid, int status) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(MemberKey.status, status);
        String[] whereArgs = new String[]{fakeChatId, uid};
        long rows = db.update(chatMemberTableName, values, MemberKey.fakeChatId + "=? and "
                + MemberKey.uid + "=?", whereArgs);
        return rows;
    }

    /**
     * Members of a fake chat with the given status; MemberKey holds the column indexes.
     */
    public synchronized ArrayList<MemberModel> queryMembersByFakeChatId(String fakeChatId, int status) {
        ArrayList<MemberModel> members = new ArrayList<>();
        MemberKey key = new MemberKey();
        SQLiteDatabase db = getReadableDatabase();
        String sql = " select * from " + chatMemberTableName + " where "
                + MemberKey.fakeChatId + "='" + fakeChatId + "' and "
                + MemberKey.status + "=" + status;
        Cursor cursor = db.rawQuery(sql, null);
        key.setupIndex(cursor);
        while (cursor.moveToNext()) {
            MemberModel member = new MemberModel();
            member.id = cursor.getInt(key.id_index);
            member.chatId = cursor.getString(key.chatId_index);
            member.uid = cursor.getString(key.uid_index);
            member.status = cursor.getInt(key.status_index);
            member.fakeChatId = cursor.getString(key.fakeChatId_index);
            members.add(member);
        }
        cursor.close();
        return members;
    }

    /**
     * A limit below 1 means no limit; otherwise at most limit rows. The join keeps only members
     * that also have a row in the sns user table.
     */
    public synchronized ArrayList<SnsUserModel> querySnsUserByChatIdForUI(String fakeChatId, int status, int limit) {
        SQLiteDatabase db = getReadableDatabase();
        String sql = "";
        if (limit < 1) {
            sql = " select " + snsTableName + ".* , "
                    + chatMemberTableName + "." + MemberKey.uid + " , "
                    + chatMemberTableName + "." + MemberKey.chatId + " , "
                    + chatMemberTableName + "." + MemberKey.fakeChatId + " , "
                    + chatMemberTableName + "." + MemberKey.status + " from " + snsTableName + "  inner join "
                    + chatMemberTableName + " on "
                    + snsTableName + "." + SnsUserKey.id + " = "
                    + chatMemberTableName + "." + MemberKey.uid + " AND "
                    + chatMemberTableName + "." + MemberKey.fakeChatId + " = '" + fakeChatId + "' AND "
                    + chatMemberTableName + "." + MemberKey.status + "=" + status;
        } else {
            sql = " select " + snsTableName + ".* , "
                    + chatMemberTableName + "." + MemberKey.uid + " , "
                    + chatMemberTableName + "." + MemberKey.chatId + " , "
                    + chatMemberTableName + "." + MemberKey.fakeChatId + " , "
                    + chatMemberTableName + "." + MemberKey.status + " from " + snsTableName + "  inner join "
                    + chatMemberTableName + " on "
                    + snsTableName + "." + SnsUserKey.id + " = "
                    + chatMemberTableName + "." + MemberKey.uid + " AND "
                    + chatMemberTableName + "." + MemberKey.fakeChatId + " = '" + fakeChatId + "' AND "
                    + chatMemberTableName + "." + MemberKey.status + "=" + status + " limit " + limit;
        }

        Cursor cursor = db.rawQuery(sql, null);
        ArrayList<SnsUserModel> snsUserModels = querySnsUserAndMemberForUI(cursor);
        cursor.close();
        return snsUserModels;
    }

    /**
     * Maps only the user columns; the member columns the query selects are not read.
     */
    public synchronized ArrayList<SnsUserModel> querySnsUserAndMemberForUI(Cursor cursor) {
        ArrayList<SnsUserModel> snsUserModels = new ArrayList<>();
        Map<String, Integer> key = SnsUserKey.setupIndex(cursor);
        while (cursor.moveToNext()) {
            SnsUserModel item = new SnsUserModel();
            item.setUserId(cursor.getString(key.get(SnsUserKey.id)));
            item.setAddress(cursor.getString(key.get(SnsUserKey.address)));
            item.setDesc(cursor.getString(key.get(SnsUserKey.desc)));
            item.setProfile(cursor.getString(key.get(SnsUserKey.profile)));
            item.setGender(cursor.getInt(key.get(SnsUserKey.gender)) == 0);
            item.setPlatform(cursor.getString(key.get(SnsUserKey.platform)));
            item.setSort(cursor.getString(key.get(SnsUserKey.sort)));
            item.setSearch(cursor.getString(key.get(SnsUserKey.search)));
            item.setUserName(cursor.getString(key.get(SnsUserKey.userName)));
            item.setInit(cursor.getInt(key.get(SnsUserKey.init)));
            item.setSelfInit(cursor.getInt(key.get(SnsUserKey.selfInit)));
            snsUserModels.add(item);
        }
        return snsUserModels;
    }

    /**
     * Plain inserts of indirect users with id and super id; no transaction, and clashing rows are
     * skipped by insert returning -1.
     */
    public synchronized void initIndirectSnsUsers(ArrayList<SnsUserModel> models) {
        SQLiteDatabase db = getWritableDatabase();
        for (int i = 0, j = models.size(); i < j; i++) {
            SnsUserModel model = models.get(i);
            ContentValues values = new ContentValues();
            values.put(IndirectSnsUserKey.id, model.userId);
            values.put(IndirectSnsUserKey.superId, model.superUserId);
            db.insert(indirectTableName, null, values);
        }
    }

    /**
     * Stores each model's list position as dataTime, so later reads ordered by dataTime asc return
     * users in the order they were given.
     */
    public synchronized void initIndirectSnsUsers1(ArrayList<SnsUserRSModel> models) {
        int num = 0;
        SQLiteDatabase db = getWritableDatabase();
        for (int i = 0, j = models.size(); i < j; i++) {
            SnsUserRSModel model = models.get(i);
            ContentValues values = new ContentValues();
            values.put(IndirectSnsUserKey.id, model.userId);
            values.put(IndirectSnsUserKey.platform, model.platform);
            values.put(IndirectSnsUserKey.dataTime, i);
            num += db.insert(indirectTableName, null, values);
        }
    }

    /**
     * Writes the local id onto each indirect user and returns the total number of rows updated.
     */
    public synchronized int updateIndirectSnsUserLocalIds(ArrayList<SnsUserModel> models) {
        int j = 0;
        SQLiteDatabase db = getWritableDatabase();
        for (int i = 0, k = models.size(); i < k; i++) {
            SnsUserModel model = models.get(i);
            ContentValues values = new ContentValues();
            values.put(IndirectSnsUserKey.id, model.userId);
            values.put(IndirectSnsUserKey.localId, model.localId);
            j += db.update(indirectTableName, values, IndirectSnsUserKey.id
                    + " = '" + model.userId + "'", null);
        }
        return j;
    }

    /**
     * Same as updateIndirectSnsUserLocalIds but reads from relation models.
     */
    public synchronized int updateIndirectSnsUserLocalIds1(ArrayList<SnsUserRSModel> models) {
        int j = 0;
        SQLiteDatabase db = getWritableDatabase();
        for (int i = 0, k = models.size(); i < k; i++) {
            SnsUserRSModel model = models.get(i);
            ContentValues values = new ContentValues();
            values.put(IndirectSnsUserKey.id, model.userId);
            values.put(IndirectSnsUserKey.localId, model.localId);
            j += db.update(indirectTableName, values, IndirectSnsUserKey.id
                    + " = '" + model.userId + "'", null);
        }
        return j;
    }

    /**
     * Copies profile fields onto existing indirect rows only and returns the total number of rows
     * updated.
     */
    public synchronized int updateIndirectSnsUsers(ArrayList<SnsUserModel> items) {
        int lines = 0;
        SQLiteDatabase db = getWritableDatabase();
        for (int i = 0, j = items.size(); i < j; i++) {
            ContentValues values = new ContentValues();
            SnsUserModel item = items.get(i);
            values.put(IndirectSnsUserKey.userName, item.userName);
            // 直接识别 ；存储 0,
            values.put(IndirectSnsUserKey.gender, item.gender ? 0 : 1);
            values.put(IndirectSnsUserKey.profile, item.profile);
            values.put(IndirectSnsUserKey.desc, item.desc);
            values.put(IndirectSnsUserKey.sort, item.sort);
            values.put(IndirectSnsUserKey.search, item.search);
            values.put(IndirectSnsUserKey.init, item.init);
            lines += db.update(indirectTableName, values, IndirectSnsUserKey.id
                    + " = '" + item.userId + "'", null);
            System.err.println(item.userId + "---" + item.userName + "---" + lines);
            count += lines;
        }
        return lines;
    }

    /**
     * Clears the whole indirect table and returns the number of rows removed.
     */
    public synchronized int deleteIndirectSnsUser() {
        SQLiteDatabase db = getWritableDatabase();
        return db.delete(indirectTableName, null, null);
    }

    /**
     * 查询优质用户下的间接好友
     */
    public synchronized Cursor queryIndirectSnsUsersBySuperId(String superId) {
        SQLiteDatabase db = getReadableDatabase();

        // The superId and "-2" are bound arguments; rows with a local id come first, then by
        // dataTime. The caller must close the returned cursor.
        return db.query(indirectTableName, null, IndirectSnsUserKey.superId + " = ? AND "
                + IndirectSnsUserKey.init + " = ? ", new String[]{
                superId, "-2"
        }, null, null, " (" + SnsUserRSKey.localId + " IS NOT NULL ) desc  , " + IndirectSnsUserKey.dataTime + " asc ");
    }

    public synchronized ArrayList<String> queryIndirectSnrUserIdBySuperId(String superId, int offset, int limit) {
        SQLiteDatabase db = getReadableDatabase();
        // Limit and offset are appended to the ORDER BY text because this query overload has no
        // limit parameter; note the argument order is offset then limit.
        Cursor cursor = db.query(indirectTableName, new String[]{
                IndirectSnsUserKey.id
        }, IndirectSnsUserKey.superId + " = ? ", new String[]{
                superId
        }, null, null, " (" + SnsUserRSKey.localId + " IS NOT NULL ) desc  , " + IndirectSnsUserKey.dataTime + " asc limit " + limit + " offset " + offset);
        ArrayList<String> ids = new ArrayList<>();
        while (cursor.moveToNext()) {
            ids.add(cursor.getString(0));
        }
        cursor.close();
        return ids;
    }

    /**
     * Upsert by uid: it returns the number of rows updated when the uid exists; otherwise it
     * inserts and returns the new row id, or -1.
     */
    public synchronized long insertNewUserRS(NewUserRSModel newUserRS) {
        ContentValues values = new ContentValues();
        values.put(NewUserRSKey.router, newUserRS.router);
        values.put(NewUserRSKey.type, newUserRS.type);
        values.put(NewUserRSKey.createTime, newUserRS.createTime);
        SQLiteDatabase db = getWritableDatabase();
        long rows = db.update(newRSTableName, values, NewUserRSKey.uid + " = '" + newUserRS.uid + "'", null);
        if (rows == 0) {
            values.put(NewUserRSKey.uid, newUserRS.uid);
            rows = getWritableDatabase().insert(newRSTableName, null, values);
        }
        return rows;
    }

    /**
     * The newest limit records by createTime.
     */
    public synchronized ArrayList<NewUserRSModel> queryInitNewUserRS(int limit) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from " + newRSTableName
                + " order by " + NewUserRSKey.createTime + " desc limit " + limit, null);
        ArrayList<NewUserRSModel> items = queryNewUserRS(cursor);
        cursor.close();
        return items;
    }

    /**
     * The next page of older records, before the oldest createTime the caller already has; with
     * earlyTime 500 and limit 10 it returns up to ten rows with createTime below 500, newest
     * first.
     */
    public synchronized ArrayList<NewUserRSModel> queryHistoryNewUserRS(long earlyTime, int limit) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from " + newRSTableName
                + " where " + NewUserRSKey.createTime + " < " + earlyTime + " order by " + NewUserRSKey.createTime
                + " desc " + " limit " + limit, null);
        ArrayList<NewUserRSModel> items = queryNewUserRS(cursor);
        cursor.close();
        return items;

    }

    /**
     * Shared mapper that leaves closing the cursor to its caller.
     */
    public synchronized ArrayList<NewUserRSModel> queryNewUserRS(Cursor cursor) {
        ArrayList<NewUserRSModel> items = new ArrayList<NewUserRSModel>();
        NewUserRSKey key = new NewUserRSKey();
        key.setupIndex(cursor);
        while (cursor.moveToNext()) {
            NewUserRSModel item = new NewUserRSModel();
            item.createTime = cursor.getLong(key.createTime_index);
            item.router = cursor.getString(key.router_index);
            item.type = cursor.getInt(key.type_index);
            item.uid = cursor.getString(key.uid_index);
            items.add(item);
        }
        return items;
    }

    /**
     * Deletes the record with that uid through a bound argument.
     */
    public synchronized long deleteNewUserRS(String uid) {
        SQLiteDatabase db = getWritableDatabase();
        return db.delete(newRSTableName, NewUserRSKey.uid + "=?", new String[]{uid});
    }

    /**
     * The version table is used as a single row with _id 1: update first, and insert that row only
     * when no row was changed.
     */
    public synchronized void updateVersion(VersionModel version) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("latestVersion", version.latestVersion);
        values.put("message", version.message);
        values.put("title", version.title);
        values.put("url", version.url);
        values.put("advice", version.advice);
        values.put("releaseTime", version.releaseTime);
        int l = db.update("version", values, " _id = 1 ", null);
        if (l == 0) {
            values.put("_id", 1);
            db.insert("version", null, values);
        }
    }


    /**
     * Sets opTime on row _id 1 and returns 0 when that row has not been created yet by
     * updateVersion.
     */
    public synchronized int updateVersionOpTime(String opTime) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("opTime", opTime);
        return db.update("version", values, " _id = 1 ", null);
    }

    /**
     * Messages are deleted before the sessions because the subquery finds a message's session
     * through the session table; the reverse order would leave those messages behind.
     */
    public synchronized void deleteMyMessages(String meId) {
        SQLiteDatabase db = getWritableDatabase();
        String sql = " delete from " + messageTableName + " where "
                + SessionRSKey.sessionId + " IN ( select " + SessionRSKey.sessionId
                + " from " + sessionRSTableName + " where " + SessionRSKey.meId
                + " = '" + meId + "')";
        db.execSQL(sql);
        db.delete(sessionRSTableName, SessionRSKey.meId + " = '" + meId + "'", null);
    }
}
