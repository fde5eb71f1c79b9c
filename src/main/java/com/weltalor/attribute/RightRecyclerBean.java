/*
 * Stores one row of the right-hand service list. The tag field tells title rows apart from
 * ordinary rows, and name supplies the row text.
 */
package com.weltalor.attribute;

import java.io.Serializable;

/**
 * 服务项目右侧列表项
 */
public class RightRecyclerBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 11为标题行 */
    private int tag;
    /** 分类名称 */
    private String name;

    public RightRecyclerBean() {
    }

    /**
     * Because tag is a primitive int, a bean made with the no-argument constructor has tag 0,
     * which is not the title value.
     */
    public RightRecyclerBean(int tag, String name) {
        this.tag = tag;
        this.name = name;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
