/*
 * Checks the main screen's tabs after sign-in. On the business tab it checks the yesterday and
 * today order totals and the visibility of the two night boxes, which depends on the signed-in
 * user. It also checks that each entry on the business, inventory, reminder and repair tabs and in
 * the drawer opens the expected screen. Orders are written to the server store through order,
 * entries are checked in bulk through assertOpens, and assertBoxes reads the two box views.
 */
package com.weltalor.fragments;

import static com.weltalor.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.weltalor.AppDriver;
import com.weltalor.ServerTest;
import com.weltalor.activities.R;
import com.weltalor.activities.autoRepair.AutoRepairActivity;
import com.weltalor.activities.autoRepair.LianTuPersonInfoActivity;
import com.weltalor.activities.autoRepair.LicensePlateSelectionActivity;
import com.weltalor.activities.business.BoxBtnActivity;
import com.weltalor.activities.business.BoxOrderActivity;
import com.weltalor.activities.business.ConstructedActivity;
import com.weltalor.activities.business.FeedBackActivity;
import com.weltalor.activities.business.ManRecSheActivity;
import com.weltalor.activities.business.MemberListActivity;
import com.weltalor.activities.business.OAWorkActivity;
import com.weltalor.activities.business.OpenCardActivity;
import com.weltalor.activities.business.OrderListActivity;
import com.weltalor.activities.business.PayOrderActivity;
import com.weltalor.activities.business.QuickSearchActivity;
import com.weltalor.activities.home.MainActivity;
import com.weltalor.activities.remind.CusBookActivity;
import com.weltalor.activities.remind.CusInvActivity;
import com.weltalor.activities.remind.DailyTaskActivity;
import com.weltalor.activities.remind.InsDueActivity;
import com.weltalor.activities.remind.MainMatActivity;
import com.weltalor.activities.remind.YearDueActivity;
import com.weltalor.activities.stock.BuyChaToRoomActivity;
import com.weltalor.activities.stock.BuyEntInvActivity;
import com.weltalor.activities.stock.InvVerifiActivity;
import com.weltalor.activities.stock.PromotProActivity;
import com.weltalor.activities.stock.SaleRetToRoomActivity;
import com.weltalor.activities.stock.SalesReturnActivity;
import com.weltalor.activities.stock.ScanBarCodeActivity;

import org.junit.Test;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 主页面各栏的入口：营业页（员工、门店、昨日/今日金额、夜间围挡入口），库存、提醒、汽修页和抽屉的汽车维修。
 */
public class TabEntriesTest extends ServerTest {

