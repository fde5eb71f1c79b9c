/*
 * Process-wide store of one StoreGoodsBean per shop id, held in memory by a lazily created
 * singleton. Every instance method is synchronized on the instance. Both totals read through get,
 * so a shop with no record yields 0 for each.
 */
package com.weltalor.utils;

import com.weltalor.attribute.ShopGoodsBean;
import com.weltalor.attribute.StoreGoodsBean;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * 购物车记录：按商家ID保存已选商品，应用运行期间有效。
 */
public class ShoppingCartHistoryManager {
    private static ShoppingCartHistoryManager instance;

    private final HashMap<String, StoreGoodsBean> mStoreMap = new HashMap<>();

    private ShoppingCartHistoryManager() {
    }

    /**
     * Synchronized on the class, so two threads calling it first at the same moment still get the
     * same instance.
     */
    public static synchronized ShoppingCartHistoryManager getInstance() {
        if (instance == null) {
            instance = new ShoppingCartHistoryManager();
        }
        return instance;
    }

    /**
     * 保存（覆盖）该商家的购物车
     */
    public synchronized void add(String shopId, StoreGoodsBean storeGoodsBean) {
        // A later call for the same id replaces the earlier record; HashMap also accepts a null id
        // as a key.
        mStoreMap.put(shopId, storeGoodsBean);
    }

    /**
     * 删除该商家的购物车
     */
    public synchronized void delete(String shopId) {
        mStoreMap.remove(shopId);
    }

    /**
     * 已选商品（goodsId -> 商品），没有记录时为 null
     */
    public synchronized HashMap<String, ShopGoodsBean> get(String shopId) {
        StoreGoodsBean bean = mStoreMap.get(shopId);
        return bean == null ? null : bean.getShopGoodsHashMap();
    }

    /**
     * 已选总数，没有记录时为 0。按记录里的商品现算：保存方先建 StoreGoodsBean 再往它的表里放商品，
     * 建时算好的总数是 0
     */
    public synchronized int getAllGoodsCount(String shopId) {
        int count = 0;
        HashMap<String, ShopGoodsBean> goods = get(shopId);
        if (goods == null) {
            return 0;
        }
        for (ShopGoodsBean bean : goods.values()) {
            count += bean.getCount();
        }
        return count;
    }

    /**
     * 已选总价（单价 × 数量之和），没有记录时为 0
     */
    public synchronized BigDecimal getAllGoodsPrice(String shopId) {
        BigDecimal price = BigDecimal.ZERO;
        HashMap<String, ShopGoodsBean> goods = get(shopId);
        if (goods == null) {
            return price;
        }
        for (ShopGoodsBean bean : goods.values()) {
            // Sum of price × count: 9.90 × 2 plus 5.00 × 1 gives 24.80, exact in BigDecimal.
            price = price.add(bean.getPrice().multiply(new BigDecimal(bean.getCount())));
        }
        return price;
    }
}
