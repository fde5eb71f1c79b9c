package com.weltalor.activities.business;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.hb.dialog.dialog.ConfirmDialog;
import com.hb.dialog.myDialog.MyAlertInputDialog;
import com.weltalor.activities.R;
import com.weltalor.attribute.BoxOrder;
import com.weltalor.attribute.JsonResponse;
import com.weltalor.attribute.Orders;
import com.weltalor.attribute.OrdersServe;
import com.weltalor.attribute.TabEntity;
import com.weltalor.base.BaseActivity;
import com.weltalor.utils.DateUtil;
import com.weltalor.utils.DiyDialog;
import com.weltalor.utils.FileUtil;
import com.weltalor.utils.GlobalFunction;
import com.weltalor.utils.GlobalProfile;
import com.weltalor.utils.WebServiceHandler;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Worker screen for box orders, split into three tabs: pending, in progress and finished. Through
 * mPosition, the tab index is also the status filter for the list request and decides which branch
 * every row action takes.
 */
public class BoxOrderActivity extends BaseActivity {
    @BindView(R.id.tab_top)
    CommonTabLayout uiTopTab;
    ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    @BindView(R.id.search_edit)
    EditText search_edit;
    @BindView(R.id.orderList_recyclerView)
    RecyclerView orderListRecyclerView;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    private CommonAdapter<BoxOrder> boxOrderCommonAdapter;
    private EmptyWrapper emptyWrapper;

    private Context context;
    private String[] mTitles;
    private int mPosition;
    private List<BoxOrder> boxOrderList;
    private BoxOrder mBoxOrder;
    private Map<String, Object> map;

    private DiyDialog diyDialog;
    private View diyDialogView;
    private ImageView addImg;
    private OrdersServe serve;
    private Orders orders;
    private String orderId;
    private String operateType;


