/* Stand-in for the StepView library's VerticalStepViewIndicator (not served here): a column of step
   icons joined by lines; steps before the completing position use the complete icon, the step at it
   the attention icon, later ones the default icon. Tells its listener after each draw. */
package com.baoyachi.stepview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Places each step's circle centre one spacing apart from the top padding, with the order reversed
 * when reverseDraw is set, and refills the centre list on every draw before calling the listener.
 */
public class VerticalStepViewIndicator extends View {
    private final float mCircleRadius;
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Float> mCircleCenterPointPositionList = new ArrayList<>();
    private OnDrawIndicatorListener mOnDrawListener;
    private int mStepNum;
    private int mComplectingPosition;
    private int mUnCompletedLineColor = Color.LTGRAY;
    private int mCompletedLineColor = Color.GREEN;
    private Drawable mDefaultIcon, mCompleteIcon, mAttentionIcon;
    private boolean mReverseDraw;
    /** 两圆之间的线长 = 直径 × 该比例 */
    private float mLinePaddingProportion = 1f;

    public interface OnDrawIndicatorListener {
        void ondrawIndicator();
    }

    public VerticalStepViewIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mCircleRadius = 12 * density;
        mLinePaint.setStrokeWidth(2 * density);
    }

    public void setOnDrawListener(OnDrawIndicatorListener listener) {
        mOnDrawListener = listener;
    }

    public void setStepNum(int stepNum) {
        mStepNum = stepNum;
        requestLayout();
        invalidate();
    }

    public void setComplectingPosition(int complectingPosition) {
        mComplectingPosition = complectingPosition;
        invalidate();
    }

    public void setUnCompletedLineColor(int color) {
        mUnCompletedLineColor = color;
        invalidate();
    }

    public void setCompletedLineColor(int color) {
        mCompletedLineColor = color;
        invalidate();
    }

    public void setDefaultIcon(Drawable icon) {
        mDefaultIcon = icon;
        invalidate();
    }

    public void setCompleteIcon(Drawable icon) {
        mCompleteIcon = icon;
        invalidate();
    }

    public void setAttentionIcon(Drawable icon) {
        mAttentionIcon = icon;
        invalidate();
    }

    public void reverseDraw(boolean reverse) {
        mReverseDraw = reverse;
        invalidate();
    }

    public void setIndicatorLinePaddingProportion(float proportion) {
        mLinePaddingProportion = proportion;
        requestLayout();
        invalidate();
    }

    /** 各步圆心的纵坐标，按步骤顺序 */
    public List<Float> getCircleCenterPointPositionList() {
        return mCircleCenterPointPositionList;
    }

    public float getCircleRadius() {
        return mCircleRadius;
    }

    private float spacing() {
        return 2 * mCircleRadius * (1 + mLinePaddingProportion);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = (int) (2 * mCircleRadius) + getPaddingLeft() + getPaddingRight();
        int h = (int) (mStepNum > 0 ? (mStepNum - 1) * spacing() + 2 * mCircleRadius : 0) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mCircleCenterPointPositionList.clear();
        for (int i = 0; i < mStepNum; i++) {
            int slot = mReverseDraw ? mStepNum - 1 - i : i;
            mCircleCenterPointPositionList.add(getPaddingTop() + mCircleRadius + slot * spacing());
        }
        float cx = getWidth() / 2f;
        // 连线：通向已完成或当前步骤的线用完成色
        for (int i = 0; i + 1 < mStepNum; i++) {
            mLinePaint.setColor(i + 1 <= mComplectingPosition ? mCompletedLineColor : mUnCompletedLineColor);
            float y1 = mCircleCenterPointPositionList.get(i);
            float y2 = mCircleCenterPointPositionList.get(i + 1);
            float dir = Math.signum(y2 - y1);
            canvas.drawLine(cx, y1 + dir * mCircleRadius, cx, y2 - dir * mCircleRadius, mLinePaint);
        }
        for (int i = 0; i < mStepNum; i++) {
            Drawable icon = i < mComplectingPosition ? mCompleteIcon
                    : (i == mComplectingPosition ? mAttentionIcon : mDefaultIcon);
            if (icon == null) continue;
            float cy = mCircleCenterPointPositionList.get(i);
            icon.setBounds((int) (cx - mCircleRadius), (int) (cy - mCircleRadius), (int) (cx + mCircleRadius), (int) (cy + mCircleRadius));
            icon.draw(canvas);
        }
        if (mOnDrawListener != null) {
            mOnDrawListener.ondrawIndicator();
        }
    }
}
