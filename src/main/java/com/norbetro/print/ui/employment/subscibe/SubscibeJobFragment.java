/*
 * Loads the user's subscribed jobs page by page and shows them in a recycler list, switching
 * between the list and an empty-state layout. onActivityCreated requests page 1, and every parsed
 * result is posted on EventBus so the hosting activity can update its delete icon. setListAdapter
 * builds the row adapter and wires load-more to loadMore, which advances pageIndex and appends
 * rows. It also sends taps to the job and company detail screens and long presses to the delete
 * screen. An EmPostBean event whose isChanged is true reloads page 1 and replaces the rows.
 * EventBus registration lasts from onCreateView to onDestroyView.
 */
package com.norbetro.print.ui.employment.subscibe;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.norbetro.print.bean.empolyment.EmMySubscibeJobBean;
import com.norbetro.print.bean.empolyment.EmMySubscibeJobBean.DataBean.DatasBean;
import com.norbetro.print.bean.empolyment.EmPostBean;
import com.norbetro.print.presenter.impl.BasePresenterImpl;
import com.norbetro.print.ui.employment.CompanyDetailsActivity;
import com.norbetro.print.ui.employment.EmBaseFragment;
import com.norbetro.print.ui.employment.JobDetailActivity;
import com.norbetro.print.utils.TimeUtil;
import com.norbetro.print.utils.Urls;
import com.norbetro.print.utils.employment.EmUtil;
import com.norbetro.print.view.base.YDVerticalRecycleView;
import com.norbetro.print.yinduoduo.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SubscibeJobFragment extends EmBaseFragment {

    @BindView(R.id.list_job_subscibe)
    YDVerticalRecycleView mListJobSubscibe;
    @BindView(R.id.rela_no_subscibe_job)
    LinearLayout mRelaNoSubscibeJob;
    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    private static final String TAG = "SubscibeJobFragment";
    /**
     * The 1-based number of the last page requested. It is reset to 1 on the first load and on
     * reload, raised by loadMore, and lowered again when a page reports failure.
     */
    private int pageIndex;
    private List<DatasBean> mDatasBeen;
    private EmMySubscibeJobBean mEmMySubscibeJobBean;
    /**
     * Stays null until a load returns at least one row; loadDeleteJob checks for null to create it
     * then.
     */
    private BaseQuickAdapter<DatasBean, BaseViewHolder> listAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subscibe_job, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The check prevents a second registration, which EventBus rejects with an exception when
        // this view is recreated.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        pageIndex = 1;
        getRequest(Urls.getMysubscribeJob(pageIndex), this, new BasePresenterImpl.OnStringResponse() {
            @Override
            public void onResponse(String response) {
                mEmMySubscibeJobBean = parseJson(response, EmMySubscibeJobBean.class);
                // Any exception while handling the parsed bean is swallowed, which leaves the
                // views as they were.
                try {
                    if (mEmMySubscibeJobBean.isResult()) {
                        // Posted before the rows are checked, so the activity receives the result
                        // even when it is empty.
                        EventBus.getDefault().post(mEmMySubscibeJobBean);
                        mDatasBeen = mEmMySubscibeJobBean.getData().getDatas();
                        // On an empty first page no adapter or listeners are created (a later
                        // reload with rows makes them), and both views keep the
                        // visibility set by the layout.
                        if (mDatasBeen != null && mDatasBeen.size() > 0) {
                            mListJobSubscibe.setVisibility(View.VISIBLE);
                            mRelaNoSubscibeJob.setVisibility(View.GONE);
                            setListAdapter(mDatasBeen);
                        }
                    } else {
                        showMsg(mEmMySubscibeJobBean.getMsg());
                    }
                } catch (Exception e) {

                }

            }
        });
    }

    private void setListAdapter(List<DatasBean> datasBeen) {
        // convert fills one row from its bean each time a row is bound or recycled.
        listAdapter = new BaseQuickAdapter<DatasBean, BaseViewHolder>(R.layout.item_employment_subscibe_job, datasBeen) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, final DatasBean datasBean) {
                baseViewHolder.setText(R.id.tv_time_list_subscibe, TimeUtil.getDeliveryTime(datasBean.getCreatetime()));
                baseViewHolder.setText(R.id.tv_job_name, datasBean.getJobname());
                // isurgent 1 hides the urgent badge and 2 shows it; any other value leaves
                // whatever the recycled row last had.
                switch (datasBean.getIsurgent()) {
                    case 1:
                        baseViewHolder.setVisible(R.id.iv_urgent_item_subscribe, false);
                        break;
                    case 2:
                        baseViewHolder.setVisible(R.id.iv_urgent_item_subscribe, true);
                        break;
                }
                switch (datasBean.getIsformal()) {
                    case 1:
                        baseViewHolder.setVisible(R.id.iv_formal_item_subscribe, false);
                        break;
                    case 2:
                        baseViewHolder.setVisible(R.id.iv_formal_item_subscribe, true);
                        break;
                }
                // Salary mode 0 formats the single salary value through EmUtil. Mode 1 builds a
                // range, for example start 8 and over 12 give "8-12k". Other values leave the text
                // unchanged.
                if (datasBean.getSalaryisdefined() == 0) {
                    baseViewHolder.setText(R.id.tv_salary_item_subscribe, EmUtil.getSalaryStr(datasBean.getSalary()));
                } else if (datasBean.getSalaryisdefined() == 1) {
                    baseViewHolder.setText(R.id.tv_salary_item_subscribe, datasBean.getSalarystart() + "-" + datasBean.getSalaryover() + "k");
                }
                baseViewHolder.setText(R.id.tv_location_item_subscribe, datasBean.getCityName());
                baseViewHolder.setText(R.id.tv_academic_item_subscribe, EmUtil.getAcademicStr(datasBean.getAcademic()));
                baseViewHolder.setText(R.id.tv_intern_employment_item_subscribe, EmUtil.getInternship(datasBean.getInternship()));
                // An empty avatar URL skips loading, so a recycled row keeps the image it showed
                // before.
                if (!TextUtils.isEmpty(datasBean.getAvatarUrl())) {
                    Glide.with(getActivity())
                            .load(datasBean.getAvatarUrl())
                            .into((ImageView) baseViewHolder.getView(R.id.iv_avatar_item_subscribe));
                }
                baseViewHolder.setText(R.id.tv_company_name_item_subscribe, datasBean.getCompanyName());
                // Concatenating with an empty string passes text, not an int that setText would
                // treat as a string resource id.
                baseViewHolder.setText(R.id.tv_visitors_num_item_subscribe, "" + datasBean.getVisitors());
                // The listener is reset on each bind so it captures this row's bean and opens that
                // company.
                baseViewHolder.getView(R.id.rela_to_company_sub).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent toCompany=new Intent(getActivity(), CompanyDetailsActivity.class);
                        toCompany.putExtra("companyId",datasBean.getCompanyId());
                        startActivity(toCompany);
                    }
                });
            }
        };
        mListJobSubscibe.setAdapter(listAdapter);
        // When the list nears its end, the adapter calls the listener below, which runs loadMore.
        listAdapter.setEnableLoadMore(true);
        listAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        });
        // The tapped position is looked up in listAdapter, so it stays valid after rows are
        // appended or replaced.
        mListJobSubscibe.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                Intent toJob = new Intent(getActivity(), JobDetailActivity.class);
                toJob.putExtra("jobId", listAdapter.getItem(i).getId());
                startActivity(toJob);
            }
        });
        mListJobSubscibe.addOnItemTouchListener(new OnItemLongClickListener() {
            @Override
            public void onSimpleItemLongClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                Intent toDelete=new Intent(getActivity(),SubscibeDeleteJobActivity.class);
                // Passes the long-pressed row position under the "datas" key.
                toDelete.putExtra("datas",i);
                startActivity(toDelete);
            }
        });
    }

    private void loadMore() {
        // Raised before the request goes out; a failed result at the else branch rolls it back so
        // a retry asks for the same page.
        pageIndex++;
        getRequest(Urls.getMysubscribeJob(pageIndex), this, new BasePresenterImpl.OnStringResponse() {
            @Override
            public void onResponse(String response) {
                EmMySubscibeJobBean mySubscibeJobBean = parseJson(response, EmMySubscibeJobBean.class);
                // A response that cannot be parsed stops further load-more but keeps the raised
                // page number.
                if (mySubscibeJobBean == null) {
                    listAdapter.loadMoreEnd();
                    return;
                }
                if (mySubscibeJobBean.isResult()) {
                    listAdapter.addData(mySubscibeJobBean.getData().getDatas());
                    // Fewer than 10 rows ends paging; for example 7 rows call loadMoreEnd, while
                    // 10 call loadMoreComplete and allow another request.
                    if (mySubscibeJobBean.getData().getDatas().size() < 10) {
                        listAdapter.loadMoreEnd();
                    } else {
                        listAdapter.loadMoreComplete();
                    }
                } else {
                    pageIndex--;
                    listAdapter.loadMoreFail();
                    showMsg(mySubscibeJobBean.getMsg());
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here mirrors the registration in onCreateView, so a recreated view can
        // register again.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        unbinder.unbind();
    }

    /**
     * Runs on the main thread for each EmPostBean; events with isChanged false do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadDeleteJob(EmPostBean emPostBean) {
        if (emPostBean.isChanged()) {
            pageIndex = 1;
            getRequest(Urls.getMysubscribeJob(pageIndex), this, new BasePresenterImpl.OnStringResponse() {
                @Override
                public void onResponse(String response) {
                    mEmMySubscibeJobBean = parseJson(response, EmMySubscibeJobBean.class);
                    // Posted before isResult is checked, so the activity updates its icon from
                    // every reload.
                    EventBus.getDefault().post(mEmMySubscibeJobBean);
                    if (mEmMySubscibeJobBean.isResult()) {
                            if (mEmMySubscibeJobBean.getData().getDatas().size() > 0){
                                mListJobSubscibe.setVisibility(View.VISIBLE);
                                mRelaNoSubscibeJob.setVisibility(View.GONE);
                                // Creates the adapter if the first load had no rows; setNewData
                                // then fills it either way.
                                if (listAdapter == null) {
                                    setListAdapter(mEmMySubscibeJobBean.getData().getDatas());
                                }
                                // setNewData replaces the list with page 1, matching the reset
                                // pageIndex.
                                listAdapter.setNewData(mEmMySubscibeJobBean.getData().getDatas());
                                listAdapter.notifyDataSetChanged();
                            }else {
                                // An empty reload hides the list and shows the empty-state layout.
                                mListJobSubscibe.setVisibility(View.GONE);
                                mRelaNoSubscibeJob.setVisibility(View.VISIBLE);
                            }
                    } else {
                        showMsg(mEmMySubscibeJobBean.getMsg());
                    }
                }
            });
        }
    }
}
