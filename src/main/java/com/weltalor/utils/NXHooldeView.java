/*
 * A red dot with an 8 dp radius flies along a quadratic Bezier curve from a start point to an end
 * point and removes itself from its parent when it lands. Callers set both points before
 * startBeizerAnimation, which does nothing if either is missing. Each animator frame stores the
 * new point and invalidates, and onDraw paints the dot there.
 */
package com.weltalor.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;

/**
 * 加入购物车的小红点：从起点沿二阶贝塞尔曲线落到购物车，落下后把自己从父布局移除。
 * 坐标是父布局（窗口顶布局）里的坐标。
 */
public class NXHooldeView extends View implements ValueAnimator.AnimatorUpdateListener {
    private static final long DURATION = 500;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mRadius;
    private Point startPosition;
    private Point endPosition;
    private Point mCurrentPosition;

    public NXHooldeView(Context context) {
        super(context);
        mPaint.setColor(Color.parseColor("#F44336"));
        mRadius = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    public void setStartPosition(Point startPosition) {
        this.startPosition = startPosition;
    }

    public void setEndPosition(Point endPosition) {
        this.endPosition = endPosition;
    }

    /**
     * 开始掉落动画
     */
    public void startBeizerAnimation() {
        if (startPosition == null || endPosition == null) {
            return;
        }
        // 控制点取在两点中间的上方，画出一条抛物线
        int controlX = (startPosition.x + endPosition.x) / 2;
        // The control point sits halfway across and 200 px above the higher end: start (100, 800)
        // and end (500, 1200) give (300, 600).
        int controlY = Math.min(startPosition.y, endPosition.y) - 200;
        final Point controlPoint = new Point(controlX, controlY);
        ValueAnimator animator = ValueAnimator.ofObject(new TypeEvaluator<Point>() {
            @Override
            public Point evaluate(float t, Point start, Point end) {
                // Quadratic Bezier (1-t)²·start + 2t(1-t)·control + t²·end. With the points above,
                // t = 0.5 gives (300, 800).
                float u = 1 - t;
                int x = (int) (u * u * start.x + 2 * t * u * controlPoint.x + t * t * end.x);
                int y = (int) (u * u * start.y + 2 * t * u * controlPoint.y + t * t * end.y);
                return new Point(x, y);
            }
        }, startPosition, endPosition);
        animator.setDuration(DURATION);
        // With the accelerating interpolator, t grows slowly at first, so the dot starts gently
        // and speeds up near the end point.
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(this);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ViewGroup parent = (ViewGroup) getParent();
                if (parent != null) {
                    parent.removeView(NXHooldeView.this);
                }
            }
        });
        // Set before start, so a draw before the first frame already shows the dot at the start
        // point.
        mCurrentPosition = startPosition;
        animator.start();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        mCurrentPosition = (Point) animation.getAnimatedValue();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCurrentPosition != null) {
            // The point is the dot's top-left corner, so the centre is shifted right and down by
            // one radius.
            canvas.drawCircle(mCurrentPosition.x + mRadius, mCurrentPosition.y + mRadius, mRadius, mPaint);
        }
    }
}
