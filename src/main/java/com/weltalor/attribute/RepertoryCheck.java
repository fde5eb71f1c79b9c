/*
 * Records one stocktake line: for a given shop, category and product, it keeps the counts before
 * and after the check, the name of the person who did it and when. The adjustment is afterQuantity
 * minus beforeQuantity; for example, 12 before and 9 after gives -3, a shortfall of three units.
 * This class stores both counts and leaves that subtraction to its users. It has no id, and it
 * copies the product's name and type alongside productId.
 */
package com.weltalor.attribute;

import java.io.Serializable;
import java.util.Date;

/**
 * 库存盘点
 */
public class RepertoryCheck implements Serializable {

    /**
     * Kept constant so serialized stocktake records stay compatible while the field set is
     * unchanged.
     */
    private static final long serialVersionUID = 1L;

    /** 门店id */
    private Integer shopId;
    /** 分类id */
    private Integer classId;
    /** 产品id */
    private Integer productId;
    /** 产品名称 */
    private String productName;
    /** 型号 */
    private String productType;
    /** 盘点前数量 */
    private Integer beforeQuantity;
    /** 盘点后数量 */
    private Integer afterQuantity;
    /** 操作人 */
    private String optUser;
    /** 盘点时间 */
    private Date checkTime;

    public RepertoryCheck() {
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

    public Integer getBeforeQuantity() {
        return beforeQuantity;
    }

    public void setBeforeQuantity(Integer beforeQuantity) {
        this.beforeQuantity = beforeQuantity;
    }

    public Integer getAfterQuantity() {
        return afterQuantity;
    }

    /**
     * Either count can be null. Subtracting them through automatic unboxing would then throw
     * NullPointerException.
     */
    public void setAfterQuantity(Integer afterQuantity) {
        this.afterQuantity = afterQuantity;
    }

    public String getOptUser() {
        return optUser;
    }

    /**
     * The operator is kept as a free-text string, not a user id, so it cannot be matched reliably
     * against a user record.
     */
    public void setOptUser(String optUser) {
        this.optUser = optUser;
    }

    public Date getCheckTime() {
        return checkTime;
    }

    /**
     * The caller's Date is stored itself, so later changes to that object show up here.
     */
    public void setCheckTime(Date checkTime) {
        this.checkTime = checkTime;
    }
}
