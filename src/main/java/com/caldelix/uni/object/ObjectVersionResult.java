/*
 * A holder of the version answer. Status, download URL, latest version and message can be read
 * back, while critical version, platform, timestamp and title are only set.
 */
package com.caldelix.uni.object;

/**
 * Answer to getNewVersion: the latest version and where to download it.
 */
public class ObjectVersionResult {
	private int status;
	/**
	 * Kept as text, like lastVersion; nothing here parses or compares versions.
	 */
	private String criticalVersion;
	private String downloadUrl;
	private String lastVersion;
	private String message;
	private String platform;
	/**
	 * Besides status, this is the only numeric field.
	 */
	private long timestamp;
	private String title;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setCriticalVersion(String criticalVersion) {
		this.criticalVersion = criticalVersion;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getLastVersion() {
		return lastVersion;
	}

	public void setLastVersion(String lastVersion) {
		this.lastVersion = lastVersion;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
