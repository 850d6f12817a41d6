/*
 * Lists provinces fetched from the region API. Unless the step is 1, a tap opens
 * SelectSchoolStep2Fragment for the tapped province. The step comes from the arguments set by
 * SelectSchoolActivity and is forwarded unchanged. The first load runs from onCreateView, and
 * pull-to-refresh repeats it.
 */
package com.norbetro.print.ui.account.info;

import android.os.Bundle;
import android.support.annotation.Nullable;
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

public class SelectSchoolStep1Fragment extends BaseFragment {
    @BindView(R.id.rv_data_list)
    YDVerticalRecycleView rvDataList;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout    refreshLayout;
    @BindView(R.id.tv_title)
    TextView              tvTitle;

    //数据
    private int step = 3;

    @Override
    protected void initView(View view, Bundle saveInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_select_school_step1;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);

        tvTitle.setText("选择省份");

        // getArguments() is dereferenced directly, so this fragment must be created with
        // arguments, as SelectSchoolActivity does.
        step = getArguments().getInt("step", 3);

        //加入刷新控件
        refreshLayout.setColorSchemeColors(ColorUtil.YD_COLOR_BLUE);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //加载省份数据
                loadProvince();
            }
        });

        //加载省份数据
        loadProvince();

        return view;
    }

    @OnClick(R.id.ib_back)
    public void onClick() {
        removeFragment();
    }

    //加载省份
    private void loadProvince() {
        refreshLayout.setRefreshing(true);
        // The city step calls the same builder with the chosen province id and 1 instead of 0 and
        // 0.
        String url = ApiCommon.getReginListByCid(0, 0);
        OkHttpUtils.get().tag(this).url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Here "this" is the anonymous callback, so the log tag is its generated class
                // name, not the fragment's.
                Log.e(this.getClass().getName(), e.toString());
                showMsg("加载失败，请重新加载");
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                //取消刷新
                refreshLayout.setRefreshing(false);

                Log.e(this.getClass().getName(), response);
                RegionResp regionResp = parseJson(response, RegionResp.class);
                //展示数据
                if (regionResp != null && regionResp.getRet() == 1) {
                    // A fresh adapter is built and set on every successful load, replacing the one
                    // from the previous load.
                    RegionListAdapter listAdapter = new RegionListAdapter();
                    listAdapter.setOnItemClickListener(new RegionListAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(RegionResp.DataBean.RowsBean rowsBean) {
                            // Region ids arrive as strings and are parsed to int here. A
                            // non-numeric id throws NumberFormatException.
                            int cid = Integer.parseInt(rowsBean.getId());
                            String provinceName = rowsBean.getName();

                            // With step 1 the tap has no effect. Any other step pushes the city
                            // fragment with the province id, name and step.
                            if (step != 1) {
                                //添加城市Fragment
                                SelectSchoolStep2Fragment step2Fragment = new SelectSchoolStep2Fragment();
                                Bundle bundle = new Bundle();
                                bundle.putInt(SelectSchoolActivity.PROVINCE_ID, cid);
                                bundle.putString(SelectSchoolActivity.PROVINCE_NAME, provinceName);
                                bundle.putInt(SelectSchoolActivity.STEP, step);
                                step2Fragment.setArguments(bundle);
                                hideAndAddFragment(step2Fragment);
                            }

                        }
                    });
                    listAdapter.setNewData(regionResp.getData().getRows());
                    rvDataList.setAdapter(listAdapter);
                } else {
                    showMsg("加载失败，请重新加载");
                }
            }
        });
    }
}
