/*
 * Carries a network point's profile on the order platform: its identity and login name, its
 * contact details, and the accounts it is paid into. Getter and setter names keep the fields'
 * snake_case (getUser_uuid, getBank_card_id), so a JSON binder that derives property names from
 * them reads and writes keys such as "user_uuid" and "bank_card_id" exactly.
 */
package com.weltalor.attribute;

import java.io.Serializable;

/**
 * 订单平台的网点信息
 */
public class AppShop implements Serializable {

    /**
     * Fixed at 1, so serialized copies stay readable across compatible changes to this class.
     */
    private static final long serialVersionUID = 1L;

    /** 网点uuid */
    private String user_uuid;
    /** 登录名 */
    private String username;
    /** 网点名称 */
    private String name;
    /** 联系人 */
    private String link_name;
    /** 备用电话 */
    private String mobile;
    /** 微信 */
    private String remark;
    /** 其它联系方式 */
    private String another_contack_way;
    /** 支付宝账号 */
    private String alipay_id;
    /** 支付宝姓名 */
    private String alipay_name;
    /** 银行名称 */
    private String bank_name;
    /** 户名 */
    private String bank_card_name;
    /** 结款账号 */
    private String bank_card_id;

    /**
     * Kept as a String, so the identifier is stored and compared exactly as the server sent it.
     */
    public String getUser_uuid() {
        return user_uuid;
    }

    public void setUser_uuid(String user_uuid) {
        this.user_uuid = user_uuid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLink_name() {
        return link_name;
    }

    public void setLink_name(String link_name) {
        this.link_name = link_name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * The property name comes from this getter with its exact spelling, so renaming the method
     * changes the JSON key it binds to.
     */
    public String getAnother_contack_way() {
        return another_contack_way;
    }

    public void setAnother_contack_way(String another_contack_way) {
        this.another_contack_way = another_contack_way;
    }

    public String getAlipay_id() {
        return alipay_id;
    }

    public void setAlipay_id(String alipay_id) {
        this.alipay_id = alipay_id;
    }

    public String getAlipay_name() {
        return alipay_name;
    }

    public void setAlipay_name(String alipay_name) {
        this.alipay_name = alipay_name;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getBank_card_name() {
        return bank_card_name;
    }

    public void setBank_card_name(String bank_card_name) {
        this.bank_card_name = bank_card_name;
    }

    /**
     * A String rather than a number, so long account numbers and any leading zeros are kept
     * intact.
     */
    public String getBank_card_id() {
        return bank_card_id;
    }

    public void setBank_card_id(String bank_card_id) {
        this.bank_card_id = bank_card_id;
    }
}
