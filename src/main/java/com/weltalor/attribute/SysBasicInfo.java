/*
 * Pairs a numeric id with a display value. This general shape lets one type carry entries from
 * different basic lookup lists, and both fields are null until set.
 */
package com.weltalor.attribute;

import java.io.Serializable;

/**
 * 系统基础数据（反馈的数据类型、平台类型）
 */
public class SysBasicInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;
    /**显示名称*/
    private String value;

    public SysBasicInfo() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
