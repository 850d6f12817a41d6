/*
 * Sends one user activity log entry to the server in the background: the setters fill the fields,
 * then execute builds the URL from them and fires a GET. Success and failure are only written to
 * the log, so callers get no result.
 */
package com.norbetro.print.operator;

import android.util.Log;

import com.norbetro.print.utils.UrlsDotNet;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 向服务器提交用户行为日志。
 * mLogType 0：操作日志（mOperation 为操作类型，0 登录、1 启动）；1：文件预览日志（mFileId）
 */
public class AddLogOperator {
    private int mLogType;
    private int mOperation;
    private String mFileId;

    public void setmLogType(int mLogType) {
        this.mLogType = mLogType;
    }

    public void setmOperation(int mOperation) {
        this.mOperation = mOperation;
    }

    public void setmFileId(String mFileId) {
        this.mFileId = mFileId;
    }

    /**
     * 异步提交，结果只记日志
     */
    public void execute() {
        // Type 1 builds a preview log URL from mFileId; any other value, including the default 0,
        // builds an operation log URL from mOperation.
        String url = mLogType == 1 ? UrlsDotNet.addPreviewLog(mFileId) : UrlsDotNet.addOperationLog(mOperation);
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("AddLogOperator", "add log failed: " + e);
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("AddLogOperator", response);
            }
        });
    }
}
