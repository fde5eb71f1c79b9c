/*
 * Shows one service order and lets staff edit it against the server. AddOrderTask fetches the
 * order by kind, car number and orderId, along with the customer's meals and coupons. It then
 * fills the header, rebuilds the service, product and payment lists, recomputes totals and button
 * states, and applies displayBasedStatus. Each edit (adding, updating or deleting a service,
 * product or payment) runs its own AsyncTask. That task reads a shared field set by the click
 * handler just before execute() and reloads the order on success. SubmitOrders posts the orderId
 * with the current operateType and, on success, finishes with RESULT_OK.
 */
package com.weltalor.activities.business;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.StringUtils;
import com.weltalor.activities.R;
import com.weltalor.attribute.Car;
import com.weltalor.attribute.CustCoupon;
import com.weltalor.attribute.Custom;
import com.weltalor.attribute.CustomMeal;
import com.weltalor.attribute.JsonResponse;
import com.weltalor.attribute.Orders;
import com.weltalor.attribute.OrdersPay;
import com.weltalor.attribute.OrdersProduct;
import com.weltalor.attribute.OrdersServe;
import com.weltalor.attribute.PayType;
import com.weltalor.attribute.Shops;
import com.weltalor.base.BaseActivity;
import com.weltalor.utils.DiyDialog;
import com.weltalor.utils.GlobalFunction;
import com.weltalor.utils.GlobalProfile;
import com.weltalor.utils.SelectVoucherCoupon;
import com.weltalor.utils.ShoppingCartHistoryManager;
import com.weltalor.utils.WebServiceHandler;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Every click is handled by this class's onClick, told apart by view id; super.onClick runs first
 * for each view.
 */
public class OrderDetailsActivity extends BaseActivity {


    @BindView(R.id.return_btn)
    ImageView return_btn;
    @BindView(R.id.totalAmo_tv)
    TextView totalAmo_tv;
    @BindView(R.id.totalPay_tv)
    TextView totalPay_tv;
    @BindView(R.id.add_pay)
    ImageView addPay;
    @BindView(R.id.add_voucher_btn)
    ImageView add_voucher_btn;
    @BindView(R.id.add_ser)
    ImageView addSer;
    @BindView(R.id.add_pro)
    ImageView addPro;
    @BindView(R.id.payType_recyclerView)
    RecyclerView payType_recyclerView;
    @BindView(R.id.service_recycler_view)
    RecyclerView service_recycler_view;
    @BindView(R.id.product_recycler_view)
    RecyclerView product_recycler_view;
    @BindView(R.id.car_owner_tv)
    TextView car_owner_tv;
    @BindView(R.id.contact_tv)
    TextView contact_tv;
    @BindView(R.id.car_brand_tv)
    TextView car_brand_tv;
    @BindView(R.id.member_inf_tv)
    TextView member_inf_tv;
    @BindView(R.id.card_type_tv)
    TextView card_type_tv;
    @BindView(R.id.car_type_tv)
    TextView car_type_tv;
    @BindView(R.id.order_carNumber)
    TextView order_carNumber;
    @BindView(R.id.member_inf_cl)
    ConstraintLayout member_inf_cl;
    @BindView(R.id.card_cl)
    ConstraintLayout card_cl;
    @BindView(R.id.car_inf_cl)
    ConstraintLayout car_inf_cl;
    @BindView(R.id.meal_name_tv)
    TextView meal_name_tv;
    @BindView(R.id.look_over_img)
    ImageView look_over_img;
    @BindView(R.id.orderDet_commit_btn)
    Button commit_btn;
    @BindView(R.id.orderDet_account_btn)
    Button account_btn;
    @BindView(R.id.orderDet_accountEntry_btn)
    Button accountEntry_btn;
    @BindView(R.id.orderDet_unregister_btn)
    Button unregister_btn;
    @BindView(R.id.orderDet_continueAccount_btn)
    Button continueAccount_btn;
    @BindView(R.id.orderDet_accountEntry2_btn)
    Button accountEntry2_btn;


    /**
     * Order from the latest successful load; null until AddOrderTask first succeeds. Its three
     * lists are copied into serveList, productList and ordersPayList, which the adapters display.
     */
    private Orders orders;
    /**
     * ordersPay is the new payment built in setDiyDialog and serialized by AddOrdersPay;
     * updateOrdersPay is the edited payment row handed to UpdateOrdersPay. Both are set on the
     * main thread right before their task is started.
     */
    private OrdersPay ordersPay, updateOrdersPay;
    private Context context;
    private List<PayType> payTypeList;
    /**
     * Id of the payment row picked for deletion; DelOrdersPay copies it in onPreExecute.
     */
    private String ordersPayId;
    private CommonAdapter<OrdersServe> commonAdapter;
    /**
     * Taken from the loaded order on each reload; getTotalAmoAndPay swaps a null list for an empty
     * one before the matching adapter is built.
     */
    private List<OrdersServe> serveList;
    private List<OrdersProduct> productList, addNewProductList;

