/*
 * Builds a list with two kinds of row from RightRecyclerBean entries: a row whose tag is 11 shows
 * the bean's name as a title, and every other row holds a nested RecyclerView filled by an
 * ItemRightRecyclerAdapter with that name as its category. The activity, goods list and cart
 * layout given to the constructor are passed unchanged to each nested adapter, so all of them
 * share the same goods list.
 */
package com.weltalor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.weltalor.activities.R;
import com.weltalor.attribute.RightRecyclerBean;
import com.weltalor.attribute.ShopGoodsBean;

import java.util.ArrayList;
import java.util.List;

public class RightRecyclerAdapter extends RecyclerView.Adapter {

    private FragmentActivity mActivity;
    private List<RightRecyclerBean> rightData;
    private ItemRightRecyclerAdapter itemRightRecyclerAdapter;
    private List<ShopGoodsBean> mGoodsList;
    private RelativeLayout rl_shop_cart;

    public RightRecyclerAdapter(FragmentActivity mActivity, List<RightRecyclerBean> rightData, ArrayList<ShopGoodsBean> goodsList, RelativeLayout rl_shop_cart) {
        this.mActivity = mActivity;
        this.rightData = rightData;
        this.mGoodsList = goodsList;
        this.rl_shop_cart = rl_shop_cart;
    }


    static class TitleHolder extends RecyclerView.ViewHolder {

        TextView item_recycler_title;

        public TitleHolder(View itemView) {
            super(itemView);
            item_recycler_title = (TextView) itemView.findViewById(R.id.item_recycler_title);
            // Marks the root view with Boolean true, while content rows mark false, so the kind of
            // row can be read from the View alone.
            itemView.setTag(true);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        RecyclerView item_recycler;

        public ViewHolder(View itemView) {
            super(itemView);
            item_recycler = (RecyclerView) itemView.findViewById(R.id.item_recycler);
            itemView.setTag(false);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The bean's tag is used as the view type, and onCreateViewHolder maps only 11 to a title;
        // tags [11, 5] give a title row followed by a nested list row.
        return rightData.get(position).getTag();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //创建布局
        if (viewType == 11) {
            return new TitleHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_right_recycler_title, parent, false));
        } else {
            return new ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_right_recycler, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // 数据的绑定
        if (holder instanceof TitleHolder) {
            ((TitleHolder) holder).item_recycler_title.setText(rightData.get(position).getName());
        }
        // Checked separately from the title case; a holder is one kind only, so at most one branch
        // runs.
        if (holder instanceof RightRecyclerAdapter.ViewHolder) {
            initItemRecycler((RightRecyclerAdapter.ViewHolder) holder, rightData.get(position).getName());
        }
    }

    @Override
    public int getItemCount() {
        if (rightData != null && rightData.size() > 0) {
            return rightData.size();
        }
        return 0;
    }

    private void initItemRecycler(RightRecyclerAdapter.ViewHolder item, String category) {
        // A new nested adapter is made on every bind, so a recycled row is refilled for its
        // current category; the field keeps only the most recently made one.
        itemRightRecyclerAdapter = new ItemRightRecyclerAdapter(mActivity, category, mGoodsList, rl_shop_cart);
        item.item_recycler.setAdapter(itemRightRecyclerAdapter);
    }
}
