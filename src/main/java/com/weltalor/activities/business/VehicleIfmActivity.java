/*
 * Shows a vehicle's details with two tabs, consumption history and maintenance history, loaded
 * from the server for the Car passed in the launching intent. onCreate binds the views, then
 * initData reads the Car, and initViews builds the tabs and starts QueryCarDetail. That task posts
 * the request in the background, replaces car, ordersList and carMaintainList with the parsed
 * reply, then calls initAdapters for the tab that was current when it began and fills the header
 * text views. Changing tabs rebuilds the adapters from whatever lists the fields hold at that
 * moment. Clicks go through onClick, which opens related screens with the Car in a Bundle.
 */
package com.weltalor.activities.business;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.weltalor.activities.R;
import com.weltalor.attribute.Car;
import com.weltalor.attribute.CarMaintain;
import com.weltalor.attribute.JsonResponse;
import com.weltalor.attribute.Orders;
import com.weltalor.attribute.OrdersProduct;
import com.weltalor.attribute.OrdersServe;
import com.weltalor.attribute.TabEntity;
import com.weltalor.base.BaseActivity;
import com.weltalor.utils.DateUtil;
import com.weltalor.utils.GlobalFunction;
import com.weltalor.utils.GlobalProfile;
import com.weltalor.utils.WebServiceHandler;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 车辆信息
 */

