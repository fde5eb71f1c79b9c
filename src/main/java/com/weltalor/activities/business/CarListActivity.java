/*
 * Lists cars that match a keyword passed in the starting intent, page by page, with
 * pull-to-refresh and pull-to-load-more. getCarListTask posts page, limit and keyword to
 * queryCarList.do and collects the reply's cars in its own list, which onPostExecute appends to
 * carList on the main thread. A page 1 result builds the adapter and registers the refresh
 * listeners; later pages only notify the existing adapter. Tapping a row opens VehicleIfmActivity
 * with that Car and records the car number in the local records table if it is not there yet.
 */
package com.weltalor.activities.business;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.weltalor.SQLiteDBHelper.SearchRecordSQLiteDBHelper;
import com.weltalor.activities.R;
import com.weltalor.attribute.Car;
import com.weltalor.attribute.JsonResponse;
import com.weltalor.base.BaseActivity;
import com.weltalor.utils.GlobalFunction;
import com.weltalor.utils.GlobalProfile;
import com.weltalor.utils.WebServiceHandler;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class CarListActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.toolbar_left_btn)
    Button return_btn;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    /**
     * Null until the first page 1 result; the load-more listener that calls notifyDataSetChanged
     * on it is registered only in initAdapter.
     */
    private CommonAdapter<Car> adapter;
    /**
     * The same list object is handed to every adapter, so addAll followed by notifyDataSetChanged
     * is enough to show new pages.
     */
    private List<Car> carList;
    private String keyword;
    private Context context;
    /**
     * Page counter shared with the refresh and load-more listeners; it starts at 1 and is wound
     * back when a page above 1 fails.
     */
    private int page = 1;
    private int limit = 20;
    private SearchRecordSQLiteDBHelper helper = new SearchRecordSQLiteDBHelper(CarListActivity.this);
    private SQLiteDatabase db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_list);
        ButterKnife.bind(this);
        context = this;
        initData();
        initClickEvent();
    }

    private void initClickEvent() {
        return_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.toolbar_left_btn:
                finish();
                break;
        }
    }

    private void initData() {
        carList = new ArrayList<>();
        // requireNonNull throws NullPointerException when the intent carries no extras. A missing
        // keyword entry leaves keyword null, and it goes into the request map as is.
        keyword = Objects.requireNonNull(getIntent().getExtras()).getString("keyword");
        new getCarListTask(page, limit).execute();
    }

    private void initAdapter() {
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layout = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layout);
        adapter = new CommonAdapter<Car>(context, R.layout.layout_two_two_tv, carList) {
            @Override
            protected void convert(ViewHolder holder, Car car, int position) {
                holder.setText(R.id.carNo_tv, car.getCarNumber());
                holder.setText(R.id.carType_tv, car.getCarBrand());
                holder.setText(R.id.ownerName_tv, car.getOwnerName());
                holder.setText(R.id.ownerCellphone_tv, car.getOwnerCellphone());
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("car", car);
                        startActivity(VehicleIfmActivity.class, bundle);
                        // Checking first keeps repeated taps on the same car from adding another
                        // row for that number.
                        if (!hasData(car.getCarNumber())) {
                            insertData(car.getCarNumber());
                        }
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);

        //下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh fetches page 1 again in place of the rows already loaded, and
                // ends the animation after 2000 ms.
                page = 1;
                // Clearing before the request makes the page 1 result start the list over; on
                // success, initAdapter then builds a new adapter around it.
                carList.clear();
                new getCarListTask(page, limit).execute();
                refreshLayout.finishRefresh(2000);
            }
        });

        //上拉加载
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Pre-increment makes the first pull request page 2, then 3, and so on. A failed
                // request steps the counter back so the same page is asked for again.
                new getCarListTask(++page,limit).execute();
                refreshLayout.finishLoadMore(2000);
            }
        });

        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new BallPulseFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
    }


    private class getCarListTask extends AsyncTask<Void, Void, Boolean> {
        String message = "";
        /**
         * Shadows the activity's page. onPostExecute reads this copy and writes the activity's
         * counter through CarListActivity.this.
         */
        int page = 0;
        int limit = 0;
        /**
         * Filled on the background thread and merged into carList only in onPostExecute, so
         * carList is changed only on the main thread.
         */
        List<Car> newCars = new ArrayList<>();
        public getCarListTask(int page,int limit) {
            this.page = page;
            this.limit = limit;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Each showDialog here is matched by dimissDialog in onPostExecute or onCancelled.
            showDialog();
        }
        @Override
        protected Boolean doInBackground(Void... params) {
            Map<String, String> map = GlobalFunction.getInitMap(GlobalFunction.getShopsInfo(CarListActivity.this));
            map.put("page", String.valueOf(page));
            map.put("limit", String.valueOf(limit));
            map.put("keyword", keyword);
            String url = GlobalProfile.m_baseUrl + "queryCarList.do";
            String jsonString = "";
            try {
                jsonString = WebServiceHandler.post(url, map);
                Log.e("queryCarListString====>", jsonString);
            } catch (Exception e) {
                e.printStackTrace();
                message = e.getMessage();
                return false;
            }
            try {
                JsonResponse rsp = JSON.parseObject(jsonString, new TypeReference<JsonResponse>() {
                });
                if (!rsp.getRetCode().equals("success")) {
                    // A non-success retCode leaves message empty. This task never toasts, so such
                    // a failure shows only as no new rows.
                    return false;
                }
                // Unlike the lock queries, the cars are read from retDesc, which is parsed as a
                // JSON object whose carList key holds the array.
                JSONObject jsonObject = JSON.parseObject(rsp.getRetDesc());
                newCars.addAll(jsonObject.<List<Car>>getObject("carList", new TypeReference<List<Car>>() {
                }));
            } catch (Exception e) {
                e.printStackTrace();
                message = jsonString;
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            super.onPostExecute(success);
            dimissDialog();
            if (success) {
                carList.addAll(newCars);
            } else if (page > 1) {
                // A failure on page 1 is not wound back; the counter stays at 1.
                CarListActivity.this.page = page - 1;
            }
            // Page 1 builds the adapter even after a failed request,
            // showing whatever carList holds.
            if(page==1){
                initAdapter();
            }else{
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        protected void onCancelled(Boolean aBoolean) {
            super.onCancelled(aBoolean);
            dimissDialog();
        }
    }


    /**
     * Opens a writable database for one insert and closes it afterwards; the name is bound as a
     * parameter.
     */
    private void insertData(String name) {
        db = helper.getWritableDatabase();
        db.execSQL("insert into records(name) values(?)", new Object[]{name});
        db.close();
    }

    /**
     * Returns whether records already has a row with exactly this name, by checking that the
     * cursor yields at least one row; the cursor is closed before returning.
     */
    private boolean hasData(String tempName) {
        //从数据库中records表里查找name=tempName的记录
        Cursor cursor = helper.getReadableDatabase().rawQuery("select id as _id,name from records where name =?", new String[]{tempName});
        //判断是否有下一个
        boolean found = cursor.moveToNext();
        cursor.close();
        return found;
    }
}
