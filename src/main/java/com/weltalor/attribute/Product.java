/*
 * Describes a stocked product of a shop: category, name, model, fitting car type, barcode, sale
 * price, latest purchase price, stock count, a query type and a remark. It implements Cloneable,
 * and clone gives a field-by-field copy.
 */
package com.weltalor.attribute;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 产品
 */
public class Product implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    private Integer id;
    /** 门店id */
    private Integer shopId;
    /** 分类id */
    private Integer classId;
    /** 分类名称 */
    private String className;
    /** 产品名称 */
    private String productName;
    /** 型号 */
    private String productType;
    /** 适用车型 */
    private String carType;
    /** 条形码 */
    private String qrCode;
    /** 售价 */
    private BigDecimal price;
    /** 最近进价 */
    private BigDecimal amount;
    /** 库存数量 */
    private Integer quantity;
    /** 查询类型 */
    private Integer queryType;
    /** 备注 */
    private String remark;

    /**
     * Starts all fields as null, so stock reads as null, not 0, until setQuantity runs.
     */
    public Product() {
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

    public Integer getClassId() {
        return classId;
    }

    public void setClassId(Integer classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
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

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public BigDecimal getPrice() {
        return price;
    }

    /**
     * price is the selling price and amount the latest buying price. The two are independent, so a
     * margin such as 80 minus 50 equals 30 has to be worked out by the caller.
     */
    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public Integer getQuantity() {
        return quantity;
    }

    /**
     * quantity is replaced whole; nothing here adds or subtracts stock or writes a ProductChange
     * record.
     */
    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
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
        try {
            // Copies each field by reference; since every field type is immutable, editing the
            // copy through setters leaves the source untouched.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen while the class implements Cloneable; the error keeps the checked
            // exception out of callers' signatures.
            throw new AssertionError(e);
        }
    }
}
