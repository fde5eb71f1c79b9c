/*
 * Turns touches on a horizontal zoom bar into listener calls: a tap or drag on the track maps x to
 * an index from 0 to mZoomMax, and the end squares either step one index or, with smooth zoom,
 * report a held direction until release. The index, maximum and smooth-zoom flag are set from
 * outside; the bar only draws them and reports changes, with no camera access of its own.
 */
package com.miviNex.camera.zoom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 横向缩放条：左端“－”、右端“＋”，中间拖动滑块选缩放档位。
 * 相机支持平滑缩放时按住两端一直缩放（状态 1 缩小到 0 / 状态 0 放大到最大，松手状态 2 停止），
 * 不支持时点一下两端调一档；每次松手报状态 3（保存缩放并对焦）。
 */
public class ZoomControl extends View {

    public interface OnZoomChangedListener {
        void onZoomValueChanged(int index);     // 缩放到这一档

        void onZoomStateChanged(int state);     // 0 放大 1 缩小 2 停止 3 结束（保存）
    }

    private static final int ZOOM_IN = 0;
    private static final int ZOOM_OUT = 1;
    private static final int ZOOM_STOP = 2;
    private static final int ZOOM_DONE = 3;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnZoomChangedListener mListener;
    /**
     * Starts at 1 so the bar has two positions before setZoomMax is called.
     */
    private int mZoomMax = 1;
    private int mZoomIndex;
    private boolean mSmoothZoomSupported;
    private boolean mHoldingEnd;    // 正按住两端之一做平滑缩放

    public ZoomControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnZoomChangeListener(OnZoomChangedListener listener) {
        mListener = listener;
    }

    public void setZoomMax(int zoomMax) {
        mZoomMax = zoomMax;
        invalidate();
    }

    public void setZoomIndex(int index) {
        mZoomIndex = index;
        invalidate();
    }

    public void setSmoothZoomSupported(boolean smoothZoomSupported) {
        mSmoothZoomSupported = smoothZoomSupported;
    }

    // 两端“－”“＋”各占一个高度宽的方块
    private int endSize() {
        return getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int end = endSize();
        float cy = getHeight() / 2f;
        mPaint.setTextSize(getHeight() * 0.6f);
        // Moving the baseline by half of ascent plus descent centres the glyphs vertically on cy.
        float textY = cy - (mPaint.descent() + mPaint.ascent()) / 2;
        canvas.drawText("－", end / 2f, textY, mPaint);
        canvas.drawText("＋", getWidth() - end / 2f, textY, mPaint);
        mPaint.setStrokeWidth(4);
        canvas.drawLine(end, cy, getWidth() - end, cy, mPaint);
        // Thumb position along the track; e.g. width 600, height 60, index 5 of 10 gives 60 + 480
        // * 5 / 10 = 300, and Math.max keeps a maximum of 0 from dividing by zero.
        float x = end + (getWidth() - 2f * end) * mZoomIndex / Math.max(mZoomMax, 1);
        canvas.drawCircle(x, cy, getHeight() / 4f, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false here means the view gets no later move or up events for that gesture.
        if (mListener == null || !isEnabled())
            return false;
        int end = endSize();
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (x < end) {
                    if (mSmoothZoomSupported) {
                        mHoldingEnd = true;
                        mListener.onZoomStateChanged(ZOOM_OUT);
                    } else {
                        // Without smooth zoom an end tap moves one index, clamped in changeIndex.
                        changeIndex(mZoomIndex - 1);
                    }
                } else if (x > getWidth() - end) {
                    if (mSmoothZoomSupported) {
                        mHoldingEnd = true;
                        mListener.onZoomStateChanged(ZOOM_IN);
                    } else {
                        changeIndex(mZoomIndex + 1);
                    }
                } else {
                    changeIndex(indexAt(x));
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Drags are ignored while an end is held or outside the track.
                if (!mHoldingEnd && x >= end && x <= getWidth() - end)
                    changeIndex(indexAt(x));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up and cancel both end the gesture: a held end first reports STOP, and DONE is
                // reported every time.
                if (mHoldingEnd) {
                    mHoldingEnd = false;
                    mListener.onZoomStateChanged(ZOOM_STOP);
                }
                mListener.onZoomStateChanged(ZOOM_DONE);
                return true;
        }
        return false;
    }

    // 滑条上 x 处对应的档位
    private int indexAt(float x) {
        int end = endSize();
        // Inverse of the thumb position in onDraw; e.g. x = 300 on the 600-wide bar gives (300 -
        // 60) / 480 = 0.5, index 5 with a maximum of 10.
        float ratio = (x - end) / Math.max(getWidth() - 2f * end, 1);
        return Math.round(ratio * mZoomMax);
    }

    private void changeIndex(int index) {
        // Clamped to 0..mZoomMax; the listener hears only real changes, so repeated taps at a
        // limit send nothing.
        index = Math.max(0, Math.min(index, mZoomMax));
        if (index == mZoomIndex)
            return;
        mZoomIndex = index;
        invalidate();
        mListener.onZoomValueChanged(index);
    }
}
