/*
 * Shared helpers for the stock tests: openFromInventory signs in, switches to the inventory tab
 * and opens the screen that one of its rows starts, and addProducts puts extra products into the
 * test server's store.
 */
package com.weltalor.activities.stock;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.weltalor.AppDriver;
import com.weltalor.ServerTest;
import com.weltalor.activities.R;
import com.weltalor.activities.home.MainActivity;

import org.robolectric.shadows.ShadowDialog;

/**
 * 库存各页测试的共用部分：从登录到库存页某一项、替身里的产品和行。
 */
public abstract class StockTestBase extends ServerTest {

    /** 登录，切到库存页，点 rowId 那一项，返回打开的页面 */
    protected static <T extends Activity> T openFromInventory(int rowId) {
        return open(inventory(), rowId);
    }

    /** 登录，切到库存页 */
    protected static MainActivity inventory() {
        MainActivity main = AppDriver.signIn("13800000001", "123456");
        main.findViewById(R.id.homeFragment_inventory_btn).performClick();
        AppDriver.idle(200);
        return main;
    }

    /** 在库存页点 rowId 那一项，返回打开的页面 */
    protected static <T extends Activity> T open(MainActivity main, int rowId) {
        return AppDriver.launch(AppDriver.startedBy(main.findViewById(rowId)));
    }

    /** 替身里再放 n 个“雨刮”类产品 name1..namen，单数的有 1 件库存 */
    protected void addProducts(String name, int n) {
        for (int i = 1; i <= n; i++) {
            JSONObject p = new JSONObject();
            p.put("shopId", 1);
            p.put("classId", 5);
            // Names are the prefix followed directly by the index with no separator, e.g. 雨刮片16.
            p.put("productName", name + i);
            p.put("price", 30);
            p.put("amount", 15);
            // i % 2 gives one unit to odd i and none to even i, so n = 20 adds ten in-stock
            // products, all in class 5 at shop 1.
            p.put("quantity", i % 2);
            server.store().save("products", p);
        }
    }

    /** 长按一行，在“确定删除?”框点确定 */
    protected static void longPressDelete(View row) {
        row.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        AppDriver.idle(500);
    }
}
