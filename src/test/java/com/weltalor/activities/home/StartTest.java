/*
 * Tests app start and the main screen. Signing in through welcome and login lands on the business
 * tab, which shows the shop and the staff member. Empty fields and a wrong password are refused
 * without leaving login or saving a user. Each bottom-bar tab swaps in its own fragment, and the
 * scan button starts the scan screen.
 */
package com.weltalor.activities.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.weltalor.AppDriver;
import com.weltalor.ServerTest;
import com.weltalor.activities.R;
import com.weltalor.fragments.AppointmentFragment;
import com.weltalor.fragments.AutoRepairFragment;
import com.weltalor.fragments.BusinessFragment;
import com.weltalor.fragments.InventoryFragment;
import com.weltalor.fragments.OrderSystemFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * 应用启动：欢迎页 → 登录页 → 主页面（营业页显示门店和员工），登录的拒绝情况，底栏各页。
 */
public class StartTest extends ServerTest {

    private Fragment shown(FragmentActivity activity) {
        // The fragment currently held by the main placeholder, which is what each tab replaces.
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_placeholder);
    }

    @Test
    public void welcomeLoginMainShowsShopAndStaff() {
        MainActivity main = AppDriver.signIn("13800000001", "123456");

        // The business tab is the one shown right after sign-in.
        assertTrue(shown(main) instanceof BusinessFragment);
        assertEquals("城东汽车服务店", ((TextView) main.findViewById(R.id.shopName_tv)).getText().toString());
        assertTrue(((TextView) main.findViewById(R.id.userName_tv)).getText().toString().contains("张店长"));
    }

    @Test
    public void wrongPasswordAndEmptyFieldsAreRefused() {
        Activity login = AppDriver.welcomeToLogin();

        // Each empty field is refused locally with its own toast before any request is sent.
        AppDriver.typeAndSignIn(login, "", "123456");
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        AppDriver.typeAndSignIn(login, "13800000001", "");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        AppDriver.typeAndSignIn(login, "13800000001", "000000");
        // A wrong password needs a server round trip, hence the wait before reading the toast.
        AppDriver.idle(1_000);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());

        // After the refusals, no screen is started, login stays open and no user is saved in the
        // login preferences.
        assertNull(AppDriver.nextStarted(200));
        assertFalse(login.isFinishing());
        assertNull(login.getSharedPreferences("login", 0).getString("user", null));
    }

    @Test
    public void bottomBarSwapsFragmentsAndOpensScan() {
        MainActivity main = AppDriver.signIn("13800000001", "123456");
        // tabs and fragments are parallel arrays: the tab at index i must show the fragment at
        // index i. Business comes last, so the loop ends on the starting tab.
        int[] tabs = {R.id.homeFragment_inventory_btn, R.id.homeFragment_appointment_btn,
                R.id.homeFragment_orderSystem_btn, R.id.homeFragment_repair_btn, R.id.homeFragment_business_btn};
        Class<?>[] fragments = {InventoryFragment.class, AppointmentFragment.class,
                OrderSystemFragment.class, AutoRepairFragment.class, BusinessFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            AppDriver.idle(200);
            assertTrue(fragments[i].getSimpleName(), fragments[i].isInstance(shown(main)));
        }

        main.findViewById(R.id.scan_btn).performClick();
        // Only the scan intent's target class is checked; the scan screen itself is not launched.
        Intent scan = shadowOf(main).getNextStartedActivity();
        assertEquals("com.weltalor.activities.business.ScanActivity", scan.getComponent().getClassName());
    }
}
