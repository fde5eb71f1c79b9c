/*
 * Part of the backend stand-in (see StandInServer): portal stock endpoints (products, stock-takes,
 * purchase and return documents, their payments and the debts they leave).
 * Tables: "productClasses", "products" (classId, price, amount = last purchase price, quantity, qrCode),
 * "productChanges" (one row per stock move: type 1 采购入库, 2 采购退货, 6 库存调入, 7 库存调出),
 * "repertoryChecks" (stock-takes), "supplies", "repertories" (documents: kind 1 purchase / 2 return,
 * repertoryStatus 0 open / 1 booked), "repertoryDts" (lines: repertory = document id, iidno = batch id of a
 * return line), "repertoryPays" (payments: repertoryId, payId from "payTypes", canEdit 0 once booked),
 * "productRepertories" (purchase batches that returns draw from) and "debtRecords" (kind 2 purchase /
 * 3 return debts, sourceId = document id, enable 1 while open).
 * Lines and payments carry no id in the app: a line is known by (repertory, productId, iidno), a payment
 * by (repertoryId, payId, addTime).
 */
package com.weltalor.server;

import static com.weltalor.server.Store.first;
import static com.weltalor.server.Store.has;
import static com.weltalor.server.Store.money;
import static com.weltalor.server.Store.now;
import static com.weltalor.server.Store.orEmpty;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.TypeUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

/**
 * Serves the portal's stock pages from the in-memory tables: products, stock-takes, purchase and
 * return documents with their lines and payments, and the debts that booking leaves. A document
 * stays editable while repertoryStatus is 0. updateRepertory.do checks every line, then moves
 * stock through move(), which keeps products.quantity and the productChanges log in step. It then
 * opens or draws down purchase batches, locks the payments and records a debt when needPay is
 * above 0. Lines and payments have no id of their own, so lineOf and payOf find them by their key
 * fields, compared as strings through same().
 */
final class StockEndpoints {

    /** 库存页面（BuyEntInvDet、PayoutOrder）把弹出列表的第 0..3 行当作这些 payId */
    private static final List<Integer> STOCK_PAY_ORDER = Arrays.asList(3, 4, 1, 2);

    private StockEndpoints() {
    }

