/*
 * Shows the home screen after login. It reads the user kind from the launching Intent, picks a
 * base URL for that kind, and builds a right-side sliding drawer menu whose entries open other
 * screens. It then fetches order-state counts in the background with FindOrderList and draws them
 * as badges on the state buttons through initViewNum. On success it chains GetNoticeInfo, which
 * may open the notice screen. Tapping a state button opens AppOrderListActivity with request code
 * 101, and returning from it fetches the counts again. kind and baseUrl are set once in initData
 * and read by the menu, the click handler and both tasks.
 */
package com.weltalor.activities.orderSystem;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.billy.android.swipe.SmartSwipe;
import com.billy.android.swipe.SmartSwipeWrapper;
import com.billy.android.swipe.SwipeConsumer;
import com.billy.android.swipe.consumer.SlidingConsumer;
import com.billy.android.swipe.consumer.StretchConsumer;
import com.billy.android.swipe.listener.SimpleSwipeListener;
import com.blankj.utilcode.util.StringUtils;
import com.weltalor.activities.R;
import com.weltalor.attribute.AppShop;
import com.weltalor.attribute.AppStore;
import com.weltalor.attribute.Notice;
import com.weltalor.attribute.ShopProduct;
import com.weltalor.base.BaseActivity;
import com.weltalor.base.MyApplication;
import com.weltalor.utils.GlobalFunction;
import com.weltalor.utils.GlobalProfile;
import com.weltalor.utils.WebServiceHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import q.rorbin.badgeview.QBadgeView;

/**
 * 用户登录 app 后  首页展示页面：
 * 				展示 基本信息 抢单、安装、回访、售后
 */
public class AppMainActivity extends BaseActivity {

    private AppShop appShop;
    private Activity activity;
    private Context context;
    private View view;
    private List<ShopProduct> shopProductList;
    private List<AppStore> appStoreList;
    private List<String> shopNameList;
    private SlidingConsumer mSlidingConsumer;
    private SwipeConsumer mCurrentDrawerConsumer;
    /**
     * True when the drawer is taken as closed, so the next tap on person_center_img opens it. Each
     * tap flips it, and onStop sets it back to true.
     */
    private boolean flag = true;
    /**
     * The counts below are filled by FindOrderList.doInBackground on a worker thread and read by
     * initViewNum on the main thread from onPostExecute. They start at 0 and keep their previous
     * values when a fetch fails.
     */
    private int waitingOrderNum;//等待抢单
    private int waitingInstallNum;// 等待安装
    private int waitingReVisitNum; //等待回访
    private int waitingAfterSaleNum;//等待售后
    private int pendingCashNum;//等待提现
    private int withdrawNum;//提现数量
    private int hasPaidNum;// 已付清数量
    private int wellReceivedNum;//  已收现
    /**
     * Badges are created on the first successful fetch and reused after that, so each target view
     * gets at most one badge.
     */
    private QBadgeView waitingOrderNumQv;//等待抢单数量提示
    private QBadgeView waitingInstallNumQv;//等待安装数量提示
    private QBadgeView waitingReVisitNumQv;//等待回访数量提示
    private QBadgeView waitingAfterSaleNumQv;//等待售后数量提示
    private QBadgeView pendingCashNumQv;//等待提现数量提示
    private QBadgeView withdrawNumQv;//已提现数量提示
    private QBadgeView hasPaidNumQv;//已付清数量提示
    @BindView(R.id.search)
    EditText search_et;
    @BindView(R.id.waiting_order_tv)// 等待抢单按钮
            TextView waiting_order_tv;
    @BindView(R.id.waiting_install_tv)//等待安装按钮
            TextView waiting_install_tv;
    @BindView(R.id.waiting_reVisit_tv)//等待回访
            TextView waiting_reVisit_tv;
    @BindView(R.id.waiting_afterSale_tv)//等待售后
            TextView waiting_afterSale_tv;
    @BindView(R.id.well_received_tv) //已收现按钮
            TextView well_received_tv;
    @BindView(R.id.pending_cash_tv) //等待提现
            TextView pending_cash_tv;
    @BindView(R.id.withdraw_tv)
    TextView withdraw_tv;
    @BindView(R.id.has_paid_tv)
    TextView has_paid_tv;
    @BindView(R.id.person_center_img) //侧滑栏
            ImageView person_center_img;
    /**
     * Server root for the order-count request, chosen from kind in initData. It stays null when
     * the extras are missing or kind is not 1, 2 or 3.
     */
    private String baseUrl;
    /**
     * User kind from the "kind" extra. Values 1, 2 and 3 select a base URL and decide which menu
     * entries show; it stays 0 when there are no extras.
     */
    private int kind;

