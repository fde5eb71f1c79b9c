/*
 * Holds one payment method of a shop: its id, the id of the shop it belongs to and its display
 * name, each with a plain getter and setter.
 */
package com.weltalor.attribute;

import java.io.Serializable;

/**
 * 支付方式
 */
public class PayType implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;
    /** 门店id */
    private Integer shopId;
    /** 支付方式名称 */
    private String payName;

    /**
     * Leaves all three fields null until set.
     */
    public PayType() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getShopId() {
        return shopId;
    }

    public void setShopId(Integer shopId) {
        this.shopId = shopId;
    }

    public String getPayName() {
        return payName;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }
}
