/* Stand-in for SmartSwipe's SlidingConsumer (library not served here): a side drawer. The drawer views sit hidden in the
   wrapper; a swipe in from the matching edge (or smoothRightOpen()) shows one, moves the content along by the relative
   move factor and lays a scrim over it; tapping the scrim or close() hides it again. No animation, no shadow. */
package com.billy.android.swipe.consumer;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.billy.android.swipe.SmartSwipeWrapper;
import com.billy.android.swipe.SwipeConsumer;
import com.billy.android.swipe.listener.SimpleSwipeListener;

import java.util.ArrayList;
import java.util.List;

public class SlidingConsumer extends SwipeConsumer {

    private static final int LEFT = 1;
    private static final int RIGHT = 2;

    private View leftDrawer;
    private View rightDrawer;
    private View scrim;
    private int scrimColor;
    private float relativeMoveFactor;
    private final List<View> contents = new ArrayList<>();
    private int openDirection;   // 0 = 关着
    private float downX;
    private boolean tracking;

    // 抽屉不会拉得比自身更宽，这项不起作用
    public SlidingConsumer setDrawerExpandable(boolean expandable) {
        return this;
    }

    public SlidingConsumer setLeftDrawerView(View drawer) {
        leftDrawer = drawer;
        return this;
    }

    public SlidingConsumer setRightDrawerView(View drawer) {
        rightDrawer = drawer;
        return this;
    }

    // 遮罩总是盖在内容上
    public SlidingConsumer showScrimAndShadowOutsideContentView() {
        return this;
    }

    public SlidingConsumer setScrimColor(int color) {
        scrimColor = color;
        return this;
    }

    // 不画阴影
    public SlidingConsumer setShadowSize(int size) {
        return this;
    }

    public SlidingConsumer setShadowColor(int color) {
        return this;
    }

    public SlidingConsumer setRelativeMoveFactor(float factor) {
        relativeMoveFactor = factor;
        return this;
    }

    public boolean isClosed() {
        return openDirection == 0;
    }

    public void smoothRightOpen() {
        open(RIGHT);
    }

    // 没有动画，smooth 不起作用
    public void close(boolean smooth) {
        if (isClosed()) return;
        int direction = openDirection;
        openDirection = 0;
        drawer(direction).setVisibility(View.GONE);
        scrim.setVisibility(View.GONE);
        for (View content : contents) content.setTranslationX(0);
        for (SimpleSwipeListener listener : mListeners) listener.onSwipeClosed(mWrapper, this, direction);
    }

    private void open(int direction) {
        if (!isClosed() || drawer(direction) == null) return;
        openDirection = direction;
        View drawer = drawer(direction);
        drawer.setVisibility(View.VISIBLE);
        scrim.setVisibility(View.VISIBLE);
        // Only a fixed pixel width in the drawer's LayoutParams counts here, so WRAP_CONTENT or
        // MATCH_PARENT give no move. The library uses the drawer's measured width.
        float move = Math.max(drawer.getLayoutParams().width, 0) * relativeMoveFactor;
        for (View content : contents) content.setTranslationX(direction == LEFT ? move : -move);
        for (SimpleSwipeListener listener : mListeners) listener.onSwipeOpened(mWrapper, this, direction);
    }

    private View drawer(int direction) {
        return direction == LEFT ? leftDrawer : rightDrawer;
    }

    @Override
    protected void onAttachToWrapper(SmartSwipeWrapper wrapper) {
        super.onAttachToWrapper(wrapper);
        for (int i = 0; i < wrapper.getChildCount(); i++) contents.add(wrapper.getChildAt(i));
        // Scrim colour and drawers are read only here, so set them before addConsumer(); the
        // library also takes them after attaching.
        scrim = new View(wrapper.getContext());
        scrim.setBackgroundColor(scrimColor);
        scrim.setVisibility(View.GONE);
        scrim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close(true);
            }
        });
        wrapper.addView(scrim, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addDrawer(wrapper, leftDrawer, Gravity.LEFT);
        addDrawer(wrapper, rightDrawer, Gravity.RIGHT);
    }

    private static void addDrawer(SmartSwipeWrapper wrapper, View drawer, int gravity) {
        if (drawer == null) return;
        ViewGroup.LayoutParams lp = drawer.getLayoutParams();
        drawer.setVisibility(View.GONE);
        wrapper.addView(drawer, lp == null
                ? new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, gravity)
                : new FrameLayout.LayoutParams(lp.width, lp.height, gravity));
    }

    // 手势：关着时从有抽屉的一侧边缘往里滑过抽屉宽度的三分之一就打开
    @Override
    protected boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            tracking = isClosed() && ((leftDrawer != null && downX <= mEdgeSize)
                    || (rightDrawer != null && downX >= mWrapper.getWidth() - mEdgeSize));
            return false;
        }
        int touchSlop = ViewConfiguration.get(mWrapper.getContext()).getScaledTouchSlop();
        return tracking && ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop;
    }

    /**
     * Nothing moves until the finger lifts, and an open drawer cannot be swiped shut. The library
     * drags drawer and content with the finger and closes on a swipe back.
     */
    @Override
    protected boolean onTouchEvent(MotionEvent ev) {
        if (!tracking) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            tracking = false;
            float dx = ev.getX() - downX;
            if (leftDrawer != null && dx > Math.max(leftDrawer.getLayoutParams().width, 0) / 3f) {
                open(LEFT);
            } else if (rightDrawer != null && -dx > Math.max(rightDrawer.getLayoutParams().width, 0) / 3f) {
                open(RIGHT);
            }
        } else if (ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            tracking = false;
        }
        return true;
    }
}
