/*
 * Covers the order tab's two sign-in paths and the platform picker that follows. Account login is
 * checked on the fields first; the server's reply then decides which platform buttons show and
 * which user data and preferences are kept, and picking a button starts the main screen with a
 * kind extra. Phone login sends an SMS code, blocks resends during a countdown, checks the code
 * and marks it used. Because it carries no platform data, all three buttons show, and the server
 * refuses a platform where the user has no account.
 */
package com.weltalor.activities.orderSystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.weltalor.AppDriver;
import com.weltalor.ServerTest;
import com.weltalor.activities.R;
import com.weltalor.attribute.AppUser;
import com.weltalor.fragments.OrderSystemFragment;
import com.weltalor.utils.GlobalFunction;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * 接单页签：师傅账号登录、手机验证码登录 → 选平台页（按账号的平台显示按钮）→ 选一个 → 接单首页。
 */
public class OrderSystemLoginTest extends ServerTest {

    @Test
    public void accountLoginShowsTheFittersPlatformsAndOpensOne() {
        OrderSystemFragment tab = PlatformDriver.orderTab();
        PlatformDriver.typeAccount(tab, PlatformDriver.FITTER, PlatformDriver.PASSWORD);
        AppDriver.idle(500);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        OrderSystemLoginActivity platforms = PlatformDriver.open(OrderSystemLoginActivity.class);

        // 张师傅在车丫丫（门店 1001）、快易修有账号，修车猫没有
        assertEquals("cyy1001", ((TextView) platforms.findViewById(R.id.store_id)).getText().toString());
        assertEquals(View.VISIBLE, platforms.findViewById(R.id.cheyaya_btn).getVisibility());
        assertEquals(View.VISIBLE, platforms.findViewById(R.id.weltalor_btn).getVisibility());
        assertEquals(View.GONE, platforms.findViewById(R.id.xiuchemao_btn).getVisibility());

        platforms.findViewById(R.id.weltalor_btn).performClick();
        Intent main = AppDriver.nextStarted(5_000);
        assertEquals(AppMainActivity.class.getName(), main.getComponent().getClassName());
        // The chosen button reaches the main screen as the kind extra; this button gives 2.
        assertEquals(2, main.getIntExtra("kind", 0));
        AppUser user = GlobalFunction.getAppUserInfo(platforms);
        // The saved user comes from the login reply: id 201, the fitter's phone, and not an
        // install user.
        assertEquals(Long.valueOf(201), user.getId());
        assertEquals("13900000001", user.getPhone());
        assertEquals(0, user.getIsInstallUser());
        // Only the user name is remembered in the login preferences.
        assertEquals(PlatformDriver.FITTER, platforms.getSharedPreferences("wdLogin", 0).getString("username", null));
        // 密码不落在本机
        assertNull(platforms.getSharedPreferences("wdLogin", 0).getString("password", null));
        // The serialized user is checked as well, so no password field is kept there either.
        assertFalse(platforms.getSharedPreferences("appUserInfo", 0).getString("appUser", "").contains("pwd"));
    }

    @Test
    public void accountLoginRefusesEmptyShortAndWrongPasswords() {
        OrderSystemFragment tab = PlatformDriver.orderTab();
        EditText name = PlatformDriver.view(tab, R.id.userName_et);
        EditText password = PlatformDriver.view(tab, R.id.password_et);

        PlatformDriver.typeAccount(tab, "", "wd123456");
        // Field checks set errors on the inputs instead of toasting, in the order name, password,
        // then length of at least 4, so the 3-character wd1 is refused.
        assertEquals("请输入用户名", String.valueOf(name.getError()));
        PlatformDriver.typeAccount(tab, "wdzhang", "");
        assertEquals("请输入密码", String.valueOf(password.getError()));
        PlatformDriver.typeAccount(tab, "wdzhang", "wd1");
        assertEquals("密码太短，至少4位", String.valueOf(password.getError()));
        PlatformDriver.typeAccount(tab, "wdzhang", "wd000000");
        AppDriver.idle(500);
        // Only the well-formed wrong password reaches the server, and its refusal starts no
        // screen.
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(AppDriver.nextStarted(200));
    }

