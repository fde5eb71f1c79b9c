/*
 * Drives one purchase stock-in or purchase-return document. It loads the document's product lines
 * and payment records from the server and shows them in two lists with running totals. The user
 * can add, edit or delete lines and payments, then submit the document or close a debt record. The
 * integer mode passed in as "kind" sets the titles and which controls appear; modes 3 and 6 are
 * read-only apart from repayment. Every server call is an inner AsyncTask that posts a form map
 * built from the shop info, parses a JsonResponse and treats any retCode other than "success" as
 * failure, toasting the error text. Handlers hand their target to a task through shared fields set
 * just before execute, and the totals stay null until the first load succeeds.
 */
package com.weltalor.activities.stock;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.weltalor.activities.R;
import com.weltalor.attribute.DebtRecord;
import com.weltalor.attribute.JsonResponse;
import com.weltalor.attribute.PayType;
import com.weltalor.attribute.Repertory;
import com.weltalor.attribute.RepertoryDt;
import com.weltalor.attribute.RepertoryPay;
import com.weltalor.attribute.Shops;
import com.weltalor.base.BaseActivity;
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
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 采购入库
 */
public class BuyEntInvDetActivity extends BaseActivity {

    /**
     * The views below are injected by ButterKnife.bind in onCreate, so none of them can be touched
     * before that call has run.
     */
    @BindView(R.id.toolbar_title_tv)
    TextView title_tv;
    @BindView(R.id.toolbar_left_btn)
    Button return_btn;
    /**
     * The toolbar's right text acts as the delete control for the whole document. initView hides
     * it in the read-only modes 3 and 6.
     */
    @BindView(R.id.toolbar_right_tv)
    TextView delete_tv;

    @BindView(R.id.provider_name_tv)
    TextView provider_name_tv;
    @BindView(R.id.buyInvDetPro_tv)
    TextView buyInvPro_tv;


    /**
     * Opens a product picker whose target depends on kind: ProductListActivity for the return
     * modes above 3, PromotProActivity otherwise.
     */
    @BindView(R.id.activity_buyInvDet_add_img)
    ImageView add_img;
    /**
     * The scan entry is shown only for modes 1 and 2. Its result is routed back under
     * REQUEST_CODE.
     */
    @BindView(R.id.activity_buyInvDet_scan_img)
    ImageView scan_img;
    /**
     * Placeholder area that the first successful load hides in favour of recycler_rl.
     */
    @BindView(R.id.activity_buyInvDet_button_rl)
    RelativeLayout button_rl;
    @BindView(R.id.activity_buyInvDet_scan_btn)
    Button scan_btn;
    @BindView(R.id.activity_buyInvDet_listSel_btn)
    Button listSel_btn;


    /**
     * getTotalAmoAndPay makes this button clickable only while the payments add up to less than
     * the line total.
     */
    @BindView(R.id.account_btn)
    Button account_btn;

    /**
     * getTotalAmoAndPay makes this button clickable only when payments equal the line total and at
     * least one line exists. Its label is set per mode in initView.
     */
    @BindView(R.id.storage_btn)
    Button storage_btn;

    /**
     * Both total fields are rewritten on every getTotalAmoAndPay call, suffixed with the currency
     * character.
     */
    @BindView(R.id.totalAmo_tv)
    TextView totalAmo_tv;
    @BindView(R.id.totalPay_tv)
    TextView totalPay_tv;

    @BindView(R.id.activity_buyInvDet_recycler_rl)
    RelativeLayout recycler_rl;
    @BindView(R.id.activity_buyInvDet_recycler_view)
    RecyclerView recyclerView;

    /**
     * Starts adding a payment. Each tap fetches the payment types again through getPaymentList
     * before the picker appears.
     */
    @BindView(R.id.activity_buyInvDet_closeAccAdd_img)
    ImageView addPay_img;

    @BindView(R.id.payType_recyclerView)
    RecyclerView payType_recyclerView;

    @BindView(R.id.payInformation_tv)
    TextView payInformation_tv;

    /**
     * Shown only in modes 3 and 6, where it sends debtRecord once payments match the total
     * exactly.
     */
    @BindView(R.id.repayment_btn)
    Button repayment_btn;

    /**
     * Each call to initsAdapters builds a new adapter around whatever list object this field holds
     * at that moment.
     */
    private CommonAdapter<RepertoryDt> repertoryDtCommonAdapter;
    /**
     * GetRepertoryDt replaces this list with a fresh one on each load rather than filling it.
     * Later local removals therefore work only after the adapters have been rebuilt around the new
     * object.
     */
    private List<RepertoryDt> repertoryDtList = new ArrayList<>();

    /**
     * Rebuilt by initsPayTypeAdapters after each load, for the same reason as the item adapter.
     */
    private CommonAdapter<RepertoryPay> repertoryPayCommonAdapter;

    /**
     * Filled only by GetRepertoryDt. DelRepertoryPay removes from it locally without a reload.
     */
    private List<RepertoryPay> repertoryPayList = new ArrayList<>();

    /**
     * Request code used for both scanner launches; onActivityResult only toasts what comes back.
     */
    public static final int REQUEST_CODE = 111;

