package com.weltalor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.weltalor.activities.R;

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

    /** 在登录页输入账号密码，点登录 */
    public static void typeAndSignIn(Activity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.phone_et)).setText(phone);
        ((EditText) login.findViewById(R.id.password_et)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
    }
}
