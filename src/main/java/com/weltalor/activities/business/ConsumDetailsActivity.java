/*
 * Shows one order's details. The customer and car data and the two totals come from the launching
 * intent, while the order's service and product lines are fetched from the server by orderId.
 * onCreate binds the views, reads the extras in initData and starts QueryOrderDetailById. That
 * task posts the request off the main thread and fills serveList and productList, then on the main
 * thread writes the header texts and builds both list adapters. The toolbar's left button closes
 * the screen.
 */
package com.weltalor.activities.business;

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
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.weltalor.activities.R;
import com.weltalor.attribute.Car;
import com.weltalor.attribute.JsonResponse;
import com.weltalor.attribute.Product;
import com.weltalor.attribute.Serve;
import com.weltalor.base.BaseActivity;
import com.weltalor.utils.GlobalFunction;
import com.weltalor.utils.GlobalProfile;
import com.weltalor.utils.WebServiceHandler;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 订单详情
 */

public class ConsumDetailsActivity extends BaseActivity {
    /**
     * Kept for the background task, which needs it to read shop info; it is set in onCreate before
     * the task starts.
     */
    private Context         context;
    @BindView(R.id.cardType_tv)
    TextView                cardType_tv;
    @BindView(R.id.carNo_tv)
    TextView                carNo_tv;
    @BindView(R.id.userName_tv)
    TextView                userName_tv;
    @BindView(R.id.cardNumber_tv)
    TextView                cardNumber_tv;
    @BindView(R.id.cusName_tv)
    TextView                cusName_tv;
    @BindView(R.id.phoneNum_tv)
    TextView                phoneNum_tv;
    @BindView(R.id.carType_tv)
    TextView                carType_tv;
    @BindView(R.id.ser_recycler_view)
    RecyclerView            serRecyclerView;
    @BindView(R.id.pro_recycler_view)
    RecyclerView            proRecyclerView;
    @BindView(R.id.totalAmo_tv)
    TextView                totalAmo_tv;
    @BindView(R.id.totalPay_tv)
    TextView                totalPay_tv;
    @BindView(R.id.toolbar_left_btn)
    Button                  return_btn;

    private Car                     car;
    /**
     * Filled by the background task and read in onPostExecute, which replaces a null list with an
     * empty one before the adapters are built.
     */
    private List<Serve>             serveList;
    private CommonAdapter<Serve>    serveCommonAdapter;
    private CommonAdapter<Product>  productCommonAdapter;
    private List<Product>           productList;
    /**
     * orderId is kept as text because it goes straight into the request map; the two totals are
     * shown as received, not computed.
     */
    private String                  orderId,totalAmo,totalPay;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consum_details);
        // Binding must follow setContentView, since the bindings search the layout that was just
        // set.
        ButterKnife.bind(this);
        // Assigned before initData because the task that initData starts reads this field.
        context=this;
        initData();
        initClickEvent();
    }

    private void initData(){
        car= (Car) getIntent().getExtras().getSerializable("car");
        // getInt yields 0 when the key is missing, so a missing id is sent as "0"; an id of 42
        // becomes "42".
        orderId=String.valueOf(getIntent().getExtras().getInt("orderId"));
        totalAmo=getIntent().getExtras().getString("totalAmo_tv");
        totalPay=getIntent().getExtras().getString("totalPay_tv");
        new QueryOrderDetailById().execute();
    }

    private void initClickEvent(){
        // Clicks reach onClick below, which only reacts to the toolbar_left_btn id.
        return_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.toolbar_left_btn:
                finish();
                break;
        }
    }

    //初始化适配器
    private void initAdapter(){
        // Called only from onPostExecute, after both lists are non-null; each list gets its own
        // vertical LinearLayoutManager.
        serRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        serRecyclerView.setLayoutManager(mLayoutManager);
        proRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager1 = new LinearLayoutManager(this);
        proRecyclerView.setLayoutManager(mLayoutManager1);
        serveCommonAdapter=new CommonAdapter<Serve>(this,R.layout.hor_text_text,serveList) {
            @Override
            protected void convert(ViewHolder holder, Serve serve, int position) {
                holder.setText(R.id.horTextText_left_tv,serve.getServeName());
                // The price text gets the 元 suffix, so a price of 50 shows as 50元.
                holder.setText(R.id.horTextText_right_tv,serve.getPrice()+"元");
            }
        };
        productCommonAdapter=new CommonAdapter<Product>(context,R.layout.adapter_propro,productList) {
            @Override
            protected void convert(ViewHolder holder, Product product, int position) {
                holder.setText(R.id.proPro_name,product.getProductName());
                holder.setText(R.id.proPro_quantity,String.valueOf(product.getQuantity()));
                holder.setText(R.id.proPro_sum,product.getPrice()+"元");
            }
        };
        serRecyclerView.setAdapter(serveCommonAdapter);
        proRecyclerView.setAdapter(productCommonAdapter);
    }

    class QueryOrderDetailById extends AsyncTask<Void,Void,Boolean> {
        /**
         * Holds the exception text or, when parsing fails, the raw response.
         */
        String           message="";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // The request parameters start from the shop's info and add only the order id.
            Map<String, String> map = GlobalFunction.getInitMap(GlobalFunction.getShopsInfo(context));
            map.put("orderId", orderId);
            String url = GlobalProfile.m_baseUrl + "queryOrderDetailById.do";
            Log.e("url====>", url);
            String jsonString = "";
            try {
                jsonString = WebServiceHandler.post(url, map);
                Log.e("jsonString====>", jsonString);
            } catch (Exception e) {
                e.printStackTrace();
                message = e.getMessage();
                return false;
            }
            try {
                // The reply is parsed twice: first the outer JsonResponse, then its retDesc string
                // as a JSON object holding the "servers" and "products" arrays. A missing retCode
                // throws here and is handled like a parse failure.
                JsonResponse jsonResponse = JSON.parseObject(jsonString, new TypeReference<JsonResponse>() {});
                if (jsonResponse.getRetCode().equals("success")) {
                    JSONObject jsonObject=JSON.parseObject(jsonResponse.getRetDesc());
                    serveList=jsonObject.getObject("servers",new TypeReference<List<Serve>>(){});
                    productList=jsonObject.getObject("products",new TypeReference<List<Product>>(){});
                } else {
                    // A non-success code returns false but leaves the lists untouched.
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                message = jsonString;
                return false;
            }
            return true;
        }
        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // Runs the same way whatever the result. The header fields and totals come from the
            // intent data, so they show even when the fetch failed, and the lists are then left
            // empty.
            dimissDialog();
            cardType_tv.setText(car.getCustTypeName());
            carNo_tv.setText(car.getCarNumber());
            userName_tv.setText(car.getCustName());
            cardNumber_tv.setText(car.getCardNo());
            cusName_tv.setText(car.getCustName());
            phoneNum_tv.setText(car.getCellphone());
            carType_tv.setText(car.getCarBrand());
            totalAmo_tv.setText(totalAmo);
            totalPay_tv.setText(totalPay);
            if (serveList == null) {
                serveList = new ArrayList<>();
            }
            if (productList == null) {
                productList = new ArrayList<>();
            }
            initAdapter();
        }

        @Override
        protected void onCancelled(Boolean aBoolean) {
            super.onCancelled(aBoolean);
            // A cancelled task only closes the progress dialog; no views are filled and the
            // adapters are never set.
            dimissDialog();
        }
    }
}
