/*
 * Shared helpers for the order screen tests. They type a plate on the custom car keyboard, open
 * the reception screen, and drive activities through controllers. They also seed orders and
 * service lines in the server store and read rows back from it. An activity opened with open must
 * call finish before close is used, because close first asserts that the activity is finishing.
 */
package com.weltalor.activities.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.weltalor.AppDriver;
import com.weltalor.ServerTest;
import com.weltalor.activities.R;
import com.weltalor.activities.home.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.math.BigDecimal;
import java.util.List;

/**
 * 订单各页测试的共用部分：服务接待里用车牌键盘开单、替身里的订单行。
 */
public abstract class OrderTestBase extends ServerTest {

    /** 点输入框弹出车牌键盘（已弹出时接着输），逐字按键 */
    protected static void typePlate(ManRecSheActivity screen, String plate) {
        View field = screen.findViewById(R.id.etPlateNumber);
        KeyboardView keyboard = screen.findViewById(R.id.keyboard_view);
        // Only taps the field when the keyboard is hidden, so a second call keeps typing after the
        // text already entered.
        if (keyboard.getVisibility() != View.VISIBLE) {
            touch(field, 5, 5, MotionEvent.ACTION_DOWN);
            touch(field, 5, 5, MotionEvent.ACTION_UP);
        }
        assertEquals("car keyboard shown", View.VISIBLE, keyboard.getVisibility());
        for (char c : plate.toCharArray()) {
            Keyboard.Key key = null;
            // Scans every key and keeps the last one whose primary code equals the character; a
            // character with no key fails the assertion below.
            for (Keyboard.Key k : keyboard.getKeyboard().getKeys()) {
                if (k.codes[0] == c) key = k;
            }
            assertNotNull("key " + c, key);
            // Targets the key's centre in view coordinates: padding plus key offset plus half its
            // size. For example, padding 4, key x 100 and width 60 give x = 134.
            float x = keyboard.getPaddingLeft() + key.x + key.width / 2f;
            float y = keyboard.getPaddingTop() + key.y + key.height / 2f;
            touch(keyboard, x, y, MotionEvent.ACTION_DOWN);
            touch(keyboard, x, y, MotionEvent.ACTION_UP);
        }
    }

    /**
     * Sends a single-pointer event with equal down and event times, recycles it, then idles 40 ms
     * so the view's handlers can react.
     */
    private static void touch(View view, float x, float y, int action) {
        long t = SystemClock.uptimeMillis();
        MotionEvent ev = MotionEvent.obtain(t, t, action, x, y, 0);
        view.dispatchTouchEvent(ev);
        ev.recycle();
        AppDriver.idle(40);
    }

    /** 营业页“服务接待”，用车牌键盘输入 plate，点确定，返回打开的订单详情 */
    protected static OrderDetailsActivity reception(MainActivity main, String plate) {
        ManRecSheActivity screen = AppDriver.launch(AppDriver.startedBy(main.findViewById(R.id.toyota_logo)));
        typePlate(screen, plate);
        Intent intent = AppDriver.startedBy(screen.findViewById(R.id.btnSubmit));
        return AppDriver.launch(intent);
    }

    /** 替身里门店 1 该车牌的订单（开单先后） */
    protected List<JSONObject> orders(String plate) {
        // Keeps only shop 1 rows whose carNumber equals plate, so orders of other shops with the
        // same plate are left out.
        return server.store().find("orders", r -> plate.equals(r.getString("carNumber")) && r.getIntValue("shopId") == 1);
    }

    /** 像宿主一样打开 intent 指向的页面，返回其控制器（离开时 close 会走到 onDestroy） */
    protected static <T extends Activity> ActivityController<T> open(Intent intent, Class<T> type) {
        // setup runs create, start and resume; the one-second idle lets the screen's startup
        // requests finish.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        AppDriver.idle(1_000);
        return controller;
    }

    /** 页面已 finish：像宿主一样走完 onPause、onStop、onDestroy */
    protected static void close(ActivityController<?> controller) {
        assertTrue(controller.get().isFinishing());
        // Walks the remaining lifecycle in host order so the code in onDestroy runs.
        controller.pause().stop().destroy();
    }

    /** 点行 row 里 id 那个视图 */
    protected static void tapIn(View row, int id) {
        // Clicks the child view directly, then idles 300 ms for the result to settle.
        row.findViewById(id).performClick();
        AppDriver.idle(300);
    }

    /** 替身里门店 1 在 time 开的一张单（plate 为 "" 是临牌），金额为 0，返回其 id */
    protected Object saveOrder(String plate, int status, Integer custId, String time) {
        JSONObject row = new JSONObject();
        row.put("shopId", 1);
        // custId may be null, which stores an order without a customer.
        row.put("custId", custId);
        row.put("carNumber", plate);
        row.put("orderStatus", status);
        row.put("orderAmt", BigDecimal.ZERO);
        row.put("payAmount", BigDecimal.ZERO);
        row.put("debtAmt", BigDecimal.ZERO);
        row.put("creatTime", time);
        // Returns whatever id the store assigned, typed as Object.
        return server.store().save("orders", row).get("id");
    }

    /** 替身里给订单加一行服务，返回其 id */
    protected Object saveServe(Object orderId, int serveId, String name, int price, int serveStatus) {
        JSONObject row = new JSONObject();
        row.put("orderId", orderId);
        row.put("shopId", 1);
        row.put("serveId", serveId);
        row.put("serveName", name);
        row.put("price", price);
        row.put("quantity", 1);
        row.put("serveStatus", serveStatus);
        return server.store().save("ordersServes", row).get("id");
    }

    protected List<JSONObject> lines(String table, Object orderId) {
        // Compares ids as strings, so an Integer 9 and a stored "9" both match.
        return server.store().find(table, r -> String.valueOf(orderId).equals(r.getString("orderId")));
    }
}
