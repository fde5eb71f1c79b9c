/*
 * Lets a user pick services for an order: it loads the shop's services from the server, filtered
 * by the name typed in the search box, and shows them as rows with add and reduce buttons. It also
 * keeps a running item count and total price, and posts the chosen services against an order id.
 * Each load runs getServeListTask, whose onPostExecute merges the loaded beans into mGoodsList so
 * a service keeps one bean across searches, then shows the merged rows through mGoodsList2 and a
 * fresh adapter. The row handlers in convert, the cart dialog callbacks and clearShoppingGoods all
 * change those same bean counts and the shared allCount and allPrice fields. Checkout in
 * AddOrdersServe turns each bean with a non-zero count into an OrdersServe and, on success, clears
 * the cart and hands the order id and list back to the caller. Saved counts are read from
 * ShoppingCartHistoryManager when the activity starts, and written back, or deleted when the cart
 * is empty, in onDestroy.
 */
package com.weltalor.activities.business;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.weltalor.activities.R;
import com.weltalor.adapter.BaseViewHolder;
import com.weltalor.adapter.LeftRecyclerAdapter;
import com.weltalor.adapter.RightRecyclerAdapter;
import com.weltalor.attribute.JsonResponse;
import com.weltalor.attribute.OrdersServe;
import com.weltalor.attribute.RightRecyclerBean;
import com.weltalor.attribute.ShopGoodsBean;
import com.weltalor.attribute.StoreGoodsBean;
import com.weltalor.base.BaseActivity;
import com.weltalor.base.BaseAdapter;
import com.weltalor.base.MyApplication;
import com.weltalor.utils.AdvertiseLinearLayoutManager;
import com.weltalor.utils.GlobalFunction;
import com.weltalor.utils.GlobalProfile;
import com.weltalor.utils.MyDecorationLinear;
import com.weltalor.utils.NXHooldeView;
import com.weltalor.utils.ShoppingCartDialog;
import com.weltalor.utils.ShoppingCartHistoryManager;
import com.weltalor.utils.StickyItemDecoration;
import com.weltalor.utils.WebServiceHandler;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Implements BaseAdapterListener so that mAdapter hands every goods row to convert below for
 * binding.
 */
