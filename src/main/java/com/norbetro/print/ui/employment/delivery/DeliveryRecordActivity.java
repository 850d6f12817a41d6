/*
 * Hosts three delivery-record pages in a ViewPager under three clickable titles, and keeps the
 * highlighted title in step with the page shown. The selected field records which title is
 * highlighted. onViewClicked moves the pager, highlights the new title and resets the old one, and
 * the page-change listener calls the same method so swipes and taps share one path. handleIntent
 * stores the intent's notice data in mEmRecsendNoticeBean, which onCreate reads to show unread
 * counts on the second and third titles. Opening either of those tabs hides its badge.
 */
package com.norbetro.print.ui.employment.delivery;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbetro.print.adapter.EmFragmentAdapter;
import com.norbetro.print.bean.empolyment.EmRecsendNoticeBean;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.yinduoduo.R;

import java.util.ArrayList;
import java.util.List;

public class DeliveryRecordActivity extends BaseActivity {


    private static final String TAG = "DeliveryRecordActivity";
    @BindView(R.id.btn_back_delivery_record)
    ImageView mBtnBackDeliveryRecord;
    @BindView(R.id.iv_delete_delivery_record)
    ImageView mIvDeleteDeliveryRecord;
    @BindView(R.id.tv_title_one)
    TextView mTvTitleOne;
    @BindView(R.id.tv_line_one)
    TextView mTvLineOne;
    @BindView(R.id.tv_notice_one_delivery)
    TextView mTvNoticeOneDelivery;
    @BindView(R.id.tv_title_two)
    TextView mTvTitleTwo;
    @BindView(R.id.tv_line_two)
    TextView mTvLineTwo;
    @BindView(R.id.tv_notice_two_delivery)
    TextView mTvNoticeTwoDelivery;
    @BindView(R.id.tv_title_three)
    TextView mTvTitleThree;
    @BindView(R.id.tv_line_three)
    TextView mTvLineThree;
    @BindView(R.id.tv_notice_three_delivery)
    TextView mTvNoticeThreeDelivery;
    @BindView(R.id.vp_delivery_record)
    ViewPager mVpDeliveryRecord;
    @BindView(R.id.rela_title_one)
    RelativeLayout mRelaTitleOne;
    @BindView(R.id.rela_title_two)
    RelativeLayout mRelaTitleTwo;
    @BindView(R.id.rela_title_three)
    RelativeLayout mRelaTitleThree;

    /**
     * Number of the highlighted title, 1 to 3, matching pager positions 0 to 2; it starts at 1.
     */
    private int selected = 1;
    private EmFragmentAdapter mEmFragmentAdapter;
    private List<Fragment> mFragmentList;

