/*
 * Shows the invitation reminders the server returns for the shop and lets staff act on each one
 * from a per-row pop-up. onCreate binds the views, starts QueryInvitationServer, and builds an
 * adapter over the still-empty list. When the query succeeds, onPostExecute replaces
 * invitationList and calls initAdapters again so that a new adapter wraps the fetched rows. Each
 * row's pop-up either posts that invitation's id through CarryOutServer or opens
 * CusInvBackActivity with the invitation in a Bundle. The tasks and listeners share the context
 * and popWindow fields, and they report through BaseActivity's dialog and toast helpers.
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CusInvActivity extends BaseActivity {
    @BindView(R.id.activity_cusInv_recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.toolbar_left_btn)
    Button return_btn;

    /**
     * Replaced as a whole by the query task rather than filled in place, so an adapter built
     * earlier keeps pointing at the old empty list.
     */
    private List<Invitation> invitationList;
    private CommonAdapter<Invitation> invitationCommonAdapter;
    /**
     * Overwritten by convert for every row it binds, so it holds the most recently bound
     * invitation, not the one the user tapped.
     */
    private Invitation mInvitation;

    private Context context;
    /**
     * Holds the last pop-up shown from any row; the pop-up's click listener dismisses through this
     * shared field.
     */
    private CustomPopWindow popWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cus_inv);

        context = this;
        ButterKnife.bind(this);

        // execute runs onPreExecute at once, but onPostExecute is posted to the main thread and
        // runs only after onCreate returns. initAdapters therefore first binds the empty list
        // here, and runs again later with the results.
        initData();
        initClickEvents();
        initAdapters();
    }

    private void initData() {
        // Starts empty so that the first initAdapters call has a non-null data source.
        invitationList = new ArrayList<>();

        new QueryInvitationServer().execute();
    }

    private void initAdapters() {
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(CusInvActivity.this);
        recyclerView.setLayoutManager(layoutManager);
        // initAdapters runs twice, once from onCreate and once after the query, so this check
        // keeps a second divider from being stacked.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new DividerItemDecoration(context, 1));
        }

        // A new adapter is created on every call over whatever list invitationList points to at
        // that moment, which is how the fetched rows get shown.
        invitationCommonAdapter = new CommonAdapter<Invitation>(context, R.layout.adapter_cus_book, invitationList) {
            @Override
            protected void convert(final ViewHolder holder, Invitation invitation, int position) {
                // The title joins the car number and the service name with a hyphen, e.g. "A123"
                // and "wash" give "A123-wash".
                holder.setText(R.id.adapter_cusBook_bookTime_tv, invitation.getCarNumber() + "-" + invitation.getServerName());
                // Each *_des view gets a fixed label and its partner gets the value. The reminder
                // time is shown as a date only, while the last service time also includes hours
                // and minutes.
                holder.setText(R.id.adapter_cusBook_contact_tv_des, "提醒时间：");
                holder.setText(R.id.adapter_cusBook_contact_tv, DateUtil.getYearMonthDayString(invitation.getInvitationTime()));
                holder.setText(R.id.adapter_cusBook_appPro_tv_des, "车主姓名：");
                holder.setText(R.id.adapter_cusBook_appPro_tv, invitation.getCustName());
                holder.setText(R.id.adapter_cusBook_verInf_tv_des, "联系方式：");
                holder.setText(R.id.adapter_cusBook_verInf_tv, invitation.getCustomPhone());
                holder.setText(R.id.adapter_cusBook_appTime_tv_des, "上次服务时间：");
                holder.setText(R.id.adapter_cusBook_appTime_tv, DateUtil.getYearMonthDayHourMinuteString(invitation.getDoneTime()));

                mInvitation = invitation;

                // A fresh pop-up view is inflated on every bind. handleLogic receives the
                // invitation value as it is now, so this row's buttons act on this row's
                // invitation even after mInvitation changes.
                final View contentView = LayoutInflater.from(context).inflate(R.layout.pop_open_app, null);
                handleLogic(contentView, mInvitation);

                View operation_img = holder.getView(R.id.adapter_cusBook_operation_img);
                operation_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Every tap builds and shows a new pop-up of size 300 by 70, dropped below
                        // the contact view with a horizontal offset of 150.
                        popWindow = new CustomPopWindow.PopupWindowBuilder(context)
                                .setView(contentView)
                                .size(300, 70)
                                .create()
                                .showAsDropDown(holder.getView(R.id.adapter_cusBook_verInf_tv), 150, 0);//显示PopupWindow
                    }
                });
            }
        };

        // The recycler view receives the wrapper returned by GlobalFunction.setEmptyWarp rather
        // than the adapter itself.
        recyclerView.setAdapter(GlobalFunction.setEmptyWarp(invitationCommonAdapter));
    }

    /**
     * Wires the four clickable views of one pop-up to one listener that captures invitation. The
     * confirm image or text posts the carry-out request, and the message image or text opens the
     * reply screen.
     */
    private void handleLogic(View contentView, Invitation invitation) {
        // One Bundle per pop-up is reused across taps; putSerializable overwrites the same key
        // each time.
        final Bundle bundle = new Bundle();

        View.OnClickListener onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The pop-up is closed first for any tap, before either action starts.
                if (popWindow != null) {
                    popWindow.dissmiss();
                }
                switch (v.getId()) {
                    case R.id.pop_openApp_confirm_img:
                    case R.id.pop_openApp_confirm_tv:
                        popWindow.dissmiss();
                        new CarryOutServer(invitation).execute();
                        break;
                    case R.id.pop_openApp_message_img:
                    case R.id.pop_openApp_message_tv:
                        bundle.putSerializable("invitation", invitation);
                        startActivity(CusInvBackActivity.class, bundle);
                        break;
                    default:
                        break;
                }
            }
        };

        contentView.findViewById(R.id.pop_openApp_confirm_img).setOnClickListener(onClickListener);
        contentView.findViewById(R.id.pop_openApp_confirm_tv).setOnClickListener(onClickListener);
        contentView.findViewById(R.id.pop_openApp_message_img).setOnClickListener(onClickListener);
        contentView.findViewById(R.id.pop_openApp_message_tv).setOnClickListener(onClickListener);
    }

    private void initClickEvents() {
        // The activity itself is the listener; clicks are dispatched in onClick below.
        return_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // BaseActivity's click handling runs first, then this switch handles the back button.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.toolbar_left_btn:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Posts one invitation's id to the carryOutServer service and toasts the server's reply text.
     * It does not reload the list.
     */
    class CarryOutServer extends AsyncTask<Void, Void, Boolean> {

        /**
         * The text shown afterwards: retMsg when the server replied, the exception message on a
         * transport failure, or the raw reply body when it could not be parsed.
         */
        String message = "";
        Invitation invitation;

        CarryOutServer(Invitation invitation) {
            this.invitation = invitation;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            showDialog();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            String resultJson = "";
            String serviceName = "carryOutServer";

            Shops shops = GlobalFunction.getShopsInfo(context);
            // Starts from the map that GlobalFunction.getInitMap builds from the stored shop info,
            // then adds the invitation id.
            Map post = GlobalFunction.getInitMap(shops);
            post.put("id", invitation.getId());

            // The endpoint is the service name plus ".do" appended to GlobalProfile.m_baseUrl.
            String url = GlobalProfile.m_baseUrl + serviceName + ".do";
            Log.e("url====>", url);

            try {
                resultJson = WebServiceHandler.post(url, post);
                Log.e("jsonString====>", resultJson);
            } catch (Exception e) {
                e.printStackTrace();
                message = e.getMessage();
                return false;
            }

            // Parsing is kept apart from the transport try. Non-JSON text, or a null retCode,
            // lands in the catch, and the raw reply becomes the message.
            try {
                JsonResponse response = JSON.parseObject(resultJson, new TypeReference<JsonResponse>() {
                });
                // Only the exact code "success" counts; any other code returns false with the
                // server's retMsg.
                if (response.getRetCode().equals("success")) {
                    message = response.getRetMsg();
                } else {
                    message = response.getRetMsg();
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                message = resultJson;
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            dimissDialog();

            // Both outcomes toast message; result only decides where that text came from.
            if (result) {
                showToast(message);
            } else {
                showToast(message);
            }
        }

        /**
         * AsyncTask calls onCancelled instead of onPostExecute after a cancel, so the dialog must
         * be hidden here as well.
         */
        @Override
        protected void onCancelled(Boolean result) {
            super.onCancelled(result);

            dimissDialog();
        }
    }

    /**
     * Fetches the shop's invitations and, on success, swaps them into invitationList for
     * initAdapters to rebuild the list.
     */
    class QueryInvitationServer extends AsyncTask<Void, Void, Boolean> {

        String message = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            showDialog();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            String resultJson = "";
            String serviceName = "queryInvitationServer";

            Shops shops = GlobalFunction.getShopsInfo(context);
            Map<String, String> post = GlobalFunction.getInitMap(shops);

            // The filter is sent as a JSON string under "remind": the shop id from the stored shop
            // info, and status 0.
            Remind remind = new Remind();
            remind.setShopId(shops.getId());
            remind.setStatus(0);
            post.put("remind", JSON.toJSONString(remind));

            String url = GlobalProfile.m_baseUrl + serviceName + ".do";
            Log.e("url====>", url);

            try {
                resultJson = WebServiceHandler.post(url, post);
                Log.e("jsonString====>", resultJson);
            } catch (Exception e) {
                e.printStackTrace();
                message = e.getMessage();
                return false;
            }

            try {
                JsonResponse response = JSON.parseObject(resultJson, new TypeReference<JsonResponse>() {
                });
                if (response.getRetCode().equals("success")) {
                    // If retData is not a JSONArray, the cast throws, and the catch below reports
                    // the raw reply.
                    JSONArray retData = (JSONArray) response.getRetData();
                    // Assigned from the worker thread; nothing binds the new list until
                    // onPostExecute calls initAdapters on the main thread.
                    invitationList = retData.toJavaList(Invitation.class);
                    message = response.getRetMsg();
                } else {
                    message = response.getRetMsg();
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                message = resultJson;
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            dimissDialog();

            // On success the server's message is not shown; initAdapters builds a new adapter over
            // the fetched list.
            if (result) {
                initAdapters();
            } else {
                showToast(message);
            }
        }

        @Override
        protected void onCancelled(Boolean result) {
            super.onCancelled(result);

            dimissDialog();
        }
    }
}
