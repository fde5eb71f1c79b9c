/*
 * Pairs two Integer counts. An instance is built either empty or from both values at once, and
 * setters can change each value later.
 */
package com.weltalor.attribute;

import java.io.Serializable;

/**
 * 一对数量：key 已选数量，value 可选数量
 */
public class KeyValue implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer key;
    private Integer value;

    /**
     * Leaves key and value null until the setters run.
     */
    public KeyValue() {
    }

    public KeyValue(Integer key, Integer value) {
        this.key = key;
        this.value = value;
    }

    public Integer getKey() {
        return key;
    }

    public void setKey(Integer key) {
        this.key = key;
    }

    public Integer getValue() {
        return value;
    }

    public void setValue(Integer value) {
        this.value = value;
    }
}
