/*
 * Collects a new product's name, type, applicable models, price and remark, plus a category picked
 * on a separate screen, and posts the product as JSON to the server. On confirm,
 * checkNecessaryField runs first, then initData copies the text fields into the shared product
 * object, and SaveProductData adds the shop id and uploads it in the background. The category
 * reaches product earlier, through onActivityResult, so product gathers its fields at two
 * different times. A successful save shows the server message and closes the screen.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.weltalor.activities.R;
import com.weltalor.attribute.JsonResponse;
import com.weltalor.attribute.Product;
import com.weltalor.attribute.ProductClass;
import com.weltalor.attribute.Shops;
import com.weltalor.base.BaseActivity;
import com.weltalor.utils.GlobalFunction;
import com.weltalor.utils.GlobalProfile;
import com.weltalor.utils.WebServiceHandler;

import java.math.BigDecimal;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class AddNewProductActivity extends BaseActivity {

    @BindView(R.id.toolbar_left_btn) Button return_btn;
    @BindView(R.id.product_name_et) EditText product_name_et;
    @BindView(R.id.product_type_et) EditText product_type_et;
    @BindView(R.id.applicable_models_et) EditText applicable_models_et;
    @BindView(R.id.category_rl) RelativeLayout category_rl;
    @BindView(R.id.category_tv) TextView category_tv;
    @BindView(R.id.selling_price_et) EditText selling_price_et;
    @BindView(R.id.remark_et) EditText remark_et;
    @BindView(R.id.affirm_btn) Button affirm_btn;


    /**
     * Created once per activity and filled in place, so a second confirm after a failed save
     * overwrites the same object.
     */
    private Product product = new Product();
    /**
     * Non-null only after a category has been picked; checkNecessaryField uses it to require that
     * choice.
     */
    private ProductClass productClass;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_product);
        ButterKnife.bind(this);
        context = this;
        setListener();
    }

    /**
     * Must run after checkNecessaryField, because new BigDecimal throws on a blank or malformed
     * price; product type, models and remark may be empty strings.
     */
    private void initData() {
        product.setProductName(product_name_et.getText().toString().trim());
        product.setProductType(product_type_et.getText().toString().trim());
        product.setCarType(applicable_models_et.getText().toString().trim());
        // BigDecimal keeps the typed digits exactly; for example, "12.50" stays at scale 2 instead
        // of becoming a binary double.
        product.setPrice(new BigDecimal(selling_price_et.getText().toString().trim()));
        product.setRemark(remark_et.getText().toString().trim());
    }

    public void setListener() {
        return_btn.setOnClickListener(this);
        affirm_btn.setOnClickListener(this);
        category_rl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_left_btn:
                finish();
                break;
            case R.id.affirm_btn:
                // Validation gates both the copy into product and the upload, so nothing is sent
                // while a required field is missing.
                if ( checkNecessaryField() ) {
                    initData();
                    new SaveProductData().execute();
                }
                break;
            case R.id.category_rl:
                // Request code 101 is the code onActivityResult matches when it reads the chosen
                // ProductClass.
                startActivityforResult(ClassifyActivity.class, 101);
                break;
            default: break;
        }
    }

    /**
     * Checks, in a fixed order, that the name is present, the price is present, the price parses,
     * and a category is chosen, and stops at the first failure with its own toast; for example, a
     * blank name with no category shows only the name message.
     */
    private boolean checkNecessaryField() {
        if ( StringUtils.isEmpty(product_name_et.getText().toString().trim()) ) {
            showToast("请输入产品名称");
            return false;
        }else if ( StringUtils.isEmpty(selling_price_et.getText().toString().trim()) ) {
            showToast("请输入销售价格");
            return false;
        }else if ( !isValidPrice(selling_price_et.getText().toString().trim()) ) {
            showToast("请输入正确的销售价格");
            return false;
        }else if (productClass == null) {
            showToast("请选择产品分类");
            return false;
        }else {
            return true;
        }
    }

    /**
     * Accepts whatever BigDecimal's String constructor parses, so "1e3" passes as 1000 while
     * "12,5" fails.
     */
    private boolean isValidPrice(String text) {
        try {
            new BigDecimal(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 101:
                // A null Intent leaves the previously chosen category in place.
                if (data == null) {
                    return ;
                }
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    productClass = (ProductClass) bundle.getSerializable("ProductClass");
                    // The class id goes into product right away, while the other fields wait for
                    // initData, so picking again simply replaces it.
                    product.setClassId(productClass.getId());
                    category_tv.setText(productClass.getClassName());
                }
                break;
            default:break;
        }
    }



    class SaveProductData extends AsyncTask<Void, Void, Boolean> {

        String message = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            boolean rs = false;
            // Shop info is read on the background thread, and its id is stamped onto product just
            // before serialization.
            Shops shops = GlobalFunction.getShopsInfo(context);
            Map<String, String> parameters = GlobalFunction.getInitMap(shops);
            product.setShopId(shops.getId());
            parameters.put("product", JSON.toJSONString(product));
            String url = GlobalProfile.m_baseUrl + "saveProductData.do";
            Log.e("url====>",url);
            String jsonString = "";
            try {
                // A failed post ends the task with the exception's message as the toast text.
                jsonString = WebServiceHandler.post(url,parameters);
                Log.e("jsonString====>",jsonString);
            } catch (Exception e) {
                message = e.getMessage();
                e.printStackTrace();
                return false;
            }
            try {
                // Replies that are not JSON, or that have no retCode, fall into the catch, where
                // the raw response becomes the message.
                JsonResponse response = JSON.parseObject(jsonString, new TypeReference<JsonResponse>(){});
                String status = response.getRetCode();
                // Only the exact code "success" closes the screen; any other code keeps the form
                // open with the server's retMsg.
                if (status.equals("success")) {
                    message = response.getRetMsg();
                    rs = true;
                }else {
                    message = response.getRetMsg();
                    return false;
                }
            } catch (Exception e) {
                message = jsonString;
                e.printStackTrace();
                return false;
            }
            return rs;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            dimissDialog();
            if (aBoolean) {
                showToast(message);
                // The screen closes without calling setResult, so a caller gets Android's default
                // cancelled result.
                finish();
            } else {
                showToast(message);
            }
        }

        @Override
        protected void onCancelled(Boolean aBoolean) {
            super.onCancelled(aBoolean);
            // Cancelling skips onPostExecute, so the dialog is dismissed here too.
            dimissDialog();
        }
    }

}
