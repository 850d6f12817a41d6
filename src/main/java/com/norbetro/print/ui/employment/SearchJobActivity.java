/*
 * Lets the user search job listings by keyword, shows past search terms as tappable tags and pages
 * through the results. onCreate loads the saved terms from EmDbHelper into datasHistory and shows
 * them as tags, or hides the history area when there are none. Tapping a tag copies its term into
 * the search box. The keyboard search action requests page 1, and when results come back non-empty
 * it stores a new term in the database and in datasHistory, shows the list and fetches later pages
 * on load-more. The delete icon, after a confirm dialog, empties both the database and the tag
 * list.
 */
package com.norbetro.print.ui.employment;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norbetro.print.adapter.JobListAdapter;
import com.norbetro.print.bean.empolyment.EmploymentFirstBean;
import com.norbetro.print.presenter.impl.BasePresenterImpl;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.utils.Urls;
import com.norbetro.print.utils.employment.EmDbHelper;
import com.norbetro.print.view.YDConfirmDialog;
import com.norbetro.print.view.base.WithDelEditText;
import com.norbetro.print.view.base.YDVerticalRecycleView;
import com.norbetro.print.yinduoduo.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索职位页面
 */

public class SearchJobActivity extends BaseActivity implements TextView.OnEditorActionListener{
    @BindView(R.id.et_search_job)
    WithDelEditText etSearch;
    @BindView(R.id.tv_cancel_search_job)
    TextView mTvCancelSearchJob;
    @BindView(R.id.iv_search_delete)
    ImageView mIvSearchDelete;
    @BindView(R.id.rela_search_history)
    RelativeLayout mRelaSearchHistory;
    @BindView(R.id.iv_search_blank)
    ImageView mIvSearchBlank;
    @BindView(R.id.tv_no_correlation_job)
    TextView mTvNoCorrelationJob;
    @BindView(R.id.tv_hurry_add_job)
    TextView mTvHurryAddJob;
    @BindView(R.id.list_search_job)
    YDVerticalRecycleView rvJobList;
    @BindView(R.id.flowlayout_search)
    TagFlowLayout mFlowlayoutSearch;
    @BindView(R.id.tv_no_job_search)
    TextView mTvNoJobSearch;

    /**
     * Saved search terms in cursor order. The tag adapter is built on this same list, so the list
     * must be filled before setTag runs.
     */
    private List<String> datasHistory;
    private JobListAdapter mAdapter;
    /**
     * The most recent first-page response. Load-more responses go into a local instead.
     */
    private EmploymentFirstBean mEmploymentFirstBean;
    /**
     * Page number sent with each request. A new search resets it to 1 and each load-more raises it
     * by one, so the first load-more asks for page 2.
     */
    private int pageIndex = 1;

