/*
 * Shows the stock movement history of one product, which arrives in the launching intent's extras
 * under "product". initData reads that product, puts its name in the toolbar title and starts
 * GetProductChange. GetProductChange posts a query to getProductChange.do in the background. Only
 * after a successful response stores productChangeList is the adapter built, so the RecyclerView
 * has no adapter until then. Any failure is shown as a toast with the message gathered in the
 * background.
 */
package com.weltalor.activities.stock;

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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.TypeReference;
import com.weltalor.activities.R;
import com.weltalor.attribute.JsonResponse;
import com.weltalor.attribute.Product;
import com.weltalor.attribute.ProductChange;
import com.weltalor.attribute.Shops;
import com.weltalor.base.BaseActivity;
import com.weltalor.utils.DateUtil;
import com.weltalor.utils.GlobalFunction;
import com.weltalor.utils.GlobalProfile;
import com.weltalor.utils.WebServiceHandler;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;
import java.util.Map;

public class ProductChangeActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.toolbar_left_btn)
    Button return_btn;
    @BindView(R.id.toolbar_title_tv)
    TextView title_tv;
    private Context context;
    private CommonAdapter<ProductChange> productChangeCommonAdapter;
    private List<ProductChange> productChangeList;
    /**
     * Query object sent to the server; doInBackground sets its product id and then serializes it
     * as the productChange parameter.
     */
    private ProductChange productChange = new ProductChange();
    private Product product;
    /**
     * Label that getType writes and convert reads right after; all rows share it, so each row must
     * call getType before using it.
     */
    private String type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_change);
        ButterKnife.bind(this);
        context = this;
        // initData runs after ButterKnife.bind because it writes to title_tv.
        initData();
        initClickEvent();
    }

    private void initClickEvent() {
        return_btn.setOnClickListener(this);
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        // With no extras nothing is loaded and the list never gets an adapter.
        if(bundle != null){
            product = (Product) bundle.getSerializable("product");
            title_tv.setText(product.getProductName());
            new GetProductChange().execute();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.toolbar_left_btn:
                finish();
                break;
        }
    }
    private void initAdapter(){
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Built only after a successful load, so productChangeList already holds the response
        // rows.
        productChangeCommonAdapter = new CommonAdapter<ProductChange>(context,R.layout.adapter_product_change,productChangeList) {
            @Override
            protected void convert(ViewHolder holder, ProductChange productChange, int position) {
                getType(productChange);
                holder.setText(R.id.productChange_type,type);
                // The before count gets a trailing arrow so that before and after read as one
                // transition, e.g. "12->" followed by "9".
                holder.setText(R.id.productChange_beforeCount,productChange.getBeforeCount()+"->");
                holder.setText(R.id.productChange_afterCount,String.valueOf(productChange.getAfterCount()));
                holder.setText(R.id.productChange_changeReason,productChange.getChangeReason());
                holder.setText(R.id.productChange_optUser,productChange.getOptUser());
                holder.setText(R.id.productChange_changeTime,DateUtil.getYearMonthDayHourMinuteString(productChange.getChangeTime()));
                // The sign comes from the direction of change: before 12 and after 9 with count 3
                // shows "-3", while equal or rising counts show "+3".
                holder.setText(R.id.productChange_count,productChange.getBeforeCount() > productChange.getAfterCount()? "-"+productChange.getCount():"+"+productChange.getCount());
            }
        };
        recyclerView.setAdapter(GlobalFunction.setEmptyWarp(productChangeCommonAdapter));
    }
    /**
     * Maps the numeric change type 1 to 9 to a fixed label, stored in the type field instead of
     * returned.
     */
    private void getType(ProductChange productChange){
        switch (productChange.getType()) {
            case 1:
                type="采购入库";
                break;
            case 2:
                type="采购退货";
                break;
            case 3:
                type="订单消耗";
                break;
            case 4:
                type="进货单作废";
                break;
            case 5:
                type="退货单作废";
                break;
            case 6:
                type="库存调入";
                break;
            case 7:
                type="库存调出";
                break;
            case 8:
                type="库存调出作废";
                break;
            case 9:
                type="订单反入账/挂账";
                break;
        }
    }

    /**
     * Loads the current product's changes; the dialog and adapter work run in onPreExecute and
     * onPostExecute on the main thread.
     */
    class GetProductChange extends AsyncTask<Void, Void,Boolean>{

        /**
         * Toast text on failure: the exception message, the server's retMsg, or the raw response
         * body when it cannot be parsed.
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
            Map<String, String> addresses = GlobalFunction.getInitMap(shops);
            // Always asks for page 1 with limit 20; no later pages are requested.
            addresses.put("limit","20");
            addresses.put("page","1");
            productChange.setProductId(product.getId());
            addresses.put("productChange", JSON.toJSONString(productChange));
            String theUrl = GlobalProfile.m_baseUrl + "getProductChange.do";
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

                // Any retCode other than "success" fails with the server's retMsg; a missing
                // retCode throws here and the catch below reports the raw body.
                if(!jsonResponse.getRetCode().equals("success")){
                    message=jsonResponse.getRetMsg();
                    return false;
                }
                // retData must be a JSON array; any other shape throws here and is reported
                // through the catch.
                JSONArray obj = (JSONArray) jsonResponse.getRetData();
                productChangeList = obj.toJavaObject(new TypeReference<List<ProductChange>>(){});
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
            // The dialog is dismissed on both outcomes before the list or the toast is shown.
            dimissDialog();
            if(result){
                initAdapter();
            }else{
                showToast(message);
            }
        }

        /**
         * 取消此次AsyncTask操作时执行
         */
        @Override
        protected void onCancelled(Boolean result) {
            // Cancelling only closes the dialog and leaves the list as it was.
            super.onCancelled(result);
            dimissDialog();
        }
    }

}
