/*
 * Fetches the current notice for the logged-in user from the server, displays it, and sends back
 * the user's answer. The answer is a choice between two radio options, with an optional date range
 * and remark. onCreate binds the views and starts GetNoticeInfo, whose background step fills the
 * shared notice field. Its onPostExecute then either shows the no-notice text or calls initData,
 * which fills the views and installs every click listener. The commit listener copies the answer
 * into the same notice object and starts FeedFestivalNotice, which posts it and closes the screen
 * whenever the reply is valid JSON.
 */
package com.weltalor.activities.orderSystem;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bumptech.glide.Glide;
import com.weltalor.activities.R;
import com.weltalor.attribute.Notice;
import com.weltalor.base.BaseActivity;
import com.weltalor.base.MyApplication;
import com.weltalor.utils.DateUtil;
import com.weltalor.utils.GlobalFunction;
import com.weltalor.utils.GlobalProfile;
import com.weltalor.utils.WebServiceHandler;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class OrderNoticeActivity extends BaseActivity {

    @BindView(R.id.toolbar_left_btn)
    Button back_btn;
    @BindView(R.id.no_notice_tv)
    TextView no_notice_tv;
    @BindView(R.id.notice_title)
    TextView notice_title;
    @BindView(R.id.content_tv)
    TextView content_tv;
    @BindView(R.id.notice_img)
    ImageView notice_img;
    @BindView(R.id.holiday_rb)
    RadioButton holiday_rb;
    @BindView(R.id.noHoliday_rb)
    RadioButton noHoliday_rb;
    @BindView(R.id.hangUpStartTime_tv)
    TextView hangUpStartTime_tv;
    @BindView(R.id.hangUpEndTime_tv)
    TextView hangUpEndTime_tv;
    @BindView(R.id.remake_et)
    EditText remake_et;
    @BindView(R.id.commit_btn)
    Button commit_btn;
    @BindView(R.id.skip_tv)
    TextView skip_tv;
    @BindView(R.id.notice_rl)
    RelativeLayout notice_rl;


    /**
     * Chooses the server base URL and the image host. It is read from the application in onCreate
     * and again in initData.
     */
    private int kind;

    private Context mContext;

    /**
     * Shared by both tasks and the commit listener. GetNoticeInfo replaces it off the UI thread,
     * and the UI reads it only after onPostExecute, so the listeners added in initData see the
     * fetched notice.
     */
    private Notice notice = new Notice();

    private String imgUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_order_notice);
        ButterKnife.bind(this);

        mContext = this;
        kind = MyApplication.getMyApplication().getKind();

        // All content and every click listener, including the back button's, wait for this task.
        // Until initData runs, none of the buttons respond.
        new GetNoticeInfo().execute();
    }

    /**
     * Runs only after a successful fetch whose notice id is not "-1". It fills the title, text and
     * image, then attaches the listeners.
     */
    private void initData() {
        kind = MyApplication.getMyApplication().getKind();

        notice_title.setText(notice.getNotice_name());
        content_tv.setText(notice.getNotice_content());

        // Picks the image host by kind. For a kind other than 1, 2 or 3, imgUrl keeps its previous
        // value.
        if (kind == 1){
            imgUrl = GlobalProfile.m_baseCyyAppImgUrl;
        }else if (kind == 2){
            imgUrl = GlobalProfile.m_baseKyxAppImgUrl;
        }else if (kind == 3){
            imgUrl = GlobalProfile.m_baseXcmAppImgUrl;
        }

        // The URL is the host followed by save_path, which GetNoticeInfo has already trimmed or
        // set to "".
        Glide.with(mContext)
                .load(imgUrl + notice.getSave_path())
                .into(notice_img);

        // Both pickers allow dates from now through 31 December 2100. Calendar months count from
        // zero, so set(2100, 11, 31) means December. The start calendar also carries the current
        // time of day.
        final Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTime(new Date());
        final Calendar endCalendar = Calendar.getInstance();
        endCalendar.set(2100,11,31);

        hangUpStartTime_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The boolean array shows the year, month and day columns and hides hour, minute
                // and second. The chosen date is written into the view as text, which check() and
                // the commit listener read later. Unlike the end-time picker, this one cannot be
                // dismissed by touching outside it.
                new TimePickerBuilder(mContext, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        hangUpStartTime_tv.setText(DateUtil.getYearMonthDayString(date));
                    }
                })
                        .setType(new boolean[]{true, true, true, false, false, false})
                        .setOutSideCancelable(false)
                        .setRangDate(startCalendar, endCalendar)
                        .build()
                        .show();
            }
        });

        hangUpEndTime_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same date-only picker and range as the start time, but touching outside closes
                // it.
                new TimePickerBuilder(mContext, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        hangUpEndTime_tv.setText(DateUtil.getYearMonthDayString(date));
                    }
                })
                        .setType(new boolean[]{true, true, true, false, false, false})
                        .setOutSideCancelable(true)
                        .setRangDate(startCalendar, endCalendar)
                        .build()
                        .show();
            }
        });

        skip_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current kind on to the main screen; this activity stays open
                // underneath.
                Bundle bundle = new Bundle();
                bundle.putInt("kind", kind);
                startActivity(AppMainActivity.class, bundle);
            }
        });

        commit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // "2" stands for the holiday_rb choice and "3" for the other one; the server
                // receives this value as yesNo.
                if (holiday_rb.isChecked()){
                    notice.setYes_no("2");
                }else {
                    notice.setYes_no("3");
                }
                // The feedback refers to the notice by the id fetched in GetNoticeInfo.
                notice.setNotice_id(notice.getId());
                notice.setFeedbackRemark(remake_et.getText().toString().trim());

                // Only the "2" choice needs dates and goes through check(). If check() fails, a
                // toast is shown and nothing is sent. The other choice sends empty start and end
                // times.
                if (notice.getYes_no().equals("2")){

                    if (check()){

                        notice.setStartTime(hangUpStartTime_tv
                                .getText().toString().trim());
                        notice.setEndTime(hangUpEndTime_tv
                                .getText().toString().trim());

                        new FeedFestivalNotice().execute();
                    }
                }else {
                    notice.setStartTime("");
                    notice.setEndTime("");

                    new FeedFestivalNotice().execute();
                }
            }
        });

        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Returns false with a toast when a time view is empty or still shows its fixed label text.
     * The start time is checked before the end time, so at most one toast appears.
     */
    private boolean check(){
        String startTime = hangUpStartTime_tv.getText().toString().trim();
        String endTime = hangUpEndTime_tv.getText().toString().trim();

        if (StringUtils.isEmpty(startTime) | "开始时间".equals(startTime)){
            showToast("请填入有效的开始时间");
            return false;
        }else if (StringUtils.isEmpty(endTime) | "结束时间".equals(endTime)){
            showToast("请填入有效的结束时间");
            return false;
        }

        return true;
    }

    /**
     * Loads the notice and returns true for any reply that parses as JSON, even one with respCode
     * 500. That case is signalled by setting the notice id to "-1".
     */
    class GetNoticeInfo extends AsyncTask<Void,Void,Boolean>{

        String message = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            Map<String,Object> params2 = new HashMap<String,Object>();
            params2.put("userId", GlobalFunction.getAppUserInfo(mContext).getId());
            String webUrl = GlobalFunction.getBaseUrl(kind) + "user/getNoticeInfoIos";
            Log.e("url====>", webUrl);

            String jsonStirng = "";

            try {
                jsonStirng = WebServiceHandler.appPost(webUrl, params2);
                Log.e("jsonString====>", jsonStirng);


            } catch (Exception e) {

                e.printStackTrace();
                // On a request error the exception message becomes the toast. For an unparseable
                // reply, message stays "" and the toast is empty.
                message = e.getMessage();
                return false;
            }

            if (JSON.isValid(jsonStirng)) {

                JSONObject jsonObject = JSON.parseObject(jsonStirng);
                JSONObject jsonObject2 = jsonObject.getJSONObject("columns");

                // 500 is the only code treated as "no notice"; any other code is read as a notice
                // from noticeInfoList.
                if (jsonObject2.getIntValue("respCode") == 500){

                    notice.setId("-1");

                }else {

                    // Replaces the whole notice object, so nothing from the field initializer
                    // survives.
                    notice = jsonObject2.getObject("noticeInfoList",Notice.class);

                    // A null or empty path becomes "", so the image URL is then just the host.
                    // Example: "ab/x.pngcd" has length 10 and becomes substring(2, 8) = "/x.png".
                    if (StringUtils.isEmpty(notice.getSave_path())){
                        notice.setSave_path("");
                    }else {
                        // drop the two wrapping characters on each side of the stored path
                        notice.setSave_path(notice.getSave_path()
                                .substring(2,notice.getSave_path().length()-2));
                    }

                }

                return true;

            }else {

                return false;
            }

        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            if (aBoolean) {

                // "-1" is the marker set for respCode 500. The notice area is hidden and initData
                // is never called, so no listeners are attached.
                if ("-1".equals(notice.getId())){
                    no_notice_tv.setVisibility(View.VISIBLE);
                    notice_rl.setVisibility(View.GONE);
                }else {
                    initData();
                }

            }else {

                showToast(message);
            }
        }

        @Override
        protected void onCancelled(Boolean aBoolean) {
            super.onCancelled(aBoolean);
        }
    }

    /**
     * Posts the answer built by the commit listener. Any reply that parses as JSON counts as
     * success for the task.
     */
    class FeedFestivalNotice extends AsyncTask<Void,Void,Boolean>{

        String message = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            Map<String,Object> params2 = new HashMap<String,Object>();
            // The stored user info is fetched twice, once for the id and once for the phone.
            params2.put("userId", GlobalFunction.getAppUserInfo(mContext).getId());
            params2.put("userPhone", GlobalFunction.getAppUserInfo(mContext).getPhone());
            params2.put("yesNo", notice.getYes_no());
            params2.put("noticeId", notice.getNotice_id());
            params2.put("feedbackRemark", notice.getFeedbackRemark());
            params2.put("startTime", notice.getStartTime());
            params2.put("endTime", notice.getEndTime());
            String webUrl = GlobalFunction.getBaseUrl(kind) + "user/feedcbacNotice";
            Log.e("url====>", webUrl);

            String jsonStirng = "";

            try {
                jsonStirng = WebServiceHandler.appPost(webUrl, params2);
                Log.e("jsonString====>", jsonStirng);


            } catch (Exception e) {

                e.printStackTrace();
                message = e.getMessage();
                return false;
            }

            if (JSON.isValid(jsonStirng)) {

                JSONObject jsonObject = JSON.parseObject(jsonStirng);
                JSONObject jsonObject2 = jsonObject.getJSONObject("columns");

                // Only respCode 0 gets the fixed success text; any other code shows the server's
                // respDesc instead.
                if (jsonObject2.getIntValue("respCode") == 0){

                    message = "提交成功";
                }else {

                    message = jsonObject2.getString("respDesc");
                }

                return true;

            }else {

                return false;
            }

        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // The activity finishes after any valid JSON reply, whatever its respCode, so a
            // non-zero code still closes the screen after its description is shown.
            if (aBoolean) {

                showToast(message);
                finish();

            }else {

                // Without a valid JSON reply the screen stays open and the commit button can be
                // pressed again.
                showToast(message);
            }
        }

        @Override
        protected void onCancelled(Boolean aBoolean) {
            super.onCancelled(aBoolean);
        }
    }
}
