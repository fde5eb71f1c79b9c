/*
 * Records one on-account entry for a shop: the source document, its kind, the supplier and
 * handler, the amount put on account, the amount still unpaid and when it was added. Every field
 * is an object reference that starts as null and is only replaced whole through its setter. The
 * class does no arithmetic, so any link between debtAmount and leftAmount is kept by the code that
 * fills it.
 */
package com.weltalor.attribute;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 挂账记录
 */
public class DebtRecord implements Serializable {

    /**
     * Fixed so that serialized records stay readable after compatible changes to the class;
     * altering it makes earlier serialized forms fail to load.
     */
    private static final long serialVersionUID = 1L;

    private Integer id;
    private Integer shopId;
    /** 2:采购 3:退货 */
    private Integer kind;
    private Integer enable;
    /** 单据id */
    private Integer sourceId;
    /** 供应商 */
    private String supplyName;
    /** 经办人 */
    private String userName;
    /** 挂账金额 */
    private BigDecimal debtAmount;
    /** 未还金额 */
    private BigDecimal leftAmount;
    /** 挂账时间 */
    private Date addtime;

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

    public Integer getKind() {
        return kind;
    }

    public void setKind(Integer kind) {
        this.kind = kind;
    }

    public Integer getEnable() {
        return enable;
    }

    public void setEnable(Integer enable) {
        this.enable = enable;
    }

    public Integer getSourceId() {
        return sourceId;
    }

    public void setSourceId(Integer sourceId) {
        this.sourceId = sourceId;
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

    public BigDecimal getDebtAmount() {
        return debtAmount;
    }

    public void setDebtAmount(BigDecimal debtAmount) {
        this.debtAmount = debtAmount;
    }

    /**
     * leftAmount is a separate BigDecimal and is not derived from debtAmount; for example, a debt
     * of 100 with 30 repaid needs 70 set here explicitly.
     */
    public BigDecimal getLeftAmount() {
        return leftAmount;
    }

    public void setLeftAmount(BigDecimal leftAmount) {
        this.leftAmount = leftAmount;
    }

    public Date getAddtime() {
        return addtime;
    }

    public void setAddtime(Date addtime) {
        this.addtime = addtime;
    }
}
