/*
 * Reveals a string one character at a time every 150 ms on a main-thread Handler, then reports the
 * end. start resets the state and schedules mTypeRunnable. That runnable shows the next prefix and
 * reposts itself until the whole string is shown, and one more tick calls onTypeOver.
 */
package com.weltalor.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 打字效果的文字：start 后一个字一个字地显示，打完后回调 onTypeOver。
 */
public class TypeTextView extends AppCompatTextView {
    /**
     * 每个字的间隔（毫秒）
     */
    private static final int TYPE_TIME_DELAY = 150;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnTypeViewListener mOnTypeViewListener;
    private String mShowTextString = "";
    private int mTypedCount;

    private final Runnable mTypeRunnable = new Runnable() {
        @Override
        public void run() {
            // For "Hi": 150 ms shows "H", 300 ms shows "Hi", and 450 ms calls onTypeOver without
            // reposting. n characters take (n + 1) × 150 ms, and an empty string ends after one
            // tick.
            if (mTypedCount < mShowTextString.length()) {
                mTypedCount++;
                setText(mShowTextString.substring(0, mTypedCount));
                mHandler.postDelayed(this, TYPE_TIME_DELAY);
            } else if (mOnTypeViewListener != null) {
                mOnTypeViewListener.onTypeOver();
            }
        }
    };

    public TypeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTypeViewListener(OnTypeViewListener onTypeViewListener) {
        mOnTypeViewListener = onTypeViewListener;
    }

    /**
     * 开始打字
     */
    public void start(String textString) {
        // Removing the pending run first keeps a restart from running two chains at once.
        mHandler.removeCallbacks(mTypeRunnable);
        mShowTextString = textString == null ? "" : textString;
        mTypedCount = 0;
        setText("");
        if (mOnTypeViewListener != null) {
            mOnTypeViewListener.onTypeStart();
        }
        mHandler.postDelayed(mTypeRunnable, TYPE_TIME_DELAY);
    }

    @Override
    protected void onDetachedFromWindow() {
        // A view detached mid-way stops typing and never calls onTypeOver.
        mHandler.removeCallbacks(mTypeRunnable);
        super.onDetachedFromWindow();
    }

    public interface OnTypeViewListener {
        void onTypeStart();

        void onTypeOver();
    }
}