    static void register(StandInServer server) {
        Store store = server.store();

        // PromotPro、InvList：product = {productName 关键字, classId, queryType 1 只要有库存}；分页
        server.portal("getProduct.do", req -> {
            JSONObject q = orEmpty(req.obj("product"));
            String key = q.getString("productName");
            return Reply.page(req, store.find("products", Store.eq("shopId", req.str("shopId"))
                    .and(Store.eq("classId", q.get("classId")))
                    .and(row -> key == null || key.isEmpty() || has(row, "productName", key) || has(row, "productType", key))
                    .and(row -> q.getIntValue("queryType") != 1 || row.getIntValue("quantity") > 0)));
        });

        // ClassifyActivity：门店的产品分类
        server.portal("getProductClass.do", req -> Reply.page(req, store.find("productClasses", Store.eq("shopId", req.str("shopId")))));

        // ProductChange：productChange = {productId}；新的在前
        server.portal("getProductChange.do", req -> Reply.page(req, newestFirst(store.find("productChanges",
                Store.eq("productId", orEmpty(req.obj("productChange")).get("productId"))))));

        // AddNewProduct 新建；ProqrCode 给选中的产品绑条码（有 id 时只改可编辑的字段）
        server.portal("saveProductData.do", req -> {
            JSONObject p = req.obj("product");
            if (p == null) return Reply.fail("产品信息为空");
            String code = p.getString("qrCode");
            if (code != null && !code.isEmpty()) {
                for (JSONObject other : store.find("products", Store.eq("shopId", req.str("shopId")).and(Store.eq("qrCode", code)))) {
                    // Barcodes are unique per shop: another product with this code blocks the
                    // save, but the product being edited may keep its own code.
                    if (!same(other.get("id"), p.get("id"))) return Reply.fail("该条码已绑定产品：" + other.getString("productName"));
                }
            }
            JSONObject row;
            if (p.get("id") != null) {
                row = store.get("products", p.get("id"));
                if (row == null) return Reply.fail("产品不存在");
            } else {
                row = new JSONObject(true);
                row.put("shopId", req.intOr("shopId", 0));
                row.put("amount", money(0));
                row.put("quantity", 0);
            }
            for (String f : new String[]{"classId", "productName", "productType", "carType", "qrCode", "remark"}) {
                if (p.containsKey(f)) row.put(f, p.get(f));
            }
            if (p.get("price") != null) row.put("price", money(p.get("price")));
            JSONObject cls = store.get("productClasses", row.get("classId"));
            if (cls != null) row.put("className", cls.getString("className"));
            return Reply.ok("保存成功", store.save("products", row));
        });

        // ScanBarCode：product = {qrCode}；没有绑定该条码时回空产品（ProqrCode 只显示条码）
        server.portal("getProByCode.do", req -> {
            String code = orEmpty(req.obj("product")).getString("qrCode");
            List<JSONObject> found = code == null || code.isEmpty() ? new ArrayList<>()
                    : store.find("products", Store.eq("shopId", req.str("shopId")).and(Store.eq("qrCode", code)));
            if (found.isEmpty()) return Reply.ok("没有绑定该条码的产品", new JSONObject());
            return Reply.ok("查询成功", found.get(0));
        });

        // InvVerifi：每个产品一行，afterQuantity 为现有库存，checkTime 为最近一次盘点（没有为 null）
        server.portal("getProductCheck.do", req -> {
            JSONObject q = orEmpty(req.obj("repertoryCheck"));
            String key = q.getString("productName");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject p : store.find("products", Store.eq("shopId", req.str("shopId"))
                    .and(Store.eq("classId", q.get("classId")))
                    .and(row -> key == null || key.isEmpty() || has(row, "productName", key)))) {
                JSONObject row = new JSONObject(true);
                row.put("shopId", p.get("shopId"));
                row.put("classId", p.get("classId"));
                row.put("productId", p.get("id"));
                row.put("productName", p.get("productName"));
                row.put("productType", p.get("productType"));
                row.put("afterQuantity", p.get("quantity"));
                List<JSONObject> checks = newestFirst(store.find("repertoryChecks", Store.eq("productId", p.get("id"))));
                if (!checks.isEmpty()) {
                    row.put("beforeQuantity", checks.get(0).get("beforeQuantity"));
                    row.put("optUser", checks.get(0).get("optUser"));
                    row.put("checkTime", checks.get(0).get("checkTime"));
                }
                rows.add(row);
            }
            return Reply.page(req, rows);
        });

        // ProductInventory：repertoryCheck = {productId, afterQuantity 盘点数, optUser, checkTime}；库存改为盘点数
        server.portal("savePDData.do", req -> {
            JSONObject c = req.obj("repertoryCheck");
            JSONObject product = c == null ? null : store.get("products", c.get("productId"));
            if (product == null) return Reply.fail("产品不存在");
            Integer after = c.getInteger("afterQuantity");
            if (after == null || after < 0) return Reply.fail("盘点数量不正确");
            JSONObject check = new JSONObject(true);
            check.put("shopId", product.get("shopId"));
            check.put("productId", product.get("id"));
            check.put("productName", product.get("productName"));
            check.put("beforeQuantity", product.getIntValue("quantity"));
            check.put("afterQuantity", after);
            check.put("optUser", c.get("optUser"));
            check.put("checkTime", c.get("checkTime") == null ? now() : c.get("checkTime"));
            store.save("repertoryChecks", check);
            int diff = after - product.getIntValue("quantity");
            // Example: stock 10 and a count of 7 give diff -3, logged as type 7 with count 3, and
            // quantity becomes 7. An unchanged count logs nothing.
            if (diff != 0) move(store, product, diff, diff > 0 ? 6 : 7, "库存盘点", c.getString("optUser"));
            return Reply.ok("盘点成功", null);
        });

