/*
 * Groups the files waiting for upload in one session, keyed by sessionId, and lets callers add
 * files without duplicates.
 */
package com.caldelix.uni.model;

import com.caldelix.uni.specialclass.HttpFileModel;

import java.util.ArrayList;

public class SessionHttpFileModel{
	public String sessionId;
	public ArrayList<HttpFileModel> httpFileModels;//待上传的列表
	
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setHttpFileModels(ArrayList<HttpFileModel> httpFileModels) {
		this.httpFileModels = httpFileModels;
	}
	
	/**
	 * Creates the list on first use. If an equal file, by HttpFileModel.equals, is already there,
	 * it returns false and leaves the list unchanged; otherwise it appends the file and returns
	 * true.
	 */
	public boolean addHttpFileModel(HttpFileModel httpFileModel){
		boolean result = false;
		if(httpFileModels == null)
			httpFileModels = new ArrayList<HttpFileModel>();
		if(httpFileModels.contains(httpFileModel)){
			result = false;
		}else{
			result = true;
			httpFileModels.add(httpFileModel);
		}
		return result;
	}
	

	/**
	 * Equal only when both sessionIds are non-null and match. If either is null the result is
	 * false, even when an object is compared with itself. Example: ids "a" and "a" give true,
	 * while null and null give false.
	 */
	@Override
	public boolean equals(Object obj) {
		boolean result = false;
		if(obj instanceof SessionHttpFileModel){
			SessionHttpFileModel hfm = (SessionHttpFileModel)obj;
			if(this.sessionId != null && hfm.sessionId != null)
				result = this.sessionId.equals(hfm.sessionId);
		}
		return result;
	}
	
	
	
}
