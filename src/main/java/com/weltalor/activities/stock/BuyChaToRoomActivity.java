/*
 * Lists a shop's debt records fetched from the server, shows their total, and lets the user filter
 * by supplier, open one record, or pass the whole list on for settlement. onCreate binds the
 * views, and initData then starts GetDebtRecord. Its background step posts the query and stores
 * the parsed list and total in fields, and its UI step builds the adapter from them. The supplier
 * picker, the settlement screen and the record detail screen are started for results 101, 102 and
 * 103. Each return that carries an Intent reruns the same query for the first page of at most 20
 * records.
 */
package com.weltalor.activities.stock;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.TypeReference;
import com.weltalor.activities.R;
import com.weltalor.attribute.DebtRecord;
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

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

/**
 * 采购挂账单
 */
public class BuyChaToRoomActivity extends BaseActivity {
    @BindView(R.id.toolbar_left_btn)
    Button return_btn;
    @BindView(R.id.toolbar_right_tv)
    TextView batchPayments;//批量结算
    @BindView(R.id.sel_provider_img)
    ImageView sel_provider_img;
    @BindView(R.id.activity_buyChaToRoom_recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.activity_buyChaToRoom_allMoney_tv)
    TextView allMoney_tv;

    /**
     * Holds the Repertory handed to the detail screen. It starts empty, is replaced by the
     * supplier picker's result, and is overwritten with a row's source id and supplier name when
     * that row is clicked.
     */
    private Repertory mRepertory;
    /**
     * Written by the background task and null until the first successful load; the settle-all
     * click relies on that null to do nothing before data exists.
     */
    private BigDecimal amount;//总挂账金额
    private DebtRecord debtRecord;
    /**
     * Replaced wholesale on each successful load; the adapter is rebuilt around the new list
     * rather than notified of changes.
     */
    private List<DebtRecord> debtRecordList;
    private CommonAdapter<DebtRecord> debtRecordCommonAdapter;
    private Context mContext;
    /**
     * Supplier filter sent with every query. It is null until a supplier is chosen through request
     * 101, and it is also used to build the settlement title.
     */
    private String supplyName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_cha_to_room);
        ButterKnife.bind(this);
        // Kept for the adapter and the background task, which need a Context after onCreate
        // returns.
        mContext = this;
        initData();
        initClickEvent();
    }

    private void initClickEvent() {
        sel_provider_img.setOnClickListener(this);
        batchPayments.setOnClickListener(this);
        return_btn.setOnClickListener(this);
    }

    private void initData() {
        mRepertory = new Repertory();
        // Each refresh creates a fresh task because an AsyncTask instance can run only once;
        // mRepertory is set first because the task reads it.
        new GetDebtRecord().execute();
    }

    private void initAdapters() {
        // Runs only after a successful load, where amount has been set or defaulted to zero, so
        // this toString does not see null; a total of 150.50 shows as 150.50 followed by the
        // currency suffix.
        allMoney_tv.setText(amount.toString() + "元");

        recyclerView.setHasFixedSize(true);
        //创建并设置Layoutmanager
        LinearLayoutManager llm = new LinearLayoutManager(this);//线性布局样式
        recyclerView.setLayoutManager(llm);
        // A new adapter is built on every refresh and replaces the old one, so the rows always
        // come from the latest debtRecordList.
        debtRecordCommonAdapter = new CommonAdapter<DebtRecord>(mContext, R.layout.adapter_buy_cha_room, debtRecordList) {
            @Override
            protected void convert(ViewHolder holder, DebtRecord debtRecord, int position) {
                holder.setText(R.id.adapter_buyChaRoom_provider, debtRecord.getSupplyName());
                holder.setText(R.id.adapter_buyChaRoom_name, debtRecord.getUserName());
                holder.setText(R.id.adapter_buyChaRoom_time, DateUtil.getYearMonthDayHourMinuteString(debtRecord.getAddtime()));
                // Each record needs non-null debt and left amounts, or toString throws while the
                // row is bound.
                holder.setText(R.id.adapter_buyChaRoom_money, debtRecord.getDebtAmount().toString() + "元");
                holder.setText(R.id.adapter_buyChaRoom_proMoney_tv, "挂账:" + debtRecord.getLeftAmount().toString() + "元");

                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // The shared mRepertory is overwritten here, so after a row click it
                        // carries this record's source id rather than the picker's values; the
                        // supplyName filter field is left as it was.
                        mRepertory.setId(debtRecord.getSourceId());
                        mRepertory.setSupplyName(debtRecord.getSupplyName());
                        bundle.putSerializable("Repertory", mRepertory);
                        bundle.putInt("kind", 3);//采购挂账
                        bundle.putSerializable("debtRecord", debtRecord);
                        startActivityforResult(BuyEntInvDetActivity.class, 103, bundle);
                    }
                });
            }
        };
        recyclerView.setAdapter(GlobalFunction.setEmptyWarp(debtRecordCommonAdapter));
    }

    @Override
    public void onClick(View v) {
        // One Bundle is made per click; only the two branches that start another screen fill it.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.sel_provider_img://选择供应商
                bundle.putInt("kind", 1);
                bundle.putInt("isReturn", 1);
                startActivityforResult(SelProviderActivity.class, 101, bundle);
                break;
            case R.id.toolbar_right_tv://全部结算
                // amount is null until a load succeeds, so settlement cannot start from a screen
                // that never loaded.
                if (amount == null) {
                    break;
                }
                // The list is handed over through a Serializable cast, so the concrete list type
                // produced by the JSON parser has to be serializable for this put to work.
                bundle.putSerializable("debtRecordList", (Serializable) debtRecordList);
                // The total travels as a string, so a BigDecimal of 300.00 arrives as "300.00"
                // with its scale kept.
                bundle.putString("amount", amount.toString());
                // Without a chosen supplier the title has no name prefix.
                if (supplyName != null) {
                    bundle.putString("title", supplyName + "挂账订单");
                } else {
                    bundle.putString("title", "挂账订单");
                }
                startActivityforResult(PayoutOrderActivity.class, 102, bundle);
                break;
            case R.id.toolbar_left_btn://返回按钮
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is never examined; only the presence of a returned Intent decides whether to
        // refresh.
        if (requestCode == 101) {//选择供应商
            if (data != null) {
                // The picker's Repertory replaces the shared one, and its supplier name becomes
                // the filter for the new query.
                mRepertory = (Repertory) data.getExtras().getSerializable("Repertory");
                supplyName = mRepertory.getSupplyName();
                new GetDebtRecord().execute();
            }
        } else if (requestCode == 102) {//结算当前列表所有
            if (data != null) {
                new GetDebtRecord().execute();
            }
        } else if (requestCode == 103) {//查看挂账详情返回
            if (data != null) {
                new GetDebtRecord().execute();
            }
        }
    }

    /**
     * 获取挂账订单
     */
    class GetDebtRecord extends AsyncTask<Void, Void, Boolean> {
        /**
         * Starts empty and holds the text toasted on failure: the exception message for a network
         * error, the server's message for a non-success code, or the raw response when parsing
         * fails.
         */
        private String message = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Runs off the main thread. The shop info supplies both the base parameter map and the
            // shop id for the filter.
            Shops shops = GlobalFunction.getShopsInfo(mContext);
            Map<String, String> param = GlobalFunction.getInitMap(shops);

            // Stored in the activity's debtRecord field and then serialised into the debtRecord
            // parameter. The fixed kind and enable values and the shop id narrow the server query.
            debtRecord = new DebtRecord();
            // mRepertory is created in initData before the first run, so this branch runs each
            // time; supplyName itself stays null until a supplier is picked.
            if (mRepertory != null) {
                debtRecord.setSupplyName(supplyName);
            }
            debtRecord.setKind(2);
            debtRecord.setEnable(1);
            debtRecord.setShopId(shops.getId());

            param.put("debtRecord", JSON.toJSONString(debtRecord));
            // Only the first page of 20 is requested; no later pages are loaded.
            param.put("limit", "20");
            param.put("page", "1");

            String url = GlobalProfile.m_baseUrl + "getDebtRecord.do";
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
                // A null retCode makes equals throw, which the catch below turns into a failure
                // reporting the raw response.
                if (jsonResponse.getRetCode().equals("success")) {//成功
                    Map<String, Object> map = (Map<String, Object>) jsonResponse.getRetData();
                    // retData must be a map with the records under list and the total under
                    // amount; any other shape throws, and the catch below handles it.
                    JSONArray jsonArray = (JSONArray) map.get("list");
                    debtRecordList = jsonArray.toJavaList(DebtRecord.class);
                    // A missing total becomes zero, so settlement stays available even with an
                    // empty list. A value that is not a BigDecimal makes this cast throw and the
                    // load fail.
                    amount = (BigDecimal) map.get("amount");
                    if (amount == null) {
                        amount = new BigDecimal(0);
                    }
                    message = jsonResponse.getRetMsg();
                } else {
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
            // Success rebuilds the list. Failure leaves the previous list and total in place and
            // toasts message.
            if (aBoolean) {
                initAdapters();
            } else {
                showToast(message);
            }
        }

        @Override
        protected void onCancelled(Boolean aBoolean) {
            super.onCancelled(aBoolean);
            // onPostExecute does not run for a cancelled task, so the dialog opened in
            // onPreExecute is closed here instead.
            dimissDialog();
        }
    }


}
