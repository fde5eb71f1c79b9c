/*
 * Shows a fixed list of five labels in a vertical RecyclerView and closes when the toolbar back
 * button is pressed. onCreate sets the layout, binds the views with ButterKnife, then builds the
 * list and attaches the adapter. Each label travels in a Car object's production-date field, and
 * the adapter reads it back from there.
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

public class LianTuPersonInfoActivity extends BaseActivity {
    @BindView(R.id.toolbar_left_btn)
    Button return_btn;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private Context context;
    private List<Car> carList;
    private CommonAdapter<Car> carCommonAdapter ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lian_tu_person_info);
        ButterKnife.bind(this);
        // Must be set before initsDatas, because initAdapters passes context to the adapter
        // constructor.
        context = this;
        initsDatas();
    }

    private void initsDatas() {
        // The activity itself is the listener; onClick below picks out this button by its id.
        return_btn.setOnClickListener(this);
        carList = new ArrayList<>();
        String [] item ={"用户信息","用户余额","用户VIP","上传视频","用户充值"};
        // The bound 5 has to match the length of item; with a shorter array this loop throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0;i< 5;i++){
            Car car = new Car();
            car.setProductionDate(item [i]);
            carList.add(car);
        }
        // Called after carList is filled, so the adapter starts with all five rows.
        initAdapters();
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; the id check only adds the finish for the back
        // button.
        super.onClick(v);
        int viewId = v.getId();
        if (viewId ==R.id.toolbar_left_btn){
            finish();
        }
    }

    private void initAdapters() {
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Each row inflates adapter_product_class and writes car.getProductionDate() into its
        // productClass_name view.
        carCommonAdapter =    new CommonAdapter<Car>(context, R.layout.adapter_product_class, carList){
            @Override
            protected void convert(ViewHolder holder, Car car, int position) {
                holder.setText(R.id.productClass_name, car.getProductionDate());
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
        };
        recyclerView.setAdapter(carCommonAdapter);

    }

}
