/*
 * Shows a bottom popup in which a customer applies either part of a stored coupon balance or one
 * card-set record to an order, and records that choice on the server. On open, ChooseCardset loads
 * the card-set records in the background while tab 0 lists the coupons passed in. Switching tabs
 * rebuilds both adapters and swaps which confirm button is visible. Coupon path: tap a row, type
 * an amount into the shared custCoupon, confirm, then SubmitCoupon, AddOrdersPay and dismiss. Card
 * path: tap a row to fill mWechatCardRecord, confirm, then SubmitCardset, AddCardSetOrdersPay and
 * dismiss. Each request runs only after the previous one reports success, and any failure shows a
 * toast and leaves the popup open.
 */
package com.weltalor.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.weltalor.activities.R;
import com.weltalor.attribute.CustCoupon;
import com.weltalor.attribute.Custom;
import com.weltalor.attribute.JsonResponse;
import com.weltalor.attribute.OrdersPay;
import com.weltalor.attribute.TabEntity;
import com.weltalor.attribute.WechatCardRecord;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

/**
 * The constructor only stores its arguments. The views exist only after onCreate has run
 * initViews, so no member that touches a view can be called before the popup is shown.
 */
@SuppressLint("ViewConstructor")
public class SelectVoucherCoupon extends BottomPopupView implements View.OnClickListener {
    private ImageView     close_img;
    private Button        confirm_btn;
    private Button        confirmCardSet_btn;
    private RecyclerView  recyclerView;
    private CommonTabLayout uiTopTab;
    private CommonAdapter<CustCoupon>      couponCommonAdapter;
    private CommonAdapter<WechatCardRecord>wechatCardRecordCommonAdapter;
    /**
     * One shared draft for the coupon path. The amount field's text watcher fills it, SubmitCoupon
     * stamps it with the customer and order ids, and AddOrdersPay reads it.
     */
    private CustCoupon                     custCoupon              = new CustCoupon();
    /**
     * Draft for the card path. A row click fills it, SubmitCardset stamps it with the customer and
     * order ids, and AddCardSetOrdersPay reads it.
     */
    private WechatCardRecord               mWechatCardRecord       = new WechatCardRecord();

    /**
     * Starts empty so the card tab can be built before the server answers. ChooseCardset then
     * replaces this reference with a new list.
     */
    private List<WechatCardRecord> wechatCardRecordList;

    /**
     * Index into custCouponList of the expanded row, or -1 when no row is expanded. The confirm
     * button reads it to find the coupon to check against.
     */
    int expandPosition = -1;
    /**
     * Index into wechatCardRecordList of the highlighted row, or -1 when no row is highlighted.
     * Confirming the card path requires a value other than -1.
     */
    int expandCardSetPosition = -1;

    ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private       String[]       mTitles;

    private Context           context;
    private List<CustCoupon>  custCouponList;
    private Integer           customId;
    private Integer           orderId;

