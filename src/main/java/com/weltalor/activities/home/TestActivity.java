/*
 * Shows the activity_order_details2 layout on its own, with no logic beyond setting the content
 * view.
 */
package com.weltalor.activities.home;

import android.os.Bundle;

import com.weltalor.activities.R;
import com.weltalor.base.BaseActivity;

public class TestActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details2);
    }
}
