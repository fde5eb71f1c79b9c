/*
 * Shows a menu of six reminder rows and opens a matching activity when one is tapped. The host
 * context is kept from onAttach. initView finds the views and makes this fragment their click
 * listener. initData sizes the status bar spacer, and onClick maps the tapped view id to the
 * activity class to launch.
 */
package com.weltalor.fragments;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.weltalor.activities.R;
import com.weltalor.activities.remind.CusBookActivity;
import com.weltalor.activities.remind.CusInvActivity;
import com.weltalor.activities.remind.DailyTaskActivity;
import com.weltalor.activities.remind.InsDueActivity;
import com.weltalor.activities.remind.MainMatActivity;
import com.weltalor.activities.remind.YearDueActivity;
import com.weltalor.base.BaseFragment;

public class AppointmentFragment extends BaseFragment {
    private View status_bar;
    /**
     * Host context saved in onAttach; every launch in onClick passes it as the starting context.
     */
    private Context context;
    private RelativeLayout dailyTask_rl;
    private RelativeLayout cusBook_rl;
    private RelativeLayout cusInv_rl;
    private RelativeLayout insDue_rl;
    private RelativeLayout yearDue_rl;
    private RelativeLayout mainMat_rl;
    private RelativeLayout title_rl;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_appointment;
    }

    @Override
    protected void initView() {
        dailyTask_rl = (RelativeLayout) fvbi(R.id.appFragment_dailyTask_rl);
        dailyTask_rl.setOnClickListener(this);
        cusBook_rl = (RelativeLayout) fvbi(R.id.appFragment_cusBook_rl);
        cusBook_rl.setOnClickListener(this);
        cusInv_rl = (RelativeLayout) fvbi(R.id.appFragment_cusInv_rl);
        cusInv_rl.setOnClickListener(this);
        insDue_rl = (RelativeLayout) fvbi(R.id.appFragment_insDue_rl);
        insDue_rl.setOnClickListener(this);
        yearDue_rl = (RelativeLayout) fvbi(R.id.appFragment_yearDue_rl);
        yearDue_rl.setOnClickListener(this);
        mainMat_rl = (RelativeLayout) fvbi(R.id.appFragment_mainMat_rl);
        mainMat_rl.setOnClickListener(this);
        // The title row is looked up but gets no click listener, so taps on it never reach
        // onClick.
        title_rl = (RelativeLayout) fvbi(R.id.appFragment_title_rl);
        status_bar = fvbi(R.id.status_bar);
    }

    @Override
    protected void initData() {
        // Writes the height straight into the status_bar view's layout params. status_bar is
        // assigned in initView, so initView must have run before this.
        status_bar.getLayoutParams().height = getStatusHeight();
    }

    @Override
    public void onClick(View view) {
        // Dispatch is by view id alone: each of the six rows registered in initView has one case,
        // and any other id falls to default and does nothing.
        switch (view.getId()) {
            case R.id.appFragment_dailyTask_rl:     //日常作业
                startActivity(context, DailyTaskActivity.class);
                break;
            case R.id.appFragment_cusBook_rl:       //客户约订
                startActivity(context, CusBookActivity.class);
                break;
            case R.id.appFragment_cusInv_rl:        //客户回访
                startActivity(context, CusInvActivity.class);
                break;
            case R.id.appFragment_insDue_rl:        //保险到期
                startActivity(context, InsDueActivity.class);
                break;
            case R.id.appFragment_yearDue_rl:       //年检到期
                startActivity(context, YearDueActivity.class);
                break;
            case R.id.appFragment_mainMat_rl:       //保养路程
                startActivity(context, MainMatActivity.class);
                break;
            default:
                break;
        }
    }
}
