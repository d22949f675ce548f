/*
 * Names the JSON keys of a server version notice: url, title, message, advice, release time and
 * latest version, each key equal to its field name.
 */
package com.caldelix.uni.client.socket.model.action.versionnotify;

import com.caldelix.uni.client.socket.model.ModelKey;

public class VersionNotifyModelKey extends ModelKey
{

	public final String	url;
	public final String	title;
	public final String	message;
	public final String	advice;
	public final String	releaseTime;
	public final String	latestVersion;

	public VersionNotifyModelKey()
	{
		url = "url";
		title = "title";
		message = "message";
		advice = "advice";
		releaseTime = "releaseTime";
		latestVersion = "latestVersion";
	}

}
