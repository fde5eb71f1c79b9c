/*
 * Describes one stock batch: the shop and product it belongs to, a copy of the product's name and
 * type, the unit purchase price, the incoming and remaining counts, two undocumented integer flags
 * and the intake time. Every field is a wrapper or reference type, so an unset value reads as null
 * rather than zero. The setters store their arguments without validation, so nothing here ties the
 * counts, price or ids to one another.
 */
package com.weltalor.attribute;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 产品进货批次
 */
public class ProductRepertory implements Serializable {

    /**
     * Fixed at 1, so Java serialization accepts data written before compatible field additions. An
     * incompatible change, such as changing a field's type, would need this value changed.
     */
    private static final long serialVersionUID = 1L;

    private Integer id;
    /** 门店id */
    private Integer shopId;
    /** 产品id */
    private Integer productId;
    /** 产品名称 */
    private String productName;
    /** 型号 */
    private String productType;
    /** 进货单价 */
    private BigDecimal price;
    /** 进货数量 */
    private Integer totalQuantity;
    /** 剩余数量 */
    private Integer quantity;
    /**
     * This is an integer with no documented values in this class; it stays null until set.
     */
    private Integer available;
    /**
     * This is another integer with no values defined here. It is independent of available and of
     * the kind field on Repertory.
     */
    private Integer kind;
    /** 进货时间 */
    private Date addTime;

    public ProductRepertory() {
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

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public Integer getTotalQuantity() {
        return totalQuantity;
    }

    public void setTotalQuantity(Integer totalQuantity) {
        this.totalQuantity = totalQuantity;
    }

    public Integer getQuantity() {
        return quantity;
    }

    /**
     * The remaining count is stored as given. Nothing keeps it between zero and totalQuantity, so
     * a batch of 10 can be set to show 12 remaining.
     */
    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public Integer getAvailable() {
        return available;
    }

    public void setAvailable(Integer available) {
        this.available = available;
    }

    public Integer getKind() {
        return kind;
    }

    public void setKind(Integer kind) {
        this.kind = kind;
    }

    public Date getAddTime() {
        return addTime;
    }

    /**
     * The caller's Date object itself is kept, not a copy, so changing that Date later also moves
     * this batch's intake time.
     */
    public void setAddTime(Date addTime) {
        this.addTime = addTime;
    }
}
