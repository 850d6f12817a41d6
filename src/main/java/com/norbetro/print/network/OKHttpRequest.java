/*
 * Wraps OkHttpUtils for two kinds of GET: reading a response body as text, and downloading to a
 * file. Results go to the OnGetResponse or OnDownloadResponse listener set on the instance, so the
 * matching setter must run before any request whose callback uses it. initOKHttp is static and
 * configures the client apart from any instance.
 */
package com.norbetro.print.network;

import android.util.Log;

import com.norbetro.print.utils.Tools;
import com.norbetro.print.yinduoduo.YDApplication;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OKHttpRequest {
    private OnGetResponse getResponse;
    private OnDownloadResponse downloadResponse;

    private String mFilePath;
    private String mFileName;

    /**
     * One callback serves every string request of this instance; an error only shows a "server
     * error" toast and never reaches getResponse.
     */
    private StringCallback stringCallback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            Tools.makeToast(YDApplication.getInstance().getApplicationContext(), "server error");
        }

        @Override
        public void onResponse(String response, int id) {
            getResponse.success(response);
        }
    };

    // Built per download so that the current target path and file name are used
    private FileCallBack createFileCallBack() {
        return new FileCallBack(mFilePath, mFileName) {

            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i("FileCallBack", "onError: " + e.toString());
                downloadResponse.failed(e, id);
            }

            @Override
            public void inProgress(float progress, long total, int id) {
                downloadResponse.inProgress(progress, total, id);
            }

            @Override
            public void onResponse(File response, int id) {
                downloadResponse.finished(response, id);
            }
        };
    }

    public void setOnGetResponse(OnGetResponse getResponse) {
        this.getResponse = getResponse;
    }

    public void setOnDownloadResponse(OnDownloadResponse downloadResponse) {
        this.downloadResponse = downloadResponse;
    }

    /**
     * The connect, write and read timeouts are five minutes each; the built client is handed to
     * OkHttpUtils.initClient, and its result is returned.
     */
    public static OkHttpUtils initOKHttp() {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.MINUTES)
                .writeTimeout(5, TimeUnit.MINUTES)
                .readTimeout(5, TimeUnit.MINUTES)
                .build();

        return OkHttpUtils.initClient(okHttpClient);
    }

    public void okHttpGetStringRequest(String uri) {
        OkHttpUtils.get().url(uri).build().execute(stringCallback);
    }

    /**
     * The target is stored in fields first because createFileCallBack reads them. Each download
     * gets its own callback, so a later call does not change where an earlier download writes.
     */
    public void okHttpDownloadRequest(String uri, String filePath, String fileName) {
        this.mFilePath = filePath;
        this.mFileName = fileName;
        OkHttpUtils.get().url(uri).build().execute(createFileCallBack());
    }

    public interface OnGetResponse {
        void success(String response);
    }

    public interface OnDownloadResponse {
        void inProgress(float progress, long total, int id);
        void finished(File file, int id);
        void failed(Exception e, int id);
    }
}
