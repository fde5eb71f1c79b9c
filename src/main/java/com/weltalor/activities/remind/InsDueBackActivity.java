/*
 * Reply form for one insurance reminder, opened with an Invitation under the "invitation" extra.
 * initData prefills the car number and the compulsory and commercial due dates. Tapping either
 * date row opens a day-precision picker that rewrites that date's text. Confirm requires a
 * non-blank reply title. SendCarInvitation then writes the parsed date texts into the Invitation
 * and posts it with a template of title, car number and remark. On success it sets RESULT_OK and
 * finishes.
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

/**
 * 车险提醒回复
 */
public class InsDueBackActivity extends BaseActivity {

    private Context context;
    /**
     * Stays null when the activity starts without extras, because initData returns early in that
     * case.
     */
    private Invitation mInvitation;

    @BindView(R.id.toolbar_left_btn)
    Button return_btn;
    @BindView(R.id.confirm_btn)
    Button confirm_btn;

    @BindView(R.id.replyTitle_et)
    EditText replyTitle_et;
    @BindView(R.id.carNumber_et)
    EditText carNumber_et;
    @BindView(R.id.premium_time_tv)
    TextView premium_time_tv;
    @BindView(R.id.premium_time_rl)
    RelativeLayout premium_time_rl;
    @BindView(R.id.commercial_time_tv)
    TextView commercial_time_tv;
    @BindView(R.id.commercial_time_rl)
    RelativeLayout commercial_time_rl;
    @BindView(R.id.remark_et)
    EditText remark_et;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ins_due_back);
        // Views must be bound before initData writes into them.
        ButterKnife.bind(this);
        context = this;

        initData();
        initClickEvents();
    }

    private void initData() {

        Bundle bundle = getIntent().getExtras();
        // Without extras nothing is prefilled, and mInvitation is left null.
        if (bundle == null) {
            return;
        }

        // The passed Invitation is kept and later changed in place by SendCarInvitation before it
        // is sent.
        mInvitation = (Invitation) bundle.getSerializable("invitation");
        carNumber_et.setText(mInvitation.getCarNumber());
        premium_time_tv.setText(DateUtil.getYearMonthDayString(mInvitation.getCompulsoryDate()));
        commercial_time_tv.setText(DateUtil.getYearMonthDayString(mInvitation.getCommercialDate()));
    }

    private void initClickEvents() {
        premium_time_rl.setOnClickListener(this);
        commercial_time_rl.setOnClickListener(this);
        confirm_btn.setOnClickListener(this);
        return_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()) {
            case R.id.premium_time_rl:
                // The picker shows only year, month and day columns and does not close on an
                // outside tap; a chosen date replaces the compulsory date text.
                new TimePickerBuilder(context, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // SendCarInvitation parses these texts back with string2Date, so this
                        // format must stay readable by it.
                        premium_time_tv.setText(DateUtil.getYearMonthDayString(date));
                    }
                }).setType(new boolean[]{true, true, true, false, false, false})
                        .setOutSideCancelable(false)
                        .build().show();
                break;
            case R.id.commercial_time_rl:
                // Same picker as above, but the chosen date replaces the commercial date text.
                new TimePickerBuilder(context, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        commercial_time_tv.setText(DateUtil.getYearMonthDayString(date));
                    }
                }).setType(new boolean[]{true, true, true, false, false, false})
                        .setOutSideCancelable(false)
                        .build().show();
                break;
            case R.id.confirm_btn:
                // etIsEmpty shows its own prompt, so a blank title just skips the request.
                if (!etIsEmpty()) {
                    new SendCarInvitation().execute();
                }
                break;
            case R.id.toolbar_left_btn:
                finish();
                break;
        }
    }

    /**
     * Only the reply title is required; trim makes whitespace-only input count as empty. Returns
     * true after the toast, so the caller sends nothing.
     */
    private boolean etIsEmpty() {
        if (StringUtils.isEmpty(replyTitle_et.getText().toString().trim())) {
            showToast("请填写回复标题");
            return true;
        }
        return false;
    }

    /**
     * 发送车险邀请
     */
    class SendCarInvitation extends AsyncTask<Void, Void, Boolean> {

        /**
         * Failure text for showToast: a fixed network message, the server's retMsg, or the raw
         * reply when parsing fails.
         */
        String message = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {

            Shops shops = GlobalFunction.getShopsInfo(context);
            Map<String, String> map = GlobalFunction.getInitMap(shops);

            // The two date texts are read and parsed on the background thread with
            // DateUtil.string2Date; they hold whatever the prefill or a picker last wrote.
            mInvitation.setCheckDate(DateUtil.string2Date(commercial_time_tv.getText().toString()));
            mInvitation.setCompulsoryDate(DateUtil.string2Date(premium_time_tv.getText().toString()));

            map.put("invitation", JSON.toJSONString(mInvitation));
            // 回复标题、车牌和备注按模板消息发，与其他回复页相同
            TemplateDataVo vo = new TemplateDataVo();
            vo.setFirst(replyTitle_et.getText().toString().trim());
            vo.setKeyword1(carNumber_et.getText().toString().trim());
            vo.setRemark(remark_et.getText().toString().trim());
            map.put("templateDataVo", JSON.toJSONString(vo));

            String url = GlobalProfile.m_baseUrl + "sendCarInvitation.do";
            Log.e("url====>", url);

            String jsonString = "";

            try {
                jsonString = WebServiceHandler.post(url, map);
                Log.e("jsonString====>", jsonString);
            } catch (Exception e) {
                e.printStackTrace();
                // Network errors show a fixed retry message rather than the exception text.
                message = "网络异常，请稍后重试";
                return false;
            }
            try {
                JsonResponse jsonResponse = JSON.parseObject(jsonString, new TypeReference<JsonResponse>() {
                });
                String retCode = jsonResponse.getRetCode();
                if (!retCode.equals("success")) {
                    message = jsonResponse.getRetMsg();
                    return false;
                }
                message = jsonResponse.getRetMsg();
            } catch (Exception e) {
                e.printStackTrace();
                // When the reply cannot be read as expected, the raw reply text itself is shown.
                message = jsonString;
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            dimissDialog();
            if (result) {
                showToast(message);
                // On success the server's retMsg is shown, RESULT_OK is set and the form closes;
                // on failure the form stays open for another try.
                setResult(RESULT_OK);
                finish();
            } else {
                showToast(message);
            }
        }

        @Override
        protected void onCancelled(Boolean aBoolean) {
            super.onCancelled(aBoolean);
            // Cancellation still closes the dialog opened in onPreExecute.
            dimissDialog();
        }
    }
}
