/*
 * Carries one customer booking: member card, car plate, phone, the booked item, the booked time
 * and the time the booking was submitted.
 */
package com.weltalor.attribute;

import java.io.Serializable;
import java.util.Date;

/**
 * 客户预约
 */
public class Appoint implements Serializable {

    /**
     * Fixed at 1, so serialized copies stay readable across compatible changes.
     */
    private static final long serialVersionUID = 1L;

    private Integer id;
    /** 会员卡号 */
    private String cardNo;
    /** 车牌 */
    private String carNumber;
    /** 联系电话 */
    private String cellphone;
    /** 预约项目 */
    private String itemName;
    /** 预约时间 */
    private Date appointTime;
    /** 提交时间 */
    private Date addTime;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public String getCellphone() {
        return cellphone;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    /**
     * Returns the stored Date itself, which is mutable, so changing the returned object also
     * changes this booking's time.
     */
    public Date getAppointTime() {
        return appointTime;
    }

    public void setAppointTime(Date appointTime) {
        this.appointTime = appointTime;
    }

    /**
     * Also returned by reference; it is separate from appointTime and records when the booking
     * arrived, not when the service is due.
     */
    public Date getAddTime() {
        return addTime;
    }

    public void setAddTime(Date addTime) {
        this.addTime = addTime;
    }
}