    private boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarFullTransparent();
        setContentView(R.layout.activity_app_main);
        // Binding must follow setContentView, because ButterKnife looks up the annotated views in
        // the inflated layout, and initViewNum later attaches badges to those views.
        ButterKnife.bind(this);
        context = this;
        activity = this;
        // initData runs after context is set because the background task and the badges both use
        // it.
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        shopProductList = new ArrayList<>();
        appStoreList = new ArrayList<>();
        shopNameList = new ArrayList<>();
        // Without extras, kind stays 0 and baseUrl stays null, but the fetch and the menu setup
        // still run.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The extra is read as an Object and cast to int, so when a bundle exists it must hold
            // "kind" as an Integer.
            kind = (int) bundle.get("kind"); //判断用户类型
            if (kind == 1) {
                baseUrl = GlobalProfile.m_baseCyyAppUrl;
            } else if (kind == 2) {
                baseUrl = GlobalProfile.m_baseKyxAppUrl;
            } else if (kind == 3) {
                baseUrl = GlobalProfile.m_baseXcmAppUrl;
            }
            // Stored on the application object so that other screens can read the current kind.
            MyApplication.getMyApplication().setKind(kind);
        }

        // Loads the counts with page 1 and size 10. The result arrives on the main thread in
        // onPostExecute, and only then are the badges drawn.
        new FindOrderList(1, 10).execute();
        // The menu is built after kind is set, because the listeners and visibility of several
        // entries depend on it.
        initSideMenu();
    }

    /**
     * 初始化侧滑菜单
     */
    private void initSideMenu() {
        // The drawer is 150 dp wide, converted to pixels for the layout params set on the menu
        // view.
        int sideSlipWidth = SmartSwipe.dp2px(150, this);
        // The view is inflated with a null parent, so the LayoutParams set on the next line are
        // the only ones it has.
        View view = LayoutInflater.from(this).inflate(R.layout.item_slide_menu, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(sideSlipWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        // Wraps the menu view with a StretchConsumer that is enabled vertically, so dragging the
        // menu up or down stretches it. The wrapper, not the raw view, becomes the right drawer.
        SmartSwipeWrapper wrapper = SmartSwipe.wrap(view)
                .addConsumer(new StretchConsumer())
                .enableVertical()
                .getWrapper();
        // 可以设置侧滑的Drawer的侧滑行为。
        SimpleSwipeListener drawerListener = new SimpleSwipeListener() {
            @Override
            public void onSwipeOpened(SmartSwipeWrapper wrapper, SwipeConsumer consumer, int direction) {
                super.onSwipeOpened(wrapper, consumer, direction);
            }

            @Override
            public void onSwipeClosed(SmartSwipeWrapper wrapper, SwipeConsumer consumer, int direction) {
                super.onSwipeClosed(wrapper, consumer, direction);
            }

        };
        // SlidingConsumer, 在滑动时，侧滑与内容View一起滑动。
        mSlidingConsumer = new SlidingConsumer()
                .setDrawerExpandable(true)
                .setRightDrawerView(wrapper)
                .showScrimAndShadowOutsideContentView()
                .setScrimColor(0x7f000000)
                .setShadowSize(SmartSwipe.dp2px(10, this))
                .setShadowColor(0x80000000)
                .addListener(drawerListener)
                .setEdgeSize(SmartSwipe.dp2px(20, this))
                .as(SlidingConsumer.class)
                .setRelativeMoveFactor(0.5f);
        // Wrapping the Activity attaches the sliding consumer to its content. The right drawer can
        // then be dragged in from within the 20 dp edge, or opened in code from onClick.
        SmartSwipe.wrap(this)
                .addConsumer(mSlidingConsumer)// 增加自定义的功能实现块。
                .enableAllDirections();// 意思是该View会响应所有方向的侧滑。
        //侧滑栏个人信息
        TextView person_info_tv = view.findViewById(R.id.person_info_tv);
        // The personal info screen gets both kind and baseUrl, so it uses the same server choice
        // as this screen.
        person_info_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle1 = new Bundle();
                bundle1.putInt("kind", kind);
                bundle1.putString("baseUrl", baseUrl);
                startActivity(PersonalInfoActivity.class, bundle1);
            }
        });
        //门店待调
        TextView store_pending_tv = view.findViewById(R.id.store_pending_tv);
        // Only kind 1 gets a listener on the store-pending entry. Kinds 2 and 3 hide it, and any
        // other kind leaves it visible with no action.
        if (kind == 1) {
            store_pending_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle1 = new Bundle();
                    bundle1.putInt("kind", kind);
                    bundle1.putString("baseUrl", baseUrl);
                    startActivity(StorePendingActivity.class, bundle1);
                }
            });
        } else if (kind == 2 | kind == 3) {
            store_pending_tv.setVisibility(View.GONE);
        }
        //退出登录
        TextView sign_out_tv = view.findViewById(R.id.sign_out_tv);
        sign_out_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Signing out only finishes this Activity; whatever is below it on the back stack
                // is shown next.
                finish();
            }
        });

        // 投保规则
        TextView insurance_rules_tv = view.findViewById(R.id.insurance_rules_tv);
        insurance_rules_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(InsuranceRulesActivity.class);
            }
        });

        //修改密码
        TextView change_password_tv = view.findViewById(R.id.change_password_tv);
        change_password_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle1 = new Bundle();
                // The forgot-password screen is reused to reset the password, and the "title"
                // extra tells it which title to show.
                bundle1.putString("title", "重置密码");
                startActivity(ForgetPasswordActivity.class, bundle1);
            }
        });

        //缴纳保证金
        TextView pay_deposit_tv = view.findViewById(R.id.pay_deposit_tv);
        pay_deposit_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle1 = new Bundle();
                bundle1.putInt("kind", kind);
                // The deposit screens get only kind, not baseUrl.
                startActivity(PayDepositActivity.class, bundle1);
            }
        });

        //提现保证金
        TextView withdrawal_deposit_tv = view.findViewById(R.id.withdrawal_deposit_tv);
        withdrawal_deposit_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle1 = new Bundle();
                bundle1.putInt("kind", kind);
                startActivity(WithdrawalDepositActivity.class, bundle1);
            }
        });

        //通知公告
        TextView tv_notice = view.findViewById(R.id.tv_notice);
        tv_notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(OrderNoticeActivity.class);
            }
        });
        // The notice entry shows for kinds 1 and 2 and is hidden for kind 3. For any other kind,
        // the layout's own visibility stays.
        if (kind == 1 | kind == 2) {
            tv_notice.setVisibility(View.VISIBLE);
        } else if (kind == 3) {
            tv_notice.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The drawer is closed when the screen stops, so returning from a screen started from the
        // menu shows the content. flag is reset to match the closed drawer.
        if (!mSlidingConsumer.isClosed()) {
            mSlidingConsumer.close(true);
        }
        flag = true;
    }

    /**
     * Handles taps on the search box, the eight order-state buttons and the menu icon, all bound
     * through ButterKnife. BaseActivity's onClick runs first.
     */
    @Override
    @OnClick({R.id.waiting_order_tv, R.id.waiting_install_tv, R.id.waiting_reVisit_tv,
            R.id.waiting_afterSale_tv, R.id.pending_cash_tv, R.id.has_paid_tv, R.id.search, R.id.well_received_tv,
            R.id.person_center_img, R.id.withdraw_tv})
    public void onClick(View view) {
        super.onClick(view);
        Bundle bundle;
        switch (view.getId()) {
            case R.id.search://搜索商品
                bundle = new Bundle();
                bundle.putInt("kind", kind);
                startActivity(SearchListActivity.class, bundle);
                break;
            // Each state button opens the same list screen with a different "state" code, in case
            // order 1, 2, 3, 22, 1000, 4, 41 and 5. All use request code 101, so onActivityResult
            // refreshes the counts on return.
            case R.id.waiting_order_tv: //等待抢单
                bundle = new Bundle();
                bundle.putInt("kind", kind);
                bundle.putInt("state", 1);
                bundle.putString("baseUrl", baseUrl);
                startActivityforResult(AppOrderListActivity.class, 101, bundle);
                break;
            case R.id.waiting_install_tv: //等待安装
                bundle = new Bundle();
                bundle.putInt("kind", kind);
                bundle.putInt("state", 2);
                bundle.putString("baseUrl", baseUrl);
                startActivityforResult(AppOrderListActivity.class, 101, bundle);
                break;
            case R.id.waiting_reVisit_tv:  //等待回访
                bundle = new Bundle();
                bundle.putInt("kind", kind);
                bundle.putInt("state", 3);
                bundle.putString("baseUrl", baseUrl);
                startActivityforResult(AppOrderListActivity.class, 101, bundle);
                break;
            case R.id.waiting_afterSale_tv: //等待售后
                bundle = new Bundle();
                bundle.putInt("kind", kind);
                bundle.putInt("state", 22);
                bundle.putString("baseUrl", baseUrl);
                startActivityforResult(AppOrderListActivity.class, 101, bundle);
                break;
            case R.id.well_received_tv://已收现状态
                bundle = new Bundle();
                bundle.putInt("kind", kind);
                bundle.putInt("state", 1000);
                bundle.putString("baseUrl", baseUrl);
                startActivityforResult(AppOrderListActivity.class, 101, bundle);
                break;
            case R.id.pending_cash_tv:// 等待提现状态
                bundle = new Bundle();
                bundle.putInt("kind", kind);
                bundle.putInt("state", 4);
                bundle.putString("baseUrl", baseUrl);
                startActivityforResult(AppOrderListActivity.class, 101, bundle);
                break;
            case R.id.withdraw_tv: //已提现
                bundle = new Bundle();
                bundle.putInt("kind", kind);
                bundle.putInt("state", 41);
                bundle.putString("baseUrl", baseUrl);
                startActivityforResult(AppOrderListActivity.class, 101, bundle);
                break;
            case R.id.has_paid_tv://已付清状态
                bundle = new Bundle();
                bundle.putInt("kind", kind);
                bundle.putInt("state", 5);
                bundle.putString("baseUrl", baseUrl);
                startActivityforResult(AppOrderListActivity.class, 101, bundle);
                break;
            // The icon toggles the drawer according to flag, not the drawer's own state. flag
            // changes only here and in onStop, not when the drawer is swiped open or shut.
            case R.id.person_center_img:
                if (flag) {
                    mSlidingConsumer.smoothRightOpen();
                    flag = !flag;
                } else {
                    mSlidingConsumer.close(true);
                    flag = !flag;
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return with request 101 triggers a refresh, whatever the resultCode, so changes made
        // in the list screen show up in the badges.
        if (requestCode == 101) {
            new FindOrderList(1, 10).execute();
        }
    }

    /**
     * 初始化视图数量
     */
    private void initViewNum() {
        // On the first call each badge is created and bound to its button; later calls only update
        // the number and offset on the same badge. Example: a first fetch with waitingOrderNum 3
        // binds a badge showing 3, and a later fetch returning 5 changes that badge to 5 without
        // adding another.
        if (waitingOrderNumQv == null) {
            waitingOrderNumQv = new QBadgeView(context);
            waitingOrderNumQv.bindTarget(waiting_order_tv)
                    .setBadgeNumber(waitingOrderNum)
                    .setGravityOffset(-5, true);
        } else {
            waitingOrderNumQv.setBadgeNumber(waitingOrderNum);
            waitingOrderNumQv.setGravityOffset(-5, true);
        }

        if (waitingInstallNumQv == null) {
            waitingInstallNumQv = new QBadgeView(context);
            waitingInstallNumQv.bindTarget(waiting_install_tv)
                    .setBadgeNumber(waitingInstallNum)
                    .setGravityOffset(-5, true);
        } else {
            waitingInstallNumQv.setBadgeNumber(waitingInstallNum);
            waitingInstallNumQv.setGravityOffset(-5, true);
        }

        if (waitingReVisitNumQv == null) {
            waitingReVisitNumQv = new QBadgeView(context);
            waitingReVisitNumQv.bindTarget(waiting_reVisit_tv)
                    .setBadgeNumber(waitingReVisitNum)
                    .setGravityOffset(-5, true);
        } else {
            waitingReVisitNumQv.setBadgeNumber(waitingReVisitNum);
            waitingReVisitNumQv.setGravityOffset(-5, true);
        }

        if (waitingAfterSaleNumQv == null) {
            waitingAfterSaleNumQv = new QBadgeView(context);
            waitingAfterSaleNumQv.bindTarget(waiting_afterSale_tv)
                    .setBadgeNumber(waitingAfterSaleNum)
                    .setGravityOffset(-5, true);
        } else {
            waitingAfterSaleNumQv.setBadgeNumber(waitingAfterSaleNum);
            waitingAfterSaleNumQv.setGravityOffset(-5, true);
        }

        if (pendingCashNumQv == null) {
            pendingCashNumQv = new QBadgeView(context);
            pendingCashNumQv.bindTarget(pending_cash_tv)
                    .setBadgeNumber(pendingCashNum)
                    .setGravityOffset(-5, true);
        } else {
            pendingCashNumQv.setBadgeNumber(pendingCashNum);
            pendingCashNumQv.setGravityOffset(-5, true);
        }

        if (withdrawNumQv == null) {
            withdrawNumQv = new QBadgeView(context);
            withdrawNumQv.bindTarget(withdraw_tv)
                    .setBadgeNumber(withdrawNum)
                    .setGravityOffset(-5, true);
        } else {
            withdrawNumQv.setBadgeNumber(withdrawNum);
            withdrawNumQv.setGravityOffset(-5, true);
        }

        if (hasPaidNumQv == null) {
            hasPaidNumQv = new QBadgeView(context);
            hasPaidNumQv.bindTarget(has_paid_tv)
                    .setBadgeNumber(hasPaidNum)
                    .setGravityOffset(-5, true);
        } else {
            hasPaidNumQv.setBadgeNumber(hasPaidNum);
            hasPaidNumQv.setGravityOffset(-5, true);
        }
    }


    //获取状态信息数量
    class FindOrderList extends AsyncTask<Void, Void, Boolean> {
        /**
         * Paging values sent with the request. Only the count fields of the response are read.
         */
        int pageNo;
        int pageSize;
        /**
         * Error text for the toast. Every path that returns false sets it first.
         */
        String message = "";

        public FindOrderList(int pageNo, int pageSize) {
            this.pageNo = pageNo;
            this.pageSize = pageSize;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            Map<String, Object> param = new HashMap<>();
            // User info is read from GlobalFunction on the worker thread, once for the id and once
            // for the install flag.
            param.put("autoPdUid", GlobalFunction.getAppUserInfo(context).getId());// 数据所属用户ID
            // The request always sends state 1, whatever screen triggered the refresh.
            param.put("state", 1);//查询的状态信息
            // The install-user flag is an int; 1 is sent as true and any other value as false.
            if ((GlobalFunction.getAppUserInfo(context).getIsInstallUser())==1){
                param.put("isInstallUser",true);
            }else {
                param.put("isInstallUser",false);
            }
            param.put("pageNo", pageNo);
            param.put("pageSize", pageSize);
            String url = baseUrl + "order/list";
            // The URL and the raw response are logged at error level on every run.
            Log.e("url====>", url);
            String jsonString = "";
            try {
                jsonString = WebServiceHandler.appPost(url, param);
                Log.e("jsonString====>", jsonString);
            } catch (Exception e) {
                e.printStackTrace();
                // When appPost throws, the toast shows the exception.
                message = e.getMessage();
                return false;
            }
            // The response must be a JSON object carrying a "columns" object. Any other response
            // is reported as a failure.
            JSONObject cols = null;
            try {
                cols = ((JSONObject) JSON.parse(jsonString)).getJSONObject("columns");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (cols == null) {
                message = "发生了某些未知的错误";
                return false;
            }
            // respCode is read with getIntValue, so a response without it reads as 0 and is taken
            // as success.
            int respCode = cols.getIntValue("respCode");
            // A non-zero respCode returns false. The counts keep their previous values and the
            // error message is shown.
            if (respCode == 0) {
                // Each count also uses getIntValue, so a missing key gives 0 for that badge rather
                // than a failure. The keys map to fields exactly as written on these lines.
                waitingOrderNum = cols.getIntValue("waiGetOrderNum");
                waitingInstallNum = cols.getIntValue("waitSaleServiceNum");
                waitingReVisitNum = cols.getIntValue("waitHfNum");
                waitingAfterSaleNum = cols.getIntValue("waitCallBackNum");
                pendingCashNum = cols.getIntValue("waitGetCashNum");
                withdrawNum = cols.getIntValue("getCashedNum");
                hasPaidNum = cols.getIntValue("waitGetMoneyNum");
                wellReceivedNum = cols.getIntValue("goodOrderCount"); //已收现
            } else {
                message = "发生了某些未知的错误";
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            // Badges are drawn only after a successful fetch, and only then does the notice check
            // start, so the two requests run one after the other.
            if (success) {
                initViewNum();
                // This runs after every successful refresh, including those started from
                // onActivityResult. The notice check therefore repeats each time the user comes
                // back from an order list.
                new GetNoticeInfo().execute();
            } else {
                // On failure no badge changes and no notice check runs; only the toast with
                // message appears.
                showToast(message);
            }
        }

        @Override
        protected void onCancelled(Boolean aBoolean) {
            super.onCancelled(aBoolean);
        }
    }

    /**
     * 获取最新的通知公告
     */
    class GetNoticeInfo extends AsyncTask<Void, Void, Boolean> {
        String message = "";
        /**
         * Starts as an empty Notice, so onPostExecute has an object to check even when the
         * respCode 500 branch only sets its id.
         */
        Notice notice = new Notice();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            Map<String, Object> param = new HashMap<>();
            param.put("userId", GlobalFunction.getAppUserInfo(context).getId());//根据用户ID调用接口；
            // Unlike FindOrderList, the URL comes from GlobalFunction.getBaseUrl(kind) and not
            // from the baseUrl field.
            String url = GlobalFunction.getBaseUrl(kind) + "user/getNoticeInfoIos";
            Log.e("url====>", url);
            String jsonString = "";
            try {
                jsonString = WebServiceHandler.appPost(url, param);
                Log.e("jsonString====>", jsonString);
            } catch (Exception e) {
                e.printStackTrace();
                message = e.getMessage();
                return false;
            }

            // Valid JSON always returns true; the id set below decides whether the notice screen
            // opens.
            if (JSON.isValid(jsonString)) {
                JSONObject obj = JSON.parseObject(jsonString);
                JSONObject cols = obj.getJSONObject("columns");
                int respCode = cols.getIntValue("respCode");
                // respCode 500 sets the id to "-1", which onPostExecute treats as nothing to show.
                if (respCode == 500) {
                    notice.setId("-1");
                } else {
                    // The "noticeInfoList" value is bound into a single Notice. A missing or empty
                    // notice_id sets the id to "0", and a present one sets it to "-1". Example: a
                    // response without notice_id gives "0" and the notice screen opens; one with
                    // notice_id 7 gives "-1" and nothing opens.
                    notice = cols.getObject("noticeInfoList", Notice.class);
                    if (StringUtils.isEmpty(notice.getNotice_id())) {
                        notice.setId("0");
                    } else {
                        notice.setId(-1 + "");
                    }
                }
                return true;
            } else {
                // Invalid JSON returns false with a generic error message for the toast.
                message = "发生了某些未知的错误";
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            if (success) {
                // Any id other than "-1" opens OrderNoticeActivity. With the ids set in
                // doInBackground, that is only the "0" case.
                if (!"-1".equals(notice.getId())) {
                    startActivity(OrderNoticeActivity.class);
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
