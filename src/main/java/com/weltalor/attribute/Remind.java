/*
 * Describes one reminder or daily task in a shop: who created it, who is to be reminded, its name
 * and content, when it is due, a status and a remark. The creator and the reminded person are
 * separate ids, so one employee can set a task for another. All fields are nullable, and the
 * setters store their arguments unchanged.
 */
package com.weltalor.attribute;

import java.io.Serializable;
import java.util.Date;

/**
 * 提醒/每日任务
 */
public class Remind implements Serializable {

    /**
     * Kept constant so that serialized reminders stay readable across compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    private Integer id;
    /** 门店id */
    private Integer shopId;
    /** 创建人id */
    private Integer userId;
    /** 提醒人id */
    private Integer remindUserId;
    /** 任务名称 */
    private String remindName;
    /** 任务内容 */
    private String remindContent;
    /** 提醒时间 */
    private Date remindDate;
    /** 状态 */
    private Integer status;
    /** 备注 */
    private String remark;

    public Remind() {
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

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Integer getRemindUserId() {
        return remindUserId;
    }

    public void setRemindUserId(Integer remindUserId) {
        // This need not equal userId. The two ids are set independently, and nothing checks that
        // either one exists.
        this.remindUserId = remindUserId;
    }

    public String getRemindName() {
        return remindName;
    }

    public void setRemindName(String remindName) {
        this.remindName = remindName;
    }

    public String getRemindContent() {
        return remindContent;
    }

    public void setRemindContent(String remindContent) {
        this.remindContent = remindContent;
    }

    public Date getRemindDate() {
        return remindDate;
    }

    /**
     * The caller's Date object is kept, not a copy, so mutating that Date afterwards also changes
     * this reminder's due time.
     */
    public void setRemindDate(Date remindDate) {
        this.remindDate = remindDate;
    }

    public Integer getStatus() {
        return status;
    }

    /**
     * Status codes are not defined in this class, so any integer or null is stored.
     */
    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
