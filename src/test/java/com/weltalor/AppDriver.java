package com.weltalor;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.weltalor.activities.R;
import com.weltalor.activities.home.LoginActivity;
import com.weltalor.activities.home.MainActivity;
import com.weltalor.activities.home.WelcomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * 测试里替宿主做事：按应用自己请求的跳转启动页面，推进主线程时钟，等后台任务（AsyncTask、okhttp）。
 */
public final class AppDriver {

    private AppDriver() {
    }

    /** 推进主线程 millis 毫秒，其间让后台线程跑 */
    public static void idle(long millis) {
        for (long t = 0; t < millis; t += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** 等应用请求打开下一个页面（最多 millis 毫秒），返回它的 Intent，没有则 null */
    public static Intent nextStarted(long millis) {
        for (long t = 0; t < millis; t += 20) {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null) return intent;
            idle(20);
        }
        return null;
    }

    /** 像宿主一样打开 Intent 指向的页面 */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(type, intent).setup().get();
            idle(200);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 从桌面图标启动，等欢迎语打完，返回打开的登录页 */
    public static Activity welcomeToLogin() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity welcome = launch(launcher);
        assertTrue(welcome instanceof WelcomeActivity);
        Intent next = nextStarted(10_000);
        assertNotNull("welcome opens the login screen", next);
        assertTrue(welcome.isFinishing());
        Activity login = launch(next);
        assertTrue(login instanceof LoginActivity);
        return login;
    }

    /** 从启动到登录成功，返回打开的主页面 */
    public static MainActivity signIn(String phone, String password) {
        Activity login = welcomeToLogin();
        typeAndSignIn(login, phone, password);
        Intent next = nextStarted(5_000);
        assertNotNull("login opens the main screen", next);
        assertTrue(login.isFinishing());
        return launch(next);
    }

    /** 在登录页输入账号密码，点登录 */
    public static void typeAndSignIn(Activity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.phone_et)).setText(phone);
        ((EditText) login.findViewById(R.id.password_et)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
    }

    /** 子页面已结束：像宿主一样让打开它的页面重新启动（onRestart），再交回子页面的结果 */
    public static void returnResult(Activity parent, Intent request, Activity child) {
        assertTrue(child.isFinishing());
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnRestart(parent);
        shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle(300);
    }
}
