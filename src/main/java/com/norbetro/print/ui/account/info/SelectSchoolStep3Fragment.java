/*
 * Loads the school list for one city into a pull-to-refresh list and sends the picked row back to
 * the hosting activity. onCreateView binds the views, then init reads the province and city ids
 * from the arguments and starts the first load; each swipe calls loadSchool again. loadSchool
 * fetches the rows over HTTP and fills a fresh adapter on success. Tapping a row packs both ids
 * plus the row's id and name into a RESULT_OK intent and finishes the activity.
 */
package com.norbetro.print.ui.account.info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbetro.print.adapter.RegionListAdapter;
import com.norbetro.print.bean.RegionResp;
import com.norbetro.print.ui.base.BaseFragment;
import com.norbetro.print.utils.ColorUtil;
import com.norbetro.print.utils.api.ApiCommon;
import com.norbetro.print.view.base.YDVerticalRecycleView;
import com.norbetro.print.yinduoduo.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class SelectSchoolStep3Fragment extends BaseFragment {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_data_list)
    YDVerticalRecycleView rvDataList;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;

    /**
     * Set once in init from the arguments, and 0 if a key is absent. mCityId selects the request
     * URL; both are copied unchanged into the result intent so the caller gets the whole selection
     * back.
     */
    private int mProvinceId;
    private int mCityId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_select_school_step3;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding has to happen before init, because init touches tvTitle and refreshLayout
        // straight away.
        ButterKnife.bind(this, view);

        init();

        return view;
    }

    private void init() {
        // getArguments() must be non-null here, so whoever creates this fragment has to supply a
        // Bundle or this line throws.
        mProvinceId = getArguments().getInt("province_id");
        mCityId = getArguments().getInt("city_id");

        tvTitle.setText("选择学校");

        refreshLayout.setColorSchemeColors(ColorUtil.YD_COLOR_BLUE);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadSchool();
            }
        });

        loadSchool();
    }

    @Override
    protected void initView(View view, Bundle saveInstanceState) {

    }

    @OnClick(R.id.btn_back)
    public void onClick() {
        removeFragment();
    }

    /**
     * Each call, from init or from a swipe, turns the spinner on and issues a new GET tagged with
     * this fragment; both callbacks turn the spinner off again.
     */
    private void loadSchool() {
        refreshLayout.setRefreshing(true);

        String url = ApiCommon.getReginListByCid(mCityId, 2);
        OkHttpUtils.get()
                .tag(this)
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(getClass().getName(), e.toString());
                        showMsg("加载失败，请重新加载");
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        refreshLayout.setRefreshing(false);
                        Log.e(getClass().getName(), response);

                        RegionResp resp = parseJson(response, RegionResp.class);
                        // A null parse result or any ret other than 1 counts as failure and only
                        // shows the message; any adapter set by an earlier load stays on screen.
                        if (resp != null && resp.getRet() == 1) {
                            RegionListAdapter adapter = new RegionListAdapter();
                            adapter.setOnItemClickListener(new RegionListAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(RegionResp.DataBean.RowsBean rowsBean) {
                                    // Integer.parseInt throws if the row id is not integer text,
                                    // so a non-numeric id would crash the tap rather than return a
                                    // result.
                                    int id = Integer.parseInt(rowsBean.getId());

                                    Intent intent = new Intent();
                                    intent.putExtra("province_id", mProvinceId);
                                    intent.putExtra("city_id", mCityId);
                                    intent.putExtra("school_id", id);
                                    intent.putExtra("school_name", rowsBean.getName());
                                    // The result is set on the holding activity, so whoever
                                    // started that activity for a result receives the four extras.
                                    getHoldingActivity().setResult(Activity.RESULT_OK, intent);
                                    getHoldingActivity().finish();
                                }
                            });
                            adapter.setNewData(resp.getData().getRows());
                            rvDataList.setAdapter(adapter);
                        }
                        else {
                            showMsg("加载失败，请重新加载");
                        }
                    }
                });
    }
}
