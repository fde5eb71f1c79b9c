/*
 * Lets staff write a reply to one invitation and send it to the server. The Invitation comes from
 * the launching intent's "invitation" extra, and the screen prefills the service item and the
 * current time. The user may pick another time; then the title and service item are checked, and
 * SendServer posts a template payload built from the form and the invitation. On success it sets
 * RESULT_OK and finishes.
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

public class CusInvBackActivity extends BaseActivity {
    @BindView(R.id.replyTitle_et)
    EditText replyTitle_et;
    @BindView(R.id.service_items_et)
    EditText service_items_et;
    @BindView(R.id.invitation_time_tv)
    TextView invitation_time_tv;
    @BindView(R.id.invitation_time_rl)
    RelativeLayout invitation_time_rl;
    @BindView(R.id.remark_et)
    EditText remark_et;

    @BindView(R.id.confirm_btn)
    Button confirm_btn;
    @BindView(R.id.toolbar_left_btn)
    Button return_btn;

    /**
     * Set only when the intent has extras. SendServer reads its fields, so the screen must be
     * started with the "invitation" extra.
     */
    private Invitation mInvitation;

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cus_inv_back);

        ButterKnife.bind(this);
        context = this;

        initData();
        initClickEvents();
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras this returns early, leaving the form blank and mInvitation null.
        if (bundle == null) {
            return;
        }
        mInvitation = (Invitation) bundle.getSerializable("invitation");
        service_items_et.setText(mInvitation.getServerName());
        // The default invitation time is the moment the screen opens, formatted down to the
        // minute.
        invitation_time_tv.setText(DateUtil.getYearMonthDayHourMinuteString(new Date(System.currentTimeMillis())));
    }

    private void initClickEvents() {
        invitation_time_rl.setOnClickListener(this);
        confirm_btn.setOnClickListener(this);
        return_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.invitation_time_rl:
                // The picker shows year, month, day and hour (the first four flags set) and hides
                // minutes and seconds. Taps outside do not close it, and the chosen date is
                // written with the same year-to-minute format.
                new TimePickerBuilder(context, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        invitation_time_tv.setText(DateUtil.getYearMonthDayHourMinuteString(date));
                    }
                }).setType(new boolean[]{true, true, true, true, false, false}).setOutSideCancelable(false).build()
                        .show();
                break;
            case R.id.confirm_btn:
                // etIsEmpty returns true after toasting on a failed check, so the send starts only
                // when both required fields are filled.
                if (!etIsEmpty()) {
                    new SendServer().execute();
                }
                break;
            case R.id.toolbar_left_btn:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Returns true at the first empty required field. Text made only of spaces counts as empty
     * because it is trimmed; the remark and the time are not checked.
     */
    private boolean etIsEmpty() {
        if (StringUtils.isEmpty(replyTitle_et.getText().toString().trim())) {
            showToast("请填写回复标题");
            return true;
        }
        if (StringUtils.isEmpty(service_items_et.getText().toString().trim())) {
            showToast("请填写预约项目");
            return true;
        }
        return false;
    }

    /**
     * Sends the reply as a template payload for the invitation's card number, then closes the
     * screen on success.
     */
    class SendServer extends AsyncTask<Void, Void, Boolean> {

        String message = "";
        String titleStr = "";
        String serveStr = "";
        String invitationStr = "";
        String remarkStr = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The form is read in onPreExecute, which runs on the main thread, so doInBackground
            // works only with these copied strings.
            titleStr = replyTitle_et.getText().toString().trim();
            serveStr = service_items_et.getText().toString().trim();
            invitationStr = invitation_time_tv.getText().toString().trim();
            remarkStr = remark_et.getText().toString().trim();

            showDialog();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            String resultJson = "";
            String serviceName = "sendServer";

            Shops shops = GlobalFunction.getShopsInfo(context);
            Map<String, String> post = GlobalFunction.getInitMap(shops);

            // Template slots: first is the title; keyword1 the car number; keyword2 the phone;
            // keyword3 the last service date, day only; keyword4 the chosen time text; keyword5
            // the service item; remark the remark.
            TemplateDataVo vo = new TemplateDataVo();
            vo.setFirst(titleStr);
            vo.setKeyword1(mInvitation.getCarNumber());
            vo.setKeyword2(mInvitation.getCustomPhone());
            vo.setKeyword3(DateUtil.getYearMonthDayString(mInvitation.getDoneTime()));
            vo.setKeyword4(invitationStr);
            vo.setKeyword5(serveStr);
            vo.setRemark(remarkStr);

            // cardNo goes as its own field next to the JSON-encoded template.
            post.put("cardNo", mInvitation.getCardNo());
            post.put("templateDataVo", JSON.toJSONString(vo));

            String url = GlobalProfile.m_baseUrl + serviceName + ".do";
            Log.e("url====>", url);

            try {
                resultJson = WebServiceHandler.post(url, post);
                Log.e("jsonString====>", resultJson);
            } catch (Exception e) {
                e.printStackTrace();
                message = e.getMessage();
                return false;
            }

            // A reply that is not JSON, or a null retCode, lands in the catch, and the raw body is
            // shown.
            try {
                JsonResponse response = JSON.parseObject(resultJson, new TypeReference<JsonResponse>() {
                });
                if (response.getRetCode().equals("success")) {
                    message = response.getRetMsg();
                } else {
                    message = response.getRetMsg();
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                message = resultJson;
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
                // Reports success to the caller before closing; on failure the screen stays open
                // with the form intact.
                setResult(RESULT_OK);
                finish();
            } else {
                showToast(message);
            }
        }

        @Override
        protected void onCancelled(Boolean result) {
            super.onCancelled(result);

            dimissDialog();
        }
    }
}