    /**
     * Request code for PromotProActivity. Any return under it reloads the document, whatever the
     * result code.
     */
    public static final int REQUEST_LIST_CODE = 112;
    /**
     * Labels for the bottom-list picker, in the same order as payTypeList. The picker's position
     * is later mapped to a pay id by a fixed switch.
     */
    private String[] payTypeName;
    /**
     * The document from the launching screen. Tasks write shopId, kind, addTime and the money
     * fields onto it and serialize it whole to the server.
     */
    private Repertory mRepertory;
    /**
     * Set by the long-press confirm handler just before DelRepertoryDt runs. The task reads this
     * field and then removes the same object from the list.
     */
    private RepertoryDt mRepertoryDt;

    /**
     * Set before SaveRepertoryPay or DelRepertoryPay runs, either to a row's existing record or to
     * a newly built one.
     */
    private RepertoryPay mRepertoryPay;


    /**
     * Null until the first successful load. checkMoney and the repayment branch return early while
     * it is still null.
     */
    private BigDecimal totalAmo;

    /**
     * Taken from the extras and sent as-is by UpdateDebtRecord. Nothing in this class modifies it.
     */
    private DebtRecord debtRecord;

    /**
     * Lets anonymous listeners and the inner tasks reach the activity as a Context without a
     * qualified this.
     */
    private Context context = this;

    /**
     * Parsed from the payment-list response. Only its names are copied into payTypeName.
     */
    private List<PayType> payTypeList;

    /**
     * Sum of all payment amounts, recomputed with totalAmo and compared against it to pick which
     * submit button is enabled.
     */
    private BigDecimal totalPay;

    /**
     * Screen mode, 0 when the extras lack it. Modes 1 and 2 are stock-in and 4 and 5 are return,
     * each pair set up identically. Modes 3 and 6 are the read-only repayment views of each.
     */
    private int kind;


    /**
     * Content view, then view binding, then data, then listeners. initData writes into bound
     * views, so bind must come before it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_ent_inv_det);


        ButterKnife.bind(this);
        initData();
        setListener();
    }

    /**
     * Reads the mode, the document and the debt record from the extras, applies the mode to the
     * views, then starts the first load. getSupplyName is called immediately, so a "Repertory"
     * extra is expected whenever extras are present.
     */
    private void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            kind = extras.getInt("kind");

            mRepertory = (Repertory) extras.getSerializable("Repertory");
            provider_name_tv.setText(mRepertory.getSupplyName());
            debtRecord = (DebtRecord) extras.getSerializable("debtRecord");

