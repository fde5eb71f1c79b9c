/*
 * Lets the user reply to an Invitation passed in the launching Intent. It prefills the plate
 * number and date, lets the date be changed through a year-month-day picker, and on confirm posts
 * the invitation and a template message to the server. The date moves as text in yearDue_time_tv
 * from initData or the picker to SendCarCheck, which writes it into mInvitation before serializing
 * it. On success the screen closes with RESULT_OK; on failure it stays open and shows a toast with
 * the reason.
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

public class YearDueBackActivity extends BaseActivity {

    @BindView(R.id.replyTitle_et) EditText replyTitle_et;
    @BindView(R.id.carNumber_et) EditText carNumber_et;
    @BindView(R.id.yearDue_time_rl) RelativeLayout yearDue_time_rl;
    @BindView(R.id.yearDue_time_tv) TextView yearDue_time_tv;
    @BindView(R.id.remark_et) EditText remark_et;
    @BindView(R.id.confirm_btn) Button confirm_btn;
    @BindView(R.id.toolbar_left_btn) Button return_btn;
    /**
     * Set in onCreate after binding; used by the picker builder and for reading shop info in the
     * background task.
     */
    private Context context;


    /**
     * Read from the "invitation" extra in initData and stays null when the Intent has no extras;
     * SendCarCheck both updates and serializes it.
     */
    private Invitation mInvitation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_year_due_back);
        // Binding must come before initData and initClickEvents, which use the annotated views and
        // would otherwise find them null.
        ButterKnife.bind(this);
        context = this;
        initData();
        initClickEvents();
    }



    /**
     * Copies the invitation's plate number and check date into the form; with no extras at all it
     * returns early and leaves the fields as the layout defines them.
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return ;
        }
        mInvitation = (Invitation)bundle.getSerializable("invitation");

        carNumber_et.setText(mInvitation.getCarNumber());
        // The check date is shown with the same formatter the picker uses, so an untouched date
        // goes back to the server in the same text form.
        yearDue_time_tv.setText(DateUtil.getYearMonthDayString(mInvitation.getCheckDate()));

    }



    /**
     * The activity itself is the listener, so all three clicks arrive in onClick and are told
     * apart by view id.
     */
    private void initClickEvents() {
        yearDue_time_rl.setOnClickListener(this);
        confirm_btn.setOnClickListener(this);
        return_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch ( v.getId() ) {
            case R.id.toolbar_left_btn:
                finish();
                break;
            case R.id.yearDue_time_rl:
                TimePickerBuilder builder = new TimePickerBuilder(context, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        yearDue_time_tv.setText(DateUtil.getYearMonthDayString(date));
                    }
                });
                // The flags show only the year, month and day columns, and tapping outside does
                // not dismiss the picker. The text set in onTimeSelect is what SendCarCheck later
                // parses back into a Date, so its format must stay readable by
                // DateUtil.string2Date.
                builder.setType(new boolean[]{true, true, true, false, false, false}).setOutSideCancelable(false).build().show();
                break;
            case R.id.confirm_btn:
                // Only the reply title is required; plate number and remark may be sent empty.
                if ( !etIsEmpty() )
                    new SendCarCheck().execute();
                break;
        }
    }

    /**
     * Returns true, after a toast asking for the reply title, when that field is blank after
     * trimming, and false otherwise; true means the form is not ready to send.
     */
    private boolean etIsEmpty() {
        boolean isEmpty = false;
        if ( StringUtils.isEmpty(replyTitle_et.getText().toString().trim()) ) {
            isEmpty = true;
            showToast("请填写回复标题");
            return isEmpty;
        }
        return isEmpty;
    }

    /**
     * Posts the invitation and the reply template to sendCarCheck.do behind a progress dialog.
     * message holds the text that onPostExecute shows as a toast.
     */
    class SendCarCheck extends AsyncTask<Void, Void, Boolean> {
        String message = "";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog opened here is closed in onPostExecute or onCancelled, so every way out
            // of the task dismisses it.
            showDialog();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            boolean rs = false;
            Shops shops = GlobalFunction.getShopsInfo(context);
            // The base parameter map comes from the stored shop info; the two JSON fields are
            // added to it.
            Map<String, String> parameters = GlobalFunction.getInitMap(shops);
            // This overwrites the invitation's compulsory date in memory before serialization, so
            // mInvitation keeps the new value even if the post then fails.
            mInvitation.setCompulsoryDate(DateUtil.string2Date(yearDue_time_tv.getText().toString()));
            parameters.put("invitation", JSON.toJSONString(mInvitation));
            // 回复标题、车牌和备注按模板消息发，与其他回复页相同
            TemplateDataVo vo = new TemplateDataVo();
            vo.setFirst(replyTitle_et.getText().toString().trim());
            vo.setKeyword1(carNumber_et.getText().toString().trim());
            vo.setRemark(remark_et.getText().toString().trim());
            parameters.put("templateDataVo", JSON.toJSONString(vo));
            String url = GlobalProfile.m_baseUrl + "sendCarCheck.do";
            Log.e("url====>",url);
            String jsonString = "";
            try {
                // Any exception from the post, such as a network error, ends the task with the
                // exception's message as the toast text.
                jsonString = WebServiceHandler.post(url,parameters);
                Log.e("jsonString====>",jsonString);
            } catch (Exception e) {
                message = e.getMessage();
                e.printStackTrace();
                return false;
            }
            try {
                // A reply that is not JSON, or one without a retCode, ends up in the catch below,
                // which shows the raw response text instead.
                JsonResponse response = JSON.parseObject(jsonString, new TypeReference<JsonResponse>(){});
                String status = response.getRetCode();
                // Only the exact retCode "success" counts; any other code returns false with the
                // server's retMsg as the message.
                if (status.equals("success")) {
                    message = response.getRetMsg();
                    rs = true;
                }else {
                    message = response.getRetMsg();
                    return false;
                }
            } catch (Exception e) {
                message = jsonString;
                e.printStackTrace();
                return false;
            }
            return rs;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            dimissDialog();
            if (aBoolean) {
                showToast(message);
                // RESULT_OK is set only on success, so the caller can tell that the reply went
                // through; the back button finishes without it.
                setResult(RESULT_OK);
                finish();
            } else {
                showToast(message);
            }
        }

        @Override
        protected void onCancelled(Boolean aBoolean) {
            super.onCancelled(aBoolean);
            // A cancelled task skips onPostExecute, so the dialog has to be dismissed here as
            // well.
            dimissDialog();
        }
    }
}
