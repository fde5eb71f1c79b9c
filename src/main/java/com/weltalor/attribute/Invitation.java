/*
 * Gathers, for one maintenance record, the customer and car details, four due dates (compulsory
 * insurance, commercial insurance, annual inspection and maintenance) with a boolean flag for
 * each, the service done and the follow-up time. The flags are stored apart from the dates, so
 * setting a date does not set its flag, and the class never compares dates with the current time;
 * callers fill both. Date fields start as null and flags as false.
 */
package com.weltalor.attribute;

import java.io.Serializable;
import java.util.Date;

/**
 * 到期提醒/回访邀请
 */
public class Invitation implements Serializable {

    /**
     * Pinned to 1 so that serialized instances written before a compatible change still load;
     * changing it invalidates them.
     */
    private static final long serialVersionUID = 1L;

    private Integer id;
    /** 保养记录id */
    private Integer carMainTainId;
    /** 会员卡号 */
    private String cardNo;
    /** 车牌 */
    private String carNumber;
    /** 客户姓名 */
    private String custName;
    /** 客户电话 */
    private String customPhone;
    /** 服务项目 */
    private String serverName;
    /** 交强险到期 */
    private Date compulsoryDate;
    /** 商业险到期 */
    private Date commercialDate;
    /** 年检到期 */
    private Date checkDate;
    /** 保养到期 */
    private Date maintainDate;
    /** 服务时间 */
    private Date doneTime;
    /** 回访时间 */
    private Date invitationTime;
    /** 交强险标识 */
    private boolean isCompulsoryDate;
    /** 商业险标识 */
    private boolean isCommercialDate;
    /** 年检标识 */
    private boolean isCheckDate;
    /** 保养标识 */
    private boolean isMaintainDate;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getCarMainTainId() {
        return carMainTainId;
    }

    public void setCarMainTainId(Integer carMainTainId) {
        this.carMainTainId = carMainTainId;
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

    public String getCustName() {
        return custName;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public String getCustomPhone() {
        return customPhone;
    }

    public void setCustomPhone(String customPhone) {
        this.customPhone = customPhone;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    /**
     * Returns the stored Date object itself, so a caller that mutates it with setTime also changes
     * this invitation.
     */
    public Date getCompulsoryDate() {
        return compulsoryDate;
    }

    /**
     * Keeps the reference passed in, so later changes the caller makes to that Date object show
     * through here.
     */
    public void setCompulsoryDate(Date compulsoryDate) {
        this.compulsoryDate = compulsoryDate;
    }

    public Date getCommercialDate() {
        return commercialDate;
    }

    public void setCommercialDate(Date commercialDate) {
        this.commercialDate = commercialDate;
    }

    public Date getCheckDate() {
        return checkDate;
    }

    public void setCheckDate(Date checkDate) {
        this.checkDate = checkDate;
    }

    public Date getMaintainDate() {
        return maintainDate;
    }

    public void setMaintainDate(Date maintainDate) {
        this.maintainDate = maintainDate;
    }

    public Date getDoneTime() {
        return doneTime;
    }

    public void setDoneTime(Date doneTime) {
        this.doneTime = doneTime;
    }

    public Date getInvitationTime() {
        return invitationTime;
    }

    public void setInvitationTime(Date invitationTime) {
        this.invitationTime = invitationTime;
    }

    /**
     * The getter is named getIsCompulsoryDate rather than isCompulsoryDate, so bean introspection
     * exposes the property as isCompulsoryDate; renaming the field or the accessor pair changes
     * that property name.
     */
    public boolean getIsCompulsoryDate() {
        return isCompulsoryDate;
    }

    /**
     * Takes a primitive boolean, so the flag can never be null and stays false until it is set to
     * true.
     */
    public void setIsCompulsoryDate(boolean isCompulsoryDate) {
        this.isCompulsoryDate = isCompulsoryDate;
    }

    public boolean getIsCommercialDate() {
        return isCommercialDate;
    }

    public void setIsCommercialDate(boolean isCommercialDate) {
        this.isCommercialDate = isCommercialDate;
    }

    public boolean getIsCheckDate() {
        return isCheckDate;
    }

    public void setIsCheckDate(boolean isCheckDate) {
        this.isCheckDate = isCheckDate;
    }

    public boolean getIsMaintainDate() {
        return isMaintainDate;
    }

    public void setIsMaintainDate(boolean isMaintainDate) {
        this.isMaintainDate = isMaintainDate;
    }
}