        // BuyEntInv、SalesReturn：repertory = {kind, repertoryStatus}；新的在前
        server.portal("getRepertory.do", req -> {
            JSONObject q = orEmpty(req.obj("repertory"));
            return Reply.page(req, newestFirst(store.find("repertories", Store.eq("shopId", req.str("shopId"))
                    .and(Store.eq("kind", q.get("kind"))).and(Store.eq("repertoryStatus", q.get("repertoryStatus"))))));
        });

        // SelProvider：门店在用的供应商
        server.portal("getSupply.do", req -> {
            List<JSONObject> rows = store.find("supplies", Store.eq("shopId", req.str("shopId"))
                    .and(row -> row.getIntValue("enabled") != 0));
            return Reply.list(rows, rows.size());
        });

        // SelProvider：新单据（未入账、金额为 0），retData 为新 id
        server.portal("saveRepertory.do", req -> {
            JSONObject r = req.obj("repertory");
            JSONObject supply = r == null ? null : store.get("supplies", r.get("supplyId"));
            if (supply == null) return Reply.fail("请选择供应商");
            JSONObject row = new JSONObject(true);
            row.put("shopId", req.intOr("shopId", 0));
            row.put("supplyId", supply.get("id"));
            row.put("supplyName", supply.get("supplyName"));
            row.put("userName", r.get("userName"));
            row.put("kind", r.getIntValue("kind") == 2 ? 2 : 1);
            row.put("repertoryStatus", 0);
            row.put("payAll", money(0));
            row.put("hasPay", money(0));
            row.put("needPay", money(0));
            row.put("addTime", r.get("addTime") == null ? now() : r.get("addTime"));
            return Reply.ok("保存成功", store.save("repertories", row).get("id"));
        });

        // BuyEntInvDet：repertory = {id}；retData 为 {dtList 明细, payList 付款}
        server.portal("getRepertoryDt.do", req -> {
            JSONObject doc = store.get("repertories", orEmpty(req.obj("repertory")).get("id"));
            if (doc == null) return Reply.fail("单据不存在");
            JSONObject data = new JSONObject(true);
            data.put("dtList", store.find("repertoryDts", Store.eq("repertory", doc.get("id"))));
            data.put("payList", store.find("repertoryPays", Store.eq("repertoryId", doc.get("id"))));
            return Reply.ok("查询成功", data);
        });

        // PromotPro（选产品）、ProEntInv（改一行）、ReturnProduct（退一个批次）：同一行则更新，否则新增
        server.portal("saveRepertoryDt.do", req -> {
            JSONArray list = req.arr("repertoryDtList");
            if (list == null || list.isEmpty()) return Reply.fail("请选择产品");
            // Every line is checked before any is written, so one bad line fails the whole request
            // with no lines saved. A line with iidno is a return and needs its batch to hold at
            // least inQuantity.
            for (int i = 0; i < list.size(); i++) {
                JSONObject dt = list.getJSONObject(i);
                JSONObject doc = store.get("repertories", dt.get("repertory"));
                if (doc == null) return Reply.fail("单据不存在");
                if (doc.getIntValue("repertoryStatus") != 0) return Reply.fail("单据已入账，不能修改");
                JSONObject product = store.get("products", dt.get("productId"));
                if (product == null) return Reply.fail("产品不存在");
                if (dt.getIntValue("inQuantity") <= 0) return Reply.fail("数量必须大于0");
                if (dt.get("inprice") == null || money(dt.get("inprice")).signum() < 0) return Reply.fail("请输入正确的单价");
                JSONObject batch = store.get("productRepertories", dt.get("iidno"));
                if (dt.get("iidno") != null && (batch == null || batch.getIntValue("quantity") < dt.getIntValue("inQuantity"))) {
                    return Reply.fail("退货数量不能大于剩余数量");
                }
            }
            for (int i = 0; i < list.size(); i++) {
                JSONObject dt = list.getJSONObject(i);
                JSONObject doc = store.get("repertories", dt.get("repertory"));
                JSONObject product = store.get("products", dt.get("productId"));
                JSONObject line = first(store.find("repertoryDts", lineOf(dt)));
                if (line == null) {
                    line = new JSONObject(true);
                    line.put("repertory", doc.get("id"));
                    line.put("iidno", dt.get("iidno"));
                    line.put("productId", product.get("id"));
                    line.put("productName", product.get("productName"));
                    line.put("productType", product.get("productType"));
                    line.put("className", product.get("className"));
                    line.put("price", doc.getIntValue("kind") == 2 ? money(dt.get("inprice")) : product.get("price"));
                }
                line.put("inprice", money(dt.get("inprice")));
                line.put("inQuantity", dt.getIntValue("inQuantity"));
                line.put("quantity", dt.getIntValue("inQuantity"));
                // Example: inprice 12.5 and inQuantity 4 give a sum of 50.
                line.put("sum", money(line.getBigDecimal("inprice").multiply(BigDecimal.valueOf(dt.getIntValue("inQuantity")))));
                if (dt.containsKey("remark")) line.put("remark", dt.get("remark"));
                store.save("repertoryDts", line);
            }
            return Reply.ok("保存成功", null);
        });