    /** 门店 shopId 在 daysAgo 天前 time 开的一单，金额 amt */
    private void order(int shopId, int daysAgo, String time, String amt) {
        // The day is counted back from the moment the helper runs, and creatTime is that date plus
        // the given time of day, as text.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        JSONObject row = new JSONObject();
        row.put("shopId", shopId);
        row.put("carNumber", "京A00001");
        row.put("orderStatus", 1);
        row.put("orderAmt", new BigDecimal(amt));
        row.put("creatTime", new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()) + " " + time);
        server.store().save("orders", row);
    }

    /** 依次点 ids，各自打开 screens 里同位置的页面 */
    private static void assertOpens(Activity activity, int[] ids, Class<?>... screens) {
        // ids[i] pairs with screens[i], and the loop runs over ids, so screens needs at least as
        // many entries. tapOpens is compared with the opened screen's class name, and it gives
        // null where the tap opens nothing.
        for (int i = 0; i < ids.length; i++) {
            assertEquals(screens[i].getName(), AppDriver.tapOpens(activity.findViewById(ids[i])));
        }
    }

    private static void assertBoxes(MainActivity main, int btnVisibility, int orderVisibility) {
        assertEquals(btnVisibility, main.findViewById(R.id.box_btn).getVisibility());
        assertEquals(orderVisibility, main.findViewById(R.id.box_order).getVisibility());
    }

    @Test
    public void businessShowsDayAmountsAndEntriesOpenTheirScreens() {
        order(1, 1, "00:00:00", "200.50");
        order(1, 1, "23:59:59", "99.50");
        order(1, 0, "08:30:00", "120");
        order(1, 0, "15:10:00", "380.25");
        order(1, 2, "23:59:59", "1000");
        order(2, 0, "10:00:00", "90");
        MainActivity main = AppDriver.signIn("13800000001", "123456");

        // Yesterday's 200.50 and 99.50 make 300.00, so both the first and the last second of the
        // day count; today's 120 and 380.25 make 500.25. The order from two days back and shop 2's
        // order of 90 are left out of both totals, and the totals show two decimals.
        assertEquals("300.00", text(main, R.id.ordered_yesterday_tv));
        assertEquals("500.25", text(main, R.id.ordered_today_tv));
        assertBoxes(main, View.VISIBLE, View.VISIBLE);
        assertOpens(main, new int[]{R.id.toyota_logo, R.id.cadillac_logo, R.id.buick_logo, R.id.jeep_logo,
                        R.id.nissan_logo, R.id.peugeot_logo, R.id.opel_logo, R.id.modern_logo, R.id.mazda_logo,
                        R.id.box_btn, R.id.box_order},
                ManRecSheActivity.class, ConstructedActivity.class, OrderListActivity.class, PayOrderActivity.class,
                QuickSearchActivity.class, OpenCardActivity.class, MemberListActivity.class, FeedBackActivity.class,
                OAWorkActivity.class, BoxBtnActivity.class, BoxOrderActivity.class);
        // 金额只显示，点了不开页面
        assertNull(AppDriver.tapOpens(main.findViewById(R.id.ordered_today_tv)));
    }

    @Test
    public void nightBoxesFollowTheShopFlag() {
        // roleId 3：围挡按钮藏起，夜间订单仍显示
        MainActivity main = AppDriver.signIn("13800000003", "123456");
        assertBoxes(main, View.GONE, View.VISIBLE);

        // openNightServeFlag 为 -1 的门店：两项都藏起
        main = AppDriver.signIn("13800000004", "123456");
        // The shop name confirms that this sign-in switched to another shop before its boxes are
        // read.
        assertEquals("城西快修店", text(main, R.id.shopName_tv));
        assertBoxes(main, View.GONE, View.GONE);
    }

    @Test
    public void inventoryAppointmentAndRepairEntriesOpenTheirScreens() {
        MainActivity main = AppDriver.signIn("13800000001", "123456");

        main.findViewById(R.id.homeFragment_inventory_btn).performClick();
        AppDriver.idle(100);
        main.findViewById(R.id.fragment_inv_scan_rl).performClick();
        // The scan entry is checked on its own because its Intent must carry kind = 1; since
        // getIntExtra defaults to 0, a missing extra also fails.
        Intent scan = AppDriver.nextStarted(100);
        assertEquals(ScanBarCodeActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals(1, scan.getIntExtra("kind", 0));
        assertOpens(main, new int[]{R.id.fragment_inv_invQuery_rl, R.id.fragment_inv_buyEntInv_rl,
                        R.id.fragment_inv_onAccSearch_rl, R.id.fragment_inv_buyOnAcc_rl,
                        R.id.fragment_inv_buySaleReturn_rl, R.id.fragment_inv_buyCheck_rl},
                PromotProActivity.class, BuyEntInvActivity.class, SalesReturnActivity.class,
                BuyChaToRoomActivity.class, SaleRetToRoomActivity.class, InvVerifiActivity.class);

        // Each tab switch is followed by idle(100) before its rows are tapped.
        main.findViewById(R.id.homeFragment_appointment_btn).performClick();
        AppDriver.idle(100);
        assertOpens(main, new int[]{R.id.appFragment_dailyTask_rl, R.id.appFragment_cusBook_rl,
                        R.id.appFragment_cusInv_rl, R.id.appFragment_insDue_rl, R.id.appFragment_yearDue_rl,
                        R.id.appFragment_mainMat_rl},
                DailyTaskActivity.class, CusBookActivity.class, CusInvActivity.class, InsDueActivity.class,
                YearDueActivity.class, MainMatActivity.class);

        main.findViewById(R.id.homeFragment_repair_btn).performClick();
        AppDriver.idle(100);
        assertOpens(main, new int[]{R.id.fragment_autoRepair_video_rl, R.id.fragment_autoRepair_person_rl},
                LicensePlateSelectionActivity.class, LianTuPersonInfoActivity.class);

        AppDriver.openDrawer(main);
        assertOpens(main, new int[]{R.id.autoRepair_tv}, AutoRepairActivity.class);
    }
}
