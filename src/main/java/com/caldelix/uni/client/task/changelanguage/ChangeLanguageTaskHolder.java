/*
 * Task descriptor for the asynchronous language change, set up as action change_language and as a
 * single, asynchronous, non-service task; the Parcel constructor relies on the base class to
 * restore these settings.
 */
package com.caldelix.uni.client.task.changelanguage;

import android.os.Parcel;

import com.caldelix.uni.client.task.ServiceTaskHolder;

/**异步变换语言*/
public class ChangeLanguageTaskHolder extends ServiceTaskHolder {

	public final String FLAG_ACTION = "change_language";
	
	public ChangeLanguageTaskHolder(){
		setAction(FLAG_ACTION);
		setSingleTask(true);
		setSyncTask(false);
		setServiceTask(false);
	}
	
	public ChangeLanguageTaskHolder(Parcel dest){
		super(dest);
	}
}
