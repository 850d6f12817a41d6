/*
 * Receives the WeChat Pay result. It creates an IWXAPI and hands it the launch intent, and any
 * later intent from onNewIntent, and the API calls back into onResp. For pay responses, errCode 0
 * shows success and opens a follow-up screen, -1 shows failure and -2 shows a cancel message. The
 * static isFromReCharge flag picks between the recharge result screens and MainActivity.
 */
package com.norbetro.print.yinduoduo.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.norbetro.print.event.YDMessageEvent;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.yinduoduo.MainActivity;
import com.norbetro.print.yinduoduo.R;
import com.norbetro.print.yinduoduo.purse.RechargeFailedActivity;
import com.norbetro.print.yinduoduo.purse.RechargeSuccessActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付返回界面
 */

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private IWXAPI api;
    /**
     * Static, so it is shared across the app. This class only reads it and never resets it.
     */
    public static boolean isFromReCharge;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        // handleIntent parses the intent and dispatches to onReq or onResp on this handler.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest intent, which is then handled the same way
        // as the launch intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Only pay responses are acted on.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            switch (resp.errCode) {
                case 0:
                    showMsg(getString(R.string.pay_success));
                    // SIGN_IN_SUCCESS is posted on every successful payment, whichever screen
                    // follows.
                    EventBus.getDefault().post(new YDMessageEvent(YDMessageEvent.EventType.SIGN_IN_SUCCESS));
                    if (isFromReCharge) {
                        Intent intent = new Intent();
                        intent.setClass(this, RechargeSuccessActivity.class);
                        // CLEAR_TOP removes any activities above an existing instance of the
                        // target in the back stack.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // MainActivity receives currentIndex 1 in the extras.
                        intent.putExtra("currentIndex", 1);
                        startActivity(intent);
                        finish();
                    }
                    break;
                case -1:
                    showMsg("支付失败");
                    // A failed recharge opens RechargeFailedActivity; any other failed payment
                    // just closes this screen.
                    if (isFromReCharge) {
                        Intent intent = new Intent(this, RechargeFailedActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                    finish();
                    break;
                case -2:
                    // Other error codes match no case, so the activity stays open on the
                    // pay_result layout.
                    showMsg("取消支付");
                    finish();
                    break;

            }
        }
    }
}