    private static final String TAG = "SearchJobActivity";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_job);
        ButterKnife.bind(this);

        // Created before queryData, which clears and refills this same list.
        datasHistory = new ArrayList<>();
        etSearch.setOnTextChanged(new WithDelEditText.OnTextChanged() {
            @Override
            public void textChanging() {
                String searchStr = etSearch.getText().toString();
                // Only empty text hides the results and no-result messages. The history tags are
                // not shown again here, and non-empty text leaves the views unchanged.
                if (searchStr.isEmpty()) {
                    rvJobList.setVisibility(View.GONE);
                    mIvSearchBlank.setVisibility(View.GONE);
                    mTvNoCorrelationJob.setVisibility(View.GONE);
                    mTvHurryAddJob.setVisibility(View.GONE);
                }
            }
        });
        queryData();
        // Tags are built only when at least one saved term exists. Otherwise the whole history
        // area is hidden.
        if (datasHistory.size() > 0) {
            setTag();
        } else {
            mRelaSearchHistory.setVisibility(View.GONE);
        }

        mFlowlayoutSearch.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Only fills the box with the tapped term. No request is made until the keyboard
                // search action fires.
                etSearch.setText(datasHistory.get(position));
                return false;
            }
        });

        // The activity itself handles editor actions, see onEditorAction.
        etSearch.setOnEditorActionListener(this);
    }

    private void setTag(){
        // Builds a fresh TagAdapter over datasHistory on each call, so calling it again after the
        // list changes redraws the tags. Each tag is a TextView inflated from item_search_history
        // and left unattached, so the flow layout can place it.
        mFlowlayoutSearch.setAdapter(new TagAdapter<String>(datasHistory) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(SearchJobActivity.this).inflate(R.layout.item_search_history,
                        mFlowlayoutSearch, false);
                tv.setText(s);
                return tv;
            }
        });
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @OnClick({R.id.tv_cancel_search_job, R.id.iv_search_delete})
    public void onViewClicked(View view) {
        // One handler for both ids. Cancel closes the screen, and delete only acts after the
        // dialog's ok.
        switch (view.getId()) {
            case R.id.tv_cancel_search_job:
                finish();
                break;
            case R.id.iv_search_delete:
                new YDConfirmDialog().title("确实删除所有搜索记录？").show(getSupportFragmentManager())
                        .setOnDialogClickListener(new YDConfirmDialog.DialogClickListener() {
                            @Override
                            public void ok() {
                                // Database rows are deleted first, then the in-memory list is
                                // cleared and the tags are rebuilt, so storage and display stay in
                                // step.
                                EmDbHelper.getInstance(SearchJobActivity.this).deleteAll();
                                datasHistory.clear();
                                setTag();
                                mRelaSearchHistory.setVisibility(View.GONE);
                            }
                        });
                break;
        }
    }

    /**
     * Rebuilds datasHistory from the query cursor by reading the content column of each row in
     * order. A null or empty cursor leaves the list empty, and any non-null cursor is closed after
     * reading.
     */
    private void queryData() {
        datasHistory.clear();
        Cursor cursor = EmDbHelper.getInstance(this).query();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String search = cursor.getString(cursor.getColumnIndex("content"));
                datasHistory.add(search);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        //  点击搜索时
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // Final so that the callbacks below, including every load-more request, reuse the term
            // that was searched.
            final String searchStr = etSearch.getText().toString();
            if (!TextUtils.isEmpty(searchStr)) {
                pageIndex = 1;
                getRequest(Urls.emFirstJobList(pageIndex,searchStr), this, new BasePresenterImpl.OnStringResponse() {


                    @Override
                    public void onResponse(String response) {
                        mEmploymentFirstBean = parseJson(response, EmploymentFirstBean.class);
                        // A false result flag shows the server's message and changes no views.
                        if (mEmploymentFirstBean.isResult()) {
                            /**
                             * 判断是否有职位信息，有进行设置adapter，无展示相关提示
                             */
                            if (mEmploymentFirstBean.getData().getDatas().size() > 0) {
                                mFlowlayoutSearch.setVisibility(View.GONE);
                                mRelaSearchHistory.setVisibility(View.GONE);
                                // Linear scan that breaks at the first match, so i equals the list
                                // size only when the term is new. For example, with history [java,
                                // driver], searching driver stops at i=1 and nothing is stored,
                                // while searching cook runs to i=2 and is inserted.
                                int i = 0;
                                for (i = 0; i < datasHistory.size(); i++) {
                                    if (!datasHistory.get(i).equals(searchStr)) {
                                    } else {
                                        break;
                                    }
                                }
                                if (i == datasHistory.size()) {
                                    ContentValues cv = new ContentValues();
                                    cv.put("content", searchStr);
                                    // The new term goes into both the database and the list. The
                                    // tags are not rebuilt here because the history area is hidden
                                    // while results show.
                                    EmDbHelper.getInstance(SearchJobActivity.this).insert(cv);
                                    datasHistory.add(searchStr);
                                }

                                mEmploymentFirstBean.getData().getDatas();

                                // Each successful search creates a new adapter, so rows and
                                // load-more state from a previous term are dropped.
                                mAdapter = new JobListAdapter(SearchJobActivity.this);
                                mFlowlayoutSearch.setVisibility(View.GONE);
                                rvJobList.setVisibility(View.VISIBLE);
                                mRelaSearchHistory.setVisibility(View.GONE);
                                mIvSearchBlank.setVisibility(View.GONE);
                                mTvNoCorrelationJob.setVisibility(View.GONE);
                                mTvHurryAddJob.setVisibility(View.GONE);
                                rvJobList.setAdapter(mAdapter);
                                mAdapter.setNewData(mEmploymentFirstBean.getData().getDatas());
                                mAdapter.setEnableLoadMore(true);
                                mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {

                                    @Override
                                    public void onLoadMoreRequested() {
                                        // The counter is raised before the request, so each
                                        // load-more asks for the page after the last one shown.
                                        pageIndex ++;
                                        getRequest(Urls.emFirstJobList(pageIndex, searchStr), this, new BasePresenterImpl.OnStringResponse() {
                                            @Override
                                            public void onResponse(String response) {
                                                EmploymentFirstBean employmentFirstBean = parseJson(response, EmploymentFirstBean.class);
                                                // If parsing yields null, load-more ends instead of
                                                // adding rows.
                                                if (employmentFirstBean == null) {
                                                    mAdapter.loadMoreEnd();
                                                    return;
                                                }
                                                mAdapter.addData(employmentFirstBean.getData().getDatas());
                                                // Fewer than 10 rows is taken as the last page. A
                                                // page of 7 appends the 7 and ends load-more, while
                                                // a page of 10 marks loading complete so the next
                                                // scroll asks for the following page.
                                                if (employmentFirstBean.getData().getDatas().size() < 10) {
                                                    mAdapter.loadMoreEnd();
                                                }else {
                                                    mAdapter.loadMoreComplete();
                                                }
                                            }
                                        });
                                    }
                                });
                            } else {
                                // An empty first page hides the list and history and shows the
                                // no-job messages. The term is not saved in this case.
                                mFlowlayoutSearch.setVisibility(View.GONE);
                                rvJobList.setVisibility(View.GONE);
                                mRelaSearchHistory.setVisibility(View.GONE);
                                mIvSearchBlank.setVisibility(View.VISIBLE);
                                mTvNoCorrelationJob.setText("抱歉!暂无相关职位");
                                mTvNoCorrelationJob.setVisibility(View.VISIBLE);
                                mTvHurryAddJob.setText("我们会尽快丰富职位");
                                mTvHurryAddJob.setVisibility(View.VISIBLE);
                            }
                        } else {
                            showMsg(mEmploymentFirstBean.getMsg());
                        }

                    }
                });

            }
        }
        return true;
    }
}
