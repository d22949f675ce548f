/*
 * Keeps a local SQLite cache of the user's own accounts, other users' accounts, platforms, chat
 * sessions, per-session messages, phone contacts and album entries, all behind one shared helper
 * instance. Most public methods are synchronized on that instance, open the database, run one
 * statement or query, copy columns to or from model setters, and close it again. Writes usually
 * check for an existing row by svrId or type, then insert or update. Messages live in a separate
 * table per session, named from the session id and created when the session is saved through
 * insertISSSession, so that call must come before any message call for the same session. Message
 * reads also look up each sender through getISSAccountByUid.
 */
package com.caldelix.uni.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.caldelix.uni.model.AlbumModel;
import com.caldelix.uni.model.ISSAccountModel;
import com.caldelix.uni.model.ISSMessageModel;
import com.caldelix.uni.model.ISSMyAccountModel;
import com.caldelix.uni.model.ISSPlatformModel;
import com.caldelix.uni.model.ISSSessionModel;
import com.prinolix.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库引擎
 */
public class NativeDBHelper extends SQLiteOpenHelper {

	/**
	 * Log tag passed to LogUtil by the logging calls in this helper.
	 */
	private final String TAG = "NativeDBHelper";

	/**
	 * Shared helper that GetInstance creates on its first call and returns on every later call.
	 */
	private static NativeDBHelper mInstance = null;

	/** 数据库名 */
	private static String dbname = "iss.db";

	/** 当前数据库版本号 */
	private static final int mDbVersion = 2;

	/**
	 * SQLiteOpenHelper does not open the file here; onCreate or onUpgrade runs lazily on the first
	 * getReadableDatabase or getWritableDatabase call, checked against mDbVersion. The static
	 * dbname is overwritten with whatever name is passed in.
	 */
	private NativeDBHelper(Context context, String db) {
		super(context, db, null, mDbVersion);

		dbname = db;
	}

	/**
	 * Only the first call's context and database name take effect. Later calls return the same
	 * helper even if they pass a different name, so the whole process shares one database file.
	 */
	public static NativeDBHelper GetInstance(Context context, String db) {

		if (mInstance == null) {
			mInstance = new NativeDBHelper(context, db);
		}

		return mInstance;
	}

	/**
	 * 用户帐号表（现仅用来存用户自己信息）
	 */
	private static final String SQL_CREATE_ISSMyAccount = "create table if not exists ISSMyAccount(_id integer primary key autoincrement, svrId VARCHAR(50), name VARCHAR(50), screenName VARCHAR(50), profileUrl VARCHAR(100), sex INTEGER, signature VARCHAR(100), platform_type VARCHAR(20), open_id VARCHAR(50), token_secret VARCHAR(50), access_token VARCHAR(50), refresh_token VARCHAR(50), expires_time VARCHAR(50))";

	/**
	 * 社交平台表
	 */
	private static final String SQL_CREATE_ISSPlatform = "create table if not exists ISSPlatform(_id integer primary key autoincrement, logo VARCHAR(100), name VARCHAR(50), type VARCHAR(20))";

	/**
	 * 网友帐号表（存储从网上取得的所有网友用户），和用户帐号的登录属性分开使用
	 */
	private static final String SQL_CREATE_ISSAccount = "create table if not exists ISSAccount(svrId VARCHAR(50) primary key, name VARCHAR(50), screenName VARCHAR(50), profileUrl VARCHAR(100), sex INTEGER, signature VARCHAR(100), platform_type VARCHAR(20), router VARCHAR(50), friendsCount INTEGER)";

	/**
	 * 通用用户表
	 */
	private static final String SQL_CREATE_ISSUser = "create table if not exists ISSMessage(_id integer primary key autoincrement, svrId VARCHAR(50), name VARCHAR(50), bio VARCHAR(200), accounts VARCHAR(500))";

	/**
	 * 相册表
	 */
	private static final String SQL_CREATE_ALBUM = "create table if not exists album(_id integer primary key autoincrement, svrId VARCHAR(50), name VARCHAR(50), localFile VARCHAR(100), url VARCHAR(100), status INTEGER)";

	/**
	 * 会话列表
	 */
	private static final String SQL_CREATE_ISSSession = "create table if not exists ISSSession(_id integer primary key autoincrement, svrId VARCHAR(50), chatId VARCHAR(50), name VARCHAR(50),  draft VARCHAR(200), announcement VARCHAR(50), stick INTEGER, createTime INTEGER,lastMessageSentDate INTEGER, lastMessageText VARCHAR(200), unreadMessagesCount INTEGER, flag INTEGER, profile VARCHAR(100),type INTEGER, router VARCHAR(50), me VARCHAR(50), members VARCHAR(500),owner VARCHAR(20), shield INTEGER)";

	/**
	 * 本地网友表
	 */
	private static final String SQL_CREATE_NATIVE_ISSAccount = "create table if not exists native_ISSAccount(_id integer primary key autoincrement, svrId VARCHAR(50), name VARCHAR(50), screenName VARCHAR(50), profileUrl VARCHAR(100), sex INTEGER, signature VARCHAR(100), belongTo VARCHAR(50),platform_type VARCHAR(20), router VARCHAR(50), friendsCount INTEGER, pinyin VARCHAR(50),  bio VARCHAR(50), isInstalled INTEGER)";

	/**
	 * Runs once, when the database file has no schema yet. Every statement uses "if not exists",
	 * so running one again against an existing table has no effect.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

		db.execSQL(SQL_CREATE_ISSMyAccount);

		db.execSQL(SQL_CREATE_ISSPlatform);

		// message的真实表在创建会话时再创建
		db.execSQL(SQL_CREATE_ISSAccount);

		// The SQL_CREATE_ISSUser statement creates a single table literally named ISSMessage. It
		// is a different table from the per-session message tables, which are named ISSMessage_
		// followed by the session id.
		db.execSQL(SQL_CREATE_ISSUser);

		db.execSQL(SQL_CREATE_ISSSession);

		db.execSQL(SQL_CREATE_NATIVE_ISSAccount);

		// The album table is created here for new installs, and the same statement is reused by
		// onUpgrade for databases created at version 1.
		db.execSQL(SQL_CREATE_ALBUM);
	}

	/**
	 * Called when a stored database has a lower version than mDbVersion. No table is dropped or
	 * altered.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// A version 1 database opened at version 2 only gains the album table. Because the
		// statement uses "if not exists", an album table that is already present is left as it is.
		if (newVersion == 2) {
			db.execSQL(SQL_CREATE_ALBUM);
		}

	}

	/**
	 * 批量插入用户
	 */
	public synchronized void addISSMyAccount(List<ISSMyAccountModel> models) {

		// Each element goes through insertPurelyISSMyAccount, which opens and closes the database
		// once per row. No duplicate check is done, so the same account passed twice is stored
		// twice.
		for (int i = 0; i < models.size(); i++) {

			ISSMyAccountModel model = models.get(i);

			insertPurelyISSMyAccount(model);
		}
	}

	/**
	 * 直接插入到数据库
	 * 
	 * @param model
	 */
	public synchronized void insertPurelyISSMyAccount(ISSMyAccountModel model) {

		// Writes the profile fields and the platform type of one account. The token columns
		// (open_id, access_token and so on) are not written, so they stay NULL.
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();

		values.put("name", model.getName());
		values.put("profileUrl", model.getProfileUrl());
		values.put("screenName", model.getScreenName());
		// A Boolean sex is bound as 1 or 0, and a null Boolean is bound as NULL. The read methods
		// turn these back into true, false and null.
		values.put("sex", model.getSex());
		values.put("signature", model.getSignature());
		values.put("svrId", model.getSvrId());
		// The model's platform must be set, because its type becomes the platform_type column that
		// getISSMyAccountByPlatformType later matches on.
		values.put("platform_type", model.getPlatform().getType());

		// This is a plain insert. ISSMyAccount has no unique key other than _id, so rows are never
		// merged.
		db.insert("ISSMyAccount", null, values);

		db.close();
	}

	/**
	 * 根据用户ID删除所有的ISSMyAccount数据
	 * 
	 * @param uid
	 */
	public synchronized void deleteISSMyAccountByUid(String uid) {

		SQLiteDatabase db = this.getWritableDatabase();

		// The uid is bound as a parameter, so quotes in it cannot change the statement.
		// String.valueOf turns a null uid into the text "null", which would only match a row whose
		// svrId is that text.
		db.execSQL("delete from ISSMyAccount where svrId=?",
				new Object[] { String.valueOf(uid) });

		db.close();
	}

	/**
	 * 删除所有的ISSMyAccount数据
	 */
	public synchronized void clearAllISSMyAccount() {

		SQLiteDatabase db = this.getWritableDatabase();

		// A null where clause deletes every row in the table, but the table itself stays.
		db.delete("ISSMyAccount", null, null);

		db.close();
	}

	/*
	 * 获取所有的ISSMyAccountModel
	 */
	public synchronized List<ISSMyAccountModel> getAllISSMyAccount() {

		SQLiteDatabase db = getReadableDatabase();

		// Ordering by _id descending returns the most recently inserted accounts first.
		Cursor cursor = db.query("ISSMyAccount", null, null, null, null, null,
				"_id desc");

		List<ISSMyAccountModel> userArray = new ArrayList<ISSMyAccountModel>();

		ISSMyAccountModel model;

		ISSPlatformModel platformModel;

		while (cursor.moveToNext()) {

			model = new ISSMyAccountModel();

			platformModel = new ISSPlatformModel();

			model.setName(cursor.getString(cursor.getColumnIndex("name")));

			model.setProfileUrl(cursor.getString(cursor
					.getColumnIndex("profileUrl")));

			model.setScreenName(cursor.getString(cursor
					.getColumnIndex("screenName")));

			int sex = cursor.getInt(cursor.getColumnIndex("sex"));

			// Example: a stored 0 becomes false and a stored 1 becomes true. Any other integer,
			// such as 2, falls to the else branch.
			if (sex == 0 || sex == 1) {
				if (sex == 0) {
					model.setSex(false);
				} else {
					model.setSex(true);
				}
			} else {
				// Mapping every other value to null keeps the three states that the insert side
				// can write (true, false and null).
				model.setSex(null);
			}

			model.setSignature(cursor.getString(cursor.getColumnIndex("signature")));

			model.setSvrId(cursor.getString(cursor.getColumnIndex("svrId")));

			// Only the platform type is restored. The platform's name and logo are left unset on
			// the returned model.
			platformModel.setType(cursor.getString(cursor
					.getColumnIndex("platform_type")));

			model.setPlatform(platformModel);

			userArray.add(model);
		}

		cursor.close();
		db.close();

		return userArray;
	}

