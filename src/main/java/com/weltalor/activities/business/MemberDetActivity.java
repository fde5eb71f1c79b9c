/*
 * Shows and edits one member customer, reached with a "car" extra whose customId drives
 * QueryCustomDetail; that task fills the form and then builds adapters for bought meals, coupons
 * and cars. A toolbar toggle moves between view and edit mode through isClick, which also decides
 * whether car rows open for editing and show a delete icon. Commit validates and runs
 * UpdateCustom; the delete icon runs AddOrUpdateCarByStatus. Purchase, recharge, add-car and
 * edit-car open other screens with request codes 101 to 104, and onActivityResult answers by
 * reloading or by patching carList. The adapters are built only after the first successful query,
 * because they wrap the lists it assigns.
 */
package com.weltalor.activities.business;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.RegexUtils;
import com.weltalor.activities.R;
import com.weltalor.attribute.Car;
import com.weltalor.attribute.CustCoupon;
import com.weltalor.attribute.Custom;
import com.weltalor.attribute.CustomMeal;
import com.weltalor.attribute.JsonResponse;
import com.weltalor.attribute.MealDt;
import com.weltalor.base.BaseActivity;
import com.weltalor.utils.DateUtil;
import com.weltalor.utils.GlobalFunction;
import com.weltalor.utils.GlobalProfile;
import com.weltalor.utils.WebServiceHandler;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class MemberDetActivity extends BaseActivity {


    @BindView(R.id.meals_recyclerView)
    RecyclerView meals_recyclerView;

    @BindView(R.id.add_carList_img)
    ImageView add_carList_img;

    @BindView(R.id.coupon_recyclerView)
    RecyclerView coupon_recyclerView;

    @BindView(R.id.toolbar_right_tv)
    TextView editText;

    @BindView(R.id.toolbar_left_btn)
    Button return_btn;

    @BindView(R.id.purPlan_btn)
    Button purPlanBtn;

    @BindView(R.id.recharge_btn)
    Button recharge_btn;

    @BindView(R.id.customName_tv)
    EditText customName_tv;

    @BindView(R.id.cardType_tv)
    EditText cardType_tv;

    @BindView(R.id.cardBalance_tv)
    EditText cardBalance_tv;

    @BindView(R.id.cardNumber_tv)
    EditText carNo_tv;

    @BindView(R.id.member_sex_tv)
    EditText member_sex_tv;

    @BindView(R.id.phoneNum_tv)
    EditText phoneNum_tv;

    @BindView(R.id.member_birthday)
    TextView member_birthday_tv;

    @BindView(R.id.member_birthday_rl)
    RelativeLayout member_birthday_rl;

    @BindView(R.id.commit_btn)
    Button commit_btn;

    @BindView(R.id.carList_recyclerView)
    RecyclerView carList_recyclerView;

    @BindView(R.id.toolbar_title_tv)
    TextView title_text;

    private Context context;

    private List<CustomMeal> customMealList;

    private CommonAdapter<CustomMeal> customMealCommonAdapter;

    private CommonAdapter<CustCoupon> custCouponCommonAdapter;

    private List<MealDt> mealDtList;

    private List<CustCoupon> custCouponList;

    /**
     * True while in edit mode; only initEditPage and cancelEditPage change it, and the car adapter
     * and the birthday picker read it.
     */
    private boolean isClick = false;

    /**
     * The "car" extra from the launching intent; only its customId is read, as the id for the
     * detail query.
     */
    private Car car;

    /**
     * Replaced by QueryCustomDetail and by result 104, grown by result 103, and shortened after a
     * delete; when the reference is replaced, initCarAdapter runs again so the adapter gets the
     * new list.
     */
    private List<Car> carList;

    private CommonAdapter<Car> carCommonAdapter;

    /**
     * Loaded by QueryCustomDetail; clicks, UpdateCustom and the car tasks read its id, so they
     * expect it to be loaded already.
     */
    private Custom custom;

    /**
     * id, operatStatus, carNumber and positionInList are filled by a delete-icon click just before
     * AddOrUpdateCarByStatus runs, and that task reads them.
     */
    private String id;

    private String customId;

    private String operatStatus;

    private String carNumber;

    private int positionInList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or Android rejects the window feature request.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.activity_member_det);
        // Binding has to come before initsDatas and initsClickEvent, since both touch the bound
        // views.
        ButterKnife.bind(this);
        this.context = this;
        initsDatas();
        initsClickEvent();
    }

    /**
     * Called from QueryCustomDetail.onPostExecute after every successful query, so results 101 and
     * 102 rebuild all three adapters over the fresh lists.
     */
    private void initAdapters() {
        meals_recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        meals_recyclerView.setLayoutManager(layoutManager);
        customMealCommonAdapter = new CommonAdapter<CustomMeal>(this.context, R.layout.adapter_bought_meals, customMealList) {
            // mealDtList is overwritten with the meal bound on each call; it holds the details of
            // whichever row was bound last.
            @Override
            protected void convert(ViewHolder holder, CustomMeal s, int position) {
                mealDtList = s.getCustomMealDts();
                holder.setText(R.id.mealName_tv, s.getName());

                LinearLayout linearLayout = holder.getView(R.id.mealDetail_ll);
                // Rows are recycled, so the detail lines of the previous meal are cleared first;
                // otherwise one line per service would pile up with each rebind.
                linearLayout.removeAllViews();
                for (int i=0;i<mealDtList.size();i++) {
                    // Each detail line is inflated from layout_meal_name_num and shows one service
                    // name with its quantity.
                    View view = LayoutInflater.from(MemberDetActivity.this.context).inflate(R.layout.layout_meal_name_num, null);
                    TextView name = (TextView) view.findViewById(R.id.service_name);
                    TextView quantity = (TextView) view.findViewById(R.id.service_quantity);

                    name.setText(mealDtList.get(i).getMealDtName());
                    quantity.setText(String.valueOf(mealDtList.get(i).getQuantity()));
                    linearLayout.addView(view);
                }
            }
        };
        meals_recyclerView.setAdapter(customMealCommonAdapter);

        coupon_recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
        coupon_recyclerView.setLayoutManager(layoutManager1);
        custCouponCommonAdapter = new CommonAdapter<CustCoupon>(this.context, R.layout.hor_text_text, custCouponList) {
            // Coupons are shown read-only in the disabled grey colour with the divider hidden, and
            // the available amount carries the "元" suffix, e.g. an amount of 50 shows "50元".
            @Override
            protected void convert(ViewHolder holder, final CustCoupon custCoupon, int position) {
                holder.setText(R.id.horTextText_left_tv, custCoupon.getCouponName());
                holder.setTextColor(R.id.horTextText_left_tv, getResources().getColor(R.color.tv_color_lightGray_disable));
                holder.getView(R.id.horDivide).setVisibility(View.INVISIBLE);
                holder.setText(R.id.horTextText_right_tv, custCoupon.getAvailAmount().toString() + "元");
            }
        };
        coupon_recyclerView.setAdapter(custCouponCommonAdapter);

        initCarAdapter();
    }

    /**
     * A fresh adapter is built over the current carList each time, so a mode switch rebinds every
     * row with the new isClick value.
     */
    private void initCarAdapter(){
        carList_recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        carList_recyclerView.setLayoutManager(layoutManager);
        carCommonAdapter = new CommonAdapter<Car>(this.context, R.layout.item_car_list, carList) {
            @Override
            protected void convert(final ViewHolder holder, final Car s, int position) {
                holder.setText(R.id.carNumber_tv, s.getCarNumber());
                holder.setTextColor(R.id.carNumber_tv, getResources().getColor(R.color.tv_color_lightGray_disable));
                // In view mode the close icon is hidden and the row gets no click listener. In
                // edit mode, tapping the row opens ManRecSheActivity for this car with
                // operatStatus "1" and request 104, passing the whole list and the row position so
                // that screen can return an updated list.
                if (!isClick){
                    holder.getView(R.id.close_img).setVisibility(View.INVISIBLE);
                }else {
                    holder.getView(R.id.close_img).setVisibility(View.VISIBLE);
                    holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("carNumberType", 1);
                            bundle.putString("id", String.valueOf(s.getId()));
                            bundle.putString("customId", String.valueOf(custom.getId()));
                            bundle.putString("operatStatus", String.valueOf(1));
                            bundle.putString("carNumber", s.getCarNumber());
                            bundle.putInt("position", holder.getLayoutPosition());
                            bundle.putSerializable("carList", (Serializable) carList);
                            startActivityforResult(ManRecSheActivity.class, 104, bundle);
                        }
                    });
                }
                // Stores the car's id, its current row position, its number and status "2" in
                // activity fields, then starts the delete request that reads them.
                holder.getView(R.id.close_img).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        id = String.valueOf(s.getId());
                        positionInList = holder.getLayoutPosition();
                        operatStatus = "2";
                        carNumber = s.getCarNumber();
                        new AddOrUpdateCarByStatus().execute();
                    }
                });
            }
        };
        carList_recyclerView.setAdapter(carCommonAdapter);
    }

    private void initsClickEvent() {
        editText.setOnClickListener(this);
        return_btn.setOnClickListener(this);
        purPlanBtn.setOnClickListener(this);
        recharge_btn.setOnClickListener(this);
        commit_btn.setOnClickListener(this);
        member_birthday_rl.setOnClickListener(this);
    }

    private void initsDatas() {
        // Hidden at start because cars can only be added in edit mode.
        add_carList_img.setVisibility(View.GONE);
        Bundle extra = this.getIntent().getExtras();
        // The launching intent must carry a "car" extra; the detail query cannot run without it.
        car = (Car) extra.get("car");
        new QueryCustomDetail().execute();
    }

    @OnClick({R.id.add_carList_img})
    @Override
    public void onClick(android.view.View view) {
        // The shared bundle carries the customer's id and object for the purchase and recharge
        // screens; it reads custom.getId() on every click, so custom must already be loaded.
        Bundle bundle = new Bundle();
        bundle.putString("custId", String.valueOf(custom.getId()));
        bundle.putSerializable("custom",custom);
        super.onClick(view);
        switch (view.getId()) {
            case R.id.toolbar_left_btn:
                finish();
                break;
            case R.id.toolbar_right_tv:
                // The right toolbar text toggles between view and edit mode.
                if (isClick == false) {
                    initEditPage();
                } else {
                    cancelEditPage();
                }
                break;
            case R.id.purPlan_btn:
                startActivityforResult(PurMemPackActivity.class, 101, bundle);
                break;
            case R.id.recharge_btn:
                startActivityforResult(MemberRechargeActivity.class, 102, bundle);
                break;
            case R.id.commit_btn:
                // Name, sex and phone are required, and the phone must pass RegexUtils' exact
                // mobile-number check before the update is sent; birthday is optional.
                if (etIsNotEmpty(customName_tv) && etIsNotEmpty(member_sex_tv) && etIsNotEmpty(phoneNum_tv)) {
                    if (RegexUtils.isMobileExact(phoneNum_tv.getText().toString())) {
                        new UpdateCustom().execute();
                    }else {
                        showToast("请输入正确的手机号码");
                    }
                }else {
                    showToast("请填入必填信息");
                }
                break;
            case R.id.member_birthday_rl:
                // The birthday picker opens only in edit mode; setType shows year, month and day
                // only, and a tap outside does not dismiss it.
                if (isClick) {
                    TimePickerView pvTime = new TimePickerBuilder(context, new OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {// 选中事件回调
                            member_birthday_tv.setText(DateUtil.getYearMonthDayString(date));
                        }
                    }).setType(new boolean[]{true, true, true, false, false, false}).setOutSideCancelable(false).build();
                    pvTime.show();
                }
                break;
            case R.id.add_carList_img:
                // A new car starts with an empty id and number and operatStatus "0"; request 103
                // appends the returned car to the list.
                bundle.putInt("carNumberType", 1);
                bundle.putString("id", "");
                bundle.putString("customId", String.valueOf(custom.getId()));
                bundle.putString("operatStatus", String.valueOf(0));
                bundle.putString("carNumber", "");
                bundle.putSerializable("carList", (Serializable) carList);
                startActivityforResult(ManRecSheActivity.class, 103, bundle);
                break;
        }
    }

    /**
     * Returns to read-only mode; isClick is cleared before initCarAdapter so the rebuilt rows lose
     * the row click and hide the close icon.
     */
    private void cancelEditPage() {
        editText.setText("编辑");
        commit_btn.setVisibility(View.GONE);
        customName_tv.setFocusable(false);
        member_sex_tv.setFocusable(false);
        phoneNum_tv.setFocusable(false);
        title_text.setText("会员详情");
        recharge_btn.setVisibility(View.VISIBLE);
        purPlanBtn.setVisibility(View.VISIBLE);
        add_carList_img.setVisibility(View.GONE);
        isClick = false;
        initCarAdapter();
    }

    /**
     * Fields need both setFocusable and setFocusableInTouchMode to accept touch focus; isClick is
     * set before initCarAdapter so the rebuilt rows become editable.
     */
    private void initEditPage() {
        editText.setText("取消");
        commit_btn.setVisibility(View.VISIBLE);
        customName_tv.setFocusable(true);
        customName_tv.setFocusableInTouchMode(true);
        customName_tv.requestFocus();
        member_sex_tv.setFocusable(true);
        member_sex_tv.setFocusableInTouchMode(true);
        phoneNum_tv.setFocusable(true);
        phoneNum_tv.setFocusableInTouchMode(true);
        title_text.setText("编辑会员");
        recharge_btn.setVisibility(View.GONE);
        purPlanBtn.setVisibility(View.GONE);
        add_carList_img.setVisibility(View.VISIBLE);
        isClick = true;
        initCarAdapter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Purchase (101) and recharge (102) reload all details whatever the resultCode, so
        // balance, meals and coupons reflect the change.
        if (requestCode == 101) {
            new QueryCustomDetail().execute();
        }else if (requestCode == 102){
            new QueryCustomDetail().execute();
        }else if (requestCode == 103){
            // When there is no data or no extras, for example after the user backs out, nothing is
            // added.
            if (data == null) {
                return;
            }
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            Car car = (Car) bundle.getSerializable("car");
            carList.add(car);
            carCommonAdapter.notifyDataSetChanged();
        }else if (requestCode == 104){
            if (data == null) {
                return;
            }
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            // The returned list replaces the reference the adapter held, so the adapter is rebuilt
            // instead of only notified.
            carList = (List<Car>) bundle.getSerializable("carList");
            initCarAdapter();
        }
    }

    /**
     * message is filled on the background thread and shown by onPostExecute; each failure path
     * sets it before returning false.
     */
    class QueryCustomDetail extends AsyncTask<Void, Void, Boolean>{

        private String message = "";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // Shop info supplies the base parameters, and "id" is the customer id taken from the
            // launching car.
            Map<String, String> nameValuePairs = GlobalFunction.getInitMap(GlobalFunction.getShopsInfo(MemberDetActivity.this));
            nameValuePairs.put("id", String.valueOf(car.getCustomId()));
            String url = GlobalProfile.m_baseUrl + "queryCustomDetail.do";
            Log.e("url====>", url);
            String jsonString = "";
            try{
                jsonString = WebServiceHandler.post(url, nameValuePairs);
                Log.e("jsonString====>", jsonString);
            }catch (Exception e) {
                e.printStackTrace();
                message = e.getMessage();
                return false;
            }

            try{
                // A network exception reports its own message, a retCode other than "success"
                // reports retMsg, and a parse failure reports the raw response text.
                JsonResponse response = JSON.parseObject(jsonString, new TypeReference<JsonResponse>() {});
                if (!response.getRetCode().equals("success")) {
                    message = response.getRetMsg();
                    return false;
                }
                // retDesc is itself a JSON string holding customDetail, meals, carList and
                // couponList; the activity fields are set here off the main thread and read in
                // onPostExecute.
                JSONObject jsonObject = JSON.parseObject(response.getRetDesc());
                JSONObject customDetailObject = jsonObject.getJSONObject("customDetail");
                custom = customDetailObject.toJavaObject(Custom.class);
                customMealList = jsonObject.getObject("meals", new TypeReference<List<CustomMeal>>(){});
                carList = jsonObject.getObject("carList", new TypeReference<List<Car>>(){});
                custCouponList = jsonObject.getObject("couponList", new TypeReference<List<CustCoupon>>(){});
            }catch (Exception e) {
                e.printStackTrace();
                message = jsonString;
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean isSuccess) {
            super.onPostExecute(isSuccess);
            dimissDialog();
            if (!isSuccess) {
                showToast(message);
                // If no customer has ever been loaded, the screen closes; a failed reload keeps
                // the data already shown.
                if (custom == null) {
                    finish();
                }
                return;
            }
            carNo_tv.setText(custom.getCardNo());
            cardType_tv.setText(GlobalFunction.getCustomTypeName(custom.getCustType()));
            cardBalance_tv.setText(String.valueOf(custom.getBalance()));
            customName_tv.setText(custom.getCustName());
            phoneNum_tv.setText(custom.getCellphone());
            // A null sex is stored as 0 and shows "男"; any other value shows "女".
            if (custom.getSex() == null){
                custom.setSex(0);
            }
            member_sex_tv.setText(custom.getSex() == 0 ? "男" : "女");
            member_birthday_tv.setText(custom.getBirthdayStr());
            initAdapters();
        }

        @Override
        protected void onCancelled(Boolean aBoolean) {
            super.onCancelled(aBoolean);
            dimissDialog();
        }
    }

    /**
     * Collects the form into custom, sends it to updateCustom.do, and on success closes with
     * RESULT_OK.
     */
    class UpdateCustom extends AsyncTask<Void, Void, Boolean>{

        private String message = "";
        private int sex = 0;
        private String carDataListStr = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Views are read here because onPreExecute runs on the main thread; sex is 1 only when
            // the trimmed text is exactly "女", so "男" or any other text gives 0.
            sex = "女".equals(member_sex_tv.getText().toString().trim()) ? 1 : 0;
            custom.setCustName(customName_tv.getText().toString().trim());
            custom.setSex(sex);
            custom.setCellphone(phoneNum_tv.getText().toString());
            // Empty birthday text leaves the birthday already on custom unchanged.
            if (StringUtils.isNotEmpty(member_birthday_tv.getText())) {
                custom.setBirthday(DateUtil.string2Date(member_birthday_tv.getText().toString()));
            }
            // A slim copy keeps only id and carNo per car; with two cars the string is a JSON
            // array of two objects holding just those fields.
            if (carList != null) {
                List<Car> carList1 = new ArrayList<>();
                for (int i=0;i<carList.size();i++) {
                    Car car1 = new Car();
                    car1.setId(carList.get(i).getId());
                    car1.setCarNo(carList.get(i).getCarNumber());
                    carList1.add(car1);
                }
                carDataListStr = JSON.toJSONString(carList1);
            }
            showDialog();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            Map<String, String> nameValuePairs = GlobalFunction.getInitMap(GlobalFunction.getShopsInfo(context));
            // Car data is attached only when the list has entries; otherwise those fields on
            // custom are left as they are.
            if (carList != null && carList.size()>0) {
                custom.setCarList(carList);
                custom.setCarDataList(carDataListStr);
            }
            // The whole customer is sent as one JSON parameter named "custom".
            nameValuePairs.put("custom", JSON.toJSONString(custom));
            String url = GlobalProfile.m_baseUrl + "updateCustom.do";
            Log.e("url====>", url);
            String jsonString = "";
            try{
                jsonString = WebServiceHandler.post(url, nameValuePairs);
                Log.e("jsonString====>", jsonString);
            }catch (Exception e) {
                e.printStackTrace();
                message = e.getMessage();
                return false;
            }
            try{
                JsonResponse response = JSON.parseObject(jsonString, new TypeReference<JsonResponse>() {});
                if (!response.getRetCode().equals("success")) {
                    message = response.getRetMsg();
                    return false;
                }
                // The server's message is kept on success as well, so it can be shown in the
                // toast.
                message = response.getRetMsg();
            }catch (Exception e) {
                e.printStackTrace();
                message = jsonString;
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean isSuccess) {
            super.onPostExecute(isSuccess);
            dimissDialog();
            if (isSuccess) {
                showToast(message);
                // RESULT_OK tells the calling screen the customer changed, and this screen then
                // closes.
                setResult(RESULT_OK);
                finish();
            }else {
                showToast(message);
            }
        }

        @Override
        protected void onCancelled(Boolean aBoolean) {
            super.onCancelled(aBoolean);
            dimissDialog();
        }
    }

    /**
     * Here it is started only from the delete icon, with operatStatus "2" and the stored car id
     * and number.
     */
    class AddOrUpdateCarByStatus extends AsyncTask<Void, Void, Boolean>{

        private String message = "";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            Map<String, String> nameValuePairs = GlobalFunction.getInitMap(GlobalFunction.getShopsInfo(MemberDetActivity.this));
            nameValuePairs.put("id", id);
            nameValuePairs.put("customId", String.valueOf(custom.getId()));
            nameValuePairs.put("operatStatus", operatStatus);
            nameValuePairs.put("carNumber", carNumber);
            String url = GlobalProfile.m_baseUrl + "addOrUpdateCarByStatus.do";
            Log.e("url====>", url);
            String jsonString = "";
            try{
                jsonString = WebServiceHandler.post(url, nameValuePairs);
                Log.e("jsonString====>", jsonString);
            }catch (Exception e) {
                e.printStackTrace();
                message = e.getMessage();
                return false;
            }

            try{
                JsonResponse response = JSON.parseObject(jsonString, new TypeReference<JsonResponse>() {});
                if (!response.getRetCode().equals("success")) {
                    message = response.getRetMsg();
                    return false;
                }
                message = response.getRetMsg();
            }catch (Exception e) {
                e.printStackTrace();
                message = jsonString;
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean isSuccess) {
            super.onPostExecute(isSuccess);
            dimissDialog();
            if (isSuccess) {
                // The row is removed by the position stored at click time, e.g. deleting the
                // second row removes index 1; the adapter shares this list, so notifying it
                // redraws the rows.
                carList.remove(positionInList);
                carCommonAdapter.notifyDataSetChanged();
            }else {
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
