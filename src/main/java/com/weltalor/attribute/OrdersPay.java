/*
 * Records one payment against an order: the pay type and its name, the amount, an optional card or
 * coupon source id, whether the row may still be edited, when it was added and a remark. Every
 * field is a nullable object and the class checks no values, so canEdit can hold numbers other
 * than 0 and 1.
 */
package com.weltalor.attribute;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 订单支付记录
 */
public class OrdersPay implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;
    /** 门店id */
    private Integer shopId;
    /** 支付方式id */
    private Integer payId;
    /** 支付方式名称 */
    private String payName;
    /**
     * payNameTo is a second name string, stored and returned as is alongside payName.
     */
    private String payNameTo;
    /** 支付金额 */
    private BigDecimal payAmount;
    /** 来源id（券、卡） */
    private Integer sourceId;
    /** 0不可修改，1可修改 */
    private Integer canEdit;
    /** 添加时间 */
    private Date addTime;
    /** 备注 */
    private String remark;

    public OrdersPay() {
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

    public Integer getPayId() {
        return payId;
    }

    public void setPayId(Integer payId) {
        this.payId = payId;
    }

    public String getPayName() {
        return payName;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }

    public String getPayNameTo() {
        return payNameTo;
    }

    public void setPayNameTo(String payNameTo) {
        this.payNameTo = payNameTo;
    }

    public BigDecimal getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(BigDecimal payAmount) {
        this.payAmount = payAmount;
    }

    public Integer getSourceId() {
        return sourceId;
    }

    public void setSourceId(Integer sourceId) {
        this.sourceId = sourceId;
    }

    /**
     * Returns an Integer, so test it with equals(1) or after a null check; unboxing a null canEdit
     * throws NullPointerException.
     */
    public Integer getCanEdit() {
        return canEdit;
    }

    public void setCanEdit(Integer canEdit) {
        this.canEdit = canEdit;
    }

    public Date getAddTime() {
        return addTime;
    }

    public void setAddTime(Date addTime) {
        this.addTime = addTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
