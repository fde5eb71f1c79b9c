/*
 * Holds a product category's numeric id and display name. The setters store whatever they are
 * given without checks, and both fields read as null until they are set.
 */
package com.weltalor.attribute;

import java.io.Serializable;

/**
 * 产品分类
 */
public class ProductClass implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;
    /** 分类名称 */
    private String className;

    public ProductClass() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}
