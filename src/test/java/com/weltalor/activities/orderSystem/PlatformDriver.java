/*
 * Helpers that walk the order-taking flow for tests. orderTab signs in and shows the bottom tab,
 * typeAccount logs the fitter in, and open takes the next started screen and launches it. pick,
 * drawer and drawerOpens move from the platform list to screens behind the drawer. Each step waits
 * on AppDriver.nextStarted or AppDriver.idle, and every screen is launched from the intent queued
 * by the step before, so calls must follow the flow order. row and rows read RecyclerView
 * contents, photo and pickPhoto feed an image through the picker's result, and badge reads a
 * counter by reflection.
 */
package com.weltalor.activities.orderSystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.weltalor.AppDriver;
import com.weltalor.activities.R;
import com.weltalor.activities.home.MainActivity;
import com.weltalor.fragments.OrderSystemFragment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * 接单页的路：登录 → 接单页签 → 师傅登录 → 选平台 → 接单首页 → 各页面。种子师傅 wdzhang 在车丫丫、快易修有账号。
 */
final class PlatformDriver {

    /**
     * Seeded fitter account, typed into the order tab login by platforms.
     */
    static final String FITTER = "wdzhang";
    static final String PASSWORD = "wd123456";

    private PlatformDriver() {
    }

    /** 从启动登录，点底栏“接单”，返回接单页签 */
    static OrderSystemFragment orderTab() {
        MainActivity main = AppDriver.signIn("13800000001", "123456");
        main.findViewById(R.id.homeFragment_orderSystem_btn).performClick();
        AppDriver.idle(200);
        // The tab is read from the main placeholder only after the click has been processed.
        return (OrderSystemFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_placeholder);
    }

    /**
     * Looks up inside the fragment's own view, so the fragment must already have created its view.
     */
    static <T extends View> T view(OrderSystemFragment tab, int id) {
        return tab.getView().findViewById(id);
    }

    /** 账号密码登录，点登录 */
    static void typeAccount(OrderSystemFragment tab, String user, String password) {
        ((EditText) view(tab, R.id.userName_et)).setText(user);
        ((EditText) view(tab, R.id.password_et)).setText(password);
        view(tab, R.id.login_img).performClick();
    }

    /** 打开下一个页面（须是 type） */
    static <T extends Activity> T open(Class<T> type) {
        // Waits up to 5000 ms for a started intent; a null result fails the not-null check that
        // names the expected class.
        Intent next = AppDriver.nextStarted(5_000);
        assertNotNull(type.getSimpleName() + " is opened", next);
        // Comparing the component class name catches a different screen opening first, such as a
        // notice.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return AppDriver.launch(next);
    }

    /** 张师傅登录、选平台按钮 button，返回接单首页；它查到的未反馈公告页已打开并取走 */
    static AppMainActivity appMain(int button) {
        // Unlike pick alone, this also takes the notice screen that the chosen platform opens.
        AppMainActivity main = pick(platforms(), button);
        noticeOpened();
        return main;
    }

    /** 张师傅登录，返回选平台页 */
    static OrderSystemLoginActivity platforms() {
        OrderSystemFragment tab = orderTab();
        typeAccount(tab, FITTER, PASSWORD);
        return open(OrderSystemLoginActivity.class);
    }

    /** 在选平台页点 button，返回接单首页（车丫丫的公告张师傅已反馈过，不再打开） */
    static AppMainActivity pick(Activity platforms, int button) {
        platforms.findViewById(button).performClick();
        AppMainActivity main = open(AppMainActivity.class);
        // Gives the main screen time to load its data before callers inspect it.
        AppDriver.idle(300);
        return main;
    }

    /** 点头像打开接单首页的侧滑栏，再点其中 entryId 一项 */
    static void drawer(AppMainActivity main, int entryId) {
        main.findViewById(R.id.person_center_img).performClick();
        AppDriver.idle(20);
        View entry = main.findViewById(entryId);
        // Fails early when the drawer did not open or the entry is hidden.
        assertTrue("drawer entry shown", entry.isShown());
        entry.performClick();
    }

    /** 在侧滑栏点 entryId，打开下一个页面（须是 type），等它载入 */
    static <T extends Activity> T drawerOpens(AppMainActivity main, int entryId, Class<T> type) {
        drawer(main, entryId);
        T screen = open(type);
        // Extra wait so the new screen finishes its first load.
        AppDriver.idle(300);
        return screen;
    }

    /** 接单首页查过数量后打开了公告页 */
    static void noticeOpened() {
        Intent notice = AppDriver.nextStarted(5_000);
        assertNotNull("the unanswered notice opens", notice);
        assertEquals(OrderNoticeActivity.class.getName(), notice.getComponent().getClassName());
    }

    /** 修改密码页：填旧密码、新密码、再次输入，点确定 */
    static void submitPassword(Activity screen, String old, String pwd, String again) {
        AppDriver.type(screen, R.id.oldPassword_et, old);
        AppDriver.type(screen, R.id.setPassword_et, pwd);
        AppDriver.type(screen, R.id.inputAgain_et, again);
        screen.findViewById(R.id.finish_btn).performClick();
        // ButterKnife 的点击防抖：下一帧才收下一次点击
        AppDriver.idle(20);
    }

    /** 一张待选的照片，内容是它的名字 */
    static File photo(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // Writes the file name's UTF-8 bytes as its content, so a later byte comparison shows
        // which file arrived; an existing file is overwritten.
        Files.write(file.toPath(), name.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** 点图片位 slot，在系统图片选择里选 file，等上传完 */
    static void pickPhoto(Activity screen, View slot, File file) {
        slot.performClick();
        Intent picker = AppDriver.nextStarted(1_000);
        // The slot must launch a get-content picker; its result is then delivered straight to the
        // screen with the file's URI.
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        AppDriver.idle(500);
    }

    /** 接单首页的角标数字 */
    static int badge(AppMainActivity main, String field) {
        Object badge = ReflectionHelpers.getField(main, field);
        // Reads the badge object from the named field of the activity, then its mNumber field.
        return ReflectionHelpers.<Integer>getField(badge, "mNumber");
    }

    /** 列表第 i 行（EmptyWrapper 的行） */
    static View row(Activity activity, int recyclerId, int i) {
        RecyclerView list = activity.findViewById(recyclerId);
        View row = null;
        // Polls up to 40 times with 50 ms idles, about 2000 ms in all, and returns null if row i
        // is never laid out.
        for (int t = 0; t < 40 && row == null; t++) {
            AppDriver.idle(50);
            row = list.getLayoutManager().findViewByPosition(i);
        }
        return row;
    }

    static int rows(Activity activity, int recyclerId) {
        RecyclerView list = activity.findViewById(recyclerId);
        // A list with no adapter yet counts as 0 rows.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }
}
