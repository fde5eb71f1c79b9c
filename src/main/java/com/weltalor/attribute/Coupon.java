/*
 * Carries one voucher definition: name, face value, how many days it stays valid, and a remark.
 */
package com.weltalor.attribute;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 代金券
 */
public class Coupon implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;
    /** 名称 */
    private String name;
    /** 面值 */
    private BigDecimal value;
    /** 使用期限(天) */
    private Integer days;
    /** 备注 */
    private String remark;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * A BigDecimal, so amounts like 0.10 are kept exact; compare them with compareTo.
     */
    public BigDecimal getValue() {
        return value;
    }

    public void setValue(BigDecimal value) {
        this.value = value;
    }

    /**
     * Integer, so null when unset; no expiry date is computed here.
     */
    public Integer getDays() {
        return days;
    }

    public void setDays(Integer days) {
        this.days = days;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
