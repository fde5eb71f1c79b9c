/*
 * Runs a form for replying to one appointment and sends it to the server. initData fills car
 * number, phone, submission time and project from an Appoint passed in the launching intent, and
 * sets the appointment time to now. The user can pick another appointment time and must enter a
 * title. onClick checks the form with etIsEmpty and then starts SendAppoint. That task reads the
 * field texts on the UI thread, posts them to sendAppoint.do in the background, and on success
 * sets RESULT_OK and closes the screen. mAppoint is shared between initData and the task, which
 * reads its card number.
 */
package com.weltalor.activities.remind;

import android.content.Context;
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
import com.weltalor.attribute.Appoint;
import com.weltalor.attribute.JsonResponse;
import com.weltalor.attribute.Shops;
import com.weltalor.attribute.TemplateDataVo;
import com.weltalor.base.BaseActivity;
import com.weltalor.utils.DateUtil;
import com.weltalor.utils.GlobalFunction;
import com.weltalor.utils.GlobalProfile;
import com.weltalor.utils.WebServiceHandler;

import java.util.Date;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * The view fields below are injected by ButterKnife.bind in onCreate and are null before that
 * call.
 */
public class WeiChatBackActivity extends BaseActivity {
    @BindView(R.id.toolbar_left_btn)
    Button return_btn;                                  //返回按钮

    @BindView(R.id.replyTitle_et)
    EditText replyTitle_et;                              //回复标题
    @BindView(R.id.carNumber_et)
    EditText carNumber_et;                              //车牌号
    @BindView(R.id.phoneNumber_et)
    EditText phoneNumber_et;                      //手机号码
    @BindView(R.id.commitTime_et)
    EditText commitTime_et;                    //提交时间
    @BindView(R.id.appointProject_et)
    EditText appointProject_et;                    //预约项目
    @BindView(R.id.remark_et)
    EditText remark_et;                      //备注
    @BindView(R.id.appointment_tv)
    TextView appointment_tv;                                          //预约时间

    @BindView(R.id.confirm_btn)
    Button confirm_btn;                               //发送

    @BindView(R.id.appointment_rl)
    RelativeLayout appointment_rl;

    /**
     * Holds this activity. The time picker builder and GlobalFunction.getShopsInfo in the
     * background task use it.
     */
    private Context context;

    /**
     * The appointment received under the extras key "appoint". It stays null when the intent
     * carries no extras.
     */
    private Appoint mAppoint;

