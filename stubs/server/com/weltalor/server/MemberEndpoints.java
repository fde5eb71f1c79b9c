/*
 * Part of the backend stand-in (see StandInServer): portal member and car endpoints (area E: members, their
 * cars, meal packages and coupons; an order's lines for the consumption detail).
 * Tables: "customs" (members), "cars" (customId or custId = member id), "customMeals" and "custCoupons"
 * (custId = member id), "orders", "ordersServes" and "ordersProducts" (orderId = order id).
 */
package com.weltalor.server;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

final class MemberEndpoints {

    private MemberEndpoints() {
    }

    static void register(StandInServer server) {
        Store store = server.store();

        // MemberDetActivity、OrderDetailsActivity：id = 会员 id；retDesc 为 {customDetail, meals, carList, couponList}
        server.portal("queryCustomDetail.do", req -> {
            String id = req.str("id");
            JSONObject custom = store.get("customs", id);
            if (custom == null) return Reply.fail("会员不存在");
            JSONObject desc = new JSONObject(true);
            desc.put("customDetail", custom);
            desc.put("meals", store.find("customMeals", Store.eq("custId", id)));
            desc.put("carList", store.find("cars", row -> id.equals(String.valueOf(row.get("customId")))
                    || id.equals(String.valueOf(row.get("custId")))));
            desc.put("couponList", store.find("custCoupons", Store.eq("custId", id)));
            return Reply.okDesc("查询成功", desc);
        });

        // ConsumDetailsActivity：orderId；retDesc 为 {servers: 服务行, products: 产品行}
        server.portal("queryOrderDetailById.do", req -> {
            String orderId = req.str("orderId");
            if (store.get("orders", orderId) == null) return Reply.fail("订单不存在");
            JSONObject desc = new JSONObject(true);
            List<JSONObject> servers = store.find("ordersServes", Store.eq("orderId", orderId));
            List<JSONObject> products = store.find("ordersProducts", Store.eq("orderId", orderId));
            desc.put("servers", servers);
            desc.put("products", products);
            return Reply.okDesc("查询成功", desc);
        });
    }
}
