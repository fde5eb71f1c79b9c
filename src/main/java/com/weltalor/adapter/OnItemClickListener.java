/*
 * Generic callback that gets a tapped item's position and its data object.
 */
package com.weltalor.adapter;

public interface OnItemClickListener<T> {

    /**
     * item点击事件回调接口
     */
    void onItemClick(int position, T data);

}
