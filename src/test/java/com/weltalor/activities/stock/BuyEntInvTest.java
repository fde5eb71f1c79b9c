/*
 * Checks the open purchase and purchase-return document lists reached from the inventory screen.
 * It also checks that adding a document goes through a supplier picker, which finishes itself and
 * starts a new, empty detail screen. newDocument captures that next started intent so the test can
 * launch the detail itself. The new document is then checked as a stored row, and the title and
 * payment label show which kind was made.
 */
package com.weltalor.activities.stock;

import static com.weltalor.AppDriver.rows;
import static com.weltalor.AppDriver.startedBy;
import static com.weltalor.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.weltalor.AppDriver;
import com.weltalor.activities.R;
import com.weltalor.activities.home.MainActivity;

import org.junit.Test;

import java.util.List;

/**
 * 采购入库、采购退货：未入账的单据列表；新增时选供应商，开出新单据进入单据明细。
 */
public class BuyEntInvTest extends StockTestBase {

    /** 在单据列表点“新增”，在供应商列表选第 index 个，返回打开的单据明细 */
    private Activity newDocument(Activity documents, int index) {
        // The add button is toolbar_right_tv on both lists, and the picker lists three suppliers
        // in this data.
        Activity suppliers = AppDriver.launch(startedBy(documents.findViewById(R.id.toolbar_right_tv)));
        List<View> rows = rows(suppliers.findViewById(R.id.activity_selPro_recycler_view));
        assertEquals(3, rows.size());
        rows.get(index).performClick();
        // The detail is started by the picker, not by the list, so it is taken from the next
        // started intent, waiting with a limit of 3_000.
        Intent detail = AppDriver.nextStarted(3_000);
        assertTrue(suppliers.isFinishing());
        return AppDriver.launch(detail);
    }

    @Test
    public void openDocumentsByKindAndNewOnesForAPickedSupplier() {
        MainActivity main = inventory();
        Activity purchases = open(main, R.id.fragment_inv_buyEntInv_rl);
        List<View> open = rows(purchases.findViewById(R.id.activity_buyEntInv_recyclerView));
        assertEquals(2, open.size());
        assertEquals("华北滤清器厂", text(open.get(0), R.id.carNo_tv));
        assertEquals("李前台", text(open.get(0), R.id.userName_tv));
        assertEquals("2024-05-21 14:00", text(open.get(0), R.id.createTime_tv));

        Activity detail = newDocument(purchases, 1);
        assertEquals("采购入库", text(detail, R.id.toolbar_title_tv));
        assertEquals("永达轮胎批发", text(detail, R.id.provider_name_tv));
        assertEquals("0元", text(detail, R.id.totalAmo_tv));
        // The new purchase gets id 10, kind 1, status 0 (booking sets 1 in the detail tests), and
        // supplyId 2 for the second supplier picked.
        JSONObject made = row("repertories", 10);
        assertEquals(1, made.getIntValue("kind"));
        assertEquals(0, made.getIntValue("repertoryStatus"));
        assertEquals(2, made.getIntValue("supplyId"));
        assertEquals("张店长", made.getString("userName"));

        Activity returns = open(main, R.id.fragment_inv_onAccSearch_rl);
        List<View> openReturns = rows(returns.findViewById(R.id.activity_saleReturn_recycler_view));
        assertEquals(2, openReturns.size());
        assertEquals("鑫源汽配", text(openReturns.get(0), R.id.carNo_tv));

        Activity returnDetail = newDocument(returns, 2);
        assertEquals("采购退货", text(returnDetail, R.id.toolbar_title_tv));
        assertEquals("退货收款", text(returnDetail, R.id.payInformation_tv));
        assertEquals("华北滤清器厂", text(returnDetail, R.id.provider_name_tv));
        // The return document takes the next id, 11, with kind 2.
        assertEquals(2, row("repertories", 11).getIntValue("kind"));
    }
}
