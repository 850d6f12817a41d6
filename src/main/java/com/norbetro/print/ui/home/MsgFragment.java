/*
 * Shows the XiaoLe assistant entry above a list of recent chats read from the local chat cache
 * under the "chat" type. The list is reloaded in full on every resume, whenever the fragment is
 * shown again after being hidden, and on each CHAT_BR_RECENTLY broadcast. The receiver is
 * registered in initView and unregistered in onDestroyView, so the two must stay paired. Tapping a
 * row opens ChatMsgActivity with the other user's id, name and avatar.
 */
package com.norbetro.print.ui.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norbetro.print.openfire.ChatRecentlyBean;
import com.norbetro.print.ui.base.BaseFragment;
import com.norbetro.print.ui.msg.ChatMsgActivity;
import com.norbetro.print.ui.msg.XiaoLeMsgActivity;
import com.norbetro.print.utils.Constants;
import com.norbetro.print.yinduoduo.R;
import com.norbetro.print.yinduoduo.YDApplication;

/**
 * 消息页: 小乐助手入口和最近聊天 (本地聊天库的 ChatRecently 表), 收到 RECENTLY 广播时刷新.
 */
public class MsgFragment extends BaseFragment {

    /**
     * Type key passed to getRecentlyMessage to select chat rows.
     */
    private static final String TYPE = "chat";

    private BaseQuickAdapter<ChatRecentlyBean, BaseViewHolder> mAdapter;

    /**
     * A single instance held in a field, so unregisterReceiver removes exactly the receiver that
     * was registered.
     */
    private final BroadcastReceiver mRecentlyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadRecently();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_msg;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        view.findViewById(R.id.tv_xiaole).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), XiaoLeMsgActivity.class));
            }
        });
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_recently);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Starts with no data; loadRecently fills it.
        mAdapter = new BaseQuickAdapter<ChatRecentlyBean, BaseViewHolder>(R.layout.item_msg_recently, null) {
            @Override
            protected void convert(BaseViewHolder helper, ChatRecentlyBean item) {
                // time is parsed as epoch milliseconds; Math.min clamps future stamps to now, e.g.
                // one 5 s ahead of the phone clock is shown as the current moment.
                helper.setText(R.id.tv_name, item.getUsername())
                        .setText(R.id.tv_content, item.getContent())
                        .setText(R.id.tv_time, TimeUtils.getFriendlyTimeSpanByNow(Math.min(System.currentTimeMillis(), Long.parseLong(item.getTime()))));
            }
        };
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // No header is added to the adapter, so position indexes its data directly.
                ChatRecentlyBean recently = mAdapter.getData().get(position);
                Intent intent = new Intent(getActivity(), ChatMsgActivity.class);
                intent.putExtra(Constants.CHAT_EXTRA_USER_ID, recently.getUserid());
                intent.putExtra(Constants.CHAT_EXTRA_USER_NAME, recently.getUsername());
                intent.putExtra(Constants.CHAT_EXTRA_USER_AVATAR, recently.getImageUrl());
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(mAdapter);
        // Registered on the host activity each time the view is built; onDestroyView unregisters
        // it.
        getActivity().registerReceiver(mRecentlyReceiver, new IntentFilter(Constants.CHAT_BR_RECENTLY));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Showing or hiding the fragment does not trigger onResume, so onHiddenChanged reloads
        // too.
        loadRecently();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loadRecently();
        }
    }

    private void loadRecently() {
        // Replaces the whole list each time rather than merging.
        mAdapter.setNewData(YDApplication.getInstance().getDbCache().getRecentlyMessage(TYPE));
    }

    @Override
    public void onDestroyView() {
        // Unregistered before super so the receiver is removed while the activity is certainly
        // still attached.
        getActivity().unregisterReceiver(mRecentlyReceiver);
        super.onDestroyView();
    }
}
