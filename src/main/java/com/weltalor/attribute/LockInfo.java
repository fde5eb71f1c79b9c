/*
 * Describes one lock in a named box, with its lock name, a numeric status and a display name for
 * that status.
 */
package com.weltalor.attribute;

import java.io.Serializable;

/**
 * 夜间服务箱的锁
 */
public class LockInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;
    /** 箱名 */
    private String boxName;
    /** 锁名 */
    private String lockName;
    /** 状态 -1:闲置 */
    private Integer status;
    /** 状态名 */
    private String statusName;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getBoxName() {
        return boxName;
    }

    public void setBoxName(String boxName) {
        this.boxName = boxName;
    }

    public String getLockName() {
        return lockName;
    }

    public void setLockName(String lockName) {
        this.lockName = lockName;
    }

    /**
     * status is an Integer, so it may be null and should be compared with equals, not ==, against
     * -1. statusName is set separately and is not derived from it.
     */
    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }
}
