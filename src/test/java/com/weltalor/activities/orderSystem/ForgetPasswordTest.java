package com.weltalor.activities.orderSystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.weltalor.AppDriver;
import com.weltalor.activities.R;
import com.weltalor.activities.home.MainActivity;
import com.weltalor.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * 抽屉“修改密码” → ForgetPasswordActivity（member/resetPassWord.do）：改后只有新密码能登录；页面和替身服务的拒绝。
 */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer();
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private ForgetPasswordActivity openFromDrawer() {
        ForgetPasswordActivity screen = AppDriver.drawerOpens(AppDriver.signIn("13800000002", "123456"), R.id.change_password_tv);
        assertEquals("修改密码", ((TextView) screen.findViewById(R.id.toolbar_title_tv)).getText().toString());
        return screen;
    }

    /** 填旧密码、新密码、再次输入，点确定 */
    private static void submit(Activity screen, String old, String pwd, String again) {
        ((TextView) screen.findViewById(R.id.oldPassword_et)).setText(old);
        ((TextView) screen.findViewById(R.id.setPassword_et)).setText(pwd);
        ((TextView) screen.findViewById(R.id.inputAgain_et)).setText(again);
        screen.findViewById(R.id.finish_btn).performClick();
        // ButterKnife 的点击防抖：下一帧才收下一次点击
        AppDriver.idle(20);
    }

    private String userPwd() {
        return server.store().get("users", 2).getString("userPwd");
    }

    @Test
    public void changedPasswordSignsInAndOldOneIsRefused() {
        ForgetPasswordActivity screen = openFromDrawer();

        submit(screen, "123456", "654321", "654321");
        AppDriver.idle(1_000);

        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        assertEquals("654321", userPwd());

        // 重新启动应用再登录
        Activity login = AppDriver.welcomeToLogin();
        AppDriver.typeAndSignIn(login, "13800000002", "123456");
        AppDriver.idle(1_000);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(AppDriver.nextStarted(100));
        AppDriver.typeAndSignIn(login, "13800000002", "654321");
        Intent next = AppDriver.nextStarted(5_000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void emptyFieldsMismatchAndWrongOldPasswordAreRefused() {
        ForgetPasswordActivity screen = openFromDrawer();

        // 旧密码也是错的：请求一旦发出，替身服务会回“原密码错误”
        submit(screen, "", "654321", "654321");
        assertEquals("旧密码不能为空", ShadowToast.getTextOfLatestToast());
        submit(screen, "000000", " ", "654321");
        assertEquals("新密码不能为空", ShadowToast.getTextOfLatestToast());
        submit(screen, "000000", "654321", "");
        assertEquals("再次输入不能为空", ShadowToast.getTextOfLatestToast());
        submit(screen, "000000", "654321", "654320");
        AppDriver.idle(1_000);
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());

        submit(screen, "000000", "654321", "654321");
        AppDriver.idle(1_000);
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertEquals("123456", userPwd());
    }
}
