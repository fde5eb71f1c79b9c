/*
 * Exercises the per-state order lists opened from the main screen's buttons, with every effect
 * read back from the server store. Accepting an order finishes the list with RESULT_OK and moves
 * the order to state 2; feeding that result to the main screen makes it recount. Refusing asks for
 * a reason in a dialog and stores state -2. After-sale rows open a detail screen that needs a
 * non-blank note. Checked pending-cash rows go through a confirmation screen to a withdrawal
 * record, and paid rows open a payment detail whose image enlarges in a dialog.
 */
package com.weltalor.activities.orderSystem;

import static com.weltalor.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.weltalor.AppDriver;
import com.weltalor.ServerTest;
import com.weltalor.activities.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 接单首页的各状态列表（快易修，张师傅）：接单、拒单、售后处理、勾选提现、已提现的订单、已付清的打款明细。
 */
public class AppOrderListTest extends ServerTest {

    /**
     * Reads the order row with the given id straight from the server store, so assertions see what
     * the app sent rather than what a screen shows.
     */
    private JSONObject order(int id) {
        return server.store().get("platformOrders", id);
    }

    /** 点首页的状态按钮，打开并返回订单列表 */
    private static AppOrderListActivity list(AppMainActivity main, int button) {
        main.findViewById(button).performClick();
        return PlatformDriver.open(AppOrderListActivity.class);
    }

