/*
 * Collects a new reminder from a form and posts it to the server. On start, initData fills one
 * shared Remind object with the current time and the signed-in user as the person to remind. The
 * time picker callback and onActivityResult (request code 101) overwrite those two fields as the
 * user chooses. The confirm button requires a non-blank title and then runs AddRemind, which reads
 * the text fields on the UI thread, completes the Remind on a background thread, serialises it to
 * JSON and posts it. On success the activity returns RESULT_OK and closes; otherwise it shows the
 * server or error message.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.weltalor.activities.R;
import com.weltalor.attribute.JsonResponse;
import com.weltalor.attribute.Remind;
import com.weltalor.attribute.User;
import com.weltalor.base.BaseActivity;
import com.weltalor.utils.DateUtil;
import com.weltalor.utils.GlobalFunction;
import com.weltalor.utils.GlobalProfile;
import com.weltalor.utils.WebServiceHandler;

import java.util.Date;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class AddNewTaskActivity extends BaseActivity {
    @BindView(R.id.toolbar_left_btn)
    Button return_btn;
    @BindView(R.id.dailyTask_remindTime_rl)
    RelativeLayout remindTime_rl;
    @BindView(R.id.dailyTask_remindName_rl)
    RelativeLayout remindName_rl;
    @BindView(R.id.dailyTask_remindTime_tv)
    TextView remindTime_tv;
    @BindView(R.id.dailyTask_remindName_tv)
    TextView remindName_tv;
    @BindView(R.id.affirm_btn)
    Button affirm_btn;
    @BindView(R.id.dailyTask_title_et)
    EditText title_et;
    @BindView(R.id.dailyTask_content_et)
    EditText content_et;
    @BindView(R.id.dailyTask_remark_et)
    EditText remark_et;
    /**
     * Signed-in user, read once in initData; its id is both the default remind user and the
     * creator id that AddRemind sends.
     */
    private User mUser;
    /**
     * The Remind being built; the picker callback, onActivityResult and AddRemind all change it,
     * so it is posted with whatever was chosen last.
     */
    private Remind remind;

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_task);
        ButterKnife.bind(this);
        // Must be set before initData, which passes context to GlobalFunction.getUserInfo.
        context = this;
        // setListener needs the views that ButterKnife.bind has just filled in.
        setListener();
        initData();
    }

    private void initData() {
        mUser = GlobalFunction.getUserInfo(context);
        remind = new Remind();
        // The time is shown to the hour, which matches the picker, since it offers no minutes or
        // seconds.
        remindTime_tv.setText(DateUtil.getYearMonthDayHourString(new Date(System.currentTimeMillis())));
        remindName_tv.setText(GlobalFunction.getUserInfo(context).getUserRealname());
        remind.setRemindDate(new Date(System.currentTimeMillis()));
        // The reminded person defaults to the signed-in user until the employee list returns
        // another user.
        remind.setRemindUserId(mUser.getId());
    }

    public void setListener() {
        return_btn.setOnClickListener(this);
        remindTime_rl.setOnClickListener(this);
        remindName_rl.setOnClickListener(this);
        affirm_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.toolbar_left_btn:
                finish();
                break;
            case R.id.dailyTask_remindTime_rl:
                new TimePickerBuilder(context, new OnTimeSelectListener() {

                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        remindTime_tv.setText(DateUtil.getYearMonthDayHourString(date));
                        remind.setRemindDate(date);
                    }
                })
                        .setType(new boolean[]{true, true, true, true, false, false})
                        .setOutSideCancelable(false)
                        .build()
                        .show();
                break;
            case R.id.dailyTask_remindName_rl:
                Bundle bundle = new Bundle();
                bundle.putInt("kind",1);
                // The chosen employee comes back through onActivityResult under request code 101.
                startActivityforResult(EmployeeListActivity.class, 101,bundle);
                break;
            case R.id.affirm_btn:
                // Only the title is required; content and remark may be blank. Trimming means a
                // title made only of spaces is rejected too.
                if(StringUtils.isEmpty(title_et.getText().toString().trim())){
                    showToast("请填写名称");
                    return;
                }
                new AddRemind().execute();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 101){
            // With no returned intent or no extras, the method returns early and the current
            // reminded user stays unchanged.
            Bundle bundle = data == null ? null : data.getExtras();
            if(bundle == null)return;
            // A missing "user" extra also leaves the current choice in place.
            User user = (User) bundle.getSerializable("user");
            if(user!=null) {
                remindName_tv.setText(user.getUserRealname());
                remind.setRemindUserId(user.getId());
            }
        }
    }

    /**
     * Returns true only when the server's retCode is "success"; message holds the text for the
     * toast in both outcomes.
     */
    class AddRemind extends AsyncTask<Void,Void,Boolean> {
        String message = "";
        String remindNameStr = "";
        String remindContentStr = "";
        String remarkStr = "";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
            // The text fields are read here because onPreExecute runs on the UI thread and
            // doInBackground must not touch views.
            remindNameStr = title_et.getText().toString().trim();
            remindContentStr = content_et.getText().toString().trim();
            remarkStr = remark_et.getText().toString().trim();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // The request starts from the shop parameters built by getInitMap, and the whole
            // Remind is added to it as one JSON string.
            Map<String, String> map = GlobalFunction.getInitMap(GlobalFunction.getShopsInfo(context));

            remind.setRemindName(remindNameStr);
            // userId is always the signed-in user, while remindUserId may be another employee
            // picked from the list.
            remind.setUserId(mUser.getId());
            remind.setRemindContent(remindContentStr);
            remind.setRemark(remarkStr);
            map.put("remind", JSON.toJSONString(remind));
            String httpUrl = GlobalProfile.m_baseUrl + "addRemind.do";

            Log.e("url====>", httpUrl);
            String jsonString = "";
            try {
                jsonString = WebServiceHandler.post(httpUrl, map);
                Log.e("jsonString====>", jsonString);
            } catch (Exception e) {
                e.printStackTrace();
                // When the network call fails, the user sees the exception message.
                message = e.getMessage();
                return false;

            }
            try {

                JsonResponse response = JSON.parseObject(jsonString, new TypeReference<JsonResponse>() {
                });

                // Any retCode other than exactly "success" counts as failure. A null retCode
                // throws here and ends in the catch below.
                if (!response.getRetCode().equals("success")) {
                    message = response.getRetMsg();
                    return false;
                } else {
                    message = response.getRetMsg();
                }

            } catch (Exception e) {
                e.printStackTrace();
                // When parsing fails, the raw response text becomes the message shown to the user.
                message = jsonString;
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            dimissDialog();

            if (aBoolean) {
                showToast(message);
                Intent intent =new Intent();
                // The extra is the string "1", not an int, so the caller must read it as a string.
                intent.putExtra("isSuccess","1");
                setResult(RESULT_OK,intent);
                finish();
            } else {
                showToast(message);
            }
        }

        @Override
        protected void onCancelled(Boolean aBoolean) {
            super.onCancelled(aBoolean);
            // onPostExecute does not run after a cancel, so the progress dialog is closed here
            // instead.
            dimissDialog();
        }
    }

}