        // BuyEntInvDet（requestType 4）、OrderDetails（requestType 1）：retDesc 为 {payTypeList}；
        // 库存页面按位置定 payId，所以 requestType 4 按 STOCK_PAY_ORDER 排
        server.portal("getPaymentList.do", req -> {
            List<JSONObject> types = new ArrayList<>(store.table("payTypes"));
            if ("4".equals(req.str("requestType"))) {
                // List.sort is stable, so pay type ids 1 to 5 come out as 3, 4, 1, 2, 5, and the
                // page's row positions line up with STOCK_PAY_ORDER.
                types.sort(Comparator.comparingInt(t -> {
                    int at = STOCK_PAY_ORDER.indexOf(t.getIntValue("id"));
                    return at < 0 ? Integer.MAX_VALUE : at;
                }));
            }
            JSONObject desc = new JSONObject(true);
            desc.put("payTypeList", types);
            return Reply.okDesc("查询成功", desc);
        });

        // BuyEntInvDet：新增或修改（同一笔：repertoryId、payId、addTime）付款；已入账的不能改
        server.portal("saveRepertoryPay.do", req -> {
            JSONObject p = req.obj("repertoryPay");
            JSONObject doc = p == null ? null : store.get("repertories", p.get("repertoryId"));
            if (doc == null) return Reply.fail("单据不存在");
            BigDecimal amount = money(p.get("payAmount"));
            if (amount == null || amount.signum() < 0) return Reply.fail("请输入正确的金额");
            JSONObject pay = first(store.find("repertoryPays", payOf(p)));
            if (pay == null) {
                pay = new JSONObject(true);
                pay.put("repertoryId", doc.get("id"));
                pay.put("shopId", doc.get("shopId"));
                pay.put("payId", p.getIntValue("payId"));
                pay.put("canEdit", 1);
                pay.put("addTime", p.get("addTime") == null ? now() : p.get("addTime"));
            } else if (pay.getIntValue("canEdit") == 0) {
                return Reply.fail("已入账的付款不能修改");
            }
            pay.put("payAmount", amount);
            store.save("repertoryPays", pay);
            return Reply.ok("保存成功", null);
        });

        server.portal("delRepertoryPay.do", req -> {
            JSONObject pay = first(store.find("repertoryPays", payOf(orEmpty(req.obj("repertoryPay")))));
            if (pay == null) return Reply.fail("付款记录不存在");
            if (pay.getIntValue("canEdit") == 0) return Reply.fail("已入账的付款不能删除");
            store.table("repertoryPays").remove(pay);
            return Reply.ok("删除成功", null);
        });

