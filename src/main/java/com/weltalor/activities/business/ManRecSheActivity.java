/*
 * Lets the user enter a licence plate with a custom car keyboard, by typing or from a scan screen,
 * and then either opens an order-details screen with it or sends it to the server to add or edit a
 * car. onCreate wires the views, reads the launch extras in initData and attaches a watcher that
 * re-runs checkViewState and adjusts the styling and maximum length on every edit. onClick
 * dispatches by view id. When carNumber is 1, the AddOrUpdateCarByStatus task posts the plate and
 * hands the resulting car or updated list back through setResult. onActivityResult writes a
 * scanned plate into the field, which fires the same watcher.
 */
package com.weltalor.activities.business;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.blankj.utilcode.util.StringUtils;
import com.weltalor.activities.R;
import com.weltalor.attribute.Car;
import com.weltalor.attribute.JsonResponse;
import com.weltalor.base.AppManager;
import com.weltalor.base.BaseActivity;
import com.weltalor.utils.CarKeyboardUtil;
import com.weltalor.utils.GlobalFunction;
import com.weltalor.utils.GlobalProfile;
import com.weltalor.utils.WebServiceHandler;

import java.util.ArrayList;
import java.util.Map;

public class ManRecSheActivity extends BaseActivity implements View.OnTouchListener {
    /**
     * Request code for the scan screen; onActivityResult only reads results that carry this code.
     */
    private final int REQUEST_CODE = 101;
    private static final int REQUEST_CODE_LICENSE_PLATE = 122;
    private ImageView imgIcon;
    private EditText etPlateNumber;
    private Button btnSubmit;
    private RelativeLayout rlPlateNumber;

    private Button plateRecognizer_btn;
    private CarKeyboardUtil keyboardUtil;
    private int carNumber = 0;//0:开单带过来的车牌号  1:我的-车辆管理带过来的车牌号
    private String carNumberStr = "";//从车辆管理带过来的车牌号
    private String id = "";//从车辆管理带过来的车辆ID
    private String customId = "";//从车辆管理带过来的用户ID
    private String operatStatus = "";//从车辆管理带过来的车辆操作状态
    private int position;//要修改的车辆的索引
    /**
     * The user's cars from the launch extras. isRepeat checks it for duplicates, and the edit path
     * writes the server's car into the entry at position.
     */
    private ArrayList<Car> carArrayList;
    private boolean hasGotToken = false;
    private Button no_carNo_Submit;
    private Button scanPlate_btn;
    private boolean flag = false;

