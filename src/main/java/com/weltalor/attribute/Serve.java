/*
 * Holds the name and price of one service line in an order's consumption details. The price is a
 * BigDecimal so amounts stay exact, and both fields are null until set.
 */
package com.weltalor.attribute;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 订单消费明细里的服务项目
 */
public class Serve implements Serializable {

    private static final long serialVersionUID = 1L;

    /**服务名称*/
    private String serveName;
    /**价格*/
    private BigDecimal price;

    public Serve() {
    }

    public String getServeName() {
        return serveName;
    }

    public void setServeName(String serveName) {
        this.serveName = serveName;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }
}
