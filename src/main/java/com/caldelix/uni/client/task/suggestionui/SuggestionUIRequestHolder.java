/*
 * Parcelable request carrying the suggestion text and mail value, which also creates the executor
 * that runs it. writeToParcel writes the parent state, then content, then mail, and the Parcel
 * constructor reads them back in that same order, so the two must always change together.
 */
package com.caldelix.uni.client.task.suggestionui;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.TaskRequestHolder;
import com.caldelix.uni.service.TaskExecutable;

public class SuggestionUIRequestHolder extends TaskRequestHolder {
	
	/**
	 * Both fields start as null and are passed to the send model without checks.
	 */
	public String content = null;
	public String mail = null;
	
	public SuggestionUIRequestHolder() {}
	
    public SuggestionUIRequestHolder(Parcel source) {
        super(source);
        content = source.readString();
        mail = source.readString();
    }
	
	@Override
	public TaskExecutable instanceTaskExecutor() {
	    // The executor gets this holder and its task holder, and run casts the holder back to
	    // SuggestionUIRequestHolder.
	    return new SuggestionUIExecutor(this, mTaskHolder);
	}
	
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(content);
        dest.writeString(mail);
    }
    
    /**
     * Android needs CREATOR to rebuild instances from a Parcel; it delegates to the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<SuggestionUIRequestHolder> CREATOR = new Parcelable.Creator<SuggestionUIRequestHolder>() {
        
        @Override
        public SuggestionUIRequestHolder[] newArray(int size) {
            return new SuggestionUIRequestHolder[size];
        }
        
        @Override
        public SuggestionUIRequestHolder createFromParcel(Parcel source) {
            return new SuggestionUIRequestHolder(source);
        }
    };
    
}
