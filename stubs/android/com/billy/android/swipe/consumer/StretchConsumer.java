/* Stand-in for SmartSwipe's StretchConsumer (library not served here): the real one only stretches the view elastically
   while it is dragged; this one adds no effect. */
package com.billy.android.swipe.consumer;

import com.billy.android.swipe.SwipeConsumer;

public class StretchConsumer extends SwipeConsumer {
}
