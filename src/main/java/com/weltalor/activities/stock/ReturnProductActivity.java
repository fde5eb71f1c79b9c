/*
 * Shows one stock detail line for a return and either just displays it or saves a new one. When
 * the "repertoryDt" extra is present, the fields are filled from it, price and quantity are
 * locked, and the main button closes the screen. Otherwise the fields come from the
 * "productRepertory" extra with price and quantity editable, and the button runs SaveRepertoryDt.
 * That task builds a detail line from the product stock record, the "Repertory" extra and the
 * typed values and posts it to saveRepertoryDt.do. A successful save returns RESULT_OK to the
 * caller and finishes.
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
import com.weltalor.attribute.ProductRepertory;
import com.weltalor.attribute.Repertory;
import com.weltalor.attribute.RepertoryDt;
import com.weltalor.base.BaseActivity;
import com.weltalor.utils.GlobalFunction;
import com.weltalor.utils.GlobalProfile;
import com.weltalor.utils.WebServiceHandler;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 退货
 */
public class ReturnProductActivity extends BaseActivity {

    @BindView(R.id.product_name_et)
    EditText product_name_et;//商品名
    @BindView(R.id.product_type_et)
    EditText product_type_et;//规格型号
    @BindView(R.id.unit_price_et)
    EditText unit_price_et;//商品价格
    @BindView(R.id.quantity_et)
    EditText quantity_et;//数量

    @BindView(R.id.add_btn)
    Button add_btn;
    @BindView(R.id.toolbar_left_btn)
    Button return_btn;
    @BindView(R.id.precautions_tv)
    TextView precautions_tv;


    private Context context;

    /**
     * Read from the "Repertory" extra. Only its id is used, as the repertory of the saved line.
     */
    private Repertory repertory;
    private ProductRepertory productRepertory;
    /**
     * When non-null, this puts the screen in read-only mode, both in initView and in the add
     * button's handler.
     */
    private RepertoryDt repertoryDt;

    private List<RepertoryDt> repertoryDtList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_return_product);

        ButterKnife.bind(this);

        context = this;

        initData();

        initClickEvent();   //加载点击事件
    }

    private void initClickEvent() {
        // The list is created once per activity. SaveRepertoryDt refills it before each upload.
        repertoryDtList = new ArrayList<>();

        add_btn.setOnClickListener(this);
        return_btn.setOnClickListener(this);
    }

    /*
     * 加载数据
     * */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras initView is skipped, so the views keep their layout defaults and the
        // three extra-backed fields stay null.
        if (bundle == null) {
            return;
        }
        repertory = (Repertory) bundle.getSerializable("Repertory");
        productRepertory = (ProductRepertory) bundle.getSerializable("productRepertory");
        repertoryDt = (RepertoryDt) bundle.getSerializable("repertoryDt");
        initView();
    }

    private void initView() {
        if (repertoryDt != null) {
            product_name_et.setText(repertoryDt.getProductName());
            product_type_et.setText(repertoryDt.getProductType());
            unit_price_et.setText(repertoryDt.getPrice().toString());
            unit_price_et.setEnabled(false);
            quantity_et.setText(repertoryDt.getQuantity().toString());
            quantity_et.setEnabled(false);

            // The button text matches the mode: in read-only mode it reads as close and the click
            // handler finishes, while in the other branch it reads as add and a click starts the
            // upload.
            add_btn.setText("关闭");
            precautions_tv.setVisibility(View.VISIBLE);
        } else {
            product_name_et.setText(productRepertory.getProductName());
            product_type_et.setText(productRepertory.getProductType());
            unit_price_et.setText(productRepertory.getPrice().toString());
            unit_price_et.setEnabled(true);
            quantity_et.setText(productRepertory.getQuantity().toString());
            quantity_et.setEnabled(true);

            add_btn.setText("添加");
            precautions_tv.setVisibility(View.GONE);
        }

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.add_btn:
                if (repertoryDt != null) {
                    finish();
                } else {
                    new SaveRepertoryDt().execute();
                }

                break;
            case R.id.toolbar_left_btn:
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * 保存入库明细信息
     */
    class SaveRepertoryDt extends AsyncTask<Void, Void, Boolean> {
        String message = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            Map<String, String> map = GlobalFunction.getInitMap(GlobalFunction.getShopsInfo(context));

            // A new line is built on each run. This local shadows the field, so the field that
            // selects the mode is left unchanged.
            RepertoryDt repertoryDt = new RepertoryDt();
            // The stock record's id goes into Iidno and its productId into ProductId, and the
            // repertory's id goes into Repertory.
            repertoryDt.setIidno(productRepertory.getId());
            repertoryDt.setRepertory(repertory.getId());
            repertoryDt.setProductId(productRepertory.getProductId());
            // Both values are parsed from the edit fields. Price "12.50" gives 12.50 and quantity
            // "3" gives 3, while an empty field, "abc" or a quantity like "3.5" throws
            // NumberFormatException and stops with an input-error message before any request.
            try {
                repertoryDt.setInprice(new BigDecimal(unit_price_et.getText().toString().trim()));
                repertoryDt.setInQuantity(Integer.valueOf(quantity_et.getText().toString().trim()));
            } catch (NumberFormatException e) {
                message = "请输入正确的单价和数量";
                return false;
            }
            // Clearing first keeps the list at exactly one entry, so a repeated save after a
            // failure does not resend older lines.
            repertoryDtList.clear();
            repertoryDtList.add(repertoryDt);
            // The server receives the line as a JSON array of one element under "repertoryDtList".
            map.put("repertoryDtList", JSON.toJSONString(repertoryDtList));

            String url = GlobalProfile.m_baseUrl + "saveRepertoryDt.do", jsonStr = "";
            Log.e("url====>", url);
            try {
                jsonStr = WebServiceHandler.post(url, map);
                Log.e("jsonString====>", jsonStr);
            } catch (Exception e) {
                e.printStackTrace();
                message = e.getMessage();
                return false;
            }
            try {
                JsonResponse resp = JSON.parseObject(jsonStr, new TypeReference<JsonResponse>() {
                });
                // Only a retCode of exactly "success" counts. A body that does not parse into a
                // response with a retCode lands in the catch, and the raw response text becomes
                // the message.
                if (!resp.getRetCode().equals("success")) {
                    message = resp.getRetMsg();
                    return false;
                }
                message = resp.getRetMsg();
                return true;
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
            if (result) {//修改成功

                showToast(message);

                // The empty intent only carries RESULT_OK back, so the caller can tell the save
                // went through. A failed save leaves the screen open for corrections.
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            } else {
                showToast(message);

            }
        }

        @Override
        protected void onCancelled(Boolean aBoolean) {
            super.onCancelled(aBoolean);
            // On cancel only the progress dialog is dismissed.
            dimissDialog();

        }
    }
}
