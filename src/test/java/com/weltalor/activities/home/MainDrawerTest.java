/*
 * Tests the main screen's left drawer. The update check says nothing at start-up and says no
 * update is needed while the store has no newer version. Once a newer version is saved, the check
 * shows an upgrade dialog instead of a toast. Exit finishes the main screen and opens login, where
 * a different staff member can sign in.
 */
package com.weltalor.activities.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.weltalor.AppDriver;
import com.weltalor.ServerTest;
import com.weltalor.activities.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 主页面左侧抽屉：检查更新（getNewestVersion.do），退出回到登录页。
 */
public class MainDrawerTest extends ServerTest {

    @Test
    public void checkUpdateSaysNoUpdateThenShowsNewerVersion() {
        // 启动时自动检查：已是最新版本，不提示
        MainActivity main = AppDriver.signIn("13800000001", "123456");
        // The check that runs at start-up stays silent when no update exists.
        assertNull(ShadowToast.getTextOfLatestToast());

        AppDriver.openDrawer(main);
        main.findViewById(R.id.checkUpdate_tv).performClick();
        AppDriver.idle(1_000);
        assertEquals("无需更新", ShadowToast.getTextOfLatestToast());

        // Saves a version row with a higher code; its description uses = to separate lines.
        JSONObject newer = new JSONObject();
        newer.put("versionCode", "3");
        newer.put("appVersion", "1.2");
        newer.put("versionDesc", "新增门店信息=修复登录问题=优化体验");
        server.store().save("appVersions", newer);
        // Resets toasts so the final null check sees only what the second check produced.
        ShadowToast.reset();

        main.findViewById(R.id.checkUpdate_tv).performClick();
        AppDriver.idle(1_000);
        Dialog upgrade = ShadowDialog.getLatestDialog();
        assertTrue(upgrade.isShowing());
        // The version is shown in brackets with a v prefix, and each = in the description becomes
        // a line break.
        assertEquals("(v1.2)", ((TextView) upgrade.findViewById(R.id.version_tv)).getText().toString());
        assertEquals("新增门店信息\n修复登录问题\n优化体验",
                ((TextView) upgrade.findViewById(R.id.versionDes_tv)).getText().toString());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exitOpensLoginWhereSigningInAgainWorks() {
        MainActivity main = AppDriver.signIn("13800000001", "123456");

        AppDriver.openDrawer(main);
        main.findViewById(R.id.exit_tv).performClick();
        assertTrue(main.isFinishing());
        Activity login = AppDriver.launch(AppDriver.nextStarted(1_000));
        assertTrue(login instanceof LoginActivity);

        // Signs in as a different seeded user to show the session from the earlier account does
        // not carry over.
        AppDriver.typeAndSignIn(login, "13800000003", "123456");
        Intent next = AppDriver.nextStarted(5_000);
        assertTrue(login.isFinishing());
        MainActivity again = AppDriver.launch(next);
        // The new main screen shows the second user's name.
        assertEquals("王技师", ((TextView) again.findViewById(R.id.userName_tv)).getText().toString());
    }
}
