/*
 * Opens the remaining drawer entries of the main screen reached through cyyMain and checks each
 * outcome: the rules text, a password change saved in the users table, and sign-out returning to
 * the platform list.
 */
package com.weltalor.activities.orderSystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.weltalor.AppDriver;
import com.weltalor.ServerTest;
import com.weltalor.activities.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * 接单首页侧滑栏的其余几项：投保规则、修改密码（ForgetPasswordActivity，标题由侧滑栏给）、退出回到选平台的登录页。
 */
public class PlatformDrawerTest extends ServerTest {

    /**
     * Signs in and picks cheyaya_btn; no notice screen is awaited for this platform.
     */
    private static AppMainActivity cyyMain() {
        return PlatformDriver.pick(PlatformDriver.platforms(), R.id.cheyaya_btn);
    }

    @Test
    public void insuranceRulesAreShown() {
        InsuranceRulesActivity rules = PlatformDriver.drawerOpens(cyyMain(), R.id.insurance_rules_tv, InsuranceRulesActivity.class);
        assertTrue(AppDriver.texts(rules.getWindow().getDecorView()).contains("投保规则以平台公布的为准，如有疑问请联系平台客服。"));
    }

    @Test
    public void passwordIsChangedUnderTheTitleTheDrawerGives() {
        ForgetPasswordActivity reset = PlatformDriver.drawerOpens(cyyMain(), R.id.change_password_tv, ForgetPasswordActivity.class);
        assertEquals("重置密码", ((TextView) reset.findViewById(R.id.toolbar_title_tv)).getText().toString());

        PlatformDriver.submitPassword(reset, "123456", "654321", "654321");
        AppDriver.idle(500);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(reset.isFinishing());
        // The new password is read back from seeded user row 1.
        assertEquals("654321", server.store().get("users", 1).getString("userPwd"));
    }

    @Test
    public void signingOutReturnsToThePlatformLogin() {
        Activity platforms = PlatformDriver.platforms();
        AppMainActivity main = PlatformDriver.pick(platforms, R.id.cheyaya_btn);
        PlatformDriver.drawer(main, R.id.sign_out_tv);
        assertTrue(main.isFinishing());
        assertFalse(platforms.isFinishing());
        // Sign-out only finishes the main screen and starts nothing new, so the platform list
        // underneath is reused.
        assertNull(AppDriver.nextStarted(100));

        // 回到选平台页，换一个平台登录
        AppMainActivity kyx = PlatformDriver.pick(platforms, R.id.weltalor_btn);
        PlatformDriver.noticeOpened();
        // The other platform does open its notice screen, which must be taken first; its
        // waiting-order badge then shows 3.
        assertEquals(3, PlatformDriver.badge(kyx, "waitingOrderNumQv"));
    }
}
