/*
 * Serializable record of a supplier; each String setter trims surrounding whitespace and passes
 * null through unchanged.
 */
package com.weltalor.attribute;

import java.io.Serializable;

public class Supply implements Serializable {

    /**
     * Fixed at 1, so Java serialization does not derive a version from the class layout; changing
     * this number makes earlier serialized forms fail to load.
     */
    private static final long serialVersionUID = 1L;

    private Integer id;

    private String supplyName;

    private String contactName;

    private String cellphone;

    private String telephone;

    private String address;

    private String remark;

    /**
     * Integer fields are boxed, so id, shopId and enabled read as null until set, and unboxing
     * them to int then throws NullPointerException.
     */
    private Integer shopId;

    private Integer enabled;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getSupplyName() {
        return supplyName;
    }

    public void setSupplyName(String supplyName) {
        // Trimming stores " North Depot " as "North Depot", and a string of only spaces becomes
        // empty, not null.
        this.supplyName = supplyName == null ? null : supplyName.trim();
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName == null ? null : contactName.trim();
    }

    public String getCellphone() {
        return cellphone;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone == null ? null : cellphone.trim();
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone == null ? null : telephone.trim();
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address == null ? null : address.trim();
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark == null ? null : remark.trim();
    }

    public Integer getShopId() {
        return shopId;
    }

    public void setShopId(Integer shopId) {
        this.shopId = shopId;
    }

    public Integer getEnabled() {
        return enabled;
    }

    public void setEnabled(Integer enabled) {
        this.enabled = enabled;
    }
}
