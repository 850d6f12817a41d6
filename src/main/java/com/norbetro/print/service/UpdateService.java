/*
 * Downloads an APK from the URL passed as "appUrl" and opens the system installer for it. The file
 * is kept on external storage under the URL-encoded URL, so a repeat request for the same URL
 * finds the earlier file, which is installed straight away only if it parses as an APK signed like
 * this app. Otherwise onStartCommand posts a progress notification and starts AppUpdateThread,
 * whose OkHttp file callback updates that notification and reports the outcome through mHandler.
 * The directory, file and notification fields are shared by onStartCommand, the thread, the
 * callbacks and the handler.
 */
package com.norbetro.print.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.norbetro.print.yinduoduo.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashSet;

import okhttp3.Call;

/**
 *
 * 根据URL文件名自动下载安装
 *
 */
public class UpdateService extends Service {
    /**
     * Set by each start command and read later by AppUpdateThread to build both the request and
     * the file name.
     */
    private String appUrl = "";
    private static final String APP_URL_IN_YINGYONGBAO = "http://sj.qq.com/myapp/detail.htm?apkName=com.norbetro.print.yinduoduo";
    // 下载目录
    private static final String DOWNLOAD_PATH = "/SolleDor/Download/apk/";
    // 下载失败
    private static final int DOWNLOAD_FAILED = -1;
    // 下载成功
    private static final int DOWNLOAD_SUCCESS = 0;
    //下载到SD卡的路径
    private File destDir = null, destFile = null;
    private static final int NOTIFICATION_ID = 100;// 通知栏id
    private PendingIntent mPendingIntent = null;
    private Notification mNotification;
    private NotificationManager mNotificationManager;
    /**
     * Built with the no-argument constructor while the service is created, so it runs on the main
     * thread; the download code posts results here so toasts and the installer start from there.
     * DOWNLOAD_SUCCESS installs the destFile field, which the thread sets before any success is
     * posted.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case DOWNLOAD_SUCCESS:
                    Toast.makeText(getApplicationContext(), "下载成功",
                            Toast.LENGTH_SHORT).show();
                    // 安装
                    install(destFile);

                    break;
                case DOWNLOAD_FAILED:
                    Toast.makeText(getApplicationContext(), "下载失败\t",
                            Toast.LENGTH_SHORT).show();
                    mNotificationManager.cancel(NOTIFICATION_ID);

                default:
                    break;
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 获取传值
        if (intent == null) {
            // Other paths return the superclass default, which is sticky, so after the process is
            // killed the system may restart the service with a null intent; this stops it without
            // asking for another restart.
            stopSelf();
            return START_NOT_STICKY;
        }
        intent.getStringExtra("appName");
        appUrl = intent.getStringExtra("appUrl");

        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            destDir = new File(Environment.getExternalStorageDirectory().getPath() + DOWNLOAD_PATH);
            if (destDir.exists()) {
                /**
                 * 将URL编码后作为文件名
                 */
                try {
                    // This local shadows the destFile field, which stays unset here;
                    // AppUpdateThread later assigns the field for the same path.
                    File destFile = new File(Environment.getExternalStorageDirectory().getPath() + DOWNLOAD_PATH
                            + URLEncoder.encode(appUrl, "utf-8"));
                    // Only a complete APK with matching signatures is reused; a partial or foreign
                    // file falls through to a fresh download under the same name.
                    if (destFile.exists() && destFile.isFile() && checkApkFile(destFile.getPath())) {
                        // 安装
                        install(destFile);
                        stopSelf();
                        return super.onStartCommand(intent, flags, startId);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }


            // 创建通知
            mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Built through the legacy public Notification fields with a custom RemoteViews
            // layout; the download callbacks later edit this same contentView and re-notify under
            // one id.
            mNotification = new Notification();
            mNotification.contentView = new RemoteViews(getApplication()
                    .getPackageName(), R.layout.app_upgrade_notification);

            Intent completingIntent = new Intent();
            completingIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            completingIntent.setClass(getApplication().getApplicationContext(),
                    UpdateService.class);
            mPendingIntent = PendingIntent.getActivity(this,
                    cn.ixsazo.lib.R.string.app_name, completingIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            mNotification.icon = cn.solledor.lib.R.drawable.ic_app_logo;

            mNotification.tickerText = "开始下载";

            mNotification.contentIntent = mPendingIntent;

            // 初始化进度条，最大100，当前进度0
            mNotification.contentView.setProgressBar(
                    R.id.app_upgrade_progressbar, 100, 0, false);
            mNotification.contentView.setTextViewText(
                    R.id.app_upgrade_progresstext, 0 + "%");

            // Cancelling first clears any entry left by an earlier run before the fresh 0% view is
            // shown.
            mNotificationManager.cancel(NOTIFICATION_ID);
            mNotificationManager.notify(NOTIFICATION_ID, mNotification);

            AppUpdateThread upgradeThread = new AppUpdateThread();
            // From here on the thread and its callbacks decide when the service stops.
            upgradeThread.start();
        }
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * 安装
     */
    private void install(File destFile) {
        // A file Uri with the package-archive MIME type asks the installer to open the APK;
        // FLAG_ACTIVITY_NEW_TASK is needed because a service is not an activity context.
        Uri uri = Uri.fromFile(destFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * 检查apk是否完整且与本应用签名一致
     */
    private boolean checkApkFile(String apkFilePath) {
        boolean result = false;
        PackageInfo packageInfo = this
                .getPackageManager()
                .getPackageArchiveInfo(apkFilePath,
                        PackageManager.GET_ACTIVITIES | PackageManager.GET_SIGNATURES);
        // getPackageArchiveInfo returns null when the file can't be parsed as a package, such as a
        // truncated download, which counts as invalid.
        if (packageInfo == null) {
            result = false;
        } else {
            result = hasOwnSignature(packageInfo);
        }
        return result;
    }

    private boolean hasOwnSignature(PackageInfo archiveInfo) {
        if (archiveInfo.signatures == null || archiveInfo.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo own = getPackageManager().getPackageInfo(getPackageName(),
                    PackageManager.GET_SIGNATURES);
            if (own.signatures == null || own.signatures.length == 0) {
                return false;
            }
            // Comparing sets ignores order and duplicates, but every signature on one side must
            // appear on the other; e.g. installed {A} against archive {A, B} fails.
            return new HashSet<>(Arrays.asList(own.signatures))
                    .equals(new HashSet<>(Arrays.asList(archiveInfo.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Reuses a valid cached APK or queues the asynchronous download, and stops the service itself
     * unless the download callbacks will do so.
     */
    class AppUpdateThread extends Thread {

        @Override
        public void run() {
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                // 如果文件夹不存在，创建之
                if (destDir == null) {
                    destDir = new File(Environment.getExternalStorageDirectory().getPath() + DOWNLOAD_PATH);
                }
                // mkdirs creates the download directory on first use; if that fails nothing is
                // downloaded and the service just stops.
                if (destDir.exists() || destDir.mkdirs()) {
                    // getPath drops the directory's trailing separator, so "/" is added back
                    // before the encoded name, giving the same path onStartCommand checked.
                    try {
                        /**
                         * 将URL编码后作为文件名
                         */
                        destFile = new File(destDir.getPath() + "/" + URLEncoder.encode(appUrl, "utf-8"));
                        // A valid file found here is installed from this worker thread, and the
                        // method then falls through to stopSelf.
                        if (destFile.exists() && destFile.isFile() && checkApkFile(destFile.getPath())) {
                            // 安装
                            install(destFile);
                        } else {
                            // FileCallBack writes the response into destDir under the same encoded
                            // name, so the finished download lands at destFile.
                            OkHttpUtils//
                                    .get()//
                                    .url(appUrl)//
                                    .tag(this)//
                                    .build()//
                                    .execute(new FileCallBack(destDir.getPath(), URLEncoder.encode(appUrl, "utf-8")) {

                                        @Override
                                        public void onError(Call call, Exception e, int id) {
                                            // The handler shows the failure toast and cancels the
                                            // progress notification.
                                            mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
                                            stopSelf();
                                        }

                                        @Override
                                        public void onResponse(File response, int id) {
                                            // 下载完成，隐藏进度条
                                            mNotification.contentView
                                                    .setViewVisibility(
                                                            R.id.app_upgrade_progressblock,
                                                            View.GONE);
                                            mNotification.defaults = Notification.DEFAULT_SOUND;
                                            mNotification.contentIntent = mPendingIntent;
                                            mNotification.contentView
                                                    .setTextViewText(
                                                            R.id.app_upgrade_progresstext,
                                                            "下载完成");
                                            mNotificationManager.notify(NOTIFICATION_ID,
                                                    mNotification);

                                            // The download must pass the same APK and signature
                                            // check before install is requested; if it fails, the
                                            // notification still reads complete but nothing
                                            // installs.
                                            if (destFile.exists() && destFile.isFile() && checkApkFile(destFile.getPath())) {
                                                Message msg = mHandler.obtainMessage();
                                                msg.what = DOWNLOAD_SUCCESS;
                                                mHandler.sendMessage(msg);
                                            }
                                            mNotificationManager.notify(NOTIFICATION_ID,
                                                    mNotification);
                                            stopSelf();
                                        }

                                        @Override
                                        public void inProgress(float progress, long total, int id) {
                                            // progress is a fraction from 0 to 1 scaled to the
                                            // 100-step bar; the cast truncates, e.g. 0.375 shows
                                            // 37 on the bar and as "37%".
                                            int cur = (int) (progress * 100);
                                            mNotification.contentView
                                                    .setProgressBar(
                                                            R.id.app_upgrade_progressbar,
                                                            100, cur, false);
                                            mNotification.contentView
                                                    .setTextViewText(
                                                            R.id.app_upgrade_progresstext,
                                                            cur + "%");
                                            mNotificationManager.notify(NOTIFICATION_ID,
                                                    mNotification);

                                        }
                                    });
                            // 下载结束时再停止服务
                            return;
                        }
                    } catch (Exception e) {
                        // Any exception, such as one from encoding the URL, reports failure; the
                        // method then still reaches stopSelf below.
                        Message msg = mHandler.obtainMessage();
                        msg.what = DOWNLOAD_FAILED;
                        mHandler.sendMessage(msg);
                        e.printStackTrace();
                    }
                }

            }
            // Reached in every branch but a queued download, including when storage is not mounted.
            stopSelf();
        }
    }

}
