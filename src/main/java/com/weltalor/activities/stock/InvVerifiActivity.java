/*
 * Shows a paged, searchable stock-check list for the current shop and opens a product's inventory
 * screen when a row is tapped. A single shared RepertoryCheck acts as the query filter: the search
 * box sets its product name, the class picker sets its class id, and each request stamps the shop
 * id on it and sends it as JSON. Each GetProductCheck task either replaces the list (page 1) or
 * appends to it (later pages), then rebuilds the adapter on the main thread. The activity's page
 * counter is reset to 1 by search, pull-to-refresh and onRestart, advanced by load-more, and
 * stepped back when a load-more request fails.
 */
package com.weltalor.activities.stock;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.weltalor.attribute.ProductClass;
import com.weltalor.attribute.RepertoryCheck;
import com.weltalor.attribute.Shops;
import com.weltalor.base.BaseActivity;
import com.weltalor.utils.DateUtil;
import com.weltalor.utils.DividerItemDecoration;
import com.weltalor.utils.GlobalFunction;
import com.weltalor.utils.GlobalProfile;
import com.weltalor.utils.WebServiceHandler;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

//库存检查
public class InvVerifiActivity extends BaseActivity{

    @BindView(R.id.toolbar_left_btn)
    Button return_btn;
    @BindView(R.id.toolbar_right_tv)
    TextView selClass_tv;
    @BindView(R.id.activity_invVer_recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.search_edit)
    EditText search_edit;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;

