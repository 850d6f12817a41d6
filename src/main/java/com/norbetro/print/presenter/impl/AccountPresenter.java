/*
 * Static account helpers shared by screens, each reading the current user from YDApplication.
 * Signing out saves the phone number under "phoneInfo", clears the user and restarts the app at
 * the login page; the auth and real-name checks only read flags of that user, and sendSmsCode
 * reports the server's answer by toast.
 */
package com.norbetro.print.presenter.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.norbetro.print.bean.DotNetResponse;
import com.norbetro.print.bean.UserBean;
import com.norbetro.print.ui.account.login.LoginActivity;
import com.norbetro.print.utils.Tools;
import com.norbetro.print.utils.UrlsDotNet;
import com.norbetro.print.view.YDNeedAuthDialog;
import com.norbetro.print.yinduoduo.R;
import com.norbetro.print.yinduoduo.YDApplication;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 账号相关的公共操作：退出登录、认证与实名状态、发送验证码
 */
public class AccountPresenter {
    /**
     * The one status value that counts as authenticated; any other value makes isNeedAuthenticate
     * show the dialog.
     */
    private static final int STATUS_AUTHEN_SUCCESS = 2;

    /**
     * 退出登录：记下手机号供登录页回填，清除用户信息，打开登录页并清空页面栈
     */
    public static void signOut(Context context) {
        UserBean user = YDApplication.getUser_2();
        // Saved before the user is cleared, while the user name is still there, so the login page
        // can fill it back in.
        context.getSharedPreferences("phoneInfo", Context.MODE_PRIVATE).edit()
                .putString("userPhoneNumber", user.getUserName())
                .apply();
        user.clearUserInfo();
        YDApplication.clearUser();

        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK allows starting from a context that is not an activity, and CLEAR_TASK removes
        // every page of the old task, so Back cannot return to a signed-in screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * 未通过身份认证时弹出去认证的对话框并返回 true
     */
    public static boolean isNeedAuthenticate(Context context, FragmentManager fragmentManager) {
        // Any status other than 2 shows the dialog and returns true so the caller stops.
        if (YDApplication.getUser_2().getAuthenStatus() == STATUS_AUTHEN_SUCCESS) {
            return false;
        }
        new YDNeedAuthDialog().show(fragmentManager, context);
        return true;
    }

    /**
     * 是否已实名
     */
    public static boolean isRealName() {
        return YDApplication.getUser_2().isRealName();
    }

    /**
     * 要求实名且尚未实名时为 true
     */
    public static boolean isNeedRealName() {
        UserBean user = YDApplication.getUser_2();
        // True only when a real name is required and missing; when it is not required the result
        // is false even for users without one.
        return user.isRealNameNeeded() && !user.isRealName();
    }

    /**
     * 发送短信验证码，结果以 Toast 提示
     */
    public static void sendSmsCode(final Activity activity, String phone) {
        // Tagged with the activity, so the request can be cancelled by that tag when the page
        // closes.
        OkHttpUtils.get().url(UrlsDotNet.getSendCodeUrl(phone)).tag(activity).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Tools.makeToast(activity, R.string.common_net_failed);
            }

            @Override
            public void onResponse(String response, int id) {
                DotNetResponse resp = null;
                try {
                    // A body that fails to parse leaves resp null and ends in the generic network
                    // message.
                    resp = new Gson().fromJson(response, DotNetResponse.class);
                } catch (Exception e) {
                    Log.e("AccountPresenter", e.toString());
                }
                // ret 1 means the code was sent; otherwise the server's data, when present, is
                // shown as the error text.
                if (resp != null && resp.getRet() == 1) {
                    Tools.makeToast(activity, "验证码已发送，请注意查收手机短信");
                } else if (resp != null && resp.getData() != null) {
                    Tools.makeToast(activity, resp.getData().toString());
                } else {
                    Tools.makeToast(activity, R.string.common_net_failed);
                }
            }
        });
    }

    /**
     * 把推送注册号与当前用户关联。推送服务在本构建中只是替身，这里不向服务器登记，只记录日志。
     */
    public static void bind2JPush() {
        String registrationId = JPushInterface.getRegistrationID(YDApplication.getInstance());
        Log.i("AccountPresenter", "push id " + registrationId + " for user " + YDApplication.getUser_2().getUserId());
    }
}
