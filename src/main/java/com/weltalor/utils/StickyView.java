package com.weltalor.utils;

import android.view.View;

/**
 * 用于实现粘性头布局
 */
public interface StickyView {
    /**
     * 判断该view是否是粘性头。如果是，则返回true;反之则返回false
     */
    boolean isStickyView(View view);

    /**
     * 获取粘性头的类别
     */
    int      getStickViewType();
}
