/*
 * Part of the backend stand-in (see StandInServer): portal order endpoints (reception, an order's
 * service / product / payment lines, its states, services, royalties, meal packages, coupons and card sets).
 * Tables: "orders" (orderStatus: 1 开单, 2/3 施工中, 4 施工完成, 5 入账, 6 挂账, 7 反入账, 8 as 1; orderAmt = its
 * lines not paid by a package, payAmount = its payments but "已购套餐", debtAmt = what 挂账 leaves),
 * "ordersServes" (one unit a line; serveStatus 1 待施工, 2 施工中, 3 已完工; worker / seller and royalties),
 * "ordersProducts", "ordersPays" (payId from "payTypes", 5 代金券 and 6 优惠券 with sourceId = custCoupons /
 * wechatCardRecords id; payNameTo "已购套餐" and canEdit 0 for what a package pays, sourceId = mealPayRecords id),
 * "serves" (services: shopId, serveName, className, price), "royalties" (kind "12" service / "3" product,
 * royaltyId = service or product id, 0 for the shop's default; role 1 施工 before 2 销售; royaltyType "1" fixed,
 * else percent), "mealPayRecords" (package items used on an order), "wechatCardRecords" (card sets: custId,
 * orderId once used), and what MemberEndpoints keeps: "customs", "cars", "customMeals", "custCoupons".
 */
package com.weltalor.server;

import static com.weltalor.server.Store.first;
import static com.weltalor.server.Store.money;
import static com.weltalor.server.Store.now;
import static com.weltalor.server.Store.sameShop;
import static com.weltalor.server.Store.time;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

final class OrderEndpoints {

    /** 还能加、删项目的状态 */
    private static final List<Integer> EDITABLE = Arrays.asList(1, 2, 3, 7, 8);
    private static final String MEAL_PAY = "已购套餐";

    private OrderEndpoints() {
    }

