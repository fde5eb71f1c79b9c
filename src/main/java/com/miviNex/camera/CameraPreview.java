/*
 * Opens one camera when constructed, picks a preview size the first time the view is measured, and
 * starts preview once surfaceChanged supplies a sized surface. Frames are handed out one at a
 * time: requestPreviewFrame and CaptureCurrentImage only arm a one-shot callback, and
 * onPreviewFrame serves the capture request and then the pending handler from the same frame,
 * clearing each so another frame needs a new request. A request made before preview starts is only
 * stored, and surfaceChanged arms it. stop() ends any recording first, then releases the camera,
 * after which the camera methods here return early.
 */
package com.miviNex.camera;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.miviNex.general.CGlobal;
import com.weltalor.activities.business.ScanActivity;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 相机预览：打开相机、在 SurfaceView 上预览，把预览帧交给 ScanHandler 识别，
 * 对焦、缩放、录像，以及拍下当前画面给 ROI 设置用。
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private static final String TAG = "CameraPreview";

    // 预览尺寸上限，帧太大识别慢
    private static final int MAX_PREVIEW_AREA = 1920 * 1080;

    public enum LayoutMode {
        FitToParent     // 保持画面比例，放在父布局里尽量大
    }

    /**
     * Null when opening failed in the constructor or after stop(); the methods here check it
     * before each camera call.
     */
    public Camera mCamera;
    public boolean bInitialized;            // 扫描界面的重力感应已取得初值
    public boolean bIsStateAutoFocusing;    // 正在自动对焦

    private final ScanActivity mActivity;
    private final int mCameraId;
    private final LayoutMode mLayoutMode;
    private SurfaceHolder mSurfaceHolder;   // 预览的 Surface 建好后才有
    private Camera.Size mPreviewSize;       // 选定的预览尺寸（相机方向，宽 >= 高）
    /**
     * Computed once in the constructor from the screen rotation at that time; used for
     * setDisplayOrientation, for swapping sides in onMeasure, for rotating captured bitmaps and as
     * the recording orientation hint.
     */
    private int mDisplayOrientation;
    /**
     * True between startPreview and stopPreview; one-shot callbacks are armed right away only
     * while it is set.
     */
    private boolean mPreviewing;

    // 等着下一帧的识别请求
    private Handler mPreviewHandler;
    private int mPreviewMessage;
    // 等着下一帧的拍照请求（ROI 设置）
    private boolean mCaptureRequested;

    /**
     * Non-null only while recording, so a second startRecording does nothing and stopRecording
     * without a recording returns early.
     */
    private MediaRecorder mMediaRecorder;
    private File mVideoFile;

    public CameraPreview(ScanActivity activity, int cameraId, LayoutMode mode) {
        super(activity);
        mActivity = activity;
        mCameraId = cameraId;
        mLayoutMode = mode;
        getHolder().addCallback(this);

        // Camera.open and getCameraInfo throw RuntimeException on failure; the catch leaves
        // mCamera null and the view stays without a preview.
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            mCamera = Camera.open(cameraId);
            mDisplayOrientation = displayOrientation(info);
            mCamera.setDisplayOrientation(mDisplayOrientation);
            mCamera.setZoomChangeListener(activity);
        } catch (RuntimeException e) {
            // 没有相机、相机被占用或没有权限
            Log.e(TAG, "open camera " + cameraId, e);
            mCamera = null;
            Toast.makeText(activity, "无法打开相机", Toast.LENGTH_SHORT).show();
        }
    }

    // 预览画面要转的角度，使其与屏幕方向一致
    private int displayOrientation(Camera.CameraInfo info) {
        int degrees = 0;
        switch (mActivity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90: degrees = 90; break;
            case Surface.ROTATION_180: degrees = 180; break;
            case Surface.ROTATION_270: degrees = 270; break;
        }
        // Front camera: the angle is added and then negated mod 360 because its preview is
        // mirrored; e.g. sensor 270 with the screen at 0 gives (360 - 270) % 360 = 90.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;   // 前置镜像
        }
        // Back camera: sensor angle minus screen rotation, with +360 keeping it non-negative; e.g.
        // sensor 90 gives 90 with the screen at 0 and 0 with the screen at 90.
        return (info.orientation - degrees + 360) % 360;
    }

    public SurfaceHolder getSurfaceHolder() {
        return mSurfaceHolder;
    }

    /**
     * After stop() this falls back to the size cached by setupCamera, which is null if no size was
     * ever chosen.
     */
    public Camera.Size getPreviewSize() {
        if (mCamera == null)
            return mPreviewSize;
        return mCamera.getParameters().getPreviewSize();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // 第一次量出父布局大小时选预览尺寸
        if (mCamera != null && mPreviewSize == null && width > 0 && height > 0)
            setupCamera(width, height);
        // While no size is chosen (no camera, or a zero spec) the default measurement is used.
        if (mPreviewSize == null || mLayoutMode != LayoutMode.FitToParent) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // FitToParent：屏幕上看到的画面（转过角度后）保持比例放进父布局
        boolean rotated = mDisplayOrientation % 180 != 0;
        int frameW = rotated ? mPreviewSize.height : mPreviewSize.width;
        int frameH = rotated ? mPreviewSize.width : mPreviewSize.height;
        // The largest scale at which both sides fit; e.g. a 1280×720 preview at 90° is a 720×1280
        // frame, and in a 1080×2000 parent scale = min(1.5, 1.5625) = 1.5, measuring 1080×1920.
        float scale = Math.min((float) width / frameW, (float) height / frameH);
        setMeasuredDimension(Math.round(frameW * scale), Math.round(frameH * scale));
    }

    // 选和父布局比例最接近的预览尺寸，设置对焦方式
    private void setupCamera(int width, int height) {
        Camera.Parameters params = mCamera.getParameters();
        // Long side over short side of the parent, so it compares with the preview sizes'
        // width/height whatever the screen orientation.
        float target = (float) Math.max(width, height) / Math.min(width, height);
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        List<Camera.Size> sizes = params.getSupportedPreviewSizes();
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                if (size.width * size.height > MAX_PREVIEW_AREA)
                    continue;
                float diff = Math.abs((float) size.width / size.height - target);
                // 比例差不多时取大的
                if (best == null || diff < bestDiff - 0.01f
                        || (diff <= bestDiff + 0.01f && size.width * size.height > best.width * best.height)) {
                    // A size replaces best when its ratio is closer by more than 0.01, or within
                    // 0.01 and larger in area; e.g. with target 1.78, 1280×720 and 1920×1080 both
                    // differ by 0 and 1920×1080 wins in either order.
                    best = size;
                    bestDiff = diff;
                }
            }
        }
        // If no size is listed or all exceed the area limit, the camera keeps its current preview
        // size.
        if (best != null)
            params.setPreviewSize(best.width, best.height);
        List<String> focusModes = params.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO))
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        mCamera.setParameters(params);
        // Read back so the field holds the size the camera applied; being non-null also stops
        // onMeasure from running setupCamera again.
        mPreviewSize = mCamera.getParameters().getPreviewSize();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceHolder = holder;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (mCamera == null)
            return;
        // Preview is stopped before the display surface is attached again for a new or resized
        // surface.
        if (mPreviewing) {
            mCamera.stopPreview();
            mPreviewing = false;
        }
        try {
            mCamera.setPreviewDisplay(holder);
        } catch (IOException e) {
            Log.e(TAG, "setPreviewDisplay", e);
            // Without a display preview stays off and mPreviewing false, so frame requests wait.
            return;
        }
        mCamera.startPreview();
        mPreviewing = true;
        // 预览前就来的取帧请求
        if (mPreviewHandler != null || mCaptureRequested)
            mCamera.setOneShotPreviewCallback(this);
        // The viewfinder is redrawn because its ROI drawing reads this preview's size and
        // position.
        mActivity.setAndshowPreviewSize();
        mActivity.mViewfinderView.invalidate();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera stays open; only preview stops, and surfaceChanged restarts it on the next
        // surface.
        mSurfaceHolder = null;
        if (mCamera != null && mPreviewing) {
            mCamera.stopPreview();
            mPreviewing = false;
        }
    }

    /**
     * 下一帧预览画面以 message（arg1 宽，arg2 高，obj NV21 数据）发给 handler
     */
    public void requestPreviewFrame(Handler handler, int message) {
        // A newer request replaces a pending one; passing null cancels delivery, though a callback
        // already armed still fires and finds nothing to send.
        mPreviewHandler = handler;
        mPreviewMessage = message;
        if (mCamera != null && mPreviewing)
            mCamera.setOneShotPreviewCallback(this);
    }

    /**
     * 拍下当前预览画面放进 CGlobal.g_bmpOriginal，然后打开 ROI 设置
     */
    public void CaptureCurrentImage() {
        if (mCamera == null)
            return;
        mCaptureRequested = true;
        if (mPreviewing)
            mCamera.setOneShotPreviewCallback(this);
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // A null buffer is dropped, and the pending requests stay set without a new callback being
        // armed here.
        if (data == null)
            return;
        Camera.Size size = camera.getParameters().getPreviewSize();
        if (mCaptureRequested) {
            mCaptureRequested = false;
            CGlobal.g_bmpOriginal = frameToBitmap(data, size.width, size.height);
            mActivity.changeROI();
        }
        if (mPreviewHandler != null) {
            // Cleared before sending, so the receiver must call requestPreviewFrame again for
            // another frame, as ScanHandler does after each failed decode.
            Handler handler = mPreviewHandler;
            mPreviewHandler = null;
            handler.obtainMessage(mPreviewMessage, size.width, size.height, data).sendToTarget();
        }
    }

    // NV21 帧 → ARGB Bitmap，转成屏幕上看到的方向
    private Bitmap frameToBitmap(byte[] data, int width, int height) {
        int[] argb = new int[width * height];
        // NV21 holds width*height luma bytes, then one row of interleaved V,U bytes for every two
        // image rows, each pair shared by two columns; e.g. pixel (i=5, j=3) reads chroma at
        // uvStart + 1*width + 4.
        int uvStart = width * height;
        for (int j = 0; j < height; j++) {
            int uvRow = uvStart + (j >> 1) * width;
            for (int i = 0; i < width; i++) {
                int y = Math.max((data[j * width + i] & 0xff) - 16, 0);
                int uv = uvRow + (i & ~1);
                int v = (data[uv] & 0xff) - 128;        // NV21：V 在前，U 在后
                int u = (data[uv + 1] & 0xff) - 128;
                // Channels are fixed-point values clamped to 0..262143 (18 bits); the shifts move
                // bits 10–17 of each into the red, green and blue bytes of an opaque ARGB int.
                int y1192 = 1192 * y;
                int r = clamp(y1192 + 1634 * v);
                int g = clamp(y1192 - 833 * v - 400 * u);
                int b = clamp(y1192 + 2066 * u);
                argb[j * width + i] = 0xff000000 | ((r << 6) & 0xff0000) | ((g >> 2) & 0xff00) | ((b >> 10) & 0xff);
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
        // For 90 or 270 the rotated bitmap has width and height swapped, matching the frame as
        // seen on screen.
        if (mDisplayOrientation == 0)
            return bitmap;
        Matrix matrix = new Matrix();
        matrix.postRotate(mDisplayOrientation);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(value, 262143));
    }

    public void autoCameraFocuse() {
        // bIsStateAutoFocusing blocks a second autoFocus while one is pending; the callback, a
        // thrown exception or cancelAutoFocus clears it.
        if (mCamera == null || !mPreviewing || bIsStateAutoFocusing)
            return;
        // 定焦相机不能自动对焦
        List<String> focusModes = mCamera.getParameters().getSupportedFocusModes();
        if (focusModes == null || !focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO))
            return;
        bIsStateAutoFocusing = true;
        try {
            mCamera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    bIsStateAutoFocusing = false;
                }
            });
        } catch (RuntimeException e) {
            Log.w(TAG, "autoFocus", e);
            bIsStateAutoFocusing = false;
        }
    }

    public void cancelAutoFocus() {
        if (mCamera != null)
            mCamera.cancelAutoFocus();
        // Cleared even without a camera so a later autoCameraFocuse is not blocked.
        bIsStateAutoFocusing = false;
    }

    public void setCameraZoomIndex(int index) {
        if (mCamera == null)
            return;
        Camera.Parameters params = mCamera.getParameters();
        if (!params.isZoomSupported())
            return;
        params.setZoom(index);
        mCamera.setParameters(params);
    }

    /**
     * 停止预览（和录像），释放相机
     */
    public void stop() {
        // Recording stops first because the recorder holds the unlocked camera; releaseRecorder
        // relocks it before release.
        stopRecording();
        if (mCamera == null)
            return;
        mCamera.setPreviewCallback(null);
        if (mPreviewing)
            mCamera.stopPreview();
        mPreviewing = false;
        mCamera.release();
        mCamera = null;
        mPreviewHandler = null;
        mCaptureRequested = false;
    }

    /**
     * 录下预览画面（不录声音），存到应用的 Movies 目录
     */
    public void startRecording() throws IOException {
        if (mCamera == null || mMediaRecorder != null)
            return;
        Camera.Size size = getPreviewSize();
        // Named from the current time to the second, so two starts within one second use the same
        // file name.
        String name = "scan_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + ".mp4";
        mVideoFile = new File(mActivity.getExternalFilesDir(Environment.DIRECTORY_MOVIES), name);

        mMediaRecorder = new MediaRecorder();
        // The camera must be unlocked before MediaRecorder.setCamera; releaseRecorder locks it
        // again.
        mCamera.unlock();
        mMediaRecorder.setCamera(mCamera);
        // MediaRecorder needs this order: source, output format, encoder and size, output file,
        // then prepare and start.
        mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mMediaRecorder.setVideoSize(size.width, size.height);
        mMediaRecorder.setOrientationHint(mDisplayOrientation);
        mMediaRecorder.setOutputFile(mVideoFile.getAbsolutePath());
        if (mSurfaceHolder != null)
            mMediaRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());
        try {
            mMediaRecorder.prepare();
            mMediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            // The recorder is released and the camera relocked before the exception reaches the
            // caller, so another start can be tried.
            releaseRecorder();
            throw e;
        }
    }

    public void stopRecording() {
        if (mMediaRecorder == null)
            return;
        try {
            mMediaRecorder.stop();
        } catch (RuntimeException e) {
            // 刚开始就停，没录到画面：文件无效
            Log.w(TAG, "stop recording", e);
            // With no valid data the output file is deleted; the recorder is released either way.
            mVideoFile.delete();
        }
        releaseRecorder();
    }

    private void releaseRecorder() {
        // After release, lock returns the camera to this object for preview and parameter calls.
        mMediaRecorder.reset();
        mMediaRecorder.release();
        mMediaRecorder = null;
        if (mCamera != null)
            mCamera.lock();
    }
}
