/* Stand-in for the zhy base-adapter library's MultiItemTypeAdapter (not served here): the base of CommonAdapter; the app
   only names the type. */
package com.zhy.adapter.recyclerview;

import androidx.recyclerview.widget.RecyclerView;

import com.zhy.adapter.recyclerview.base.ViewHolder;

public abstract class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
}
