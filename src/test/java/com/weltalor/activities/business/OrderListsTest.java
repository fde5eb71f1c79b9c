/*
 * Drives the three order lists opened from the business tab through the UI, then checks both the
 * rows shown and the records left in the server store. The first test seeds twenty extra orders to
 * exercise paging and plate search, then opens one order's details. The other two tests act on a
 * seeded order from its follow-up screen and hand the result back to the list with
 * AppDriver.returnResult. They then check that the list reloads without that order and that its
 * store rows changed.
 */
package com.weltalor.activities.business;

import static com.weltalor.AppDriver.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.weltalor.AppDriver;
import com.weltalor.activities.R;
import com.weltalor.activities.home.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * 营业页的订单列表：订单（车牌搜索、分页）、施工中（完工后离开列表）、挂账（打开订单付清入账）。
 */
public class OrderListsTest extends OrderTestBase {

    @Test
    public void orderListSearchesPagesAndOpensTheOrder() {
        // Seeds twenty shop 1 orders with status 1 and no customer, one minute apart; for example
        // i = 7 gives plate 沪A00007 created at 2024-06-01 10:07:00.
        for (int i = 1; i <= 20; i++) {
            saveOrder(String.format("沪A%05d", i), 1, null, String.format("2024-06-01 10:%02d:00", i));
        }
        MainActivity main = AppDriver.signIn("13800000001", "123456");
        OrderListActivity list = AppDriver.launch(AppDriver.startedBy(main.findViewById(R.id.buick_logo)));
        RecyclerView rows = list.findViewById(R.id.orderList_recyclerView);
        // The first page is exactly 20 rows, so the seeded 京B67890 order only appears once the
        // next page is loaded.
        assertEquals(20, rows.getAdapter().getItemCount());
        assertNull("older orders on the next page", AppDriver.rowWithText(rows, "京B67890"));
        // Scrolls to the last loaded row so the pull-up acts at the end of the list.
        rows.scrollToPosition(19);
        AppDriver.pullUp(list.findViewById(R.id.refreshLayout));
        // 门店 1 的 8 张种子单加上 20 张；门店 2 的不在
        assertEquals(28, rows.getAdapter().getItemCount());
        View debt = AppDriver.rowWithText(rows, "京B67890");
        assertTrue(AppDriver.texts(debt).containsAll(List.of("钱女士", "1000.00元", "更换刹车片 | 已完工", "刹车片 * 2")));
        assertNull(AppDriver.rowWithText(rows, "京F86420"));

        // 上拉之后再搜：从第 1 页查起，只列出搜到的
        AppDriver.search(list, R.id.search_edit, "京A123");
        // Searching 京A123 narrows the 28 loaded rows down to the four orders whose plate matches.
        assertEquals(4, rows.getAdapter().getItemCount());
        View open = AppDriver.rowWithText(rows, "更换轮胎 | 施工中");
        Intent intent = AppDriver.startedBy(open);
        // The order id travels as a string extra, while kind is an int; the -1 default makes a
        // missing extra fail the check.
        assertEquals("3", intent.getStringExtra("orderId"));
        assertEquals(0, intent.getIntExtra("kind", -1));
        OrderDetailsActivity order = AppDriver.launch(intent);
        assertEquals("京A12345", AppDriver.text(order, R.id.order_carNumber));
        assertNotNull(AppDriver.rowWithText(order.findViewById(R.id.product_recycler_view), "轮胎"));
        // The details screen offers completion because this order is still under construction.
        assertEquals("施工完成", AppDriver.text(order, R.id.orderDet_commit_btn));
    }

    @Test
    public void finishedConstructionLeavesTheList() {
        MainActivity main = AppDriver.signIn("13800000001", "123456");
        ConstructedActivity list = AppDriver.launch(AppDriver.startedBy(main.findViewById(R.id.cadillac_logo)));
        RecyclerView rows = list.findViewById(R.id.conStrOrder_recycler_view);
        // Only the two seeded orders that are under construction are listed.
        assertEquals(2, rows.getAdapter().getItemCount());
        View row = AppDriver.rowWithText(rows, "京D13579");
        assertTrue(AppDriver.texts(row).containsAll(List.of("周先生", "四轮定位 | 施工中", "博世雨刮片 * 1")));

        Intent request = AppDriver.startedBy(row);
        OrderCompletedActivity done = AppDriver.launch(request);
        assertEquals("京D13579", AppDriver.text(done, R.id.carNumber_tv));
        assertTrue(AppDriver.texts(done.findViewById(R.id.orderDet_ll)).contains("四轮定位 | 施工中"));
        // Finishing the work only reports success with a toast; the list updates only after the
        // result is handed back below.
        click(done, R.id.finish_btn);
        assertEquals("施工完成", ShadowToast.getTextOfLatestToast());
        AppDriver.returnResult(list, request, done);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertNull(AppDriver.rowWithText(rows, "京D13579"));
        JSONObject order = server.store().get("orders", 8);
        assertEquals(4, order.getIntValue("orderStatus"));
        assertNotNull(order.get("finishTime"));
        assertEquals(3, server.store().get("ordersServes", 10).getIntValue("serveStatus"));
    }

    @Test
    public void ordersOnAccountAreSettledFromTheirList() {
        MainActivity main = AppDriver.signIn("13800000001", "123456");
        PayOrderActivity list = AppDriver.launch(AppDriver.startedBy(main.findViewById(R.id.jeep_logo)));
        RecyclerView rows = list.findViewById(R.id.payOrder_recyclerView);
        // Only the two seeded orders on account are listed.
        assertEquals(2, rows.getAdapter().getItemCount());
        View row = AppDriver.rowWithText(rows, "京C24680");
        assertTrue(AppDriver.texts(row).containsAll(List.of("孙先生", "500.00元", "120.00元", "博世前刹车片 * 1")));

        Intent request = AppDriver.startedBy(row);
        assertEquals("9", request.getStringExtra("orderId"));
        OrderDetailsActivity order = AppDriver.launch(request);
        // The total of 620 is the 500.00 already paid plus the 120.00 still owed, both shown in
        // the row above.
        assertEquals("¥ 620", AppDriver.text(order, R.id.totalAmo_tv));
        assertEquals("¥ 500.00", AppDriver.text(order, R.id.totalPay_tv));
        assertEquals(View.VISIBLE, order.findViewById(R.id.orderDet_continueAccount_btn).getVisibility());
        // Adds a payment of 120 through the add_pay row, which covers exactly the remaining debt
        // and makes the account-entry button clickable.
        AppDriver.pay(order.findViewById(R.id.add_pay), 3, "120");
        assertTrue(order.findViewById(R.id.orderDet_accountEntry2_btn).isClickable());
        click(order, R.id.orderDet_accountEntry2_btn);
        assertEquals("入账成功", ShadowToast.getTextOfLatestToast());
        AppDriver.returnResult(list, request, order);
        assertEquals(1, rows.getAdapter().getItemCount());
        JSONObject settled = server.store().get("orders", 9);
        // After settling, the order has status 5 and is fully paid: 500 + 120 = 620.00 paid and
        // 0.00 owed.
        assertEquals(5, settled.getIntValue("orderStatus"));
        assertEquals("620.00", settled.getBigDecimal("payAmount").toPlainString());
        assertEquals("0.00", settled.getBigDecimal("debtAmt").toPlainString());
    }
}
