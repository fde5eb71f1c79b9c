/*
 * Shows the shop's car-insurance reminder list and lets staff act on one entry from a popup.
 * onCreate starts QueryCarInsurance, which posts a Remind filter (status 0, this shop's id) to
 * queryCarInsurance.do. On success it stores the returned array in invitationList, and
 * initAdapters builds a fresh adapter over it. Each row's popup has confirm and message controls.
 * Confirm runs CarryOutCar for that row's Invitation and, on success, reruns QueryCarInsurance.
 * Message opens InsDueBackActivity with the Invitation in a Bundle. Both tasks show a dialog in
 * onPreExecute, close it in onPostExecute or onCancelled, and report failures through showToast.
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

/**
 * 车险提醒
 */
public class InsDueActivity extends BaseActivity {

    /**
     * Set to this activity in onCreate; used for adapter creation, popup inflation, shop lookup in
     * the tasks and the divider decoration.
     */
    private Context context;
    /**
     * Replaced on the background thread by QueryCarInsurance and read on the main thread by
     * initAdapters once onPostExecute runs; stays null until the first successful query.
     */
    private List<Invitation> invitationList;
    /**
     * Written by convert for each row as it is bound, so it holds whichever row was bound last;
     * the popup handlers get their own row's Invitation as a parameter.
     */
    private Invitation mInvitation;
    /**
     * The popup most recently opened from any row; the popup listener in handleLogic closes it
     * before acting.
     */
    private CustomPopWindow popWindow;

