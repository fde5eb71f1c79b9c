/*
 * Lists the shop's purchase stock-in records and opens either the detail screen for one record or
 * the supplier picker to start a new one. onCreate binds the views, and initData starts
 * GetRepertory. GetRepertory's background step posts a query for the first page of up to 20
 * records, and its UI step builds the list adapter. A row click starts the detail screen for
 * request 104, and any return from it reruns the query. The supplier picker is started without a
 * result, so returning from it does not refresh this list.
 */
package com.weltalor.activities.stock;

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
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.TypeReference;
import com.weltalor.activities.R;
import com.weltalor.attribute.JsonResponse;
import com.weltalor.attribute.Repertory;
import com.weltalor.attribute.Shops;
import com.weltalor.base.BaseActivity;
import com.weltalor.utils.DateUtil;
import com.weltalor.utils.GlobalFunction;
import com.weltalor.utils.GlobalProfile;
import com.weltalor.utils.WebServiceHandler;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 采购入库单
 */

public class BuyEntInvActivity extends BaseActivity {
    @BindView(R.id.activity_buyEntInv_recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.toolbar_right_tv)
    TextView right_tv;
    @BindView(R.id.toolbar_left_btn)
    Button return_btn;

    private Context context;
    /**
     * Replaced by the parsed list on each successful load; the adapter is only built after that.
     */
    private List<Repertory> repertoryList;
    private CommonAdapter<Repertory> repertoryCommonAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_ent_inv);
        ButterKnife.bind(this);
        context = this;
        initData();
        initClickEvent();
    }

    private void initClickEvent() {
        right_tv.setOnClickListener(this);
        return_btn.setOnClickListener(this);
    }

    private void initData() {
        // Set to an empty list so the field is never null, although the adapter is only built
        // after a successful load.
        repertoryList = new ArrayList<>();
        new GetRepertory().execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_right_tv://添加采购入库单
                // The picker is opened with startActivity, so onActivityResult receives nothing
                // from it and the list is not reloaded on return.
                Bundle bundle = new Bundle();
                bundle.putInt("kind", 1);
                bundle.putInt("isReturn", 0);
                startActivity(SelProviderActivity.class, bundle);
                break;
            case R.id.toolbar_left_btn:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Neither the Intent nor the resultCode is checked, so every return from the detail screen
        // reloads the list.
        if (requestCode == 104) {//查看入库单详情返回
            new GetRepertory().execute();
        }
    }

    private void initAdapters() {
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);
        // A new adapter replaces the old one on each successful load rather than updating it.
        repertoryCommonAdapter = new CommonAdapter<Repertory>(context, R.layout.adapter_order_list, repertoryList) {
            @Override
            protected void convert(ViewHolder holder, Repertory repertory, int position) {
                holder.setText(R.id.carNo_tv, repertory.getSupplyName());
                holder.setText(R.id.userName_tv, repertory.getUserName());
                holder.setText(R.id.createTime_tv, DateUtil.getYearMonthDayHourMinuteString(repertory.getAddTime()));

                // The divider and price views of the shared row layout are hidden, leaving only
                // supplier, user and time visible.
                holder.getView(R.id.verDiv_tv).setVisibility(View.GONE);
                holder.getView(R.id.price_tv).setVisibility(View.GONE);
                LinearLayout orderDet_ll = holder.getView(R.id.orderDet_ll);
                // Row views are recycled, so the detail container is emptied on every bind;
                // nothing is added back, so it stays empty for these rows.
                orderDet_ll.removeAllViews();

                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // The row's own Repertory is passed whole to the detail screen, together
                        // with kind 2.
                        bundle.putSerializable("Repertory", repertory);
                        bundle.putInt("kind", 2);
                        startActivityforResult(BuyEntInvDetActivity.class, 104, bundle);
                    }
                });
            }
        };

        recyclerView.setAdapter(GlobalFunction.setEmptyWarp(repertoryCommonAdapter));
    }

    /**
     * 查询采购入库单列表
     */
    class GetRepertory extends AsyncTask<Void, Void, Boolean> {
        /**
         * Starts empty. It holds the network exception text, the server's message, or the raw
         * response, depending on which step failed.
         */
        private String message = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            Shops shops = GlobalFunction.getShopsInfo(context);
            Map<String, String> param = GlobalFunction.getInitMap(shops);
            param.put("page", "1");
            param.put("limit", "20");

            // The filter carries the shop id, a fixed kind of 1 and a repertoryStatus of 0, and is
            // serialised as JSON into the repertory parameter.
            Repertory repertory = new Repertory();
            repertory.setShopId(shops.getId());
            repertory.setKind(1);
            repertory.setRepertoryStatus(0);
            param.put("repertory", JSON.toJSONString(repertory));

            String url = GlobalProfile.m_baseUrl + "getRepertory.do";
            Log.e("url====>", url);
            String result = "";
            try {
                result = WebServiceHandler.post(url, param);
                Log.e("jsonString====>", result);
            } catch (Exception e) {
                e.printStackTrace();
                message = e.getMessage();
                return false;
            }

            try {
                JsonResponse jsonResponse = JSON.parseObject(result, new TypeReference<JsonResponse>() {
                });
                if (jsonResponse.getRetCode().equals("success")) {//成功
                    // Here retData must be the JSON array itself. Another type, or a null retCode,
                    // throws, and the catch below reports the raw response.
                    JSONArray jsonArray = (JSONArray) jsonResponse.getRetData();
                    repertoryList = jsonArray.toJavaList(Repertory.class);
                } else {
                    // A non-success code reports the server's message and leaves the previous list
                    // on screen.
                    message = jsonResponse.getRetMsg();
                    return false;
                }

            } catch (Exception e) {
                e.printStackTrace();
                message = result;
                return false;
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            dimissDialog();
            if (aBoolean) {
                initAdapters();
            } else {
                showToast(message);
            }
        }

        @Override
        protected void onCancelled(Boolean aBoolean) {
            super.onCancelled(aBoolean);
            // Closes the dialog opened in onPreExecute, since onPostExecute does not run for a
            // cancelled task.
            dimissDialog();
        }
    }
}