        server.portal("delRepertoryDt.do", req -> {
            JSONObject line = first(store.find("repertoryDts", lineOf(orEmpty(req.obj("repertoryDt")))));
            if (line == null) return Reply.fail("产品明细不存在");
            JSONObject doc = store.get("repertories", line.get("repertory"));
            if (doc != null && doc.getIntValue("repertoryStatus") != 0) return Reply.fail("单据已入账，不能删除产品");
            store.table("repertoryDts").remove(line);
            return Reply.ok("删除成功", null);
        });

        // BuyEntInvDet 入库/退货/挂账：repertory = {id, payAll, hasPay, needPay}；单据入账，库存随明细变动，
        // 付款锁定，needPay > 0 时留下挂账
        server.portal("updateRepertory.do", req -> {
            JSONObject r = req.obj("repertory");
            JSONObject doc = r == null ? null : store.get("repertories", r.get("id"));
            if (doc == null) return Reply.fail("单据不存在");
            if (doc.getIntValue("repertoryStatus") != 0) return Reply.fail("单据已入账");
            List<JSONObject> lines = store.find("repertoryDts", Store.eq("repertory", doc.get("id")));
            if (lines.isEmpty()) return Reply.fail("请添加产品");
            boolean isReturn = doc.getIntValue("kind") == 2;
            // Stock is checked for all return lines before any move, so a shortage leaves both the
            // document and the stock unchanged.
            for (JSONObject line : lines) {
                JSONObject product = store.get("products", line.get("productId"));
                if (product == null) return Reply.fail("产品不存在：" + line.getString("productName"));
                if (isReturn && product.getIntValue("quantity") < line.getIntValue("inQuantity")) {
                    return Reply.fail(line.getString("productName") + "库存不足");
                }
            }
            for (JSONObject line : lines) {
                JSONObject product = store.get("products", line.get("productId"));
                int qty = line.getIntValue("inQuantity");
                if (isReturn) {
                    move(store, product, -qty, 2, "采购退货：" + doc.getString("supplyName"), doc.getString("userName"));
                    JSONObject batch = store.get("productRepertories", line.get("iidno"));
                    if (batch != null) {
                        // A return draws down its batch, never below 0, and the batch stops being
                        // offered once it is empty.
                        batch.put("quantity", Math.max(batch.getIntValue("quantity") - qty, 0));
                        batch.put("available", batch.getIntValue("quantity") > 0 ? 1 : 0);
                    }
                } else {
                    move(store, product, qty, 1, "采购入库：" + doc.getString("supplyName"), doc.getString("userName"));
                    product.put("amount", line.get("inprice"));
                    JSONObject batch = new JSONObject(true);
                    batch.put("shopId", doc.get("shopId"));
                    batch.put("repertoryId", doc.get("id"));
                    batch.put("productId", product.get("id"));
                    batch.put("productName", product.get("productName"));
                    batch.put("productType", product.get("productType"));
                    batch.put("price", line.get("inprice"));
                    batch.put("totalQuantity", qty);
                    batch.put("quantity", qty);
                    batch.put("available", 1);
                    batch.put("kind", 1);
                    batch.put("addTime", now());
                    store.save("productRepertories", batch);
                }
            }
            for (JSONObject pay : store.find("repertoryPays", Store.eq("repertoryId", doc.get("id")))) pay.put("canEdit", 0);
            // The totals come from the request as sent, not from the lines or payments. A missing
            // value counts as 0, and only a needPay above 0 opens a debt.
            BigDecimal needPay = money(r.get("needPay") == null ? 0 : r.get("needPay"));
            doc.put("payAll", money(r.get("payAll") == null ? 0 : r.get("payAll")));
            doc.put("hasPay", money(r.get("hasPay") == null ? 0 : r.get("hasPay")));
            doc.put("needPay", needPay);
            if (r.get("addTime") != null) doc.put("addTime", r.get("addTime"));
            doc.put("repertoryStatus", 1);
            if (needPay.signum() > 0) {
                JSONObject debt = new JSONObject(true);
                debt.put("shopId", doc.get("shopId"));
                debt.put("kind", isReturn ? 3 : 2);
                debt.put("enable", 1);
                debt.put("sourceId", doc.get("id"));
                debt.put("supplyName", doc.get("supplyName"));
                debt.put("userName", doc.get("userName"));
                debt.put("debtAmount", needPay);
                debt.put("leftAmount", needPay);
                debt.put("addtime", now());
                store.save("debtRecords", debt);
                return Reply.ok("挂账成功", null);
            }
            return Reply.ok(isReturn ? "退货成功" : "入库成功", null);
        });

