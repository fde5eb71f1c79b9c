/*
 * Carries one feedback entry: who sent it and how to reach them, the app and device it came from,
 * and the text and kind of the feedback. It is a plain bean with a getter and setter for each
 * field, so a JSON binder or a caller can fill and read it by property name.
 */
package com.weltalor.attribute;

import java.io.Serializable;

/**
 * 意见反馈
 */
public class AppFeedback implements Serializable {

    /**
     * Fixed at 1, so Java serialization treats copies made before and after compatible changes to
     * this class as the same version.
     */
    private static final long serialVersionUID = 1L;

    /** 反馈人 */
    private String userName;
    /** 反馈人id */
    private String userId;
    /** 联系电话 */
    private String mobile;
    /** app版本 */
    private String appVersion;
    /** 设备类型 1:安卓 */
    private int deviceType;
    /** 设备型号 */
    private String deviceModel;
    /** 系统版本 */
    private String deviceVersion;
    /** 反馈内容 */
    private String content;
    /** 反馈类型 */
    private String feedType;
    /** 反馈平台 */
    private String platform;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * Returns 0 when the type was never set, because the field is a primitive int; the field's
     * comment names only code 1, so 0 means unset.
     */
    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFeedType() {
        return feedType;
    }

    public void setFeedType(String feedType) {
        this.feedType = feedType;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
