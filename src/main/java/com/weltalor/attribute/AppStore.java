/*
 * Mutable holder for a store's registration data: five images are each kept twice, as a Uri and as
 * a path String, alongside the store name, address parts, margin balance, an insurance flag and a
 * target unit. Each numeric code has a separate display String beside it. Unlike AppOrder it does
 * not implement Serializable, so it cannot go through Java serialization as it stands.
 */
package com.weltalor.attribute;

import android.net.Uri;

import java.math.BigDecimal;

public class AppStore {
    /**
     * Each Uri field pairs with the path field of the same prefix below; the setters update one
     * without the other, so both must be set to keep them matching.
     */
    private  Uri business_license_uri;
    private  Uri identity_document_uri;
    private  Uri door_photo_uri;
    private  Uri construction_environment1_uri;
    private  Uri construction_environment2_uri;
    /**
     * Only stored and returned; nothing here creates or checks this value.
     */
    private  String user_uuId;

    private  String business_license_path;
    private  String identity_document_path;
    private  String door_photo_path;
    private  String construction_environment1_path;
    private  String construction_environment2_path;



    /**
     * Primitive int, so an unset ID reads as 0, not null.
     */
    private  int ID;
    /**商户名称*/
    private  String storeName;
    /**门牌地址*/
    private  String address;
    /**区域*/
    private  String area;
    /**门牌号*/
    private  String houseNumber;
    /**保证金 BigDecimal */
    private  BigDecimal marginBalance;
    /**
     * isInsured holds a number and insuredStr a separate display text; setting one never changes
     * the other.
     */
    private  int isInsured;
    private  String insuredStr;
    /**关联目标单位*/
    private  int targrtingInt;
    /**关联目标单位显示用*/
    private  String TargetingStr;


    public Uri getBusiness_license_uri() {
        return business_license_uri;
    }

    public void setBusiness_license_uri(Uri business_license_uri) {
        this.business_license_uri = business_license_uri;
    }

    public Uri getIdentity_document_uri() {
        return identity_document_uri;
    }

    public void setIdentity_document_uri(Uri identity_document_uri) {
        this.identity_document_uri = identity_document_uri;
    }

    public Uri getDoor_photo_uri() {
        return door_photo_uri;
    }

    public void setDoor_photo_uri(Uri door_photo_uri) {
        this.door_photo_uri = door_photo_uri;
    }

    public Uri getConstruction_environment1_uri() {
        return construction_environment1_uri;
    }

    public void setConstruction_environment1_uri(Uri construction_environment1_uri) {
        this.construction_environment1_uri = construction_environment1_uri;
    }

    public Uri getConstruction_environment2_uri() {
        return construction_environment2_uri;
    }

    public void setConstruction_environment2_uri(Uri construction_environment2_uri) {
        this.construction_environment2_uri = construction_environment2_uri;
    }

    public String getUser_uuId() {
        return user_uuId;
    }

    public void setUser_uuId(String user_uuId) {
        this.user_uuId = user_uuId;
    }
    public String getBusiness_license_path() {
        return business_license_path;
    }

    public void setBusiness_license_path(String business_license_path) {
        this.business_license_path = business_license_path;
    }

    public String getIdentity_document_path() {
        return identity_document_path;
    }

    public void setIdentity_document_path(String identity_document_path) {
        this.identity_document_path = identity_document_path;
    }

    public String getDoor_photo_path() {
        return door_photo_path;
    }

    public void setDoor_photo_path(String door_photo_path) {
        this.door_photo_path = door_photo_path;
    }

    public String getConstruction_environment1_path() {
        return construction_environment1_path;
    }

    public void setConstruction_environment1_path(String construction_environment1_path) {
        this.construction_environment1_path = construction_environment1_path;
    }

    public String getConstruction_environment2_path() {
        return construction_environment2_path;
    }

    public void setConstruction_environment2_path(String construction_environment2_path) {
        this.construction_environment2_path = construction_environment2_path;
    }
    public int getID() {
        return ID;
    }
    public void setID(int ID) {
        this.ID = ID;
    }
    public String getStoreName() {
        return storeName;
    }
    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getHouseNumber() {
        return houseNumber;
    }

    public void setHouseNumber(String houseNumber) {
        this.houseNumber = houseNumber;
    }

    public int getIsInsured() {
        return isInsured;
    }

    public void setIsInsured(int isInsured) {
        this.isInsured = isInsured;
    }

    /**
     * Returns null until setMarginBalance is called, because the field has no initial value;
     * BigDecimal arithmetic on the result must handle that case.
     */
    public BigDecimal getMarginBalance() {
        return marginBalance;
    }

    public void setMarginBalance(BigDecimal marginBalance) {
        this.marginBalance = marginBalance;
    }

    public int getTargrtingInt() {
        return targrtingInt;
    }

    /**
     * Sets only the numeric target; what is shown changes only when setTargetingStr is also
     * called.
     */
    public void setTargrtingInt(int targrtingInt) {
        this.targrtingInt = targrtingInt;
    }

    public String getTargetingStr() {
        return TargetingStr;
    }

    /**
     * The parameter is lower-case and the field upper-case, so the plain assignment reaches the
     * field without this.
     */
    public void setTargetingStr(String targetingStr) {
        TargetingStr = targetingStr;
    }

    public String getInsuredStr() {
        return insuredStr;
    }

    public void setInsuredStr(String insuredStr) {
        this.insuredStr = insuredStr;
    }

}
