/*
 * Helpers that let Robolectric tests walk through the app as a user and the system would. idle
 * advances the paused main Looper in 20 ms steps while giving real time to background threads.
 * nextStarted polls the started-activity queue between such steps, and launch builds the requested
 * activity, so flows like signIn chain the launcher, welcome, login and main screens. The other
 * helpers produce touches, clicks, dialog choices and text input, each followed by enough idling
 * for asynchronous work to finish.
 */
package com.weltalor;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weltalor.activities.R;
import com.weltalor.activities.home.LoginActivity;
import com.weltalor.activities.home.MainActivity;
import com.weltalor.activities.home.WelcomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 测试里替宿主做事：按应用自己请求的跳转启动页面，推进主线程时钟，等后台任务（AsyncTask、okhttp）。
 */
public final class AppDriver {

    private AppDriver() {
    }

    /** 推进主线程 millis 毫秒，其间让后台线程跑；到时 AsyncTask 还在跑就接着等（最多再 10 秒） */
    public static void idle(long millis) {
        // Each step moves simulated time 20 ms and sleeps 5 ms of real time. idle(1000) takes at
        // least 50 steps and, while the AsyncTask pool stays busy, up to 550.
        for (long t = 0; t < millis || (backgroundBusy() && t < millis + 10_000); t += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // Runs every task already due at the reached clock time, such as results posted back late
        // by background threads.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** AsyncTask 的线程池里还有任务在跑或在排队 */
    private static boolean backgroundBusy() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Queued tasks count too, so a task still waiting for a free thread keeps idle waiting.
        return pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
    }

    /** 等应用请求打开下一个页面（最多 millis 毫秒），返回它的 Intent，没有则 null */
    public static Intent nextStarted(long millis) {
        for (long t = 0; t < millis; t += 20) {
            // Each returned Intent is taken off the queue, so one request is never reported twice.
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null) return intent;
            // Between polls the main Looper moves on, so the wait is in simulated time:
            // nextStarted(1000) polls at most 50 times.
            idle(20);
        }
        return null;
    }

