/*
 * Base for presenters that send GET requests through OkHttpUtils and read JSON with Gson. request
 * and requestWithTag share one path: errors go to onRequestError, and each response passes
 * checkTokenFailed before the caller's callback. A token failure signs out a signed-in user
 * through AccountPresenter, so subclasses only see responses from a valid login.
 */
package com.norbetro.print.presenter.impl;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.norbetro.print.network.TokenUtils;
import com.norbetro.print.utils.Tools;
import com.norbetro.print.yinduoduo.R;
import com.norbetro.print.yinduoduo.YDApplication;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * Presenter 基类：GET 请求（回调在主线程）与 JSON 解析。
 * 请求失败时提示网络错误（被取消的除外）且不回调；登录失效（msg 为 "token fail"）时退出登录且不回调。
 */
public class BasePresenterImpl {

    public interface OnStringResponse {
        void onResponse(String response);
    }

    /**
     * tag is the int given to requestWithTag, returned so one callback can tell several requests
     * apart.
     */
    public interface OnStringResponseWithTag {
        void onResponse(String response, int tag);
    }

    /**
     * @param tag              请求的 tag，可用 OkHttpUtils.getInstance().cancelTag(tag) 取消
     * @param onStringResponse 可为 null（只发请求不关心结果）
     */
    public void request(String url, Object tag, final OnStringResponse onStringResponse) {
        OkHttpUtils.get().url(url).tag(tag).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The toast appears only when a callback was given, so requests sent without one
                // fail silently.
                onRequestError(call, e, onStringResponse != null);
            }

            @Override
            public void onResponse(String response, int id) {
                // The token check runs first, so an expired login signs the user out even when no
                // callback was given.
                if (!checkTokenFailed(response) && onStringResponse != null) {
                    onStringResponse.onResponse(response);
                }
            }
        });
    }

    /**
     * 回调时带回 tag，便于多个请求共用一个回调
     */
    public void requestWithTag(String url, final int tag, final OnStringResponseWithTag onStringResponse) {
        // No OkHttp tag is set here; the int tag only goes back to the callback, so cancelTag does
        // not reach this request.
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                onRequestError(call, e, onStringResponse != null);
            }

            @Override
            public void onResponse(String response, int id) {
                if (!checkTokenFailed(response) && onStringResponse != null) {
                    onStringResponse.onResponse(response, tag);
                }
            }
        });
    }

    /**
     * 解析失败或 json 为 null 时返回 null
     */
    public <T> T parseJson(@Nullable String json, Class<T> classOfT) {
        T obj = null;
        try {
            // Gson returns null for null input, so a null json gives null without an exception.
            obj = new Gson().fromJson(json, classOfT);
        } catch (Exception e) {
            Log.e("BasePresenterImpl", "parse " + classOfT.getSimpleName() + " failed: " + e);
        }
        return obj;
    }

    private void onRequestError(Call call, Exception e, boolean showMsg) {
        Log.e("BasePresenterImpl", "request failed: " + e);
        // 页面关闭时取消的请求不提示
        if (showMsg && !call.isCanceled()) {
            Tools.makeToast(YDApplication.getInstance(), R.string.common_net_failed);
        }
    }

    // 登录失效：已登录的用户被退出并回到登录页
    private boolean checkTokenFailed(String response) {
        if (!TokenUtils.isTokeFailed(response)) {
            return false;
        }
        String userId = YDApplication.getUser_2().getUserId();
        // An empty id or "0" skips the toast and sign-out, but true is still returned, so the
        // caller's callback is not called.
        if (!TextUtils.isEmpty(userId) && !TextUtils.equals("0", userId)) {
            Tools.makeToast(YDApplication.getInstance(), "登录已失效，请重新登录");
            AccountPresenter.signOut(YDApplication.getInstance());
        }
        return true;
    }
}
