/*
 * Signs a store employee in and hands the session data to the rest of the app. A click on the
 * login button checks the two trimmed fields, then starts a LoginTask that posts them to the
 * server's login endpoint on a background thread. On a "success" reply, each part of retData is
 * stored as a JSON string in the private "login" preferences; onPostExecute then opens
 * MainActivity and closes this screen. Any failure instead records a message that onPostExecute
 * shows as a toast. The progress dialog opened in onPreExecute is dismissed on every ending,
 * including cancellation.
 */
package com.weltalor.activities.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.weltalor.activities.R;
import com.weltalor.attribute.JsonResponse;
import com.weltalor.attribute.PayType;
import com.weltalor.attribute.Shops;
import com.weltalor.attribute.User;
import com.weltalor.base.BaseActivity;
import com.weltalor.utils.GlobalProfile;
import com.weltalor.utils.WebServiceHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录：门店员工用手机号和密码登录，成功后把登录信息存进 prefs "login"，进入主页面
 */
public class LoginActivity extends BaseActivity {

    private EditText phone_et;
    private EditText password_et;
    /**
     * Kept so the inner task can open SharedPreferences from its background thread; it is set in
     * onCreate before initView wires the button, so it is never null when a task runs.
     */
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mContext = this;
        initView();
    }

    private void initView() {
        phone_et = (EditText) findViewById(R.id.phone_et);
        password_et = (EditText) findViewById(R.id.password_et);
        Button login_btn = (Button) findViewById(R.id.login_btn);
        // Passing this routes the button's clicks to onClick below, which must therefore handle
        // R.id.login_btn.
        login_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.login_btn:
                // Trimming first means input made only of spaces counts as empty and is caught
                // below; the trimmed values are also what gets sent.
                String phone = phone_et.getText().toString().trim();
                String password = password_et.getText().toString().trim();
                // Phone is checked before password, so with both empty only the phone toast
                // appears.
                if ("".equals(phone)) {
                    showToast("手机号不能为空");
                } else if ("".equals(password)) {
                    showToast("密码不能为空");
                } else {
                    // A new task is built for each click because an AsyncTask instance can execute
                    // only once.
                    new LoginTask(phone, password).execute();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 登录，成功时 retData 为 {user, shops, userList, shopsList, payTypeList, amtYes, amtTod}
     */
    class LoginTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Filled by doInBackground on each failure path and read by onPostExecute on the UI
         * thread; it stays empty on success.
         */
        String message = "";
        String phone, password;

        public LoginTask(String phone, String password) {
            this.phone = phone;
            this.password = password;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            Map<String, String> params = new HashMap<>();
            params.put("userPhone", phone);
            params.put("userPwd", password);
            String url = GlobalProfile.m_baseUrl + "member/login.do";

            Log.e("url====>", url);

            String jsonString = "";
            try {
                // Any exception from the request, whatever its cause, ends the task here with the
                // network message, before parsing is tried.
                jsonString = WebServiceHandler.post(url, params);

                Log.e("jsonString====>", jsonString);

            } catch (Exception ex) {
                message = "网络连接失败，请稍后重试";
                ex.printStackTrace();
                return false;
            }

            // Every exception in this block lands in the catch below as the server-data message,
            // including a null or unparsable body and a null retCode.
            try {
                JsonResponse jsonResponse = JSON.parseObject(jsonString, new TypeReference<JsonResponse>() {
                });

                // Only the exact string "success" counts; any other code is treated as a rejected
                // login.
                if (jsonResponse.getRetCode().equals("success")) {
                    JSONObject data = (JSONObject) jsonResponse.getRetData();
                    // 按各页面读取时的类型存成 JSON 字符串
                    SharedPreferences.Editor editor = mContext.getSharedPreferences("login", Context.MODE_PRIVATE).edit();
                    editor.putString("user", JSON.toJSONString(data.getObject("user", User.class)));
                    editor.putString("shops", JSON.toJSONString(data.getObject("shops", Shops.class)));
                    // If any of the three list keys is missing, getJSONArray returns null and
                    // toJavaList throws, so apply is never reached and the login fails with the
                    // server-data message.
                    editor.putString("userList", JSON.toJSONString(data.getJSONArray("userList").toJavaList(User.class)));
                    editor.putString("shopsList", JSON.toJSONString(data.getJSONArray("shopsList").toJavaList(Shops.class)));
                    editor.putString("payTypeList", JSON.toJSONString(data.getJSONArray("payTypeList").toJavaList(PayType.class)));
                    editor.putString("amtYes", data.getString("amtYes"));
                    editor.putString("amtTod", data.getString("amtTod"));
                    // apply updates the in-memory preferences at once and writes to disk later, so
                    // MainActivity, started after this returns, reads the new values.
                    editor.apply();
                } else {//账号或密码错误
                    // The server's own text is shown to the user unchanged.
                    message = jsonResponse.getRetMsg();
                    return false;
                }

            } catch (Exception e) {
                message = "服务器数据异常，请稍后重试";
                e.printStackTrace();
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            dimissDialog();
            if (result) {
                // finish removes the login screen from the back stack, so pressing back from the
                // main page does not return here.
                startActivity(MainActivity.class);
                finish();
            } else {
                showToast(message);
            }
        }

        @Override
        protected void onCancelled(Boolean result) {
            super.onCancelled(result);
            // After a cancel, onCancelled runs instead of onPostExecute, so the dialog must be
            // dismissed here as well.
            dimissDialog();
        }
    }
}
