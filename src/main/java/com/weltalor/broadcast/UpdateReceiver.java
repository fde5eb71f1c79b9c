/*
 * Receives an update broadcast whose "appVersion" extra is JSON for an AppVersion, stores it and
 * the "isclick" flag in static fields, then compares versions. When the server version differs
 * from the local code version it starts UpdateService at once with the download URL. When they
 * match it shows a toast only for a clicked check. Either way it then clears update APKs. The
 * helpers read the static fields, so onReceive must fill them before any helper runs.
 */
package com.weltalor.broadcast;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.WindowManager;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.weltalor.activities.R;
import com.weltalor.attribute.AppVersion;
import com.weltalor.service.UpdateService;
import com.weltalor.utils.GlobalFunction;

public class UpdateReceiver extends BroadcastReceiver {
    /**
     * Version record from the latest broadcast; static, so it is shared by all receiver instances
     * and kept until the next broadcast replaces it.
     */
    private static AppVersion mUpdateInfo;
    private static AlertDialog.Builder mDialog;
    /**
     * Value of the "isclick" extra, false when absent; decides whether an up-to-date result is
     * reported to the user.
     */
    private static boolean isClick;
    @Override
    public void onReceive(Context context, Intent intent) {
        // Must come before checkVersion, which dereferences mUpdateInfo.
        mUpdateInfo=JSON.parseObject(intent.getStringExtra("appVersion"), AppVersion.class);
        isClick=intent.getBooleanExtra("isclick",false);
        checkVersion(context);
    }

    /**
     * 检查版本
     */
    public   void checkVersion(Context context){
        //判断服务器返回的版本与当前版本是否一致，如果不一致则更新版本
        if(!mUpdateInfo.getAppVersion().equals(String.valueOf(GlobalFunction.getLocalCodeVersion()))){
            // The check compares strings, so a server value "12" against local version 12 means no
            // update, while "12.0" counts as different and starts a download.
            Log.d("版本更新","需要更新");
            promptUpdate(context);
        }else{
            // Equal versions reach here; only a clicked check gets feedback, so a check without
            // the flag stays silent.
            if(isClick){
                // Type 0 shows a toast and returns before any dialog is built.
                promptDiglog(context,0);
                Log.d("版本更新","无需更新");
            }
        }
        /**
         * 清除已经更新成功的APK
         */
        GlobalFunction.clearUpateApk();
    }
    //启动下载更新的服务
    private void promptUpdate(Context context){
        // No confirmation is asked: a version mismatch hands the app name and the parsed download
        // URL straight to UpdateService.
        Intent updateIntent = new Intent(context, UpdateService.class);
        updateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        updateIntent.putExtra("appname", "连途");
        updateIntent.putExtra("updateurl", mUpdateInfo.getDownloadUrl());
        context.startService(updateIntent);
    }
    /**
     * 获取 RemoteViews
     * @param textInfo 显示的提示文本
     */
    public static RemoteViews getRemoteViews(Context context,String textInfo){
        // Static and independent of mUpdateInfo, so it works without a received broadcast;
        // textInfo fills the info line of the download layout.
        RemoteViews rv = new RemoteViews(context.getPackageName(),R.layout.download_promp);
        rv.setImageViewResource(R.id.download_promp_icon, R.mipmap.ic_launcher);
        rv.setTextViewText(R.id.download_title, "连途");
        rv.setTextViewText(R.id.download_promp_info, textInfo);
        return rv;
    }
    private PendingIntent getPendingIntent(Context context){
        Intent updateIntent = new Intent(context, UpdateService.class);
        updateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        updateIntent.putExtra("appname", "连途");
        updateIntent.putExtra("updateurl", mUpdateInfo.getDownloadUrl());
        // Wraps the same service intent as promptUpdate with request code 0 and no flags.
        return PendingIntent.getService(context, 0, updateIntent, 0);
    }
    //新的提示
    private void promptDiglog(final  Context context,int intickType){
        mDialog=new AlertDialog.Builder(context);
        mDialog.setTitle("版本更新");
        // 0 means already current (toast only), 1 is an optional update with a dismiss button, 2
        // is a forced update whose other button ends the process.
        switch (intickType){
            case 0://已经是最新的了
                Toast.makeText(context, "当前为最新版本", Toast.LENGTH_SHORT).show();
                return;
            case 1://版本更新
                mDialog.setMessage(mUpdateInfo.getVersionDesc());
                mDialog.setPositiveButton("去升级", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent updateIntent = new Intent(context, UpdateService.class);
                        updateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        updateIntent.putExtra("appname", "连途");
                        updateIntent.putExtra("updateurl", mUpdateInfo.getDownloadUrl());
                        context.startService(updateIntent);
                    }
                }).setNegativeButton("下次吧", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                break;
            case 2://强制版本升级
                mDialog.setMessage(mUpdateInfo.getVersionDesc());
                mDialog.setPositiveButton("升级", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent updateIntent = new Intent(context, UpdateService.class);
                        updateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        updateIntent.putExtra("appname", "连途");
                        updateIntent.putExtra("updateurl", mUpdateInfo.getDownloadUrl());
                        context.startService(updateIntent);
                    }
                }).setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Ends the whole process, so under a forced upgrade the user either
                        // upgrades or leaves the app.
                        System.exit(0);
                    }
                });
                break;
        }
        final AlertDialog dialog = mDialog.create();
        // The window type is set before show() so the dialog gets a system-level window instead of
        // relying on an activity window, since the context comes from the receiver.
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
        dialog.show();
    }
}
