/*
 * Shows one reminder passed in from the list screen and lets the user mark it as carried out.
 * initData reads the Remind from the launching Intent's extras and fills the read-only fields,
 * using the cached user list to turn two user ids into names. The complete button runs
 * CarryOutRemind, which posts the reminder id to carryOutRemind.do. On a success code it returns
 * RESULT_OK with an Intent, and that Intent is what prompts the list screen to re-query.
 */
package com.weltalor.activities.remind;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.weltalor.activities.R;
import com.weltalor.attribute.JsonResponse;
import com.weltalor.attribute.Remind;
import com.weltalor.attribute.User;
import com.weltalor.base.BaseActivity;
import com.weltalor.utils.DateUtil;
import com.weltalor.utils.GlobalFunction;
import com.weltalor.utils.GlobalProfile;
import com.weltalor.utils.WebServiceHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DailyTaskDetActivity extends BaseActivity {

    @BindView(R.id.dailyTask_title_et)
    EditText dailyTask_title_et;
    @BindView(R.id.sponsor_et)
    EditText sponsor_et;
    @BindView(R.id.responsible_et)
    EditText responsible_et;
    @BindView(R.id.remindTime_et)
    EditText remindTime_et;
    @BindView(R.id.content_et)
    EditText content_et;
    @BindView(R.id.remark_et)
    EditText remark_et;
    // 提交
    @BindView(R.id.complete_btn)
    Button complete_btn;
    // 返回
    @BindView(R.id.toolbar_left_btn)
    Button return_btn;


    private Context context;
    /**
     * Set from the "remind" extra in initData; CarryOutRemind reads its id when the button is
     * pressed.
     */
    private Remind remind;
    private List<User> userList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_task_det);
        ButterKnife.bind(this);

        context = this;
        
        initData();
        initClickEvent();
    }

    private void initClickEvent() {

        complete_btn.setOnClickListener(this);
        return_btn.setOnClickListener(this);
    }

    private void initData() {

        userList = new ArrayList<>();
        // The user list comes from GlobalFunction and is used only to resolve the two name fields
        // below.
        userList = GlobalFunction.getUserList(context);
        Bundle bundle = getIntent().getExtras();
        // Without extras the fields stay empty and remind stays unset.
        if (bundle == null) {
            return;
        } else {
            remind = (Remind) bundle.getSerializable("remind");
            dailyTask_title_et.setText(remind.getRemindName());
            // A single pass fills both names: the user matching getUserId goes into sponsor_et and
            // the user matching getRemindUserId into responsible_et. If several users match, the
            // last one wins; if none does, the field keeps its layout text.
            for (int i = 0 ; i < userList.size() ; i ++){
                if(userList.get(i).getId().equals(remind.getUserId())){
                    sponsor_et.setText(userList.get(i).getUserRealname());
                }
                if(userList.get(i).getId().equals(remind.getRemindUserId())){
                    responsible_et.setText(userList.get(i).getUserRealname());
                }
            }
            // Only the date part is shown here, unlike the list row, which also shows hour and
            // minute.
            remindTime_et.setText(DateUtil.getYearMonthDayString(remind.getRemindDate()));
            content_et.setText(remind.getRemindContent());
            remark_et.setText(remind.getRemark());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.complete_btn:
                new CarryOutRemind().execute();
                break;
            case R.id.toolbar_left_btn:
                finish();
        }
    }

    class CarryOutRemind extends AsyncTask<Void, Void, Boolean> {
        /**
         * Holds the toast text: the server's retMsg on both success and failure, the exception
         * message if the post throws, or the raw body if parsing fails.
         */
        String message = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            showDialog();
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            // 请求服务器进行数据更新
            Map map = GlobalFunction.getInitMap(GlobalFunction.getShopsInfo(context));
            // The reminder is identified to the server by id alone; no edited field values are
            // sent.
            map.put("id", remind.getId());

            String url = GlobalProfile.m_baseUrl + "carryOutRemind.do";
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
                // Any retCode other than "success" counts as failure and keeps the screen open
                // with the server's message.
                if(!jr.getRetCode().equals("success")){
                    message = jr.getRetMsg();
                    return false;
                }else{
                    message = jr.getRetMsg();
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
            if(result){
                showToast(message);
                Intent intent = new Intent();
                // Any non-null Intent makes DailyTaskActivity reload; the "isSuccess" value itself
                // is not read there.
                intent.putExtra("isSuccess","1");
                setResult(RESULT_OK,intent);
                finish();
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
