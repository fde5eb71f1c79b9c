/*
 * Shows up to three platform buttons chosen by flags in the launching intent, and when one is
 * tapped posts the user's uuid to that platform's selectPlatform endpoint on a background task.
 * onCreate binds the views, then initData reads the extras and sets visibility. onClick stores the
 * chosen kind in mKind before starting SelectPlatform, which reads mKind and fills the shared
 * appUser from the response. On success the user is saved as JSON in private preferences and
 * AppMainActivity opens with the kind; otherwise the server or exception message is toasted, and a
 * progress dialog covers the request.
 */
package com.weltalor.activities.orderSystem;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.weltalor.activities.R;
import com.weltalor.attribute.AppUser;
import com.weltalor.base.BaseActivity;
import com.weltalor.utils.GlobalProfile;
import com.weltalor.utils.WebServiceHandler;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class OrderSystemLoginActivity extends BaseActivity {

    /**
     * Set to this activity in onCreate; saveAppUserInfo uses it to open the preferences file.
     */
    private Context context;

    @BindView(R.id.cheyaya_btn)
    ImageView cheyaya_btn;
    @BindView(R.id.weltalor_btn)
    ImageView weltalor_btn;
    @BindView(R.id.xiuchemao_btn)
    ImageView xiuchemao_btn;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.store_id)
    TextView store_id;

    /**
     * Both come from the intent extras and stay null when no extras are passed, in which case the
     * request sends a null user_uuid.
     */
    private String user_uuid;
    private String shopNo;

    /**
     * Created in initData, filled on the worker thread by doInBackground, then serialized on the
     * main thread by saveAppUserInfo after the task succeeds.
     */
    private AppUser appUser;

    /**
     * Holds 1, 2 or 3 from the tapped button; it picks the base URL in doInBackground and is
     * forwarded as "kind" to the next screen.
     */
    private int mKind;

    /**
     * Visibility flags: 1 shows the matching button and any other value hides it, for example
     * cyy=0 hides cheyaya_btn while a missing key falls back to 1 and shows it.
     */
    private int cyy = 1;
    private int kyx = 1;
    private int xcm = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setStatusBarFullTransparent();
        setContentView(R.layout.fragment_order_system);
        // Binding must come after setContentView so the views exist, and before initData, which
        // touches the bound fields.
        ButterKnife.bind(this);
        context = this;
        initData();
    }

    private void initData() {
        initViews();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            user_uuid = bundle.getString("user_uuid");
            shopNo = bundle.getString("shopNo");
            store_id.setText("cyy" + shopNo);
            cyy = bundle.getInt("cyy", 1);
            kyx = bundle.getInt("kyx", 1);
            xcm = bundle.getInt("xcm", 1);
            if (cyy == 1) {
                cheyaya_btn.setVisibility(View.VISIBLE);
            } else {
                cheyaya_btn.setVisibility(View.GONE);
            }
            if (kyx == 1) {
                weltalor_btn.setVisibility(View.VISIBLE);
            } else {
                weltalor_btn.setVisibility(View.GONE);
            }
            if (xcm == 1) {
                xiuchemao_btn.setVisibility(View.VISIBLE);
            } else {
                xiuchemao_btn.setVisibility(View.GONE);
            }
        } else {
            // Without extras the buttons keep their layout visibility and only the store id is
            // hidden.
            store_id.setVisibility(View.GONE);
        }
        appUser = new AppUser();
    }

    private void initViews() {
        // The activity itself is the listener, so every tap lands in onClick below.
        back.setOnClickListener(this);
        cheyaya_btn.setOnClickListener(this);
        weltalor_btn.setOnClickListener(this);
        xiuchemao_btn.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.cheyaya_btn:
                // The kind is set before execute because the background task reads the field
                // rather than taking a parameter.
                mKind = 1;
                new SelectPlatform().execute();
                break;
            case R.id.weltalor_btn:
                mKind = 2;
                new SelectPlatform().execute();
                break;
            case R.id.xiuchemao_btn:
                mKind = 3;
                new SelectPlatform().execute();
                break;
            default:
                break;
        }
    }

    /**
     * Stores the whole user as one JSON string under key "appUser" in the private "appUserInfo"
     * file; apply writes it asynchronously.
     */
    public void saveAppUserInfo() {
        SharedPreferences.Editor preferences = context.getSharedPreferences("appUserInfo", Context.MODE_PRIVATE).edit();
        preferences.putString("appUser", JSON.toJSONString(appUser));
        preferences.apply();
    }

    /**
     * Inner class, so it reads and writes the activity's mKind, user_uuid and appUser directly.
     */
    class SelectPlatform extends AsyncTask<Void, Void, Boolean> {

        /**
         * Filled in the background and shown as a toast by onPostExecute when the result is false.
         */
        String message = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            Map<String, Object> maps = new HashMap<>();
            // Starts with the cyy base URL, so an mKind outside 1 to 3 still posts there.
            String url = GlobalProfile.m_baseCyyAppUrl + "user/selectPlatform";
            maps.put("user_uuid", user_uuid);
            if (mKind == 1) {
                url = GlobalProfile.m_baseCyyAppUrl + "user/selectPlatform";
            } else if (mKind == 2) {
                url = GlobalProfile.m_baseKyxAppUrl + "user/selectPlatform";
            } else if (mKind == 3) {
                url = GlobalProfile.m_baseXcmAppUrl + "user/selectPlatform";
            }
            Log.e("url====>", url);
            String jsonString = "";
            try {
                jsonString = WebServiceHandler.appPost(url, maps);
                // the response carries the user's password, so only its size is logged
                Log.e("jsonString====>", "received " + jsonString.length() + " chars");
            } catch (Exception e) {
                e.printStackTrace();
                message = e.getMessage();
                return false;
            }
            JSONObject jsonObject = (JSONObject) JSON.parse(jsonString);
            JSONObject jsonObject1 = jsonObject.getJSONObject("columns");
            // A respCode of 0 counts as success; any other value returns false with respDesc as
            // the toast text.
            if (jsonObject1.getIntValue("respCode") == 0) {
                // The user record sits two levels down: root columns, then obj, then its columns.
                JSONObject userObj = jsonObject1.getJSONObject("obj").getJSONObject("columns");
                appUser.setId(userObj.getLong("id"));
                appUser.setPhone(userObj.getString("mobile"));
                appUser.setUsername(userObj.getString("username"));
                appUser.setPwd(userObj.getString("password"));
                appUser.setMinWithdrawalAmount(userObj.getInteger("min_tx_num"));
                // A non-empty parId marks an install user and sets the price flag from
                // model_price; an empty or missing parId sets 0 and leaves the price flag
                // untouched.
                if (StringUtils.isNotEmpty(userObj.getString("parId"))) {
                    appUser.setIsInstallUser(1);
                    if (userObj.getIntValue("model_price") == 1) {//隐藏价格
                        appUser.setUserHiddenPrice(1);
                    } else {//显示价格
                        appUser.setUserHiddenPrice(0);
                    }
                } else {
                    appUser.setIsInstallUser(0);
                }
                message = "登录成功";
                return true;
            } else {
                String respDesc = jsonObject1.getString("respDesc");
                message = respDesc;
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // Dismissing before branching closes the dialog on both success and failure.
            dimissDialog();
            if (aBoolean) {
                saveAppUserInfo();
                Bundle bundle = new Bundle();
                bundle.putInt("kind", mKind);
                startActivity(AppMainActivity.class, bundle);
            } else {
                showToast(message);
            }
        }

        @Override
        protected void onCancelled(Boolean aBoolean) {
            // A cancelled task skips onPostExecute, so the dialog must be closed here too.
            super.onCancelled(aBoolean);
            dimissDialog();
        }
    }
}
