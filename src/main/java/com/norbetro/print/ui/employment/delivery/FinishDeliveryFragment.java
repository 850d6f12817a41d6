/*
 * Shows a paged list of the user's finished job deliveries and opens a job's details when a row is
 * tapped. onCreateView binds the layout views. onActivityCreated registers the row tap handler and
 * requests page 1. A successful, non-empty first page creates the adapter, and the adapter's
 * load-more callback then fetches and appends later pages. The first response is kept in
 * mMyDeliveryBean, which the tap handler reads. A button opens the resume center, and
 * onDestroyView releases the bindings.
 */
package com.norbetro.print.ui.employment.delivery;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norbetro.print.bean.empolyment.EmMyDeliveryBean;
import com.norbetro.print.presenter.impl.BasePresenterImpl;
import com.norbetro.print.ui.employment.EmBaseFragment;
import com.norbetro.print.ui.employment.JobDetailActivity;
import com.norbetro.print.utils.TimeUtil;
import com.norbetro.print.utils.Urls;
import com.norbetro.print.utils.employment.EmUtil;
import com.norbetro.print.view.base.YDVerticalRecycleView;
import com.norbetro.print.yinduoduo.R;
import com.norbetro.print.yinduoduo.resume.ResumeCenterActivity;

public class FinishDeliveryFragment extends EmBaseFragment {

