/*
 * Part of the backend stand-in (see StandInServer): portal reminder endpoints (daily tasks, customer
 * bookings, service follow-ups, the cars' insurance, annual-check and maintenance dues, and the replies sent
 * about them).
 * Tables: "reminds" (Remind: status 0 open, 1 done), "appoints" (Appoint + shopId, status),
 * "serverInvitations" (Invitation + shopId, status), "templateMessages" (the template data sent with
 * sendAppoint/sendServer and the due replies: kind, cardNo, first, keyword1..5, remark, sendTime),
 * "cars" (Car fields + shopId, checkDate and maintainDate, and compulsoryDone/commercialDone/checkDone/
 * maintainDone: the date that was carried out) and "customs" (the cars' owners, by customId).
 * Dates are kept as "yyyy-MM-dd" (cars) or "yyyy-MM-dd HH:mm:ss"; the app sends them as milliseconds.
 */
package com.weltalor.server;

import static com.weltalor.server.Store.day;
import static com.weltalor.server.Store.sameShop;
import static com.weltalor.server.Store.time;

import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

final class RemindEndpoints {

    /**
     * 到期规则，按今天算（日历往后走照样成立）：某项日期不晚于今天 + DUE_DAYS 天（已过期的也算），
     * 且这个日期还没处理过（kind + "Done" 不等于它），这辆车就列出来；日期改了就又是一次新的到期
     */
    static final int DUE_DAYS = 30;
    /** 车辆的四项日期：字段 kind + "Date"，处理标记 kind + "Done"，Invitation 的标志 "is" + Kind + "Date" */
    private static final String[] KINDS = {"compulsory", "commercial", "check", "maintain"};

    private RemindEndpoints() {
    }

    static void register(StandInServer server) {
        Store store = server.store();

        // DailyTaskActivity：oldDate（yyyy-MM-dd）当天及以前未完成的提醒，按时间排，page/limit 分页
        server.portal("queryReminds.do", req -> {
            String day = req.str("oldDate");
            List<JSONObject> rows = store.find("reminds", row -> open(row) && sameShop(row, req)
                    && (day == null || String.valueOf(day(row.get("remindDate"))).compareTo(day) <= 0));
            rows.sort(Comparator.comparing(row -> time(row.get("remindDate"))));
            return Reply.page(req, rows);
        });

        // AddNewTaskActivity：remind = Remind 的 JSON（remindDate 为毫秒），门店取 shopId
        server.portal("addRemind.do", req -> {
            JSONObject remind = req.obj("remind");
            remind.remove("id");
            remind.put("shopId", req.intOr("shopId", 0));
            remind.put("remindDate", time(remind.get("remindDate")));
            remind.put("status", 0);
            store.save("reminds", remind);
            return Reply.ok("添加成功", null);
        });

        // DailyTaskDetActivity：id，标为完成
        server.portal("carryOutRemind.do", req -> done(store, "reminds", req.str("id"), "已完成"));

        // CusBookActivity：门店未处理的客户预约
        server.portal("queryCustomAppoints.do", req -> Reply.ok("查询成功",
                openRows(store, "appoints", req, "appointTime")));

        // CusBookActivity：id，预约确认
        server.portal("carryOutAppoint.do", req -> done(store, "appoints", req.str("id"), "预约已确认"));

        // WeiChatBackActivity：cardNo + templateDataVo（first 标题，keyword1..5 车牌、电话、提交时间、预约时间、项目）
        server.portal("sendAppoint.do", req -> message(store, req, "sendAppoint", req.str("cardNo")));

        // CusInvActivity：remind = {shopId, status: 0}，门店未处理的服务回访
        server.portal("queryInvitationServer.do", req -> Reply.ok("查询成功",
                openRows(store, "serverInvitations", req, "invitationTime")));

        // CusInvActivity：id，回访已处理
        server.portal("carryOutServer.do", req -> done(store, "serverInvitations", req.str("id"), "回访已处理"));

        // CusInvBackActivity：cardNo + templateDataVo（keyword1..5 车牌、电话、上次服务、回访时间、服务项目）
        server.portal("sendServer.do", req -> message(store, req, "sendServer", req.str("cardNo")));

        // InsDueActivity、YearDueActivity、MainMatActivity：门店车辆里到期的交强险/商业险、年检、保养
        server.portal("queryCarInsurance.do", req -> dues(store, req, "compulsory", "commercial"));
        server.portal("queryCarCheck.do", req -> dues(store, req, "check"));
        server.portal("queryCarMaintain.do", req -> dues(store, req, "maintain"));

        // 三个到期页的确认：invitation 带 id（保养页只带 carMainTainId）和 is*Date 标志，标志为真的那项记为已处理
        server.portal("carryOutCar.do", req -> {
            JSONObject invitation = req.obj("invitation");
            JSONObject car = car(store, invitation);
            if (car == null) return Reply.fail("车辆不存在");
            for (String kind : KINDS) {
                if (invitation.getBooleanValue(flag(kind))) {
                    car.put(kind + "Done", car.get(kind + "Date"));
                }
            }
            return Reply.ok("已处理", null);
        });

        // 三个到期回复：invitation 带新日期，templateDataVo（first 标题，keyword1 车牌，remark 备注）记为模板消息
        // InsDueBackActivity：交强险日期在 compulsoryDate，商业险日期按发来的放在 checkDate
        server.portal("sendCarInvitation.do", req -> sendDates(store, req, "compulsoryDate", "compulsory",
                "checkDate", "commercial"));
        // YearDueBackActivity：年检日期按发来的放在 compulsoryDate
        server.portal("sendCarCheck.do", req -> sendDates(store, req, "compulsoryDate", "check"));
        // MainMatBackActivity：保养日期在 maintainDate
        server.portal("sendMaintain.do", req -> sendDates(store, req, "maintainDate", "maintain"));
    }

