package com.caldelix.uni.client.socket.receive.task.thread;

/**
 * Sizes of the pool that runs the executors of received messages.
 */
public class Settings extends com.caldelix.uni.service.thread.Settings {
}
