/*
 * Starts QR scans through the zxing integrator with a custom capture screen, then turns the
 * scanned code string into a print job. goPrintNewOrder and goPrintOldOrder both call
 * parseCodeInfo and differ only in whether an old order is passed. A code holding terminalId opens
 * a download page instead. Other codes must carry the package and printer-id markers; the printer
 * id is cut out and sent with the file id in a price request, and a valid reply opens the
 * new-order print screen or the old-order screen. deleteOrder sends a delete request and toasts
 * the server's result.
 */
package com.norbetro.print.presenter.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import cn.solledor.lib.service.umeng.UMStatsService;

import com.blankj.utilcode.util.ActivityUtils;
import com.google.zxing.integration.android.IntentIntegrator;
import com.norbetro.print.bean.JavaResponse;
import com.norbetro.print.bean.ScanPrintResponse;
import com.norbetro.print.bean.base.CommonResponse;
import com.norbetro.print.bean.order.OrderListResponse;
import com.norbetro.print.presenter.IPrintPresenter;
import com.norbetro.print.ui.common.QRCodeScanActivity;
import com.norbetro.print.ui.common.WebviewActivity;
import com.norbetro.print.ui.file.PreparePrintOldOrderActivity;
import com.norbetro.print.ui.print.PrintActivity;
import com.norbetro.print.utils.Tools;
import com.norbetro.print.utils.Urls;
import com.norbetro.print.yinduoduo.YDApplication;

public class PrintPresenterImpl extends BasePresenterImpl implements IPrintPresenter {
    /**
     * Used for toasts and to start activities; when it is null, parseCodeInfo does nothing.
     */
    private Context mContext;

    public PrintPresenterImpl(Context context) {
        this.mContext = context;
    }

    /**
     * fragment 中扫码
     */
    @Override
    public void scanFromFragment(Fragment fragment) {
        // forSupportFragment sends the scan result to the fragment's onActivityResult, and
        // orientation is unlocked so the scan screen can rotate.
        IntentIntegrator.forSupportFragment(fragment)
                .setOrientationLocked(false)
                .setCaptureActivity(QRCodeScanActivity.class)
                .initiateScan();
    }

    /**
     * Activity 中扫码
     */
    @Override
    public void scanFromActivity(Activity activity) {
        // This variant leaves orientation at the library's default setting.
        new IntentIntegrator(activity)
                .setCaptureActivity(QRCodeScanActivity.class)
                .initiateScan();
    }

    /**
     * 去打印新订单
     */
    @Override
    public void goPrintNewOrder(String codeInfo, String fileId) {
        // Passing a null old order makes parseCodeInfo open the new-order print screen.
        parseCodeInfo(codeInfo,fileId,null);
    }

    /**
     * 去打印老订单
     */
    @Override
    public void goPrintOldOrder(String codeInfo, String fileId, OrderListResponse.DataBean.DatasBean oldOrder) {
        parseCodeInfo(codeInfo,fileId,oldOrder);
    }

    /**
     * 删除订单
     */
    @Override
    public void deleteOrder(String orderId, final int position) {
        String url = Urls.deletePrintOrder(orderId);
        request(url, this, new OnStringResponse() {
            @Override
            public void onResponse(String response) {
                JavaResponse javaResponse = parseJson(response, JavaResponse.class);
                // A true result gives the success toast, and a false result shows the server's
                // message.
                if (javaResponse.getResult()) {
                    Tools.makeToast(mContext,"删除成功");
                } else {
                    Tools.makeToast(mContext,javaResponse.getMsg());
                }
            }
        });
    }