    static void register(StandInServer server) {
        Store store = server.store();

        // OrderDetailsActivity、BoxOrderActivity：orderId 有值时取该单；否则取门店该车牌（临牌为空）最近一张
        // 未入账的单，没有就开一张。retData 为 {orders: 带三种明细, custom: 会员（非会员为 null）, car}
        server.portal("queryLastOrdersByCarNumber.do", req -> {
            String orderId = req.str("orderId");
            String plate = req.str("carNumber") == null ? "" : req.str("carNumber").trim();
            JSONObject order;
            if (orderId != null && !orderId.isEmpty()) {
                order = store.get("orders", orderId);
                if (order == null) return Reply.fail("订单不存在");
                plate = order.getString("carNumber") == null ? "" : order.getString("carNumber");
            } else {
                String number = plate;
                List<JSONObject> open = store.find("orders", row -> sameShop(row, req)
                        && number.equals(row.getString("carNumber") == null ? "" : row.getString("carNumber"))
                        && row.getIntValue("orderStatus") != 5);
                open.sort(Comparator.comparing((JSONObject row) -> String.valueOf(row.get("creatTime"))));
                order = open.isEmpty() ? newOrder(store, req, number) : open.get(open.size() - 1);
            }
            JSONObject car = car(store, order.get("shopId"), plate);
            JSONObject custom = order.get("custId") == null ? null : store.get("customs", order.get("custId"));
            JSONObject data = new JSONObject(true);
            data.put("orders", view(store, order));
            data.put("custom", custom == null ? null : customView(store, custom));
            data.put("car", car == null ? new JSONObject().fluentPut("carNumber", plate) : car.clone());
            return Reply.ok("查询成功", data);
        });

        // OrderList（carNumber 含有、page/limit）、Constructed（orderStatus "23"：2 或 3）、PayOrder（"6"）；新的在前，
        // retDesc 为 {orderList: 带明细的订单}
        server.portal("queryOrderList.do", req -> {
            String status = req.str("orderStatus");
            String plate = req.str("carNumber");
            List<JSONObject> rows = store.find("orders", row -> sameShop(row, req)
                    && (status == null || status.isEmpty() || status.contains(String.valueOf(row.get("orderStatus"))))
                    && (plate == null || plate.isEmpty() || (row.getString("carNumber") != null
                    && row.getString("carNumber").contains(plate))));
            rows.sort(Comparator.comparing((JSONObject row) -> String.valueOf(row.get("creatTime"))).reversed());
            List<JSONObject> orderList = new ArrayList<>();
            for (JSONObject order : req.page(rows)) {
                orderList.add(view(store, order));
            }
            JSONObject r = Reply.okDesc("查询成功", new JSONObject().fluentPut("orderList", orderList));
            r.put("count", rows.size());
            return r;
        });

        // ServicesProjectActivity：serve = {serveName}（名称里含有）；retDesc 为 {serveList}
        server.portal("getServeList.do", req -> {
            JSONObject q = req.obj("serve");
            String key = q == null ? null : q.getString("serveName");
            return Reply.okDesc("查询成功", new JSONObject().fluentPut("serveList", store.find("serves",
                    row -> sameShop(row, req) && (key == null || key.isEmpty() || row.getString("serveName").contains(key)))));
        });

        // ServicesProject、ShoppingCart、BoxOrder：orderServiceList = [{serveId, serveName, price, quantity}]；
        // 每个数量记一行（一行一次服务）
        server.portal("addOrdersServe.do", req -> {
            JSONObject order = store.get("orders", req.str("orderId"));
            JSONArray list = req.arr("orderServiceList");
            if (order == null) return Reply.fail("订单不存在");
            if (!EDITABLE.contains(order.getIntValue("orderStatus"))) return Reply.fail("订单已施工完成，不能再加项目");
            if (list == null || list.isEmpty()) return Reply.fail("请选择要购买的服务");
            for (int i = 0; i < list.size(); i++) {
                JSONObject sent = list.getJSONObject(i);
                JSONObject serve = store.get("serves", sent.get("serveId"));
                for (int n = 0; n < Math.max(sent.getIntValue("quantity"), 1); n++) {
                    JSONObject line = new JSONObject(true);
                    line.put("orderId", order.get("id"));
                    line.put("shopId", order.get("shopId"));
                    line.put("serveId", sent.get("serveId"));
                    line.put("serveName", sent.get("serveName") != null || serve == null ? sent.get("serveName") : serve.get("serveName"));
                    line.put("className", serve == null ? null : serve.get("className"));
                    // 没带价格时按服务的标价
                    line.put("price", money(sent.get("price") != null || serve == null ? sent.get("price") : serve.get("price")));
                    line.put("quantity", 1);
                    line.put("serveStatus", 1);
                    line.put("remark", sent.getString("remark"));
                    store.save("ordersServes", line);
                }
            }
            totals(store, order);
            return Reply.ok("添加成功", null);
        });

        // InvListActivity、ShoppingCart：orderProductList = [{productId, productName, productType, price, quantity}]
        server.portal("addOrdersProduct.do", req -> {
            JSONObject order = store.get("orders", req.str("orderId"));
            JSONArray list = req.arr("orderProductList");
            if (order == null) return Reply.fail("订单不存在");
            if (!EDITABLE.contains(order.getIntValue("orderStatus"))) return Reply.fail("订单已施工完成，不能再加项目");
            if (list == null || list.isEmpty()) return Reply.fail("请选择商品");
            for (int i = 0; i < list.size(); i++) {
                JSONObject sent = list.getJSONObject(i);
                Object productId = sent.get("productId") == null ? sent.get("id") : sent.get("productId");
                JSONObject line = new JSONObject(true);
                line.put("orderId", order.get("id"));
                line.put("shopId", order.get("shopId"));
                line.put("productId", productId);
                line.put("productName", sent.getString("productName"));
                line.put("productType", sent.getString("productType"));
                line.put("price", money(sent.get("price")));
                line.put("quantity", Math.max(sent.getIntValue("quantity"), 1));
                line.put("productRoyal", money(0));
                store.save("ordersProducts", line);
            }
            totals(store, order);
            return Reply.ok("添加成功", null);
        });

        // OrderDetails 改价格、备注；ConstructionCom 另加施工员、销售员及提成
        server.portal("updateOrdersServe.do", req -> {
            JSONObject sent = req.obj("ordersServe");
            JSONObject line = sent == null ? null : store.get("ordersServes", sent.get("id"));
            if (line == null) return Reply.fail("服务项目不存在");
            JSONObject order = store.get("orders", line.get("orderId"));
            if (settled(order)) return Reply.fail("订单已结算，不能修改");
            BigDecimal price = money(sent.get("price"));
            if (price == null || price.signum() < 0) return Reply.fail("请输入正确的价格");
            line.put("price", price);
            line.put("remark", sent.getString("remark"));
            for (String f : new String[]{"serveUser", "serveUserName", "sellUser", "sellUserName"}) {
                line.put(f, sent.get(f));
            }
            line.put("serveRoyal", money(sent.get("serveRoyal")));
            line.put("sellRoyal", money(sent.get("sellRoyal")));
            totals(store, order);
            return Reply.ok("修改成功", null);
        });

        // OrderDetails 改价格、数量、备注；OrderProductSetting 另加施工员及提成
        server.portal("updateOrdersProduct.do", req -> {
            JSONObject sent = req.obj("ordersProduct");
            JSONObject line = sent == null ? null : store.get("ordersProducts", sent.get("id"));
            if (line == null) return Reply.fail("商品不存在");
            JSONObject order = store.get("orders", line.get("orderId"));
            if (settled(order)) return Reply.fail("订单已结算，不能修改");
            BigDecimal price = money(sent.get("price"));
            if (price == null || price.signum() < 0) return Reply.fail("请输入正确的价格");
            if (sent.getIntValue("quantity") < 1) return Reply.fail("数量至少为1");
            line.put("price", price);
            line.put("quantity", sent.getIntValue("quantity"));
            line.put("remark", sent.getString("remark"));
            line.put("productUser", sent.get("productUser"));
            line.put("productUserName", sent.get("productUserName"));
            line.put("productRoyal", money(sent.get("productRoyal")));
            totals(store, order);
            return Reply.ok("修改成功", null);
        });

        server.portal("delOrdersServe.do", req -> delLine(store, "ordersServes", req.str("id")));
        server.portal("delOrdersProduct.do", req -> delLine(store, "ordersProducts", req.str("id")));

        // OrderDetails 新付款（ordersPay: payId、payName、payAmount、remark、addTime 毫秒），SelectVoucherCoupon 的
        // 代金券（payId 5）、优惠券（payId 6）付款；orderId
        server.portal("addOrdersPay.do", req -> {
            JSONObject sent = req.obj("ordersPay");
            JSONObject order = store.get("orders", req.str("orderId"));
            if (order == null || sent == null) return Reply.fail("订单不存在");
            BigDecimal amount = money(sent.get("payAmount"));
            if (amount == null || amount.signum() <= 0) return Reply.fail("支付金额必须大于0");
            JSONObject pay = new JSONObject(true);
            pay.put("orderId", order.get("id"));
            pay.put("shopId", order.get("shopId"));
            pay.put("payId", sent.get("payId"));
            pay.put("payName", sent.getString("payName"));
            pay.put("payAmount", amount);
            pay.put("sourceId", sent.get("sourceId"));
            pay.put("canEdit", 1);
            pay.put("addTime", sent.get("addTime") == null ? now() : time(sent.get("addTime")));
            pay.put("remark", sent.getString("remark"));
            store.save("ordersPays", pay);
            totals(store, order);
            return Reply.ok("添加成功", null);
        });

        // OrderDetails：按 id 改金额、备注
        server.portal("updateOrdersPay.do", req -> {
            JSONObject sent = req.obj("ordersPay");
            JSONObject pay = sent == null ? null : store.get("ordersPays", sent.get("id"));
            if (pay == null) return Reply.fail("付款记录不存在");
            if (pay.getIntValue("canEdit") == 0) return Reply.fail("该付款不能修改");
            BigDecimal amount = money(sent.get("payAmount"));
            if (amount == null || amount.signum() <= 0) return Reply.fail("支付金额必须大于0");
            pay.put("payAmount", amount);
            pay.put("remark", sent.getString("remark"));
            totals(store, store.get("orders", pay.get("orderId")));
            return Reply.ok("修改成功", null);
        });

        // OrderDetails：按 id 删；代金券的金额退回券上，优惠券回到未用
        server.portal("delOrdersPay.do", req -> {
            JSONObject pay = store.get("ordersPays", req.str("id"));
            if (pay == null) return Reply.fail("付款记录不存在");
            if (pay.getIntValue("canEdit") == 0) return Reply.fail("该付款不能删除");
            if (pay.getIntValue("payId") == 5) {
                JSONObject coupon = store.get("custCoupons", pay.get("sourceId"));
                if (coupon != null) coupon.put("availAmount", money(coupon.get("availAmount")).add(money(pay.get("payAmount"))));
            } else if (pay.getIntValue("payId") == 6) {
                JSONObject card = store.get("wechatCardRecords", pay.get("sourceId"));
                if (card != null) card.remove("orderId");
            }
            store.delete("ordersPays", pay.get("id"));
            totals(store, store.get("orders", pay.get("orderId")));
            return Reply.ok("删除成功", null);
        });

        // OrderDetails、OrderCompleted、BoxOrder：orderId、operateType（2 提交施工、4 施工完成、5 入账、6 挂账、7 反入账）；
        // BoxOrder 接单给施工中的单再提交 2（新加的项目进施工），没传停车图片被拦下后重试时再提交 4
        server.portal("submitOrders.do", req -> {
            JSONObject order = store.get("orders", req.str("orderId"));
            if (order == null) return Reply.fail("订单不存在");
            int status = order.getIntValue("orderStatus");
            String type = String.valueOf(req.str("operateType"));
            BigDecimal due = money(order.get("orderAmt"));
            BigDecimal paid = money(order.get("payAmount"));
            switch (type) {
                case "2":
                    if (!EDITABLE.contains(status)) break;
                    List<JSONObject> serves = store.find("ordersServes", Store.eq("orderId", order.get("id")));
                    if (serves.isEmpty() && store.find("ordersProducts", Store.eq("orderId", order.get("id"))).isEmpty()) {
                        return Reply.fail("请先添加服务或商品");
                    }
                    for (JSONObject line : serves) {
                        if (line.getIntValue("serveStatus") == 1) line.put("serveStatus", 2);
                    }
                    return state(order, 2, "提交成功");
                case "4":
                    if (status != 2 && status != 3 && status != 4) break;
                    for (JSONObject line : store.find("ordersServes", Store.eq("orderId", order.get("id")))) {
                        line.put("serveStatus", 3);
                    }
                    order.put("finishTime", now());
                    return state(order, 4, "施工完成");
                case "5":
                    if (status != 4 && status != 6) break;
                    if (paid.compareTo(due) != 0) return Reply.fail("已付金额与应付金额不符，不能入账");
                    order.put("debtAmt", money(0));
                    return state(order, 5, "入账成功");
                case "6":
                    if (status != 4 && status != 6) break;
                    if (paid.compareTo(due) >= 0) return Reply.fail("已付清，请入账");
                    order.put("debtAmt", due.subtract(paid));
                    return state(order, 6, "挂账成功");
                case "7":
                    if (status != 5 && status != 6) break;
                    order.put("debtAmt", money(0));
                    return state(order, 7, "反入账成功");
                default:
                    break;
            }
            return Reply.fail("订单当前状态不能这样操作");
        });

        // ConstructionCom（kind "12"）、OrderProductSetting（kind "3"）：royalty = {kind, royaltyId}；该项目的提成规则，
        // 没有时用门店默认（royaltyId 0）；施工在前、销售在后
        server.portal("getRoyalty.do", req -> {
            JSONObject q = req.obj("royalty");
            String kind = q == null ? null : q.getString("kind");
            Object itemId = q == null || q.get("royaltyId") == null ? 0 : q.get("royaltyId");
            List<JSONObject> rules = royalties(store, req, kind, itemId);
            if (rules.isEmpty()) rules = royalties(store, req, kind, 0);
            if (rules.isEmpty()) return Reply.fail("未设置提成");
            rules.sort(Comparator.comparingInt((JSONObject row) -> row.getIntValue("role")));
            return Reply.ok("查询成功", rules);
        });

        // MealDetailsActivity：custId；retDesc 为 {mealList: 未过期的套餐及剩余次数}
        server.portal("queryCustomMeal.do", req -> {
            String today = LocalDate.now().toString();
            return Reply.okDesc("查询成功", new JSONObject().fluentPut("mealList", store.find("customMeals",
                    row -> Store.eq("custId", req.str("custId")).test(row)
                            && (row.getString("endDate") == null || row.getString("endDate").compareTo(today) >= 0))));
        });

        // MealDetailsActivity：chooseMealInfo = "明细id#项目id#数量#价格,..."、customId、orderId；套餐里扣次数，
        // 项目进订单（mealPayRecordId），金额记一笔不可改的“已购套餐”付款
        server.portal("submitMeal.do", req -> {
            JSONObject order = store.get("orders", req.str("orderId"));
            String info = req.str("chooseMealInfo");
            if (order == null) return Reply.fail("订单不存在");
            if (!EDITABLE.contains(order.getIntValue("orderStatus"))) return Reply.fail("订单已施工完成，不能再加项目");
            if (info == null || info.trim().isEmpty()) return Reply.fail("请选择套餐项目");
            List<JSONObject[]> picks = new ArrayList<>();
            List<Integer> counts = new ArrayList<>();
            for (String item : info.split(",")) {
                if (item.trim().isEmpty()) continue;
                String[] parts = item.split("#");
                int quantity = Integer.parseInt(parts[2]);
                JSONObject[] found = mealDt(store, req.str("customId"), parts[0]);
                if (found == null) return Reply.fail("套餐项目不存在");
                if (quantity < 1 || quantity > found[1].getIntValue("quantity")) {
                    return Reply.fail(found[1].getString("mealDtName") + "剩余次数不足");
                }
                picks.add(found);
                counts.add(quantity);
            }
            for (int i = 0; i < picks.size(); i++) {
                useMeal(store, order, picks.get(i)[0], picks.get(i)[1], counts.get(i));
            }
            totals(store, order);
            return Reply.ok("套餐使用成功", null);
        });

        // SelectVoucherCoupon：custCoupon = {couponId: 会员券的 id, subAvailAmount: 本次抵用, sourceId: 订单}
        server.portal("submitCoupon.do", req -> {
            JSONObject sent = req.obj("custCoupon");
            JSONObject coupon = sent == null ? null : store.get("custCoupons", sent.get("couponId"));
            if (coupon == null) return Reply.fail("代金券不存在");
            BigDecimal use = money(sent.get("subAvailAmount"));
            if (use == null || use.signum() <= 0) return Reply.fail("请输入抵用金额");
            if (use.compareTo(money(coupon.get("availAmount"))) > 0) return Reply.fail("抵用金额不能大于代金券剩余金额");
            coupon.put("availAmount", money(coupon.get("availAmount")).subtract(use));
            return Reply.ok("抵用成功", null);
        });

        // SelectVoucherCoupon：custom = {id}；retData 为会员未用的优惠券（卡券）
        server.portal("chooseCardset.do", req -> {
            JSONObject custom = req.obj("custom");
            Object custId = custom == null ? null : custom.get("id");
            return Reply.ok("查询成功", custId == null ? new JSONArray() : store.find("wechatCardRecords",
                    row -> Store.eq("custId", custId).test(row) && row.get("orderId") == null));
        });

        // SelectVoucherCoupon：wechatCardRecord = {id, custId, orderId}；记为该单已用
        server.portal("submitCardset.do", req -> {
            JSONObject sent = req.obj("wechatCardRecord");
            JSONObject card = sent == null ? null : store.get("wechatCardRecords", sent.get("id"));
            if (card == null) return Reply.fail("优惠券不存在");
            if (card.get("orderId") != null) return Reply.fail("该优惠券已使用");
            card.put("orderId", sent.get("orderId"));
            return Reply.ok("使用成功", null);
        });
    }

