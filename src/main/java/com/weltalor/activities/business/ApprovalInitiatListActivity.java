/*
 * Lists, with search and paging, workflow instances from getAppInstanceList.do, requested with a
 * filter that carries the current user's id as createUser. onCreate binds the views and runs a
 * page-1 load. Search edits, pull-to-refresh, load-more and any return from the detail screen each
 * start a new GetAppInstanceList task. The task posts paging values and the JSON filter, and
 * records the reported total in totalCount for the load-more check. A page-1 result swaps
 * workflowInstanceList and rebuilds the adapter in initsAdapters, while later pages are appended
 * on the main thread. Rows open ApprovalDetActivity with kind 1 under request code 101.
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
import com.weltalor.attribute.JsonResponse;
import com.weltalor.attribute.WorkflowInstance;
import com.weltalor.base.BaseActivity;
import com.weltalor.utils.DateUtil;
import com.weltalor.utils.GlobalFunction;
import com.weltalor.utils.GlobalProfile;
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
import java.util.List;
import java.util.Map;

public class ApprovalInitiatListActivity extends BaseActivity {

    /**
     * Holds this activity. The adapter uses it, and the background task uses it to read the shop
     * and user info.
     */
    private Context context;
    /**
     * This wrapper is the adapter set on the RecyclerView. It is created in initsAdapters, so it
     * exists only after a successful page-1 load, and appended pages notify it.
     */
    private EmptyWrapper emptyWrapper;

    @BindView(R.id.toolbar_left_btn)
    Button toolbar_left_btn;
    @BindView(R.id.search_edit)
    EditText search_edit;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Starts empty, is swapped for a new object on each successful page-1 result, and grows in
     * place for later pages. The adapter shows only the object it was built with, hence the
     * rebuild after each swap.
     */
    private List<WorkflowInstance> workflowInstanceList;
    private CommonAdapter<WorkflowInstance> workflowInstanceCommonAdapter;

    /**
     * Trimmed search text, read in the background when the filter is built; empty on the first
     * load.
     */
    private String keywordStr = "";
    /**
     * Total reported by the most recent successful reply, used as the load-more limit; zero before
     * any reply.
     */
    private int totalCount;
    /**
     * One-based page last asked for. It is reset to 1 by search, refresh and return from the
     * detail screen, raised by load-more, and lowered again when that load fails.
     */
    private int page = 1;
    private int limit = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval_initiat_list);
        ButterKnife.bind(this);
        context = ApprovalInitiatListActivity.this;
        // Runs the first load before the search watcher exists, so that load uses page 1 and an
        // empty keyword.
        initData();
        initClickEvent();
    }

    private void initClickEvent() {
        toolbar_left_btn.setOnClickListener(this);
        //搜索框的监听事件
        search_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change of text, each keystroke included, starts a new page-1 request.
                keywordStr = s.toString().trim();
                //刷新列表数据
                page = 1;
                new GetAppInstanceList(page, limit).execute();
            }
        });
    }

    private void initData() {
        workflowInstanceList = new ArrayList<>();
        // Until this request succeeds the RecyclerView has no adapter and the refresh layout has
        // no listeners.
        new GetAppInstanceList(page, limit).execute();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Only the back button is handled; other ids reach only the base class.
        switch (view.getId()) {
            case R.id.toolbar_left_btn:
                //返回
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked, so any return from the detail screen, even a plain back
        // press, reloads from page 1.
        if (requestCode == 101) {
            //刷新列表数据
            page = 1;
            new GetAppInstanceList(page, limit).execute();
        }
    }

    /**
     * 设置审批列表的adapter
     */
    private void initsAdapters() {
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Binds the list object held right now; a later page-1 swap replaces it, so this method
        // runs again for each.
        workflowInstanceCommonAdapter = new CommonAdapter<WorkflowInstance>(context, R.layout.adapter_workflow_list, workflowInstanceList) {
            @Override
            protected void convert(ViewHolder holder, final WorkflowInstance workflowInstance, int position) {
                holder.setText(R.id.name_tv, workflowInstance.getName());
                holder.setText(R.id.createTime_tv, "开始时间：" + DateUtil.getYearMonthDayHourMinuteString(workflowInstance.getCreateTime()));
                // Slip type 1 is the only value with a label; others show the bare prefix.
                holder.setText(R.id.slip_type_tv, "单据类型：" + ((workflowInstance.getSlipType() == 1) ? "入库" : ""));
                holder.setText(R.id.currentInstanceNodeName_tv, "正在进行的节点：" + workflowInstance.getCurrentInstanceNodeName());
                String statusStr = "";
                // Status values other than 1 to 4 keep an empty label in the main app color.
                int statusColor = getResources().getColor(R.color.app_main_color);
                switch (workflowInstance.getStatus()) {
                    case 1:
                        statusStr = "进行中";
                        statusColor = getResources().getColor(R.color.app_main_blue_color);
                        break;
                    case 2:
                        statusStr = "已完结";
                        statusColor = getResources().getColor(R.color.app_main_green_color);
                        break;
                    case 3:
                        statusStr = "中止";
                        statusColor = getResources().getColor(R.color.app_main_red_color);
                        break;
                    case 4:
                        statusStr = "撤回";
                        statusColor = getResources().getColor(R.color.app_main_gray_color);
                        break;
                }
                holder.setText(R.id.status_tv, statusStr);
                holder.setTextColor(R.id.status_tv, statusColor);
                //设置点击事件
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //跳转到详情
                        Bundle bundle = new Bundle();
                        // Kind 1 tells the detail screen how it was opened.
                        bundle.putInt("kind", 1);
                        bundle.putSerializable("workflowInstance", workflowInstance);
                        // Request code 101 makes onActivityResult reload page 1 when the detail
                        // screen returns.
                        startActivityforResult(ApprovalDetActivity.class, 101, bundle);
                    }
                });
            }
        };
        emptyWrapper = GlobalFunction.setEmptyWarp(workflowInstanceCommonAdapter);
        recyclerView.setAdapter(emptyWrapper);
        //下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Reloads page 1 from the server. The header closes after 2000 ms.
                page = 1;
                new GetAppInstanceList(page, limit).execute();
                refreshLayout.finishRefresh(2000);
            }
        });
        //加载更多
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more stops once page times limit exceeds the total. With limit 20 and
                // totalCount 30, page 1 gives 20, which is not above 30, so page 2 is fetched;
                // then 40 exceeds 30 and the footer reports no more data.
                if (page * limit > totalCount) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                    return;
                }
                //查询数据
                page++;
                new GetAppInstanceList(page, limit).execute();
                // Closes the footer after 2000 ms, independent of when the request completes.
                refreshLayout.finishLoadMore(2000);
            }
        });
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
    }

    //获取当前用户发起的审批实例列表
    class GetAppInstanceList extends AsyncTask<Void, Void, Boolean> {
        //提示消息
        String message = "";
        //分页
        int page = 0, limit = 0;
        //后续页的数据
        List<WorkflowInstance> pageList;

        /**
         * Captures the page and limit for this request. These fields shadow the activity's own,
         * letting onPostExecute compare the two.
         */
        public GetAppInstanceList(int page, int limit) {
            this.page = page;
            this.limit = limit;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // Starts from the map built from the shop info, then adds page and limit as strings.
            Map<String, String> params = GlobalFunction.getInitMap(GlobalFunction.getShopsInfo(context));
            params.put("page", String.valueOf(page));
            params.put("limit", String.valueOf(limit));

            // Filter object with the keyword as name, serialized to JSON under the
            // workflowInstance key.
            WorkflowInstance workflowInstance = new WorkflowInstance();
            workflowInstance.setName(keywordStr);
            // Adds the current user's id as createUser; the user info is read on the background
            // thread.
            workflowInstance.setCreateUser(GlobalFunction.getUserInfo(context).getId());
            params.put("workflowInstance", JSON.toJSONString(workflowInstance));
            String url = GlobalProfile.m_baseUrl + "getAppInstanceList.do";
            Log.e("url====>", url);
            String jsonString = "";
            try {
                // If the post throws, the exception message becomes the toast text and the task
                // fails.
                jsonString = WebServiceHandler.post(url, params);
                Log.e("jsonString====>", jsonString);
            } catch (Exception e) {
                e.printStackTrace();
                message = e.getMessage();
                return false;
            }

            try {
                //解析JSON字符串
                JsonResponse response = JSON.parseObject(jsonString, new TypeReference<JsonResponse>() {
                });
                // A retCode other than "success" fails with retMsg. A null retCode throws here and
                // falls into the catch below, which shows the raw reply.
                if (!response.getRetCode().equals("success")) {
                    //返回失败
                    message = response.getRetMsg();
                    return false;
                }
                //取出json的结果集
                message = response.getRetMsg();
                // A retData that is missing or not a JSON array makes the cast or toJavaList
                // throw, ending in the catch.
                JSONArray jsonArray = (JSONArray) response.getRetData();

                // Set on each successful reply from the background thread, so load-more always
                // checks the newest total.
                totalCount = response.getCount();
                //数据集合放入
                if (page == 1) {
                    // Page 1 swaps the shared list from the background thread. Other pages are
                    // kept in pageList and appended in onPostExecute on the main thread.
                    workflowInstanceList = jsonArray.toJavaList(WorkflowInstance.class);
                } else {
                    pageList = jsonArray.toJavaList(WorkflowInstance.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Parse and conversion errors show the raw reply text.
                message = jsonString;
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            // Page 1 rebuilds the adapter and listeners for the replaced list. Later pages are
            // appended here in place, so a notify is enough.
            if (success) {
                //拿到数据
                if (page == 1) {
                    //第一次查询
                    //设置适配器
                    initsAdapters();
                } else {
                    //从第二次开始数据
                    workflowInstanceList.addAll(pageList);
                    emptyWrapper.notifyDataSetChanged();
                }
            } else {
                // Steps a failed load-more back one page so the next scroll retries it; for
                // example, a failed page 4 leaves page at 3. This is skipped if a search, refresh
                // or return has since reset the activity's page, and page-1 failures change
                // nothing.
                if (page > 1 && ApprovalInitiatListActivity.this.page == page) {
                    ApprovalInitiatListActivity.this.page--;
                }
                // All failures end in a toast with the message gathered above.
                showToast(message);
            }
        }

        @Override
        protected void onCancelled(Boolean success) {
            super.onCancelled(success);
        }
    }
}
