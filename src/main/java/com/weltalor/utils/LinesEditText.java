/*
 * Multi-line input that draws a ruled line under every text row and keeps ruling the empty space
 * down to the bottom padding. The lines are painted before super.onDraw, so the text sits on top
 * of them.
 */
package com.weltalor.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 带横线的多行输入框（像信纸），每一行文字下画一条线，空白处也画满。
 */
public class LinesEditText extends AppCompatEditText {
    private final Paint mPaint = new Paint();

    public LinesEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.parseColor("#DDDDDD"));
        mPaint.setStrokeWidth(1f * getResources().getDisplayMetrics().density);
    }

    /**
     * 输入的文字（去掉首尾空白）
     */
    public String getContentText() {
        return getText().toString().trim();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int lineHeight = getLineHeight();
        int height = getHeight() - getPaddingBottom();
        // Rules the larger of the text's own line count and the rows that fit: height 400, top
        // padding 20 and line height 38 give (400-20)/38 = 10 rows, while 12 lines of text give
        // 12.
        int lines = Math.max(getLineCount(), lineHeight == 0 ? 0 : (height - getPaddingTop()) / lineHeight);
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int baseline = getPaddingTop() + lineHeight;
        for (int i = 0; i < lines; i++) {
            // Places rule i half the extra line spacing above the bottom of row i.
            float y = baseline + i * lineHeight - getLineSpacingExtra() / 2f;
            canvas.drawLine(left, y, right, y, mPaint);
        }
        super.onDraw(canvas);
    }
}
