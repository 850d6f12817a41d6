/*
 * Print actions a screen can ask for: scanning from a fragment or activity, printing a new or
 * existing order from scanned code and file, and deleting an order.
 */
package com.norbetro.print.presenter;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.norbetro.print.bean.order.OrderListResponse;

public interface IPrintPresenter {
    //fragment 中扫码
    void scanFromFragment(Fragment fragment);

    //Activity 中扫码
    void scanFromActivity(Activity activity);

    //去打印新订单
    void goPrintNewOrder(String codeInfo, String fileId);

    //去打印老订单
    void goPrintOldOrder(String codeInfo, String fileId, OrderListResponse.DataBean.DatasBean oldOrder);

    //删除订单
    void deleteOrder(String orderId, int position);
}
