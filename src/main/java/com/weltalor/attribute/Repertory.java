/*
 * Represents one purchase or return slip for a shop: the supplier, the handler's name, the kind, a
 * status, three payment amounts and the creation time. The amounts are split into total, paid and
 * unpaid, and this class computes none of them. For example, a total of 500 with 200 paid would
 * give 300 unpaid only if whoever fills the object sets it that way. All fields are nullable.
 */
package com.weltalor.attribute;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 进货单/退货单
 */
public class Repertory implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;
    /** 门店id */
    private Integer shopId;
    /** 供应商id */
    private Integer supplyId;
    /** 供应商名称 */
    private String supplyName;
    /** 经办人 */
    private String userName;
    /** 1进货，2退货 */
    private Integer kind;
    /** 状态 */
    private Integer repertoryStatus;
    /** 总金额 */
    private BigDecimal payAll;
    /** 已付 */
    private BigDecimal hasPay;
    /** 未付 */
    private BigDecimal needPay;
    /** 添加时间 */
    private Date addTime;

    public Repertory() {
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

    public Integer getSupplyId() {
        return supplyId;
    }

    public void setSupplyId(Integer supplyId) {
        this.supplyId = supplyId;
    }

    public String getSupplyName() {
        return supplyName;
    }

    public void setSupplyName(String supplyName) {
        this.supplyName = supplyName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Integer getKind() {
        return kind;
    }

    /**
     * Only the values 1 and 2 are described. Other integers and null are accepted without a check.
     */
    public void setKind(Integer kind) {
        this.kind = kind;
    }

    public Integer getRepertoryStatus() {
        return repertoryStatus;
    }

    /**
     * The status codes are not listed here. The value is stored exactly as passed.
     */
    public void setRepertoryStatus(Integer repertoryStatus) {
        this.repertoryStatus = repertoryStatus;
    }

    public BigDecimal getPayAll() {
        return payAll;
    }

    public void setPayAll(BigDecimal payAll) {
        this.payAll = payAll;
    }

    public BigDecimal getHasPay() {
        return hasPay;
    }

    public void setHasPay(BigDecimal hasPay) {
        this.hasPay = hasPay;
    }

    public BigDecimal getNeedPay() {
        return needPay;
    }

    /**
     * This is not recomputed when payAll or hasPay changes. For example, raising hasPay from 200
     * to 300 leaves needPay at its old value until it is set again.
     */
    public void setNeedPay(BigDecimal needPay) {
        this.needPay = needPay;
    }

    public Date getAddTime() {
        return addTime;
    }

    /**
     * The same Date instance is held, so the caller should not reuse and modify it.
     */
    public void setAddTime(Date addTime) {
        this.addTime = addTime;
    }
}