    /**
     * 解析扫码结果
     */
    private void parseCodeInfo(String codeInfo, String fileId, final OrderListResponse.DataBean.DatasBean oldOrder) {
        // checkIsNewVersion runs only when a context exists and may itself start the download
        // page. When it returns true the code counts as handled and nothing below runs.
        if(mContext != null && !checkIsNewVersion(codeInfo)) {
            // Both markers may appear anywhere in the string; a code lacking either one gets the
            // no-result toast.
            if (codeInfo.contains("pkgname=com.norbetro.print.yinduoduo") && codeInfo.contains("&printerid=")) { //合法的二维码
                // A missing file id stops here with the file-error toast, before any request is
                // sent.
                if (fileId == null) {
                    Tools.makeToast(mContext,"文件信息有误，请重新扫码");
                } else {
                    // The fixed prefix is removed, and the text before "&times=" is kept. After
                    // the prefix, "P12&times=3" gives printerId "P12".
                    String afterPrefix = codeInfo.replace("http://a.app.qq.com/o/simple.jsp?pkgname=com.norbetro.print.yinduoduo&printerid=", "");
                    int index = afterPrefix.indexOf("&times=");
                    // If there is no "&times=" marker, the whole remainder becomes the printer id.
                    String printerId = index >= 0 ? afterPrefix.substring(0, index) : afterPrefix;
                    String url = Urls.getPrinterPrice(fileId,printerId);
                    request(url, this, new OnStringResponse() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                ScanPrintResponse scanPrintResponse = parseJson(response,ScanPrintResponse.class);
                                // Data, file, printer and user must all be present and the result
                                // must be true; any other reply is handled as an invalid order.
                                if(scanPrintResponse != null && scanPrintResponse.getData() != null && scanPrintResponse.getData().getFile() != null
                                            && scanPrintResponse.getData().getPrinter() != null && scanPrintResponse.getData().getUser() != null
                                                && scanPrintResponse.isResult() ) {
                                    // 正常订单
                                    if (scanPrintResponse.getData().getPrinter().getPrinterStatus() == 0) {
                                        Tools.makeToast(mContext,"打印机掉线");
                                    } else if (scanPrintResponse.getData().getPrinter().getInkPercentage() == 0) {
                                        Tools.makeToast(mContext,"墨量不足");
                                    } else {
                                        // An old order opens the old-order screen with both the
                                        // scan reply and the order; otherwise the print screen
                                        // gets only the scan reply.
                                        if(oldOrder != null) { //去打印老订单
                                            Intent intent = new Intent(mContext, PreparePrintOldOrderActivity.class);
                                            intent.putExtra("scan_print_response", scanPrintResponse);
                                            intent.putExtra("old_order",oldOrder);
                                            mContext.startActivity(intent);
                                        } else { //去打印新订单
                                            Intent intent = new Intent(mContext, PrintActivity.class);
                                            intent.putExtra("scan_print_response", scanPrintResponse);
                                            mContext.startActivity(intent);
                                        }
                                    }
                                } else {
                                    //非法订单
                                    UMStatsService.reportError(YDApplication.getInstance().getApplicationContext(),"scan error=" + response);
                                    // After the raw reply is reported as a stats error, it is
                                    // parsed again as a CommonResponse so the server's message can
                                    // be shown, with the network-fault toast when there is none.
                                    CommonResponse resp = parseJson(response,CommonResponse.class);
                                    if(resp != null && resp.getMsg() != null) {
                                        Tools.makeToast(mContext,resp.getMsg());
                                    } else {
                                        Tools.makeToast(mContext,"网络可能出现故障，重新扫码试试");
                                    }
                                }
                            } catch (Exception e) {
                                // Parse or launch errors are printed, and the user gets a generic
                                // retry message.
                                e.printStackTrace();
                                Tools.makeToast(mContext,"网络可能出现故障，重新扫码试试");
                            }
                        }
                    });
                }
            } else { //非法二维码
                Tools.makeToast(mContext,"本次扫描没有结果，请重新扫码");
            }
        }
    }

    /**
     * 新版终端的二维码：打开新版应用的下载页
     */
    private boolean checkIsNewVersion(String codeInfo) {
        // Any code containing terminalId opens the download page in WebviewActivity and returns
        // true so parseCodeInfo stops. Other codes return false and start nothing.
        boolean result = false;
        if (codeInfo.contains("terminalId")) {
            Intent intent = new Intent(mContext, WebviewActivity.class);
            intent.putExtra("title", "印朵朵2.0【印朵朵校园】下载");
            intent.putExtra("mUrl", "http://oss.download.example/app/index.html");
            ActivityUtils.startActivity(intent);
            result = true;
        }
        return result;
    }
}