	/**
	 * 通过ISS平台获取用户
	 * 
	 * @param platformType
	 * @return 没有匹配的用户时返回null
	 */
	public synchronized ISSMyAccountModel getISSMyAccountByPlatformType(
			String platformType) {

		ISSMyAccountModel myAccount = null;

		SQLiteDatabase db = getReadableDatabase();

		// Every account row is read and filtered in Java rather than in SQL, because the
		// comparison below ignores case.
		Cursor cursor = db.query("ISSMyAccount", null, null, null, null, null,
				"_id desc");

		List<ISSMyAccountModel> userArray = new ArrayList<ISSMyAccountModel>();

		ISSMyAccountModel model;

		ISSPlatformModel platformModel;

		while (cursor.moveToNext()) {

			model = new ISSMyAccountModel();

			platformModel = new ISSPlatformModel();

			model.setName(cursor.getString(cursor.getColumnIndex("name")));

			model.setProfileUrl(cursor.getString(cursor
					.getColumnIndex("profileUrl")));

			model.setScreenName(cursor.getString(cursor
					.getColumnIndex("screenName")));

			int sex = cursor.getInt(cursor.getColumnIndex("sex"));

			if (sex == 0 || sex == 1) {
				if (sex == 0) {
					model.setSex(false);
				} else {
					model.setSex(true);
				}
			} else {
				model.setSex(null);
			}

			model.setSignature(cursor.getString(cursor.getColumnIndex("signature")));

			model.setSvrId(cursor.getString(cursor.getColumnIndex("svrId")));

			platformModel.setType(cursor.getString(cursor
					.getColumnIndex("platform_type")));

			model.setPlatform(platformModel);

			// 平台匹配
			if (model.getPlatform().getType().equalsIgnoreCase(platformType)) {

				myAccount = model;

				break;
			}

		}

		cursor.close();
		db.close();

		// Stays null when no row's platform_type matches.
		return myAccount;
	}

	/**
	 * 通过ISS用户ID获取对应的ISSMyAccountModel
	 * 
	 * @param uid
	 * @return
	 */
	public synchronized ISSMyAccountModel getISSMyAccountByUid(String uid) {

		ISSPlatformModel platformModel = new ISSPlatformModel();

		ISSMyAccountModel model = null;

		SQLiteDatabase db = this.getReadableDatabase();

		// Only rows whose svrId equals the uid are returned.
		Cursor result = db.query("ISSMyAccount", null, "svrId=?",
				new String[] { uid }, null, null, null);

		// On an empty result, moveToFirst leaves the cursor after the last row. The loop then
		// never runs and the method returns null.
		result.moveToFirst();

		while (!result.isAfterLast()) {

			model = new ISSMyAccountModel();

			model.setName(result.getString(result.getColumnIndex("name")));

			model.setProfileUrl(result.getString(result
					.getColumnIndex("profileUrl")));

			model.setScreenName(result.getString(result
					.getColumnIndex("screenName")));

			int sex = result.getInt(result.getColumnIndex("sex"));

			if (sex == 0 || sex == 1) {
				if (sex == 0) {
					model.setSex(false);
				} else {
					model.setSex(true);
				}
			} else {
				model.setSex(null);
			}

			model.setSignature(result.getString(result.getColumnIndex("signature")));

			model.setSvrId(result.getString(result.getColumnIndex("svrId")));

			platformModel.setType(result.getString(result
					.getColumnIndex("platform_type")));

			// All rows would share the single platformModel created before the loop, but the break
			// below stops after the first row, so only one model is ever built.
			model.setPlatform(platformModel);

			break;

		}

		// Only the cursor is closed here. The database handle stays open, unlike most methods in
		// this class.
		result.close();

		return model;

	}

	/**
	 * 通过ISS保存的MyAccount返回对应的ISSAccountModel
	 * 
	 * @param uid
	 * @return
	 */
	public synchronized ISSAccountModel getISSAccountByMeUid(String uid) {

		// Reads the user's own account table but returns it as an ISSAccountModel, so the user's
		// own account can be handled like any other account.
		ISSPlatformModel platformModel = new ISSPlatformModel();

		ISSAccountModel model = null;

		SQLiteDatabase db = this.getReadableDatabase();

		Cursor result = db.query("ISSMyAccount", null, "svrId=?",
				new String[] { uid }, null, null, null);

		result.moveToFirst();

		while (!result.isAfterLast()) {

			// Fields that exist only in ISSAccount, such as router and friendsCount, have no
			// column in ISSMyAccount and stay unset.
			model = new ISSAccountModel();

			model.setName(result.getString(result.getColumnIndex("name")));

			model.setProfileUrl(result.getString(result
					.getColumnIndex("profileUrl")));

			model.setScreenName(result.getString(result
					.getColumnIndex("screenName")));

			int sex = result.getInt(result.getColumnIndex("sex"));

			if (sex == 0 || sex == 1) {
				if (sex == 0) {
					model.setSex(false);
				} else {
					model.setSex(true);
				}
			} else {
				model.setSex(null);
			}

			model.setSignature(result.getString(result.getColumnIndex("signature")));

			model.setSvrId(result.getString(result.getColumnIndex("svrId")));

			platformModel.setType(result.getString(result
					.getColumnIndex("platform_type")));

			model.setPlatform(platformModel);

			// If several rows share the uid, only the first one the query returns is converted.
			break;

		}

		result.close();

		return model;

	}

	/**
	 * 标准插入数据库的方法
	 */
	public synchronized void insertISSAccount(final ISSAccountModel model) {

		// Delegates to insertPurelyISSAccount. Because that method uses replace on the svrId
		// primary key, calling this again for a known svrId overwrites the stored row.
		insertPurelyISSAccount(model);
	}

	/**
	 * 当有用户增加时，直接插入到网友数据库中
	 */
	public synchronized void insertISSAccountWithMyAccount(
			ISSMyAccountModel model) {

		// Mirrors the user's own account into the ISSAccount table, so it can be found by the same
		// lookups as other accounts, for example when resolving message senders.
		ISSAccountModel accountModel = new ISSAccountModel();

		accountModel.setSvrId(model.getSvrId());
		accountModel.setProfileUrl(model.getProfileUrl());
		accountModel.setSex(model.getSex());
		// screenName, signature, router and friendsCount are not copied. insertPurelyISSAccount
		// then writes null for screenName and signature, and its replace leaves router empty.
		accountModel.setName(model.getName());

		ISSPlatformModel platformModel = new ISSPlatformModel();
		platformModel.setType(model.getPlatform().getType());

		accountModel.setPlatform(platformModel);

		insertPurelyISSAccount(accountModel);
	}

	/**
	 * 批量插入网友
	 */
	public synchronized void addISSAccount(List<ISSAccountModel> models) {

		// Each account is written through insertPurelyISSAccount, one open and close of the
		// database per element.
		for (int i = 0; i < models.size(); i++) {

			ISSAccountModel model = models.get(i);

			insertPurelyISSAccount(model);
		}

	}

	/**
	 * 直接插入到数据库
	 * 
	 * @param model
	 */
	public synchronized void insertPurelyISSAccount(ISSAccountModel model) {

		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();

		values.put("name", model.getName());
		values.put("profileUrl", model.getProfileUrl());
		values.put("screenName", model.getScreenName());
		values.put("sex", model.getSex());
		values.put("signature", model.getSignature());
		values.put("svrId", model.getSvrId());
		values.put("platform_type", model.getPlatform().getType());

		// The router is stored as just its svrId. getISSAccountByUid later wraps that id back into
		// a model.
		if (model.getRouter() != null) {
			values.put("router", model.getRouter().getSvrId());
		}

		// friendsCount comes from the model as it is. This is the value getISSAccountByUid and
		// getISSAccountByListUid read back.
		values.put("friendsCount", model.getFriendsCount());

		// svrId is the primary key of ISSAccount, so replace works as an upsert. A conflicting row
		// is deleted and a new one is inserted, which means a column not put here, such as router
		// when the model has none, ends up NULL rather than keeping its old value.
		db.replace("ISSAccount", null, values);
		db.close();
	}

	/**
	 * 直接根据表ID更新数据库
	 * 
	 * @param model
	 */
	public synchronized void updatePurelyISSAccount(ISSAccountModel model,
			int table_id) {

		// Writes the same columns as insertPurelyISSAccount, but changes only the rows whose _id
		// equals table_id.
		ContentValues values = new ContentValues();

		values.put("name", model.getName());
		values.put("profileUrl", model.getProfileUrl());
		values.put("screenName", model.getScreenName());
		values.put("sex", model.getSex());
		values.put("signature", model.getSignature());
		values.put("svrId", model.getSvrId());
		values.put("platform_type", model.getPlatform().getType());

		// update only touches the columns present in values. When the model has no router, the
		// stored router stays as it was.
		if (model.getRouter() != null) {
			values.put("router", model.getRouter().getSvrId());
		}

		values.put("friendsCount", model.getFriendsCount());

		SQLiteDatabase db = this.getWritableDatabase();

		db.update("ISSAccount", values, "_id=?",
				new String[] { table_id + "" });

		db.close();
	}

	/**
	 * 通过UID获取用户
	 * 
	 * @param uid
	 * @return
	 */
	public synchronized ISSAccountModel getISSAccountByUid(String uid) {

		// Always returns a non-null model. If no row matches, the model's fields are simply never
		// set, so callers cannot test for a missing account by checking for null.
		ISSAccountModel accountModel = new ISSAccountModel();

		// This second model only carries the router's svrId, read from the router column.
		ISSAccountModel issAccountModel = new ISSAccountModel();

		ISSPlatformModel platformModel = new ISSPlatformModel();

		SQLiteDatabase db = this.getReadableDatabase();

		Cursor result = db.query("ISSAccount", null, "svrId=?",
				new String[] { uid }, null, null, null);

		result.moveToFirst();

		while (!result.isAfterLast()) {

			accountModel.setSvrId(result.getString(result
					.getColumnIndex("svrId")));

			accountModel.setName(result.getString(result.getColumnIndex("name")));

			accountModel.setScreenName(result.getString(result
					.getColumnIndex("screenName")));

			accountModel.setProfileUrl(result.getString(result
					.getColumnIndex("profileUrl")));

			accountModel.setSignature(result.getString(result
					.getColumnIndex("signature")));

			platformModel.setType(result.getString(result
					.getColumnIndex("platform_type")));

			accountModel.setPlatform(platformModel);

			issAccountModel.setSvrId(result.getString(result
					.getColumnIndex("router")));

			accountModel.setRouter(issAccountModel);

			// sex is not read here, so accounts loaded through this method have no sex value set.
			accountModel.setFriendsCount(result.getInt(result
					.getColumnIndex("friendsCount")));

			break;
		}

		// Only the cursor is closed and the database is left open. The message readers call this
		// method for each row while their own cursor is still open.
		result.close();

		return accountModel;

	}