        // BuyEntInvDet：删除未入账的单据及其明细、付款
        server.portal("delRepertory.do", req -> {
            JSONObject doc = store.get("repertories", req.str("id"));
            if (doc == null) return Reply.fail("单据不存在");
            if (doc.getIntValue("repertoryStatus") != 0) return Reply.fail("已入账的单据不能删除");
            store.table("repertoryDts").removeAll(store.find("repertoryDts", Store.eq("repertory", doc.get("id"))));
            store.table("repertoryPays").removeAll(store.find("repertoryPays", Store.eq("repertoryId", doc.get("id"))));
            store.delete("repertories", doc.get("id"));
            return Reply.ok("删除成功", null);
        });

        // BuyEntInvDet（kind 3/6）还款：单据的付款已付清时结清挂账
        server.portal("updateDebtRecord.do", req -> {
            JSONObject debt = store.get("debtRecords", orEmpty(req.obj("debtRecord")).get("id"));
            if (debt == null) return Reply.fail("挂账记录不存在");
            if (debt.getIntValue("enable") == 0) return Reply.fail("该挂账已结清");
            JSONObject doc = store.get("repertories", debt.get("sourceId"));
            if (doc != null) {
                BigDecimal paid = money(0);
                List<JSONObject> pays = store.find("repertoryPays", Store.eq("repertoryId", doc.get("id")));
                for (JSONObject pay : pays) paid = paid.add(money(pay.get("payAmount")));
                // All payments on the document are summed. Below payAll the repayment fails;
                // otherwise the payments are locked and the debt closes. Without a source document
                // the debt closes unchecked.
                if (paid.compareTo(money(doc.get("payAll"))) < 0) return Reply.fail("还款金额不足");
                for (JSONObject pay : pays) pay.put("canEdit", 0);
                doc.put("hasPay", paid);
                doc.put("needPay", money(0));
            }
            debt.put("leftAmount", money(0));
            debt.put("enable", 0);
            return Reply.ok("还款成功", null);
        });

        // BuyChaToRoom（kind 2）、SaleRetToRoom（kind 3）：debtRecord = {kind, enable, supplyName}；
        // retData 为 {list 本页, amount 全部未结金额（小数）}
        server.portal("getDebtRecord.do", req -> {
            JSONObject q = orEmpty(req.obj("debtRecord"));
            List<JSONObject> rows = newestFirst(store.find("debtRecords", Store.eq("shopId", req.str("shopId"))
                    .and(Store.eq("kind", q.get("kind"))).and(Store.eq("enable", q.get("enable")))
                    .and(Store.eq("supplyName", q.get("supplyName")))));
            BigDecimal amount = money(0);
            for (JSONObject row : rows) amount = amount.add(money(row.get("leftAmount")));
            JSONObject data = new JSONObject(true);
            data.put("list", req.page(rows));
            data.put("amount", amount);
            JSONObject reply = Reply.ok("查询成功", data);
            // count and amount cover every matching debt, while list holds only the requested
            // page.
            reply.put("count", rows.size());
            return reply;
        });

