/*
 * LinearLayoutManager whose smooth scroll ends with the target row aligned to the start of the
 * list, at the top or left, rather than at whichever edge it reaches first.
 */
package com.weltalor.utils;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 平滑滚动时把目标行停在列表顶部（点左侧分类时右侧分类标题滚到最上面）。
 */
public class AdvertiseLinearLayoutManager extends LinearLayoutManager {

    public AdvertiseLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // By default the scroller stops once the row is fully visible, so a row coming up from
        // below would end at the bottom edge; SNAP_TO_START on both axes works for either
        // orientation.
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected int getVerticalSnapPreference() {
                return SNAP_TO_START;
            }

            @Override
            protected int getHorizontalSnapPreference() {
                return SNAP_TO_START;
            }
        };
        // The scroller moves toward this adapter position and snaps once the row is laid out.
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
