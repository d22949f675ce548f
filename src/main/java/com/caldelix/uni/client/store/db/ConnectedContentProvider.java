/*
 * Exposes the app's local SQLite data through an Android ContentProvider whose URIs are routed by
 * their path segments. The first segment picks the operation family, and later segments pick the
 * sub-operation and carry the arguments. Each handler either delegates to the
 * ConnectedSqliteHelper singleton or joins the sns user table with its relation table itself. The
 * static helpers at the bottom prefix a caller's path with the provider's authority and call the
 * ContentResolver. The provider keeps no state of its own and gets the helper through
 * instance(getContext()) on every call.
 */
package com.caldelix.uni.client.store.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.caldelix.uni.client.R;
import com.caldelix.uni.client.store.db.table.SessionRSKey;
import com.caldelix.uni.client.store.db.table.SnsUserKey;
import com.caldelix.uni.client.store.db.table.SnsUserRSKey;
import com.prinolix.utils.LogUtil;

public class ConnectedContentProvider extends ContentProvider {

	private static final String tag = "ConnectedContentProvider";

	/**
	 * Path segment names and positional indices that make up the URI scheme; the string values
	 * must match what delete, insert, query and update compare against with equals, so changing a
	 * value changes the URI callers have to send.
	 */
	public static class PARAMS {
        /* 内容提供者参数 */
        public static final String AUTOHORITY = "com.caldelix.uni.client";
		/**
		 * Base prefix the static helpers append "/" and a path to, e.g. CONTENT_URI + "/" +
		 * "my_sns_user" reaches the MYSNSUSERS branch of query.
		 */
		public static final String CONTENT_URI = "content://" + AUTOHORITY;
        /*=============== QueryList ================*/
        public static final String MYSNSUSERS = "my_sns_user";
        public static final String MYLOCALUSER = "my_local_user";
        /*
         * insert
         */
        public static final String INSERT_INTRO = "insert_intro";

		public static final String SEARCH = "serach";

		public static final String SEARCH_PLATFORM = "platform";

		public static final String SEARCH_ADDRESS = "address";

		public static final String SEARCH_TRUST_ADDRESS = "trustaddress";

		public static final String SEARCH_TOKEN = "token";

        public static final String SEARCH_SESSION = "session";

        /**
         * Indices into uri.getPathSegments() for a session search, counted from 0 where index 0 is
         * "serach" and index 1 is "session", so the path
         * serach/session/<chatType>/<chatId>/<otherId>/<meId> puts the chat type at 2 and meId at
         * 5.
         */
        public static final int SEARCH_SESSION_PARAM_CHAT_TYPE = 2;
        public static final int SEARCH_SESSION_PARAM_CHAT_ID = 3;
        public static final int SEARCH_SESSION_PARAM_OTHER_ID = 4;
        public static final int SEARCH_SESSION_PARAM_ME_ID = 5;
        /*=============== delete ================*/

		public static final String DELETE = "delete";

        /**
         * Used both as a first segment for query ("indirect/<userId>") and as a second segment
         * under delete ("delete/indirect").
         */
        public static final String INDIRECT_SNSUSER = "indirect";

        public static final String FORCEOUT = "forceout";

        /*=============== update ================*/

		public static final String UPDATE = "update";

        /**
         * Used both as a first segment for query ("version") and as a second segment under update
         * ("update/version/<time>").
         */
        public static final String VERSION = "version";

		public static final String UPDATE_SET_USER_RS_NEW = "set_new";

	}
	
	public ConnectedContentProvider() {
	}

	@Override
	public boolean onCreate() {
		// No setup happens here; each operation gets the helper and its database when it runs.
		return true;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int result = 0;
		// Callers must send at least one path segment, because get(0) on an empty segment list
		// throws instead of returning 0.
		String type = uri.getPathSegments().get(0);
		if (type == null) {
			return result;
		}
		//
		if (type.equals(PARAMS.DELETE)) {
            // "delete/<kind>": the second segment picks which helper deletion runs; any other
            // value leaves result at 0, which the caller sees as rows affected.
            String second = uri.getPathSegments().get(1);
			if (second != null) {
				// "delete/indirect";
				if (second.equals(PARAMS.INDIRECT_SNSUSER)) {
					result = ConnectedSqliteHelper.instance(getContext()).deleteIndirectSnsUser();
				} else if(second.equals(PARAMS.FORCEOUT)){
                    result = ConnectedSqliteHelper.instance(getContext()).forceout();
                }
			}
		}
		//
		return result;
	}

