/*
 * Covers the two supplier-debt lists. Purchase debts are filtered by supplier and settled in a
 * batch, and return debts are settled with select-all or repaid through their document. Each test
 * moves from a debt list to a settlement or document screen, pays, hands the result back with
 * returnResult, then checks the list total and the stored debt, document and payment rows. A
 * settled debt has enable 0, while an untouched debt keeps 1.
 */
package com.weltalor.activities.stock;

import static com.weltalor.AppDriver.pay;
import static com.weltalor.AppDriver.rows;
import static com.weltalor.AppDriver.startedBy;
import static com.weltalor.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.weltalor.AppDriver;
import com.weltalor.activities.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * 采购挂账、退货挂账：按供应商列出未结挂账和合计 → 批量结算；从一笔挂账打开单据还款。
 */
public class DebtTest extends StockTestBase {

    @Test
    public void supplierDebtsAreSettledTogether() {
        Activity debts = openFromInventory(R.id.fragment_inv_buyOnAcc_rl);
        List<View> rows = rows(debts.findViewById(R.id.activity_buyChaToRoom_recycler_view));
        assertEquals(2, rows.size());
        // 1360.00 is the sum of both suppliers' open debts, and the first row alone is 360.00.
        assertEquals("1360.00元", text(debts, R.id.activity_buyChaToRoom_allMoney_tv));
        assertEquals("永达轮胎批发", text(rows.get(0), R.id.adapter_buyChaRoom_provider));
        assertEquals("挂账:360.00元", text(rows.get(0), R.id.adapter_buyChaRoom_proMoney_tv));

        // 选供应商“鑫源汽配”
        Intent pick = startedBy(debts.findViewById(R.id.sel_provider_img));
        Activity suppliers = AppDriver.launch(pick);
        rows(suppliers.findViewById(R.id.activity_selPro_recycler_view)).get(0).performClick();
        AppDriver.returnResult(debts, pick, suppliers);
        // Filtering by the picked supplier leaves its single row, 1360.00 − 360.00 = 1000.00.
        assertEquals(1, rows(debts.findViewById(R.id.activity_buyChaToRoom_recycler_view)).size());
        assertEquals("1000.00元", text(debts, R.id.activity_buyChaToRoom_allMoney_tv));

        Intent settle = startedBy(debts.findViewById(R.id.toolbar_right_tv));
        Activity payout = AppDriver.launch(settle);
        // The settle screen follows the filter: its title carries the supplier name and shows one
        // order of 1000.00.
        assertEquals("鑫源汽配挂账订单", text(payout, R.id.toolbar_title_tv));
        assertEquals("1", text(payout, R.id.quantity_of_order_tv));
        assertEquals("1000.00", text(payout, R.id.pending_amount_tv));
        View debt = rows(payout.findViewById(R.id.recyclerView)).get(0);
        ((CheckBox) debt.findViewById(R.id.select_checkBox)).setChecked(true);
        // At least one debt must be ticked before paying, as the next test shows.
        pay(payout.findViewById(R.id.blue_bg_rl), 1, null);
        assertEquals("结算成功", ShadowToast.getTextOfLatestToast());
        AppDriver.returnResult(debts, settle, payout);

        assertEquals("0.00元", text(debts, R.id.activity_buyChaToRoom_allMoney_tv));
        // Only the ticked debt is settled. Debt 1 is disabled, its document owes 0.00, a payment
        // row of 1000.00 is stored, and debt 2 stays enabled.
        JSONObject settled = row("debtRecords", 1);
        assertEquals(0, settled.getIntValue("enable"));
        assertEquals(4, settled.getIntValue("payId"));
        assertEquals("0.00", row("repertories", 1).getBigDecimal("needPay").toPlainString());
        assertEquals("1000.00", row("repertoryPays", 5).getBigDecimal("payAmount").toPlainString());
        assertEquals(1, row("debtRecords", 2).getIntValue("enable"));
    }

