/*
 * Shows the printers the user follows in a vertical list. onCreate binds the views, attaches an
 * empty AttentionPrinterListAdapter and starts one GET request, and the answer fills the adapter.
 * Selecting and unfollowing rows happen in the adapter, so this activity only loads the list and
 * handles the back button.
 */
package com.norbetro.print.ui.map;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbetro.print.adapter.AttentionPrinterListAdapter;
import com.norbetro.print.bean.map.AttentionPrinterResp;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.utils.api.ApiMap;
import com.norbetro.print.view.base.YDVerticalRecycleView;
import com.norbetro.print.yinduoduo.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 我的关注: the printers the user follows. Tapping a row returns it under "printer_info" with
 * RESULT_OK (done by the adapter); a row's button unfollows it.
 */
public class AttentionPrintersActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_attention_printers)
    YDVerticalRecycleView rvAttentionPrinters;

    private AttentionPrinterListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attention_printers);
        ButterKnife.bind(this);
        tvTitle.setText("我的关注");

        // Attached empty before loading starts; the answer later replaces its whole data set
        // through setNewData.
        mAdapter = new AttentionPrinterListAdapter(this);
        rvAttentionPrinters.setAdapter(mAdapter);
        loadAttentionPrinters();
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @OnClick(R.id.btn_back)
    public void onViewClicked() {
        finish();
    }

    private void loadAttentionPrinters() {
        showProgress();
        String url = ApiMap.getMyAttention();
        // The request is tagged with this activity. Both the error path and the success path call
        // hideProgress, so neither path leaves the progress indicator up.
        OkHttpUtils.get().tag(this).url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On a failed request the list keeps whatever it had and no empty view is set, so
                // the screen stays blank rather than showing the no-follows layout.
                hideProgress();
            }

            @Override
            public void onResponse(String response, int id) {
                hideProgress();
                AttentionPrinterResp resp = parseJson(response, AttentionPrinterResp.class);
                // A null parse result or a result flag of false is ignored in the same way as a
                // network error.
                if (resp != null && resp.isResult()) {
                    mAdapter.setNewData(resp.getData());
                    // Set after the first answer, so the empty view does not flash while loading.
                    mAdapter.setEmptyView(R.layout.empty_view_attention_printers, (ViewGroup) rvAttentionPrinters.getParent());
                }
            }
        });
    }
}
