/*
 * Shows a list of orders fetched from the server and lets the user open one of them. On creation
 * it starts QueryConStrOrderList, which posts the shop parameters to queryOrderList.do off the
 * main thread, asking for page 1, limit 20 and orderStatus 23. On success it builds the
 * RecyclerView adapter from the parsed orders. Each row shows the plate, customer, paid amount,
 * creation time and one line per service and per product. Tapping a row opens
 * OrderCompletedActivity with request code 101, and returning with that code reruns the same query
 * so the list is reloaded.
 */
package com.weltalor.activities.business;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class ConstructedActivity extends BaseActivity {
    @BindView(R.id.conStrOrder_recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.toolbar_left_btn)
    Button return_btn;

    private Context context;
    /**
     * Written by the background task in doInBackground and read by initAdapter on the main thread
     * after onPostExecute; null until the first successful query.
     */
    private List<Orders> ordersList;
    /**
     * Overwritten inside convert for every row that is bound, so productList and serveList only
     * ever hold the lists of the row bound most recently.
     */
    private List<OrdersProduct> productList;
    private List<OrdersServe> serveList;
    private CommonAdapter<Orders> ordersCommonAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_constructed);
        ButterKnife.bind(this);
        // Kept so the background task can read the shop info and convert can build TextViews for
        // each row.
        context = ConstructedActivity.this;
        initData();
        initClickEvent();
    }

    private void initClickEvent() {
        // The activity itself is the listener; onClick below dispatches on the view id.
        return_btn.setOnClickListener(ConstructedActivity.this);
    }

    private void initData() {
        new QueryConStrOrderList().execute();
    }

    @Override
    public void onClick(View v) {
        // BaseActivity's own click handling runs before the switch on the id.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.toolbar_left_btn:
                finish();
                break;
            default:
                break;
        }
    }

    class QueryConStrOrderList extends AsyncTask<Void, Void, Boolean> {
        /**
         * Set only on a failure path and shown as a toast by onPostExecute.
         */
        String message = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // The request map starts from what GlobalFunction builds out of the stored shop info;
            // the three fields below ask for the first page only, so orders beyond what the server
            // returns for limit 20 are not loaded.
            Map<String, String> param = GlobalFunction.getInitMap(GlobalFunction.getShopsInfo(context));
            param.put("page", "1");
            param.put("limit", "20");
            param.put("orderStatus", "23");

            String urlPath = GlobalProfile.m_baseUrl + "queryOrderList.do";
            Log.e("url====>", urlPath);
            String jsonString = "";
            try {
                /** 调用服务器接口 **/
                jsonString = WebServiceHandler.post(urlPath, param);
                Log.e("jsonString====>", jsonString);
            } catch (Exception e) {
                e.printStackTrace();

                // A network failure ends the task with the exception's message as the toast text.
                message = e.getMessage();
                return false;
            }
            try {
                /** 解析Json : start **/
                JsonResponse jsonResponse = JSON.parseObject(jsonString, new TypeReference<JsonResponse>() {
                });
                // A null retCode throws here, and that exception is caught below like any other
                // parse failure.
                if (jsonResponse.getRetCode().equals("success")) {

                    // The orders come from retDesc, which holds a JSON string that is parsed a
                    // second time, and they are read from its orderList key.
                    JSONObject data = JSON.parseObject(jsonResponse.getRetDesc());
                    ordersList = data.getObject("orderList", new TypeReference<List<Orders>>() {
                    });
                } else {
                    message = jsonResponse.getRetMsg();
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // When the response cannot be parsed, the raw response text becomes the toast.
                message = jsonString;
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean isSuccess) {
            super.onPostExecute(isSuccess);
            // The dialog opened in onPreExecute is closed on both outcomes.
            dimissDialog();

            if (isSuccess) {
                // The adapter is built only after a successful query; on failure any adapter from
                // an earlier query stays in place.
                initAdapter();
            } else {
                showToast(message);
            }
        }

        @Override
        protected void onCancelled(Boolean aBoolean) {
            super.onCancelled(aBoolean);
            // onPostExecute does not run after cancellation, so the dialog is closed here instead.
            dimissDialog();
        }
    }

    /**
     * Called after every successful query and replaces any previous adapter with one over the
     * newly fetched ordersList.
     */
    private void initAdapter() {
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);

        ordersCommonAdapter = new CommonAdapter<Orders>(context, R.layout.adapter_order_list, ordersList) {
            @Override
            protected void convert(ViewHolder holder, final Orders orders, int position) {
                // An empty plate and the literal 临牌 are treated the same: the literal is stored
                // back into the Orders object and the customer name and divider are hidden. For
                // example, carNumber "" is shown as 临牌 with no name beside it.
                if (StringUtils.isEmpty(orders.getCarNumber()) || "临牌".equals(orders.getCarNumber())) {
                    orders.setCarNumber("临牌");
                    holder.getView(R.id.userName_tv).setVisibility(View.GONE);
                    holder.getView(R.id.verDiv_tv).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.userName_tv).setVisibility(View.VISIBLE);
                    holder.getView(R.id.verDiv_tv).setVisibility(View.VISIBLE);
                    holder.setText(R.id.userName_tv, orders.getCustName());
                }

                productList = orders.getOrdersProductList();
                serveList = orders.getOrdersServeList();

                holder.setText(R.id.carNo_tv, orders.getCarNumber());
                // The paid amount is shown with the 元 suffix, so a payAmount of 25.50 reads
                // 25.50元.
                holder.setText(R.id.price_tv, orders.getPayAmount().toString() + "元");
                holder.setText(R.id.createTime_tv, DateUtil.getYearMonthDayHourMinuteString(orders.getCreatTime()));

                LinearLayout orderDet_ll = holder.getView(R.id.orderDet_ll);
                // Recycled row views keep the TextViews added by their previous binding, so they
                // are cleared before rebuilding.
                orderDet_ll.removeAllViews();
                // Service lines come first, each as the service name, " | " and the name
                // OrdersStatusEnum gives for its serveStatus.
                for (int i = 0; i < serveList.size(); i++) {
                    TextView textView = new TextView(context);
                    if (StringUtils.isNotEmpty(serveList.get(i).getServeName())) {
                        textView.setText(serveList.get(i).getServeName() + " | " + OrdersStatusEnum.getStatusName(serveList.get(i).getServeStatus().intValue()));
                    }

                    // A TextView is added even when the name is empty, so every service and
                    // product still takes up one line.
                    orderDet_ll.addView(textView);
                }

                for (int i = 0; i < productList.size(); i++) {
                    TextView textView = new TextView(context);
                    if (StringUtils.isNotEmpty(productList.get(i).getProductName())) {
                        // For example, productName "Oil" with quantity 2 reads "Oil * 2".
                        textView.setText(productList.get(i).getProductName() + " * " + productList.get(i).getQuantity());
                    }

                    orderDet_ll.addView(textView);
                }

                // The Orders captured for this row is passed serialized under the key "orders";
                // request code 101 is what onActivityResult checks before reloading.
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle data = new Bundle();
                        data.putSerializable("orders", orders);
                        startActivityforResult(OrderCompletedActivity.class, 101, data);
                    }
                });
            }
        };

        recyclerView.setAdapter(ordersCommonAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the request code is checked, so the list is reloaded whatever the result code or
        // data, including when the user simply goes back.
        if (requestCode == 101) {
            new QueryConStrOrderList().execute();
        }
    }
}
