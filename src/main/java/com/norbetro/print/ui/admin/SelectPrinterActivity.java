/*
 * Lets the user mark faulty printers and hands the list back to the caller. onCreate shows the
 * list passed in under "result" when present; otherwise loadPrinters fetches the fault printer
 * list. The confirm action returns the adapter's whole list, checked and unchecked items alike, as
 * the result with RESULT_OK.
 */
package com.norbetro.print.ui.admin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbetro.print.adapter.AdminSelectPrinterAdapter;
import com.norbetro.print.bean.admin.MaintainPrinterListResp;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.utils.api.ApiAdmin;
import com.norbetro.print.view.base.YDVerticalRecycleView;
import com.norbetro.print.yinduoduo.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 选择机器界面
 */
public class SelectPrinterActivity extends BaseActivity {

    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_operation)
    TextView tvOperation;
    @BindView(R.id.rv_printer_list)
    YDVerticalRecycleView rvPrinterList;
    private AdminSelectPrinterAdapter mAdapter;

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_printer);

        ButterKnife.bind(this);

        tvTitle.setText("故障机器");
        tvOperation.setText("确定");

        mAdapter = new AdminSelectPrinterAdapter();
        rvPrinterList.setAdapter(mAdapter);

        // A list from an earlier visit takes priority, so its items keep their check state and no
        // request is made.
        if(getIntent() != null && getIntent().getSerializableExtra("result") != null){
            List<MaintainPrinterListResp.DataBean> list = (List<MaintainPrinterListResp.DataBean>)getIntent().getSerializableExtra("result");
            mAdapter.setNewData(list);
        } else{
            loadPrinters();
        }

    }

    @OnClick({R.id.btn_back, R.id.tv_operation})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_operation:
                // Every item is returned, so the caller can pick out the checked ones and pass the
                // whole list back on the next visit.
                ArrayList<MaintainPrinterListResp.DataBean> sumList = (ArrayList<MaintainPrinterListResp.DataBean>) mAdapter.getData();
                // The launching intent is reused as the result, with its "result" extra
                // overwritten by the current list.
                Intent intent = getIntent();
                intent.putExtra("result", sumList);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    private void loadPrinters() {
        showProgress();
        String url = ApiAdmin.getErrorPrinterList();
        OkHttpUtils.get().tag(this).url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                hideProgress();
            }

            @Override
            public void onResponse(String s, int i) {
                hideProgress();
                MaintainPrinterListResp resp = parseJson(s, MaintainPrinterListResp.class);
                // On error or an unsuccessful result the adapter keeps its earlier empty list, and
                // only the progress dialog is hidden.
                if (resp != null && resp.isResult()) {
                    mAdapter.setNewData(resp.getData());
                }
            }
        });
    }

}
