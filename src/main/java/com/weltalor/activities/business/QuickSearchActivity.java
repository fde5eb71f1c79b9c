/*
 * Lets the user search cars by keyword, switching between a local search history and paged server
 * results. Each edit of the search box sets keyword and page 1 and starts a getCarListTask, which
 * posts page, limit and keyword to queryCarList.do. A page-1 result replaces carList and rebuilds
 * the adapter through initAdapter, while later pages are appended and the wrapper is notified.
 * History lives in the SQLite table records: insertData writes it after a hasData check, and
 * queryData shows it in listView. The page field is shared between the refresh callbacks and the
 * tasks, which may lower it again on failure.
 */
package com.weltalor.activities.business;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;
import androidx.cursoradapter.widget.SimpleCursorAdapter;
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
import com.weltalor.attribute.Shops;
import com.weltalor.base.BaseActivity;
import com.weltalor.utils.GlobalFunction;
import com.weltalor.utils.GlobalProfile;
import com.weltalor.utils.MyListView;
import com.weltalor.utils.WebServiceHandler;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Search screen activity. Enter in the box or a tap on a history row opens CarListActivity with
 * the keyword, and a tap on a result row opens VehicleIfmActivity with that Car. The scan button
 * feeds a returned plate back into the box.
 */
public class QuickSearchActivity extends BaseActivity {


    @BindView(R.id.toolbar_right_btn)
    Button photo_btn;
    @BindView(R.id.toolbar_left_btn)
    Button return_btn;
    @BindView(R.id.clear_search_record_tv)
    TextView clear_search_record_tv;
    @BindView(R.id.search_record_tv)
    TextView tv_tip;
    @BindView(R.id.search_edit)
    EditText et_search;
    @BindView(R.id.clearTv_img)
    ImageView clear_tv;//清除编辑框
    @BindView(R.id.search_record_ll)
    LinearLayout search_record_ll;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;



    private MyListView listView;//搜索历史列表
    /**
     * Reassigned on each insertData and deleteData call and closed at the end of it, so it holds
     * no open handle between calls.
     */
    private SQLiteDatabase db;
    /**
     * Holds the current history SimpleCursorAdapter; queryData replaces it and first detaches the
     * old one's cursor.
     */
    private BaseAdapter adapter;
    /**
     * Created at field initialization with the activity as context; every history read and write
     * goes through it.
     */
    private SearchRecordSQLiteDBHelper helper = new SearchRecordSQLiteDBHelper(this);


    /**
     * Backing list of the result adapter; it is replaced by a new list object on each successful
     * page-1 load and appended to on later pages.
     */
    private List<Car> carList;
    private EmptyWrapper emptyWrapper;
    private Context context;
    private CommonAdapter<Car> commonAdapter;
    private Bundle bundle;
    /**
     * Last raw text of the search box, set by the TextWatcher and read by each task when its
     * background work runs, not when the task is created.
     */
    private String keyword;

