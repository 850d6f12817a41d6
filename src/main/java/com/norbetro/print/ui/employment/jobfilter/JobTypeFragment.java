/*
 * Loads the job-type list from Urls.emJobType into a RecyclerView as soon as the view is set up.
 * On success the whole reply is kept in mEmJobTypeBean and its datas go to the adapter; a reply
 * with result false shows its msg. A tap arrives as an adapter position and is turned into an
 * EventBus post.
 */
package com.norbetro.print.ui.employment.jobfilter;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.norbetro.print.adapter.JobTypeRecyclerAdapter;
import com.norbetro.print.bean.empolyment.EmJobTypeBean;
import com.norbetro.print.presenter.impl.BasePresenterImpl;
import com.norbetro.print.ui.base.BaseFragment;
import com.norbetro.print.utils.Urls;
import com.norbetro.print.yinduoduo.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Fragment form of the job-type list ("不限" first). Picking a type posts it on EventBus the way
 * JobFilterActivity's confirm does: the chosen DatasBean, or one with positionId 0 for "不限".
 */
public class JobTypeFragment extends BaseFragment implements JobTypeItemClickListener {

    @BindView(R.id.recycler_job_type)
    RecyclerView mRecyclerJobType;

    private JobTypeRecyclerAdapter mJobTypeRecyclerAdapter;
    /**
     * Null until a successful load; clicks index into its datas, so it must hold the same list the
     * adapter shows.
     */
    private EmJobTypeBean mEmJobTypeBean;

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        mJobTypeRecyclerAdapter = new JobTypeRecyclerAdapter(getActivity(), this);
        mRecyclerJobType.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRecyclerJobType.setAdapter(mJobTypeRecyclerAdapter);
        loadJobType();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_job_type;
    }

    private void loadJobType() {
        getRequest(Urls.emJobType(), this, new BasePresenterImpl.OnStringResponse() {
            @Override
            public void onResponse(String response) {
                // A null bean produces neither list nor message.
                EmJobTypeBean bean = parseJson(response, EmJobTypeBean.class);
                if (bean != null && bean.isResult()) {
                    mEmJobTypeBean = bean;
                    mJobTypeRecyclerAdapter.setDatasBeen(bean.getData().getDatas());
                } else if (bean != null) {
                    showMsg(bean.getMsg());
                }
            }
        });
    }

    /**
     * position is the adapter position: 0 is "不限", n is data item n - 1.
     */
    @Override
    public void jobTypeItemClickListener(int position) {
        // Example: position 3 posts datas.get(2). Before the list loads, any position falls to the
        // "不限" branch.
        if (position > 0 && mEmJobTypeBean != null) {
            EventBus.getDefault().post(mEmJobTypeBean.getData().getDatas().get(position - 1));
        } else {
            // A fresh DatasBean with only positionId 0 set; its other fields keep their defaults.
            EmJobTypeBean.DataBean.DatasBean datasBean = new EmJobTypeBean.DataBean.DatasBean();
            datasBean.setPositionId(0);
            EventBus.getDefault().post(datasBean);
        }
    }
}
