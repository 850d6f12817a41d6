/*
 * Lists the cities of the province passed in by SelectSchoolStep1Fragment and acts on a tap
 * according to step. Step 2 ends the picker: province and city go back as RESULT_OK extras and the
 * holding activity is finished. Any other step opens SelectSchoolStep3Fragment with the province
 * and city ids. The province id and name are kept in fields because the click handler needs them
 * long after init has run. Data is fetched in init and again on each pull-to-refresh.
 */
package com.norbetro.print.ui.account.info;

import android.app.Activity;
import android.content.Intent;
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

public class SelectSchoolStep2Fragment extends BaseFragment {

    @BindView(R.id.rv_data_list)
    YDVerticalRecycleView rvDataList;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout    refreshLayout;
    @BindView(R.id.tv_title)
    TextView              tvTitle;

    //数据
    private int step = 3;
    /**
     * Filter for the city request. It stays 0 if no arguments were given.
     */
    private int mProvinceId;
    /**
     * Kept only to be returned with the result. It is null if the key was absent.
     */
    private String mProvinceName;

    @Override
    protected void initView(View view, Bundle saveInstanceState) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_select_school_step2;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);

        //初始化View
        init();

        return view;
    }

    private void init() {
        tvTitle.setText("选择城市");

        //添加刷新
        refreshLayout.setColorSchemeColors(ColorUtil.YD_COLOR_BLUE);
        // The listener is set before the argument check. A pull therefore still calls loadCity
        // when no arguments arrived, in that case with province id 0.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //加载城市数据
                loadCity();
            }
        });

        // Without arguments no first load runs, and the list starts empty.
        if (getArguments() != null) {
            step = getArguments().getInt(SelectSchoolActivity.STEP, 3);
           // Falls back to 39 when the key is missing.
           mProvinceId = getArguments().getInt(SelectSchoolActivity.PROVINCE_ID, 39);
           mProvinceName = getArguments().getString(SelectSchoolActivity.PROVINCE_NAME);

            //加载城市数据
            loadCity();

        }


    }

    @OnClick(R.id.ib_back)
    public void onClick() {
        removeFragment();
    }

    //加载城市信息
    private void loadCity() {
        refreshLayout.setRefreshing(true);
        // The first argument is the province id and the second is 1, where step 1 passes 0 for
        // both. For example, province 12 gives getReginListByCid(12, 1).
        String url = ApiCommon.getReginListByCid(mProvinceId, 1);
        OkHttpUtils.get().tag(this).url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Here "this" is the anonymous callback, so the log tag is its generated class
                // name.
                Log.e(this.getClass().getName(), e.toString());
                showMsg("加载失败，请重新加载");

                //停止刷新
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(String response, int id) {
                //停止刷新
                refreshLayout.setRefreshing(false);

                Log.e(this.getClass().getName(), response);
                RegionResp regionResp = parseJson(response, RegionResp.class);
                //展示数据
                if (regionResp != null && regionResp.getRet() == 1) {
                    RegionListAdapter listAdapter = new RegionListAdapter();
                    listAdapter.setOnItemClickListener(new RegionListAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(RegionResp.DataBean.RowsBean rowsBean) {
                            // Parsed from a string. A non-numeric id throws NumberFormatException.
                            int cid = Integer.parseInt(rowsBean.getId());
                            String cityName = rowsBean.getName();

                            //选择完城市，填充好数据，返回到上一个Activity
                            if (step == 2) {
                                Intent intent = new Intent();
                                intent.putExtra(SelectSchoolActivity.PROVINCE_ID, mProvinceId);
                                intent.putExtra(SelectSchoolActivity.PROVINCE_NAME, mProvinceName);
                                intent.putExtra(SelectSchoolActivity.CITY_ID, cid);
                                intent.putExtra(SelectSchoolActivity.CITY_NAME, cityName);
                                getHoldingActivity().setResult(Activity.RESULT_OK, intent);
                                getHoldingActivity().finish();
                            } else {
                                //选择学校
                                SelectSchoolStep3Fragment step3Fragment = new SelectSchoolStep3Fragment();
                                Bundle bundle = new Bundle();
                                bundle.putInt(SelectSchoolActivity.PROVINCE_ID, mProvinceId);
                                bundle.putInt(SelectSchoolActivity.CITY_ID, cid);
                                step3Fragment.setArguments(bundle);
                                hideAndAddFragment(step3Fragment);
                            }

                        }
                    });
                    // Each successful load gives the rows to a new adapter, replacing the previous
                    // one.
                    listAdapter.setNewData(regionResp.getData().getRows());
                    rvDataList.setAdapter(listAdapter);
                } else {
                    showMsg("加载失败，请重新加载");
                }
            }
        });
    }

}
