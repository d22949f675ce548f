/*
 * Applies a batch of local-user info changes to the database. The message is parsed into
 * per-change models, which are grouped by local id. Each group is merged into one model: its
 * description comes from the change with the latest time, and its added and deleted photos are
 * gathered from every change. All merged models are written in one updateLocalInfos call. run
 * returns null, and on a JSON parse failure the stack trace is printed and nothing is written.
 */
package com.caldelix.uni.client.socket.receive.execute.localuser.updatelocalinfo;

import android.content.Context;

import com.caldelix.uni.client.socket.model.action.localUser.updatelocalinfo.LocalInfoUpdateModel;
import com.caldelix.uni.client.socket.model.action.localUser.updatelocalinfo.LocalInfoUpdateReceiveResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveExecutable;
import com.caldelix.uni.client.store.db.ConnectedSqliteHelper;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;

public class LocalInfoUpdateExecutor extends ReceiveExecutable {

    private final String tag;

    public LocalInfoUpdateExecutor(TaskHolder mTaskHolder, String msg) {
        super(mTaskHolder, msg);
        this.tag = this.getClass().getSimpleName();
        this.sync = 1;
    }

    @Override
    public ResponseHoldable run(Context mContext, TaskCallBack mTaskCallBack) {

        try {
            LocalInfoUpdateReceiveResponseHolder mResponseModel = new LocalInfoUpdateParser().parse(msg);

            // group the received updates by local user id
            HashMap<String,ArrayList<LocalInfoUpdateModel>> updates =
                    new HashMap<>();

            for(LocalInfoUpdateModel model : mResponseModel.mLocalUserModels)
            {
                // The first change for an id creates its list, so repeated ids share one list. For
                // example, changes for A, B, A give A→[1st, 3rd] and B→[2nd].
                if(updates.get(model.localId) == null)
                {
                    updates.put(model.localId, new ArrayList<LocalInfoUpdateModel>());
                }
                updates.get(model.localId).add(model);
            }

            // With no changes, such as an empty "info" array or no "r" object, there is nothing to
            // write, so the method returns before touching the database.
            if(updates.isEmpty())
                return null;
            Iterator<String> iterator = updates.keySet().iterator();
            ArrayList<LocalInfoUpdateModel> storeModels = null;
            while(iterator.hasNext())
            {
                String localId = iterator.next();
                ArrayList<LocalInfoUpdateModel> models = updates.get(localId);
                if(models != null && !models.isEmpty())
                {
                    // merge: newest description wins, photo changes accumulate
                    LocalInfoUpdateModel storeModel = new LocalInfoUpdateModel();
                    storeModel.setLocalId(localId);
                    // Because the time starts at 0, a description is taken only from a change with
                    // time above 0, and the strictly largest time wins. On a tie the earlier
                    // change is kept: (t=5,"a"), (t=9,"b"), (t=9,"c") gives "b" with time 9.
                    storeModel.setTime(0L);
                    int size = models.size();
                    for(int i=0;i<size;i++)
                    {
                        LocalInfoUpdateModel model = models.get(i);
                        if(model.desc!=null)
                        {
                            if(model.time > storeModel.time)
                            {
                                storeModel.setDesc(model.desc);
                                storeModel.setTime(model.time);
                            }
                        }

                        // Photo additions and deletions from every change for the id are passed on
                        // in list order, whatever their times.
                        if(model.addPhotos!=null && !model.addPhotos.isEmpty())
                        {
                            storeModel.addAddPhotos(model.addPhotos);
                        }
                        if(model.delPhotos!=null && !model.delPhotos.isEmpty())
                        {
                            storeModel.addDelPhotos(model.delPhotos);
                        }
                    }
                    // storeModels stays null until some group has been merged, which the null
                    // check before the database write relies on.
                    if(storeModels == null)
                    {
                        storeModels = new ArrayList<>();
                    }
                    storeModels.add(storeModel);
                }
            }

            // every local user's merged update is written once, after the loop
            if(storeModels!=null && !storeModels.isEmpty())
            {
                // One call carries every merged model, so the database receives one update per
                // local id rather than one per received change.
                ConnectedSqliteHelper.instance(mContext).updateLocalInfos(storeModels);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

}
