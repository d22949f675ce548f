/*
 * Sets the task type to "searchByName" on top of the search action, and marks the task as a single
 * task and not a sync task.
 */
package com.caldelix.uni.client.socket.model.action.search.searchByName;

import com.caldelix.uni.client.socket.model.action.search.SearchTaskHolder;

public class SearchByNameTaskHolder extends SearchTaskHolder {

	public static final String FLAG_TYPE = "searchByName";

	public SearchByNameTaskHolder()
	{
		super();

		super.setType(FLAG_TYPE);

		super.setSingleTask(true);
		super.setSyncTask(false);

	}

}
