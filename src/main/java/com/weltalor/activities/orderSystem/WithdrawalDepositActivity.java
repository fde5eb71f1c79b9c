/*
 * Screen where the user enters a bank card number, bank name and account holder name, then submits
 * them for one of their shops to the bond/payMarginAmount endpoint. On creation, GetUserInfo loads
 * the user's profile in the background. It fills shopProductList, appStoreList and shopNameList,
 * and puts the shop names into the spinner. Pressing confirm runs testEditText, and only if every
 * field is filled does PayMarginAmount post the selected shop's id and name with the typed account
 * details. Both tasks show a dialog while they run and choose their server from kind, which is
 * read from the launching intent.
 */
package com.weltalor.activities.orderSystem;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.weltalor.activities.R;
import com.weltalor.attribute.AppShop;
import com.weltalor.attribute.AppStore;
import com.weltalor.attribute.ShopProduct;
import com.weltalor.base.BaseActivity;
import com.weltalor.utils.GlobalFunction;
import com.weltalor.utils.WebServiceHandler;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class WithdrawalDepositActivity extends BaseActivity {

    @BindView(R.id.status_bar)
    View status_bar;

    @BindView(R.id.spinner)
    Spinner spinner;

    @BindView(R.id.back_btn)
    ImageView back_btn;

    @BindView(R.id.bank_card_number_et)
    EditText bank_card_number_et;

    @BindView(R.id.bank_name_et)
    EditText bank_name_et;

    @BindView(R.id.account_name_et)
    EditText account_name_et;

    private Context context;

    private String baseUrl;

    /**
     * Passed to GlobalFunction.getBaseUrl to choose the server; stays 0 when the intent carries no
     * extras.
     */
    private int kind;

    /**
     * Message set by testEditText for the first empty field; onClick shows it when validation
     * fails.
     */
    private String content = "";

    /**
     * Trimmed values captured by testEditText; PayMarginAmount reads the EditTexts again instead
     * of these.
     */
    private String bank_card_number,bank_name,account_name;

    private List<ShopProduct> shopProductList;
    /**
     * appStoreList and shopNameList are appended together for each shop, so index i in one matches
     * index i in the other and the spinner position.
     */
    private List<AppStore> appStoreList;
    private List<String> shopNameList;
    /**
     * Holds profile fields copied from the user object of the getUserInfo response.
     */
    private AppShop appShop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarFullTransparent();
        setContentView(R.layout.activity_withdrawal_deposit);
        context = this;
        // Binding must follow setContentView so the views exist, and precede initData, which uses
        // status_bar.
        ButterKnife.bind(this);

        initData();
    }
    private void initData(){
        // Sizes the placeholder view to the status bar height, since onCreate makes the status bar
        // transparent.
        status_bar.getLayoutParams().height = getStatusHeight();

        // The lists must exist before the task starts because its doInBackground appends to them.
        shopProductList = new ArrayList<>();
        appStoreList = new ArrayList<>();
        shopNameList = new ArrayList<>();

        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            // Bundle.getInt returns 0 when the key is absent.
            kind = bundle.getInt("kind");
        }

        // The task appends to the lists without clearing them, so it is started only once, here.
        new GetUserInfo().execute();
    }

    @OnClick({R.id.back_btn,R.id.confirm_btn})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.back_btn:
                finish();
                break;
            case R.id.confirm_btn:
                // When this returns false, testEditText has already stored the prompt for the
                // first empty field in content.
                if(testEditText()) {
                    new PayMarginAmount().execute();
                }else{
                    showToast(content);
                }
                break;
        }
    }

    /**
     * Checks card number, then bank name, then account name, and stops at the first empty one;
     * trimming makes whitespace-only input count as empty. Example: card filled but bank name
     * blank sets content to the bank-name prompt and returns false without checking the account
     * name.
     */
    private boolean testEditText(){
        bank_name = bank_name_et.getText().toString().trim();
        account_name = account_name_et.getText().toString().trim();
        bank_card_number = bank_card_number_et.getText().toString().trim();
        if(StringUtils.isEmpty(bank_card_number)){
            content = "请输入银行账号";
            return false;
        }
        if(StringUtils.isEmpty(bank_name)){
            content = "请输入开户行名";
            return false;
        }
        if(StringUtils.isEmpty(account_name)){
            content = "请输入开户人姓名";
            return false;
        }

        return true;
    }

    /**
     * Loads the user's profile and shops in the background, then fills the spinner with shop names
     * on the UI thread.
     */
    class GetUserInfo extends AsyncTask<Void,Void,Boolean>{
        String message = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // The request carries only the logged-in user's id.
            Map<String, Object> map = new HashMap<>();
            map.put("id", GlobalFunction.getAppUserInfo(context).getId());
            String jsonString = "";
            String url =  GlobalFunction.getBaseUrl(kind)+"user/getUserInfo";
            Log.e("url====>",url);
            try {
                jsonString = WebServiceHandler.appPost(url, map);
                Log.e("jsonString====>",jsonString);
            } catch (Exception e) {
                e.printStackTrace();
                message = e.getMessage();
                // Network failure: the exception text becomes the toast message.
                return false;
            }

            JSONObject j;
            JSONObject j2;
            int respCode;
            try {
                j = JSON.parseObject(jsonString);
                j2 = j.getJSONObject("columns");
                // fastjson's getIntValue yields 0 when respCode is absent, and 0 is taken as
                // success below.
                respCode = j2.getIntValue("respCode");
            } catch (Exception e) {
                e.printStackTrace();
                message = e.getMessage();
                return false;
            }
            JSONObject j3;
            // Any respCode other than 0 returns false, with respDesc as the toast message.
            if (respCode == 0) {
                j3 = j2.getJSONObject("user").getJSONObject("columns");

                appShop = new AppShop();
                appShop.setUsername(j3.getString("username"));
                appShop.setName(j3.getString("name"));
                appShop.setLink_name(j3.getString("link_name"));
                appShop.setRemark(j3.getString("remark"));
                appShop.setUser_uuid(j3.getString("user_uuid"));
                appShop.setMobile(j3.getString("mobile"));
                appShop.setAlipay_id(j3.getString("alipay_id"));
                appShop.setAlipay_name(j3.getString("alipay_name"));
                appShop.setBank_name(j3.getString("bank_name"));
                appShop.setBank_card_name(j3.getString("bank_card_name"));
                appShop.setBank_card_id(j3.getString("bank_card_id"));
                appShop.setAnother_contack_way(j3.getString("another_contack_way"));

                // custPrices is optional; each entry's columns become one ShopProduct, and a
                // missing low_price or high_price is stored as zero. Example: name plus low_price
                // 5 gives min 5 and max 0.
                JSONArray jsonArray = j3.getJSONArray("custPrices");
                if(jsonArray!=null){
                    for(int i = 0;i<jsonArray.size();i++){
                        ShopProduct shopProduct = new ShopProduct();
                        JSONObject j4 = jsonArray.getJSONObject(i);
                        JSONObject j5 = j4.getJSONObject("columns");
                        shopProduct.setName(j5.getString("name"));
                        if(j5.getBigDecimal("low_price")!=null){
                            shopProduct.setMinPrice(j5.getBigDecimal("low_price"));
                        }else{
                            shopProduct.setMinPrice(new BigDecimal(0));
                        }
                        if(j5.getBigDecimal("high_price")!=null){
                            shopProduct.setMaxPrice(j5.getBigDecimal("high_price"));
                        }else{
                            shopProduct.setMaxPrice(new BigDecimal(0));
                        }
                        shopProductList.add(shopProduct);
                    }
                }

                // "shop" is either an array of shops or a single shop object
                String shop = j3.getString("shop");
                // The first character of the raw text decides the shape: '[' means an array parsed
                // entry by entry, and anything else is read as a single object.
                String s = shop.substring(0,1);
                if(s.equals("[")){
                    JSONArray ja = j3.getJSONArray("shop");
                    for(int i = 0;i<ja.size();i++){
                        // j and j3 are reused for each shop entry because the user object is no
                        // longer needed.
                        j = ja.getJSONObject(i);
                        j3 = j.getJSONObject("columns");
                        AppStore appStore = new AppStore();
                        appStore.setID(j3.getIntValue("id"));
                        appStore.setStoreName(j3.getString("name"));
                        // Names are added in the same order as appStoreList.add below, keeping the
                        // two lists index-aligned.
                        shopNameList.add(appStore.getStoreName());
                        appStore.setArea(j3.getString("region_str"));
                        appStore.setAddress(j3.getString("address"));
                        appStore.setHouseNumber(j3.getString("doorNo"));
                        // A missing isTouBao reads as 0 and so gets the not-insured label.
                        appStore.setIsInsured(j3.getIntValue("isTouBao"));
                        appStore.setMarginBalance(j3.getBigDecimal("bond"));
                        appStore.setTargrtingInt(j3.getIntValue("gps_source"));
                        appStore.setBusiness_license_path(j3.getString("business_license"));
                        appStore.setIdentity_document_path(j3.getString("idCard"));
                        appStore.setDoor_photo_path(j3.getString("photo"));
                        appStore.setConstruction_environment1_path(j3.getString("environment0"));
                        appStore.setConstruction_environment2_path(j3.getString("environment1"));

                        if(appStore.getIsInsured() == 1){
                            appStore.setInsuredStr("已投保");
                        }else {
                            appStore.setInsuredStr("尚未投保");
                        }

                        // gps_source values -1 to 2 each map to a location-source label; any other
                        // value leaves the label unset, and a missing field reads as 0.
                        switch (appStore.getTargrtingInt()){
                            case -1:
                                appStore.setTargetingStr("未定位");
                                break;
                            case 0:
                                appStore.setTargetingStr("系统定位");
                                break;
                            case 1:
                                appStore.setTargetingStr("客服定位");
                                break;
                            case 2:
                                appStore.setTargetingStr("师傅定位");
                                break;
                        }
                        appStoreList .add(appStore);
                    }
                }else{
                    // Single-object form, mapped the same way as one array entry.
                    j = j3.getJSONObject("shop");
                    j3 = j.getJSONObject("columns");
                    AppStore appStore = new AppStore();
                    appStore.setID(j3.getIntValue("id"));
                    appStore.setStoreName(j3.getString("name"));
                    shopNameList.add(appStore.getStoreName());
                    appStore.setArea(j3.getString("region_str"));
                    appStore.setAddress(j3.getString("address"));
                    appStore.setHouseNumber(j3.getString("doorNo"));
                    appStore.setIsInsured(j3.getIntValue("isTouBao"));
                    appStore.setMarginBalance(j3.getBigDecimal("bond"));
                    appStore.setTargrtingInt(j3.getIntValue("gps_source"));
                    appStore.setBusiness_license_path(j3.getString("business_license"));
                    appStore.setIdentity_document_path(j3.getString("idCard"));
                    appStore.setDoor_photo_path(j3.getString("photo"));
                    appStore.setConstruction_environment1_path(j3.getString("environment0"));
                    appStore.setConstruction_environment2_path(j3.getString("environment1"));

                    if(appStore.getIsInsured() == 1){
                        appStore.setInsuredStr("已投保");
                    }else {
                        appStore.setInsuredStr("尚未投保");
                    }

                    switch (appStore.getTargrtingInt()){
                        case -1:
                            appStore.setTargetingStr("未定位");
                            break;
                        case 0:
                            appStore.setTargetingStr("系统定位");
                            break;
                        case 1:
                            appStore.setTargetingStr("客服定位");
                            break;
                        case 2:
                            appStore.setTargetingStr("师傅定位");
                            break;
                    }
                    appStoreList .add(appStore);
                }
                return true;
            } else {
                message = j2.getString("respDesc");
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            dimissDialog();
            if(aBoolean){
                // Runs on the UI thread; the adapter order follows shopNameList and so matches
                // appStoreList, and the first shop is preselected.
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context,android.R.layout.simple_list_item_1);
                arrayAdapter.addAll(shopNameList);
                spinner.setAdapter(arrayAdapter);
                spinner.setSelection(0);
            }else{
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
     * Submits the typed account details for the shop chosen in the spinner and closes the screen
     * on success.
     */
    class PayMarginAmount extends AsyncTask<Void,Void,Boolean>{
        String message = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            Map<String, Object> map = new HashMap<>();
            // Position -1 means nothing is selected, for example when no shops loaded, and stops
            // the task before the lists are indexed.
            int position = spinner.getSelectedItemPosition();
            if (position < 0) {
                message = "请选择门店";
                return false;
            }
            // The spinner position indexes appStoreList and shopNameList alike because both were
            // filled in the same order.
            AppStore appStore = appStoreList.get(position);
            map.put("createUid",appStore.getID());
            // paymentMethod carries the bank name; the EditTexts are read again here, after
            // testEditText has passed.
            map.put("paymentMethod",bank_name_et.getText().toString().trim());
            map.put("accountName",account_name_et.getText().toString().trim());
            map.put("accountId",bank_card_number_et.getText().toString().trim());
            map.put("name",shopNameList.get(position));

            String jsonString = "";
            String url =  GlobalFunction.getBaseUrl(kind)+"bond/payMarginAmount";
            Log.e("url====>",url);
            try {
                jsonString = WebServiceHandler.appPost(url, map);
                Log.e("jsonString====>",jsonString);
            } catch (Exception e) {
                e.printStackTrace();
                message = e.getMessage();
                return false;
            }

            JSONObject j = JSON.parseObject(jsonString);
            JSONObject j2 = j.getJSONObject("columns");
            int respCode = j2.getIntValue("respCode");
            // Only respCode 0 counts as success; any other code gives a fixed failure message, and
            // respDesc is not read.
            if (respCode == 0) {
                message = "申请成功";
                return true;
            } else {

                message = "申请失败";
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            dimissDialog();
            // On success the screen closes after the toast; on failure it stays open so the user
            // can try again.
            if(aBoolean){
                showToast(message);
                finish();
            }else{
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