	/**
	 * 通过多ID获取用户
	 * 
	 * @param uids
	 *            逗号分隔的用户ID
	 * @return
	 */
	public synchronized List<ISSAccountModel> getISSAccountByListUid(String uids) {

		List<ISSAccountModel> list = new ArrayList<ISSAccountModel>();

		SQLiteDatabase db = this.getReadableDatabase();

		// A limit of -1 keeps trailing empty entries. For example, "a,b," splits to ["a","b",""],
		// giving three placeholders, and the last one matches only an empty svrId.
		String[] uidArray = uids.split(",", -1);

		String placeholders = "";

		for (int i = 0; i < uidArray.length; i++) {
			// Builds one "?" per id, comma-separated. Three ids give "?,?,?", so every id is bound
			// as a parameter instead of being pasted into the SQL text.
			placeholders += (i == 0 ? "?" : ",?");
		}

		String sql = "select * from ISSAccount where svrId in (" + placeholders + ")";

		LogUtil.v(TAG, "SQL : " + sql);

		// The ids are bound to the placeholders in order. Rows come back in whatever order SQLite
		// returns them, not in the order of the input list.
		Cursor result = db.rawQuery(sql, uidArray);

		result.moveToFirst();

		while (!result.isAfterLast()) {

			ISSAccountModel accountModel = new ISSAccountModel();

			ISSPlatformModel platformModel = new ISSPlatformModel();

			accountModel.setSvrId(result.getString(result
					.getColumnIndex("svrId")));

			accountModel.setName(result.getString(result.getColumnIndex("name")));

			accountModel.setScreenName(result.getString(result
					.getColumnIndex("screenName")));

			accountModel.setProfileUrl(result.getString(result
					.getColumnIndex("profileUrl")));

			accountModel.setSignature(result.getString(result
					.getColumnIndex("signature")));

			platformModel.setType(result.getString(result
					.getColumnIndex("platform_type")));

			accountModel.setPlatform(platformModel);

			accountModel.setFriendsCount(result.getInt(result
					.getColumnIndex("friendsCount")));

			list.add(accountModel);

			result.moveToNext();

		}

		result.close();

		db.close();

		return list;
	}

	/**
	 * 添加平台信息
	 * 
	 * @param model
	 */
	public synchronized void insertISSPlatform(ISSPlatformModel model) {

		// Upserts a platform keyed on its type. If a row with the same type exists, that row's _id
		// is updated; otherwise a new row is inserted.
		int id = checkIdISSPlatform(model);

		if (id == -1) {
			insertPurelyISSPlatform(model);
		} else {
			updatePurelyISSPlatform(model, id);
		}

	}

	/**
	 * 批量插入平台信息
	 */
	public synchronized void addISSPlatforms(List<ISSPlatformModel> models) {

		// For each element, the lookup and the write are separate database opens, so the check and
		// the write are not one transaction. Only the synchronized lock on this helper orders them
		// against other calls.
		for (int i = 0; i < models.size(); i++) {

			ISSPlatformModel model = models.get(i);

			int id = checkIdISSPlatform(model);

			if (id == -1) {
				insertPurelyISSPlatform(model);
			} else {
				updatePurelyISSPlatform(model, id);
			}

		}

	}

	/**
	 * 直接插入到数据库
	 * 
	 * @param model
	 *            ISSPlatformModel
	 */
	public synchronized void insertPurelyISSPlatform(ISSPlatformModel model) {

		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();

		values.put("name", model.getName());
		values.put("logo", model.getLogo());
		// type is the key that checkIdISSPlatform searches on, so changing it on an update makes
		// the row findable under the new type.
		values.put("type", model.getType());

		db.insert("ISSPlatform", null, values);

		db.close();
	}

	/**
	 * 直接根据表ID更新数据库
	 * 
	 * @param model
	 */
	public synchronized void updatePurelyISSPlatform(ISSPlatformModel model,
			int table_id) {

		ContentValues values = new ContentValues();

		values.put("name", model.getName());
		values.put("logo", model.getLogo());
		values.put("type", model.getType());

		SQLiteDatabase db = this.getWritableDatabase();

		// table_id is turned into a string for the parameter. For example, 5 becomes "5", which
		// SQLite compares against the integer _id.
		db.update("ISSPlatform", values, "_id=?",
				new String[] { table_id + "" });

		db.close();
	}

	/**
	 * 直接根据表ID删除数据库
	 * 
	 * @param table_id
	 */
	public synchronized void deletePurelyISSPlatform(int table_id) {

		SQLiteDatabase db = this.getWritableDatabase();

		// Removes exactly the row with this _id. An id with no row deletes nothing and raises no
		// error.
		db.delete("ISSPlatform", "_id=?", new String[] { table_id + "" });

		db.close();
	}

	/**
	 * 通过type判断记录是否已存在
	 * 
	 * @param model
	 * @return 如果不存在，返回-1，如果存在，则返回id
	 */
	public synchronized int checkIdISSPlatform(ISSPlatformModel model) {

		int isExist = -1;

		SQLiteDatabase db = this.getReadableDatabase();

		// Only the _id and type columns are fetched, because they are all this lookup needs.
		Cursor result = db.query("ISSPlatform", new String[] { "_id", "type" },
				"type=?", new String[] { model.getType() }, null, null, null);

		result.moveToFirst();

		while (!result.isAfterLast()) {

			String type = result.getString(result.getColumnIndex("type"));

			// The SQL filter already restricts rows to this type. The equals check repeats it
			// case-sensitively and takes the first row that passes.
			if (type.equals(model.getType())) {

				isExist = result.getInt(result.getColumnIndex("_id"));

				result.close();

				break;
			}

			result.moveToNext();

		}

		result.close();
		db.close();
		// -1 means no row has this type. Otherwise the value is that row's _id, which
		// insertISSPlatform passes to updatePurelyISSPlatform.
		return isExist;
	}

	/**
	 * 会话插入
	 * 
	 * @param model
	 */
	public synchronized void insertISSSession(ISSSessionModel model) {

		// Upserts the session by svrId, then calls createMessageTable for it on both paths.
		// Because the table is created with "if not exists", saving a session repeatedly is
		// harmless, and a session whose message table was dropped gets a new empty one.
		int id = checkIdISSSession(model);

		if (id == -1) {
			insertPurelyISSSession(model);
		} else {
			updatePurelyISSSession(model);
		}

		// 新建临时消息表
		createMessageTable(model.getSvrId());

	}

	/**
	 * 通过svrID判断会话是否已经存在
	 * 
	 * @param model
	 * @return
	 */
	public synchronized int checkIdISSSession(ISSSessionModel model) {

		// Returns the _id of the first session row with the model's svrId, or -1 if there is none.
		int isExist = -1;

		SQLiteDatabase db = this.getReadableDatabase();

		Cursor result = db.query("ISSSession", new String[] { "_id", "svrId" },
				"svrId=?", new String[] { model.getSvrId() }, null, null, null);

		result.moveToFirst();

		while (!result.isAfterLast()) {

			String svrId = result.getString(result.getColumnIndex("svrId"));

			if (svrId.equals(model.getSvrId())) {

				isExist = result.getInt(result.getColumnIndex("_id"));

				result.close();

				break;
			}

			result.moveToNext();

		}

		result.close();
		db.close();
		return isExist;
	}

	/**
	 * 通过SvrId获取对应的会话内容
	 * 
	 * @param id
	 * @return
	 */
	public synchronized ISSSessionModel getISSSessionById(String id) {

		// Stays null unless a row with exactly this svrId is found.
		ISSSessionModel sessionModel = null;

		SQLiteDatabase db = this.getReadableDatabase();

		Cursor result = db.query("ISSSession", null, "svrId=?",
				new String[] { id }, null, null, null);

		result.moveToFirst();

		while (!result.isAfterLast()) {

			String svrId = result.getString(result.getColumnIndex("svrId"));

			if (svrId.equals(id)) {

				sessionModel = new ISSSessionModel();

				sessionModel.setName(result.getString(result
						.getColumnIndex("name")));
				sessionModel.setProfile(result.getString(result
						.getColumnIndex("profile")));
				sessionModel.setSvrId(result.getString(result
						.getColumnIndex("svrId")));
				sessionModel.setDraft(result.getString(result
						.getColumnIndex("draft")));
				sessionModel.setAnnouncement(result.getString(result
						.getColumnIndex("announcement")));
				sessionModel.setStick(result.getInt(result
						.getColumnIndex("stick")));
				// createTime and lastMessageSentDate are read as long, matching the INTEGER
				// columns that insertPurelyISSSession fills.
				sessionModel.setCreateTime(result.getLong(result
						.getColumnIndex("createTime")));
				sessionModel.setLastMessageSentDate(result.getLong(result
						.getColumnIndex("lastMessageSentDate")));
				sessionModel.setLastMessageText(result.getString(result
						.getColumnIndex("lastMessageText")));
				sessionModel.setUnreadMessagesCount(result.getInt(result
						.getColumnIndex("unreadMessagesCount")));
				sessionModel
						.setMe(result.getString(result.getColumnIndex("me")));
				sessionModel
						.setMembers(result.getString(result
								.getColumnIndex("members")));
				sessionModel
						.setType(result.getInt(result.getColumnIndex("type")));
				sessionModel
						.setFlag(result.getInt(result.getColumnIndex("flag")));
				sessionModel.setOwner(result.getString(result
						.getColumnIndex("owner")));
				sessionModel.setChatId(result.getString(result
						.getColumnIndex("chatId")));
				sessionModel.setRouter(result.getString(result
						.getColumnIndex("router")));

				// Only a stored 1 means shielded. 0, or any other number, reads as false.
				if (result.getInt(result.getColumnIndex("shield")) == 1) {
					sessionModel.setShieldGroup(true);
				} else {
					sessionModel.setShieldGroup(false);
				}

				result.close();

				break;
			}

			result.moveToNext();

		}

		result.close();
		db.close();
		return sessionModel;
	}

