/*
 * Routes an incoming account-related socket message to one handler by checking the task holder's
 * type and query fields in a fixed order, then returns whatever that handler returns. Each branch
 * builds a fresh executor from the same task holder and raw message and runs it with the caller's
 * context and callback. Only the first matching branch runs. A message that matches no branch gets
 * null.
 */
package com.caldelix.uni.client.socket.receive.execute.account;

import android.content.Context;

import com.caldelix.uni.client.socket.model.action.account.friendsaccount.FriendsAccountTaskHolder;
import com.caldelix.uni.client.socket.model.action.account.localeaccount.LocaleAccountTaskHolder;
import com.caldelix.uni.client.socket.model.action.account.unbind.UnbindTaskHolder;
import com.caldelix.uni.client.socket.model.action.account.updatemajor.UpdateMajorTaskHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveExecutable;
import com.caldelix.uni.client.socket.receive.execute.account.autologin.AutoLoginExecutor;
import com.caldelix.uni.client.socket.receive.execute.account.bind.BindExecutor;
import com.caldelix.uni.client.socket.receive.execute.account.friendsaccount.FriendsAccountExecutor;
import com.caldelix.uni.client.socket.receive.execute.account.localeotheraccount.LocaleOtherAccountExecutor;
import com.caldelix.uni.client.socket.receive.execute.account.mytokeninfos.TokenInfosExecutor;
import com.caldelix.uni.client.socket.receive.execute.account.select.AccountSelectExecutor;
import com.caldelix.uni.client.socket.receive.execute.account.unbind.UnbindExecutor;
import com.caldelix.uni.client.socket.receive.execute.account.updatemajor.UpdateMajorExecutor;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;

/**
 * LocaleAccount的接受处理
 * 
 */
public class AccountExecutor extends ReceiveExecutable {

	/**
	 * The two "queryDbByOtherId" branches differ only in the queryType/queryType1 pair, and the
	 * three "setting" branches differ only in queryType1. Keep these checks in step with the
	 * constants in the matching task holder classes, or replies fall through to null.
	 */
	@Override
	public ResponseHoldable run(Context mContext, TaskCallBack mTaskCallBack) {

		// 数据绑定
		if ("bind".equals(mTaskHolder.type)) {
			return new BindExecutor(mTaskHolder, msg).run(mContext,
					mTaskCallBack);
		}
		// 本设备上SNS列表
		else if ("queryDbByOtherId".equals(mTaskHolder.type)
				&& LocaleAccountTaskHolder.queryType
						.equals(((TaskHolder) mTaskHolder).queryType)
				&& LocaleAccountTaskHolder.resultType
						.equals(mTaskHolder.queryType1)) {
			// Applies only when both queryType and queryType1 match the local-account holder's
			// constants. A reply with the same type but other query values is tried against the
			// friends branch next.
			return new LocaleOtherAccountExecutor(mTaskHolder, msg).run(
					mContext, mTaskCallBack);
		}
		// FriendsAccount列表
		else if ("queryDbByOtherId".equals(mTaskHolder.type)
				&& FriendsAccountTaskHolder.queryType
						.equals(((TaskHolder) mTaskHolder).queryType)
				&& FriendsAccountTaskHolder.resultType
						.equals(mTaskHolder.queryType1)) {
			return new FriendsAccountExecutor(mTaskHolder, msg).run(mContext,
					mTaskCallBack);
		}
		// Token自我AccountInfo或myInfo
		else if ("initSelfInfo".equals(mTaskHolder.type)) {
			return new TokenInfosExecutor(mTaskHolder, msg).run(mContext,
					mTaskCallBack);
		}
		// isPrimary false 解绑
		else if ("setting".equals(mTaskHolder.type)
				&& UnbindTaskHolder.FLAG_QUERYTYPE1
						.equals(mTaskHolder.queryType1)) {
			// Unbind, set-as-major and select share the "setting" type. They are told apart only
			// by queryType1, so queryType1 values must differ between the holder classes.
			return new UnbindExecutor(mTaskHolder, msg).run(mContext,
					mTaskCallBack);
		}
		// isPrimary false 长按设为主账号
		else if ("setting".equals(mTaskHolder.type)
				&& UpdateMajorTaskHolder.FLAG_QUERYTYPE1
						.equals(mTaskHolder.queryType1)) {
			return new UpdateMajorExecutor(mTaskHolder, msg).run(mContext,
					mTaskCallBack);
		}
		// isPrimary false 单击切换
		else if ("setting".equals(mTaskHolder.type)
				&& "select".equals(mTaskHolder.queryType1)) {
			return new AccountSelectExecutor(mTaskHolder, msg).run(mContext,
					mTaskCallBack);
		}
		// 自动登陆
		else if ("autoLogin".equals(mTaskHolder.type)) {
			return new AutoLoginExecutor(mTaskHolder, msg).run(mContext,
					mTaskCallBack);
		}
		// Reached when no branch matches. Callers must allow a null result.
		return null;
	}

}