	@Override
	public String getType(Uri uri) {
		// No MIME type is reported for any URI.
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Only "insert_intro" acts: it stores the "my_intro" value as the local user's signature.
		// The method returns null on every path, so callers get no row URI back.
		String type = uri.getPathSegments().get(0);
		if (type == null) {
			return null;
		}
		//
		if (type.equals(PARAMS.INSERT_INTRO)) {
            String value = values.getAsString("my_intro");
            ConnectedSqliteHelper.instance(getContext()).updateMyLocalUserSignature(value);
		}
        //
		return null;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,String[] selectionArgs, String sortOrder) {
        // Logs the full URI at verbose level, including any search key carried in the path.
        LogUtil.v(tag, "query 1 uri : " + uri.toString());
        String type = uri.getPathSegments().get(0);
        LogUtil.v(tag, "query 1 type : " + type);
		if (type == null) {
			return null;
		} else if (type.equals(PARAMS.SEARCH)) {
			// Under "serach" the second segment picks the query kind; an unmatched kind falls
			// through to the final return null.
			String searchType = uri.getPathSegments().get(1);
            LogUtil.v(tag, "query 1 searchType : " + searchType);
			if (searchType == null) {
				return null;
			} else if (searchType.equals(PARAMS.SEARCH_ADDRESS)) {
				SQLiteQueryBuilder querryBuilder =  new SQLiteQueryBuilder();
				SQLiteDatabase db  = ConnectedSqliteHelper.instance(getContext()).getReadableDatabase();

				// An inner join on the shared id column, so only users that also have a relation
				// row can appear in the results.
				querryBuilder.setTables(new StringBuilder()
						.append(ConnectedSqliteHelper.snsTableName)
						.append("  inner join ")
						.append(ConnectedSqliteHelper.snsRSTableName)
						.append(" on ")
						.append(ConnectedSqliteHelper.snsTableName)
						.append(".")
						.append(SnsUserKey.id)
						.append(" = ")
						.append(ConnectedSqliteHelper.snsRSTableName)
						.append(".")
						.append(SnsUserKey.id)
						.toString());

                /**
                 * 这里的查找规则是 前端传过来的字符一定是带有 在该字符串的最后包含关键字
                 */
                String uriStr = uri.toString();
                String key = uriStr.substring(uriStr.lastIndexOf("/") + 1, uriStr.length());
                LogUtil.v(tag, "search key " + key);

                StringBuilder sb = new StringBuilder();
                // Matches the key in the search column and keeps only rows with trust 1 or friend
                // 2. The parentheses keep the OR inside the AND; without them, a friend=2 row
                // would match whatever the key is.
                sb.append(SnsUserKey.search).append(" like ?")
                            .append(" AND ").append("(").append(SnsUserRSKey.trust).append("=").append(1)
                            .append(" or ").append(SnsUserRSKey.friend).append("=").append(2).append(")");

				String selections = sb.toString();

				// "IS NOT NULL" evaluates to 1 or 0, so desc puts rows with a relation localId
				// first, and the sort column breaks ties in ascending order.
				String orderBy = "(" + ConnectedSqliteHelper.snsRSTableName + "." + SnsUserRSKey.localId + " IS NOT NULL ) desc, sort asc";
				// The key is bound as an argument wrapped in '%' so LIKE matches substrings, e.g.
				// "ann" becomes "%ann%"; any '%' or '_' inside the key also acts as a wildcard.
				return querryBuilder.query(db, null, selections, new String[] { "%" + key + "%" }, null, null, orderBy);
			} else if (searchType.equals(PARAMS.SEARCH_TRUST_ADDRESS)) {
                SQLiteQueryBuilder querryBuilder =  new SQLiteQueryBuilder();
                SQLiteDatabase db  = ConnectedSqliteHelper.instance(getContext()).getReadableDatabase();
                StringBuilder sb = new StringBuilder();
                querryBuilder.setTables(sb.append(ConnectedSqliteHelper.snsTableName)
                        .append("  inner join ")
                        .append(ConnectedSqliteHelper.snsRSTableName)
                        .append(" on ")
                        .append(ConnectedSqliteHelper.snsTableName)
                        .append(".")
                        .append(SnsUserKey.id)
                        .append(" = ")
                        .append(ConnectedSqliteHelper.snsRSTableName)
                        .append(".")
                        .append(SnsUserKey.id)
                        .toString());

                // A fresh builder, so the selection does not start with the table expression built
                // above.
                sb = new StringBuilder();
                String uriStr = uri.toString();
                String key = uriStr.substring(uriStr.lastIndexOf("/") + 1, uriStr.length());
                LogUtil.v(tag, "search key " + key);
                // Only rows with trust = 1 qualify here; unlike the address search, friend status
                // is not considered.
                sb.append(SnsUserRSKey.trust).append("=").append(1)
                        .append(" AND ").append(SnsUserKey.search).append(" like ? ");
                String selections = sb.toString();
                String orderBy = "(" + ConnectedSqliteHelper.snsRSTableName + "." + SnsUserRSKey.localId + " IS NOT NULL ) desc, sort asc";
                return querryBuilder.query(db, null, selections, new String[] { "%" + key + "%" }, null, null, orderBy);
			} else if (searchType.equals(PARAMS.SEARCH_PLATFORM)) {
				SQLiteQueryBuilder querryBuilder =  new SQLiteQueryBuilder();
				SQLiteDatabase db  = ConnectedSqliteHelper.instance(getContext()).getReadableDatabase();

				StringBuilder sb1 = new StringBuilder();
				querryBuilder.setTables(sb1.append(ConnectedSqliteHelper.snsTableName)
						.append("  inner join ")
						.append(ConnectedSqliteHelper.snsRSTableName)
						.append(" on ")
						.append(ConnectedSqliteHelper.snsTableName)
						.append(".")
						.append(SnsUserKey.id)
						.append(" = ")
						.append(ConnectedSqliteHelper.snsRSTableName)
						.append(".")
						.append(SnsUserKey.id)
						.toString());
				StringBuilder sb2 = new StringBuilder();
                // No trust or friend filter: every joined row whose search column contains the key
                // qualifies.
                String selections = sb2.append(SnsUserKey.search).append(" like ?").toString();
				String orderBy = "(" + ConnectedSqliteHelper.snsRSTableName + "." + SnsUserRSKey.localId + " IS NOT NULL ) desc, sort asc";
				// The key comes from path segment 2, which Uri decodes, rather than from the raw
				// URI tail used by the two searches above.
				return querryBuilder.query(db, null, selections,
						new String[] { "%" + uri.getPathSegments().get(2) + "%" }, null, null, orderBy);
			} else if (searchType.equals(PARAMS.SEARCH_SESSION)) {
                SQLiteQueryBuilder querryBuilder =  new SQLiteQueryBuilder();
                SQLiteDatabase db  = ConnectedSqliteHelper.instance(getContext()).getReadableDatabase();
                String selections = null;
                String[] args = null;
                LogUtil.v(tag, "session");
                // Chat type "1" finds the session by chatId and meId, "0" by meId and otherId; the
                // comparison is on the segment's string value.
                if (uri.getPathSegments().get(PARAMS.SEARCH_SESSION_PARAM_CHAT_TYPE)
                        .equalsIgnoreCase("1")) {
                    // A complete SELECT statement for rawQuery rather than a where clause; the
                    // table name is read from the session_rs_table_name string resource.
                    selections = " select *" + " from "
                            + getContext().getString(R.string.session_rs_table_name) + " where "
                            + SessionRSKey.chatId + "=?"
                            + " AND " + SessionRSKey.meId + "=?";
                    args = new String[] {
                            uri.getPathSegments().get(PARAMS.SEARCH_SESSION_PARAM_CHAT_ID),
                            uri.getPathSegments().get(PARAMS.SEARCH_SESSION_PARAM_ME_ID) };

                } else if (uri.getPathSegments().get(PARAMS.SEARCH_SESSION_PARAM_CHAT_TYPE)
                        .equalsIgnoreCase("0")) {
                    selections = " select *" + " from "
                            + getContext().getString(R.string.session_rs_table_name) + " where "
                            + SessionRSKey.meId + "=?"
                            + " AND " + SessionRSKey.otherId + "=?";
                    // The argument order follows the placeholders, meId then otherId, which is the
                    // reverse of their positions 5 and 4 in the path.
                    args = new String[] {
                            uri.getPathSegments().get(PARAMS.SEARCH_SESSION_PARAM_ME_ID),
                            uri.getPathSegments().get(PARAMS.SEARCH_SESSION_PARAM_OTHER_ID) };

                }
                LogUtil.v(tag, "session sql : " + selections);
                return  db.rawQuery(selections, args);
            } else if (searchType.equals(PARAMS.SEARCH_TOKEN)) {
                LogUtil.v(tag, "query 1 get tokens");
				// The token query, and the indirect, my-sns-user and local-user queries below, are
				// all delegated to the helper, which owns their SQL.
				return ConnectedSqliteHelper.instance(getContext()).queryAllTokenCursor();
			}
		} else if (type.equals(PARAMS.INDIRECT_SNSUSER)) {
			String userId = uri.getPathSegments().get(1);
			// Segment 1 of "indirect/<userId>" is handed to the helper as the super id.
			return ConnectedSqliteHelper.instance(getContext()).queryIndirectSnsUsersBySuperId(userId);
        } else if (type.equals(PARAMS.VERSION)) {
            SQLiteDatabase db = ConnectedSqliteHelper.instance(getContext()).getReadableDatabase();
            // Reads the row with _id 1 of the "version" table; the selection is literal SQL with
            // no bound arguments.
            return db.query("version", null
                    , " _id = 1 ", null, null, null, null);

        } else if (type.equals(PARAMS.MYSNSUSERS)) {
            return ConnectedSqliteHelper.instance(getContext()).queryMySnsUserCursor();
        } else if (type.equals(PARAMS.MYLOCALUSER)) {
            return ConnectedSqliteHelper.instance(getContext()).queryMyLocalUserCursor();
        }
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int result = 0;
		String type = uri.getPathSegments().get(0);
		if (type == null) {
			return result;
		}
		//
		if (type.equals(PARAMS.UPDATE)) {
			String second = uri.getPathSegments().get(1);
			if (second == null) {
				return result;
			}
            if (second.equals(PARAMS.VERSION)) {
                // "update/version/<time>": the time travels as a path segment string and is passed
                // to the helper unparsed.
                String time = uri.getPathSegments().get(2);
                if (time != null) {
                    return ConnectedSqliteHelper.instance(getContext()).updateVersionOpTime(time);
                }
            } else if (second.equals(PARAMS.UPDATE_SET_USER_RS_NEW)) {
                String uid = uri.getPathSegments().get(2);
                if (uid != null) {
                    // isNew comes from the ContentValues, not the path; getAsInteger returns null
                    // when the key is absent, and that null is passed on to the helper.
                    Integer isNew = values.getAsInteger(SnsUserRSKey.isNew);
                    return ConnectedSqliteHelper.instance(getContext()).updateSnsUserRSIsNew(uid, isNew);
                }
            }
		}
		// Unmatched paths and a "version" update with no time segment value end here and report 0
		// rows.
		return result;
	}

