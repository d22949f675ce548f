package com.prinolix.utils.store.upyun.base;

/**
 * A failed signing or upload of the UpYun-style store.
 */
public class UpYunException extends Exception {
	public UpYunException(String message) {
		super(message);
	}
}
