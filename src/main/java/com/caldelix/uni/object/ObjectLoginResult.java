/*
 * Holds the fields of a login result: a status code, three id strings (user_id, default_uid and
 * session_id), a list of ObjectAccount entries and a bio. Field names keep their underscores, and
 * the accessors follow them, as in getSession_id.
 */
package com.caldelix.uni.object;

import java.util.List;

public class ObjectLoginResult {
    private int status;
    private String user_id;
    private String default_uid;
    private String session_id;
    private List<ObjectAccount> id_list;
    /**
     * Only bio has an initializer, so it reads as the empty string when unset, while the other
     * strings and the list read null.
     */
    private String bio = "";

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public List<ObjectAccount> getId_list() {
        return id_list;
    }

    public void setId_list(List<ObjectAccount> id_list) {
        this.id_list = id_list;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getDefault_uid() {
        return default_uid;
    }

    public void setDefault_uid(String default_uid) {
        this.default_uid = default_uid;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }
}
