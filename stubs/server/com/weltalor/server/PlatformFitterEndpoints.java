/*
 * Part of the backend stand-in (see StandInServer): the order platforms' fitter and store screens of the 接单 tab
 * (AppMainActivity's drawer): the fitter's person data and operating projects (PersonalInfo), store photos and map
 * position, projects pushed to a store for confirmation, store hang-ups (StorePending) and deposits (PayDeposit,
 * WithdrawalDeposit). Same tables as OrderPlatformEndpoints; a platform account's id is the app's userId (wdId).
 *
 * Fields this part keeps (besides those OrderPlatformEndpoints names):
 *   platformAccounts     name (the fitter's business name there), link_name, remark (备用电话), another_contack_way,
 *                        alipay_id, alipay_name, bank_name, bank_card_name, bank_card_id
 *   platformStores       wdId (the account the store belongs to), gps_source (-1 none, 0 system, 1 service, 2 fitter),
 *                        longitude, latitude, is_sync, business_license, idCard, photo, environment0, environment1
 *                        (image paths), hang_up_state (1 = hung up by the platform: the app offers no hang-up),
 *                        hang_start_time, hang_end_time (yyyy-MM-dd). A fitter's second store on a platform has its
 *                        own user_uuid (its own login there), by which the projects pushed to it are found.
 *   platformCustPrices   id, platform, userId (account), name, low_price, high_price: the operating projects
 *   platformPushProjects id, platform, user_uuid (the store's), name, low_price, high_price, status (0 pushed,
 *                        1 confirmed, 2 declined), shopId, confirm_time
 *   platformDeposits     id, platform, type (1 paid in with a voucher, 2 withdrawal applied for), shopId, name, state
 *                        (1 submitted), create_time; type 1: userId, linkName, mobile, amount, picturePath;
 *                        type 2: amount (the store's bond), accountId, accountName, paymentMethod (bank)
 * Replies follow their callers: updateWdPerson and updateWdShop answer plain text (a JSON reply would pass as
 * success unread), updatePushProject {respCode, respDesc} unwrapped, queryPushProject and queryKeywordOfCustPrices
 * a JSON array of {"columns": row}, saveHangUpTime {"success": 1 | 0}, filePic/{store id}
 * {"respCode":1,"data":path}; the rest {"columns":{respCode 0 = success, ...}}.
 */
package com.weltalor.server;

