/*
 * Describes one line of a package: the item id, whether it is a service or a product, a display
 * name, a quantity and a price.
 */
package com.weltalor.attribute;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 套餐明细
 */
public class MealDt implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;
    /** 服务或产品id */
    private Integer itemId;
    /** 2:服务 其它:产品 */
    private Integer type;
    /** 名称 */
    private String mealDtName;
    /** 数量 */
    private Integer quantity;
    /** 价格 */
    private BigDecimal price;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getItemId() {
        return itemId;
    }

    public void setItemId(Integer itemId) {
        this.itemId = itemId;
    }

    /**
     * type decides how itemId is read: 2 means itemId names a service, and any other value means a
     * product. As an Integer it may be null, so compare it with equals.
     */
    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getMealDtName() {
        return mealDtName;
    }

    public void setMealDtName(String mealDtName) {
        this.mealDtName = mealDtName;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }
}
