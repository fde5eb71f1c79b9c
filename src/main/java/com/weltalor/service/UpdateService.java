/*
 * A started service downloads an APK from the URL in its start intent, shows progress in a custom
 * notification and then opens the package installer. onStartCommand builds the notification
 * (NotificationCompat with a channel on API 26 and above, Notification.Builder below), posts it
 * under id 0 and runs an AsyncTask that only enqueues an OkHttp call. The response callback checks
 * free space, which also picks the directory and creates updateFile, then streams the body into
 * that file, refreshing the notification about every 5 percent. Every outcome goes through
 * downloadResult, which reposts the same notification id and stops the service. The RemoteViews,
 * notification and byte counters are fields shared between onStartCommand and the OkHttp callback
 * thread.
 */
package com.weltalor.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.weltalor.activities.R;
import com.weltalor.utils.Defines;
import com.weltalor.utils.GlobalFunction;
import com.weltalor.utils.MemoryStatus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class UpdateService extends Service {

    /**
     * Each constant is the upper bound for the unit below it: getSize shows values under BT_SIZE
     * in B, under KB_SIZE in KB and under MB_SIZE in MB.
     */
    private static final float BT_SIZE = 1024.0F;
    private static final float KB_SIZE = 1024.0F * 1024.0F;
    private static final float MB_SIZE = 1024.0F * 1024.0F * 1024.0F;

    private String app_name = null;
    private String apkUrl = null;
    private File updateDir = null;
    private File updateFile = null;

    private NotificationManager updateNotificationManager = null;
    private Notification updateNotification = null;
    private PendingIntent updatePendingIntent = null;

    /**
     * OkHttp reports -1 when the response has no length; the check after the copy loop replaces a
     * negative value with downloadCount.
     */
    private long totalSize;//文件总大小
    /**
     * Next percentage at which the notification is refreshed; it grows by 5 on each refresh.
     */
    private int count = 0;
    private long downloadCount = 0;//已下载好的大小
    private RemoteViews mRemoteViews;

    private Notification.Builder builder;

    private NotificationCompat.Builder builder2;

    /**
     * Result codes passed to downloadResult, which matches them with a string switch.
     */
    private static final String NOMEMORY = "-1";
    private final static String FAILED = "-2";
    private final static String SUCCESS = "1";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent comes when the system restarts the service after killing it; with no URL
        // extra there is nothing to download, so it stops.
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        mRemoteViews = new RemoteViews(getPackageName(), R.layout.activity_app_update);
        mRemoteViews.setTextViewText(R.id.download_notice_name_tv, "连途 正在下载");

        app_name = intent.getStringExtra("appname");
        apkUrl = intent.getStringExtra("updateurl");
        Log.d("UpdateInfo", app_name + "  " + apkUrl);
        updateNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // From API 26 a notification needs a channel id, so the compat builder is given the
        // channel created by GlobalFunction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Log.e(getClass().toString(), "高版本手机");
            builder2 = new NotificationCompat.Builder(this,GlobalFunction.createNotificationChannel(UpdateService.this));
            builder2.setSmallIcon(R.mipmap.logo);
            builder2.setTicker("连途 发现新版本，点击下载");
            builder2.setCustomContentView(mRemoteViews);
            builder2.setAutoCancel(true);
            builder2.setDefaults(8);
            builder2.setSound(null);
            updateNotification = builder2.build();

        } else {
            Log.e(getClass().toString(), "低版本手机");
            builder = new Notification.Builder(this);
            builder.setSmallIcon(R.mipmap.logo);//设置图标
            builder.setTicker("连途 发现新版本，点击下载");//手机状态栏的提示
            builder.setContent(mRemoteViews);
            builder.setAutoCancel(true);
            updateNotification = builder.build();

        }

        //为通知指定一个标识0，但是是定时发送同一标识的通知才会更新通知信息
        updateNotificationManager.notify(0, updateNotification);
        // The task only enqueues the request and returns at once; the download itself runs on
        // OkHttp's callback thread.
        new UpdateThread().execute();

        // The default return value asks the system to restart the service if it is killed, which
        // is how the null-intent branch above is reached.
        return super.onStartCommand(intent, flags, startId);
    }



    /**
     * Raw AsyncTask with no onPostExecute, so the value doInBackground returns is never read.
     */
    class UpdateThread extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] objects) {

            String result = downloadUpdateFile(apkUrl);
            return result;

        }
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    /**
     * Always returns null; success or failure is reported only later, through downloadResult from
     * the enqueued callback.
     */
    private String downloadUpdateFile(String downloadUrl) {
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(downloadUrl)
                .build();
        final Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                downloadResult(FAILED);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only status 200 is accepted; any other code, such as 206 or 404, is closed and
                // reported as FAILED.
                if (response.code() == 200) {//请求成功
                    byte[] buf = new byte[1024 * 4];
                    int len;
                    InputStream inputStream = null;
                    FileOutputStream fileOutputStream = null;
                    try {
                        totalSize = response.body().contentLength();//获取文件总大小
                        downloadCount = 0;
                        // MemoryAvailable also chooses the directory and creates updateFile, so it
                        // must run before the output stream is opened.
                        if(!MemoryAvailable(totalSize)){//检查手机存储空间是否足够
                            downloadResult(NOMEMORY);
                            return;
                        }
                        inputStream = response.body().byteStream();
                        // Opened in append mode, but createFile has just deleted and recreated the
                        // file, so writing starts at an empty file.
                        fileOutputStream = new FileOutputStream(updateFile, true);
                        while ((len = inputStream.read(buf)) != -1) {
                            downloadCount += len;
                            fileOutputStream.write(buf, 0, len);
                            //因为没5%变化一次notification所以发送通知有一定的时间间距,这些就可以得到百分比
                            if (count == 0 || (int) (downloadCount * 100 / totalSize) >= count) {
                                count += 5;
                                mRemoteViews.setTextViewText(R.id.download_notice_speed_tv, getMsgSpeed(downloadCount, totalSize));
                                // Both sizes are cast to int for the progress bar.
                                mRemoteViews.setProgressBar(R.id.pbProgress, (int) totalSize, (int) downloadCount, false);
                                updateNotificationManager.notify(0, updateNotification);
                            }
                        }
                        fileOutputStream.flush();
                        if (totalSize < 0) {
                            totalSize = downloadCount;
                        }
                        // Success needs downloadCount not to exceed the declared size; with an
                        // unknown length they are equal after the fallback above.
                        if(totalSize>=downloadCount){
                            mRemoteViews.setProgressBar(R.id.pbProgress, (int) totalSize, (int) totalSize, false);
                            downloadResult(SUCCESS);
                        }else{
                            downloadResult(FAILED);
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                        downloadResult(FAILED);
                    } finally {
                        try {
                            if (inputStream != null) {
                                inputStream.close();
                            }
                            if (fileOutputStream != null) {
                                fileOutputStream.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        response.close();
                    }

                } else {
                    response.close();
                    downloadResult(FAILED);//下载失败
                }
            }
        });

        return null;
    }

    /**
     * Every handled code edits the notification posted under id 0, reposts it and stops the
     * service; unknown codes do nothing.
     */
    private void downloadResult(String resultStr){
        switch (resultStr) {
            //下载成功
            case SUCCESS:
                Log.d("update", "下载成功");
                // Shell chmod on the downloaded file; a failure to start the process is only
                // printed.
                String cmd = "chmod 777 " + updateFile.getPath();
                try {
                    Runtime.getRuntime().exec(cmd);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                Intent installAPKIntent;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri apkUri = FileProvider.getUriForFile(UpdateService.this, getApplicationContext().getPackageName() + ".provider", new File(updateFile.getPath()));
                    installAPKIntent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                    installAPKIntent.setData(apkUri);
                    installAPKIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    installAPKIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                } else {
                    Uri uri = Uri.fromFile(new File(updateFile.getPath()));
                    installAPKIntent = new Intent(Intent.ACTION_VIEW);
                    installAPKIntent.setDataAndType(uri, "application/vnd.android.package-archive");
                    installAPKIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // Tapping the finished notification fires the same install intent that is also
                // started directly below.
                updatePendingIntent = PendingIntent.getActivity(UpdateService.this, 0, installAPKIntent, 0);
                updateNotification.contentIntent = updatePendingIntent;
                updateNotification.tickerText = app_name + " 下载完成";
                mRemoteViews.setTextViewText(R.id.download_notice_name_tv, "下载完成，点击安装");
                updateNotification.when = System.currentTimeMillis();
                updateNotification.flags |= Notification.FLAG_AUTO_CANCEL;
                updateNotificationManager.notify(0, updateNotification);
                // Starting an activity from a service needs FLAG_ACTIVITY_NEW_TASK, which both
                // branches add.
                startActivity(installAPKIntent);
                stopSelf();
                break;
            case NOMEMORY:
                updateNotification.tickerText = app_name + "下载失败";
                updateNotification.when = System.currentTimeMillis();
                // Writes through the notification's contentView rather than mRemoteViews to show
                // the error text.
                updateNotification.contentView.setTextViewText(R.id.download_notice_speed_tv, "内存不足");
                updateNotification.flags |= Notification.FLAG_AUTO_CANCEL;
                updateNotificationManager.notify(0, updateNotification);
                stopSelf();// reset to ready to update others
                break;
            // 下载失败
            case FAILED:
                updateNotification.tickerText = app_name + "下载失败";
                updateNotification.when = System.currentTimeMillis();
                updateNotification.contentView.setTextViewText(R.id.download_notice_speed_tv, "下载失败");
                updateNotification.flags |= Notification.FLAG_AUTO_CANCEL;
                updateNotification.defaults = Notification.DEFAULT_SOUND;//可以同时设置Notification的多个属性
                updateNotificationManager.notify(0, updateNotification);
                stopSelf();// reset to ready to update others
                break;
            default:
                break;
        }
    }

    /**
     * Adds a 1 MiB margin to the needed size and prefers external storage, falling back to
     * internal storage. Example: a 20 MiB APK needs more than 21 MiB free. Returns false without
     * creating any file when neither store has room.
     */
    private boolean MemoryAvailable(long totalSize) {
        totalSize += 1024 *  1024;
        if(MemoryStatus.externalMemoryAvailable()){
            if(MemoryStatus.getAvailableExternalMemorySize() > totalSize){
                createFile(true);
                return true;
            }else{
                if(MemoryStatus.getAvailableInternalMemorySize() > totalSize){
                    createFile(false);
                    return true;
                }else{
                    return false;
                }
            }
        }else if(MemoryStatus.getAvailableInternalMemorySize() > totalSize){
            createFile(false);
            return true;
        }else{
            return false;
        }
    }

    /**
     * 计算下载信息
     */
    public static String getMsgSpeed(long current, long total) {
        // Example: current 1536 and total 3072 give "1.5KB/3.0KB (50.0%)".
        StringBuffer sb = new StringBuffer();
        sb.append(getSize(current));
        sb.append("/");
        sb.append(getSize(total));
        sb.append(" " + getPercentSize(current, total));
        return sb.toString();
    }

    /**
     * 获取网络大小描述
     */
    public static String getSize(long size) {
        // Rounds to one decimal through Math.round(x * 10) / 10.0; 1536 becomes 1.5 in the KB
        // branch. Negative sizes and sizes of at least MB_SIZE match no branch and return an empty
        // string.
        String strSize = "";
        if (size >= 0 && size < BT_SIZE) {
            strSize = Math.round(size * 10) / 10.0 + "B";
        } else if (size >= BT_SIZE && size < KB_SIZE) {
            strSize = Math.round((size / BT_SIZE) * 10) / 10.0 + "KB";
        } else if (size >= KB_SIZE && size < MB_SIZE) {
            strSize = Math.round((size / KB_SIZE) * 10) / 10.0 + "MB";
        }
        return strSize;
    }

    /**
     * 获取百分比
     */
    public static String getPercentSize(long current, long total) {
        // A total of 0 yields "(0.0%)" and avoids dividing by zero; 1 of 3 gives "(33.3%)".
        String str = "0.0";
        if (total != 0) {
            DecimalFormat decimalFormat = new DecimalFormat("0.0");
            double d = (current / (double) total) * 100;
            str = decimalFormat.format(d);
        }
        return "(" + str + "%)";
    }

    /**
     * 创建下载文件，已存在则先删除
     * @param flag 是否使用外存
     */
    private void createFile(boolean flag) {
        // The flag picks the app's download folder on external storage or the app's private files
        // directory.
        if (flag)
            updateDir = new File(Environment.getExternalStorageDirectory(), GlobalFunction.updateDownloadDir);
        else //内置文件夹
            updateDir = this.getFilesDir();
        // The file name is fixed, so each download replaces the previous APK in that directory.
        updateFile = new File(updateDir.getPath(), "连途.apk");

        if (!updateDir.exists()) {
            updateDir.mkdirs();
        }

        // An existing file is deleted and recreated so the append-mode stream in onResponse starts
        // at length 0; creation errors are only printed.
        if (!updateFile.exists()) {
            try {
                updateFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            updateFile.delete();
            try {
                updateFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Builds the same installer intent as downloadResult for the given path; any exception is
     * caught and its message logged under Defines.APP_LOG_TITLE.
     */
    void OpenNewVersion(String strNewApkFileFullName)
    {
        try
        {
            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N )
            {
                Uri uriNewApkFile = FileProvider.getUriForFile(this,
                        this.getApplicationContext().getPackageName() + ".provider",
                        new File(strNewApkFileFullName));
                Intent i = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                i.setData(uriNewApkFile);
                i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity( i );

            }
            else
            {
                Uri uriNewApkFile = Uri.fromFile( new File(strNewApkFileFullName) );
                Intent intent = new Intent( Intent.ACTION_VIEW );
                intent.setDataAndType(uriNewApkFile, "application/vnd.android.package-archive" );
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity( intent );
            }
        }
        catch(Exception ex)
        {
            Log.d(Defines.APP_LOG_TITLE, ex.getMessage() );
        }
    }
}
