/*
 * Shows the reminder list and keeps it in step with the server. onCreate binds the views and
 * starts a QueryReminds task, which posts the shop info plus paging and today's date to
 * queryReminds.do. On a success code the task replaces remindList, and onPostExecute then builds a
 * fresh adapter and reloads userList for name lookups. Tapping a row opens DailyTaskDetActivity
 * with request code 102 and the add button opens AddNewTaskActivity with 101. Whenever either
 * screen comes back with an Intent, the list is queried again.
 */
package com.weltalor.activities.remind;

import android.content.Context;
import android.content.Intent;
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
import com.weltalor.attribute.Remind;
import com.weltalor.attribute.User;
import com.weltalor.base.BaseActivity;
import com.weltalor.utils.DateUtil;
import com.weltalor.utils.DividerItemDecoration;
import com.weltalor.utils.GlobalFunction;
import com.weltalor.utils.GlobalProfile;
import com.weltalor.utils.WebServiceHandler;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.sql.Date;
import java.util.List;
import java.util.Map;

public class DailyTaskActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    // 返回按钮
    @BindView(R.id.toolbar_left_btn)
    Button return_btn;
    // 新增按钮
    @BindView(R.id.toolbar_right_btn)
    Button add_btn;


    private Context context;
    private CommonAdapter<Remind> remindCommonAdapter;
    /**
     * Replaced as a whole by each successful query, never edited in place; the adapter built
     * afterwards wraps this new list.
     */
    private List<Remind> remindList;
    /**
     * Loaded on the UI thread right after the adapter is built; each row bind reads it to turn a
     * reminder's user id into a real name.
     */
    private List<User> userList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_task);
        ButterKnife.bind(this);

        context = this;

        initData();
        initClickEvents();
    }

    private void initData() {
        // The query runs off the UI thread, so the screen shows no rows until the first request
        // succeeds.
        new QueryReminds().execute();
    }

    private void initClickEvents() {
        add_btn.setOnClickListener(this);
        return_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.toolbar_left_btn:
                finish();
                break;
            case R.id.toolbar_right_btn:
                startActivityforResult(AddNewTaskActivity.class, 101);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both child screens trigger a refresh only when they return an Intent; if a screen
        // finishes without calling setResult, data is null and the list is not queried again.
        if (requestCode == 101) {
            if (data != null) {
                new QueryReminds().execute();
            }
        } else if (requestCode == 102) {
            if (data != null) {
                new QueryReminds().execute();
            }
        }
    }

    /**
     * 初始化提醒列表适配器
     */
    private void initAdapter(){

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        // 1 为纵向分割线
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new DividerItemDecoration(context, 1));
        }

        // A new adapter is created on each refresh over the freshly parsed remindList, instead of
        // notifying the previous one.
        remindCommonAdapter = new CommonAdapter<Remind>(context, R.layout.adapter_daily_task, remindList) {
            @Override
            protected void convert(ViewHolder holder, final Remind remind, int position) {
                // Linear scan over userList: the last user whose id matches remindUserId supplies
                // the name, and the cell stays empty when none matches.
                String remindUserName = "";
                for (int i = 0 ; i < userList.size() ; i ++){
                    if(userList.get(i).getId() == remind.getRemindUserId()) {
                        remindUserName = userList.get(i).getUserRealname();
                    }
                }
                holder.setText(R.id.dailyTask_title, remind.getRemindName());
                holder.setText(R.id.dailyTask_remindName, remindUserName);
                // The list shows the reminder time down to the minute, while the detail screen
                // shows only the day.
                holder.setText(R.id.dailyTask_addTime, DateUtil.getYearMonthDayHourMinuteString(remind.getRemindDate()));

                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // 将数据传输到备注详情
                        Bundle bundle = new Bundle();
                        // The whole Remind goes over as a Serializable; DailyTaskDetActivity reads
                        // it back under the same "remind" key.
                        bundle.putSerializable("remind", remind);
                        startActivityforResult(DailyTaskDetActivity.class, 102, bundle);
                    }

                });
            }
        };
        recyclerView.setAdapter(GlobalFunction.setEmptyWarp(remindCommonAdapter));
    }

    class QueryReminds extends AsyncTask<Void, Void, Boolean> {
        /**
         * Text for the toast on failure: an exception message, the server's retMsg, or the raw
         * response body, depending on where the request failed.
         */
        String message = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            showDialog();
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            // 请求服务器查询提醒列表
            Map<String, String> map = GlobalFunction.getInitMap(GlobalFunction.getShopsInfo(context));
            // Today's date, formatted as year-month-day, is sent as oldDate.
            Date date = new Date(System.currentTimeMillis());
            // Asks for the first page with a limit of 100 entries.
            map.put("limit", "100");
            map.put("page", "1");
            map.put("oldDate", DateUtil.getYearMonthDayString(date));

            String url = GlobalProfile.m_baseUrl + "queryReminds.do";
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
                JsonResponse jr = JSON.parseObject(jsonString, new TypeReference<JsonResponse>() {
                });
                // Any retCode other than "success" counts as failure and shows the server's
                // message.
                if(!jr.getRetCode().equals("success")){
                    message = jr.getRetMsg();
                    return false;
                }else{
                    message = jr.getRetMsg();
                    // retData must be a JSON array; any other shape makes this cast throw, and the
                    // catch below turns that into a failure that shows the raw body.
                    JSONArray ja = (JSONArray) jr.getRetData();
                    remindList = ja.toJavaList(Remind.class);
                }
            } catch (Exception e) {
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
            // On success the adapter is rebuilt first and userList refreshed next; on failure the
            // rows already on screen stay as they were.
            if(result){
                initAdapter();
                userList = GlobalFunction.getUserList(context);
            }else{
                showToast(message);
            }
        }

        @Override
        protected void onCancelled(Boolean result) {
            super.onCancelled(result);

            // AsyncTask skips onPostExecute after a cancel, so the dialog has to be closed here as
            // well.
            dimissDialog();
        }
    }
}
