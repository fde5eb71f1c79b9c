/*
 * Lists cars whose check date is due and lets the user act on each one. On creation QueryCarCheck
 * posts a remind filter (status 0 and the current shop id) to queryCarCheck.do and stores the
 * returned list in invitationList; only then does initAdapters build the list. Each row's
 * operation icon opens a pop-up with two actions. Confirm runs CarryOutCar, which posts to
 * carryOutCar.do and on success reruns QueryCarCheck to reload the list. Message opens
 * YearDueBackActivity with that row's Invitation. popWindow is shared by all rows and holds the
 * pop-up opened last.
 */
package com.weltalor.activities.remind;

import android.content.Context;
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
import com.weltalor.attribute.Invitation;
import com.weltalor.attribute.JsonResponse;
import com.weltalor.attribute.Remind;
import com.weltalor.attribute.Shops;
import com.weltalor.base.BaseActivity;
import com.weltalor.utils.DateUtil;
import com.weltalor.utils.DividerItemDecoration;
import com.weltalor.utils.GlobalFunction;
import com.weltalor.utils.GlobalProfile;
import com.weltalor.utils.WebServiceHandler;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;
import java.util.Map;

public class YearDueActivity extends BaseActivity {

    @BindView(R.id.toolbar_left_btn)
    Button return_btn;                                          //返回按钮
    @BindView(R.id.activity_yearDue_recycler_view)
    RecyclerView recyclerView;                            // YearDue

