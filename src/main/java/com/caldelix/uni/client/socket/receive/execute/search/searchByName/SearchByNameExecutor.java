/*
 * Parses a search-by-name response into a SearchByNameReceiveResponseHolder with
 * SearchByNameParser, attaches the task holder this executor was built with, and delivers the
 * holder through the callback; run always returns null.
 */
package com.caldelix.uni.client.socket.receive.execute.search.searchByName;

import android.content.Context;

import com.caldelix.uni.client.socket.model.action.search.searchByName.SearchByNameReceiveResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveExecutable;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;
import com.prinolix.utils.LogUtil;

import org.json.JSONException;

public class SearchByNameExecutor extends ReceiveExecutable {
private final String tag = this.getClass().getSimpleName();

    public SearchByNameExecutor(TaskHolder mTaskHolder, String msg) {
        super(mTaskHolder, msg);
    }

    @Override
    public ResponseHoldable run(Context mContext, TaskCallBack mTaskCallBack) {
        LogUtil.v("SearchByNameExecutor","run");
        SearchByNameReceiveResponseHolder mModel;
        try {
            mModel = new SearchByNameParser().parse(msg);
            // The task holder is set before the callback so it is already present when the
            // callback runs.
            mModel.setTaskHolder(mTaskHolder);
            mTaskCallBack.callBack(mModel);
        } catch (JSONException e) {
            // A parse error is only printed; the callback is not called.
            e.printStackTrace();
        }
        return null;
    }
}
