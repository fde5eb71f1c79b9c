package com.weltalor.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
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
import com.weltalor.activities.R;
import com.weltalor.attribute.AppVersion;
import com.weltalor.server.StandInServer;
import com.weltalor.utils.GlobalFunction;
import com.weltalor.utils.GlobalProfile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

/**
 * 版本更新：UPDATE_INFO 广播 → UpdateReceiver 启动 UpdateService → 从替身服务下载安装包，通知栏显示进度和结果。
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    private StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer();
        server.start();
        app = RuntimeEnvironment.getApplication();
        // 设备：外部存储已挂载，空间充足
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 50_000, 50_000);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 50_000, 50_000);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** 同 MainActivity 的升级按钮：显式发给 UpdateReceiver；返回接收者启动的服务 */
    private Intent broadcastUpdate(String downloadUrl) {
        AppVersion version = new AppVersion();
        version.setAppVersion("2");
        version.setDownloadUrl(downloadUrl);
        Intent intent = new Intent("UPDATE_INFO");
        intent.putExtra("isclick", true);
        intent.putExtra("appVersion", JSON.toJSONString(version));
        intent.setComponent(new ComponentName(app.getPackageName(), "com.weltalor.broadcast.UpdateReceiver"));
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull("UpdateReceiver starts UpdateService", started);
        assertEquals(UpdateService.class.getName(), started.getComponent().getClassName());
        return started;
    }

    /** 运行服务，等通知的状态文字变成 expected */
    private Notification runUntil(Intent started, int textId, String expected) throws Exception {
        ServiceController<UpdateService> service = Robolectric.buildService(UpdateService.class, started).create();
        service.startCommand(0, 1);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Notification n = shadowOf(manager).getNotification(0);
            if (n != null && expected.equals(text(n, textId))) return n;
            Thread.sleep(10);
        }
        throw new AssertionError("notification never showed " + expected);
    }

    private String text(Notification n, int id) {
        View view = n.contentView.apply(app, new FrameLayout(app));
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void newVersionIsDownloadedWithProgress() throws Exception {
        Intent started = broadcastUpdate(GlobalProfile.m_updateCheckResUrl);

        Notification n = runUntil(started, R.id.download_notice_name_tv, "下载完成，点击安装");

        File apk = new File(new File(Environment.getExternalStorageDirectory(), GlobalFunction.updateDownloadDir), "连途.apk");
        byte[] served = new URL(server.baseUrl() + "portal/appVersion/portal.apk").openStream().readAllBytes();
        assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
        assertTrue(text(n, R.id.download_notice_speed_tv).endsWith("(100.0%)"));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
    }

    @Test
    public void failedDownloadSaysSo() throws Exception {
        Intent started = broadcastUpdate(server.baseUrl() + "portal/appVersion/missing.apk");

        Notification n = runUntil(started, R.id.download_notice_speed_tv, "下载失败");

        assertEquals("连途下载失败", n.tickerText.toString());
    }
}
