/*
 * Shows the user's subscribed companies as a paged list, fetching page 1 when the activity is
 * created and later pages when the adapter asks for more. Each response is parsed into
 * EmMySubscibeCompany: the first page with rows builds the adapter, loadMore appends further
 * pages, and an EmPostCompanyBean event with isChanged true reloads page 1 and replaces the list
 * or shows the empty view. pageIndex is shared by all three requests: the load-more listener
 * increments it, loadMore rolls it back when the server reports failure, and each reload resets it
 * to 1. EventBus registration spans onCreateView to onDestroyView, so change events arrive only
 * while the view exists.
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
import com.norbetro.print.bean.empolyment.EmMySubscibeCompany;
import com.norbetro.print.bean.empolyment.EmPostCompanyBean;
import com.norbetro.print.presenter.impl.BasePresenterImpl;
import com.norbetro.print.ui.employment.CompanyDetailsActivity;
import com.norbetro.print.ui.employment.EmBaseFragment;
import com.norbetro.print.utils.Urls;
import com.norbetro.print.view.base.YDVerticalRecycleView;
import com.norbetro.print.yinduoduo.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SubscribeCompanyFragment extends EmBaseFragment {

    @BindView(R.id.rela_no_subscribe_company)
    LinearLayout mRelaNoSubscribeCompany;
    @BindView(R.id.recycler_subscribe_company)
    YDVerticalRecycleView mRecyclerSubscribeCompany;
    Unbinder unbinder;
    /**
     * Number of the page last requested, starting at 1; it moves only through the listener, the
     * failure rollback and the reloads.
     */
    private int pageIndex;
    /**
     * Each request callback overwrites this with its own parsed response.
     */
    private EmMySubscibeCompany mEmMySubscibeCompany;//收藏的公司主实体类
    /**
     * Stays null until a response with rows arrives; loadMore calls it without a check, while the
     * event handler builds it if needed.
     */
    private BaseQuickAdapter<EmMySubscibeCompany.DataBean.DatasBean, BaseViewHolder>  mBaseQuickAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_subscibe_conpany, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // EventBus throws if the same subscriber registers twice, so a recreated view must not
        // register again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Runs after unregistering, so no event handler reaches these view fields once they are
        // nulled.
        unbinder.unbind();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadMySubscribeCompany();
    }

    private void loadMore(){
        getRequest(Urls.getMysubscribeCompany(pageIndex), this, new BasePresenterImpl.OnStringResponse() {

            @Override
            public void onResponse(String response) {

                mEmMySubscibeCompany = parseJson(response, EmMySubscibeCompany.class);
                // An unparseable page ends paging so the adapter stops asking for more.
                if (mEmMySubscibeCompany == null) {
                    mBaseQuickAdapter.loadMoreEnd();
                    return;
                }

                if (mEmMySubscibeCompany.isResult()) {
                    List<EmMySubscibeCompany.DataBean.DatasBean> datasBean = mEmMySubscibeCompany.getData().getDatas();
                    if (datasBean.size() >= 0){
                        // A page under 10 rows counts as the last one: 7 rows calls loadMoreEnd,
                        // while 10 rows calls loadMoreComplete so the next scroll asks for page +
                        // 1.
                        if (datasBean.size() < 10){
                            mBaseQuickAdapter.loadMoreEnd();
                        }else {
                            mBaseQuickAdapter.loadMoreComplete();
                        }
                        // Appends after the rows already shown, so pages pile up in request order.
                        mBaseQuickAdapter.addData(datasBean);
                    }else {
                        showMsg("没有更多数据了");
                    }
                } else {
                    // Cancels the increment made by onLoadMoreRequested, so a retry asks for the
                    // same page again.
                    pageIndex--;
                    mBaseQuickAdapter.loadMoreFail();
                    showMsg(mEmMySubscibeCompany.getMsg());
                }
            }
        });
    }

    private void loadMySubscribeCompany(){
        // Restarts paging. The adapter and its load-more listener are built when this first page
        // has rows, or else by the first reload that has some.
        pageIndex = 1;
        getRequest(Urls.getMysubscribeCompany(pageIndex), this, new BasePresenterImpl.OnStringResponse() {

            @Override
            public void onResponse(String response) {
                mEmMySubscibeCompany = parseJson(response, EmMySubscibeCompany.class);
                if (mEmMySubscibeCompany.isResult()){
                    List<EmMySubscibeCompany.DataBean.DatasBean> datasBean = mEmMySubscibeCompany.getData().getDatas();
                    // A null or empty first page changes no visibility and builds no adapter.
                    if (datasBean != null && datasBean.size() > 0){
                        mRecyclerSubscribeCompany.setVisibility(View.VISIBLE);
                        mRelaNoSubscribeCompany.setVisibility(View.GONE);
                        setListAdapter(datasBean);
                    }
                }else {
                    showMsg(mEmMySubscibeCompany.getMsg());
                }
            }
        });
    }

    private void setListAdapter(List<EmMySubscibeCompany.DataBean.DatasBean> datasBean) {

        // The first page's list becomes the adapter's data; later pages are appended to it.
        mBaseQuickAdapter = new BaseQuickAdapter<EmMySubscibeCompany.DataBean.DatasBean, BaseViewHolder>(R.layout.item_list_subscribe_company, datasBean) {
            @Override
            protected void convert(BaseViewHolder helper, final EmMySubscibeCompany.DataBean.DatasBean item) {

                if (!TextUtils.isEmpty(item.getAvatarUrl())) {
                    Glide.with(getActivity()).load(item.getAvatarUrl()).into((ImageView)helper.getView(R.id.iv_logo_subscribe_company));
                }

                helper.setText(R.id.tv_company_name_subscribe_company, item.getCompanyName());

                // A count under 99 shows as is, e.g. 42 shows "42"; 99 or more shows "99+"; a
                // negative count leaves the text unchanged.
                if (item.getJobCount() >= 0){
                    if (item.getJobCount() < 99){
                        helper.setText(R.id.tv_num_hot_job_subscribe_company, "" + item.getJobCount());
                    }else {
                        helper.setText(R.id.tv_num_hot_job_subscribe_company, "99+");
                    }
                }

                // Set again on every bind, so a recycled row opens the company it now shows.
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent toCompany = new Intent(getActivity(), CompanyDetailsActivity.class);
                        toCompany.putExtra("companyId", item.getCompanyId());
                        startActivity(toCompany);
                    }
                });
            }
        };
        mRecyclerSubscribeCompany.setAdapter(mBaseQuickAdapter);
        // Makes the adapter call onLoadMoreRequested as the list nears its end.
        mBaseQuickAdapter.setEnableLoadMore(true);
        mBaseQuickAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Incremented before the request; loadMore undoes it if the server reports
                // failure.
                pageIndex++;
                loadMore();
            }
        });
    }

    /**
     * Receives each posted EmPostCompanyBean on the main thread, since the reply handling changes
     * view visibility.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadDeleteJob(EmPostCompanyBean job){

        // Only a changed event reloads, starting again from page 1 and replacing the list.
        if (job.isChanged()){
            pageIndex = 1;
            getRequest(Urls.getMysubscribeCompany(pageIndex), this, new BasePresenterImpl.OnStringResponse() {

                @Override
                public void onResponse(String response) {
                    mEmMySubscibeCompany = parseJson(response, EmMySubscibeCompany.class);
                    if (mEmMySubscibeCompany.isResult()) {
                        if (mEmMySubscibeCompany.getData().getDatas().size() > 0){
                            mRecyclerSubscribeCompany.setVisibility(View.VISIBLE);
                            mRelaNoSubscribeCompany.setVisibility(View.GONE);
                            // If the first load was empty no adapter exists yet, so it is built
                            // here before the data is set.
                            if (mBaseQuickAdapter == null) {
                                setListAdapter(mEmMySubscibeCompany.getData().getDatas());
                            }
                            // Replaces every row, so pages loaded earlier are dropped and paging
                            // restarts from this page.
                            mBaseQuickAdapter.setNewData(mEmMySubscibeCompany.getData().getDatas());
                            mBaseQuickAdapter.notifyDataSetChanged();

                        }else {
                            // An empty result swaps to the empty view; an existing adapter keeps
                            // its old rows behind it.
                            mRecyclerSubscribeCompany.setVisibility(View.GONE);
                            mRelaNoSubscribeCompany.setVisibility(View.VISIBLE);
                        }
                    } else {
                        showMsg(mEmMySubscibeCompany.getMsg());
                    }
                }
            });
        }
    }
}
