/*
 * Drives a login screen that switches between username/password and phone/SMS-code modes, checks
 * the input, and posts it to the server with background tasks. The flag field picks the mode:
 * onClick passes its old value to showPhoneLogin and then flips it, and login_img uses it to pick
 * attemptLogin or phoneLogin. Each AsyncTask shows a dialog, posts a form, parses a JSON reply
 * whose payload sits under "columns", and on success stores the user name or phone in the
 * "wdLogin" preferences and opens OrderSystemLoginActivity with the returned values. The SMS
 * button goes through a countSeconds countdown run by mCountHandler, which onDestroyView stops and
 * resets.
 */
package com.weltalor.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.weltalor.activities.R;
import com.weltalor.activities.orderSystem.ForgetPasswordActivity;
import com.weltalor.activities.orderSystem.OrderSystemLoginActivity;
import com.weltalor.base.BaseFragment;
import com.weltalor.utils.GlobalProfile;
import com.weltalor.utils.WebServiceHandler;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OrderSystemFragment extends BaseFragment {
    private Context context;
    /**
     * False means the username/password layout is shown and login_img calls attemptLogin; true
     * means the phone/SMS layout and phoneLogin.
     */
    private boolean flag;
    private View status_bar;
    private ConstraintLayout cl_bg;
    private ImageView loginBox_bg_img, logo_img;
    private MaterialEditText userName_et, password_et, phoneNumber_et, smsVCode;
    private TextView forget_password_tv;
    private ImageView login_img;
    private TextView phoneLogin_tv;
    private TextView getSmsVCode_tv;

    /*获取验证码*/
    private int countSeconds = 60;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the preferences, toasts, dialogs and activity launches used throughout,
        // including from AsyncTask callbacks.
        this.context = context;
    }

    @Override
    protected void initView() {
        // Every view is looked up once here so the other methods can use the fields directly; the
        // four clickable views all route to this fragment's onClick.
        cl_bg = fvbi(R.id.cl_bg);
        loginBox_bg_img = fvbi(R.id.loginBox_bg_img);
        logo_img = fvbi(R.id.logo_img);
        userName_et = fvbi(R.id.userName_et);
        password_et = fvbi(R.id.password_et);
        phoneNumber_et = fvbi(R.id.phoneNumber_et);
        smsVCode = fvbi(R.id.SMSVCode_et);
        forget_password_tv = fvbi(R.id.forget_password_tv);
        login_img = fvbi(R.id.login_img);
        phoneLogin_tv = fvbi(R.id.phoneLogin_tv);
        getSmsVCode_tv = fvbi(R.id.getSmsVCode_tv);
        status_bar = fvbi(R.id.status_bar);
        login_img.setOnClickListener(this);
        phoneLogin_tv.setOnClickListener(this);
        getSmsVCode_tv.setOnClickListener(this);
        forget_password_tv.setOnClickListener(this);
    }

    /**
     * Written by PhoneLogin or AccountLogin on the background thread, then read in their
     * onPostExecute to pass on to the next activity.
     */
    private String user_uuid;

    @Override
    protected void initData() {
        // Sizes the placeholder view to the status bar height before the saved user name and phone
        // are filled in.
        status_bar.getLayoutParams().height = getStatusHeight();
        loadLoginInfo();
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            //忘记密码
            case R.id.forget_password_tv:
                bundle.putString("title", "忘记密码");
                startActivity(context, ForgetPasswordActivity.class, bundle);
                break;
            //获取验证码
            case R.id.getSmsVCode_tv:
                // Because the countdown only resets to 60 after running out, a tap during the
                // countdown shows a toast instead of sending a new request.
                if (countSeconds == 60) {
                    String mobile = phoneNumber_et.getText().toString();
                    Log.e("tag", "mobile==" + mobile);
                    requestSmsCode(mobile);
                } else {
                    showToast(context, "不能重复发送验证码");
                }
                break;
            //登录
            case R.id.login_img:
                if (!flag) {
                    attemptLogin();
                } else {
                    phoneLogin();
                }
                break;
            //手机号登录切换
            case R.id.phoneLogin_tv:
                // The current flag goes in before it is flipped, so a false value switches the
                // layout to phone login and leaves flag true for the next login tap.
                showPhoneLogin(flag);
                flag = !flag;
                Log.e("flag==================>",""+flag);
                break;
        }
    }

    private void showPhoneLogin(boolean flag) {
        // INVISIBLE keeps the account fields' space in the layout; on the way back the phone
        // fields use GONE and take up no space.
        if (!flag) {
            logo_img.setBackgroundResource(R.mipmap.phone_login_img);
            userName_et.setVisibility(View.INVISIBLE);
            password_et.setVisibility(View.INVISIBLE);
            phoneNumber_et.setVisibility(View.VISIBLE);
            smsVCode.setVisibility(View.VISIBLE);
            getSmsVCode_tv.setVisibility(View.VISIBLE);
            phoneLogin_tv.setText("账号密码登录");
            forget_password_tv.setVisibility(View.GONE);
        } else {
            logo_img.setBackgroundResource(R.mipmap.wd_logo);
            userName_et.setVisibility(View.VISIBLE);
            password_et.setVisibility(View.VISIBLE);
            forget_password_tv.setVisibility(View.VISIBLE);
            phoneNumber_et.setVisibility(View.GONE);
            smsVCode.setVisibility(View.GONE);
            getSmsVCode_tv.setVisibility(View.GONE);
            phoneLogin_tv.setText("手机号登录");
        }
    }

    private void attemptLogin() {
        String userName = userName_et.getText().toString();
        String password = password_et.getText().toString();
        boolean cancel = false;
        View focusView = null;

        // The empty checks are exclusive, so only the first missing field gets an error. The
        // length check runs separately: with an empty user name and the password "ab", the focus
        // ends on the password field.
        if (TextUtils.isEmpty(userName)) {
            userName_et.setError("请输入用户名");
            focusView = userName_et;
            cancel = true;
        } else if (TextUtils.isEmpty(password)) {
            password_et.setError("请输入密码");
            focusView = password_et;
            cancel = true;
        }
        // isPasswordValid needs more than three characters, so "abc" is rejected and "abcd"
        // passes.
        if (!TextUtils.isEmpty(password) && !isPasswordValid(password)) {
            password_et.setError(getString(R.string.error_invalid_password));
            focusView = password_et;
            cancel = true;
        }

        // focusView is non-null here because every branch that sets cancel also sets it.
        if (cancel) {
            focusView.requestFocus();
        } else {
            // The request runs off the UI thread. AccountLogin's onPostExecute saves the user name
            // and starts the next screen only when the server accepts the login.
            new AccountLogin(userName, password).execute();
        }
    }

    private void phoneLogin() {
        String phone = phoneNumber_et.getText().toString().trim();
        String smsCode = smsVCode.getText().toString().trim();

        boolean cancel = false;
        View focusView = null;

        // Follows the same pattern as attemptLogin. The SMS code goes through the same
        // more-than-three-characters rule, so a three-character code is rejected before any
        // request.
        if (TextUtils.isEmpty(phone)) {
            phoneNumber_et.setError("请输入手机号");
            focusView = phoneNumber_et;
            cancel = true;
        } else if (TextUtils.isEmpty(smsCode)) {
            smsVCode.setError("请输入验证码");
            focusView = smsVCode;
            cancel = true;
        }
        if (!TextUtils.isEmpty(smsCode) && !isPasswordValid(smsCode)) {
            smsVCode.setError(getString(R.string.error_invalid_smsVCode));
            focusView = smsVCode;
            cancel = true;
        }

        if (cancel) {
            focusView.requestFocus();
        } else {
            new PhoneLogin(phone, smsCode).execute();
        }
    }

    /**
     * Checks length only. It returns true for any string of four or more characters, whatever they
     * contain.
     */
    private boolean isPasswordValid(String password) {
        return password.length() > 3;
    }

    public void saveLoginInfo() {
        SharedPreferences preferences = context.getSharedPreferences("wdLogin",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Only the user name is written; removing the "password" key clears any password an
        // earlier install left under that key.
        String userName = Objects.requireNonNull(userName_et.getText()).toString().trim();
        editor.putString("username", userName);
        // 密码不保存在本机，旧版本存下的也删掉
        editor.remove("password");
        editor.apply();
    }

    public void savePhone() {
        SharedPreferences preferences = context.getSharedPreferences("wdLogin",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Called only after a successful phone login, so the stored phone is the last one that
        // worked.
        String phone = Objects.requireNonNull(phoneNumber_et.getText()).toString().trim();
        editor.putString("phone", phone);
        editor.apply();
    }

    public void loadLoginInfo() {
        SharedPreferences preferences = context.getSharedPreferences("wdLogin",
                Context.MODE_PRIVATE);
        // Missing keys give "", which leaves both fields empty on first run.
        String userName = preferences.getString("username", "");
        String phone = preferences.getString("phone", "");
        userName_et.setText(userName);
        phoneNumber_et.setText(phone);
    }

    private void requestSmsCode(String mobile) {
        // An empty number ends here with its own toast before the format check, so the user sees
        // which problem applies.
        if ("".equals(mobile)) {
            Log.e("tag", "mobile=" + mobile);
            showToast(context, "手机号码不能为空");
            return;
        }
        if (!isMobileNO(mobile)) {
            showToast(context, "请输入正确的手机号码");
            return;
        } else {
            new GetSmsVcode(mobile).execute();
            Log.e("tag", "输入了正确的手机号");
        }
    }

    /**
     * Accepts exactly 11 digits where the first is 1 and the second is 3 to 9. A second digit of
     * 2, or a 10- or 12-digit string, returns false.
     */
    public boolean isMobileNO(String mobiles) {
        String telRegex = "^1[3-9]\\d{9}$";
        Pattern p = Pattern.compile(telRegex);
        Matcher m = p.matcher(mobiles);
        // The matcher is run twice, once for this print and once for the return. Both give the
        // same result because the input does not change.
        System.out.println(m.matches() + "---");
        return m.matches();
    }

    /*计算验证码时间*/
    private Handler mCountHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (countSeconds > 0) {
                --countSeconds;
                getSmsVCode_tv.setText("(" + countSeconds + "s)后获取验证码");
                mCountHandler.sendEmptyMessageDelayed(0, 1000);
            } else {
                countSeconds = 60;
                getSmsVCode_tv.setText("重新获取");
            }
        }
    };

    /**
     * Runs on the UI thread, shows the starting count, then sends the first message at once so the
     * handler loop begins. It is called only from GetSmsVcode.onPostExecute after a successful
     * send.
     */
    private void startCountBack() {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            public void run() {
                getSmsVCode_tv.setText(countSeconds + "");
                mCountHandler.sendEmptyMessage(0);
            }
        });
    }

    /**
     * Sends the phone number, the SMS code and the JPush registration ID to user/login. On success
     * it keeps user_uuid and passes it to OrderSystemLoginActivity.
     */
    class PhoneLogin extends AsyncTask<Void, Void, Boolean> {
        String phone;
        String smsVcode;
        String message = "";

        public PhoneLogin(String phone, String smsVcode) {
            this.phone = phone;
            this.smsVcode = smsVcode;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog(context);
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            Map<String, Object> params = new HashMap<>();
            params.put("phone", phone);
            params.put("smsVcode", smsVcode);
            // The registration ID goes with the login request alongside the phone and code.
            params.put("registrationID", JPushInterface.getRegistrationID(context));
            String url = GlobalProfile.m_baseCyyAppUrl + "user/login";
            Log.e("url====>", url);
            String jsonString = "";
            try {
                jsonString = WebServiceHandler.appPost(url, params);
                Log.e("jsonString====>", jsonString);
            } catch (Exception e) {
                e.printStackTrace();
                // A network failure puts the exception text in message, so the toast in
                // onPostExecute shows it.
                message = e.getMessage();
                return false;
            }
            // Expects a reply of the form
            // {"columns":{"respCode":…,"respDesc":…,"obj":{"columns":{"user_uuid":…}}}}, where
            // respCode 0 means success. Any other code puts the server's respDesc into message.
            JSONObject jsonObject = (JSONObject) JSON.parse(jsonString);
            jsonObject = jsonObject.getJSONObject("columns");
            if (jsonObject.getIntValue("respCode") == 0) {
                JSONObject jsonObject1 = jsonObject.getJSONObject("obj");
                user_uuid = jsonObject1.getJSONObject("columns").getString("user_uuid");
                message = "登录成功";
                return true;
            }
            message = jsonObject.getString("respDesc");
            return false;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // The dialog closes on both outcomes; the phone is saved and the next screen opened
            // only on true.
            dimissDialog();
            Bundle bundle = new Bundle();
            if (aBoolean) {
                showToast(context, message);
                savePhone();
                bundle.putString("user_uuid", user_uuid);
                startActivity(context, OrderSystemLoginActivity.class, bundle);
            } else {
                showToast(context, message);
            }
        }

        @Override
        protected void onCancelled(Boolean aBoolean) {
            // Also closes the dialog when the task is cancelled, because onPostExecute does not
            // run then.
            super.onCancelled(aBoolean);
            dimissDialog();
        }
    }

    /**
     * Asks user/getSmsVcode to send a code to the number. A respCode of 0 starts the countdown,
     * and any other value shows respDesc.
     */
    class GetSmsVcode extends AsyncTask<Void, Void, Boolean> {
        String phone;
        String message = "";

        public GetSmsVcode(String phone) {
            this.phone = phone;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog(context);
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            Map<String, Object> params = new HashMap<>();
            params.put("phone", phone);
            String url = GlobalProfile.m_baseCyyAppUrl + "user/getSmsVcode";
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
            jsonObject = jsonObject.getJSONObject("columns");
            if (jsonObject.getIntValue("respCode") == 0) {
                message = "获取成功";
                return true;
            }
            message = jsonObject.getString("respDesc");
            return false;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            dimissDialog();
            if (aBoolean) {
                showToast(context, message);
                // The countdown starts only after the server has confirmed the send; until then
                // countSeconds stays 60.
                startCountBack();
            } else {
                showToast(context, message);
            }
        }

        @Override
        protected void onCancelled(Boolean aBoolean) {
            super.onCancelled(aBoolean);
            dimissDialog();
        }
    }

    private String shopNo;
    /**
     * These default to 1 and are overwritten only when a login reply has a "platform" object. A
     * later login with no such object keeps the values from the earlier one.
     */
    private int cyy = 1, kyx = 1, xcm = 1;

    /**
     * Sends the user name, password and registration ID to user/accountLogin. On success it reads
     * user_uuid, shopNo and the platform flags and passes them all to OrderSystemLoginActivity.
     */
    class AccountLogin extends AsyncTask<Void, Void, Boolean> {
        String userName;
        String password;
        String message = "";

        public AccountLogin(String userName, String password) {
            this.userName = userName;
            this.password = password;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog(context);
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            Map<String, Object> params = new HashMap<>();
            params.put("username", userName);
            params.put("password", password);
            params.put("registrationID", (JPushInterface.getRegistrationID(context)));
            String url = GlobalProfile.m_baseCyyAppUrl + "user/accountLogin";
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
            // Unlike PhoneLogin, a reply that cannot be parsed or lacks the expected keys is
            // caught here. It sets a fixed message and returns false.
            try {
                JSONObject jsonObject = (JSONObject) JSON.parse(jsonString);
                jsonObject = jsonObject.getJSONObject("columns");
                if (jsonObject.getIntValue("respCode") == 0) {
                    JSONObject jsonObject1 = jsonObject.getJSONObject("obj");
                    user_uuid = jsonObject1.getJSONObject("columns").getString("user_uuid");
                    // shopNo comes from the "cyy" key of obj.columns, not from the platform object
                    // read below.
                    shopNo = jsonObject1.getJSONObject("columns").getString("cyy");
                    //缺少platform信息时保留默认值
                    try {
                        // Any failure here, such as a missing "platform", is swallowed so that the
                        // login still succeeds with the earlier flag values.
                        JSONObject jsonObject2 = jsonObject1.getJSONObject("columns").getJSONObject("platform");
                        cyy = jsonObject2.getIntValue("cyy");
                        kyx = jsonObject2.getIntValue("kyx");
                        xcm = jsonObject2.getIntValue("xcm");
                    } catch (Exception e) {
                    }
                    message = "登录成功";
                    return true;
                }
                message = jsonObject.getString("respDesc");
            } catch (Exception e) {
                e.printStackTrace();
                message = "服务器返回数据异常";
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            dimissDialog();
            Bundle bundle = new Bundle();
            if (aBoolean) {
                showToast(context, message);
                // Saves the user name from the field as it is now, which is also what the next
                // launch shows through loadLoginInfo.
                saveLoginInfo();
                bundle.putString("user_uuid", user_uuid);
                bundle.putString("shopNo", shopNo);
                bundle.putInt("cyy", cyy);
                bundle.putInt("kyx", kyx);
                bundle.putInt("xcm", xcm);

                startActivity(context, OrderSystemLoginActivity.class, bundle);
            } else {
                showToast(context, message);
            }
        }

        @Override
        protected void onCancelled(Boolean aBoolean) {
            super.onCancelled(aBoolean);
            dimissDialog();
        }
    }

    @Override
    public void onDestroyView() {
        // Removes any queued countdown message, so the handler no longer updates a destroyed view.
        // Resetting the counter lets a recreated view request a code straight away.
        mCountHandler.removeCallbacksAndMessages(null);
        countSeconds = 60;
        super.onDestroyView();
    }

    @Override
    protected int setLayout() {
        // This layout holds both sets of login fields; showPhoneLogin switches which set is
        // visible.
        return R.layout.activity_order_system_login_v2;
    }

}
