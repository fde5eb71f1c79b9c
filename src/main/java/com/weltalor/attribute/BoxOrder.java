/*
 * Carries one night service box order through its life. It records the box and lock used, the
 * customer and the car, the chosen service and its price, the worker who handled it with any note
 * or photo, and three timestamps: placed, accepted and finished. orderId links the box order to
 * the work order made from it. Fields that are objects can be null wherever the server leaves them
 * out.
 */
package com.weltalor.attribute;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 夜间服务箱订单
 */
public class BoxOrder implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Integer, so it is null until the server supplies one.
     */
    private Integer id;
    /** 生成的工单id */
    private Integer orderId;
    /** 锁id */
    private Integer lockId;
    /** 箱号 */
    private String lockName;
    /** 状态 */
    private Integer status;
    /** 接单员工id */
    private Integer workerId;
    /** 员工备注/拒单理由 */
    private String workerRemark;
    /** 停车位置图片 */
    private String workerImgUrl;
    /** 客户姓名 */
    private String customName;
    /** 客户电话 */
    private String customPhone;
    /** 客户备注 */
    private String customRemark;
    /** 车牌 */
    private String carNumber;
    /** 车型 */
    private String carBrand;
    /** 服务id */
    private Integer serviceId;
    /** 服务名称 */
    private String serviceName;
    /** 价格 */
    private BigDecimal price;
    /** 下单时间 */
    private Date createTime;
    /** 接单时间 */
    private Date acceptTime;
    /** 完工时间 */
    private Date workEndTime;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * May be null; check it before unboxing, or a NullPointerException results.
     */
    public Integer getOrderId() {
        return orderId;
    }

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    /**
     * lockId is the numeric lock record and lockName is the box label shown to people; the two are
     * set separately.
     */
    public Integer getLockId() {
        return lockId;
    }

    public void setLockId(Integer lockId) {
        this.lockId = lockId;
    }

    public String getLockName() {
        return lockName;
    }

    public void setLockName(String lockName) {
        this.lockName = lockName;
    }

    /**
     * The status codes are not defined in this class; the value is null when absent, so compare
     * with equals rather than unboxing.
     */
    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getWorkerId() {
        return workerId;
    }

    public void setWorkerId(Integer workerId) {
        this.workerId = workerId;
    }

    public String getWorkerRemark() {
        return workerRemark;
    }

    public void setWorkerRemark(String workerRemark) {
        this.workerRemark = workerRemark;
    }

    /**
     * Holds a link to an image as text, not the image itself.
     */
    public String getWorkerImgUrl() {
        return workerImgUrl;
    }

    public void setWorkerImgUrl(String workerImgUrl) {
        this.workerImgUrl = workerImgUrl;
    }

    public String getCustomName() {
        return customName;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public String getCustomPhone() {
        return customPhone;
    }

    public void setCustomPhone(String customPhone) {
        this.customPhone = customPhone;
    }

    public String getCustomRemark() {
        return customRemark;
    }

    public void setCustomRemark(String customRemark) {
        this.customRemark = customRemark;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public String getCarBrand() {
        return carBrand;
    }

    public void setCarBrand(String carBrand) {
        this.carBrand = carBrand;
    }

    public Integer getServiceId() {
        return serviceId;
    }

    public void setServiceId(Integer serviceId) {
        this.serviceId = serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    /**
     * Compare prices with compareTo, not equals: equals also compares scale, so 10.0 and 10.00 are
     * not equal under equals, while compareTo returns 0.
     */
    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    /**
     * Each of the three timestamps is returned by reference and may be null when the server omits
     * it.
     */
    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getAcceptTime() {
        return acceptTime;
    }

    public void setAcceptTime(Date acceptTime) {
        this.acceptTime = acceptTime;
    }

    public Date getWorkEndTime() {
        return workEndTime;
    }

    public void setWorkEndTime(Date workEndTime) {
        this.workEndTime = workEndTime;
    }
}
