/*
 * Follows an app update from the offer to the finished download. Either a stored newer version
 * makes the main screen show the upgrade dialog after sign-in, or a hand-built UPDATE_INFO
 * broadcast, like the one its button sends, is sent directly; the receiver then starts
 * UpdateService. startedService takes that service Intent, runUntil runs the service and polls its
 * notification until a status text appears, and text renders the notification's custom view to
 * read it. setUp runs first, so the service finds mounted storage with free space.
 */
package com.weltalor.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.weltalor.AppDriver;
import com.weltalor.ServerTest;
import com.weltalor.activities.R;
import com.weltalor.attribute.AppVersion;
import com.weltalor.utils.GlobalFunction;
import com.weltalor.utils.GlobalProfile;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

/**
 * 版本更新：主页面发现新版本 → 升级框 → UPDATE_INFO 广播 → UpdateReceiver 启动 UpdateService →
 * 从替身服务下载安装包，通知栏显示进度和结果。
 */
public class UpdateTest extends ServerTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // 设备：外部存储已挂载，空间充足
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // registerStats takes the block count, free blocks and available blocks, so both the
        // external and the data directory report 50,000 of 100,000 blocks free.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 50_000, 50_000);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 50_000, 50_000);
    }

    /** 接收者启动的 UpdateService 的 Intent */
    private Intent startedService() {
        // Idling the main looper lets the sent broadcast reach the receiver before the started
        // service is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull("UpdateReceiver starts UpdateService", started);
        assertEquals(UpdateService.class.getName(), started.getComponent().getClassName());
        return started;
    }

    /** 运行服务，等通知的状态文字变成 expected */
    private Notification runUntil(Intent started, int textId, String expected) throws Exception {
        ServiceController<UpdateService> service = Robolectric.buildService(UpdateService.class, started).create();
        // create followed by startCommand(0, 1) runs the service as a first start with no flags.
        service.startCommand(0, 1);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Up to 500 rounds of idling the main looper and sleeping 10 ms, so at least five seconds
        // pass before the test fails. The sleep lets work off the main thread progress, and the
        // idle runs whatever that work posts. Notification id 0 is read each round.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Notification n = shadowOf(manager).getNotification(0);
            if (n != null && expected.equals(text(n, textId))) return n;
            Thread.sleep(10);
        }
        throw new AssertionError("notification never showed " + expected);
    }

    private String text(Notification n, int id) {
        // contentView is a RemoteViews; apply inflates it under a throwaway FrameLayout so that
        // its TextViews can be read.
        View view = n.contentView.apply(app, new FrameLayout(app));
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void newVersionOnStartIsDownloadedWithProgress() throws Exception {
        JSONObject newer = new JSONObject();
        newer.put("versionCode", "2");
        newer.put("appVersion", "2");
        newer.put("versionNumber", "1.1");
        newer.put("versionDesc", "修复问题=优化体验");
        newer.put("content", "修复问题=优化体验");
        server.store().save("appVersions", newer);
        // Lets a canRequestPackageInstalls check pass, so the finished download can start the
        // install screen that is checked at the end.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);

        // 登录后主页面自动查版本，弹出升级框，点“更新”
        AppDriver.signIn("13800000001", "123456");
        Dialog upgrade = ShadowDialog.getLatestDialog();
        // The dialog shows appVersion in parentheses with a v prefix.
        assertEquals("(v2)", ((TextView) upgrade.findViewById(R.id.version_tv)).getText().toString());
        upgrade.findViewById(R.id.update_btn).performClick();
        assertEquals("安装包已在后台下载", ShadowToast.getTextOfLatestToast());

        Notification n = runUntil(startedService(), R.id.download_notice_name_tv, "下载完成，点击安装");

        File apk = new File(new File(Environment.getExternalStorageDirectory(), GlobalFunction.updateDownloadDir), "连途.apk");
        byte[] served = new URL(GlobalProfile.m_updateCheckResUrl).openStream().readAllBytes();
        // The saved file must match, byte for byte, what the test server returns at
        // m_updateCheckResUrl.
        assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
        assertTrue(text(n, R.id.download_notice_speed_tv).endsWith("(100.0%)"));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
    }

    @Test
    public void failedDownloadSaysSo() throws Exception {
        // 同 MainActivity 升级按钮发出的广播，下载地址取不到包
        AppVersion version = new AppVersion();
        version.setAppVersion("2");
        version.setDownloadUrl(server.baseUrl() + "portal/appVersion/missing.apk");
        Intent intent = new Intent("UPDATE_INFO");
        intent.putExtra("isclick", true);
        intent.putExtra("appVersion", JSON.toJSONString(version));
        // The explicit component sends the broadcast straight to the receiver class named by the
        // string.
        intent.setComponent(new ComponentName(app.getPackageName(), "com.weltalor.broadcast.UpdateReceiver"));
        app.sendBroadcast(intent);

        Notification n = runUntil(startedService(), R.id.download_notice_speed_tv, "下载失败");

        assertEquals("连途下载失败", n.tickerText.toString());
    }
}
