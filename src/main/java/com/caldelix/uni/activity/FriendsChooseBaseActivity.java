/*
 * Base activity for friend choosing that supplies default, no-op behaviour for subclasses to
 * override. By default no uid is contained, every uid is choosable, the focus accounts are null,
 * and the view setters do nothing.
 */
package com.caldelix.uni.activity;

import android.os.Bundle;

import com.caldelix.uni.model.ISSAccountModel;

public class FriendsChooseBaseActivity extends FatherActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Default: reports no uid as already contained.
     */
    public boolean containUid(String uid) {
        return false;
    }

    public boolean isChooseAble(String uid) { return true; }

    public void setFocusParentAccount(ISSAccountModel parentAccount) {

    }

    public void setFocusSonAccount(ISSAccountModel sonAccount) {

    }

    public ISSAccountModel getFocusParentAccount() {
        return null;
    }

    public ISSAccountModel getFocusSonAccount() {
        return null;
    }

    public void hideLoadingView() {

    }
    public void showLoadingView() {

    }

    public void setErrorText(String msg) {

    }

    public void setTextViewTxt(String txt) {

    }
}
