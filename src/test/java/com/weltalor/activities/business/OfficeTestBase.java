package com.weltalor.activities.business;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.weltalor.AppDriver;
import com.weltalor.activities.home.MainActivity;
import com.weltalor.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * 办公、箱锁、夜间围挡、意见反馈各页测试的共用部分：替身服务、登录后从业务页打开、列表的行、弹框里的控件。
 */
@RunWith(RobolectricTestRunner.class)
public abstract class OfficeTestBase {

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

    /** 用 phone 登录，在业务页点 entryId，返回打开的页面 */
    protected static <T extends Activity> T openFromBusiness(String phone, int entryId) {
        MainActivity main = AppDriver.signIn(phone, "123456");
        return AppDriver.launch(tapOpens(main.findViewById(entryId)));
    }

    /** 点一下，返回应用因此要打开的页面 */
    protected static Intent tapOpens(View view) {
        view.performClick();
        Intent next = AppDriver.nextStarted(3_000);
        assertNotNull("tap opens a screen", next);
        return next;
    }

    protected static List<View> rows(RecyclerView list) {
        return AppDriver.rows(list);
    }

    /** 含文字 text 的那一行，没有则 null */
    protected static View row(RecyclerView list, String text) {
        for (View row : rows(list)) {
            if (AppDriver.texts(row).contains(text)) return row;
        }
        return null;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    protected static void type(Activity screen, int id, String value) {
        ((TextView) screen.findViewById(id)).setText(value);
        AppDriver.idle(300);
    }

    /** 最近弹出的对话框里文字为 text 的控件 */
    protected static View inDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return find(dialog.getWindow().getDecorView(), text);
    }

    private static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    protected JSONObject stored(String table, Object id) {
        return server.store().get(table, id);
    }
}