    @Test
    public void selectAllTicksEveryDebtAndNoneIsRefused() {
        Activity debts = openFromInventory(R.id.fragment_inv_buySaleReturn_rl);
        assertEquals("225.00元", text(debts, R.id.total_amount_of_account_tv));
        Intent settle = startedBy(debts.findViewById(R.id.toolbar_right_tv));
        Activity payout = AppDriver.launch(settle);
        assertEquals("挂账订单", text(payout, R.id.toolbar_title_tv));
        List<View> rows = rows(payout.findViewById(R.id.recyclerView));
        View selectAll = payout.findViewById(R.id.toolbar_right_tv);

        // 全选再点一次是全不选；一笔不选时结算被拒
        selectAll.performClick();
        // The select-all button toggles, so two presses leave every row unticked.
        selectAll.performClick();
        assertFalse(((CheckBox) rows.get(0).findViewById(R.id.select_checkBox)).isChecked());
        // Paying with no debt ticked is refused with a toast.
        pay(payout.findViewById(R.id.blue_bg_rl), 2, null);
        assertEquals("请选择要结算的挂账单", ShadowToast.getTextOfLatestToast());

        selectAll.performClick();
        // The pay flow is done by hand here rather than through pay, so the dialog's prefilled
        // amount can be checked before confirming. That amount is 225.00, the whole list total,
        // because every debt is ticked.
        payout.findViewById(R.id.blue_bg_rl).performClick();
        AppDriver.idle(500);
        AppDriver.pickItem(2);
        Dialog form = ShadowDialog.getLatestDialog();
        assertEquals("225.00", ((EditText) form.findViewById(R.id.price_edit)).getText().toString());
        form.findViewById(R.id.confirm_button).performClick();
        AppDriver.idle(500);
        AppDriver.returnResult(debts, settle, payout);
        assertEquals("0.00元", text(debts, R.id.total_amount_of_account_tv));
        assertEquals(0, row("debtRecords", 3).getIntValue("enable"));
        assertEquals(0, row("debtRecords", 4).getIntValue("enable"));
    }

    @Test
    public void repayingADebtNeedsTheExactRefund() {
        Activity debts = openFromInventory(R.id.fragment_inv_buySaleReturn_rl);
        // Row 1 of the return-debt list opens its return document in repayment mode: the repay
        // button shows and booking is hidden.
        Intent open = startedBy(rows(debts.findViewById(R.id.recyclerView)).get(1));
        Activity det = AppDriver.launch(open);
        assertEquals("采购退货", text(det, R.id.toolbar_title_tv));
        assertEquals(View.VISIBLE, det.findViewById(R.id.repayment_btn).getVisibility());
        assertEquals(View.GONE, det.findViewById(R.id.storage_btn).getVisibility());
        assertEquals("180.00元", text(det, R.id.totalAmo_tv));
        View repay = det.findViewById(R.id.repayment_btn);

        // Repaying needs a payment. With none there is one toast, and 200 against 180.00 gives
        // another; only after the payment is edited to 180 does repay go through.
        repay.performClick();
        assertEquals("请添加退货收款", ShadowToast.getTextOfLatestToast());
        pay(det.findViewById(R.id.activity_buyInvDet_closeAccAdd_img), 2, "200");
        repay.performClick();
        assertEquals("支付金额过多", ShadowToast.getTextOfLatestToast());
        rows(det.findViewById(R.id.payType_recyclerView)).get(0).performClick();
        EditText amount = ShadowDialog.getLatestDialog().findViewById(R.id.price_edit);
        amount.setText("180");
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        AppDriver.idle(500);
        repay.performClick();
        AppDriver.idle(500);

        assertTrue(det.isFinishing());
        AppDriver.returnResult(debts, open, det);
        // 225.00 − 180.00 leaves 45.00 open. The document records 180.00 paid, and the payment
        // becomes uneditable.
        assertEquals("45.00元", text(debts, R.id.total_amount_of_account_tv));
        assertEquals(0, row("debtRecords", 3).getIntValue("enable"));
        assertEquals("180.00", row("repertories", 4).getBigDecimal("hasPay").toPlainString());
        assertEquals(0, row("repertoryPays", 5).getIntValue("canEdit"));
    }
}