    @Test
    public void phoneLoginSendsACodeCountsDownAndSignsIn() {
        OrderSystemFragment tab = PlatformDriver.orderTab();
        PlatformDriver.view(tab, R.id.phoneLogin_tv).performClick();
        EditText phone = PlatformDriver.view(tab, R.id.phoneNumber_et);
        EditText code = PlatformDriver.view(tab, R.id.SMSVCode_et);
        TextView send = PlatformDriver.view(tab, R.id.getSmsVCode_tv);
        assertEquals(View.VISIBLE, phone.getVisibility());
        // Switching to phone login hides the account fields as INVISIBLE, so they keep their
        // layout space.
        assertEquals(View.INVISIBLE, PlatformDriver.view(tab, R.id.userName_et).getVisibility());

        // Each pair is an input and its expected toast: empty, too short at 7 digits, and a
        // well-formed number with no account.
        String[][] refused = {{"", "手机号码不能为空"}, {"1390000", "请输入正确的手机号码"}, {"13900000009", "该手机号未注册"}};
        for (String[] c : refused) {
            phone.setText(c[0]);
            send.performClick();
            AppDriver.idle(300);
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        // None of the refused phones left a code in the store.
        assertTrue(server.store().table("platformSmsCodes").isEmpty());

        // 赵师傅（修车猫、快易修）收到验证码，倒计时开始，不能再发
        phone.setText("13900000002");
        send.performClick();
        AppDriver.idle(300);
        assertEquals("获取成功", ShadowToast.getTextOfLatestToast());
        AppDriver.idle(1_000);
        // After the one-second idle the label reads 58 s, so the countdown is running, and while
        // it runs a click is refused.
        assertEquals("(58s)后获取验证码", send.getText().toString());
        send.performClick();
        assertEquals("不能重复发送验证码", ShadowToast.getTextOfLatestToast());
        List<JSONObject> codes = server.store().find("platformSmsCodes", row -> "13900000002".equals(row.getString("phone")));
        // The blocked resend stored no second code.
        assertEquals(1, codes.size());

        code.setText("12");
        PlatformDriver.view(tab, R.id.login_img).performClick();
        assertEquals("验证码太短，至少4位", String.valueOf(code.getError()));
        code.setText("0000000");
        PlatformDriver.view(tab, R.id.login_img).performClick();
        AppDriver.idle(300);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // The code is read from the store, since the test has no SMS inbox.
        code.setText(codes.get(0).getString("code"));
        PlatformDriver.view(tab, R.id.login_img).performClick();
        AppDriver.idle(300);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // The row fetched before sign-in now reads used 1, so find hands back the store's live
        // rows.
        assertEquals(1, codes.get(0).getIntValue("used"));

        // 手机号登录不带平台信息：三个按钮都显示，没有账号的平台拒绝；修车猫没有公告
        OrderSystemLoginActivity platforms = PlatformDriver.open(OrderSystemLoginActivity.class);
        // Without platform data the picker shows every button, including the one hidden for
        // account login.
        assertEquals(View.VISIBLE, platforms.findViewById(R.id.xiuchemao_btn).getVisibility());
        platforms.findViewById(R.id.cheyaya_btn).performClick();
        AppDriver.idle(300);
        assertEquals("您在该平台还没有账号", ShadowToast.getTextOfLatestToast());
        platforms.findViewById(R.id.xiuchemao_btn).performClick();
        AppMainActivity main = PlatformDriver.open(AppMainActivity.class);
        // 302 is this phone's account on the picked platform, not the account-login user 201.
        assertEquals(Long.valueOf(302), GlobalFunction.getAppUserInfo(main).getId());
        AppDriver.idle(1_000);
        assertEquals(1, PlatformDriver.badge(main, "waitingOrderNumQv"));
        // No activity starts within 500 ms, so no notice opens for this platform.
        assertNull("no notice on this platform", AppDriver.nextStarted(500));
    }
}
