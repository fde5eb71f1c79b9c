/*
 * Serializable holder for one order's details, read and written only through plain getters and
 * setters with no checks or derived values. Status, withdrawal state and sale count are primitive
 * ints that default to 0, while the id and the three dates default to null. Prices, the order
 * number and the verification code are kept as Strings, so no arithmetic or format check happens
 * here.
 */
package com.weltalor.attribute;

import java.io.Serializable;
import java.util.Date;

public class AppOrder implements Serializable {

    /**
     * Boxed Long, so an order with no id yet holds null rather than 0, and unboxing that null to
     * long throws NullPointerException.
     */
    private Long id;
    private String importantHint;
    /*客户电话*/
    private String customPhone;
    /*车牌*/
    private String plateName;
    /*订单中玻璃的信息*/
    private String orderInformation;
    /*技术支持*/
    private String technicalSupport;
    /*安装费*/
    private String installPrice;
    /*安装费总和*/
    private String installPriceSum;
    /**
     * Four separate path Strings; the third and fourth are declared before the second, and nothing
     * links them or requires the earlier ones to be filled first.
     */
    private String savePath;
    private String thirdSavePath;
    private String fourthSavePath;
    private String secondSavePath;
    /*状态*/
    private int state;
    /*状态String*/
    private String stateString;
    /*订单号*/
    private String orderId;
    /*验证码*/
    private String verCode;
    /*安装信息*/
    private String installInfo;
    /*提现状态*/
    private int withDrawState;
    /*销售单数量*/
    private int orderCount;
    /*售后原因*/
    private String afterSaleReason;
    /*订单创建时间*/
    private Date createTime;
    /*销售日期*/
    private Date orderDate;
    /*提现日期*/
    private Date withDrawDate;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Returns 0 until set, because the field is a primitive int with no initial value.
     */
    public int getWithDrawState() {
        return withDrawState;
    }

    public void setWithDrawState(int withDrawState) {
        this.withDrawState = withDrawState;
    }

    public String getStateString() {
        return stateString;
    }

    public void setStateString(String stateString) {
        this.stateString = stateString;
    }

    public int getState() {
        return state;
    }

    /**
     * Changing the numeric state leaves stateString as it was; the two are stored apart and each
     * must be set on its own to stay in step.
     */
    public void setState(int state) {
        this.state = state;
    }

    public String getInstallInfo() {
        return installInfo;
    }

    public void setInstallInfo(String installInfo) {
        this.installInfo = installInfo;
    }

    public String getVerCode() {
        return verCode;
    }

    public void setVerCode(String verCode) {
        this.verCode = verCode;
    }

    /**
     * Reads 0 for an order whose count was never set, so 0 cannot tell "none sold" from "not
     * filled in".
     */
    public int getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }

    /**
     * Returns the stored Date object itself, not a copy, so a caller changing it changes this
     * order's creation time; orderDate and withDrawDate behave the same way.
     */
    public Date getCreateTime() {
        return createTime;
    }

    /**
     * Keeps the caller's Date instance, so later changes the caller makes to that object show up
     * here.
     */
    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getInstallPriceSum() {
        return installPriceSum;
    }

    /**
     * Stored as given; it is not computed from installPrice or checked against it.
     */
    public void setInstallPriceSum(String installPriceSum) {
        this.installPriceSum = installPriceSum;
    }

    public Date getWithDrawDate() {
        return withDrawDate;
    }

    public void setWithDrawDate(Date withDrawDate) {
        this.withDrawDate = withDrawDate;
    }

    public String getAfterSaleReason() {
        return afterSaleReason;
    }

    public void setAfterSaleReason(String afterSaleReason) {
        this.afterSaleReason = afterSaleReason;
    }

    public String getPlateName() {
        return plateName;
    }

    public void setPlateName(String plateName) {
        this.plateName = plateName;
    }

    public String getOrderId() {
        return orderId;
    }

    /**
     * orderId is a String kept apart from the numeric id; the two are set separately and never
     * compared.
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getInstallPrice() {
        return installPrice;
    }

    public void setInstallPrice(String installPrice) {
        this.installPrice = installPrice;
    }

    public String getTechnicalSupport() {
        return technicalSupport;
    }

    public void setTechnicalSupport(String technicalSupport) {
        this.technicalSupport = technicalSupport;
    }

    public String getCustomPhone() {
        return customPhone;
    }

    public void setCustomPhone(String customPhone) {
        this.customPhone = customPhone;
    }

    public Date getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(Date orderDate) {
        this.orderDate = orderDate;
    }

    public String getImportantHint() {
        return importantHint;
    }

    public void setImportantHint(String importantHint) {
        this.importantHint = importantHint;
    }

    public String getOrderInformation() {
        return orderInformation;
    }

    public void setOrderInformation(String orderInformation) {
        this.orderInformation = orderInformation;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public String getFourthSavePath() {
        return fourthSavePath;
    }

    public void setFourthSavePath(String fourthSavePath) {
        this.fourthSavePath = fourthSavePath;
    }

    public String getThirdSavePath() {
        return thirdSavePath;
    }

    public void setThirdSavePath(String thirdSavePath) {
        this.thirdSavePath = thirdSavePath;
    }

    public String getSecondSavePath() {
        return secondSavePath;
    }

    public void setSecondSavePath(String secondSavePath) {
        this.secondSavePath = secondSavePath;
    }
}
