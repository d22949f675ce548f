/*
 * Holds a status code, a list of ObjectFatherSonAccounts nodes and an ObjectPager, with getters
 * listed before setters and no checks on the values stored.
 */
package com.caldelix.uni.object;

import java.util.List;

public class ObjectMyMessageResult {
    private int status;
    /**
     * Each node pairs two user models with a time, a path and a type.
     */
    private List<ObjectFatherSonAccounts> nodes;
    private ObjectPager pager;


    public List<ObjectFatherSonAccounts> getNodes() {
        return nodes;
    }

    public ObjectPager getPager() {
        return pager;
    }

    public int getStatus() {
        return status;
    }

    public void setNodes(List<ObjectFatherSonAccounts> nodes) {
        this.nodes = nodes;
    }

    public void setPager(ObjectPager pager) {
        this.pager = pager;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
