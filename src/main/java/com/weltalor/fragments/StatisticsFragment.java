/*
 * Fragment that only inflates its statistics layout; initView, initData and onClick are empty, so
 * it binds no views and handles no clicks.
 */
package com.weltalor.fragments;

import android.view.View;

import com.weltalor.activities.R;
import com.weltalor.base.BaseFragment;

/**
 * 统计栏目(占位页)。
 */
public class StatisticsFragment extends BaseFragment {

    @Override
    protected int setLayout() {
        return R.layout.fragment_statistics;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
    }
}