    /**
     * Set in onCreateView and used in onDestroyView, so it is only non-null between those two
     * calls.
     */
    Unbinder unbinder;
    @BindView(R.id.list_finish_delivery)
    YDVerticalRecycleView mListFinishDelivery;
    @BindView(R.id.tv_my_resume_delivery_finish)
    TextView mTvMyResumeDeliveryFinish;
    @BindView(R.id.lila_no_delivery_finish)
    LinearLayout mLilaNoDelivery;
    /**
     * Holds the first page's parsed response; the row tap handler reads job ids from its list, so
     * it is null until that response arrives.
     */
    private EmMyDeliveryBean mMyDeliveryBean;
    /**
     * Page counter sent with each request: reset to 1 on start and raised by one before each
     * load-more request, including ones that later fail.
     */
    private int pageIndexOne;
    /**
     * Created only once the first page returns at least one row; before that the list has no
     * adapter.
     */
    private BaseQuickAdapter<EmMyDeliveryBean.DataBean.DatasBean,BaseViewHolder> listAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_finish_delivery, container, false);
        // Binding fills the annotated fields below and wires the resume button click to
        // onViewClicked.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The counter starts at 1 each time the activity is created, so the list always reloads
        // from the first page.
        pageIndexOne = 1;
        mListFinishDelivery.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent toJob = new Intent(getActivity(), JobDetailActivity.class);
                Log.e(TAG, "onSimpleItemClick: " + mMyDeliveryBean.getData().getDatas().get(position).getId());
                // The row position indexes straight into the first response's list, so a tap reads
                // job ids only from mMyDeliveryBean.
                toJob.putExtra("jobId", mMyDeliveryBean.getData().getDatas().get(position).getId());
                startActivity(toJob);
            }
        });
        // Requests page pageIndexOne, which is 1 at this point. The response is handled as a
        // string and parsed below.
        getRequest(Urls.getMyRecsend(2, pageIndexOne), this, new BasePresenterImpl.OnStringResponse() {
            @Override
            public void onResponse(String response) {
                mMyDeliveryBean = parseJson(response, EmMyDeliveryBean.class);
                // If the request fails, the server message is shown and the list stays without an
                // adapter.
                if (mMyDeliveryBean.isResult()) {
                    // An empty first page changes nothing, so both views keep the visibility set
                    // in the layout.
                    if (mMyDeliveryBean.getData().getDatas().size() > 0) {
                        mListFinishDelivery.setVisibility(View.VISIBLE);
                        mLilaNoDelivery.setVisibility(View.GONE);
                        // The adapter is given the first page's list, and each row is filled by
                        // convert from one DatasBean.
                        listAdapter = new BaseQuickAdapter<EmMyDeliveryBean.DataBean.DatasBean, BaseViewHolder>(R.layout.item_delivery, mMyDeliveryBean.getData().getDatas()) {
                            @Override
                            protected void convert(BaseViewHolder baseViewHolder, EmMyDeliveryBean.DataBean.DatasBean datasBean) {
                                baseViewHolder.setText(R.id.tv_job_name_item_delivery, datasBean.getJobname());
                                // Urgency 1 hides the urgent badge and 2 shows it; any other value
                                // leaves the badge as it was.
                                switch (datasBean.getIsurgent()) {
                                    case 1:
                                        baseViewHolder.setVisible(R.id.iv_urgent_item_delivery, false);
                                        break;
                                    case 2:
                                        baseViewHolder.setVisible(R.id.iv_urgent_item_delivery, true);
                                        break;
                                }
                                switch (datasBean.getIsformal()) {
                                    case 1:
                                        baseViewHolder.setVisible(R.id.iv_formal_item_delivery, false);
                                        break;
                                    case 2:
                                        baseViewHolder.setVisible(R.id.iv_formal_item_delivery, true);
                                        break;
                                }
                                // Salary flag 0 turns one salary code into text through EmUtil,
                                // and flag 1 shows a range. For example, start 5 and over 8 give
                                // "5-8k". Any other flag leaves the salary text unchanged.
                                if (datasBean.getSalaryisdefined() == 0) {
                                    baseViewHolder.setText(R.id.tv_salary_item_delivery, EmUtil.getSalaryStr(datasBean.getSalary()));
                                } else if (datasBean.getSalaryisdefined() == 1) {
                                    baseViewHolder.setText(R.id.tv_salary_item_delivery, datasBean.getSalarystart() + "-" + datasBean.getSalaryover() + "k");
                                }
                                baseViewHolder.setText(R.id.tv_location_item_delivery, datasBean.getCityName());
                                baseViewHolder.setText(R.id.tv_academic_item_delivery, EmUtil.getAcademicStr(datasBean.getAcademic()));
                                baseViewHolder.setText(R.id.tv_intern_item_delivery, EmUtil.getInternship(datasBean.getInternship()));
                                //设置状态
                                baseViewHolder.getView(R.id.iv_read_item_delivery).setVisibility(View.GONE);
                                baseViewHolder.getView(R.id.iv_no_matching_item_delivery).setVisibility(View.GONE);
                                baseViewHolder.getView(R.id.iv_finish_item_delivery).setVisibility(View.GONE);
                                // All three status badges are hidden first, so at most one is
                                // visible. Line status 0 shows the read badge when see status is 1
                                // and the no-match badge when it is 2. Line status 1 shows the
                                // finished badge.
                                switch (datasBean.getJobLineStatus()) {
                                    case 0:
                                        switch (datasBean.getJobSeeStatus()) {
                                            case 1:
                                                baseViewHolder.getView(R.id.iv_read_item_delivery).setVisibility(View.VISIBLE);
                                                break;
                                            case 2:
                                                baseViewHolder.getView(R.id.iv_no_matching_item_delivery).setVisibility(View.VISIBLE);
                                                break;
                                        }
                                        break;
                                    case 1:
                                        baseViewHolder.getView(R.id.iv_finish_item_delivery).setVisibility(View.VISIBLE);
                                        break;
                                }
                                // The label prefix means "delivery time:" and is followed by the
                                // send time formatted by TimeUtil.
                                baseViewHolder.setText(R.id.tv_delivery_time, "投递时间：" + TimeUtil.getDeliveryTime(datasBean.getSendCreateTime()));
                            }
                        };
                        mListFinishDelivery.setAdapter(listAdapter);
                        // The adapter calls the listener below when the list is scrolled near its
                        // end.
                        listAdapter.setEnableLoadMore(true);
                        listAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                            @Override
                            public void onLoadMoreRequested() {
                                // The counter goes up before the request is sent, so the first
                                // load-more asks for page 2.
                                pageIndexOne++;
                                getRequest(Urls.getMyRecsend(2, pageIndexOne), this, new BasePresenterImpl.OnStringResponse() {
                                    @Override
                                    public void onResponse(String response) {
                                        // A response that cannot be parsed ends paging, so no
                                        // further page is requested.
                                        EmMyDeliveryBean emMyDeliveryBean = parseJson(response, EmMyDeliveryBean.class);
                                        if (emMyDeliveryBean == null) {
                                            listAdapter.loadMoreEnd();
                                            return;
                                        }
                                        if (emMyDeliveryBean.isResult()) {
                                            listAdapter.addData(emMyDeliveryBean.getData().getDatas());
                                            // A page shorter than 10 rows is taken as the last
                                            // one. For example, 7 rows appended on page 3 stop
                                            // paging, while 10 rows leave more pages available.
                                            if (emMyDeliveryBean.getData().getDatas().size() < 10) {
                                                listAdapter.loadMoreEnd();
                                            } else {
                                                listAdapter.loadMoreComplete();
                                            }
                                        } else {
                                            // A server failure also stops paging, and its message
                                            // is shown to the user.
                                            listAdapter.loadMoreEnd();
                                            showMsg(emMyDeliveryBean.getMsg());
                                        }
                                    }
                                });
                            }
                        });
                    }
                } else {
                    showMsg(mMyDeliveryBean.getMsg());
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the bound view fields, so code running after this point must not touch
        // them.
        unbinder.unbind();
    }

    /**
     * Opens the resume center; the binding class routes the button's click here.
     */
    @OnClick(R.id.tv_my_resume_delivery_finish)
    public void onViewClicked() {
        Intent toResume = new Intent(getActivity(), ResumeCenterActivity.class);
        startActivity(toResume);
    }
}
