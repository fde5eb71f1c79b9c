/*
 * Part of the backend stand-in (see StandInServer): the three order platforms (GlobalFunction.getBaseUrl(1..3)) for
 * the 接单 tab (activities/orderSystem): fitters' sign-in, platform orders through their states, withdrawals and
 * notices. One handler serves all three platforms; Req.platform ("cyy", "kyx", "xcm") picks the platform's rows.
 *
 * Tables (a row of one platform carries "platform"):
 *   platformFitters      a fitter's sign-in: id, user_uuid, username, password, mobile, name (+ registrationID as sent)
 *   platformAccounts     the fitter on one platform: id (the app's userId / autoPdUid there), platform, user_uuid,
 *                        min_tx_num, parId (set for an install user under another account), model_price (1 = hide prices)
 *   platformStores       the fitter's store on one platform: id, platform, user_uuid, shopNo, name, region_str, address,
 *                        doorNo, isTouBao, bond
 *   platformSmsCodes     codes sent: id, phone, code, create_time, used
 *   platformOrders       id, platform, autoPdUid, taobao_order_id, state (1 not accepted, -2 refused, 2 to install,
 *                        3 installed, 22 after-sale, 4 withdrawable, 5 paid), tx_state (1 = in a withdrawal), txId, tx_time,
 *                        install_price, jsname, mobile, pd_time, order_info, important_info, hf_info, hx_count,
 *                        hx_source_id, hx_code, install_info, save_path, second_/third_/fourth_/other_save_path,
 *                        refuse_reason, wd_bad_order_info
 *   platformWithdrawals  id, platform, userId, orderIds, order_count, installPriceSum, apply_time, state (1 applied,
 *                        2 paid), create_time (paid at), path (payment image), remark
 *   platformNotices      id, platform, notice_name, notice_content, save_path (["image"]), create_time
 *   platformNoticeFeedbacks id, platform, noticeId, userId, userPhone, yesNo, feedbackRemark, startTime, endTime
 * Replies: {"columns":{respCode 0 = success, respDesc, ...}} with records wrapped the same way; txSave,
 * getTxOrderDetail and orderSearch answer a JSON string literal (their callers strip the quotes and backslashes);
 * file/installImg answers {"respCode":1,"data":path}. Seeded pictures are served as a plain PNG under the platform's
 * image URL, uploads as stored.
 */
package com.weltalor.server;

import static com.weltalor.server.Store.empty;
import static com.weltalor.server.Store.first;
import static com.weltalor.server.Store.has;
import static com.weltalor.server.Store.now;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Random;
import java.util.function.Predicate;

/**
 * Registers handlers for the three order platforms on the server; each handler reads and edits
 * rows in the server's shared Store, filtered by the request's platform and the caller's user id.
 * Sign-in works either by username and password, or by a six-digit code saved on request and
 * accepted once as the latest code for that phone. Orders move between numeric states: accept (1
 * to 2), refuse (1 to -2), install (2 to 3, with a write-off code check) and after-sale handling
 * (22 to 3). A withdrawal takes withdrawable orders (state 4) that are not yet in one, checks
 * their install_price sum against the sent total, saves a withdrawal row and marks the orders with
 * its id. Image routes for seeded rows are made only once, inside register, so rows added to the
 * store afterwards get none and get no fixed PNG.
 */
final class OrderPlatformEndpoints {

