/*
 * Holds one RecyclerView row and caches its child views by id, so getView searches the row with
 * findViewById only on the first request for each id.
 */
package com.weltalor.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * base.BaseAdapter 的行：缓存按 id 找到的控件。
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The cast is unchecked: if the caller asks for a type that does not match the actual view, a
     * ClassCastException is raised where the result is used.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    public View getConvertView() {
        return itemView;
    }

    public void setTitle(int id, String text) {
        TextView textView = getView(id);
        textView.setText(text);
    }
}
