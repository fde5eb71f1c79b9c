/*
 * Shows the services of an order handed over by the previous screen and lets the user submit that
 * order. onCreate binds the views, reads the order from the intent extras and builds one row per
 * service, then wires the two buttons. The finish button runs SubmitOrders, which posts the order
 * id with operate type 4 off the UI thread. On a success response it returns RESULT_OK and closes
 * the screen, while the toolbar button closes without setting a result. The orders field is shared
 * by the row building and the background task.
 */
package com.weltalor.activities.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.weltalor.activities.R;
import com.weltalor.attribute.JsonResponse;
import com.weltalor.attribute.Orders;
import com.weltalor.attribute.OrdersStatusEnum;
import com.weltalor.base.BaseActivity;
import com.weltalor.utils.GlobalFunction;
import com.weltalor.utils.GlobalProfile;
import com.weltalor.utils.WebServiceHandler;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class OrderCompletedActivity extends BaseActivity {
    private Context context;
    @BindView(R.id.orderDet_ll)
    LinearLayout orderDet_ll;
    @BindView(R.id.finish_btn)
    Button finish_btn;
    @BindView(R.id.toolbar_left_btn)
    Button return_btn;
    @BindView(R.id.carNumber_tv)
    TextView carNumber_tv;
    /**
     * Read from the "orders" extra in initData; initView and SubmitOrders both use it, so it must
     * be set before either runs.
     */
    private Orders orders;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_completed);
        // Binding must come before initData, because initView writes into the bound layout and
        // text view.
        ButterKnife.bind(this);
        context = this;

        initData();
        initClickEvent();
    }

    private void initClickEvent() {
        finish_btn.setOnClickListener(this);
        return_btn.setOnClickListener(this);
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            orders = (Orders) bundle.getSerializable("orders");
        }
        initView();
    }

    private void initView() {
        // Clearing first keeps rows from doubling if the list is built again.
        orderDet_ll.removeAllViews();
        for (int i = 0; i < orders.getOrdersServeList().size(); i++) {
            TextView textView = new TextView(context);

            // An entry with a null or empty name still gets a row, left blank, so the row count
            // equals the list size; otherwise the row reads as the name, " | ", and the status
            // name that OrdersStatusEnum gives for the status code.
            if (StringUtils.isNotEmpty(orders.getOrdersServeList().get(i).getServeName())) {
                textView.setText(orders.getOrdersServeList().get(i).getServeName() + " | " + OrdersStatusEnum.getStatusName(orders.getOrdersServeList().get(i).getServeStatus().intValue()));
            }
            orderDet_ll.addView(textView);
        }

        carNumber_tv.setText(orders.getCarNumber());
    }

    @Override
    public void onClick(View v) {
        // BaseActivity's handler runs first; the switch then acts only on these two ids and
        // ignores any other view.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.finish_btn:
                // Each click creates a new task, since an AsyncTask instance can be executed only
                // once.
                new SubmitOrders().execute();

                break;
            case R.id.toolbar_left_btn:
                finish();
                break;
        }
    }

    /**
     * 提交订单 4
     */
    class SubmitOrders extends AsyncTask<Void, Void, Boolean> {
        String message = "";
        String orderStr = "";
        /**
         * Operation code sent to submitOrders.do as the operateType parameter.
         */
        String operateType = "4";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //订单json字符串
            orderStr = JSON.toJSONString(orders);
            showDialog();
        }


        @Override
        protected Boolean doInBackground(Void... params) {
            // Parameters start from the map built from the shop info; orderId and operateType are
            // put on top and replace any entries with the same key.
            Map<String, String> kv = GlobalFunction.getInitMap(GlobalFunction.getShopsInfo(context));
            kv.put("orderId", String.valueOf(orders.getId()));
            kv.put("operateType", operateType);

            String url = GlobalProfile.m_baseUrl + "submitOrders.do";
            String jsonStr = "";
            try {
                jsonStr = WebServiceHandler.post(url, kv);

                Log.e("jsonString====>", jsonStr);
            } catch (Exception e) {
                e.printStackTrace();
                message = e.getMessage();
                return false;
            }
            //解析
            try {
                JsonResponse jsr = JSON.parseObject(jsonStr, new TypeReference<JsonResponse>() {
                });
                // Only a retCode of exactly "success" counts as success; the server's retMsg
                // becomes the message in both branches.
                if (jsr.getRetCode().equals("success")) {
                    message = jsr.getRetMsg();
                    return true;
                } else {
                    message = jsr.getRetMsg();
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                message = jsonStr;
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            dimissDialog();
            // Runs on the UI thread: the dialog is dismissed first, and the message is toasted
            // whatever the result.
            if (result) {
                showToast(message);
                Intent intent = new Intent();
                // RESULT_OK with an empty intent tells the launching activity the submission went
                // through; on failure the screen stays open so the user can press finish again.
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
