/*
 * Holds one package a member has bought: its id, name, expiry date and the remaining line items as
 * a list of MealDt. Each setter stores the given value and each getter returns it unchanged.
 */
package com.weltalor.attribute;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 会员已购套餐
 */
public class CustomMeal implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;
    /** 套餐名称 */
    private String name;
    /** 过期时间 */
    private Date endDate;
    /** 剩余明细 */
    private List<MealDt> customMealDts;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this object; it is
     * null until set.
     */
    public List<MealDt> getCustomMealDts() {
        return customMealDts;
    }

    public void setCustomMealDts(List<MealDt> customMealDts) {
        this.customMealDts = customMealDts;
    }
}
