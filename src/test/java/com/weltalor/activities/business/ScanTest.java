/*
 * Tests the plate scanning screen with a shadowed camera, surface, sensors and wake lock. setUp
 * registers a single back camera with five zoom levels. Each test opens the screen from the bottom
 * bar, or from a calling screen for a result, and fires the surface callbacks by hand so the
 * preview starts. The tests then push preview frames, touch and sensor events, and recognition
 * results, and check the camera state, preferences, log output and the next started screen. The
 * first test also checks that leaving the screen releases the camera, wake lock and sensor
 * listener.
 */
package com.weltalor.activities.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.carOCR.RecogResult;
import com.miviNex.camera.CameraPreview;
import com.miviNex.camera.ViewfinderView;
import com.miviNex.camera.zoom.ZoomControl;
import com.miviNex.general.CGlobal;
import com.weltalor.AppDriver;
import com.weltalor.ServerTest;
import com.weltalor.activities.R;
import com.weltalor.activities.home.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * 车牌扫描：底栏“扫描”打开扫描页（相机预览、取景框、缩放条、设置和识别区域、常亮锁、重力感应），
 * 每帧经 ScanHandler 交给识别引擎，识别结果取车牌打开 ManRecShe（为结果打开时交回调用方）；离开时释放相机。
 */
public class ScanTest extends ServerTest {

    /**
     * Parameters built in setUp; the tests read zoom from this object after the screen changes it.
     */
    private Camera.Parameters cameraParams;

    @Before
    public void setUp() {
        // 设备：一个后置相机，支持 5 档缩放
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registers camera 0 as a back camera mounted at 90 degrees.
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        Camera camera = Camera.open(0);
        cameraParams = camera.getParameters();
        cameraParams.set("zoom-supported", "true");
        // Zoom indexes 0 to 4 map to the ratios 100 to 300, so index 2 gives 200 (2.0x) and index
        // 3 gives 250 (2.5x).
        cameraParams.set("max-zoom", "4");
        cameraParams.set("zoom-ratios", "100,150,200,250,300");
        cameraParams.setZoom(0);
        camera.setParameters(cameraParams);
        // The camera is released so the scan screen can open it itself.
        camera.release();
    }

    /** 登录后点底栏“扫描”，像宿主一样打开扫描页 */
    private ActivityController<ScanActivity> openFromBottomBar() {
        MainActivity main = AppDriver.signIn("13800000001", "123456");
        main.findViewById(R.id.scan_btn).performClick();
        // Waits up to a second for the scan intent, then builds the activity from that exact
        // intent.
        Intent intent = AppDriver.nextStarted(1_000);
        assertEquals(ScanActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<ScanActivity> controller = Robolectric.buildActivity(ScanActivity.class, intent).setup();
        AppDriver.idle(200);
        return controller;
    }

    /** 宿主建好预览的 Surface */
    private ShadowCamera surfaceReady(ScanActivity scan) {
        CameraPreview preview = scan.mCameraPreview;
        // The shadow surface never creates itself, so the test fires surfaceCreated on every
        // registered callback, then surfaceChanged with the preview's size.
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(preview)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks())
            callback.surfaceCreated(holder);
        holder.emitSurfaceChanged(0, preview.getWidth(), preview.getHeight());
        // Returns the shadow of the camera that the preview opened, not the one used in setUp.
        return shadowOf(preview.mCamera);
    }

