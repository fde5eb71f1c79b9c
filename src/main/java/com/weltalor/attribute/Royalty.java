/*
 * Describes one commission setting in a shop: which service or product it applies to, a kind
 * string, the commission type and the numeric commission value. Nothing here links royaltyCount's
 * meaning to royaltyType beyond the documented fixed-amount case.
 */
package com.weltalor.attribute;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 提成设置
 */
public class Royalty implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 门店id */
    private Integer shopId;
    /** 服务/产品id */
    private Integer royaltyId;
    /**
     * This is a string with no values documented here. Compare it with equals, because == compares
     * references, not text.
     */
    private String kind;
    /** "1"为固定金额 */
    private String royaltyType;
    /** 提成数值 */
    private BigDecimal royaltyCount;

    public Royalty() {
    }

    public Integer getShopId() {
        return shopId;
    }

    public void setShopId(Integer shopId) {
        this.shopId = shopId;
    }

    public Integer getRoyaltyId() {
        return royaltyId;
    }

    public void setRoyaltyId(Integer royaltyId) {
        this.royaltyId = royaltyId;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getRoyaltyType() {
        return royaltyType;
    }

    /**
     * The type is a string, so "1" and the integer 1 differ. "1".equals(royaltyType) is the test
     * for a fixed amount, and it gives false rather than throwing when the field is null.
     */
    public void setRoyaltyType(String royaltyType) {
        this.royaltyType = royaltyType;
    }

    public BigDecimal getRoyaltyCount() {
        return royaltyCount;
    }

    public void setRoyaltyCount(BigDecimal royaltyCount) {
        this.royaltyCount = royaltyCount;
    }
}
