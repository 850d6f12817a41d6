/*
 * Sets up process-wide services when the app starts and holds the shared objects the rest of the
 * app reaches through the static `getInstance()`. `onCreate` first stores the instance. It then
 * initialises push, analytics and sharing, image loading, pull-to-refresh defaults, Realm, the web
 * kernel, crash reporting, a connectivity receiver and the HTTP client. The user bean, app config
 * bean and DB cache are built lazily on first request. Those getters depend on `getInstance()`,
 * which stays null until `onCreate` has run.
 */
package com.norbetro.print.yinduoduo;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;
import cn.solledor.lib.service.umeng.UMStatsService;
import cn.solledor.lib.util.Config;

import com.blankj.utilcode.util.Utils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.squareup.leakcanary.LeakCanary;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.socialize.UMShareAPI;
import com.norbetro.print.bean.AppConfigBean;
import com.norbetro.print.bean.UserBean;
import com.norbetro.print.common.AppConfig;
import com.norbetro.print.db.DBCache;
import com.norbetro.print.receiver.NetworkChangeReceiver;
import com.norbetro.print.utils.AppManager;
import com.norbetro.print.utils.Urls;
import com.norbetro.print.utils.UrlsDotNet;
import com.norbetro.print.utils.api.ApiBase;
import com.norbetro.print.view.base.YDSwipeRefreshHeader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.log.LoggerInterceptor;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import okhttp3.OkHttpClient;

/**
 * Application
 */
public class YDApplication extends Application {

    /**
     * Assigned at the start of `onCreate`, so `getInstance()` returns null for any caller that
     * runs before that point.
     */
    private static YDApplication instance;

    private boolean isChatShow;
    private boolean isChatExist;

    /**
     * Public and static, shared by `getUser_2` and `getUserInfo`; after `clearUser` sets it to
     * null, the next call to either getter builds a fresh `UserBean`.
     */
    public static UserBean mUser;
    private AppConfigBean appConfig;
    private DBCache dbCache;

    /**
     * 获取User对象
     * 获取全局User对象的时候会判断是否为空,如果为空的话就new一个
     */
    public static UserBean getUser_2() {
        // The new `UserBean` receives `getInstance()`, so this must only run after `onCreate` has
        // stored the instance.
        if (YDApplication.mUser == null) {
            YDApplication.mUser = new UserBean(getInstance());
        }
        return YDApplication.mUser;
    }

    public static void clearUser() {
        YDApplication.mUser = null;
    }

    public static YDApplication getInstance() {
        return instance;
    }

