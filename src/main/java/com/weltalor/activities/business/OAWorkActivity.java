/*
 * Shows the OA approval hub screen. After inflating its layout and binding views, it registers
 * itself as the click listener of the back button and three text entries. onClick then routes each
 * tap either to closing the screen or to opening one of three approval list screens.
 */
package com.weltalor.activities.business;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.weltalor.activities.R;
import com.weltalor.base.BaseActivity;

/**
 * @Description:OA审批
 */
public class OAWorkActivity extends BaseActivity {


    @BindView(R.id.toolbar_left_btn)
    Button toolbar_left_btn;
    @BindView(R.id.approval_initiated_tv)
    TextView approval_initiated_tv;
    @BindView(R.id.approval_pending_tv)
    TextView approval_pending_tv;
    @BindView(R.id.approval_full_tv)
    TextView approval_full_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oawork);
        // Binding must follow setContentView, since view lookups search the inflated layout;
        // initOnClickEvent must follow binding, because the view fields are null before it.
        ButterKnife.bind(this);
        initOnClickEvent();


    }

    private void initOnClickEvent() {
        toolbar_left_btn.setOnClickListener(this);    //返回
        approval_initiated_tv.setOnClickListener(this);//我发起的
        approval_pending_tv.setOnClickListener(this);//我待审批
        approval_full_tv.setOnClickListener(this);//审批列表
    }


    @Override
    public void onClick(View v) {
        // The base class sees every click first; ids not listed here fall through to the empty
        // default.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.toolbar_left_btn://返回
                finish();
                break;
            case R.id.approval_initiated_tv://我发起的
                startActivity(ApprovalInitiatListActivity.class);
                break;
            case R.id.approval_pending_tv://我待审批
                startActivity(PendingListActivity.class);
                break;
            case R.id.approval_full_tv://审批列表
                startActivity(ApprovalFullActivity.class);
                break;
            default:
                break;
        }
    }
}
