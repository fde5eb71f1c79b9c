/*
 * Abstract fragment base that inflates the subclass's layout in onCreateView, then calls initView
 * and initData in that order, so views found in initView exist before initData runs. It keeps the
 * attached Context and offers view lookup in its own layout, status bar height, activity starts,
 * toasts and a lazily built loading dialog.
 */
package com.weltalor.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.weltalor.utils.GlobalFunction;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * 碎片基类：onCreateView 加载 setLayout() 的布局，再依次调用 initView()、initData()。
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    protected Context mContext;
    private View rootView;
    private SweetAlertDialog progressDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set on attach, so it is null before the fragment is attached.
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView has to be set before initView, because fvbi searches it.
        rootView = inflater.inflate(setLayout(), container, false);
        initView();
        initData();
        return rootView;
    }

    protected abstract int setLayout();

    protected abstract void initView();

    protected abstract void initData();

    /*在本碎片的布局里找控件*/
    @SuppressWarnings("unchecked")
    protected <T extends View> T fvbi(int id) {
        // Usable from onCreateView onward, since rootView is set there; an unknown id gives null
        // and a wrong target type fails with ClassCastException where the result is assigned.
        return (T) rootView.findViewById(id);
    }

    /*状态栏高度(px)*/
    protected int getStatusHeight() {
        // Returns 0 when the platform dimen is not found.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 0;
    }

    protected void startActivity(Context context, Class<?> cls) {
        startActivity(context, cls, null);
    }

    /**
     * The context only builds the Intent; the launch goes through the fragment's own
     * startActivity.
     */
    protected void startActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    protected void showToast(Context context, String msg) {
        GlobalFunction.outputToast(context, msg);
    }

    /*加载框*/
    protected void showDialog(Context context) {
        if (progressDialog == null) {
            // Built once with the context of the first call and reused after that.
            progressDialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
            progressDialog.setTitleText("加载中...");
            progressDialog.setCancelable(false);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Does nothing when the dialog was never built or is hidden.
     */
    protected void dimissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
