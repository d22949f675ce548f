package com.caldelix.uni.client.socket.model.action.account.mytokeninfos;

import com.caldelix.uni.client.socket.model.SendModel;
import com.caldelix.uni.service.holder.TaskHolder;

/**
 * Sends only the action, type and query type: the server answers for the connection's account.
 */
public class TokenInfosSendModel extends SendModel<TokenInfosResponseHolder> {

	public TokenInfosSendModel(TaskHolder mTaskHolder) {
		super(mTaskHolder);
	}
}
