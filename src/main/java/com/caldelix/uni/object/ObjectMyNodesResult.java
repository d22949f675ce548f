/*
 * Holds a status code, a cache count, an end flag, two ObjectPar values (par and lastPar) and a
 * list of ObjectFatherSonAccounts nodes. Setters store values unchecked; the ints default to 0 and
 * the rest to null.
 */
package com.caldelix.uni.object;

import java.util.List;

public class ObjectMyNodesResult {
    private int status;
    private int cacheCount;
    /**
     * This is a boxed Boolean with no initializer, so getIsOver returns null, not false, until
     * setIsOver is called, and unboxing it in a condition would then throw NullPointerException.
     */
    private Boolean isOver;
    private ObjectPar par;
    private ObjectPar lastPar;
    private List<ObjectFatherSonAccounts> nodes;

    public int getCacheCount() {
        return cacheCount;
    }

    public void setCacheCount(int cacheCount) {
        this.cacheCount = cacheCount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Boolean getIsOver() {
        return isOver;
    }

    public void setIsOver(Boolean isOver) {
        this.isOver = isOver;
    }

    public ObjectPar getPar() {
        return par;
    }

    public void setPar(ObjectPar par) {
        this.par = par;
    }

    public ObjectPar getLastPar() {
        return lastPar;
    }

    public void setLastPar(ObjectPar lastPar) {
        this.lastPar = lastPar;
    }

    public List<ObjectFatherSonAccounts> getNodes() {
        return nodes;
    }

    public void setNodes(List<ObjectFatherSonAccounts> nodes) {
        this.nodes = nodes;
    }
}
