/*
 * Holds an employee's id, real name, phone number and role, along with three password fields used
 * when changing a password. The password fields are not transient, so Java serialization writes
 * them along with the rest. Nothing here compares the new password with its repeat or checks any
 * field's format.
 */
package com.weltalor.attribute;

import java.io.Serializable;

/**
 * 门店员工（登录用户），登录后以 JSON 存在 prefs "login" 的 user / userList 里
 */
public class User implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;
    /**真实姓名*/
    private String userRealname;
    /**手机号*/
    private String userPhone;
    /**角色id，3 的员工不显示围挡按钮*/
    private Integer roleId;
    /**修改密码时的原密码*/
    private String pwd1;
    /**新密码*/
    private String pwd2;
    /**再次输入的新密码*/
    private String pwd3;

    public User() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getUserRealname() {
        return userRealname;
    }

    public void setUserRealname(String userRealname) {
        this.userRealname = userRealname;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public Integer getRoleId() {
        return roleId;
    }

    /**
     * The role is stored as given. A null roleId compared with == 3 throws NullPointerException on
     * unboxing.
     */
    public void setRoleId(Integer roleId) {
        this.roleId = roleId;
    }

    public String getPwd1() {
        return pwd1;
    }

    public void setPwd1(String pwd1) {
        this.pwd1 = pwd1;
    }

    public String getPwd2() {
        return pwd2;
    }

    public void setPwd2(String pwd2) {
        this.pwd2 = pwd2;
    }

    public String getPwd3() {
        return pwd3;
    }

    /**
     * No check ties pwd3 to pwd2. Equality must be tested with equals, for example
     * pwd2.equals(pwd3), because == compares references.
     */
    public void setPwd3(String pwd3) {
        this.pwd3 = pwd3;
    }
}
