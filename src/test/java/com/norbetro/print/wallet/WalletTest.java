package com.norbetro.print.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norbetro.print.Host;
import com.norbetro.print.ui.wallet.WalletActivity;
import com.norbetro.print.yinduoduo.MainActivity;
import com.norbetro.print.yinduoduo.R;
import com.norbetro.print.yinduoduo.YDApplication;
import com.norbetro.print.yinduoduo.purse.RechargeFailedActivity;
import com.norbetro.print.yinduoduo.purse.RechargeSuccessActivity;
import com.norbetro.print.yinduoduo.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WalletTest {
    static final String NET = "http://www.print-app.example/Ajax/AjaxUser.aspx?oper=";

    /** A fresh account (registered through the server's SMS and register calls), logged in on the login screen. */
    static MainActivity newUser(String phone) {
        Host.server(NET + "getcodebymobile&phone=" + phone);
        Host.server(NET + "registeruser&phone=" + phone + "&pwd=123456&code=" + Host.smsCode(phone));
        return Host.login(phone, "123456");
    }

    static WalletActivity openWallet(MainActivity main) {
        main.findViewById(R.id.tab_mine).performClick();
        Host.idle();
        main.findViewById(R.id.ll_purse).performClick();
        return Host.follow(WalletActivity.class, 5000);
    }

    @Test
    public void rechargeByPackage() throws Exception {
        WalletActivity wallet = openWallet(newUser("13712340001"));
        RecyclerView values = (RecyclerView) wallet.findViewById(R.id.rv_values);
        Host.idleUntil(() -> values.getAdapter().getItemCount() == 4, 5000);
        Host.writeScreen(wallet, new File("target/w"), "wallet");
        wallet.findViewById(R.id.btn_pay).performClick();
        RechargeFailedActivity failed = Host.follow(RechargeFailedActivity.class, 5000);
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());

        wallet.findViewById(R.id.rg_weixin).performClick();
        wallet.findViewById(R.id.btn_pay).performClick();
        Host.sleep(1000);
        Host.idle();
        System.out.println("PAYMENTS " + Host.server("http://api-c.example/__test/get?table=payments"));
    }
}
