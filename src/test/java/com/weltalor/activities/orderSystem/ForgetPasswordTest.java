/*
 * Checks the drawer's change-password screen end to end. A successful change updates userPwd in
 * the server store and finishes the screen, after which a fresh sign-in refuses the old password
 * and accepts the new one. The second test walks the screen's own checks in order and ends with
 * the server refusing a wrong old password, so the stored password stays 123456.
 */
package com.weltalor.activities.orderSystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.weltalor.AppDriver;
import com.weltalor.ServerTest;
import com.weltalor.activities.R;
import com.weltalor.activities.home.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * 抽屉“修改密码” → ForgetPasswordActivity（member/resetPassWord.do）：改后只有新密码能登录；页面和替身服务的拒绝。
 */
public class ForgetPasswordTest extends ServerTest {

    private ForgetPasswordActivity openFromDrawer() {
        // Signing in first gives the drawer the account whose password the tests change, the users
        // row read by userPwd.
        ForgetPasswordActivity screen = AppDriver.drawerOpens(AppDriver.signIn("13800000002", "123456"), R.id.change_password_tv);
        assertEquals("修改密码", ((TextView) screen.findViewById(R.id.toolbar_title_tv)).getText().toString());
        return screen;
    }

    private String userPwd() {
        return server.store().get("users", 2).getString("userPwd");
    }

    @Test
    public void changedPasswordSignsInAndOldOneIsRefused() {
        ForgetPasswordActivity screen = openFromDrawer();

        PlatformDriver.submitPassword(screen, "123456", "654321", "654321");
        AppDriver.idle(1_000);

        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        // The server stored the new password as typed.
        assertEquals("654321", userPwd());

        // 重新启动应用再登录
        Activity login = AppDriver.welcomeToLogin();
        AppDriver.typeAndSignIn(login, "13800000002", "123456");
        AppDriver.idle(1_000);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        // A refused sign-in starts no further screen.
        assertNull(AppDriver.nextStarted(100));
        AppDriver.typeAndSignIn(login, "13800000002", "654321");
        Intent next = AppDriver.nextStarted(5_000);
        // Only the new password reaches the home MainActivity, and the login screen finishes
        // behind it.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void emptyFieldsMismatchAndWrongOldPasswordAreRefused() {
        ForgetPasswordActivity screen = openFromDrawer();

        // 旧密码也是错的：请求一旦发出，替身服务会回“原密码错误”
        PlatformDriver.submitPassword(screen, "", "654321", "654321");
        assertEquals("旧密码不能为空", ShadowToast.getTextOfLatestToast());
        // A new password of a single space counts as empty.
        PlatformDriver.submitPassword(screen, "000000", " ", "654321");
        assertEquals("新密码不能为空", ShadowToast.getTextOfLatestToast());
        PlatformDriver.submitPassword(screen, "000000", "654321", "");
        assertEquals("再次输入不能为空", ShadowToast.getTextOfLatestToast());
        // The mismatch toast, not the server's wrong-old-password reply, shows the mismatch is
        // caught on the screen before any request.
        PlatformDriver.submitPassword(screen, "000000", "654321", "654320");
        AppDriver.idle(1_000);
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());

        PlatformDriver.submitPassword(screen, "000000", "654321", "654321");
        AppDriver.idle(1_000);
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        // The server's refusal keeps the screen open and leaves the stored password untouched.
        assertFalse(screen.isFinishing());
        assertEquals("123456", userPwd());
    }
}
