/*
 * Records one coupon issued through the card service: the card set it comes from, its name, face
 * value, expiry time and remark, and the member and order it is tied to. Both custId and orderId
 * are nullable wrappers, so a record can be created without an order. The setters store values
 * without validation.
 */
package com.weltalor.attribute;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 微信卡券记录
 */
public class WechatCardRecord implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;
    /**卡券id*/
    private Integer cardsetId;
    /**卡券名称*/
    private String wechatCardName;
    /**面值*/
    private BigDecimal wechatCardValue;
    /**截止时间*/
    private Date endDate;
    /**备注*/
    private String remark;
    /**会员id*/
    private Integer custId;
    /**订单id*/
    private Integer orderId;

    public WechatCardRecord() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getCardsetId() {
        return cardsetId;
    }

    public void setCardsetId(Integer cardsetId) {
        this.cardsetId = cardsetId;
    }

    public String getWechatCardName() {
        return wechatCardName;
    }

    public void setWechatCardName(String wechatCardName) {
        this.wechatCardName = wechatCardName;
    }

    public BigDecimal getWechatCardValue() {
        return wechatCardValue;
    }

    /**
     * The face value is a BigDecimal, so comparisons should use compareTo; with equals, 5.0 and
     * 5.00 are unequal.
     */
    public void setWechatCardValue(BigDecimal wechatCardValue) {
        this.wechatCardValue = wechatCardValue;
    }

    public Date getEndDate() {
        return endDate;
    }

    /**
     * The caller's Date object is stored itself. An expiry check such as getEndDate().before(new
     * Date()) throws NullPointerException when the end date is unset.
     */
    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Integer getCustId() {
        return custId;
    }

    public void setCustId(Integer custId) {
        this.custId = custId;
    }

    public Integer getOrderId() {
        return orderId;
    }

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }
}
