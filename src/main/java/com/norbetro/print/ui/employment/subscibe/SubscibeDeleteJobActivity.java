package com.norbetro.print.ui.employment.subscibe;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norbetro.print.bean.empolyment.EmCommonBean;
import com.norbetro.print.bean.empolyment.EmMySubscibeJobBean;
import com.norbetro.print.bean.empolyment.EmPostBean;
import com.norbetro.print.presenter.impl.BasePresenterImpl;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.utils.TimeUtil;
import com.norbetro.print.utils.Urls;
import com.norbetro.print.utils.employment.EmUtil;
import com.norbetro.print.view.YDConfirmDialog;
import com.norbetro.print.view.base.YDVerticalRecycleView;
import com.norbetro.print.yinduoduo.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SubscibeDeleteJobActivity extends BaseActivity {

    private static final String TAG = "SubscibeDeleteJobActivi";
    @BindView(R.id.btn_back_employment_subscribe_delete)
    ImageView mBtnBackEmploymentSubscribeDelete;
    @BindView(R.id.tv_all_employment_subscribe_delete)
    TextView mTvDeleteEmploymentSubscribeDelete;
    @BindView(R.id.rela_title_subscribe_delete)
    RelativeLayout mRelaTitleSubscribeDelete;
    @BindView(R.id.tv_subscribe_delete_delete)
    TextView mTvSubscribeDeleteDelete;
    @BindView(R.id.tv_subscribe_cancel_delete)
    TextView mTvSubscribeCancelDelete;
    @BindView(R.id.lila_bottom_title_subscribe_delete)
    LinearLayout mLilaBottomTitleSubscribeDelete;
    @BindView(R.id.list_job_subscribe_delete)
    YDVerticalRecycleView mListJobSubscribeDelete;
    /**
     * Holds the parsed response for the first page.
     */
    private EmMySubscibeJobBean mEmMySubscibeJobBean;
    /**
     * Number of the page last requested; it starts at 1 and only the load-more path moves it.
     */
    private int pageIndex = 1;
    private int initialCheckedPosition;//传进来上次的选中状态
    /**
     * Rows of the first page; this list is passed to the adapter and is what getSelectCount and
     * the delete loop scan.
     */
    private List<EmMySubscibeJobBean.DataBean.DatasBean> mDatasBeen;
    private BaseQuickAdapter<EmMySubscibeJobBean.DataBean.DatasBean, BaseViewHolder> listAdapter;
    private List<Boolean> checkedStates;
    /**
     * Number of checked rows in mDatasBeen, refreshed by getSelectCount.
     */
    private int mCount;
    /**
     * Subscribe ids of the checked rows in list order; getSelectCount builds it and
     * deleteSubscribeJob sends it.
     */
    private List<Integer> mIntegers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe_delete);
        ButterKnife.bind(this);
        // Created before the first load because getSelectCount clears it on every checkbox change.
        mIntegers = new ArrayList<>();
        loadSubscribeJob();
    }

    /**
     * Requests page pageIndex, which is 1 here, and sets up the list only when the response
     * reports success; otherwise the server message is shown and no adapter is attached.
     */
    private void loadSubscribeJob() {
        getRequest(Urls.getMysubscribeJob(pageIndex), this, new BasePresenterImpl.OnStringResponse() {
            @Override
            public void onResponse(String response) {
                mEmMySubscibeJobBean = parseJson(response, EmMySubscibeJobBean.class);
                if (mEmMySubscibeJobBean.isResult()) {
                    mDatasBeen = mEmMySubscibeJobBean.getData().getDatas();
                    for (int i = 0; i < mDatasBeen.size(); i++) {
                        final EmMySubscibeJobBean.DataBean.DatasBean jobDeleteBean = mDatasBeen.get(i);
                        // Only the row at index initialCheckedPosition on the first page starts checked. For
                        // example, 2 checks the third row; -1 leaves every row unchecked.
                        if (initialCheckedPosition != -1 && initialCheckedPosition == i) {
                            jobDeleteBean.setChecked(true);
                        } else {
                            jobDeleteBean.setChecked(false);
                        }
                    }
                    /*创建适配器*/
                    listAdapter = new BaseQuickAdapter<EmMySubscibeJobBean.DataBean.DatasBean, BaseViewHolder>(R.layout.item_employment_subscibe_job_delete
                            , mDatasBeen) {
                        @Override
                        protected void convert(BaseViewHolder baseViewHolder, final EmMySubscibeJobBean.DataBean.DatasBean datasBean) {
                            final CheckBox checkBox = baseViewHolder.getView(R.id.iv_check_subscribe_job_delete);
                            // Clearing the listener first keeps the setChecked below from firing
                            // the listener left by the holder's previous row, which would write
                            // this state into the wrong bean.
                            checkBox.setOnCheckedChangeListener(null);
                            checkBox.setChecked(datasBean.isChecked());
                            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                    // Storing the state on the bean lets it survive recycling; the
                                    // recount then refreshes mCount and mIntegers.
                                    datasBean.setChecked(checkBox.isChecked());
                                    getSelectCount();
                                }
                            });
                            //设置时间
                            baseViewHolder.setText(R.id.tv_time_list_subscribe_delete
                                    , TimeUtil.getSubcribeTime(datasBean.getCreatetime()));
                            baseViewHolder.setText(R.id.tv_job_name_subscribe_delete, datasBean.getJobname());
                            // 2 shows the urgent icon and 1 hides it; any other value leaves the
                            // icon as the recycled holder last had it.
                            switch (datasBean.getIsurgent()) {
                                case 1:
                                    baseViewHolder.setVisible(R.id.iv_urgent_subscribe_delete, false);
                                    break;
                                case 2:
                                    baseViewHolder.setVisible(R.id.iv_urgent_subscribe_delete, true);
                                    break;
                            }
                            // The same 1/2 rule applies to the formal icon.
                            switch (datasBean.getIsformal()) {
                                case 1:
                                    baseViewHolder.setVisible(R.id.iv_formal_subscribe_delete, false);
                                    break;
                                case 2:
                                    baseViewHolder.setVisible(R.id.iv_formal_subscribe_delete, true);
                                    break;
                            }

                            if (datasBean.getSalaryisdefined() == 0) {//固定薪资
                                baseViewHolder.setText(R.id.tv_salary_first_subscribe_delete, EmUtil.getSalaryStr(datasBean.getSalary()));
                            } else if (datasBean.getSalaryisdefined() == 1) {//浮动薪资
                                // A floating salary is shown as a range, e.g. start 5 and over 8
                                // give "5-8k"; a salaryisdefined other than 0 or 1 leaves the text
                                // unchanged.
                                baseViewHolder.setText(R.id.tv_salary_first_subscribe_delete
                                        , datasBean.getSalarystart() + "-" + datasBean.getSalaryover() + "k");
                            }
                            if (datasBean.getSortid() > 0) {//置顶
                                baseViewHolder.setVisible(R.id.iv_on_top_item_subscribe_delete, true);
                            } else {
                                baseViewHolder.setVisible(R.id.iv_on_top_item_subscribe_delete, false);
                            }
                            baseViewHolder.setText(R.id.tv_location_employment_subscribe_delete, datasBean.getCityName());
                            baseViewHolder.setText(R.id.tv_intern_employment_subscribe_delete, EmUtil.getInternship(datasBean.getInternship()));
                            baseViewHolder.setText(R.id.tv_academic_employment_subscribe_delete, EmUtil.getAcademicStr(datasBean.getAcademic()));
                            Glide.with(SubscibeDeleteJobActivity.this).load(datasBean.getAvatarUrl())
                                    .into((ImageView) baseViewHolder.getView(R.id.iv_avatar_subscribe_delete));
                            baseViewHolder.setText(R.id.tv_company_name_subscribe_delete, datasBean.getCompanyName());
                            // Concatenating with an empty string turns the visitor count into text
                            // before it is set.
                            baseViewHolder.setText(R.id.tv_visitors_subscribe_delete, "" + datasBean.getVisitors());
                            // Tapping anywhere on the row toggles its checkbox; setChecked also
                            // fires the checkbox listener, so the bean and the count are updated
                            // through that path too.
                            baseViewHolder.getView(R.id.lila_subscribe_delete).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    checkBox.setChecked(!datasBean.isChecked());
                                    datasBean.setChecked(checkBox.isChecked());
                                    getSelectCount();
                                }
                            });
                        }
                    };
                    mListJobSubscribeDelete.setAdapter(listAdapter);
                    //上拉加载
                    listAdapter.setEnableLoadMore(true);
                    listAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                        @Override
                        public void onLoadMoreRequested() {
                            // Advanced before the request is sent; a failed page moves it back.
                            pageIndex++;
                            getRequest(Urls.getMysubscribeJob(pageIndex), this, new BasePresenterImpl.OnStringResponse() {
                                @Override
                                public void onResponse(String response) {
                                    EmMySubscibeJobBean mySubscibeJobBean = parseJson(response, EmMySubscibeJobBean.class);
                                    // A null parse result ends paging.
                                    if (mySubscibeJobBean == null) {
                                        listAdapter.loadMoreEnd();
                                        return;
                                    }
                                    if (mySubscibeJobBean.isResult()) {
                                        listAdapter.addData(mySubscibeJobBean.getData().getDatas());
                                        // A page with fewer than 10 rows is taken as the last one,
                                        // e.g. 7 rows end paging while 10 rows allow another
                                        // request.
                                        if (mySubscibeJobBean.getData().getDatas().size() < 10) {
                                            listAdapter.loadMoreEnd();
                                        } else {
                                            listAdapter.loadMoreComplete();
                                        }
                                    } else {
                                        showMsg(mySubscibeJobBean.getMsg());
                                        // Undoing the increment makes the next load-more retry the
                                        // same page: a failure on page 3 sets pageIndex back to 2,
                                        // and the retry asks for 3 again.
                                        pageIndex--;
                                        listAdapter.loadMoreFail();
                                    }
                                }
                            });
                        }
                    });
                } else {
                    showMsg(mEmMySubscibeJobBean.getMsg());
                }
            }
        });
    }

    @Override
    protected void handleIntent(Intent intent) {
        // Without the extra, -1 leaves every row unchecked.
        initialCheckedPosition = intent.getIntExtra("datas", -1);
    }

    //计数
    private int getSelectCount() {
        // Rebuilds both mCount and mIntegers from scratch on each call, e.g. checked rows with ids
        // 11 and 15 give mCount 2 and mIntegers [11, 15]; a null mDatasBeen gives 0 and an empty
        // list.
        mIntegers.clear();
        mCount = 0;
        if (mDatasBeen != null) {
            for (int i = 0; i < mDatasBeen.size(); i++) {
                EmMySubscibeJobBean.DataBean.DatasBean bean = mDatasBeen.get(i);
                if (bean.isChecked()) {
                    mCount++;
                    mIntegers.add(bean.getSubscribeId());
                }
            }
        }
        return mCount;
    }

    /**
     * One handler serves four views and tells them apart by id; back and cancel both just close
     * the screen.
     */
    @OnClick({R.id.btn_back_employment_subscribe_delete, R.id.tv_all_employment_subscribe_delete
            , R.id.tv_subscribe_cancel_delete, R.id.tv_subscribe_delete_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back_employment_subscribe_delete:
                finish();
                break;
            case R.id.tv_all_employment_subscribe_delete://全选
                // Before the first page loads mDatasBeen is null, so select-all only recounts.
                if (mDatasBeen != null) {
                    for (int i = 0; i < mDatasBeen.size(); i++) {
                        EmMySubscibeJobBean.DataBean.DatasBean jobDeleteBean = mDatasBeen.get(i);
                        jobDeleteBean.setChecked(true);
                    }
                    // Rebinding the adapter makes every visible checkbox show the new checked
                    // state.
                    listAdapter.setNewData(mDatasBeen);
                    listAdapter.notifyDataSetChanged();
                }
                getSelectCount();
                break;
            case R.id.tv_subscribe_cancel_delete://取消
                finish();
                break;
            case R.id.tv_subscribe_delete_delete://删除
                // Recounting first makes mIntegers match the current checks before anything is
                // sent.
                getSelectCount();
                if (mCount > 0) {
                    deleteSubscribeJob();
                    getSelectCount();
                } else {
                    // With nothing checked, a notice dialog is shown instead of the delete
                    // confirmation.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("请选择要删除的内容");
                    builder.setTitle("温馨提示");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }
                break;
        }
    }

    /**
     * 删除已选中的订阅
     */
    private void deleteSubscribeJob() {
        // The request runs only after the user taps ok in this confirmation dialog, and mIntegers
        // is read at that moment.
        new YDConfirmDialog().title("确认删除选中项么？")
                .show(getSupportFragmentManager())
                .setOnDialogClickListener(new YDConfirmDialog.DialogClickListener() {
                    @Override
                    public void ok() {
                        // All checked subscribe ids go to the server in one request.
                        getRequest(Urls.reSubscribeJob(mIntegers), EmCommonBean.class, new BasePresenterImpl.OnStringResponse() {
                            @Override
                            public void onResponse(String response) {
                                EmCommonBean emCommonBean = parseJson(response, EmCommonBean.class);
                                if (emCommonBean.isResult()) {
                                    showMsg("删除成功");
                                    // The EmPostBean(true) event tells screens listening on
                                    // EventBus that the subscriptions changed.
                                    EmPostBean emPostBean = new EmPostBean(true);
                                    //发送改变的状态
                                    EventBus.getDefault().post(emPostBean);
                                    // Paging restarts from the first page after rows are removed.
                                    pageIndex = 1;
                                    // Compares each row's subscribe id with each deleted id,
                                    // removes matching rows from mDatasBeen and rebinds the
                                    // adapter after each removal.
                                    for (int i = 0; i < mDatasBeen.size(); i++) {
                                        for (int j = 0; j < mIntegers.size(); j++) {
                                            if (mDatasBeen.get(i).getSubscribeId() == mIntegers.get(j)) {
                                                //删除数据和更新UI
                                                mDatasBeen.remove(i);
                                                listAdapter.setNewData(mDatasBeen);
                                                listAdapter.notifyDataSetChanged();
                                            }
                                        }
                                    }
                                } else {
                                    // On failure the server's message is shown and the list is
                                    // left as it was.
                                    showMsg(emCommonBean.getMsg());
                                }
                            }
                        });
                    }
                });
    }
}
