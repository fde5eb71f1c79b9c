/*
 * Shows the goods of one category with add and remove buttons, and keeps a running cart count and
 * total price in a bottom bar. Each item's quantity lives on its ShopGoodsBean. The category list
 * holds the same bean objects as the full goods list, so a change made through either list shows
 * in both. Totals start from the stored cart for SHOP_ID, change with every add or remove tap, and
 * are overwritten by callbacks from the cart dialog that opens when the bar is tapped. Add taps
 * also fly a marker toward the cart icon, and the remove button slides in or out between the two
 * buttons' measured positions.
 */
package com.weltalor.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.weltalor.activities.R;
import com.weltalor.attribute.ShopGoodsBean;
import com.weltalor.utils.NXHooldeView;
import com.weltalor.utils.ShoppingCartDialog;
import com.weltalor.utils.ShoppingCartHistoryManager;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 右侧商品的点菜适配器
 * 点击商品添加的具体实现
 */

public class ItemRightRecyclerAdapter extends RecyclerView.Adapter<ItemRightRecyclerAdapter.ViewHolder> {
    /**
     * mClassList is what the rows show. mGoodsList is the whole list, which is passed to the cart
     * dialog and zeroed on clear.
     */
    private List<ShopGoodsBean> mClassList, mGoodsList;
    /**
     * allCount and allPrice mirror the bottom bar, and every path that changes them also rewrites
     * the bar's text.
     */
    private BigDecimal allPrice;
    private int allCount;
    private static final long TIME = 300;
    private FragmentActivity mActivity;
    /**
     * 购物车数据通过SHOP_ID来进行存储
     */
    private String SHOP_ID = "12";

    /*购物车的数量控件*/
    private TextView mTvShoppingCartCount;

    /*购物车图标控件*/
    private ImageView mIvShoppingCart;

    /*价格标签*/
    private TextView mShopping_cart_price;

    /*左边和右边的距离等于内置ImageView控件自身的left*/
    int reduceLeft = 0;
    /**
     * Both are filled by one-shot layout listeners in onBindViewHolder, so they hold the positions
     * from the most recently laid-out rows. Their difference is how far the remove button travels.
     */
    int addLeft = 0;

