/*
 * Carries one coupon pack: its name, amount, creation time and a remark. It holds no list of the
 * vouchers inside it.
 */
package com.weltalor.attribute;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 券包
 */
public class CouponPack implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;
    /** 名称 */
    private String name;
    /** 金额 */
    private BigDecimal value;
    /** 创建时间 */
    private Date createTime;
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
     * BigDecimal keeps the amount exact; compare values with compareTo, since equals also compares
     * scale.
     */
    public BigDecimal getValue() {
        return value;
    }

    public void setValue(BigDecimal value) {
        this.value = value;
    }

    /**
     * Returned by reference, so changing the Date changes this record.
     */
    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
