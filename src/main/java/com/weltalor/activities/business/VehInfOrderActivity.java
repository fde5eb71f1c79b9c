/*
 * Shows a car's owner, vehicle and insurance details for editing and uploads the changes. onCreate
 * takes a Car from the "car" intent extra and immediately starts QueryCarByNumber. That task posts
 * the car, replaces it with the server's copy, and only then fills the form in initView. The
 * confirm button runs UpdateCar, which copies the form back into the same car and posts it; on
 * success it returns the car to the caller as a "car" extra with RESULT_OK. The two date fields
 * are set through a year-month-day picker rather than by typing.
 */
package com.weltalor.activities.business;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.weltalor.activities.R;
import com.weltalor.attribute.Car;
import com.weltalor.attribute.JsonResponse;
import com.weltalor.base.BaseActivity;
import com.weltalor.utils.DateUtil;
import com.weltalor.utils.GlobalFunction;
import com.weltalor.utils.GlobalProfile;
import com.weltalor.utils.WebServiceHandler;

import java.util.Date;
import java.util.Map;

public class VehInfOrderActivity extends BaseActivity {
    @BindView(R.id.toolbar_left_btn)
    Button return_btn;
    @BindView(R.id.toolbar_right_tv)
    TextView openCard_tv;
    @BindView(R.id.activity_vehInfOrd_userName_et)
    EditText userName_et;
    @BindView(R.id.activity_vehInfOrd_phone_et)
    EditText phone_et;
    @BindView(R.id.activity_vehInfOrd_vehType_et)
    EditText vehType_et;
    @BindView(R.id.activity_vehInfOrd_VIN_editText)
    EditText vin_et;
    @BindView(R.id.activity_vehInfOrd_engine_et)
    EditText engine_et;
    @BindView(R.id.activity_vehInfOrd_remark_et)
    EditText remark_et;
    @BindView(R.id.activity_vehInfOrd_insurance_et)
    TextView insurance_et;
    @BindView(R.id.activity_vehInfOrd_annIns_editText)
    TextView annIns_et;
    @BindView(R.id.activity_vehInfOrd_affirm_btn)
    Button affirm_btn;

