/*
 * Collects a status code, account models and album models for one result, plus a route flag, an
 * install flag and a bio string. Unlike the list fields, the last three start with defaults of
 * false, 0 and the empty string, so their getters return a value even when nothing set them.
 */
package com.caldelix.uni.object;

import com.caldelix.uni.model.AlbumModel;
import com.caldelix.uni.model.ISSAccountModel;

import java.util.List;

public class ObjectFriendInfoResult {
    private int status;
    private List<ISSAccountModel> accounts;
    private List<AlbumModel> album;
    /**
     * This is a boxed Boolean, so setIsRoute(null) is accepted, and getIsRoute would then return
     * null despite the false default.
     */
    private Boolean isRoute = false;
    private int install_flag = 0;
    private String bio = "";

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<ISSAccountModel> getAccounts() {
        return accounts;
    }

    public void setAccounts(List<ISSAccountModel> accounts) {
        this.accounts = accounts;
    }

    public List<AlbumModel> getAlbum() {
        return album;
    }

    public void setAlbum(List<AlbumModel> album) {
        this.album = album;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public int getInstall_flag() {
        return install_flag;
    }

    public void setInstall_flag(int install_flag) {
        this.install_flag = install_flag;
    }

    public Boolean getIsRoute() {
        return isRoute;
    }

    public void setIsRoute(Boolean isRoute) {
        this.isRoute = isRoute;
    }
}
