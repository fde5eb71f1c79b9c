/*
 * Lets staff send a maintenance reminder reply for one invitation passed in by MainMatActivity.
 * initData fills the car number and due date from the Serializable stored under "invitation"; the
 * user may pick a new date and must enter a reply title. Confirm runs SendMaintain, which writes
 * the chosen date into the invitation, posts it with a template of title, car number and remark to
 * sendMaintain.do, and on success finishes with RESULT_OK.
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
import com.weltalor.attribute.Invitation;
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

public class MainMatBackActivity extends BaseActivity {
    private Context context;


    @BindView(R.id.replyTitle_et)
    EditText replyTitle_et;
    @BindView(R.id.carNumber_et)
    EditText carNumber_et;
    @BindView(R.id.maintenance_time_rl)
    RelativeLayout maintenance_time_rl;
    @BindView(R.id.maintenance_time_tv)
    TextView maintenance_time_tv;
    @BindView(R.id.remark_et)
    EditText remark_et;
    @BindView(R.id.confirm_btn)
    Button confirm_btn;
    @BindView(R.id.toolbar_left_btn)
    Button return_btn;

    /**
     * Set only from the intent extras; SendMaintain changes its maintenance date in place.
     */
    private Invitation mInvitation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_mat_back);
        // Views are bound right after setContentView so initData can fill them.
        ButterKnife.bind(this);
        context = this;

        initData();
        initClickEvents();

    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras the screen opens with empty fields and mInvitation stays null.
        if (bundle == null) return;
        mInvitation = (Invitation) bundle.getSerializable("invitation");

        carNumber_et.setText(mInvitation.getCarNumber());
        // SendMaintain parses this text back with DateUtil.string2Date, so both must use the same
        // date format.
        maintenance_time_tv.setText(DateUtil.getYearMonthDayString(mInvitation.getMaintainDate()));
    }

    private void initClickEvents() {
        maintenance_time_rl.setOnClickListener(this);
        confirm_btn.setOnClickListener(this);
        return_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.maintenance_time_rl:
                // The picker shows year, month and day only and cannot be dismissed by tapping
                // outside; the chosen date is written back in the same format initData uses.
                new TimePickerBuilder(context, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        maintenance_time_tv.setText(DateUtil.getYearMonthDayString(date));
                    }
                }).setType(new boolean[]{true, true, true, false, false, false})
                        .setOutSideCancelable(false)
                        .build()
                        .show();

                break;
            case R.id.confirm_btn:
                // Only a blank reply title blocks sending; etIsEmpty shows the toast itself.
                if (etIsEmpty()) return;

                new SendMaintain().execute();
                break;
            case R.id.toolbar_left_btn:
                finish();
                break;

        }

    }

    /**
     * Returns true, after a toast, when the reply title is empty or only whitespace; car number
     * and remark may be empty.
     */
    private boolean etIsEmpty() {
        if (StringUtils.isEmpty(replyTitle_et.getText().toString().trim())) {
            showToast("请填写回复标题");
            return true;
        }
        return false;
    }

    /**
     * 发送保养提醒接口
     */
    class SendMaintain extends AsyncTask<Void, Void, Boolean> {
        /**
         * Filled by doInBackground with the exception message, the server's retMsg, or the raw
         * response, and shown on either outcome.
         */
        String message = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            Shops shops = GlobalFunction.getShopsInfo(context);
            Map<String, String> map1 = GlobalFunction.getInitMap(shops);

            // This is the same object as mInvitation, not a copy, so the parsed date also stays on
            // the activity's field after sending.
            Invitation invitation = mInvitation;
            invitation.setMaintainDate(DateUtil.string2Date(maintenance_time_tv.getText().toString()));//保养到期日期

            map1.put("invitation", JSON.toJSONString(invitation));
            // 回复标题、车牌和备注按模板消息发，与其他回复页相同
            TemplateDataVo vo = new TemplateDataVo();
            vo.setFirst(replyTitle_et.getText().toString().trim());
            // Taken from the edit text, so a car number changed by the user goes in the template
            // while the invitation JSON keeps the original.
            vo.setKeyword1(carNumber_et.getText().toString().trim());
            vo.setRemark(remark_et.getText().toString().trim());
            map1.put("templateDataVo", JSON.toJSONString(vo));

            String url = GlobalProfile.m_baseUrl + "sendMaintain.do";
            Log.e("url====>", url);
            String jsonString = "";
            try {
                jsonString = WebServiceHandler.post(url, map1);
                Log.e("jsonString====>", jsonString);

            } catch (Exception e) {
                e.printStackTrace();
                message = e.getMessage();
                return false;
            }

            try {
                JsonResponse response = JSON.parseObject(jsonString, new TypeReference<JsonResponse>() {
                });
                // A null retCode throws here and is reported with the raw response, like any parse
                // failure.
                if (!response.getRetCode().equals("success")) {
                    message = response.getRetMsg();
                    return false;
                }

                message = response.getRetMsg();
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
            dimissDialog();
            // Success shows the server's message, sets RESULT_OK and closes the screen; failure
            // leaves the form as typed so it can be sent again.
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
            // A cancelled task skips onPostExecute, so the dialog is dismissed here.
            dimissDialog();
        }
    }

}
