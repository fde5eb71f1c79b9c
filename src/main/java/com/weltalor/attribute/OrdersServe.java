/*
 * Models one service line on an order: the service and its category, price and quantity, a work
 * status, the worker and the seller each with an id, a name and a commission, an optional package
 * record id and a remark. The worker and seller fields are independent, so one line can credit two
 * different people, and no commission is computed here.
 */
package com.weltalor.attribute;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 订单服务项目
 */
public class OrdersServe implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;
    /** 门店id */
    private Integer shopId;
    /** 服务id */
    private Integer serveId;
    /** 服务名称 */
    private String serveName;
    /** 分类名称 */
    private String className;
    /** 金额 */
    private BigDecimal price;
    /** 数量 */
    private Integer quantity;
    /** 施工状态 1待施工 2施工中 3已完工 */
    private Integer serveStatus;
    /** 施工人id */
    private Integer serveUser;
    /** 施工人 */
    private String serveUserName;
    /** 施工提成 */
    private BigDecimal serveRoyal;
    /** 销售人id */
    private Integer sellUser;
    /** 销售人 */
    private String sellUserName;
    /** 销售提成 */
    private BigDecimal sellRoyal;
    /** 套餐记录id，不为空时来自套餐 */
    private Integer mealPayRecordId;
    /** 备注 */
    private String remark;

    /**
     * Starts every field as null, including serveStatus, which therefore holds none of the
     * documented states until set.
     */
    public OrdersServe() {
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

    public Integer getServeId() {
        return serveId;
    }

    public void setServeId(Integer serveId) {
        this.serveId = serveId;
    }

    public String getServeName() {
        return serveName;
    }

    public void setServeName(String serveName) {
        this.serveName = serveName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public Integer getServeStatus() {
        return serveStatus;
    }

    /**
     * Accepts any Integer; nothing restricts it to the states 1 to 3 or orders the changes between
     * them.
     */
    public void setServeStatus(Integer serveStatus) {
        this.serveStatus = serveStatus;
    }

    public Integer getServeUser() {
        return serveUser;
    }

    /**
     * serveUser and serveUserName are set by separate calls and are not checked against each
     * other, so a caller changing the worker must update both.
     */
    public void setServeUser(Integer serveUser) {
        this.serveUser = serveUser;
    }

    public String getServeUserName() {
        return serveUserName;
    }

    public void setServeUserName(String serveUserName) {
        this.serveUserName = serveUserName;
    }

    public BigDecimal getServeRoyal() {
        return serveRoyal;
    }

    public void setServeRoyal(BigDecimal serveRoyal) {
        this.serveRoyal = serveRoyal;
    }

    public Integer getSellUser() {
        return sellUser;
    }

    public void setSellUser(Integer sellUser) {
        this.sellUser = sellUser;
    }

    public String getSellUserName() {
        return sellUserName;
    }

    public void setSellUserName(String sellUserName) {
        this.sellUserName = sellUserName;
    }

    public BigDecimal getSellRoyal() {
        return sellRoyal;
    }

    /**
     * sellRoyal is stored as given and is not derived from price or quantity.
     */
    public void setSellRoyal(BigDecimal sellRoyal) {
        this.sellRoyal = sellRoyal;
    }

    public Integer getMealPayRecordId() {
        return mealPayRecordId;
    }

    /**
     * A non-null value ties this line to a package record; null leaves it as an ordinary line.
     */
    public void setMealPayRecordId(Integer mealPayRecordId) {
        this.mealPayRecordId = mealPayRecordId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
