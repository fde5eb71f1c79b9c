/*
 * Represents one service in the cart: its id, the service and category names, the unit price, the
 * shop id and the number chosen. The id is a string here, while other types in this package use
 * numeric ids. The setters perform no validation.
 */
package com.weltalor.attribute;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 服务项目购物车里的一项
 */
public class ShopGoodsBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**服务id*/
    private String goodsId;
    /**服务名称*/
    private String goods;
    /**分类名称*/
    private String name;
    /**单价*/
    private BigDecimal price;
    /**店铺id*/
    private Integer shopId;
    /**已选数量*/
    private int count;

    public ShopGoodsBean() {
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoods() {
        return goods;
    }

    public void setGoods(String goods) {
        this.goods = goods;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public Integer getShopId() {
        return shopId;
    }

    public void setShopId(Integer shopId) {
        this.shopId = shopId;
    }

    public int getCount() {
        return count;
    }

    /**
     * count is a primitive int that starts at 0 and is stored as given, so negative values are
     * accepted. This class computes no line total; price times count would give, for example,
     * 30.00 × 3 = 90.00.
     */
    public void setCount(int count) {
        this.count = count;
    }
}
