/*
 * Carries one vehicle: plate, type, brand, model and year, VIN and engine number, the owner, the
 * linked member and card, insurance expiry dates and a remark. Some facts have two fields with
 * different names or types: the plate in carNumber and carNo, and the member id in customId
 * (Integer) and custId (String). Nothing here keeps such a pair in step, so each caller must read
 * and write the field its endpoint uses.
 */
package com.weltalor.attribute;

import java.io.Serializable;
import java.util.Date;

/**
 * 车辆
 */
public class Car implements Serializable {

    /**
     * Fixed at 1, so serialized copies stay readable across compatible changes.
     */
    private static final long serialVersionUID = 1L;

    private Integer id;
    /** 车牌 */
    private String carNumber;
    /** 车牌(保存会员车辆时用) */
    private String carNo;
    /** 车辆类型 */
    private Integer carType;
    /** 车型 1:轿车 2:SUV 3:MPV 4:其他 */
    private Integer vehicleType;
    /** 品牌 */
    private String carBrand;
    /** 型号 */
    private String carModel;
    /** 年款 */
    private String productionDate;
    /** 车架号 */
    private String carVin;
    /** 发动机号 */
    private String carEngine;
    /** 车主 */
    private String ownerName;
    /** 车主电话 */
    private String ownerCellphone;
    /** 会员id */
    private Integer customId;
    /** 会员id */
    private String custId;
    /** 会员姓名 */
    private String custName;
    /** 会员卡类型 */
    private String custTypeName;
    /** 会员卡号 */
    private String cardNo;
    /** 会员电话 */
    private String cellphone;
    /** 交强险到期 */
    private Date compulsoryDate;
    /** 商业险到期 */
    private Date commercialDate;
    /** 备注 */
    private String remark;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    /**
     * Setting carNo leaves carNumber untouched, and the reverse is also true.
     */
    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public Integer getCarType() {
        return carType;
    }

    public void setCarType(Integer carType) {
        this.carType = carType;
    }

    /**
     * Integer, so an unset type stays null rather than falling into any of the codes in the field
     * comment, such as 4.
     */
    public Integer getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(Integer vehicleType) {
        this.vehicleType = vehicleType;
    }

    public String getCarBrand() {
        return carBrand;
    }

    public void setCarBrand(String carBrand) {
        this.carBrand = carBrand;
    }

    public String getCarModel() {
        return carModel;
    }

    public void setCarModel(String carModel) {
        this.carModel = carModel;
    }

    /**
     * Stored as text, not a Date, so the year is kept exactly as entered and is not checked.
     */
    public String getProductionDate() {
        return productionDate;
    }

    public void setProductionDate(String productionDate) {
        this.productionDate = productionDate;
    }

    public String getCarVin() {
        return carVin;
    }

    public void setCarVin(String carVin) {
        this.carVin = carVin;
    }

    public String getCarEngine() {
        return carEngine;
    }

    public void setCarEngine(String carEngine) {
        this.carEngine = carEngine;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    /**
     * The owner's phone is separate from cellphone, which belongs to the linked member; the two
     * may differ.
     */
    public String getOwnerCellphone() {
        return ownerCellphone;
    }

    public void setOwnerCellphone(String ownerCellphone) {
        this.ownerCellphone = ownerCellphone;
    }

    /**
     * customId and custId are separate fields of different types; setting one does not set the
     * other, and an Integer id of 12 is not equal to the String "12".
     */
    public Integer getCustomId() {
        return customId;
    }

    public void setCustomId(Integer customId) {
        this.customId = customId;
    }

    public String getCustId() {
        return custId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public String getCustName() {
        return custName;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public String getCustTypeName() {
        return custTypeName;
    }

    public void setCustTypeName(String custTypeName) {
        this.custTypeName = custTypeName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getCellphone() {
        return cellphone;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    /**
     * Both insurance dates are returned by reference, so changing the returned Date changes this
     * car's record.
     */
    public Date getCompulsoryDate() {
        return compulsoryDate;
    }

    public void setCompulsoryDate(Date compulsoryDate) {
        this.compulsoryDate = compulsoryDate;
    }

    public Date getCommercialDate() {
        return commercialDate;
    }

    public void setCommercialDate(Date commercialDate) {
        this.commercialDate = commercialDate;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
