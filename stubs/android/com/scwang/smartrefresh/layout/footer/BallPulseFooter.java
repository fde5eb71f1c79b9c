/* Stand-in for SmartRefreshLayout 1.x's BallPulseFooter (library not served here): a text strip (no pulsing balls)
   that SmartRefreshLayout shows at the bottom while loading more. */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class BallPulseFooter extends TextView {

    public BallPulseFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setPadding(0, 30, 0, 30);
        setBackgroundColor(0xFFEEEEEE);
    }

    // 没有动画，样式不起作用
    public BallPulseFooter setSpinnerStyle(SpinnerStyle style) {
        return this;
    }
}
