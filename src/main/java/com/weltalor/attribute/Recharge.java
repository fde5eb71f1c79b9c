/*
 * Gathers the inputs of one member top-up: the card number, amount, payment method id and the
 * coupon options. It carries no id of its own. All fields are nullable wrappers, and nothing here
 * checks that the amount is positive or that couponId and sendCouponType are set when the coupon
 * switch is 1.
 */
package com.weltalor.attribute;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 会员充值
 */
public class Recharge implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 卡号 */
    private String cardNo;
    /** 充值金额 */
    private BigDecimal rechargeAmount;
    /** 支付方式id */
    private Integer rechargeType;
    /** 1赠送优惠券 */
    private Integer couponDivDisplay;
    /** 赠送方式 */
    private Integer sendCouponType;
    /** 优惠券id */
    private Integer couponId;

    public Recharge() {
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public BigDecimal getRechargeAmount() {
        return rechargeAmount;
    }

    /**
     * BigDecimal keeps money exact in decimal when it is built from strings. For example, "0.1"
     * plus "0.2" gives 0.3, whereas double arithmetic gives 0.30000000000000004.
     */
    public void setRechargeAmount(BigDecimal rechargeAmount) {
        this.rechargeAmount = rechargeAmount;
    }

    public Integer getRechargeType() {
        return rechargeType;
    }

    public void setRechargeType(Integer rechargeType) {
        this.rechargeType = rechargeType;
    }

    public Integer getCouponDivDisplay() {
        return couponDivDisplay;
    }

    /**
     * Any integer or null is accepted. Only 1 is described, and testing it with == 1 unboxes the
     * value, so that test throws NullPointerException when the field is null.
     */
    public void setCouponDivDisplay(Integer couponDivDisplay) {
        this.couponDivDisplay = couponDivDisplay;
    }

    public Integer getSendCouponType() {
        return sendCouponType;
    }

    public void setSendCouponType(Integer sendCouponType) {
        this.sendCouponType = sendCouponType;
    }

    public Integer getCouponId() {
        return couponId;
    }

    public void setCouponId(Integer couponId) {
        this.couponId = couponId;
    }
}
