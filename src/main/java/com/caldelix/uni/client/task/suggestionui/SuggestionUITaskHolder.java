/*
 * Task holder whose no-argument constructor gives a suggestion task the action "suggestion_ui" and
 * sets its single-task, sync and service flags; the Parcel constructor restores only the parent's
 * state.
 */
package com.caldelix.uni.client.task.suggestionui;

import android.os.Parcel;

import com.caldelix.uni.client.task.ServiceTaskHolder;

public class SuggestionUITaskHolder extends ServiceTaskHolder {
    
    public final String FLAG_ACTION = "suggestion_ui";
    
    public SuggestionUITaskHolder() {
        super();
        setAction(FLAG_ACTION);
        setSingleTask(true);
        setSyncTask(false);
        setServiceTask(false);
    }
    
    public SuggestionUITaskHolder(Parcel source) {
        super(source);
    }
    
}
