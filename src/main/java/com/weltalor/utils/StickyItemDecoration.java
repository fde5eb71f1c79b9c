/*
 * Draws the current section's header over the top of a RecyclerView. Each onDrawOver finds the
 * nearest header position at or above the first visible row and binds it into one reusable
 * ViewHolder. It then measures and lays that holder out by hand and draws it at the top padding,
 * shifted up while the next header row scrolls into its place. Header positions are found by view
 * type, but the push-up check looks at the child's tag, so header rows must pass both
 * TitleStickyView tests.
 */
package com.weltalor.utils;

import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 粘性分类标题：列表顶部一直画着当前分类的标题行，下一个标题顶上来时把它推上去。
 * 标题行是 tag 为 true、视图类型为 11 的行（RightRecyclerAdapter 的 TitleHolder）。
 */
public class StickyItemDecoration extends RecyclerView.ItemDecoration {
    private final StickyView mStickyView = new TitleStickyView();
    private RecyclerView.ViewHolder mStickyHolder;
    private RecyclerView.Adapter mAdapter;

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null || parent.getChildCount() == 0) {
            return;
        }
        int firstPosition = parent.getChildAdapterPosition(parent.getChildAt(0));
        if (firstPosition == RecyclerView.NO_POSITION || firstPosition >= adapter.getItemCount()) {
            return;
        }
        // 第一可见行往上最近的标题
        int stickyType = mStickyView.getStickViewType();
        int stickyPosition = -1;
        // Walks back through adapter positions: a first visible position of 40 in a section
        // starting at 32 checks 40 down to 32. With no header before it, nothing is drawn.
        for (int i = firstPosition; i >= 0; i--) {
            if (adapter.getItemViewType(i) == stickyType) {
                stickyPosition = i;
                break;
            }
        }
        if (stickyPosition < 0) {
            return;
        }
        // One holder is created per adapter and rebound on every frame; switching adapters creates
        // a fresh holder.
        if (mStickyHolder == null || mAdapter != adapter) {
            mAdapter = adapter;
            mStickyHolder = adapter.createViewHolder(parent, stickyType);
        }
        adapter.bindViewHolder(mStickyHolder, stickyPosition);
        View stickyView = mStickyHolder.itemView;
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        ViewGroup.LayoutParams lp = stickyView.getLayoutParams();
        // A fixed positive height from the layout params is used exactly. match_parent,
        // wrap_content or missing params let the header measure to its own content.
        int heightSpec = lp != null && lp.height > 0
                ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        stickyView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), heightSpec);
        int stickyHeight = stickyView.getMeasuredHeight();
        stickyView.layout(0, 0, width, stickyHeight);

        // 下一个标题进入顶部区域时把当前标题往上推
        int offset = 0;
        for (int i = 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (mStickyView.isStickyView(child)) {
                if (child.getTop() > 0 && child.getTop() < stickyHeight) {
                    // A negative offset pulls the header up: header height 60 and next header top
                    // at 40 give -20, so with no top padding the two meet edge to edge.
                    offset = child.getTop() - stickyHeight;
                }
                // Only the first tagged child after the top one is considered.
                break;
            }
        }
        c.save();
        c.translate(parent.getPaddingLeft(), parent.getPaddingTop() + offset);
        stickyView.draw(c);
        c.restore();
    }

    /**
     * 标题行：itemView 的 tag 为 true，视图类型 11
     */
    private static class TitleStickyView implements StickyView {
        @Override
        public boolean isStickyView(View view) {
            return Boolean.TRUE.equals(view.getTag());
        }

        @Override
        public int getStickViewType() {
            return 11;
        }
    }
}
