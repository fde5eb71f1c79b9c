/*
 * Summarises one payout: how many orders it covers, the total installation price, when it was
 * paid, a path to the proof image and a remark. createTime is a String, not a Date, so it holds
 * the time text as received. No date arithmetic or ordering by time is possible without parsing it
 * first.
 */
package com.weltalor.attribute;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 打款记录
 */
public class WithDrawRecord implements Serializable {

    private static final long serialVersionUID = 1L;

    /**订单总数*/
    private Integer orderCount;
    /**安装价格合计*/
    private BigDecimal installPriceSum;
    /**打款时间*/
    private String createTime;
    /**打款凭证图片路径*/
    private String imgPath;
    /**打款备注*/
    private String remark;

    public WithDrawRecord() {
    }

    public Integer getOrderCount() {
        return orderCount;
    }

    /**
     * orderCount and installPriceSum are independent. Nothing here adds up per-order prices, so
     * the two can disagree.
     */
    public void setOrderCount(Integer orderCount) {
        this.orderCount = orderCount;
    }

    public BigDecimal getInstallPriceSum() {
        return installPriceSum;
    }

    public void setInstallPriceSum(BigDecimal installPriceSum) {
        this.installPriceSum = installPriceSum;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
