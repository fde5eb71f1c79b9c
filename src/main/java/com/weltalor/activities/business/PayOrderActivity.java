/*
 * Lists orders from the server and opens the details of a tapped one. initsDatas starts
 * QueryOrderList, which asks for the first 20 orders with status "6" and reads the "orderList"
 * array out of the response's retDesc. On success, initsAdapters builds a new adapter over the new
 * ordersList. Each row shows the car number (or a placeholder), the amounts, the creation time and
 * one text line per serve and per product. Coming back from OrderDetailsActivity with request 101
 * reloads the list whatever the result code.
 */
package com.weltalor.activities.business;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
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
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class PayOrderActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Replaced by each successful query; the adapter is rebuilt around the new list instead of
     * being notified.
     */
    private List<Orders> ordersList;
    /**
     * Working fields that every row bound in convert overwrites; they hold the lists of the last
     * bound order, not of any selected one.
     */
    private List<OrdersProduct> productList;
    private List<OrdersServe> serveList;
    private Context context;
    private RecyclerView recyclerView;
    private CommonAdapter<Orders> ordersCommonAdapter;
    @BindView(R.id.toolbar_left_btn)
    Button return_btn;
    /**
     * Optional car number filter; while empty, no carNumber parameter is sent.
     */
    private String keywordStr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects a window feature request made
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_pay_order);
        context = this;
        ButterKnife.bind(this);

        // Views are looked up before the query starts, so recyclerView is set when the result
        // arrives.
        initsViews();
        initsDatas();
        initsClickEvent();
    }

    /**
     * 初始化适配器
     */
    private void initsAdapters() {
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager nManagerLayout =
                new LinearLayoutManager(this);
        recyclerView.setLayoutManager(nManagerLayout);
        ordersCommonAdapter = new CommonAdapter<Orders>(context, R.layout.adapter_payorder, ordersList) {
            @Override
            protected void convert(ViewHolder holder, final Orders orders, int position) {
                // Orders without a car number hide the name and its divider, so the row shows only
                // the placeholder plate.
                if (StringUtils.isEmpty(orders.getCarNumber())) {
                    // The placeholder label is shown in the row only; the Orders object keeps its
                    // empty car number.
                    holder.getView(R.id.userName_tv).setVisibility(View.GONE);
                    holder.getView(R.id.verDiv_tv).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.userName_tv).setVisibility(View.VISIBLE);
                    holder.getView(R.id.verDiv_tv).setVisibility(View.VISIBLE);
                    holder.setText(R.id.userName_tv, orders.getCustName());
                }
                productList = orders.getOrdersProductList();
                serveList = orders.getOrdersServeList();
                holder.setText(R.id.carNo_tv, StringUtils.isEmpty(orders.getCarNumber()) ? "临牌" : orders.getCarNumber());
                holder.setText(R.id.payAdapter_totalMon_tv, orders.getPayAmount().toString() + "元");
                holder.setText(R.id.payAdapter_chargeRoom_tv, orders.getDebtAmt().toString() + "元");
                holder.setText(R.id.createTime_tv, DateUtil.getYearMonthDayHourMinuteString(orders.getCreatTime()));
                LinearLayout orderDet_ll = (LinearLayout) holder.getView(R.id.orderDet_ll);
                // Rows are recycled, so views added for an earlier order are removed before this
                // order's detail lines are added.
                orderDet_ll.removeAllViews();
                for (int i = 0; i < serveList.size(); i++) {
                    TextView tv = new TextView(context);
                    // An entry with an empty name still adds a blank TextView; a named serve shows
                    // as name | status name, with the status name looked up from its integer
                    // status.
                    if (StringUtils.isNotEmpty(serveList.get(i).getServeName())) {
                        tv.setText(serveList.get(i).getServeName() + " | " + OrdersStatusEnum.getStatusName(serveList.get(i).getServeStatus().intValue()));
                    }
                    orderDet_ll.addView(tv);
                }
                for (int i = 0; i < productList.size(); i++) {
                    TextView tv = new TextView(context);
                    if (StringUtils.isNotEmpty(productList.get(i).getProductName())) {
                        // Products show as name * quantity; for example, a quantity of 2 gives
                        // "name * 2".
                        tv.setText(productList.get(i).getProductName() + " * " + productList.get(i).getQuantity());
                    }
                    orderDet_ll.addView(tv);
                }
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // kind 1 marks an order without a car number and kind 0 one with a number;
                        // in the first case the placeholder is passed as carNumber.
                        bundle.putInt("kind", StringUtils.isEmpty(orders.getCarNumber()) ? 1 : 0);
                        bundle.putString("carNumber", StringUtils.isEmpty(orders.getCarNumber()) ? "临牌" : orders.getCarNumber());
                        bundle.putString("orderId", String.valueOf(orders.getId()));
                        startActivityforResult(OrderDetailsActivity.class, 101, bundle);
                    }
                });
            }
        };
        // The wrapper shows layout_empty_view when the order list has no rows.
        EmptyWrapper emptyWrapper = new EmptyWrapper(ordersCommonAdapter);
        emptyWrapper.setEmptyView(R.layout.layout_empty_view);
        recyclerView.setAdapter(emptyWrapper);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from request 101, a cancel included, fetches the list again, so changes made
        // on the details screen show up.
        switch (requestCode) {
            case 101:
                new QueryOrderList().execute();
                break;
        }
    }

    /**
     * 初始化数据
     */
    private void initsDatas() {
        ordersList = new ArrayList<>();
        new QueryOrderList().execute();
    }

    /**
     * 初始化click事件
     */
    private void initsClickEvent() {
        return_btn.setOnClickListener(this);
    }

    /**
     * 初始化view
     */
    private void initsViews() {
        recyclerView = (RecyclerView) findViewById(R.id.payOrder_recyclerView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_left_btn:
                finish();
                break;
        }
    }

    class QueryOrderList extends AsyncTask<Void, Void, Boolean> {
        String message = "";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            Map param = GlobalFunction.getInitMap(GlobalFunction.getShopsInfo(context));
            // Only the first page of 20 is requested; later orders are not loaded.
            param.put("page", "1");
            param.put("limit", "20");
            param.put("orderStatus", "6");
            if (StringUtils.isNotEmpty(keywordStr)) {
                param.put("carNumber", keywordStr);
            }

            String url = GlobalProfile.m_baseUrl + "queryOrderList.do";
            Log.e("url====>", url);
            String jsonString = "";
            try {
                jsonString = WebServiceHandler.post(url, param);
                Log.e("jsonString====>", jsonString);
            } catch (Exception e) {
                e.printStackTrace();
                message = e.getMessage();
                return false;
            }

            //解析JSON数据
            try {
                JsonResponse jsonResponse = JSON.parseObject(jsonString, new TypeReference<JsonResponse>() {
                });
                if (!jsonResponse.getRetCode().equals("success")) {
                    message = jsonResponse.getRetMsg();
                    return false;
                }

                // Orders are read from retDesc, which is parsed as a JSON object holding an
                // "orderList" key; a parse failure reports the raw response text.
                JSONObject jobObj = JSON.parseObject(jsonResponse.getRetDesc());
                ordersList = jobObj.getObject("orderList", new TypeReference<List<Orders>>() {});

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
                // A new adapter is built on each success instead of notifying the old one.
                initsAdapters();
            } else {
                showToast(message);
            }
        }

        @Override
        protected void onCancelled(Boolean success) {
            super.onCancelled(success);
            dimissDialog();
        }
    }
}
