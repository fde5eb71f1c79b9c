/*
 * Shows ten years in a vertical list and opens VideoClassificationActivity when any row is tapped.
 * onCreate sets the layout and binds the views. It then calls initsDatas, which builds the Car
 * list and passes it to initAdapters for rendering. The toolbar button closes the screen through
 * the shared onClick handler.
 */
package com.weltalor.activities.autoRepair;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.weltalor.activities.R;
import com.weltalor.attribute.Car;
import com.weltalor.base.BaseActivity;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 年份选择页面
 */
public class YearSelectionActivity extends BaseActivity {

    @BindView(R.id.toolbar_left_btn)
    Button return_btn;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private List<Car> carList;
    private Context context;
    private CommonAdapter<Car> carCommonAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_year_selection);
        // Binding must come after setContentView, because the generated binder looks the ids up in
        // the window's decor view.
        ButterKnife.bind(this);
        context = this;
        initsDatas();
    }

    private void initsDatas() {
        // Passing this compiles only because the activity is itself a click listener; its onClick
        // below routes by view id.
        return_btn.setOnClickListener(this);
        carList = new ArrayList<>();
        // Builds the years 2000 through 2009: i = 0 gives "2000" and i = 9 gives "2009". Only the
        // production date of each Car is set.
        for (int i = 0; i < 10; i++) {
            Car car = new Car();
            car.setProductionDate(String.valueOf(2000 + i));
            carList.add(car);
        }
        // The adapter is created after the list is filled, so it starts with all ten rows.
        initAdapters();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.toolbar_left_btn:
                finish();
                break;
        }
    }

    private void initAdapters() {
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        carCommonAdapter = new CommonAdapter<Car>(context, R.layout.adapter_product_class, carList) {
            @Override
            protected void convert(ViewHolder viewHolder, final Car aCar, int i) {
                viewHolder.setText(R.id.productClass_name, aCar.getProductionDate());
                // The listener is set again each time a row is bound. It does not use aCar, so
                // every row opens the same screen and no year is passed along.
                viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(VideoClassificationActivity.class);
                    }
                });
            }
        };
        recyclerView.setAdapter(carCommonAdapter);
    }
}
