/*
 * Shows a list of strings as a single-selection list: each row's text comes from the list at its
 * position. The row at selectedPosition gets a gray background and every other row a white one.
 * Callers move the highlight with setSelectedPosition and get taps and long presses through the
 * nested OnItemClickListener, which must be set before rows are bound because handlers are
 * attached only while binding.
 */
package com.weltalor.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.weltalor.activities.R;

import java.util.List;

public class LeftRecyclerAdapter extends RecyclerView.Adapter<LeftRecyclerAdapter.ViewHolder> {

    private FragmentActivity mActivity;
    private List<String> leftRecyclerData;
    /**
     * Starts at 0, so the first row is highlighted before any choice is made; there is no range
     * check, so a value outside the list highlights nothing.
     */
    private int selectedPosition = 0;

    public LeftRecyclerAdapter(FragmentActivity mActivity, List<String> leftRecyclerData) {
        this.mActivity = mActivity;
        this.leftRecyclerData = leftRecyclerData;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Rebinds every visible row so the old highlight turns white and the new one gray; without
        // it only rows bound later would show the change.
        this.notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView item_left_recycler_tv;

        public ViewHolder(View itemView) {
            super(itemView);
            item_left_recycler_tv = (TextView) itemView.findViewById(R.id.item_left_recycler_tv);
        }
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_left_recycler, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.item_left_recycler_tv.setText(leftRecyclerData.get(position));
        if (position == selectedPosition) {
            holder.item_left_recycler_tv.setBackgroundColor(Color.GRAY);
        } else {
            holder.item_left_recycler_tv.setBackgroundColor(Color.WHITE);
        }


        // Handlers are attached only if a listener is set at bind time; rows bound earlier get
        // none until they are bound again.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, not taken from the bind argument, so it
                    // is still correct if rows have moved since binding.
                    final int layoutPosition = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, layoutPosition);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    final int layoutPosition = holder.getLayoutPosition();
                    mOnItemClickListener.onItemLongClick(holder.itemView, layoutPosition);
                    // Returning false leaves the long press unconsumed, so Android also delivers
                    // the ordinary click when the finger lifts and both callbacks can run.
                    return false;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 0 rows, so no position is ever bound.
        if(leftRecyclerData != null && leftRecyclerData.size() > 0){
            return leftRecyclerData.size();
        }
        return 0;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
