/*
 * Carries a voucher held by a member. It links the voucher definition, the member, and the work
 * order the voucher was used on. It also holds three amounts: the original total, what remains,
 * and what this use deducts. The three amounts are independent fields, so any arithmetic between
 * them, such as reducing availAmount by subAvailAmount, has to be done by callers.
 */
package com.weltalor.attribute;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 会员持有的代金券
 */
public class CustCoupon implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;
    /** 代金券id */
    private Integer couponId;
    /** 代金券名称 */
    private String couponName;
    /** 会员id */
    private Integer custId;
    /** 使用的工单id */
    private Integer sourceId;
    /** 原始金额 */
    private BigDecimal totalAmount;
    /** 剩余金额 */
    private BigDecimal availAmount;
    /** 本次抵用金额 */
    private BigDecimal subAvailAmount;
    /** 截止日期 */
    private Date endTime;
    /** 备注 */
    private String remark;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getCouponId() {
        return couponId;
    }

    public void setCouponId(Integer couponId) {
        this.couponId = couponId;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public Integer getCustId() {
        return custId;
    }

    public void setCustId(Integer custId) {
        this.custId = custId;
    }

    /**
     * Integer, so null when the server gives no work order; check before unboxing.
     */
    public Integer getSourceId() {
        return sourceId;
    }

    public void setSourceId(Integer sourceId) {
        this.sourceId = sourceId;
    }

    public BigDecimal getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(BigDecimal totalAmount) {
        this.totalAmount = totalAmount;
    }

    /**
     * An exact BigDecimal; for example, a 100.00 voucher with 30.00 already used would carry
     * availAmount 70.00 only if the sender set it so.
     */
    public BigDecimal getAvailAmount() {
        return availAmount;
    }

    public void setAvailAmount(BigDecimal availAmount) {
        this.availAmount = availAmount;
    }

    public BigDecimal getSubAvailAmount() {
        return subAvailAmount;
    }

    public void setSubAvailAmount(BigDecimal subAvailAmount) {
        this.subAvailAmount = subAvailAmount;
    }

    /**
     * Returned by reference; null when no end date was sent.
     */
    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