    /**
     * query 简化函数
     */
	public static Cursor query(Context mContext, String selection) {
        LogUtil.v(tag, "query 2");
		Uri uri = Uri.parse(PARAMS.CONTENT_URI + "/" + selection);
		return mContext.getContentResolver().query(uri, null, null, null, null);
	}


    /**
     * delete 简化函数
     */
	public static int delete(Context mContext, String selection) {
        LogUtil.v(tag, "delete 2");
		Uri uri = Uri.parse(PARAMS.CONTENT_URI + "/" + selection);
		// No selection is sent because the provider's delete routes only on the path, e.g.
		// "delete/forceout".
		return mContext.getContentResolver().delete(uri, null, null);
	}

    /**
     * 简化函数
     */
    public static int updateSnsUserRSIsNew(Context mContext, String selection, int isNew) {
        LogUtil.v(tag, "updateSnsUserRSIsNew");
        // selection becomes the third segment that update reads as uid, e.g. "u1" gives
        // .../update/set_new/u1. isNew is put under SnsUserRSKey.isNew, the key update reads it
        // from.
        Uri uri = Uri.parse(PARAMS.CONTENT_URI + "/" + PARAMS.UPDATE + "/" + PARAMS.UPDATE_SET_USER_RS_NEW + "/" + selection);
        ContentValues values = new ContentValues();
        values.put(SnsUserRSKey.isNew, isNew);
        return mContext.getContentResolver().update(uri, values, null, null);
    }

}
