/*
 * Shows the user's delivered job applications in a paged list, loading the first page once the
 * host activity is created and more pages as the user scrolls. The first response is parsed into
 * mMyDeliveryBean, which supplies the adapter's rows and is read again by the item-click handler
 * to find the job id to open. Each row shows the job name, urgent and formal flags, salary,
 * location, academic and internship labels, a status icon and the delivery time. onCreateView
 * binds views through ButterKnife and onDestroyView releases them, and a tap on the resume link
 * opens the resume center.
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

public class AllDeliveryFragment extends EmBaseFragment {

    Unbinder unbinder;
    @BindView(R.id.list_all_delivery)
    YDVerticalRecycleView mListAllDelivery;
    @BindView(R.id.tv_my_resume_delivery_all)
    TextView mTvMyResumeDeliveryAll;
    @BindView(R.id.lila_no_delivery_all)
    LinearLayout mLilaNoDeliveryAll;
    /**
     * Created only when the first page returns at least one item, so it stays null when the list
     * is empty or the server reports failure.
     */
    private BaseQuickAdapter<EmMyDeliveryBean.DataBean.DatasBean, BaseViewHolder> listAdapter;

    private EmMyDeliveryBean mMyDeliveryBean;
    /**
     * Page number sent to the server; it starts at 1 and is raised by one before each load-more
     * request.
     */
    private int pageIndexOne;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_delivery, container, false);

        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // Reset each time the activity is created, so the first request always asks for page 1.
        pageIndexOne = 1;

        // The job id is looked up by the clicked position in the data list held by
        // mMyDeliveryBean.
        mListAllDelivery.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                Intent toJob = new Intent(getActivity(), JobDetailActivity.class);
                toJob.putExtra("jobId", mMyDeliveryBean.getData().getDatas().get(i).getId());
                startActivity(toJob);
            }
        });

        // Only the page number changes between requests; the first argument to getMyRecsend stays
        // 0 here and in the load-more call.
        getRequest(Urls.getMyRecsend(0, pageIndexOne), this, new BasePresenterImpl.OnStringResponse() {
            @Override
            public void onResponse(String response) {
                mMyDeliveryBean = parseJson(response, EmMyDeliveryBean.class);
                // A false result shows the server message. A true result with an empty list leaves
                // the no-delivery layout as it is and creates no adapter.
                if (mMyDeliveryBean.isResult()) {
                    if (mMyDeliveryBean.getData().getDatas().size() > 0) {

                        // The empty-state layout is hidden only when there are rows to show.
                        mLilaNoDeliveryAll.setVisibility(View.GONE);
                        listAdapter = new BaseQuickAdapter<EmMyDeliveryBean.DataBean.DatasBean, BaseViewHolder>(R.layout.item_delivery, mMyDeliveryBean.getData().getDatas()) {
                            @Override
                            protected void convert(BaseViewHolder baseViewHolder, EmMyDeliveryBean.DataBean.DatasBean datasBean) {
                                baseViewHolder.setText(R.id.tv_job_name_item_delivery, datasBean.getJobname());

                                // isurgent 2 shows the urgent icon and 1 hides it; any other value
                                // leaves the icon as the recycled row view last had it.
                                switch (datasBean.getIsurgent()) {
                                    case 1:
                                        baseViewHolder.setVisible(R.id.iv_urgent_item_delivery, false);
                                        break;
                                    case 2:
                                        baseViewHolder.setVisible(R.id.iv_urgent_item_delivery, true);
                                        break;

                                    default:
                                        break;
                                }

                                // Same rule for the formal icon: 2 shows it, 1 hides it, other
                                // values leave the row's earlier state.
                                switch (datasBean.getIsformal()) {
                                    case 1:
                                        baseViewHolder.setVisible(R.id.iv_formal_item_delivery, false);
                                        break;
                                    case 2:
                                        baseViewHolder.setVisible(R.id.iv_formal_item_delivery, true);
                                        break;

                                    default:
                                        break;
                                }

                                // salaryisdefined 0 maps the salary code through
                                // EmUtil.getSalaryStr, and 1 builds a range, e.g. start 5 and end
                                // 8 give "5-8k". Any other value leaves the salary text unchanged.
                                if (datasBean.getSalaryisdefined() == 0) {
                                    baseViewHolder.setText(R.id.tv_salary_item_delivery, EmUtil.getSalaryStr(datasBean.getSalary()));
                                } else if (datasBean.getSalaryisdefined() == 1) {
                                    baseViewHolder.setText(R.id.tv_salary_item_delivery, datasBean.getSalarystart() + "-" + datasBean.getSalaryover() + "k");
                                }

                                baseViewHolder.setText(R.id.tv_location_item_delivery, datasBean.getCityName());
                                baseViewHolder.setText(R.id.tv_academic_item_delivery, EmUtil.getAcademicStr(datasBean.getAcademic()));
                                baseViewHolder.setText(R.id.tv_intern_item_delivery, EmUtil.getInternship(datasBean.getInternship()));

                                // Line status 0 picks an icon by see status (1 read, 2 no match);
                                // line status 1 shows the finish icon. These icons are
                                // reset to hidden first, then made visible here.
                                baseViewHolder.getView(R.id.iv_read_item_delivery).setVisibility(View.GONE);
                                baseViewHolder.getView(R.id.iv_no_matching_item_delivery).setVisibility(View.GONE);
                                baseViewHolder.getView(R.id.iv_finish_item_delivery).setVisibility(View.GONE);
                                // Example: line status 0 with see status 2 leaves only the
                                // no-matching icon visible; line status 1 ignores see status and
                                // shows only the finish icon.
                                switch (datasBean.getJobLineStatus()) {
                                    case 0:
                                        switch (datasBean.getJobSeeStatus()){
                                            case 1:
                                                baseViewHolder.getView(R.id.iv_read_item_delivery).setVisibility(View.VISIBLE);
                                                break;
                                            case 2:
                                                baseViewHolder.getView(R.id.iv_no_matching_item_delivery).setVisibility(View.VISIBLE);
                                                break;
                                            default:
                                                break;
                                        }
                                        break;

                                    case 1:
                                        baseViewHolder.getView(R.id.iv_finish_item_delivery).setVisibility(View.VISIBLE);
                                        break;
                                    default:
                                        break;
                                }

                                // The delivery time is formatted by TimeUtil.getDeliveryTime and
                                // shown after a fixed text label.
                                baseViewHolder.setText(R.id.tv_delivery_time, "投递时间：" + TimeUtil.getDeliveryTime(datasBean.getSendCreateTime()));
                            }
                        };
                        mListAllDelivery.setAdapter(listAdapter);

                        mListAllDelivery.setVisibility(View.VISIBLE);
                        // Load-more is turned on only after a non-empty first page, so an empty
                        // first page never starts paging.
                        listAdapter.setEnableLoadMore(true);
                        listAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                            @Override
                            public void onLoadMoreRequested() {
                                // The page is advanced before the request is sent, so the first
                                // load-more asks for page 2.
                                pageIndexOne++;
                                getRequest(Urls.getMyRecsend(0, pageIndexOne), this, new BasePresenterImpl.OnStringResponse() {
                                    @Override
                                    public void onResponse(String response) {

                                        EmMyDeliveryBean emMyDeliveryBean = parseJson(response, EmMyDeliveryBean.class);
                                        // A response that cannot be parsed ends paging for this
                                        // list rather than leaving the loader waiting.
                                        if (emMyDeliveryBean == null) {
                                            listAdapter.loadMoreEnd();
                                            return;
                                        }
                                        if (emMyDeliveryBean.isResult()) {

                                            listAdapter.addData(emMyDeliveryBean.getData().getDatas());
                                            // A page with fewer than 10 rows stops paging, and 10
                                            // or more keeps it open. E.g. a page of 7 rows calls
                                            // loadMoreEnd, while a page of 10 calls
                                            // loadMoreComplete and allows the next request.
                                            if (emMyDeliveryBean.getData().getDatas().size() < 10) {
                                                listAdapter.loadMoreEnd();
                                            } else {
                                                listAdapter.loadMoreComplete();
                                            }
                                        } else {
                                            // A false result also ends paging, and the server's
                                            // message is shown to the user.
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
        // Releases the bindings made in onCreateView; the binding object throws if it is unbound a
        // second time.
        unbinder.unbind();
    }


    @OnClick(R.id.tv_my_resume_delivery_all)
    public void onViewClicked() {
        // Bound by @OnClick to the resume link; it opens the resume center.
        Intent toResume = new Intent(getActivity(), ResumeCenterActivity.class);
        startActivity(toResume);
    }
}
