/*
 * Shows the detail of one withdrawal record and the orders paid under it. initData reads the
 * record id, kind and platform name from the intent extras and starts WithDrawOrder. That task
 * posts the id to order/getTxOrderDetail on a background thread and parses the reply into
 * withDrawRecord and appOrderList. Back on the UI thread, onPostExecute fills the header text
 * views, loads the payment image with Glide, and only then builds the list adapter. Tapping the
 * loaded image opens it enlarged in a dialog, and the toolbar button closes the screen.
 */
package com.weltalor.activities.orderSystem;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.weltalor.activities.R;
import com.weltalor.attribute.AppOrder;
import com.weltalor.attribute.WithDrawRecord;
import com.weltalor.base.BaseActivity;
import com.weltalor.utils.DateUtil;
import com.weltalor.utils.GlobalFunction;
import com.weltalor.utils.WebServiceHandler;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 打款明细
 */
public class PaymentDetailActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.payment_img)
    ImageView payment_img;
    @BindView(R.id.order_number_tv) //订单总数
            TextView order_number_tv;
    @BindView(R.id.order_installPriceSum_tv) //打款金额
            TextView order_installPriceSum_tv;
    @BindView(R.id.order_createTime_tv) //打款时间
            TextView order_createTime_tv;
    @BindView(R.id.order_remark_tv) //打款备注
            TextView order_remark_tv;
    @BindView(R.id.toolbar_left_btn)
    Button back_btn;

    private Context mContext;
    private CommonAdapter<AppOrder> appOrderCommonAdapter;
    private List<AppOrder> appOrderList;
    /**
     * Created and filled inside doInBackground, then read on the UI thread in onPostExecute and in
     * the image click handler; it stays null until the task starts.
     */
    private WithDrawRecord withDrawRecord;

    /**
     * Id of the withdrawal record, sent to the server under the key "id".
     */
    private long orderId;
    /**
     * Also used as kind + 3 to pick the host that serves the payment image.
     */
    private int kind; //数据库类型
    private int state; //提现状态
    private String plateName;

    Bitmap bp = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_detail);
        ButterKnife.bind(this);
        mContext = this;
        initData();
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        // The list is created before the task runs so that doInBackground can append to it, and
        // the adapter later wraps this same list instance.
        appOrderList = new ArrayList<AppOrder>();
        // With no extras, no request is made and the screen keeps its empty layout.
        if (null != bundle) {
            orderId = bundle.getLong("orderId"); // 提现记录id
            kind = bundle.getInt("kind");  //数据库类型
            plateName = bundle.getString("plateName"); //所属平台
            state = bundle.getInt("state"); //提现状态
            //加载打款明细
            new WithDrawOrder().execute();
        }
    }


    @OnClick({R.id.toolbar_left_btn, R.id.payment_img})
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.payment_img:
                //打款照片
                if (withDrawRecord != null && StringUtils.isNotEmpty(withDrawRecord.getImgPath())) {
                    LayoutInflater inflater = LayoutInflater.from(mContext);
                    View dialogView = inflater.inflate(R.layout.dialog_photo_entry, null);
                    final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
                    ImageView ivAvatar = dialogView.findViewById(R.id.big_img);
                    // Shows the image Glide loaded into payment_img.
                    ivAvatar.setImageDrawable(payment_img.getDrawable());
                    dialog.setView(dialogView);
                    dialog.show();
                    // Tapping anywhere on the dialog content closes it, because the listener is on
                    // the inflated root view.
                    dialogView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.cancel();
                        }
                    });
                }
                break;
            case R.id.toolbar_left_btn:
                finish();
                break;
        }
    }

    private void initAdapter() {
        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        recyclerView.setHasFixedSize(true);
        // use a linear layout manager
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is built only after appOrderList has been filled, so the rows show without
        // any later notifyDataSetChanged call.
        appOrderCommonAdapter = new CommonAdapter<AppOrder>(mContext, R.layout.adapter_app_order_detail, appOrderList) {
            @Override
            protected void convert(ViewHolder holder, final AppOrder appOrder, int position) {
                holder.setText(R.id.plateName_tv, appOrder.getPlateName()); //所属平台
                holder.setText(R.id.orderId_tv, appOrder.getOrderId()); //订单号
                holder.setText(R.id.orderInformation_tv, appOrder.getOrderInformation()); //订单信息
                holder.setText(R.id.installPrice_tv, appOrder.getInstallPrice()); //安装价格
                holder.setText(R.id.technicalSupport_tv, appOrder.getTechnicalSupport()); //技术员
                holder.setText(R.id.customPhone_tv, appOrder.getCustomPhone()); //客户电话
                holder.setText(R.id.orderDate_tv, DateUtil.getYearMonthDayHourMinuteString(appOrder.getOrderDate())); //预约上门时间
                holder.setText(R.id.importantInfo_tv, appOrder.getImportantHint()); //重要提示

                // The listener is set again on each bind, so a recycled row dials the phone number
                // of the order it now shows; an empty number does nothing.
                holder.getView(R.id.customPhone_tv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (StringUtils.isNotEmpty(appOrder.getCustomPhone())) {
                            startCallPhone(appOrder.getCustomPhone());
                        }
                    }
                });
            }
        };
        recyclerView.setAdapter(appOrderCommonAdapter);
    }


    /**
     * 查看打款订单
     */
    class WithDrawOrder extends AsyncTask<Void, Void, Boolean> {
        /**
         * Holds the error text from doInBackground so that onPostExecute can show it as a toast on
         * the UI thread.
         */
        String message = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            Map<String, Object> map = new HashMap<>();

            map.put("id", orderId);

            // The kind passed in the intent selects the server base URL; for example, kind 1 sends
            // the request to getBaseUrl(1) + "order/getTxOrderDetail".
            String baseUrl = GlobalFunction.getBaseUrl(kind);
            String address = baseUrl + "order/getTxOrderDetail";
            Log.e("url====>", address);

            String jsonString = "";
            try {
                jsonString = WebServiceHandler.appPost(address, map);
                Log.e("jsonString====>", jsonString);
            } catch (Exception e) {
                e.printStackTrace();
                message = e.getMessage();
                return false;
            }
            // The reply is handled as an escaped JSON string: every backslash is removed here, and
            // the next step drops the first and last characters, which are the surrounding quotes.
            // For example, "{\"respCode\":0}" becomes {"respCode":0}.
            jsonString = jsonString.replace("\\", "");

            jsonString = jsonString.substring(1, jsonString.length() - 1);

            //提现记录
            withDrawRecord = new WithDrawRecord();
            try {
                JSONObject jsonObject = JSON.parseObject(jsonString);
                int respCode = jsonObject.getIntValue("respCode");
                // Any non-zero respCode is a server-side failure, and its "respdesc" text becomes
                // the toast message.
                if (respCode != 0) {
                    message = jsonObject.getString("respdesc");
                    return false;
                }

                // txRecord is read back as text and parsed again. This gives a JSONObject whether
                // the server sends a nested object or an embedded JSON string.
                JSONObject jsonObject1 = JSON.parseObject(jsonObject.getString("txRecord"));
                //订单总数
                withDrawRecord.setOrderCount(jsonObject1.getIntValue("order_count"));
                //安装价格总和
                withDrawRecord.setInstallPriceSum(jsonObject1.getBigDecimal("installPriceSum"));
                //打款时间
                withDrawRecord.setCreateTime(jsonObject1.getString("create_time"));
                //打款图片
                if (StringUtils.isNotEmpty(jsonObject1.getString("path"))) {
                    withDrawRecord.setImgPath(jsonObject1.getString("path"));
                } else {
                    withDrawRecord.setImgPath("");
                }
                //打款备注
                if (StringUtils.isEmpty(jsonObject1.getString("remark"))) {
                    withDrawRecord.setRemark("无");
                } else {
                    withDrawRecord.setRemark(jsonObject1.getString("remark"));
                }
                //打款图片
                withDrawRecord.setImgPath(jsonObject1.getString("path"));

                //提现单对应的订单
                JSONArray jsonArray = jsonObject.getJSONArray("orderList");
                // Each array element becomes one AppOrder row. The platform name is not in the
                // reply, so the value from the intent is copied onto every row.
                for (int i = 0; i < jsonArray.size(); i++) {
                    AppOrder appOrder = new AppOrder();
                    appOrder.setPlateName(plateName);//所属平台
                    appOrder.setId(jsonArray.getJSONObject(i).getLongValue("id")); //id
                    appOrder.setOrderId(jsonArray.getJSONObject(i).getString("taobao_order_id"));// 订单号
                    // "元" is appended here, so the adapter can show the price string as it is.
                    appOrder.setInstallPrice(jsonArray.getJSONObject(i).getString("install_price") + "元");//安装值
                    appOrder.setTechnicalSupport(jsonArray.getJSONObject(i).getString("jsname"));//技术员
                    appOrder.setCustomPhone(jsonArray.getJSONObject(i).getString("mobile"));//联系电话
                    appOrder.setOrderDate(jsonArray.getJSONObject(i).getDate("pd_time"));//预约上门时间

                    appOrder.setOrderInformation(jsonArray.getJSONObject(i).getString("order_info")); //订单信息

                    // Empty important_info and install_info fields fall back to "无", the same as
                    // the remark.
                    if (StringUtils.isEmpty(jsonArray.getJSONObject(i).getString("important_info"))) {
                        appOrder.setImportantHint("无"); //重要说明
                    } else {
                        appOrder.setImportantHint(jsonArray.getJSONObject(i).getString("important_info")); //重要说明
                    }

                    if (StringUtils.isEmpty(jsonArray.getJSONObject(i).getString("install_info"))) {
                        appOrder.setInstallInfo("无"); //安装说明
                    } else {
                        appOrder.setInstallInfo(jsonArray.getJSONObject(i).getString("install_info"));//安装说明
                    }
                    appOrderList.add(appOrder);
                }
            } catch (JSONException e) {
                message = e.toString();
                return false;
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // The progress dialog is dismissed before either branch, so it closes on both success
            // and failure.
            dimissDialog();
            if (aBoolean) {
                //订单总数
                order_number_tv.setText("订单总数:" + withDrawRecord.getOrderCount());
                //总安装价格
                order_installPriceSum_tv.setText("安装价格:" + withDrawRecord.getInstallPriceSum().toString() + "元");
                //打款时间
                order_createTime_tv.setText("打款时间:" + withDrawRecord.getCreateTime());
                //打款备注
                order_remark_tv.setText("打款备注:" + withDrawRecord.getRemark());
                //打款图片
                if (StringUtils.isNotEmpty(withDrawRecord.getImgPath())) {
                    // The image URL is built from getBaseUrl(kind + 3) plus the relative path. For
                    // example, kind 1 uses getBaseUrl(4) + imgPath.
                    Uri uri = Uri.parse(GlobalFunction.getBaseUrl(kind + 3) + withDrawRecord.getImgPath());
                    // Glide fills payment_img asynchronously, and the click handler later reuses
                    // this drawable for the enlarged view.
                    Glide.with(mContext).load(uri).into(payment_img);
                }
                //提现单下的订单列表
                initAdapter();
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
