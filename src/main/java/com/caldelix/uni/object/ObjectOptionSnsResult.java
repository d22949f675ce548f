/*
 * A status code plus the list of platforms, each held as an ISSPlatformModel, both with getters
 * and setters.
 */
package com.caldelix.uni.object;

import com.caldelix.uni.model.ISSPlatformModel;
import java.util.List;

/**
 * Answer to getFirstDegreeChoosePlatforms: the platforms to choose friends from.
 */
public class ObjectOptionSnsResult {
	private int status;
	/**
	 * Stays null until setPlatforms is called, because the class creates no empty list.
	 */
	private List<ISSPlatformModel> platforms;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public List<ISSPlatformModel> getPlatforms() {
		return platforms;
	}

	public void setPlatforms(List<ISSPlatformModel> platforms) {
		this.platforms = platforms;
	}
}
