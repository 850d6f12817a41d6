/*
 * Updates the shared network flag on each connectivity broadcast and shows a toast when the state
 * changes from available to unavailable.
 */
package com.norbetro.print.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norbetro.print.common.AppConfig;
import com.norbetro.print.utils.Tools;

/**
 * 监听网络变化（YDApplication 注册），保持 AppConfig.NETISAVAILABLE 为当前的网络状态
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        boolean available = Tools.checkNetWorkState(context);
        // 从有网变为无网时提示一次
        if (AppConfig.NETISAVAILABLE && !available) {
            Tools.makeToast(context, "网络连接不可用，请检查网络设置");
        }
        // Written after the check, so the toast compares against the previous state; repeated
        // broadcasts while offline give no further toast.
        AppConfig.NETISAVAILABLE = available;
    }
}
