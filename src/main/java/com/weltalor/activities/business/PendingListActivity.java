/*
 * Shows a paged, searchable list of workflow nodes waiting for the current user's check, loaded
 * from getAppCheckList.do. GetAppInstanceList fetches one page on a background thread. For page 1
 * it replaces the list and rebuilds the adapter; for later pages it appends and notifies. A fetch
 * starts on creation, on each search edit, on pull-to-refresh, on load-more, and on return from
 * request code 101. Tapping a row stores it in mWorkflowInstanceNode and runs
 * SelectWorkFlowInstanceById, which fetches the full instance and opens ApprovalDetActivity. The
 * activity's page, totalCount and keywordStr fields are read and written by both the listeners and
 * the tasks.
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
import com.weltalor.attribute.WorkflowInstanceNode;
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

public class PendingListActivity extends BaseActivity {


    @BindView(R.id.toolbar_left_btn)
    Button toolbar_left_btn;
    @BindView(R.id.search_edit)
    EditText search_edit;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private Context context;
    /**
     * Wraps the row adapter so an empty list shows an empty view. The RecyclerView holds this
     * wrapper, so appended pages must notify it rather than the inner adapter.
     */
    private EmptyWrapper emptyWrapper;
    private CommonAdapter<WorkflowInstanceNode> workflowInstanceNodeCommonAdapter;

    /**
     * Starts as an empty list in initData. Each successful page-1 load swaps in a new list object,
     * and later pages are added to whichever list is current.
     */
    private List<WorkflowInstanceNode> workflowInstanceNodeList;
    /**
     * The row last tapped. SelectWorkFlowInstanceById reads it on its background thread.
     */
    private WorkflowInstanceNode mWorkflowInstanceNode;
    /**
     * Set only when SelectWorkFlowInstanceById succeeds, then handed to ApprovalDetActivity in the
     * bundle.
     */
    private WorkflowInstance workflowInstance;

    private String keywordStr="";
    /**
     * page is the last page requested, counted from 1, and limit is the page size sent with every
     * request. totalCount is the server's count from the last successful list response; load-more
     * uses it to stop.
     */
    private int page=1,limit=20,totalCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pending_list);
        ButterKnife.bind(this);
        context=this;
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
                // Every edit, including each typed character, resets to page 1 and starts a new
                // request. The request is filtered by the trimmed text, which is sent as the node
                // name.
                keywordStr=s.toString().trim();
                page=1;
                new GetAppInstanceList(page,limit).execute();
            }
        });
    }

    private void initData() {
        workflowInstanceNodeList=new ArrayList<>();
        new GetAppInstanceList(page,limit).execute();
    }
    @Override
    public void onClick(View view) {
        super.onClick(view);
        if(view.getId()==R.id.toolbar_left_btn) finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 is the request code used when opening ApprovalDetActivity. The list reloads from
        // page 1 on return from it, whatever the result code.
        if(requestCode==101){
            page=1;
            new GetAppInstanceList(page,limit).execute();
        }
    }

    private void initsAdapters() {

        recyclerView.setHasFixedSize(true); // 使RecyclerView保持固定的大小
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Binds each node's name, formatted creation time, instance name and a status label to one
        // row.
        workflowInstanceNodeCommonAdapter=new CommonAdapter<WorkflowInstanceNode>(context,R.layout.adapter_workflow_check_list,workflowInstanceNodeList) {

            @Override
            protected void convert(ViewHolder holder, final WorkflowInstanceNode workflowInstanceNode, int position) {
                holder.setText(R.id.name_tv,workflowInstanceNode.getName());
                holder.setText(R.id.createTime_tv,"开始时间："+ DateUtil.getYearMonthDayHourMinuteString(workflowInstanceNode.getCreateTime()));
                holder.setText(R.id.currentInstanceNodeName_tv,"节点名称："+workflowInstanceNode.getInstanceName());
                String statusTips="";
                int statusColor=getResources().getColor(R.color.app_main_color);
                // Statuses 1 to 4 each pick their own label and colour. Any other value leaves the
                // label empty and the colour at app_main_color.
                switch (workflowInstanceNode.getStatus()){
                    case 1:
                        statusTips="进行中";
                        statusColor=getResources().getColor(R.color.app_main_blue_color);
                        break;
                    case 2:
                        statusTips="已完结";
                        statusColor=getResources().getColor(R.color.app_main_green_color);
                        break;
                    case 3:
                        statusTips="中止";
                        statusColor=getResources().getColor(R.color.app_main_red_color);
                        break;
                    case 4:
                        statusTips="撤回";
                        statusColor=getResources().getColor(R.color.app_main_gray_color);
                        break;
                }
                holder.setText(R.id.status_tv,statusTips);
                holder.setTextColor(R.id.status_tv,statusColor);
                // The listener is set on every bind and captures the node of this row, so a
                // recycled view always opens the node it currently shows.
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mWorkflowInstanceNode=workflowInstanceNode;
                        new SelectWorkFlowInstanceById().execute();
                    }
                });
            }

        };

        emptyWrapper= GlobalFunction.setEmptyWarp(workflowInstanceNodeCommonAdapter);
        recyclerView.setAdapter(emptyWrapper);
        //刷新、加载功能
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh reloads page 1 from the server, and the header closes after
                // 2000 ms.
                page=1;
                new GetAppInstanceList(page,limit).execute();
                refreshlayout.finishRefresh(2000);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Example with limit 20 and totalCount 45: on page 2, 40 is not greater than 45,
                // so page 3 is requested; on page 3, 60 > 45 ends loading. If totalCount is
                // exactly 40, page 3 is still requested and comes back empty.
                if (page*limit>totalCount) refreshlayout.finishLoadMoreWithNoMoreData();//数据没有更多时调用
                else {
                    // The page is advanced before the request. A failed load steps page back.
                    ++page;
                    new GetAppInstanceList(page,limit).execute();
                    // The footer closes after 2000 ms whatever the request does, so it does not
                    // wait for the response.
                    refreshlayout.finishLoadMore(2000);
                }
            }
        });
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
    }

    /**
     * Fetches the full workflow instance for the tapped node, with a dialog shown while it runs,
     * and opens the detail screen on success.
     */
    class SelectWorkFlowInstanceById extends AsyncTask<Void,Void,Boolean>{
        String message="";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            Map<String,String> init =GlobalFunction.getInitMap(GlobalFunction.getShopsInfo(context));
            // The whole tapped node goes to the server as a JSON string in the form field
            // workflowInstanceNode.
            init.put("workflowInstanceNode", JSON.toJSONString(mWorkflowInstanceNode));
            String url= GlobalProfile.m_baseUrl+"selectWorkFlowInstanceById.do";
            Log.e("url====>",url);
            String jsonString="";
            try{
                jsonString= WebServiceHandler.post(url,init);
                Log.e("jsonString====>",jsonString);
            }catch (Exception e){
                e.printStackTrace();
                message=e.getMessage();
                return false;
            }
            try{
                JsonResponse response= JSON.parseObject(jsonString, new TypeReference<JsonResponse>() {
                });
                // Any retCode other than "success" fails the task, and the server's retMsg becomes
                // the toast text.
                if(!response.getRetCode().equals("success")){
                    message=response.getRetMsg();
                    return false;
                }
                message=response.getRetMsg();
                // retData is turned back into a string and parsed again into a WorkflowInstance.
                workflowInstance=JSON.parseObject(String.valueOf(response.getRetData()),WorkflowInstance.class);
            }catch (Exception e){
                e.printStackTrace();
                // If the response can't be parsed, the raw response text is shown as the toast.
                message=jsonString;
                return false;
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            dimissDialog();
            if(aBoolean){
                Bundle bundle=new Bundle();
                bundle.putInt("kind",2);
                bundle.putSerializable("workflowInstance",workflowInstance);
                // Request code 101 makes onActivityResult reload the list when the detail screen
                // closes.
                startActivityforResult(ApprovalDetActivity.class,101,bundle);
            }else {
                showToast(message);
            }
        }

        @Override
        protected void onCancelled(Boolean aBoolean) {
            super.onCancelled(aBoolean);
            // onPostExecute does not run after a cancel, so the dialog is dismissed here as well.
            dimissDialog();
        }
    }

    /**
     * Loads one page of nodes checked by the current user and filtered by keywordStr. It then
     * merges the page into the activity's list, or rolls back the page counter on failure.
     */
    class GetAppInstanceList extends AsyncTask<Void,Void,Boolean>{
        String message="";
        /**
         * These shadow the activity's page and limit, so each task keeps the values it started
         * with. The activity's own fields are reached through PendingListActivity.this.
         */
        int page=0,limit=0;
        List<WorkflowInstanceNode> pageList;

        public GetAppInstanceList(int page,int limit){
            this.page=page;
            this.limit=limit;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            Map<String,String> init =GlobalFunction.getInitMap(GlobalFunction.getShopsInfo(context));
            init.put("page",String.valueOf(page));
            init.put("limit",String.valueOf(limit));
            WorkflowInstanceNode workflowInstanceNode=new WorkflowInstanceNode();
            // keywordStr is read when the background work runs, not when the task is created, so
            // it holds the latest search text at that time.
            workflowInstanceNode.setCheckUser(GlobalFunction.getUserInfo(context).getId());
            workflowInstanceNode.setName(keywordStr);
            init.put("workflowInstanceNode",JSON.toJSONString(workflowInstanceNode));
            String url= GlobalProfile.m_baseUrl+"getAppCheckList.do";
            Log.e("url====>",url);
            String jsonString="";
            try{
                jsonString= WebServiceHandler.post(url,init);
                Log.e("jsonString====>",jsonString);
            }catch (Exception e){
                e.printStackTrace();
                message=e.getMessage();
                return false;
            }

            try{
                JsonResponse response= JSON.parseObject(jsonString, new TypeReference<JsonResponse>() {
                });
                if(!response.getRetCode().equals("success")){
                    message=response.getRetMsg();
                    return false;
                }
                message=response.getRetMsg();
                // retData is expected to be a JSON array of nodes, and the count comes from the
                // response's count field.
                JSONArray jsonArray=(JSONArray)response.getRetData();
                totalCount=response.getCount();
                // In onPostExecute, page 1 replaces the list object, and later pages append to it. The adapter is
                // built over the list reference it is given, so a page-1 reload must rebuild the
                // adapter in initsAdapters.
                pageList=jsonArray.toJavaList(WorkflowInstanceNode.class);
            }catch (Exception e){
                e.printStackTrace();
                message=jsonString;
                return false;
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            if(aBoolean){
                // A first page always rebuilds the adapter and the refresh listeners, because the
                // list object is replaced here. Later pages only notify, since they
                // append to the same list.
                if(page==1){
                    workflowInstanceNodeList=pageList;
                    initsAdapters();
                }else {
                    workflowInstanceNodeList.addAll(pageList);
                    // Appends go through the empty wrapper, the adapter the RecyclerView actually
                    // holds.
                    emptyWrapper.notifyDataSetChanged();
                }
            }else {
                // The counter is stepped back only if it still equals this task's page. Example:
                // load-more for page 3 fails, page returns to 2, and the next load-more retries
                // page 3. If a refresh has already reset page to 1, it is left alone.
                if(page>1&&PendingListActivity.this.page==page) PendingListActivity.this.page=page-1;
                showToast(message);
            }

        }

        @Override
        protected void onCancelled(Boolean aBoolean) {
            super.onCancelled(aBoolean);
        }
    }

}