import static com.weltalor.server.OrderPlatformEndpoints.is;
import static com.weltalor.server.OrderPlatformEndpoints.one;
import static com.weltalor.server.Store.empty;
import static com.weltalor.server.Store.first;
import static com.weltalor.server.Store.now;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class PlatformFitterEndpoints {

    /** updateWdPerson 的参数 → 账号字段 */
    private static final String[][] PERSON_FIELDS = {{"remark", "remark"}, {"anotherContackWay", "another_contack_way"},
            {"alipayId", "alipay_id"}, {"alipayName", "alipay_name"}, {"bankCardId", "bank_card_id"},
            {"bankCardName", "bank_card_name"}, {"bankName", "bank_name"}};
    /** updateWdShop 的参数 → 门店照片字段 */
    private static final String[][] PHOTO_FIELDS = {{"businessLicense", "business_license"}, {"idcard", "idCard"},
            {"photo", "photo"}, {"environment0", "environment0"}, {"environment1", "environment1"}};

    private PlatformFitterEndpoints() {
    }

    static void register(StandInServer server) {
        Store store = server.store();

        // PersonalInfo、PayDeposit、WithdrawalDeposit：id = 账号；user 为账号加登录名、手机号，custPrices 经营项目，
        // shop 为门店（一个时是对象，几个时是数组）
        server.platform("user/getUserInfo", req -> {
            JSONObject account = account(store, req, req.str("id"));
            if (account == null) return Reply.platformFail("用户不存在");
            JSONObject fitter = first(store.find("platformFitters", is("user_uuid", account.get("user_uuid"))));
            JSONObject user = new JSONObject(true);
            user.putAll(account);
            user.put("username", fitter.get("username"));
            user.put("mobile", fitter.get("mobile"));
            user.put("custPrices", Reply.columnsList(prices(store, req, "")));
            List<JSONObject> shops = shops(store, req.platform, account.get("id"));
            user.put("shop", shops.size() == 1 ? Reply.columns(shops.get(0)) : Reply.columnsList(shops));
            return Reply.platformOk(one("user", Reply.columns(user)));
        });

        // 经营项目按名称关键字查：id、keyWordStr；回数组
        server.platform("user/queryKeywordOfCustPrices", req -> Reply.columnsList(prices(store, req, req.str("keyWordStr"))));

        // 改个人信息：wdId、phone + smsVcode（该号最近一次未用的验证码）和各字段；回文字
        server.platform("user/updateWdPerson", req -> {
            JSONObject account = account(store, req, req.str("wdId"));
            JSONObject fitter = account == null ? null
                    : first(store.find("platformFitters", is("user_uuid", account.get("user_uuid"))));
            List<JSONObject> codes = store.find("platformSmsCodes", is("phone", req.str("phone")));
            JSONObject code = codes.isEmpty() ? null : codes.get(codes.size() - 1);
            if (fitter == null || !fitter.getString("mobile").equals(req.str("phone")) || code == null
                    || code.getIntValue("used") == 1 || !code.getString("code").equals(req.str("smsVcode"))) {
                return "验证码错误";
            }
            code.put("used", 1);
            for (String[] f : PERSON_FIELDS) account.put(f[1], req.str(f[0]));
            return "修改成功";
        });

        // 门店照片上传：文件部分 file，路径里是门店 id；门店都来自种子，按它们登记
        for (JSONObject shop : store.table("platformStores")) {
            server.platform("filePic/" + shop.get("id"), req -> OrderPlatformEndpoints.upload(store, req));
        }

        // 门店照片：wdId、shopId 和五张照片的路径；回文字
        server.platform("user/updateWdShop", req -> {
            JSONObject shop = shop(store, req, req.str("shopId"), req.str("wdId"));
            if (shop == null) return "门店不存在";
            for (String[] f : PHOTO_FIELDS) shop.put(f[1], req.str(f[0]));
            return "修改成功";
        });

        // BaiduLocation（总发到车丫丫）：id = 门店，longitude、latitude、gps_source、is_sync
        server.platform("map/updateWdLonLat", req -> {
            JSONObject shop = store.get("platformStores", req.str("id"));
            if (shop == null) return Reply.platformFail("门店不存在");
            if (empty(req.str("longitude")) || empty(req.str("latitude"))) return Reply.platformFail("请在地图上选择位置");
            for (String key : new String[]{"longitude", "latitude", "is_sync"}) shop.put(key, req.str(key));
            shop.put("gps_source", req.intOr("gps_source", 2));
            return Reply.platformOk(null);
        });

        // 项目确认（GET）：userUuid = 门店的 user_uuid；该门店还没确认的推送项目，回数组
        server.platform("user/queryPushProject", req -> Reply.columnsList(store.find("platformPushProjects",
                is("platform", req.platform).and(is("user_uuid", req.str("userUuid"))).and(is("status", 0)))));

        // 项目确认：wdId、shopId、projectList [{id, status 1 做 / 2 不做}]；回 {respCode, respDesc}
        server.platform("user/updatePushProject", req -> {
            JSONObject shop = shop(store, req, req.str("shopId"), req.str("wdId"));
            JSONObject reply = new JSONObject(true);
            if (shop == null) {
                reply.put("respCode", 1);
                reply.put("respDesc", "门店不存在");
                return reply;
            }
            JSONArray projects = req.arr("projectList");
            for (int i = 0; projects != null && i < projects.size(); i++) {
                JSONObject p = projects.getJSONObject(i);
                JSONObject project = store.get("platformPushProjects", p.getString("id"));
                if (project == null || !shop.getString("user_uuid").equals(project.getString("user_uuid"))
                        || project.getIntValue("status") != 0) {
                    continue;
                }
                project.put("status", p.getIntValue("status"));
                project.put("shopId", shop.get("id"));
                project.put("confirm_time", now());
            }
            reply.put("respCode", 0);
            reply.put("respDesc", "确认成功");
            return reply;
        });

        // StorePending（总发到车丫丫）：id = 账号；list 为它的门店和挂起日期
        server.platform("bond/WDList", req -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject shop : shops(store, req.platform, req.str("id"))) {
                JSONObject row = new JSONObject(true);
                for (String key : new String[]{"id", "name", "address", "doorNo", "hang_start_time", "hang_end_time"}) {
                    row.put(key, shop.get(key));
                }
                row.put("hang_up_state", shop.getIntValue("hang_up_state"));
                rows.add(row);
            }
            return Reply.platformOk(one("list", Reply.columnsList(rows)));
        });

        // 门店挂起：id、startTime、endTime（yyyy-MM-dd，都空为取消挂起）；回 {"success": 1 | 0}
        server.platform("bond/saveHangUpTime", req -> {
            JSONObject shop = store.get("platformStores", req.str("id"));
            String start = req.str("startTime");
            String end = req.str("endTime");
            boolean reset = empty(start) && empty(end);
            Date from = day(start);
            Date to = day(end);
            JSONObject reply = new JSONObject(true);
            if (shop == null || !req.platform.equals(shop.getString("platform")) || shop.getIntValue("hang_up_state") == 1
                    || !reset && (from == null || to == null || from.after(to))) {
                reply.put("success", 0);
                return reply;
            }
            shop.put("hang_start_time", reset ? null : start);
            shop.put("hang_end_time", reset ? null : end);
            reply.put("success", 1);
            return reply;
        });

        // 保证金，两个页面共用：PayDeposit 交（userId、id = 门店、name、linkName、mobile、amount、picturePath 凭证），
        // WithdrawalDeposit 申请提现（createUid = 门店、name、paymentMethod 开户行、accountName、accountId 账号）
        server.platform("bond/payMarginAmount", req -> {
            JSONObject deposit = new JSONObject(true);
            deposit.put("platform", req.platform);
            if (req.params.containsKey("amount")) {
                JSONObject shop = shop(store, req, req.str("id"), req.str("userId"));
                BigDecimal amount = decimal(req.str("amount"));
                if (shop == null || amount == null || amount.signum() <= 0 || empty(req.str("picturePath"))) {
                    return Reply.platformFail("缴纳信息不全");
                }
                deposit.put("type", 1);
                deposit.put("shopId", shop.get("id"));
                for (String key : new String[]{"userId", "name", "linkName", "mobile", "picturePath"}) {
                    deposit.put(key, req.str(key));
                }
                deposit.put("amount", amount);
            } else {
                JSONObject shop = store.get("platformStores", req.str("createUid"));
                if (shop == null || !req.platform.equals(shop.getString("platform"))) return Reply.platformFail("门店不存在");
                if (shop.getBigDecimal("bond") == null || shop.getBigDecimal("bond").signum() <= 0) {
                    return Reply.platformFail("保证金余额为 0");
                }
                if (!store.find("platformDeposits", is("shopId", shop.get("id")).and(is("type", 2)).and(is("state", 1))).isEmpty()) {
                    return Reply.platformFail("该门店已有提现申请");
                }
                deposit.put("type", 2);
                deposit.put("shopId", shop.get("id"));
                for (String key : new String[]{"name", "accountId", "accountName", "paymentMethod"}) {
                    deposit.put(key, req.str(key));
                }
                deposit.put("amount", shop.getBigDecimal("bond"));
            }
            deposit.put("state", 1);
            deposit.put("create_time", now());
            store.save("platformDeposits", deposit);
            return Reply.platformOk(null);
        });
    }

    /** 本平台的账号 */
    private static JSONObject account(Store store, Req req, String id) {
        JSONObject account = store.get("platformAccounts", id);
        return account == null || !req.platform.equals(account.getString("platform")) ? null : account;
    }

    /** 本平台某账号的门店 */
    private static List<JSONObject> shops(Store store, String platform, Object wdId) {
        return store.find("platformStores", is("platform", platform).and(is("wdId", wdId)));
    }

    /** 本平台、属于账号 wdId 的门店，否则 null */
    private static JSONObject shop(Store store, Req req, String shopId, String wdId) {
        JSONObject shop = store.get("platformStores", shopId);
        if (shop == null || !req.platform.equals(shop.getString("platform"))
                || !String.valueOf(shop.get("wdId")).equals(wdId)) {
            return null;
        }
        return shop;
    }

    /** 请求里账号 id 的经营项目，名称含 keyword（空则全部） */
    private static List<JSONObject> prices(Store store, Req req, String keyword) {
        String key = keyword == null ? "" : keyword.trim();
        return store.find("platformCustPrices", is("platform", req.platform).and(is("userId", req.str("id")))
                .and(row -> row.getString("name").contains(key)));
    }

    private static Date day(String s) {
        if (empty(s)) return null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setLenient(false);
        try {
            return format.parse(s.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    private static BigDecimal decimal(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }
}
