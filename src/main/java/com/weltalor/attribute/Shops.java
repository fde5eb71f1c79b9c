/*
 * Carries a shop's identity and contact details together with two operating states: the
 * night-service switch and a suspension with its own start and end times. The suspension state and
 * its time window are separate fields that nothing here keeps consistent; for example, hangUpState
 * 1 with both times null is accepted. All fields are nullable wrappers or references. The Date
 * fields hold the caller's objects rather than copies.
 */
package com.weltalor.attribute;

import java.io.Serializable;
import java.util.Date;

/**
 * 门店，登录后以 JSON 存在 prefs "login" 的 shops / shopsList 里
 */
public class Shops implements Serializable {

    /**
     * Kept constant so serialized shop objects stay readable while the fields remain compatible.
     */
    private static final long serialVersionUID = 1L;

    private Integer id;
    /**门店数据库名*/
    private String dbName;
    /**门店名称*/
    private String shopName;
    /**门店地址*/
    private String shopAddress;
    /**门牌号*/
    private String doorNumber;
    /**固定电话*/
    private String shopTel;
    /**联系人电话*/
    private String userPhone;
    /**发票抬头*/
    private String faTitle;
    /**夜间服务开关，-1 为未开通*/
    private Integer openNightServeFlag;
    /**挂起状态，1 为已挂起*/
    private Integer hangUpState;
    /**挂起开始时间*/
    private Date hangUpStartTime;
    /**挂起结束时间*/
    private Date hangUpEndTime;

    public Shops() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getDbName() {
        return dbName;
    }

    public void setDbName(String dbName) {
        this.dbName = dbName;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopAddress() {
        return shopAddress;
    }

    public void setShopAddress(String shopAddress) {
        this.shopAddress = shopAddress;
    }

    public String getDoorNumber() {
        return doorNumber;
    }

    public void setDoorNumber(String doorNumber) {
        this.doorNumber = doorNumber;
    }

    public String getShopTel() {
        return shopTel;
    }

    public void setShopTel(String shopTel) {
        this.shopTel = shopTel;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getFaTitle() {
        return faTitle;
    }

    public void setFaTitle(String faTitle) {
        this.faTitle = faTitle;
    }

    public Integer getOpenNightServeFlag() {
        return openNightServeFlag;
    }

    /**
     * Only -1 is described. Testing the flag with == -1 unboxes it, so a null flag throws
     * NullPointerException.
     */
    public void setOpenNightServeFlag(Integer openNightServeFlag) {
        this.openNightServeFlag = openNightServeFlag;
    }

    public Integer getHangUpState() {
        return hangUpState;
    }

    /**
     * getHangUpState() == 1 throws NullPointerException when the state is unset;
     * Integer.valueOf(1).equals(getHangUpState()) returns false instead.
     */
    public void setHangUpState(Integer hangUpState) {
        this.hangUpState = hangUpState;
    }

    public Date getHangUpStartTime() {
        return hangUpStartTime;
    }

    /**
     * Nothing checks that the start time comes before hangUpEndTime, so an inverted window is
     * stored as given.
     */
    public void setHangUpStartTime(Date hangUpStartTime) {
        this.hangUpStartTime = hangUpStartTime;
    }

    public Date getHangUpEndTime() {
        return hangUpEndTime;
    }

    public void setHangUpEndTime(Date hangUpEndTime) {
        this.hangUpEndTime = hangUpEndTime;
    }
}
