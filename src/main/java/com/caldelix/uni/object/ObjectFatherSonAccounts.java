/*
 * Public-field holder pairing two user models with a creation time, a path string and a type int.
 */
package com.caldelix.uni.object;

import com.caldelix.uni.client.store.db.model.SnsUserModel;

public class ObjectFatherSonAccounts {
    public SnsUserModel router;
    public SnsUserModel user;
    public long createTime;
    public String path;
    public int type;
}