    @BindView(R.id.toolbar_left_btn)
    Button return_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_man_rec_she);
        ButterKnife.bind(this);
        plateRecognizer_btn = findViewById(R.id.toolbar_right_btn);
        etPlateNumber = findViewById(R.id.etPlateNumber);
        keyboardUtil = new CarKeyboardUtil(this, etPlateNumber);
        imgIcon = findViewById(R.id.imgIcon);
        btnSubmit = findViewById(R.id.btnSubmit);
        no_carNo_Submit = findViewById(R.id.no_carNo_Submit);
        scanPlate_btn = findViewById(R.id.scanPlate_btn);
        rlPlateNumber = findViewById(R.id.rlPlateNumber);
        btnSubmit.setEnabled(false);
        etPlateNumber.setOnTouchListener(this);
        // initData runs before the watcher is attached, so a plate it puts in the field does not
        // fire onTextChanged. The explicit checkViewState call on the next line sets the submit
        // button for that preset text.
        initData();
        checkViewState(etPlateNumber.getText().toString());
        etPlateNumber.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = s.toString();
                checkViewState(str);
                // A full 8-character plate turns the frame blue and shows the icon. Any other
                // length restores the green frame, hides the icon and calls
                // changeKeyboardTwo(true).
                if (s.length() == 8) {
                    rlPlateNumber.setBackgroundResource(R.drawable.btn_round_blue);
                    imgIcon.setVisibility(View.VISIBLE);
                } else {
                    rlPlateNumber.setBackgroundResource(R.drawable.btn_round_green);
                    imgIcon.setVisibility(View.GONE);
                    keyboardUtil.changeKeyboardTwo(true);
                }
                // If the text contains any of the three listed characters, the limit drops to 7,
                // otherwise it is 8. For example, once the field holds 7 characters including one
                // of them, further input is rejected.
                if (str.contains("港") || str.contains("澳") || str.contains("学")) {
                    etPlateNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
                } else {
                    etPlateNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // All the buttons share the activity's onClick, which picks the action by view id.
        btnSubmit.setOnClickListener(this);
        no_carNo_Submit.setOnClickListener(this);
        scanPlate_btn.setOnClickListener(this);
        plateRecognizer_btn.setOnClickListener(this);
        return_btn.setOnClickListener(this);
        plateRecognizer_btn.setVisibility(View.GONE);
    }

    private void initData() {
        Bundle b = getIntent().getExtras();
        if (b != null) {
            carNumber = b.getInt("carNumberType");
            id = b.getString("id", "");
            customId = b.getString("customId", "");
            operatStatus = b.getString("operatStatus", "");
            // A non-empty plate extra wins over the carNumber extra. Both default to an empty
            // string, so carNumberStr is never null here.
            if (!StringUtils.isEmpty(b.getString("plate", ""))) {
                carNumberStr = b.getString("plate", "");
            } else {
                carNumberStr = b.getString("carNumber", "");
            }
            carArrayList = (ArrayList<Car>) b.getSerializable("carList");
            position = b.getInt("position", 0);
            if (!carNumberStr.isEmpty()) {
                etPlateNumber.setText(carNumberStr);
            }
            // The placeholder-plate button is shown only when the screen was opened with no extras
            // at all.
            no_carNo_Submit.setVisibility(View.GONE);
        } else {
            no_carNo_Submit.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 检查按钮状态(是否可点击)
     *
     * @param carNumber
     */
    private void checkViewState(String carNumber) {
        // Submit is allowed from 7 characters: 6 leaves it disabled, while 7 or 8 enables it. With
        // the length filters, this accepts plates of 7 or 8 characters.
        if (carNumber.length() >= 7) {
            btnSubmit.setEnabled(true);
        } else {
            btnSubmit.setEnabled(false);
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touching the plate field suppresses the system input method and opens the custom
        // keyboard if it is not already showing.
        switch (v.getId()) {
            case R.id.etPlateNumber:
                keyboardUtil.hideSystemKeyBroad();
                keyboardUtil.hideSoftInputMethod();
                if (!keyboardUtil.isShow()) {
                    keyboardUtil.showKeyboard();
                }
                break;
            default:
                if (keyboardUtil.isShow()) {
                    keyboardUtil.hideKeyboard();
                }
                break;
        }
        // Returning false leaves the event to the EditText's own handling, so the cursor still
        // moves.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that reach the activity without being consumed by a view close the custom
        // keyboard.
        if (keyboardUtil.isShow()) {
            keyboardUtil.hideKeyboard();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        Bundle b = new Bundle();
        switch (v.getId()) {
            case R.id.btnSubmit:
                // Mode 1 sends the plate to the server unless the list already holds it. Any other
                // mode opens order details with kind 0 and the trimmed plate, then closes this
                // screen.
                if (carNumber == 1) {
                    if (!isRepeat()) {
                        new AddOrUpdateCarByStatus().execute();
                    } else {
                        showToast("您添加了重复的车牌号");
                    }
                } else {
                    // Disabling submit first stops another tap from opening order details again
                    // before this activity is finished.
                    btnSubmit.setEnabled(false);
                    b.putInt("kind", 0);
                    b.putString("carNumber", etPlateNumber.getText().toString().trim());
                    b.putString("orderId", "");
                    startActivity(OrderDetailsActivity.class, b);
                    AppManager.getAppManager().finishActivity();
                }
                break;
            case R.id.no_carNo_Submit:
                // Kind 1 with a fixed placeholder plate string opens order details for a car
                // without a plate.
                b.putInt("kind", 1);
                b.putString("carNumber", "临牌");
                b.putString("orderId", "");
                startActivity(OrderDetailsActivity.class, b);
                AppManager.getAppManager().finishActivity();
                break;
            case R.id.scanPlate_btn:
                Intent intent = new Intent();
                intent.setClass(ManRecSheActivity.this, ScanActivity.class);
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.toolbar_left_btn:
                finish();
                break;
        }
    }

    private boolean isRepeat() {
        for (int i = 0; i < carArrayList.size(); i++) {
            // The match is exact on the untrimmed field text, so a plate that differs only by
            // surrounding spaces is not treated as a repeat.
            if (etPlateNumber.getText().toString().equals(carArrayList.get(i).getCarNumber())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs the add-or-update request off the UI thread. id, customId and operatStatus come from
     * the launch extras, and the plate is read from the field in onPreExecute. The loading dialog
     * opened there is dismissed on completion or cancellation.
     */
    class AddOrUpdateCarByStatus extends AsyncTask<Void, Void, Boolean> {
        String message = "";
        String carNumber = "";
        Car car = new Car();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            carNumber = etPlateNumber.getText().toString();
            showDialog();
        }

        @Override
        protected Boolean doInBackground(Void... not_used) {
            Map<String, String> mapParams = GlobalFunction.getInitMap(GlobalFunction
                    .getShopsInfo(ManRecSheActivity.this));
            mapParams.put("id", id);
            mapParams.put("customId", customId);
            mapParams.put("operatStatus", operatStatus);
            mapParams.put("carNumber", carNumber);
            String url = GlobalProfile.m_baseUrl + "addOrUpdateCarByStatus.do";
            Log.e("url====>", url);
            String jsonString = "";
            // A failed post stops here with a generic network-failure message for onPostExecute to
            // toast.
            try {
                jsonString = WebServiceHandler.post(url, mapParams);
                Log.e("jsonString====>", jsonString);
            } catch (Exception e) {
                e.printStackTrace();
                message = "网络请求失败,请稍后重试";
                return false;
            }
            JsonResponse rsp;
            try {
                rsp = JSON.parseObject(jsonString, new TypeReference<JsonResponse>() {
                });
                // Any retCode other than "success" fails with the server's retMsg. A parse error
                // lands in the catch, which makes the raw response text the message instead.
                if (!rsp.getRetCode().equals("success")) {
                    message = rsp.getRetMsg();
                    return false;
                } else {
                    message = rsp.getRetMsg();
                }
                // retData is serialised back to JSON and parsed again so that its generic form
                // becomes a Car.
                car = JSON.parseObject(JSON.toJSONString(rsp.getRetData()), Car.class);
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
            if (result) {
                Intent it = new Intent();
                Bundle b = new Bundle();
                // operatStatus "0" means add, and the new car is returned alone. Otherwise the car
                // at position gets the server's id, type and number, and the whole list is
                // returned.
                if ("0".equals(operatStatus)) {//添加
                    b.putSerializable("car", car);
                } else {//修改
                    carArrayList.get(position).setId(car.getId());
                    carArrayList.get(position).setCarType(car.getCarType());
                    carArrayList.get(position).setCarNumber(car.getCarNumber());
                    b.putSerializable("carList", carArrayList);
                }
                it.putExtras(b);
                // RESULT_OK together with the extras hands the car or list back to the screen that
                // started this one.
                setResult(RESULT_OK, it);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only scan results that carry data are used. Setting the plate here triggers the text
        // watcher, which refreshes the submit state and the styling.
        if (requestCode == REQUEST_CODE && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            String plate = bundle.getString("plate");
            etPlateNumber.setText(plate);
        }
    }
}
