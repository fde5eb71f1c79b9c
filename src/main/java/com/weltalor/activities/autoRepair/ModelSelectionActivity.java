/*
 * Lists ten placeholder car models in a vertical RecyclerView, opens YearSelectionActivity when a
 * row is tapped, and closes on the toolbar back button. onCreate sets the layout, binds the back
 * button, search field and list through ButterKnife, then fills the list and attaches the adapter.
 * Each model name is carried in a Car object and read back by the adapter.
 */
package com.weltalor.activities.autoRepair;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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

public class ModelSelectionActivity extends BaseActivity {
    @BindView(R.id.toolbar_left_btn)
    Button return_btn;
    @BindView(R.id.search_edit)
    EditText search_edit;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private Context context;
    private List<Car> carList;
    private CommonAdapter<Car> carCommonAdapter ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_model_selection);
        ButterKnife.bind(this);
        // Must be set before initsDatas, because the adapter constructor receives context.
        context = this;
        initsDatas();
    }

    private void initsDatas() {
        // The activity is the listener; onClick filters this button by its id.
        return_btn.setOnClickListener(this);
        carList = new ArrayList<>();
        // Each name is the fixed prefix followed by the index, so the ten entries end in 0 through
        // 9.
        for (int i = 0;i< 10;i++){
            Car car = new Car();
            car.setCarModel("车型"+i);
            carList.add(car);
        }
        // Runs only after the ten items are added, so the adapter's first layout shows all of
        // them.
        initAdapters();
    }

    private void initAdapters() {
        // Declares that the RecyclerView's own size does not depend on its content, which lets it
        // skip relayout when items change.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Each row inflates adapter_product_class and shows car.getCarModel() in
        // productClass_name.
        carCommonAdapter =    new CommonAdapter<Car>(context, R.layout.adapter_product_class, carList){
            @Override
            protected void convert(ViewHolder holder, Car car, int position) {
                holder.setText(R.id.productClass_name, car.getCarModel());
                // A fresh listener is set on every bind. A recycled row view therefore drops the
                // listener from its previous item.
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Neither car nor position is used, so every row opens
                        // YearSelectionActivity in the same way.
                        startActivity(YearSelectionActivity.class);
                    }
                });
            }
        };
        recyclerView.setAdapter(carCommonAdapter);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click before the back-button check.
        super.onClick(v);
        int viewId = v.getId();
        if (viewId ==R.id.toolbar_left_btn){
            finish();
        }
    }
}