    /** 入账、挂账的单不能再改项目 */
    private static boolean settled(JSONObject order) {
        return order == null || order.getIntValue("orderStatus") == 5 || order.getIntValue("orderStatus") == 6;
    }

    private static JSONObject state(JSONObject order, int status, String msg) {
        order.put("orderStatus", status);
        return Reply.ok(msg, null);
    }

    /** 门店该车牌的车辆，没有为 null */
    private static JSONObject car(Store store, Object shopId, String plate) {
        if (plate.isEmpty()) return null;
        List<JSONObject> cars = store.find("cars", row -> Store.eq("shopId", shopId).test(row) && plate.equals(row.getString("carNumber")));
        return first(cars);
    }

    /** 给车牌开一张新单：车辆有会员时记在会员名下 */
    private static JSONObject newOrder(Store store, Req req, String plate) {
        JSONObject car = car(store, req.str("shopId"), plate);
        JSONObject custom = car == null || car.get("customId") == null ? null : store.get("customs", car.get("customId"));
        JSONObject order = new JSONObject(true);
        order.put("shopId", req.intOr("shopId", 0));
        order.put("custId", custom == null ? null : custom.get("id"));
        order.put("custName", custom != null ? custom.get("custName") : car == null ? null : car.get("ownerName"));
        order.put("carNumber", plate);
        order.put("orderStatus", 1);
        order.put("orderAmt", money(0));
        order.put("payAmount", money(0));
        order.put("debtAmt", money(0));
        order.put("creatTime", now());
        order.put("finishTime", null);
        return store.save("orders", order);
    }

