/*
 * Shows a paged, searchable list of customers that a background task fetches from the
 * queryCustoms.do endpoint. The initial load, each search edit, pull-to-refresh and a return from
 * the detail screen all request page 1, while load-more requests the next page. A successful
 * page-1 result replaces the list and rebuilds the adapter and refresh listeners; later pages
 * append to the same list. Tapping a row opens MemberDetActivity for that customer with request
 * code 101, and its result triggers a reload.
 */
package com.weltalor.activities.business;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.TypeReference;
import com.weltalor.activities.R;
import com.weltalor.attribute.Car;
import com.weltalor.attribute.Custom;
import com.weltalor.attribute.JsonResponse;
import com.weltalor.base.BaseActivity;
import com.weltalor.utils.GlobalFunction;
import com.weltalor.utils.GlobalProfile;
import com.weltalor.utils.WebServiceHandler;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MemberListActivity extends BaseActivity {

    private Context context;
    private List<Custom> memberList;
    /**
     * Current search text, read by the background task when it builds the request; an empty value
     * means no filter.
     */
    private String keywordStr = "";
    /**
     * Next page to request, starting at 1. Load-more raises it, and a failed request lowers it
     * back.
     */
    private int page = 1;
    private int limit = 20;
    private EmptyWrapper emptyWrapper;
    private CommonAdapter<Custom> memberCommonAdapter;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.search_edit)
    EditText search_edit;
    @BindView(R.id.toolbar_left_btn)
    Button toolbar_left_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_list);
        ButterKnife.bind(this);
        // Set before initData because the query task reads it to build the shop parameters.
        context = this;
        initData();
        initClickEvent();
    }

    private void initClickEvent() {
        toolbar_left_btn.setOnClickListener(this);
        search_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit starts a new query from page 1, so typing several
                // characters sends several requests.
                keywordStr = s.toString().trim();
                page = 1;
                new QueryCustoms(page, limit).execute();
            }
        });
    }

    private void initData() {
        memberList = new ArrayList<>();
        // The adapter does not exist yet and is created only when this page-1 request succeeds, so
        // the refresh and load-more gestures have no listeners until then.
        new QueryCustoms(page, limit).execute();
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

    /**
     * Runs on every successful page-1 result and replaces the adapter, the refresh and load-more
     * listeners, and the header and footer each time.
     */
    private void initsAdapters() {
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        memberCommonAdapter = new CommonAdapter<Custom>(context, R.layout.adapter_member_list, memberList) {
            @Override
            protected void convert(ViewHolder holder, Custom member, int position) {
                holder.setText(R.id.userName_tv, member.getCustName());
                holder.setText(R.id.card_Type_number, member.getCardNo());
                // The carNumber_tv slot shows the customer type name mapped from custType, not a
                // car number.
                holder.setText(R.id.carNumber_tv, GlobalFunction.getCustomTypeName(member.getCustType()));
                holder.setText(R.id.phoneNum_tv, member.getCellphone());
                // The listener is set on every bind because holders are reused; it captures the
                // member shown at that moment.
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the customer id is filled in, and the detail screen receives this
                        // object as the Serializable extra under the key car.
                        Car car = new Car();
                        car.setCustomId(member.getId());
                        Bundle extrasB = new Bundle();
                        extrasB.putSerializable("car", car);
                        startActivityforResult(MemberDetActivity.class, 101, extrasB);
                    }
                });
            }
        };
        // The RecyclerView holds the wrapper rather than the adapter itself, so appends must
        // notify emptyWrapper.
        emptyWrapper = GlobalFunction.setEmptyWarp(memberCommonAdapter);
        recyclerView.setAdapter(emptyWrapper);
        //刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh reloads the list from page 1. The
                // spinner closes after 2000 ms.
                page = 1;
                new QueryCustoms(page, limit).execute();
                refreshLayout.finishRefresh(2000);
            }
        });
        //加载
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request so the task snapshots the new value; for
                // example, from page 2 this asks for page 3.
                page += 1;
                new QueryCustoms(page, limit).execute();
                refreshLayout.finishLoadMore(2000);
            }
        });
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new BallPulseFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code for request 101 reloads page 1, including RESULT_CANCELED.
        switch (requestCode){
            case 101:
                page = 1;
                new QueryCustoms(page, limit).execute();
                break;
        }
    }

    /**
     * The constructor copies page and limit into the task's own fields, which shadow the
     * activity's fields. A later change to the activity's page therefore does not alter a request
     * that already exists.
     */
    class QueryCustoms extends AsyncTask<Void, Void, Boolean>{
        int page = 0;
        int limit = 0;
        String message = "";
        List<Custom> result;

        public QueryCustoms(int page, int limit) {
            this.page = page;
            this.limit = limit;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // Starts from the base parameter map built from shop info, then adds paging and a
            // Custom that carries only the keyword, serialized as JSON.
            Map<String, String> map = GlobalFunction.getInitMap(GlobalFunction.getShopsInfo(context));
            map.put("page", String.valueOf(page));
            map.put("limit", String.valueOf(limit));
            Custom custom = new Custom();
            custom.setKeyword(keywordStr);
            map.put("custom", JSON.toJSONString(custom));
            String strUrl = GlobalProfile.m_baseUrl + "queryCustoms.do";
            Log.e("url====>", strUrl);
            String jsonString = "";
            try {
                jsonString = WebServiceHandler.post(strUrl, map);
                Log.e("jsonString====>", jsonString);
            } catch (Exception e) {
                e.printStackTrace();
                message = e.getMessage();
                return false;
            }
            try {
                JsonResponse jsonResponse = JSON.parseObject(jsonString, new TypeReference<JsonResponse>() {});
                // Only the retCode success counts, and retData is then cast to a JSONArray and
                // converted to Custom objects. Any other code returns false with retMsg, and a
                // parse or cast failure reports the raw response text.
                if (jsonResponse.getRetCode().equals("success")){
                    message = jsonResponse.getRetMsg();
                    JSONArray jsonArray = (JSONArray) jsonResponse.getRetData();
                    result = jsonArray.toJavaList(Custom.class);
                }else {
                    message = jsonResponse.getRetMsg();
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
            if (aBoolean){
                // Compares the task's own page, not the activity's current one.
                if (page == 1){
                    // Page 1 replaces the list with a new instance, which is why a new adapter
                    // is built instead of notifying the old one.
                    memberList = result;
                    initsAdapters();
                }else {
                    memberList.addAll(result);
                    emptyWrapper.notifyDataSetChanged();
                }
            }else{
                // Rolls back a failed load-more only if no newer action has moved the page.
                // Example: a load-more for page 3 fails while the activity's page is still 3, so
                // the page returns to 2. If a refresh had already reset it to 1, it stays at 1.
                if (page > 1 && MemberListActivity.this.page == page){
                    MemberListActivity.this.page = page - 1;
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
