/*
 * Shows the debt records passed in by the caller, lets the user tick some or all of them, and pays
 * the ticked ones in one batch request. checkedIdSet, keyed by record id, is the shared state: the
 * row binder, the select-all toggle, the total in the pay dialog and the batch request all read
 * it. Tapping the blue area fetches the payment types in the background and shows them as a bottom
 * list. The chosen entry opens a dialog with the summed amounts, and confirming there posts the
 * ticked ids with a pay id. On success the screen closes with RESULT_OK.
 */
package com.weltalor.activities.stock;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.weltalor.activities.R;
import com.weltalor.attribute.DebtRecord;
import com.weltalor.attribute.JsonResponse;
import com.weltalor.attribute.PayType;
import com.weltalor.attribute.Shops;
import com.weltalor.base.BaseActivity;
import com.weltalor.utils.DateUtil;
import com.weltalor.utils.DividerItemDecoration;
import com.weltalor.utils.DiyDialog;
import com.weltalor.utils.GlobalFunction;
import com.weltalor.utils.GlobalProfile;
import com.weltalor.utils.WebServiceHandler;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PayoutOrderActivity extends BaseActivity{
    /**
     * Records come from the intent's "debtRecordList" extra. Their order is the order in which
     * ticked ids are summed and joined.
     */
    private List<DebtRecord> debtRecordList;
    private CommonAdapter<DebtRecord> debtRecordCommonAdapter;
    @BindView(R.id.toolbar_left_btn)
    Button return_btn;
    @BindView(R.id.quantity_of_order_tv)
    TextView quantity_of_order_tv;
    @BindView(R.id.pending_amount_tv)
    TextView pending_amount_tv;
    @BindView(R.id.toolbar_title_tv)
    TextView toolbar_title_tv;
    @BindView(R.id.toolbar_right_tv)
    TextView toolbar_right_tv;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.blue_bg_rl)
    RelativeLayout blue_bg_rl;
    /**
     * Text from the "amount" extra, shown as given; it is not recomputed when ticks change.
     */
    private String amount;
    private Context context;
    /**
     * Ids of the ticked records, kept apart from the recycled checkbox views.
     */
    private Set<Integer> checkedIdSet = new HashSet<>();
    /**
     * The value the next select-all tap applies to every record's tick; it flips after each tap.
     */
    boolean flag = true;
    /**
     * GetPaymentList fills both in the background. payTypeName[i] is the name of payTypeList[i],
     * so one bottom-list position indexes both.
     */
    private List<PayType> payTypeList;
    private String[] payTypeName;
    private String title;
    /**
     * The confirm button sets this from the chosen list position just before UpdateBatchDebtRecord
     * starts. That task's background step reads it.
     */
    private int mPayId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payout_order);
        ButterKnife.bind(this);
        context = this;
        // initData writes to the bound views, so it has to run after ButterKnife.bind.
        initData();
        initClickEvent();
    }

    private void initClickEvent() {
        toolbar_right_tv.setOnClickListener(this);
        blue_bg_rl.setOnClickListener(this);
        return_btn.setOnClickListener(this);
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras nothing is loaded and no adapter is set.
        if (bundle == null) {
            return;
        }
        // The list arrives as a Serializable extra and is cast unchecked. The order count shown is
        // its size.
        debtRecordList = (List<DebtRecord>) bundle.getSerializable("debtRecordList");
        amount = bundle.getString("amount");
        title = bundle.getString("title");
        quantity_of_order_tv.setText(String.valueOf(debtRecordList.size()));
        pending_amount_tv.setText(amount);
        toolbar_title_tv.setText(title);
        initAdapter();
    }

    private void initAdapter() {
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(context, 1));
        // Each row binds one record to the adapter_repayment layout.
        debtRecordCommonAdapter = new CommonAdapter<DebtRecord>(context, R.layout.adapter_repayment, debtRecordList) {
            @Override
            protected void convert(ViewHolder viewHolder, DebtRecord debtRecord, int position) {
                CheckBox checkBox = viewHolder.getView(R.id.select_checkBox);
                final Integer id = debtRecord.getId();
                // Row views are recycled, so the old listener is removed before setChecked.
                // Otherwise, setting the state of a reused checkbox would fire the previous row's
                // listener and add or remove the wrong id.
                checkBox.setOnCheckedChangeListener(null);
                checkBox.setChecked(checkedIdSet.contains(id));
                // The new listener captures this row's id, so a user tap updates the set for the
                // record now shown.
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            checkedIdSet.add(id);
                        } else {
                            checkedIdSet.remove(id);
                        }
                    }
                });
                viewHolder.setText(R.id.supply_name_tv, debtRecord.getSupplyName());
                viewHolder.setText(R.id.add_time_tv, "(" + DateUtil.getYearMonthDayString(debtRecord.getAddtime()) + ")");
                // This left amount is the same value the pay dialog sums for ticked rows.
                viewHolder.setText(R.id.amount_tv, "￥" + debtRecord.getLeftAmount().toString());
            }
        };
        // The adapter is wrapped by GlobalFunction.setEmptyWarp. The select-all branch refreshes
        // through recyclerView.getAdapter(), which returns this wrapper.
        recyclerView.setAdapter(GlobalFunction.setEmptyWarp(debtRecordCommonAdapter));
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.toolbar_left_btn:
                finish();
                break;
            case R.id.toolbar_right_tv:
                // Updates the ticked ids for every record in the list and rebinds the rows, so
                // one tap checks all and the next tap clears all.
                for (int i = 0; i < debtRecordList.size(); i++) {
                    if (flag) {
                        checkedIdSet.add(debtRecordList.get(i).getId());
                    } else {
                        checkedIdSet.remove(debtRecordList.get(i).getId());
                    }
                }
                // The refresh rebinds the visible rows, and convert reads checkedIdSet, so the
                // boxes follow the set.
                recyclerView.getAdapter().notifyDataSetChanged();
                // Ticking rows by hand never changes flag. After the first select-all has set it
                // false, the next tap clears every tick, even if the user has since unticked rows
                // one by one.
                flag = !flag;
                break;
            case R.id.blue_bg_rl:
                // Each tap starts a new fetch, so the pay types are reloaded every time before the
                // bottom list appears.
                new GetPaymentList().execute();
                break;

        }

    }

    private class  GetPaymentList extends AsyncTask<Void, Void, Boolean> {
        /**
         * Text for the failure toast. It holds the exception message, the server's retMsg, or the
         * raw body when parsing fails.
         */
        String message="";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            Shops shops = GlobalFunction.getShopsInfo(context);
            Map<String,String> map= GlobalFunction.getInitMap(shops);
            map.put("requestType","4");
            String url = GlobalProfile.m_baseUrl + "getPaymentList.do";
            String jsonString="";
            try {
                jsonString = WebServiceHandler.post(url, map);
                Log.e("PaymentListString====>", jsonString);
            } catch (Exception e) {
                e.printStackTrace();
                message = e.getMessage();
                return false;
            }
            // Parsing has its own try, so a malformed body is reported as the raw response text
            // rather than an exception message.
            try {
                JsonResponse jsonResponse = JSON.parseObject(jsonString, new TypeReference<JsonResponse>() {});
                // 获取json状态字
                if (jsonResponse.getRetCode().equals("success")) {
                    // On success, retDesc is itself a JSON string, and its payTypeList array gives
                    // the payment types.
                    JSONObject obj = JSON.parseObject(jsonResponse.getRetDesc());
                    payTypeList = obj.getObject("payTypeList",new TypeReference<List<PayType>>() {});
                    payTypeName = new String[payTypeList.size()];
                    for(int i = 0; i < payTypeList.size(); i++){
                        payTypeName[i] = payTypeList.get(i).getPayName();
                    };
                } else {
                    message = jsonResponse.getRetMsg();
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                message = jsonString;
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            dimissDialog();
            if (!success) {
                // An empty message falls back to a fixed text.
                showToast(TextUtils.isEmpty(message) ? "获取支付方式失败" : message);
                return;
            }
            // The selected position and text go to setDiyDialog. The position is the index into
            // payTypeName.
            new XPopup.Builder(context)
                    .asBottomList("请选择支付方式", payTypeName,
                            new OnSelectListener() {
                                @Override
                                public void onSelect(int position, String text) {
                                    setDiyDialog(position, text);
                                }
                            })
                    .show();
        }

        @Override
        protected void onCancelled(Boolean aBoolean) {
            super.onCancelled(aBoolean);
            // Cancelling still closes the progress dialog opened in onPreExecute.
            dimissDialog();
        }
    }

    /**
     * Opens the confirm dialog for the chosen pay type. It sums leftAmount over the ticked records
     * with BigDecimal. For example, ticks on 10.50 and 4.25 show 14.75, and no ticks show 0.
     */
    private void setDiyDialog(int position, String text){
        View view = LayoutInflater.from(context).inflate(R.layout.layout_pay_imformation, null);
        DiyDialog diyDialog = new DiyDialog(context, view);
        diyDialog.setDiyDialogWidth(80);
        diyDialog.setDiyDialogHeight(50);
        diyDialog.showDiyDialog();
        TextView payType_tv = view.findViewById(R.id.payType_tv);
        MaterialEditText pay_price_et = view.findViewById(R.id.price_edit);

        BigDecimal mPriceResult = new BigDecimal(0);

        for(int i = 0; i < debtRecordList.size(); i++){
            if(checkedIdSet.contains(debtRecordList.get(i).getId())){
                mPriceResult = mPriceResult.add(debtRecordList.get(i).getLeftAmount());
            }
        }
        payType_tv.setText(text);
        pay_price_et.setText(mPriceResult.toString());
        // The total is shown read-only. The request sends ids, not this amount.
        pay_price_et.setEnabled(false);
        Button confirm_button = view.findViewById(R.id.confirm_button);
        confirm_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                diyDialog.closeDiyDialog();
                // The pay id depends only on the list position, not on the PayType at that index.
                // Positions 0, 1, 2, 3 give 3, 4, 1, 2, and any other position gives 0.
                switch(position){
                    case 0:
                        mPayId=3;
                        break;
                    case 1:
                        mPayId=4;
                        break;
                    case 2:
                        mPayId=1;
                        break;
                    case 3:
                        mPayId=2;
                        break;
                    default:
                        mPayId=0;
                        break;
                }
                // mPayId is set before execute, so the background step reads the chosen value.
                new UpdateBatchDebtRecord().execute();
            }
        });
    }


    /**
     * The ticked ids are read in onPreExecute, on the UI thread, before the request runs. Each
     * ticked id is followed by ";". For example, ids 7 and 12 give "7;12;", and no ticked rows
     * gives "".
     */
    class UpdateBatchDebtRecord extends AsyncTask<Void, Void, Boolean> {
        String message="";
        String idsStr="";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            for(int i=0;i<debtRecordList.size();i++){
                if(checkedIdSet.contains(debtRecordList.get(i).getId())){
                    idsStr=idsStr+debtRecordList.get(i).getId()+";";
                }
            }
            showDialog();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            Shops shops = GlobalFunction.getShopsInfo(context);
            Map<String,String> map= GlobalFunction.getInitMap(shops);
            // shopId is added on top of the base parameters from getInitMap.
            map.put("shopId", String.valueOf(shops.getId()));
            map.put("ids",idsStr);
            map.put("payId",String.valueOf(mPayId));

            String url = GlobalProfile.m_baseUrl + "updateBatchDebtRecord.do";

            Log.e("url====>", url);
            String jsonString="";
            try {
                jsonString = WebServiceHandler.post(url, map);
                Log.e("jsonString====>", jsonString);
            } catch (Exception e) {
                e.printStackTrace();
                message = e.getMessage();
                return false;
            }
            try {
                JsonResponse jsonResponse = JSON.parseObject(jsonString, new TypeReference<JsonResponse>() {});
                // 获取json状态字
                if (jsonResponse.getRetCode().equals("success")) {
                    // On success the server's message is kept for the toast.
                    message = jsonResponse.getRetMsg();
                } else {
                    message=jsonResponse.getRetMsg();
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                message = jsonString;
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            dimissDialog();
            if(success){
                showToast(message);
                Intent intent = new Intent();
                // The empty intent with RESULT_OK tells the caller the batch went through, and
                // finish closes the screen.
                setResult(RESULT_OK, intent);
                finish();
            }else{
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