    private static String flag(String kind) {
        return "is" + Character.toUpperCase(kind.charAt(0)) + kind.substring(1) + "Date";
    }

    private static boolean open(JSONObject row) {
        return row.getIntValue("status") == 0;
    }

    /** 门店未处理的行，按 dateField 排 */
    private static List<JSONObject> openRows(Store store, String table, Req req, String dateField) {
        List<JSONObject> rows = store.find(table, row -> open(row) && sameShop(row, req));
        rows.sort(Comparator.comparing(row -> time(row.get(dateField))));
        return rows;
    }

    private static JSONObject done(Store store, String table, String id, String msg) {
        JSONObject row = store.get(table, id);
        if (row == null) return Reply.fail("记录不存在");
        row.put("status", 1);
        return Reply.ok(msg, null);
    }

    private static JSONObject message(Store store, Req req, String kind, String cardNo) {
        JSONObject data = req.obj("templateDataVo");
        JSONObject row = new JSONObject(true);
        row.put("shopId", req.intOr("shopId", 0));
        row.put("kind", kind);
        row.put("cardNo", cardNo);
        row.putAll(data);
        row.put("sendTime", time(new Date()));
        store.save("templateMessages", row);
        return Reply.ok("发送成功", null);
    }

    /** 列出 kinds 里有到期项的车，每辆一行 Invitation，到期的那几项 is*Date 为真 */
    private static JSONObject dues(Store store, Req req, String... kinds) {
        String last = LocalDate.now().plusDays(DUE_DAYS).toString();
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject car : store.find("cars", row -> sameShop(row, req))) {
            JSONObject invitation = invitation(store, car);
            boolean any = false;
            for (String kind : kinds) {
                String date = day(car.get(kind + "Date"));
                boolean due = date != null && date.compareTo(last) <= 0 && !date.equals(day(car.get(kind + "Done")));
                invitation.put(flag(kind), due);
                any |= due;
            }
            if (any) out.add(invitation);
        }
        return Reply.ok("查询成功", out);
    }

    /** 车辆行 → Invitation：id 与 carMainTainId 都是车辆 id，车主取自 customs（没有时取车上的） */
    private static JSONObject invitation(Store store, JSONObject car) {
        JSONObject custom = car.get("customId") == null ? null : store.get("customs", car.get("customId"));
        JSONObject row = new JSONObject(true);
        row.put("id", car.get("id"));
        row.put("carMainTainId", car.get("id"));
        row.put("carNumber", car.get("carNumber"));
        row.put("cardNo", custom != null ? custom.get("cardNo") : car.get("cardNo"));
        row.put("custName", custom != null ? custom.get("custName") : car.get("ownerName"));
        row.put("customPhone", custom != null ? custom.get("cellphone") : car.get("ownerCellphone"));
        for (String kind : KINDS) {
            row.put(kind + "Date", day(car.get(kind + "Date")));
        }
        return row;
    }

    /** invitation 的 id，没有时（保养页的确认）用 carMainTainId */
    private static JSONObject car(Store store, JSONObject invitation) {
        if (invitation == null) return null;
        Object id = invitation.get("id") != null ? invitation.get("id") : invitation.get("carMainTainId");
        return id == null ? null : store.get("cars", id);
    }

    /** pairs：发来的字段, 车辆的项 ...；有值的写到车辆的 项 + "Date"，模板消息按第一项记下 */
    private static JSONObject sendDates(Store store, Req req, String... pairs) {
        JSONObject invitation = req.obj("invitation");
        JSONObject car = car(store, invitation);
        if (car == null) return Reply.fail("车辆不存在");
        for (int i = 0; i < pairs.length; i += 2) {
            String date = day(invitation.get(pairs[i]));
            if (date != null) car.put(pairs[i + 1] + "Date", date);
        }
        return message(store, req, pairs[1], invitation.getString("cardNo"));
    }
}
