/*
 * Pairs a string id with a status integer, so a list of pushable items can record which ones are
 * ticked. Status stays null until set, and null is neither of the two documented values.
 */
package com.weltalor.attribute;

import java.io.Serializable;

/**
 * 推送项目
 */
public class Project implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    /** 1选中，2未选 */
    private Integer status;

    public Project() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
