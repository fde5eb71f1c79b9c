/*
 * Fragment with two tappable rows: one opens LicensePlateSelectionActivity and the other
 * LianTuPersonInfoActivity. initView finds the rows and the status-bar spacer and registers this
 * fragment as their click listener. initData then sizes the spacer to the status bar height so the
 * content sits below the bar.
 */
package com.weltalor.fragments;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.weltalor.activities.R;
import com.weltalor.activities.autoRepair.LianTuPersonInfoActivity;
import com.weltalor.activities.autoRepair.LicensePlateSelectionActivity;
import com.weltalor.base.BaseFragment;

/**
 * 汽修栏目：维修视频(品牌→车型→年份→视频)、用户中心。
 */
public class AutoRepairFragment extends BaseFragment {
    private RelativeLayout video_rl, person_rl;
    private View status_bar;
    /**
     * Kept apart from mContext but set from the same onAttach argument.
     */
    private Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_auto_repair;
    }

    @Override
    protected void initView() {
        video_rl = (RelativeLayout) fvbi(R.id.fragment_autoRepair_video_rl);
        person_rl = (RelativeLayout) fvbi(R.id.fragment_autoRepair_person_rl);
        status_bar = fvbi(R.id.status_bar);
        video_rl.setOnClickListener(this);
        person_rl.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // This runs inside onCreateView before the first layout, so setting the params height
        // directly takes effect on that first pass.
        status_bar.getLayoutParams().height = getStatusHeight();
    }

    @Override
    public void onClick(View view) {
        // Ids other than the two rows fall to default and do nothing.
        switch (view.getId()) {
            case R.id.fragment_autoRepair_video_rl:         //维修视频
                startActivity(context, LicensePlateSelectionActivity.class);
                break;
            case R.id.fragment_autoRepair_person_rl:        //用户中心
                startActivity(context, LianTuPersonInfoActivity.class);
                break;
            default:
                break;
        }
    }
}
