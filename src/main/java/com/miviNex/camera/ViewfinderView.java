/*
 * Draws over the preview either the outline of the saved recognition polygon or, when that is off,
 * unset or cannot be mapped, a centred green plate frame with the area outside darkened. The
 * polygon is mapped from ROI-image coordinates to this view using the size and position of the
 * scan activity's CameraPreview, reached through CGlobal.
 */
package com.miviNex.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.View;

import com.miviNex.general.CGlobal;

/**
 * 盖在预览上的取景层：画识别框；打开 ROI 显示且设了识别区域时画识别区域多边形。
 */
public class ViewfinderView extends View {
    // ROI 设置界面里图像的最大边（PolygonDrawView 把更大的图缩到这以内，多边形坐标以缩后的图为准）
    private static final int ROI_IMAGE_MAX = 1200;

    private final Paint mMaskPaint = new Paint();
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mFrame = new Rect();
    private final Path mPath = new Path();
    /**
     * Set through setShowRoi; when false only the plate frame is drawn.
     */
    private boolean mShowRoi;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMaskPaint.setColor(0x60000000);
        mFramePaint.setColor(Color.GREEN);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(4);
    }

    public void setShowRoi(boolean showRoi) {
        mShowRoi = showRoi;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A polygon needs at least three points; drawRoi returning false falls back to the frame.
        if (mShowRoi && CGlobal.g_polygon != null && CGlobal.g_polygon.size() > 2 && drawRoi(canvas))
            return;
        // 识别框：居中、车牌比例的框，框外压暗
        int width = getWidth();
        int height = getHeight();
        int frameW = width * 4 / 5;
        // Frame is 4/5 of the width at 3:1, capped at half the height; e.g. 1080×1920 gives
        // 864×288 at (108, 816)–(972, 1104).
        int frameH = Math.min(frameW / 3, height / 2);
        mFrame.set((width - frameW) / 2, (height - frameH) / 2, (width + frameW) / 2, (height + frameH) / 2);
        // Four strips cover everything outside the frame without darkening its inside.
        canvas.drawRect(0, 0, width, mFrame.top, mMaskPaint);
        canvas.drawRect(0, mFrame.top, mFrame.left, mFrame.bottom, mMaskPaint);
        canvas.drawRect(mFrame.right, mFrame.top, width, mFrame.bottom, mMaskPaint);
        canvas.drawRect(0, mFrame.bottom, width, height, mMaskPaint);
        canvas.drawRect(mFrame, mFramePaint);
    }

    // 把识别区域多边形从 ROI 图像坐标换到预览画面上画出；没有预览时画不了，返回 false
    private boolean drawRoi(Canvas canvas) {
        if (CGlobal.g_scanActivity == null)
            return false;
        CameraPreview preview = CGlobal.g_scanActivity.mCameraPreview;
        if (preview == null || preview.getWidth() == 0)
            return false;
        Camera.Size size = preview.getPreviewSize();
        if (size == null)
            return false;
        // ROI 图像是转成屏幕方向的预览帧，其比例与预览控件相同
        boolean portrait = preview.getHeight() > preview.getWidth();
        // The ROI image size is rebuilt from the preview size in the control's orientation and
        // shrunk like the ROI screen; e.g. a 1920×1080 preview in a portrait 1080×1920 control
        // gives 1080×1920, shrunk by min(1.11, 0.625) to 675×1200, so both scales are 1.6.
        float imageW = portrait ? Math.min(size.width, size.height) : Math.max(size.width, size.height);
        float imageH = portrait ? Math.max(size.width, size.height) : Math.min(size.width, size.height);
        if (imageW > ROI_IMAGE_MAX || imageH > ROI_IMAGE_MAX) {
            float shrink = Math.min(ROI_IMAGE_MAX / imageW, ROI_IMAGE_MAX / imageH);
            imageW *= shrink;
            imageH *= shrink;
        }
        float scaleX = preview.getWidth() / imageW;
        float scaleY = preview.getHeight() / imageH;
        // Offset between the preview's and this view's positions in their parents, added to every
        // point.
        float left = preview.getLeft() - getLeft();
        float top = preview.getTop() - getTop();

        mPath.reset();
        for (int i = 0; i < CGlobal.g_polygon.size(); i++) {
            PointF p = CGlobal.g_polygon.get(i);
            float x = left + p.x * scaleX;
            float y = top + p.y * scaleY;
            if (i == 0)
                mPath.moveTo(x, y);
            else
                mPath.lineTo(x, y);
        }
        mPath.close();
        canvas.drawPath(mPath, mFramePaint);
        return true;
    }
}
