/*
 * Drives the printer map: printers around a location are fetched from the server and handed to the
 * view as markers or as a nearby list. A place search runs AMap's POI search in the city of the
 * last location given to loadAllPrinters, moves the map to the first hit and loads the printers
 * near it. Follow and unfollow report success with the printer id. Server calls go through
 * BasePresenterImpl.request tagged with this presenter, so network errors are toasted there and do
 * not reach these callbacks.
 */
package com.norbetro.print.presenter.impl;

import android.text.TextUtils;

import cn.solledor.lib.bean.LocationInfo;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.norbetro.print.bean.base.CommonResponse;
import com.norbetro.print.bean.map.PrinterResp;
import com.norbetro.print.ui.map.IMap4PrinterView;
import com.norbetro.print.utils.api.ApiMap;
import com.norbetro.print.yinduoduo.YDApplication;

/**
 * “去哪印”地图：全部打印机、附近一公里的打印机、按地点搜索、关注与取消关注
 */
public class Map4PrinterPresenter extends BasePresenterImpl {
    // 高德搜索成功的返回码
    private static final int AMAP_SUCCESS = 1000;

    private IMap4PrinterView mView;
    // 最近一次定位，用于限定搜索城市
    private LocationInfo mLocation;

    public Map4PrinterPresenter(IMap4PrinterView view) {
        this.mView = view;
    }

    /**
     * 在地图上标出全部打印机
     */
    public void loadAllPrinters(LocationInfo info) {
        if (info == null) {
            return;
        }
        // Only this method records the location, so a search before it has no city to use.
        mLocation = info;
        request(ApiMap.getAllPrinters(info.getLatitude(), info.getLongitude()), this, new OnStringResponse() {
            @Override
            public void onResponse(String response) {
                // A body that does not parse gives null and falls to the fixed message.
                PrinterResp resp = parseJson(response, PrinterResp.class);
                if (resp != null && resp.isResult() && resp.getData() != null) {
                    mView.showAllPrintersMarker(resp.getData());
                } else {
                    // The server's message is shown when it has one; otherwise a fixed text is
                    // used.
                    mView.showMsg(resp != null && !TextUtils.isEmpty(resp.getMsg()) ? resp.getMsg() : "获取打印机失败");
                }
            }
        });
    }

    /**
     * 该位置一公里内的打印机，显示在底部列表
     */
    public void loadNearByPrintersInfo(LocationInfo info) {
        if (info == null) {
            return;
        }
        // mLocation is not updated here, so a searched place does not change the search city.
        request(ApiMap.getNearPrinterInfo(info.getLatitude(), info.getLongitude()), this, new OnStringResponse() {
            @Override
            public void onResponse(String response) {
                PrinterResp resp = parseJson(response, PrinterResp.class);
                if (resp != null && resp.isResult() && resp.getData() != null) {
                    mView.showNearByPrinterInfo(resp.getData());
                } else {
                    mView.showMsg(resp != null && !TextUtils.isEmpty(resp.getMsg()) ? resp.getMsg() : "获取附近打印机失败");
                }
            }
        });
    }

    /**
     * 用高德 POI 搜索地点，移到第一个结果并显示其附近的打印机
     */
    public void searchByPoi(String keyWord) {
        if (TextUtils.isEmpty(keyWord)) {
            mView.showMsg("请输入要搜索的地点");
            return;
        }
        // With no location yet, or none with a city, the query gets an empty city.
        String city = mLocation == null || mLocation.getCity() == null ? "" : mLocation.getCity();
        PoiSearch.Query query = new PoiSearch.Query(keyWord, "", city);
        // Only the first result is used, so only one is requested.
        query.setPageSize(1);
        PoiSearch poiSearch = new PoiSearch(YDApplication.getInstance().getApplicationContext(), query);
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult result, int code) {
                // Any error code, an empty result, or a first result without coordinates gives the
                // same not-found message.
                if (code == AMAP_SUCCESS && result != null && result.getPois() != null && !result.getPois().isEmpty()
                        && result.getPois().get(0).getLatLonPoint() != null) {
                    LatLonPoint point = result.getPois().get(0).getLatLonPoint();
                    mView.move2Marker(point);
                    // Only coordinates are set, which is all loadNearByPrintersInfo reads.
                    LocationInfo info = new LocationInfo();
                    info.setLatitude(point.getLatitude());
                    info.setLongitude(point.getLongitude());
                    loadNearByPrintersInfo(info);
                } else {
                    mView.showMsg("没有找到该地点");
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int code) {
            }
        });
        poiSearch.searchPOIAsyn();
    }

    /**
     * Final so the callback can pass the same id back to the view.
     */
    public void attentionPrinter(final int printerId) {
        request(ApiMap.attentionPrinter(printerId), this, new OnStringResponse() {
            @Override
            public void onResponse(String response) {
                CommonResponse resp = parseJson(response, CommonResponse.class);
                if (resp != null && resp.isResult()) {
                    mView.attentionSuccess(printerId);
                } else {
                    mView.showMsg(resp != null && !TextUtils.isEmpty(resp.getMsg()) ? resp.getMsg() : "关注失败");
                }
            }
        });
    }

    public void unAttentionPrinter(final int printerId) {
        request(ApiMap.unAttentionPrinter(printerId), this, new OnStringResponse() {
            @Override
            public void onResponse(String response) {
                CommonResponse resp = parseJson(response, CommonResponse.class);
                if (resp != null && resp.isResult()) {
                    mView.unAttentionSuccess(printerId);
                } else {
                    mView.showMsg(resp != null && !TextUtils.isEmpty(resp.getMsg()) ? resp.getMsg() : "取消关注失败");
                }
            }
        });
    }
}