    @BindView(R.id.toolbar_left_btn)
    Button return_btn;
    @BindView(R.id.activity_insDue_recycler_view)
    RecyclerView recyclerView;
    /**
     * Rebuilt on every successful query, so a reference kept from an earlier load points at an
     * adapter no longer shown.
     */
    private CommonAdapter<Invitation> invitationCommonAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ins_due);
        context = this;
        // Binding must come before initDatas and initClickEvents, because both end up using the
        // bound recyclerView and return_btn.
        ButterKnife.bind(this);
        initDatas();
        initClickEvents();
    }

    private void initDatas() {
        // The list is not shown here; it appears only when the task's onPostExecute calls
        // initAdapters.
        new QueryCarInsurance().execute();
    }

    /**
     * 适配器
     */
    private void initAdapters() {

        // The RecyclerView gets a vertical LinearLayoutManager again on each reload, replacing the
        // previous one.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Each successful reload runs initAdapters again, which builds a new adapter; the
        // decoration is only added once.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new DividerItemDecoration(context, 1));
        }

        // Rows come from the list stored by the last successful query.
        invitationCommonAdapter = new CommonAdapter<Invitation>(context, R.layout.adapter_ins_due, invitationList) {
            @Override
            protected void convert(final ViewHolder holder, final Invitation invitation, final int position) {

                holder.setText(R.id.adapter_insDue_plaNum_tv, invitation.getCarNumber());
                holder.setText(R.id.adapter_insDue_userName_tv, invitation.getCustName());
                holder.setText(R.id.adapter_insDue_contact_tv, invitation.getCustomPhone());
                // Car type and the two detail fields are always set to empty text.
                holder.setText(R.id.adapter_insDue_carType_tv, "");
                // Both due dates go through DateUtil.getYearMonthDayString, the same formatting
                // used on the reply form.
                holder.setText(R.id.adapter_insDue_comInsIsDue_tv, DateUtil.getYearMonthDayString(invitation.getCompulsoryDate()));
                holder.setText(R.id.adapter_insDue_comInsDet_tv, "");
                holder.setText(R.id.adapter_insDue_busInsIsDue_tv, DateUtil.getYearMonthDayString(invitation.getCommercialDate()));
                holder.setText(R.id.adapter_insDue_busInsDet_tv, "");

                mInvitation = invitation;

                // A separate popup content view is inflated and wired on every bind, so its
                // controls act on the Invitation of the row just bound.
                final View contentView = LayoutInflater.from(context).inflate(R.layout.pop_open_app, null);
                handleLogic(contentView, mInvitation);

                //点击按钮弹出popWindow
                holder.getView(R.id.adapter_insDue_operation_img).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens a popup sized 300 by 70 below the row's commercial due-date view,
                        // shifted 150 along x, and keeps it in popWindow so the popup's listener
                        // can close it.
                        popWindow = new CustomPopWindow.PopupWindowBuilder(context)
                                .setView(contentView)
                                .size(300, 70)
                                .create()
                                .showAsDropDown(holder.getView(R.id.adapter_insDue_busInsIsDue_tv), 150, 0);
                    }
                });
            }
        };

        // The adapter is passed through GlobalFunction.setEmptyWarp, and the returned wrapper
        // becomes the RecyclerView's adapter.
        recyclerView.setAdapter(GlobalFunction.setEmptyWarp(invitationCommonAdapter));
    }


    /**
     * Attaches one shared listener to the four popup controls. The confirm image and text behave
     * alike, as do the message image and text. The Bundle is created once per call, so both
     * message controls put the same row's Invitation under the key "invitation", which
     * InsDueBackActivity reads.
     */
    private void handleLogic(View contentView, final Invitation invitation) {

        final Bundle bundle = new Bundle();

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Whatever control was tapped, any open popup is closed first.
                if (popWindow != null) {
                    popWindow.dissmiss();
                }
                switch (v.getId()) {

                    case R.id.pop_openApp_confirm_img:
                        popWindow.dissmiss();
                        // Marks this row as handled on the server; a successful reply reloads the
                        // whole list.
                        new CarryOutCar(invitation).execute();
                        break;
                    case R.id.pop_openApp_confirm_tv:
                        popWindow.dissmiss();
                        new CarryOutCar(invitation).execute();
                        break;
                    case R.id.pop_openApp_message_img:
                        bundle.putSerializable("invitation", invitation);
                        // Opens the reply form prefilled from this row's Invitation.
                        startActivity(InsDueBackActivity.class, bundle);
                        break;
                    case R.id.pop_openApp_message_tv:
                        bundle.putSerializable("invitation", invitation);
                        startActivity(InsDueBackActivity.class, bundle);
                        break;
                    default:
                        break;
                }
            }
        };

        contentView.findViewById(R.id.pop_openApp_confirm_img).setOnClickListener(listener);
        contentView.findViewById(R.id.pop_openApp_confirm_tv).setOnClickListener(listener);
        contentView.findViewById(R.id.pop_openApp_message_img).setOnClickListener(listener);
        contentView.findViewById(R.id.pop_openApp_message_tv).setOnClickListener(listener);
    }

    private void initClickEvents() {
        // The activity itself is the listener; onClick below finishes it when the toolbar back
        // button is tapped.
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



    /**
     * 查询车险异步任务
     */
    class QueryCarInsurance extends AsyncTask<Void, Void, Boolean> {

        /**
         * Failure text for showToast: the exception message, the server's retMsg, or the raw reply
         * when parsing fails.
         */
        String message = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {

            Shops shops = GlobalFunction.getShopsInfo(context);
            // The request map starts from GlobalFunction.getInitMap for the current shop, then
            // gets the JSON-encoded Remind under the key "remind".
            Map<String, String> map = GlobalFunction.getInitMap(shops);

            Remind remind = new Remind();
            remind.setStatus(0);
            remind.setShopId(shops.getId());
            map.put("remind", JSON.toJSONString(remind));

            String url = GlobalProfile.m_baseUrl + "queryCarInsurance.do";
            Log.e("url====>", url);

            String jsonString = "";

            try {
                // Any exception from the post ends the task with false and the exception's
                // message.
                jsonString = WebServiceHandler.post(url, map);
                Log.e("jsonString====>", jsonString);
            } catch (Exception e) {
                e.printStackTrace();
                message = e.getMessage();
                return false;
            }
            try {
                // retCode must equal "success", or the server's retMsg becomes the failure text. A
                // null retCode, or a retData that is null or not a JSONArray, throws here and
                // falls to the catch below.
                JsonResponse jsonResponse = JSON.parseObject(jsonString, new TypeReference<JsonResponse>() {
                });
                String retCode = jsonResponse.getRetCode();
                if (!retCode.equals("success")) {
                    message = jsonResponse.getRetMsg();
                    return false;
                }
                JSONArray jsonArray = (JSONArray) jsonResponse.getRetData();
                // Written off the main thread; initAdapters reads it only after onPostExecute.
                invitationList = jsonArray.toJavaList(Invitation.class);

                message = jsonResponse.getRetMsg();
            } catch (Exception e) {
                e.printStackTrace();
                // When the reply cannot be read as expected, the raw reply text itself is shown.
                message = jsonString;
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            dimissDialog();
            // Only a successful query rebuilds the list; on failure the previous adapter, if any,
            // stays in place.
            if (result) {
                //加载数据
                initAdapters();
            } else {
                showToast(message);
            }
        }

        @Override
        protected void onCancelled(Boolean aBoolean) {
            // Cancellation still closes the dialog opened in onPreExecute.
            super.onCancelled(aBoolean);
            dimissDialog();
        }
    }


    /**
     * 实施
     */
    class CarryOutCar extends AsyncTask<Void, Void, Boolean> {

        String message = "";
        /**
         * The row chosen from the popup; inside this task the name hides the activity's own
         * mInvitation.
         */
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
            Map<String, String> map = GlobalFunction.getInitMap(shops);

            // The request carries a new Invitation with only the row's id and its two insurance
            // due flags; the check and maintenance flags are set to false.
            Invitation invitation = new Invitation();
            invitation.setIsCommercialDate(mInvitation.getIsCommercialDate());
            invitation.setIsCompulsoryDate(mInvitation.getIsCompulsoryDate());
            invitation.setIsCheckDate(false);
            invitation.setIsMaintainDate(false);
            invitation.setId(mInvitation.getId());

            map.put("invitation", JSON.toJSONString(invitation));

            String url = GlobalProfile.m_baseUrl + "carryOutCar.do";
            Log.e("url====>", url);

            String jsonString = "";

            try {
                jsonString = WebServiceHandler.post(url, map);
                Log.e("jsonString====>", jsonString);
            } catch (Exception e) {
                e.printStackTrace();
                message = e.getMessage();
                return false;
            }
            try {
                // Same reply handling as QueryCarInsurance, except that retData is not read.
                JsonResponse jsonResponse = JSON.parseObject(jsonString, new TypeReference<JsonResponse>() {
                });
                String retCode = jsonResponse.getRetCode();
                if (!retCode.equals("success")) {
                    message = jsonResponse.getRetMsg();
                    return false;
                }
                message = jsonResponse.getRetMsg();
            } catch (Exception e) {
                e.printStackTrace();
                message = jsonString;
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            dimissDialog();
            if (result) {
                // On success the list is fetched again, which rebuilds the adapter through
                // initAdapters.
                new QueryCarInsurance().execute();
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

}
