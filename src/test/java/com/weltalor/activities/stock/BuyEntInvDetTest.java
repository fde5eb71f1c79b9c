/*
 * Exercises the document detail screen for purchase and return documents against the seeded store.
 * Lines come in from a product picker or from purchase batches, a line can be edited, and payments
 * are added, edited and deleted. The document is then booked, put on account or deleted. Each test
 * opens a document from an inventory list, acts through the detail screen and the screens it
 * starts, hands results back with returnResult, then checks totals, button states, toasts and
 * stored rows. Which of the two action buttons is enabled depends on how the paid sum compares
 * with the document total.
 */
package com.weltalor.activities.stock;

import static com.weltalor.AppDriver.pay;
import static com.weltalor.AppDriver.rows;
import static com.weltalor.AppDriver.startedBy;
import static com.weltalor.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.weltalor.AppDriver;
import com.weltalor.activities.R;
import com.weltalor.utils.LinesEditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * 单据明细：从产品列表加明细、改一行、加付款、入库；退货单从进货批次退货；部分付款挂账；
 * 按金额切换的按钮、删付款、删明细、删单据。
 */
public class BuyEntInvDetTest extends StockTestBase {

    /** 打开库存页 rowId 那个单据列表里的第 index 张单据 */
    private Activity document(int rowId, int listId, int index) {
        // Opens the inventory entry rowId, then launches whatever the list row at index starts, so
        // index is a position in the list listId.
        Activity documents = openFromInventory(rowId);
        return AppDriver.launch(startedBy(rows(documents.findViewById(listId)).get(index)));
    }

    private static List<View> lines(Activity det) {
        return rows(det.findViewById(R.id.activity_buyInvDet_recycler_view));
    }

    private static List<View> payments(Activity det) {
        return rows(det.findViewById(R.id.payType_recyclerView));
    }

    @Test
    public void linesFromTheProductListArePaidAndBooked() {
        Activity det = document(R.id.fragment_inv_buyEntInv_rl, R.id.activity_buyEntInv_recyclerView, 1);
        assertEquals("鑫源汽配", text(det, R.id.provider_name_tv));
        assertEquals(1, lines(det).size());
        assertEquals("250.00元", text(det, R.id.totalAmo_tv));

        // 从产品列表选：壳牌两次、美孚一次
        Intent pick = startedBy(det.findViewById(R.id.activity_buyInvDet_add_img));
        Activity promot = AppDriver.launch(pick);
        List<View> products = rows(promot.findViewById(R.id.proPro_recycler));
        // The same product is clicked twice, so the pick count reaches 3. Yet the document grows
        // from one line to three, so repeated picks of one product make a single line.
        products.get(0).performClick();
        products.get(0).performClick();
        products.get(1).performClick();
        assertEquals("3", text(promot, R.id.total_tv));
        promot.findViewById(R.id.blue_bg_rl).performClick();
        AppDriver.idle(500);
        AppDriver.returnResult(det, pick, promot);
        assertEquals(3, lines(det).size());
        // The two picked lines add 650.00 to the 250.00 the document already had.
        assertEquals("900.00元", text(det, R.id.totalAmo_tv));

        // 改壳牌这一行：单价 174.50（带角分），数量 3
        Intent edit = startedBy(lines(det).get(1));
        Activity line = AppDriver.launch(edit);
        assertEquals("壳牌喜力机油", text(line, R.id.activity_proEntInv_proName_tv));
        assertEquals("268.00", text(line, R.id.activity_proEntInv_salePrice_tv));
        ((EditText) line.findViewById(R.id.activity_proEntInv_purPrice_et)).setText("174.50");
        ((EditText) line.findViewById(R.id.activity_proEntInv_purNum_et)).setText("3");
        ((LinesEditText) line.findViewById(R.id.activity_proEntInv_remark_et)).setText("促销价");
        // Here 174.50 × 3 = 523.50. The total rises by 163.50, from 900.00 to 1063.50, so the
        // edited line's new amount takes the place of its old one.
        line.findViewById(R.id.activity_proEntInv_affirm_btn).performClick();
        AppDriver.idle(500);
        AppDriver.returnResult(det, edit, line);
        assertEquals("1063.50元", text(det, R.id.totalAmo_tv));
        assertEquals("3", text(lines(det).get(1), R.id.proPro_quantity));

        // 付清：现金 1063.50，只有“入库”可点
        pay(det.findViewById(R.id.activity_buyInvDet_closeAccAdd_img), 2, "1063.50");
        assertEquals("现金", text(payments(det).get(0), R.id.horTextText_left_tv));
        assertEquals("1063.50元", text(payments(det).get(0), R.id.horTextText_right_tv));
        assertEquals("1063.50元", text(det, R.id.totalPay_tv));
        // A payment equal to the total disables on-account and enables booking.
        assertFalse(det.findViewById(R.id.account_btn).isClickable());
        assertTrue(det.findViewById(R.id.storage_btn).isClickable());
        det.findViewById(R.id.storage_btn).performClick();
        AppDriver.idle(500);

        assertEquals("入库成功", ShadowToast.getTextOfLatestToast());
        assertTrue(det.isFinishing());
        JSONObject doc = row("repertories", 6);
        assertEquals(1, doc.getIntValue("repertoryStatus"));
        assertEquals("1063.50", doc.getBigDecimal("payAll").toPlainString());
        assertEquals("0.00", doc.getBigDecimal("needPay").toPlainString());
        // After booking, quantities and the edited unit price reach the product rows, and the
        // payment is locked (canEdit 0). The debt table still holds four rows, and in the
        // part-payment test the new debt takes id 5, so a fully paid document adds no debt.
        assertEquals(14, row("products", 1).getIntValue("quantity"));
        assertEquals("174.50", row("products", 1).getBigDecimal("amount").toPlainString());
        assertEquals(7, row("products", 2).getIntValue("quantity"));
        assertEquals(30, row("products", 3).getIntValue("quantity"));
        assertEquals("促销价", row("repertoryDts", 10).getString("remark"));
        assertEquals(0, row("repertoryPays", 5).getIntValue("canEdit"));
        assertEquals(1, row("productChanges", 9).getIntValue("type"));
        assertEquals(4, server.store().table("debtRecords").size());
    }

