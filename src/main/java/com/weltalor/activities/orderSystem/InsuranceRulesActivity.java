/*
 * Shows the insurance rules layout under a fully transparent status bar, with no data loading or
 * click handling.
 */
package com.weltalor.activities.orderSystem;

import android.os.Bundle;

import com.weltalor.activities.R;
import com.weltalor.base.BaseActivity;

public class InsuranceRulesActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStatusBarFullTransparent();
        setContentView(R.layout.activity_insurance_rules);
    }

}
