/*
 * Carries a membership card type as an id and a type name, with plain getters and setters and no
 * checks on either value.
 */
package com.weltalor.attribute;

import java.io.Serializable;

/**
 * 会员卡类型
 */
public class CustomType implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;
    /** 类型名称 */
    private String typeName;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
