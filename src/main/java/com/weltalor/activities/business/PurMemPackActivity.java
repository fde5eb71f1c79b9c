/*
 * Lets the user buy a meal package for a customer. On creation it reads the customer id from the
 * launching intent and starts a background query that loads the purchasable meals and the payment
 * types, then preselects the first of each and lists the first meal's detail items. Bottom-list
 * pickers for meal and payment type overwrite the price, expiry, detail list and id strings held
 * in fields. The confirm button posts those fields to the server in a second background task. The
 * string fields are shared by the pickers, both tasks and the UI, so a purchase sends whatever the
 * latest selection and edits left in them.
 */
package com.weltalor.activities.business;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.weltalor.activities.R;
import com.weltalor.attribute.JsonResponse;
import com.weltalor.attribute.Meal;
import com.weltalor.attribute.MealDt;
import com.weltalor.attribute.PayType;
import com.weltalor.base.BaseActivity;
import com.weltalor.utils.GlobalFunction;
import com.weltalor.utils.GlobalProfile;
import com.weltalor.utils.WebServiceHandler;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PurMemPackActivity extends BaseActivity {

    @BindView(R.id.toolbar_left_btn)
    Button return_btn;
    @BindView(R.id.purMenPac_setStuffPayment)
    TextView setStuffPayment;
    @BindView(R.id.purMenPac_confirmPur)
    Button confirmPur;
    @BindView(R.id.mealType_rl)
    RelativeLayout mealType_rl;
    @BindView(R.id.payType_rl)
    RelativeLayout payType_rl;
    @BindView(R.id.meals_recyclerView)
    RecyclerView meals_recyclerView;
    @BindView(R.id.price_edit)
    MaterialEditText price_edit;
    @BindView(R.id.expire_date_et)
    MaterialEditText expire_date_et;
    @BindView(R.id.mealType_tv)
    TextView mealType_et;
    @BindView(R.id.payType_et)
    TextView payType_et;

    /**
     * Rebuilt by initAdapter each time a meal is shown, bound to whatever list mealDtList refers
     * to at that moment.
     */
    private CommonAdapter<MealDt> mealDtCommonAdapter;
    /**
     * Both lists start empty in initData and are replaced wholesale by QueryBuyMealList; picker
     * positions index them directly, because the name arrays are filled from them in the same
     * order.
     */
    private List<Meal> mealList;
    private List<PayType> payTypeList;
    private List<MealDt> mealDtList;
    /**
     * Labels for the two bottom-list pickers; they stay null until the query returns at least one
     * meal.
     */
    private String[] mealTypeName;
    private String[] payTypeName;
    /**
     * Values posted by SaveCustomMeal; they are filled only by the query's defaults, a picker
     * choice or the form fields read just before sending.
     */
    private String mealIdStr = "";
    private String typeIdStr = "";
    private String priceStr = "";
    private String endDateStr = "";
    /**
     * Taken from the "custId" extra; getString yields null when the key is absent, and then null
     * is what gets posted.
     */
    private String custIdStr = "";
    private String mealDtStr = "";

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pur_mem_pack);
        ButterKnife.bind(this);
        // Kept so the inner task classes and the popups can reach the activity.
        context = this;
        initData();
        initsClickEvent();
    }

    private void initData() {
        // Reset to the enabled look before the query runs, so the greyed, unclickable state can
        // only come from a failed or empty query result.
        confirmPur.setClickable(true);
        confirmPur.setBackgroundResource(R.drawable.shape);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            custIdStr = bundle.getString("custId");
        }
        mealList = new ArrayList<>();
        payTypeList = new ArrayList<>();
        // Runs asynchronously; until its onPostExecute the name arrays are still null and no
        // adapter is set.
        new QueryBuyMealList().execute();
    }


    private void initsClickEvent() {
        //为按钮设置点击事件
        setStuffPayment.setOnClickListener(this);
        confirmPur.setOnClickListener(this);
        return_btn.setOnClickListener(this);
        mealType_rl.setOnClickListener(this);
        payType_rl.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // BaseActivity handles its shared views first; the switch then handles this screen's ids.
        super.onClick(view);
        switch (view.getId()) {
            //确认购买套餐
            case R.id.purMenPac_confirmPur:
                // Only the trimmed price is checked for emptiness; every other field is sent as it
                // stands.
                if(price_edit.getText().toString().trim().isEmpty()){
                    showToast("金额不能为空");
                    break;
                }
                new SaveCustomMeal().execute();
                break;
            case R.id.toolbar_left_btn:
                finish();
                break;
            case R.id.mealType_rl:
                new XPopup.Builder(context)
                        .asBottomList("套餐类型", mealTypeName,
                                new OnSelectListener() {
                                    @Override
                                    public void onSelect(int position, String text) {
                                        // position maps straight to mealList because mealTypeName
                                        // was built from it in the same order, e.g. picking the
                                        // third label loads mealList.get(2) into the price, expiry
                                        // and name fields and the id strings.
                                        price_edit.setText(mealList.get(position).getAmount().toString());
                                        expire_date_et.setText(mealList.get(position).getEndTime());
                                        mealType_et.setText(mealList.get(position).getName());
                                        // The chosen meal's detail list is also what
                                        // SaveCustomMeal serialises, so the rebuilt adapter and
                                        // the posted details always match.
                                        mealDtList = mealList.get(position).getMealDts();
                                        mealIdStr = String.valueOf(mealList.get(position).getId());
                                        endDateStr = mealList.get(position).getEndTime();
                                        initAdapter();
                                    }
                                })
                        .show();
                break;
            case R.id.payType_rl:
                new XPopup.Builder(context)
                        .asBottomList("付款方式", payTypeName,
                                new OnSelectListener() {
                                    @Override
                                    public void onSelect(int position, String text) {
                                        // Same index mapping as the meal picker, against
                                        // payTypeName built from payTypeList.
                                        payType_et.setText(payTypeList.get(position).getPayName());
                                        typeIdStr = String.valueOf(payTypeList.get(position).getId());
                                    }
                                })
                        .show();
                break;
            default:
                break;
        }
    }

    private void initAdapter() {
        // A new layout manager and adapter are created on every call instead of updating the
        // existing adapter.
        meals_recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        meals_recyclerView.setLayoutManager(linearLayoutManager);
        mealDtCommonAdapter = new CommonAdapter<MealDt>(context, R.layout.layout_meal_name_num, mealDtList) {
            @Override
            protected void convert(ViewHolder holder, MealDt item, int position) {
                // Reads mealDtList by position rather than using item; both refer to the same
                // list, since the adapter was built from mealDtList.
                holder.setText(R.id.service_name, mealDtList.get(position).getMealDtName());
                holder.setText(R.id.service_quantity, String.valueOf(mealDtList.get(position).getQuantity()));
            }
        };
        meals_recyclerView.setAdapter(mealDtCommonAdapter);
    }

    /**
     * 添加套餐异步
     */
    class SaveCustomMeal extends AsyncTask<Void, Void, Boolean> {
        /**
         * Toast text: the server's retMsg, an exception message, or the raw response when it
         * cannot be parsed.
         */
        String message = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Widgets are read here on the UI thread, not in doInBackground; the expiry field's
            // text replaces the endDateStr the picker set, so a manual edit is what gets sent.
            priceStr = price_edit.getText().toString().trim();
            // mealDtList is sent as one JSON array string under "mealDts".
            mealDtStr = JSON.toJSONString(mealDtList);
            endDateStr = expire_date_et.getText().toString().trim();
            showDialog();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // The request map starts from the shop-info defaults and then gets the six form
            // fields.
            Map<String, String> data = GlobalFunction
                    .getInitMap(GlobalFunction.getShopsInfo(context));
            data.put("mealId", mealIdStr);
            data.put("price", priceStr);
            data.put("typeId", typeIdStr);
            data.put("endDate", endDateStr);
            data.put("custId",custIdStr);
            data.put("mealDts", mealDtStr);
            String urlString = GlobalProfile.m_baseUrl + "saveCustomMeal.do";
            Log.e("url====>", urlString);

            String jsonString = "";
            try {
                // A network failure ends the task at once with the exception's message as the
                // toast text.
                jsonString = WebServiceHandler.post(urlString, data);
                Log.e("jsonString====>", jsonString);
            } catch (Exception e) {
                e.printStackTrace();
                message = e.getMessage();
                return false;
            }

            try {
                JsonResponse jsonRss = JSON.parseObject(jsonString,
                        new TypeReference<JsonResponse>() {
                        });

                // Only a retCode equal to "success" counts; any other code shows the server's
                // retMsg.
                if (!jsonRss.getRetCode().equals("success")) {
                    message = jsonRss.getRetMsg();
                    return false;
                } else {
                    message = jsonRss.getRetMsg();
                }

            } catch (Exception e) {
                e.printStackTrace();
                // When the body cannot be parsed as a JsonResponse, the raw response itself is
                // shown.
                message = jsonString;
                return false;
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean flag) {
            super.onPostExecute(flag);
            dimissDialog();
            //若保存成功，返回结果并关闭界面
            if (flag) {
                showToast(message);
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            }else
                showToast(message);
        }

        @Override
        protected void onCancelled(Boolean flag) {
            super.onCancelled(flag);
            // On cancel only the dialog is dismissed; the form and fields are left unchanged.
            dimissDialog();
        }
    }

    /**
     * 查询套餐信息异步
     */
    class QueryBuyMealList extends AsyncTask<Void, Void, Boolean> {
        String message = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            Map<String, String> data = GlobalFunction
                    .getInitMap(GlobalFunction.getShopsInfo(context));
            String urlString = GlobalProfile.m_baseUrl + "queryBuyMealList.do";
            Log.e("url====>", urlString);

            String jsonString = "";
            try {
                jsonString = WebServiceHandler.post(urlString, data);
                Log.e("jsonString====>", jsonString);
            } catch (Exception e) {
                e.printStackTrace();
                message = e.getMessage();
                return false;
            }

            try {
                JsonResponse jsonRss = JSON.parseObject(jsonString,
                        new TypeReference<JsonResponse>() {
                        });

                // On a non-success code the lists stay as initData created them, empty.
                if (!jsonRss.getRetCode().equals("success")) {
                    return false;
                }

                // retDesc carries a second JSON document, parsed again to pull the "mealList"
                // array.
                JSONObject object = JSON.parseObject(jsonRss.getRetDesc());
                mealList = object.getObject("mealList", new TypeReference<List<Meal>>() {
                });
                // Payment types come from GlobalFunction.getPayTypeList, not from this response.
                payTypeList = GlobalFunction.getPayTypeList(context);
                // A missing or empty meal list counts as failure, so the name arrays exist only
                // when there is at least one meal; the first meal's details become the default
                // list, matching the preselection below.
                if (mealList != null && mealList.size() > 0) {
                    mealDtList = mealList.get(0).getMealDts();
                    //将所有套餐的名字放到一个数组中
                    mealTypeName = new String[mealList.size()];
                    for (int i = 0; i < mealList.size(); i++) {
                        mealTypeName[i] = mealList.get(i).getName();
                    }
                    //将所有的付款方式放到一个数组中
                    payTypeName = new String[payTypeList.size()];
                    for (int i = 0; i < payTypeList.size(); i++) {
                        payTypeName[i] = payTypeList.get(i).getPayName();
                    }
                } else {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                message = jsonString;
                return false;
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean flag) {
            super.onPostExecute(flag);
            dimissDialog();
            //查询成功则默认选中第一个套餐和付款方式
            if (flag) {
                // The adapter is set before the checks, so the first meal's details are listed
                // even when purchase is then disabled.
                initAdapter();
                // All three lists must be non-empty to preselect, e.g. a first meal with no detail
                // items disables purchase even if later meals have some.
                if (mealList.size() > 0 && payTypeList.size() > 0 && mealDtList.size() > 0) {
                    price_edit.setText(mealList.get(0).getAmount().toString());
                    expire_date_et.setText(mealList.get(0).getEndTime());
                    mealType_et.setText(mealList.get(0).getName());
                    payType_et.setText(payTypeList.get(0).getPayName());
                    typeIdStr = String.valueOf(payTypeList.get(0).getId());
                    mealIdStr = String.valueOf(mealList.get(0).getId());
                }else {
                    // Purchase is blocked by both making the button unclickable and greying its
                    // background.
                    showToast("暂无可购买套餐");
                    confirmPur.setClickable(false);
                    confirmPur.setBackgroundResource(R.drawable.gray_shape);
                }
            } else {
                // Any failure, network, parse, bad code or no meals, ends in this same toast and
                // disabled button.
                showToast("暂无可购买套餐");
                confirmPur.setClickable(false);
                confirmPur.setBackgroundResource(R.drawable.gray_shape);
            }
        }

        @Override
        protected void onCancelled(Boolean flag) {
            super.onCancelled(flag);
            dimissDialog();
        }
    }
}
