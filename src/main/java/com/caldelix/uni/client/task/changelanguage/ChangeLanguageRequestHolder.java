/*
 * Request for a language change: it holds the target language string, travels as a Parcelable, and
 * creates its ChangeLanguageExecutor, passing itself and its task holder.
 */
package com.caldelix.uni.client.task.changelanguage;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.TaskRequestHolder;
import com.caldelix.uni.service.TaskExecutable;

public class ChangeLanguageRequestHolder extends TaskRequestHolder {

	public String language;
	
	public ChangeLanguageRequestHolder(){
		
	}
	
	@Override
	public TaskExecutable instanceTaskExecutor() {
		// mTaskHolder comes from the base class; the executor casts this request back to its own
		// type to read language.
		return new ChangeLanguageExecutor(this, mTaskHolder);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		// Written after the base fields to match the read order in the Parcel constructor; a null
		// language is written and read back as null.
		dest.writeString(language);
	}
	
	public ChangeLanguageRequestHolder(Parcel source){
		super(source);
		language = source.readString();
	}
	
	public static final Parcelable.Creator<ChangeLanguageRequestHolder> CREATOR = new Parcelable.Creator<ChangeLanguageRequestHolder>() {
		public ChangeLanguageRequestHolder createFromParcel(Parcel source) {
			return new ChangeLanguageRequestHolder(source);
		}
		
		public ChangeLanguageRequestHolder[] newArray(int size) {
			return new ChangeLanguageRequestHolder[size];
		}
		
	};
	
}