    private TemplateDataVo mTemplateDataVo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wei_chat_back);

        // Binding must come before initData, because initData writes straight into the bound
        // EditTexts.
        ButterKnife.bind(this);
        context = this;
        initData();
        initClickEvents();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        Bundle data = getIntent().getExtras();
        // Without extras the prefilled fields are left empty and mAppoint is never set.
        if (data == null) {
            return;
        }
        mAppoint = (Appoint) data.getSerializable("appoint");
        carNumber_et.setText(mAppoint.getCarNumber());
        phoneNumber_et.setText(mAppoint.getCellphone());
        commitTime_et.setText(DateUtil.getYearMonthDayHourMinuteString(mAppoint.getAddTime()));
        // The appointment time defaults to the current moment, in the same
        // year-month-day-hour-minute format as the submission time. The time picker replaces it.
        appointment_tv.setText(DateUtil.getYearMonthDayHourMinuteString(new Date(System.currentTimeMillis())));
        appointProject_et.setText(mAppoint.getItemName());
    }

    /**
     * 初始化点击事件
     */
    private void initClickEvents() {
        // The activity itself listens to all three views, and onClick routes each click by view
        // id.
        appointment_rl.setOnClickListener(this);
        confirm_btn.setOnClickListener(this);
        return_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.toolbar_left_btn:
                finish();
                break;
            case R.id.confirm_btn:
                // etIsEmpty shows its own toast when it returns true, so a failed check only warns
                // and sends nothing.
                if (!etIsEmpty()) {
                    new SendAppoint().execute();
                }
                break;
            case R.id.appointment_rl:
                // The setType flags show year, month, day and hour and hide minutes and seconds.
                // setOutSideCancelable(false) keeps a tap outside from closing the picker.
                new TimePickerBuilder(context, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        appointment_tv.setText(DateUtil.getYearMonthDayHourMinuteString(date));
                    }
                }).setType(new boolean[]{true, true, true, true, false, false}).setOutSideCancelable(false).build().show();
                break;
        }
    }

    /**
     * Returns true as soon as a required field is blank after trimming. It checks the title first
     * and then the project, so only the first missing field is reported. Car number, phone and
     * remark are not required.
     */
    private boolean etIsEmpty() {
        if (StringUtils.isEmpty(replyTitle_et.getText().toString().trim())) {
            showToast("请填写回复标题");
            return true;
        }
        if (StringUtils.isEmpty(appointProject_et.getText().toString().trim())) {
            showToast("请填写预约项目");
            return true;
        }
        return false;
    }

    /**
     * Sends the reply. The String fields are snapshots of the form, and message carries the text
     * that onPostExecute shows.
     */
    class SendAppoint extends AsyncTask<Void, Void, Boolean> {
        String message = "";
        String titleStr = "";
        String carNumberStr = "";
        String phoneNumberStr = "";
        String commitTimeStr = "";
        String appointmentStr = "";
        String appointProjectStr = "";
        String remarkStr = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The texts are copied here because onPreExecute runs on the UI thread, while
            // doInBackground must not touch views.
            titleStr = replyTitle_et.getText().toString().trim();
            carNumberStr = carNumber_et.getText().toString().trim();
            phoneNumberStr = phoneNumber_et.getText().toString().trim();
            commitTimeStr = commitTime_et.getText().toString().trim();
            appointmentStr = appointment_tv.getText().toString().trim();
            appointProjectStr = appointProject_et.getText().toString().trim();
            remarkStr = remark_et.getText().toString().trim();
            showDialog();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            Shops shops = GlobalFunction.getShopsInfo(context);
            Map<String, String> params = GlobalFunction.getInitMap(shops);
            // Template mapping: first is the title; keyword1 through keyword5 are car number,
            // phone, submission time, appointment time and project; remark is the remark.
            TemplateDataVo templateDataVo = new TemplateDataVo();
            templateDataVo.setFirst(titleStr);
            templateDataVo.setKeyword1(carNumberStr);
            templateDataVo.setKeyword2(phoneNumberStr);
            templateDataVo.setKeyword3(commitTimeStr);
            templateDataVo.setKeyword4(appointmentStr);
            templateDataVo.setKeyword5(appointProjectStr);
            templateDataVo.setRemark(remarkStr);
            params.put("cardNo", mAppoint.getCardNo());
            // The whole template goes as one JSON string in a single form parameter, next to the
            // appointment's card number.
            params.put("templateDataVo", JSON.toJSONString(templateDataVo));
            String url = GlobalProfile.m_baseUrl + "sendAppoint.do";

            Log.e("url====>", url);
            String jsonString = "";
            try {
                jsonString = WebServiceHandler.post(url, params);
                Log.e("jsonString====>", jsonString);
            } catch (Exception e) {
                e.printStackTrace();
                message = e.getMessage();
                return false;

            }
            try {
                JsonResponse mJsonResponse = JSON.parseObject(jsonString, new TypeReference<JsonResponse>() {
                });
                // Only a retCode exactly equal to "success" counts as success. Any other code
                // shows the server's retMsg.
                if (!mJsonResponse.getRetCode().equals("success")) {
                    message = mJsonResponse.getRetMsg();
                    return false;
                } else {
                    message = mJsonResponse.getRetMsg();
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                message = jsonString;
                return false;
            }

        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            dimissDialog();
            // On success the server's message is shown and RESULT_OK is set so the calling screen
            // can react, then this screen closes.
            if (aBoolean) {
                showToast(message);
                setResult(RESULT_OK);
                finish();
            } else {
                showToast(message);
            }

        }

        @Override
        protected void onCancelled(Boolean aBoolean) {
            super.onCancelled(aBoolean);
            dimissDialog();
        }
    }


}
