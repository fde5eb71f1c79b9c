/*
 * Records one payment made against a purchase slip: the slip and shop it belongs to, the payment
 * method id, the amount, an edit flag and when it was added. Nothing here makes repertoryId
 * unique, so several payment records can refer to the same slip.
 */
package com.weltalor.attribute;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 进货单支付记录
 */
public class RepertoryPay implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 进货单id */
    private Integer repertoryId;
    /** 门店id */
    private Integer shopId;
    /** 支付方式id */
    private Integer payId;
    /** 支付金额 */
    private BigDecimal payAmount;
    /** 0不可修改，1可修改 */
    private Integer canEdit;
    /** 添加时间 */
    private Date addTime;

    /**
     * The no-argument constructor leaves every field null, including canEdit, which is then
     * neither 0 nor 1.
     */
    public RepertoryPay() {
    }

    public Integer getRepertoryId() {
        return repertoryId;
    }

    public void setRepertoryId(Integer repertoryId) {
        this.repertoryId = repertoryId;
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

    public BigDecimal getPayAmount() {
        return payAmount;
    }

    /**
     * The amount's sign and scale are not checked, so a negative or zero payment is stored as
     * given.
     */
    public void setPayAmount(BigDecimal payAmount) {
        this.payAmount = payAmount;
    }

    public Integer getCanEdit() {
        return canEdit;
    }

    /**
     * Only 0 and 1 are described, but any integer or null is stored. Comparing with == 1 throws
     * NullPointerException when the flag is null.
     */
    public void setCanEdit(Integer canEdit) {
        this.canEdit = canEdit;
    }

    public Date getAddTime() {
        return addTime;
    }

    public void setAddTime(Date addTime) {
        this.addTime = addTime;
    }
}