    public ItemRightRecyclerAdapter(FragmentActivity activity, String name, List<ShopGoodsBean> data, final RelativeLayout bottomParent) {
        this.mActivity = activity;
        mGoodsList = data;
        mClassList = new ArrayList<>();
        // Only goods whose name equals the given name are kept, and they are kept in the order of
        // data.
        for(int i=0; i<data.size(); i++){
            if(data.get(i).getName().equals(name))
                mClassList.add(data.get(i));
        }
        ShoppingCartHistoryManager.getInstance().get(SHOP_ID);
        // The starting totals come from the stored cart, so the bar reflects earlier selections as
        // soon as this adapter is created.
        allCount = ShoppingCartHistoryManager.getInstance().getAllGoodsCount(SHOP_ID);
        allPrice = ShoppingCartHistoryManager.getInstance().getAllGoodsPrice(SHOP_ID);
        // The bar views are looked up inside bottomParent, so that layout must contain these three
        // ids.
        mTvShoppingCartCount = (TextView) bottomParent.findViewById(R.id.tv_shopping_cart_count);
        mShopping_cart_price = (TextView) bottomParent.findViewById(R.id.tv_shopping_cart_price);
        mIvShoppingCart = (ImageView) bottomParent.findViewById(R.id.iv_shopping_cart);
        bottomParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shoppingCartDialog();
            }
        });
    }

    @Override
    public ItemRightRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mActivity).inflate(R.layout.item_shop_goods, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final ShopGoodsBean bean = mClassList.get(position);
        TextView tv_goods_original_price = holder.itemView.findViewById(R.id.tv_goods_original_price);
        tv_goods_original_price.setText("￥" + bean.getPrice());

        TextView tv_goods_title = holder.itemView.findViewById(R.id.tv_goods_title);
        tv_goods_title.setText(bean.getGoods());
        final TextView tv_goods_count = holder.itemView.findViewById(R.id.tv_goods_count);
        final ImageView iv_goods_reduce = holder.itemView.findViewById(R.id.iv_goods_reduce);
        ViewTreeObserver vto = iv_goods_reduce.getViewTreeObserver();
        // A view's left edge is known only after layout. The listener reads it on the first layout
        // pass and then removes itself so it does not run on every later pass.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                reduceLeft = iv_goods_reduce.getLeft();
                iv_goods_reduce.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        /*减商品*/
        iv_goods_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at bind time, so a
                // recycled or moved row updates the right bean.
                int position = holder.getLayoutPosition();
                ShopGoodsBean bean = mClassList.get(position);
                int count = bean.getCount();
                count -= 1;
                // Trace: a bean priced 12.50 with count 1, while the cart holds 3 items worth
                // 30.00, ends with count 0, 2 items and 17.50, and the remove button animates out.
                // A tap at count 0 only clamps the count back to 0 and leaves the totals
                // unchanged.
                if (count == 0) {
                    animClose(iv_goods_reduce);
                    tv_goods_count.setText("");
                    allCount--;
                    allPrice = allPrice.subtract(bean.getPrice());
                } else if (count < 0) {
                    count = 0;
                } else {
                    allCount--;
                    allPrice = allPrice.subtract(bean.getPrice());
                    tv_goods_count.setText(String.valueOf(count));
                }
                // Totals at or below zero reset the bar to zero and hide the count badge instead
                // of showing a negative number.
                if (allCount <= 0) {
                    allCount = 0;
                    mTvShoppingCartCount.setVisibility(View.GONE);
                    mShopping_cart_price.setText("￥0.00");
                } else {
                    mTvShoppingCartCount.setText(String.valueOf(allCount));
                    mShopping_cart_price.setText("￥" + String.valueOf(allPrice));
                    mTvShoppingCartCount.setVisibility(View.VISIBLE);
                }
                // The new count is stored on the bean so that later binds and the cart dialog see
                // it.
                bean.setCount(count);
            }
        });

        final ImageView iv_goods_add = holder.itemView.findViewById(R.id.iv_goods_add);
        final ViewTreeObserver vto1 = iv_goods_add.getViewTreeObserver();
        vto1.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                addLeft = iv_goods_add.getLeft();
                iv_goods_add.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        /*加商品*/
        iv_goods_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getLayoutPosition();
                ShopGoodsBean bean = mClassList.get(position);
                int count = bean.getCount();
                count += 1;
                allCount++;
                allPrice = allPrice.add(bean.getPrice());
                if (allCount > 0)
                    mTvShoppingCartCount.setVisibility(View.VISIBLE);
                mTvShoppingCartCount.setText(String.valueOf(allCount));
                mShopping_cart_price.setText("￥" + String.valueOf(allPrice));
                // The first unit, as the count goes from 0 to 1, reveals the remove button and
                // slides it out from the add button's position.
                if (count == 1) {
                    iv_goods_reduce.setVisibility(View.VISIBLE);
                    /*开启动画*/
                    animOpen(iv_goods_reduce);
                }
                addAction(iv_goods_add);
                tv_goods_count.setText(String.valueOf(count));
                bean.setCount(count);
            }
        });

        /*展示商品的数量*/
        int count = bean.getCount();
        // Rebinding restores the row from its bean. A zero count shows no number and makes the
        // remove button invisible while keeping its space in the layout.
        tv_goods_count.setText(count == 0 ? "" : String.valueOf(count));
        iv_goods_reduce.setVisibility(count == 0 ? View.INVISIBLE : View.VISIBLE);

    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null or empty category list.
        return (mClassList == null || mClassList.size() <= 0) ? 0 : mClassList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 开启动画
     */
    public void animOpen(ImageView target) {
        AnimatorSet animatorSet = new AnimatorSet();
        // The button starts offset by addLeft minus reduceLeft, which places it over the add
        // button, and slides back to its own place while turning half a circle. For example,
        // addLeft 200 and reduceLeft 80 start it 120 pixels to the right.
        ObjectAnimator translationX = ObjectAnimator.ofFloat(target, "translationX", addLeft - reduceLeft, 0);
        ObjectAnimator rotation = ObjectAnimator.ofFloat(target, "rotation", 0f, 180f);
        animatorSet.play(translationX).with(rotation);
        animatorSet.setDuration(TIME).start();
    }

    /**
     * 关闭动画
     */
    public void animClose(final ImageView target) {
        AnimatorSet animatorSet = new AnimatorSet();

        ObjectAnimator translationX = ObjectAnimator.ofFloat(target, "translationX", 0, addLeft - reduceLeft);
        ObjectAnimator rotation = ObjectAnimator.ofFloat(target, "rotation", 0f, 180f);

        animatorSet.play(translationX).with(rotation);
        animatorSet.setDuration(TIME).start();
        // The listener is attached after start, but it is still called when the 300 ms run ends.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // After sliding over to the add button, the remove button is moved back instantly
                // and hidden, so the next animOpen starts from its normal place.
                ObjectAnimator translationX = ObjectAnimator.ofFloat(target, "translationX", addLeft - reduceLeft, 0);
                translationX.setDuration(0).start();
                target.setVisibility(View.GONE);
            }
        });
    }

    //===================================添加购物的效果============================================

    private void addAction(View view) {
        // The add button's and cart icon's window coordinates give the start and end points. The
        // flying view is added to the decor view so it can cross the whole window.
        NXHooldeView NXHooldeView = new NXHooldeView(mActivity);
        int[] startLocation = new int[2];
        view.getLocationInWindow(startLocation);
        NXHooldeView.setStartPosition(new Point(startLocation[0], startLocation[1]));

        ViewGroup viewGroup = (ViewGroup) mActivity.getWindow().getDecorView();
        viewGroup.addView(NXHooldeView);
        int[] endLocation = new int[2];
        mIvShoppingCart.getLocationInWindow(endLocation);
        NXHooldeView.setEndPosition(new Point(endLocation[0], endLocation[1]));
        NXHooldeView.startBeizerAnimation();
    }


    //===================================购物车============================================

    /**
     * 初始化购物车
     */
    public void shoppingCartDialog() {
        ShoppingCartDialog mShoppingCartDialog = new ShoppingCartDialog();
        Bundle bun = new Bundle();
        // The full goods list, not just this category, goes to the dialog, so the dialog works on
        // the same beans whose counts the rows show.
        bun.putSerializable("cartGoods", (Serializable) mGoodsList);
        mShoppingCartDialog.setArguments(bun);
        mShoppingCartDialog.show(mActivity.getFragmentManager(), "cartGoods");
        mShoppingCartDialog.setCartGoodsDialogListener(new ShoppingCartDialog.CartGoodsDialogListener() {
            @Override
            public void add(int pos, BigDecimal sumPrice, ShopGoodsBean goodsBean) {
                // Both callbacks pass the dialog's new totals to the overload below, which
                // replaces the adapter's totals.
                notifyItemChanged(pos, sumPrice, goodsBean);
            }

            @Override
            public void reduce(int pos, BigDecimal sumPrice, ShopGoodsBean goodsBean) {
                notifyItemChanged(pos, sumPrice, goodsBean);
            }

            @Override
            public void clear() {
                clearShoppingGoods();
            }
        });
    }

    /**
     * 移除, 更新商品状态
     * allCount：总共商品数
     * sumGoodsPrice：总共价格
     * goodsBean：商品实体类
     */
    public void notifyItemChanged(int allCount, BigDecimal sumGoodsPrice, ShopGoodsBean goodsBean) {
        // Totals are replaced rather than adjusted, so the dialog's figures override the adapter's
        // own.
        this.allCount = allCount;
        this.allPrice = sumGoodsPrice;
        mTvShoppingCartCount.setVisibility(allCount == 0 ? View.GONE : View.VISIBLE);
        mTvShoppingCartCount.setText(String.valueOf(allCount));
        mShopping_cart_price.setText("￥" + sumGoodsPrice);
        // Only the first row with the same goods id is refreshed. Goods from another category
        // match no row here, so only the bar changes.
        for(int i=0; i<mClassList.size(); i++){
            if(mClassList.get(i).getGoodsId().equals(goodsBean.getGoodsId())){
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * 清空购物车
     */
    public void clearShoppingGoods() {
        allCount = 0;
        allPrice = new BigDecimal(0);
        mTvShoppingCartCount.setVisibility(View.GONE);

        // new BigDecimal(0) prints as "0", so the bar shows "￥0" here, unlike the "￥0.00" that the
        // remove path sets.
        mShopping_cart_price.setText("￥" + allPrice);
        // Every bean in the full list is zeroed, including this category's beans because they are
        // the same objects. notifyDataSetChanged then rebinds every row to hide its count.
        for(ShopGoodsBean bean : mGoodsList)
            bean.setCount(0);
        notifyDataSetChanged();
    }

}
