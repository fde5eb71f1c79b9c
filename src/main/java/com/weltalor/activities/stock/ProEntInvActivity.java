/*
 * Shows one stock record passed in by the caller, lets the user edit its purchase price, quantity
 * and remark, and saves it to the server. The confirm click checks that price and quantity parse,
 * and only then starts SaveRepertoryDt. That task's onPreExecute writes the edited values into the
 * same record, and its background step posts the record as a one-element JSON list. On success the
 * screen returns RESULT_OK with isSuccess 1 and closes; on failure it stays open and shows a
 * toast.
 */
package com.weltalor.activities.stock;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.weltalor.activities.R;
import com.weltalor.attribute.JsonResponse;
import com.weltalor.attribute.RepertoryDt;
import com.weltalor.attribute.Shops;
import com.weltalor.base.BaseActivity;
import com.weltalor.utils.GlobalFunction;
import com.weltalor.utils.GlobalProfile;
import com.weltalor.utils.LinesEditText;
import com.weltalor.utils.WebServiceHandler;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/*
 产品入库
 */
public class ProEntInvActivity extends BaseActivity {
    @BindView(R.id.toolbar_left_btn)
    Button return_btn;
    @BindView(R.id.activity_proEntInv_affirm_btn)
    Button affirm_btn;

    @BindView(R.id.activity_proEntInv_proName_tv)
    TextView proName_tv;
    @BindView(R.id.activity_proEntInv_proType_tv)
    TextView proType_tv;
    @BindView(R.id.activity_proEntInv_category_tv)
    TextView category_tv;
    @BindView(R.id.activity_proEntInv_salePrice_tv)
    TextView salePrice_tv;
    @BindView(R.id.activity_proEntInv_purPrice_et)
    EditText purPrice_et;
    @BindView(R.id.activity_proEntInv_purNum_et)
    EditText purNum_et;
    @BindView(R.id.activity_proEntInv_purAllPrice_et)
    EditText purAllPrice_et;
    @BindView(R.id.activity_proEntInv_remark_et)
    LinesEditText remark_et;

    /**
     * The record from the "repertoryDt" extra is edited in place and sent whole, so fields not
     * shown on screen go back with the values it arrived with.
     */
    private RepertoryDt repertoryDt;
    private Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro_ent_inv);
        ButterKnife.bind(this);
        context = this;
        initData();
        initClickEvent();
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        // toString is called on getPrice and getInprice, so the record must carry both.
        repertoryDt = (RepertoryDt) bundle.getSerializable("repertoryDt");
        proName_tv.setText(repertoryDt.getProductName());
        proType_tv.setText(repertoryDt.getProductType());
        category_tv.setText(repertoryDt.getClassName());
        salePrice_tv.setText(repertoryDt.getPrice().toString());
        purPrice_et.setText(repertoryDt.getInprice().toString());
        // The purchase fields start with the record's current values, so confirming without edits
        // resends them.
        purNum_et.setText(String.valueOf(repertoryDt.getInQuantity()));
    }

    private void initClickEvent() {
        return_btn.setOnClickListener(this);
        affirm_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.toolbar_left_btn:
                finish();
                break;
            case R.id.activity_proEntInv_affirm_btn:
                try {
                    // The parsed values are discarded; this only checks the text. For example,
                    // "12.5" and "3" pass, while "" or a quantity of "3.0" throws and the task
                    // never starts.
                    new BigDecimal(purPrice_et.getText().toString().trim());
                    Integer.valueOf(purNum_et.getText().toString().trim());
                } catch (NumberFormatException e) {
                    showToast("请输入正确的价格和数量");
                    // break leaves the switch, so the task below is not started.
                    break;
                }
                new SaveRepertoryDt().execute();
                break;
        }
    }

    class SaveRepertoryDt extends AsyncTask<Void, Void, Boolean> {
        String message="";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The record from the bundle is changed in place. Empty or non-numeric text was
            // already refused by the click, before this task started.
            repertoryDt.setInprice(new BigDecimal(purPrice_et.getText().toString().trim()));
            repertoryDt.setInQuantity(Integer.valueOf(purNum_et.getText().toString().trim()));
            repertoryDt.setRemark(remark_et.getContentText());
            showDialog();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            Shops shops = GlobalFunction.getShopsInfo(context);
            Map<String,String> map= GlobalFunction.getInitMap(shops);
            List<RepertoryDt> repertoryDtList = new ArrayList<>();
            repertoryDtList.add(repertoryDt);
            // The server expects a list under repertoryDtList, so the single record is wrapped in
            // one and serialized with fastjson.
            map.put("repertoryDtList",JSON.toJSONString(repertoryDtList));
            String url = GlobalProfile.m_baseUrl + "saveRepertoryDt.do";
            Log.e("url====>", url);
            String jsonString="";
            try {
                jsonString = WebServiceHandler.post(url, map);
                Log.e("jsonString====>", jsonString);
            } catch (Exception e) {
                e.printStackTrace();
                message = e.getMessage();
                return false;
            }
            try {
                JsonResponse jsonResponse = JSON.parseObject(jsonString, new TypeReference<JsonResponse>() {});
                // 获取json状态字
                if (jsonResponse.getRetCode().equals("success")) {
                    message = jsonResponse.getRetMsg();
                } else {
                    message=jsonResponse.getRetMsg();
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // When the body can't be parsed, the toast shows the raw response.
                message = jsonString;
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            dimissDialog();
            if(success){
                showToast(message);
                Intent intent = new Intent();
                Bundle bundle=new Bundle();
                // isSuccess 1 in the result extras lets the caller tell a completed save from
                // other results.
                bundle.putInt("isSuccess", 1);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }else{
                showToast(message);
            }
        }

        @Override
        protected void onCancelled(Boolean aBoolean) {
            super.onCancelled(aBoolean);
            // Cancelling still closes the progress dialog opened in onPreExecute.
            dimissDialog();
        }
    }
}
