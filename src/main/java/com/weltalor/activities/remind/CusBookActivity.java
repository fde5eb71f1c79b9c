/*
 * Lists the shop's customer appointments and lets staff mark one as carried out or open a
 * follow-up message screen for it. QueryCustomAppoints posts the shop parameters, replaces
 * appointList with the returned array and, on success, rebuilds the adapter through initAdapters.
 * Each row's operation icon opens a popup whose view is inflated for that row. The popup's
 * listeners, set up in handleLogic, either run CarryOutAppoint for that row's appoint or start
 * WeiChatBackActivity with it under request code 101. A successful CarryOutAppoint and any return
 * from request 101 both run the query again, so the list reloads from the server.
 */
package com.weltalor.activities.remind;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.TypeReference;
import com.example.zhouwei.library.CustomPopWindow;
import com.weltalor.activities.R;
import com.weltalor.attribute.Appoint;
import com.weltalor.attribute.JsonResponse;
import com.weltalor.base.BaseActivity;
import com.weltalor.utils.DateUtil;
import com.weltalor.utils.DividerItemDecoration;
import com.weltalor.utils.GlobalFunction;
import com.weltalor.utils.GlobalProfile;
import com.weltalor.utils.WebServiceHandler;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CusBookActivity extends BaseActivity {
    @BindView(R.id.toolbar_left_btn)
    Button return_btn;
    @BindView(R.id.activity_cusBook_recycler_view)
    RecyclerView recyclerView;

    /**
     * The query replaces this whole list rather than adding to it, and initAdapters reads it to
     * build a fresh adapter.
     */
    private List<Appoint> appointList;
    private Context context;
    /**
     * The popup shown most recently; popup listeners dismiss it through this field whichever row
     * opened it.
     */
    private CustomPopWindow popWindow;
    private View contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cus_book);
        context = this;
        ButterKnife.bind(this);
        initData();
        initClickEvents();
    }

    private void initData(){
        // The list starts empty; QueryCustomAppoints replaces it when it succeeds.
        appointList = new ArrayList<>();
        new QueryCustomAppoints().execute();
    }

    private void initAdapters(){
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layout = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layout);//这里用线性显示 类似于listview
        // initAdapters runs after every successful query, so this check stops a second divider
        // from being added each time.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new DividerItemDecoration(context,1));
        }

        // A new adapter is built on each call around the current appointList, because the query
        // replaces the list reference rather than changing the old list.
        CommonAdapter<Appoint> adapter = new CommonAdapter<Appoint>(context,R.layout.adapter_cus_book,appointList) {
            @Override
            protected void convert(ViewHolder holder, Appoint appoint, int position) {
                // Both appointTime and addTime are shown only to the day.
                holder.setText(R.id.adapter_cusBook_bookTime_tv, DateUtil.getYearMonthDayString(appoint.getAppointTime()));
                holder.setText(R.id.adapter_cusBook_contact_tv, appoint.getCellphone());
                holder.setText(R.id.adapter_cusBook_appPro_tv, appoint.getItemName());
                holder.setText(R.id.adapter_cusBook_verInf_tv, appoint.getCarNumber());
                holder.setText(R.id.adapter_cusBook_appTime_tv, DateUtil.getYearMonthDayString(appoint.getAddTime()));

                // each row keeps its own popup view bound to its own appoint
                View popView = LayoutInflater.from(context).inflate(R.layout.pop_open_confirm, null);
                handleLogic(popView, appoint);
                holder.getView(R.id.adapter_cusBook_operation_img).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // contentView and popWindow are updated together, so they always refer to
                        // the same row's popup.
                        contentView = popView;
                        popWindow = new CustomPopWindow.PopupWindowBuilder(context)
                                .setView(contentView)
                                .size(300, 70) //显示大小
                                .create()
                                .showAsDropDown(holder.getView(R.id.adapter_cusBook_verInf_tv), 150, 0);
                    }
                });
            }
        };
        //设置适配器
        recyclerView.setAdapter(GlobalFunction.setEmptyWarp(adapter));
    }

    /**
     * One listener handles all four popup views; the image and the text of each pair do the same
     * thing. The bundle is created once for each popup view and reused on every tap.
     */
    private void handleLogic(View contentView, Appoint appoint) {
        Bundle bundle = new Bundle();
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The open popup is closed before any action is taken.
                if (popWindow != null) {
                    popWindow.dissmiss();
                }
                switch (v.getId()) {
                    case R.id.pop_confirm_img:
                        // A successful CarryOutAppoint reloads the list itself.
                        new CarryOutAppoint(appoint).execute();
                        popWindow.dissmiss();
                        break;
                    case R.id.pop_confirm_tv:
                        new CarryOutAppoint(appoint).execute();
                        popWindow.dissmiss();
                        break;
                    case R.id.pop_message_img:
                        // The appoint goes to WeiChatBackActivity as a Serializable under
                        // "appoint"; when it returns, onActivityResult reloads the list.
                        bundle.putSerializable("appoint",appoint);
                        startActivityforResult(WeiChatBackActivity.class,101,bundle);
                        break;
                    case R.id.pop_message_tv:
                        bundle.putSerializable("appoint",appoint);
                        startActivityforResult(WeiChatBackActivity.class,101,bundle);
                        break;
                    default:
                        break;
                }
            }
        };
        contentView.findViewById(R.id.pop_confirm_img).setOnClickListener(listener);
        contentView.findViewById(R.id.pop_confirm_tv).setOnClickListener(listener);
        contentView.findViewById(R.id.pop_message_img).setOnClickListener(listener);
        contentView.findViewById(R.id.pop_message_tv).setOnClickListener(listener);
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is checked, so the list reloads for any result code, including a
        // cancel.
        if(requestCode == 101){
            new QueryCustomAppoints().execute();
        }
    }

    private void initClickEvents(){
        return_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.toolbar_left_btn:
                finish();
                break;
            default:break;
        }
    }

    class QueryCustomAppoints extends AsyncTask<Void,Void,Boolean>{
        String message = "";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            Map<String, String> map = GlobalFunction.getInitMap(GlobalFunction.getShopsInfo(context));

            String httpUrl = GlobalProfile.m_baseUrl + "queryCustomAppoints.do";

            Log.e("url====>", httpUrl);
            String jsonString = "";
            try {
                jsonString = WebServiceHandler.post(httpUrl, map);
                Log.e("jsonString====>", jsonString);
            } catch (Exception e) {
                e.printStackTrace();
                message = e.getMessage();
                return false;

            }
            try {

                JsonResponse response = JSON.parseObject(jsonString, new TypeReference<JsonResponse>() {
                });

                if (!response.getRetCode().equals("success")) {
                    message = response.getRetMsg();
                    return false;
                } else {
                    // If retData is not a JSONArray, the cast throws, and the catch shows the raw
                    // response.
                    JSONArray array = (JSONArray) response.getRetData();
                    appointList = array.toJavaList(Appoint.class);
                    message = response.getRetMsg();
                }

            } catch (Exception e) {
                e.printStackTrace();
                message = jsonString;
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            dimissDialog();

            if (aBoolean) {
                // The adapter is rebuilt only on success; on failure the list already shown stays
                // in place.
                initAdapters();
            } else {
                showToast(message);
            }
        }

        @Override
        protected void onCancelled(Boolean aBoolean) {
            super.onCancelled(aBoolean);
            dimissDialog();
        }
    }
    /**
     * Posts only the chosen appointment's id with the shop parameters, then reloads the list on
     * success.
     */
    class CarryOutAppoint extends AsyncTask<Void,Void,Boolean>{
        Appoint appoint;
        String message="";
        public CarryOutAppoint(Appoint appoint) {
            this.appoint = appoint;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            Map map = GlobalFunction.getInitMap(GlobalFunction.getShopsInfo(context));
            map.put("id",appoint.getId());

            String httpUrl = GlobalProfile.m_baseUrl + "carryOutAppoint.do";

            Log.e("url====>", httpUrl);
            String jsonString = "";
            try {
                jsonString = WebServiceHandler.post(httpUrl, map);
                Log.e("jsonString====>", jsonString);
            } catch (Exception e) {
                e.printStackTrace();
                message = e.getMessage();
                return false;

            }
            try {

                JsonResponse response = JSON.parseObject(jsonString, new TypeReference<JsonResponse>() {
                });

                if (!response.getRetCode().equals("success")) {
                    message = response.getRetMsg();
                    return false;
                } else {
                    message = response.getRetMsg();
                }

            } catch (Exception e) {
                e.printStackTrace();
                message = jsonString;
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            dimissDialog();

            if (aBoolean) {
                // Reloads from the server so the list reflects the new state of the appointment.
                new QueryCustomAppoints().execute();
            } else {
                showToast(message);
            }
        }

        /**
         * The progress dialog is closed on cancel because onPostExecute does not run.
         */
        @Override
        protected void onCancelled(Boolean aBoolean) {
            super.onCancelled(aBoolean);
            dimissDialog();
        }
    }


}
