package com.weltalor.activities.stock;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.weltalor.AppDriver;
import com.weltalor.activities.R;
import com.weltalor.activities.home.MainActivity;
import com.weltalor.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 库存各页测试的共用部分：替身服务、从登录到库存页某一项、列表的行。
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StockTestBase {

    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer();
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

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
        return AppDriver.launch(tapOpens(main.findViewById(rowId)));
    }

    /** 点一下，返回应用因此要打开的页面 */
    protected static Intent tapOpens(View view) {
        view.performClick();
        Intent next = AppDriver.nextStarted(3_000);
        assertNotNull("tap opens a screen", next);
        return next;
    }

    /** 列表各行（先按足够高的尺寸排好，所有行都在） */
    protected static List<View> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20_000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20_000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** 在刷新布局上竖直拖动 dy 像素后松手 */
    protected static void pull(View layout, int dy) {
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f, y = 400;
        MotionEvent[] events = {
                MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0),
                MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y + dy / 2f, 0),
                MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y + dy, 0),
                MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, y + dy, 0)};
        for (MotionEvent e : events) layout.dispatchTouchEvent(e);
    }

    /** 替身里再放 n 个“雨刮”类产品 name1..namen，单数的有 1 件库存 */
    protected void addProducts(String name, int n) {
        for (int i = 1; i <= n; i++) {
            JSONObject p = new JSONObject();
            p.put("shopId", 1);
            p.put("classId", 5);
            p.put("productName", name + i);
            p.put("price", 30);
            p.put("amount", 15);
            p.put("quantity", i % 2);
            server.store().save("products", p);
        }
    }

    /** BuyEntInvDet、PayoutOrder：点加号（或结算），在支付方式列表选第 position 个，填金额确定 */
    protected static void pay(View add, int position, String amount) {
        add.performClick();
        AppDriver.idle(500);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(position);
        Dialog form = ShadowDialog.getLatestDialog();
        if (amount != null) ((EditText) form.findViewById(R.id.price_edit)).setText(amount);
        form.findViewById(R.id.confirm_button).performClick();
        AppDriver.idle(500);
    }

    /** 长按一行，在“确定删除?”框点确定 */
    protected static void longPressDelete(View row) {
        row.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        AppDriver.idle(500);
    }

    protected JSONObject row(String table, Object id) {
        return server.store().get(table, id);
    }
}