    /**
     * custCouponList is stored here and handed to the adapter as is. customId is sent when loading
     * and submitting, and orderId is attached to every submission.
     */
    public SelectVoucherCoupon(@NonNull Context context, List<CustCoupon> custCouponList,
                               Integer customId, Integer orderId) {
        super(context);

        this.context        = context;
        this.custCouponList = custCouponList;
        this.customId       = customId;
        this.orderId        = orderId;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        // initViews must run before initClickEvents and the tab setup, because both use the views
        // it finds. Starting ChooseCardset first is fine because its onPostExecute is posted to
        // the main thread, so it can only run after onCreate returns.
        initData();
        initViews();
        initClickEvents();

        mTitles = new String[]{"代金券","优惠券"};

        for (int i=0;i<mTitles.length;i++)
        {
            mTabEntities.add(new TabEntity(mTitles[i], 0, 0));
        }

        // The tab entries must be set before setCurrentTab can select index 0.
        uiTopTab.setTabData(mTabEntities);

        uiTopTab.setCurrentTab(0);
        // The coupon list shows first. The card list may still be empty until ChooseCardset
        // finishes.
        initAdapters(0);

        uiTopTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Each tab has its own confirm button, so onClick can tell from the view id which
                // path to submit.
                if (position==0) {
                    confirm_btn.setVisibility(View.VISIBLE);
                    confirmCardSet_btn.setVisibility(View.GONE);
                } else {
                    confirmCardSet_btn.setVisibility(View.VISIBLE);
                    confirm_btn.setVisibility(View.GONE);
                }

                // The expand positions are not reset here, so a row selected on one tab stays
                // selected when the user switches away and back.
                initAdapters(position);
            }
            @Override
            public void onTabReselect(int position) {
            }
        });
    }

    @Override
    protected int getMaxHeight() {
        // Limits the popup to 80% of the window height. For example, a 2000 px window gives at
        // most 1600 px.
        return (int) (XPopupUtils.getWindowHeight(getContext()) * 0.8f);
    }

    private void initData() {
        wechatCardRecordList = new ArrayList<>();

        new ChooseCardset().execute();
    }

    /**
     * Builds new adapters for both lists on every call and attaches the one for the given tab. The
     * toggle methods always notify the most recently built adapters.
     */
    private void initAdapters(int tab) {
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager prodLinearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(prodLinearLayoutManager);

        couponCommonAdapter = new CommonAdapter<CustCoupon>(context, R.layout.adapter_select_voucher_coupon, custCouponList) {
            @SuppressLint("SetTextI18n")
            @Override
            protected void convert(final ViewHolder holder, final CustCoupon coupon, final int position) {
                // The available amount is split at its decimal point: 12.50 splits into "12" and
                // "50" and shows as "12." plus "50", while a value printed with no point yields
                // one part and shows as "12." plus "0".
                String str3[] = StringUtils.split(coupon.getAvailAmount().toEngineeringString(), ".");

                holder.setText(R.id.price_integer_tv, str3[0] + ".");
                holder.setText(R.id.price_decimal_tv, str3.length > 1 ? str3[1] : "0");
                holder.setText(R.id.original_amount_tv,"原始金额" + coupon.getTotalAmount().toString() + "元");
                holder.setText(R.id.voucher_name_tv,coupon.getCouponName());
                holder.setText(R.id.period_tv,"截止日期："+ DateUtil.getYearMonthDayString(coupon.getEndTime()));
                holder.setText(R.id.remark_tv,"备注："+coupon.getRemark());
                holder.setText(R.id.remark_des_tv,"该抵用券剩余价值"+ coupon.getAvailAmount() +"元，本次抵用");

                // Only the expanded row shows the amount entry and uses the selected background.
                // Every other row collapses when it is rebound.
                holder.getView(R.id.useMoney_cl).setVisibility(position==expandPosition ? View.VISIBLE : View.GONE);
                holder.getView(R.id.adapter_select_voucher_view).setBackgroundResource(
                        position==expandPosition ? R.mipmap.voucher_bg_select : R.mipmap.voucher_bg) ;

                // The listener is set again on each bind so that it captures the position this
                // view currently shows.
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        togglePosition(position);
                    }
                });

                // Recycled rows keep their EditText. The current watcher is kept in the view's tag
                // so it can be removed before a new one is added, which leaves each field with
                // only the watcher for the coupon it now shows.
                EditText useMoneyEt = (EditText) holder.getView(R.id.useMoney_et);
                Object oldWatcher = useMoneyEt.getTag(R.id.useMoney_et);
                if (oldWatcher instanceof TextWatcher) {
                    useMoneyEt.removeTextChangedListener((TextWatcher) oldWatcher);
                }
                TextWatcher useMoneyWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        if ("".equals(s.toString().trim())) {
                            custCoupon.setSubAvailAmount(new BigDecimal(String.valueOf(0)));
                        }else{
                            custCoupon.setSubAvailAmount(parseAmount(s));
                        }

                        // Copying the coupon's id is what lets the confirm button match custCoupon
                        // against the expanded row.
                        custCoupon.setTotalAmount(coupon.getTotalAmount());
                        custCoupon.setCouponId(coupon.getId());
                        custCoupon.setCouponName(coupon.getCouponName());
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // afterTextChanged runs last and so leaves the new text in custCoupon.
                        // Blank or whitespace-only text becomes 0, and so does text that
                        // BigDecimal cannot parse.
                        if ("".equals(s.toString().trim())) {
                            custCoupon.setSubAvailAmount(new BigDecimal(String.valueOf(0)));
                        }else{
                            custCoupon.setSubAvailAmount(parseAmount(s));
                        }

                        custCoupon.setTotalAmount(coupon.getTotalAmount());
                        custCoupon.setCouponId(coupon.getId());
                        custCoupon.setCouponName(coupon.getCouponName());
                    }
                };
                useMoneyEt.addTextChangedListener(useMoneyWatcher);
                useMoneyEt.setTag(R.id.useMoney_et, useMoneyWatcher);
            }
        };

        // This adapter holds the list reference it is given. Because ChooseCardset replaces
        // wechatCardRecordList with a new object, the adapter must be rebuilt afterwards, which is
        // why ChooseCardset's onPostExecute calls initAdapters.
        wechatCardRecordCommonAdapter = new CommonAdapter<WechatCardRecord>(context, R.layout.adapter_select_voucher, wechatCardRecordList) {
            @SuppressLint("SetTextI18n")
            @Override
            protected void convert(final ViewHolder holder, final WechatCardRecord wechatCardRecord, final int position) {
                // Shows the card value whole, without the integer and decimal split used for
                // coupons.
                holder.setText(R.id.price_tv,wechatCardRecord.getWechatCardValue().toString());
                holder.setText(R.id.voucher_name_tv,wechatCardRecord.getWechatCardName());
                holder.setText(R.id.period_tv,"截止时间："+DateUtil.getYearMonthDayString(wechatCardRecord.getEndDate()));
                holder.setText(R.id.remark_tv,"备注："+wechatCardRecord.getRemark());

                holder.getView(R.id.adapter_select_voucher_view).setBackgroundResource(
                        position==expandCardSetPosition ? R.mipmap.voucher_bg_select : R.mipmap.voucher_bg);

                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The record's id goes into both cardsetId and id. The confirm check reads
                        // cardsetId, and AddCardSetOrdersPay uses id as the source.
                        mWechatCardRecord.setCardsetId(wechatCardRecord.getId());
                        mWechatCardRecord.setWechatCardName(wechatCardRecord.getWechatCardName());
                        mWechatCardRecord.setId(wechatCardRecord.getId());
                        mWechatCardRecord.setWechatCardValue(wechatCardRecord.getWechatCardValue());

                        // Tapping the highlighted row again sets the position back to -1 but
                        // leaves mWechatCardRecord filled. Confirm then does nothing, because it
                        // checks the position first.
                        toggleCardSetPosition(position);
                    }
                });
            }
        };

        if (tab==0) {
            recyclerView.setAdapter(couponCommonAdapter);
        } else {
            recyclerView.setAdapter(wechatCardRecordCommonAdapter);
        }

    }

    /**
     * Keeps at most one coupon row expanded. For example, with row 2 open, tapping 5 refreshes 2
     * and then 5 with expandPosition set to 5, and tapping 5 again sets it to -1 and refreshes 5.
     */
    public void togglePosition(int pPosition) {
        // 闭合之前打开的
        if (expandPosition != pPosition) {
            couponCommonAdapter.notifyItemChanged(expandPosition);
            expandPosition = pPosition;
        } else {
            expandPosition = -1;
        }
        // 再打开新点击的item
        couponCommonAdapter.notifyItemChanged(pPosition);
    }

    /**
     * Same toggle rule as togglePosition, applied to the card list and its highlight.
     */
    public void toggleCardSetPosition(int pPosition) {
        if (expandCardSetPosition != pPosition) {
            wechatCardRecordCommonAdapter.notifyItemChanged(expandCardSetPosition);
            expandCardSetPosition = pPosition;
        } else {
            expandCardSetPosition = -1;
        }
        // 再打开新点击的item
        wechatCardRecordCommonAdapter.notifyItemChanged(pPosition);
    }

    /**
     * Parses the field's text as a BigDecimal. "12.5" gives 12.5 and "1e2" gives 100, and text
     * such as "." throws NumberFormatException and falls back to ZERO.
     */
    private static BigDecimal parseAmount(CharSequence s) {
        try {
            return new BigDecimal(String.valueOf(s));
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    /**
     * The popup itself handles all three clicks, and onClick tells them apart by view id.
     */
    private void initClickEvents() {
        close_img.setOnClickListener(this);
        confirm_btn.setOnClickListener(this);
        confirmCardSet_btn.setOnClickListener(this);
    }

    private void initViews() {
        uiTopTab        = findViewById(R.id.tab_top);
        close_img       = findViewById(R.id.close_img);
        recyclerView    = findViewById(R.id.recyclerView);

        confirm_btn     = findViewById(R.id.confirm_btn);
        confirmCardSet_btn = findViewById(R.id.confirmCardSet_btn);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_img:
                SelectVoucherCoupon.this.dismiss();
                break;

            case R.id.confirmCardSet_btn:
                if (expandCardSetPosition!=-1) {
                    // This checks only that the card-set id has non-empty text before the card-set
                    // chain starts.
                    if (StringUtils.isNotEmpty(mWechatCardRecord.getCardsetId().toString())) {
                        new SubmitCardset().execute();
                    }
                }
                break;

            case R.id.confirm_btn:
                if (expandPosition!=-1) {
                    // The coupon name is copied into custCoupon only by the amount field's text
                    // watcher. Expanding a row without typing in it leaves the name empty, so
                    // confirming does nothing. It also does nothing when the last amount typed
                    // belongs to a row other than the expanded one.
                    if (StringUtils.isNotEmpty(custCoupon.getCouponName())
                            && Objects.equals(custCoupon.getCouponId(), custCouponList.get(expandPosition).getId())) {
                        // This rejects an entry larger than the coupon's remaining amount. For
                        // example, 100 remaining with 120 typed gives -20, and
                        // BigDecimal.compareTo returns exactly -1 for that. An entry equal to the
                        // remaining amount passes.
                        if (custCouponList.get(expandPosition).getAvailAmount().subtract(custCoupon.getSubAvailAmount()).compareTo(BigDecimal.ZERO)==-1) {
                            Toast.makeText(context, "抵用金额不能大于代金券剩余金额", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // On success, SubmitCoupon starts AddOrdersPay. A failure at either step
                        // stops the chain with a toast.
                        new SubmitCoupon().execute();
                    }
                }
                break;

            default:
                break;

        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_select_voucher_coupon;
    }

    /**
     * Posts the customer id and turns the response's retData array into wechatCardRecordList.
     */
    class ChooseCardset extends AsyncTask<Void, Void, Boolean> {

        String message = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // The request map starts from the shop info. The customer object carries only its id.
            Map<String, String> param = GlobalFunction.getInitMap(GlobalFunction.getShopsInfo(context));

            String apiUrl = GlobalProfile.m_baseUrl + "chooseCardset.do";

            Custom custom = new Custom();
            custom.setId(customId);

            param.put("custom", JSONObject.toJSONString(custom));

            Log.e("url====>" , apiUrl);

            String jsonString = "";
            try {
                jsonString = WebServiceHandler.post(apiUrl, param);
                Log.e("jsonString====>" , jsonString);
            } catch (Exception e) {
                e.printStackTrace();
                // A network failure shows the exception message. A body that cannot be parsed or
                // used shows the raw response text instead, as set in the catch below.
                message = e.getMessage();
                return false;
            }

            JsonResponse jsonResponse ;
            try {
                jsonResponse = JSON.parseObject(jsonString, new TypeReference<JsonResponse>(){});
                // Only the retCode "success" counts as success. Any other code shows the server's
                // retMsg.
                if (!jsonResponse.getRetCode().equals("success")) {
                    message = jsonResponse.getRetMsg();
                    return false;
                }
                message = jsonResponse.getRetMsg();

                // retData is cast to a JSONArray. Any other shape throws, the catch below handles
                // it, and the raw response is toasted.
                JSONArray jsonArray = (JSONArray)jsonResponse.getRetData();
                // Assigned on the background thread and first read by the rebuilt adapter in
                // onPostExecute on the main thread.
                wechatCardRecordList = jsonArray.toJavaList(WechatCardRecord.class);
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
            if (result) {
                // Rebuilds for the tab that is current now, so the card adapter picks up the new
                // list even if the user switched tabs while the request ran.
                initAdapters(uiTopTab.getCurrentTab());
            } else {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        protected void onCancelled(Boolean result) {
            super.onCancelled(result);
        }
    }

    /**
     * Sends the coupon draft with the typed deduction. Only when the server accepts it does the
     * order payment get added.
     */
    class SubmitCoupon extends AsyncTask<Void, Void, Boolean> {

        String message = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // onPreExecute runs on the main thread before doInBackground, so the customer and
            // order ids are in place before the draft is serialized.
            custCoupon.setCustId(customId);
            custCoupon.setSourceId(orderId);

        }

        @Override
        protected Boolean doInBackground(Void... params) {
            Map<String, String> param = GlobalFunction.getInitMap(GlobalFunction.getShopsInfo(context));

            // The draft is serialized at request time, so it carries the amount, coupon id and
            // name last written by the text watcher.
            param.put("custCoupon", JSON.toJSONString(custCoupon));

            String apiUrl = GlobalProfile.m_baseUrl + "submitCoupon.do";

            Log.e("url====>" , apiUrl);

            String jsonString = "";
            try {
                jsonString = WebServiceHandler.post(apiUrl, param);
                Log.e("jsonString====>" , jsonString);
            } catch (Exception e) {
                e.printStackTrace();
                message = e.getMessage();
                return false;
            }

            JsonResponse jsonResponse ;
            try {
                jsonResponse = JSON.parseObject(jsonString, new TypeReference<JsonResponse>(){});
                if (!jsonResponse.getRetCode().equals("success")) {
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
            if (result) {
                // Success only starts the payment request. The popup stays open until AddOrdersPay
                // succeeds.
                new AddOrdersPay().execute();

            } else {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        protected void onCancelled(Boolean result) {
            super.onCancelled(result);
        }
    }

    /**
     * Card-path counterpart of SubmitCoupon, which sends mWechatCardRecord and then starts
     * AddCardSetOrdersPay.
     */
    class SubmitCardset extends AsyncTask<Void, Void, Boolean> {

        String message = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            mWechatCardRecord.setCustId(customId);
            // The card record carries the order as orderId, whereas the coupon draft carries it as
            // sourceId.
            mWechatCardRecord.setOrderId(orderId);

        }

        @Override
        protected Boolean doInBackground(Void... params) {
            Map<String, String> param = GlobalFunction.getInitMap(GlobalFunction.getShopsInfo(context));

            param.put("wechatCardRecord", JSON.toJSONString(mWechatCardRecord));

            String apiUrl = GlobalProfile.m_baseUrl + "submitCardset.do";

            Log.e("url====>" , apiUrl);

            String jsonString = "";
            try {
                jsonString = WebServiceHandler.post(apiUrl, param);
                Log.e("jsonString====>" , jsonString);
            } catch (Exception e) {
                e.printStackTrace();
                message = e.getMessage();
                return false;
            }

            JsonResponse jsonResponse ;
            try {
                jsonResponse = JSON.parseObject(jsonString, new TypeReference<JsonResponse>(){});
                if (!jsonResponse.getRetCode().equals("success")) {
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
            if (result) {
                new AddCardSetOrdersPay().execute();

            } else {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        protected void onCancelled(Boolean result) {
            super.onCancelled(result);
        }
    }

    /**
     * Adds a payment line to the order for the amount taken from the coupon. It runs only after
     * SubmitCoupon succeeds.
     */
    class AddOrdersPay extends AsyncTask<Void, Void, Boolean> {

        String message = "";
        String ordersPayStr = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            OrdersPay ordersPay = new OrdersPay();
            // Coupon payments use pay id 5 and card-set payments use 6, and the name is the fixed
            // prefix plus the coupon name.
            ordersPay.setPayId(5);
            ordersPay.setPayName("代金券-" + custCoupon.getCouponName());

            // The amount is the typed deduction, not the coupon's remaining balance. For example,
            // 30 typed on a coupon with 100 left records 30.
            ordersPay.setPayAmount(custCoupon.getSubAvailAmount());
            ordersPay.setCanEdit(1);
            ordersPay.setAddTime(new Date());
            // The source points at the coupon's id, which ties the payment line to the coupon that
            // funded it.
            ordersPay.setSourceId(custCoupon.getCouponId());

            ordersPayStr = JSON.toJSONString(ordersPay);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // A raw Map is used because orderId is put in as an Integer next to the String values.
            Map param = GlobalFunction.getInitMap(GlobalFunction.getShopsInfo(context));
            param.put("ordersPay", ordersPayStr);
            param.put("orderId", orderId);

            String apiUrl = GlobalProfile.m_baseUrl + "addOrdersPay.do";

            Log.e("url====>" , apiUrl);

            String jsonString = "";
            try {
                jsonString = WebServiceHandler.post(apiUrl, param);
                Log.e("jsonString====>" , jsonString);
            } catch (Exception e) {
                e.printStackTrace();
                message = e.getMessage();
                return false;
            }

            JsonResponse jsonResponse ;
            try {
                jsonResponse = JSON.parseObject(jsonString, new TypeReference<JsonResponse>(){});
                // retMsg is only kept on failure, because success simply closes the popup.
                if (!jsonResponse.getRetCode().equals("success")) {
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
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) {
                // Closing here means the popup disappears only once both requests of the coupon
                // path have succeeded.
                SelectVoucherCoupon.this.dismiss();
            } else {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        protected void onCancelled(Boolean result) {
            super.onCancelled(result);
        }
    }

    /**
     * Card-path counterpart of AddOrdersPay. It runs after SubmitCardset succeeds and records the
     * selected card as a payment.
     */
    class AddCardSetOrdersPay extends AsyncTask<Void, Void, Boolean> {

        String message = "";
        String ordersPayStr = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            OrdersPay ordersPay = new OrdersPay();
            ordersPay.setPayId(6);
            ordersPay.setPayName("优惠券-" + mWechatCardRecord.getWechatCardName());

            // The card's full value is recorded, because this path has no field for a partial
            // amount.
            ordersPay.setPayAmount(mWechatCardRecord.getWechatCardValue());
            ordersPay.setCanEdit(1);
            ordersPay.setAddTime(new Date());
            ordersPay.setSourceId(mWechatCardRecord.getId());

            ordersPayStr = JSON.toJSONString(ordersPay);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            Map param = GlobalFunction.getInitMap(GlobalFunction.getShopsInfo(context));
            param.put("ordersPay", ordersPayStr);
            // The same addOrdersPay.do endpoint as the coupon path, which differs only in the
            // OrdersPay built in onPreExecute.
            param.put("orderId", orderId);

            String apiUrl = GlobalProfile.m_baseUrl + "addOrdersPay.do";

            Log.e("url====>" , apiUrl);

            String jsonString = "";
            try {
                jsonString = WebServiceHandler.post(apiUrl, param);
                Log.e("jsonString====>" , jsonString);
            } catch (Exception e) {
                e.printStackTrace();
                message = e.getMessage();
                return false;
            }

            JsonResponse jsonResponse ;
            try {
                jsonResponse = JSON.parseObject(jsonString, new TypeReference<JsonResponse>(){});
                if (!jsonResponse.getRetCode().equals("success")) {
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
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) {
                // Closes the popup once the card-set payment line has been added.
                SelectVoucherCoupon.this.dismiss();
            } else {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        protected void onCancelled(Boolean result) {
            super.onCancelled(result);
        }
    }
}
