/*
 * Runs the main screen: one fragment at a time in R.id.main_placeholder, a left drawer menu, and a
 * background check for a newer app version. onCreate builds the views and the drawer before
 * setDefaultFragment, because setDefaultFragment recolors business_tv and business_btn, which
 * initView looks up. Through HomeFragment.CallBackValue, a fragment calls SendMessage with an
 * index to swap the shown fragment or open the scanner. taskCheckUpdate runs the version check and
 * can start in two ways. setDefaultFragment starts it when the application-wide first flag is set,
 * and the drawer's update entry starts it after setting flag so that an up-to-date result is
 * reported.
 */
package com.weltalor.activities.home;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.billy.android.swipe.SmartSwipe;
import com.billy.android.swipe.SmartSwipeWrapper;
import com.billy.android.swipe.SwipeConsumer;
import com.billy.android.swipe.consumer.SlidingConsumer;
import com.billy.android.swipe.consumer.StretchConsumer;
import com.billy.android.swipe.listener.SimpleSwipeListener;
import com.blankj.utilcode.util.AppUtils;
import com.hb.dialog.dialog.ConfirmDialog;
import com.weltalor.activities.R;
import com.weltalor.activities.autoRepair.AutoRepairActivity;
import com.weltalor.activities.business.ScanActivity;
import com.weltalor.activities.business.ShopsInfoActivity;
import com.weltalor.activities.orderSystem.ForgetPasswordActivity;
import com.weltalor.attribute.AppVersion;
import com.weltalor.attribute.JsonResponse;
import com.weltalor.base.BaseActivity;
import com.weltalor.base.MyApplication;
import com.weltalor.fragments.AppointmentFragment;
import com.weltalor.fragments.AutoRepairFragment;
import com.weltalor.fragments.BusinessFragment;
import com.weltalor.fragments.DetailFragment;
import com.weltalor.fragments.HomeFragment;
import com.weltalor.fragments.InventoryFragment;
import com.weltalor.fragments.OrderSystemFragment;
import com.weltalor.fragments.StatisticsFragment;
import com.weltalor.jpushdemo.ExampleUtil;
import com.weltalor.jpushdemo.LocalBroadcastManager;
import com.weltalor.utils.Defines;
import com.weltalor.utils.DiyDialog;
import com.weltalor.utils.GlobalFunction;
import com.weltalor.utils.GlobalProfile;
import com.weltalor.utils.WebServiceHandler;

import java.util.Map;

/**
 * 主页面
 */
public class MainActivity extends BaseActivity implements HomeFragment.CallBackValue {

    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";

