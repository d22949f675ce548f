/*
 * Bind-history task built on the queryHistory action. The constructor adds the bindHistory type
 * and the caller's query type, and marks the task as single and synchronous.
 */
package com.caldelix.uni.client.socket.model.action.queryhistory.bindhistory;

import android.os.Parcel;

import com.caldelix.uni.client.socket.model.action.queryhistory.QueryHistoryTaskHolder;

public class BindHistoryTaskHolder extends QueryHistoryTaskHolder {
    public static final String FLAG_TYPE = "bindHistory";
    /**
     * A query-type value that callers can pass to the constructor.
     */
    public static final String FALG_QUERY_TYPE_FRIENDS = "friends";

    public BindHistoryTaskHolder(String queryType) {
        super();
        setType(FLAG_TYPE);
        setQueryType(queryType);
        setSingleTask(true);
        setSyncTask(true);
    }

    public BindHistoryTaskHolder(Parcel in) {
        super(in);
    }

}
