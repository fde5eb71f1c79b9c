/*
 * Describes a package offered for sale: its id, name and price, an expiry given as text, and its
 * line items as MealDt objects, the same item type used by CustomMeal.
 */
package com.weltalor.attribute;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 可购买的套餐
 */
public class Meal implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;
    /** 套餐名称 */
    private String name;
    /** 价格 */
    private BigDecimal amount;
    /** 到期日期 */
    private String endTime;
    /** 明细 */
    private List<MealDt> mealDts;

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

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    /**
     * endTime is kept as a String, unlike the Date in CustomMeal, so no parsing or format check
     * happens here.
     */
    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * Returns the list as stored; it is null if never set.
     */
    public List<MealDt> getMealDts() {
        return mealDts;
    }

    public void setMealDts(List<MealDt> mealDts) {
        this.mealDts = mealDts;
    }
}