    /**
     * Set on every successful fetch; it stays null until then, which is why onActivityResult
     * checks it before notifying.
     */
    private EmptyWrapper emptyWrapper;//加入emptyView
    private CommonAdapter<RepertoryCheck> repertoryCheckCommonAdapter;
    /**
     * Holds every page loaded so far; it is assigned from the task's background thread and then
     * read by the adapter built in onPostExecute.
     */
    private List<RepertoryCheck> repertoryCheckList;
    /**
     * The shared filter. UI callbacks write its name and class id, and doInBackground reads it
     * when serialising each request.
     */
    RepertoryCheck repertoryCheck = new RepertoryCheck();
    private Context context;
    /**
     * The page number of the most recent request. Tasks copy this value when they are created, so
     * changing it later does not alter a request already running.
     */
    private int page=1;
    /**
     * Page size sent with each request; page 2 therefore asks for rows 21 to 40.
     */
    private int limit=20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inv_verifi);

        // Binding must come before initDatas and initClickEvent, which rely on the bound views and
        // listeners.
        ButterKnife.bind(this);
        context=this;

        initDatas();//初始化数据

        initClickEvent();//初始化事件
    }

    //初始化事件
    private void initClickEvent() {
        // Both toolbar views route to onClick below, which switches on the view id.
        selClass_tv.setOnClickListener(this);
        return_btn.setOnClickListener(this);

        ////搜索
        search_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The trimmed text replaces the name filter before the request is built, so an
                // empty box sends an empty name.
                repertoryCheck.setProductName(s.toString().trim());
                // Every text change starts a new request from page 1. Each request
                // that succeeds replaces the list.
                page = 1;
                new GetProductCheck(page,limit).execute();
            }
        });
    }

    //初始化数据
    private void initDatas() {
        //获取库存数据
        new GetProductCheck(page,limit).execute();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            // Request code 101 is the one onActivityResult treats as a returned product class.
            case R.id.toolbar_right_tv:
                //分类
                startActivityforResult(ClassifyActivity.class,101);
                break;
            case R.id.toolbar_left_btn:
                finish();
                break;
            default:
                break;
        }
    }

    //初始化adapter
    private void initAdapters() {
        // Runs after every successful fetch, so the layout manager, adapter and refresh listeners
        // are all recreated each time.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The guard stops repeated calls from stacking another divider onto the list after each
        // fetch.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new DividerItemDecoration(context, 1));
        }

        //库存检查
        repertoryCheckCommonAdapter = new CommonAdapter<RepertoryCheck>(context, R.layout.adapter_inv_verifi, repertoryCheckList) {
            // Missing values are written back into the row object, not only into the view, so a
            // later tap passes the placeholder type and a quantity of 0 on to the inventory
            // screen.
            @Override
            protected void convert(ViewHolder holder, RepertoryCheck repertoryCheck, int position) {
                //商品名称
                holder.setText(R.id.adapter_invVer_proName_tv,repertoryCheck.getProductName());
                if(StringUtils.isEmpty(repertoryCheck.getProductType())){
                    repertoryCheck.setProductType("未知型号");
                }
                //型号
                holder.setText(R.id.adapter_invVer_proType_tv, repertoryCheck.getProductType());
                //盘点时间
                if(repertoryCheck.getCheckTime()==null){
                    // A row with no check time shows a fixed placeholder instead of a formatted
                    // date.
                    holder.setText(R.id.adapter_invVer_proTime_tv, "未盘点");
                }else{
                    holder.setText(R.id.adapter_invVer_proTime_tv, DateUtil.getYearMonthDayString(repertoryCheck.getCheckTime()));
                }
                //数量
                if(repertoryCheck.getAfterQuantity()==null){
                    // For example, a null quantity becomes 0, and the text view shows "0".
                    repertoryCheck.setAfterQuantity(0);
                }
                holder.setText(R.id.adapter_invVer_quantity_tv, String.valueOf(repertoryCheck.getAfterQuantity()));

                //item事件
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle=new Bundle();
                        // The inventory screen receives a Product built from this row, using its
                        // product id, name, type and current quantity.
                        Product product = new Product();
                        product.setProductName(repertoryCheck.getProductName());
                        product.setProductType(repertoryCheck.getProductType());
                        product.setId(repertoryCheck.getProductId());
                        product.setQuantity(repertoryCheck.getAfterQuantity());

                        bundle.putSerializable("product",product);
                        // Request code 102 makes onActivityResult redraw the list when the
                        // inventory screen returns.
                        startActivityforResult(ProductInventoryActivity.class,102,bundle);
                    }
                });
            }
        };

        // The wrapper returned here is what the RecyclerView shows and what later notifications
        // refresh.
        emptyWrapper = GlobalFunction.setEmptyWarp(repertoryCheckCommonAdapter);
        recyclerView.setAdapter(emptyWrapper);

        //刷新组件
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh fetches again from page 1 with the current filter.
                emptyWrapper.notifyDataSetChanged();
                page = 1;
                new GetProductCheck(page,limit).execute();
                // The header animation is set to stop after 2000 ms whether or not the request has
                // finished.
                refreshlayout.finishRefresh(2000);
            }
        });

        //加载组件
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Load-more moves to the next page. The fetched page is appended to the current list.
                page++;
                new GetProductCheck(page,limit).execute();
                // As with refresh, the footer animation is set to stop after 2000 ms whatever the
                // request's outcome.
                refreshlayout.finishLoadMore(2000);
            }
        });

        //设置刷新头部以及加载底部组件

        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        // The footer uses the scaling spinner style.
        refreshLayout.setRefreshFooter(new BallPulseFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from the inventory screen only redraws the current rows here; onRestart
        // triggers the new fetch.
        if(requestCode==102 && emptyWrapper!=null){
            emptyWrapper.notifyDataSetChanged();
        }
        if(requestCode == 101){
            // Data is null when the class picker was closed with its back button, because that
            // path sets no result; the filter is then left unchanged.
            if(data!=null){
                Bundle bundle = data.getExtras();
                ProductClass productClass = (ProductClass)bundle.getSerializable("ProductClass");
                // Only the filter changes here; the chosen class takes effect with the next
                // request, whether that comes from search, refresh, load-more or onRestart.
                repertoryCheck.setClassId(productClass.getId());
                if(emptyWrapper!=null){
                    emptyWrapper.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Each return to the foreground fetches again from page 1 with the current filter.
        page = 1;
        // This also runs after returning from the class picker or the inventory screen, so those
        // returns reload page 1.
        new GetProductCheck(page,limit).execute();
    }

    /**
     * Runs one page request. Its own page and limit shadow the activity's fields, and on failure
     * it may step the activity's counter back.
     */
    class GetProductCheck extends AsyncTask<Void,Void,Boolean>
    {
        String message="";
        /**
         * Copies taken at construction; these decide both the request and whether rows are
         * appended.
         */
        int page=0;
        int limit=0;

        public GetProductCheck(int page,int limit)
        {
            this.page=page;
            this.limit=limit;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Shop info supplies the base parameters and the shop id that is stamped onto the
            // shared filter before it is serialised.
            Shops shops=GlobalFunction.getShopsInfo(context);
            Map<String,String> params_map=GlobalFunction.getInitMap(shops);

            params_map.put("page",String.valueOf(page));
            params_map.put("limit",String.valueOf(limit));
            repertoryCheck.setShopId(shops.getId());
            // The whole filter is sent as one JSON string: name, class id and shop id.
            params_map.put("repertoryCheck", JSON.toJSONString(repertoryCheck));

            String urlString =GlobalProfile.m_baseUrl+"getProductCheck.do";
            android.util.Log.e("url====>", urlString);
            String  jsonString ="";
            try{
                jsonString= WebServiceHandler.post(urlString, params_map);
                android.util.Log.e("jsonString====>", jsonString);
            }
            catch (Exception Ex)
            {
                // A network or I/O failure is reported with the exception's own message.
                message=Ex.getMessage();
                Ex.printStackTrace();
                return false;
            }
            try
            {
                JsonResponse jsonResponse= com.alibaba.fastjson.JSON.parseObject(jsonString,new TypeReference<JsonResponse>() {});
                // A non-"success" retCode reports the server's retMsg. A null retCode, or retData
                // that is not an array, throws and lands in the catch below.
                if(!jsonResponse.getRetCode().equals("success"))
                {
                    message=jsonResponse.getRetMsg();
                    return false;
                }
                JSONArray jsonArray= (JSONArray) jsonResponse.getRetData();
                List<RepertoryCheck> fetched = jsonArray.toJavaList(RepertoryCheck.class);
                // Earlier rows go in front of the new page. For example, 20 rows already loaded
                // plus a page 2 of 5 rows gives a list of 25, while a page-1 result replaces the
                // list outright.
                if(page>1 && repertoryCheckList!=null){
                    fetched.addAll(0, repertoryCheckList);
                }
                repertoryCheckList=fetched;
                // On success this message is kept but never shown, because only the failure branch
                // toasts it.
                message=jsonResponse.getRetMsg();
            }
            catch (Exception Ex)
            {
                // Parse or shape errors show the raw response body as the toast text.
                message=jsonString;
                Ex.printStackTrace();
                return false;
            }

            return true;
        }
        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if(result)
            {
                // Rebuilds the adapter around the list produced by doInBackground.
                initAdapters();
            }
            else{
                // A failed load-more rolls the counter back only if no newer request has moved it.
                // For example, if page 3 fails while the counter is still 3, it becomes 2, so the
                // next load-more asks for page 3 again.
                if(page>1 && InvVerifiActivity.this.page==page){
                    InvVerifiActivity.this.page=page-1;
                }
                showToast(message);
            }
        }

        @Override
        protected void onCancelled(Boolean aBoolean) {
            super.onCancelled(aBoolean);

        }
    }

}
