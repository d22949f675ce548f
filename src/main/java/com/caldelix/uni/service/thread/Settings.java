package com.caldelix.uni.service.thread;

import java.util.concurrent.TimeUnit;

/**
 * Sizes of the task thread pool: corePoolSize threads take queued tasks in turn; idle threads end
 * after keepAliveTime.
 */
public class Settings {
	public int corePoolSize = 5;
	public int maximumPoolSize = 5;
	public long keepAliveTime = 60;
	public TimeUnit unit = TimeUnit.SECONDS;
}
