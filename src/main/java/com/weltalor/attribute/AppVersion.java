/*
 * Carries app version information under two sets of names: appVersion, versionDesc and
 * downloadUrl, and versionNumber, content and dowloadLink. Each endpoint fills only its own set
 * and leaves the other null, so the reader must check the set its source uses.
 */
package com.weltalor.attribute;

import java.io.Serializable;

/**
 * app版本信息
 */
public class AppVersion implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 版本名 */
    private String appVersion;
    /** 版本号 */
    private String versionCode;
    /** 更新说明，以=分行 */
    private String versionDesc;
    /** 下载地址 */
    private String downloadUrl;
    /** 新接口：版本名 */
    private String versionNumber;
    /** 新接口：下载地址 */
    private String dowloadLink;
    /** 新接口：更新说明 */
    private String content;

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * A String, so versions must be parsed before they are compared: as text "10" sorts before
     * "9".
     */
    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionDesc() {
        return versionDesc;
    }

    public void setVersionDesc(String versionDesc) {
        this.versionDesc = versionDesc;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getVersionNumber() {
        return versionNumber;
    }

    public void setVersionNumber(String versionNumber) {
        this.versionNumber = versionNumber;
    }

    /**
     * The JSON key follows this getter's exact spelling, so renaming it breaks binding to the
     * server's field.
     */
    public String getDowloadLink() {
        return dowloadLink;
    }

    public void setDowloadLink(String dowloadLink) {
        this.dowloadLink = dowloadLink;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