        // PayoutOrder：ids = "7;12;"，payId；每笔按未结金额记一笔已入账付款，挂账结清
        server.portal("updateBatchDebtRecord.do", req -> {
            List<JSONObject> debts = new ArrayList<>();
            // Blank pieces, unknown ids and debts already closed are skipped without error. The
            // request fails only when none remain.
            for (String id : String.valueOf(req.str("ids")).split(";")) {
                JSONObject debt = id.trim().isEmpty() ? null : store.get("debtRecords", id.trim());
                if (debt != null && debt.getIntValue("enable") == 1) debts.add(debt);
            }
            if (debts.isEmpty()) return Reply.fail("请选择要结算的挂账单");
            int payId = req.intOr("payId", 0);
            if (store.get("payTypes", payId) == null) return Reply.fail("请选择支付方式");
            for (JSONObject debt : debts) {
                BigDecimal left = money(debt.get("leftAmount"));
                JSONObject doc = store.get("repertories", debt.get("sourceId"));
                if (doc != null) {
                    JSONObject pay = new JSONObject(true);
                    pay.put("repertoryId", doc.get("id"));
                    pay.put("shopId", doc.get("shopId"));
                    pay.put("payId", payId);
                    pay.put("payAmount", left);
                    pay.put("canEdit", 0);
                    pay.put("addTime", now());
                    store.save("repertoryPays", pay);
                    doc.put("hasPay", money(doc.get("hasPay")).add(left));
                    doc.put("needPay", money(0));
                }
                debt.put("payId", payId);
                debt.put("leftAmount", money(0));
                debt.put("enable", 0);
            }
            return Reply.ok("结算成功", null);
        });

        // ProductList：productRepertory = {available 1, kind 1}；还有剩余的进货批次，新的在前
        server.portal("getReturnProduct.do", req -> {
            JSONObject q = orEmpty(req.obj("productRepertory"));
            return Reply.page(req, newestFirst(store.find("productRepertories", Store.eq("shopId", req.str("shopId"))
                    .and(Store.eq("available", q.get("available"))).and(Store.eq("kind", q.get("kind")))
                    .and(row -> row.getIntValue("quantity") > 0))));
        });
    }

    /** 库存变动 delta，记一条 productChanges */
    private static void move(Store store, JSONObject product, int delta, int type, String reason, String optUser) {
        int before = product.getIntValue("quantity");
        product.put("quantity", before + delta);
        JSONObject change = new JSONObject(true);
        change.put("shopId", product.get("shopId"));
        change.put("productId", product.get("id"));
        change.put("type", type);
        change.put("beforeCount", before);
        change.put("afterCount", before + delta);
        change.put("count", Math.abs(delta));
        change.put("changeReason", reason);
        change.put("optUser", optUser);
        change.put("changeTime", now());
        store.save("productChanges", change);
    }

    /** 同一行明细：单据、产品、批次都相同 */
    private static Predicate<JSONObject> lineOf(JSONObject dt) {
        return row -> same(row.get("repertory"), dt.get("repertory")) && same(row.get("productId"), dt.get("productId"))
                && same(row.get("iidno"), dt.get("iidno"));
    }

    /** 同一笔付款：单据、支付方式、添加时间（毫秒或 "yyyy-MM-dd HH:mm:ss"）都相同 */
    private static Predicate<JSONObject> payOf(JSONObject p) {
        // addTime may arrive as milliseconds or as a date string, and castToDate turns both into a
        // Date. With no addTime the predicate matches nothing, so saving adds a new payment.
        Date at = TypeUtils.castToDate(p.get("addTime"));
        return row -> same(row.get("repertoryId"), p.get("repertoryId")) && same(row.get("payId"), p.get("payId"))
                && at != null && at.equals(TypeUtils.castToDate(row.get("addTime")));
    }

    private static boolean same(Object a, Object b) {
        // Compares string forms, so 7 and "7" match, and null matches only null.
        return Objects.equals(a == null ? null : String.valueOf(a), b == null ? null : String.valueOf(b));
    }

    private static List<JSONObject> newestFirst(List<JSONObject> rows) {
        // Sorts in place by id, highest first; a row without an id counts as 0.
        rows.sort(Comparator.comparingInt((JSONObject row) -> row.getIntValue("id")).reversed());
        return rows;
    }
}
