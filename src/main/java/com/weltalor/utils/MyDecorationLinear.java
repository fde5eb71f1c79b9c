/*
 * Item decoration for a linear list that reserves room after every item and paints a drawable into
 * it. getItemOffsets makes the gap and onDraw fills it, both sized by the drawable's intrinsic
 * height or width. LinearLayoutManager.VERTICAL puts the divider below items, and any other
 * orientation value puts it to the right.
 */
package com.weltalor.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 线性列表分割线，用指定的图片画。纵向列表画在每行下方，横向列表画在每列右侧。
 */
public class MyDecorationLinear extends RecyclerView.ItemDecoration {
    private final Drawable mDivider;
    private final int mOrientation;

    public MyDecorationLinear(Context context, int orientation, int drawableId) {
        mDivider = ContextCompat.getDrawable(context, drawableId);
        mOrientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Drawn in onDraw, so dividers sit beneath the item views. Each one starts exactly at the
        // child's bottom or right edge, where the offset left the gap.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                int top = child.getBottom();
                mDivider.setBounds(child.getLeft(), top, child.getRight(), top + mDivider.getIntrinsicHeight());
            } else {
                int left = child.getRight();
                mDivider.setBounds(left, child.getTop(), left + mDivider.getIntrinsicWidth(), child.getBottom());
            }
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            // Only the bottom (or right) side gets space, so the last item also has a gap after
            // it.
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
    }
}