    /**
     * Action string that MessageReceiver filters on; it ignores broadcasts with any other action.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    private Context mContext;
    private ImageButton business_btn, inventory_btn, appointment_btn, statistics_btn, detail_btn;
    private TextView business_tv, inventory_tv, appointment_tv, statistics_tv, detail_tv;
    private MessageReceiver mMessageReceiver;
    private Fragment currentFragment;
    private BusinessFragment businessFragment;
    private InventoryFragment inventoryFragment;
    private AppointmentFragment appointmentFragment;
    private StatisticsFragment statisticsFragment;
    private DetailFragment detailFragment;
    private OrderSystemFragment orderSystemFragment;
    private AutoRepairFragment autoRepairFragment;
    private SlidingConsumer mSlidingConsumer;
    private AppVersion appVersion;
    private DiyDialog diyDialog;

    /**
     * True only for a check started from the drawer menu. onPostExecute shows the "无需更新" toast
     * only while this is true and then resets it, so an automatic check stays silent when no newer
     * version exists.
     */
    private boolean flag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, because Android throws if a window
        // feature is requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setStatusBarFullTransparent();
        setContentView(R.layout.activity_main);
        mContext = this;
        getStatusHeight();
        // initView must run before setDefaultFragment, which dereferences business_tv and
        // business_btn.
        initView();
        setDefaultFragment();
    }

    public void initView() {
        business_btn = (ImageButton) findViewById(R.id.homeFragment_business_btn);
        inventory_btn = (ImageButton) findViewById(R.id.homeFragment_inventory_btn);
        appointment_btn = (ImageButton) findViewById(R.id.homeFragment_appointment_btn);
        business_tv = (TextView) findViewById(R.id.homeFragment_business_tv);
        inventory_tv = (TextView) findViewById(R.id.homeFragment_inventory_tv);
        appointment_tv = (TextView) findViewById(R.id.homeFragment_appointment_tv);
        // Empty instance; doInBackground replaces it with the parsed server response on a
        // successful check.
        appVersion = new AppVersion();
        initSideMenu();
    }

    private void initSideMenu() {
        // The drawer is 150dp wide; dp2px converts that to pixels for the current screen density.
        int width = SmartSwipe.dp2px(150, this);
        View rootView = LayoutInflater.from(this).inflate(R.layout.item_left_slide_menu, null);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
        // The menu view gets its own wrapper with a vertical StretchConsumer, so its content
        // stretches when dragged up or down. This wrapper, not rootView, becomes the drawer view.
        SmartSwipeWrapper mSmartSwipeWrapper = SmartSwipe.wrap(rootView).addConsumer(new StretchConsumer()).enableVertical().getWrapper();
        SimpleSwipeListener swipeListener = new SimpleSwipeListener() {
            @Override
            public void onSwipeOpened(SmartSwipeWrapper wrapper, SwipeConsumer consumer, int direction) {
                super.onSwipeOpened(wrapper, consumer, direction);
            }

            @Override
            public void onSwipeClosed(SmartSwipeWrapper wrapper, SwipeConsumer consumer, int direction) {
                super.onSwipeClosed(wrapper, consumer, direction);
            }
        };
        // The scrim 0x7F000000 is a half-transparent black over the content. The shadow is
        // Color.BLACK (0xFF000000) masked to 0x80000000, which is black at alpha 0x80. A drag must
        // start within 20dp of the edge to open the drawer. as(SlidingConsumer.class) recovers the
        // concrete type after the chained setters.
        mSlidingConsumer = (SlidingConsumer) new SlidingConsumer()
                .setDrawerExpandable(true)
                .setLeftDrawerView(mSmartSwipeWrapper)
                .showScrimAndShadowOutsideContentView()
                .setScrimColor(0x7F000000)
                .setShadowSize(SmartSwipe.dp2px(10, this))
                .setShadowColor(Color.BLACK & 0x80000000)
                .addListener(swipeListener).setEdgeSize(SmartSwipe.dp2px(20, this))
                .as(SlidingConsumer.class);
        mSlidingConsumer.setRelativeMoveFactor(0.5f);
        // Wrapping the activity attaches the drawer to the whole window. mSlidingConsumer is kept
        // so onStop can close it.
        SmartSwipe.wrap(this).addConsumer(mSlidingConsumer);
        TextView personInfoTv = (TextView) rootView.findViewById(R.id.person_info_tv);
        personInfoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(ShopsInfoActivity.class);
            }
        });
        TextView autoRepairTv = (TextView) rootView.findViewById(R.id.autoRepair_tv);
        autoRepairTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(AutoRepairActivity.class);
            }
        });
        TextView versionUpdateTv = (TextView) rootView.findViewById(R.id.checkUpdate_tv);
        versionUpdateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks this check as user-initiated, so an up-to-date result is announced.
                flag = true;
                new taskCheckUpdate().execute();
            }
        });
        TextView changePasswordTv = (TextView) rootView.findViewById(R.id.change_password_tv);
        changePasswordTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // ForgetPasswordActivity is reused for changing the password, with its title
                // passed under KEY_TITLE.
                bundle.putString(KEY_TITLE, "修改密码");
                startActivity(ForgetPasswordActivity.class, bundle);
            }
        });
        TextView exitTv = (TextView) rootView.findViewById(R.id.exit_tv);
        exitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing before starting LoginActivity removes this screen from the back stack,
                // so back from login does not return here.
                finish();
                startActivity(LoginActivity.class);
            }
        });
    }

    /**
     * 设置默认Fragment
     */
    public void setDefaultFragment() {

        FragmentManager fManager = getSupportFragmentManager();
        FragmentTransaction fTransaction = fManager.beginTransaction();
        // The default page is a fresh BusinessFragment, not the cached businessFragment field, so
        // a later SendMessage(1) builds a separate instance. Its arguments carry index 6.
        BusinessFragment defaultFragment = new BusinessFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", 6);
        defaultFragment.setArguments(bundle);
        fTransaction.replace(R.id.main_placeholder, defaultFragment);
        fTransaction.commit();

        business_tv.setTextColor(getResources().getColor(R.color.normalBlue));
        business_btn.setImageResource(R.drawable.ic_business_center_blue_24dp);
        // The application-wide first flag is set true in onResume and false in onPause or after a
        // successful check. Because onCreate runs before onResume, the value read here is whatever
        // was last stored before this activity resumed.
        if (MyApplication.getMyApplication().isFirst()) {
            new taskCheckUpdate().execute();
        }
    }

    @Override
    public void SendMessage(int index) {
        FragmentManager fManager = getSupportFragmentManager();
        FragmentTransaction fTransaction = fManager.beginTransaction();
        Bundle bundle = new Bundle();
        switch (index) {
            case 1:
                if (businessFragment == null)
                    businessFragment = new BusinessFragment();
                bundle.putInt("index", 1);
                businessFragment.setArguments(bundle);
                fTransaction.replace(R.id.main_placeholder, businessFragment);
                fTransaction.commit();
                break;
            case 2:
                if (inventoryFragment == null)
                    inventoryFragment = new InventoryFragment();
                bundle.putInt("index", 2);
                inventoryFragment.setArguments(bundle);
                fTransaction.replace(R.id.main_placeholder, inventoryFragment);
                fTransaction.commit();
                break;
            case 3:
                if (statisticsFragment == null)
                    statisticsFragment = new StatisticsFragment();
                bundle.putInt("index", 3);
                statisticsFragment.setArguments(bundle);
                fTransaction.replace(R.id.main_placeholder, statisticsFragment);
                fTransaction.commit();
                break;
            case 4:
                if (appointmentFragment == null)
                    appointmentFragment = new AppointmentFragment();
                bundle.putInt("index", 4);
                appointmentFragment.setArguments(bundle);
                fTransaction.replace(R.id.main_placeholder, appointmentFragment);
                fTransaction.commit();
                break;
            case 5:
                if (detailFragment == null)
                    detailFragment = new DetailFragment();
                bundle.putInt("index", 5);
                detailFragment.setArguments(bundle);
                fTransaction.replace(R.id.main_placeholder, detailFragment);
                fTransaction.commit();
                break;
            case 6:
                if (orderSystemFragment == null)
                    orderSystemFragment = new OrderSystemFragment();
                bundle.putInt("index", 6);
                orderSystemFragment.setArguments(bundle);
                fTransaction.replace(R.id.main_placeholder, orderSystemFragment);
                fTransaction.commit();
                break;
            case 7:
                if (autoRepairFragment == null)
                    autoRepairFragment = new AutoRepairFragment();
                bundle.putInt("index", 6);
                autoRepairFragment.setArguments(bundle);
                fTransaction.replace(R.id.main_placeholder, autoRepairFragment);
                fTransaction.commit();
                break;
            case 8:
                startActivity(ScanActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        // Set before super.onResume, so the first flag is true while this activity is in the
        // foreground; onPause clears it.
        MyApplication.getMyApplication().setFirst(true);
        super.onResume();
    }

    @Override
    protected void onPause() {
        MyApplication.getMyApplication().setFirst(false);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
    }

    //for receive customer msg from jpush server
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Only the push message action is handled. The message, plus the extras when they
                // are not empty, go into showMsg. Any exception is caught here so a malformed
                // intent cannot crash the receiver.
                if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                    String messge = intent.getStringExtra(KEY_MESSAGE);
                    String extras = intent.getStringExtra(KEY_EXTRAS);
                    StringBuilder showMsg = new StringBuilder();
                    showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
                    if (!ExampleUtil.isEmpty(extras)) {
                        showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes an open drawer with animation when the activity leaves the screen, so it is shut
        // on return.
        if (!mSlidingConsumer.isClosed()) {
            mSlidingConsumer.close(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * doInBackground does the network call and JSON parsing off the main thread and leaves error
     * text in message on failure. onPostExecute runs on the main thread and either shows that
     * message or compares versions and builds the upgrade dialog. The result is true only when
     * appVersion holds parsed server data.
     */
    public class taskCheckUpdate extends AsyncTask<Void, Void, Boolean> {

        String message = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // Request parameters start from the shop info map, with platform "0" added.
            Map<String, String> map = GlobalFunction.getInitMap(GlobalFunction.getShopsInfo(mContext));
            map.put("platform", "0");
            String url = GlobalProfile.m_baseUrl + "getNewestVersion.do";
            Log.e("url====>", url);
            String response = "";
            try {
                // A transport failure returns false and uses the exception text as the toast
                // message.
                response = WebServiceHandler.post(url, map);
                Log.e("jsonString====>", response);
            } catch (Exception e) {
                e.printStackTrace();
                message = e.getMessage();
                return false;
            }
            try {
                JsonResponse jsonResponse = JSON.parseObject(response, new TypeReference<JsonResponse>() {
                });
                // Any retCode other than "success" fails with the server's retMsg. A null retCode
                // throws NullPointerException, which the catch below reports as the raw response.
                if (!jsonResponse.getRetCode().equals("success")) {
                    message = jsonResponse.getRetMsg();
                    return false;
                } else {
                    appVersion = JSON.parseObject(jsonResponse.getRetData().toString(), AppVersion.class);
                    // Above installed code 11, the alternate server fields are copied onto the
                    // ones read later. dowloadLink goes to downloadUrl, versionNumber to
                    // appVersion, and content to versionDesc. Example: installed code 12 copies
                    // them; code 11 keeps the fields as parsed.
                    if (AppUtils.getAppVersionCode() > 11) {
                        appVersion.setDownloadUrl(appVersion.getDowloadLink());
                        appVersion.setAppVersion(appVersion.getVersionNumber());
                        appVersion.setVersionDesc(appVersion.getContent());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A parse failure reports the raw response body as the message.
                message = response;
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            if (aBoolean) {
                // Clears the first flag after a successful check, so setDefaultFragment does not
                // start another check until onResume sets it again.
                MyApplication.getMyApplication().setFirst(false);
                try {
                    PackageManager manager = mContext.getPackageManager();
                    PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
                    String curVersionName = info.versionName;
                    int curVersionCode = info.versionCode;
                    // The comparison below uses the integer versionCode; versionName is only
                    // logged. Equal codes count as up to date.
                    Log.d(Defines.APP_LOG_TITLE, "version-" + curVersionName + ", new version-" + appVersion.getAppVersion());
                    // getVersionCode must be a decimal integer. A parse failure is caught below
                    // together with NameNotFoundException.
                    if (curVersionCode < Integer.parseInt(appVersion.getVersionCode())) {
                        View contentView = LayoutInflater.from(mContext).inflate(R.layout.activity_upgrade, null);
                        diyDialog = new DiyDialog(mContext, contentView);
                        diyDialog.setDiyDialogWidth(80);
                        TextView version_tv = (TextView) contentView.findViewById(R.id.version_tv);
                        version_tv.setText("(v" + appVersion.getAppVersion() + ")");
                        TextView versionDes_tv = (TextView) contentView.findViewById(R.id.versionDes_tv);
                        // Description lines are separated by "=" and shown one per line. The
                        // number of parts picks the dialog height: "a=b=c=d" splits into 4 parts,
                        // giving 60. Up to 3 parts gives 50, 5 gives 70, and more than 5 keeps
                        // DiyDialog's own height.
                        String[] arrays = appVersion.getVersionDesc().split("=");
                        versionDes_tv.setText(appVersion.getVersionDesc().replaceAll("=", "\n"));
                        if (arrays.length <= 3) {
                            diyDialog.setDiyDialogHeight(50);
                        } else if (arrays.length == 4) {
                            diyDialog.setDiyDialogHeight(60);
                        } else if (arrays.length == 5) {
                            diyDialog.setDiyDialogHeight(70);
                        }
                        diyDialog.showDiyDialog();
                        final Button update_btn = (Button) contentView.findViewById(R.id.update_btn);
                        Button notUpdate_btn = (Button) contentView.findViewById(R.id.notUpdate_btn);
                        update_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The broadcast carries the whole appVersion, serialized as JSON
                                // under "appVersion", for the receiver to use.
                                Intent updateIntent = new Intent("UPDATE_INFO");
                                updateIntent.putExtra("isclick", true);
                                updateIntent.putExtra("appVersion", JSON.toJSONString(appVersion));
                                // From API 26, implicit broadcasts no longer reach
                                // manifest-declared receivers, so the intent names UpdateReceiver
                                // explicitly.
                                if (Build.VERSION.SDK_INT >= 26) {
                                    updateIntent.setComponent(new ComponentName(mContext.getPackageName(), "com.weltalor.broadcast.UpdateReceiver"));
                                }
                                // The download broadcast is sent only when notifications are
                                // enabled; otherwise the user is pointed to settings and nothing
                                // is sent. On API 26 and above, the app must also be allowed to
                                // install unknown apps. If it is not, settings open and the dialog
                                // stays up, so the user can tap again after granting.
                                if (GlobalFunction.isNotificationEnabled(mContext)) {
                                    if (Build.VERSION.SDK_INT >= 26) {
                                        //在Android 8.0 以上版本设置安装权限
                                        if (!mContext.getPackageManager().canRequestPackageInstalls()) {
                                            showToast("请打开安装权限");
                                            //注意这个是8.0新API
                                            Uri packageURI = Uri.parse("package:" + mContext.getPackageName());
                                            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                                            startActivityForResult(intent, MY_PERMISSIONS_REQUEST_INSTALL_PACKAGES);
                                        } else {
                                            showToast("安装包已在后台下载");
                                            mContext.sendBroadcast(updateIntent);
                                            diyDialog.closeDiyDialog();
                                        }
                                    } else {
                                        showToast("安装包已在后台下载");
                                        mContext.sendBroadcast(updateIntent);
                                        diyDialog.closeDiyDialog();
                                    }
                                } else {
                                    final ConfirmDialog confirmDialog = new ConfirmDialog(mContext);
                                    //需要打开手机的通知权限
                                    confirmDialog.setLogoImg(R.mipmap.dialog_notice).setMsg("需要打开手机的通知权限");
                                    confirmDialog.setClickListener(new ConfirmDialog.OnBtnClickListener() {
                                        @Override
                                        public void ok() {
                                            confirmDialog.dismiss();
                                            // The settings intent depends on the API level. 26 and
                                            // above uses the android.provider.extra.APP_PACKAGE
                                            // key. 21 to 25 uses the app_package and app_uid
                                            // extras. 19 opens the app details screen. On 20 or
                                            // below 19, no screen opens.
                                            if (Build.VERSION.SDK_INT >= 26) {
                                                Intent intent = new Intent();
                                                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                                                intent.putExtra("android.provider.extra.APP_PACKAGE", mContext.getPackageName());
                                                mContext.startActivity(intent);
                                            } else if (Build.VERSION.SDK_INT >= 21) {
                                                Intent intent = new Intent();
                                                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                                                intent.putExtra("app_package", mContext.getApplicationContext().getPackageName());
                                                intent.putExtra("app_uid", mContext.getApplicationInfo().uid);
                                                mContext.startActivity(intent);

                                            } else if (Build.VERSION.SDK_INT == 19) {
                                                Intent intent = new Intent();
                                                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                                intent.addCategory(Intent.CATEGORY_DEFAULT);
                                                intent.setData(Uri.parse("package:" + mContext.getApplicationContext().getPackageName()));
                                                mContext.startActivity(intent);
                                            }
                                        }

                                        @Override
                                        public void cancel() {
                                            confirmDialog.dismiss();
                                        }
                                    });
                                    confirmDialog.show();
                                }
                            }
                        });
                        notUpdate_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Skipping only closes the dialog. The next automatic check waits
                                // until the first flag is true again.
                                diyDialog.closeDiyDialog();
                            }
                        });
                    } else {
                        // Only a check started by the user tells the user that nothing newer
                        // exists.
                        if (flag) {
                            showToast("无需更新");
                            flag = false;
                        }
                    }
                } catch (PackageManager.NameNotFoundException | NumberFormatException e) {
                    // Reached for an unknown package name or a non-numeric versionCode from the
                    // server; the exception text is shown as a toast.
                    e.printStackTrace();
                    showToast(e.getMessage());
                }
            } else {
                // message was set by doInBackground: the exception text, the server's retMsg, or
                // the raw response.
                showToast(message);
            }
        }

        @Override
        protected void onCancelled(Boolean aBoolean) {
            super.onCancelled(aBoolean);
        }
    }

    /**
     * Request code sent with the unknown-sources settings screen; onActivityResult only forwards
     * to super.
     */
    private static final int MY_PERMISSIONS_REQUEST_INSTALL_PACKAGES = 303;

}
