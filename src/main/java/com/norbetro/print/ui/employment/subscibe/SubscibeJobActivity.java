/*
 * Shows two swipeable pages, subscribed jobs and subscribed companies, under custom tab views,
 * plus a delete icon that appears only for a non-empty job list. SubscibeJobFragment posts each
 * job-list result on EventBus, and setDeleteView receives it on the main thread. setDeleteView
 * caches that result and sets the icon from it. The page-change listener reads the cached result
 * again whenever the user swipes back to the job page. Tapping the icon opens
 * SubscibeDeleteJobActivity, and the back button finishes the activity.
 */
package com.norbetro.print.ui.employment.subscibe;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbetro.print.adapter.EmFragmentAdapter;
import com.norbetro.print.bean.empolyment.EmMySubscibeJobBean;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.yinduoduo.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SubscibeJobActivity extends BaseActivity {

    /**
     * The generated SubscibeJobActivity_ViewBinding fills these fields when ButterKnife.bind runs
     * in onCreate, and they are null before that call.
     */
    @BindView(R.id.btn_back_employment_subscibe)
    ImageView mBtnBackEmploymentSubscibe;
    @BindView(R.id.iv_delete_employment_subscibe)
    ImageView mIvDeleteEmploymentSubscibe;
    @BindView(R.id.tab_employment_subscibe)
    TabLayout mTabEmploymentSubscibe;
    @BindView(R.id.vp_employment_subscibe)
    ViewPager mVpEmploymentSubscibe;

    private int pageIndex = 1;
    /**
     * Holds the last job-list result received by setDeleteView and stays null until the first one
     * arrives; onPageSelected reads it on every switch to page 0.
     */
    private EmMySubscibeJobBean mEmMySubscibeJobBean;
    private EmFragmentAdapter mEmFragmentAdapter;
    private List<Fragment>mFragmentList;
    private List<View> mViewList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_subscibe);
        // Binding must come before any use of the view fields below.
        ButterKnife.bind(this);
        // The order of adding sets page indexes: the job page is 0 and the company page is 1,
        // which onPageSelected depends on.
        mFragmentList=new ArrayList<>();
        SubscibeJobFragment subscibeJobFragment=new SubscibeJobFragment();
        mFragmentList.add(subscibeJobFragment);
        SubscribeCompanyFragment subscribeCompanyFragment=new SubscribeCompanyFragment();
        mFragmentList.add(subscribeCompanyFragment);
        mViewList=new ArrayList<>();
        // Tab views are inflated in the same order as the fragments, so getTitleView(i) matches
        // page i.
        mViewList.add(LayoutInflater.from(this).inflate(R.layout.tab_title,null));
        mViewList.add(LayoutInflater.from(this).inflate(R.layout.tab_title_company,null));
        mEmFragmentAdapter=new EmFragmentAdapter(getSupportFragmentManager(),this,mViewList);
        mEmFragmentAdapter.setFragmentList(mFragmentList);
        mVpEmploymentSubscibe.setAdapter(mEmFragmentAdapter);
        // setupWithViewPager rebuilds the tabs from the adapter, so the custom views must be set
        // after this call or they would be replaced.
        mTabEmploymentSubscibe.setupWithViewPager(mVpEmploymentSubscibe);
        for (int i = 0; i < mTabEmploymentSubscibe.getTabCount(); i++) {
            TabLayout.Tab tab = mTabEmploymentSubscibe.getTabAt(i);
            tab.setCustomView(mEmFragmentAdapter.getTitleView(i));
        }
        mVpEmploymentSubscibe.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 1, the company page, always hides the delete icon.
                if (position == 1){
                    mIvDeleteEmploymentSubscibe.setVisibility(View.INVISIBLE);
                }else {
                    // The job list may not have been loaded yet
                    if (mEmMySubscibeJobBean!=null&&mEmMySubscibeJobBean.getData()!=null&&mEmMySubscibeJobBean.getData().getDatas()!=null&&mEmMySubscibeJobBean.getData().getDatas().size()>0){
                        mIvDeleteEmploymentSubscibe.setVisibility(View.VISIBLE);
                    }else {
                        mIvDeleteEmploymentSubscibe.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    /**
     * Both bound ids are routed here, and any other id falls through with no action.
     */
    @OnClick({R.id.btn_back_employment_subscibe, R.id.iv_delete_employment_subscibe})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back_employment_subscibe:
                finish();
                break;
            case R.id.iv_delete_employment_subscibe:
                // Starts the delete screen with no extras, unlike the fragment's long press, which
                // passes a row position.
                Intent toDelete=new Intent(SubscibeJobActivity.this,SubscibeDeleteJobActivity.class);
                startActivity(toDelete);
                break;
        }
    }

    /**
     * The icon shows only when the bean, its data and its row list are all non-null and the list
     * has at least one row; a null bean, null data or an empty list all hide it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setDeleteView(EmMySubscibeJobBean emMySubscibeJobBean){
        // Cached so that onPageSelected can re-check the same result later.
        mEmMySubscibeJobBean=emMySubscibeJobBean;
        if (mEmMySubscibeJobBean!=null&&mEmMySubscibeJobBean.getData()!=null&&mEmMySubscibeJobBean.getData().getDatas()!=null&&mEmMySubscibeJobBean.getData().getDatas().size()>0){
            mIvDeleteEmploymentSubscibe.setVisibility(View.VISIBLE);
        }else {
            mIvDeleteEmploymentSubscibe.setVisibility(View.INVISIBLE);
        }
    }
}
