/*
 * Splash screen that types out a welcome line in a TypeTextView. When the typing finishes, the
 * listener opens LoginActivity and finishes this activity.
 */
package com.weltalor.activities.home;

import android.os.Bundle;
import android.util.Log;

import butterknife.ButterKnife;

import com.weltalor.activities.R;
import com.weltalor.base.BaseActivity;
import com.weltalor.utils.TypeTextView;

/**
 * 欢迎
 */
public class WelcomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarFullTransparent();
        setContentView(R.layout.activity_welcome);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        TypeTextView tv_btnt0 = (TypeTextView) findViewById(R.id.welcome_word_tv);
        tv_btnt0.setOnTypeViewListener(new TypeTextView.OnTypeViewListener() {
            @Override
            public void onTypeStart() {
                Log.e(getPackageName(), "onTypeStart");
            }

            @Override
            public void onTypeOver() {
                Log.e(getPackageName(), "onTypeOver");
                // onTypeOver is the only way forward from this screen. Finishing after starting
                // LoginActivity drops the splash from the back stack, so back from login does not
                // return to it.
                startActivity(LoginActivity.class);
                finish();
            }
        });
        tv_btnt0.start("连途，让门店管理变得无比轻松");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