    private EmRecsendNoticeBean mEmRecsendNoticeBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_record);
        ButterKnife.bind(this);


        // selected is 1 for a newly created activity, so at creation the first title gets the blue
        // highlight.
        if (selected == 1) {
            mTvTitleOne.setTextColor(getResources().getColor(R.color.text_color_content_blue));
            mTvLineOne.setBackgroundColor(getResources().getColor(R.color.text_color_content_blue));
        } else if (selected == 2) {
            mTvTitleTwo.setTextColor(getResources().getColor(R.color.text_color_content_blue));
            mTvLineTwo.setBackgroundColor(getResources().getColor(R.color.text_color_content_blue));
        } else if (selected == 3) {
            mTvTitleThree.setTextColor(getResources().getColor(R.color.text_color_content_blue));
            mTvTitleThree.setBackgroundColor(getResources().getColor(R.color.text_color_content_blue));
        }

        mEmFragmentAdapter = new EmFragmentAdapter(getSupportFragmentManager(), this);
        mFragmentList = new ArrayList<>();

        // Badges appear only when the intent carried notice data and a count is above 0; otherwise
        // they are left untouched.
        if (mEmRecsendNoticeBean != null) {
            if (mEmRecsendNoticeBean.getData().getReadCount() > 0) {//新消息
                mTvNoticeTwoDelivery.setVisibility(View.VISIBLE);
                // Appending an empty string turns the int count into text; passing the int alone
                // to setText would be read as a string resource id.
                mTvNoticeTwoDelivery.setText(mEmRecsendNoticeBean.getData().getReadCount() + "");
            }

            if (mEmRecsendNoticeBean.getData().getNoCount() > 0) {//新消息
                mTvNoticeThreeDelivery.setVisibility(View.VISIBLE);
                mTvNoticeThreeDelivery.setText(mEmRecsendNoticeBean.getData().getNoCount() + "");
            }
        }

        // List order sets the pager positions: AllDeliveryFragment at 0,
        // WaitInterviewDeliveryFragment at 1, FinishDeliveryFragment at 2, matching titles one to
        // three.
        AllDeliveryFragment mAllDeliveryFragment = new AllDeliveryFragment();
        WaitInterviewDeliveryFragment mWaitInterviewDeliveryFragment = new WaitInterviewDeliveryFragment();
        FinishDeliveryFragment mFinishDeliveryFragment = new FinishDeliveryFragment();

        mFragmentList.add(mAllDeliveryFragment);
        mFragmentList.add(mWaitInterviewDeliveryFragment);
        mFragmentList.add(mFinishDeliveryFragment);

        mEmFragmentAdapter.setFragmentList(mFragmentList);
        mVpDeliveryRecord.setAdapter(mEmFragmentAdapter);
        // A swipe goes through the title-click path, so the highlight follows the page; the check
        // against selected skips work when that title is already highlighted.
        mVpDeliveryRecord.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    onViewClicked(mRelaTitleOne);
                } else if (position == 1) {
                    onViewClicked(mRelaTitleTwo);
                } else if (position == 2) {
                    onViewClicked(mRelaTitleThree);
                }
            }
        });
    }

    @Override
    protected void handleIntent(Intent intent) {
        mEmRecsendNoticeBean = intent.getParcelableExtra("toDelivery");

    }

    @OnClick({R.id.rela_title_one, R.id.rela_title_two, R.id.rela_title_three, R.id.btn_back_delivery_record})
    public void onViewClicked(View view) {
        // Each title case does nothing if its title is already selected. Otherwise it shows its
        // page, colours its title and underline blue, and resets the previously selected title,
        // found through selected, to black with a white underline. E.g. tapping title three while
        // selected is 1 shows page 2, resets title one and sets selected to 3.
        switch (view.getId()) {
            case R.id.rela_title_one:

                Log.e(TAG, "onViewClicked: " + selected);

                if (selected != 1) {
                    mVpDeliveryRecord.setCurrentItem(0);

                    mTvTitleOne.setTextColor(getResources().getColor(R.color.text_color_content_blue));
                    mTvLineOne.setBackgroundColor(getResources().getColor(R.color.text_color_content_blue));
                    if (selected == 2) {
                        mTvTitleTwo.setTextColor(getResources().getColor(R.color.text_color_content_black));
                        mTvLineTwo.setBackgroundColor(getResources().getColor(R.color.text_color_content_white));

                    } else if (selected == 3) {
                        mTvTitleThree.setTextColor(getResources().getColor(R.color.text_color_content_black));

                        mTvLineThree.setBackgroundColor(getResources().getColor(R.color.text_color_content_white));

                    }

                    selected = 1;
                }
                break;
            case R.id.rela_title_two:
                Log.e(TAG, "onViewClicked: " + selected);

                if (selected != 2) {

                    mVpDeliveryRecord.setCurrentItem(1);


                    mTvTitleTwo.setTextColor(getResources().getColor(R.color.text_color_content_blue));
                    mTvLineTwo.setBackgroundColor(getResources().getColor(R.color.text_color_content_blue));

                    // The second tab's badge is hidden once the tab is opened; nothing in this
                    // activity shows it again.
                    mTvNoticeTwoDelivery.setVisibility(View.GONE);

                    if (selected == 1) {
                        mTvTitleOne.setTextColor(getResources().getColor(R.color.text_color_content_black));
                        mTvLineOne.setBackgroundColor(getResources().getColor(R.color.text_color_content_white));

                    } else if (selected == 3) {
                        mTvTitleThree.setTextColor(getResources().getColor(R.color.text_color_content_black));

                        mTvLineThree.setBackgroundColor(getResources().getColor(R.color.text_color_content_white));

                    }

                    selected = 2;
                }
                break;
            case R.id.rela_title_three:
                Log.e(TAG, "onViewClicked: " + selected);

                if (selected != 3) {
                    mVpDeliveryRecord.setCurrentItem(2);

                    mTvTitleThree.setTextColor(getResources().getColor(R.color.text_color_content_blue));
                    mTvLineThree.setBackgroundColor(getResources().getColor(R.color.text_color_content_blue));
                    // Opening the third tab hides its unread badge in the same way.
                    mTvNoticeThreeDelivery.setVisibility(View.GONE);
                    if (selected == 1) {
                        mTvTitleOne.setTextColor(getResources().getColor(R.color.text_color_content_black));
                        mTvLineOne.setBackgroundColor(getResources().getColor(R.color.text_color_content_white));

                    } else if (selected == 2) {
                        mTvTitleTwo.setTextColor(getResources().getColor(R.color.text_color_content_black));

                        mTvLineTwo.setBackgroundColor(getResources().getColor(R.color.text_color_content_white));

                    }

                    selected = 3;
                }
                break;
            case R.id.btn_back_delivery_record:
                finish();
                break;

            default:
                break;
        }
    }
}
