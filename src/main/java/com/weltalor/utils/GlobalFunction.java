/*
 * Gathers static helpers shared across the app. They read the user, shop and payment lists back
 * from JSON kept in SharedPreferences, pick server addresses from GlobalProfile by numeric code,
 * read the app version, remove the update package, create the update notification channel and run
 * small UI checks. Two pieces of static state are shared by every caller: the last toast shown, so
 * each new toast replaces it, and the last click time used by isFastClick. Version lookup and
 * update cleanup use the context held by BMapManager instead of a Context argument.
 */
package com.weltalor.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.baidu.mapapi.BMapManager;
import com.weltalor.activities.R;
import com.weltalor.attribute.AppUser;
import com.weltalor.attribute.OrdersProduct;
import com.weltalor.attribute.PayType;
import com.weltalor.attribute.Product;
import com.weltalor.attribute.Shops;
import com.weltalor.attribute.User;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class GlobalFunction {
    /**
     * Holds the last toast shown by outputToast so the next call can cancel it; every caller
     * shares this one reference.
     */
    private static Toast prev_toast;
    /**
     * 默认下载文件夹名称
     */
    public static String updateDownloadDir = "updateApk";

    /**
     * Synchronized so two threads cannot both cancel and replace the shared toast at once. The
     * previous toast is cancelled before the null check, so a null context still clears the toast
     * on screen but shows nothing new.
     */
    public static synchronized void outputToast(Context myContext, String msg) {
        if (prev_toast != null)
            prev_toast.cancel();
        // 避免myContext为null，导致出错
        if (myContext == null)
            return;
        prev_toast = Toast.makeText(myContext, msg, Toast.LENGTH_SHORT);
        prev_toast.show();
    }

    /**
     * Returns a fresh empty User when the login preferences hold no user entry, and otherwise the
     * stored JSON parsed into a User; the fallback string of getString is not reached because
     * presence is checked first.
     */
    public static User getUserInfo(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("login",
                Context.MODE_PRIVATE);
        User newUser = new User();
        if (sharedPreferences.contains("user")) {
            String userOb = sharedPreferences.getString("user", "-1");
            newUser = JSON.parseObject(userOb, new TypeReference<User>() {
            });

        }
        return newUser;
    }

    public static AppUser getAppUserInfo(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("appUserInfo",
                Context.MODE_PRIVATE);
        // With no stored entry, the empty-object default parses to an AppUser with default fields
        // rather than null. This reads its own preferences file, separate from the login data.
        String userOb = sharedPreferences.getString("appUser", "{}");
        return JSON.parseObject(userOb, new TypeReference<AppUser>() {
        });
    }

    public static Shops getShopsInfo(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("login",
                Context.MODE_PRIVATE);
        // Uses the same empty-object fallback as getAppUserInfo, but reads from the login
        // preferences.
        String shopsOb = sharedPreferences.getString("shops", "{}");
        return JSON.parseObject(shopsOb, new TypeReference<Shops>() {
        });
    }

    public static List<User> getUserList(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("login",
                Context.MODE_PRIVATE);
        String userListJson = sharedPreferences.getString("userList", "[]");
        // A missing key yields the empty-array default, so the result is an empty list rather than
        // null; getShopsList and getPayTypeList follow the same pattern.
        return (JSONObject.parseArray(userListJson)).toJavaList(User.class);
    }


    public static List<Shops> getShopsList(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("login",
                Context.MODE_PRIVATE);
        String shopsListJson = sharedPreferences.getString("shopsList", "[]");
        return (JSONObject.parseArray(shopsListJson)).toJavaList(Shops.class);
    }

    public static List<PayType> getPayTypeList(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("login",
                Context.MODE_PRIVATE);
        String payTypeListJson = sharedPreferences.getString("payTypeList", "[]");
        return (JSONObject.parseArray(payTypeListJson)).toJavaList(PayType.class);
    }

    public static Map<String, String> getInitMap(Shops shops) {
        // Returns a new mutable map on each call, so callers can add their own entries to it.
        Map<String, String> map = new HashMap<>();
        map.put("shopId", String.valueOf(shops.getId()));
        map.put("currentDBName", shops.getDbName());
        return map;
    }

    public static String getCustomTypeName(Integer customType) {
        String typeName = "";
        // Switching on the Integer unboxes it, so a null argument throws NullPointerException;
        // codes other than 1 to 3 return the empty string.
        switch (customType) {
            case 1:
                typeName = "自助开卡";
                break;
            case 2:
                typeName = "到店开卡";
                break;
            case 3:
                typeName = "公司员工卡";
                break;
        }
        return typeName;
    }

    public static List<OrdersProduct> deepCopyOrdersProducts(List<OrdersProduct> list) {
        List<OrdersProduct> cloneList = new ArrayList<>();

        // Each element is copied with its own clone(), so the copy is only as deep as that method.
        // The new list can be reordered without touching the input, and a null element throws
        // here.
        for (OrdersProduct product : list) {
            cloneList.add((OrdersProduct) product.clone());
        }
        return cloneList;
    }

    public static List<Product> deepCopyProducts(List<Product> list) {
        List<Product> cloneList = new ArrayList<>();

        for (Product product : list) {
            cloneList.add((Product) product.clone());
        }
        return cloneList;
    }
    public static EmptyWrapper setEmptyWarp(CommonAdapter commonAdapter){
        // The wrapper shows layout_empty_view in place of the rows while the wrapped adapter has
        // no items; it is the wrapper that must be set on the RecyclerView for this to appear.
        EmptyWrapper emptyWrapper = new EmptyWrapper<>(commonAdapter);
        emptyWrapper.setEmptyView(R.layout.layout_empty_view);
        return emptyWrapper;
    }
    public static List<Object> toObjectList(List<?> list) {
        // Copies the references into a new List<Object>, widening the element type without an
        // unchecked cast; the elements themselves are shared with the input.
        List<Object> outList = new ArrayList<>();
        outList.addAll(list);
        return outList;
    }
    /**
     * 拨打电话
     */
    public static void callPhone(Context context, String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in and leaves placing the call
        // to the user, so no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        context.startActivity(intent);
    }

    /**
     * 获取地址
     */
    public static String getBaseUrl(int baseUrlCode) {
        String baseOutUrl = "";
        // Codes 1 to 3 select API base addresses and codes 4 to 6 the matching image base
        // addresses from GlobalProfile; any other code gives an empty string.
        switch (baseUrlCode) {
            case 1:
                baseOutUrl = GlobalProfile.m_baseCyyAppUrl;
                break;
            case 2:
                baseOutUrl = GlobalProfile.m_baseKyxAppUrl;
                break;
            case 3:
                baseOutUrl = GlobalProfile.m_baseXcmAppUrl;
                break;
            case 4:
                baseOutUrl = GlobalProfile.m_baseCyyAppImgUrl;
                break;
            case 5:
                baseOutUrl = GlobalProfile.m_baseKyxAppImgUrl;
                break;
            case 6:
                baseOutUrl = GlobalProfile.m_baseXcmAppImgUrl;
                break;
        }
        return baseOutUrl;
    }

    /**
     * 判断json数据格式是否正确
     */
    public static boolean isJson(String str) {
        // Validity is judged only by whether parseObject throws, and any exception maps to false.
        try {
            JSONObject.parseObject(str);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * @param： 获取版本号
     * @return: 当前应用的code
     */
    public static int getLocalCodeVersion() {
        int code = 0;
        try {
            // Takes the package manager and package name from the context held by BMapManager; if
            // the package is not found, the default of 0 is returned.
            PackageManager packageManager = BMapManager.getContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(BMapManager.getContext().getPackageName(), 0);
            code = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return code;
    }
    /**
     * @param： 获取版本名称
     * @return: 当前应用的name
     */
    public static String getLocalNameVersion() {
        String versionName = "";
        try {
            // Does the same lookup as getLocalCodeVersion, falling back to an empty string.
            PackageManager packageManager = BMapManager.getContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(BMapManager.getContext().getPackageName(), 0);
            versionName= packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 获取清理更新缓存-apk版本
     */
    public static void clearUpateApk() {
        File appDir;
        // Picks the folder named by updateDownloadDir on mounted external storage, and otherwise
        // the app's internal files directory. The update package must be saved in the same place
        // for it to be found here.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            appDir = new File(Environment.getExternalStorageDirectory(), updateDownloadDir);
        } else {
            //若无SD卡，则获取到应用内部files目录
            appDir = BMapManager.getContext().getFilesDir();
        }
        //获取文件
        File file = new File(appDir.getPath(),BMapManager.getContext().getResources().getString(com.hb.dialog.R.string.app_name) + ".apk");
        // The file name is the app_name string from the dialog library's resources with .apk
        // appended.
        if (file.exists()) {
            //存在之后删除
            Log.d("update","升级包存在，删除升级包");
            file.delete();
        } else {
            Log.d("update","升级包不存在，不用删除升级包");
        }
    }
    /**
     * 创建更新下载的通知渠道
     */
    public static String createNotificationChannel(Context context) {
        // 在API>=26的时候创建通知渠道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and later, this creates the channel with id update at minimum importance
            // and vibration off, then returns that id. Older versions have no channels, so null is
            // returned and callers must accept it when building the notification.
            CharSequence name = "更新";
            String description = "下载更新";
            // 通知渠道的id
            String id = "update";
            int importance = NotificationManager.IMPORTANCE_MIN;
            NotificationChannel notificationChannel = new NotificationChannel(id, name, importance);
            notificationChannel.setDescription(description);
            //关闭震动
            notificationChannel.enableVibration(false);
            notificationChannel.setVibrationPattern(new long[]{0});             //震动忽略
            //安卓锁屏上是否显示
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Registering an id that already exists keeps the existing channel instead of adding
            // another, so repeated calls leave a single update channel.
            notificationManager.createNotificationChannel(notificationChannel);
            return id;
        } else {
            return null;
        }
    }
    /**
     * 判断是否授权通知
     */
    public static boolean isNotificationEnabled(Context context) {
        try {
            // Any exception while querying is reported as notifications being disabled.
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    public static int dp2px(float dpValue) {
        // Uses the system display density rather than that of a particular context. Adding 0.5
        // before truncating rounds positive values to the nearest pixel: 10.4dp at density 1.5
        // gives 15.6 + 0.5 = 16.1, so 16.
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    /**
     * Shared by every caller of isFastClick, so clicks on different views count against the same
     * interval. It starts at 0, so the first call passes.
     */
    private static long lastClickTime;
    private static final int MIN_CLICK_DELAY_TIME = 400;//防重复点击的间隔时间
    /**
     * Returns true when at least 400 ms have passed since the previous call, meaning the click may
     * go ahead. Every call, accepted or not, resets the timer: after an accepted call at 1000 ms,
     * calls at 1300 and 1600 ms both return false, because each gap is only 300 ms.
     */
    public static boolean isFastClick() {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        Log.i("curClickTime", curClickTime + ">>>" + (curClickTime - lastClickTime));
        if ((curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            flag = true;
        }
        lastClickTime = curClickTime;
        return flag;
    }
    /**
     * 判断EditText是否为Empty
     */
    public static boolean editIsEmpty(EditText editText) {
        // StringUtils.isEmpty is true only for null or zero length, so text made only of spaces
        // counts as not empty.
        String content = editText.getText().toString();
        return StringUtils.isEmpty(content);
    }
    /**
     * 判断显示的文本是否为空
     */
    public static boolean textIsEmpty(TextView textView) {
        String content = textView.getText().toString();
        return StringUtils.isEmpty(content);
    }
}
