/*
 * Carries the order platform's logged-in user: id, phone, name, password, a withdrawal threshold
 * and two int flags. The flags are primitives, so a reply that omits them leaves them at 0.
 */
package com.weltalor.attribute;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 订单平台登录用户
 */
public class AppUser implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    /** 手机号 */
    private String phone;
    /** 用户名 */
    private String username;
    /** 密码 */
    private String pwd;
    /** 最低提现单数 */
    private Integer minWithdrawalAmount;
    /** 1:安装工 0:网点 */
    private int isInstallUser;
    /** 1:隐藏价格 0:显示价格 */
    private int userHiddenPrice;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /** 不写进本地保存的 JSON */
    @JSONField(serialize = false)
    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    /**
     * Integer, so this can be null when the server omits it; unboxing it to int then throws a
     * NullPointerException.
     */
    public Integer getMinWithdrawalAmount() {
        return minWithdrawalAmount;
    }

    public void setMinWithdrawalAmount(Integer minWithdrawalAmount) {
        this.minWithdrawalAmount = minWithdrawalAmount;
    }

    /**
     * An omitted value reads as 0, which the field's comment maps to the network-point role rather
     * than the installer role.
     */
    public int getIsInstallUser() {
        return isInstallUser;
    }

    public void setIsInstallUser(int isInstallUser) {
        this.isInstallUser = isInstallUser;
    }

    /**
     * An omitted value reads as 0, so prices are shown unless the server sends 1.
     */
    public int getUserHiddenPrice() {
        return userHiddenPrice;
    }

    public void setUserHiddenPrice(int userHiddenPrice) {
        this.userHiddenPrice = userHiddenPrice;
    }
}
