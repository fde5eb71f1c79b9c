/* Stand-in for SmartSwipe's SmartSwipeWrapper (library not served here): a FrameLayout that hands touch events to its
   consumers first. */
package com.billy.android.swipe;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SmartSwipeWrapper extends FrameLayout {

    private final List<SwipeConsumer> consumers = new ArrayList<>();

    public SmartSwipeWrapper(Context context) {
        super(context);
    }

    public <T extends SwipeConsumer> T addConsumer(T consumer) {
        consumers.add(consumer);
        consumer.onAttachToWrapper(this);
        return consumer;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = false;
        for (SwipeConsumer consumer : consumers) {
            intercept |= consumer.onInterceptTouchEvent(ev);
        }
        return intercept || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = false;
        for (SwipeConsumer consumer : consumers) {
            handled |= consumer.onTouchEvent(ev);
        }
        return handled || super.onTouchEvent(ev);
    }
}