    /** 订单副本，带服务、商品、付款明细 */
    private static JSONObject view(Store store, JSONObject order) {
        JSONObject view = new JSONObject(true);
        view.putAll(order);
        view.put("ordersServeList", store.find("ordersServes", Store.eq("orderId", order.get("id"))));
        view.put("ordersProductList", store.find("ordersProducts", Store.eq("orderId", order.get("id"))));
        view.put("ordersPayList", store.find("ordersPays", Store.eq("orderId", order.get("id"))));
        return view;
    }

    /** 会员副本，带开卡方式名 customTypeName */
    private static JSONObject customView(Store store, JSONObject custom) {
        JSONObject view = new JSONObject(true);
        view.putAll(custom);
        JSONObject type = store.get("customTypes", custom.get("custType"));
        view.put("customTypeName", type == null ? null : type.get("typeName"));
        return view;
    }

    /** 应付 = 不由套餐付的明细之和；已付 = 付款（“已购套餐”除外）之和；挂账的单欠其差额 */
    private static void totals(Store store, JSONObject order) {
        if (order == null) return;
        BigDecimal due = money(0);
        for (String table : new String[]{"ordersServes", "ordersProducts"}) {
            for (JSONObject line : store.find(table, Store.eq("orderId", order.get("id")))) {
                if (line.get("mealPayRecordId") == null && line.get("price") != null) {
                    due = due.add(money(line.get("price")).multiply(BigDecimal.valueOf(line.getIntValue("quantity"))));
                }
            }
        }
        BigDecimal paid = money(0);
        for (JSONObject pay : store.find("ordersPays", Store.eq("orderId", order.get("id")))) {
            if (!MEAL_PAY.equals(pay.getString("payNameTo"))) paid = paid.add(money(pay.get("payAmount")));
        }
        order.put("orderAmt", due);
        order.put("payAmount", paid);
        order.put("debtAmt", order.getIntValue("orderStatus") == 6 ? due.subtract(paid).max(money(0)) : money(0));
    }

