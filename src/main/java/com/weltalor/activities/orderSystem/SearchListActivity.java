/*
 * Searches orders by a typed keyword and shows the matches in a paged list. Each edit of the
 * search field resets the page to 1, clears the shown list, bumps searchId and starts an
 * OrderSearch task. The task posts the keyword, user id and page to the server picked by kind, and
 * turns the returned orderList into AppOrder rows in the background. On the UI thread it appends
 * them to appOrderList. The first successful result builds the adapter and the pull listeners,
 * later results only refresh it, and searchId lets a finished task see whether a newer search has
 * replaced it.
 */
package com.weltalor.activities.orderSystem;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.weltalor.activities.R;
import com.weltalor.attribute.AppOrder;
import com.weltalor.base.BaseActivity;
import com.weltalor.utils.DateUtil;
import com.weltalor.utils.GlobalFunction;
import com.weltalor.utils.WebServiceHandler;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class SearchListActivity extends BaseActivity {

    private Context mContext;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.search)
    EditText search_edit;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private List<AppOrder> appOrderList;
    private String keyword;
    private CommonAdapter<AppOrder> appOrderCommonAdapter;

    /**
     * The last page requested for the current keyword; afterTextChanged resets it to 1 and
     * load-more raises it before each request.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    private boolean flag;
    /**
     * Counts search-field edits; each OrderSearch copies it when constructed and drops its result
     * if the count has moved on since.
     */
    private int searchId;

    /**
     * Taken from the "kind" extra; it selects plateName here and the server base URL in
     * OrderSearch, and is passed on to InstallDetailActivity.
     */
    private int kind;
    private String plateName;
    private EmptyWrapper emptyWrapper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarFullTransparent();//透明化状态栏
        setContentView(R.layout.activity_search_list);
        // Binding must come before initDate, which registers a listener on search_edit.
        ButterKnife.bind(this);

        mContext = SearchListActivity.this;

        initDate();
    }

    private void initDate() {
        Bundle bundle = getIntent().getExtras();
        // With no extras, kind stays 0 and plateName stays null; a kind other than 1, 2 or 3 also
        // leaves plateName null. The names are those AppOrderListActivity uses, since
        // InstallDetailActivity picks its code pattern by them.
        if (bundle != null) {
            kind = bundle.getInt("kind");
            switch (kind) {
                case 1:
                    plateName = "车丫丫";
                    break;
                case 2:
                    plateName = "快易修";
                    break;
                case 3:
                    plateName = "修车猫";
                    break;
            }

        }
        appOrderList = new ArrayList<>();
        search_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This runs after every change, including deleting all text, so an empty keyword
                // is searched too.
                keyword = search_edit.getText().toString();
                pageNo = 1;
                searchId++;
                // Clearing before the new request keeps rows of the old keyword from mixing with
                // the new ones; the page-1 result then refills the list.
                if (appOrderList.size() != 0) {
                    appOrderList.clear();
                }
                new OrderSearch(pageNo, pageSize).execute();

            }
        });
    }

    /**
     * Called after the first successful search; later results only notify the wrapper built here
     * over the same appOrderList.
     */
    private void initAdapter() {
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(linearLayoutManager);

        // The adapter is built over appOrderList itself, so adding to that list and notifying
        // emptyWrapper is how later results appear.
        appOrderCommonAdapter = new CommonAdapter<AppOrder>(mContext, R.layout.adapter_app_order_detail, appOrderList) {
            @Override
            protected void convert(ViewHolder holder, final AppOrder appOrder, int i) {
                holder.setText(R.id.plateName_tv, appOrder.getPlateName());
                holder.setText(R.id.orderId_tv, "订单编号:" + appOrder.getOrderId());
                holder.setText(R.id.orderInformation_tv, appOrder.getOrderInformation());
                holder.setText(R.id.installPrice_tv, appOrder.getInstallPrice());
                holder.setText(R.id.technicalSupport_tv, appOrder.getTechnicalSupport());
                holder.setText(R.id.customPhone_tv, appOrder.getCustomPhone());
                holder.setText(R.id.orderState_tv, appOrder.getStateString());
                holder.setText(R.id.orderDate_tv, DateUtil.getYearMonthDayHourMinuteString(appOrder.getOrderDate()));
                holder.setText(R.id.importantInfo_tv, appOrder.getImportantHint());

                holder.getView(R.id.customPhone_tv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (StringUtils.isNotEmpty(appOrder.getCustomPhone())) {
                            startCallPhone(appOrder.getCustomPhone());
                        }

                    }
                });
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only orders in state 2 or 41 open the detail screen, carrying the
                        // database id, kind, plateName and state; any other state just shows a
                        // toast.
                        if (appOrder.getState() == 2||appOrder.getState() == 41) {
                            Bundle bundle = new Bundle();
                            bundle.putLong("orderId", appOrder.getId());
                            bundle.putInt("kind", kind);
                            bundle.putString("plateName", plateName);
                            bundle.putInt("state", appOrder.getState());
                            startActivity(InstallDetailActivity.class, bundle);
                        } else {
                            showToast("已安装完成");
                        }
                    }
                });


            }

        };

        // The RecyclerView gets the wrapper, not the adapter, so change notifications go to
        // emptyWrapper.
        emptyWrapper = GlobalFunction.setEmptyWarp(appOrderCommonAdapter);
        recyclerView.setAdapter(emptyWrapper);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh only redraws the current list without a new request; the header
                // closes after 2000 ms.
                emptyWrapper.notifyDataSetChanged();
                refreshlayout.finishRefresh(2000);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {

                // After the first page, the first load-more asks for page 2 with 10 rows and
                // appends them; the footer closes after 2000 ms whether or not the request has
                // finished.
                new OrderSearch(++pageNo, pageSize).execute();

                refreshlayout.finishLoadMore(2000);
            }
        });
        refreshLayout.setRefreshHeader(new ClassicsHeader(SearchListActivity.this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(SearchListActivity.this).setSpinnerStyle(SpinnerStyle.Scale));
    }

    /**
     * Maps a server state code, and for state 4 the withdrawal code, to the label shown on each
     * row. Example: state 4 with withDraw 1 gives "已申请提现", while state 4 with any other withDraw
     * than 0 or 1, or any state not listed, gives "".
     */
    private String getOrderState(int state,int withDraw){
        String str="";
        if(state==1){
            str = "未接单";
        }else if(state==2){
            str = "未安装";
        }else if(state==-2){
            str = "已拒单";
        }else if(state==3){
            str="已安装，待回访";
        }else if(state==4){
            if(withDraw==0){
                str="待提现";
            }
            else if(withDraw==1){
                str="已申请提现";
            }

        }else if(state==5){
            str="财务已结款";

        }else if(state==22||state==2222){
            str="待售后";
        }
        return str;
    }

    /**
     * Runs one search request. It must be constructed on the UI thread after the fields are set,
     * because its field initializers copy the activity's keyword and searchId at that moment.
     */
    class OrderSearch extends AsyncTask<Void, Void, Boolean> {

        int pageNo;
        int pageSize;
        /**
         * Error text that onPostExecute shows when the task returns false.
         */
        String message = "";
        String keyword = SearchListActivity.this.keyword;
        int searchId = SearchListActivity.this.searchId;
        /**
         * Filled off the UI thread and merged into appOrderList only in onPostExecute, so the
         * adapter's list is not changed in the background.
         */
        List<AppOrder> rows = new ArrayList<>();

        public OrderSearch(int pageNo, int pageSize) {
            this.pageNo = pageNo;
            this.pageSize = pageSize;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            String jsonString = "";
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("autoPdUid", GlobalFunction.getAppUserInfo(mContext).getId());
            paramsMap.put("keywords", keyword);
            // The user's numeric install flag is sent as a boolean: 1 becomes true, any other
            // value false.
            if(GlobalFunction.getAppUserInfo(mContext).getIsInstallUser()==1){
                paramsMap.put("isInstallUser",true);
            }else {
                paramsMap.put("isInstallUser",false);
            }
            paramsMap.put("pageNo", pageNo);
            paramsMap.put("pageSize", pageSize);

            String url = GlobalFunction.getBaseUrl(kind)+ "order/orderSearch";
            Log.e("url====>", url);
            try {
                //搜索订单
                jsonString = WebServiceHandler.appPost(url, paramsMap);
                Log.e("jsonString====>", jsonString);
            } catch (Exception e) {
                e.printStackTrace();
                message = e.getMessage();
                return false;
            }
            // 去掉转义符和首尾引号
            String path = jsonString;
            // Every backslash is removed, then the first and last characters; a quoted body such
            // as "{\"respCode\":0}" becomes {"respCode":0}.
            path = path.replace("\\", "");
            // A body shorter than two characters is left as it is.
            if (path.length() >= 2) {
                path = path.substring(1, path.length() - 1);
            }

            // If the trimmed text is not valid JSON, no rows are added and the task still returns
            // true.
            if (JSON.isValid(path)) {
                try {
                    JSONObject jsonObject = JSON.parseObject(path);
                    // getIntValue yields 0 when respCode is absent, so a missing code takes the
                    // success branch.
                    int code = Integer.valueOf(jsonObject.getIntValue("respCode"));
                    if (code == 0) {
                        JSONArray jsonArray = jsonObject.getJSONArray("orderList");
                        if (jsonArray.size() == 0) {
                            flag = true;
                        }
                        // Each entry becomes an AppOrder carrying this activity's plateName; "元"
                        // is appended to install_price and the status label is computed here with
                        // getOrderState.
                        for (int i = 0; i < jsonArray.size(); i++) {
                            AppOrder appOrder = new AppOrder();
                            appOrder.setPlateName(plateName);
                            appOrder.setId(jsonArray.getJSONObject(i).getLongValue("id"));
                            appOrder.setOrderId(jsonArray.getJSONObject(i).getString("taobao_order_id"));
                            appOrder.setInstallPrice(jsonArray.getJSONObject(i).getString("install_price")+"元");
                            appOrder.setTechnicalSupport(jsonArray.getJSONObject(i).getString("jsname"));
                            appOrder.setCustomPhone(jsonArray.getJSONObject(i).getString("mobile"));
                            appOrder.setOrderDate(jsonArray.getJSONObject(i).getDate("pd_time"));
                            appOrder.setOrderInformation(jsonArray.getJSONObject(i).getString("order_info"));
                            appOrder.setState(jsonArray.getJSONObject(i).getIntValue("state"));
                            appOrder.setWithDrawState(jsonArray.getJSONObject(i).getIntValue("tx_state"));
                            appOrder.setStateString(getOrderState(appOrder.getState(),appOrder.getWithDrawState()));
                            // A null or empty important_info or install_info is stored as "无".
                            if(StringUtils.isEmpty(jsonArray.getJSONObject(i).getString("important_info"))){
                                appOrder.setImportantHint("无");
                            }else {
                                appOrder.setImportantHint(jsonArray.getJSONObject(i).getString("important_info"));
                            }
                            if(StringUtils.isEmpty(jsonArray.getJSONObject(i).getString("install_info"))){
                                appOrder.setInstallInfo("无");
                            }else {
                                appOrder.setInstallInfo(jsonArray.getJSONObject(i).getString("install_info"));
                            }
                            rows.add(appOrder);

                        }
                    } else {
                        // A non-zero respCode ends the task with false and the server's respdesc
                        // as the toast text.
                        message = jsonObject.getString("respdesc");
                        return false;
                    }
                } catch (JSONException e) {
                    // Parse errors likewise end with false and the parser's message.
                    message = e.getMessage();
                    return false;
                }
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // A result from a search started before the latest edit is dropped, so a slow earlier
            // response cannot add rows under a newer keyword.
            if (searchId != SearchListActivity.this.searchId) {
                return;
            }
            if (result) {
                appOrderList.addAll(rows);
                // emptyWrapper stays null until the first successful result; initAdapter then
                // wraps appOrderList, which already holds these rows.
                if (emptyWrapper == null) {
                    initAdapter();
                } else {
                    emptyWrapper.notifyDataSetChanged();
                }
            } else {
                showToast(message);
            }
        }

        @Override
        protected void onCancelled(Boolean aBoolean) {
            super.onCancelled(aBoolean);
        }
    }

}
