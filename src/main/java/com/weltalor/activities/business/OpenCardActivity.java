/*
 * Runs the open-membership-card form, where the user enters name, phone, sex, birthday and remark,
 * picks a card type and builds a car list. GetCustomTypeList fetches the types into customTypeList
 * and the parallel cardTypeName array, and the chosen id is kept in custTypeStr. Cars come back
 * through onActivityResult, request 101 adding one car and 102 replacing the list shown by the
 * adapter. Submitting checks the required fields, then SaveCustom posts everything to addCustom.do
 * and closes the screen on success.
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
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.blankj.utilcode.util.RegexUtils;
import com.weltalor.activities.R;
import com.weltalor.attribute.Car;
import com.weltalor.attribute.CustomType;
import com.weltalor.attribute.JsonResponse;
import com.weltalor.attribute.Shops;
import com.weltalor.base.BaseActivity;
import com.weltalor.utils.DateUtil;
import com.weltalor.utils.GlobalFunction;
import com.weltalor.utils.GlobalProfile;
import com.weltalor.utils.WebServiceHandler;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class OpenCardActivity extends BaseActivity {

    @BindView(R.id.toolbar_left_btn)
    Button return_btn;
    @BindView(R.id.activity_openCard_affirm_btn)
    Button affirm_btn;
    @BindView(R.id.activity_openCard_cardType_rl)
    RelativeLayout carType_rl;
    @BindView(R.id.cardType_tv)
    TextView cardType_tv;
    @BindView(R.id.userName_et)
    AppCompatEditText userName_et;
    @BindView(R.id.phoneNum_et)
    AppCompatEditText phoneNum_et;
    @BindView(R.id.birthday_et)
    TextView birthday_et;
    @BindView(R.id.remark_et)
    EditText remark_et;
    @BindView(R.id.sex_man)
    RadioButton sex_man;
    @BindView(R.id.sex_woman)
    RadioButton sex_woman;
    @BindView(R.id.add_carList_img)
    ImageView add_carList;
    @BindView(R.id.activity_openCard_clickBindCar_tv)
    TextView clickBindCar_tv;
    @BindView(R.id.activity_openCard_carList_recycler)
    RecyclerView recyclerView;
    @BindView(R.id.activity_openCard_memBir_rl)
    RelativeLayout memBir_rl;
    @BindView(R.id.toolbar_title_tv)
    TextView toolbar_title_tv;
    /**
     * Set in onCreate before initData, since the adapter, the date picker and both background
     * tasks use it.
     */
    private Context context;
    /**
     * Card type names in the same order as customTypeList, so an index picked in the bottom list
     * maps to the matching id; both are filled by GetCustomTypeList.
     */
    private String[] cardTypeName;
    private CommonAdapter<Car> commonAdapter;
    private List<CustomType> customTypeList;
    /**
     * Cars shown by the adapter and sent on save; replaced wholesale when the edit screen returns
     * a whole list.
     */
    private List<Car> carList;
    private int position;
    private String carNumberStr = "";
    private String id = "";
    private String customId = "";
    private String operatStatus = "";
    /**
     * Id of the chosen card type as a string; null until a type list has loaded, and SaveCustom
     * falls back to "1" while it is still null.
     */
    private String custTypeStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_card);
        // Binding must come before initData, which uses toolbar_title_tv and recyclerView.
        ButterKnife.bind(this);
        context = this;
        initData();
        initClickEvent();


    }

    private void initData() {
        toolbar_title_tv.setTextColor(getResources().getColor(R.color.white));
        // The list must exist before initAdapter, because the adapter is handed this reference and
        // displays whatever it holds.
        carList = new ArrayList<>();    //初始集合
        initAdapter();        //初始适配
    }

    private void initClickEvent() {
        carType_rl.setOnClickListener(this);    //卡类型
        affirm_btn.setOnClickListener(this);    //确认
        add_carList.setOnClickListener(this);   //添加车信息
        return_btn.setOnClickListener(this);    //返回
        memBir_rl.setOnClickListener(this);    //会员生日
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.toolbar_left_btn:
                finish();
                break;
            // Each tap fetches the type list afresh, and the picker only opens after that request
            // returns.
            case R.id.activity_openCard_cardType_rl://卡类型
                //获取会员卡类型
                new GetCustomTypeList().execute();
                break;
            case R.id.activity_openCard_affirm_btn://提交数据
                // Name and phone must be non-empty and cardType_tv must show a type; then the
                // phone must match the library's exact mobile-number pattern. Only then is
                // SaveCustom started, and each failed check shows its own toast.
                if (etIsNotEmpty(userName_et) && etIsNotEmpty(phoneNum_et) && tvIsNotEmpty(cardType_tv)) {
                    if (RegexUtils.isMobileExact(phoneNum_et.getText().toString())) {    //判断手机号是否正确
                        new SaveCustom().execute();
                    } else {
                        showToast("请输入正确的手机号");
                    }
                } else {
                    showToast("请填入必填信息");
                }

                break;
            case R.id.add_carList_img://添加车信息
                // Opens the car screen in add mode: operatStatus "0", blank id, customId and
                // number, plus the current list; its result returns under request 101.
                Bundle bundle = new Bundle();
                bundle.putInt("carNumberType", 1);
                bundle.putString("id", "");
                bundle.putString("customId", "");
                bundle.putString("operatStatus", String.valueOf(0));
                bundle.putString("carNumber", "");
                bundle.putSerializable("carList", (Serializable) carList);
                //跳转添加页面
                startActivityforResult(ManRecSheActivity.class, 101, bundle);
                break;
            // The picker shows only year, month and day, as set by the setType flags, cannot be
            // dismissed by tapping outside, and writes the chosen date into birthday_et as a
            // year-month-day string.
            case R.id.activity_openCard_memBir_rl://会员生日
                //创建时间选择器,只展开年月日
                new TimePickerBuilder(context, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {

                        birthday_et.setText(DateUtil.getYearMonthDayString(date));
                    }
                }).setType(new boolean[]{true, true, true, false, false, false}).setOutSideCancelable(false).build()
                        .show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 101 appends the single car returned under "car"; request 102 replaces the whole
        // list with the one returned under "carList".
        if (requestCode == 101) {
            if (data == null) return;
            // The hint is hidden as soon as any result intent arrives, even if its extras turn out
            // to be empty.
            clickBindCar_tv.setVisibility(View.GONE);
            Bundle extras = data.getExtras();
            if (extras == null) return;
            Car car = (Car) extras.getSerializable("car");
            carList.add(car);
            commonAdapter.notifyDataSetChanged();
        } else if (requestCode == 102) {
            if (data == null) return;
            clickBindCar_tv.setVisibility(View.GONE);
            Bundle extras = data.getExtras();
            if (extras == null) return;
            // A new list object leaves the old adapter holding the previous list, so initAdapter
            // builds a fresh adapter around the returned one.
            carList = (List<Car>) extras.getSerializable("carList");
            initAdapter();//初始适配
        }
    }

    private void initAdapter() {
        recyclerView.setHasFixedSize(true);//设置固定Item大小
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);

        recyclerView.setLayoutManager(layoutManager);
        // 初始化自定义的适配器
        commonAdapter = new CommonAdapter<Car>(context, R.layout.item_car_list, carList) {
            @Override
            protected void convert(final ViewHolder holder, final Car car, int layoutPosition) {
                // Each row shows the plate number in grey, with a delete icon and a row-wide click
                // that opens the editor.
                holder.setText(R.id.carNumber_tv, car.getCarNumber());
                holder.setTextColor(R.id.carNumber_tv, getResources().getColor(R.color.tv_color_lightGray_disable));
                holder.getView(R.id.close_img).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the holder's current layout position rather than the position given
                        // at bind time, so the removal hits the right item after earlier rows have
                        // shifted.
                        carList.remove(holder.getLayoutPosition());//删除
                        commonAdapter.notifyDataSetChanged();
                    }
                });
                //点击条目
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Edit mode: operatStatus "1" with the car's id, owner id, number and row
                        // position, plus the full list; the screen answers under request 102.
                        Bundle bundle = new Bundle();
                        bundle.putInt("carNumberType", 1);
                        bundle.putString("id", String.valueOf(car.getId()));
                        bundle.putString("customId", car.getCustId());
                        bundle.putString("operatStatus", String.valueOf(1));
                        bundle.putString("carNumber", car.getCarNumber());
                        bundle.putInt("position", holder.getLayoutPosition());
                        bundle.putSerializable("carList", (Serializable) carList);
                        //跳转编辑页面
                        startActivityforResult(ManRecSheActivity.class, 102, bundle);
                    }
                });
            }
        };

        recyclerView.setAdapter(commonAdapter);
    }

    /**
     * Loads card types in the background; message holds the text to show when the task returns
     * false.
     */
    class GetCustomTypeList extends AsyncTask<Void, Void, Boolean> {
        String message = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // The request starts from the shop-based parameter map and is posted to
            // getCustomTypeList.do.
            Shops infoMap = GlobalFunction.getShopsInfo(context);
            Map<String, String> map = GlobalFunction.getInitMap(infoMap);
            String url = GlobalProfile.m_baseUrl + "getCustomTypeList.do";
            Log.e("url====>", url);
            String jsonString = "";
            // A failure ends in one of three ways: a network error leaves the exception message, a
            // retCode other than "success" leaves the server's retMsg, and a parse error leaves
            // the raw response as the message.
            try {
                jsonString = WebServiceHandler.post(url, map);
                Log.e("jsonString====>", jsonString);
            } catch (Exception e) {
                e.printStackTrace();
                message = e.getMessage();
                return false;
            }
            try {
                JsonResponse jsonResponse = JSON.parseObject(jsonString, new TypeReference<JsonResponse>() {
                });
                if (!jsonResponse.getRetCode().equals("success")) {
                    message = jsonResponse.getRetMsg();
                    return false;
                }
                // retDesc holds a JSON string whose customTypeList array is read into CustomType
                // objects.
                JSONObject jsonObject = JSON.parseObject(jsonResponse.getRetDesc());//转换JsonObject
                customTypeList = jsonObject.getObject("customTypeList", new TypeReference<List<CustomType>>() {
                });
                // Builds the names array at the list's size; with types named A, B and C,
                // cardTypeName becomes {A, B, C}, and index 1 maps back to customTypeList.get(1).
                cardTypeName = new String[customTypeList.size()];
                if (customTypeList.size() > 0) {
                    for (int i = 0; i < customTypeList.size(); i++) {
                        cardTypeName[i] = customTypeList.get(i).getTypeName();
                    }
                }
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
            if (aBoolean) {
                // If no type is set yet, the first type's id is taken before the list is shown, so
                // it stays in effect if the list is closed without a pick.
                if (custTypeStr == null && !customTypeList.isEmpty()) {
                    custTypeStr = String.valueOf(customTypeList.get(0).getId());
                }
                // The bottom list shows cardTypeName; a pick writes the name to cardType_tv and
                // the id at the same index to custTypeStr.
                new XPopup.Builder(context)
                        .asBottomList("开卡方式", cardTypeName,
                                new OnSelectListener() {
                                    @Override
                                    public void onSelect(int position, String text) {
                                        cardType_tv.setText(text);
                                        custTypeStr = String.valueOf(customTypeList.get(position).getId());
                                    }
                                })
                        .show();
            } else {
                showToast(message);
            }
        }

        @Override
        protected void onCancelled(Boolean aBoolean) {
            // Dismisses the progress dialog on cancel too, since AsyncTask does not call
            // onPostExecute for a cancelled task.
            super.onCancelled(aBoolean);
            dimissDialog();
        }
    }

    /**
     * Submits the new member; view values are read on the UI thread in onPreExecute, because
     * doInBackground must not touch views.
     */
    class SaveCustom extends AsyncTask<Void, Void, Boolean> {
        String message = "";
        String sexStr = "";
        String carDataListStr = "";
        String custName = "", cellphone = "", birthdayStr = "", remark = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Sex is "0" when sex_man is checked and "1" otherwise, including when neither button
            // is checked.
            if (sex_man.isChecked()) {
                sexStr = "0";
            } else {
                sexStr = "1";
            }
            // Joins the car ids with commas and no trailing comma: ids 4, 9 and 12 give "4,9,12",
            // and an empty list gives an empty string.
            for (int i = 0; i < carList.size(); i++) {
                if (i != (carList.size() - 1)) {
                    carDataListStr += carList.get(i).getId() + ",";
                } else {
                    carDataListStr += carList.get(i).getId();
                }
            }
            // getText() on the AppCompatEditText is wrapped in requireNonNull, so a null Editable
            // throws here instead of producing a null string.
            custName = Objects.requireNonNull(userName_et.getText()).toString().trim();
            cellphone = Objects.requireNonNull(phoneNum_et.getText()).toString().trim();
            birthdayStr = birthday_et.getText().toString().trim();
            remark = remark_et.getText().toString().trim();
            showDialog();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            Shops infoMap = GlobalFunction.getShopsInfo(context);
            Map<String, String> map = GlobalFunction.getInitMap(infoMap);
            // A missing type id falls back to "1", so the request always carries custType.
            if (custTypeStr == null) {
                custTypeStr = "1";
            }
            map.put("custName", custName);  //会员姓名
            map.put("custType", custTypeStr);//卡类型
            map.put("cellphone", cellphone);//手机号
            map.put("sex", sexStr);         //性别   0-男   1-女
            map.put("birthdayStr", birthdayStr);//生日时间
            map.put("remark", remark);          //备注
            map.put("carDataList", carDataListStr);//车辆

            // Posts to addCustom.do; the failure handling matches GetCustomTypeList, and on
            // success the server's retMsg is kept for the toast.
            String url = GlobalProfile.m_baseUrl + "addCustom.do";
            Log.e("url====>", url);
            String jsonString = "";
            try {
                jsonString = WebServiceHandler.post(url, map);
                Log.e("jsonString====>", jsonString);
            } catch (Exception e) {
                e.printStackTrace();
                message = e.getMessage();
                return false;
            }
            try {
                JsonResponse jsonResponse = JSON.parseObject(jsonString, new TypeReference<JsonResponse>() {
                });
                if (!jsonResponse.getRetCode().equals("success")) {
                    message = jsonResponse.getRetMsg();
                    return false;
                } else {
                    message = jsonResponse.getRetMsg();
                }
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
            // Success shows the server's message and closes the form; failure shows the message
            // and leaves the form filled for another try.
            if (aBoolean) {
                showToast(message);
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
