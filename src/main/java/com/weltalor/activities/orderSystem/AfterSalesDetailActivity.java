/*
 * Shows one after-sales order passed in through the launching intent's extras and lets the user
 * submit a note on how it was handled. onCreate binds the views, then initDate reads the
 * serialized AppOrder and an int kind and fills the text views. Pressing commit runs check, which
 * stores the trimmed note in mEtStr, and only then starts WxCallback. WxCallback posts the user
 * id, order id and note to the "order/wxCallback" path under a base URL chosen by kind. On a zero
 * respCode the activity returns RESULT_OK and closes; otherwise it stays open and toasts the
 * reason.
 */
package com.weltalor.activities.orderSystem;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.weltalor.activities.R;
import com.weltalor.attribute.AppOrder;
import com.weltalor.base.BaseActivity;
import com.weltalor.utils.DateUtil;
import com.weltalor.utils.GlobalFunction;
import com.weltalor.utils.WebServiceHandler;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class AfterSalesDetailActivity extends BaseActivity {

    @BindView(R.id.plateName_tv)
    TextView plateName_tv;

    @BindView(R.id.orderId_tv)
    TextView orderId_tv;

    @BindView(R.id.installPrice_tv)
    TextView installPrice_tv;

    @BindView(R.id.technicalSupport_tv)
    TextView technicalSupport_tv;

    @BindView(R.id.customPhone_tv)
    TextView ownerNumber_tv;

    @BindView(R.id.orderDate_tv)
    TextView orderDate_tv;

    @BindView(R.id.orderInformation_tv)
    TextView orderInfo_tv;

    @BindView(R.id.afterSaleReason_tv)
    TextView afterSaleReason_tv;

    @BindView(R.id.processingSituation_et)
    EditText processingSituation_et;

    @BindView(R.id.commit_btn)
    Button commit_btn;

    /**
     * Trimmed note last accepted by check; WxCallback reads it on its background thread, so check
     * must succeed before the task is executed.
     */
    private String mEtStr;

    private Context mContext;
    private AppOrder appOrder;

    /**
     * Passed to GlobalFunction.getBaseUrl to pick the server base; stays 0 when the intent carries
     * no extras.
     */
    private int kind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_sales_detail);
        // Binding must come after setContentView and before initDate, because initView writes into
        // the bound fields.
        ButterKnife.bind(this);
        mContext = this;
        initDate();
    }

    private void initDate() {
        // Placeholder that the serialized extra replaces; without extras initView is skipped and
        // the views keep their layout text.
        appOrder = new AppOrder();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            appOrder = (AppOrder) extras.getSerializable("appOrder");
            kind = extras.getInt("kind");
            initView();
        }
    }

    private void initView() {
        plateName_tv.setText(appOrder.getPlateName());
        orderId_tv.setText(String.valueOf(appOrder.getOrderId()));
        installPrice_tv.setText(appOrder.getInstallPrice());
        technicalSupport_tv.setText(appOrder.getTechnicalSupport());
        ownerNumber_tv.setText(appOrder.getCustomPhone());
        orderDate_tv.setText(DateUtil.getYearMonthDayHourMinuteString(appOrder.getOrderDate()));
        orderInfo_tv.setText(appOrder.getOrderInformation());
        afterSaleReason_tv.setText(appOrder.getAfterSaleReason());

        // A tap starts a call only when the phone number is non-empty, so blank or null numbers
        // are ignored.
        ownerNumber_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isNotEmpty(appOrder.getCustomPhone())) {
                    startCallPhone(appOrder.getCustomPhone());
                }
            }
        });
    }

    @OnClick({R.id.commit_btn})
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.commit_btn:
                if (check()) {
                    // A fresh task is created on each valid click because an AsyncTask instance
                    // can be executed only once.
                    new WxCallback().execute();
                } else {
                    showToast("请填写处理情况!");
                }
                break;
        }
    }

    private boolean check() {
        // Trimming first means input made only of whitespace counts as empty and is rejected.
        String note = processingSituation_et.getText().toString().trim();
        //检查输入内容
        if (StringUtils.isEmpty(note)) {
            return false;
        }
        mEtStr = note;
        return true;
    }

    class WxCallback extends AsyncTask<Void, Void, Boolean> {
        /**
         * Set in doInBackground and toasted by onPostExecute on failure, holding either the
         * exception message, the server's respDesc or a fixed failure text.
         */
        String message = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            Map<String, Object> params = new HashMap<>();
            params.put("userId", GlobalFunction.getAppUserInfo(mContext).getId());
            // Sends getId(), not the getOrderId() value shown in orderId_tv.
            params.put("orderId", appOrder.getId());
            params.put("wdBadOrderInfo", mEtStr);

            String tag = "order/wxCallback";
            String url = GlobalFunction.getBaseUrl(kind) + tag;
            Log.e("url====>", url);
            String jsonString = "";
            try {
                jsonString = WebServiceHandler.appPost(url, params);
                Log.e("jsonString====>", jsonString);
            } catch (Exception e) {
                e.printStackTrace();
                message = e.getMessage();
                return false;
            }


            // Expects a JSON object whose "columns" object holds respCode and respDesc; bad JSON
            // or a missing "columns" throws and is reported as a generic failure.
            try {
                JSONObject jsonObject = JSON.parseObject(jsonString);
                JSONObject columns = jsonObject.getJSONObject("columns");
                int respCode = columns.getIntValue("respCode");
                // Only respCode 0 succeeds; for example respCode 1 with respDesc "x" returns
                // false, and onPostExecute then toasts "x".
                if (respCode == 0) {
                    message = "提交成功";
                    return true;
                } else {
                    message = columns.getString("respDesc");
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                message = "提交失败";
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // The dialog is dismissed before branching, so it closes on both success and failure.
            dimissDialog();
            if (aBoolean) {
                // Lets a caller that started this screen for a result tell that the submission
                // went through.
                setResult(Activity.RESULT_OK);
                AfterSalesDetailActivity.this.finish();
            } else {
                showToast(message);
            }
        }

        @Override
        protected void onCancelled(Boolean aBoolean) {
            super.onCancelled(aBoolean);
            // Cancellation only closes the dialog; nothing is toasted and the activity stays open.
            dimissDialog();
        }
    }

}
