/*
 * Common base for activities that registers each instance with AppManager from onCreate to
 * onDestroy. It offers helpers for a transparent status bar, starting activities with optional
 * extras, toasts, a loading dialog, phone calls, emptiness checks and sized DiyDialogs. The
 * loading dialog is built on the first showDialog and reused, so showDialog and dimissDialog work
 * on one instance per activity. onClick is empty so subclasses can pass this as a listener and
 * override it.
 */
package com.weltalor.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.weltalor.utils.DiyDialog;
import com.weltalor.utils.GlobalFunction;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * 所有界面的基类：状态栏、跳转、提示、加载框，并登记到 AppManager 的界面栈。
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * getClass() reports the runtime subclass, so each subclass gets its own tag rather than
     * BaseActivity.
     */
    protected String TAG = getClass().getSimpleName();
    /**
     * Null until the first showDialog, then kept for the activity's lifetime.
     */
    private SweetAlertDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added after super.onCreate, so AppManager.currentActivity reports this activity until a
        // newer one is created.
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy so the stack stops holding this activity as it is torn
        // down.
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
    }

    /*全透明状态栏，内容延伸到状态栏下*/
    protected void setStatusBarFullTransparent() {
        Window window = getWindow();
        // Translucent mode is cleared and the layout extends under the bar with stable insets; the
        // window must draw system bar backgrounds for the transparent color below to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /*状态栏高度(px)*/
    protected int getStatusHeight() {
        // Looks up the platform dimen by name; if it is missing the id is 0 and the method returns
        // 0 instead of throwing.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 0;
    }

    protected void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    /**
     * A null bundle starts the target with no extras.
     */
    protected void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    protected void startActivityforResult(Class<?> cls, int requestCode) {
        startActivityforResult(cls, requestCode, null);
    }

    /**
     * requestCode is handed back in onActivityResult so the caller can tell which launch returned.
     */
    protected void startActivityforResult(Class<?> cls, int requestCode, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    protected void showToast(String msg) {
        GlobalFunction.outputToast(this, msg);
    }

    /*加载框*/
    protected void showDialog() {
        // Built once with this activity as context and made non-cancelable, so back presses cannot
        // hide it; later calls reuse it.
        if (progressDialog == null) {
            progressDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
            progressDialog.setTitleText("加载中...");
            progressDialog.setCancelable(false);
        }
        // A second call while the dialog is already visible does nothing.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Does nothing if the dialog was never built or is already hidden.
     */
    protected void dimissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /*拨打电话*/
    protected void startCallPhone(String phone) {
        GlobalFunction.callPhone(this, phone);
    }

    protected boolean etIsNotEmpty(EditText editText) {
        return !GlobalFunction.editIsEmpty(editText);
    }

    protected boolean tvIsNotEmpty(TextView textView) {
        return !GlobalFunction.textIsEmpty(textView);
    }

    /*按屏幕百分比宽高建一个自定义弹框，由调用者 showDiyDialog()*/
    protected DiyDialog showDiyDialog(Context context, View view, int width, int height) {
        // Only builds and sizes the dialog; the sizes are screen percents, e.g. 80 and 50 give 80%
        // of the width and half the height once showDiyDialog runs.
        DiyDialog diyDialog = new DiyDialog(context, view);
        diyDialog.setDiyDialogWidth(width);
        diyDialog.setDiyDialogHeight(height);
        return diyDialog;
    }
}