    private Context context;
    /**
     * Filled by QueryCarCheck on a background thread and read by initAdapters once onPostExecute
     * runs. It is null until the first query succeeds.
     */
    private List<Invitation> invitationList;                    //邀请集合
    private CommonAdapter<Invitation> invitationCommonAdapter;     //  YearDueCommonAdapter
    /**
     * Holds the most recently opened pop-up. The pop-up listener dismisses it.
     */
    private CustomPopWindow popWindow;                                                  //开通提醒
    /**
     * Overwritten by each row the adapter binds. handleLogic receives its value at bind time, so
     * each row's pop-up keeps its own Invitation.
     */
    private Invitation mInvitation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_year_due);
        context = this;
        ButterKnife.bind(this);
        initData();
        initClickEvents();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Nothing is shown until the query succeeds. On failure only a toast appears and no
        // adapter is set.
        new QueryCarCheck().execute();
    }


    /**
     * 初始化Adapters
     */
    private void initAdapters() {
        // This runs after every successful query, including the reload after CarryOutCar, so it
        // builds a new adapter each time. The decoration count check keeps dividers from stacking
        // up over repeated rebuilds.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new DividerItemDecoration(context, 1));
        }
        invitationCommonAdapter = new CommonAdapter<Invitation>(context, R.layout.adapter_year_due, invitationList) {
            @Override
            protected void convert(final ViewHolder holder, final Invitation invitation, int position) {
                holder.setText(R.id.adapter_yearDue_plaNum_tv, invitation.getCarNumber());
                holder.setText(R.id.adapter_yearDue_userName_tv, invitation.getCustName());
                holder.setText(R.id.adapter_yearDue_contact_tv, invitation.getCustomPhone());

                // The car type and remark columns are always set to blank. Only the check date is
                // filled, as year-month-day.
                holder.setText(R.id.adapter_yearDue_carType_tv, "");
                holder.setText(R.id.adapter_yearDue_yearInsIsDue_tv, DateUtil.getYearMonthDayString(invitation.getCheckDate()));
                holder.setText(R.id.adapter_yearDue_remark_tv, "");
                mInvitation = invitation;
                // A fresh pop-up content view is inflated for each bind and wired at once to this
                // row's Invitation. Tapping a row's icon therefore always offers actions for that
                // row.
                final View contentView = LayoutInflater.from(context).inflate(R.layout.pop_open_app, null);
                handleLogic(contentView, mInvitation);
                holder.getView(R.id.adapter_yearDue_operation_img).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The pop-up is built at size 300 by 70 and dropped below the row's
                        // check-date text, shifted 150 to the right.
                        popWindow = new CustomPopWindow.PopupWindowBuilder(context)
                                .setView(contentView)
                                .size(300, 70)
                                .create()
                                .showAsDropDown(holder.getView(R.id.adapter_yearDue_yearInsIsDue_tv), 150, 0);
                    }
                });


            }
        };
        // The adapter is handed to GlobalFunction.setEmptyWarp, and the list shows what that call
        // returns.
        recyclerView.setAdapter(GlobalFunction.setEmptyWarp(invitationCommonAdapter));
    }

    /**
     * One listener serves four views: the image and the text of each action behave the same. The
     * Bundle is created once per row and reused for each message tap.
     */
    private void handleLogic(View contentView, final Invitation invitation) {
        final Bundle bundle = new Bundle();
        View.OnClickListener popListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the open pop-up before acting on the tap.
                if (popWindow != null) {
                    popWindow.dissmiss();
                }
                switch (v.getId()) {
                    case R.id.pop_openApp_confirm_tv:
                        popWindow.dissmiss();
                        new CarryOutCar(invitation).execute();
                        break;
                    case R.id.pop_openApp_confirm_img:
                        popWindow.dissmiss();
                        new CarryOutCar(invitation).execute();
                        break;
                    case R.id.pop_openApp_message_tv:
                        // The row's Invitation is passed to YearDueBackActivity under the key
                        // "invitation".
                        bundle.putSerializable("invitation", invitation);
                        startActivity(YearDueBackActivity.class, bundle);
                        break;
                    case R.id.pop_openApp_message_img:
                        bundle.putSerializable("invitation", invitation);
                        startActivity(YearDueBackActivity.class, bundle);
                        break;
                }
            }
        };
        contentView.findViewById(R.id.pop_openApp_confirm_img).setOnClickListener(popListener);
        contentView.findViewById(R.id.pop_openApp_confirm_tv).setOnClickListener(popListener);
        contentView.findViewById(R.id.pop_openApp_message_img).setOnClickListener(popListener);
        contentView.findViewById(R.id.pop_openApp_message_tv).setOnClickListener(popListener);
    }

    /**
     * 初始化点击事件
     */
    private void initClickEvents() {
        return_btn.setOnClickListener(this);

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

    /**
     * Loads the due list and, on success, rebuilds the adapter from it.
     */
    class QueryCarCheck extends AsyncTask<Void, Void, Boolean> {
        String message = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            Shops shops = GlobalFunction.getShopsInfo(context);
            Map<String, String> params = GlobalFunction.getInitMap(shops);
            Remind remind = new Remind();
            // Status 0 and the shop id from GlobalFunction.getShopsInfo form the query filter,
            // sent as one JSON parameter.
            remind.setStatus(0);
            remind.setShopId(shops.getId());
            params.put("remind", JSON.toJSONString(remind));
            String url = GlobalProfile.m_baseUrl + "queryCarCheck.do";

            Log.e("url====>", url);
            String jsonString = "";
            try {
                jsonString = WebServiceHandler.post(url, params);
                Log.e("jsonString====>", jsonString);
            } catch (Exception e) {
                e.printStackTrace();
                message = e.getMessage();
                return false;

            }
            try {
                JsonResponse mJsonResponse = JSON.parseObject(jsonString, new TypeReference<JsonResponse>() {
                });
                if (!mJsonResponse.getRetCode().equals("success")) {
                    message = mJsonResponse.getRetMsg();
                    return false;
                } else {
                    // retData is cast to a JSONArray. If it has another shape, the exception is
                    // caught below and the raw response becomes the message.
                    JSONArray jArray = (JSONArray) mJsonResponse.getRetData();
                    // Assigned on the background thread. The UI reads it only in onPostExecute,
                    // through initAdapters.
                    invitationList = jArray.toJavaList(Invitation.class);
                    message = mJsonResponse.getRetMsg();
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                message = jsonString;
                return false;

            }
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            dimissDialog();
            if (aBoolean) {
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
     * Posts the completion of one Invitation and then reloads the list.
     */
    class CarryOutCar extends AsyncTask<Void, Void, Boolean> {
        String message = "";
        Invitation mInvitation;

        public CarryOutCar(Invitation invitation) {
            mInvitation = invitation;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            Shops shops = GlobalFunction.getShopsInfo(context);
            Map<String, String> params = GlobalFunction.getInitMap(shops);
            // Sends a fresh Invitation that carries only the id and the row's isCheckDate flag;
            // the commercial, compulsory and maintain flags are sent as false.
            Invitation invitation = new Invitation();
            invitation.setIsCommercialDate(false);
            invitation.setIsCompulsoryDate(false);
            invitation.setIsCheckDate(mInvitation.getIsCheckDate());
            invitation.setIsMaintainDate(false);
            invitation.setId(mInvitation.getId());
            params.put("invitation", JSON.toJSONString(invitation));
            String url = GlobalProfile.m_baseUrl + "carryOutCar.do";

            Log.e("url====>", url);
            String jsonString = "";
            try {
                jsonString = WebServiceHandler.post(url, params);
                Log.e("jsonString====>", jsonString);
            } catch (Exception e) {
                e.printStackTrace();
                message = e.getMessage();
                return false;

            }
            try {
                JsonResponse mJsonResponse = JSON.parseObject(jsonString, new TypeReference<JsonResponse>() {
                });
                // Only a retCode exactly equal to "success" counts as done. Otherwise, or when
                // parsing fails, the error text is toasted.
                if (!mJsonResponse.getRetCode().equals("success")) {
                    message = mJsonResponse.getRetMsg();
                    return false;
                } else {
                    message = mJsonResponse.getRetMsg();
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                message = jsonString;
                return false;

            }
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            dimissDialog();
            if (aBoolean) {
                // On success the server message is not shown. The list is queried again and
                // rebuilt so it reflects the change.
                new QueryCarCheck().execute();
            } else {
                showToast(message);
            }
        }

        @Override
        protected void onCancelled(Boolean aBoolean) {
            super.onCancelled(aBoolean);
            // Dismisses the progress dialog when the task is cancelled.
            dimissDialog();
        }
    }
}
