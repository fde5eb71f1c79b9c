/* Stand-in for SmartSwipe's SwipeConsumer (library not served here): the base of the consumers added to a
   SmartSwipeWrapper; keeps the wrapper, the listeners and the edge size, and gets the wrapper's touch events. */
package com.billy.android.swipe;

import android.view.MotionEvent;

import com.billy.android.swipe.listener.SimpleSwipeListener;

import java.util.ArrayList;
import java.util.List;

public abstract class SwipeConsumer {

    protected SmartSwipeWrapper mWrapper;
    protected final List<SimpleSwipeListener> mListeners = new ArrayList<>();
    // 从边缘多宽的范围内开始滑动才算数
    protected int mEdgeSize;

    public SwipeConsumer addListener(SimpleSwipeListener listener) {
        mListeners.add(listener);
        return this;
    }

    public SwipeConsumer setEdgeSize(int edgeSize) {
        mEdgeSize = edgeSize;
        return this;
    }

    // 这里各消费者只响应自己有内容的方向，方向开关不起作用
    public SwipeConsumer enableVertical() {
        return this;
    }

    public SwipeConsumer enableAllDirections() {
        return this;
    }

    public SmartSwipeWrapper getWrapper() {
        return mWrapper;
    }

    public <T extends SwipeConsumer> T as(Class<T> clazz) {
        return clazz.cast(this);
    }

    protected void onAttachToWrapper(SmartSwipeWrapper wrapper) {
        mWrapper = wrapper;
    }

    protected boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    protected boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