    private Context context;
    /**
     * Shared by both tasks. QueryCarByNumber replaces it on a background thread and initView reads
     * it after onPostExecute; UpdateCar edits it in place before upload.
     */
    private Car car;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_veh_inf_order);
        ButterKnife.bind(this);
        // context must be set before initData, because QueryCarByNumber reads it in
        // doInBackground.
        context = this;
        // initData starts the query and returns at once; initView fills the fields later, and only
        // after the query succeeds.
        initData();
        initClickEvent();
    }

    private void initView(){
        userName_et.setText(car.getOwnerName());
        phone_et.setText(car.getOwnerCellphone());
        vehType_et.setText(car.getCarBrand());
        vin_et.setText(car.getCarVin());
        engine_et.setText(car.getCarEngine());
        // UpdateCar parses this text back with string2Date, so both date formats have to agree.
        insurance_et.setText(DateUtil.getYearMonthDayString(car.getCompulsoryDate()));
        annIns_et.setText(DateUtil.getYearMonthDayString(car.getCommercialDate()));
        remark_et.setText(car.getRemark());
    }

    private void initData(){
        if( getIntent().getExtras()!=null ){
            // The caller passes the car as a Serializable under "car"; UpdateCar uses the same key
            // for the result.
            car = (Car) getIntent().getExtras().getSerializable("car");
        }
        new QueryCarByNumber().execute();

    }

    private void initClickEvent(){
        // The confirm button, the right toolbar text and the back button use the activity itself
        // as their listener and are handled in onClick below.
        affirm_btn.setOnClickListener(this);
        openCard_tv.setOnClickListener(this);
        insurance_et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker's type flags show year, month and day and hide hour, minute and
                // second. The chosen day is written straight into the text view, so UpdateCar
                // reads the date from that text, not from a stored Date.
                TimePickerView pvTime = new TimePickerBuilder(context, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        insurance_et.setText(DateUtil.getYearMonthDayString(date));
                    }
                })
                        .setType(new boolean[]{true,true,true,false,false,false})
                        .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                        .build();
                pvTime.show();
            }
        });
        annIns_et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same picker setup as the compulsory insurance field, but it writes to annIns_et,
                // the field that holds the commercial date.
                TimePickerView pvTime = new TimePickerBuilder(context, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View view) {
                        annIns_et.setText(DateUtil.getYearMonthDayString(date));
                    }
                })
                        .setType(new boolean[]{true,true,true,false,false,false})
                        .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                        .build();
                pvTime.show();
            }
        });

        return_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view){
        // super.onClick runs first, then the id switch; ids not listed here have no effect in this
        // method.
        super.onClick(view);
        switch (view.getId()){
            case R.id.toolbar_left_btn:
                finish();
                break;
            case R.id.toolbar_right_tv:
                Intent intent = new Intent();
                intent.setClass(this, OpenCardActivity.class);
                startActivity(intent);
                break;
            case R.id.activity_vehInfOrd_affirm_btn:
                // A new task is created for each tap, since an AsyncTask instance can be executed
                // only once.
                new UpdateCar().execute();
                break;
        }
    }


    class UpdateCar extends AsyncTask<Void, Void, Boolean> {
        String message ="";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread, so the views are read and car is updated before
            // doInBackground serializes it.
            car.setOwnerName( userName_et.getText().toString().trim() );
            car.setOwnerCellphone(  phone_et.getText().toString().trim());
            car.setCarBrand(vehType_et.getText().toString().trim() );
            car.setCarVin(vin_et.getText().toString().trim());
            car.setCarEngine(engine_et.getText().toString().trim());
            // The date texts are not trimmed; they come from getYearMonthDayString, either in
            // initView or in the pickers.
            car.setCompulsoryDate(DateUtil.string2Date(insurance_et.getText().toString()));
            car.setCommercialDate(DateUtil.string2Date(annIns_et.getText().toString()));
            car.setRemark(remark_et.getText().toString().trim());
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            Map<String, String> map = GlobalFunction.getInitMap(GlobalFunction.getShopsInfo(context));
            // The whole car, with the fields edited in onPreExecute, is sent as JSON under "car"
            // together with the shop's base parameters.
            map.put("car", JSON.toJSONString(car));
            String url = GlobalProfile.m_baseUrl + "updateCar.do";
            Log.e("url====>", url); //仅供调试
            String jsonString = "";
            //上传数据到服务端
            try {
                jsonString = WebServiceHandler.post(url, map);
                Log.e("jsonString====>", jsonString); //仅供调试
            } catch (Exception e) {
                e.printStackTrace();
                // A network failure reports the exception's message; a parse failure below reports
                // the raw response instead.
                message = e.getMessage();
                return false;
            }
            //解析返回数据
            try {
                JsonResponse returnObj = JSON.parseObject(jsonString, new TypeReference<JsonResponse>() {
                });
                if (!returnObj.getRetCode().equals("success")) {
                    message = returnObj.getRetMsg();
                    return false;
                } else {
                    // retMsg is kept on success but not shown, because onPostExecute toasts only
                    // on failure.
                    message = returnObj.getRetMsg();
                }
            } catch (Exception e) {
                e.printStackTrace();
                message = jsonString;
                return false;
            }

            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            super.onPostExecute(success);
            if( success ){
                // The updated car goes back to the calling activity under the same "car" key it
                // arrived with.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("car", car);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }else{
                // On failure the activity stays open, with the edits still in the form and in car.
                showToast(message);
            }
        }

        @Override
        protected void onCancelled(Boolean aBoolean) {
            super.onCancelled(aBoolean);
        }
    }

    class QueryCarByNumber extends AsyncTask<Void, Void, Boolean> {
        String message ="";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            Map<String, String> map = GlobalFunction.getInitMap(GlobalFunction.getShopsInfo(context));
            // The car received from the intent is posted so the server can look it up; the
            // response then replaces car entirely.
            map.put("car", JSON.toJSONString(car));
            String url = GlobalProfile.m_baseUrl + "queryCarByNumber.do";
            Log.e("url====>", url); //仅供调试
            String jsonString    = "";
            //上传数据到服务端
            try {
                jsonString = WebServiceHandler.post(url, map);
                Log.e("jsonString====>", jsonString); //仅供调试
            } catch (Exception e) {
                e.printStackTrace();
                message = e.getMessage();
                return false;
            }
            //解析返回数据
            try {
                JsonResponse returnObj = JSON.parseObject(jsonString, new TypeReference<JsonResponse>() {
                });
                if (!returnObj.getRetCode().equals("success")) {
                    message = returnObj.getRetMsg();
                    return false;
                } else {
                    // retData must be a JSON object. Any other type, or a missing value, throws
                    // and ends in the catch below, with the raw response as message.
                    JSONObject obj = (JSONObject) returnObj.getRetData();
                    car =  obj.toJavaObject(Car.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
                message = jsonString;
                return false;
            }

            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            super.onPostExecute(success);
            if( success ){
                // The form is filled only after a successful query; on failure it keeps its
                // current contents and a toast shows the reason.
                initView();
            }else{
                showToast(message);
            }
        }

        @Override
        protected void onCancelled(Boolean aBoolean) {
            // Cancelling runs this instead of onPostExecute, so the form is not filled and no
            // toast appears.
            super.onCancelled(aBoolean);
        }
    }
}
