/*
 * Shows the delivery entries returned by Urls.getMyRecsend as a paged list. The first page is
 * fetched once the host activity is created, and the list adapter is built only when that page has
 * items. The adapter's load-more callback then fetches later pages into the same adapter, with
 * pageIndexOne as the shared page counter. Tapping a row opens job details for that row's id, and
 * the resume text view opens the resume center. Views are bound in onCreateView and released in
 * onDestroyView, so view access belongs between those two calls.
 */
package com.norbetro.print.ui.employment.delivery;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

public class WaitInterviewDeliveryFragment extends EmBaseFragment {

    @BindView(R.id.list_wait_interview_delivery)
    YDVerticalRecycleView mListWaitInterviewDelivery;
    @BindView(R.id.tv_my_resume_delivery_wait)
    TextView mTvMyResumeDelivery;
    /**
     * Holds the binding made in onCreateView; onDestroyView unbinds through it, which sets the
     * bound view fields back to null.
     */
    Unbinder unbinder;
    @BindView(R.id.lila_no_delivery_wait)
    LinearLayout mLilaNoDelivery;

    /**
     * Number of the page most recently requested. It is set to 1 before the first request, and
     * each load-more raises it by one before asking, so the second request asks for page 2.
     */
    private int pageIndexOne;
    /**
     * Parsed first-page response; the row click listener reads job ids from its list. It stays
     * null until that response arrives.
     */
    private EmMyDeliveryBean mMyDeliveryBean;
    /**
     * Created only inside the first response and only when that page has items; later pages are
     * appended to it.
     */
    private BaseQuickAdapter<EmMyDeliveryBean.DataBean.DatasBean, BaseViewHolder> listAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wait_interview_delivery, container, false);
        // Fills the @BindView fields from the inflated layout and attaches the click method;
        // before this call those fields are null.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        pageIndexOne = 1;

        mListWaitInterviewDelivery.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent toJob = new Intent(getActivity(), JobDetailActivity.class);
                // The id is taken from the first response's list at the tapped position and passed
                // to JobDetailActivity under the "jobId" extra.
                toJob.putExtra("jobId", mMyDeliveryBean.getData().getDatas().get(position).getId());
                startActivity(toJob);
            }
        });

        // Requests the first page; the reply arrives through the callback, which builds the list.
        getRequest(Urls.getMyRecsend(1, pageIndexOne), this, new BasePresenterImpl.OnStringResponse() {
            @Override
            public void onResponse(String response) {
                mMyDeliveryBean = parseJson(response, EmMyDeliveryBean.class);
                // When the reply reports failure, its message is shown and no list or adapter is
                // set up.
                if (mMyDeliveryBean.isResult()) {
                    // With zero items neither view's visibility changes and no adapter or
                    // load-more is attached, so the layout keeps its initial state.
                    if (mMyDeliveryBean.getData().getDatas().size() > 0) {
                        mListWaitInterviewDelivery.setVisibility(View.VISIBLE);
                        mLilaNoDelivery.setVisibility(View.GONE);

                        listAdapter = new BaseQuickAdapter<EmMyDeliveryBean.DataBean.DatasBean, BaseViewHolder>(R.layout.item_delivery, mMyDeliveryBean.getData().getDatas()) {
                            @Override
                            protected void convert(BaseViewHolder baseViewHolder, EmMyDeliveryBean.DataBean.DatasBean datasBean) {
                                baseViewHolder.setText(R.id.tv_job_name_item_delivery, datasBean.getJobname());
                                // For the urgent badge here and the formal badge below, code 2
                                // shows the badge and 1 hides it; any other value leaves the view
                                // as it was.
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
                                // 0: salary level code, 1: custom range in k
                                if (datasBean.getSalaryisdefined() == 0)
                                    baseViewHolder.setText(R.id.tv_salary_item_delivery, EmUtil.getSalaryStr(datasBean.getSalary()));
                                else if (datasBean.getSalaryisdefined() == 1)
                                    baseViewHolder.setText(R.id.tv_salary_item_delivery, datasBean.getSalarystart() + "-" + datasBean.getSalaryover() + "k");
                                baseViewHolder.setText(R.id.tv_location_item_delivery, datasBean.getCityName());
                                baseViewHolder.setText(R.id.tv_academic_item_delivery, EmUtil.getAcademicStr(datasBean.getAcademic()));
                                baseViewHolder.setText(R.id.tv_intern_item_delivery, EmUtil.getInternship(datasBean.getInternship()));
                                // All three status badges are hidden first so that a reused row
                                // shows only the badge chosen below.
                                baseViewHolder.getView(R.id.iv_read_item_delivery).setVisibility(View.GONE);
                                baseViewHolder.getView(R.id.iv_no_matching_item_delivery).setVisibility(View.GONE);
                                baseViewHolder.getView(R.id.iv_finish_item_delivery).setVisibility(View.GONE);
                                // jobLineStatus 1 shows the finished badge, while 0 defers to
                                // jobSeeStatus, where 1 shows the read badge and 2 the no-match
                                // badge. Any other pair, such as 0 with a see status of 0, leaves
                                // all three hidden.
                                switch (datasBean.getJobLineStatus()){
                                    case 0:
                                        switch (datasBean.getJobSeeStatus()){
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
                                // Puts a fixed label in front of the formatted send time.
                                baseViewHolder.setText(R.id.tv_delivery_time, "投递时间：" + TimeUtil.getDeliveryTime(datasBean.getSendCreateTime()));
                            }
                        };
                        mListWaitInterviewDelivery.setAdapter(listAdapter);

                        // Load-more is switched on only after the adapter is attached, so
                        // scrolling to the end calls the listener below.
                        listAdapter.setEnableLoadMore(true);
                        listAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                            @Override
                            public void onLoadMoreRequested() {
                                // Raised before the request, so after page 1 the next call asks
                                // for page 2.
                                pageIndexOne++;
                                getRequest(Urls.getMyRecsend(1, pageIndexOne), this, new BasePresenterImpl.OnStringResponse() {
                                    @Override
                                    public void onResponse(String response) {
                                        EmMyDeliveryBean emMyDeliveryBean = parseJson(response, EmMyDeliveryBean.class);
                                        // An unparseable reply ends paging for good rather than
                                        // leaving the loader spinning.
                                        if (emMyDeliveryBean == null) {
                                            listAdapter.loadMoreEnd();
                                            return;
                                        }
                                        if (emMyDeliveryBean.isResult()) {
                                            listAdapter.addData(emMyDeliveryBean.getData().getDatas());
                                            // A page under 10 items is taken as the last one: a
                                            // page of 7 ends paging, while a full page of 10 lets
                                            // the next scroll ask for another.
                                            if (emMyDeliveryBean.getData().getDatas().size() < 10)
                                                listAdapter.loadMoreEnd();
                                            else
                                                listAdapter.loadMoreComplete();
                                        } else {
                                            // A reported failure also ends paging, then shows the
                                            // server's message.
                                            listAdapter.loadMoreEnd();
                                            showMsg(emMyDeliveryBean.getMsg());
                                        }
                                    }
                                });
                            }
                        });
                    }
                } else
                    showMsg(mMyDeliveryBean.getMsg());
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views when the view is torn down; the fragment's bound fields are
        // null afterwards.
        unbinder.unbind();
    }

    @OnClick(R.id.tv_my_resume_delivery_wait)
    public void onViewClicked() {
        // Opens the resume center with no extras.
        Intent toResume = new Intent(getActivity(), ResumeCenterActivity.class);
        startActivity(toResume);
    }
}
