/*
 * Confirms a withdrawal for a set of orders chosen on a previous screen. The order list, server
 * kind, total amount and joined order ids all arrive in the intent extras. The list and the total
 * are shown without any network call. The confirm button runs TxSave, which posts the ids, the
 * total and the current user's id to order/txSave. On success it shows a toast and closes the
 * screen; on any failure it shows a toast and stays open.
 */
package com.weltalor.activities.orderSystem;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.weltalor.activities.R;
import com.weltalor.attribute.AppOrder;
import com.weltalor.base.BaseActivity;
import com.weltalor.utils.GlobalFunction;
import com.weltalor.utils.WebServiceHandler;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 确认打款列表
 */
public class PendingCashListActivity extends BaseActivity {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.appOrderList_recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.totalMoney_tv)
    TextView totalMoney_tv;
    @BindView(R.id.confirm_btn)
    Button confirm_btn;

    private Context context;
    private CommonAdapter<AppOrder> appOrderCommonAdapter;
    /**
     * Taken directly from the serialized "orderList" extra rather than loaded from the server.
     */
    private List<AppOrder> appOrderList;
    private String totalMoney;
    /**
     * Sent to the server in the form received from the intent; this class never splits or checks
     * it.
     */
    private String orderIds;
    private int kind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pending_cash_list);
        ButterKnife.bind(this);

        context = this;
        initData();
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            // Unchecked cast: the extra must hold a serializable List of AppOrder, or a
            // ClassCastException is thrown here.
            appOrderList = (List<AppOrder>) bundle.getSerializable("orderList");
            kind = bundle.getInt("kind");
            totalMoney = bundle.getString("totalMoney");
            orderIds = bundle.getString("orderIds");
        }
        // Runs even when the extras are missing, so the view setup does not depend on a bundle
        // being present.
        initView();
    }

    private void initView() {
        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        recyclerView.setHasFixedSize(true);
        // use a linear layout manager
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        appOrderCommonAdapter = new CommonAdapter<AppOrder>(context, R.layout.adapter_pend_cash_list, appOrderList) {
            @Override
            protected void convert(ViewHolder holder, AppOrder appOrder, int position) {
                // Serial numbers start at 1, so the row at position 0 shows "1".
                holder.setText(R.id.serialNumber_tv, String.valueOf(position + 1)); //订单序号
                holder.setText(R.id.orderNo_tv, String.valueOf(appOrder.getOrderId())); //订单号
                holder.setText(R.id.orderAmount_tv, appOrder.getInstallPrice()); //安装金额

            }
        };
        recyclerView.setAdapter(appOrderCommonAdapter);
        // The total is shown as the string passed in, with "共计：" before it and "元" after it; it is
        // not recomputed from the list.
        totalMoney_tv.setText("共计：" + totalMoney + "元");
    }

    @OnClick({R.id.confirm_btn})
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.confirm_btn:
                // Each tap starts a new TxSave task, and showDialog runs before the request.
                new TxSave().execute();
        }
    }

    class TxSave extends AsyncTask<Void, Void, Boolean> {

        String message = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            Map<String, Object> map = new HashMap<>();

            map.put("orderIds", orderIds);
            map.put("totalMoney", totalMoney);
            // The user id comes from the locally stored user info, not from the intent.
            map.put("userId", GlobalFunction.getAppUserInfo(context).getId());

            String baseUrl = GlobalFunction.getBaseUrl(kind);
            String address = baseUrl + "order/txSave";
            Log.e("url====>", address);

            String jsonString = "";
            try {
                jsonString = WebServiceHandler.appPost(address, map);
                Log.e("jsonString====>", jsonString);
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception from the HTTP call is replaced by a fixed network-failure message.
                message = "申请提现失败，请检查网络连接";
                return false;
            }

            try {
                // The reply is unescaped and its surrounding quote characters are removed, as in
                // the detail screen. This happens inside the try block, so a short or malformed
                // body ends in the catch.
                jsonString = jsonString.replace("\\", "");

                jsonString = jsonString.substring(1, jsonString.length() - 1);

                JSONObject jb = (JSONObject) JSON.parse(jsonString);
                // respCode 0 means success; any other value shows the server's "respDesc" text.
                if (jb.getIntValue("respCode") == 0) {
                    message = "申请提现成功";
                    return true;
                } else {
                    message = jb.getString("respDesc");
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Catches JSON errors, string index errors and a failed cast to JSONObject, and
                // turns them all into one server-data message.
                message = "申请提现失败，服务器返回数据异常";
                return false;
            }

        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            dimissDialog();
            if (aBoolean) {
                showToast(message);
                // The screen closes only on success, so after a failure the user can tap confirm
                // again.
                finish();
            } else {
                showToast(message);
            }
        }

        @Override
        protected void onCancelled(Boolean aBoolean) {
            super.onCancelled(aBoolean);
            // Only the dialog needs closing here, because a cancelled task shows no toast.
            dimissDialog();
        }
    }
}