    /**
     * 严苛模式,配置好之后,StrictMode可以有效检测项目中潜在的很多问题
     */
    private static void enabledStrictMode() {
        // Applies to the calling thread only: `detectAll` plus `penaltyDeath` means any detected
        // violation, such as disk or network access on that thread, is logged and then kills the
        // process.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectAll()
                .penaltyLog()
                .penaltyDeath()
                .build());
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in `attachBaseContext` so the secondary dex files are loaded before `onCreate` or
        // any class inside them is touched.
        MultiDex.install(this);
    }

    /**
     * 初始化SmartRefreshLayout
     */
    private static void initSmartRefreshLayout() {
        // These creators are registered statically, so every `SmartRefreshLayout` created
        // afterwards without its own header or footer gets a `YDSwipeRefreshHeader` and a
        // `ClassicsFooter`; they must be set before the first layout is built.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            @NonNull
            public RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout) {
                return new YDSwipeRefreshHeader(context);
            }
        });

        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            @NonNull
            public RefreshFooter createRefreshFooter(@NonNull Context context, @NonNull RefreshLayout layout) {
                return new ClassicsFooter(context);
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before every other step so that `getInstance()` and the lazy getters already work
        // during the rest of startup.
        instance = this;
        // 从启动起记录打开的Activity
        AppManager.getAppManager();

        // 极光推送
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        // A limit of 1 keeps only the most recent push notification shown in the notification
        // tray.
        JPushInterface.setLatestNotificationNumber(getApplicationContext(), 1);
        System.out.println("id = " + JPushInterface.getRegistrationID(this));

        // 友盟统计与分享配置
        UMStatsService.initUMConfig(this);
        UMShareAPI.get(this);
        Config.initPlatforms(this);

        Fresco.initialize(this);
        Utils.init(this);

        initSmartRefreshLayout();

        //初始化Realm
        Realm.init(this);
        // With `deleteRealmIfMigrationNeeded`, a schema change deletes and recreates the local
        // Realm file instead of migrating it, so previously stored records are lost.
        RealmConfiguration config = new RealmConfiguration.Builder()
                .deleteRealmIfMigrationNeeded()
                .build();
        Realm.setDefaultConfiguration(config);

        // 初始化x5内核
        QbSdk.initX5Environment(this,  null);

        // Bugly崩溃上报
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

        // 连接网络监听广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        NetworkChangeReceiver networkChangeReceiver = new NetworkChangeReceiver();
        // Registered on the application itself, so the receiver gets connectivity broadcasts for
        // as long as the process lives.
        registerReceiver(networkChangeReceiver, intentFilter);

        // OkHttp封装
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new LoggerInterceptor("TAG"))
                .build();
        // Every request made through `OkHttpUtils` uses this client, whose `LoggerInterceptor`
        // logs traffic under the tag "TAG".
        OkHttpUtils.initClient(okHttpClient);
    }

    /**
     * 内网调试服务器
     */
    void initTestServer(){
        // Overwrites static server addresses in `Urls`, `UrlsDotNet`, `ApiBase` and `AppConfig`
        // and turns on `IS_DEBUG`; only code that reads these fields after this call sees the new
        // values.
        Urls.BASE_URL= "http://api-a.example/";
        Urls.BASE_URL_2 = "http://api-b.example/";
        Urls.HTTPS_BASE_URL = "http://api-a.example/";
        UrlsDotNet.SERVER_URL = "http://api-c.example";
        UrlsDotNet.HTTPS_SERVER_URL = "http://api-c.example";
        ApiBase.SERVER_URL = "http://api-b.example/";
        ApiBase.SERVER_URL_DOT_NET = "http://api-c.example";
        ApiBase.SERVER_URL_JAVA_OLD = "http://api-a.example/";
        ApiBase.SERVER_URL_DOT_NET_HTTPS = "http://api-c.example";
        ApiBase.SERVER_URL_UPLOAD = "http://api-c.example:8181/";
        Urls.OPENFIRE_LOCAL_URL = "api-a.example";
        AppConfig.IS_DEBUG = true;
        AppConfig.URL = "http://api-c.example/";
    }

    /**
     * Same lazy rule as `getUser_2`: both getters fill and return the one static `mUser`.
     */
    public UserBean getUserInfo() {
        if (YDApplication.mUser == null) {
            YDApplication.mUser = new UserBean(getInstance());
        }
        return YDApplication.mUser;
    }

    public AppConfigBean getAppConfig(){
        // Cached per application instance rather than statically; it is built once on first
        // request and reused afterwards.
        if(this.appConfig == null){
            this.appConfig = new AppConfigBean(getInstance());
        }
        return this.appConfig;
    }

    public DBCache getDbCache() {
        if (dbCache == null) {
            // Unlike the beans above, it is constructed with `this`, so it does not depend on
            // `getInstance()` having been set.
            dbCache = new DBCache(this);
        }
        return dbCache;
    }

    public boolean isChatShow() {
        return isChatShow;
    }

    public void setChatShow(boolean chatShow) {
        isChatShow = chatShow;
    }

    public boolean isChatExist() {
        return isChatExist;
    }

    public void setChatExist(boolean chatExist) {
        isChatExist = chatExist;
    }

    /**
     * 关于内存泄露的检测工具
     */
    protected void setupLeakCanary() {
        // Returns early inside LeakCanary's heap-analysis process, so that process neither enables
        // StrictMode nor installs LeakCanary.
        if (LeakCanary.isInAnalyzerProcess(this)) {
            // This process is dedicated to LeakCanary for heap analysis.
            // You should not init your app in this process.
            return;
        }
        // StrictMode is turned on only along this path, so its crash-on-violation policy is active
        // only when `setupLeakCanary` runs in the main process.
        enabledStrictMode();
        LeakCanary.install(this);
    }
}
