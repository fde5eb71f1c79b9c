/* Stand-in for SmartRefreshLayout 1.x's RefreshLayout interface (library not served here): what the app calls on a refresh layout. */
package com.scwang.smartrefresh.layout.api;

import android.widget.TextView;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {

    void setOnRefreshListener(OnRefreshListener listener);

    void setOnLoadMoreListener(OnLoadMoreListener listener);

    // 头部/底部就是一条显示状态文字的 TextView
    void setRefreshHeader(TextView header);

    void setRefreshFooter(TextView footer);

    // 延迟 delayed 毫秒后结束刷新/加载状态
    void finishRefresh(int delayed);

    void finishLoadMore(int delayed);

    // 结束加载并记下"没有更多数据"，之后上拉不再回调，直到下一次刷新
    void finishLoadMoreWithNoMoreData();
}
