/*
 * Starts a WeChat payment for one order. pay() fetches prepay parameters from the app's server for
 * the order id and total fee. On success it fills a PayReq and sends it through the WeChat SDK.
 * The SDK handle is created and registered in the constructor, then registered again with the
 * appId the server returns just before sending. A network error, an unparseable body or a server
 * refusal each end with a toast and no request.
 */
package com.norbetro.print.weixinPay;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.norbetro.print.bean.pay.WXPrepayParamResp;
import com.norbetro.print.utils.Urls;
import com.norbetro.print.yinduoduo.R;
import com.norbetro.print.yinduoduo.YDApplication;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class WeiXinPayOperator {
    private final IWXAPI msgApi;

    private String mOrderId;
    private String mTotalFee;

    /**
     * Reused across calls to pay(); each successful response overwrites all seven fields before
     * sending.
     */
    private PayReq req;

    public WeiXinPayOperator(Context mContext, String mOrderId, String mTotalFee) {
        this.mOrderId = mOrderId;
        this.mTotalFee = mTotalFee;
        req = new PayReq();
        msgApi = WXAPIFactory.createWXAPI(mContext, null);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    public void pay() {
        String url = Urls.generateWeiXinParam(mOrderId, mTotalFee);

        // Tagged with this operator so the request can be found or cancelled by tag through
        // OkHttpUtils.
        OkHttpUtils.get().tag(this).url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(YDApplication.getInstance().getApplicationContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                WXPrepayParamResp resp;
                try {
                    // A malformed body throws JsonParseException and an empty one makes Gson
                    // return null; both reach the same null check below.
                    resp = new Gson().fromJson(response, WXPrepayParamResp.class);
                } catch (JsonParseException e) {
                    resp = null;
                }
                if (resp == null) {
                    Toast.makeText(YDApplication.getInstance().getApplicationContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    return;
                }

                // The result flag decides between building the payment request and showing the
                // server's message.
                if (resp.isResult()) {
                    WXPrepayParamResp.DataBean dataBean = resp.getData();
                    String sign = dataBean.getSign();
                    String timeStamp = dataBean.getTimeStamp();
                    String noncestr = dataBean.getNonceStr();
                    String partnerId = dataBean.getPartnerId();
                    String prepayId = dataBean.getPrepayId();
                    String packageStr = dataBean.getPackageValue();
                    String appId = dataBean.getAppId();

                    generatePayReq(appId, partnerId, prepayId, packageStr, noncestr, timeStamp, sign);
                } else {
                    // The server's own message explains the refusal, unlike the generic error
                    // string used for transport and parse failures.
                    Toast.makeText(YDApplication.getInstance().getApplicationContext(), resp.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void generatePayReq(String appId, String partnerId, String prepayId, String packageStr, String noncestr, String timeStamp, String sign) {
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.packageValue = packageStr;
        req.nonceStr = noncestr;
        req.timeStamp = timeStamp;
        req.sign = sign;

        // Re-registering with the appId carried inside req makes the handle match the request it
        // is about to send.
        msgApi.registerApp(appId);
        msgApi.sendReq(req);
    }
}