    /** 删一行明细；套餐付的把次数还回套餐，并从那笔“已购套餐”付款里减去 */
    private static JSONObject delLine(Store store, String table, String id) {
        JSONObject line = store.get(table, id);
        if (line == null) return Reply.fail("明细不存在");
        JSONObject order = store.get("orders", line.get("orderId"));
        if (settled(order) || order.getIntValue("orderStatus") == 4) return Reply.fail("订单已施工完成，不能删除");
        JSONObject record = line.get("mealPayRecordId") == null ? null : store.get("mealPayRecords", line.get("mealPayRecordId"));
        if (record != null) {
            int quantity = line.getIntValue("quantity");
            JSONObject[] found = mealDt(store, String.valueOf(record.get("custId")), record.getString("mealDtId"));
            if (found != null) found[1].put("quantity", found[1].getIntValue("quantity") + quantity);
            record.put("quantity", record.getIntValue("quantity") - quantity);
            BigDecimal amount = money(line.get("price")).multiply(BigDecimal.valueOf(quantity));
            for (JSONObject pay : store.find("ordersPays", row -> MEAL_PAY.equals(row.getString("payNameTo"))
                    && Store.eq("sourceId", record.get("id")).test(row))) {
                pay.put("payAmount", money(pay.get("payAmount")).subtract(amount));
                if (record.getIntValue("quantity") <= 0) store.delete("ordersPays", pay.get("id"));
            }
            if (record.getIntValue("quantity") <= 0) store.delete("mealPayRecords", record.get("id"));
        }
        store.delete(table, line.get("id"));
        totals(store, order);
        return Reply.ok("删除成功", null);
    }