	/**
	 * 通过chatID获取对应的会话内容
	 * 
	 * @param chatId
	 * @return
	 */
	public synchronized List<ISSSessionModel> getISSSessionByChatId(
			String chatId) {

		// More than one session can share a chatId, so a list is returned. It is empty when
		// nothing matches.
		List<ISSSessionModel> list = new ArrayList<ISSSessionModel>();

		SQLiteDatabase db = this.getReadableDatabase();

		Cursor result = db.query("ISSSession", null, "chatId=?",
				new String[] { chatId }, null, null, null);

		result.moveToFirst();

		while (!result.isAfterLast()) {

			ISSSessionModel sessionModel = new ISSSessionModel();

			sessionModel.setName(result.getString(result.getColumnIndex("name")));
			sessionModel.setProfile(result.getString(result
					.getColumnIndex("profile")));
			sessionModel.setSvrId(result.getString(result
					.getColumnIndex("svrId")));
			sessionModel.setDraft(result.getString(result
					.getColumnIndex("draft")));
			sessionModel.setAnnouncement(result.getString(result
					.getColumnIndex("announcement")));
			sessionModel
					.setStick(result.getInt(result.getColumnIndex("stick")));
			sessionModel.setCreateTime(result.getLong(result
					.getColumnIndex("createTime")));
			sessionModel.setLastMessageSentDate(result.getLong(result
					.getColumnIndex("lastMessageSentDate")));
			sessionModel.setLastMessageText(result.getString(result
					.getColumnIndex("lastMessageText")));
			sessionModel.setUnreadMessagesCount(result.getInt(result
					.getColumnIndex("unreadMessagesCount")));
			sessionModel.setMe(result.getString(result.getColumnIndex("me")));
			sessionModel.setMembers(result.getString(result
					.getColumnIndex("members")));
			sessionModel.setType(result.getInt(result.getColumnIndex("type")));
			sessionModel.setFlag(result.getInt(result.getColumnIndex("flag")));
			sessionModel.setOwner(result.getString(result
					.getColumnIndex("owner")));
			sessionModel.setChatId(result.getString(result
					.getColumnIndex("chatId")));
			sessionModel.setRouter(result.getString(result
					.getColumnIndex("router")));

			if (result.getInt(result.getColumnIndex("shield")) == 1) {
				sessionModel.setShieldGroup(true);
			} else {
				sessionModel.setShieldGroup(false);
			}

			list.add(sessionModel);

			result.moveToNext();

		}

		result.close();
		db.close();
		return list;
	}

	/**
	 * 会话插入数据库
	 * 
	 * @param model
	 */
	public synchronized void insertPurelyISSSession(ISSSessionModel model) {

		// A plain insert with no svrId check. insertISSSession checks first so the same svrId is
		// not stored twice.
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();

		values.put("svrId", model.getSvrId());
		values.put("profile", model.getProfile());
		values.put("name", model.getName());
		values.put("draft", model.getDraft());
		values.put("announcement", model.getAnnouncement());
		values.put("stick", model.getStick());
		values.put("createTime", model.getCreateTime());
		values.put("lastMessageSentDate", model.getLastMessageSentDate());
		values.put("lastMessageText", model.getLastMessageText());
		values.put("unreadMessagesCount", model.getUnreadMessagesCount());
		values.put("owner", model.getOwner());
		values.put("flag", model.getFlag());
		values.put("chatId", model.getChatId());
		values.put("me", model.getMe());
		values.put("members", model.getMembers());
		values.put("type", model.getType());
		// Here the router is a plain string column, unlike the account table where it is the svrId
		// of a nested model.
		values.put("router", model.getRouter());

		// The boolean shield flag becomes 1 or 0, which is what the readers map back to true and
		// false.
		if (model.isShieldGroup()) {
			values.put("shield", 1);
		} else {
			values.put("shield", 0);
		}

		db.insert("ISSSession", null, values);

		db.close();

	}

	/**
	 * 会话更新数据(保留原有属性)
	 * 
	 * @param model
	 */
	public synchronized void updatePurelyISSSession(ISSSessionModel model) {

		// stick, createTime, lastMessageSentDate, lastMessageText and unreadMessagesCount are left
		// out of the values, so an update keeps their stored values. The methods below change
		// those columns one by one.
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();

		values.put("svrId", model.getSvrId());
		values.put("profile", model.getProfile());
		values.put("name", model.getName());
		values.put("draft", model.getDraft());
		values.put("announcement", model.getAnnouncement());
		values.put("me", model.getMe());
		values.put("owner", model.getOwner());
		values.put("flag", model.getFlag());
		values.put("members", model.getMembers());
		values.put("type", model.getType());
		values.put("chatId", model.getChatId());
		values.put("router", model.getRouter());

		if (model.isShieldGroup()) {
			values.put("shield", 1);
		} else {
			values.put("shield", 0);
		}

		// Matches on svrId, so every row with that svrId is updated, not only one.
		db.update("ISSSession", values, "svrId=?",
				new String[] { model.getSvrId() });

		db.close();
	}

	/**
	 * 修改会话的部分数据
	 * 
	 * @param model
	 */
	public synchronized void updatePurelyISSSessionData(ISSSessionModel model) {

		// Changes only the last-message time, the last-message text and the unread count; all
		// other session columns are left as they are.
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();

		values.put("lastMessageSentDate", model.getLastMessageSentDate());
		values.put("lastMessageText", model.getLastMessageText());
		values.put("unreadMessagesCount", model.getUnreadMessagesCount());

		db.update("ISSSession", values, "svrId=?",
				new String[] { model.getSvrId() });

		db.close();
	}

	/**
	 * 并修改会话BelongTO数据（归属账户）
	 * 
	 * @param model
	 */
	public synchronized void updatePurelyISSSessionDataBelongTo(
			ISSSessionModel model) {

		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();

		// Despite the method name, the flag column is what is written here. getISSSessionByStick
		// filters on flag.
		values.put("flag", model.getFlag());

		db.update("ISSSession", values, "svrId=?",
				new String[] { model.getSvrId() });

		db.close();
	}

	/**
	 * 并修改会话Stick数据（置顶）
	 * 
	 * @param model
	 */
	public synchronized void updatePurelyISSSessionDataStick(
			ISSSessionModel model) {

		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();

		// The new stick value decides which getISSSessionByStick query this session shows up in.
		values.put("stick", model.getStick());

		db.update("ISSSession", values, "svrId=?",
				new String[] { model.getSvrId() });

		db.close();
	}

	/**
	 * 修改会话的最后消息（当发出或者收到新消息时）
	 * 
	 * @param model
	 */
	public synchronized void updatePurelyISSSessionDataLastMessage(
			ISSSessionModel model) {

		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();

		// lastMessageSentDate is the sort key of getAllISSSession and getISSSessionByStick, so
		// updating it moves the session in those lists.
		values.put("lastMessageSentDate", model.getLastMessageSentDate());
		values.put("lastMessageText", model.getLastMessageText());

		db.update("ISSSession", values, "svrId=?",
				new String[] { model.getSvrId() });

		db.close();
	}

	/**
	 * 修改会话的是否为免打扰（shield）
	 * 
	 * @param model
	 */
	public synchronized void updatePurelyISSSessionDataShield(
			ISSSessionModel model) {

		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();

		// true is stored as 1 and false as 0.
		if (model.isShieldGroup()) {
			values.put("shield", 1);
		} else {
			values.put("shield", 0);
		}

		db.update("ISSSession", values, "svrId=?",
				new String[] { model.getSvrId() });

		db.close();
	}

	/**
	 * 修改会话Profile数据（头像）
	 * 
	 * @param model
	 */
	public synchronized void updatePurelyISSSessionDataProfile(
			ISSSessionModel model) {

		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();

		// Only the profile column changes; the session's name and other details stay as they were.
		values.put("profile", model.getProfile());

		db.update("ISSSession", values, "svrId=?",
				new String[] { model.getSvrId() });

		db.close();
	}

	/**
	 * 重置某个会话的未读标签
	 * 
	 * @param model
	 */
	public synchronized void resetPurelyISSSessionDataUnread(
			ISSSessionModel model) {

		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();

		// Writes whatever count the model holds. To clear the unread badge, the caller sets the
		// model's count to 0 before calling.
		values.put("unreadMessagesCount", model.getUnreadMessagesCount());

		db.update("ISSSession", values, "svrId=?",
				new String[] { model.getSvrId() });

		db.close();
	}

	/**
	 * 重置Session的flag
	 */
	public synchronized void updatePurelyISSSessionFlag(String id, int flag) {

		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();

		// The flag is written straight from the argument; no model is needed.
		values.put("flag", flag);

		db.update("ISSSession", values, "svrId=?", new String[] { id });

		db.close();
	}

