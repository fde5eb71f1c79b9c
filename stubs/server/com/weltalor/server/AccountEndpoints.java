/*
 * Part of the backend stand-in (see StandInServer): portal account endpoints (staff users table "users": sign-in,
 * password change; shop table "shops": the shop profile). Sign-in sums table "orders" (rows in the fields of
 * attribute.Orders) for the day amounts.
 */
package com.weltalor.server;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

final class AccountEndpoints {

    private AccountEndpoints() {
    }

    static void register(StandInServer server) {
        Store store = server.store();

        // LoginActivity：userPhone、userPwd；回登录用户及其门店、员工、门店列表、支付方式、昨日/今日金额
        server.portal("member/login.do", req -> {
            String phone = req.str("userPhone");
            List<JSONObject> found = store.find("users", row -> phone != null && phone.equals(row.getString("userPhone")));
            if (found.isEmpty() || !String.valueOf(found.get(0).get("userPwd")).equals(req.str("userPwd"))) {
                return Reply.fail("账号或密码错误");
            }
            JSONObject user = found.get(0);
            Object shopId = user.get("shopId");
            List<JSONObject> staff = new ArrayList<>();
            for (JSONObject row : store.find("users", Store.eq("shopId", shopId))) {
                staff.add(withoutPwd(row));
            }
            Calendar yesterday = Calendar.getInstance();
            yesterday.add(Calendar.DAY_OF_MONTH, -1);
            JSONObject data = new JSONObject(true);
            data.put("user", withoutPwd(user));
            JSONObject shops = store.get("shops", shopId);
            // 副本，免得与 shopsList 里同一行被写成 $ref
            data.put("shops", shops == null ? null : shops.clone());
            data.put("userList", staff);
            data.put("shopsList", store.table("shops"));
            data.put("payTypeList", store.table("payTypes"));
            data.put("amtYes", dayAmount(store, shopId, yesterday.getTime()));
            data.put("amtTod", dayAmount(store, shopId, new Date()));
            return Reply.ok("登录成功", data);
        });

        // ForgetPasswordActivity：user = 登录用户 + pwd1 原密码、pwd2 新密码、pwd3 再次输入
        server.portal("member/resetPassWord.do", req -> {
            JSONObject user = req.obj("user");
            JSONObject row = user == null ? null : store.get("users", user.get("id"));
            if (row == null) return Reply.fail("用户不存在");
            if (!String.valueOf(row.get("userPwd")).equals(user.getString("pwd1"))) return Reply.fail("原密码错误");
            String pwd = user.getString("pwd2");
            if (pwd == null || pwd.isEmpty()) return Reply.fail("新密码不能为空");
            if (!pwd.equals(user.getString("pwd3"))) return Reply.fail("两次密码输入不一致");
            row.put("userPwd", pwd);
            return Reply.ok("密码修改成功", null);
        });

        // ShopsInfoActivity：shops = 改过的门店（Shops 的字段），按其 id 更新门店行
        server.portal("common/improveStoreInformation.do", req -> {
            JSONObject shops = req.obj("shops");
            if (shops == null || store.get("shops", shops.get("id")) == null) return Reply.fail("门店不存在");
            store.save("shops", shops);
            return Reply.ok("门店信息修改成功", null);
        });
    }

    /** 员工行的副本，去掉只在服务端的 userPwd */
    private static JSONObject withoutPwd(JSONObject row) {
        JSONObject copy = new JSONObject(true);
        copy.putAll(row);
        copy.remove("userPwd");
        return copy;
    }

    /** 门店当天开单（orders.creatTime，"yyyy-MM-dd HH:mm:ss"）的 orderAmt 合计，没有时为 "0" */
    private static String dayAmount(Store store, Object shopId, Date date) {
        String day = new SimpleDateFormat("yyyy-MM-dd").format(date);
        BigDecimal sum = BigDecimal.ZERO;
        for (JSONObject row : store.find("orders", Store.eq("shopId", shopId))) {
            if (String.valueOf(row.get("creatTime")).startsWith(day) && row.getBigDecimal("orderAmt") != null) {
                sum = sum.add(row.getBigDecimal("orderAmt"));
            }
        }
        return sum.toPlainString();
    }
}
