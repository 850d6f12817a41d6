/*
 * Shows the letters returned for status 0 in a vertical list and opens WriteLetterActivity with
 * the tapped entry. The list object mData is created once in onCreate and refilled in place by
 * loadDraftList on every resume, so the adapter and the click handler keep indexing the same
 * entries. onResume also picks a day or night background, and the title image slides down from
 * above shortly after creation.
 */
package com.norbetro.print.ui.letterbox;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norbetro.print.adapter.LetterDraftBoxListAdapter;
import com.norbetro.print.bean.letter.LetterListResp;
import com.norbetro.print.presenter.impl.BasePresenterImpl;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.utils.TimeUtil;
import com.norbetro.print.utils.Urls;
import com.norbetro.print.view.base.YDVerticalRecycleView;
import com.norbetro.print.yinduoduo.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DraftBoxActivity extends BaseActivity {
    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.img_title)
    ImageView imgTitle;
    @BindView(R.id.rv_draft_list)
    YDVerticalRecycleView rvDraftList;
    @BindView(R.id.rl_draft_box)
    RelativeLayout rlDraftBox;
    private List<LetterListResp.DataBean.DatasBean> mData;
    private LetterDraftBoxListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draft_box);
        ButterKnife.bind(this);
        // The slide-in starts from minus the title's height, which is 0 until layout has run, so
        // the 50 ms delay lets the view be measured first.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initAnimation();
            }
        }, 50);

        mData = new ArrayList<>();
        mAdapter = new LetterDraftBoxListAdapter(this, mData);
        rvDraftList.setAdapter(mAdapter);
        // position indexes mData directly; the cast to Serializable throws at runtime if the entry
        // type does not implement it.
        rvDraftList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                Intent intent = new Intent(DraftBoxActivity.this, WriteLetterActivity.class);
                intent.putExtra("letter_info", (Serializable) mData.get(position));
                startActivity(intent);
            }
        });

        // The list is still empty here; rows appear once loadDraftList gets a response.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (TimeUtil.isInDay()) {
            rlDraftBox.setBackgroundResource(R.drawable.ic_letter_day_bg);
        } else {
            rlDraftBox.setBackgroundResource(R.drawable.ic_letter_night_bg);
        }

        // Runs on every resume, including the return from WriteLetterActivity, so the list is
        // fetched again each time.
        loadDraftList();
    }

    private void loadDraftList() {
        String url = Urls.getLetterListByStatus(0);
        getRequest(url, this, new BasePresenterImpl.OnStringResponse() {
            @Override
            public void onResponse(String data) {
                LetterListResp resp = parseJson(data, LetterListResp.class);
                // A null parse or a false result leaves the current rows unchanged.
                if (resp != null && resp.isResult()) {
                    List<LetterListResp.DataBean.DatasBean> list = resp.getData().getDatas();
                    mData.clear();
                    mData.addAll(list);
                    // The adapter shows mData itself, so a row it deletes leaves mData too.
                    mAdapter.setNewData(mData);
                }
            }
        });
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @OnClick(R.id.btn_back)
    public void onClick() {
        finish();
    }

    private void initAnimation() {
        // Offsets are relative to the view's own position: with a 120 px title it starts 120 px
        // above and ends in place after 500 ms.
        TranslateAnimation animate = new TranslateAnimation(0, 0, 0 - imgTitle.getHeight(), 0);
        animate.setDuration(500);
        imgTitle.startAnimation(animate);
        imgTitle.setVisibility(View.VISIBLE);
    }

}