    @Test
    public void returnLinesComeFromPurchaseBatches() {
        // Opens a purchase-return document. Its add button lists purchase batches with their
        // remaining quantity instead of the product list.
        Activity det = document(R.id.fragment_inv_onAccSearch_rl, R.id.activity_saleReturn_recycler_view, 1);
        assertEquals("永达轮胎批发", text(det, R.id.provider_name_tv));
        assertEquals("420.00元", text(det, R.id.totalAmo_tv));

        Intent list = startedBy(det.findViewById(R.id.activity_buyInvDet_add_img));
        Activity batches = AppDriver.launch(list);
        List<View> rows = rows(batches.findViewById(R.id.recyclerView));
        assertEquals(4, rows.size());
        assertEquals("美孚一号机油", text(rows.get(0), R.id.product_name_tv));
        assertEquals("6", text(rows.get(0), R.id.remaining_amount_tv));
        // Tapping a batch finishes the batch list and opens a form prefilled with that batch's
        // unit price.
        Activity back = AppDriver.launch(startedBy(rows.get(0)));
        assertTrue(batches.isFinishing());
        assertEquals("290.00", text(back, R.id.unit_price_et));
        ((EditText) back.findViewById(R.id.quantity_et)).setText("2");
        back.findViewById(R.id.add_btn).performClick();
        AppDriver.idle(500);
        assertTrue(back.isFinishing());
        AppDriver.returnResult(det, list, batches);
        // 2 × 290.00 = 580.00, added to the 420.00 already on the document, gives 1000.00.
        assertEquals("1000.00元", text(det, R.id.totalAmo_tv));

        // 退货行只看不改
        Activity view = AppDriver.launch(startedBy(lines(det).get(1)));
        // An existing return line opens read-only: the quantity field is disabled and the button
        // reads 关闭.
        assertEquals("2", text(view, R.id.quantity_et));
        assertFalse(view.findViewById(R.id.quantity_et).isEnabled());
        assertEquals("关闭", text(view, R.id.add_btn));

        // Paying exactly 1000 enables booking, which for a return reports 退货成功.
        pay(det.findViewById(R.id.activity_buyInvDet_closeAccAdd_img), 2, "1000");
        det.findViewById(R.id.storage_btn).performClick();
        AppDriver.idle(500);
        assertEquals("退货成功", ShadowToast.getTextOfLatestToast());
        assertEquals(4, row("products", 2).getIntValue("quantity"));
        assertEquals(7, row("products", 5).getIntValue("quantity"));
        // The batch showed 6 remaining, and returning 2 leaves 4 in its stored row.
        assertEquals(4, row("productRepertories", 4).getIntValue("quantity"));
        assertEquals(2, row("productChanges", 9).getIntValue("type"));
    }

