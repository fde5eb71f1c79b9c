/*
 * Lets a shop user pay a margin deposit. It shows the payee accounts and QR codes for the entry
 * kind, loads the user's stores into a spinner, takes a payment voucher image and submits the
 * payment. initData fills the payee views from the "kind" extra and starts GetUserInfo, which
 * fills appStoreList and shopNameList in the same order, so one spinner position indexes both.
 * Picking a voucher stores its Uri in uriMap and starts UploadImage, whose success sets uriPath.
 * The confirm button runs testData and, only if every check passes, starts PayMarginAmount; kind
 * also chooses the server base URL for all three requests.
 */
package com.weltalor.activities.orderSystem;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.weltalor.activities.R;
import com.weltalor.attribute.AppShop;
import com.weltalor.attribute.AppStore;
import com.weltalor.attribute.ShopProduct;
import com.weltalor.base.BaseActivity;
import com.weltalor.utils.FileUtil;
import com.weltalor.utils.GlobalFunction;
import com.weltalor.utils.WebServiceHandler;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Each network step runs in an inner AsyncTask that reads and writes this activity's fields, with
 * showDialog before the request and dimissDialog in both onPostExecute and onCancelled.
 */
public class PayDepositActivity extends BaseActivity {

    /**
     * Set in onCreate and used by the inner tasks, Glide and FileUtil as their Context.
     */
    private Context context;
    @BindView(R.id.toolbar_title_tv)
    TextView title_tv;
    /** 账户名 */
    @BindView(R.id.account_name_tv)
    TextView account_name_tv;
    /** 账号 */
    @BindView(R.id.account_number_tv)
    TextView account_number_tv;
    /** 微信账户名 */
    @BindView(R.id.weChat_account_name_tv)
    TextView weChat_account_name_tv;
    /** 微信账号 */
    @BindView(R.id.weChat_account_number_tv)
    TextView weChat_account_number_tv;
    @BindView(R.id.wechatCode_img)
    ImageView wechatCode_img;
    @BindView(R.id.alipayCode_img)
    ImageView alipayCode_img;

    @BindView(R.id.toolbar_left_btn)
    Button toolbar_left_btn;
    /** 选择门店 */
    @BindView(R.id.spinner)
    Spinner spinner;
    /** 支付凭证 */
    @BindView(R.id.payment_voucher_img)
    ImageView payment_voucher_img;
    /** 联系人姓名 */
    @BindView(R.id.name_tv)
    EditText name_tv;
    /** 联系电话 */
    @BindView(R.id.phone_tv)
    EditText phone_tv;
    /** 充值金额 */
    @BindView(R.id.recharge_amount_tv)
    EditText recharge_amount_tv;

