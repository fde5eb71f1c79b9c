/*
 * Lets the user edit the current shop's name, address, landline, contact and invoice title, then
 * upload them. onCreate binds the views, loads the stored shop through GlobalFunction.getShopsInfo
 * and fills the fields. The commit button trims the five inputs, validates three of them in
 * checkEdit and, if they pass, starts UpdateShopInfo. That task copies the inputs into the shared
 * shops object and posts it as JSON; on success it saves the object under the "shops" key of the
 * "login" preferences and closes the screen.
 */
package com.weltalor.activities.business;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.StringUtils;
import com.weltalor.activities.R;
import com.weltalor.attribute.JsonResponse;
import com.weltalor.attribute.Shops;
import com.weltalor.base.BaseActivity;
import com.weltalor.utils.GlobalFunction;
import com.weltalor.utils.GlobalProfile;
import com.weltalor.utils.WebServiceHandler;

import java.util.Map;

public class ShopsInfoActivity extends BaseActivity{
    @BindView(R.id.shopName_tv)
    EditText shopName;
    @BindView(R.id.shopAddress_tv)
    EditText  shopAddress;
    @BindView(R.id.phoneNumber_tv)
    EditText phoneNumber;
    @BindView(R.id.contact_tv)
    EditText contact;
    @BindView(R.id.invoiceTitle_tv)
    EditText invoiceTitle;

    /**
     * Loaded once in onCreate and modified in place by UpdateShopInfo; initData assumes it is
     * non-null.
     */
    private Shops shops;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shops_info);
        ButterKnife.bind(this);
        context = this;
        shops = GlobalFunction.getShopsInfo(this);
        initData();
    }

    private void initData(){
        // contact is filled from getUserPhone and phoneNumber from getShopTel; UpdateShopInfo
        // writes each back through the matching setter.
        shopName.setText(shops.getShopName());
        shopAddress.setText(shops.getShopAddress());
        phoneNumber.setText(shops.getShopTel());
        contact.setText(shops.getUserPhone());
        invoiceTitle.setText(shops.getFaTitle());
    }

    @OnClick({R.id.commit_btn,R.id.toolbar_left_btn})
    public void onViewClick(View view){
        // Only the back button and the commit button are bound to this method; any other id falls
        // through the switch with no effect.
        switch (view.getId()){
            case R.id.toolbar_left_btn:
                finish();
                break;
            case R.id.commit_btn:
                String s_shopName = shopName.getText().toString().trim();
                String s_shopAddress = shopAddress.getText().toString().trim();
                String s_phoneNumber = phoneNumber.getText().toString().trim();
                String s_contact = contact.getText().toString().trim();
                String s_invoiceTitle = invoiceTitle.getText().toString().trim();
                // contact and invoiceTitle are not validated and may be sent empty.
                if(checkEdit(s_shopName,s_shopAddress,s_phoneNumber)){
                    new UpdateShopInfo(s_shopName,s_shopAddress,s_phoneNumber,s_contact,s_invoiceTitle).execute();
                }
                break;
        }
    }

    /**
     * Checks the fields in order and stops at the first failure, showing one toast and returning
     * false. A value made only of spaces is already empty here because the caller trimmed it.
     */
    private boolean checkEdit(String shopName,String shopAddress,String phoneNumber){
        //门店名称
        if (StringUtils.isEmpty(shopName)){
            showToast("门店名称不可为空");
            return false;
        }

        //门店地址
        if (StringUtils.isEmpty(shopAddress)){
            showToast("门店地址不可为空");
            return false;
        }

        //固定电话
        if (StringUtils.isEmpty(phoneNumber)){
            showToast("固定电话不可为空");
            return false;
        }
        if (RegexUtils.isMobileExact(phoneNumber)) {
            showToast("请输入正确的电话号码");
            return false;
        }

        return true;
    }


    /**
     * Sends the edited shop. onPostExecute closes the activity only when the request succeeded.
     */
    public class UpdateShopInfo extends AsyncTask<Void, Void, Boolean> {
        /**
         * doInBackground sets message on every failure path and on success, and onPostExecute then
         * shows it.
         */
        String message ="";
        String shopName = "";
        String shopAddress = "";
        String phoneNumber = "";
        String contact = "";
        String invoiceTitle = "";
        /**
         * JSON snapshot built on the main thread in onPreExecute, so doInBackground does not read
         * the shared shops object.
         */
        String shopsStr = "";

        public UpdateShopInfo(String shopName,String shopAddress,String phoneNumber,String contact,String invoiceTitle) {
            this.shopName = shopName;
            this.shopAddress = shopAddress;
            this.phoneNumber = phoneNumber;
            this.contact = contact;
            this.invoiceTitle = invoiceTitle;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The shared shops object is changed here before the request, so it holds the edited
            // values even if the upload fails; only a successful onPostExecute writes them to
            // preferences.
            shops.setShopName(shopName);
            shops.setShopAddress(shopAddress);
            shops.setShopTel(phoneNumber);
            shops.setUserPhone(contact);
            shops.setFaTitle(invoiceTitle);
            shopsStr = JSON.toJSONString(shops);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // The base parameters come from GlobalFunction.getShopsInfo(context) rather than from
            // the edited object; the edited values travel only in the shops parameter.
            Map<String, String> map = GlobalFunction.getInitMap(GlobalFunction.getShopsInfo(context));
            map.put("shops", shopsStr);
            String url = GlobalProfile.m_baseUrl + "common/improveStoreInformation.do";
            Log.e("url====>", url); //仅供调试
            String jsonString="";
            //上传数据到服务端
            try {
                jsonString = WebServiceHandler.post(url, map);
                Log.e("jsonString====>", jsonString); //仅供调试
            } catch (Exception e) {
                e.printStackTrace();
                // The assignment above did not complete, so message reports the network failure.
                message = "网络请求失败，请检查网络连接";
                return false;
            }
            //解析返回数据
            try {
                // A null or unparsable response, or one without retCode, throws into the catch
                // below, which shows the raw response text instead.
                JsonResponse returnObj = JSON.parseObject(jsonString, new TypeReference<JsonResponse>() {
                });
                if (!returnObj.getRetCode().equals("success")) {
                    message = returnObj.getRetMsg();
                    return false;
                } else {
                    // On success the server's retMsg is still kept so that onPostExecute can show
                    // it.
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
            if (success){
                // Mode 0 is Context.MODE_PRIVATE. apply writes to disk asynchronously, so the
                // activity can finish right afterwards.
                SharedPreferences.Editor editor = getSharedPreferences("login",0).edit();
                shops.setShopName(shopName);
                shops.setShopAddress(shopAddress);
                shops.setShopTel(phoneNumber);
                shops.setUserPhone(contact);
                shops.setFaTitle(invoiceTitle);
                editor.putString("shops",JSON.toJSONString(shops));
                editor.apply();
            }
            // Runs for every outcome. message holds the server's retMsg, the raw response or a
            // network failure text.
            showToast(message);
            // On failure the activity stays open with the user's edits still in the fields, so the
            // user can retry.
            if (success) {
                finish();
            }
        }

        @Override
        protected void onCancelled(Boolean aBoolean) {
            // Cancelling runs this instead of onPostExecute, so nothing is saved or shown.
            super.onCancelled(aBoolean);
        }
    }

}
