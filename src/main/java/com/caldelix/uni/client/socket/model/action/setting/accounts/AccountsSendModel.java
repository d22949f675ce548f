/*
 * Builds an account setting request. It takes the base JSON from SendModel and adds one option
 * value, which defaults to "on".
 */
package com.caldelix.uni.client.socket.model.action.setting.accounts;

import com.caldelix.uni.client.socket.model.SendModel;
import com.caldelix.uni.service.holder.TaskHolder;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountsSendModel extends SendModel {

	private AccountsModekKey key = new AccountsModekKey();

	private String option = null;

	public AccountsSendModel(TaskHolder mTaskHolder) {
		super(mTaskHolder);

		this.option = key.option_on;
	}

	/**
	 * A null option keeps the default: (holder, null) sends "on" and (holder, "off") sends "off".
	 * Any other non-null string is sent as given.
	 */
	public AccountsSendModel(TaskHolder mTaskHolder, String option) {
		super(mTaskHolder);

		this.option = key.option_on;

		if(option != null){
			this.option = option;
		}
	}

	/**
	 * The option is never null here, because both constructors start from option_on.
	 */
	public JSONObject toJson() throws JSONException {

		JSONObject json = super.toJson();

		json.put(key.option, option);

		return json;
	}
}
