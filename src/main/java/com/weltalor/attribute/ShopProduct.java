/*
 * Holds one business item a shop offers, with its lowest and highest price. Nothing here checks
 * that minPrice is at or below maxPrice, so a range of 80 to 50 is stored as is. Use
 * BigDecimal.compareTo to compare the bounds, because equals also compares scale and treats 50.0
 * and 50.00 as unequal.
 */
package com.weltalor.attribute;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 门店经营项目及价格区间
 */
public class ShopProduct implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    /**项目名称*/
    private String name;
    /**最低价*/
    private BigDecimal minPrice;
    /**最高价*/
    private BigDecimal maxPrice;

    public ShopProduct() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public BigDecimal getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(BigDecimal minPrice) {
        this.minPrice = minPrice;
    }

    public BigDecimal getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(BigDecimal maxPrice) {
        this.maxPrice = maxPrice;
    }
}
