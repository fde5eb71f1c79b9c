/*
 * Records one stock change for a product: its type, the counts before and after, the amount
 * changed, the reason, the operator and the time. It has no id of its own and keeps no rule
 * between the three counts; for example, a before of 10 and an after of 7 do not fill count with
 * 3, which the caller sets.
 */
package com.weltalor.attribute;

import java.io.Serializable;
import java.util.Date;

/**
 * 库存变动记录
 */
public class ProductChange implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 产品id */
    private Integer productId;
    /** 变动类型 1-9 */
    private Integer type;
    /** 变动前数量 */
    private Integer beforeCount;
    /** 变动后数量 */
    private Integer afterCount;
    /** 变动数量 */
    private Integer count;
    /** 变动原因 */
    private String changeReason;
    /** 操作人 */
    private String optUser;
    /** 变动时间 */
    private Date changeTime;

    public ProductChange() {
    }

    public Integer getProductId() {
        return productId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    /**
     * type is any Integer; the documented range 1 to 9 is not enforced here.
     */
    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getBeforeCount() {
        return beforeCount;
    }

    public void setBeforeCount(Integer beforeCount) {
        this.beforeCount = beforeCount;
    }

    public Integer getAfterCount() {
        return afterCount;
    }

    public void setAfterCount(Integer afterCount) {
        this.afterCount = afterCount;
    }

    /**
     * count is not derived from beforeCount and afterCount, and its sign is whatever the caller
     * chose.
     */
    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public String getChangeReason() {
        return changeReason;
    }

    public void setChangeReason(String changeReason) {
        this.changeReason = changeReason;
    }

    public String getOptUser() {
        return optUser;
    }

    public void setOptUser(String optUser) {
        this.optUser = optUser;
    }

    public Date getChangeTime() {
        return changeTime;
    }

    public void setChangeTime(Date changeTime) {
        this.changeTime = changeTime;
    }
}
