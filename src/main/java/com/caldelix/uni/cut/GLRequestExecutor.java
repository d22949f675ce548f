/*
 * Runs the given Runnable tasks in the background on a single static pool of 15 threads that every
 * caller shares.
 */
package com.caldelix.uni.cut;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GLRequestExecutor {

	private static final int THREAD_NUMBER = 15;

	private static ExecutorService threadPool = Executors
			.newFixedThreadPool(THREAD_NUMBER);

	public static void doAsync(Runnable command) {
		threadPool.execute(command);
	}
}
