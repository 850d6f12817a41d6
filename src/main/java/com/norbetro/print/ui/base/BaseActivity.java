/*
 * Abstract base for activities. In onCreate it hands the launching intent to the subclass's
 * handleIntent, creates the presenter used for HTTP requests and registers with the default
 * EventBus; onDestroy undoes the registration and cancels OkHttp requests tagged with this
 * activity. onResume and onPause report the screen name to two statistics services. Subclasses
 * also get helpers for JSON parsing, Glide image loading, a progress dialog, toasts and a message
 * dialog.
 */
package com.norbetro.print.ui.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.Toast;

import cn.solledor.lib.service.umeng.UMStatsService;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ActivityUtils;
import com.google.gson.Gson;
import com.norbetro.print.event.YDMessageEvent;
import com.norbetro.print.glide.GlideApp;
import com.norbetro.print.presenter.impl.AccountPresenter;
import com.norbetro.print.presenter.impl.BasePresenterImpl;
import com.norbetro.print.statistics.YWStatistics;
import com.norbetro.print.view.YDProgressDialog;
import com.norbetro.print.yinduoduo.R;
import com.norbetro.print.yinduoduo.YDApplication;
import com.zhy.http.okhttp.OkHttpUtils;


import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public abstract class BaseActivity extends AppCompatActivity {
    public String TAG = "ACTIVITY_NAME";

    /**
     * Only the dialog from the latest showProgress call is kept, so hideProgress dismisses just
     * that one.
     */
    YDProgressDialog progress;
    private BasePresenterImpl basePresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before basePresenter is created and, since subclasses call super.onCreate first,
        // before their setContentView, so handleIntent must not issue requests or touch views.
        if (getIntent() != null) {
            handleIntent(getIntent());
        }
        basePresenter = new BasePresenterImpl();
        // Relies on onMessageEvent below: EventBus register throws for a class without any
        // @Subscribe method, and that method gives every subclass one.
        registEventBus();
        Log.d(TAG, getActivityName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        UMStatsService.statsStart(this, getActivityName());
        YWStatistics.onResume(getActivityName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        UMStatsService.statsEnd(this, getActivityName());
        YWStatistics.onPause(getActivityName());
    }

    /**
     * 初始化Intent中的参数
     *
     * @param intent
     */
    protected abstract void handleIntent(Intent intent);


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate; without it EventBus would keep a reference to
        // the destroyed activity.
        super.onDestroy();
        unregisterEventBus();
        cancelRequest();
    }

    private String getActivityName() {
        // Reads the class of ActivityUtils' top activity and keeps the part after the last dot, so
        // com.x.MainActivity gives MainActivity; any exception yields an empty string.
        String returnStr = "";
        try {
            String classFullName = ActivityUtils.getTopActivity().getClass().getName();
            returnStr = classFullName.substring(classFullName.lastIndexOf(".") + 1);
        } catch (Exception e) {
        }
        return returnStr;
    }

    protected void getRequest(String url, Object tag, BasePresenterImpl.OnStringResponse onStringResponse) {
        basePresenter.request(url, tag, onStringResponse);
    }

    protected void getRequestWithTag(String url, final int tag, BasePresenterImpl.OnStringResponseWithTag onStringResponse) {
        basePresenter.requestWithTag(url, tag, onStringResponse);
    }

    /*
    * 解析json
    * */
    public <T> T parseJson(@Nullable String json, @NotNull Class<T> classOfT) {
        // Returns null when Gson throws, after logging the failure; a null json also gives null.
        T obj = null;
        try {
            obj = new Gson().fromJson(json, classOfT);
        } catch (Exception e) {
            Log.e(TAG, "parseJson failed for " + classOfT.getName(), e);
        }
        return obj;
    }

    protected void signOut(Context act) {
        AccountPresenter.signOut(act);
    }


    /**
     * 直接指定url

     * @param imgView 目标ImageView
     */
    protected void showAvatar(String imgResPath, ImageView imgView, final int sex) {
        // A sex of 0 picks the female placeholder; every other value picks the male one.
        if (sex == 0) //0:女，其他:男
        {
            GlideApp.with(this).load(Uri.parse(imgResPath)).placeholder(R.drawable.ic_default_female_head).into(imgView);
        } else {
            GlideApp.with(this).load(Uri.parse(imgResPath)).placeholder(R.drawable.ic_default_male_head).into(imgView);
        }
    }

    protected void loadImg(String imgUrl, ImageView imgView, int placeHolderImg){
        imgView.setTag(null);
        // A placeholder id of 0 falls back to the default loading drawable.
        if(placeHolderImg == 0)
        {
            GlideApp.with(this).load(Uri.parse(imgUrl)).placeholder(R.drawable.loading_default_color).into(imgView);
        }
        else
        {
            GlideApp.with(this).load(Uri.parse(imgUrl)).placeholder(placeHolderImg).into(imgView);
        }

    }

    /**
     * 显示加载条
     */
    protected void showProgress() {
        try {
            // A thrown IllegalStateException is swallowed, and progress keeps its previous value.
            progress = new YDProgressDialog().show(getSupportFragmentManager());
            progress.setCancelable(true);
        } catch (IllegalStateException e) {
        }

    }

    /**
     * 显示加载条
     */
    protected void showProgress(boolean isCancelable) {
        try {
            progress = new YDProgressDialog().show(getSupportFragmentManager());
            progress.setCancelable(isCancelable);
        } catch (IllegalStateException e) {
        }

    }

    /**
     * 隐藏加载条
     */
    protected void hideProgress() {
        // A null fragment manager means the dialog is no longer attached; dismissAllowingStateLoss
        // still works after the activity has saved its state.
        if (progress != null && progress.getFragmentManager() != null) {
            progress.dismissAllowingStateLoss();
        }
    }

    protected boolean isInProgress() {
        return progress != null && progress.isVisible();
    }

    protected void showMsg(String msg) {

        // When app notifications are disabled the etoast2 Toast is used instead; both are built
        // with the application context rather than this activity.
        if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            Toast.makeText(YDApplication.getInstance().getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        } else {
            com.mic.etoast2.Toast.makeText(YDApplication.getInstance().getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        }

    }

    protected void showMsgDialog(String msg) {

        new MaterialDialog.Builder(this)
                .content(msg)
                .negativeText("确定")
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    }
                })
                .show();
    }

    /**
     * 注册EventBus
     */
    private void registEventBus() {
        // The isRegistered check keeps a second register from throwing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 取消EventBus注册
     */
    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 取消Activity相关的网络请求
     */
    private void cancelRequest() {
        // Cancels only the requests whose OkHttp tag is this activity object.
        OkHttpUtils.getInstance().cancelTag(this);
    }


    /**
     * 在子类中实现此方法来处理消息
     *
     * @param messageEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(YDMessageEvent messageEvent) {
        Log.i("BaseActivity", messageEvent.toString());
    }


}
