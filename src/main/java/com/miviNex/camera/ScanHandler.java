/*
 * Drives the scan loop on the main thread: each pass asks CameraPreview for one frame, the frame
 * goes to a separate HandlerThread that runs plate recognition, and the outcome comes back here as
 * DECODE_SUCCEEDED or DECODE_FAILED. A failure requests the next frame at once, while a success
 * hands the result to the activity and pauses the loop until restart_preview arrives.
 * quitSynchronously sets DONE so any late message is ignored.
 */
package com.miviNex.camera;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.carOCR.RecogResult;
import com.miviNex.general.CGlobal;
import com.weltalor.activities.R;
import com.weltalor.activities.business.ScanActivity;

/**
 * 扫描界面的消息处理：不断从预览取一帧交给识别线程，认出车牌就交给 ScanActivity。
 * 消息：R.id.restart_preview 重新开始取帧识别，R.id.force_focus 对焦一次。
 */
public class ScanHandler extends Handler {
    // 识别线程与这里之间的消息
    private static final int DECODE = 1;            // 识别一帧：arg1 宽，arg2 高，obj NV21 数据
    private static final int DECODE_SUCCEEDED = 2;  // obj 为 RecogResult
    private static final int DECODE_FAILED = 3;

    private enum State {
        PREVIEW,    // 正在取帧识别
        SUCCESS,    // 已认出，等 restart_preview
        DONE        // 已退出
    }

    private final ScanActivity mActivity;
    private final CameraPreview mCameraPreview;
    private final HandlerThread mDecodeThread;
    private final Handler mDecodeHandler;
    private State mState;

    public ScanHandler(ScanActivity activity, CameraPreview cameraPreview) {
        // Bound to the main looper, so handleMessage and the preview calls run on the UI thread
        // while recognition runs on mDecodeThread.
        super(Looper.getMainLooper());
        mActivity = activity;
        mCameraPreview = cameraPreview;
        mDecodeThread = new HandlerThread("ScanDecode");
        mDecodeThread.start();
        mDecodeHandler = new Handler(mDecodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what != DECODE)
                    return;
                // 识别一帧（识别线程里）
                RecogResult result = CGlobal.myEngine.recogPlate((byte[]) msg.obj, msg.arg1, msg.arg2);
                // Results are posted to ScanHandler so the activity is called back on the main
                // thread.
                if (result != null)
                    ScanHandler.this.obtainMessage(DECODE_SUCCEEDED, result).sendToTarget();
                else
                    ScanHandler.this.sendEmptyMessage(DECODE_FAILED);
            }
        };
        // The loop starts when the handler is built; if preview has not started, the request waits
        // in CameraPreview.
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message msg) {
        if (mState == State.DONE)
            return;
        if (msg.what == R.id.restart_preview) {
            restartPreviewAndDecode();
        } else if (msg.what == R.id.force_focus) {
            mCameraPreview.autoCameraFocuse();
        } else if (msg.what == DECODE_SUCCEEDED) {
            // No new frame is requested here; the loop stays paused until restart_preview.
            mState = State.SUCCESS;
            mActivity.returnRecogedData((RecogResult) msg.obj);
        } else if (msg.what == DECODE_FAILED) {
            // 没认出，取下一帧
            mState = State.PREVIEW;
            mCameraPreview.requestPreviewFrame(mDecodeHandler, DECODE);
        }
    }

    private void restartPreviewAndDecode() {
        mState = State.PREVIEW;
        mCameraPreview.requestPreviewFrame(mDecodeHandler, DECODE);
    }

    /**
     * 停止识别：结束识别线程并等它退出，丢掉还没处理的消息
     */
    public void quitSynchronously() {
        // DONE is set first so a result posted by the decode thread during shutdown is dropped in
        // handleMessage.
        mState = State.DONE;
        mCameraPreview.requestPreviewFrame(null, 0);
        mDecodeThread.quit();
        try {
            // Waits at most 500 ms for a recognition in progress to end.
            mDecodeThread.join(500);
        } catch (InterruptedException e) {
            // 不等了
        }
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
        removeMessages(R.id.restart_preview);
        removeMessages(R.id.force_focus);
    }
}
