/*
 * Shows one car's past orders, handed in through the Intent extras, as a vertical list. initDatas
 * reads the car and the order list, sets the car number as the title and then builds the adapter.
 * Each row lists its order's service and product names, finish date and amount. Tapping a row
 * opens ConsumDetailsActivity with the car and that order's amounts and id.
 */
package com.weltalor.activities.business;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.weltalor.activities.R;
import com.weltalor.attribute.Car;
import com.weltalor.attribute.Orders;
import com.weltalor.attribute.OrdersProduct;
import com.weltalor.attribute.OrdersServe;
import com.weltalor.base.BaseActivity;
import com.weltalor.utils.DateUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class HistoryConsumActivity extends BaseActivity {

    @BindView(R.id.toolbar_title_tv)
    TextView toolbar_title_tv;
    @BindView(R.id.toolbar_left_btn)
    Button return_btn;
    @BindView(R.id.activity_hisCon_recyclerView)
    RecyclerView recyclerView;

    private Car car;
    /**
     * Taken as-is from the extras; the adapter renders this list, so its order is the display
     * order.
     */
    private List<Orders> ordersList;
    /**
     * Overwritten each time a row is bound, so these fields hold the lists of the last row bound.
     */
    private List<OrdersServe> ordersServeList;
    private List<OrdersProduct> ordersProductList;
    private String totalAmo;
    private String totalPay;
    private int orderId;

    private RecyclerView.Adapter adapter;
    private Context context;
    private CommonAdapter<Orders> ordersCommonAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_consum);
        ButterKnife.bind(this);
        context=this;
        initDatas();
        initClickEvent();
    }

    private void initClickEvent() {

        return_btn.setOnClickListener(this);
    }

    /**
     * Must run after ordersList and car are set, since the adapter takes ordersList and row clicks
     * read car.
     */
    private void initAdapters() {
        //(1)设置固定大小
        recyclerView.setHasFixedSize(true);
        //(2)创建布局管理
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        //(3)创建适配器
        ordersCommonAdapter=new CommonAdapter<Orders>(context,R.layout.adapter_his_con,ordersList) {
            @Override
            protected void convert(ViewHolder holder, final Orders orders, int position) {

                ordersServeList=orders.getOrdersServeList();
                ordersProductList=orders.getOrdersProductList();

                holder.getView(R.id.adapter_hisCon_money).setVisibility(View.VISIBLE);
                LinearLayout linearLayout= (LinearLayout) holder.getView(R.id.adapter_hisCon_ll);
                // Rows are recycled, so name views left from a previously shown order are cleared
                // before this order's names are added.
                linearLayout.removeAllViews();
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // One params object is shared by every added name; the margins are pixels, 40 on
                // the left and 9 on top.
                lp.setMargins(40, 9, 0,0);
                // Service names come first, then product names, all in the same style; an order
                // with neither shows an empty block.
                for(int p = 0; p < ordersServeList.size(); p++){
                    TextView view = new TextView(context);
                    view.setLayoutParams(lp);
                    view.setText(ordersServeList.get(p).getServeName());
                    view.setTextSize(14);
                    view.setTextColor(Color.parseColor("#4eabe0"));
                    linearLayout.addView(view);
                }
                for(int i = 0; i < ordersProductList.size(); i++){
                    TextView view = new TextView(context);
                    view.setLayoutParams(lp);
                    view.setText(ordersProductList.get(i).getProductName());
                    view.setTextSize(14);
                    view.setTextColor(Color.parseColor("#4eabe0"));
                    linearLayout.addView(view);
                }

                holder.setText(R.id.adapter_hisCon_time, DateUtil.getYearMonthDayString(orders.getFinishTime()));
                // Shows the amount followed by 元, so 120.50 becomes "120.50元".
                holder.setText(R.id.adapter_hisCon_money,orders.getOrderAmt().toString()+"元");
                final View convertView = holder.getConvertView();
                // A fresh listener is set on every bind and captures that row's order, so a
                // recycled view opens the order it currently shows.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("car", car);
                        bundle.putString("totalAmo_tv", orders.getOrderAmt().toString());
                        bundle.putString("totalPay_tv", orders.getPayAmount().toString());
                        bundle.putInt("orderId", orders.getId());
                        startActivity(ConsumDetailsActivity.class,bundle);
                    }
                });
            }
        };
        recyclerView.setAdapter(ordersCommonAdapter);
    }

    private void initDatas() {
        // Expects the extras to exist and hold a Car under "car"; without them this throws before
        // the list is built.
        car= (Car) getIntent().getExtras().getSerializable("car");
        toolbar_title_tv.setText(car.getCarNumber());
        // Unchecked cast: the "ordersList" extra must really hold Orders entries, or rows fail
        // when they are bound.
        ordersList=  (List<Orders>)getIntent().getExtras().get("ordersList");
        orderId= getIntent().getExtras().getInt("orderId");
        totalAmo= getIntent().getExtras().getString("totalAmo_tv");
        totalPay= getIntent().getExtras().getString("totalPay_tv");
        initAdapters();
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
}
