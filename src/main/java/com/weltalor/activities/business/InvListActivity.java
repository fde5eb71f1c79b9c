/*
 * Lets the user pick products from a paged, searchable server list and add them to the order named
 * by the orderId extra. Each fetch runs through getProductList, which posts the shared product
 * filter with a page number; its onPostExecute builds the adapter on the first result and
 * afterwards replaces or extends lists and the quantity-1 copies in proLists. Tapping a row merges
 * the matching copy into boughtProLists and mirrors that list into the application-wide bought
 * list, which the cart popup reads and edits. Confirming posts boughtProLists through
 * AddOrdersProduct and, on success, returns the order id and the picked products to the calling
 * activity.
 */
package com.weltalor.activities.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.TypeReference;
import com.weltalor.activities.R;
import com.weltalor.attribute.JsonResponse;
import com.weltalor.attribute.OrdersProduct;
import com.weltalor.attribute.Shops;
import com.weltalor.base.BaseActivity;
import com.weltalor.base.MyApplication;
import com.weltalor.utils.GlobalFunction;
import com.weltalor.utils.GlobalProfile;
import com.weltalor.utils.NXHooldeView;
import com.weltalor.utils.ShoppingCart;
import com.weltalor.utils.WebServiceHandler;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class InvListActivity extends BaseActivity {
    @BindView(R.id.activity_invList_recycler_view)
    RecyclerView invListRecycler;
    @BindView(R.id.toolbar_left_btn)
    Button return_btn;
    @BindView(R.id.activity_invList_confirm_rl)
    RelativeLayout confirm_rl;
    @BindView(R.id.activity_invList_count_tv)
    TextView count_tv;
    @BindView(R.id.search_edit)
    EditText search_edit;
    @BindView(R.id.selected_box)
    RelativeLayout selected_box;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    private Context context;
    /**
     * Running total of picked units shown in count_tv; each tap adds one, and closing the cart
     * popup resets it to the sum of the cart's quantities.
     */
    private int count = 0;
    private String orderIdStr = "";
    private String keywords;
    /**
     * Rows shown by the adapter; the adapter holds this same list object, so it is only ever
     * cleared and appended in place, never reassigned.
     */
    private List<OrdersProduct> lists;
    /**
     * Quantity-1 copies kept in the same order as lists, so a row's adapter position picks the
     * copy a tap adds to the cart.
     */
    private List<OrdersProduct> proLists;
    /**
     * Picked products, one entry per product id, with the quantity picked so far.
     */
    private List<OrdersProduct> boughtProLists;
    private ShoppingCart shoppingCart;
    private CommonAdapter<OrdersProduct> ordersProductCommonAdapter;
    /**
     * JSON of boughtProLists, captured on the main thread just before the add request runs.
     */
    private String orderProductList="";
    private EmptyWrapper emptyWrapper;
    /**
     * Query filter sent as JSON with every product fetch; the search box sets its name, and each
     * fetch sets its query type and shop id.
     */
    private OrdersProduct product;
    /**
     * Last page requested; load-more raises it, while refresh, search and a failed load-more roll
     * it back or reset it. Each page holds up to limit rows.
     */
    private  int page=1;
    private int limit=20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inv_list);
        // Binding must follow setContentView so the annotated views exist, and must precede
        // initsDatas and initsClickEvent, which use them.
        ButterKnife.bind(this);
        context = this;

        // Starts the first fetch only; the list has no adapter until that fetch completes and
        // calls initsAdapters.
        initsDatas();
        initsClickEvent();
    }

    /** Copies of the listed products to pick from, each with quantity 1 */
    private static List<OrdersProduct> pickCopies(List<OrdersProduct> products) {
        List<OrdersProduct> copies=GlobalFunction.deepCopyOrdersProducts(products);
        for(int i=0;i<copies.size();i++){
            copies.get(i).setQuantity(1);
        }
        return copies;
    }

    private void initsAdapters() {
        invListRecycler.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        invListRecycler.setLayoutManager(linearLayoutManager);

        // Built from the whole of lists here, so onPostExecute needs no separate copy step on the
        // first result.
        proLists=pickCopies(lists);
         ordersProductCommonAdapter = new CommonAdapter<OrdersProduct>(context, R.layout.adapter_promot_pro,lists) {
             @Override
             protected void convert(ViewHolder viewHolder, OrdersProduct item, int position) {
                 viewHolder.setText(R.id.product_name, item.getProductName());
                 viewHolder.setText(R.id.product_type, item.getProductType());
                 viewHolder.setText(R.id.product_quantity, "x" + item.getQuantity());
                 viewHolder.setText(R.id.product_price, item.getPrice().toString() + "元");

                 // The listener captures position from this bind; it indexes proLists, which is
                 // filled in the same order as lists.
                 viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {
                         count++;
                         OrdersProduct product=proLists.get(position);
                         // The copy's id is also stored as productId and productRoyal is set to
                         // zero before the copy can enter the cart payload.
                         product.setProductId(product.getId());
                         product.setProductRoyal(new BigDecimal(0));
                         boolean isExist = false;
                         // Merges by id: the first tap on a row adds the copy with quantity 1, and
                         // a second tap on the same product raises that entry to 2 instead of
                         // adding a duplicate.
                         for (int i = 0; i < boughtProLists.size(); i++) {
                             if (product.getId().equals(boughtProLists.get(i).getId())) {
                                 boughtProLists.get(i).setQuantity(boughtProLists.get(i).getQuantity() + 1);
                                 isExist = true;
                             }
                         }
                         if (!isExist) {
                             product.setQuantity(1);
                             // The copy itself enters the cart, so it is the same object proLists
                             // holds at that position.
                             boughtProLists.add(product);
                         }
                         count_tv.setText(String.valueOf(count));
                         addAction(viewHolder.getView(R.id.product_price));
                         // Publishes the picks app-wide so the cart popup opened from selected_box
                         // sees the current quantities.
                         MyApplication.getMyApplication().setBoughtList(GlobalFunction.toObjectList(boughtProLists));
                         viewHolder.setText(R.id.product_quantity, "x" + item.getQuantity());
                     }
                 });
             }
         };
        // Notifications go through this wrapper rather than the inner adapter, as onPostExecute
        // does.
        emptyWrapper = GlobalFunction.setEmptyWarp(ordersProductCommonAdapter);
        invListRecycler.setAdapter(emptyWrapper);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
              // Pull-to-refresh fetches page 1 again. The spinner closes after 2000 ms.
              page = 1;
              new getProductList(page,limit).execute();
                refreshLayout.finishRefresh(2000);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The shared page is raised before the request; if the fetch fails, onPostExecute
                // lowers it again, so a failed request for page 3 leaves page at 2 and the next
                // load-more asks for 3 again.
                new getProductList(++page,limit).execute();
                refreshLayout.finishLoadMore(2000);
            }
        });
    }

    //添加动画
    private void addAction(View view) {
        // Plays the fly-to-counter animation from the tapped row's price to count_tv.
        final NXHooldeView floatFartherView = new NXHooldeView(this);

        int[] startLocation = new int[2];// 一个整型数组，用来存储起点视图在窗口中的X、Y坐标
        view.getLocationInWindow(startLocation);// 获取起点视图在窗口中的X、Y坐标（这也是动画开始的坐标）
        floatFartherView.setStartPosition(new Point(startLocation[0], startLocation[1]));

        // Added to the decor view so the floating view can draw above all of the activity's
        // content.
        ViewGroup viewGroup = (ViewGroup) getWindow().getDecorView();
        viewGroup.addView(floatFartherView);

        int[] endLocation = new int[2];// 存储动画结束位置的X、Y坐标
        count_tv.getLocationInWindow(endLocation);

        // 设置动画的结束位置坐标。
        floatFartherView.setEndPosition(new Point(endLocation[0],endLocation[1]));
        floatFartherView.startBeizerAnimation();// 开始执行动画


    }

    private void initsClickEvent() {
        // All three views route to the onClick override below, through BaseActivity's click
        // handling.
        return_btn.setOnClickListener(this);
        confirm_rl.setOnClickListener(this);
        selected_box.setOnClickListener(this);
        search_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every text change starts a new page-1 fetch with the trimmed text as the
                // product-name filter, replacing the list when it returns.
                keywords = s.toString().trim();
                product.setProductName(keywords);
                // 新的搜索从第一页开始，替换原有列表
                page = 1;
                new getProductList(page,limit).execute();
            }
        });
    }

    private void initsDatas() {
        Bundle bundle=getIntent().getExtras();
        if(bundle!=null){
            // Without extras, orderIdStr keeps its empty default and that value is what the add
            // request sends.
            orderIdStr=bundle.getString("orderId");
        }
        // The lists and filter must exist before the first fetch, because getProductList and
        // onPostExecute use them.
        boughtProLists = new ArrayList<>();
        lists = new ArrayList<>();
        proLists =new ArrayList<>();
        product=new OrdersProduct();
        new getProductList(page,limit).execute();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_invList_confirm_rl:
                new AddOrdersProduct().execute();
                break;
            case R.id.selected_box://购物车
                // The cart opens only when at least one product has been picked.
                if (boughtProLists.size() > 0) {
                    List<Object> boughtList = GlobalFunction.toObjectList(boughtProLists);
                    MyApplication.getMyApplication().setBoughtList(boughtList);
                    shoppingCart=new ShoppingCart(context,2,orderIdStr);
                    XPopup.Builder builder = new XPopup.Builder(context).setPopupCallback(new XPopupCallback() {
                        @Override
                        public void onShow() {

                        }

                        @Override
                        public void onDismiss() {
                            // The cart may have changed quantities or removed entries in the
                            // shared list, so boughtProLists is rebuilt from it and the counter is
                            // recomputed; entries of quantity 2 and 3 give 5.
                            int totalQuantity = 0;
                            List<OrdersProduct> proLists = new ArrayList<>();
                            for (Object item : MyApplication.getMyApplication().getBoughtList()) {
                                proLists.add((OrdersProduct) item);
                            }
                            boughtProLists.clear();
                            for (OrdersProduct item : proLists) {
                                boughtProLists.add(item);
                            }
                            for (int i = 0; i < boughtProLists.size(); i++) {
                                totalQuantity += boughtProLists.get(i).getQuantity();
                            }
                            count = totalQuantity;
                            count_tv.setText(String.valueOf(totalQuantity));
                        }
                    });
                    builder.asCustom(shoppingCart).show();
                }
                break;
            case R.id.toolbar_left_btn:
                finish();
                break;
        }
    }

    /**
     * Carries its own page and limit, shadowing the activity's fields, so onPostExecute knows
     * which page this result belongs to even after newer requests start.
     */
    class getProductList extends AsyncTask<Void, Void, Boolean> {
        String message = "";
        int page=0;
        int limit=0;
        List<OrdersProduct> fetched;
        getProductList(int page,int limit){
            this.page=page;
            this.limit=limit;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
            // Set on the main thread before each fetch, so every request sends query type 1
            // whatever else the filter holds.
            product.setQueryType(1);
        }

        @Override
        protected Boolean doInBackground(Void... voids) {

            Shops shops = GlobalFunction.getShopsInfo(InvListActivity.this);
            Map<String, String> messageParams = GlobalFunction.getInitMap(shops);
            messageParams.put("page", String.valueOf(page));
            messageParams.put("limit", String.valueOf(limit));
            // The shop id is written into the filter before it is serialized, so the posted
            // product JSON carries shop, name and query type together.
            product.setShopId(shops.getId());
            messageParams.put("product", JSON.toJSONString(product));
            String url = GlobalProfile.m_baseUrl + "getProduct.do";
            String jsonString = "";
            try {
                jsonString = WebServiceHandler.post(url, messageParams);
                Log.e("jsonString====>", jsonString);
            } catch (Exception e) {
                e.printStackTrace();
                message = e.getMessage();
                return false;
            }
            try {
                JsonResponse jsonResponse = JSON.parseObject(jsonString, new TypeReference<JsonResponse>() {
                });
                // Only a retCode of "success" counts; its retData is cast to a JSONArray and
                // converted into the fetched page.
                if (jsonResponse.getRetCode().equals("success")) {
                    JSONArray jsonArray = (JSONArray) jsonResponse.getRetData();
                    fetched = jsonArray.toJavaObject(new TypeReference<List<OrdersProduct>>() {});
                } else {
                    message = jsonResponse.getRetMsg();
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A response that cannot be parsed or handled is shown to the user as raw text
                // through the toast.
                message = jsonString;
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            dimissDialog();
            // Runs after every fetch, including a failed one. The adapter is built on the first
            // call; later calls update lists and proLists and refresh the existing adapter.
            if (aBoolean) {
                // Page 1 replaces the rows and later pages append; after pages 1 and 2, lists
                // holds up to 40 rows, and a refresh brings it back to at most 20.
                if (page == 1) {
                    lists.clear();
                }
                lists.addAll(fetched);
            } else {
                // Rolls back only while no newer request has moved the counter: if page 3 fails
                // while still current, page becomes 2; if a refresh has already set it to 1, it
                // stays 1.
                if (page > 1 && InvListActivity.this.page == page) {
                    InvListActivity.this.page = page - 1;
                }
                showToast(message);
            }
            // The adapter is built even when the first fetch fails, over an empty lists.
            if (ordersProductCommonAdapter == null) {
                initsAdapters();
            } else if (aBoolean) {
                // Copies are made only of this fetch, so proLists stays aligned with lists,
                // replaced on page 1 and appended otherwise.
                List<OrdersProduct> copies = pickCopies(fetched);
                if (page == 1) {
                    proLists = copies;
                } else {
                    proLists.addAll(copies);
                }
                emptyWrapper.notifyDataSetChanged();
            }
        }

        @Override
        protected void onCancelled(Boolean aBoolean) {
            super.onCancelled(aBoolean);
            // Closes the progress dialog opened in onPreExecute, which onPostExecute would
            // otherwise close.
            dimissDialog();
        }
    }

    /**
     * Posts the picked products to the order and, on success, hands them back to the calling
     * activity.
     */
    class AddOrdersProduct extends AsyncTask<Void, Void, Boolean> {
        String message = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
            // Serialized before the background step, so the request reflects the picks at the
            // moment confirm was tapped.
            orderProductList= JSON.toJSONString(boughtProLists);
        }

        @Override
        protected Boolean doInBackground(Void... voids) {

            Shops shops = GlobalFunction.getShopsInfo(context);
            Map<String, String> messageParams = GlobalFunction.getInitMap(shops);
            messageParams.put("orderId", orderIdStr);
            messageParams.put("orderProductList", orderProductList);
            String url = GlobalProfile.m_baseUrl + "addOrdersProduct.do";
            Log.e("url====>",url);
            String jsonString = "";
            try {
                jsonString = WebServiceHandler.post(url, messageParams);
                Log.e("jsonString====>", jsonString);
            } catch (Exception e) {
                e.printStackTrace();
                message = e.getMessage();
                return false;
            }
            try {
                JsonResponse jsonResponse = JSON.parseObject(jsonString, new TypeReference<JsonResponse>() {
                });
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
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            dimissDialog();
            if (success) {
                // Empties the app-wide bought list so a later picker or cart starts with no picks.
                MyApplication.getMyApplication().setBoughtList(new ArrayList<>());
                Intent intent = new Intent();
                Bundle bundle=new Bundle();
                bundle.putString("orderId",orderIdStr);
                // The caller receives the order id and the picked products, with their quantities,
                // as an RESULT_OK result.
                bundle.putSerializable("lists", (Serializable) boughtProLists);
                intent.putExtras(bundle);
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                showToast(message);
            }
        }

        @Override
        protected void onCancelled(Boolean aBoolean) {
            super.onCancelled(aBoolean);
            dimissDialog();
        }
    }
}
