/*
 * Plain mutable record of one album picture; each field is read and written only through its
 * setter and getter, and _id has a setter alone.
 */
package com.caldelix.uni.model;

/**
 * One album picture as the legacy HTTP profile reply and the album table keep it.
 */
public class AlbumModel {
	private int _id;
	/**
	 * Both url and localFile are kept, so one picture can carry its remote address and a local
	 * copy at once.
	 */
	private String name, url, localFile, svrId;
	private int status;

	public AlbumModel() {
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getLocalFile() {
		return localFile;
	}

	public void setLocalFile(String localFile) {
		this.localFile = localFile;
	}

	public String getSvrId() {
		return svrId;
	}

	public void setSvrId(String svrId) {
		this.svrId = svrId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