    /**
     * Next page to request, shared by the TextWatcher, the refresh and load-more callbacks and the
     * failure rollback in onPostExecute.
     */
    private int page = 1; //页码
    private int limit = 5; //每页数量

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_search);
        // Keeps the soft keyboard closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Has to follow setContentView, since binding looks the annotated views up in that layout.
        ButterKnife.bind(this);
        context = this;
        // initViews must run before setListerner, which attaches a listener to listView and fills
        // it through queryData; swapped, listView would still be null.
        initViews();
        initClickEvent();
        setListerner();

    }

    private void setListerner() {
        et_search.setOnKeyListener(new View.OnKeyListener() {//输入完后按键盘上的搜索键【回车键改为了搜索】
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Checking ACTION_DOWN keeps one Enter press from searching twice, once for the
                // press and once for the release.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {//修改回车键功能
                    // 先隐藏键盘
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus()
                                    .getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    //输入为空时不进行搜索
                    if (et_search.getText().toString().trim().equals(""))
                    {}
                    else
                    {
                        // When the trimmed text is not stored yet, it is saved and the history list
                        // is reloaded; the empty pattern makes "%%" match every row.
                        if (!hasData(et_search.getText().toString().trim()))
                        {
                            insertData(et_search.getText().toString().trim());
                            queryData("");//执行前模糊查询数据库并展示数据
                        }
                        // The keyword handed on is the trimmed text, while the TextWatcher stores
                        // the untrimmed text for its own requests.
                        bundle=new Bundle();
                        bundle.putString("keyword",et_search.getText().toString().trim());
                        startActivity(CarListActivity.class, bundle);
                    }
                }
                // Returning false leaves the key event unconsumed, so the EditText still receives
                // it.
                return false;
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text counts as empty and brings back the history panel.
                if (s.toString().trim().length() == 0) {    //输入为空时显示搜索历史
                    tv_tip.setText("搜索历史");
                    search_record_ll.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    tv_tip.setText("搜索结果");  //更改提示
                    search_record_ll.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
                keyword = et_search.getText().toString();
                // A request goes out on every text change, including a cleared box, from page 1.
                page = 1;
                new getCarListTask(page,limit).execute();

            }
        });
        // The tapped row's car number is read back from its TextView, so the cursor is not needed
        // here.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String carNumber = ((TextView) view.findViewById(R.id.carNumber_tv)).getText().toString().trim();//获取历史记录中的车牌号进行查询

                bundle=new Bundle();
                bundle.putString("keyword",carNumber);
                startActivity(CarListActivity.class, bundle);
            }
        });
        // Fills the history list with every stored entry, newest first, when the screen opens.
        queryData("");
    }

    /**
     * 插入数据
     *
     * @param name 搜索框内容
     */
    private void insertData(String name) {
        // Each call opens and closes its own writable handle; duplicates are not checked here, so
        // callers run hasData first.
        db = helper.getWritableDatabase();
        db.execSQL("insert into records(name) values(?)", new Object[]{name});
        db.close();
    }

    /**
     * 模糊查询数据
     *
     * @param keyWord 搜索框内容
     */
    private void queryData(String keyWord) {
        // The id column is aliased to _id because CursorAdapter needs that column. The pattern
        // wraps keyWord in % on both sides, so "A1" matches "XA12", and rows come newest first by
        // id.
        Cursor cursor = helper.getReadableDatabase().rawQuery(
                "select id as _id,name from records where name like ? order by id desc ", new String[]{"%" + keyWord + "%"});
        // changeCursor(null) closes the previous adapter's cursor before that adapter is dropped.
        if (adapter != null) {
            ((CursorAdapter) adapter).changeCursor(null);
        }
        //创建adapter适配器对象 装入模糊搜索的结果
        adapter = new SimpleCursorAdapter(this, R.layout.adapter_search_record, cursor, new String[]{"name"}, new int[]{R.id.carNumber_tv}, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
        //设置adapter
        listView.setAdapter((ListAdapter) adapter);
        adapter.notifyDataSetChanged();
    }

    private boolean hasData(String tempName) {
        // Exact match on the whole name, unlike the substring LIKE in queryData.
        Cursor cursor = helper.getReadableDatabase().rawQuery("select id as _id,name from records where name =?", new String[]{tempName});
        //判断是否有下一个
        boolean found = cursor.moveToNext();
        cursor.close();
        return found;
    }

    private void deleteData() {
        db = helper.getWritableDatabase();
        // Removes every history row; the caller reloads the list afterwards so it shows empty.
        db.execSQL("delete from records");
        db.close();
    }

    private void initViews(){
        // listView is looked up by hand because it has no binding annotation.
        listView = (MyListView) findViewById(R.id.search_record_recycler_view);//搜索历史列表
        // Starts empty; the result adapter is not created until the first page-1 response arrives.
        carList = new ArrayList<>();

    }

    private void initClickEvent() {
        // All four views route to onClick below, which tells them apart by id.
        photo_btn.setOnClickListener(this);
        return_btn.setOnClickListener(this);
        clear_search_record_tv.setOnClickListener(this);
        clear_tv.setOnClickListener(this);
    }

    /**
     * 点击监听事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // The base class handler runs first for every click.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.toolbar_left_btn://返回
                this.finish();
                break;
            case R.id.toolbar_right_btn://调用摄像头功能
                Intent intent = new Intent();
                intent.setClass(this, ScanActivity.class);
                // 101 is matched in onActivityResult to pick up the scanned plate.
                startActivityForResult(intent, 101);//code用于区别
                break;
            case R.id.clear_search_record_tv://清除搜索历史
                deleteData();
                queryData("");
                break;
            case R.id.clearTv_img://清空输入框
                // Clearing the text fires the TextWatcher, which shows the history and sends a
                // page-1 request with an empty keyword.
                et_search.setText("");
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request 101 that carry an Intent are read; any other result is ignored.
        if (requestCode==101&&data!=null) {
            //字符串数据存在data
            Bundle bundle = data.getExtras();
            if(bundle==null){
                return;
            }
            String plateString = bundle.getString("plate");
            // Setting the text fires the TextWatcher, so the scanned plate is searched right away.
            et_search.setText(plateString);
        }
    }


    /**
     * Runs after every page-1 response. A fresh adapter is needed because page 1 points carList at
     * a new list object, while later pages append to the same list and only notify.
     */
    private void initAdapter() {
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // Each row uses layout_two_two_tv and shows the plate, brand, owner name and owner phone
        // of its Car.
        commonAdapter=new CommonAdapter<Car>(context, R.layout.layout_two_two_tv, carList) {
            @Override
            protected void convert(ViewHolder holder, Car car, int position) {
                holder.setText(R.id.carNo_tv,car.getCarNumber());
                holder.setText(R.id.carType_tv, car.getCarBrand());
                holder.setText(R.id.ownerName_tv, car.getOwnerName());
                holder.setText(R.id.ownerCellphone_tv, car.getOwnerCellphone());
                // A click passes the whole Car to VehicleIfmActivity as a Serializable and stores
                // its plate in history once; the history list is not reloaded here.
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("car",car);
                        startActivity(VehicleIfmActivity.class, bundle);
                        if (!hasData(car.getCarNumber())) {//避免重复存储
                            insertData(car.getCarNumber());
                        }
                    }
                });
            }
        };

        // The RecyclerView gets the wrapper, so later notifications go to emptyWrapper rather than
        // to commonAdapter.
        emptyWrapper= GlobalFunction.setEmptyWarp(commonAdapter);//带有空功能的适配器
        recyclerView.setAdapter(emptyWrapper);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh reloads page 1, and the header closes after 2000 ms.
                page = 1;
                new getCarListTask(page,limit).execute();
                refreshLayout.finishRefresh(2000);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // page is raised before the request; a failed request lowers it again.
                page++;
                new getCarListTask(page,limit).execute();

                // As with refresh, the footer closes after 2000 ms whether or not the request has
                // finished.
                refreshLayout.finishLoadMore(2000);
            }
        });
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new BallPulseFooter(this).setSpinnerStyle(SpinnerStyle.Scale));

    }


    /*****
     * 异步任务按关键字分页获取车辆信息
     */
    private class getCarListTask extends AsyncTask<Void, Void, Boolean> {
        String message = "";
        /**
         * page and limit are copied at creation, so a task keeps the page it was started for even
         * if the activity's page changes meanwhile.
         */
        int page=0;
        int limit=0;
        /**
         * Stays null for page 1 and for failed requests; only later pages fill it.
         */
        List<Car> moreCars;

        public getCarListTask(int _page,int _limit) {
            page=_page;
            limit=_limit;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            String result = "";
            // Request parameters start from the shop-based map, and then page, limit and keyword
            // are added to it.
            Shops shopInfo= GlobalFunction.getShopsInfo(context);
            Map<String,String> parames= GlobalFunction.getInitMap(shopInfo);
            parames.put("page",String.valueOf(page));
            parames.put("limit",String.valueOf(limit));
            parames.put("keyword",keyword);
            String url= GlobalProfile.m_baseUrl + "queryCarList.do";
            try {
                // Any exception from the post ends the task with false.
                result = WebServiceHandler.post(url,parames);
                Log.e("queryCarListString====>", result);
            } catch (Exception e) {
                e.printStackTrace();
                message = e.getMessage();
                return false;
            }
            try {
                // The response wraps its payload: retDesc is itself a JSON string holding carList,
                // so it is parsed a second time.
                JsonResponse ret = JSON.parseObject(result, new TypeReference<JsonResponse>() {});
                if(ret.getRetCode().equals("success")){
                    JSONObject jsonObject = JSON.parseObject(ret.getRetDesc());
                    // Page 1 replaces the list and later pages are appended on the UI thread. With
                    // limit 5, page 3 appends items 11 to 15.
                    if(page==1){
                        carList=(List<Car>)jsonObject.getObject("carList",  new TypeReference<List<Car>>() {});
                    }else{
                        moreCars = (List<Car>)jsonObject.getObject("carList",  new TypeReference<List<Car>>() {});
                    }
                    return true;
                }else return false;
            } catch (Exception e) {
                // A malformed body, a missing retCode or a retDesc that is not JSON lands here and
                // returns false.
                e.printStackTrace();
                message = result;
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (!result) {
                // Only a failed load-more is rolled back, and only if no later request moved page
                // on. If page 3 fails while the activity's page is still 3, it goes back to 2, so
                // the next load-more asks for 3 again.
                if (page > 1 && QuickSearchActivity.this.page == page) {
                    QuickSearchActivity.this.page--;
                }
                showToast("加载失败");
            }
            // A page-1 task rebuilds the adapter even on failure, which then shows whatever
            // carList held before.
            if(page==1){
                initAdapter();
            }else{
                // On failure moreCars is null, so nothing is appended and the notify just redraws
                // the same rows.
                if (moreCars != null) {
                    carList.addAll(moreCars);
                }
                emptyWrapper.notifyDataSetChanged();
            }
        }

        @Override
        protected void onCancelled(Boolean aBoolean) {
            super.onCancelled(aBoolean);
        }


    }


}