    /**
     * Entry kind from the intent extras. 1, 2 and 3 choose the payee details, and every request
     * passes it to getBaseUrl. It stays 0 when the intent has no extras.
     */
    private int kind;       // 进入方式
    private AppShop appShop;
    /**
     * Holds the message of the first failed check in testData, which onClick then shows as a
     * toast.
     */
    private String content = "";
    /**
     * Only the "marginImg" key is ever stored. testData reads its size as "a voucher was picked".
     * A failed upload removes the key again.
     */
    private Map<String, Uri> uriMap;
    /**
     * Built from custPrices; a missing low or high price is stored as zero.
     */
    private List<ShopProduct> shopProductList;
    /**
     * Parallel to shopNameList: both get one entry per store in the same step, so the spinner
     * position picks the matching AppStore in PayMarginAmount.
     */
    private List<AppStore> appStoreList;
    private List<String> shopNameList;
    /**
     * Server path of the last uploaded voucher, sent as picturePath. It is set only after an
     * upload succeeds and is cleared when an upload fails.
     */
    private String uriPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_deposit);
        context = this;
        // Binding has to come before initData, which writes text and images into the bound views.
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        uriMap = new HashMap<>();
        shopProductList = new ArrayList<>();
        appStoreList = new ArrayList<>();
        shopNameList = new ArrayList<>();
        title_tv.setTextColor(getResources().getColor(R.color.white));
        Bundle bundle = getIntent().getExtras();
        // Without extras no payee details are shown and GetUserInfo never starts, so the spinner
        // gets no adapter and testData stops at the store check once the earlier checks pass.
        if (bundle != null) {
            kind = bundle.getInt("kind");
            // Any kind other than 1, 2 or 3 leaves the payee views as the layout defines them.
            switch (kind) {
                case 1:
                    account_name_tv.setText("示例商户甲");
                    account_number_tv.setText("13800000001");
                    weChat_account_name_tv.setText("财务");
                    weChat_account_number_tv.setText("13800000002");
                    alipayCode_img.setImageResource(R.mipmap.cyy_alipay);
                    wechatCode_img.setImageResource(R.mipmap.cyy_wechat);
                    break;
                case 2:
                    account_name_tv.setText("示例商户乙");
                    account_number_tv.setText("13800000003");
                    weChat_account_name_tv.setText("示例商户乙");
                    weChat_account_number_tv.setText("13800000003");
                    alipayCode_img.setImageResource(R.mipmap.kyx_pay);
                    wechatCode_img.setImageResource(R.mipmap.kyx_pay);
                    break;
                case 3:
                    account_name_tv.setText("示例商户丙");
                    account_number_tv.setText("13800000004");
                    weChat_account_name_tv.setText("示例商户丙");
                    weChat_account_number_tv.setText("13800000004");
                    alipayCode_img.setImageResource(R.mipmap.xcm_alipay);
                    wechatCode_img.setImageResource(R.mipmap.xcm_wechat);
                    break;
                default:
                    break;
            }
            new GetUserInfo().execute();
        }
    }

    @OnClick({R.id.toolbar_left_btn, R.id.payment_voucher_img, R.id.confirm_btn})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.toolbar_left_btn:
                finish();
                break;
            case R.id.payment_voucher_img:
                getImageView();
                break;
            case R.id.confirm_btn:
                // The payment task starts only when every check passes; otherwise content holds
                // the reason for the toast.
                if (testData()) {
                    new PayMarginAmount().execute();
                } else {
                    showToast(content);
                }
                break;
        }
    }

    /**
     * Checks run in order: name, phone, amount, voucher, store. They stop at the first failure and leave
     * its message in content for the caller's toast.
     */
    private boolean testData() {
        String name_str = name_tv.getText().toString().trim();
        String phone_str = phone_tv.getText().toString().trim();
        String amount_str = recharge_amount_tv.getText().toString().trim();
        if (StringUtils.isEmpty(name_str)) {
            content = "姓名不能为空";
            return false;
        } else if (StringUtils.isEmpty(phone_str)) {
            content = "联系电话不能为空";
            return false;
        } else if (StringUtils.isEmpty(amount_str)) {
            content = "充值金额不能为空";
            return false;
        } else if (!isPositiveInt(amount_str)) {
            content = "充值金额需要大于0";
            return false;
        } else if (Integer.valueOf(amount_str) <= 0) {
            content = "充值金额需要大于0";
            return false;
        } else if (uriMap.size() <= 0) {
            content = "请上传支付凭证";
            return false;
        } else if (spinner.getSelectedItemPosition() < 0) {
            content = "请选择门店";
            return false;
        }
        return true;
    }

    /**
     * Parses s as a decimal int and returns whether it is above zero. Any text that does not
     * parse, including overflow, is caught and returns false. For example, "5" gives true, while
     * "0", "-3", "1.5" and "99999999999" all give false.
     */
    private static boolean isPositiveInt(String s) {
        try {
            return Integer.parseInt(s) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Opens the Matisse picker for one image, which returns to onActivityResult under request code
     * 101.
     */
    private void getImageView() {
        Matisse.from(this)
                .choose(MimeType.ofImage(), false)
                .countable(true)
                .maxSelectable(1)
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .forResult(101);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and a cancelled picker are ignored, so a previous voucher and
        // uriPath stay as they were.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            // The single picked Uri is previewed, recorded under marginImg and then uploaded.
            // Recording it first lets UploadImage remove it by key if the upload fails.
            Glide.with(context).load(Matisse.obtainResult(data).get(0)).into(payment_voucher_img);
            uriMap.put("marginImg", Matisse.obtainResult(data).get(0));
            new UploadImage(Matisse.obtainResult(data).get(0), "marginImg").execute();
        }

    }

    /**
     * Loads the logged-in user's profile, price ranges and stores from user/getUserInfo, then on
     * the UI thread puts the store names into the spinner. A network exception or a non-zero
     * respCode leaves its text in message for the toast.
     */
    class GetUserInfo extends AsyncTask<Void, Void, Boolean> {
        String message = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
        }

        @Override
        protected Boolean doInBackground(Void... param) {
            Map<String, Object> params = new HashMap<String, Object>();
            // The request identifies the user only by the id from GlobalFunction's stored user
            // info.
            params.put("id", GlobalFunction.getAppUserInfo(context).getId());
            String url = GlobalFunction.getBaseUrl(kind) + "user/getUserInfo";
            Log.e("url====>", url);
            String jsonString = "";
            try {
                jsonString = WebServiceHandler.appPost(url, params);
                Log.e("jsonString====>", jsonString);
            } catch (Exception e) {
                e.printStackTrace();
                message = e.getMessage();
                return false;
            }
            // The response nests everything under columns: respCode and user sit there, and the
            // user's fields sit under user.columns.
            JSONObject jsonObject = (JSONObject) JSON.parse(jsonString);
            JSONObject columns1 = jsonObject.getJSONObject("columns");
            // Here respCode 0 means success, while UploadImage treats 1 on its top-level object as
            // success.
            if (columns1.getIntValue("respCode") == 0){
                JSONObject user = columns1.getJSONObject("user");
                JSONObject userColumns = user.getJSONObject("columns");
                appShop = new AppShop();
                appShop.setUsername(userColumns.getString("username"));
                appShop.setName(userColumns.getString("name"));
                appShop.setLink_name(userColumns.getString("link_name"));
                appShop.setRemark(userColumns.getString("remark"));
                appShop.setUser_uuid(userColumns.getString("user_uuid"));
                appShop.setMobile(userColumns.getString("mobile"));
                appShop.setAlipay_id(userColumns.getString("alipay_id"));
                appShop.setAlipay_name(userColumns.getString("alipay_name"));
                appShop.setBank_name(userColumns.getString("bank_name"));
                appShop.setBank_card_name(userColumns.getString("bank_card_name"));
                appShop.setBank_card_id(userColumns.getString("bank_card_id"));
                appShop.setAnother_contack_way(userColumns.getString("another_contack_way"));

                // When custPrices is absent no products are added, and the store parsing still
                // runs.
                JSONArray custPrices = userColumns.getJSONArray("custPrices");
                if (custPrices != null) {
                    for (int i = 0; i < custPrices.size(); i++) {
                        ShopProduct shopProduct = new ShopProduct();
                        JSONObject object = custPrices.getJSONObject(i);
                        JSONObject columns = object.getJSONObject("columns");
                        shopProduct.setName(columns.getString("name"));
                        // A missing price becomes zero, so low_price absent with high_price 80
                        // gives a range of 0 to 80.
                        if (columns.getBigDecimal("low_price") != null) {
                            shopProduct.setMinPrice(columns.getBigDecimal("low_price"));
                        } else {
                            shopProduct.setMinPrice(new BigDecimal(0));
                        }
                        if (columns.getBigDecimal("high_price") != null) {
                            shopProduct.setMaxPrice(columns.getBigDecimal("high_price"));
                        } else {
                            shopProduct.setMaxPrice(new BigDecimal(0));
                        }
                        shopProductList.add(shopProduct);
                    }
                }

                // "shop" may be either an array of shops or a single shop object
                String shopJson = userColumns.getString("shop");
                AppStore store;
                // The raw text decides the branch: a value starting with "[" is read as an array
                // of shops, and anything else as one shop object.
                if (shopJson.substring(0, 1).equals("[")){
                    JSONArray shops = userColumns.getJSONArray("shop");
                    for (int j = 0; j < shops.size(); j++) {
                        JSONObject shopJsonObject = shops.getJSONObject(j);
                        JSONObject shopsColumns = shopJsonObject.getJSONObject("columns");
                        store = new AppStore();
                        store.setID(shopsColumns.getIntValue("id"));
                        store.setStoreName(shopsColumns.getString("name"));
                        // The name goes into shopNameList in the same step as appStoreList.add
                        // below, so both lists keep the same index per store.
                        shopNameList.add(store.getStoreName());
                        store.setArea(shopsColumns.getString("region_str"));
                        store.setAddress(shopsColumns.getString("address"));
                        store.setHouseNumber(shopsColumns.getString("doorNo"));
                        // getIntValue gives 0 for a missing key, so only isTouBao equal to 1
                        // counts as insured.
                        store.setIsInsured(shopsColumns.getIntValue("isTouBao"));
                        store.setMarginBalance(shopsColumns.getBigDecimal("bond"));
                        store.setTargrtingInt(shopsColumns.getIntValue("gps_source"));
                        store.setBusiness_license_path(shopsColumns.getString("business_license"));
                        store.setIdentity_document_path(shopsColumns.getString("idCard"));
                        store.setDoor_photo_path(shopsColumns.getString("photo"));
                        store.setConstruction_environment1_path(shopsColumns.getString("environment0"));
                        store.setConstruction_environment2_path(shopsColumns.getString("environment1"));
                        if (store.getIsInsured() == 1){
                            store.setInsuredStr("已投保");
                        }else{
                            store.setInsuredStr("尚未投保");
                        }
                        // gps_source 0, 1, 2 and -1 each get a label. A missing key reads as 0,
                        // and any other value leaves the targeting text unset.
                        switch (store.getTargrtingInt()) {
                            case 0:
                                store.setTargetingStr("系统定位");
                                break;
                            case 1:
                                store.setTargetingStr("客服定位");
                                break;
                            case 2:
                                store.setTargetingStr("师傅定位");
                                break;
                            case -1:
                                store.setTargetingStr("未定位");
                        }
                        appStoreList.add(store);
                    }
                }else{
                    // Fills a single store with the same fields and labels as the array branch, so
                    // the spinner then has exactly one entry.
                    JSONObject shop1 = userColumns.getJSONObject("shop");
                    JSONObject shopsColumns = shop1.getJSONObject("columns");
                    store = new AppStore();
                    store.setID(shopsColumns.getIntValue("id"));
                    store.setStoreName(shopsColumns.getString("name"));
                    shopNameList.add(store.getStoreName());
                    store.setArea(shopsColumns.getString("region_str"));
                    store.setAddress(shopsColumns.getString("address"));
                    store.setHouseNumber(shopsColumns.getString("doorNo"));
                    store.setIsInsured(shopsColumns.getIntValue("isTouBao"));
                    store.setMarginBalance(shopsColumns.getBigDecimal("bond"));
                    store.setTargrtingInt(shopsColumns.getIntValue("gps_source"));
                    store.setBusiness_license_path(shopsColumns.getString("business_license"));
                    store.setIdentity_document_path(shopsColumns.getString("idCard"));
                    store.setDoor_photo_path(shopsColumns.getString("photo"));
                    store.setConstruction_environment1_path(shopsColumns.getString("environment0"));
                    store.setConstruction_environment2_path(shopsColumns.getString("environment1"));
                    if (store.getIsInsured() == 1){
                        store.setInsuredStr("已投保");
                    }else{
                        store.setInsuredStr("尚未投保");
                    }
                    switch (store.getTargrtingInt()) {
                        case 0:
                            store.setTargetingStr("系统定位");
                            break;
                        case 1:
                            store.setTargetingStr("客服定位");
                            break;
                        case 2:
                            store.setTargetingStr("师傅定位");
                            break;
                        case -1:
                            store.setTargetingStr("未定位");
                    }
                    appStoreList.add(store);
                }

            }else {
                // respDesc becomes the toast text when respCode is not 0.
                message = columns1.getString("respDesc");
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            dimissDialog();
            if (success) {
                // The adapter is built only on success, from the names gathered in the background;
                // position 0 is then the first store in appStoreList.
                ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1);
                spinnerAdapter.addAll(shopNameList);
                spinner.setAdapter(spinnerAdapter);
                spinner.setSelection(0);
            } else {
                // message holds either the exception text or the server's respDesc.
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
     * Uploads one picked image to file/installImg. On respCode 1 it keeps the returned server path
     * as uriPath; on failure it drops the image's key from uriMap and clears uriPath.
     */
    class UploadImage extends AsyncTask<Void, Void, Boolean> {
        File file;
        Uri uri;
        /**
         * The uriMap key under which onActivityResult stored the Uri; it is removed on failure.
         */
        String keyStr;
        String message = "";
        String path;

        public UploadImage(Uri uri, String key) {
            this.uri = uri;
            keyStr = key;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
            // The Uri is turned into a File on the UI thread before the background step, which
            // sends only that file's path.
            file = FileUtil.getImageFile(context, uri);
        }

        @Override
        protected Boolean doInBackground(Void... param) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("file", file.getPath());
            String url = GlobalFunction.getBaseUrl(kind) + "file/installImg";
            Log.e("url====>", url);
            String jsonString = "";
            try {
                jsonString = WebServiceHandler.appImagePost(url, params);
                Log.e("jsonString====>", jsonString);
            } catch (Exception e) {
                e.printStackTrace();
                message = e.getMessage();
                return false;
            }
            JSONObject jsonObject = (JSONObject) JSON.parse(jsonString);
            // Success here is respCode 1 on the top-level object, with the stored path in "data".
            if (jsonObject.getIntValue("respCode") == 1) {
                message = "上传成功";
                path = jsonObject.getString("data");
                // Replaces each backslash with a forward slash, so a returned path such as
                // img\a.jpg becomes img/a.jpg.
                path = path.replaceAll("\\\\", "/");
            } else {
                message = "上传失败";
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            dimissDialog();
            if (success) {
                showToast(message);
                // uriPath is set on success and cleared on failure, so the payment sends only
                // the path of the latest pick.
                uriPath = path;
            } else {
                showToast(message);
                // Removing the key makes testData ask for a voucher again until a new upload
                // succeeds.
                uriMap.remove(keyStr);
                uriPath = null;
            }
        }

        @Override
        protected void onCancelled(Boolean aBoolean) {
            super.onCancelled(aBoolean);
            dimissDialog();
        }
    }

    /**
     * Posts the deposit payment to bond/payMarginAmount and closes the activity when the
     * response's columns.respCode is 0.
     */
    class PayMarginAmount extends AsyncTask<Void, Void, Boolean> {
        Uri uri;
        String keyStr, path;
        String message = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
        }

        @Override
        protected Boolean doInBackground(Void... param) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("userId", GlobalFunction.getAppUserInfo(context).getId());
            // Both lists are read at the same spinner position, which testData has already checked
            // is not negative.
            params.put("id", appStoreList.get(spinner.getSelectedItemPosition()).getID());
            params.put("name", shopNameList.get(spinner.getSelectedItemPosition()));
            params.put("linkName", name_tv.getText().toString().trim());
            params.put("mobile", phone_tv.getText().toString().trim());
            // The amount is sent as the trimmed text that testData accepted, not as a parsed
            // number.
            params.put("amount", recharge_amount_tv.getText().toString().trim());
            // The server path from the most recent successful UploadImage.
            params.put("picturePath", uriPath);

            String url = GlobalFunction.getBaseUrl(kind) + "bond/payMarginAmount";
            Log.e("url====>", url);
            String jsonString = "";
            try {
                jsonString = WebServiceHandler.appPost(url, params);
                Log.e("jsonString====>", jsonString);
            } catch (Exception e) {
                e.printStackTrace();
                message = e.getMessage();
                return false;
            }
            JSONObject jsonObject = (JSONObject) JSON.parse(jsonString);
            JSONObject columns = jsonObject.getJSONObject("columns");
            if (columns.getIntValue("respCode") == 0) {
                message = "缴纳成功";
            } else {
                message = "缴纳失败";
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            dimissDialog();
            if (success) {
                showToast(message);
                // The activity closes only on success; on failure the form stays filled so the
                // user can retry.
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
