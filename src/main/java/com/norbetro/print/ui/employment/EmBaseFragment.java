/*
 * Base for the employment-module list fragments: requests go through one BasePresenterImpl, JSON
 * parsing is delegated to it, and messages are toasted only while the fragment is attached. On
 * destroy, requests tagged with the fragment are cancelled.
 */
package com.norbetro.print.ui.employment;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.norbetro.print.presenter.impl.BasePresenterImpl;
import com.zhy.http.okhttp.OkHttpUtils;

/**
 * 就业模块（投递记录、订阅）各列表页的基类：网络请求、JSON 解析和提示
 */
public class EmBaseFragment extends Fragment {
    /**
     * One presenter per fragment instance.
     */
    private BasePresenterImpl basePresenter = new BasePresenterImpl();

    /**
     * Pass this as tag for the onDestroy cancellation to cover the request; any other tag is left
     * running.
     */
    protected void getRequest(String url, Object tag, BasePresenterImpl.OnStringResponse onStringResponse) {
        basePresenter.request(url, tag, onStringResponse);
    }

    /**
     * 解析失败或 json 为 null 时返回 null
     */
    public <T> T parseJson(@Nullable String json, Class<T> classOfT) {
        return basePresenter.parseJson(json, classOfT);
    }

    protected void showMsg(String msg) {
        // 页面已离开时不再提示
        if (isAdded()) {
            Toast.makeText(getActivity().getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 取消以本页面为 tag 的请求
        OkHttpUtils.getInstance().cancelTag(this);
    }
}
