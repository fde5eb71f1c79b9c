/*
 * Shows nine brand logo text views and opens ModelSelectionActivity when any of them is tapped.
 * ButterKnife binds the views and routes each logo's click to onClick, which switches on the
 * tapped view's id. Every case makes the same call, and no argument identifies which logo was
 * chosen.
 */
package com.weltalor.activities.autoRepair;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.weltalor.activities.R;
import com.weltalor.base.BaseActivity;

public class LicensePlateSelectionActivity extends BaseActivity {
    @BindView(R.id.toyota_logo)
    TextView toyota_logo;
    @BindView(R.id.cadillac_logo)
    TextView cadillac_logo;
    @BindView(R.id.buick_logo)
    TextView buick_logo;
    @BindView(R.id.jeep_logo)
    TextView jeep_logo;
    @BindView(R.id.nissan_logo)
    TextView nissan_logo;
    @BindView(R.id.peugeot_logo)
    TextView peugeot_logo;
    @BindView(R.id.opel_logo)
    TextView opel_logo;
    @BindView(R.id.modern_logo)
    TextView modern_logo;
    @BindView(R.id.mazda_logo)
    TextView mazda_logo;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_license_plate_selection);
        ButterKnife.bind(this);
        context = this;


    }
    /**
     * This id list is what makes the generated binding attach a click listener to each logo. An id
     * left out here gets no listener, even if it still has a switch case below.
     */
    @OnClick({R.id.buick_logo,R.id.cadillac_logo,R.id.jeep_logo,R.id.mazda_logo,R.id.modern_logo,R.id.nissan_logo,R.id.opel_logo,R.id.peugeot_logo,R.id.toyota_logo})
    @Override
    public void onClick(View v) {
        // The base class handles the click before the per-logo switch runs.
        super.onClick(v);
        // Only the nine logo ids have cases; any other id falls through and nothing is started.
        switch (v.getId()) {
            // The cases are kept separate, so one brand's destination can be changed without
            // affecting the others.
            case R.id.buick_logo:
                startActivity(ModelSelectionActivity.class);

                break;
            case R.id.cadillac_logo:
                startActivity(ModelSelectionActivity.class);

                break;
            case R.id.jeep_logo:
                startActivity(ModelSelectionActivity.class);

                break;
            case R.id.mazda_logo:
                startActivity(ModelSelectionActivity.class);

                break;
            case R.id.modern_logo:
                startActivity(ModelSelectionActivity.class);

                break;
            case R.id.nissan_logo:
                startActivity(ModelSelectionActivity.class);

                break;
            case R.id.opel_logo:
                startActivity(ModelSelectionActivity.class);

                break;
            case R.id.peugeot_logo:
                startActivity(ModelSelectionActivity.class);

                break;
            case R.id.toyota_logo:
                startActivity(ModelSelectionActivity.class);

                break;
        }
    }
}
