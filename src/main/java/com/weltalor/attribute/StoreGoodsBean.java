/*
 * Adds up the selected quantity and total price of the goods in a map once, during construction;
 * the getters then return those fixed totals.
 */
package com.weltalor.attribute;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class StoreGoodsBean implements Serializable {
    //  右边表格的对应关系
    private HashMap<String, Integer> mHashMap;

    //产品列表数据
    private HashMap<String, ShopGoodsBean> mShopGoodsHashMap;

    //    选中数量
    private int allCount;

    //    选中总价
    private BigDecimal allPrice = BigDecimal.ZERO;

    public StoreGoodsBean(HashMap<String, ShopGoodsBean> shopGoodsHashMap) {
        this.mShopGoodsHashMap = shopGoodsHashMap;
        // Keeps the caller's map itself, and later count changes in it do not update the totals.
        // Any nonzero count, a negative one included, is added: price 2.50 with count 3 adds 3 to
        // allCount and 7.50 to allPrice.
        for (Map.Entry<String, ShopGoodsBean> entry : shopGoodsHashMap.entrySet()) {
            ShopGoodsBean bean = entry.getValue();
            int count = bean.getCount();
            if (count != 0) {
                allCount += bean.getCount();
                allPrice = allPrice.add(bean.getPrice().multiply(new BigDecimal(bean.getCount())));
            }
        }
    }

    public int getAllCount() {
        return allCount;
    }

    public BigDecimal getAllPrice() {
        return allPrice;
    }

    public HashMap<String, Integer> getHashMap() {
        return mHashMap;
    }

    public HashMap<String, ShopGoodsBean> getShopGoodsHashMap() {
        return mShopGoodsHashMap;
    }
}
