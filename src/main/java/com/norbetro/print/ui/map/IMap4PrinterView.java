/*
 * Lists the callbacks a map screen implements so that loaded printers, the user location, camera
 * moves, follow and unfollow results, progress and messages can be shown.
 */
package com.norbetro.print.ui.map;

import cn.solledor.lib.bean.LocationInfo;

import com.amap.api.services.core.LatLonPoint;
import com.norbetro.print.bean.map.PrinterResp;

import java.util.List;

public interface IMap4PrinterView {
    void showMyMarker(LocationInfo info);

    void showAllPrintersMarker(List<PrinterResp.DataBean> allPrinters);

    void showNearByPrinterInfo(List<PrinterResp.DataBean> printerInfo);

    void move2Marker(LatLonPoint latLonPoint);

    void attentionSuccess(int id);

    void unAttentionSuccess(int id);

    void showProgress();

    void showMsg(String msg);
}