    /** 像宿主一样打开 Intent 指向的页面 */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) {
        try {
            // The activity class comes from the Intent's explicit component, so the Intent must
            // name one.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup drives the activity through create, start, post-create, resume and becoming
            // visible.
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
        // Allows up to 10 seconds of simulated time for the welcome screen to request the login
        // screen.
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

    /** 像手指一样从屏幕左边缘往右滑，打开左侧抽屉 */
    public static void openDrawer(Activity activity) {
        View window = activity.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        // Starts 2 px from the left edge, then moves to 100 and 300 px at y 300, with events 50 ms
        // apart.
        float[] xs = {2, 100, 300};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < xs.length; i++) {
            MotionEvent ev = MotionEvent.obtain(t, t + i * 50, actions[i], xs[i], 300, 0);
            window.dispatchTouchEvent(ev);
            ev.recycle();
        }
        idle(40);
    }

    /** 打开左侧抽屉，点其中的 entryId 一项，打开它请求的页面 */
    public static <T extends Activity> T drawerOpens(Activity main, int entryId) {
        openDrawer(main);
        View entry = main.findViewById(entryId);
        // Fails if the drawer did not open far enough for the entry to be shown.
        assertTrue("drawer entry shown", entry.isShown());
        entry.performClick();
        Intent next = nextStarted(1_000);
        assertNotNull("drawer entry opens a screen", next);
        return launch(next);
    }

    /** 点一下 view，返回应用因此请求打开的页面类名，没有则 null */
    public static String tapOpens(View view) {
        view.performClick();
        // Waits only 100 ms of simulated time, so a screen requested later counts as none.
        Intent next = nextStarted(100);
        return next == null ? null : next.getComponent().getClassName();
    }

    /** 列表里含文字 text 的那一行（逐行滚到可见再找），没有则 null */
    public static View rowWithText(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Scrolling to each position in turn and idling lets the layout manager attach that
            // row before findViewByPosition looks for it.
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            View row = list.getLayoutManager().findViewByPosition(i);
            // contains checks the list of texts, so text must equal one view's whole text, not a
            // substring of it.
            if (row != null && texts(row).contains(text)) return row;
        }
        return null;
    }

    /** 视图树里各 TextView（含 EditText、Button）的文字 */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        if (root instanceof TextView) out.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }

    /** 在最近弹出的时间选择框里按列依次选值（年、月、日、时……），点“确定” */
    public static void pickTime(int... values) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        List<NumberPicker> pickers = new ArrayList<>();
        // Pickers are collected depth-first, so values[0] goes to the first picker in the view
        // tree. More values than pickers throws IndexOutOfBoundsException.
        collect(dialog.getWindow().getDecorView(), NumberPicker.class, pickers);
        for (int i = 0; i < values.length; i++) {
            pickers.get(i).setValue(values[i]);
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
    }

    private static <V extends View> void collect(View root, Class<V> type, List<V> out) {
        if (type.isInstance(root)) out.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                collect(((ViewGroup) root).getChildAt(i), type, out);
            }
        }
    }

    /** 子页面已结束：像宿主一样让打开它的页面重新启动（onRestart），再交回子页面的结果 */
    public static void returnResult(Activity parent, Intent request, Activity child) {
        assertTrue(child.isFinishing());
        // The parent gets onRestart first, then the child's result code and data, then a second of
        // idling for work the result starts.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnRestart(parent);
        shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle(1_000);
    }

    /** 在最近弹出的列表框（底部列表）里点第 index 项 */
    public static void pickItem(int index) {
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(index);
        idle(100);
    }

    /** 像手指一样在下拉刷新布局上从下往上拖（其中的列表须已滚到底）：触发加载更多，再等后台任务 */
    public static void pullUp(View refreshLayout) {
        idle(20);
        long t = SystemClock.uptimeMillis();
        // The finger goes down at y 400, moves up to 100 at x 100 in a 300 px upward drag, and
        // lifts there, with events 50 ms apart.
        float[] ys = {400, 300, 100, 100};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            MotionEvent ev = MotionEvent.obtain(t, t + i * 50, actions[i], 100, ys[i], 0);
            refreshLayout.dispatchTouchEvent(ev);
            ev.recycle();
        }
        idle(1_000);
    }

    /** 点一下 view，返回应用因此请求打开的页面的 Intent（须有） */
    public static Intent startedBy(View view) {
        view.performClick();
        Intent next = nextStarted(3_000);
        assertNotNull("opens a screen", next);
        return next;
    }

    /** 页面上 id 那个 TextView（含 EditText、Button）的文字 */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** 列表各行（先按足够高的尺寸排好，所有行都在） */
    public static List<View> rows(RecyclerView list) {
        // Lays the list out at an exact 1080 × 20,000 px, so every row becomes a child as long as
        // the row heights sum to at most 20,000 px.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20_000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20_000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    /** 视图树里 id 那个 TextView（含 EditText、Button）的文字 */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** 在页面上 id 那个输入框里填 value */
    public static void type(Activity activity, int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }

    /** 填搜索框（或会引起查询的输入框），等查询跑完 */
    public static void search(Activity activity, int id, String value) {
        type(activity, id, value);
        idle(1_000);
    }

    /** 点一下，等异步任务跑完（ButterKnife 防抖也过去） */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle(1_000);
    }

    /** 点一下 view，等异步任务跑完，返回最近的提示 */
    public static String toastAfter(View view) {
        view.performClick();
        idle(1_000);
        return ShadowToast.getTextOfLatestToast();
    }

    /** 点页签栏（CommonTabLayout）的第 index 个页签，等列表载入 */
    public static void tab(View tabs, int index) {
        ((ViewGroup) ((ViewGroup) tabs).getChildAt(0)).getChildAt(index).performClick();
        idle(1_000);
    }

    /** 点加号（或结算）add，在付款方式底部列表选第 index 项，填金额（null 则不改页面给的）确定 */
    public static void pay(View add, int index, String amount) {
        // The tap opens a bottom list of payment methods, the chosen item opens a form dialog, and
        // the form is confirmed. Each step idles so that the next dialog exists.
        add.performClick();
        idle(1_000);
        pickItem(index);
        Dialog form = ShadowDialog.getLatestDialog();
        // The form is the latest dialog after the choice, so price_edit and confirm_button are
        // looked up in it.
        if (amount != null) ((TextView) form.findViewById(R.id.price_edit)).setText(amount);
        form.findViewById(R.id.confirm_button).performClick();
        idle(1_000);
    }
}