public class ServicesProjectActivity extends BaseActivity implements BaseAdapter.BaseAdapterListener {
    /**
     * Left offsets of a row's reduce and add buttons inside their parent, written by the layout
     * listeners in convert. They are shared by all rows, so the last row laid out sets them, and
     * addLeft - reduceLeft is the distance the reduce button slides in animOpen and animClose.
     */
    int reduceLeft = 0;
    int addLeft = 0;
    //动画时间
    private static final long TIME = 300;
    private Context context;
    /**
     * RecyclerView
     */
    @BindView(R.id.rv_goods)
    RecyclerView recyclerView;
    /**
     * 购物车图标
     */
    @BindView(R.id.iv_shopping_cart)
    ImageView mIvShoppingCart;
    /**
     * 总价格
     */
    @BindView(R.id.tv_shopping_cart_price)
    TextView mShopping_cart_price;
    /**
     * 总数
     */
    @BindView(R.id.tv_shopping_cart_count)
    TextView mTvShoppingCartCount;
    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout mCoordinatorLayout;
    @BindView(R.id.appBarLayout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.left_recycler)
    RecyclerView left_recycler;
    @BindView(R.id.right_recycler)
    RecyclerView right_recycler;
    @BindView(R.id.layout_shopping_cart)
    RelativeLayout rl_shop_cart;
    @BindView(R.id.search_edit)
    EditText search_edit;
    private MyDecorationLinear myDecorationLinear;
    private TextView mTv_title;
    /**
     * 总数
     */
    private int allCount;
    /**
     * 总金钱
     */
    private BigDecimal allPrice;
    /**
     * Replaced by a new BaseAdapter on every successful load in initAdapter, so it stays null
     * until the first load succeeds.
     */
    private BaseAdapter mAdapter;
    /**
     * One bean per goodsId for every service loaded since the activity started, including services
     * hidden by the current search. The cart dialog, checkout and the history save in onDestroy
     * all read counts from this list.
     */
    private ArrayList<ShopGoodsBean> mGoodsList = new ArrayList<>();
    /**
     * Rows currently shown. After each load it holds the same bean objects as mGoodsList, in
     * server order, so a count changed on a row is also changed in the cart.
     */
    private ArrayList<ShopGoodsBean> mGoodsList2 = new ArrayList<>();
    private float mCurrentPosition[] = new float[2];
    /**
     * Key under which ShoppingCartHistoryManager stores and returns this cart's history.
     */
    private String SHOP_ID = "12";//商家ID
    /**
     * Class names taken from the loaded services, deduplicated in getServeListTask.
     */
    private List<String> leftRecyclerData;
    private List<RightRecyclerBean> rightRecyclerData;
    private LeftRecyclerAdapter leftRecyclerAdapter;
    private RightRecyclerAdapter rightRecyclerAdapter;
    private String nextTagName;
    private String currentTagName;
    /**
     * Set true when the user touches the right list and false when a left item is clicked. The
     * scroll listener only moves the left selection while it is true.
     */
    private boolean isScroll;
    private int RC_CAMERA_AND_LOCATION = 1;
    private List<OrdersServe> mOrdersServeList;
    private List<OrdersServe> boughtList = new ArrayList<OrdersServe>();
    /**
     * Order id taken from the launching intent and sent back with the result; stays empty when the
     * intent has no extras.
     */
    private String orderIdStr = "";
    private String orderServiceListStr = "";
    private String keywords = "";
    /**
     * Query object sent to getServeList.do. The search box sets its serveName, and each load
     * serializes it.
     */
    private OrdersServe mServe = new OrdersServe();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind has to run after setContentView and before initData, because initData
        // attaches a watcher to search_edit.
        setContentView(R.layout.activity_services_project);
        //绑定ButterKnife
        ButterKnife.bind(this);
        context = this;
        initData();
        initRecyclerView();


    }

    private void initData() {

        // Without extras, orderIdStr keeps its empty default. If the extras exist but lack
        // "orderId", Bundle.getString returns null instead.
        if (getIntent().getExtras() != null) {
            orderIdStr = getIntent().getExtras().getString("orderId");
        }
        //获取已购商品
        final HashMap<String, ShopGoodsBean> hashMap = ShoppingCartHistoryManager.getInstance().get(SHOP_ID);
        //初始化总数
        allCount = ShoppingCartHistoryManager.getInstance().getAllGoodsCount(SHOP_ID);
        //初始化总金钱
        allPrice = ShoppingCartHistoryManager.getInstance().getAllGoodsPrice(SHOP_ID);

        // First load. serveName is still null here, so onPreExecute sends an empty name.
        new getServeListTask(hashMap).execute();


        search_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Trimmed before use, so " wash " queries the name "wash" and a box holding only
                // spaces queries an empty name.
                keywords = s.toString().trim();
                mServe.setServeName(keywords);
                // Every edit to the text reloads the whole list with the new name. The same
                // history map is used each time, but saved counts only reach services that are
                // not already in the cart list.
                new getServeListTask(hashMap).execute();
            }
        });

        // New empty lists that the load task appends class names and RightRecyclerBean entries to.
        leftRecyclerData = new ArrayList<>();
        rightRecyclerData = new ArrayList<>();

    }

    private void initAdapter() {
        //初始化 显示数据
        mTvShoppingCartCount.setVisibility(allCount == 0 ? View.GONE : View.VISIBLE);
        mTvShoppingCartCount.setText(String.valueOf(allCount));
        mShopping_cart_price.setText("￥" + allPrice);

        //设置适配器
        mAdapter = new BaseAdapter<ShopGoodsBean>(mGoodsList2, R.layout.item_shop_goods, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));


        recyclerView.setAdapter(mAdapter);
        //禁用动画
        recyclerView.setItemAnimator(null);
    }

    /**
     * 适配器 convert
     */
    @Override
    public void convert(BaseViewHolder holder, Object item) {
        //转型，根据自己的bean来
        final ShopGoodsBean bean = (ShopGoodsBean) item;
        // Binds one row. The click handlers below find their bean again through
        // holder.getLayoutPosition() at click time instead of using the captured bean, so a
        // recycled holder always acts on the row it currently shows.
        TextView tv_goods_original_price = holder.getView(R.id.tv_goods_original_price);

        //现价
        tv_goods_original_price.setText("￥" + bean.getPrice());
        //标题
        holder.setTitle(R.id.tv_goods_title, bean.getGoods());

        //获取 加数
        final TextView tv_goods_count = holder.getView(R.id.tv_goods_count);
        //减 按钮
        final ImageView iv_goods_reduce = holder.getView(R.id.iv_goods_reduce);

        // The left offset is known only after layout, so it is read once in the first global
        // layout pass and the listener then removes itself.
        iv_goods_reduce.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //获取位于父容器的左端距离
                reduceLeft = iv_goods_reduce.getLeft();
                iv_goods_reduce.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        //减 按钮 点击事件
        iv_goods_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The current adapter position indexes mGoodsList2, whose beans are shared with
                // mGoodsList, so the new count is seen by the cart too.
                int layoutPosition = holder.getLayoutPosition();
                //获取点击减当前item的 数据
                ShopGoodsBean shopGoodsBean = mGoodsList2.get(layoutPosition);
                //获取当前的点击数据bean的count值
                int count = shopGoodsBean.getCount() - 1;

                //如果为0就不显示
                if (count == 0) {
                    // Removing the last unit. Example: count 1, price 25.00, allCount 3, allPrice
                    // 75.00 gives count 0, allCount 2, allPrice 50.00, and the reduce button
                    // slides back and hides. A count already at 0 would become -1, so it is held
                    // at 0 and the totals stay unchanged.
                    animClose(iv_goods_reduce);
                    tv_goods_count.setText("");
                    allCount--;
                    allPrice = allPrice.subtract(shopGoodsBean.getPrice());
                } else if (count < 0) {
                    //异常
                    count = 0;
                } else {
                    allCount--;
                    allPrice = allPrice.subtract(shopGoodsBean.getPrice());
                    tv_goods_count.setText(String.valueOf(count));
                }

                // Clamps the total at zero, hides the badge and shows a fixed ￥0.00 instead of
                // allPrice's own text.
                if (allCount <= 0) {
                    allCount = 0;
                    mTvShoppingCartCount.setVisibility(View.GONE);
                    mShopping_cart_price.setText("￥0.00");
                } else {
                    mTvShoppingCartCount.setText(String.valueOf(allCount));
                    mShopping_cart_price.setText("￥" + String.valueOf(allPrice));
                    mTvShoppingCartCount.setVisibility(View.VISIBLE);
                }
                //记录count次数
                shopGoodsBean.setCount(count);
            }
        });

        //加 按钮
        final ImageView iv_goods_add = holder.getView(R.id.iv_goods_add);


        // Same one-shot measurement as for the reduce button. addLeft is the end point of the
        // reduce button's slide.
        iv_goods_add.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //获取位于父容器的左端距离
                addLeft = iv_goods_add.getLeft();
                iv_goods_add.getViewTreeObserver().removeOnGlobalLayoutListener(this);

            }
        });
        //加 按钮 点击事件
        iv_goods_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adds one unit. Example: count 0, price 30.00, allCount 2, allPrice 50.00 gives
                // count 1, allCount 3, allPrice 80.00, and the reduce button appears.
                int layoutPosition = holder.getLayoutPosition();
                ShopGoodsBean shopGoodsBean = mGoodsList2.get(layoutPosition);
                int count = shopGoodsBean.getCount() + 1;
                allCount++;

                allPrice = allPrice.add(shopGoodsBean.getPrice());
                //如果大于0显示
                if (allCount > 0) {
                    mTvShoppingCartCount.setVisibility(View.VISIBLE);
                }
                mTvShoppingCartCount.setText(String.valueOf(allCount));
                mShopping_cart_price.setText("￥" + String.valueOf(allPrice));
                // Count 1 means the row just went from empty to one unit, so the reduce button,
                // left INVISIBLE or GONE before, is shown and slid out from under the add button.
                if (count == 1) {
                    iv_goods_reduce.setVisibility(View.VISIBLE);
                    //动画
                    animOpen(iv_goods_reduce);
                }
                // Starts the flying animation from the add button toward the cart icon.
                addAction(iv_goods_add);
                //显示数量
                tv_goods_count.setText(String.valueOf(count));

                //记录数量
                shopGoodsBean.setCount(count);
            }
        });
        //item点击事件
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row itself adds one unit in the same way as the add button.
                int layoutPosition = holder.getLayoutPosition();
                ShopGoodsBean shopGoodsBean = mGoodsList2.get(layoutPosition);
                int count = shopGoodsBean.getCount() + 1;
                allCount++;
                allPrice = allPrice.add(shopGoodsBean.getPrice());
                if (allCount > 0) {
                    mTvShoppingCartCount.setVisibility(View.VISIBLE);
                }
                mTvShoppingCartCount.setText(String.valueOf(allCount));
                mShopping_cart_price.setText("￥" + String.valueOf(allPrice));
                if (count == 1) {
                    iv_goods_reduce.setVisibility(View.VISIBLE);
                    animOpen(iv_goods_reduce);
                }
                addAction(iv_goods_add);
                //显示数量
                tv_goods_count.setText(String.valueOf(count));
                //记录数量
                shopGoodsBean.setCount(count);
            }
        });

        // Sets the row's starting state from the bean. A count of 0 shows blank text and an
        // INVISIBLE reduce button, which keeps its place in the layout, while animClose uses GONE.
        int count = bean.getCount();
        //显示数量
        tv_goods_count.setText(count == 0 ? "" : String.valueOf(count));
        //count=0就不显示
        iv_goods_reduce.setVisibility(count == 0 ? View.INVISIBLE : View.VISIBLE);

    }

    /**
     * 动画
     */
    private void addAction(View animView) {
        // Builds a view on each call and adds it to the window for a Bezier animation from the
        // tapped button to the cart icon.
        NXHooldeView hooldeView = new NXHooldeView(this);
        //动画的开始位置
        int[] start_location = new int[2];
        // Start point is the button's window position moved right by the screen width less 100 px
        // and down by 30 px.
        animView.getLocationInWindow(start_location);
        //设置动画的开始点
        hooldeView.setStartPosition(new Point((start_location[0] + ScreenUtils.getScreenWidth()) - 100, start_location[1] + 30));
        //添加到窗口的顶布局DecorView中
        ViewGroup viewGroup = (ViewGroup) getWindow().getDecorView();
        // Added to the decor view, the window's top-level view, so the animated view is drawn over
        // the activity's content.
        viewGroup.addView(hooldeView);

        //获取购物车的坐标
        int[] end_location = new int[2];
        // End point is the cart icon's position in the same window coordinates as the start point.
        mIvShoppingCart.getLocationInWindow(end_location);

        hooldeView.setEndPosition(new Point(end_location[0], end_location[1]));
        //开始掉落动画
        hooldeView.startBeizerAnimation();
    }

    /**
     * 点击事件
     *
     * @param v
     */

    @OnClick({R.id.iv_back, R.id.tv_shopping_cart_pay, R.id.layout_shopping_cart})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.tv_shopping_cart_pay:
                // Checkout posts only when something is in the cart; otherwise a toast asks the
                // user to choose a service.
                if (allCount > 0) {
                    new AddOrdersServe().execute();
                } else {
                    showToast("请选择要购买的服务 ");
                }

                break;
            // Opens the cart dialog over all loaded beans.
            case R.id.layout_shopping_cart:
                //购物车
                shoppingCartDialog();
                break;
            case R.id.iv_back:
                finish();
                break;
            default:

                break;
        }

    }


    /**
     * 按条件筛选服务
     */
    private List<OrdersServe> filter(List<OrdersServe> models, CollectionUtils.Predicate<OrdersServe> predicate) {
        // Returns a new list of the models that pass the predicate, in input order. A null list or
        // null predicate gives an empty list.
        List<OrdersServe> filteredCollection = new ArrayList<>();
        if (models != null && predicate != null) {
            for (OrdersServe model : models) {
                if (predicate.evaluate(model)) {
                    filteredCollection.add(model);
                }
            }
        }
        return filteredCollection;
    }

    /**
     * 打开动画
     */
    public void animOpen(ImageView ivGoodsReduce) {
        // Slides the reduce button from the add button's offset back to its own place while it
        // turns half a circle. Example: reduceLeft 20 and addLeft 120 move translationX from 100
        // to 0 over 300 ms.
        AnimatorSet animatorSet = new AnimatorSet(); //组合动画
        //平移
        ObjectAnimator oa = ObjectAnimator.ofFloat(ivGoodsReduce, "translationX", addLeft - reduceLeft, 0);
        //旋转
        ObjectAnimator drawable = ObjectAnimator.ofFloat(ivGoodsReduce, "rotation", 0f, 180f);
        //同时播放
        animatorSet.play(oa).with(drawable);
        //动画时长
        animatorSet.setDuration(TIME).start();
    }

    /**
     * 关闭动画
     */
    public void animClose(final ImageView ivGoodsReduce) {
        // Reverse slide: translationX goes from 0 to addLeft - reduceLeft while the button turns,
        // so it ends over the add button.
        AnimatorSet animatorSet = new AnimatorSet(); //组合动画
        //平移
        ObjectAnimator oa = ObjectAnimator.ofFloat(ivGoodsReduce, "translationX", 0, addLeft - reduceLeft);
        //旋转
        ObjectAnimator drawable = ObjectAnimator.ofFloat(ivGoodsReduce, "rotation", 0f, 180f);
        //同时播放
        animatorSet.play(oa).with(drawable);

        //动画时长
        animatorSet.setDuration(TIME).start();
        // When the slide ends, translationX returns to 0 with no duration and the button is set
        // GONE. This leaves it at its own place, ready for the next animOpen.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                //先恢复到刚开始的状态(看不到)
                ObjectAnimator oa = ObjectAnimator.ofFloat(ivGoodsReduce, "translationX", addLeft - reduceLeft, 0);
                oa.setDuration(0);
                oa.start();
                ivGoodsReduce.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 购物车 弹窗
     */
    public void shoppingCartDialog() {
        // Passes the whole mGoodsList, including beans with count 0, under the key "cartGoods".
        ShoppingCartDialog dialog = new ShoppingCartDialog();
        //传递数据
        Bundle bundle = new Bundle();
        bundle.putSerializable("cartGoods", mGoodsList);
        dialog.setArguments(bundle);
        dialog.show(getFragmentManager(), "cartGoods");
        // Dialog callbacks carry the dialog's own totals and changed bean, and route them to
        // notifyItemChanged or clearShoppingGoods.
        dialog.setCartGoodsDialogListener(new ShoppingCartDialog.CartGoodsDialogListener() {
            @Override
            public void add(int allCount, BigDecimal allPrice, ShopGoodsBean goodsBean) {
                ServicesProjectActivity.this.notifyItemChanged(allCount, allPrice, goodsBean);
            }

            @Override
            public void reduce(int allCount, BigDecimal allPrice, ShopGoodsBean goodsBean) {
                ServicesProjectActivity.this.notifyItemChanged(allCount, allPrice, goodsBean);
            }

            @Override
            public void clear() {
                ServicesProjectActivity.this.clearShoppingGoods();
            }
        });
    }


    /**
     * 更新 DialogFragment 变化
     *
     * @param allCount
     * @param allPrice
     * @param goodsBean
     */
    public void notifyItemChanged(int allCount, BigDecimal allPrice, ShopGoodsBean goodsBean) {
        // Takes the totals reported by the dialog as the new running values instead of recomputing
        // them from the beans.
        this.allCount = allCount;
        this.allPrice = allPrice;
        mTvShoppingCartCount.setVisibility(allCount == 0 ? View.GONE : View.VISIBLE);
        mTvShoppingCartCount.setText(String.valueOf(allCount));
        mShopping_cart_price.setText("￥" + allPrice);
        //更新 DialogFragment 变化
        for (int i = 0; i < mGoodsList2.size(); i++) {
            // Refreshes only the first shown row with the same goodsId. A service hidden by the
            // current search has no row to refresh, but its bean in mGoodsList still holds the
            // count.
            if (mGoodsList2.get(i).getGoodsId().equals(goodsBean.getGoodsId())) {
                mAdapter.notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * 清空购物车
     */
    public void clearShoppingGoods() {
        // Resets both totals and every bean in mGoodsList. Because shown rows share those beans,
        // the adapter refresh then shows them empty.
        allCount = 0;
        allPrice = new BigDecimal(0);
        mTvShoppingCartCount.setVisibility(View.GONE);
        mShopping_cart_price.setText("￥" + allPrice);
        for (ShopGoodsBean shopGoodsBean : mGoodsList) {
            shopGoodsBean.setCount(0);
        }
        // Needs mAdapter, which exists only after a load has succeeded.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //保存购物车商品记录
        if (allCount != 0) {
            // Stores only beans with a non-zero count, keyed by goodsId, wrapped in a
            // StoreGoodsBean under SHOP_ID.
            HashMap<String, ShopGoodsBean> hashMap = new HashMap<>();
            StoreGoodsBean storeGoodsBean = new StoreGoodsBean(hashMap);
            //筛选 已加入购物车 的 商品
            for (ShopGoodsBean shopGoodsBean : mGoodsList) {
                int count = shopGoodsBean.getCount();
                String goodsId = shopGoodsBean.getGoodsId();
                if (count != 0) {
                    hashMap.put(goodsId, shopGoodsBean);
                }
            }
            ShoppingCartHistoryManager.getInstance().add(SHOP_ID, storeGoodsBean);
        } else {
            // An empty cart removes any saved history, which also happens after a successful
            // checkout because it clears the cart before finish.
            ShoppingCartHistoryManager.getInstance().delete(SHOP_ID);
        }
    }


    /*初始化左RecyclerView部分*/
    private void initLeftRecycler() {
        // The divider decoration is created and added only once, so repeated calls do not stack
        // dividers.
        if (myDecorationLinear == null) {
            myDecorationLinear = new MyDecorationLinear(this, LinearLayoutManager.VERTICAL, R.drawable.divider_color_f8f8f8);
            left_recycler.addItemDecoration(myDecorationLinear);
        }
        leftRecyclerAdapter = new LeftRecyclerAdapter(this, leftRecyclerData);
        left_recycler.setAdapter(leftRecyclerAdapter);

    }

    /*初始化右RecyclerView部分*/
    private void initRightRecycler() {
        // Each call adds another StickyItemDecoration to the right list.
        right_recycler.addItemDecoration(new StickyItemDecoration());
        right_recycler.setLayoutManager(new AdvertiseLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rightRecyclerAdapter = new RightRecyclerAdapter(this, setTagAction(rightRecyclerData), mGoodsList, rl_shop_cart);
        right_recycler.setAdapter(rightRecyclerAdapter);
    }

    /*为右Recycler添加标记*/
    private List<RightRecyclerBean> setTagAction(List<RightRecyclerBean> rightRecyclerData) {
        // Builds the right list with a header bean tagged 11 before each run of equal tags and the
        // beans themselves tagged 1. Example: input tags A, A, B give header, A, A, header, B.
        // Header labels come from leftRecyclerData.
        if (rightRecyclerData != null && rightRecyclerData.size() != 0) {
            List<RightRecyclerBean> rightRecyclerDatas = new ArrayList<>();
            currentTagName = "" + rightRecyclerData.get(0).getTag();
            nextTagName = null;
            // The first header always comes first, labelled with the first left entry.
            RightRecyclerBean rightRecyclerBean = new RightRecyclerBean(0, leftRecyclerData.get(0));
            rightRecyclerBean.setTag(11);
            rightRecyclerDatas.add(rightRecyclerBean);
            for (int i = 0; i < rightRecyclerData.size(); i++) {
                nextTagName = "" + rightRecyclerData.get(i).getTag();
                // Tags are compared as strings. An equal tag continues the current group.
                if (currentTagName.equals(nextTagName)) {
                    rightRecyclerData.get(i).setTag(1);
                    rightRecyclerDatas.add(rightRecyclerData.get(i));
                } else {
                    currentTagName = nextTagName;
                    // A changed tag starts a new group: a header labelled from leftRecyclerData at
                    // the same index, then the item.
                    RightRecyclerBean myBean = new RightRecyclerBean(0, leftRecyclerData.get(i));
                    myBean.setTag(11);
                    rightRecyclerDatas.add(myBean);
                    rightRecyclerData.get(i).setTag(1);
                    rightRecyclerDatas.add(rightRecyclerData.get(i));
                }
            }
            return rightRecyclerDatas;
        }
        // Empty or null input returns null instead of an empty list.
        return null;
    }

    /*初始化联动监听以及点击事件，主要用于滑动和左侧recycler分类部分的点击事件 */
    private void initLinkageListener() {
        right_recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                if (isScroll) {
                    // Maps the first visible right position to a left index on the assumption of
                    // two right rows per left entry. Both branches give position / 2 rounded down,
                    // e.g. 5 → 2 and 4 → 2.
                    if (firstVisiblePosition % 2 == 0) {
                        leftRecyclerAdapter.setSelectedPosition(firstVisiblePosition / 2);
                    } else {
                        leftRecyclerAdapter.setSelectedPosition((firstVisiblePosition - 1) / 2);
                    }
                }
            }
        });
        right_recycler.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns false so the RecyclerView still handles the touch itself; the flag only
                // marks scrolling as user-driven.
                isScroll = true;
                return false;
            }
        });
        leftRecyclerAdapter.setOnItemClickListener(new LeftRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // Clearing isScroll before the smooth scroll keeps the scroll listener from moving
                // the selection while the list travels to the clicked group.
                isScroll = false;
                leftRecyclerAdapter.setSelectedPosition(postion);
                // Left entry i is reached at right position 2 * i, which is the inverse of the
                // mapping in onScrolled.
                right_recycler.smoothScrollToPosition(postion * 2);
            }

            @Override
            public void onItemLongClick(View view, int postion) {

            }


        });
    }

    private void initRecyclerView() {

    }

    /**
     * Keeps one bean per goodsId across loads. Example: mGoodsList holds id 3 with count 2, and a
     * load returns ids 3 and 5. Row 3 reuses the old bean with count 2, and the new bean for id 5
     * is appended to mGoodsList. The returned list follows the loaded order.
     */
    private ArrayList<ShopGoodsBean> mergeIntoCart(List<ShopGoodsBean> loaded) {
        ArrayList<ShopGoodsBean> shown = new ArrayList<>();
        for (ShopGoodsBean bean : loaded) {
            ShopGoodsBean kept = bean;
            for (ShopGoodsBean old : mGoodsList) {
                if (old.getGoodsId().equals(bean.getGoodsId())) {
                    kept = old;
                    break;
                }
            }
            // A bean is appended only when no earlier bean had its id, so a repeated id within one
            // load also maps to the first bean.
            if (kept == bean) {
                mGoodsList.add(bean);
            }
            shown.add(kept);
        }
        return shown;
    }

    /**
     * Loads services for the current name. AsyncTask.execute runs tasks one at a time on the
     * default serial executor, so reloads from typing run in the order they were started.
     */
    class getServeListTask extends AsyncTask<Void, Void, Boolean> {
        String message = "";
        String serveStr = "";
        /**
         * Saved cart history used to set initial counts; may be null when nothing was saved.
         */
        HashMap<String, ShopGoodsBean> hashMap = new HashMap<>();
        ArrayList<ShopGoodsBean> loadedList = new ArrayList<>();

        public getServeListTask(HashMap<String, ShopGoodsBean> hashMap) {
            this.hashMap = hashMap;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A null name is replaced with an empty one before serializing.
            if (mServe.getServeName() == null) {
                mServe.setServeName("");
            }
            // Serializes the query on the main thread when the task starts, so each task sends the
            // name as it was when that task was started.
            serveStr = JSON.toJSONString(mServe);

        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Base parameters come from the shop info, plus the serialized query under "serve".
            Map<String, String> paramsValue = GlobalFunction.getInitMap(GlobalFunction.getShopsInfo(ServicesProjectActivity.this));
            paramsValue.put("serve", serveStr);

            String url = GlobalProfile.m_baseUrl + "getServeList.do";
            String jsonString = "";
            try {
                jsonString = WebServiceHandler.post(url, paramsValue);
                Log.e("jsonString====>", jsonString);
            } catch (Exception e) {
                e.printStackTrace();
                message = e.getMessage();
                // A network failure keeps the exception message and returns false, and
                // onPostExecute then leaves the current rows as they are.
                return false;
            }

            try {

                JsonResponse jsonResponse = JSON.parseObject(jsonString,
                        new TypeReference<JsonResponse>() {
                        });

                // Only retCode "success" counts. retDesc is then parsed as a JSON object whose
                // "serveList" holds the services.
                if (jsonResponse.getRetCode().equals("success")) {

                    StringUtils.isEmpty(mServe.getServeName());
                    JSONObject jsonObject = JSON.parseObject(jsonResponse.getRetDesc());
                    mOrdersServeList = jsonObject.getObject("serveList", new TypeReference<List<OrdersServe>>() {
                    });

                    // Class names are appended to leftRecyclerData, which is not cleared between
                    // loads.
                    for (int i = 0; i < mOrdersServeList.size(); i++) {
                        leftRecyclerData.add(mOrdersServeList.get(i).getClassName());
                    }
                    // Deduplicates through a HashSet, so the new list's order follows the set's
                    // iteration order, not the server's.
                    HashSet<String> set = new HashSet<>();
                    set.addAll(leftRecyclerData);
                    leftRecyclerData = new ArrayList<>(set);
                    // One RightRecyclerBean is added per distinct class name, with its index in
                    // the deduplicated list.
                    for (int i = 0; i < leftRecyclerData.size(); i++) {
                        rightRecyclerData.add(new RightRecyclerBean(i, leftRecyclerData.get(i)));
                    }

                    // Each run starts from an empty list, and every service becomes a bean with
                    // count 0 before history is applied.
                    loadedList.clear();
                    for (int i = 0; i < mOrdersServeList.size(); i++) {

                        ShopGoodsBean bean = new ShopGoodsBean();
                        bean.setCount(0);
                        bean.setGoods(mOrdersServeList.get(i).getServeName());
                        bean.setGoodsId(String.valueOf(mOrdersServeList.get(i).getId()));
                        bean.setPrice(mOrdersServeList.get(i).getPrice());
                        bean.setShopId(mOrdersServeList.get(i).getShopId());
                        bean.setName(mOrdersServeList.get(i).getClassName());
                        // Each shown row later uses the same bean object as the cart list, so a
                        // count changed through the adapter rows is the count that the cart
                        // dialog, checkout and saving all see.
                        loadedList.add(bean);
                    }
                    //设置商品数 和总价
                    if (hashMap != null) {
                        //历史不为null 就设置 购物车显示
                        for (ShopGoodsBean bean : loadedList) {
                            // Example: history holding id "7" with count 2 gives the loaded bean
                            // for "7" count 2. An id mapped to null gives 0, and ids absent from
                            // history keep 0.
                            String goodsId = bean.getGoodsId();
                            if (hashMap.containsKey(goodsId)) {
                                ShopGoodsBean selectedBean = hashMap.get(goodsId);
                                bean.setCount(selectedBean == null ? 0 : selectedBean.getCount());
                            }
                        }
                    }
                } else {
                    // Any other retCode returns false without setting message.
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A parse failure keeps the raw response text as the message.
                message = jsonString;
                return false;
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) {
                // Merging runs here on the main thread, so mGoodsList is only changed on the
                // thread that also reads it in click handlers.
                mGoodsList2 = mergeIntoCart(loadedList);
                initAdapter();
            }
        }

        @Override
        protected void onCancelled(Boolean result) {
            super.onCancelled(result);
        }
    }

    /**
     * Posts the selected services to addOrdersServe.do for orderIdStr and, on success, returns
     * them to the caller.
     */
    class AddOrdersServe extends AsyncTask<Void, Void, Boolean> {
        String message = "";


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the base activity's dialog. onPostExecute and onCancelled both dismiss it.
            showDialog();
            // 重新提交时不重复累加
            boughtList.clear();
            // Reads every loaded bean, not just the shown rows, so services hidden by the current
            // search are still ordered.
            for (int i = 0; i < mGoodsList.size(); i++) {
                ShopGoodsBean bean = mGoodsList.get(i);
                OrdersServe ordersServe;
                if (bean.getCount() != 0) {
                    ordersServe = new OrdersServe();
                    // Both id and serveId are parsed from the goodsId string set from the service
                    // id. Example: goodsId "7" with count 2 and price 30.00 gives id 7, serveId 7,
                    // quantity 2 and unit price 30.00.
                    ordersServe.setId(Integer.valueOf(bean.getGoodsId()));
                    ordersServe.setPrice(bean.getPrice());
                    ordersServe.setRemark("");
                    ordersServe.setSellRoyal(new BigDecimal(0));
                    ordersServe.setServeId(Integer.valueOf(bean.getGoodsId()));
                    ordersServe.setServeName(bean.getGoods());
                    ordersServe.setSellRoyal(new BigDecimal(0));
                    ordersServe.setServeStatus(1);
                    ordersServe.setShopId(bean.getShopId());
                    ordersServe.setQuantity(bean.getCount());
                    boughtList.add(ordersServe);
                }
            }
            // Serialized on the main thread before the request, so the background step only sends
            // strings.
            orderServiceListStr = JSON.toJSONString(boughtList);
        }

        @Override
        protected Boolean doInBackground(Void... params) {


            // Same base parameters as the load, plus the order id and the serialized service list.
            Map<String, String> paramsValue = GlobalFunction.getInitMap(GlobalFunction.getShopsInfo(context));
            paramsValue.put("orderId", orderIdStr);
            paramsValue.put("orderServiceList", orderServiceListStr);

            String url = GlobalProfile.m_baseUrl + "addOrdersServe.do";
            Log.e("url====>", url);
            String jsonString = "";
            try {
                jsonString = WebServiceHandler.post(url, paramsValue);
                Log.e("jsonString====>", jsonString);
            } catch (Exception e) {
                e.printStackTrace();
                // Uses the exception's message, or its toString when the message is null, so the
                // toast is never empty from a null message.
                message = e.getMessage() != null ? e.getMessage() : e.toString();
                return false;
            }
            try {
                com.weltalor.attribute.JsonResponse jsonResponse = JSON.parseObject(jsonString,
                        new TypeReference<com.weltalor.attribute.JsonResponse>() {
                        });

                // A non-success retCode shows the server's retMsg.
                if (!jsonResponse.getRetCode().equals("success")) {
                    message = jsonResponse.getRetMsg();
                    return false;

                }
            } catch (Exception e) {
                e.printStackTrace();
                message = jsonString;
                return false;
            }


            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            dimissDialog();
            if (result) {
                // Clearing first sets allCount to 0, so onDestroy deletes this cart's saved
                // history when finish runs.
                clearShoppingGoods();
                // Resets the application-wide bought list to a new empty list.
                MyApplication.getMyApplication().setBoughtList(new ArrayList<OrdersServe>());
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("orderId", orderIdStr);
                // boughtList is returned as the "lists" extra along with the order id, with
                // RESULT_OK.
                bundle.putSerializable("lists", (Serializable) boughtList);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();

            } else {
                // Shows the message collected in doInBackground; the activity stays open and the
                // cart is kept for another try.
                showToast(message);

            }
        }

        @Override
        protected void onCancelled(Boolean result) {
            super.onCancelled(result);
            // A cancelled task still dismisses the dialog that onPreExecute showed.
            dimissDialog();
        }
    }
}
