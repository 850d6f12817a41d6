/*
 * Sends one form POST through a shared OkHttp client and returns the reply text through a Handler.
 * post builds a url-encoded form when no files are given and a multipart form otherwise, blocks
 * until the server answers, and reads the whole body. It then sends a Message tagged with the
 * caller's requestTag, so one handler can tell its requests apart. The constructor does not keep
 * the context.
 */
package com.norbetro.print.network;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 同步 POST 表单（有文件时用 multipart），须在子线程调用。
 * 响应通过 handler 送回：Message 的 Bundle 中 "requestTag" 为调用时的 tag，"responseStr" 为响应文本。
 */
public class Upload {
    /**
     * Shared by every instance, so connections and threads are pooled.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private Handler mHandler;

    public Upload(Context context, Handler handler) {
        this.mHandler = handler;
    }

    public void post(String url, Map<String, String> params, Map<String, File> files, int requestTag) throws IOException {
        RequestBody body;
        // A null or empty file map gives a plain url-encoded form.
        if (files == null || files.isEmpty()) {
            FormBody.Builder builder = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // Null values are sent as empty strings, because OkHttp's form builders do not
                    // accept null.
                    builder.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
                }
            }
            body = builder.build();
        } else {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    builder.addFormDataPart(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
                }
            }
            for (Map.Entry<String, File> entry : files.entrySet()) {
                File file = entry.getValue();
                builder.addFormDataPart(entry.getKey(), file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file));
            }
            body = builder.build();
        }

        Request request = new Request.Builder().url(url).post(body).build();
        // Blocks the calling thread. A network failure surfaces as IOException, and then no
        // Message is sent.
        Response response = CLIENT.newCall(request).execute();
        String responseStr;
        try {
            // string reads the whole body into memory; a response without a body gives an empty
            // reply.
            responseStr = response.body() == null ? "" : response.body().string();
        } finally {
            response.close();
        }

        // The reply text is delivered whatever the HTTP status, so the handler must judge
        // responseStr itself.
        Message msg = mHandler.obtainMessage();
        Bundle data = new Bundle();
        data.putInt("requestTag", requestTag);
        data.putString("responseStr", responseStr);
        msg.setData(data);
        mHandler.sendMessage(msg);
    }
}
