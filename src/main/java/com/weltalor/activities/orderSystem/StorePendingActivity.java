/*
 * Lists the current user's shops with their suspension dates, and lets each shop be suspended for
 * a chosen date range or reset. onCreate binds the views, then initData starts WDHangUpList. That
 * task posts the user id, fills shopsList from the JSON reply off the main thread, and builds the
 * RecyclerView adapter only on success. In each row, the date pickers write the chosen day both to
 * its label and to the row's Shops object. The row button checks those dates and starts a HangUp
 * task, which toasts a message and, on failure, puts the button text back.
 */
package com.weltalor.activities.orderSystem;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.weltalor.activities.R;
import com.weltalor.attribute.Shops;
import com.weltalor.base.BaseActivity;
import com.weltalor.utils.DateUtil;
import com.weltalor.utils.GlobalFunction;
import com.weltalor.utils.GlobalProfile;
import com.weltalor.utils.WebServiceHandler;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 门店提交挂起
 */
public class StorePendingActivity extends BaseActivity {

    /**
     * Top spacer whose height initViews sets to the status bar height, so content starts below the
     * transparent status bar.
     */
    @BindView(R.id.status_bar)
    View status_bar;
    @BindView(R.id.back)
    ImageView back;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private Context mContext;
    /**
     * Created in initData before the load task starts, filled by WDHangUpList in the background,
     * and shared with the adapter, which is built only after loading ends.
     */
    private List<Shops> shopsList;
    private CommonAdapter<Shops> shopsCommonAdapter;

    //url
    private String baseUrl;
    /**
     * Comes from the launching intent's "kind" extra; values 1 to 3 pick a base URL, and any other
     * value leaves it unset.
     */
    private int kind;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarFullTransparent();
        setContentView(R.layout.activity_store_pending);
        // Binding must come before initViews, because the bound view fields stay null until then.
        ButterKnife.bind(this);

        mContext = this;

        initViews();
        initData();

    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Without any extras kind keeps its default 0; with extras but no such key it becomes
            // -1.
            kind = bundle.getInt("kind", -1);

