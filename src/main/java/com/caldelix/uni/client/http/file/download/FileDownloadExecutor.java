/*
 * Abstract base shared by the pic and voice download executors. It adds nothing beyond
 * TaskExecutable's constructor.
 */
package com.caldelix.uni.client.http.file.download;

import com.caldelix.uni.service.TaskExecutable;
import com.caldelix.uni.service.holder.RequestHoldable;
import com.caldelix.uni.service.holder.TaskHolder;

public abstract class FileDownloadExecutor extends TaskExecutable {

	public FileDownloadExecutor(RequestHoldable requestHoldable, TaskHolder taskHolder) {
		super(requestHoldable, taskHolder);
	}
}
