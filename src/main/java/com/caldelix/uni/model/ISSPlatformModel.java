/*
 * Describes a platform by its logo, name, type, a drawable resource int and a highlight flag, and
 * provides a copy constructor.
 */
package com.caldelix.uni.model;

public class ISSPlatformModel {
	private String logo, name, type;
	private int logoDrawable;
	private boolean isLight;
	public ISSPlatformModel()
	{
	}
	/**
	 * The argument must be non-null. Copies logo, name, type and logoDrawable; isLight is not
	 * copied and stays false.
	 */
	public ISSPlatformModel(ISSPlatformModel platform){
		
		this.logo = platform.getLogo();
		this.name = platform.getName();
		this.type = platform.getType();
		this.logoDrawable = platform.getLogoDrawable();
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
