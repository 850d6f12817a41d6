/*
 * Shows a grid of resume templates in one of two modes taken from the launching intent: common
 * templates split across three tabs (中文, 创意, 外文), or exclusive templates in a single list.
 * handleIntent stores the mode, and onCreate builds the title, tabs and adapter for it. The load
 * methods fetch JSON over HTTP and push the parsed list into the adapter. Each common category is
 * cached in its own field once it loads, so switching tabs reuses a cached list or fetches a
 * missing one.
 */
package com.norbetro.print.ui.resume;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norbetro.print.adapter.ResumeModelCommonAdapter;
import com.norbetro.print.adapter.ResumeModelExclusiveAdapter;
import com.norbetro.print.bean.resume.ResumeModelResp;
import com.norbetro.print.ui.base.ToolBarActivity;
import com.norbetro.print.utils.api.ApiResume;
import com.norbetro.print.view.base.YDGridRecycleView;
import com.norbetro.print.yinduoduo.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/**
 * 模板选择
 */
public class ResumeModelActivity extends ToolBarActivity {
    /**
     * These values are what the "data" extra must carry; any other value, including the default 0,
     * makes onCreate finish the activity.
     */
    public static final int MODEL_TYPE_EXCLUSIVE = 1;// 专属模板
    public static final int MODE_TYPE_COMMON = 2;// 通用模板
    @BindView(R.id.tl_model)
    TabLayout tlModel;
    @BindView(R.id.rv_model)
    YDGridRecycleView rvModel;

    private ResumeModelExclusiveAdapter mExclusiveAdapter;
    private ResumeModelCommonAdapter mCommonAdapter;

    /**
     * Set only in handleIntent; stays 0 when the extra is absent.
     */
    private int mModeType;// 模板类型

    private List<ResumeModelResp.DataBean> mResumeModelExclusive;

    /**
     * Cached lists for categories 1, 2 and 3 (tabs 0, 1, 2); null means not yet loaded or last
     * load failed, which makes selecting that tab fetch again.
     */
    private List<ResumeModelResp.DataBean> mResumeModel1;
    private List<ResumeModelResp.DataBean> mResumeModel2;
    private List<ResumeModelResp.DataBean> mResumeModel3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resume_model);
        ButterKnife.bind(this);

        rvModel.setSpanCount(this, 3);
        // The mode decides the title, whether tabs are shown and which adapter is attached.
        if (mModeType == MODE_TYPE_COMMON) {// 通用模板
            setTitleInCenter("通用模板");
            // 初始化Tab
            initTab();
            // 初始化Adapter
            mCommonAdapter = new ResumeModelCommonAdapter(this);
            // The first tab is already selected by initTab without firing the listener, so its
            // category 1 data is requested explicitly right after.
            rvModel.setAdapter(mCommonAdapter);
            // 加载数据
            loadCommonModel(1);

        } else if (mModeType == MODEL_TYPE_EXCLUSIVE) {// 专属模板
            setTitleInCenter("专属模板");
            tlModel.setVisibility(View.GONE);
            // 初始化Adapter
            mExclusiveAdapter = new ResumeModelExclusiveAdapter(this);
            rvModel.setAdapter(mExclusiveAdapter);
            // 加载数据
            loadExclusiveModel();

        } else {
            finish();
        }
    }

    /**
     * 初始化Tab
     */
    private void initTab() {
        tlModel.setVisibility(View.VISIBLE);
        String[] titles = {"中文", "创意", "外文"};
        for (String title : titles) {
            tlModel.addTab(tlModel.newTab().setText(title));
        }
        // Attached after the tabs are added, so the automatic selection of the first added tab
        // triggers no callback.
        tlModel.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        // Cached data is shown with no network call; a null cache triggers a fetch
                        // whose response fills the field.
                        if (mResumeModel1 == null) {
                            loadCommonModel(1);
                        } else {
                            mCommonAdapter.setNewData(mResumeModel1);
                        }
                        break;
                    case 1:
                        if (mResumeModel2 == null) {
                            loadCommonModel(2);
                        } else {
                            mCommonAdapter.setNewData(mResumeModel2);
                        }
                        break;
                    case 2:
                        if (mResumeModel3 == null) {
                            loadCommonModel(3);
                        } else {
                            mCommonAdapter.setNewData(mResumeModel3);
                        }
                        break;
                }
            }

            // Unselect and reselect do nothing, so tapping the current tab after a failed load
            // does not retry; the user must switch away and back.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Reads the mode from the int extra "data", defaulting to 0, which onCreate treats as invalid.
     */
    @Override
    protected void handleIntent(Intent intent) {
        mModeType = intent.getIntExtra("data", 0);
    }

    /**
     * 通用模板
     *
     * @param modelType 中文1、创意2、外文3
     */
    private void loadCommonModel(final int modelType) {
        final String url = ApiResume.getCommonModel(modelType);
        // Asynchronous GET tagged with this activity so OkHttpUtils can cancel it by tag.
        OkHttpUtils.get().tag(this).url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showMsg("加载失败了，再试一次吧");
            }

            @Override
            public void onResponse(String response, int id) {
                ResumeModelResp resp = parseJson(response, ResumeModelResp.class);
                // Failure covers an unparsable body, result false or null data; the server's msg
                // is preferred over the generic text, and the cache is left null so a later
                // selection retries.
                if (resp == null || !resp.isResult() || resp.getData() == null) {
                    if (resp != null && resp.getMsg() != null) {
                        showMsg(resp.getMsg());
                    } else {
                        showMsg("加载失败了，再试一次吧");
                    }
                    return;
                }
                // The list is always cached for its category, but the adapter is only updated if
                // that category's tab is still selected; e.g. if category 2 is in flight and the
                // user moves to tab 2 (外文), list 2 is stored while the grid keeps showing category
                // 3.
                switch (modelType) {
                    case 1:
                        mResumeModel1 = resp.getData();
                        if (tlModel.getSelectedTabPosition() == 0) {
                            mCommonAdapter.setNewData(mResumeModel1);
                        }
                        break;
                    case 2:
                        mResumeModel2 = resp.getData();
                        if (tlModel.getSelectedTabPosition() == 1) {
                            mCommonAdapter.setNewData(mResumeModel2);
                        }
                        break;
                    case 3:
                        mResumeModel3 = resp.getData();
                        if (tlModel.getSelectedTabPosition() == 2) {
                            mCommonAdapter.setNewData(mResumeModel3);
                        }
                        break;
                }
            }
        });
    }

    /**
     * 加载专属模板
     */
    private void loadExclusiveModel() {
        final String url = ApiResume.getExclusiveModel();
        OkHttpUtils.get().tag(this).url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showMsg("加载失败了，再试一次吧");
            }

            @Override
            public void onResponse(String response, int id) {
                ResumeModelResp resp = parseJson(response, ResumeModelResp.class);
                if (resp == null || !resp.isResult() || resp.getData() == null) {
                    if (resp != null && resp.getMsg() != null) {
                        showMsg(resp.getMsg());
                    } else {
                        showMsg("加载失败了，再试一次吧");
                    }
                    return;
                }
                // With no tabs there is no selection check, so the result goes straight to the
                // adapter.
                mResumeModelExclusive = resp.getData();
                mExclusiveAdapter.setNewData(mResumeModelExclusive);
            }
        });
    }

}