    private List<CustomMeal> customMealList;
    private Car car;
    private Custom custom;
    /**
     * Read from the intent extras and sent with every reload, so each reload asks the server for
     * the same order.
     */
    private int kind;
    /**
     * Recomputed from zero by getTotalAmoAndPay on every call; their comparison decides which
     * action buttons are clickable.
     */
    private BigDecimal totalAmo, totalPay;
    /**
     * orderId can be replaced by the extras of a result for request code 101 or 102. operateType
     * is the action code SubmitOrders sends, set either by displayBasedStatus or by the button
     * that was clicked.
     */
    private String carNumber, operateType, orderId;
    /**
     * Payment method names at the same indexes as payTypeList, so a position picked in the bottom
     * list maps straight back to that list.
     */
    private String[] payTypeName;
    /**
     * The most recently opened edit dialog and its view. Every edit dialog reassigns them, and the
     * update tasks close diyDialog after a successful save.
     */
    private View diyDialogView;
    private DiyDialog diyDialog;
    /**
     * ordersServe/ordersServeId and ordersProduct/ordersProductId carry the row being edited or
     * deleted to the matching task, which reads them on the main thread in onPreExecute.
     */
    private OrdersServe ordersServe;
    private String ordersServeId;
    private OrdersProduct ordersProduct;
    private String ordersProductId;
    private CommonAdapter<OrdersPay> ordersPayAdapter;
    private List<OrdersPay> ordersPayList;
    private CommonAdapter<OrdersProduct> productCommonAdapter;
    private List<Car> carList;
    /**
     * Coupons from queryCustomDetail, handed to the voucher popup; starts as the empty list
     * created in initsDatas.
     */
    private List<CustCoupon> custCouponList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details2);
        ButterKnife.bind(this);
        context = this;

        // Extras are optional; without them kind stays 0 and carNumber and orderId stay null.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            kind = bundle.getInt("kind");
            carNumber = bundle.getString("carNumber");
            orderId = bundle.getString("orderId");
        }

        // The reload starts before listeners and layout managers are set. AsyncTask delivers
        // onPostExecute on the main thread, which cannot happen until onCreate returns, so the
        // lists already have layout managers when adapters are attached.
        initsDatas();
        initsClickEvent();
        initsAdapters();


    }

    private void initsAdapters() {
        // Each list gets its own LinearLayoutManager, since a layout manager can serve only one
        // RecyclerView. setHasFixedSize tells RecyclerView that item changes do not alter the
        // view's own size.
        service_recycler_view.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        service_recycler_view.setLayoutManager(manager);

        product_recycler_view.setHasFixedSize(true);
        LinearLayoutManager manager1 = new LinearLayoutManager(this);
        product_recycler_view.setLayoutManager(manager1);

        payType_recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager2 = new LinearLayoutManager(this);
        payType_recyclerView.setLayoutManager(manager2);
    }

    private void initsClickEvent() {


        // The activity itself is the listener for all fourteen views, so every click is routed
        // through onClick.
        return_btn.setOnClickListener(this);
        addPro.setOnClickListener(this);
        addSer.setOnClickListener(this);
        member_inf_cl.setOnClickListener(this);
        addPay.setOnClickListener(this);
        add_voucher_btn.setOnClickListener(this);
        card_cl.setOnClickListener(this);
        commit_btn.setOnClickListener(this);
        account_btn.setOnClickListener(this);
        accountEntry_btn.setOnClickListener(this);
        unregister_btn.setOnClickListener(this);
        continueAccount_btn.setOnClickListener(this);
        accountEntry2_btn.setOnClickListener(this);
        car_inf_cl.setOnClickListener(this);

    }

    private void initsDatas() {
        // These lists exist before the first load completes, so the voucher popup and the payment
        // picker never receive null. The first reload uses the extras read in onCreate.
        addNewProductList = new ArrayList<>();
        payTypeList = new ArrayList<>();
        custCouponList = new ArrayList<>();
        new AddOrderTask(kind, carNumber).execute();

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // A fresh intent and bundle are made per click; only the branches that open another screen
        // fill the bundle.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.return_btn:
                intent = new Intent();
                // Going back always reports RESULT_OK with an empty intent, whether or not
                // anything was changed.
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.car_inf_cl:
                // No vehicle screen opens for a blank car number or for the temporary-plate
                // literal. AddOrderTask also sends that literal as an empty car number.
                if (carNumber.isEmpty() || "临牌".equals(carNumber)) {
                    return;
                }
                // If no car has been loaded yet, a new Car that carries only the number is passed
                // on.
                if (car == null) {
                    car = new Car();
                    car.setCarNumber(carNumber);
                }
                bundle.putSerializable("car", car);
                startActivityforResult(VehInfOrderActivity.class, 104, bundle);
                break;
            case R.id.member_inf_cl:
                if (orders != null) {
                    bundle.putString("orderId", String.valueOf(orders.getId()));
                    bundle.putString("customId", String.valueOf(orders.getCustId()));
                    bundle.putString("shopId", String.valueOf(orders.getShopId()));
                    // The meal list from the last load is handed over as a Serializable, together
                    // with the order, customer and shop ids.
                    bundle.putSerializable("lists", (Serializable) customMealList);
                    startActivityforResult(MealDetailsActivity.class, 103, bundle);
                }
                break;
            case R.id.card_cl:
                // Member details open only when a customer with an id is attached to the order.
                if (custom != null && custom.getId() != null) {
                    bundle.putSerializable("car", car);
                    startActivityforResult(MemberDetActivity.class, 105, bundle);
                }
                break;
            case R.id.add_ser:
                bundle.putString("orderId", String.valueOf(orders.getId()));
                startActivityforResult(ServicesProjectActivity.class, 101, bundle);
                break;
            case R.id.add_pro:
                bundle.putString("orderId", String.valueOf(orders.getId()));
                startActivityforResult(InvListActivity.class, 102, bundle);
                break;
            case R.id.add_pay:
                // Payment methods are fetched first; the picker and the amount dialog follow from
                // getPaymentList.onPostExecute.
                new getPaymentList().execute();
                break;
            case R.id.add_voucher_btn:
                XPopup.Builder builder = new XPopup.Builder(context);
                // The popup receives the coupons, customer id and order id from the last load.
                SelectVoucherCoupon selectVoucherCoupon = new SelectVoucherCoupon(context,custCouponList,custom.getId(),orders.getId());

                builder.asCustom(selectVoucherCoupon).show();
                // reload the order once the coupon popup is dismissed
                builder.setPopupCallback(new XPopupCallback() {
                    @Override
                    public void onShow() {

                    }

                    @Override
                    public void onDismiss() {
                        new AddOrderTask(kind, carNumber).execute();
                    }
                });
                break;
            case R.id.orderDet_commit_btn:
                // Uses the operateType that displayBasedStatus set for the current order status.
                new SubmitOrders().execute();
                break;
            case R.id.orderDet_account_btn:
                // The other action buttons set operateType themselves before submitting.
                // account_btn and continueAccount_btn send "6", unregister_btn sends "7", and
                // accountEntry_btn and accountEntry2_btn send "5".
                operateType = "6";
                new SubmitOrders().execute();
                break;
            case R.id.orderDet_continueAccount_btn:
                operateType = "6";
                new SubmitOrders().execute();
                break;
            case R.id.orderDet_unregister_btn:
                operateType = "7";
                new SubmitOrders().execute();
                break;
            case R.id.orderDet_accountEntry_btn:
                operateType = "5";
                new SubmitOrders().execute();
                break;
            case R.id.orderDet_accountEntry2_btn:
                operateType = "5";
                new SubmitOrders().execute();
                break;
            default:
                break;
        }


    }

    /**
     * resultCode is not checked: any non-null result data triggers a full reload of the order.
     * Codes 101 and 102 also replace orderId from the extras when they carry one.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The branches are separate ifs rather than else-ifs, but the request codes differ, so at
        // most one branch matches a call.
        if (requestCode == 101) {
            if (data == null) {
                return;
            }
            Bundle bundle = data.getExtras();
            orderId = bundle.getString("orderId", orderId);
            new AddOrderTask(kind, carNumber).execute();
        }
        if (requestCode == 102) {
            if (data == null) {
                return;
            }
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            orderId = bundle.getString("orderId", orderId);
            new AddOrderTask(kind, carNumber).execute();
        }
        if (requestCode == 103) {
            if (data == null) {
                return;
            }
            new AddOrderTask(kind, carNumber).execute();
        }
        if (requestCode == 104) {
            if (data == null) {
                return;
            }
            new AddOrderTask(kind, carNumber).execute();
        }
        if (requestCode == 105) {
            if (data == null) {
                return;
            }
            new AddOrderTask(kind, carNumber).execute();
        }
    }

    private void initBoughtSerAdapter() {
        // Totals run before the adapter is built because getTotalAmoAndPay swaps a null serveList
        // for an empty list, and the adapter is built over whatever list serveList holds at that
        // moment.
        getTotalAmoAndPay();
        commonAdapter = new CommonAdapter<OrdersServe>(this, R.layout.item_bought_server_list, serveList) {
            @Override
            protected void convert(ViewHolder holder, final OrdersServe serve, int position) {
                holder.setText(R.id.horTvTv_left_tv, serve.getServeName());
                // The price is printed exactly as stored, so a BigDecimal of 80.50 shows as "¥
                // 80.50".
                holder.setText(R.id.horTvTv_right_tv, "¥ " + serve.getPrice());
                // Rows with a meal payment record get the meal tag, and getTotalAmoAndPay also
                // leaves them out of totalAmo.
                if (serve.getMealPayRecordId() == null) {
                    holder.getView(R.id.meal_tv).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.meal_tv).setVisibility(View.VISIBLE);
                }
                // Delete is hidden for order statuses 4, 5 and 6. The non-short-circuit |
                // evaluates all three tests but gives the same result as ||.
                holder.getView(R.id.close_img).setVisibility(
                        orders.getOrderStatus() == 4 | orders.getOrderStatus() == 5 | orders.getOrderStatus() == 6 ? View.GONE : View.VISIBLE
                );

                // Tapping a row opens an edit dialog for price and remark. The row object is
                // changed in place before UpdateOrdersServe runs, so after a failed update the
                // change stays in the in-memory list until the next successful reload replaces it.
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        diyDialogView = LayoutInflater.from(context).inflate(R.layout.layout_modify_service_order, null);
                        diyDialog = new DiyDialog(context, diyDialogView);
                        diyDialog.setDiyDialogWidth(80);
                        diyDialog.setDiyDialogHeight(50);
                        diyDialog.showDiyDialog();
                        TextView serverName = (TextView) diyDialogView.findViewById(R.id.service_name);
                        serverName.setText(serve.getServeName());
                        final MaterialEditText priceEdit = (MaterialEditText) diyDialogView.findViewById(R.id.price_edit);
                        priceEdit.setText(serve.getPrice().toString());
                        final EditText remarkEdit = (EditText) diyDialogView.findViewById(R.id.remark_et);
                        remarkEdit.setText(serve.getRemark());
                        Button confirmBtn = (Button) diyDialogView.findViewById(R.id.confirm_button);
                        confirmBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    // new BigDecimal throws NumberFormatException on empty or
                                    // non-numeric text. An invalid amount therefore keeps the
                                    // dialog open and changes nothing on the row.
                                    serve.setPrice(new BigDecimal(priceEdit.getText().toString().trim()));
                                } catch (NumberFormatException e) {
                                    showToast("请输入正确的金额");
                                    return;
                                }
                                serve.setRemark(remarkEdit.getText().toString().trim());
                                // The edited row reaches UpdateOrdersServe through the ordersServe
                                // field, which the task serializes before its request.
                                ordersServe = serve;
                                new UpdateOrdersServe().execute();
                            }
                        });
                        TextView moreSetting = (TextView) diyDialogView.findViewById(R.id.more_setting);
                        moreSetting.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                diyDialog.closeDiyDialog();
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("serve", serve);
                                // Reuses request code 101, so this result goes through the same
                                // branch as adding a service; without an "orderId" extra it keeps the current one.
                                startActivityforResult(ConstructionComActivity.class, 101, bundle);
                            }
                        });


                    }


                });

                holder.getView(R.id.close_img).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletion needs confirmation first. The id is stored in ordersServeId
                        // just before DelOrdersServe copies it, and the row disappears only with
                        // the reload that follows a successful delete.
                        final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(OrderDetailsActivity.this);
                        sweetAlertDialog.setTitleText("是否删除");
                        sweetAlertDialog.setContentText(serve.getServeName());
                        sweetAlertDialog.setConfirmButton("确定", new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                ordersServeId = String.valueOf(serve.getId());
                                new DelOrdersServe().execute();
                                sDialog.dismissWithAnimation();
                            }
                        });
                        sweetAlertDialog.setCancelButton("取消", new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        }).show();

                    }
                });

            }

            @Override
            public void onViewHolderCreated(ViewHolder holder, View itemView) {
                super.onViewHolderCreated(holder, itemView);
            }


        };
        service_recycler_view.setAdapter(GlobalFunction.setEmptyWarp(commonAdapter));

    }

    private void initBoughtProAdapter() {

        getTotalAmoAndPay();
        // Same null-to-empty step as the service list, this time applied to the productList just
        // assigned by AddOrderTask.
        productCommonAdapter = new CommonAdapter<OrdersProduct>(this, R.layout.item_bought_product_list, productList) {
            @Override
            protected void convert(ViewHolder holder, final OrdersProduct product, int position) {
                holder.setText(R.id.proPro_name, product.getProductName());
                // Quantity and unit price are shown separately; totalAmo uses price times
                // quantity, so 25 x 3 adds 75.
                holder.setText(R.id.proPro_quantity, "x" + product.getQuantity());
                holder.setText(R.id.proPro_sum, "¥ " + product.getPrice());
                if (product.getMealPayRecordId() == null) {
                    holder.getView(R.id.meal_tv).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.meal_tv).setVisibility(View.VISIBLE);
                }

                // Same status rule as the service rows: no delete icon for statuses 4, 5 and 6.
                holder.getView(R.id.close_img).setVisibility(

                        orders.getOrderStatus() == 4 | orders.getOrderStatus() == 5 | orders.getOrderStatus() == 6 ? View.GONE : View.VISIBLE

                );

                // Product edits cover price, quantity and remark, and follow the same in-place,
                // send-then-reload flow as services.
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        diyDialogView = LayoutInflater.from(context).inflate(R.layout.layout_modify_product_order, null);
                        diyDialog = new DiyDialog(context, diyDialogView);
                        diyDialog.setDiyDialogWidth(80);
                        diyDialog.setDiyDialogHeight(60);
                        diyDialog.showDiyDialog();
                        final MaterialEditText priceEdit = (MaterialEditText) diyDialogView.findViewById(R.id.price_edit);
                        final MaterialEditText numberEdit = (MaterialEditText) diyDialogView.findViewById(R.id.number_edit);
                        TextView productName = (TextView) diyDialogView.findViewById(R.id.product_name);
                        TextView moreSetting = (TextView) diyDialogView.findViewById(R.id.more_setting);
                        final EditText remarkEdit = (EditText) diyDialogView.findViewById(R.id.remark_et);
                        remarkEdit.setText(product.getRemark());
                        priceEdit.setText(product.getPrice().toString());
                        numberEdit.setText(product.getQuantity().toString());
                        productName.setText(product.getProductName());
                        Button confirmBtn = (Button) diyDialogView.findViewById(R.id.confirm_button);
                        confirmBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Quantity must parse as an int and price as a decimal. Other text
                                // is refused with a toast.
                                try {
                                    product.setPrice(new BigDecimal(priceEdit.getText().toString().trim()));
                                    product.setQuantity(Integer.valueOf(numberEdit.getText().toString().trim()));
                                } catch (NumberFormatException e) {
                                    showToast("请输入正确的价格和数量");
                                    return;
                                }
                                // The price is set before the quantity is parsed. If the price
                                // parses but the quantity does not, the row keeps the new price
                                // even though the toast is shown.
                                product.setRemark(remarkEdit.getText().toString().trim());
                                ordersProduct = product;
                                new UpdateOrdersProduct().execute();


                            }
                        });
                        moreSetting.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                diyDialog.closeDiyDialog();
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("product", product);
                                // Reuses request code 102, the add-product branch, which reads
                                // "orderId" from the result extras when there is one.
                                startActivityforResult(OrderProductSettingActivity.class, 102, bundle);
                            }
                        });
                    }
                });
                holder.getView(R.id.close_img).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(OrderDetailsActivity.this);
                        sweetAlertDialog.setTitleText("是否删除");
                        sweetAlertDialog.setContentText(product.getProductName());
                        sweetAlertDialog.setConfirmButton("确定", new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                // Same confirm-then-delete flow as services, going through
                                // ordersProductId and DelOrdersProduct.
                                ordersProductId = String.valueOf(product.getId());
                                new DelOrdersProduct().execute();
                                sDialog.dismissWithAnimation();
                            }
                        });
                        sweetAlertDialog.setCancelButton("取消", new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        }).show();
                    }
                });
            }
        };
        product_recycler_view.setAdapter(GlobalFunction.setEmptyWarp(productCommonAdapter));
    }

    private void initPayMentAdapter() {
        // This is the last of the three totals calls in a reload. Only here do all three lists
        // come from the same load, so this call decides the final totals and button states.
        getTotalAmoAndPay();
        // Inside convert, the parameter ordersPay shadows the field of the same name. Edits here
        // change the row, not the new payment that AddOrdersPay sends.
        ordersPayAdapter = new CommonAdapter<OrdersPay>(context, R.layout.item_bought_pay_list, ordersPayList) {
            @Override
            protected void convert(ViewHolder holder, final OrdersPay ordersPay, int position) {
                holder.setText(R.id.horTvTv_left_tv, ordersPay.getPayName());
                holder.setText(R.id.horTvTv_right_tv, ordersPay.getPayAmount().toString() + "元");
                holder.setTextColor(R.id.horTvTv_right_tv, getResources().getColor(R.color.green));
                // Delete is hidden for statuses 5 and 2, a different set from the one used for
                // service and product rows.
                holder.getView(R.id.close_img).setVisibility(
                        orders.getOrderStatus() == 5 | orders.getOrderStatus() == 2 ? View.GONE : View.VISIBLE
                );

                // A row with canEdit 0 gets no delete icon and no click listener. Clearing the
                // listener matters because RecyclerView reuses row views, and a reused view would
                // otherwise keep the listener of an editable row. The early return also skips the
                // close_img listener below.
                if (ordersPay.getCanEdit() == 0) {
                    holder.getView(R.id.close_img).setVisibility(View.GONE);
                    holder.getConvertView().setOnClickListener(null);
                    return;
                }

                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        diyDialogView = LayoutInflater.from(context).inflate(R.layout.layout_pay_imformation, null);
                        diyDialog = showDiyDialog(context, diyDialogView, 80, 50);
                        diyDialog.showDiyDialog();
                        TextView payTypeTv = (TextView) diyDialogView.findViewById(R.id.payType_tv);
                        final MaterialEditText priceEdit = (MaterialEditText) diyDialogView.findViewById(R.id.price_edit);
                        final EditText remarkEdit = (EditText) diyDialogView.findViewById(R.id.remark_et);
                        remarkEdit.setText(ordersPay.getRemark());
                        payTypeTv.setText(ordersPay.getPayName());
                        priceEdit.setText(ordersPay.getPayAmount().toString());
                        Button confirmBtn = (Button) diyDialogView.findViewById(R.id.confirm_button);
                        confirmBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    ordersPay.setPayAmount(new BigDecimal(priceEdit.getText().toString().trim()));
                                } catch (NumberFormatException e) {
                                    showToast("请输入正确的金额");
                                    return;
                                }
                                ordersPay.setRemark(remarkEdit.getText().toString().trim());
                                // The list is redrawn at once with the new amount, and the dialog
                                // closes before the server answers. A failed update only shows a
                                // toast and leaves the local change in place.
                                ordersPayAdapter.notifyDataSetChanged();
                                updateOrdersPay = ordersPay;
                                new UpdateOrdersPay().execute();
                                diyDialog.closeDiyDialog();
                            }
                        });

                    }
                });

                holder.getView(R.id.close_img).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context);
                        sweetAlertDialog.setTitleText("确定删除?");
                        sweetAlertDialog.setContentText(ordersPay.getPayName());
                        sweetAlertDialog.setConfirmButton("确定", new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                // The id is stored before DelOrdersPay starts; the task copies it
                                // in onPreExecute.
                                ordersPayId = String.valueOf(ordersPay.getId());
                                sDialog.dismissWithAnimation();
                                new DelOrdersPay().execute();

                            }
                        });
                        sweetAlertDialog.setCancelButton("取消", new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        }).show();


                    }
                });
            }
        };
        payType_recyclerView.setAdapter(ordersPayAdapter);
    }

    private void getTotalAmoAndPay() {
        // Both totals restart at zero on each call, so the method can run several times per reload
        // without counting anything twice.
        totalAmo = new BigDecimal(0);
        totalPay = new BigDecimal(0);
        if (serveList == null){
            serveList = new ArrayList<>();
        }else{

        for (int i = 0; i < serveList.size(); i++) {
            // Service lines paid from a meal record add nothing to totalAmo.
            if (serveList.get(i).getMealPayRecordId() == null) {
                totalAmo = totalAmo.add(serveList.get(i).getPrice());
            }
        }
        }
        if (productList == null){
            productList = new ArrayList<>();
        } else {
            for (int i = 0; i < productList.size(); i++) {
                if (productList.get(i).getMealPayRecordId() == null) {
                    // Each product line adds price x quantity. Example: services of 100 and 50
                    // (the 50 with a meal record) plus a product at 20 x 3 give totalAmo = 100 +
                    // 60 = 160.
                    totalAmo = totalAmo.add(productList.get(i).getPrice().multiply(new BigDecimal(productList.get(i).getQuantity())));
                }
            }
        }
        // Example: a payment of 100 plus one of 60 whose payNameTo is the purchased-meal literal
        // give totalPay = 100, because the second row is skipped.
        if (ordersPayList ==null){
            ordersPayList = new ArrayList<>();
        }else {
        for (int i = 0; i < ordersPayList.size(); i++) {
            // payments for already purchased meals are not counted
            if (!"已购套餐".equals(ordersPayList.get(i).getPayNameTo())) {
                totalPay = totalPay.add(ordersPayList.get(i).getPayAmount());
            }

        }
        }
        // BigDecimal prints with its own scale, so the label can read "¥ 160" or "¥ 160.00".
        totalAmo_tv.setText("¥ " + totalAmo);
        totalPay_tv.setText("¥ " + totalPay);
        // Underpaid, as when 100 < 160: account_btn, unregister_btn, continueAccount_btn and
        // commit_btn become clickable, and both account-entry buttons do not. setClickable(false)
        // is what blocks clicks, since the listeners stay registered.
        if (totalPay.compareTo(totalAmo) < 0) {
            account_btn.setBackgroundResource(R.mipmap.order_two_commit);
            account_btn.setClickable(true);
            accountEntry_btn.setBackgroundResource(R.mipmap.commit_btn_disable);
            accountEntry_btn.setClickable(false);
            unregister_btn.setBackgroundResource(R.mipmap.order_two_commit);
            unregister_btn.setClickable(true);
            continueAccount_btn.setBackgroundResource(R.mipmap.order_two_commit);
            continueAccount_btn.setClickable(true);
            accountEntry2_btn.setBackgroundResource(R.mipmap.commit_btn_disable);
            accountEntry2_btn.setClickable(false);
            commit_btn.setBackgroundResource(R.mipmap.btn_commit_bg);
            commit_btn.setClickable(true);

            return;
        }

        // Overpaid: the five action buttons other than commit_btn are made unclickable and a toast
        // is shown. commit_btn keeps whatever state an earlier call gave it.
        if (totalPay.compareTo(totalAmo) > 0) {
            account_btn.setBackgroundResource(R.mipmap.commit_btn_disable);
            account_btn.setClickable(false);
            accountEntry_btn.setBackgroundResource(R.mipmap.commit_btn_disable);
            accountEntry_btn.setClickable(false);
            unregister_btn.setBackgroundResource(R.mipmap.commit_btn_disable);
            unregister_btn.setClickable(false);
            continueAccount_btn.setBackgroundResource(R.mipmap.commit_btn_disable);
            continueAccount_btn.setClickable(false);
            accountEntry2_btn.setBackgroundResource(R.mipmap.commit_btn_disable);
            accountEntry2_btn.setClickable(false);
            showToast("当前已超出应付总额，请修改多余支付");
            return;
        }

        // Reached only when totalPay equals totalAmo. With no services and no products, both
        // totals are zero and all six buttons are made unclickable.
        if (serveList.size() == 0 && productList.size() == 0) {
            account_btn.setBackgroundResource(R.mipmap.commit_btn_disable);
            account_btn.setClickable(false);
            accountEntry_btn.setBackgroundResource(R.mipmap.commit_btn_disable);
            accountEntry_btn.setClickable(false);
            unregister_btn.setBackgroundResource(R.mipmap.commit_btn_disable);
            unregister_btn.setClickable(false);
            continueAccount_btn.setBackgroundResource(R.mipmap.commit_btn_disable);
            continueAccount_btn.setClickable(false);
            accountEntry2_btn.setBackgroundResource(R.mipmap.commit_btn_disable);
            accountEntry2_btn.setClickable(false);
            commit_btn.setBackgroundResource(R.mipmap.a_commit_btn_disable);
            commit_btn.setClickable(false);
        } else {
            account_btn.setBackgroundResource(R.mipmap.commit_btn_disable);
            account_btn.setClickable(false);
            accountEntry_btn.setBackgroundResource(R.mipmap.order_two_commit);
            accountEntry_btn.setClickable(true);
            unregister_btn.setBackgroundResource(R.mipmap.order_two_commit);
            unregister_btn.setClickable(true);
            continueAccount_btn.setBackgroundResource(R.mipmap.commit_btn_disable);
            continueAccount_btn.setClickable(false);
            accountEntry2_btn.setBackgroundResource(R.mipmap.order_two_commit);
            accountEntry2_btn.setClickable(true);
            commit_btn.setBackgroundResource(R.mipmap.btn_commit_bg);
            commit_btn.setClickable(true);
        }


    }


    /**
     * The meal row is shown only when the last load returned at least one meal.
     */
    private void showMeal(boolean isOpen) {
        if (isOpen) {
            member_inf_cl.setVisibility(View.VISIBLE);
        } else {
            member_inf_cl.setVisibility(View.GONE);
        }
    }

    /**
     * The add-payment and voucher buttons always change visibility together.
     */
    private void showPayMentMethod(boolean isOpen) {
        if (isOpen) {
            addPay.setVisibility(View.VISIBLE);
            add_voucher_btn.setVisibility(View.VISIBLE);

        } else {
            addPay.setVisibility(View.GONE);
            add_voucher_btn.setVisibility(View.GONE);

        }
    }

    /**
     * The add-service and add-product buttons always change visibility together.
     */
    private void showAddProAndSer(boolean isOpen) {
        if (isOpen) {
            addSer.setVisibility(View.VISIBLE);
            addPro.setVisibility(View.VISIBLE);
        } else {
            addSer.setVisibility(View.GONE);
            addPro.setVisibility(View.GONE);
        }
    }

    /**
     * Hides all six action buttons so that each status in displayBasedStatus can show just its
     * own.
     */
    private void hideButton() {

        commit_btn.setVisibility(View.GONE);
        account_btn.setVisibility(View.GONE);
        accountEntry_btn.setVisibility(View.GONE);
        unregister_btn.setVisibility(View.GONE);
        continueAccount_btn.setVisibility(View.GONE);
        accountEntry2_btn.setVisibility(View.GONE);
    }

    /**
     * Maps the order status to the editable sections, the visible buttons and, for most statuses,
     * the operateType sent by commit_btn. Statuses 1, 7 and 8 behave alike, as do 2 and 3.
     * Statuses 4 and 6 leave operateType unchanged because their buttons set it on click, and
     * unknown statuses change nothing. It runs after the adapters, so these visibility changes
     * come after the clickability set in getTotalAmoAndPay.
     */
    private void displayBasedStatus(int status) {

        switch (status) {
            case 1:
                showAddProAndSer(true);
                showPayMentMethod(false);
                hideButton();
                commit_btn.setVisibility(View.VISIBLE);
                commit_btn.setText("提交");
                operateType = "2";
                break;
            case 2:
                showAddProAndSer(true);
                showPayMentMethod(false);
                hideButton();
                commit_btn.setVisibility(View.VISIBLE);
                commit_btn.setText("施工完成");
                operateType = "4";

                break;
            case 3:
                showAddProAndSer(true);
                showPayMentMethod(false);
                hideButton();
                commit_btn.setVisibility(View.VISIBLE);
                commit_btn.setText("施工完成");
                operateType = "4";
                break;
            // Status 4 shows only account_btn and accountEntry_btn; whether they respond depends
            // on the totals comparison.
            case 4:
                showAddProAndSer(false);
                showPayMentMethod(true);
                hideButton();
                account_btn.setVisibility(View.VISIBLE);
                accountEntry_btn.setVisibility(View.VISIBLE);
                break;
            // Status 5 keeps commit_btn with operateType "7", the same code that unregister_btn
            // sends.
            case 5:
                showAddProAndSer(false);
                showPayMentMethod(true);
                hideButton();
                commit_btn.setVisibility(View.VISIBLE);
                commit_btn.setText("反入账");
                operateType = "7";
                break;
            case 6:
                showAddProAndSer(false);
                showPayMentMethod(true);
                hideButton();
                // Status 6 shows three buttons, which send "7", "6" and "5" respectively.
                unregister_btn.setVisibility(View.VISIBLE);
                continueAccount_btn.setVisibility(View.VISIBLE);
                accountEntry2_btn.setVisibility(View.VISIBLE);

                break;
            case 7:
                showAddProAndSer(true);
                showPayMentMethod(false);
                hideButton();
                commit_btn.setVisibility(View.VISIBLE);
                commit_btn.setText("提交");
                operateType = "2";
                break;
            case 8:
                showAddProAndSer(true);
                showPayMentMethod(false);
                hideButton();
                commit_btn.setVisibility(View.VISIBLE);
                commit_btn.setText("提交");
                operateType = "2";
                break;
            default:
                break;
        }

    }


    /**
     * Opens the amount dialog for the payment method at position in payTypeList. The position
     * comes from the picker built over payTypeName, whose names share the same indexes, so picking
     * the second name gives position 1 and payTypeList.get(1).
     */
    private void setDiyDialog(final int position, String payMentName) {
        diyDialogView = LayoutInflater.from(context).inflate(R.layout.layout_pay_imformation, null);
        diyDialog = new DiyDialog(context, diyDialogView);
        diyDialog.setDiyDialogWidth(80);
        diyDialog.setDiyDialogHeight(50);
        diyDialog.showDiyDialog();
        final TextView payTypeTv = (TextView) diyDialogView.findViewById(R.id.payType_tv);
        final MaterialEditText priceEdit = (MaterialEditText) diyDialogView.findViewById(R.id.price_edit);
        final EditText remarkEdit = (EditText) diyDialogView.findViewById(R.id.remark_et);
        payTypeTv.setText(payMentName);

        // The amount field starts at "0". Empty or non-numeric text is rejected with a toast when
        // confirm is pressed.
        priceEdit.setText(String.valueOf(0));
        Button confirmBtn = (Button) diyDialogView.findViewById(R.id.confirm_button);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                BigDecimal payAmount;
                try {
                    payAmount = new BigDecimal(priceEdit.getText().toString().trim());
                } catch (NumberFormatException e) {
                    showToast("请输入正确的金额");
                    return;
                }
                // After a valid amount, the dialog closes and a new payment row is built from the
                // chosen method. canEdit is set to 1 so the row stays editable. The row is
                // appended to ordersPayList locally before AddOrdersPay sends it.
                diyDialog.closeDiyDialog();
                ordersPay = new OrdersPay();
                ordersPay.setShopId(payTypeList.get(position).getShopId());
                ordersPay.setPayId(payTypeList.get(position).getId());
                ordersPay.setPayName(payTypeList.get(position).getPayName());
                ordersPay.setRemark(remarkEdit.getText().toString().trim());
                // The add time is the device clock at the moment confirm is pressed.
                ordersPay.setAddTime(new Date(System.currentTimeMillis()));
                ordersPay.setCanEdit(1);
                ordersPay.setPayAmount(payAmount);
                ordersPayList.add(ordersPay);
                new AddOrdersPay().execute();
            }
        });

    }


    /**
     * Loads the shop's payment methods and then opens a bottom-list picker; choosing an entry
     * leads to setDiyDialog.
     */
    private class getPaymentList extends AsyncTask<Void, Void, Boolean> {

        String message = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            showDialog();

        }


        @Override
        protected Boolean doInBackground(Void... params) {
            Shops shops = GlobalFunction.getShopsInfo(OrderDetailsActivity.this);
            Map<String, String> map = GlobalFunction.getInitMap(shops);
            map.put("requestType", "1");

            String url = GlobalProfile.m_baseUrl + "getPaymentList.do";
            String jsonString = "";
            try {
                jsonString = WebServiceHandler.post(url, map);
                Log.e("PaymentListString====>", jsonString);
            } catch (Exception e) {
                e.printStackTrace();
                message = e.getMessage();
                return false;
            }

            try {
                JsonResponse jsonResponse = com.alibaba.fastjson.JSON
                        .parseObject(jsonString,
                                new TypeReference<JsonResponse>() {
                                });
                // Response handling shared by all these tasks: a retCode other than "success"
                // returns the server's retMsg, and any parse failure returns the raw response text
                // as the message.
                if (!jsonResponse.getRetCode().equals("success")) {
                    message = jsonResponse.getRetMsg();
                    return false;
                }
                JSONObject jsonObject = com.alibaba.fastjson.JSON.parseObject(jsonResponse.getRetDesc());
                // payTypeList and payTypeName are written on the background thread and read in
                // onPostExecute, which AsyncTask runs only after doInBackground has finished.
                payTypeList = jsonObject.getObject("payTypeList", new TypeReference<List<PayType>>() {
                });
                payTypeName = new String[payTypeList.size()];
                for (int i = 0; i < payTypeList.size(); i++) {
                    payTypeName[i] = payTypeList.get(i).getPayName();
                }

            } catch (Exception e) {
                e.printStackTrace();
                message = jsonString;
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            super.onPostExecute(success);
            dimissDialog();
            // initsAdapters runs here on both success and failure, giving the three lists new
            // layout managers.
            initsAdapters();
            if (!success) {
                showToast(message);
                return;
            }

            // The picker is shown once the query has succeeded, using the freshly filled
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
            // onPostExecute does not run for a cancelled AsyncTask, so the progress dialog is
            // closed here instead. The other dialog-showing tasks follow the same pattern.
            super.onCancelled(aBoolean);
            dimissDialog();
        }

    }


    /**
     * Adds the payment built in setDiyDialog to the loaded order, then reloads the order.
     */
    class AddOrdersPay extends AsyncTask<Void, Void, Boolean> {
        /**
         * message ends up as the exception message, the server's retMsg or the raw response,
         * depending on where the task stops.
         */
        String message = "";
        String ordersPayStr = "";


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The payment is serialized on the main thread before the background work starts, so a
            // later reassignment of the ordersPay field cannot alter this request.
            ordersPayStr = JSON.toJSONString(ordersPay);
            showDialog();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            Shops shops = GlobalFunction.getShopsInfo(context);
            Map<String, String> map = GlobalFunction.getInitMap(shops);
            map.put("ordersPay", ordersPayStr);
            // The order id comes from the loaded order, not from the orderId field.
            map.put("orderId", String.valueOf(orders.getId()));
            String url = GlobalProfile.m_baseUrl + "addOrdersPay.do";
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
                JsonResponse jsonResponse = com.alibaba.fastjson.JSON
                        .parseObject(jsonString,
                                new TypeReference<JsonResponse>() {
                                });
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
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            dimissDialog();
            if (aBoolean) {
                // Success reloads the whole order, which rebuilds the payment list from the server
                // and recomputes the totals.
                new AddOrderTask(kind, carNumber).execute();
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
     * Deletes one payment by id, then reloads the order; failures show the message as a toast.
     */
    class DelOrdersPay extends AsyncTask<Void, Void, Boolean> {
        String message = "";
        String id = "";


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Copying the id here pins it to this task, even if another payment is chosen for
            // deletion later.
            id = ordersPayId;
            showDialog();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            Shops shops = GlobalFunction.getShopsInfo(context);
            Map<String, String> map = GlobalFunction.getInitMap(shops);
            map.put("id", id);
            String url = GlobalProfile.m_baseUrl + "delOrdersPay.do";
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
                JsonResponse jsonResponse = com.alibaba.fastjson.JSON
                        .parseObject(jsonString,
                                new TypeReference<JsonResponse>() {
                                });
                if (!jsonResponse.getRetCode().equals("success")) {
                    message = jsonResponse.getRetMsg();
                    return false;
                }
                // On success retMsg is stored but never shown; the success path only reloads.
                message = jsonResponse.getRetMsg();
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
                new AddOrderTask(kind, carNumber).execute();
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
     * Sends the edited payment row serialized from updateOrdersPay; unlike AddOrdersPay it sends
     * no order id.
     */
    class UpdateOrdersPay extends AsyncTask<Void, Void, Boolean> {
        String message = "";
        String ordersPayStr = "";


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ordersPayStr = JSON.toJSONString(updateOrdersPay);
            showDialog();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            Shops shops = GlobalFunction.getShopsInfo(context);
            Map<String, String> map = GlobalFunction.getInitMap(shops);
            map.put("ordersPay", ordersPayStr);
            String url = GlobalProfile.m_baseUrl + "updateOrdersPay.do";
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
                JsonResponse jsonResponse = com.alibaba.fastjson.JSON
                        .parseObject(jsonString,
                                new TypeReference<JsonResponse>() {
                                });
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
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            dimissDialog();
            if (aBoolean) {
                // diyDialog is whichever dialog was opened last; on this path that is the payment
                // edit dialog.
                diyDialog.closeDiyDialog();
                new AddOrderTask(kind, carNumber).execute();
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
     * Sends the edited service row. On success it closes the dialog and reloads; on failure the
     * dialog stays open so the entry can be corrected.
     */
    class UpdateOrdersServe extends AsyncTask<Void, Void, Boolean> {
        String message = "";
        String ordersServeStr = "";


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ordersServeStr = JSON.toJSONString(ordersServe);
            showDialog();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            Shops shops = GlobalFunction.getShopsInfo(context);
            Map<String, String> map = GlobalFunction.getInitMap(shops);
            map.put("ordersServe", ordersServeStr);
            String url = GlobalProfile.m_baseUrl + "updateOrdersServe.do";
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
                JsonResponse jsonResponse = com.alibaba.fastjson.JSON
                        .parseObject(jsonString,
                                new TypeReference<JsonResponse>() {
                                });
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
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            dimissDialog();
            if (aBoolean) {
                diyDialog.closeDiyDialog();
                new AddOrderTask(kind, carNumber).execute();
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
     * Product counterpart of UpdateOrdersServe; the serialized row carries price, quantity and
     * remark.
     */
    class UpdateOrdersProduct extends AsyncTask<Void, Void, Boolean> {
        String message = "";
        String ordersProductStr = "";


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ordersProductStr = JSON.toJSONString(ordersProduct);
            showDialog();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            Shops shops = GlobalFunction.getShopsInfo(context);
            Map<String, String> map = GlobalFunction.getInitMap(shops);
            map.put("ordersProduct", ordersProductStr);
            String url = GlobalProfile.m_baseUrl + "updateOrdersProduct.do";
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
                JsonResponse jsonResponse = com.alibaba.fastjson.JSON
                        .parseObject(jsonString,
                                new TypeReference<JsonResponse>() {
                                });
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
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            dimissDialog();
            if (aBoolean) {
                diyDialog.closeDiyDialog();
                new AddOrderTask(kind, carNumber).execute();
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
     * Deletes one service line by the id copied from ordersServeId, then reloads on success.
     */
    class DelOrdersServe extends AsyncTask<Void, Void, Boolean> {
        String message = "";
        String id = "";


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            id = ordersServeId;
            showDialog();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            Shops shops = GlobalFunction.getShopsInfo(context);
            Map<String, String> map = GlobalFunction.getInitMap(shops);
            map.put("id", id);
            String url = GlobalProfile.m_baseUrl + "delOrdersServe.do";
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
                JsonResponse jsonResponse = com.alibaba.fastjson.JSON
                        .parseObject(jsonString,
                                new TypeReference<JsonResponse>() {
                                });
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
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            dimissDialog();
            if (aBoolean) {
                new AddOrderTask(kind, carNumber).execute();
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
     * Deletes one product line by the id copied from ordersProductId, then reloads on success.
     */
    class DelOrdersProduct extends AsyncTask<Void, Void, Boolean> {
        String message = "";
        String id = "";


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            id = ordersProductId;
            showDialog();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            Shops shops = GlobalFunction.getShopsInfo(context);
            Map<String, String> map = GlobalFunction.getInitMap(shops);
            map.put("id", id);
            String url = GlobalProfile.m_baseUrl + "delOrdersProduct.do";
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
                JsonResponse jsonResponse = com.alibaba.fastjson.JSON
                        .parseObject(jsonString,
                                new TypeReference<JsonResponse>() {
                                });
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
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            dimissDialog();
            if (aBoolean) {
                new AddOrderTask(kind, carNumber).execute();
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
     * Reloads the order and its customer details. It first asks queryLastOrdersByCarNumber for the
     * order, customer and car. When the order has a customer id, it then asks queryCustomDetail
     * for meals and coupons. onPostExecute fills the screen; this task shows no progress dialog.
     */
    private class AddOrderTask extends AsyncTask<Void, Void, Boolean> {

        String message = "";
        /**
         * kind starts at 1 but is always replaced by the constructor argument.
         */
        int kind = 1;
        String carNumber = "";


        /**
         * The constructor arguments shadow the outer kind and carNumber fields. The
         * temporary-plate literal is turned into an empty car number before it is sent.
         */
        AddOrderTask(int kind, String carNumber) {
            this.kind = kind;
            if (carNumber.equals("临牌")) {
                this.carNumber = "";
            } else {
                this.carNumber = carNumber;
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            Shops shops = GlobalFunction
                    .getShopsInfo(OrderDetailsActivity.this);
            Map<String, String> map = GlobalFunction.getInitMap(shops);
            map.put("kind", String.valueOf(kind));
            map.put("carNumber", carNumber);
            // orderId is read from the outer field when the task runs, so a value just set in
            // onActivityResult is the one sent.
            map.put("orderId", orderId);
            // map2 is a separate parameter map for the second request, built from the same shop
            // information.
            Map<String, String> map2 = GlobalFunction.getInitMap(shops);
            String url = GlobalProfile.m_baseUrl
                    + "queryLastOrdersByCarNumber.do";
            String url2 = GlobalProfile.m_baseUrl + "queryCustomDetail.do";

            String jsonString = "";
            JSONObject jsonObject = null;
            JSONObject subObject = null;
            JSONObject mealObj = null;
            String mealUrlString = "";
            try {
                jsonString = WebServiceHandler.post(url, map);
                Log.e("jsonString====>", jsonString);
            } catch (Exception e) {
                e.printStackTrace();
                message = e.getMessage();
                return false;
            }

            try {
                JsonResponse jsonResponse = com.alibaba.fastjson.JSON
                        .parseObject(jsonString,
                                new TypeReference<JsonResponse>() {
                                });
                if (!jsonResponse.getRetCode().equals("success")) {
                    return false;
                }

                // This payload comes from retData, while the second request and getPaymentList
                // read the JSON text in retDesc.
                jsonObject = (JSONObject) jsonResponse.getRetData();

                JSONObject ordersObject = jsonObject.getJSONObject("orders");
                subObject = jsonObject.getJSONObject("custom");
                // car is converted before the orders null check. All these reads sit in one try
                // block, so any exception ends the task with the raw response as the message.
                car = jsonObject.getJSONObject("car")
                        .toJavaObject(Car.class);

                if (ordersObject == null) {
                    return false;
                }
                orders = ordersObject.toJavaObject(Orders.class);


                // A missing customer object becomes an empty Custom, so onPostExecute tests
                // custom.getId() for null rather than custom itself.
                if (subObject == null) {
                    custom = new Custom();
                } else {
                    custom = subObject.toJavaObject(Custom.class);
                }
                // Without a customer id, the meal and coupon request is skipped. customMealList
                // and custCouponList then keep their values from the previous load.
                if (orders.getCustId() == null) {
                    return true;
                }
                map2.put("id", String.valueOf(orders.getCustId()));

                // The second request runs inside the parse try block, so its network errors are
                // also reported with the first response as the message.
                mealUrlString = WebServiceHandler.post(url2, map2);
                Log.e(TAG, "mealUrlString===========>" + mealUrlString);
                JsonResponse mealJson = com.alibaba.fastjson.JSON
                        .parseObject(mealUrlString,
                                new TypeReference<JsonResponse>() {
                                });
                // Meals and coupons come from the JSON text in retDesc of the second response.
                mealObj = com.alibaba.fastjson.JSON.parseObject(mealJson.getRetDesc());
                customMealList = mealObj.getObject("meals", new TypeReference<List<CustomMeal>>() {
                });
                custCouponList = mealObj.getObject("couponList", new TypeReference<List<CustCoupon>>() {
                });

            } catch (Exception e) {
                e.printStackTrace();
                message = jsonString;
                return false;
            }

            return true;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            super.onPostExecute(success);
            // All view updates happen here on the main thread, using car, custom and orders as set
            // in doInBackground.
            if (success) {
                car_owner_tv.setText(car.getOwnerName());
                contact_tv.setText(car.getOwnerCellphone());
                car_brand_tv.setText(car.getCarBrand());
                if (car.getVehicleType() != null) {
                    // Vehicle types 1 to 4 set the label; any other value leaves the previous text
                    // in place.
                    switch (car.getVehicleType()) {
                        case 1:
                            card_type_tv.setText("轿车");
                            break;
                        case 2:
                            card_type_tv.setText("SUV");
                            break;
                        case 3:
                            card_type_tv.setText("MVP");
                            break;
                        case 4:
                            card_type_tv.setText("其他");
                            break;
                    }
                }

                // When a customer is attached, card_type_tv is overwritten with the customer type
                // name, replacing the vehicle label set above. The member line reads name|cardNo|
                // 余额:balance, or name|cardNo when there is no balance.
                if (custom.getId() != null) {
                    member_inf_tv.setVisibility(View.VISIBLE);
                    look_over_img.setVisibility(View.VISIBLE);
                    card_type_tv.setText(custom.getCustomTypeName());
                    if (custom.getBalance() != null) {
                        member_inf_tv.setText(String.format("%s|%s| 余额:%s", custom.getCustName(), custom.getCardNo(),
                                custom.getBalance().toString()));
                    } else {
                        member_inf_tv.setText(String.format("%s|%s", custom.getCustName(), custom.getCardNo()));
                    }
                } else {
                    member_inf_tv.setVisibility(View.GONE);
                    look_over_img.setVisibility(View.GONE);
                }

                // An empty car number on the order is shown as the temporary-plate literal, the
                // reverse of the mapping in the constructor.
                if (StringUtils.isEmpty(orders.getCarNumber())) {
                    order_carNumber.setText("临牌");
                } else {
                    order_carNumber.setText(orders.getCarNumber());
                }

                if (customMealList == null || customMealList.size() == 0) {

                    showMeal(false);
                    meal_name_tv.setVisibility(View.GONE);
                } else {
                    showMeal(true);
                    // Only the first meal's name is shown.
                    meal_name_tv.setText(String.format("可用套餐:%s", customMealList.get(0).getName()));
                }

                // Each list is assigned right before its adapter is built. The first two totals
                // calls therefore still see the remaining lists from the previous load, and the
                // call inside initPayMentAdapter, with all three lists fresh, sets the final
                // state.
                serveList = orders.getOrdersServeList();
                initBoughtSerAdapter();
                productList = orders.getOrdersProductList();
                initBoughtProAdapter();
                ordersPayList = orders.getOrdersPayList();

                initPayMentAdapter();

                // Status handling comes last, so its visibility changes apply to the rebuilt
                // screen.
                displayBasedStatus(orders.getOrderStatus());

            } else {
                showToast(message);
            }

        }

        /**
         * This task shows no progress dialog, so cancellation needs no cleanup.
         */
        @Override
        protected void onCancelled(Boolean success) {
            super.onCancelled(success);
        }
    }

    /**
     * Submits the current order action; the request carries orderId and operateType.
     */
    class SubmitOrders extends AsyncTask<Void, Void, Boolean> {
        String message = "";
        String orderStr = "";


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Only non-empty local lists are written back onto orders; an empty list leaves the
            // order's own list unchanged.
            if (CollectionUtils.isNotEmpty(serveList)) {
                orders.setOrdersServeList(serveList);
            }
            if (CollectionUtils.isNotEmpty(productList)) {
                orders.setOrdersProductList(productList);
            }
            if (CollectionUtils.isNotEmpty(ordersPayList)) {
                orders.setOrdersPayList(ordersPayList);
            }

            orderStr = JSON.toJSONString(orders);
            showDialog();
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            Shops shops = GlobalFunction.getShopsInfo(context);
            Map<String, String> map = GlobalFunction.getInitMap(shops);
            map.put("orderId", String.valueOf(orders.getId()));
            // operateType is read when the task runs, so it is the value set by the last button
            // click or displayBasedStatus call.
            map.put("operateType", operateType);
            String url = GlobalProfile.m_baseUrl + "submitOrders.do";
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
                JsonResponse jsonResponse = com.alibaba.fastjson.JSON
                        .parseObject(jsonString,
                                new TypeReference<JsonResponse>() {
                                });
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
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            dimissDialog();
            // Success shows the server's message and closes the screen with RESULT_OK; failure
            // shows the message and keeps the screen open.
            if (aBoolean) {
                showToast(message);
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the entry under key "12" from the ShoppingCartHistoryManager singleton whenever
        // this screen is destroyed.
        ShoppingCartHistoryManager.getInstance().delete("12");
    }
}