            if (kind == 1) {
                baseUrl = GlobalProfile.m_baseCyyAppUrl;
            } else if (kind == 2) {
                baseUrl = GlobalProfile.m_baseKyxAppUrl;
            } else if (kind == 3) {
                baseUrl = GlobalProfile.m_baseXcmAppUrl;
            }
        }

        shopsList = new ArrayList<>();


        // Loading starts here, after shopsList exists, because the task appends to it.
        new WDHangUpList().execute();
    }


    private void initViews() {
        status_bar.getLayoutParams().height = getStatusHeight();

        back.setOnClickListener(this);

    }

    /**
     * Called only from WDHangUpList.onPostExecute after a successful load, so a failed load leaves
     * the RecyclerView without an adapter.
     */
    private void initAdapter() {
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(linearLayoutManager);

        // convert runs each time a row is bound, so it resets every label, the button visibility
        // and each listener of the reused view from that row's Shops object.
        shopsCommonAdapter = new CommonAdapter<Shops>(mContext, R.layout.item_shore_pending, shopsList){
            @Override
            protected void convert(ViewHolder holder, Shops shops, int position) {

                holder.setText(R.id.shopName_tv, shops.getShopName());
                holder.setText(R.id.address_tv, shops.getShopAddress());
                holder.setText(R.id.doorNumber_tv, shops.getDoorNumber());

                // Dates are shown when the server sent them; otherwise the placeholders are.
                if (shops.getHangUpStartTime() != null) {
                    // DateUtil turns the stored Date into the year-month-day text that HangUp
                    // later sends back as the request value.
                    holder.setText(R.id.hangUpStartTime_tv, DateUtil.getYearMonthDayString(shops.getHangUpStartTime()));
                } else {
                    holder.setText(R.id.hangUpStartTime_tv, "开始时间");
                }
                if (shops.getHangUpEndTime() != null) {
                    holder.setText(R.id.hangUpEndTime_tv, DateUtil.getYearMonthDayString(shops.getHangUpEndTime()));
                } else {
                    holder.setText(R.id.hangUpEndTime_tv, "结束时间");
                }

                // A hang-up state of 1 hides the row button; any other value shows it.
                if (shops.getHangUpState() == 1) {
                    holder.getView(R.id.hangUp_btn).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.hangUp_btn).setVisibility(View.VISIBLE);
                }


                // Both pickers share a range from today up to the last day of year 2100 (Calendar
                // months start at 0, so 11 is December).
                final Calendar selectedCalendar = Calendar.getInstance();
                selectedCalendar.setTime(new Date());

                final Calendar endCalendar = Calendar.getInstance();
                endCalendar.set(2100, 11, 31);

                // 添加选取时间监听
                holder.getView(R.id.hangUpStartTime_tv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
                            @Override
                            public void onTimeSelect(Date date, View v) {
                                holder.setText(R.id.hangUpStartTime_tv, DateUtil.getYearMonthDayString(date));
                                shops.setHangUpStartTime(date);
                            }
                        });
                        // The type flags show year, month and day and hide hour, minute and
                        // second; the chosen day is also kept on the Shops object, which isValid
                        // later compares.
                        TimePickerView timePickerView = timePickerBuilder.setType(new boolean[]{true, true, true, false, false, false}).setOutSideCancelable(false).setRangDate(selectedCalendar, endCalendar).build();
                        timePickerView.show();

                    }
                });

                // Works like the start picker but sets the end label and the end date on the same
                // Shops object.
                holder.getView(R.id.hangUpEndTime_tv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
                            @Override
                            public void onTimeSelect(Date date, View v) {
                                holder.setText(R.id.hangUpEndTime_tv, DateUtil.getYearMonthDayString(date));
                                shops.setHangUpEndTime(date);
                            }
                        });

                        TimePickerView timePickerView = timePickerBuilder.setType(new boolean[]{true, true, true, false, false, false}).setOutSideCancelable(true).setRangDate(selectedCalendar, endCalendar).build();
                        timePickerView.show();

                    }
                });


                holder.getView(R.id.hangUp_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The request sends the label text, so the times travel in the DateUtil
                        // year-month-day format rather than as Date values.
                        TextView hangUpStartTime_tv = holder.getView(R.id.hangUpStartTime_tv);
                        TextView hangUpEndTime_tv = holder.getView(R.id.hangUpEndTime_tv);
                        String hangUpStartTime = hangUpStartTime_tv.getText().toString().trim();
                        String hangUpEndTime = hangUpEndTime_tv.getText().toString().trim();
                        Long shopId = shops.getId().longValue();
                        // The button text holds the row's mode: the suspend label submits the
                        // chosen range, and any other text is treated as a reset.
                        if ("挂起".contentEquals(((Button) view).getText())) {
                            if (isValid(hangUpStartTime, hangUpEndTime, shops)) {
                                ((Button) view).setText("重置");
                                holder.setText(R.id.hangUp_btn, "重置");
                                new HangUp(hangUpStartTime, hangUpEndTime, shopId, (Button) view).execute();
                            }
                        } else {
                            ((Button) view).setText("挂起");
                            holder.setText(R.id.hangUp_btn, "挂起");
                            // A reset clears the dates and labels locally before the server
                            // answers, then sends empty strings, which HangUp reads as a reset.
                            shops.setHangUpStartTime(null);
                            shops.setHangUpEndTime(null);
                            holder.setText(R.id.hangUpStartTime_tv, "开始时间");
                            holder.setText(R.id.hangUpEndTime_tv, "结束时间");
                            new HangUp("", "", shopId, (Button) view).execute();
                        }
                    }
                });

            }
        };

        recyclerView.setAdapter(shopsCommonAdapter);
    }




    /**
     * Returns false with a toast at the first failed check: each label must be non-empty and not
     * its placeholder, then the stored start must not be after the stored end. For example, start
     * on the 5th and end on the 3rd fails, while the same day for both passes, because after is
     * strict.
     */
    private boolean isValid(String startText, String endText, Shops shops) {
        if (StringUtils.isEmpty(startText) | "开始时间".equals(startText)) {
            showToast("请填入有效的开始时间");
            return false;
        }
        if (StringUtils.isEmpty(endText) | "结束时间".equals(endText)) {
            showToast("请填入有效的结束时间");
            return false;
        }
        if (shops.getHangUpStartTime().after(shops.getHangUpEndTime())) {
            showToast("开始时间不能在结束时间之后");
            return false;
        }
        return true;
    }




    @Override
    public void onClick(View v) {
        // The BaseActivity handler runs first; here only the back arrow is handled, and it closes
        // the screen.
        super.onClick(v);

        switch (v.getId()) {
            case R.id.back: {
                finish();
                break;
            }
        }

    }



    /**
     * 所有商家挂起列表
     */
    class WDHangUpList extends AsyncTask<Void, Void,  Boolean> {
        /**
         * Holds the exception text for onPostExecute; a reply that is not JSON returns false with
         * it still empty.
         */
        String message = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected  Boolean doInBackground(Void... params) {
            Map<String, Object> kvs = new HashMap<>();
            // The request sends only the current user's id, taken from the stored app user info.
            kvs.put("id", GlobalFunction.getAppUserInfo(mContext).getId());

            String url = GlobalFunction.getBaseUrl(1) + "bond/WDList";
            Log.e("url====>", url);

            String jsonString = "";
            try {
                jsonString = WebServiceHandler.appPost(url, kvs);
                Log.e("jsonString====>", jsonString);
            } catch (Exception e) {
                e.printStackTrace();
                message = e.getMessage();
                return false;
            }

            if (GlobalFunction.isJson(jsonString)) {
                JSONObject jsonObject = JSON.parseObject(jsonString);
                // Expects the shops under columns.list, with each entry's fields inside its own
                // columns object.
                JSONArray jsonArray = jsonObject.getJSONObject("columns").getJSONArray("list");

                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject shopsJsonObject = jsonArray.getJSONObject(i).getJSONObject("columns");
                    Shops shops = new Shops();
                    // The id arrives as a string and is parsed to an Integer.
                    shops.setId(Integer.valueOf(shopsJsonObject.getString("id")));
                    shops.setShopName(shopsJsonObject.getString("name"));
                    shops.setShopAddress(shopsJsonObject.getString("address"));
                    shops.setDoorNumber(shopsJsonObject.getString("doorNo"));
                    shops.setHangUpState(shopsJsonObject.getInteger("hang_up_state"));
                    // A missing date field yields null, so the row shows its placeholder text.
                    shops.setHangUpStartTime(shopsJsonObject.getDate("hang_start_time"));
                    shops.setHangUpEndTime(shopsJsonObject.getDate("hang_end_time"));

                    shopsList.add(shops);
                }


                // Any parsed JSON reply counts as success, even one with an empty list.
                return true;
            }

            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            // Success builds the adapter once with the loaded shops. Failure shows message.
            if (result) {
                // The adapter is built here on the main thread, once doInBackground has finished
                // adding to shopsList.
                initAdapter();
            } else {
                showToast(message);
            }

        }

        @Override
        protected void onCancelled(Boolean result) {
            super.onCancelled(result);
        }
    }


    /**
     * 保存商家挂起时间
     */
    class HangUp extends AsyncTask<Void, Void,  Boolean> {
        String message = "";
        /**
         * Empty start and end times mark a reset request; the result message and the restored
         * button text both depend on this.
         */
        String startTime = "";
        String endTime = "";
        Long shopId = 0l;
        Button button;


        public HangUp(String startTime, String endTime, Long shopId, Button button) {
            this.startTime = startTime;
            this.endTime = endTime;
            this.shopId = shopId;
            this.button = button;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog opened here is closed in both onPostExecute and onCancelled.
            showDialog();
        }

        @Override
        protected  Boolean doInBackground(Void... params) {
            Map<String, Object> kvs = new HashMap<>();
            kvs.put("startTime", startTime);
            kvs.put("endTime", endTime);
            // shopId is the row's Shops id widened to long.
            kvs.put("id", shopId);

            String url = GlobalFunction.getBaseUrl(1) + "bond/saveHangUpTime";
            Log.e("url====>", url);

            String jsonString = "";
            try {
                jsonString = WebServiceHandler.appPost(url, kvs);
                Log.e("jsonString====>", jsonString);
            } catch (Exception e) {
                e.printStackTrace();
                message = e.getMessage();
                return false;
            }

            if (GlobalFunction.isJson(jsonString)) {
                JSONObject jsonObject = JSON.parseObject(jsonString);

                // getIntValue gives 0 when the field is absent, which counts as failure.
                int success = jsonObject.getIntValue("success");

                if (success == 1) {
                    if ("".equals(startTime)) {
                        message = "重置成功";
                    } else {
                        message = "挂起成功";
                    }
                } else {
                    // The failure text also depends on whether this was a reset or a suspend
                    // request.
                    message = "".equals(startTime) ? "重置失败" : "挂起失败";
                    return false;
                }

                // A JSON reply with success equal to 1 returns true; otherwise a failure message is
                // shown.
                return true;
            }

            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            dimissDialog();

            // Both outcomes toast the message; only a failure also changes the button.
            if (result) {
                showToast(message);
            } else {
                // The request failed, so the button goes back to the mode it was in.
                button.setText("".equals(startTime) ? "重置" : "挂起");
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
