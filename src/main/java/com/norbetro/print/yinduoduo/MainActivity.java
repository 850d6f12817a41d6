/*
 * Runs the signed-in home screen: a bottom bar of five tabs, where four tabs are fragments kept in
 * mFragments and swapped by hide and show, and the community tab (index 3) starts its own activity
 * instead. onCreate wires the tab clicks and the print_action receiver, starts the chat service,
 * then hands the launch intent to route. onNewIntent sends each later intent through route as
 * well. route picks a tab from the intent's extras and may also open a chat. showTab is the one
 * place that changes mCurrentIndex, the fragments and the tabs' selected state.
 */
package com.norbetro.print.yinduoduo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norbetro.print.ui.article.ArticleHomeActivity;
import com.norbetro.print.ui.base.BaseFragment;
import com.norbetro.print.ui.base.BaseFragmentActivity;
import com.norbetro.print.ui.home.HomeFragment;
import com.norbetro.print.ui.home.MineFragment;
import com.norbetro.print.ui.home.MsgFragment;
import com.norbetro.print.ui.home.PrintFragment;
import com.norbetro.print.openfire.ChatService;
import com.norbetro.print.ui.msg.ChatMsgActivity;
import com.norbetro.print.utils.Constants;

/**
 * 主界面: 首页(0) 打印(1) 消息(2) 社区(3) 我的(4).
 * Home, print, messages and mine are fragments shown here; community opens its own screen.
 * The chat service logs in to the chat server (chat_type 1) while the main screen is up.
 * Extras: currentIndex picks the tab, LoginPhoneForStudy "Jump2Print" opens the print tab, and
 * chatUserId (with userName, userAvatar) opens that chat.
 */
public class MainActivity extends BaseFragmentActivity {

    private static final String XUEXI_PHONE = "LoginPhoneForStudy";
    /**
     * The order of these ids fixes the tab indexes 0 to 4 that route, createFragment and showTab
     * all use.
     */
    private static final int[] TAB_IDS = {R.id.tab_home, R.id.tab_print, R.id.tab_msg, R.id.tab_article, R.id.tab_mine};

    /**
     * One slot per tab, filled on the tab's first showTab. Slot 3 stays null because showTab
     * returns before the fragment code for that index.
     */
    private final BaseFragment[] mFragments = new BaseFragment[TAB_IDS.length];
    /**
     * -1 means no tab has been shown yet. route then defaults to tab 0, and showTab has no earlier
     * fragment to hide.
     */
    private int mCurrentIndex = -1;
    private BroadcastReceiver mPrintReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (int i = 0; i < TAB_IDS.length; i++) {
            // Each listener keeps its own final copy of i, so every view switches to its own index
            // rather than the loop's last value.
            final int index = i;
            findViewById(TAB_IDS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(index);
                }
            });
        }
        // 首页的"打印"入口发送print_action, 切到打印页
        mPrintReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                showTab(1);
            }
        };
        // Registered here and unregistered in onDestroy, so the two calls must stay paired.
        registerReceiver(mPrintReceiver, new IntentFilter("print_action"));
        // The chat service is started on every onCreate with chat_type 1.
        Intent chat = new Intent(this, ChatService.class);
        chat.putExtra("chat_type", 1);
        startService(chat);
        // Runs after the listeners and receiver are in place, so any tab switch it causes uses the
        // same path as a tap.
        route(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls see this one rather than the
        // launch intent.
        setIntent(intent);
        route(intent);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mPrintReceiver);
        super.onDestroy();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    protected BaseFragment getFirstFragment() {
        // No first fragment is supplied; showTab fills the container instead. The toolbar is
        // hidden as part of this call.
        setToolBarVisible(false);
        return null;
    }

    @Override
    protected void handleIntent(Intent intent) {
    }

    private void route(Intent intent) {
        // Without the extra, the current tab is kept, or tab 0 on the first route. For example, a
        // new intent with no extras while tab 2 is showing leaves tab 2 showing.
        int index = intent.getIntExtra(Constants.CURRENT_INDEX, mCurrentIndex < 0 ? 0 : mCurrentIndex);
        // A Jump2Print value overrides any currentIndex extra and selects the print tab.
        if (TextUtils.equals("Jump2Print", intent.getStringExtra(XUEXI_PHONE))) {
            index = 1;
        }
        // On the first route, index 3 would only start the community screen and leave the
        // container empty, so home is shown underneath first.
        if (mCurrentIndex < 0 && index == 3) {
            showTab(0);
        }
        showTab(index);
        // Non-empty here means getExtras is not null. Every extra, including userName and
        // userAvatar, is copied to the chat screen.
        if (!TextUtils.isEmpty(intent.getStringExtra("chatUserId"))) {
            Intent chat = new Intent(this, ChatMsgActivity.class);
            chat.putExtras(intent.getExtras());
            startActivity(chat);
        }
    }

    private BaseFragment createFragment(int index) {
        // Index 0 and any index not listed get HomeFragment. Index 3 never reaches this switch.
        switch (index) {
            case 1:
                return new PrintFragment();
            case 2:
                return new MsgFragment();
            case 4:
                return new MineFragment();
            default:
                return new HomeFragment();
        }
    }

    /**
     * 切换底部Tab
     */
    public void showTab(int index) {
        // Checked before the range and same-tab tests, so each tap on community starts a new
        // screen and leaves mCurrentIndex and the selected tab unchanged.
        if (index == 3) {
            startActivity(new Intent(this, ArticleHomeActivity.class));
            return;
        }
        // Repeating the current tab returns here, so no second transaction or duplicate fragment
        // is made.
        if (index < 0 || index >= TAB_IDS.length || index == mCurrentIndex) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mCurrentIndex >= 0 && mFragments[mCurrentIndex] != null) {
            transaction.hide(mFragments[mCurrentIndex]);
            mFragments[mCurrentIndex].setUserVisibleHint(false);
        }
        // A tab's first visit creates and adds its fragment. Later visits show the same instance,
        // so its state survives tab switches.
        if (mFragments[index] == null) {
            mFragments[index] = createFragment(index);
            transaction.add(getFragmentContainerId(), mFragments[index]);
        } else {
            transaction.show(mFragments[index]);
        }
        // The commit runs at once, so the fragment is attached before its visible hint is set.
        // Allowing state loss lets switches from the receiver or onNewIntent proceed after state
        // is saved.
        transaction.commitNowAllowingStateLoss();
        mFragments[index].setUserVisibleHint(true);
        mCurrentIndex = index;
        // Every tab view is cast to TextView, and only the shown index is marked selected.
        for (int i = 0; i < TAB_IDS.length; i++) {
            TextView tab = (TextView) findViewById(TAB_IDS[i]);
            tab.setSelected(i == index);
        }
    }
}