	/**
	 * 根据会话删除数据
	 * 
	 * @param id
	 */
	public synchronized void clearISSSessionBySessionId(String id) {
		// Removes the session row and then drops its message table, so both the session and its
		// message history are gone.
		SQLiteDatabase db = this.getWritableDatabase();

		try {
			db.delete("ISSSession", "svrId=?",
					new String[] { String.valueOf(id) });

			// The drop has no "if exists". If the table was never created, this throws; the
			// exception is caught and printed, and the session row has already been deleted. If
			// the delete itself throws, the drop is never attempted.
			db.execSQL("drop table " + getMessageTableName(id));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Runs after the try block, so the database is closed whether or not the delete and drop
		// succeeded.
		db.close();
	}

	/**
	 * 获取所有的会话数据
	 */
	public synchronized List<ISSSessionModel> getAllISSSession() {

		SQLiteDatabase db = getReadableDatabase();

		// Newest activity first: sessions with a larger lastMessageSentDate come earlier.
		Cursor cursor = db.query("ISSSession", null, null, null, null, null,
				"lastMessageSentDate desc");

		List<ISSSessionModel> userArray = new ArrayList<ISSSessionModel>();

		ISSSessionModel model;

		// A new cursor sits before the first row, so moveToNext both advances and stops the loop
		// on an empty result.
		while (cursor.moveToNext()) {

			model = new ISSSessionModel();

			model.setName(cursor.getString(cursor.getColumnIndex("name")));
			model.setProfile(cursor.getString(cursor.getColumnIndex("profile")));
			model.setSvrId(cursor.getString(cursor.getColumnIndex("svrId")));
			model.setDraft(cursor.getString(cursor.getColumnIndex("draft")));
			model.setAnnouncement(cursor.getString(cursor
					.getColumnIndex("announcement")));
			model.setStick(cursor.getInt(cursor.getColumnIndex("stick")));
			model.setCreateTime(cursor.getLong(cursor.getColumnIndex("createTime")));
			model.setLastMessageSentDate(cursor.getLong(cursor
					.getColumnIndex("lastMessageSentDate")));
			model.setLastMessageText(cursor.getString(cursor
					.getColumnIndex("lastMessageText")));
			model.setUnreadMessagesCount(cursor.getInt(cursor
					.getColumnIndex("unreadMessagesCount")));
			model.setMe(cursor.getString(cursor.getColumnIndex("me")));
			model.setMembers(cursor.getString(cursor.getColumnIndex("members")));
			model.setType(cursor.getInt(cursor.getColumnIndex("type")));
			model.setFlag(cursor.getInt(cursor.getColumnIndex("flag")));
			model.setOwner(cursor.getString(cursor.getColumnIndex("owner")));
			model.setChatId(cursor.getString(cursor.getColumnIndex("chatId")));
			model.setRouter(cursor.getString(cursor.getColumnIndex("router")));

			if (cursor.getInt(cursor.getColumnIndex("shield")) == 1) {
				model.setShieldGroup(true);
			} else {
				model.setShieldGroup(false);
			}

			userArray.add(model);
		}

		cursor.close();
		db.close();

		return userArray;
	}

	/**
	 * 按置顶顺序获取对应ISSSession
	 * 
	 * @param stick
	 * @param flag
	 * @return
	 */
	public synchronized List<ISSSessionModel> getISSSessionByStick(int stick,
			int flag) {

		List<ISSSessionModel> models = new ArrayList<ISSSessionModel>();

		SQLiteDatabase db = getReadableDatabase();

		// The ints are bound as text. Because stick and flag are INTEGER columns, SQLite converts
		// the arguments to numbers before comparing, so for example stick 1 and flag 0 bind as "1"
		// and "0" and still match.
		Cursor result = db.query("ISSSession", null, "stick=? and flag=?",
				new String[] { stick + "", flag + "" }, null, null,
				"lastMessageSentDate desc");

		result.moveToFirst();

		while (!result.isAfterLast()) {

			ISSSessionModel model = new ISSSessionModel();

			model.setName(result.getString(result.getColumnIndex("name")));
			model.setProfile(result.getString(result.getColumnIndex("profile")));
			model.setSvrId(result.getString(result.getColumnIndex("svrId")));
			model.setDraft(result.getString(result.getColumnIndex("draft")));
			model.setAnnouncement(result.getString(result
					.getColumnIndex("announcement")));
			model.setStick(result.getInt(result.getColumnIndex("stick")));
			model.setCreateTime(result.getLong(result.getColumnIndex("createTime")));
			model.setLastMessageSentDate(result.getLong(result
					.getColumnIndex("lastMessageSentDate")));
			model.setLastMessageText(result.getString(result
					.getColumnIndex("lastMessageText")));
			model.setUnreadMessagesCount(result.getInt(result
					.getColumnIndex("unreadMessagesCount")));
			model.setMe(result.getString(result.getColumnIndex("me")));
			model.setMembers(result.getString(result.getColumnIndex("members")));
			model.setType(result.getInt(result.getColumnIndex("type")));
			model.setFlag(result.getInt(result.getColumnIndex("flag")));
			model.setOwner(result.getString(result.getColumnIndex("owner")));
			model.setChatId(result.getString(result.getColumnIndex("chatId")));
			model.setRouter(result.getString(result.getColumnIndex("router")));

			if (result.getInt(result.getColumnIndex("shield")) == 1) {
				model.setShieldGroup(true);
			} else {
				model.setShieldGroup(false);
			}

			models.add(model);

			result.moveToNext();

		}

		result.close();
		db.close();

		return models;
	}

	/**
	 * 数据库增加消息条目
	 */
	public synchronized void insertISSMessage(ISSMessageModel model,
			String session_id) {

		// The table name comes back already quoted, so session ids containing spaces or quotes
		// still form a valid identifier.
		String tableName = getMessageTableName(session_id);

		// Upserts by message svrId within this session's table only. The same svrId in another
		// session's table is a separate row.
		int id = checkIdISSMessage(tableName, model);

		if (id == -1) {
			insertPurelyISSMessage(tableName, model);
		} else {
			updatePurelyISSMessage(tableName, model, id);
		}

	}

	/**
	 * 数据库判断消息是否存在
	 * 
	 * @param tableName
	 * @param model
	 * @return
	 */
	public synchronized int checkIdISSMessage(String tableName,
			ISSMessageModel model) {

		// The table has to exist already. Querying a session whose table was never created makes
		// SQLite raise an error.
		int isExist = -1;

		SQLiteDatabase db = this.getReadableDatabase();

		// query inserts the table string into the SQL exactly as given, so the quoted name
		// produced by getMessageTableName is used as it is.
		Cursor result = db.query(tableName, new String[] { "_id", "svrId" },
				"svrId=?", new String[] { model.getSvrId() }, null, null, null);

		result.moveToFirst();

		while (!result.isAfterLast()) {

			String svrId = result.getString(result.getColumnIndex("svrId"));

			if (svrId.equals(model.getSvrId())) {

				isExist = result.getInt(result.getColumnIndex("_id"));

				result.close();

				break;
			}

			result.moveToNext();

		}

		result.close();
		db.close();
		return isExist;
	}

	/**
	 * 数据库插入原始ISSMessage
	 * 
	 * @param tableName
	 * @param model
	 */
	public synchronized void insertPurelyISSMessage(String tableName,
			ISSMessageModel model) {

		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();

		values.put("svrId", model.getSvrId());
		values.put("content", model.getContent());
		values.put("createTime", model.getCreateTime());
		values.put("status", model.getStatus());
		values.put("flag", model.getFlag());
		values.put("messageType", model.getMessageType());
		values.put("sessionType", model.getSessionType());
		// The sender id is written to both sender_account_svrId and sender. The readers use
		// sender_account_svrId to look up the full account and sender as the plain string.
		values.put("sender_account_svrId", model.getSender());
		values.put("session_svrId", model.getSessionId());
		values.put("chatId", model.getChatId());
		values.put("me", model.getMe());
		values.put("sender", model.getSender());
		values.put("senderProfile", model.getSenderProfile());
		values.put("local_file", model.getLocalFile());
		// getVoiceTime is stored as voice_length, which the readers load back through
		// setVoiceTime.
		values.put("voice_length", model.getVoiceTime());

		db.insert(tableName, null, values);

		db.close();
	}

	/**
	 * 直接更新原始消息
	 * 
	 * @param tableName
	 * @param model
	 * @param id
	 */
	public synchronized void updatePurelyISSMessage(String tableName,
			ISSMessageModel model, int id) {

		// Overwrites every column of the row with this _id, including local_file and voice_length.
		ContentValues values = new ContentValues();

		values.put("svrId", model.getSvrId());
		values.put("content", model.getContent());
		values.put("createTime", model.getCreateTime());
		values.put("status", model.getStatus());
		values.put("flag", model.getFlag());
		values.put("messageType", model.getMessageType());
		values.put("sessionType", model.getSessionType());
		values.put("sender_account_svrId", model.getSender());
		values.put("session_svrId", model.getSessionId());
		values.put("chatId", model.getChatId());
		values.put("me", model.getMe());
		values.put("sender", model.getSender());
		values.put("senderProfile", model.getSenderProfile());
		values.put("local_file", model.getLocalFile());
		values.put("voice_length", model.getVoiceTime());

		SQLiteDatabase db = this.getWritableDatabase();

		db.update(tableName, values, "_id=?", new String[] { id + "" });

		db.close();
	}

	/**
	 * 更新整个模型
	 * 
	 * @param tableName
	 * @param model
	 * @param _id
	 */
	public synchronized void updateISSMessageBy_id(String tableName,
			ISSMessageModel model, int _id) {

		// local_file and voice_length are not in the values, so this update keeps the stored file
		// path and voice length while replacing the other columns.
		ContentValues values = new ContentValues();

		values.put("svrId", model.getSvrId());
		values.put("content", model.getContent());
		values.put("createTime", model.getCreateTime());
		values.put("status", model.getStatus());
		values.put("flag", model.getFlag());
		values.put("messageType", model.getMessageType());
		values.put("sessionType", model.getSessionType());
		values.put("sender_account_svrId", model.getSender());
		values.put("session_svrId", model.getSessionId());
		values.put("chatId", model.getChatId());
		values.put("me", model.getMe());
		values.put("sender", model.getSender());
		values.put("senderProfile", model.getSenderProfile());

		SQLiteDatabase db = this.getWritableDatabase();

		db.update(tableName, values, "_id=?", new String[] { _id + "" });

		db.close();
	}

	/**
	 * 更新消息的本地文件路径
	 * 
	 * @param tableName
	 * @param path
	 * @param _id
	 */
	public synchronized void updateISSMessageLocalFileBy_id(String tableName,
			String path, int _id) {

		ContentValues values = new ContentValues();

		// Only the path changes, for example once a file for this message has been saved locally.
		values.put("local_file", path);

		SQLiteDatabase db = this.getWritableDatabase();

		db.update(tableName, values, "_id=?", new String[] { _id + "" });

		db.close();
	}

	/**
	 * 更新模型状态
	 * 
	 * @param tableName
	 * @param status
	 * @param _id
	 */
	public synchronized void updateISSMessageStatusBy_id(String tableName,
			int status, int _id) {

		ContentValues values = new ContentValues();

		// Only the status column of this one row is rewritten.
		values.put("status", status);

		SQLiteDatabase db = this.getWritableDatabase();

		db.update(tableName, values, "_id=?", new String[] { _id + "" });

		db.close();
	}

	/**
	 * 根据_id删除消息
	 * 
	 * @param tableName
	 * @param _id
	 */
	public synchronized void deleteISSMessageStatusBy_id(String tableName,
			int _id) {

		SQLiteDatabase db = this.getWritableDatabase();

		// Deletes one message row by _id from the given session table.
		db.delete(tableName, "_id=?", new String[] { _id + "" });

		db.close();
	}

	/**
	 * 根据消息的创建时间获取_id
	 * 
	 * @param msg
	 * @return
	 */
	public synchronized int get_idByISSMessage(ISSMessageModel msg) {

		// The table is chosen from the message's own session id, so msg.getSessionId() must be
		// set.
		String tableName = getMessageTableName(msg.getSessionId());

		// 0 is returned when no row matches. AUTOINCREMENT ids start at 1, so 0 is not the id of a
		// stored row.
		int _id = 0;

		SQLiteDatabase db = this.getReadableDatabase();

		// If several messages share a createTime, sorting by _id ascending returns the one
		// inserted first.
		Cursor cursor = db.query(tableName,
				new String[] { "_id", "svrId" }, "createTime=?",
				new String[] { msg.getCreateTime() + "" }, null, null, "_id asc");

		if (cursor.moveToFirst()) {
			_id = cursor.getInt(cursor.getColumnIndex("_id"));
		}

		cursor.close();
		db.close();

		return _id;
	}

	/**
	 * 获取所有的ISSMessageModel
	 */
	public synchronized List<ISSMessageModel> getAllISSMessage(String session_id) {

		String tableName = getMessageTableName(session_id);

		SQLiteDatabase db = getReadableDatabase();

		// Ordering by _id ascending returns the messages in the order they were inserted.
		Cursor cursor = db.query(tableName, null, null, null, null, null,
				"_id asc");

		List<ISSMessageModel> userArray = new ArrayList<ISSMessageModel>();

		ISSMessageModel model;

		while (cursor.moveToNext()) {

			model = new ISSMessageModel();

			model.setContent(cursor.getString(cursor.getColumnIndex("content")));

			model.setSvrId(cursor.getString(cursor.getColumnIndex("svrId")));

			model.setStatus(cursor.getInt(cursor.getColumnIndex("status")));

			model.setCreateTime(cursor.getLong(cursor.getColumnIndex("createTime")));

			model.setMessageType(cursor.getInt(cursor
					.getColumnIndex("messageType")));

			model.setSessionType(cursor.getInt(cursor
					.getColumnIndex("sessionType")));

			model.setSessionId(cursor.getString(cursor
					.getColumnIndex("session_svrId")));

			model.setMe(cursor.getString(cursor.getColumnIndex("me")));

			model.setChatId(cursor.getString(cursor.getColumnIndex("chatId")));

			model.setFlag(cursor.getInt(cursor.getColumnIndex("flag")));

			model.setSender(cursor.getString(cursor.getColumnIndex("sender")));

			model.setSenderProfile(cursor.getString(cursor
					.getColumnIndex("senderProfile")));

			model.setLocalFile(cursor.getString(cursor
					.getColumnIndex("local_file")));

			model.setVoiceTime(cursor.getInt(cursor
					.getColumnIndex("voice_length")));

			// The sender lookup runs inside the loop while this cursor is still open. That works
			// because Java's synchronized is reentrant on the same helper and getISSAccountByUid
			// does not close the database.
			ISSAccountModel accountModel = getISSAccountByUid(cursor
					.getString(cursor.getColumnIndex("sender_account_svrId")));

			model.setSenderAccount(accountModel);

			userArray.add(model);
		}

		cursor.close();
		db.close();

		return userArray;
	}

	/**
	 * 获取某个会话的最后几条信息
	 * 
	 * @param session_id
	 * @param limit
	 * @return
	 */
	public synchronized List<ISSMessageModel> getFirstISSMessageByLimit(
			String session_id, int limit) {

		String tableName = getMessageTableName(session_id);

		SQLiteDatabase db = getReadableDatabase();

		// limit is pasted into the SQL as a number. In SQLite a negative LIMIT means no limit, so
		// -1 returns every row.
		Cursor cursor = db.rawQuery("select * from " + tableName
				+ " order by _id desc limit " + limit, null);

		List<ISSMessageModel> userArray = new ArrayList<ISSMessageModel>();

		ISSMessageModel model = null;

		while (cursor.moveToNext()) {

			model = new ISSMessageModel();

			model.set_id(cursor.getInt(cursor.getColumnIndex("_id")));

			model.setContent(cursor.getString(cursor.getColumnIndex("content")));

			model.setSvrId(cursor.getString(cursor.getColumnIndex("svrId")));

			model.setStatus(cursor.getInt(cursor.getColumnIndex("status")));

			model.setCreateTime(cursor.getLong(cursor.getColumnIndex("createTime")));

			model.setMessageType(cursor.getInt(cursor
					.getColumnIndex("messageType")));

			model.setSessionType(cursor.getInt(cursor
					.getColumnIndex("sessionType")));

			model.setSessionId(cursor.getString(cursor
					.getColumnIndex("session_svrId")));

			model.setMe(cursor.getString(cursor.getColumnIndex("me")));

			model.setChatId(cursor.getString(cursor.getColumnIndex("chatId")));

			model.setFlag(cursor.getInt(cursor.getColumnIndex("flag")));

			model.setSender(cursor.getString(cursor.getColumnIndex("sender")));

			model.setSenderProfile(cursor.getString(cursor
					.getColumnIndex("senderProfile")));

			model.setLocalFile(cursor.getString(cursor
					.getColumnIndex("local_file")));

			model.setVoiceTime(cursor.getInt(cursor
					.getColumnIndex("voice_length")));

			ISSAccountModel accountModel = getISSAccountByUid(cursor
					.getString(cursor.getColumnIndex("sender_account_svrId")));

			model.setSenderAccount(accountModel);

			// Inserting at index 0 reverses the newest-first cursor. For example, with ids 1 to 10
			// and limit 3, the cursor yields 10, 9, 8 and the list becomes 8, 9, 10, oldest first.
			userArray.add(0, model);
		}

		LogUtil.v(TAG, "getFirstISSMessageByLimit size : " + userArray.size());

		cursor.close();
		db.close();

		return userArray;
	}

	/**
	 * 根据_id获取某个会话中的一条消息
	 * 
	 * @param session_id
	 * @param id
	 * @return
	 */
	public synchronized ISSMessageModel getISSMessageById(String session_id,
			String id) {

		String tableName = getMessageTableName(session_id);

		SQLiteDatabase db = getReadableDatabase();

		// The id string is bound as a parameter against the integer _id column.
		Cursor cursor = db.query(tableName, null, " _id = ? ",
				new String[] { id }, null, null, null);

		List<ISSMessageModel> userArray = new ArrayList<ISSMessageModel>();

		ISSMessageModel model = null;

		// moveToFirst returns false when the id has no row, and the method then returns null.
		if (cursor.moveToFirst()) {

			model = new ISSMessageModel();

			model.set_id(cursor.getInt(cursor.getColumnIndex("_id")));

			model.setContent(cursor.getString(cursor.getColumnIndex("content")));

			model.setSvrId(cursor.getString(cursor.getColumnIndex("svrId")));

			model.setStatus(cursor.getInt(cursor.getColumnIndex("status")));

			model.setCreateTime(cursor.getLong(cursor.getColumnIndex("createTime")));

			model.setMessageType(cursor.getInt(cursor
					.getColumnIndex("messageType")));

			model.setSessionType(cursor.getInt(cursor
					.getColumnIndex("sessionType")));

			model.setSessionId(cursor.getString(cursor
					.getColumnIndex("session_svrId")));

			model.setMe(cursor.getString(cursor.getColumnIndex("me")));

			model.setChatId(cursor.getString(cursor.getColumnIndex("chatId")));

			model.setFlag(cursor.getInt(cursor.getColumnIndex("flag")));

			model.setSender(cursor.getString(cursor.getColumnIndex("sender")));

			model.setSenderProfile(cursor.getString(cursor
					.getColumnIndex("senderProfile")));

			model.setLocalFile(cursor.getString(cursor
					.getColumnIndex("local_file")));

			model.setVoiceTime(cursor.getInt(cursor
					.getColumnIndex("voice_length")));

			ISSAccountModel accountModel = getISSAccountByUid(cursor
					.getString(cursor.getColumnIndex("sender_account_svrId")));

			model.setSenderAccount(accountModel);
		}

		LogUtil.v(TAG, "getFirstISSMessageByLimit size : " + userArray.size());

		cursor.close();
		db.close();

		return model;
	}

	/**
	 * 获取历史消息
	 * 
	 * @param session_id
	 *            会话id
	 * @param limit
	 *            取得个数
	 * @param _id
	 *            起始id
	 * @return 历史消息集合
	 */
	public synchronized List<ISSMessageModel> getHistoryISSMessageByLimit(
			String session_id, int limit, int _id) {

		String tableName = getMessageTableName(session_id);

		SQLiteDatabase db = getReadableDatabase();

		// Loads a page of older messages below a boundary _id, newest first. For example, with _id
		// 8 and limit 3, where createTime grows with _id, the cursor yields 7, 6 and 5.
		Cursor cursor = db.rawQuery("select * from " + tableName
				+ " where _id < " + _id + " order by createTime desc limit "
				+ limit, null);

		List<ISSMessageModel> userArray = new ArrayList<ISSMessageModel>();

		ISSMessageModel model = null;

		while (cursor.moveToNext()) {

			model = new ISSMessageModel();

			model.set_id(cursor.getInt(cursor.getColumnIndex("_id")));

			model.setContent(cursor.getString(cursor.getColumnIndex("content")));

			model.setSvrId(cursor.getString(cursor.getColumnIndex("svrId")));

			model.setStatus(cursor.getInt(cursor.getColumnIndex("status")));

			model.setCreateTime(cursor.getLong(cursor.getColumnIndex("createTime")));

			model.setMessageType(cursor.getInt(cursor
					.getColumnIndex("messageType")));

			model.setSessionType(cursor.getInt(cursor
					.getColumnIndex("sessionType")));

			model.setSessionId(cursor.getString(cursor
					.getColumnIndex("session_svrId")));

			model.setMe(cursor.getString(cursor.getColumnIndex("me")));

			model.setChatId(cursor.getString(cursor.getColumnIndex("chatId")));

			model.setFlag(cursor.getInt(cursor.getColumnIndex("flag")));

			model.setSender(cursor.getString(cursor.getColumnIndex("sender")));

			model.setSenderProfile(cursor.getString(cursor
					.getColumnIndex("senderProfile")));

			model.setLocalFile(cursor.getString(cursor
					.getColumnIndex("local_file")));

			model.setVoiceTime(cursor.getInt(cursor
					.getColumnIndex("voice_length")));

			ISSAccountModel accountModel = getISSAccountByUid(cursor
					.getString(cursor.getColumnIndex("sender_account_svrId")));

			model.setSenderAccount(accountModel);

			// Adding each row at the front gives ascending order, so the page above becomes 5, 6,
			// 7 and can be placed ahead of the messages already shown.
			userArray.add(0, model);
		}

		LogUtil.v(TAG, "getHistoryISSMessageByLimit size : " + userArray.size());

		cursor.close();
		db.close();

		return userArray;
	}

	/**
	 * 根据消息Id进行新消息分页
	 * 
	 * @param session_id
	 * @param _id
	 * @return
	 */
	public synchronized List<ISSMessageModel> getNewISSMessageByLimit(
			String session_id, int _id) {

		String tableName = getMessageTableName(session_id);

		SQLiteDatabase db = getReadableDatabase();

		// Returns every row after the given _id, oldest first, with no row limit. With _id 8 and
		// rows up to 12, it returns 9 through 12.
		Cursor cursor = db.rawQuery("select * from " + tableName
				+ " where _id > " + _id + " order by _id asc", null);

		List<ISSMessageModel> userArray = new ArrayList<ISSMessageModel>();

		ISSMessageModel model = null;

		while (cursor.moveToNext()) {

			model = new ISSMessageModel();

			model.set_id(cursor.getInt(cursor.getColumnIndex("_id")));

			model.setContent(cursor.getString(cursor.getColumnIndex("content")));

			model.setSvrId(cursor.getString(cursor.getColumnIndex("svrId")));

			model.setStatus(cursor.getInt(cursor.getColumnIndex("status")));

			model.setCreateTime(cursor.getLong(cursor.getColumnIndex("createTime")));

			model.setMessageType(cursor.getInt(cursor
					.getColumnIndex("messageType")));

			model.setSessionType(cursor.getInt(cursor
					.getColumnIndex("sessionType")));

			model.setSessionId(cursor.getString(cursor
					.getColumnIndex("session_svrId")));

			model.setMe(cursor.getString(cursor.getColumnIndex("me")));

			model.setChatId(cursor.getString(cursor.getColumnIndex("chatId")));

			model.setFlag(cursor.getInt(cursor.getColumnIndex("flag")));

			model.setSender(cursor.getString(cursor.getColumnIndex("sender")));

			model.setSenderProfile(cursor.getString(cursor
					.getColumnIndex("senderProfile")));

			model.setLocalFile(cursor.getString(cursor
					.getColumnIndex("local_file")));

			model.setVoiceTime(cursor.getInt(cursor
					.getColumnIndex("voice_length")));

			ISSAccountModel accountModel = getISSAccountByUid(cursor
					.getString(cursor.getColumnIndex("sender_account_svrId")));

			model.setSenderAccount(accountModel);

			// Appending keeps the ascending order of the cursor.
			userArray.add(model);
		}

		LogUtil.v(TAG, "getNewISSMessageByLimit size : " + userArray.size());

		cursor.close();
		db.close();

		return userArray;
	}

	/**
	 * 根据SQL获取指针
	 * 
	 * @param sql
	 * @return
	 */
	private Cursor ExecSQLForCursor(String sql, String[] params) {
		// The database is not closed, because the returned cursor still reads from it. Closing the
		// cursor is up to the caller.
		SQLiteDatabase db = this.getWritableDatabase();
		LogUtil.i("ExecSQLForCursor", sql);
		return db.rawQuery(sql, params);
	}

	/**
	 * 执行SQL
	 */
	private void ExecSQL(String sql) {

		// Failures from getWritableDatabase are caught here too, so this method never throws to
		// its caller.
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			ExecSQL(sql, db);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 执行SQL
	 * 
	 * @param sql
	 * @param db
	 */
	private void ExecSQL(String sql, SQLiteDatabase db) {
		// The statement is logged only after execSQL succeeds. A failed statement shows only as a
		// printed stack trace.
		try {
			db.execSQL(sql);
			LogUtil.i("ExecSQL", sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据表Id,获得表名
	 */
	private String getMessageTableName(String session_id) {

		// Builds the per-session table name by prefixing the session id.
		String name = "ISSMessage_" + session_id;

		// Wraps the name in double quotes and doubles any quote inside it, which makes it a quoted
		// SQL identifier. For example, abc becomes "ISSMessage_abc", and a"b becomes
		// "ISSMessage_a""b".
		return "\"" + name.replace("\"", "\"\"") + "\"";
	}

	/**
	 * 生成ISSMessage表
	 * 
	 * @param id
	 */
	private synchronized boolean createMessageTable(String id) {

		SQLiteDatabase db = this.getWritableDatabase();

		// Column set shared by all per-session message tables. The insert and update methods write
		// these names, so adding a column here also means adding it to those methods and to the
		// readers.
		String sql = "create table if not exists "
				+ getMessageTableName(id)
				+ "(_id integer primary key autoincrement, "
				+ "svrId VARCHAR(50), content VARCHAR(200), createTime INTEGER, "
				+ "status INTEGER, messageType INTEGER, "
				+ "sessionType INTEGER, flag INTEGER,"
				+ "chatId VARCHAR(50), me VARCHAR(20), "
				+ "sender VARCHAR(20), senderProfile VARCHAR(50),"
				+ "sender_account_svrId VARCHAR(20), session_svrId VARCHAR(20),"
				+ "local_file VARCHAR(200), voice_length INTEGER)";

		// Returns true once the create statement runs, including when the table already existed,
		// and false if SQLite rejects it. The database is closed on both paths.
		try {
			db.execSQL(sql);
			LogUtil.i(TAG, sql);
			db.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			db.close();
			return false;
		}
	}

	/**
	 ********** 手机端网友列表 ********
	 */

	/**
	 * 当有网友增加时，直接插入到数据库中
	 */
	public synchronized void insertNativeISSAccount(ISSAccountModel model) {

		// Upserts a phone contact keyed on svrId: the matching row is updated, or a new row is
		// inserted.
		int id = checkIdNativeISSAccount(model);

		if (id == -1) {
			insertPurelyNativeISSAccount(model);
		} else {
			updatePurelyNativeISSAccount(model, id);
		}

	}

	/**
	 * 批量增加网友时直接插入到数据库中
	 */
	public synchronized void addNativeISSAccount(List<ISSAccountModel> models) {

		// Same check-then-write as insertNativeISSAccount, repeated for each element, with
		// separate database opens for each step.
		for (int i = 0; i < models.size(); i++) {

			ISSAccountModel model = models.get(i);

			int id = checkIdNativeISSAccount(model);

			if (id == -1) {
				insertPurelyNativeISSAccount(model);
			} else {
				updatePurelyNativeISSAccount(model, id);
			}
		}

	}

	/**
	 * 直接插入本地网友到数据库
	 * 
	 * @param model
	 */
	public synchronized void insertPurelyNativeISSAccount(ISSAccountModel model) {

		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();

		values.put("name", model.getName());
		values.put("profileUrl", model.getProfileUrl());
		values.put("screenName", model.getScreenName());
		values.put("sex", model.getSex());
		values.put("signature", model.getSignature());
		values.put("svrId", model.getSvrId());
		values.put("platform_type", model.getPlatform().getType());

		values.put("friendsCount", model.getFriendsCount());

		// The install flag is stored as the isInstalled integer. Both list queries filter on it.
		values.put("isInstalled", model.getInstallFlag());
		values.put("pinyin", model.getPinyin());
		// belongTo records which account a contact belongs to. getAllNativeISSAccount and
		// getOneSnsNativeISSAccount select rows by this value.
		values.put("belongTo", model.getBelongTo());
		values.put("bio", model.getBio());

		db.insert("native_ISSAccount", null, values);

		db.close();
	}

	/**
	 * 直接根据表ID更新数据库
	 * 
	 * @param model
	 */
	public synchronized void updatePurelyNativeISSAccount(ISSAccountModel model,
			int table_id) {

		ContentValues values = new ContentValues();

		values.put("name", model.getName());
		values.put("profileUrl", model.getProfileUrl());
		values.put("screenName", model.getScreenName());
		values.put("sex", model.getSex());
		values.put("signature", model.getSignature());
		values.put("svrId", model.getSvrId());
		values.put("platform_type", model.getPlatform().getType());

		values.put("friendsCount", model.getFriendsCount());

		values.put("isInstalled", model.getInstallFlag());
		values.put("pinyin", model.getPinyin());
		values.put("belongTo", model.getBelongTo());
		values.put("bio", model.getBio());

		SQLiteDatabase db = this.getWritableDatabase();

		// Replaces every listed column of the row with this _id; columns not listed, such as
		// router, are left as they are.
		db.update("native_ISSAccount", values, "_id=?",
				new String[] { table_id + "" });

		db.close();
	}

	/**
	 * 直接根据表ID删除数据库
	 * 
	 * @param table_id
	 */
	public synchronized void deletePurelyNativeISSAccount(int table_id) {

		SQLiteDatabase db = this.getWritableDatabase();

		// Deletes one contact row by its _id.
		db.delete("native_ISSAccount", "_id=?", new String[] { table_id + "" });

		db.close();
	}

	/**
	 * 通过svrId判断记录是否已存在
	 * 
	 * @param model
	 * @return 如果不存在，返回-1，如果存在，则返回id
	 */
	public synchronized int checkIdNativeISSAccount(ISSAccountModel model) {

		int isExist = -1;

		SQLiteDatabase db = this.getReadableDatabase();

		// Returns the _id of the first contact row whose svrId matches, or -1.
		// insertNativeISSAccount and addNativeISSAccount use it to choose between insert and
		// update.
		Cursor result = db.query("native_ISSAccount", new String[] { "_id",
				"svrId" }, "svrId=?", new String[] { model.getSvrId() }, null,
				null, null);

		result.moveToFirst();

		while (!result.isAfterLast()) {

			String svrId = result.getString(result.getColumnIndex("svrId"));

			if (svrId.equals(model.getSvrId())) {

				isExist = result.getInt(result.getColumnIndex("_id"));

				result.close();

				break;
			}

			result.moveToNext();

		}

		result.close();
		db.close();
		return isExist;
	}

	/**
	 * 获取所有的ISSAccountModel
	 */
	public synchronized List<ISSAccountModel> getAllNativeISSAccount(
			List<String> belongTos, int isInstalled) {

		List<ISSAccountModel> userArray = new ArrayList<ISSAccountModel>();

		String str = "";

		List<String> args = new ArrayList<String>();

		// Adds "?," and one bound argument per owner. Two owners give "?,?," with arguments
		// ["a","b"].
		for (String belongTo : belongTos) {
			str += "?" + ",";
			args.add(String.valueOf(belongTo));
		}

		// Cutting off the trailing comma turns "?,?," into "?,?". belongTos must hold at least one
		// entry; with none, str is empty and substring(0, -1) throws
		// StringIndexOutOfBoundsException.
		str = str.substring(0, str.length() - 1);

		SQLiteDatabase db = getReadableDatabase();

		// isInstalled is an int pasted in as a number, while the belongTo values are bound as
		// parameters. Results are sorted by the pinyin column.
		String sql = "select * from native_ISSAccount where isInstalled = "
				+ isInstalled + " and belongTo in (" + str
				+ ") order by pinyin asc";

		Cursor result = db.rawQuery(sql, args.toArray(new String[args.size()]));

		ISSAccountModel model;

		ISSPlatformModel platformModel;

		result.moveToFirst();

		while (!result.isAfterLast()) {

			// Logs each row's pinyin value, the sort key, at verbose level.
			LogUtil.v(TAG, "pinyin : "
					+ result.getString(result.getColumnIndex("pinyin")));
			model = new ISSAccountModel();

			platformModel = new ISSPlatformModel();

			model.setSvrId(result.getString(result.getColumnIndex("svrId")));

			model.setName(result.getString(result.getColumnIndex("name")));

			model.setScreenName(result.getString(result
					.getColumnIndex("screenName")));

			model.setProfileUrl(result.getString(result
					.getColumnIndex("profileUrl")));

			model.setSignature(result.getString(result
					.getColumnIndex("signature")));

			model.setInstallFlag(result.getInt(result
					.getColumnIndex("isInstalled")));

			model.setPinyin(result.getString(result.getColumnIndex("pinyin")));

			model.setBelongTo(result.getString(result
					.getColumnIndex("belongTo")));

			platformModel.setType(result.getString(result
					.getColumnIndex("platform_type")));

			model.setPlatform(platformModel);

			model.setFriendsCount(result.getInt(result
					.getColumnIndex("friendsCount")));

			model.setBio(result.getString(result.getColumnIndex("bio")));

			userArray.add(model);

			result.moveToNext();

		}

		result.close();
		db.close();

		return userArray;
	}

	/**
	 * 获取某个归属账户下的ISSAccountModel
	 */
	public synchronized List<ISSAccountModel> getOneSnsNativeISSAccount(
			String belongTo, int isInstalled) {

		List<ISSAccountModel> userArray = new ArrayList<ISSAccountModel>();

		SQLiteDatabase db = getReadableDatabase();

		// A single-owner version of getAllNativeISSAccount, using the same filter and the same
		// pinyin order.
		String sql = "select * from native_ISSAccount where isInstalled = "
				+ isInstalled + " and belongTo = ?"
				+ " order by pinyin asc";

		// String.valueOf turns a null belongTo into the text "null", so a null owner matches only
		// rows stored with that text.
		Cursor result = db.rawQuery(sql, new String[] { String.valueOf(belongTo) });

		ISSAccountModel model;

		ISSPlatformModel platformModel;

		result.moveToFirst();

		while (!result.isAfterLast()) {

			LogUtil.v(TAG, "pinyin : "
					+ result.getString(result.getColumnIndex("pinyin")));
			model = new ISSAccountModel();

			platformModel = new ISSPlatformModel();

			model.setSvrId(result.getString(result.getColumnIndex("svrId")));

			model.setName(result.getString(result.getColumnIndex("name")));

			model.setScreenName(result.getString(result
					.getColumnIndex("screenName")));

			model.setProfileUrl(result.getString(result
					.getColumnIndex("profileUrl")));

			model.setSignature(result.getString(result
					.getColumnIndex("signature")));

			model.setInstallFlag(result.getInt(result
					.getColumnIndex("isInstalled")));

			model.setPinyin(result.getString(result.getColumnIndex("pinyin")));

			platformModel.setType(result.getString(result
					.getColumnIndex("platform_type")));

			model.setBelongTo(result.getString(result
					.getColumnIndex("belongTo")));

			model.setPlatform(platformModel);

			model.setFriendsCount(result.getInt(result
					.getColumnIndex("friendsCount")));

			model.setBio(result.getString(result.getColumnIndex("bio")));

			userArray.add(model);

			result.moveToNext();

		}

		result.close();
		db.close();

		return userArray;
	}

	/*********** 相册 *************/

	/**
	 * 直接根据表ID删除数据库
	 * 
	 * @param table_id
	 */
	public synchronized void deletePurelyAlbum(int table_id) {

		SQLiteDatabase db = this.getWritableDatabase();

		// Deletes one album row by its local _id.
		db.delete("album", "_id=?", new String[] { table_id + "" });

		db.close();
	}

	/**
	 * 直接根据svrId删除数据库
	 * 
	 * @param svrId
	 */
	public synchronized void deleteAlbumBySvrId(String svrId) {

		SQLiteDatabase db = this.getWritableDatabase();

		// Deletes every album row with this svrId, whether that is one row or several.
		db.delete("album", "svrId=?", new String[] { svrId });

		db.close();
	}

	/**
	 * 通过svrId判断记录是否已存在
	 * 
	 * @param model
	 * @return 如果不存在，返回-1，如果存在，则返回id
	 */
	public synchronized int checkIdAlbum(AlbumModel model) {

		int isExist = -1;

		SQLiteDatabase db = this.getReadableDatabase();

		// Looks up the album row whose svrId matches; insertAlbum and addAlbum use the _id it
		// returns to choose between update and insert.
		Cursor result = db.query("album", new String[] { "_id", "svrId" },
				"svrId=?", new String[] { model.getSvrId() }, null, null, null);

		result.moveToFirst();

		while (!result.isAfterLast()) {

			String svrId = result.getString(result.getColumnIndex("svrId"));

			if (svrId.equals(model.getSvrId())) {

				isExist = result.getInt(result.getColumnIndex("_id"));

				result.close();

				break;
			}

			result.moveToNext();

		}

		result.close();
		db.close();
		return isExist;
	}

	/**
	 * 数据库增加相册条目
	 */
	public synchronized void insertAlbum(AlbumModel model, String session_id) {

		// Upserts one album entry keyed on svrId.
		int id = checkIdAlbum(model);

		if (id == -1) {
			insertPurelyAlbum(model);
		} else {
			updatePurelyAlbum(model, id);
		}

	}

	/**
	 * 数据库批量增加相册条目
	 */
	public synchronized void addAlbum(List<AlbumModel> list) {

		// Applies the same svrId check-then-write to each album entry in the list.
		for (int i = 0; i < list.size(); i++) {

			AlbumModel model = list.get(i);

			int id = checkIdAlbum(model);

			if (id == -1) {
				insertPurelyAlbum(model);
			} else {
				updatePurelyAlbum(model, id);
			}
		}

	}

	/**
	 * 直接插入到数据库
	 * 
	 * @param model
	 */
	public synchronized void insertPurelyAlbum(final AlbumModel model) {

		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();

		values.put("name", model.getName());
		values.put("url", model.getUrl());
		values.put("localFile", model.getLocalFile());
		values.put("svrId", model.getSvrId());
		values.put("status", model.getStatus());

		// No _id is supplied and svrId has no unique constraint in the album table, so replace
		// finds no conflicting row and adds a new one.
		db.replace("album", null, values);
		db.close();
	}

	/**
	 * 直接根据表ID更新数据库
	 * 
	 * @param model
	 * @param table_id
	 */
	public synchronized void updatePurelyAlbum(AlbumModel model, int table_id) {

		ContentValues values = new ContentValues();

		values.put("name", model.getName());
		values.put("url", model.getUrl());
		values.put("localFile", model.getLocalFile());
		values.put("svrId", model.getSvrId());
		values.put("status", model.getStatus());

		SQLiteDatabase db = this.getWritableDatabase();

		// Rewrites all five album fields of the row with this _id.
		db.update("album", values, "_id=?", new String[] { table_id + "" });

		db.close();
	}

	/**
	 * 根据svrId更新数据库Status
	 * 
	 * @param status
	 * @param svrId
	 */
	public synchronized void updatePurelyAlbumStatus(int status, String svrId) {

		ContentValues values = new ContentValues();
		values.put("status", status);

		SQLiteDatabase db = this.getWritableDatabase();

		// Sets the status of every album row with this svrId, without needing the local _id.
		db.update("album", values, "svrId=?", new String[] { svrId });

		db.close();
	}

	/**
	 * 获取所有的相册数据
	 * 
	 * @return
	 */
	public synchronized List<AlbumModel> getAllAlbum() {

		SQLiteDatabase db = getReadableDatabase();

		// Sorting by _id ascending returns album entries in the order they were inserted.
		Cursor cursor = db.query("album", null, null, null, null, null,
				"_id asc");

		List<AlbumModel> userArray = new ArrayList<AlbumModel>();

		AlbumModel model;

		while (cursor.moveToNext()) {

			model = new AlbumModel();

			// The local _id is copied into each model so that callers can pass it to
			// deletePurelyAlbum or updatePurelyAlbum.
			model.set_id(cursor.getInt(cursor.getColumnIndex("_id")));

			model.setName(cursor.getString(cursor.getColumnIndex("name")));

			model.setUrl(cursor.getString(cursor.getColumnIndex("url")));

			model.setSvrId(cursor.getString(cursor.getColumnIndex("svrId")));

			model.setStatus(cursor.getInt(cursor.getColumnIndex("status")));

			model.setLocalFile(cursor.getString(cursor
					.getColumnIndex("localFile")));

			userArray.add(model);
		}

		cursor.close();
		db.close();

		return userArray;
	}

	/**
	 * 清空相册数据库内容
	 */
	public synchronized void clearAlbum() {

		SQLiteDatabase db = this.getWritableDatabase();

		// Deletes every album row; the table itself stays.
		db.delete("album", null, null);

		db.close();
	}

}