            initView(kind);
        }
        // The first load. The lists, totals and button states appear only once this task succeeds.
        new GetRepertoryDt().execute();
    }

    /**
     * Sets titles and visibility per mode; the default branch leaves the layout as inflated. For
     * example, kind 5 gives the purchase-return titles, hides the scan image and labels the submit
     * button as a return. kind 3 hides every editing control and shows only the repayment button.
     */
    private void initView(int kind) {

        switch (kind) {
            case 1:
                title_tv.setText("采购入库");
                buyInvPro_tv.setText("入库产品");
                payInformation_tv.setText("结算信息");
                delete_tv.setVisibility(View.VISIBLE);
                add_img.setVisibility(View.VISIBLE);
                scan_img.setVisibility(View.VISIBLE);
                account_btn.setVisibility(View.VISIBLE);
                storage_btn.setText("入库");
                storage_btn.setVisibility(View.VISIBLE);
                repayment_btn.setVisibility(View.GONE);
                break;
            case 2:
                title_tv.setText("采购入库");
                buyInvPro_tv.setText("入库产品");
                payInformation_tv.setText("结算信息");
                delete_tv.setVisibility(View.VISIBLE);
                add_img.setVisibility(View.VISIBLE);
                scan_img.setVisibility(View.VISIBLE);
                account_btn.setVisibility(View.VISIBLE);
                storage_btn.setText("入库");
                storage_btn.setVisibility(View.VISIBLE);
                repayment_btn.setVisibility(View.GONE);
                break;
            case 3:
                title_tv.setText("采购入库");
                buyInvPro_tv.setText("入库产品");
                payInformation_tv.setText("结算信息");
                delete_tv.setVisibility(View.GONE);
                add_img.setVisibility(View.GONE);
                scan_img.setVisibility(View.GONE);
                account_btn.setVisibility(View.GONE);
                storage_btn.setVisibility(View.GONE);
                repayment_btn.setVisibility(View.VISIBLE);
                break;
            case 4:
                title_tv.setText("采购退货");
                buyInvPro_tv.setText("退货产品");
                payInformation_tv.setText("退货收款");
                delete_tv.setVisibility(View.VISIBLE);
                add_img.setVisibility(View.VISIBLE);
                scan_img.setVisibility(View.GONE);
                account_btn.setVisibility(View.VISIBLE);
                storage_btn.setText("退货");
                storage_btn.setVisibility(View.VISIBLE);
                repayment_btn.setVisibility(View.GONE);
                break;
            case 5:
                title_tv.setText("采购退货");
                buyInvPro_tv.setText("退货产品");
                payInformation_tv.setText("退货收款");
                delete_tv.setVisibility(View.VISIBLE);
                add_img.setVisibility(View.VISIBLE);
                scan_img.setVisibility(View.GONE);
                account_btn.setVisibility(View.VISIBLE);
                storage_btn.setText("退货");
                storage_btn.setVisibility(View.VISIBLE);
                repayment_btn.setVisibility(View.GONE);
                break;
            case 6:
                title_tv.setText("采购退货");
                buyInvPro_tv.setText("退货产品");
                payInformation_tv.setText("退货收款");
                delete_tv.setVisibility(View.GONE);
                add_img.setVisibility(View.GONE);
                scan_img.setVisibility(View.GONE);
                account_btn.setVisibility(View.GONE);
                storage_btn.setVisibility(View.GONE);
                repayment_btn.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }


    }

    /**
     * All listeners point at this activity, so every click is dispatched by view id in onClick.
     */
    public void setListener() {
        scan_img.setOnClickListener(this);
        scan_btn.setOnClickListener(this);

        add_img.setOnClickListener(this);
        listSel_btn.setOnClickListener(this);

        return_btn.setOnClickListener(this);

        addPay_img.setOnClickListener(this);
        account_btn.setOnClickListener(this);

        storage_btn.setOnClickListener(this);

        delete_tv.setOnClickListener(this);

        repayment_btn.setOnClickListener(this);

    }

    /**
     * Creates a fresh adapter on the current repertoryDtList each time. It is called after every
     * load because the load swaps in a new list object.
     */
    private void initsAdapters() {
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        repertoryDtCommonAdapter = new CommonAdapter<RepertoryDt>(this, R.layout.adapter_propro, repertoryDtList) {
            @Override
            protected void convert(ViewHolder holder, final RepertoryDt repertoryDt, int position) {
                holder.setText(R.id.proPro_name, repertoryDt.getProductName());
                holder.setText(R.id.proPro_quantity, String.valueOf(repertoryDt.getInQuantity()));
                // Shows the line's unit price. The line total, price times quantity, appears only
                // inside getTotalAmoAndPay's sum.
                holder.setText(R.id.proPro_sum, repertoryDt.getInprice() + "元");

                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps are routed by mode: nothing in 3 and 6; ReturnProductActivity with
                        // code 104 in 4 and 5; ProEntInvActivity with code 102 in every other
                        // mode, 0 included. onActivityResult reloads after either.
                        if (kind == 3 || kind == 6) {
                            return;
                        } else if (kind == 4 || kind == 5) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("repertoryDt", repertoryDt);
                            startActivityforResult(ReturnProductActivity.class, 104, bundle);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("repertoryDt", repertoryDt);
                            startActivityforResult(ProEntInvActivity.class, 102, bundle);
                        }
                    }
                });

                holder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // The delete prompt is offered for every kind except 3 and 6.
                        if (kind != 3 && kind != 6) {
                            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context);
                            sweetAlertDialog.setTitleText("确定删除?");
                            sweetAlertDialog.setContentText(repertoryDt.getProductName());
                            sweetAlertDialog.setConfirmButton("确定", new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();

                                    // The task takes no arguments, so the selected line must be in
                                    // the shared field before execute.
                                    mRepertoryDt = repertoryDt;
                                    new DelRepertoryDt().execute();
                                }
                            });
                            sweetAlertDialog.setCancelButton("取消", new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            });
                            sweetAlertDialog.show();
                        }
                        // Returning true consumes the long press in every mode, so the row's tap
                        // listener does not also fire.
                        return true;
                    }
                });

            }
        };
        recyclerView.setAdapter(repertoryDtCommonAdapter);
    }

    /**
     * Builds the payment-row adapter on the current repertoryPayList, with tap-to-edit and
     * long-press-to-delete behaviour for rows whose canEdit is not 0.
     */
    private void initsPayTypeAdapters() {
        payType_recyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        payType_recyclerView.setLayoutManager(layoutManager);
        repertoryPayCommonAdapter = new CommonAdapter<RepertoryPay>(this, R.layout.hor_text_text, repertoryPayList) {
            @Override
            protected void convert(ViewHolder holder, final RepertoryPay repertoryPay, int position) {
                // Unknown pay ids show as an empty label, since getPayName has no default case.
                holder.setText(R.id.horTextText_left_tv, getPayName(repertoryPay));
                holder.setText(R.id.horTextText_right_tv, repertoryPay.getPayAmount().toString() + "元");

                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rows with canEdit 0 are locked, and tapping them does nothing.
                        // Long-press deletion below is blocked for them too.
                        if (repertoryPay.getCanEdit() == 0)
                            return;

                        View view = LayoutInflater.from(context).inflate(R.layout.layout_pay_imformation, null);

                        // Uses the same layout and the same size values, 80 and 50, as the
                        // add-payment dialog in getPaymentList.
                        final DiyDialog diyDialog = showDiyDialog(context, view, 80, 50);
                        diyDialog.showDiyDialog();


                        final TextView payType_tv = (TextView) view.findViewById(R.id.payType_tv);
                        final MaterialEditText price_edit = (MaterialEditText) view.findViewById(R.id.price_edit);
                        payType_tv.setText(getPayName(repertoryPay));
                        // The dialog starts from the record's current amount, so confirming
                        // without edits saves the same value again.
                        price_edit.setText(repertoryPay.getPayAmount().toString());

                        Button confirm_button = view.findViewById(R.id.confirm_button);
                        confirm_button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The edited text must parse as a decimal. Empty or non-numeric
                                // input is ignored and the dialog stays open. The row's item is
                                // changed in memory before the server replies. A failed save leaves
                                // that value in place until the next reload.
                                BigDecimal payAmount;
                                try {
                                    payAmount = new BigDecimal(price_edit.getText().toString().trim());
                                } catch (NumberFormatException e) {
                                    return;
                                }
                                repertoryPay.setPayAmount(payAmount);

                                // SaveRepertoryPay reads the record from this field. On success it
                                // reloads everything from the server, so the edited row is
                                // refreshed with server data.
                                mRepertoryPay = repertoryPay;
                                new SaveRepertoryPay().execute();
                                diyDialog.closeDiyDialog();

                            }
                        });

                    }
                });

                holder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Locked rows still consume the long press, so no delete prompt and no tap
                        // follow.
                        if (repertoryPay.getCanEdit() == 0)
                            return true;
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context);
                        sweetAlertDialog.setTitleText("确定删除?");
                        sweetAlertDialog.setContentText(getPayName(repertoryPay));
                        sweetAlertDialog.setConfirmButton("确定", new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();

                                // The same record object is later removed from repertoryPayList by
                                // DelRepertoryPay's post step.
                                mRepertoryPay = repertoryPay;

                                new DelRepertoryPay().execute();
                            }
                        });
                        sweetAlertDialog.setCancelButton("取消", new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();

                            }
                        });
                        sweetAlertDialog.show();
                        return true;
                    }
                });
            }
        };

        payType_recyclerView.setAdapter(repertoryPayCommonAdapter);
    }

    /**
     * Maps a payment's id to a fixed display name: 1 cash, 2 other, 3 WeChat, 4 Alipay. Any other
     * id yields the empty string. These are the ids the add-payment picker assigns by position.
     */
    private String getPayName(RepertoryPay repertoryPay) {
        int payId = repertoryPay.getPayId();
        String payName = "";

        switch (payId) {
            case 1:
                payName = "现金";
                break;
            case 2:
                payName = "其他";
                break;
            case 3:
                payName = "微信";
                break;
            case 4:
                payName = "支付宝";
                break;
        }
        return payName;
    }

    private void getTotalAmoAndPay() {

        // Both totals are reset on every call, so repeated calls after local deletes do not
        // accumulate.
        totalAmo = new BigDecimal(0);
        totalPay = new BigDecimal(0);

        if (repertoryDtList.size() != 0) {
            for (int i = 0; i < repertoryDtList.size(); i++) {
                totalAmo = totalAmo.add(repertoryDtList.get(i).getInprice().multiply(new BigDecimal(repertoryDtList.get(i).getInQuantity())));
            }
        }


        if (repertoryPayList.size() != 0) {
            for (int i = 0; i < repertoryPayList.size(); i++) {
                totalPay = totalPay.add(repertoryPayList.get(i).getPayAmount());
            }
        }


        totalAmo_tv.setText(totalAmo + "元");
        totalPay_tv.setText(totalPay + "元");

        // Underpaid: only the settle button is usable, so a partial payment can be recorded as
        // still owing.
        if (totalPay.compareTo(totalAmo) < 0) {
            account_btn.setBackgroundResource(R.drawable.shape);
            account_btn.setClickable(true);

            storage_btn.setBackgroundResource(R.drawable.gray_shape);
            storage_btn.setClickable(false);

        } else if (totalPay.compareTo(totalAmo) > 0) {
            account_btn.setBackgroundResource(R.drawable.gray_shape);
            account_btn.setClickable(false);

            storage_btn.setBackgroundResource(R.drawable.gray_shape);
            storage_btn.setClickable(false);
        } else if (repertoryDtList.size() == 0) {
            account_btn.setBackgroundResource(R.drawable.gray_shape);
            account_btn.setClickable(false);

            storage_btn.setBackgroundResource(R.drawable.gray_shape);
            storage_btn.setClickable(false);
        } else {
            account_btn.setBackgroundResource(R.drawable.gray_shape);
            account_btn.setClickable(false);

            storage_btn.setBackgroundResource(R.drawable.shape);
            storage_btn.setClickable(true);
        }


    }


    /**
     * Dispatches on the request code alone; resultCode is never checked. Codes 103, 104 and
     * REQUEST_LIST_CODE reload on any return, cancel included. Code 102 reloads only when the
     * result carries isSuccess 1.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The scanner is launched with REQUEST_CODE. Scan results
        // are only shown as a toast and are not added to the list.
        if (requestCode == REQUEST_CODE) {
            //处理扫描结果（在界面上显示）
            if (null != data) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                // result_type 1 carries the decoded text and 2 signals a failed decode. Other
                // values show nothing.
                if (bundle.getInt("result_type") == 1) {
                    Toast.makeText(BuyEntInvDetActivity.this, "解析结果:" + bundle.getString("result_string"), Toast.LENGTH_LONG).show();

                } else if (bundle.getInt("result_type") == 2) {
                    Toast.makeText(BuyEntInvDetActivity.this, "解析二维码失败", Toast.LENGTH_LONG).show();
                }
            }
        } else if (requestCode == REQUEST_LIST_CODE) {
            new GetRepertoryDt().execute();
        } else if (requestCode == 102) {
            if (data == null)
                return;
            Bundle extras = data.getExtras();

            // getInt yields 0 when the key is missing, which counts as no change and skips the
            // reload.
            int isSuccess = extras.getInt("isSuccess");
            if (isSuccess == 1) {
                new GetRepertoryDt().execute();
            }

        } else if (requestCode == 103) {
            new GetRepertoryDt().execute();

        } else if (requestCode == 104) {
            new GetRepertoryDt().execute();
        }
    }

    /**
     * A fresh Intent and Bundle are made on every click, but only the launching branches fill and
     * use them.
     */
    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.toolbar_left_btn:
                finish();
                break;
            case R.id.toolbar_right_tv:
                // Deletes the whole document through DelRepertory, only after the user confirms.
                SweetAlertDialog materialDialog = new SweetAlertDialog(this);

                materialDialog.setTitle("确定删除？");

                materialDialog.setConfirmButton("确定", new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                        new DelRepertory().execute();
                    }
                });
                materialDialog.setCancelButton("取消", new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                    }
                });
                materialDialog.show();

                break;
            case R.id.activity_buyInvDet_scan_img:
                // The image launches the scanner through the base-class helper with kind 1 in the
                // bundle. The button below uses the framework call with no extras. Both come back
                // under REQUEST_CODE.
                bundle.putInt("kind", 1);
                startActivityforResult(ScanBarCodeActivity.class, REQUEST_CODE, bundle);
                break;
            case R.id.activity_buyInvDet_scan_btn:
                intent.setClass(this, ScanBarCodeActivity.class);
                startActivityForResult(intent, REQUEST_CODE);
                break;

            case R.id.activity_buyInvDet_add_img:
                // Modes above 3 are the return modes and pick from ProductListActivity. Lower
                // modes pick from PromotProActivity with kind 2 and the document attached.
                if (kind > 3) {
                    bundle.putSerializable("Repertory", mRepertory);
                    startActivityforResult(ProductListActivity.class, 103, bundle);
                } else {
                    bundle.putSerializable("Repertory", mRepertory);
                    bundle.putInt("kind", 2);
                    startActivityforResult(PromotProActivity.class, REQUEST_LIST_CODE, bundle);
                    break;
                }

                break;
            case R.id.activity_buyInvDet_listSel_btn:
                bundle.putSerializable("Repertory", mRepertory);
                bundle.putInt("kind", 2);
                startActivityforResult(PromotProActivity.class, REQUEST_LIST_CODE, bundle);
                break;

            // The settle and storage buttons run the same checkMoney path. getTotalAmoAndPay's
            // enable rules are what separates them.
            case R.id.account_btn:

                checkMoney();

                break;
            case R.id.activity_buyInvDet_closeAccAdd_img:
                new getPaymentList().execute();

                break;
            case R.id.storage_btn:
                checkMoney();
                break;
            case R.id.repayment_btn:

                // Repayment is only sent when the payments match the amount exactly.
                // Any shortfall or excess shows a toast instead.
                if (totalAmo == null)
                    break;
                if (totalAmo.compareTo(totalPay) < 0) {
                    showToast("支付金额过多");
                } else if (totalAmo.compareTo(totalPay) > 0) {
                    showToast("请添加退货收款");
                } else {
                    new UpdateDebtRecord().execute();
                }
            default:
                break;
        }
    }

    /**
     * Copies the totals onto mRepertory as payAll and hasPay, then submits through UpdateRepertory
     * with needPay set to the remainder. Example: total 24.00 and paid 20.00 give needPay 4.00.
     * When paid exceeds the total, only a toast appears and nothing is sent, though payAll and
     * hasPay have already been written.
     */
    private void checkMoney() {
        if (totalAmo == null)
            return;
        mRepertory.setPayAll(totalAmo);
        mRepertory.setHasPay(totalPay);
        if (totalAmo.compareTo(totalPay) < 0) {
            showToast("支付金额过多");
        } else {
            mRepertory.setNeedPay(totalAmo.subtract(totalPay));

            new UpdateRepertory().execute();
        }
    }

    /**
     * 获取入库明细
     */
    class GetRepertoryDt extends AsyncTask<Void, Void, Boolean> {

        /**
         * Loads the document's product lines and payment records. It posts mRepertory stamped with
         * the current shop id and the raw screen kind, and expects retData to be an object with
         * dtList and payList arrays. message holds the text toasted on failure: the exception
         * message, the server's retMsg, or the raw response when parsing fails.
         */
        String message = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            Shops shopInfo = GlobalFunction.getShopsInfo(context);

            Map<String, String> map = GlobalFunction.getInitMap(shopInfo);

            // These writes happen on the background thread. The raw kind, 1 to 6, goes into the
            // request here, while UpdateRepertory later collapses it to 1 or 2.
            mRepertory.setShopId(shopInfo.getId());
            mRepertory.setKind(kind);

            map.put("repertory", JSON.toJSONString(mRepertory));


            String url = GlobalProfile.m_baseUrl + "getRepertoryDt.do";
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

                JsonResponse jsonResponse = JSON.parseObject(jsonString, new TypeReference<JsonResponse>() {
                });
                if (!jsonResponse.getRetCode().equals("success")) {
                    message = jsonResponse.getRetMsg();
                    return false;
                }

                // A missing key or an unexpected type throws inside this try. The failure toast
                // then shows the raw response text.
                JSONObject jsonObject = (JSONObject) jsonResponse.getRetData();
                JSONArray jsonArray1 = (JSONArray) jsonObject.get("dtList");
                JSONArray jsonArray2 = (JSONArray) jsonObject.get("payList");

                // Both list fields are replaced, not appended to. The existing adapters keep
                // pointing at the old lists until onPostExecute rebuilds them.
                repertoryDtList = jsonArray1.toJavaList(RepertoryDt.class);
                repertoryPayList = jsonArray2.toJavaList(RepertoryPay.class);

            } catch (Exception e) {
                message = jsonString;
                e.printStackTrace();
                return false;
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            dimissDialog();
            if (aBoolean) {
                // The placeholder area is swapped for the lists only on success. On failure the
                // screen keeps whatever state it had.
                button_rl.setVisibility(View.GONE);
                recycler_rl.setVisibility(View.VISIBLE);

                // Recomputes totals and button states from the new lists, then rebuilds both
                // adapters around those same list objects.
                getTotalAmoAndPay();

                initsAdapters();
                initsPayTypeAdapters();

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
     * 保存结算记录
     */
    class SaveRepertoryPay extends AsyncTask<Void, Void, Boolean> {

        /**
         * Sends mRepertoryPay, either new or edited, to the server. On success it shows the
         * server's retMsg and reloads the whole document, so the payment list and totals come from
         * the server rather than from local edits.
         */
        String message = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            Shops shopInfo = GlobalFunction.getShopsInfo(context);

            Map<String, String> map = GlobalFunction.getInitMap(shopInfo);

            map.put("repertoryPay", JSON.toJSONString(mRepertoryPay));


            String url = GlobalProfile.m_baseUrl + "saveRepertoryPay.do";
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

                JsonResponse jsonResponse = JSON.parseObject(jsonString, new TypeReference<JsonResponse>() {
                });
                if (!jsonResponse.getRetCode().equals("success")) {
                    message = jsonResponse.getRetMsg();
                    return false;
                }

                // On success, retMsg becomes the confirmation toast text.
                message = jsonResponse.getRetMsg();

            } catch (Exception e) {
                message = jsonString;
                e.printStackTrace();
                return false;
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            dimissDialog();
            if (aBoolean) {
                showToast(message);
                new GetRepertoryDt().execute();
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
     * 获取支付方式的列表
     */
    class getPaymentList extends AsyncTask<Void, Void, Boolean> {
        /**
         * Fetches the shop's payment types, then lets the user pick one and enter an amount for a
         * new payment record. The server returns the list as a JSON string inside retDesc rather
         * than in retData, so it is parsed a second time here.
         */
        String message = "";


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {

            Shops shopInfo = GlobalFunction.getShopsInfo(context);
            Map<String, String> map = GlobalFunction.getInitMap(shopInfo);
            // The fixed requestType value "4" is sent with every payment-list request.
            map.put("requestType", "4");


            String url = GlobalProfile.m_baseUrl + "getPaymentList.do";
            String jsonString = "";

            try {
                jsonString = WebServiceHandler.post(url, map);
                Log.e("PaymentListString====>", jsonString);

            } catch (Exception e) {
                message = e.getMessage();
                e.printStackTrace();
                return false;
            }

            try {

                JsonResponse jsonResponse = JSON.parseObject(jsonString, new TypeReference<JsonResponse>() {
                });
                // On this path the server's retMsg becomes the toast text.
                if (!jsonResponse.getRetCode().equals("success")) {
                    message = jsonResponse.getRetMsg();
                    return false;
                }


                String retDesc = jsonResponse.getRetDesc();
                JSONObject jsonObject = JSON.parseObject(retDesc);

                payTypeList = jsonObject.getObject("payTypeList", new TypeReference<List<PayType>>() {
                });

                // Names are kept in server order. The picker below reports a position into this
                // array.
                payTypeName = new String[payTypeList.size()];

                for (int i = 0; i < payTypeList.size(); i++) {
                    payTypeName[i] = payTypeList.get(i).getPayName();
                }


            } catch (Exception e) {
                message = jsonString;
                e.printStackTrace();
                return false;
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            dimissDialog();

            if (!aBoolean) {
                showToast(message);
                return;
            }

            initsAdapters();

            // The bottom list reports the chosen index and label. The amount dialog then opens
            // with the label shown and the amount preset to 0.
            new XPopup.Builder(BuyEntInvDetActivity.this)
                    .asBottomList("请选择支付方式", payTypeName, new OnSelectListener() {
                        @Override
                        public void onSelect(int position, String text) {

                            final View view = LayoutInflater.from(context).inflate(R.layout.layout_pay_imformation, null);

                            final DiyDialog diyDialog = new DiyDialog(context, view);
                            diyDialog.setDiyDialogWidth(80);
                            diyDialog.setDiyDialogHeight(50);
                            diyDialog.showDiyDialog();

                            final TextView payType_tv = (TextView) view.findViewById(R.id.payType_tv);
                            final MaterialEditText price_edit = (MaterialEditText) view.findViewById(R.id.price_edit);
                            payType_tv.setText(text);
                            price_edit.setText(String.valueOf(0));

                            Button confirm_button = view.findViewById(R.id.confirm_button);
                            confirm_button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    int payType = 0;

                                    // The index is turned into a pay id by a fixed table: 0→3,
                                    // 1→4, 2→1, 3→2. An index beyond 3 leaves payType at 0, which
                                    // getPayName shows as empty. Example: picking the second entry
                                    // gives pay id 4.
                                    switch (position) {
                                        case 0:
                                            payType = 3;    //微信
                                            break;
                                        case 1:
                                            payType = 4;    //支付宝
                                            break;
                                        case 2:
                                            payType = 1;    //现金
                                            break;
                                        case 3:
                                            payType = 2;    //其他
                                    }

                                    // The dialog closes before the amount is parsed. Invalid input
                                    // therefore dismisses it without saving, unlike the edit
                                    // dialog, which stays open.
                                    diyDialog.closeDiyDialog();

                                    // Builds a fresh record for this document. canEdit is set to 1
                                    // so the new row can later be edited or deleted from the list.
                                    mRepertoryPay = new RepertoryPay();
                                    mRepertoryPay.setRepertoryId(mRepertory.getId());
                                    mRepertoryPay.setPayId(payType);
                                    // The amount text must parse as a decimal. Empty or
                                    // non-numeric input ends the handler here before the save
                                    // task is created.
                                    try {
                                        mRepertoryPay.setPayAmount(new BigDecimal(price_edit.getText().toString().trim()));
                                    } catch (NumberFormatException e) {
                                        return;
                                    }
                                    mRepertoryPay.setAddTime(new Date(System.currentTimeMillis()));
                                    // The shop id is the one GetRepertoryDt wrote onto mRepertory
                                    // during the last load.
                                    mRepertoryPay.setShopId(mRepertory.getShopId());
                                    mRepertoryPay.setCanEdit(1);

                                    new SaveRepertoryPay().execute();
                                }
                            });

                        }
                    })
                    .show();
        }

        @Override
        protected void onCancelled(Boolean aBoolean) {
            super.onCancelled(aBoolean);
            dimissDialog();
        }
    }


    /**
     * 删除结算记录
     */

    class DelRepertoryPay extends AsyncTask<Void, Void, Boolean> {
        /**
         * Deletes mRepertoryPay on the server. On success it removes that record from the local
         * list and recomputes the totals, instead of reloading the document.
         */
        String message = "";


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {

            Shops shopInfo = GlobalFunction.getShopsInfo(context);
            Map<String, String> map = GlobalFunction.getInitMap(shopInfo);
            map.put("repertoryPay", JSON.toJSONString(mRepertoryPay));


            String url = GlobalProfile.m_baseUrl + "delRepertoryPay.do";
            Log.e("url====>", url);


            String jsonString = "";
            try {
                jsonString = WebServiceHandler.post(url, map);
                Log.e("jsonString====>", jsonString);
            } catch (Exception e) {
                message = e.getMessage();
                e.printStackTrace();
                return false;
            }

            try {
                JsonResponse jsonResponse = JSON.parseObject(jsonString, new TypeReference<JsonResponse>() {
                });
                if (!jsonResponse.getRetCode().equals("success")) {
                    message = jsonResponse.getRetMsg();
                    return false;
                }
                message = jsonResponse.getRetMsg();


            } catch (Exception e) {
                message = jsonString;
                e.printStackTrace();
                return false;
            }
            return true;


        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            dimissDialog();
            if (aBoolean) {
                showToast(message);

                // List.remove drops the first element equal to the record. That record came from
                // the current list unless a reload replaced the list in between.
                repertoryPayList.remove(mRepertoryPay);
                repertoryPayCommonAdapter.notifyDataSetChanged();
                getTotalAmoAndPay();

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
     * 删除产品
     */

    class DelRepertoryDt extends AsyncTask<Void, Void, Boolean> {
        /**
         * Deletes mRepertoryDt on the server. On success it removes the line locally and
         * recomputes the totals and button states without a reload.
         */
        String message = "";


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {

            Shops shopInfo = GlobalFunction.getShopsInfo(context);
            Map<String, String> map = GlobalFunction.getInitMap(shopInfo);

            map.put("repertoryDt", JSON.toJSONString(mRepertoryDt));

            String url = GlobalProfile.m_baseUrl + "delRepertoryDt.do";
            Log.e("url====>", url);


            String jsonString = "";
            try {
                jsonString = WebServiceHandler.post(url, map);
                Log.e("jsonString====>", jsonString);
            } catch (Exception e) {
                message = e.getMessage();
                e.printStackTrace();
                return false;
            }

            try {
                JsonResponse jsonResponse = JSON.parseObject(jsonString, new TypeReference<JsonResponse>() {
                });
                if (!jsonResponse.getRetCode().equals("success")) {
                    message = jsonResponse.getRetMsg();
                    return false;
                }
                message = jsonResponse.getRetMsg();


            } catch (Exception e) {
                message = jsonString;
                e.printStackTrace();
                return false;
            }
            return true;


        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            dimissDialog();
            if (aBoolean) {
                showToast(message);

                // The adapter holds this same list object, so notifying it is enough to refresh
                // the rows.
                repertoryDtList.remove(mRepertoryDt);
                repertoryDtCommonAdapter.notifyDataSetChanged();
                getTotalAmoAndPay();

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
     * 删除入库清单
     */
    class DelRepertory extends AsyncTask<Void, Void, Boolean> {
        /**
         * Deletes the whole document by id only. On success it returns RESULT_OK so the launching
         * screen can react, and closes this screen.
         */
        String message = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {

            Shops shopInfo = GlobalFunction.getShopsInfo(context);
            Map<String, String> map = GlobalFunction.getInitMap(shopInfo);

            map.put("id", String.valueOf(mRepertory.getId()));

            String url = GlobalProfile.m_baseUrl + "delRepertory.do";
            Log.e("url====>", url);


            String jsonString = "";
            try {
                jsonString = WebServiceHandler.post(url, map);
                Log.e("jsonString====>", jsonString);
            } catch (Exception e) {
                message = e.getMessage();
                e.printStackTrace();
                return false;
            }

            try {
                JsonResponse jsonResponse = JSON.parseObject(jsonString, new TypeReference<JsonResponse>() {
                });
                if (!jsonResponse.getRetCode().equals("success")) {
                    message = jsonResponse.getRetMsg();
                    return false;
                }
                message = jsonResponse.getRetMsg();


            } catch (Exception e) {
                message = jsonString;
                e.printStackTrace();
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            dimissDialog();
            if (aBoolean) {
                showToast(message);
                setResult(RESULT_OK);
                finish();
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
     * 关闭欠款清单
     */

    class UpdateDebtRecord extends AsyncTask<Void, Void, Boolean> {
        /**
         * Sends the debtRecord received in the extras, unchanged. It runs only after the repayment
         * button finds payments equal to the total.
         */
        String message = "";


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {

            Shops shopInfo = GlobalFunction.getShopsInfo(context);
            Map<String, String> map = GlobalFunction.getInitMap(shopInfo);

            map.put("debtRecord", JSON.toJSONString(debtRecord));


            String url = GlobalProfile.m_baseUrl + "updateDebtRecord.do";
            Log.e("url====>", url);


            String jsonString = "";
            try {
                jsonString = WebServiceHandler.post(url, map);
                Log.e("jsonString====>", jsonString);
            } catch (Exception e) {
                message = e.getMessage();
                e.printStackTrace();
                return false;
            }

            try {
                JsonResponse jsonResponse = JSON.parseObject(jsonString, new TypeReference<JsonResponse>() {
                });
                if (!jsonResponse.getRetCode().equals("success")) {
                    message = jsonResponse.getRetMsg();
                    return false;
                }
                message = jsonResponse.getRetMsg();


            } catch (Exception e) {
                message = jsonString;
                e.printStackTrace();
                return false;
            }
            return true;


        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            dimissDialog();
            // Success returns RESULT_OK with an empty intent and no toast. Failure keeps the
            // screen open and shows the error.
            if (aBoolean) {

                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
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
     * Submits the document after checkMoney has set payAll, hasPay and needPay. It stamps the shop
     * id and the current time, and collapses the mode to 1 for kinds below 4 and 2 otherwise, so
     * kind 5 is sent as 2. GetRepertoryDt writes the raw kind back before any later load.
     */
    class UpdateRepertory extends AsyncTask<Void, Void, Boolean> {

        String message = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {

            Shops shopInfo = GlobalFunction.getShopsInfo(context);
            Map<String, String> map = GlobalFunction.getInitMap(shopInfo);

            mRepertory.setShopId(shopInfo.getId());
            mRepertory.setAddTime(new Date(System.currentTimeMillis()));
            if (kind < 4) {
                mRepertory.setKind(1);
            } else mRepertory.setKind(2);


            map.put("repertory", JSON.toJSONString(mRepertory));


            String url = GlobalProfile.m_baseUrl + "updateRepertory.do";
            Log.e("url====>", url);


            String jsonString = "";
            try {
                jsonString = WebServiceHandler.post(url, map);
                Log.e("jsonString====>", jsonString);
            } catch (Exception e) {
                message = e.getMessage();
                e.printStackTrace();
                return false;
            }

            try {
                JsonResponse jsonResponse = JSON.parseObject(jsonString, new TypeReference<JsonResponse>() {
                });
                if (!jsonResponse.getRetCode().equals("success")) {
                    message = jsonResponse.getRetMsg();
                    return false;
                }
                message = jsonResponse.getRetMsg();


            } catch (Exception e) {
                message = jsonString;
                e.printStackTrace();
                return false;
            }
            return true;


        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            dimissDialog();
            if (aBoolean) {
                showToast(message);
                // Finishes without setting a result, unlike DelRepertory and UpdateDebtRecord, so
                // the launching screen receives the default canceled code.
                finish();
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
