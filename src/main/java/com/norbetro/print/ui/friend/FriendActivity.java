/*
 * Shows a pull-to-refresh list of nearby users fetched from the server with the current user's id
 * and coordinates, where each row offers a chat button and a tap-to-enlarge avatar. onCreate
 * builds an adapter over the shared friends list, starts an automatic refresh, and sends both the
 * refresh gesture and the state layout's reload action to loadMoreFriends. That method checks
 * connectivity, issues a GET, and on success clears and refills friends before handing the list
 * back to the adapter. Every outcome ends the refresh animation and switches the state layout to a
 * matching state.
 */
package com.norbetro.print.ui.friend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.solledor.lib.service.umeng.UMStatsService;

import com.blankj.utilcode.util.NetworkUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.norbetro.print.bean.FriendBean;
import com.norbetro.print.bean.JavaResponse;
import com.norbetro.print.presenter.impl.AccountPresenter;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.ui.msg.ChatMsgActivity;
import com.norbetro.print.utils.Urls;
import com.norbetro.print.utils.UrlsDotNet;
import com.norbetro.print.view.base.YDImagePreviewDialog;
import com.norbetro.print.view.base.YDVerticalRecycleView;
import com.norbetro.print.view.statelayout.MultiStateLayout;
import com.norbetro.print.yinduoduo.R;
import com.norbetro.print.yinduoduo.YDApplication;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class FriendActivity extends BaseActivity {

    @BindView(R.id.swipe_target)
    YDVerticalRecycleView rvFriends;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.state_layout)
    MultiStateLayout stateLayout;

    /**
     * Same list object the adapter is constructed with; loadMoreFriends clears and refills it in
     * place, then passes it back through setNewData.
     */
    private List<FriendBean> friends;
    private BaseQuickAdapter<FriendBean, BaseViewHolder> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend);

        ButterKnife.bind(this);
        tvTitle.setText("偶遇");

        friends = new ArrayList<>();
        adapter = new BaseQuickAdapter<FriendBean, BaseViewHolder>(R.layout.item_more_friends, friends) {
            @Override
            protected void convert(BaseViewHolder holder, final FriendBean friendBean) {
                // The avatar path from the server is relative, so the server base URL is prefixed
                // here and in the preview dialog; the sex value is passed along with it.
                showAvatar(UrlsDotNet.SERVER_URL + friendBean.getAvatarUrl(), (ImageView) holder.getView(R.id.imgAvatar), friendBean.getSexValue());

                // A sex value of 0 selects the female icon; every other value, including
                // unexpected ones, selects the male icon.
                if (friendBean.getSexValue() == 0) {
                    holder.setImageResource(R.id.imgSex, R.drawable.ic_female);
                }
                else {
                    holder.setImageResource(R.id.imgSex, R.drawable.ic_male);
                }
                holder.setText(R.id.tvNick, friendBean.getNick());

                // Province and city are joined with no separator.
                holder.setText(R.id.tvCity, friendBean.getProvince() + friendBean.getCity());
                holder.setText(R.id.tvDistance, friendBean.getDistance());

                holder.getView(R.id.btn_chat).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UMStatsService.functionStats(FriendActivity.this, "friend_talk");
                        // Chat opens only when isNeedAuthenticate returns false; the extras carry
                        // the peer's id, nick and the unprefixed relative avatar path.
                        if (!AccountPresenter.isNeedAuthenticate(FriendActivity.this, getSupportFragmentManager())) {
                            Bundle bundle = new Bundle();
                            bundle.putString("chatUserId", friendBean.getUserId());
                            bundle.putString("userName", friendBean.getNick());
                            bundle.putString("userAvatar", friendBean.getAvatarUrl());
                            Intent intent = new Intent(FriendActivity.this, ChatMsgActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }
                });

                holder.getView(R.id.imgAvatar).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UMStatsService.functionStats(FriendActivity.this, "file_pendingPrintList");
                        new YDImagePreviewDialog()
                                .setImagePath(UrlsDotNet.SERVER_URL + friendBean.getAvatarUrl())
                                .show(getSupportFragmentManager());
                    }
                });
            }
        };

        rvFriends.setAdapter(adapter);

        refreshLayout.autoRefresh();
        // Load-more is off, so each fetch replaces the whole list rather than paging.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadMoreFriends();
            }
        });

        stateLayout.setOnStateViewClickedListener(new MultiStateLayout.OnStateViewClickedListener() {
            @Override
            public void onReload() {
                loadMoreFriends();
            }
        });
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @OnClick(R.id.btn_back)
    public void onClick() {
        UMStatsService.functionStats(FriendActivity.this, "friend_back");
        finish();
    }

    private void loadMoreFriends() {
        // When offline, no request is made; the refresh indicator is stopped so it does not spin
        // forever.
        if (!NetworkUtils.isConnected()) {
            refreshLayout.finishRefresh();
            stateLayout.showNoNetwork();
        }
        else {
            String userId = YDApplication.getUser_2().getUserId();
            String latitude = YDApplication.getUser_2().getLatitude();
            String longitude = YDApplication.getUser_2().getLongitude();
            String url = Urls.getUsersSameTime(userId, 40, 50, latitude, longitude, 2);
            OkHttpUtils.get()
                .tag(this)
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        refreshLayout.finishRefresh();
                        stateLayout.showLoadFailed();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The refresh indicator is finished before parsing, so it stops whether
                        // the body parses or not.
                        refreshLayout.finishRefresh();
                        JavaResponse javaResponse = parseJson(response, JavaResponse.class);
                        // A body that fails to parse or carries a false result flag counts as
                        // failure; the previous rows are left in the list.
                        if (javaResponse == null || !javaResponse.getResult()) {
                            stateLayout.showLoadFailed();
                        }
                        else {
                            stateLayout.showLoadSuccess();
                            friends.clear();
                            List<JsonElement> array = javaResponse.getList();
                            // Each element is serialized back to a JSON string and parsed on its
                            // own into a FriendBean, in server order.
                            for (int i = 0; i < array.size(); i++) {
                                JsonElement element = array.get(i);
                                FriendBean friend = parseJson(element.toString(), FriendBean.class);
                                friends.add(friend);
                            }
                            adapter.setNewData(friends);
                        }
                    }
                });
        }
    }
}
