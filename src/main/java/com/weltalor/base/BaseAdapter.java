/*
 * Generic RecyclerView adapter that inflates one layout for every row and hands each holder and
 * its item to a caller-supplied listener for binding. The list is held by reference, so edits to
 * it appear after the caller notifies the adapter.
 */
package com.weltalor.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.weltalor.adapter.BaseViewHolder;

import java.util.List;

/**
 * 单一行布局的 RecyclerView 适配器，每行交给 listener.convert 绑定。
 */
public class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    private final List<T> list;
    private final int layoutId;
    private final BaseAdapterListener listener;

    public BaseAdapter(List<T> list, int layoutId, BaseAdapterListener listener) {
        this.list = list;
        this.layoutId = layoutId;
        this.listener = listener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches rows itself; parent is passed so the
        // layout's params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The item arrives as Object, so convert must cast it to the element type.
        listener.convert(holder, list.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows, so onBindViewHolder is not called.
        return list == null ? 0 : list.size();
    }

    public interface BaseAdapterListener {
        void convert(BaseViewHolder holder, Object item);
    }
}
