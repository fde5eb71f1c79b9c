/*
 * Lists product stock lines fetched from the getReturnProduct.do endpoint and hands the tapped one
 * on to ReturnProductActivity. onCreate binds views, then initData reads the Repertory passed in
 * the launch extras and starts GetReturnProduct, which posts a filter to the server off the main
 * thread. initAdapter is called only from onPostExecute after a successful reply, so the adapter
 * is built over the list just parsed. Tapping a row forwards both the Repertory and that row's
 * ProductRepertory to the next screen and closes this one.
 */
package com.weltalor.activities.stock;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.TypeReference;
import com.weltalor.activities.R;
import com.weltalor.attribute.JsonResponse;
import com.weltalor.attribute.ProductRepertory;
import com.weltalor.attribute.Repertory;
import com.weltalor.attribute.Shops;
import com.weltalor.base.BaseActivity;
import com.weltalor.utils.DateUtil;
import com.weltalor.utils.DividerItemDecoration;
import com.weltalor.utils.GlobalFunction;
import com.weltalor.utils.GlobalProfile;
import com.weltalor.utils.WebServiceHandler;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ProductListActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.toolbar_left_btn)
    Button return_btn;

    private CommonAdapter<ProductRepertory> productRepertoryCommonAdapter;
    /**
     * Replaced wholesale by the parsed server reply in GetReturnProduct; the adapter is created
     * after that, so it wraps the new list rather than the empty one made in initData.
     */
    private List<ProductRepertory> productRepertoryList;

    private Context context;
    /**
     * Taken from the "Repertory" extra and passed on unchanged with each tapped row; stays null
     * when the launch intent carries no extras.
     */
    private Repertory repertory;
    /**
     * Holds the query filter built in doInBackground, not a chosen row; the row forwarded on click
     * is the convert parameter of the same name.
     */
    private ProductRepertory productRepertory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);
        ButterKnife.bind(this);
        context = this;

        initData();
        initClickEvent();
    }

    private void initClickEvent() {
        return_btn.setOnClickListener(this);
    }

    private void initData() {
        productRepertoryList = new ArrayList<>();
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            repertory = (Repertory) bundle.getSerializable("Repertory");
        }
        // The list has no adapter until this request finishes successfully.
        new GetReturnProduct().execute();
    }

    private void initAdapter(){
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(context, 1));
        productRepertoryCommonAdapter = new CommonAdapter<ProductRepertory>(context, R.layout.adapter_product_list, productRepertoryList) {
            @Override
            protected void convert(ViewHolder holder, final ProductRepertory productRepertory, int position) {
                holder.setText(R.id.product_name_tv, productRepertory.getProductName());
                holder.setText(R.id.product_type_tv, productRepertory.getProductType());
                // The total quantity and unit price rows carry a fixed text prefix, while the
                // remaining quantity is shown as the bare number.
                holder.setText(R.id.quantity_of_purchase_tv, "进货数量：" + productRepertory.getTotalQuantity());
                holder.setText(R.id.purchase_unit_price_tv, "进货单价：" + productRepertory.getPrice().toString());
                holder.setText(R.id.remaining_amount_tv, String.valueOf(productRepertory.getQuantity()));
                holder.setText(R.id.add_time_tv, DateUtil.getYearMonthDayHourMinuteString(productRepertory.getAddTime()));
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("Repertory", repertory);
                        bundle.putSerializable("productRepertory", productRepertory);
                        // The row object is captured per bind, so each click forwards the item
                        // shown in that row; finish() takes this list off the back stack.
                        startActivity(ReturnProductActivity.class, bundle);
                        finish();
                    }
                });
            }
        };

        // The RecyclerView is given the wrapper from setEmptyWarp, not the bare adapter.
        recyclerView.setAdapter(GlobalFunction.setEmptyWarp(productRepertoryCommonAdapter));
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Only the toolbar back button is registered in initClickEvent, so it is the only case
        // handled here.
        switch (view.getId()){
            case R.id.toolbar_left_btn:
                finish();
                break;
        }
    }

    class GetReturnProduct extends AsyncTask<Void, Void, Boolean> {
        String message = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
        }

        @Override
        protected Boolean doInBackground(Void... arg0) {
            // Starts from the shop's base parameters and asks for page 1 with limit 100; no later
            // page is ever requested.
            Shops shops = GlobalFunction.getShopsInfo(context);
            Map<String, String> map = GlobalFunction
                    .getInitMap(shops);
            map.put("limit", "100");
            map.put("page", "1");

            // The filter, sent as JSON, selects this shop's rows with available and kind both set
            // to 1.
            productRepertory = new ProductRepertory();
            productRepertory.setShopId(shops.getId());
            productRepertory.setAvailable(1);
            productRepertory.setKind(1);
            map.put("productRepertory", JSON.toJSONString(productRepertory));

            String url = GlobalProfile.m_baseUrl + "getReturnProduct.do";
            Log.e("url====>",url);
            String jsonString = "";
            // A network failure ends the task with the exception's message as the toast text.
            try {
                jsonString = WebServiceHandler.post(url, map);
                Log.e("jsonString====>", jsonString);
            } catch (Exception e) {
                e.printStackTrace();
                message = e.getMessage();
                return false;
            }

            try {
                JsonResponse re = JSON.parseObject(jsonString,
                        new TypeReference<JsonResponse>() {
                        });
                // Success requires retCode to equal "success"; retData is then cast to a JSON
                // array and converted to ProductRepertory objects.
                if (re.getRetCode().equals("success")) {
                    message = re.getRetMsg();
                    JSONArray array = (JSONArray) re.getRetData();
                    productRepertoryList = array.toJavaList(ProductRepertory.class);
                } else {
                    message = re.getRetMsg();
                    return false;
                }
            } catch (Exception e) {
                // Any parse or cast failure makes the toast show the raw reply text.
                e.printStackTrace();
                message = jsonString;
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            dimissDialog();
            // Failure only shows the toast, leaving the list without an adapter.
            if (result) {
                initAdapter();
            } else {
                showToast(message);
            }
        }

        @Override
        protected void onCancelled(Boolean result) {
            super.onCancelled(result);
            // onPostExecute is not called for a cancelled task, so the dialog from onPreExecute
            // has to be dismissed here too.
            dimissDialog();
        }
    }
}
