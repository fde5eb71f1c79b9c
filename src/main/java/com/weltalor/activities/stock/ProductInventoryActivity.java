/*
 * Records a stock count for one product. The user edits the counted quantity directly or with the
 * plus and minus images, then confirms. SavePDData posts a check record to savePDData.do, holding
 * the old quantity from the passed product and the new quantity from the text field. On success
 * the product's quantity is updated, sent back to the caller with RESULT_OK, and the screen
 * closes. On failure a toast shows the reason and the screen stays open.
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
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.weltalor.activities.R;
import com.weltalor.attribute.JsonResponse;
import com.weltalor.attribute.Product;
import com.weltalor.attribute.RepertoryCheck;
import com.weltalor.attribute.Shops;
import com.weltalor.attribute.User;
import com.weltalor.base.BaseActivity;
import com.weltalor.utils.GlobalFunction;
import com.weltalor.utils.GlobalProfile;
import com.weltalor.utils.WebServiceHandler;

import java.util.Date;
import java.util.Map;

/***
 * 产品盘点
 *
 */

public class ProductInventoryActivity extends BaseActivity {

    @BindView(R.id.product_name_et)
    EditText product_name_et;
    @BindView(R.id.product_type_et)
    EditText product_type_et;
    @BindView(R.id.count_quantity_et)
    EditText count_quantity_et;
    @BindView(R.id.add_img)
    ImageView add_img;
    @BindView(R.id.reduce_img)
    ImageView reduce_img;
    @BindView(R.id.affirm_btn)
    Button affirm_btn;
    @BindView(R.id.toolbar_left_btn)
    Button return_btn;
    private Context context;
    /**
     * Product from the extras; its quantity is sent as the before value and is overwritten after a
     * successful save.
     */
    private Product product;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_inventory);
        ButterKnife.bind(this);
        context = ProductInventoryActivity.this;
        initData();
        initClickEvent();
    }

    private void initClickEvent() {
        add_img.setOnClickListener(this);
        reduce_img.setOnClickListener(this);
        affirm_btn.setOnClickListener(this);
        return_btn.setOnClickListener(this);
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            product = (Product) bundle.getSerializable("product");
            product_name_et.setText(product.getProductName());
            product_type_et.setText(product.getProductType());
            // The count field starts at the current stock, so the user edits from that value.
            count_quantity_et.setText(String.valueOf(product.getQuantity()));
        }
    }

    @Override
    public void onClick(View v) {
        // Parsed on every click; text that is not a valid int counts as zero for plus and minus
        // and is not submitted on confirm.
        int count = 0;
        boolean validCount = true;
        try {
            count = Integer.parseInt(count_quantity_et.getText().toString());
        } catch (NumberFormatException e) {
            validCount = false;
        }
        super.onClick(v);
        switch (v.getId()){
            case R.id.add_img:
                // e.g. 7 becomes 8, and text such as "abc" becomes 1 because it parsed as 0.
                count++;
                count_quantity_et.setText(String.valueOf(count));
                break;
            case R.id.reduce_img:
                // Minus stops at zero: 1 becomes 0, and from 0 nothing changes; unparsable text
                // counts as 0, so minus leaves it untouched.
                if(count == 0){
                    return;
                }
                count--;
                count_quantity_et.setText(String.valueOf(count));
                break;
            case R.id.affirm_btn:
                // Confirm is ignored unless the field parsed as an int, since doInBackground
                // parses the same text again.
                if(!validCount){
                    return;
                }
                new SavePDData().execute();
                break;
            case R.id.toolbar_left_btn:
                finish();
                break;
        }
    }

    /**
     * Saves one stock check for the current product, with a dialog shown before and dismissed
     * after.
     */
    class SavePDData extends AsyncTask<Void, Void,Boolean> {

        /**
         * Toast text: the server's retMsg on success or failure, the exception message on a
         * network error, or the raw body when parsing fails.
         */
        String message = "";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            Shops shops = GlobalFunction.getShopsInfo(context);
            User user = GlobalFunction.getUserInfo(context);
            Map<String, String> addresses = GlobalFunction.getInitMap(shops);
            RepertoryCheck repertoryCheck = new RepertoryCheck();
            // Record fields: shop from the stored shop info, the time of sending, the before
            // quantity as passed in, the after quantity from the field, and the operator's real
            // name.
            repertoryCheck.setShopId(shops.getId());
            repertoryCheck.setCheckTime(new Date(System.currentTimeMillis()));
            repertoryCheck.setProductId(product.getId());
            repertoryCheck.setBeforeQuantity(product.getQuantity());
            repertoryCheck.setAfterQuantity(Integer.valueOf(count_quantity_et.getText().toString()));
            repertoryCheck.setOptUser(user.getUserRealname());
            addresses.put("repertoryCheck", JSON.toJSONString(repertoryCheck));
            String theUrl = GlobalProfile.m_baseUrl + "savePDData.do";
            Log.e("url====>", theUrl);
            String jsonString="";
            try {
                jsonString = WebServiceHandler.post(theUrl, addresses);
                Log.e("jsonString====>", jsonString);
            } catch (Exception e) {
                e.printStackTrace();
                message=e.getMessage();
                return false;
            }
            try {
                final JsonResponse jsonResponse = JSON.parseObject(jsonString, new TypeReference<JsonResponse>() {
                });

                if(!jsonResponse.getRetCode().equals("success")){
                    message=jsonResponse.getRetMsg();
                    return false;
                }
                // The success message is kept as well, to be toasted before the screen closes.
                message = jsonResponse.getRetMsg();
            } catch (Exception e) {
                e.printStackTrace();
                message=jsonString;
                return false;
            }

            return true;
        }

        /**
         * 后台任务结束后执行
         */
        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            dimissDialog();
            if(result){
                showToast(message);
                Intent intent = new Intent();
                Bundle b = new Bundle();
                // The field is parsed again for the returned product, so confirming 5 on a product
                // that had 8 returns quantity 5.
                product.setQuantity(Integer.valueOf(count_quantity_et.getText().toString()));
                b.putSerializable("product",product);
                intent.putExtras(b);
                // The caller gets the updated product back in the result extras under "product".
                setResult(RESULT_OK,intent);
                finish();
            }else{
                showToast(message);
            }
        }

        /**
         * 取消此次AsyncTask操作时执行
         */
        @Override
        protected void onCancelled(Boolean result) {
            super.onCancelled(result);
            // Cancelling only closes the dialog; nothing is saved or returned.
            dimissDialog();
        }
    }
}
