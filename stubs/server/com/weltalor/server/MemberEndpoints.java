/*
 * Part of the backend stand-in (see StandInServer): portal member and car endpoints (members, their
 * cars, meal packages and coupons; an order's lines for the consumption detail).
 * Tables: "customs" (members: Custom fields + shopId, remark; birthdayStr "yyyy-MM-dd"), "customTypes" (card types),
 * "cars" (customId or custId = member id), "customMeals" (custId, mealId, name, price, typeId, endDate and
 * customMealDts: MealDt rows) and "custCoupons" (CustCoupon fields, custId = member id), "orders",
 * "ordersServes" and "ordersProducts" (orderId = order id), "carMaintains" (carId, createTime), and what the
 * shop sells: "coupons" (Coupon + shopId), "couponPacks" (CouponPack + shopId and couponIds: the coupons it
 * gives), "meals" (Meal + shopId, with its mealDts). Recharges are kept in "recharges".
 */
package com.weltalor.server;

import static com.weltalor.server.Store.day;
import static com.weltalor.server.Store.first;
import static com.weltalor.server.Store.now;
import static com.weltalor.server.Store.sameShop;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class MemberEndpoints {

    /** 车辆行里 updateCar.do 可改的字段（其余如会员信息是查询时拼上的） */
    private static final String[] CAR_FIELDS = {"ownerName", "ownerCellphone", "carBrand", "carVin", "carEngine", "remark"};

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

        // OpenCardActivity：开卡方式；retDesc 为 {customTypeList}
        server.portal("getCustomTypeList.do", req -> Reply.okDesc("查询成功",
                new JSONObject().fluentPut("customTypeList", store.table("customTypes"))));

        // OpenCardActivity：custName、custType、cellphone、sex（0 男 1 女）、birthdayStr、remark、
        // carDataList（已建好的车辆 id，逗号分隔）；新会员余额 0，卡号 VIP + 4 位序号，车辆归到他名下
        server.portal("addCustom.do", req -> {
            JSONObject custom = new JSONObject(true);
            int id = store.nextId("customs");
            custom.put("id", id);
            custom.put("shopId", req.intOr("shopId", 0));
            custom.put("cardNo", String.format("VIP%04d", id));
            custom.put("custName", req.str("custName"));
            custom.put("cellphone", req.str("cellphone"));
            custom.put("custType", req.intOr("custType", 1));
            custom.put("balance", BigDecimal.ZERO);
            custom.put("sex", req.intOr("sex", 0));
            custom.put("birthdayStr", req.str("birthdayStr"));
            custom.put("remark", req.str("remark"));
            store.save("customs", custom);
            String cars = req.str("carDataList");
            for (String carId : cars == null ? new String[0] : cars.split(",")) {
                bindCar(store, carId, id);
            }
            return Reply.ok("开卡成功", null);
        });

        // MemberListActivity：custom = {keyword}（姓名、手机号、卡号里含有），page/limit 分页
        server.portal("queryCustoms.do", req -> {
            JSONObject query = req.obj("custom");
            String keyword = query == null ? null : query.getString("keyword");
            List<JSONObject> rows = store.find("customs", row -> sameShop(row, req)
                    && contains(row, keyword, "custName", "cellphone", "cardNo"));
            return Reply.page(req, rows);
        });

        // MemberDetActivity：custom = 改过的会员（birthday 为毫秒，carDataList 为 [{id, carNo}] 的 JSON）
        server.portal("updateCustom.do", req -> {
            JSONObject custom = req.obj("custom");
            JSONObject row = custom == null ? null : store.get("customs", custom.get("id"));
            if (row == null) return Reply.fail("会员不存在");
            row.put("custName", custom.getString("custName"));
            row.put("cellphone", custom.getString("cellphone"));
            row.put("sex", custom.getInteger("sex"));
            String birthday = day(custom.get("birthday"));
            if (birthday != null) row.put("birthdayStr", birthday);
            JSONArray cars = custom.getString("carDataList") == null ? new JSONArray()
                    : JSON.parseArray(custom.getString("carDataList"));
            for (int i = 0; i < cars.size(); i++) {
                bindCar(store, cars.getJSONObject(i).getString("id"), row.getIntValue("id"));
            }
            return Reply.ok("修改成功", null);
        });

        // ManRecSheActivity、MemberDetActivity：operatStatus 0 新增（customId 可空）、1 改车牌、2 删除；
        // 同店已有的车牌不收；retData 为车辆
        server.portal("addOrUpdateCarByStatus.do", req -> {
            String status = req.str("operatStatus");
            String id = req.str("id");
            if ("2".equals(status)) {
                return store.delete("cars", id) ? Reply.ok("删除成功", null) : Reply.fail("车辆不存在");
            }
            String plate = req.str("carNumber") == null ? "" : req.str("carNumber").trim();
            if (plate.isEmpty()) return Reply.fail("请输入车牌号");
            boolean edit = "1".equals(status);
            if (!store.find("cars", row -> sameShop(row, req) && plate.equals(row.getString("carNumber"))
                    && !(edit && String.valueOf(row.get("id")).equals(id))).isEmpty()) {
                return Reply.fail("车牌号已存在");
            }
            JSONObject car;
            if (edit) {
                car = store.get("cars", id);
                if (car == null) return Reply.fail("车辆不存在");
            } else {
                car = new JSONObject(true);
                car.put("shopId", req.intOr("shopId", 0));
                if (req.intOr("customId", 0) > 0) car.put("customId", req.intOr("customId", 0));
                car = store.save("cars", car);
            }
            car.put("carNumber", plate);
            return Reply.ok(edit ? "修改成功" : "添加成功", car);
        });

        // SelectVoucher：门店的代金券、券包
        server.portal("getAllCoupon.do", req -> Reply.ok("查询成功", store.find("coupons", row -> sameShop(row, req))));
        server.portal("getAllCouponPack.do", req -> Reply.ok("查询成功",
                store.find("couponPacks", row -> sameShop(row, req))));

        // MemberRechargeActivity：recharge = {cardNo, rechargeAmount, rechargeType, couponDivDisplay,
        // sendCouponType（1 代金券、2 券包）, couponId}；余额加上充值额，送的券记到会员名下
        server.portal("saveRechargeData.do", req -> {
            JSONObject recharge = req.obj("recharge");
            List<JSONObject> found = store.find("customs", row -> sameShop(row, req)
                    && recharge.getString("cardNo") != null && recharge.getString("cardNo").equals(row.getString("cardNo")));
            if (found.isEmpty()) return Reply.fail("会员不存在");
            BigDecimal amount = recharge.getBigDecimal("rechargeAmount");
            if (amount == null || amount.signum() <= 0) return Reply.fail("充值金额必须大于0");
            JSONObject custom = found.get(0);
            custom.put("balance", custom.getBigDecimal("balance").add(amount));
            recharge.put("shopId", req.intOr("shopId", 0));
            recharge.put("custId", custom.get("id"));
            recharge.put("rechargeTime", now());
            JSONObject saved = store.save("recharges", recharge);
            if (recharge.getIntValue("couponDivDisplay") == 1) {
                List<Object> couponIds = new ArrayList<>();
                if (recharge.getIntValue("sendCouponType") == 1) {
                    couponIds.add(recharge.get("couponId"));
                } else {
                    JSONObject pack = store.get("couponPacks", recharge.get("couponId"));
                    if (pack != null) couponIds.addAll(pack.getJSONArray("couponIds"));
                }
                for (Object couponId : couponIds) {
                    giveCoupon(store, store.get("coupons", couponId), custom, saved.get("id"));
                }
            }
            return Reply.ok("充值成功", null);
        });

        // PurMemPackActivity：retDesc 为 {mealList}：门店可买的套餐及明细
        server.portal("queryBuyMealList.do", req -> Reply.okDesc("查询成功",
                new JSONObject().fluentPut("mealList", store.find("meals", row -> sameShop(row, req)))));

        // PurMemPackActivity：mealId、price、typeId（支付方式）、endDate、custId、mealDts（套餐明细的 JSON）
        server.portal("saveCustomMeal.do", req -> {
            JSONObject meal = store.get("meals", req.str("mealId"));
            if (meal == null) return Reply.fail("请选择套餐");
            if (store.get("customs", req.str("custId")) == null) return Reply.fail("会员不存在");
            JSONObject row = new JSONObject(true);
            row.put("shopId", req.intOr("shopId", 0));
            row.put("custId", req.intOr("custId", 0));
            row.put("mealId", meal.get("id"));
            row.put("name", meal.get("name"));
            row.put("price", new BigDecimal(req.str("price")));
            row.put("typeId", req.intOr("typeId", 0));
            row.put("endDate", req.str("endDate"));
            row.put("customMealDts", req.arr("mealDts"));
            row.put("buyTime", now());
            store.save("customMeals", row);
            return Reply.ok("购买成功", null);
        });

        // QuickSearchActivity、CarListActivity：keyword（车牌、车主、电话里含有），page/limit；retDesc 为 {carList}
        server.portal("queryCarList.do", req -> {
            String keyword = req.str("keyword") == null ? null : req.str("keyword").trim();
            List<JSONObject> cars = new ArrayList<>();
            for (JSONObject car : store.find("cars", row -> sameShop(row, req))) {
                JSONObject view = carView(store, car);
                if (contains(view, keyword, "carNumber", "ownerName", "ownerCellphone")) cars.add(view);
            }
            return Reply.okDesc("查询成功", new JSONObject().fluentPut("carList",
                    req.page(cars)));
        });

        // VehicleIfmActivity：id（或 carNumber）；retDesc 为 {carDetail: 车辆及会员, ordersList: 完工的订单
        // （orderStatus 4–6，新的在前，page/limit 分页，带 ordersServeList、ordersProductList）, carMaintainList: 保养记录}
        server.portal("queryCarDetail.do", req -> {
            JSONObject car = findCar(store, req, req.str("id"), req.str("carNumber"));
            if (car == null) return Reply.fail("车辆不存在");
            List<JSONObject> orders = store.find("orders", row -> sameShop(row, req)
                    && car.getString("carNumber").equals(row.getString("carNumber")) && row.getIntValue("orderStatus") >= 4
                    && row.getIntValue("orderStatus") <= 6);
            orders.sort(Comparator.comparing((JSONObject row) -> String.valueOf(row.get("finishTime"))).reversed());
            List<JSONObject> ordersList = new ArrayList<>();
            for (JSONObject order : req.page(orders)) {
                JSONObject withLines = new JSONObject(true);
                withLines.putAll(order);
                withLines.put("ordersServeList", store.find("ordersServes", Store.eq("orderId", order.get("id"))));
                withLines.put("ordersProductList", store.find("ordersProducts", Store.eq("orderId", order.get("id"))));
                ordersList.add(withLines);
            }
            List<JSONObject> maintains = store.find("carMaintains", Store.eq("carId", car.get("id")));
            maintains.sort(Comparator.comparing((JSONObject row) -> String.valueOf(row.get("createTime"))).reversed());
            JSONObject desc = new JSONObject(true);
            desc.put("carDetail", carView(store, car));
            desc.put("ordersList", ordersList);
            desc.put("carMaintainList", maintains);
            return Reply.okDesc("查询成功", desc);
        });

        // VehInfOrderActivity：car = 车辆（按 id，没有时按车牌）；retData 为车辆及会员
        server.portal("queryCarByNumber.do", req -> {
            JSONObject query = req.obj("car");
            JSONObject car = query == null ? null : findCar(store, req, query.getString("id"), query.getString("carNumber"));
            return car == null ? Reply.fail("车辆不存在") : Reply.ok("查询成功", carView(store, car));
        });

        // VehInfOrderActivity：car = 改过的车辆（日期为毫秒），按 id 改车主、电话、品牌、车架号、发动机号、
        // 交强险和商业险日期、备注
        server.portal("updateCar.do", req -> {
            JSONObject sent = req.obj("car");
            JSONObject car = sent == null ? null : store.get("cars", sent.get("id"));
            if (car == null) return Reply.fail("车辆不存在");
            for (String field : CAR_FIELDS) {
                car.put(field, sent.getString(field));
            }
            car.put("compulsoryDate", day(sent.get("compulsoryDate")));
            car.put("commercialDate", day(sent.get("commercialDate")));
            return Reply.ok("修改成功", null);
        });
    }

    /** keyword 为空，或某个字段里含有它 */
    private static boolean contains(JSONObject row, String keyword, String... fields) {
        if (keyword == null || keyword.isEmpty()) return true;
        for (String field : fields) {
            if (row.getString(field) != null && row.getString(field).contains(keyword)) return true;
        }
        return false;
    }

    /** 把车辆 carId 归到会员 customId 名下 */
    private static void bindCar(Store store, String carId, int customId) {
        JSONObject car = carId == null || carId.trim().isEmpty() ? null : store.get("cars", carId.trim());
        if (car != null) car.put("customId", customId);
    }

    private static JSONObject findCar(Store store, Req req, String id, String carNumber) {
        JSONObject car = id == null ? null : store.get("cars", id);
        if (car != null) return car;
        List<JSONObject> found = store.find("cars", row -> sameShop(row, req)
                && carNumber != null && carNumber.equals(row.getString("carNumber")));
        return first(found);
    }

    /** 车辆行的副本，带上会员的 custId、custName、cardNo、cellphone、custTypeName；车主没填时就是会员 */
    private static JSONObject carView(Store store, JSONObject car) {
        JSONObject view = new JSONObject(true);
        view.putAll(car);
        JSONObject custom = car.get("customId") == null ? null : store.get("customs", car.get("customId"));
        if (custom != null) {
            view.put("custId", String.valueOf(custom.get("id")));
            view.put("custName", custom.get("custName"));
            view.put("cardNo", custom.get("cardNo"));
            view.put("cellphone", custom.get("cellphone"));
            JSONObject type = store.get("customTypes", custom.get("custType"));
            view.put("custTypeName", type == null ? null : type.get("typeName"));
            if (view.get("ownerName") == null) view.put("ownerName", custom.get("custName"));
            if (view.get("ownerCellphone") == null) view.put("ownerCellphone", custom.get("cellphone"));
        }
        return view;
    }

    /** 按代金券 coupon 给会员一张券，有效期从今天起 days 天 */
    private static void giveCoupon(Store store, JSONObject coupon, JSONObject custom, Object rechargeId) {
        if (coupon == null) return;
        JSONObject row = new JSONObject(true);
        row.put("custId", custom.get("id"));
        row.put("couponId", coupon.get("id"));
        row.put("couponName", coupon.get("name"));
        row.put("sourceId", rechargeId);
        row.put("totalAmount", coupon.get("value"));
        row.put("availAmount", coupon.get("value"));
        row.put("endTime", LocalDate.now().plusDays(coupon.getIntValue("days")).toString());
        row.put("remark", "充值赠送");
        store.save("custCoupons", row);
    }
}
