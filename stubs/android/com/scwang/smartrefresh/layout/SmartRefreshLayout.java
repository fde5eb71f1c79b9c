/* Stand-in for the SmartRefreshLayout library 1.x (not served here): a FrameLayout round one content view. Pulling down
   while the content is at its top calls the OnRefreshListener, pulling up while it is at its end calls the
   OnLoadMoreListener; a text strip (header/footer) shows the state until finishRefresh/finishLoadMore end it. */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Content never moves here: only a header or footer TextView appears over it. The library's layout
 * instead drags the content view along with the finger and springs it back.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private View content;
    private TextView header;
    private TextView footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshing;
    private boolean loading;
    private boolean noMoreData;
    private float downY;
    private final int touchSlop;
    private final int pullDistance;   // 拉过这个距离松手才触发

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = (int) (50 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    @Override
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    @Override
    public void setRefreshHeader(TextView header) {
        if (this.header != null) removeView(this.header);
        this.header = header;
        header.setVisibility(GONE);
        addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    @Override
    public void setRefreshFooter(TextView footer) {
        if (this.footer != null) removeView(this.footer);
        this.footer = footer;
        footer.setVisibility(GONE);
        addView(footer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    @Override
    public void finishRefresh(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshing = false;
                if (header != null) header.setVisibility(GONE);
            }
        }, delayed);
    }

    @Override
    public void finishLoadMore(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                loading = false;
                if (footer != null) footer.setVisibility(GONE);
            }
        }, delayed);
    }

    @Override
    public void finishLoadMoreWithNoMoreData() {
        // Here the footer hides at once, and a later pull-up only shows the no-more-data text
        // while dragging. In the library, the footer keeps showing its no-more-data text.
        noMoreData = true;
        loading = false;
        if (footer != null) footer.setVisibility(GONE);
    }

    // 触摸：内容在顶端时下拉、在末端时上拉，由本布局接管手势
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            return false;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && pullDirection(ev.getY() - downY, touchSlop) != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int direction = pullDirection(dy, touchSlop);
                boolean far = Math.abs(dy) >= pullDistance;
                if (direction > 0) {
                    showStrip(header(), far ? "释放立即刷新" : "下拉可以刷新");
                } else if (direction < 0) {
                    showStrip(footer(), noMoreData ? "没有更多数据了" : far ? "释放立即加载" : "上拉加载更多");
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int pulled = ev.getActionMasked() == MotionEvent.ACTION_UP ? pullDirection(dy, pullDistance) : 0;
                if (pulled > 0) {
                    refreshing = true;
                    noMoreData = false;
                    showStrip(header(), "正在刷新...");
                    refreshListener.onRefresh(this);
                } else if (pulled < 0 && !noMoreData) {
                    loading = true;
                    showStrip(footer(), "正在加载...");
                    loadMoreListener.onLoadMore(this);
                } else {
                    if (header != null && !refreshing) header.setVisibility(GONE);
                    if (footer != null && !loading) footer.setVisibility(GONE);
                }
                break;
        }
        return true;
    }

    // 1 = 下拉刷新, -1 = 上拉加载, 0 = 都不是
    private int pullDirection(float dy, int distance) {
        if (dy >= distance && refreshListener != null && !refreshing && !canScroll(content, -1)) return 1;
        if (-dy >= distance && loadMoreListener != null && !loading && !canScroll(content, 1)) return -1;
        return 0;
    }

    // 内容或其中任一可见子 View 还能往该方向滚动
    private static boolean canScroll(View view, int direction) {
        if (view == null || view.getVisibility() != VISIBLE) return false;
        if (view.canScrollVertically(direction)) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) return true;
            }
        }
        return false;
    }

    private TextView header() {
        if (header == null) setRefreshHeader(new ClassicsHeader(getContext()));
        return header;
    }

    private TextView footer() {
        if (footer == null) setRefreshFooter(new ClassicsFooter(getContext()));
        return footer;
    }

    private static void showStrip(TextView strip, String text) {
        strip.setText(text);
        strip.setVisibility(VISIBLE);
    }
}
