/*
 * Routes a local-user response to the executor that handles its request. The executor is chosen by
 * the task holder's type and, for protected queries, also by its query types and mark. It returns
 * whatever that executor's run returns. The branches are tested top to bottom, and the first match
 * wins. A type that no branch matches yields null without the callback ever being invoked.
 */
package com.caldelix.uni.client.socket.receive.execute.localuser;

import android.content.Context;

import com.caldelix.uni.client.socket.receive.execute.ReceiveExecutable;
import com.caldelix.uni.client.socket.receive.execute.localuser.feedback.FeedBackExecutor;
import com.caldelix.uni.client.socket.receive.execute.localuser.mobile.MobileExecutor;
import com.caldelix.uni.client.socket.receive.execute.localuser.myprotect.MyProtectedExecutor;
import com.caldelix.uni.client.socket.receive.execute.localuser.opalbum.OpAlbumExecutor;
import com.caldelix.uni.client.socket.receive.execute.localuser.protect.ProtectedExecutor;
import com.caldelix.uni.client.socket.receive.execute.localuser.updateintro.UpdateIntroExecutor;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;

public class LocalUserExecutor extends ReceiveExecutable {

    @Override
    public ResponseHoldable run(Context mContext,TaskCallBack mTaskCallBack) {
        if("updateMobileId".equals(mTaskHolder.type)){
            return new MobileExecutor(mTaskHolder,msg).run(mContext,mTaskCallBack);
        }else if("updateIntro".equals(mTaskHolder.type)){
            return new UpdateIntroExecutor(mTaskHolder,msg).run(mContext,mTaskCallBack);
        }else if("queryDbProtectedBylocalId".equals(mTaskHolder.type)
                &&"bio,photos".equals(((TaskHolder)mTaskHolder).queryType)
                &&"self".equals(mTaskHolder.queryType1)
                &&"my_procected_local".equals(mTaskHolder.mark)){
            return new MyProtectedExecutor(mTaskHolder,msg).run(mContext,mTaskCallBack);
        }else if("queryDbProtectedBylocalId".equals(mTaskHolder.type)){
            // Every other queryDbProtectedBylocalId request lands here. This check must stay below
            // the narrower one above, or the self-profile case would never reach
            // MyProtectedExecutor.
            return new ProtectedExecutor(mTaskHolder,msg).run(mContext,mTaskCallBack);
        }else if("feedback".equals(mTaskHolder.type)){
            return new FeedBackExecutor(mTaskHolder,msg).run(mContext,mTaskCallBack);
        }else if("addAlbum".equals(mTaskHolder.type)||"delAlbum".equals(mTaskHolder.type)){
            // Adding and deleting an album are both handled by the same executor.
            return new OpAlbumExecutor(mTaskHolder,msg).run(mContext,mTaskCallBack);
        }
        return null;
    }
}
