/*
 * Shows the approval layout and nothing else; it binds no views and registers no listeners.
 */
package com.weltalor.activities.business;

import android.os.Bundle;

import com.weltalor.activities.R;
import com.weltalor.base.BaseActivity;

public class ApprovalActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval);
    }
}