    @Test
    public void acceptAndRefuseMoveOrdersOn() {
        AppMainActivity main = PlatformDriver.appMain(R.id.weltalor_btn);
        AppOrderListActivity list = list(main, R.id.waiting_order_tv);
        // The waiting-order list holds three fixture orders; row 0 is order 1, which the accept
        // below moves to state 2.
        assertEquals(3, PlatformDriver.rows(list, R.id.appOrderList_recyclerView));
        View row = PlatformDriver.row(list, R.id.appOrderList_recyclerView, 0);
        assertEquals("快易修", text(row, R.id.plateName));
        assertEquals("2026080110000101", text(row, R.id.orderId));
        assertEquals("客户要求上午施工", text(row, R.id.importantHint_tv));

        row.findViewById(R.id.getOrder_btn).performClick();
        AppDriver.idle(500);
        assertEquals("接单成功", ShadowToast.getTextOfLatestToast());
        assertTrue(list.isFinishing());
        // The list closes itself with RESULT_OK; the main screen's recount below is driven by that
        // result.
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertEquals(2, order(1).getIntValue("state"));

        // 回到首页重查数量
        shadowOf(main).receiveResult(new Intent(main, AppOrderListActivity.class), Activity.RESULT_OK, new Intent());
        AppDriver.idle(1_000);
        assertEquals(2, PlatformDriver.badge(main, "waitingOrderNumQv"));
        assertEquals(4, PlatformDriver.badge(main, "waitingInstallNumQv"));
        PlatformDriver.noticeOpened();

        list = list(main, R.id.waiting_order_tv);
        row = PlatformDriver.row(list, R.id.appOrderList_recyclerView, 0);
        // With order 1 accepted, the reopened list starts at the next order, showing it was
        // re-read from the server.
        assertEquals("2026080110000102", text(row, R.id.orderId));
        row.findViewById(R.id.refuseOrder_btn).performClick();
        AlertDialog reason = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(reason).getView()).setText("客户地址太远");
        reason.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle(500);
        assertEquals("拒单成功", ShadowToast.getTextOfLatestToast());
        assertEquals(-2, order(2).getIntValue("state"));
        assertEquals("客户地址太远", order(2).getString("refuse_reason"));
    }

    @Test
    public void afterSaleIsHandledWithANote() {
        AppMainActivity main = PlatformDriver.appMain(R.id.weltalor_btn);
        AppOrderListActivity list = list(main, R.id.waiting_afterSale_tv);
        assertEquals(2, PlatformDriver.rows(list, R.id.appOrderList_recyclerView));
        View row = PlatformDriver.row(list, R.id.appOrderList_recyclerView, 0);
        assertEquals("贴膜起泡，客户要求返工", text(row, R.id.afterSaleReason_tv));
        // After-sale rows hide the refuse button and reuse the accept button, relabelled for
        // handling.
        assertEquals(View.GONE, row.findViewById(R.id.refuseOrder_btn).getVisibility());
        assertEquals("售后处理", text(row, R.id.getOrder_btn));
        row.findViewById(R.id.getOrder_btn).performClick();

        AfterSalesDetailActivity detail = PlatformDriver.open(AfterSalesDetailActivity.class);
        assertEquals("2026072010000109", text(detail.getWindow().getDecorView(), R.id.orderId_tv));
        assertEquals("贴膜起泡，客户要求返工", text(detail.getWindow().getDecorView(), R.id.afterSaleReason_tv));
        ((EditText) detail.findViewById(R.id.processingSituation_et)).setText("  ");
        detail.findViewById(R.id.commit_btn).performClick();
        assertEquals("请填写处理情况!", ShadowToast.getTextOfLatestToast());
        assertEquals(22, order(9).getIntValue("state"));
        AppDriver.idle(50);

        ((EditText) detail.findViewById(R.id.processingSituation_et)).setText("已上门重贴");
        detail.findViewById(R.id.commit_btn).performClick();
        AppDriver.idle(500);
        assertTrue(detail.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // A handled after-sale order goes from state 22 to 3, with the note saved in
        // wd_bad_order_info.
        assertEquals(3, order(9).getIntValue("state"));
        assertEquals("已上门重贴", order(9).getString("wd_bad_order_info"));
    }

    @Test
    public void checkedOrdersAreWithdrawnAndShownReadOnly() {
        AppMainActivity main = PlatformDriver.appMain(R.id.weltalor_btn);
        AppOrderListActivity list = list(main, R.id.pending_cash_tv);
        assertEquals(3, PlatformDriver.rows(list, R.id.appOrderList_recyclerView));
        // With nothing checked, the withdrawal is refused before any screen opens.
        list.findViewById(R.id.applyForWithdrawal_btn).performClick();
        assertEquals("请至少勾选一个订单", ShadowToast.getTextOfLatestToast());

        // Checks the first two of the three rows; their amounts add up to the 300 total shown
        // next, 120 for the first row plus 180 for the second.
        for (int i = 0; i < 2; i++) {
            ((CheckBox) PlatformDriver.row(list, R.id.appOrderList_recyclerView, i).findViewById(R.id.isSelect_checkBox)).setChecked(true);
        }
        list.findViewById(R.id.applyForWithdrawal_btn).performClick();
        PendingCashListActivity pending = PlatformDriver.open(PendingCashListActivity.class);
        // The list hands over to the pending screen and finishes; no withdrawal is stored until
        // confirm is pressed there.
        assertTrue(list.isFinishing());
        assertEquals("共计：300元", text(pending.getWindow().getDecorView(), R.id.totalMoney_tv));
        assertEquals(2, PlatformDriver.rows(pending, R.id.appOrderList_recyclerView));
        View first = PlatformDriver.row(pending, R.id.appOrderList_recyclerView, 0);
        assertEquals("2026071510000111", text(first, R.id.orderNo_tv));
        assertEquals("120", text(first, R.id.orderAmount_tv));

        pending.findViewById(R.id.confirm_btn).performClick();
        AppDriver.idle(500);
        assertEquals("申请提现成功", ShadowToast.getTextOfLatestToast());
        assertTrue(pending.isFinishing());
        JSONObject tx = server.store().get("platformWithdrawals", 4);
        assertNotNull(tx);
        // orderIds joins the ids of the two checked orders with a comma, and installPriceSum
        // matches the 300 shown on screen.
        assertEquals("11,12", tx.getString("orderIds"));
        assertEquals(300, tx.getIntValue("installPriceSum"));
        // Only checked orders get tx_state 1; order 13, left unchecked, stays at 0.
        assertEquals(1, order(11).getIntValue("tx_state"));
        assertEquals(0, order(13).getIntValue("tx_state"));

        // 已提现：两张新提的在内，点开是只读的安装详情
        list = list(main, R.id.withdraw_tv);
        // The withdrawn list now has four rows, the two orders just withdrawn among them.
        assertEquals(4, PlatformDriver.rows(list, R.id.appOrderList_recyclerView));
        View row = PlatformDriver.row(list, R.id.appOrderList_recyclerView, 0);
        assertEquals("¥ 120", text(row, R.id.withdraw_orderAmount_tv));
        // This row splits the order number onto a second, indented line, so the expected text
        // carries the line break and spaces.
        assertEquals("20260715100001\n    11", text(row, R.id.withdraw_orderNo_tv));
        row.performClick();
        InstallDetailActivity detail = PlatformDriver.open(InstallDetailActivity.class);
        AppDriver.idle(300);
        assertEquals("2026071510000111", text(detail.getWindow().getDecorView(), R.id.orderId_tv));
        // Opened from the withdrawn list, the install detail is read-only: no commit button, a
        // note that cannot take focus and a confirmation image that cannot be clicked.
        assertEquals(View.GONE, detail.findViewById(R.id.confirm_commit_btn).getVisibility());
        assertEquals("已按要求贴膜", text(detail.getWindow().getDecorView(), R.id.installationNotes_tv));
        assertFalse(detail.findViewById(R.id.installationNotes_tv).isFocusable());
        assertFalse(detail.findViewById(R.id.confirmation).isClickable());
    }

    @Test
    public void paidWithdrawalsOpenTheirPaymentAndItsImage() {
        AppMainActivity main = PlatformDriver.appMain(R.id.weltalor_btn);
        AppOrderListActivity list = list(main, R.id.has_paid_tv);
        assertEquals(2, PlatformDriver.rows(list, R.id.appOrderList_recyclerView));
        // In the paid list the header reuses the order-number id to label the payment-time column.
        assertEquals("打款时间", text(list.getWindow().getDecorView(), R.id.withdraw_orderNo_tv));
        View row = PlatformDriver.row(list, R.id.appOrderList_recyclerView, 0);
        assertEquals("2026-07-15 10:00", text(row, R.id.withdraw_orderNo_tv));
        // Each paid row shows its time, an order count of 2 and 360 yuan; the payment detail
        // repeats the same numbers.
        assertEquals("2", text(row, R.id.withdraw_time_tv));
        assertEquals("360元", text(row, R.id.withdraw_orderAmount_tv));
        row.performClick();

        PaymentDetailActivity payment = PlatformDriver.open(PaymentDetailActivity.class);
        View screen = payment.getWindow().getDecorView();
        assertEquals("订单总数:2", text(screen, R.id.order_number_tv));
        assertEquals("安装价格:360元", text(screen, R.id.order_installPriceSum_tv));
        assertEquals("打款时间:2026-07-15 10:00:00", text(screen, R.id.order_createTime_tv));
        assertEquals("打款备注:七月上旬结款", text(screen, R.id.order_remark_tv));
        assertEquals(2, PlatformDriver.rows(payment, R.id.recyclerView));
        assertEquals("2026070110000116", text(PlatformDriver.row(payment, R.id.recyclerView, 0), R.id.orderId_tv));

        ImageView image = payment.findViewById(R.id.payment_img);
        // The image loads asynchronously, so the test polls up to 100 times at 50 ms, about 5 s,
        // before asserting.
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) AppDriver.idle(50);
        assertNotNull("the payment image is loaded", image.getDrawable());
        image.performClick();
        AlertDialog big = ShadowAlertDialog.getLatestAlertDialog();
        // assertSame shows the dialog shows the very Drawable object of the small image, not a
        // reloaded copy.
        assertSame(image.getDrawable(), ((ImageView) big.findViewById(R.id.big_img)).getDrawable());
    }
}
