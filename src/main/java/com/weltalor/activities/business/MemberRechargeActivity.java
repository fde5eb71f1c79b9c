/*
 * Records a recharge for one customer card. The user enters an amount, picks a payment method from
 * the pay types with id 1, 2 or 3, and may attach a voucher held in an application-wide selection
 * map. On confirm the input is checked, and a background task fills a Recharge object and posts it
 * as JSON to saveRechargeData.do. Success shows the server message, returns RESULT_OK and closes
 * the screen, while failure only shows a message.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.weltalor.activities.R;
import com.weltalor.attribute.Custom;
import com.weltalor.attribute.JsonResponse;
import com.weltalor.attribute.PayType;
import com.weltalor.attribute.Recharge;
import com.weltalor.base.BaseActivity;
import com.weltalor.base.MyApplication;
import com.weltalor.utils.GlobalFunction;
import com.weltalor.utils.GlobalProfile;
import com.weltalor.utils.SelectVoucher;
import com.weltalor.utils.WebServiceHandler;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lxj.xpopup.interfaces.XPopupCallback;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class MemberRechargeActivity extends BaseActivity {

    private Context context;
    /**
     * Taken from the custom extra when extras exist, otherwise a blank Custom; only its card
     * number is used.
     */
    private Custom custom;
    private Recharge recharge;
    /**
     * Voucher selection shared through MyApplication. The keys read are name, type and id, and an
     * empty map means no voucher.
     */
    private Map<String, String> selectMap;
    private List<PayType> mPayTypeList;
    /**
     * Display names that run parallel to mPayTypeList, so one list position picks the same entry
     * in both.
     */
    private String[] payTypeName;

    @BindView(R.id.clear)
    ImageView clear;
    @BindView(R.id.recharge_balance_tv)
    EditText recharge_balance_tv;
    @BindView(R.id.add_voucher_tv)
    EditText add_voucher_tv;
    @BindView(R.id.payType_tv)
    EditText payType_tv;
    @BindView(R.id.confirm_recharge_btn)
    Button confirm_recharge_btn;
    @BindView(R.id.toolbar_left_btn)
    Button toolbar_left_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_recharge);
        ButterKnife.bind(this);
        context = this;
        // initData must run first, because initView reads mPayTypeList and writes into recharge,
        // and both are created there.
        initData();
        initView();
        initClickEvent();
    }

    private void initClickEvent() {
        toolbar_left_btn.setOnClickListener(this);
        payType_tv.setOnClickListener(this);
        clear.setOnClickListener(this);
        add_voucher_tv.setOnClickListener(this);
        confirm_recharge_btn.setOnClickListener(this);
    }

    private void initView() {
        // Defaults to the first filtered pay type, so at least one pay type with id 1, 2 or 3 must
        // exist for get(0) to succeed.
        payType_tv.setText(mPayTypeList.get(0).getPayName());
        recharge.setRechargeType(mPayTypeList.get(0).getId());
    }

    private void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null){
            custom = (Custom) extras.getSerializable("custom");
        }else {
            custom = new Custom();
        }
        List payTypeList = GlobalFunction.getPayTypeList(context);
        mPayTypeList = new ArrayList<>();
        for (int i = 0; i < payTypeList.size(); i++){
            // Keeps only the pay types whose id is 1, 2 or 3, in their original order.
            if (((PayType)payTypeList.get(i)).getId() == (1) || ((PayType)payTypeList.get(i)).getId() == 2 || ((PayType)payTypeList.get(i)).getId() == 3){
                mPayTypeList.add((PayType)payTypeList.get(i));
            }
        }
        payTypeName = new String[mPayTypeList.size()];
        for (int i = 0; i < mPayTypeList.size(); i++){
            payTypeName[i] = mPayTypeList.get(i).getPayName();
        }
        selectMap = MyApplication.getMyApplication().getSelectMap();
        recharge = new Recharge();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.toolbar_left_btn:
                finish();
                break;
            case R.id.payType_tv:
                new XPopup.Builder(context)
                        .asBottomList("付款方式", payTypeName, new OnSelectListener() {
                            @Override
                            public void onSelect(int position, String text) {
                                payType_tv.setText(mPayTypeList.get(position).getPayName());
                                recharge.setRechargeType(mPayTypeList.get(position).getId());
                            }
                        }).show();
                break;
            case R.id.clear:
                add_voucher_tv.setText("");
                // A new empty map is stored back in the application so that the voucher popup and
                // the next save both see no selection; onPreExecute then sets couponDivDisplay to
                // 0.
                selectMap = new HashMap<>();
                MyApplication.getMyApplication().setSelectMap(selectMap);
                break;
            case R.id.add_voucher_tv:
                XPopup.Builder builder = new XPopup.Builder(context);
                builder.asCustom(new SelectVoucher(context, selectMap)).show();
                builder.setPopupCallback(new XPopupCallback() {
                    @Override
                    public void onShow() {
                    }

                    @Override
                    public void onDismiss() {
                        // On close the field is refreshed from the application's map, so the shown
                        // name and the later save both use whatever that map holds then.
                        selectMap = MyApplication.getMyApplication().getSelectMap();
                        add_voucher_tv.setText(selectMap.get("name"));
                    }
                });
                break;
            case R.id.confirm_recharge_btn:
                // The amount must be non-empty and a valid decimal here. It is parsed again with
                // new BigDecimal in onPreExecute.
                if (StringUtils.isEmpty(recharge_balance_tv.getText().toString().trim())){
                    showToast("请填写充值余额");
                    return;
                }
                try {
                    new BigDecimal(recharge_balance_tv.getText().toString().trim());
                } catch (NumberFormatException e) {
                    showToast("请填写正确的充值余额");
                    return;
                }
                if (StringUtils.isEmpty(payType_tv.getText().toString().trim())){
                    showToast("请选择付款方式");
                    return;
                }
                new SaveRechargeData().execute();
                break;
        }
    }

    class SaveRechargeData extends AsyncTask<Void, Void, Boolean>{
        String message = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
            // Runs on the UI thread, so reading the EditText here is allowed; for example, an
            // entry of 150.50 becomes a BigDecimal of 150.50.
            recharge.setRechargeAmount(new BigDecimal(recharge_balance_tv.getText().toString().trim()));
            recharge.setCardNo(custom.getCardNo());
            // A non-empty voucher map marks the coupon as shown. Type "1" maps to send type 1, and
            // any other or missing type maps to 2.
            if (selectMap.size() > 0){
                recharge.setCouponDivDisplay(1);
                if ("1".equals(selectMap.get("type"))){
                    recharge.setSendCouponType(1);
                }else {
                    recharge.setSendCouponType(2);
                }
                // Integer.valueOf requires the map's id to be a numeric string whenever the map is
                // non-empty.
                recharge.setCouponId(Integer.valueOf(selectMap.get("id")));
            }else {
                recharge.setCouponDivDisplay(0);
            }
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // Sends the shop's base parameters plus the whole Recharge, serialized as JSON under
            // the key recharge.
            Map<String, String> map = GlobalFunction.getInitMap(GlobalFunction.getShopsInfo(context));
            map.put("recharge", JSON.toJSONString(recharge));
            String strUrl = GlobalProfile.m_baseUrl + "saveRechargeData.do";
            Log.e("url====>", strUrl);
            String jsonString = "";
            try {
                jsonString = WebServiceHandler.post(strUrl, map);
                Log.e("jsonString====>", jsonString);
            } catch (Exception e) {
                e.printStackTrace();
                // Network errors get a prefix. A non-success code reports retMsg, and a response
                // that cannot be parsed reports the raw text.
                message = "网络请求失败：" + e.getMessage();
                return false;
            }
            try {
                JsonResponse jsonResponse = JSON.parseObject(jsonString, new TypeReference<JsonResponse>() {});
                if (jsonResponse.getRetCode().equals("success")){
                    message = jsonResponse.getRetMsg();
                }else {
                    message = jsonResponse.getRetMsg();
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
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            dimissDialog();
            if (aBoolean){
                showToast(message);
                Intent intent = new Intent();
                // Signals success to the starting screen with an empty intent before the screen
                // closes.
                setResult(RESULT_OK, intent);
                finish();
            }else {
                showToast(message);
            }
        }

        @Override
        protected void onCancelled(Boolean aBoolean) {
            super.onCancelled(aBoolean);
            // Also hides the progress dialog so that a cancelled save does not leave it showing.
            dimissDialog();
        }
    }
}
