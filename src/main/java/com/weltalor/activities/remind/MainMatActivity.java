/*
 * Lists vehicles whose maintenance is due and lets staff act on each one. On creation
 * QueryCarMaintain posts the shop's query to queryCarMaintain.do, and on success its onPostExecute
 * calls initAdapters, which binds the returned invitationList to the RecyclerView. Each row's
 * operation icon opens a popup whose listener, set up in handleLogic, either runs CarryOutCar for
 * that row or opens MainMatBackActivity with the row in a Bundle. A successful CarryOutCar starts
 * a fresh QueryCarMaintain, so the list is rebuilt from the server after each change. Both tasks
 * share the context field and report failures as a toast of their message.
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

public class MainMatActivity extends BaseActivity {
    /**
     * Set to this in onCreate; the adapter, the popups and both tasks use it.
     */
    private Context context;

    @BindView(R.id.toolbar_left_btn)
    Button return_btn;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private CommonAdapter<Invitation> invitationCommonAdapter;
    /**
     * Replaced by each successful query; initAdapters reads it only after QueryCarMaintain reports
     * success.
     */
    private List<Invitation> invitationList;
    /**
     * Holds the row most recently bound by convert; the popups do not depend on it, because
     * handleLogic captures its own invitation parameter.
     */
    private Invitation mInvitation;
    /**
     * The popup most recently shown from any row; the popup listener dismisses it before acting.
     */
    private CustomPopWindow popWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_mat);
        context = this;
        // Binding must follow setContentView, since the views are looked up in the inflated
        // layout; initData then starts the query whose result builds the list.
        ButterKnife.bind(this);

        initData();
        initClickEvents();

    }

    private void initData() {
        new QueryCarMaintain().execute();

    }

    /**
     * Builds a new adapter over invitationList each time a query succeeds, replacing any earlier
     * one.
     */
    private void initAdapters() {
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        // initAdapters runs again after every successful CarryOutCar, so without this check
        // another divider would be stacked on each refresh.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new DividerItemDecoration(context, 1));
        }
        invitationCommonAdapter = new CommonAdapter<Invitation>(context, R.layout.adapter_year_due, invitationList) {
            @Override
            protected void convert(ViewHolder holder, Invitation invitation, int position) {
                holder.setText(R.id.adapter_yearDue_plaNum_tv, invitation.getCarNumber());
                holder.setText(R.id.adapter_yearDue_userName_tv, invitation.getCustName());
                holder.setText(R.id.adapter_yearDue_contact_tv, invitation.getCustomPhone());
                // Car type and remark columns of the shared adapter_year_due layout are set empty,
                // so these rows show nothing there.
                holder.setText(R.id.adapter_yearDue_carType_tv, "");
                holder.setText(R.id.adapter_yearDue_yearInsIsDue_tv_des, "保养到期：");
                // Only the year, month and day of the maintenance due date are shown.
                holder.setText(R.id.adapter_yearDue_yearInsIsDue_tv, DateUtil.getYearMonthDayString(invitation.getMaintainDate()));
                holder.setText(R.id.adapter_yearDue_remark_tv, "");

                mInvitation = invitation;
                // A separate popup layout is inflated for each bind, so each row's popup has
                // listeners tied to that row's invitation.
                final View contentView = LayoutInflater.from(context).inflate(R.layout.pop_open_app, null);
                handleLogic(contentView, mInvitation);

                holder.getView(R.id.adapter_yearDue_operation_img).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Builds and shows a new popup on every tap, anchored below the due-date
                        // text with a horizontal offset of 150, and stores it so the popup's own
                        // listener can dismiss it.
                        popWindow = new CustomPopWindow.PopupWindowBuilder(context)
                                .setView(contentView)
                                .size(300, 70)
                                .create().showAsDropDown(holder.getView(R.id.adapter_yearDue_yearInsIsDue_tv), 150, 0);
                    }
                });

            }


        };

        // The adapter is wrapped by GlobalFunction.setEmptyWarp before being attached.
        recyclerView.setAdapter(GlobalFunction.setEmptyWarp(invitationCommonAdapter));
    }


    /**
     * Wires the four popup views to one listener: the confirm image and text run CarryOutCar for
     * the invitation passed in, and the message image and text open MainMatBackActivity with it.
     * Because invitation is a final parameter captured by the listener, each popup acts on the row
     * it was inflated for.
     */
    private void handleLogic(View contentView, final Invitation invitation) {
        // Created once per popup and reused on every message tap; putSerializable overwrites the
        // same key each time.
        Bundle bundle = new Bundle();
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Closes the popup before either action starts.
                if(popWindow != null) popWindow.dissmiss();

                switch (v.getId()) {
                    case R.id.pop_openApp_confirm_img:
                    case R.id.pop_openApp_confirm_tv:
                        popWindow.dissmiss();

                        new CarryOutCar(invitation).execute();

                        break;
                    case R.id.pop_openApp_message_img:
                    case R.id.pop_openApp_message_tv:
                        // The key "invitation" is the one MainMatBackActivity.initData reads back.
                        bundle.putSerializable("invitation", invitation);
                        startActivity(MainMatBackActivity.class, bundle);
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
        // The activity itself is the listener, so taps reach onClick below.
        return_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first; the toolbar back button then closes this screen.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.toolbar_left_btn:
                finish();
                break;
        }
    }


    /**
     * 车辆保养查询接口
     */
    class QueryCarMaintain extends AsyncTask<Void, Void, Boolean> {
        /**
         * Text shown by onPostExecute on failure: the exception message, the server's retMsg, or
         * the raw response when it cannot be parsed.
         */
        String message = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            Shops mShops = GlobalFunction.getShopsInfo(context);
            Map<String, String> map1 = GlobalFunction.getInitMap(mShops);

            Remind remind = new Remind();

            remind.setStatus(0);
            remind.setShopId(mShops.getId());
            map1.put("remind", JSON.toJSONString(remind));

            String url = GlobalProfile.m_baseUrl + "queryCarMaintain.do";
            Log.e("url====>", url);
            String jsonString = "";
            try {
                jsonString = WebServiceHandler.post(url, map1);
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
                }
                JSONArray retData = (JSONArray) response.getRetData();
                invitationList = retData.toJavaList(Invitation.class);

                message = response.getRetMsg();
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
            // The dialog is dismissed on both outcomes; only success rebuilds the list, so on
            // failure any list already shown stays as it was.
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
            // A cancelled task skips onPostExecute, so the dialog must be dismissed here too.
            dimissDialog();
        }
    }

    /**
     * 出车接口
     */
    class CarryOutCar extends AsyncTask<Void, Void, Boolean> {
        String message = "";
        /**
         * The row chosen in the popup, captured at construction; inside this task it shadows the
         * activity's mInvitation field.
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
        protected Boolean doInBackground(Void... params) {
            Shops mShops = GlobalFunction.getShopsInfo(context);
            Map<String, String> map1 = GlobalFunction.getInitMap(mShops);

            Invitation invitation = new Invitation();
            invitation.setIsCommercialDate(false);//商业险标识
            invitation.setIsCompulsoryDate(false);//交强险标识
            invitation.setIsCheckDate(false);//年检标识
            invitation.setIsMaintainDate(mInvitation.getIsMaintainDate());
            invitation.setCarMainTainId(mInvitation.getCarMainTainId());

            map1.put("invitation", JSON.toJSONString(invitation));

            String url = GlobalProfile.m_baseUrl + "carryOutCar.do";
            Log.e("url====>", url);
            String jsonString = "";
            try {
                jsonString = WebServiceHandler.post(url, map1);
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
                }

                message = response.getRetMsg();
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
                // On success the list is queried again, so it is rebuilt from the server's current
                // data.
                new QueryCarMaintain().execute();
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
