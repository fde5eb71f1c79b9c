/*
 * Lets the user change the password held in GlobalFunction.getUserInfo and sends the change to the
 * server. onClick collects the three trimmed fields, and getNewPwd checks them in order and toasts
 * the first problem. Only when every check passes does ResetPassword run off the main thread. It
 * writes the passwords into the user object and posts that object as JSON. A success reply toasts
 * the server message and closes the screen; any failure leaves the screen open with a toast.
 */
package com.weltalor.activities.orderSystem;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.weltalor.activities.R;
import com.weltalor.attribute.JsonResponse;
import com.weltalor.attribute.User;
import com.weltalor.base.BaseActivity;
import com.weltalor.utils.GlobalFunction;
import com.weltalor.utils.GlobalProfile;
import com.weltalor.utils.WebServiceHandler;

import java.util.HashMap;
import java.util.Map;

public class ForgetPasswordActivity extends BaseActivity {

    @BindView(R.id.oldPassword_et)
    EditText oldPassword_et;
    @BindView(R.id.setPassword_et)
    EditText setPassword_et;
    @BindView(R.id.inputAgain_et)
    EditText inputAgain_et;
    @BindView(R.id.finish_btn)
    ImageView finish_btn;
    @BindView(R.id.toolbar_left_btn)
    Button toolbar_left_btn;
    @BindView(R.id.toolbar_title_tv)
    TextView title_tv;

    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        ButterKnife.bind(this);
        mContext = this;

        initData();
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        // The toolbar title comes from the title extra; with no extras it is left unchanged.
        if (bundle != null) {
            String titleStr = bundle.getString("title");
            title_tv.setText(titleStr);
        }
    }

    @OnClick({R.id.finish_btn, R.id.toolbar_left_btn})
    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.finish_btn:
                // The local names do not match the fields they read: setPassword_et feeds
                // oldPassword and oldPassword_et feeds setPassword. Passed on in the call order
                // below, oldPassword_et ends up as pwd1, setPassword_et as pwd2 and inputAgain_et
                // as pwd3.
                String oldPassword = setPassword_et.getText().toString().trim();
                String secondPassword = inputAgain_et.getText().toString().trim();
                String setPassword = oldPassword_et.getText().toString().trim();
                getNewPwd(setPassword, oldPassword, secondPassword);

                break;
            case R.id.toolbar_left_btn:
                finish();
                break;
        }
    }

    private void getNewPwd(String setPassword, String oldPassword, String secondPassword) {
        // Checks stop at the first failure. Example: with oldPassword_et empty only its message
        // shows. With "a", "b", "c" in oldPassword_et, setPassword_et and inputAgain_et, every
        // field is filled but the match of setPassword_et against inputAgain_et fails.
        if ("".equals(setPassword))
            showToast("旧密码不能为空");
        else if ("".equals(oldPassword))
            showToast("新密码不能为空");
        else if ("".equals(secondPassword))
            showToast("再次输入不能为空");
        else if (!oldPassword.equals(secondPassword)) {
            showToast("两次密码输入不一致");
        } else {//满足条件,修改密码
            new ResetPassword(setPassword, oldPassword, secondPassword).execute();
        }
    }

    class ResetPassword extends AsyncTask<Void, Void, Boolean> {
        String message = "";
        String oldPwd, newPwd, newPwdAgain;

        public ResetPassword(String oldPwd, String newPwd, String newPwdAgain) {
            this.oldPwd = oldPwd;
            this.newPwd = newPwd;
            this.newPwdAgain = newPwdAgain;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            Map<String, String> params = new HashMap<>();
            // The three passwords are set on the user object returned here, and the whole object
            // is serialized as the user parameter.
            User user = GlobalFunction.getUserInfo(mContext);

            user.setPwd1(oldPwd);
            user.setPwd2(newPwd);
            user.setPwd3(newPwdAgain);

            params.put("user", JSON.toJSONString(user));
            String url = GlobalProfile.m_baseUrl + "member/resetPassWord.do";

            Log.e("url====>", url);

            String jsonString = "";
            // A network exception returns false with the exception's message.
            try {
                jsonString = WebServiceHandler.post(url, params);

                Log.e("jsonString====>", jsonString);

            } catch (Exception ex) {
                message = ex.getMessage();
                ex.printStackTrace();
                return false;
            }

            try {
                JsonResponse jsonResponse = JSON.parseObject(jsonString, new TypeReference<JsonResponse>() {
                });

                // A retCode of success returns true with retMsg as the toast; any other code
                // returns false, also toasting retMsg.
                if (jsonResponse.getRetCode().equals("success")) {
                    message = jsonResponse.getRetMsg();
                } else {//有关错误
                    message = jsonResponse.getRetMsg();
                    return false;
                }

            } catch (Exception e) {
                // A reply that fails to parse or has no retCode ends here, and the raw reply text
                // becomes the toast.
                message = jsonString;
                e.printStackTrace();
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            dimissDialog();
            // On success the server message is shown and the screen closes; on failure the screen
            // stays open for another try.
            if (result) {
                showToast(message);
                finish();
            } else {
                showToast(message);
            }
        }

        @Override
        protected void onCancelled(Boolean result) {
            super.onCancelled(result);
            // On cancel only the dialog is closed, with no toast.
            dimissDialog();
        }
    }
}
