/*
 * Fetches one page of friend users for a platform. It first counts the platform's rows and queries
 * a page with the request's limit and offset only when rows remain past the offset. It marks the
 * response ended when the page is empty or reaches the last row. The response also carries the
 * platform and this task's holder, and it goes to the callback before being returned.
 */
package com.caldelix.uni.client.store.db.task.query.platformuserinfo;

import android.content.Context;

import com.caldelix.uni.client.store.db.ConnectedSqliteHelper;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.TaskExecutable;
import com.caldelix.uni.service.holder.RequestHoldable;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;

import java.util.ArrayList;

public class QueryPlatformUserInfoExecutor extends TaskExecutable {

    public QueryPlatformUserInfoExecutor(RequestHoldable requestHoldable, TaskHolder taskHolder) {
        super(requestHoldable, taskHolder);
    }

    @Override
    public ResponseHoldable run(Context mContext, TaskCallBack mTaskCallBack) {
        QueryPlatformUserInfoRequestHolder mRequestHolder = (QueryPlatformUserInfoRequestHolder) mRequestHoldable;
        ConnectedSqliteHelper helper = ConnectedSqliteHelper.instance(mContext);
        int count = helper.querySnsUserRSCountByPlatform(mRequestHolder.platform);
        ArrayList<SnsUserModel> users = null;
        // Skips the page query when the offset is at or past the count; for example, count 20 with
        // offset 20 leaves users null.
        if (count > mRequestHolder.offset) {
            users = helper.queryFriendsSnsUsersByPlatformForUI(mRequestHolder.platform,mRequestHolder.limit,mRequestHolder.offset);
        }
        // Replaces a null result with an empty list, so the response never carries a null list
        // from here.
        if (users == null) {
            users = new ArrayList<>();
        }
        QueryPlatformUserInfoResponseHolder mResponseHolder = new QueryPlatformUserInfoResponseHolder();
        // Example: count 25, offset 20, limit 10 gives 25-20-10 = -5, so this is the last page;
        // with count 40 the result is 10 and more pages remain.
        if (users.size() < 1 || count - mRequestHolder.offset - mRequestHolder.limit <= 0) {
            mResponseHolder.setEnded(true);
        }
        mResponseHolder.setTaskHolder(mTaskHolder);
        mResponseHolder.setUserList(users);
        mResponseHolder.setPlatform(mRequestHolder.platform);
        mTaskCallBack.callBack(mResponseHolder);
        return mResponseHolder;
    }
}