    private void touch(View view, int action, float x) {
        // Touches at the view's vertical middle, so only x decides which part of the control is
        // hit.
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void sleep(long millis) {
        try {
            // A real wall-clock wait; an interruption is rethrown unchecked so callers need no
            // throws clause.
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void scannerPreviewsZoomsFromStoredOptionsAndReleasesCameraOnLeaving() {
        Context app = RuntimeEnvironment.getApplication();
        // 上次保存的设置：显示缩放条和识别区域，缩放第 2 档，一个三角形识别区域
        app.getSharedPreferences("business.ScanActivity", 0).edit()
                .putBoolean("SHOW_ZOOMBAR", true).putBoolean("SHOW_ROI", true)
                .putBoolean("SHOW_VIDEORECORDER_BUTTON", false).commit();
        app.getSharedPreferences("option_data", 0).edit().putInt("zoom_index", 2).commit();
        // Stores a three-point region at (10,10), (200,10) and (100,150); count 3 is why the
        // global polygon later has three points.
        app.getSharedPreferences("roi_data", 0).edit().putInt("count", 3)
                .putFloat("x0", 10).putFloat("y0", 10).putFloat("x1", 200).putFloat("y1", 10)
                .putFloat("x2", 100).putFloat("y2", 150).commit();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // Adds an accelerometer so the screen has a sensor to register for.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);

        ActivityController<ScanActivity> controller = openFromBottomBar();
        ScanActivity scan = controller.get();
        ShadowCamera camera = surfaceReady(scan);

        // 预览在布局最底层，取景框盖在上面，相机在预览
        assertTrue(scan.mHomeLayout.getChildAt(0) instanceof CameraPreview);
        assertTrue(scan.findViewById(R.id.viewfinder_view) instanceof ViewfinderView);
        assertTrue(camera.isPreviewing());
        // 设置、缩放档位和识别区域从偏好读出
        ZoomControl zoom = scan.findViewById(R.id.zoom_control);
        TextView ratio = scan.findViewById(R.id.zoom_ratio);
        assertEquals(View.VISIBLE, zoom.getVisibility());
        // zoom_index 2 from the preferences selects ratio 200, shown as 2.0x and applied to the
        // camera.
        assertEquals("2.0x", ratio.getText().toString());
        assertEquals(2, cameraParams.getZoom());
        assertEquals(3, CGlobal.g_polygon.size());
        assertEquals(View.VISIBLE, scan.findViewById(R.id.btnRoiClear).getVisibility());
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertTrue(shadowOf(sensors).hasListener(scan, accelerometer));

        // 点缩放条的“＋”：相机放大一档，比率跟着变，松手保存档位
        touch(zoom, MotionEvent.ACTION_DOWN, zoom.getWidth() - 2);
        touch(zoom, MotionEvent.ACTION_UP, zoom.getWidth() - 2);
        // One step up gives index 3, ratio 250, shown as 2.5x.
        assertEquals(3, cameraParams.getZoom());
        assertEquals("2.5x", ratio.getText().toString());
        assertEquals(3, app.getSharedPreferences("option_data", 0).getInt("zoom_index", -1));

        // 缩放设好后对焦一次；手机横向一动也再对焦
        AppDriver.idle(1_100);
        assertTrue(camera.hasRequestedAutoFocus());
        // Completes the pending focus so that the later movement can request another one.
        camera.invokeAutoFocusCallback(true, scan.mCameraPreview.mCamera);
        // The first reading, flat at 9.8 on z, is only a baseline.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{0, 0, 9.8f}).build());
        AppDriver.idle(1_100);
        sleep(1_000);   // 感应读数最多每秒取一次，按墙上时钟
        // The second reading, more than a second later, moves 1.5 on x and triggers another focus
        // request.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{1.5f, 0, 9.8f}).build());
        assertTrue(camera.hasRequestedAutoFocus());

        // 返回：释放相机、常亮锁和传感器，保存设置
        scan.onBackPressed();
        assertTrue(scan.isFinishing());
        // Drives the rest of the lifecycle after finish so that the release code runs.
        controller.pause().stop().destroy();
        assertTrue(camera.isReleased());
        assertFalse(camera.isPreviewing());
        assertFalse(scan.mHomeLayout.getChildAt(0) instanceof CameraPreview);
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertFalse(shadowOf(sensors).hasListener(scan));
        // Leaving writes the screen's settings, turning the stored false into true.
        assertTrue(app.getSharedPreferences("business.ScanActivity", 0).getBoolean("SHOW_VIDEORECORDER_BUTTON", false));
    }

    @Test
    public void framesGoToTheEngineAndAResultOpensManRecSheWithThePlate() {
        ActivityController<ScanActivity> controller = openFromBottomBar();
        ScanActivity scan = controller.get();
        ShadowCamera camera = surfaceReady(scan);
        // Clears the logs so the engine log counts below start from zero.
        ShadowLog.clear();

        // 每帧经 ScanHandler 交给识别引擎；没认出就取下一帧
        byte[] frame = new byte[640 * 480 * 3 / 2];
        camera.invokePreviewCallback(frame);
        AppDriver.idle(200);
        // One engine log line per frame shows that each frame reached the engine once and the next
        // frame was requested.
        assertEquals(1, ShadowLog.getLogsForTag("RecogEngine").size());
        camera.invokePreviewCallback(frame);
        AppDriver.idle(200);
        assertEquals(2, ShadowLog.getLogsForTag("RecogEngine").size());

        // 引擎认出的结果像 ScanHandler 那样交给扫描页
        RecogResult result = new RecogResult();
        // The plate is the text before the first comma; the whole string is shown on screen.
        result.m_szRecogInfoAll = "京A12345,蓝,98";
        scan.returnRecogedData(result);
        assertEquals("京A12345,蓝,98", ((TextView) scan.findViewById(R.id.txtViewRecogTime)).getText().toString());
        Intent next = AppDriver.nextStarted(500);
        assertEquals(ManRecSheActivity.class.getName(), next.getComponent().getClassName());
        // Without a calling activity, the scan screen starts ManRecShe and finishes itself.
        assertTrue(scan.isFinishing());
        ManRecSheActivity manRecShe = AppDriver.launch(next);
        assertEquals("京A12345", ((EditText) manRecShe.findViewById(R.id.etPlateNumber)).getText().toString());
        // The submit button is enabled because the plate arrives already filled in.
        assertTrue(manRecShe.findViewById(R.id.btnSubmit).isEnabled());
    }

    /** 为结果打开的扫描页认出 text：像宿主一样记下调用方，再把结果交回 caller */
    private static void scanForResult(Activity caller, Intent request, String text) {
        assertEquals(ScanActivity.class.getName(), request.getComponent().getClassName());
        ScanActivity scan = AppDriver.launch(request);
        // Setting the calling activity makes the screen take the for-result path instead of
        // starting ManRecShe.
        shadowOf(scan).setCallingActivity(caller.getComponentName());
        RecogResult result = new RecogResult();
        result.m_szRecogInfoAll = text;
        scan.returnRecogedData(result);
        // The result object itself, not a copy, is left in the global for the caller to read.
        assertSame(result, CGlobal.g_RecogResult);
        assertNull("no new screen", AppDriver.nextStarted(500));
        // Delivers the scan screen's result to the caller as the host would.
        AppDriver.returnResult(caller, request, scan);
    }

    @Test
    public void scanForAResultHandsThePlateBack() {
        // 服务接待 → ManRecShe 的“扫描车牌”：没有逗号，整段就是车牌
        MainActivity main = AppDriver.signIn("13800000001", "123456");
        ManRecSheActivity manRecShe = AppDriver.launch(AppDriver.startedBy(main.findViewById(R.id.toyota_logo)));
        // No comma, so the whole recognised text is used as the plate.
        scanForResult(manRecShe, AppDriver.startedBy(manRecShe.findViewById(R.id.scanPlate_btn)), "粤B8888学");
        assertEquals("粤B8888学", ((EditText) manRecShe.findViewById(R.id.etPlateNumber)).getText().toString());

        // 车辆检索的扫描：车牌填进搜索框并查出这辆车
        QuickSearchActivity search = AppDriver.launch(AppDriver.startedBy(main.findViewById(R.id.nissan_logo)));
        // With a comma, only 京A12345 before it goes into the search box, and the search runs at
        // once.
        scanForResult(search, AppDriver.startedBy(search.findViewById(R.id.toolbar_right_btn)), "京A12345,蓝,98");
        assertEquals("京A12345", AppDriver.text(search, R.id.search_edit));
        assertNotNull(AppDriver.rowWithText(search.findViewById(R.id.recyclerView), "京A12345"));
    }
}
