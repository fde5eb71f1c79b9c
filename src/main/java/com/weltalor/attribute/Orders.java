/*
 * Models one order at a shop: customer and car, status, three money amounts, open and finish
 * times, and child lists of OrdersServe, OrdersProduct and OrdersPay items. The class only holds
 * what it is given and does not total the child lists, so orderAmt, payAmount and debtAmt stay as
 * set even when the lists change. Each list getter returns the stored list itself, so adding to it
 * changes the order.
 */
package com.weltalor.attribute;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * 订单实体类
 */
public class Orders implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 订单id */
    private Integer id;
    /** 门店id */
    private Integer shopId;
    /** 客户id */
    private Integer custId;
    /** 车主姓名 */
    private String custName;
    /** 车牌号 */
    private String carNumber;
    /** 订单状态 */
    private Integer orderStatus;
    /** 订单金额 */
    private BigDecimal orderAmt;
    /** 已付金额 */
    private BigDecimal payAmount;
    /** 挂账金额 */
    private BigDecimal debtAmt;
    /** 开单时间 */
    private Date creatTime;
    /** 完工时间 */
    private Date finishTime;
    /** 服务项目 */
    private List<OrdersServe> ordersServeList;
    /** 产品 */
    private List<OrdersProduct> ordersProductList;
    /** 支付记录 */
    private List<OrdersPay> ordersPayList;

    /**
     * Leaves every field null, including the three lists, so callers must create a list before
     * adding items to it.
     */
    public Orders() {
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

    public Integer getCustId() {
        return custId;
    }

    public void setCustId(Integer custId) {
        this.custId = custId;
    }

    public String getCustName() {
        return custName;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    /**
     * orderStatus is an Integer with no values defined here, so its meaning comes from the code
     * that sets it, and it may be null.
     */
    public Integer getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(Integer orderStatus) {
        this.orderStatus = orderStatus;
    }

    public BigDecimal getOrderAmt() {
        return orderAmt;
    }

    /**
     * orderAmt is taken as set; for example, if the items add up to 100, the caller has to pass
     * 100 here, since nothing in this class sums them.
     */
    public void setOrderAmt(BigDecimal orderAmt) {
        this.orderAmt = orderAmt;
    }

    public BigDecimal getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(BigDecimal payAmount) {
        this.payAmount = payAmount;
    }

    public BigDecimal getDebtAmt() {
        return debtAmt;
    }

    public void setDebtAmt(BigDecimal debtAmt) {
        this.debtAmt = debtAmt;
    }

    public Date getCreatTime() {
        return creatTime;
    }

    public void setCreatTime(Date creatTime) {
        this.creatTime = creatTime;
    }

    public Date getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(Date finishTime) {
        this.finishTime = finishTime;
    }

    public List<OrdersServe> getOrdersServeList() {
        return ordersServeList;
    }

    public void setOrdersServeList(List<OrdersServe> ordersServeList) {
        this.ordersServeList = ordersServeList;
    }

    public List<OrdersProduct> getOrdersProductList() {
        return ordersProductList;
    }

    public void setOrdersProductList(List<OrdersProduct> ordersProductList) {
        this.ordersProductList = ordersProductList;
    }

    public List<OrdersPay> getOrdersPayList() {
        return ordersPayList;
    }

    public void setOrdersPayList(List<OrdersPay> ordersPayList) {
        this.ordersPayList = ordersPayList;
    }
}