    /** 种子里的图片：16x16 纯色 PNG */
    private static final byte[] SEED_PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2"
            + "AAAAFklEQVR42mNwav1CEmIY1TCqYfhqAADQu7sQzMqUQgAAAABJRU5ErkJggg==");
    private static final String[] IMAGE_FIELDS = {"save_path", "second_save_path", "third_save_path",
            "fourth_save_path", "path"};

    private static final Random RANDOM = new Random();

    private OrderPlatformEndpoints() {
    }

    static void register(StandInServer server) {
        Store store = server.store();
        seedImages(server, store);

        // OrderSystemFragment 账号登录：username、password；obj 为 {user_uuid, cyy: 车丫丫门店号, platform: {cyy,kyx,xcm} 有账号为 1}
        server.platform("user/accountLogin", req -> {
            JSONObject fitter = first(store.find("platformFitters", is("username", req.str("username"))));
            if (fitter == null || !String.valueOf(fitter.get("password")).equals(req.str("password"))) {
                return Reply.platformFail("用户名或密码错误");
            }
            fitter.put("registrationID", req.str("registrationID"));
            JSONObject user = new JSONObject(true);
            user.put("user_uuid", fitter.get("user_uuid"));
            JSONObject cyyStore = first(store.find("platformStores", of("cyy", fitter.get("user_uuid"))));
            user.put("cyy", cyyStore == null ? null : cyyStore.get("shopNo"));
            JSONObject platforms = new JSONObject(true);
            for (String p : StandInServer.PLATFORMS) {
                platforms.put(p, store.find("platformAccounts", of(p, fitter.get("user_uuid"))).isEmpty() ? 0 : 1);
            }
            user.put("platform", platforms);
            return Reply.platformOk(one("obj", Reply.columns(user)));
        });

        // 手机号登录第一步：给注册过的手机号发验证码（记在 platformSmsCodes）
        server.platform("user/getSmsVcode", req -> {
            String phone = req.str("phone");
            if (first(store.find("platformFitters", is("mobile", phone))) == null) {
                return Reply.platformFail("该手机号未注册");
            }
            JSONObject code = new JSONObject(true);
            code.put("phone", phone);
            code.put("code", String.format("%06d", RANDOM.nextInt(1_000_000)));
            code.put("create_time", now());
            code.put("used", 0);
            store.save("platformSmsCodes", code);
            return Reply.platformOk(null);
        });

        // 手机号登录：phone、smsVcode 为该号最近一次未用的验证码；obj 为 {user_uuid}
        server.platform("user/login", req -> {
            String phone = req.str("phone");
            List<JSONObject> codes = store.find("platformSmsCodes", is("phone", phone));
            JSONObject code = codes.isEmpty() ? null : codes.get(codes.size() - 1);
            if (code == null || code.getIntValue("used") == 1 || !code.getString("code").equals(req.str("smsVcode"))) {
                return Reply.platformFail("验证码错误");
            }
            code.put("used", 1);
            JSONObject fitter = first(store.find("platformFitters", is("mobile", phone)));
            fitter.put("registrationID", req.str("registrationID"));
            return Reply.platformOk(one("obj", Reply.columns(one("user_uuid", fitter.get("user_uuid")))));
        });

        // OrderSystemLoginActivity 选平台：user_uuid；obj 为该平台账号加上登录信息
        server.platform("user/selectPlatform", req -> {
            String uuid = req.str("user_uuid");
            JSONObject account = first(store.find("platformAccounts", of(req.platform, uuid)));
            JSONObject fitter = first(store.find("platformFitters", is("user_uuid", uuid)));
            if (account == null || fitter == null) return Reply.platformFail("您在该平台还没有账号");
            JSONObject user = new JSONObject(true);
            user.putAll(account);
            for (String key : new String[]{"username", "password", "mobile", "name"}) {
                user.put(key, fitter.get(key));
            }
            return Reply.platformOk(one("obj", Reply.columns(user)));
        });

        // AppMain 各状态数量、AppOrderList 一页：autoPdUid、state、pageNo、pageSize；state 5 列的是已打款的提现单
        server.platform("order/list", req -> {
            String uid = req.str("autoPdUid");
            int state = req.intOr("state", 1);
            List<JSONObject> rows = state == 5 ? paid(store, req.platform, uid)
                    : orders(store, req.platform, uid, state);
            JSONObject extra = new JSONObject(true);
            extra.put("list", Reply.columnsList(Store.page(rows, req.intOr("pageNo", 1), req.intOr("pageSize", 10))));
            extra.put("waiGetOrderNum", orders(store, req.platform, uid, 1).size());
            extra.put("waitSaleServiceNum", orders(store, req.platform, uid, 2).size());
            extra.put("waitHfNum", orders(store, req.platform, uid, 3).size());
            extra.put("waitCallBackNum", orders(store, req.platform, uid, 22).size());
            extra.put("waitGetCashNum", orders(store, req.platform, uid, 4).size());
            extra.put("getCashedNum", orders(store, req.platform, uid, 41).size());
            extra.put("waitGetMoneyNum", paid(store, req.platform, uid).size());
            extra.put("goodOrderCount", orders(store, req.platform, uid, 1000).size());
            return Reply.platformOk(extra);
        });

        // 接单：orderId、userId；待抢单 → 待安装
        server.platform("order/acceptOrder", req -> {
            JSONObject order = mine(store, req, req.str("orderId"), req.str("userId"));
            if (order == null || order.getIntValue("state") != 1) return Reply.platformFail("该订单已不能接单");
            order.put("state", 2);
            order.put("accept_time", now());
            return Reply.platformOk(null);
        });

        // 拒单：orderId、refuseReason、userId；待抢单 → 已拒单
        server.platform("order/refuseOrder", req -> {
            JSONObject order = mine(store, req, req.str("orderId"), req.str("userId"));
            if (order == null || order.getIntValue("state") != 1) return Reply.platformFail("该订单已不能拒单");
            order.put("state", -2);
            order.put("refuse_reason", req.str("refuseReason"));
            return Reply.platformOk(null);
        });

        // AfterSalesDetail 售后处理：userId、orderId、wdBadOrderInfo；售后 → 已安装待回访
        server.platform("order/wxCallback", req -> {
            JSONObject order = mine(store, req, req.str("orderId"), req.str("userId"));
            if (order == null || order.getIntValue("state") != 22) return Reply.platformFail("该订单不在售后中");
            String info = req.str("wdBadOrderInfo");
            if (info == null || info.trim().isEmpty()) return Reply.platformFail("请填写处理情况");
            order.put("wd_bad_order_info", info);
            order.put("state", 3);
            return Reply.platformOk(null);
        });

        // 勾选提现的订单：orderIds（逗号分隔）、userId；回 orderList 和 totalMoney
        server.platform("order/getSomeOrders", req -> {
            List<JSONObject> picked = withdrawable(store, req);
            if (picked == null) return Reply.platformFail("所选订单不能提现");
            JSONObject extra = new JSONObject(true);
            extra.put("orderList", Reply.columnsList(picked));
            extra.put("totalMoney", sum(picked).toPlainString());
            return Reply.platformOk(extra);
        });

        // PendingCashList 申请提现：orderIds、totalMoney、userId；新提现单，订单进入已提现。回字符串
        server.platform("order/txSave", req -> {
            List<JSONObject> picked = withdrawable(store, req);
            JSONObject reply = new JSONObject(true);
            if (picked == null || req.str("totalMoney") == null
                    || sum(picked).compareTo(new BigDecimal(req.str("totalMoney"))) != 0) {
                reply.put("respCode", 1);
                reply.put("respDesc", "提现订单或金额不符");
                return JSON.toJSONString(reply.toJSONString());
            }
            JSONObject tx = new JSONObject(true);
            tx.put("platform", req.platform);
            tx.put("userId", req.str("userId"));
            tx.put("orderIds", req.str("orderIds"));
            tx.put("order_count", picked.size());
            tx.put("installPriceSum", sum(picked));
            tx.put("apply_time", now());
            tx.put("state", 1);
            tx = store.save("platformWithdrawals", tx);
            for (JSONObject order : picked) {
                order.put("tx_state", 1);
                order.put("txId", tx.get("id"));
                order.put("tx_time", tx.get("apply_time"));
            }
            reply.put("respCode", 0);
            reply.put("respDesc", "成功");
            return JSON.toJSONString(reply.toJSONString());
        });

        // PaymentDetail：id = 提现单；回字符串 {respCode, txRecord, orderList}
        server.platform("order/getTxOrderDetail", req -> {
            JSONObject tx = store.get("platformWithdrawals", req.str("id"));
            JSONObject reply = new JSONObject(true);
            if (tx == null || !req.platform.equals(tx.getString("platform"))) {
                reply.put("respCode", 1);
                reply.put("respdesc", "打款记录不存在");
                return JSON.toJSONString(reply.toJSONString());
            }
            reply.put("respCode", 0);
            reply.put("txRecord", tx.clone());
            reply.put("orderList", store.find("platformOrders", is("txId", tx.getString("id"))));
            return JSON.toJSONString(reply.toJSONString());
        });

        // SearchList：autoPdUid、keywords（订单号、客户电话、订单信息、技术员）、pageNo、pageSize；回字符串
        server.platform("order/orderSearch", req -> {
            String uid = req.str("autoPdUid");
            String key = req.str("keywords") == null ? "" : req.str("keywords").trim();
            List<JSONObject> found = store.find("platformOrders", row -> req.platform.equals(row.getString("platform"))
                    && String.valueOf(row.get("autoPdUid")).equals(uid)
                    && (has(row, "taobao_order_id", key) || has(row, "mobile", key)
                    || has(row, "order_info", key) || has(row, "jsname", key)));
            JSONObject reply = new JSONObject(true);
            reply.put("respCode", 0);
            reply.put("orderList", Store.page(found, req.intOr("pageNo", 1), req.intOr("pageSize", 10)));
            return JSON.toJSONString(reply.toJSONString());
        });

        // InstallDetail：orderId；columns.order 为 {"columns": 订单}
        server.platform("order/wxOrderDetail", req -> {
            JSONObject order = store.get("platformOrders", req.str("orderId"));
            if (order == null || !req.platform.equals(order.getString("platform"))) return Reply.platformFail("订单不存在");
            return Reply.platformOk(one("order", Reply.columns(order)));
        });

        // InstallDetail 上传照片：文件部分 file；回 {"respCode":1,"data":路径}，图片地址 + 路径取回
        server.platform("file/installImg", req -> upload(store, req));

        // InstallDetail 安装：orderId、autoPdUid、hxCode（逗号分隔）、installInfo、savePath、fourthSavePath（必填）、
        // secondSavePath、thirdSavePath、otherSavePath；待安装 → 已安装待回访
        server.platform("order/orderInstall", req -> {
            JSONObject order = mine(store, req, req.str("orderId"), req.str("autoPdUid"));
            if (order == null || order.getIntValue("state") != 2) return Reply.platformFail("该订单不在待安装中");
            String code = order.getString("hx_code");
            if (order.getIntValue("hx_source_id") != 2 && code != null && !code.isEmpty()
                    && !("," + req.str("hxCode") + ",").toUpperCase().contains("," + code.toUpperCase() + ",")) {
                return Reply.platformFail("核销码不正确");
            }
            if (empty(req.str("installInfo")) || empty(req.str("savePath")) || empty(req.str("fourthSavePath"))) {
                return Reply.platformFail("安装说明、确认书和施工图1必填");
            }
            order.put("state", 3);
            order.put("install_info", req.str("installInfo"));
            order.put("install_hx_code", req.str("hxCode"));
            order.put("install_time", now());
            order.put("save_path", req.str("savePath"));
            order.put("fourth_save_path", req.str("fourthSavePath"));
            // 安装页把施工图2 作 secondSavePath 传上、从 third_save_path 读回（施工图3 反之），按它读的位置存
            order.put("third_save_path", req.str("secondSavePath"));
            order.put("second_save_path", req.str("thirdSavePath"));
            order.put("other_save_path", req.str("otherSavePath"));
            return Reply.platformOk(null);
        });

        // AppMain、OrderNotice：userId；本平台最新公告，noticeInfoList.notice_id 在该用户反馈过时为公告 id，否则为空；
        // 没有公告时 respCode 500
        server.platform("user/getNoticeInfoIos", req -> {
            List<JSONObject> notices = store.find("platformNotices", is("platform", req.platform));
            if (notices.isEmpty()) {
                JSONObject none = new JSONObject(true);
                none.put("respCode", 500);
                none.put("respDesc", "暂无公告");
                return Reply.columns(none);
            }
            JSONObject notice = notices.get(notices.size() - 1).clone();
            JSONObject feedback = feedback(store, notice.get("id"), req.str("userId"));
            notice.put("notice_id", feedback == null ? "" : feedback.get("noticeId"));
            return Reply.platformOk(one("noticeInfoList", notice));
        });

        // OrderNotice 反馈：userId、userPhone、yesNo（2 休假，需起止日期；3 不休）、noticeId、feedbackRemark、startTime、endTime
        server.platform("user/feedcbacNotice", req -> {
            JSONObject notice = store.get("platformNotices", req.str("noticeId"));
            if (notice == null || !req.platform.equals(notice.getString("platform"))) return Reply.platformFail("公告不存在");
            if ("2".equals(req.str("yesNo")) && (empty(req.str("startTime")) || empty(req.str("endTime")))) {
                return Reply.platformFail("请填写休假日期");
            }
            JSONObject row = feedback(store, notice.get("id"), req.str("userId"));
            if (row == null) row = new JSONObject(true);
            row.put("platform", req.platform);
            row.put("noticeId", notice.get("id"));
            for (String key : new String[]{"userId", "userPhone", "yesNo", "feedbackRemark", "startTime", "endTime"}) {
                row.put(key, req.str(key));
            }
            store.save("platformNoticeFeedbacks", row);
            return Reply.platformOk(null);
        });
    }

    /** 种子行里的图片路径（公告 ["路径"]、打款图、安装照片）在该平台的图片地址下回一张纯色 PNG */
    private static void seedImages(StandInServer server, Store store) {
        for (String table : new String[]{"platformNotices", "platformWithdrawals", "platformOrders"}) {
            for (JSONObject row : store.table(table)) {
                for (String field : IMAGE_FIELDS) {
                    String path = row.getString(field);
                    if (path == null || path.isEmpty()) continue;
                    if (path.startsWith("[\"")) path = path.substring(2, path.length() - 2);
                    server.route("/" + row.getString("platform") + "/" + path, req -> SEED_PNG);
                }
            }
        }
    }

    /** 存下第一个文件部分：回 {"respCode":1,"data":路径}，没有文件回 respCode 0 */
    static JSONObject upload(Store store, Req req) {
        JSONObject reply = new JSONObject(true);
        if (req.files.isEmpty()) {
            reply.put("respCode", 0);
            return reply;
        }
        Req.Upload file = req.files.get(0);
        reply.put("respCode", 1);
        reply.put("data", store.putUpload(file.fileName, file.data));
        return reply;
    }

    /** 本平台 uid 名下某状态的订单；4 为可提现，41 为已申请提现，1000 为已结款（5） */
    static List<JSONObject> orders(Store store, String platform, String uid, int state) {
        return store.find("platformOrders", row -> platform.equals(row.getString("platform"))
                && String.valueOf(row.get("autoPdUid")).equals(uid)
                && row.getIntValue("state") == (state == 41 ? 4 : state == 1000 ? 5 : state)
                && (state != 4 && state != 41 || row.getIntValue("tx_state") == (state == 41 ? 1 : 0)));
    }

    /** 本平台 uid 已打款的提现单 */
    private static List<JSONObject> paid(Store store, String platform, String uid) {
        return store.find("platformWithdrawals", row -> platform.equals(row.getString("platform"))
                && String.valueOf(row.get("userId")).equals(uid) && row.getIntValue("state") == 2);
    }

    /** 本平台、属于 uid 的订单，否则 null */
    static JSONObject mine(Store store, Req req, String orderId, String uid) {
        JSONObject order = store.get("platformOrders", orderId);
        if (order == null || !req.platform.equals(order.getString("platform"))
                || !String.valueOf(order.get("autoPdUid")).equals(uid)) {
            return null;
        }
        return order;
    }

    /** orderIds 里的订单，都须是 userId 名下可提现的，否则 null */
    private static List<JSONObject> withdrawable(Store store, Req req) {
        List<JSONObject> picked = new ArrayList<>();
        for (String id : String.valueOf(req.str("orderIds")).split(",")) {
            JSONObject order = mine(store, req, id.trim(), req.str("userId"));
            if (order == null || order.getIntValue("state") != 4 || order.getIntValue("tx_state") == 1) return null;
            picked.add(order);
        }
        return picked;
    }

    private static BigDecimal sum(List<JSONObject> orders) {
        BigDecimal total = BigDecimal.ZERO;
        for (JSONObject order : orders) total = total.add(order.getBigDecimal("install_price"));
        return total;
    }

    private static JSONObject feedback(Store store, Object noticeId, String userId) {
        return first(store.find("platformNoticeFeedbacks", row -> String.valueOf(noticeId).equals(row.getString("noticeId"))
                && String.valueOf(userId).equals(row.getString("userId"))));
    }

    /** 条件：字段值等于 value（value 为 null 时不匹配） */
    static Predicate<JSONObject> is(String field, Object value) {
        return row -> value != null && String.valueOf(value).equals(row.getString(field));
    }

    /** 条件：某平台、某 user_uuid 的行 */
    static Predicate<JSONObject> of(String platform, Object uuid) {
        return is("platform", platform).and(is("user_uuid", uuid));
    }

    static JSONObject one(String key, Object value) {
        JSONObject o = new JSONObject(true);
        o.put(key, value);
        return o;
    }
}
