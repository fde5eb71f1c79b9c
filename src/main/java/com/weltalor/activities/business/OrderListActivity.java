/*
 * Shows a searchable, paged list of orders fetched from the server, where each row lists its
 * services with their status and its products with their quantity, and opens the detail screen for
 * a tapped order. onCreate binds the views, creates the list and starts the first QueryOrderList.
 * That task's onPostExecute rebuilds the adapter for page 1 and appends and notifies for later
 * pages. Pull-to-refresh, load-more, search edits and the return from the detail screen each start
 * a new QueryOrderList, and they share the page counter, the keyword and the order list with it.
 */
package com.weltalor.activities.business;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.weltalor.activities.R;
import com.weltalor.attribute.JsonResponse;
import com.weltalor.attribute.Orders;
import com.weltalor.attribute.OrdersProduct;
import com.weltalor.attribute.OrdersServe;
import com.weltalor.attribute.OrdersStatusEnum;
import com.weltalor.base.BaseActivity;
import com.weltalor.utils.DateUtil;
import com.weltalor.utils.GlobalFunction;
import com.weltalor.utils.GlobalProfile;
import com.weltalor.utils.WebServiceHandler;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class OrderListActivity extends BaseActivity {

    @BindView(R.id.toolbar_left_btn)
    Button return_btn;

    @BindView(R.id.orderList_recyclerView)
    RecyclerView orderListRecyclerView; //订单列表

    private Context context;
    private CommonAdapter<Orders> ordersCommonAdapter;//订单适配器
    private List<Orders> ordersList;//订单数据
    private List<OrdersProduct> productList; //订单产品列表
    private List<OrdersServe> serveList; //订单服务列表

    /**
     * Detail-screen mode passed as "kind". It is set to 1 for a temporary-plate order and 0
     * otherwise, just before OrderDetailsActivity is launched.
     */
    private int kind;
    @BindView(R.id.search_edit)
    EditText search_edit;

    /**
     * Trimmed search text. It is sent as the carNumber filter only when non-empty, so the initial
     * empty value requests orders without a plate filter.
     */
    private String keywordStr = "";

    /**
     * The last page requested, counted from 1. Refresh, search and the return from details reset
     * it to 1, load-more increments it, and a failed load-more rolls it back.
     */
    private int page = 1;
    private int limit = 20;//默认每页加载20个

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        // Binding must come before initsDatas, because the first query's onPostExecute calls
        // initsAdapters, and that uses the bound RecyclerView and refreshLayout.
        ButterKnife.bind(this);

        context = this;
        initsDatas();

        initsClickEvent();

        // This runs before the first query can finish, so the list shows the empty wrapper until
        // page 1 arrives and initsAdapters runs again with the result.
        initsAdapters();

    }

    private EmptyWrapper emptyWrapper;

    /**
     * Builds a new adapter around the current ordersList and reattaches the refresh listeners,
     * header and footer. It is called again after every page-1 result, because replacing
     * ordersList leaves the old adapter pointing at the previous list.
     */
    private void initsAdapters(){
        orderListRecyclerView.setHasFixedSize(true);//当知道Adapter内Item的改变不会影响RecyclerView宽高的时候，可以设置为true让RecyclerView避免重新计算大小
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        orderListRecyclerView.setLayoutManager(linearLayoutManager);
        ordersCommonAdapter = new CommonAdapter<Orders>(context, R.layout.adapter_order_list, ordersList) {
            @Override
            protected void convert(ViewHolder viewHolder, Orders orders, int i) {

                // A null, empty or "临牌" car number is normalized to "临牌" on the Orders object
                // itself, and the owner name and its divider are hidden. The click handler below
                // relies on this normalized value.
                if(StringUtils.isEmpty(orders.getCarNumber()) || "临牌".equals(orders.getCarNumber())){
                    orders.setCarNumber("临牌");
                    viewHolder.getView(R.id.userName_tv).setVisibility(View.GONE);
                    viewHolder.getView(R.id.verDiv_tv).setVisibility(View.GONE);
                }else{
                    viewHolder.getView(R.id.userName_tv).setVisibility(View.VISIBLE);
                    viewHolder.getView(R.id.verDiv_tv).setVisibility(View.VISIBLE);
                    viewHolder.setText(R.id.userName_tv, orders.getCustName());//设置车主名称
                }

                // These fields are overwritten for each bound row, so they hold only the lists of
                // the most recently bound order.
                productList = orders.getOrdersProductList();
                serveList = orders.getOrdersServeList();
                viewHolder.setText(R.id.carNo_tv, orders.getCarNumber());
                viewHolder.setText(R.id.price_tv, orders.getPayAmount().toString()+"元");
                viewHolder.setText(R.id.createTime_tv, DateUtil.getYearMonthDayHourMinuteString(orders.getCreatTime()));

                //设置订单详情
                LinearLayout llContentView = (LinearLayout) viewHolder.getView(R.id.orderDet_ll);
                // Rows are recycled, so without this clear the lines of a previously bound order
                // would remain. Service lines come first, then product lines, and an entry with an
                // empty name still adds a blank TextView.
                llContentView.removeAllViews();//清空里面的textview
                for (int j = 0; j < serveList.size(); j++) {
                    TextView content = new TextView(context);
                    if(StringUtils.isNotEmpty(serveList.get(j).getServeName())){
                        content.setText(serveList.get(j).getServeName() + " | "+ OrdersStatusEnum.getStatusName(serveList.get(j).getServeStatus()));
                    }
                    llContentView.addView(content);
                }

                for (int j = 0; j < productList.size(); j++) {
                    TextView content = new TextView(context);
                    if(StringUtils.isNotEmpty(productList.get(j).getProductName())){
                        // For example, a product with quantity 2 shows its name followed by " *
                        // 2".
                        content.setText(productList.get(j).getProductName() + " * "+ productList.get(j).getQuantity());
                    }
                    llContentView.addView(content);
                }

                viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // After the normalization in convert, a null or empty plate reads as "临牌",
                        // so kind becomes 1 for temporary plates. Request code 101 is matched in
                        // onActivityResult.
                        if("".equals(orders.getCarNumber()) || "临牌".equals(orders.getCarNumber())){
                            kind = 1;
                        }else{
                            kind = 0;
                        }
                        bundle.putInt("kind", kind);
                        bundle.putString("carNumber", orders.getCarNumber());
                        bundle.putString("orderId", String.valueOf(orders.getId()));
                        startActivityforResult(OrderDetailsActivity.class, 101, bundle);
                    }
                });
            }
        };
        emptyWrapper = GlobalFunction.setEmptyWarp(ordersCommonAdapter);
        orderListRecyclerView.setAdapter(emptyWrapper);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh restarts from page 1, and the task's page-1 result replaces the list.
                // finishRefresh(2000) ends the animation after a fixed delay, not when the query
                // completes.
                page = 1;
                new QueryOrderList(page, limit).execute();
                emptyWrapper.notifyDataSetChanged();
                refreshlayout.finishRefresh(2000);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshlayout) {
                // Pre-increment: with page 2 loaded, this requests page 3 and leaves page at 3.
                // onPostExecute sets it back to 2 if that request fails.
                new QueryOrderList(++page, limit).execute();
                refreshlayout.finishLoadMore(2000);
            }
        });
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new BallPulseFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 101:
                // Any return from the detail screen reloads the first page, whatever the result
                // code.
                page = 1;
                new QueryOrderList(page, limit).execute();
                break;
            default:
                break;
        }
    }

    private void initsClickEvent(){
        return_btn.setOnClickListener(this);
        search_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit restarts the query from page 1, using the trimmed text as the plate
                // filter.
                keywordStr = editable.toString().trim();
                page = 1;
                new QueryOrderList(page, limit).execute();
            }
        });
    }

    private void initsDatas(){
        ordersList = new ArrayList<Orders>();
        new QueryOrderList(page, limit).execute();
    }

    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;//刷新

    /**
     * 异步加载订单列表
     */
    class QueryOrderList extends AsyncTask<Void, Void, Boolean> {
        /**
         * Set on failure: the exception message for a network error, or the raw response when
         * parsing fails.
         */
        String message = "";
        List<Orders> pageOrders;

        /**
         * These shadow the activity's page and limit, so each task keeps the values it was started
         * with. The activity's own counter is reached through OrderListActivity.this.
         */
        int page = 0;
        int limit = 0;
        public QueryOrderList(int page, int limit) {
            this.page = page;
            this.limit = limit;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Request parameters start from the map built from the shop info, then page and limit
            // are added.
            Map<String, String> map = GlobalFunction.getInitMap(GlobalFunction.getShopsInfo(context));
            map.put("page", String.valueOf(page));
            map.put("limit", String.valueOf(limit));
            if(StringUtils.isNotEmpty(keywordStr)){
                map.put("carNumber", keywordStr);
            }
            String url = GlobalProfile.m_baseUrl + "queryOrderList.do";
            Log.e("url====>", url);
            String jsonString = "";

            try {
                jsonString = WebServiceHandler.post(url, map);
                Log.e("jsonString====>", jsonString);
            } catch (Exception e) {
                e.printStackTrace();
                message = e.getMessage();
                return false;
            }

            try {
                JsonResponse jsonResponse;
                jsonResponse = JSON.parseObject(jsonString, new TypeReference<JsonResponse>() {});
                // retDesc is itself a JSON string, so it is parsed a second time to read the
                // orderList array. Any retCode other than "success" fails the task without setting
                // a message.
                if(jsonResponse.getRetCode().equals("success")) {
                    JSONObject jsonObject = JSON.parseObject(jsonResponse.getRetDesc());
                    pageOrders = jsonObject.getObject("orderList", new TypeReference<List<Orders>>() {});
                }else{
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
            // A failed query keeps the current list, reports the failure and rolls back load-more.
            if(!success){
                // The counter is rolled back only if no refresh or search has reset it since this
                // task started. For example, load-more moved page from 2 to 3 and page 3 failed,
                // so page returns to 2 and the next load-more asks for 3 again.
                if(page > 1 && OrderListActivity.this.page == page){
                    OrderListActivity.this.page = page - 1;
                }
                showToast("加载失败");
                return;
            }
            // Page 1 replaces the list and rebuilds the adapter. Later pages append to the list
            // the current adapter already holds and refresh through the empty wrapper.
            if(page == 1){
                ordersList = pageOrders;
                initsAdapters();
            }else{
                ordersList.addAll(pageOrders);
                emptyWrapper.notifyDataSetChanged();
            }
        }

        @Override
        protected void onCancelled(Boolean success) {
            super.onCancelled(success);
        }
    }

    @Override
    public void onClick(View view) {
        // The base handler runs first. return_btn's listener is this activity, so the toolbar back
        // button reaches this switch and finishes the screen.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.toolbar_left_btn://返回
                this.finish();
                break;
            default:
                break;
        }
    }

}
