/*
 * Carries one member: card number and card type, name, sex, phone, balance and birthday, the
 * member's cars, and a search keyword. Two facts are held twice with nothing to keep them in step:
 * the birthday as a Date and as text, and the cars as a List and as a JSON string. Callers must
 * fill whichever form their endpoint reads.
 */
package com.weltalor.attribute;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * 会员
 */
public class Custom implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;
    /** 卡号 */
    private String cardNo;
    /** 姓名 */
    private String custName;
    /** 0:男 1:女 */
    private Integer sex;
    /** 电话 */
    private String cellphone;
    /** 会员卡类型id */
    private Integer custType;
    /** 会员卡类型 */
    private String customTypeName;
    /** 余额 */
    private BigDecimal balance;
    /** 生日 */
    private Date birthday;
    /** 生日(文本) */
    private String birthdayStr;
    /** 车辆 */
    private List<Car> carList;
    /** 车辆JSON */
    private String carDataList;
    /** 搜索关键字 */
    private String keyword;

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

    public String getCustName() {
        return custName;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    /**
     * Integer, so null when unset, which matches neither of the two codes in the field comment.
     */
    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public String getCellphone() {
        return cellphone;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public Integer getCustType() {
        return custType;
    }

    public void setCustType(Integer custType) {
        this.custType = custType;
    }

    public String getCustomTypeName() {
        return customTypeName;
    }

    public void setCustomTypeName(String customTypeName) {
        this.customTypeName = customTypeName;
    }

    /**
     * An exact BigDecimal; compare balances with compareTo, since equals treats 5.0 and 5.00 as
     * different.
     */
    public BigDecimal getBalance() {
        return balance;
    }

    public void setBalance(BigDecimal balance) {
        this.balance = balance;
    }

    public Date getBirthday() {
        return birthday;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    /**
     * Setting this text does not update birthday, and setting birthday does not update it.
     */
    public String getBirthdayStr() {
        return birthdayStr;
    }

    public void setBirthdayStr(String birthdayStr) {
        this.birthdayStr = birthdayStr;
    }

    /**
     * Returns the stored list itself, so adding to it changes this member; carDataList is not
     * updated to match.
     */
    public List<Car> getCarList() {
        return carList;
    }

    public void setCarList(List<Car> carList) {
        this.carList = carList;
    }

    public String getCarDataList() {
        return carDataList;
    }

    public void setCarDataList(String carDataList) {
        this.carDataList = carDataList;
    }

    /**
     * A search term carried in the same object, so a Custom can also serve as a query filter
     * alongside member data.
     */
    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