    private int page = 1;
    /**
     * Page size sent to getBoxOrderList.do.
     */
    private int limit = 50;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_box_order);
        ButterKnife.bind(this);
        context = this;

        initNavBar();
    }

    private void initNavBar() {
        map = new HashMap<>();
        mBoxOrder = new BoxOrder();
        orders = new Orders();
        serve = new OrdersServe();
        // Defaults for the service line added when an order is accepted: status 1, zero royalties,
        // quantity 1.
        serve.setServeStatus(1);
        serve.setServeRoyal(new BigDecimal(0));
        serve.setSellRoyal(new BigDecimal(0));
        serve.setQuantity(1);

        boxOrderList = new ArrayList<BoxOrder>();

        mTitles = new String[]{"待接单", "处理中", "已完结"};
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], 0, 0));
        }
        uiTopTab.setTabData(mTabEntities);
        uiTopTab.setCurrentTab(0);
        // Loads tab 0 once at start. Later loads come from the tab listener and from load-more.
        new getBoxOrderList(page, limit, 0).execute();

        uiTopTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // mPosition must be set before the load, because the status filter and the buttons
                // of the rebuilt rows both read it.
                mPosition = position;
                page = 1;
                new getBoxOrderList(page, limit, position).execute();
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        search_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initAdapter() {
        orderListRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        orderListRecyclerView.setLayoutManager(linearLayoutManager);

        boxOrderCommonAdapter = new CommonAdapter<BoxOrder>(context, R.layout.item_box_order_list, boxOrderList) {
            @Override
            protected void convert(ViewHolder holder, final BoxOrder boxOrder, int position) {
                holder.setText(R.id.customName_tv, boxOrder.getCustomName());

                // mPosition decides each row's buttons. Tab 0 keeps only accept, and tab 2 keeps
                // only return-key. Tab 1 leaves visibility as the layout sets it and relabels the
                // main button as finish.
                if (mPosition == 0) {
                    holder.getView(R.id.openLock_btn).setVisibility(View.INVISIBLE);
                    holder.getView(R.id.refuseOrder_btn).setVisibility(View.INVISIBLE);
                    holder.setText(R.id.order_btn, "接单");
                }else if (mPosition == 1){
                    holder.setText(R.id.order_btn, "施工完成");
                }else if (mPosition == 2){
                    holder.setText(R.id.openLock_btn, "还钥匙");
                    holder.getView(R.id.order_btn).setVisibility(View.INVISIBLE);
                    holder.getView(R.id.refuseOrder_btn).setVisibility(View.INVISIBLE);
                }

                String carBrand = boxOrder.getCarBrand();
                // With no brand, the plate number is shown alone, without the parenthesised brand.
                if (StringUtils.isEmpty(carBrand)) {
                    holder.setText(R.id.carNumber_tv, boxOrder.getCarNumber());
                } else {
                    holder.setText(R.id.carNumber_tv, boxOrder.getCarNumber() + "(" + carBrand + ")");
                }
                holder.setText(R.id.price_tv, boxOrder.getPrice().toString() + "元");
                holder.setText(R.id.createTime_tv, DateUtil.getYearMonthDayHourMinuteString(boxOrder.getCreateTime()));
                holder.setTextColor(R.id.customPhone_tv, getResources().getColor(R.color.main_blue_color));
                holder.setText(R.id.customPhone_tv, boxOrder.getCustomPhone());
                holder.setText(R.id.service_name, boxOrder.getServiceName());
                holder.setText(R.id.boxNo_tv, boxOrder.getLockName());
                holder.getView(R.id.customPhone_tv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty phone number does nothing on tap.
                        if (StringUtils.isNotEmpty(boxOrder.getCustomPhone())) {
                            startCallPhone(boxOrder.getCustomPhone());
                        }
                    }
                });
                holder.setText(R.id.remark_tv, boxOrder.getCustomRemark());

                //接单 / 施工完成
                holder.getView(R.id.order_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // mBoxOrder and serve are shared by all rows. Each action overwrites the
                        // fields it needs just before starting its task, so fields it does not set
                        // keep values from an earlier action or row.
                        if (mPosition == 0) {
                            serve.setServeId(boxOrder.getServiceId());
                            serve.setServeName(boxOrder.getServiceName());
                            serve.setPrice(boxOrder.getPrice());
                            serve.setRemark(boxOrder.getCustomRemark());
                            //单号
                            mBoxOrder.setId(boxOrder.getId());
                            mBoxOrder.setWorkerId(GlobalFunction.getUserInfo(context).getId());
                            mBoxOrder.setStatus(1);
                            mBoxOrder.setLockId(boxOrder.getLockId());

                            final ConfirmDialog confirmDialog = new ConfirmDialog(context);
                            confirmDialog.setLogoImg(R.mipmap.dialog_notice).setMsg("是否确定接单？");
                            confirmDialog.setClickListener(new ConfirmDialog.OnBtnClickListener() {
                                @Override
                                public void ok() {
                                    confirmDialog.dismiss();
                                    // kind 0 and the car number select the order that the accept
                                    // chain attaches the service to.
                                    new AddOrderTask(0, boxOrder.getCarNumber(), boxOrder.getServiceId()).execute();
                                }

                                @Override
                                public void cancel() {
                                    confirmDialog.dismiss();
                                }
                            });
                            confirmDialog.show();
                        } else if(mPosition == 1){// 施工完成
                            // A new dialog view is inflated on each click. addImg then points at
                            // this dialog's image, so onActivityResult fills the view that is
                            // showing.
                            diyDialogView = LayoutInflater.from(context).inflate(R.layout.layout_modify_order_remark, null);
                            diyDialog = new DiyDialog(context, diyDialogView);
                            diyDialog.setDiyDialogWidth(80);
                            diyDialog.setDiyDialogHeight(60);
                            diyDialog.showDiyDialog();
                            // Each finish starts without a photo, so the photo check holds per order.
                            mBoxOrder.setWorkerImgUrl(null);

                            addImg = (ImageView) diyDialogView.findViewById(R.id.image_view);
                            addImg.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Matisse.from(BoxOrderActivity.this)
                                            .choose(MimeType.ofImage(), false)
                                            .countable(true)
                                            .capture(true)
                                            .captureStrategy(new CaptureStrategy(true, "com.weltalor.activities.provider"))
                                            .maxSelectable(1)
                                            .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                                            .thumbnailScale(0.85f)
                                            .imageEngine(new GlideEngine())
                                            .forResult(101);
                                }
                            });


                            final EditText remark_et= (EditText) diyDialogView.findViewById(R.id.remark_et);

                            Button confirm_button = (Button) diyDialogView.findViewById(R.id.confirm_button);
                            confirm_button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //单号
                                    mBoxOrder.setId(boxOrder.getId());
                                    mBoxOrder.setWorkerId(GlobalFunction.getUserInfo(context).getId());
                                    String remark = remark_et.getText().toString().trim();
                                    mBoxOrder.setWorkerRemark(remark);
                                    mBoxOrder.setStatus(2);
                                    mBoxOrder.setLockId(boxOrder.getLockId());

                                    if (StringUtils.isEmpty(mBoxOrder.getWorkerImgUrl())) {
                                        showToast("请上传停车位置图片");
                                        return;
                                    }
                                    // "4" makes WorkerAddOrder require an uploaded photo. It is
                                    // also sent as operateType to submitOrders.do.
                                    operateType = "4";
                                    new AddOrderTask(0, boxOrder.getCarNumber(), boxOrder.getServiceId()).execute();
                                }
                            });

                        }
                    }
                });

                //拒绝订单
                holder.getView(R.id.refuseOrder_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Status -1 is set before the dialog opens. Id and reason are set only
                        // when a non-empty reason is confirmed. The dialog closes either way, so
                        // an empty reason needs a new tap on the button. A refusal carries no
                        // finish's photo rule.
                        mBoxOrder.setStatus(-1);
                        operateType = null;

                        final MyAlertInputDialog myAlertInputDialog = new MyAlertInputDialog(context)
                                .builder()
                                .setTitle("请输入取消订单理由")
                                .setEditText("");
                        myAlertInputDialog.getPositiveButton().setBackground(getResources().getDrawable(R.drawable.btn_blue_shape));
                        myAlertInputDialog
                                .setPositiveButton("确认", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (StringUtils.isNotEmpty(myAlertInputDialog.getResult())) {
                                            mBoxOrder.setId(boxOrder.getId());
                                            mBoxOrder.setWorkerRemark(myAlertInputDialog.getResult());
                                            new WorkerAddOrder().execute();
                                        } else {
                                            showToast("必须填写取消订单理由");
                                        }
                                        myAlertInputDialog.dismiss();
                                    }
                                })
                                .setNegativeButton("取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        myAlertInputDialog.dismiss();
                                    }
                                });
                        myAlertInputDialog.show();

                    }
                });

                //还钥匙
                holder.getView(R.id.openLock_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //单号
                        mBoxOrder.setId(boxOrder.getId());
                        mBoxOrder.setWorkerId(GlobalFunction.getUserInfo(context).getId());
                        // Returning the key sends status 2 and the lock id to workerOpenLock.do.
                        // The list is not reloaded afterwards.
                        mBoxOrder.setStatus(2);
                        mBoxOrder.setLockId(boxOrder.getLockId());
                        new WorkerOpenLock().execute();
                    }
                });
            }
        };

        /*---------------------------------没有数据时候显示-----------------------------------*/
        emptyWrapper = GlobalFunction.setEmptyWarp(boxOrderCommonAdapter);
        orderListRecyclerView.setAdapter(emptyWrapper);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh reloads page 1 of the current tab. The header closes after
                // 2000 ms.
                page = 1;
                new getBoxOrderList(page, limit, mPosition).execute();
                refreshlayout.finishRefresh(2000);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // page is incremented before the request. Tab switches and reloads after an order
                // action start again from page 1.
                new getBoxOrderList(++page, limit, mPosition).execute();
                // The footer closes after 2000 ms whether or not the request has finished.
                refreshlayout.finishLoadMore(2000);
            }
        });

        //指定为经典Header
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        //指定为球脉冲 Footer
        refreshLayout.setRefreshFooter(new BallPulseFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && resultCode == RESULT_OK) {
            // maxSelectable(1) means the result holds one Uri, so index 0 is the picked image. The
            // upload stores the returned URL in mBoxOrder.workerImgUrl.
            Glide.with(context).load(Matisse.obtainResult(data).get(0)).into(addImg);
            map.put("conImg", Matisse.obtainResult(data).get(0));

            new UploadImage(Matisse.obtainResult(data).get(0), "conImg").execute();
        }
    }

    /**
     * 获取箱子订单列表
     */
    class getBoxOrderList extends AsyncTask<Void, Void, Boolean> {
        String message = "";
        int page;
        int limit;
        int position;

        public getBoxOrderList(int page, int limit, int position) {
            this.position = position;
            this.page = page;
            this.limit = limit;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            Map<String, String> map = GlobalFunction.getInitMap(GlobalFunction.getShopsInfo(context));
            BoxOrder order = new BoxOrder();
            order.setStatus(position);
            // Pending orders (tab 0) are listed for the whole shop. The other tabs are filtered to
            // the logged-in worker. The tab index is sent as the status.
            if (position != 0) {
                order.setWorkerId(GlobalFunction.getUserInfo(context).getId());
            }
            map.put("boxOrder", JSON.toJSONString(order));
            map.put("page", String.valueOf(this.page));
            map.put("limit", String.valueOf(this.limit));
            String url = GlobalProfile.m_baseUrl + "getBoxOrderList.do";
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
                JsonResponse response = JSON.parseObject(jsonString, new TypeReference<JsonResponse>() {
                });
                // Only retCode "success" counts; otherwise retMsg is shown. A null retCode throws
                // and is reported like a parse failure, with the raw response as message.
                if (!response.getRetCode().equals("success")) {
                    message = response.getRetMsg();
                    return false;
                }

                JSONObject jsonBoxOrderList = JSON.parseObject(jsonString);
                // The first page replaces boxOrderList and later pages are appended to it, and
                // onPostExecute builds a new adapter from it.
                List<BoxOrder> fetched = (List<BoxOrder>) jsonBoxOrderList.getObject("retData", new TypeReference<List<BoxOrder>>() {
                });
                if (this.page > 1) {
                    fetched.addAll(0, boxOrderList);
                }
                boxOrderList = fetched;
                message = response.getRetMsg();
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
                // initAdapter runs after every successful load, so the adapter, empty wrapper and
                // refresh listeners are created anew each time.
                initAdapter();
            } else {
                if (page > 1 && BoxOrderActivity.this.page == page) {
                    BoxOrderActivity.this.page = page - 1;
                }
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
     * 上传图片到服务器
     */
    class UploadImage extends AsyncTask<Void, Void, Boolean> {
        Uri uri;
        File file;
        String path;
        String message = "";
        String keyStr;

        public UploadImage(Uri uri, String keyStr) {
            this.uri = uri;
            this.keyStr = keyStr;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
            // The file is resolved on the main thread, before the upload starts in the background.
            file = FileUtil.getImageFile(context, uri);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            Map<String, String> map = GlobalFunction.getInitMap(GlobalFunction.getShopsInfo(context));
            map.put("file", file.getPath());
            String url = GlobalProfile.m_baseUrl + "file/upload.do";
            Log.e("url====>", url);
            String jsonString = "";
            try {
                jsonString = WebServiceHandler.imagePost(url, (Map) map);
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
                // retData is expected to be the uploaded image URL as a string. Anything else
                // fails the cast, and the task fails with it.
                String retData = (String) response.getRetData();
                mBoxOrder.setWorkerImgUrl(retData);
                message = response.getRetMsg();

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
                showToast(message);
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
     * Last step of every order action. It posts the shared mBoxOrder to workerAddOrder.do and
     * reloads the current tab on success. The status, id and remark it sends are whatever the last
     * click handler or chain step left in mBoxOrder.
     */
    class WorkerAddOrder extends AsyncTask<Void, Void, Boolean> {
        String message = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // operateType "4" is set only by the finish-work confirm button. In that case an order
            // without an uploaded parking photo (workerImgUrl, filled by UploadImage) is stopped
            // here. message doubles as the abort flag that doInBackground reads.
            if ("4".equals(operateType)){
                if (StringUtils.isEmpty(mBoxOrder.getWorkerImgUrl())){
                    message = "请上传停车位置图片";
                }
            }
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // A message set before the request means validation failed, and onPostExecute shows it
            // as a toast.
            if (!"".equals(message)){
                return false;
            }
            Map<String, String> map = GlobalFunction.getInitMap(GlobalFunction.getShopsInfo(context));
            // The timestamp follows the tab on screen, not mBoxOrder's status. Tab 0 stamps
            // acceptTime, tab 1 stamps workEndTime, and tab 2 stamps neither. A refusal sent from
            // tab 1 therefore also carries workEndTime.
            if (mPosition == 0) {
                mBoxOrder.setAcceptTime(new Date());
            }else if(mPosition == 1){
                mBoxOrder.setWorkEndTime(new Date());
            }
            map.put("boxOrder", JSON.toJSONString(mBoxOrder));
            String url = GlobalProfile.m_baseUrl + "workerAddOrder.do";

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
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) {
                showToast(message);
                if (diyDialog != null) {
                    diyDialog.closeDiyDialog();
                }
                // The reload starts again from page 1 of the current tab.
                page = 1;
                new getBoxOrderList(page, limit, mPosition).execute();
            } else {
                showToast(message);
            }
        }

        @Override
        protected void onCancelled(Boolean aBoolean) {
            super.onCancelled(aBoolean);
        }
    }

    //worker打开锁
    class WorkerOpenLock extends AsyncTask<Void, Void, Boolean> {
        String message = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            Map<String, String> map = GlobalFunction.getInitMap(GlobalFunction.getShopsInfo(context));
            map.put("boxOrder", JSON.toJSONString(mBoxOrder));
            String url = GlobalProfile.m_baseUrl + "workerOpenLock.do";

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
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            dimissDialog();
            if (result) {
                showToast(message);
                if (diyDialog != null) {
                    diyDialog.closeDiyDialog();
                }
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


    //添加订单售卖服务表
    class AddOrdersServe extends AsyncTask<Void, Void, Boolean> {
        String message = "";
        int serviceId;

        public AddOrdersServe(int serviceId) {
            this.serviceId = serviceId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            Map<String, String> map = GlobalFunction.getInitMap(GlobalFunction.getShopsInfo(context));

            // serve is reused for every accept and starts with the defaults from initNavBar. Only
            // serveId is overwritten here; name, price and remark keep the values from the last
            // accept click.
            List<OrdersServe> list = new ArrayList<OrdersServe>();
            serve.setServeId(serviceId);
            list.add(serve);
            String severListJson = JSON.toJSONString(list);

            map.put("orderId", orderId);
            map.put("orderServiceList", severListJson);
            String url = GlobalProfile.m_baseUrl + "addOrdersServe.do";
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
                JsonResponse response = JSON.parseObject(jsonString, new TypeReference<JsonResponse>() {
                });
                if (!response.getRetCode().equals("success")) {
                    message = response.getRetMsg();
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
                // operateType "2" marks the accept path for submitOrders.do. It is set only after
                // the service line was saved.
                operateType = "2";
                new SubmitOrders().execute();
            } else {
                showToast(message);
            }
        }

        @Override
        protected void onCancelled(Boolean aBoolean) {
            super.onCancelled(aBoolean);
        }
    }

    //提交订单
    class SubmitOrders extends AsyncTask<Void, Void, Boolean> {
        String message = "";
        String orderStr = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            orderStr = JSON.toJSONString(orders);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            Map<String, String> map = GlobalFunction.getInitMap(GlobalFunction.getShopsInfo(context));

            map.put("orderId", String.valueOf(orders.getId()));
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
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            dimissDialog();
            if (result) {
                // orderId was set by AddOrderTask from orders.getId(). It must be numeric here, or
                // Integer.valueOf throws NumberFormatException.
                mBoxOrder.setOrderId(Integer.valueOf(orderId));
                new WorkerAddOrder().execute();
            } else {
                showToast(message);
            }
        }

        @Override
        protected void onCancelled(Boolean aBoolean) {
            super.onCancelled(aBoolean);
        }
    }

    /**
     * 按车牌号查询最近的订单
     */
    private class AddOrderTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * First step of both the accept and finish flows. It looks up the latest order for the car
         * number and stores it in orders and orderId, which AddOrdersServe and SubmitOrders read
         * later. The callers shown always pass kind 0.
         */
        int kind;
        String carNumber;
        int serviceId;
        int position = mPosition;
        String message = "";

        AddOrderTask(int kind, String carNumber, int serviceId) {
            this.kind = kind;
            this.carNumber = carNumber;
            this.serviceId = serviceId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            Map<String, String> maps = GlobalFunction.getInitMap(GlobalFunction.getShopsInfo(BoxOrderActivity.this));

            maps.put("kind", String.valueOf(kind));
            maps.put("carNumber", carNumber);
            maps.put("orderId", "");

            String paramsJson = "";
            String url = GlobalProfile.m_baseUrl + "queryLastOrdersByCarNumber.do";
            try {
                paramsJson = WebServiceHandler.post(url, maps);
                Log.e("jsonString====>", paramsJson);
            } catch (Exception e) {
                e.printStackTrace();
                message = e.getMessage();

                return false;
            }

            try {
                JsonResponse response = JSON.parseObject(paramsJson, new TypeReference<JsonResponse>() {
                });
                if (response.getRetCode().equals("success")) {
                    // retData must be a JSON object that holds "orders". A missing key throws
                    // inside this try, and the task fails with the raw response as its message.
                    JSONObject paramsData = (JSONObject) response.getRetData();
                    JSONObject ordersJson = paramsData.getJSONObject("orders");

                    orders = ordersJson.toJavaObject(Orders.class);
                    orderId = String.valueOf(orders.getId());
                } else {
                    return false;
                }

                message = "接单成功";

            } catch (Exception e) {
                e.printStackTrace();
                message = paramsJson;
                return false;
            }

            return true;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // The chain depends on the tab. Tab 0 continues with AddOrdersServe, then SubmitOrders
            // (operateType "2"), then WorkerAddOrder. Tab 1 goes straight to SubmitOrders with the
            // operateType "4" set by the confirm button. Any other tab stops here.
            if (result) {
                if (position == 0) {
                    new AddOrdersServe(serviceId).execute();
                }else if (position == 1){
                    new SubmitOrders().execute();
                }

            } else {
                showToast(message);
            }
        }

        @Override
        protected void onCancelled(Boolean aBoolean) {
            super.onCancelled(aBoolean);
        }
    }
}
