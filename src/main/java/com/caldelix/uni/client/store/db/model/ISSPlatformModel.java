/*
 * Describes a platform entry by name, type, logo string, logo drawable resource id and a light
 * flag, all private behind getters and setters. The class is not Parcelable.
 */
package com.caldelix.uni.client.store.db.model;

public class ISSPlatformModel {
	private String		name;
	private String		type;
	private String logo;
	private int logoDrawable;
	private boolean isLight;

	public ISSPlatformModel() {
	}

    /**
     * Copies name, type, logo and logoDrawable through the source's getters.
     */
    public ISSPlatformModel(ISSPlatformModel in) {
        this.logo = in.getLogo();
        this.name = in.getName();
        this.type = in.getType();
        this.logoDrawable = in.getLogoDrawable();
    }

	public String getLogo() {
		return logo;
	}

	public int getLogoDrawable() {
		return logoDrawable;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public boolean isLight() {
		return isLight;
	}

	public void setLight(boolean isLight) {
		this.isLight = isLight;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setLogoDrawable(int logoDrawable) {
		this.logoDrawable = logoDrawable;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setType(String type) {
		this.type = type;
	}

}
