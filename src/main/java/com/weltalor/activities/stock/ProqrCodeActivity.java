/*
 * Shows the result of a scan: the scanned text and the product passed in are displayed read-only.
 * From there the user can view the product or bind the scanned code to another product. The
 * product and code arrive as the "product" and "result" extras, and a non-null product id means
 * the scan matched a product, which shows its details and the view button. Binding opens
 * PromotProActivity for request 101; the product it returns replaces the current one and is saved
 * with the scanned code by SaveProductData. Viewing opens ProductInventoryActivity for request 102
 * and redisplays whatever product comes back.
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
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.weltalor.activities.R;
import com.weltalor.attribute.JsonResponse;
import com.weltalor.attribute.Product;
import com.weltalor.base.BaseActivity;
import com.weltalor.utils.GlobalFunction;
import com.weltalor.utils.GlobalProfile;
import com.weltalor.utils.WebServiceHandler;

import java.util.Map;

/**
 * 扫码结果
 */
public class ProqrCodeActivity extends BaseActivity {

    @BindView(R.id.barcode_et)
    AppCompatEditText barcode_et;
    @BindView(R.id.product_name_et)
    AppCompatEditText product_name_et;//商品名
    @BindView(R.id.product_type_et)
    AppCompatEditText product_type_et;//规格型号
    @BindView(R.id.stock_quantity_et)
    AppCompatEditText stock_quantity_et;//库存数量

    @BindView(R.id.stock_quantity_rl)
    RelativeLayout stock_quantity_rl;

    @BindView(R.id.checkProduct_btn)
    Button checkProduct_btn;//查看商品
    @BindView(R.id.bindProduct_btn)
    Button bindProduct_btn;//绑定商品
    @BindView(R.id.close_btn)
    Button close_btn;
    @BindView(R.id.toolbar_left_btn)
    Button return_btn;

    private Context context;
    private String qrCode;
    /**
     * The product being shown. Results from requests 101 and 102 replace it, and SaveProductData
     * uploads it.
     */
    private Product product;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proqr_code);
        ButterKnife.bind(this);
        context = this;

        initData();

        initClickEvent();   //加载点击事件
    }

    private void initClickEvent() {

        bindProduct_btn.setOnClickListener(this);
        checkProduct_btn.setOnClickListener(this);
        close_btn.setOnClickListener(this);
        return_btn.setOnClickListener(this);
    }

    /*
     * 加载数据
     * */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            product = (Product) bundle.getSerializable("product");
            qrCode = bundle.getString("result");
        }
        // initView reads product.getId(), so it runs after the extras are read. It puts the
        // scanned text into barcode_et, which SaveProductData later copies onto the product.
        initView();

        // All four fields are made non-focusable, so they display values but cannot be selected
        // for editing.
        setEditText(barcode_et, false);
        setEditText(product_name_et, false);
        setEditText(product_type_et, false);
        setEditText(stock_quantity_et, false);//设失效


    }

    private void initView() {
        barcode_et.setText(qrCode);
        if (product.getId() != null) {//如果id不为空就是扫到商品
            showCheckBtn(true);
        } else {//如果id为空就是没扫到或者扫的是其他二维码
            showCheckBtn(false);
        }
    }

    /**
     * With true, the product's name, type and quantity are written into the fields and the view
     * button appears. With false only the button is hidden, so the fields keep whatever text they
     * had.
     */
    private void showCheckBtn(boolean b) {
        if (b) {


            product_name_et.setText(product.getProductName());
            product_type_et.setText(product.getProductType());
            stock_quantity_et.setText(String.valueOf(product.getQuantity()));

            checkProduct_btn.setVisibility(View.VISIBLE);
        } else {

            checkProduct_btn.setVisibility(View.GONE);
        }
    }

    /**
     * With true the field becomes touch-focusable and focusable and then takes focus; with false
     * both flags are turned off.
     */
    private void setEditText(EditText editText, boolean b) {
        if (b) {
            editText.setFocusableInTouchMode(b);
            editText.setFocusable(b);
            editText.requestFocus();
        } else {
            editText.setFocusable(b);
            editText.setFocusableInTouchMode(b);
        }


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent;
        Bundle bundle;
        // Return and close both just finish. The other two buttons start child screens, and their
        // request codes, 101 and 102, select the branch in onActivityResult.
        switch (v.getId()) {
            case R.id.toolbar_left_btn:
                finish();
                break;
            case R.id.bindProduct_btn:
                /*
                 * 绑定到商品
                 * */
                intent = new Intent();
                bundle = new Bundle();
                intent.setClass(context, PromotProActivity.class);
                bundle.putInt("kind", 1);
                intent.putExtras(bundle);
                startActivityForResult(intent, 101, bundle);
                break;
            case R.id.checkProduct_btn:
                /*
                 * 查看商品
                 * */
                bundle = new Bundle();
                bundle.putSerializable("product", product);
                startActivityforResult(ProductInventoryActivity.class, 102, bundle);
                break;
            case R.id.close_btn:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /*
         * 绑定商品
         * */
        if (requestCode == 101) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    product = (Product) bundle.getSerializable("product");
                    showCheckBtn(true);
                    new SaveProductData().execute();

                }
            }
        }
        /*
         * 查看商品
         * */
        if (requestCode == 102) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    product = (Product) bundle.getSerializable("product");

                }
                showCheckBtn(true);
            }
        }
    }

    /**
     * 保存扫码商品数据
     */
    class SaveProductData extends AsyncTask<Void, Void, Boolean> {
        /**
         * Set in doInBackground and read in onPostExecute. It holds the server's message, the
         * exception text or the raw response, depending on where the attempt stopped.
         */
        String message = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            product.setQrCode(barcode_et.getText().toString().trim());
            showDialog();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // The request map starts from the shop details, and the product is added to it as JSON
            // under "product".
            Map<String, String> map = GlobalFunction.getInitMap(GlobalFunction.getShopsInfo(context));
            map.put("product", JSON.toJSONString(product));
            String url = GlobalProfile.m_baseUrl + "saveProductData.do", jsonStr = "";
            Log.e("url====>", url);
            try {
                jsonStr = WebServiceHandler.post(url, map);
                Log.e("jsonString====>", jsonStr);
            } catch (Exception e) {
                e.printStackTrace();
                // message takes the exception text, since no response text arrived when post threw.
                message = e.getMessage();
                return false;
            }
            try {
                // Only a retCode of exactly "success" counts. A body that does not parse into a
                // response with a retCode falls into the catch, which reports the raw response
                // text instead.
                JsonResponse resp = JSON.parseObject(jsonStr, new TypeReference<JsonResponse>() {
                });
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
            // Both outcomes show the same message toast, and the screen stays open either way.
            if (result) {//修改成功

                showToast(message);

            } else {
                showToast(message);

            }
        }

        /**
         * On cancel only the progress dialog is dismissed, so it does not stay on screen.
         */
        @Override
        protected void onCancelled(Boolean aBoolean) {
            super.onCancelled(aBoolean);
            dimissDialog();

        }
    }
}