public class VehicleIfmActivity extends BaseActivity {
    @BindView(R.id.activity_vehIfm_recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.carInf_ll)
    LinearLayout carInf_ll;
    @BindView(R.id.custom_cardView)
    CardView custom_cardView;
    @BindView(R.id.toolbar_right_btn)
    Button billing_btn;
    @BindView(R.id.cardType_tv)
    TextView cardType_tv;
    @BindView(R.id.carNo_tv)
    TextView carNo_tv;
    @BindView(R.id.customName_tv)
    TextView customName_tv;
    @BindView(R.id.ordDet_div1)
    TextView div1;
    @BindView(R.id.cardNumber_tv)
    TextView cardNumber_tv;
    @BindView(R.id.ordDet_div2)
    TextView div2;
    @BindView(R.id.cusName_tv)
    TextView cusName_tv;
    @BindView(R.id.phoneNum_tv)
    TextView phoneNum_tv;
    @BindView(R.id.carType_tv)
    TextView carType_tv;
    @BindView(R.id.toolbar_right_tv)
    TextView toolbar_right_tv;
    @BindView(R.id.toolbar_left_btn)
    Button return_btn;
    /**
     * Their order fixes the tab indexes: initAdapters treats 0 as the orders tab and any other
     * index as the maintenance tab.
     */
    private String[] mTitles;
    /**
     * QueryCarDetail replaces this list object rather than filling it. That is why the adapters
     * are built in initAdapters after the reply, and not once in onCreate.
     */
    private List<Orders> ordersList;
    ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private Context context;
    private CommonTabLayout uiTopTab;
    private CommonAdapter<Orders> ordersCommonAdapter;
    private CommonAdapter<CarMaintain> carMaintainCommonAdapter;
    private List<CarMaintain> carMaintainList;
    private EmptyWrapper emptyWrapper;
    private OrdersProduct ordersProduct;
    /**
     * ordersServeList and ordersProductList are overwritten by the orders adapter for each row it
     * binds. They therefore hold the lists of the last bound order, not of any fixed one.
     */
    private List<OrdersProduct> ordersProductList;
    private Orders orders;
    private OrdersServe ordersServe;
    private List<OrdersServe> ordersServeList;
    private Car car;
    private CarMaintain carMaintain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_ifm);
        // Binding must come after setContentView so the views exist, and before initData and
        // initClickEvent, which use the bound fields.
        ButterKnife.bind(this);
        context = this;

        initData();
        initClickEvent();
    }

    /**
     * The activity itself is the listener for each of these views, so their clicks arrive in
     * onClick.
     */
    private void initClickEvent() {
        billing_btn.setOnClickListener(this);
        custom_cardView.setOnClickListener(this);
        carInf_ll.setOnClickListener(this);
        toolbar_right_tv.setOnClickListener(this);
        return_btn.setOnClickListener(this);
    }

    private void initData() {
        ordersList = new ArrayList<>();
        carMaintainList = new ArrayList<>();
        ordersServeList = new ArrayList<>();
        ordersProductList = new ArrayList<>();
        // The launching intent must carry a Car extra under the key "car". Its id and car number
        // drive the query started in initViews.
        car = (Car) getIntent().getExtras().get("car");

        initViews();
    }

    private void initViews() {
        mTitles = new String[]{"消费历史", "保养历史"};
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], 0, 0));
        }
        uiTopTab = findViewById(R.id.tab_top);
        uiTopTab.setTabData(mTabEntities);
        // Tab 0 is selected before QueryCarDetail starts, because the task reads the current tab
        // in onPreExecute to choose which adapter to show.
        uiTopTab.setCurrentTab(0);

        new QueryCarDetail().execute();

        // Selecting a tab rebuilds both adapters from the current fields. Reselecting the same tab
        // does nothing.
        uiTopTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                initAdapters(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    /**
     * Recreates the layout manager, both adapters and the footer view on every call, then shows
     * only the adapter for tab_index. Index 0 gets the orders adapter with a load-more footer, and
     * any other index gets the maintenance adapter. Each is wrapped in EmptyWrapper so that an
     * empty list shows layout_empty_view instead.
     */
    private void initAdapters(int tab_index) {
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        ordersCommonAdapter = new CommonAdapter<Orders>(context, R.layout.adapter_his_con, ordersList) {
            @Override
            protected void convert(ViewHolder holder, final Orders orders, int position) {
                // Copies this row's service and product lists into the activity fields, then adds
                // one blue text line per service name followed by one per product name. For
                // example, an order with two services and one product gets three lines.
                ordersServeList = orders.getOrdersServeList();
                ordersProductList = orders.getOrdersProductList();
                holder.getView(R.id.adapter_hisCon_money).setVisibility(View.VISIBLE);
                LinearLayout linearLayout = (LinearLayout) holder.getView(R.id.adapter_hisCon_ll);
                // Rows are recycled, so the previous order's lines are removed before this order's
                // lines are added.
                linearLayout.removeAllViews();

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Margins are in pixels, 40 on the left and 9 on top. The same params object is
                // shared by every TextView added in both loops.
                lp.setMargins(40, 9, 0, 0);
                for (int i = 0; i < ordersServeList.size(); i++) {
                    TextView tv = new TextView(context);
                    tv.setLayoutParams(lp);
                    tv.setText(ordersServeList.get(i).getServeName());
                    tv.setTextSize(14);
                    tv.setTextColor(Color.parseColor("#4eabe0"));
                    linearLayout.addView(tv);
                }

                for (int x = 0; x < ordersProductList.size(); x++) {
                    TextView tv = new TextView(context);
                    tv.setLayoutParams(lp);
                    tv.setText(ordersProductList.get(x).getProductName());
                    tv.setTextSize(14);
                    tv.setTextColor(Color.parseColor("#4eabe0"));
                    linearLayout.addView(tv);
                }

                // Shows the finish date through DateUtil, and the amount's toString followed by 元.
                holder.setText(R.id.adapter_hisCon_time, DateUtil.getYearMonthDayString(orders.getFinishTime()));
                holder.setText(R.id.adapter_hisCon_money, orders.getOrderAmt().toString() + "元");

                // Tapping a row opens ConsumDetailsActivity with the Car, the order's total and
                // paid amounts as strings, and the order id.
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("car", car);
                        bundle.putString("totalAmo_tv", orders.getOrderAmt().toString());
                        bundle.putString("totalPay_tv", orders.getPayAmount().toString());
                        bundle.putInt("orderId", orders.getId());
                        startActivity(ConsumDetailsActivity.class, bundle);
                    }
                });
            }
        };

        carMaintainCommonAdapter = new CommonAdapter<CarMaintain>(context, R.layout.adapter_his_con, carMaintainList) {
            @Override
            protected void convert(ViewHolder holder, CarMaintain carMaintain, int position) {
                // Maintenance rows reuse the order row layout but hide the amount. They show only
                // the record's creation date, labelled as the last maintenance time.
                holder.getView(R.id.adapter_hisCon_money).setVisibility(View.GONE);
                holder.setText(R.id.adapter_hisCon_time, "上次保养时间：" + DateUtil.getYearMonthDayString(carMaintain.getCreateTime()));
            }
        };

        // The footer is inflated without a parent, so its layout params are set explicitly below.
        // Tapping it opens HistoryConsumActivity with the Car and the whole ordersList, which is
        // cast to Serializable for the Bundle.
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_load_more, null);
        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("car", car);
                bundle.putSerializable("ordersList", (Serializable) ordersList);
                startActivity(HistoryConsumActivity.class, bundle);
            }
        });

        RelativeLayout.LayoutParams inflate_lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        inflate_lp.setMargins(30, 30, 0, 30);
        inflate.setLayoutParams(inflate_lp);

        // Only the orders tab gets the footer; the maintenance tab has no load-more link.
        if (tab_index == 0) {
            HeaderAndFooterWrapper headerAndFooterWrapper = new HeaderAndFooterWrapper(ordersCommonAdapter);
            headerAndFooterWrapper.addFootView(inflate);
            emptyWrapper = new EmptyWrapper(headerAndFooterWrapper);
            emptyWrapper.setEmptyView(R.layout.layout_empty_view);
            recyclerView.setAdapter(emptyWrapper);
        } else {
            emptyWrapper = new EmptyWrapper(carMaintainCommonAdapter);
            emptyWrapper.setEmptyView(R.layout.layout_empty_view);
            recyclerView.setAdapter(emptyWrapper);
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Bundle bundle = new Bundle();
        // The carInf_ll case copies the customer name into the owner name before passing the Car,
        // so VehInfOrderActivity receives it as the owner.
        switch (v.getId()) {
            case R.id.carInf_ll:
                car.setOwnerName(car.getCustName());
                bundle.putSerializable("car", car);
                startActivity(VehInfOrderActivity.class, bundle);
                break;
            case R.id.custom_cardView:
                bundle.putSerializable("car", car);
                startActivity(MemberDetActivity.class, bundle);
                break;
            // Opens OrderDetailsActivity with kind 0 and only the car number, not the whole Car.
            case R.id.toolbar_right_tv:
                bundle.putInt("kind", 0);
                bundle.putString("carNumber", car.getCarNumber());
                startActivity(OrderDetailsActivity.class, bundle);
                break;
            case R.id.toolbar_left_btn:
                finish();
                break;
        }
    }

    /**
     * Fetches the car's detail, maintenance records and orders in one request. The Boolean result
     * reports whether the request and all parsing succeeded, and message holds the text shown on
     * failure.
     */
    class QueryCarDetail extends AsyncTask<Void, Void, Boolean> {
        String message = "";
        int tab_index = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
            // Read on the main thread before the work starts, so the adapter chosen afterwards
            // matches the tab that was current when the query began.
            tab_index = uiTopTab.getCurrentTab();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            Map<String, String> initMap = GlobalFunction.getInitMap(GlobalFunction.getShopsInfo(context));
            initMap.put("id", String.valueOf(car.getId()));
            // Asks for the first page with at most 5 entries, added to the shop fields from
            // getInitMap.
            initMap.put("page", String.valueOf(1));
            initMap.put("limit", String.valueOf(5));
            initMap.put("carNumber", car.getCarNumber());
            String url = GlobalProfile.m_baseUrl + "queryCarDetail.do";
            Log.e("url====>", url);
            String jsonString = "";
            try {
                jsonString = WebServiceHandler.post(url, initMap);
                Log.e("jsonString====>", jsonString);
            } catch (Exception e) {
                e.printStackTrace();
                message = e.getMessage();
                // A network failure sets message to the exception's message and skips parsing.
                return false;
            }

            try {
                JsonResponse response = JSON.parseObject(jsonString, new TypeReference<JsonResponse>() {
                });
                // Any retCode other than "success" fails, with the server's retMsg as the message.
                if (!response.getRetCode().equals("success")) {
                    message = response.getRetMsg();
                    return false;
                }

                // retDesc is itself a JSON string whose carDetail, carMaintainList and ordersList
                // entries replace the activity's fields. These assignments run on the background
                // thread and are read later in onPostExecute.
                JSONObject jsonObject = JSON.parseObject(response.getRetDesc());
                car = JSON.parseObject(jsonObject.getString("carDetail"), Car.class);
                carMaintainList = (List<CarMaintain>) jsonObject.getObject("carMaintainList", new TypeReference<List<CarMaintain>>() {
                });
                ordersList = (List<Orders>) jsonObject.getObject("ordersList", new TypeReference<List<Orders>>() {
                });
            } catch (Exception e) {
                e.printStackTrace();
                // A parse failure reports the raw response text as the message.
                message = jsonString;
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            dimissDialog();
            if (!result) {
                // If message is empty, the toast falls back to a generic query-failed text.
                showToast(message.isEmpty() ? "查询失败" : message);
                return;
            }
            // This runs only after a successful query.
            initAdapters(tab_index);
            // The customer name fills both customName_tv and cusName_tv.
            cardType_tv.setText(car.getCustTypeName());
            carNo_tv.setText(car.getCarNumber());
            customName_tv.setText(car.getCustName());
            cardNumber_tv.setText(car.getCardNo());
            cusName_tv.setText(car.getCustName());
            phoneNum_tv.setText(car.getCellphone());
            carType_tv.setText(car.getCarBrand());
        }

        @Override
        protected void onCancelled(Boolean aBoolean) {
            // A cancelled task does not reach onPostExecute, so the dialog shown in onPreExecute
            // is dismissed here too.
            super.onCancelled(aBoolean);
            dimissDialog();
        }
    }
}