    @Test
    public void partPaymentGoesOnAccountAndLeavesADebt() {
        Activity det = document(R.id.fragment_inv_buyEntInv_rl, R.id.activity_buyEntInv_recyclerView, 1);
        // Paying 100 of 250 leaves on-account as the only enabled action.
        pay(det.findViewById(R.id.activity_buyInvDet_closeAccAdd_img), 2, "100");
        assertEquals("100.00元", text(det, R.id.totalPay_tv));
        assertTrue(det.findViewById(R.id.account_btn).isClickable());
        assertFalse(det.findViewById(R.id.storage_btn).isClickable());
        det.findViewById(R.id.account_btn).performClick();
        AppDriver.idle(500);

        assertEquals("挂账成功", ShadowToast.getTextOfLatestToast());
        // Debt id 5 is new. Its sourceId 6 matches this document's row id, and leftAmount is
        // 250.00 − 100.00 = 150.00.
        JSONObject debt = row("debtRecords", 5);
        assertEquals(2, debt.getIntValue("kind"));
        assertEquals(6, debt.getIntValue("sourceId"));
        assertEquals("150.00", debt.getBigDecimal("leftAmount").toPlainString());
        assertEquals(30, row("products", 3).getIntValue("quantity"));
    }

    @Test
    public void buttonsFollowTheAmountsAndDeletesDelete() {
        Activity det = document(R.id.fragment_inv_buyEntInv_rl, R.id.activity_buyEntInv_recyclerView, 1);
        View account = det.findViewById(R.id.account_btn), storage = det.findViewById(R.id.storage_btn);
        // With nothing paid against 250.00, only on-account is enabled.
        assertTrue(account.isClickable());
        assertFalse(storage.isClickable());

        // 多付：两个都不可点；改成刚好付清后只有入库可点
        pay(det.findViewById(R.id.activity_buyInvDet_closeAccAdd_img), 2, "300");
        // Paying 300 against 250 overpays, which disables both actions.
        assertFalse(account.isClickable());
        assertFalse(storage.isClickable());
        // Tapping a payment row opens its edit dialog prefilled with the stored amount.
        payments(det).get(0).performClick();
        EditText amount = ShadowDialog.getLatestDialog().findViewById(R.id.price_edit);
        assertEquals("300.00", amount.getText().toString());
        amount.setText("250");
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        AppDriver.idle(500);
        assertEquals("250.00元", text(det, R.id.totalPay_tv));
        // Editing updates the payment instead of adding one, so exactly one row beyond four
        // remains.
        assertEquals(1, server.store().table("repertoryPays").size() - 4);
        assertFalse(account.isClickable());
        assertTrue(storage.isClickable());

        // 删付款、删明细
        longPressDelete(payments(det).get(0));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Deleting the only payment and then the only line brings both totals to 0 and removes
        // their stored rows. With 0 paid against a 0 total, neither action is enabled.
        assertEquals("0元", text(det, R.id.totalPay_tv));
        assertNull(row("repertoryPays", 5));
        longPressDelete(lines(det).get(0));
        assertEquals("0元", text(det, R.id.totalAmo_tv));
        assertNull(row("repertoryDts", 8));
        assertFalse(account.isClickable());
        assertFalse(storage.isClickable());

        // 删单据
        det.findViewById(R.id.toolbar_right_tv).performClick();
        // Deleting the document needs the dialog's confirm. It then finishes the screen and
        // removes document row 6.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        AppDriver.idle(500);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(det.isFinishing());
        assertNull(row("repertories", 6));
    }
}