    /** 会员 custId 未过期套餐里 id 为 dtId 的明细：{套餐, 明细}，没有为 null */
    private static JSONObject[] mealDt(Store store, String custId, String dtId) {
        String today = LocalDate.now().toString();
        for (JSONObject meal : store.find("customMeals", Store.eq("custId", custId))) {
            if (meal.getString("endDate") != null && meal.getString("endDate").compareTo(today) < 0) continue;
            JSONArray dts = meal.getJSONArray("customMealDts");
            for (int i = 0; dts != null && i < dts.size(); i++) {
                if (String.valueOf(dts.getJSONObject(i).get("id")).equals(dtId)) {
                    return new JSONObject[]{meal, dts.getJSONObject(i)};
                }
            }
        }
        return null;
    }

    /** 用套餐明细 dt 的 quantity 次：扣次数、记使用、项目进订单（服务一次一行），记一笔“已购套餐-项目名”付款 */
    private static void useMeal(Store store, JSONObject order, JSONObject meal, JSONObject dt, int quantity) {
        dt.put("quantity", dt.getIntValue("quantity") - quantity);
        BigDecimal price = dt.get("price") == null ? money(0) : money(dt.get("price"));
        JSONObject record = new JSONObject(true);
        record.put("custId", meal.get("custId"));
        record.put("orderId", order.get("id"));
        record.put("customMealId", meal.get("id"));
        record.put("mealDtId", dt.get("id"));
        record.put("quantity", quantity);
        record.put("price", price);
        record.put("payTime", now());
        record = store.save("mealPayRecords", record);
        boolean serve = dt.getIntValue("type") == 2;
        for (int n = 0; n < (serve ? quantity : 1); n++) {
            JSONObject line = new JSONObject(true);
            line.put("orderId", order.get("id"));
            line.put("shopId", order.get("shopId"));
            line.put("price", price);
            line.put("quantity", serve ? 1 : quantity);
            line.put("mealPayRecordId", record.get("id"));
            if (serve) {
                JSONObject item = store.get("serves", dt.get("itemId"));
                line.put("serveId", dt.get("itemId"));
                line.put("serveName", dt.getString("mealDtName"));
                line.put("className", item == null ? null : item.get("className"));
                line.put("serveStatus", 1);
            } else {
                JSONObject item = store.get("products", dt.get("itemId"));
                line.put("productId", dt.get("itemId"));
                line.put("productName", dt.getString("mealDtName"));
                line.put("productType", item == null ? null : item.get("productType"));
            }
            store.save(serve ? "ordersServes" : "ordersProducts", line);
        }
        JSONObject pay = new JSONObject(true);
        pay.put("orderId", order.get("id"));
        pay.put("shopId", order.get("shopId"));
        pay.put("payName", MEAL_PAY + "-" + dt.getString("mealDtName"));
        pay.put("payNameTo", MEAL_PAY);
        pay.put("payAmount", price.multiply(BigDecimal.valueOf(quantity)));
        pay.put("sourceId", record.get("id"));
        pay.put("canEdit", 0);
        pay.put("addTime", now());
        store.save("ordersPays", pay);
    }

    private static List<JSONObject> royalties(Store store, Req req, String kind, Object itemId) {
        return store.find("royalties", row -> sameShop(row, req) && Store.eq("kind", kind).test(row)
                && String.valueOf(itemId).equals(String.valueOf(row.get("royaltyId"))));
    }
}
