/*
 * Bottom-anchored dialog that lists cart goods from the "cartGoods" argument and lets the user
 * change quantities. initData copies only goods with a positive count into mCartGoodsList. The
 * adapter reads and edits those same objects, and every change runs refreshTotal before telling
 * CartGoodsDialogListener, so the listener receives the new totals. The dialog closes when its
 * list runs empty, when the shade is tapped, after clearing, and when paying is passed to the
 * activity's own pay button.
 */
package com.weltalor.utils;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.weltalor.activities.R;
import com.weltalor.attribute.ShopGoodsBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 购物车弹窗：列出参数 "cartGoods" 里数量不为 0 的商品，可加减、清空。
 * 商品对象和调用方共用，数量直接改在上面；每次变化把新的总数、总价报给监听者。
 */
public class ShoppingCartDialog extends DialogFragment {
    RecyclerView mRvCartGoods;
    TextView mTvShoppingCartCount;
    TextView mTvShoppingCartPrice;
    LinearLayout mLlShoppingCart;

    private Unbinder unbinder;
    private List<ShopGoodsBean> mCartGoodsList = new ArrayList<>();
    private CartGoodsAdapter mAdapter;
    private int allCount;
    private BigDecimal allPrice = BigDecimal.ZERO;
    private CartGoodsDialogListener mListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar, so the inflated layout fills the whole dialog window.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_shopping_cart_goods, container, false);
        // initData reads the list and total views, so it runs only after the layout is inflated
        // and bound; onDestroyView releases the binding.
        unbinder = ButterKnife.bind(this, view);
        initData();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // 铺满窗口，商品面板贴底，上面是半透明遮罩
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    @SuppressWarnings("unchecked")
    private void initData() {
        // Clearing first means a repeated call rebuilds the list instead of appending duplicates.
        mCartGoodsList.clear();
        Bundle bundle = getArguments();
        List<ShopGoodsBean> goodsList = bundle == null ? null : (List<ShopGoodsBean>) bundle.getSerializable("cartGoods");
        if (goodsList != null) {
            for (ShopGoodsBean bean : goodsList) {
                // Goods with count 0 or below are left out: counts [2, 0, 1] give two rows.
                if (bean.getCount() > 0) {
                    mCartGoodsList.add(bean);
                }
            }
        }
        mRvCartGoods.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new CartGoodsAdapter();
        mRvCartGoods.setAdapter(mAdapter);
        refreshTotal();
    }

    /**
     * 按购物车里的商品重新算总数和总价
     */
    private void refreshTotal() {
        // Totals are recomputed from scratch each time, not adjusted by the last change. Prices
        // 12.50 × 2 and 3.00 × 1 give count 3 and price 28.00.
        allCount = 0;
        allPrice = BigDecimal.ZERO;
        for (ShopGoodsBean bean : mCartGoodsList) {
            allCount += bean.getCount();
            allPrice = allPrice.add(bean.getPrice().multiply(new BigDecimal(bean.getCount())));
        }
        mTvShoppingCartCount.setVisibility(allCount == 0 ? View.GONE : View.VISIBLE);
        mTvShoppingCartCount.setText(String.valueOf(allCount));
        mTvShoppingCartPrice.setText("￥" + allPrice);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.view_shadow:
                dismiss();
                break;
            // Clearing empties only the dialog's own list; the goods objects keep their counts
            // until the listener's clear handles them.
            case R.id.ll_cart_goods_clear:
                // 清空：调用方把所有商品数量归零
                mCartGoodsList.clear();
                mAdapter.notifyDataSetChanged();
                refreshTotal();
                if (mListener != null) {
                    mListener.clear();
                }
                dismiss();
                break;
            case R.id.tv_shopping_cart_pay:
                // 结算交给页面上的结算按钮
                dismiss();
                // After dismissing, clicks the activity view with this same id, so the activity's
                // own click handler does the checkout. If the activity has no such view, nothing
                // more happens.
                View payView = getActivity().findViewById(R.id.tv_shopping_cart_pay);
                if (payView != null) {
                    payView.performClick();
                }
                break;
            default:
                break;
        }
    }

    public void setCartGoodsDialogListener(CartGoodsDialogListener listener) {
        mListener = listener;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    public interface CartGoodsDialogListener {
        /**
         * Called after an increase, with totals already recomputed and the goods whose count
         * changed.
         */
        void add(int allCount, BigDecimal allPrice, ShopGoodsBean goodsBean);

        /**
         * Called after a decrease; the goods may now have count 0 and no longer be in the dialog's
         * list.
         */
        void reduce(int allCount, BigDecimal allPrice, ShopGoodsBean goodsBean);

        /**
         * Called when the user empties the cart; the dialog itself does not reset any goods count.
         */
        void clear();
    }

    class CartGoodsAdapter extends RecyclerView.Adapter<CartGoodsAdapter.Holder> {

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cart_goods, parent, false));
        }

        @Override
        public void onBindViewHolder(final Holder holder, int position) {
            ShopGoodsBean bean = mCartGoodsList.get(position);
            holder.name.setText(bean.getGoods());
            holder.price.setText("￥" + bean.getPrice());
            holder.count.setText(String.valueOf(bean.getCount()));
            holder.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than bind time, because rows shift
                    // after a removal. NO_POSITION means the row has no current position, so the
                    // click is dropped.
                    int pos = holder.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    ShopGoodsBean goods = mCartGoodsList.get(pos);
                    // The count changes on the shared goods object, so the data the caller passed
                    // in changes too.
                    goods.setCount(goods.getCount() + 1);
                    notifyItemChanged(pos);
                    refreshTotal();
                    if (mListener != null) {
                        mListener.add(allCount, allPrice, goods);
                    }
                }
            });
            holder.reduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    ShopGoodsBean goods = mCartGoodsList.get(pos);
                    // A count at or below zero is clamped to 0 and its row removed: count 1 minus
                    // 1 removes the row, while count 3 minus 1 just redraws it as 2.
                    goods.setCount(goods.getCount() - 1);
                    // 减到 0 从购物车移出
                    if (goods.getCount() <= 0) {
                        goods.setCount(0);
                        mCartGoodsList.remove(pos);
                        notifyItemRemoved(pos);
                    } else {
                        notifyItemChanged(pos);
                    }
                    refreshTotal();
                    if (mListener != null) {
                        mListener.reduce(allCount, allPrice, goods);
                    }
                    // Checked after the listener call, so the listener still hears about the last
                    // removal before the dialog closes.
                    if (mCartGoodsList.isEmpty()) {
                        dismiss();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mCartGoodsList.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            TextView name;
            TextView price;
            TextView count;
            ImageView add;
            ImageView reduce;

            Holder(View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.tv_cart_goods_name);
                price = itemView.findViewById(R.id.tv_cart_goods_price);
                count = itemView.findViewById(R.id.tv_cart_goods_count);
                add = itemView.findViewById(R.id.iv_cart_goods_add);
                reduce = itemView.findViewById(R.id.iv_cart_goods_reduce);
            }
        }
    }
}
