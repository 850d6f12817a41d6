/*
 * Shows the first level of a three-step major picker. It downloads the whole major list once and
 * keeps it in the static mData, then lists only the rows whose cid is 0. Tapping a row passes that
 * row's id as "xue_id" to SelectMajorStep2Fragment, which filters the same static list by that id,
 * and step 3 then filters it again by the next id. onCreateView must bind views before init, and
 * init must run before loadMajorInfo, because the load uses refreshLayout and mAdapter.
 */
package com.norbetro.print.ui.account.info;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norbetro.print.bean.MajorResp;
import com.norbetro.print.ui.base.BaseFragment;
import com.norbetro.print.utils.ColorUtil;
import com.norbetro.print.utils.UrlsDotNet;
import com.norbetro.print.view.base.YDVerticalRecycleView;
import com.norbetro.print.yinduoduo.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class SelectMajorStep1Fragment extends BaseFragment {

    @BindView(R.id.rv_data_list)
    YDVerticalRecycleView   rvDataList;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout      refreshLayout;
    @BindView(R.id.tv_title)
    TextView                tvTitle;

    //数据
    private List<MajorResp.DataBean.RowsBean> mSubData;

    /**
     * Full flat list holding every level. The step 2 and step 3 fragments read it to build their
     * own lists. It is empty until a load succeeds, and it becomes null if the response carries no
     * rows.
     */
    public static List<MajorResp.DataBean.RowsBean> mData;
    //适配器
    private BaseQuickAdapter<MajorResp.DataBean.RowsBean, BaseViewHolder> mAdapter;

    @Override
    protected void initView(View view, Bundle saveInstanceState) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_select_major_step1;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);

        //初始化view
        init();
        //加载数据
        loadMajorInfo();

        return view;
    }

    //初始化view
    private void init() {
        //设置标题
        tvTitle.setText("选择专业");

        //初始化data
        mData = new ArrayList<>();
        mSubData = new ArrayList<>();

        //初始化adapter
        mAdapter = new BaseQuickAdapter<MajorResp.DataBean.RowsBean, BaseViewHolder>(R.layout.item_region_info, mSubData) {
            @Override
            protected void convert(final BaseViewHolder holder, final MajorResp.DataBean.RowsBean rowsBean) {
                //数据填充
                holder.setText(R.id.tv_region_name, rowsBean.getName());

                //点击事件
                holder.getView(R.id.tv_region_name).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //选择专业
                        int cid = rowsBean.getId();

                        SelectMajorStep2Fragment step2Fragment = new SelectMajorStep2Fragment();
                        Bundle bundle = new Bundle();
                        bundle.putInt("xue_id", cid);
                        step2Fragment.setArguments(bundle);
                        hideAndAddFragment(step2Fragment);

                    }
                });

            }
        };

        rvDataList.setAdapter(mAdapter);

        //添加刷新
        refreshLayout.setColorSchemeColors(ColorUtil.YD_COLOR_BLUE);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //加载数据
                loadMajorInfo();
            }
        });

    }

    @OnClick(R.id.ib_back)
    public void onClick() {
        //删除fragment
        removeFragment();
    }

    //加载专业信息
    private void loadMajorInfo() {
        //开始刷新
        refreshLayout.setRefreshing(true);

        //专业Url
        String url = UrlsDotNet.getMajorUrl();
        OkHttpUtils.get().tag(this).url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (refreshLayout != null) {
                    showMsg("专业信息加载失败");
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                MajorResp majorResp = parseJson(response, MajorResp.class);
                // A response counts as a success only when it parses and ret is 1. Anything else
                // shows the failure message, but the spinner is still stopped below.
                if (majorResp != null && majorResp.getRet() == 1) {
                    mData = majorResp.getData().getRows();

                    // Only rows with cid 0 are shown here. For example, rows {id 5, cid 0} and {id
                    // 9, cid 5} give a one-item list holding id 5.
                    if (mData != null) {
                        mSubData = getListByCid(0);
                        mAdapter.setNewData(mSubData);
                    }

                } else {
                    showMsg("专业信息加载失败");
                }

                refreshLayout.setRefreshing(false);
            }
        });
    }


    //根据cid获取子列表
    private List<MajorResp.DataBean.RowsBean> getListByCid(int cid) {
        // Linear scan of mData that keeps every row whose cid equals the argument, in the original
        // order. Callers must make sure mData is not null, which onResponse checks before calling.
        List<MajorResp.DataBean.RowsBean> list = new ArrayList<>();
        for (MajorResp.DataBean.RowsBean bean : mData) {
            if (cid == bean.getCid()) {
                list.add(bean);
            }
        }
        return list;
    }

}
