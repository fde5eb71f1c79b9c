/*
 * Holds one line of a purchase or return slip. It links the line to its slip and to a stock batch,
 * copies the product's name, type and category name, and carries a purchase price, a selling
 * price, an amount and two quantities. The amount field is stored, not derived. Whether it equals
 * inprice times quantity (for example 2.50 × 4 = 10.00) depends entirely on the code that fills
 * the object. All fields are nullable.
 */
package com.weltalor.attribute;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 进货/退货明细
 */
public class RepertoryDt implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 进货单id */
    private Integer repertory;
    /** 进货批次id */
    private Integer iidno;
    /** 产品id */
    private Integer productId;
    /** 产品名称 */
    private String productName;
    /** 型号 */
    private String productType;
    /** 分类名称 */
    private String className;
    /** 进价 */
    private BigDecimal inprice;
    /** 售价 */
    private BigDecimal price;
    /**
     * No method here multiplies price by quantity, so a stale sum survives when a price or
     * quantity is changed later.
     */
    private BigDecimal sum;
    /** 进货数量 */
    private Integer inQuantity;
    /** 数量 */
    private Integer quantity;
    /** 备注 */
    private String remark;

    public RepertoryDt() {
    }

    public Integer getRepertory() {
        return repertory;
    }

    /**
     * Despite its name, this field holds the slip's integer id, not a slip object.
     */
    public void setRepertory(Integer repertory) {
        this.repertory = repertory;
    }

    public Integer getIidno() {
        return iidno;
    }

    /**
     * The batch id is stored alone. Nothing here checks that the batch belongs to productId.
     */
    public void setIidno(Integer iidno) {
        this.iidno = iidno;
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

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public BigDecimal getInprice() {
        return inprice;
    }

    public void setInprice(BigDecimal inprice) {
        this.inprice = inprice;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public BigDecimal getSum() {
        return sum;
    }

    public void setSum(BigDecimal sum) {
        this.sum = sum;
    }

    public Integer getInQuantity() {
        return inQuantity;
    }

    /**
     * inQuantity and quantity are independent fields. No check keeps quantity within the incoming
     * amount; for example, 5 in and 8 quantity is accepted.
     */
    public void setInQuantity(Integer inQuantity) {
        this.inQuantity = inQuantity;
    }

    public Integer getQuantity() {
        return quantity;
    }

    /**
     * A null quantity unboxes to NullPointerException in any int arithmetic, such as computing a
     * line total.
     */
    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
