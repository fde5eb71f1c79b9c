/*
 * Models one product line on an order: the product, its name and model, price and quantity, the
 * person credited and their commission, an optional package record id, a query type and a remark.
 * It also implements Cloneable, and clone returns a field-by-field copy of the object.
 */
package com.weltalor.attribute;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 订单产品
 */
public class OrdersProduct implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    private Integer id;
    /** 订单id */
    private Integer orderId;
    /** 门店id */
    private Integer shopId;
    /** 产品id */
    private Integer productId;
    /** 产品名称 */
    private String productName;
    /** 型号 */
    private String productType;
    /** 金额 */
    private BigDecimal price;
    /** 数量 */
    private Integer quantity;
    /** 提成人id */
    private Integer productUser;
    /** 提成人 */
    private String productUserName;
    /** 提成 */
    private BigDecimal productRoyal;
    /** 套餐记录id，不为空时来自套餐 */
    private Integer mealPayRecordId;
    /** 查询类型 */
    private Integer queryType;
    /** 备注 */
    private String remark;

    /**
     * All fields start as null; a mealPayRecordId left null marks the line as not taken from a
     * package.
     */
    public OrdersProduct() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getOrderId() {
        return orderId;
    }

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    public Integer getShopId() {
        return shopId;
    }

    public void setShopId(Integer shopId) {
        this.shopId = shopId;
    }

    public Integer getProductId() {
        return productId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public BigDecimal getPrice() {
        return price;
    }

    /**
     * price and quantity are stored separately and nothing here multiplies them; a line total, if
     * needed, is worked out by the caller.
     */
    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public Integer getProductUser() {
        return productUser;
    }

    public void setProductUser(Integer productUser) {
        this.productUser = productUser;
    }

    public String getProductUserName() {
        return productUserName;
    }

    public void setProductUserName(String productUserName) {
        this.productUserName = productUserName;
    }

    public BigDecimal getProductRoyal() {
        return productRoyal;
    }

    public void setProductRoyal(BigDecimal productRoyal) {
        this.productRoyal = productRoyal;
    }

    public Integer getMealPayRecordId() {
        return mealPayRecordId;
    }

    /**
     * Passing null clears the package link, so the line no longer counts as coming from a package.
     */
    public void setMealPayRecordId(Integer mealPayRecordId) {
        this.mealPayRecordId = mealPayRecordId;
    }

    public Integer getQueryType() {
        return queryType;
    }

    public void setQueryType(Integer queryType) {
        this.queryType = queryType;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /** 浅拷贝，GlobalFunction 的深拷贝列表用 */
    @Override
    public Object clone() {
        // Object.clone copies each field by reference. All fields here are Integer, String or
        // BigDecimal, which cannot be changed in place, so the copy and the source can be edited
        // independently through their setters.
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // Unreachable in practice because the class implements Cloneable; the catch only
            // satisfies the checked exception and turns any surprise into an error.
            throw new AssertionError(e);
        }
    }
}
