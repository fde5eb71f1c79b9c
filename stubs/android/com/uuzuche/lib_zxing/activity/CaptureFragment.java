/* Stand-in for the lib_zxing library's CaptureFragment (not served here): shows the back camera's
   preview (android.hardware.Camera) under the layout passed by CodeUtils.setFragmentArgs, decodes the
   preview frames with zxing core's MultiFormatReader and reports through CodeUtils.AnalyzeCallback.
   The camera is open while the fragment is resumed; the preview surface is attached once it exists. */
package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.List;

public class CaptureFragment extends Fragment implements SurfaceHolder.Callback, Camera.PreviewCallback {
    /** 当前打开的相机，供 CodeUtils.isLightEnable 使用 */
    static Camera sCamera;
    private final MultiFormatReader mReader = new MultiFormatReader();
    private CodeUtils.AnalyzeCallback mAnalyzeCallback;
    /** 正在解码一帧，或刚扫到结果在停顿中 */
    private boolean mBusy;
    private View mRootView;
    /** 预览界面，surfaceCreated 之后才有 */
    private SurfaceHolder mHolder;

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        mAnalyzeCallback = analyzeCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Here the stub makes the SurfaceView and only lays the setFragmentArgs layout over it,
        // with nothing over it when there is no layout argument. In lib_zxing, that layout is the
        // fragment's whole view and supplies the preview surface and viewfinder itself.
        FrameLayout root = new FrameLayout(inflater.getContext());
        SurfaceView surfaceView = new SurfaceView(inflater.getContext());
        surfaceView.getHolder().addCallback(this);
        root.addView(surfaceView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Bundle args = getArguments();
        if (args != null && args.getInt(CodeUtils.LAYOUT_ID) != 0) {
            inflater.inflate(args.getInt(CodeUtils.LAYOUT_ID), root, true);
        }
        mRootView = root;
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            sCamera = Camera.open();
            sCamera.setDisplayOrientation(90);
            Camera.Parameters parameters = sCamera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                sCamera.setParameters(parameters);
            }
            if (mHolder != null) sCamera.setPreviewDisplay(mHolder);
            sCamera.setPreviewCallback(this);
            sCamera.startPreview();
        } catch (Exception e) {
            // 没有相机或无权限
            e.printStackTrace();
            releaseCamera();
            if (mAnalyzeCallback != null) mAnalyzeCallback.onAnalyzeFailed();
        }
    }

    @Override
    public void onPause() {
        releaseCamera();
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHolder = holder;
        // 预览已开始而还没有界面时，可以补设一次
        if (sCamera != null) {
            try {
                sCamera.setPreviewDisplay(holder);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mHolder = null;
    }

    private void releaseCamera() {
        if (sCamera != null) {
            sCamera.setPreviewCallback(null);
            sCamera.stopPreview();
            sCamera.release();
            sCamera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (mBusy) return;
        mBusy = true;
        Camera.Size size = camera.getParameters().getPreviewSize();
        new DecodeTask(data, size.width, size.height).execute();
    }

    /** 解码一帧 NV21 预览：取亮度平面，转 90° 与竖屏显示一致 */
    class DecodeTask extends AsyncTask<Void, Void, Result> {
        private final byte[] data;
        private final int width, height;
        private PlanarYUVLuminanceSource source;

        DecodeTask(byte[] data, int width, int height) {
            this.data = data;
            this.width = width;
            this.height = height;
        }

        @Override
        protected Result doInBackground(Void... voids) {
            byte[] rotated = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    rotated[x * height + height - 1 - y] = data[y * width + x];
                }
            }
            source = new PlanarYUVLuminanceSource(rotated, height, width, 0, 0, height, width, false);
            try {
                return mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            } catch (ReaderException e) {
                return null;
            } finally {
                mReader.reset();
            }
        }

        @Override
        protected void onPostExecute(Result result) {
            if (result == null || !isAdded()) {
                mBusy = false;
                return;
            }
            if (mAnalyzeCallback != null) {
                Bitmap bitmap = Bitmap.createBitmap(source.renderThumbnail(), source.getThumbnailWidth(),
                        source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
                mAnalyzeCallback.onAnalyzeSuccess(bitmap, result.getText());
            }
            // 停顿 1.5 秒再扫，免得同一个码连续回调
            mRootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mBusy = false;
                }
            }, 1500);
        }
    }
}
