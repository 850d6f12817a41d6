/*
 * Runs the wallet screens under Robolectric against the test server, with a paused main looper.
 * Each test logs in, either with a new account from newUser() or with the existing account that
 * holds history, and opens a screen. It then drives taps and typing, and checks both the screen
 * and the server. Payments are never completed by the app itself: the test marks an order paid
 * through the server's test endpoint with paid(), and reads tables with mine() or get. Static
 * helpers such as row(), tap(), toastAfter() and chooseBank() are shared, and the order of steps
 * in each test follows the screens' own flow.
 */
package com.norbetro.print.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norbetro.print.Host;
import com.norbetro.print.ui.wallet.WalletActivity;
import com.norbetro.print.ui.wallet.WalletDetailsActivity;
import com.norbetro.print.utils.UrlsDotNet;
import com.norbetro.print.weixinPay.AppRegister;
import com.norbetro.print.yinduoduo.MainActivity;
import com.norbetro.print.yinduoduo.R;
import com.norbetro.print.yinduoduo.YDApplication;
import com.norbetro.print.yinduoduo.purse.BalanceDetailsActivity;
import com.norbetro.print.yinduoduo.purse.MyWalletActivity;
import com.norbetro.print.yinduoduo.purse.RechargeActivity;
import com.norbetro.print.yinduoduo.purse.RechargeFailedActivity;
import com.norbetro.print.yinduoduo.purse.RechargeSuccessActivity;
import com.norbetro.print.yinduoduo.purse.SelectBankActivity;
import com.norbetro.print.yinduoduo.purse.WithDrawActivity;
import com.norbetro.print.yinduoduo.purse.WithDrawByAlipayActivity;
import com.norbetro.print.yinduoduo.purse.WithDrawByUnionPayActivity;
import com.norbetro.print.yinduoduo.purse.WithDrawFailedActivity;
import com.norbetro.print.yinduoduo.purse.WithDrawSuccessActivity;
import com.norbetro.print.yinduoduo.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

/** Wallet balance, recharge (billing stand-ins stay unpaid), history and withdrawals. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w400dp-h1600dp")
public class WalletTest {
    /**
     * User endpoint base; the operation name follows "oper=" directly.
     */
    public static final String NET = "http://www.print-app.example/Ajax/AjaxUser.aspx?oper=";
    /**
     * Test-only endpoint base for reading tables ("get"), marking payments paid ("pay") and
     * setting fields ("set").
     */
    public static final String TEST = "http://api-c.example/__test/";

    /** Lets the screen lay itself out (frames are drawn as the clock moves). */
    public static void frame() {
        // 100 ms of clock lets pending layout passes run, so findViewByPosition returns laid-out
        // rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** A fresh account (registered through the server's SMS and register calls), logged in on the login screen. */
    public static MainActivity newUser(String phone) {
        // Requests the SMS code so Host.smsCode can read it for the register call.
        Host.server(NET + "getcodebymobile&phone=" + phone);
        Host.server(NET + "registeruser&phone=" + phone + "&pwd=123456&code=" + Host.smsCode(phone));
        // The account's password is always "123456", the same as the login the seeded account
        // uses.
        return Host.login(phone, "123456");
    }

    public static <T extends Activity> T click(Activity from, int id, Class<T> next) {
        // The click runs synchronously. Host.follow then waits up to 5 s for an activity of the
        // next class and returns it.
        from.findViewById(id).performClick();
        return Host.follow(next, 5000);
    }

    static WalletActivity openWallet(MainActivity main) {
        // Switches to the "mine" tab and idles, so the purse entry inside it is ready before it is
        // clicked.
        main.findViewById(R.id.tab_mine).performClick();
        Host.idle();
        return click(main, R.id.ll_purse, WalletActivity.class);
    }

    /** The server's balance of the logged-in user, as the wallet screens ask for it. */
    static String balance() {
        // Uses the app's own balance URL for the logged-in user, so a user must be logged in. The
        // answer's "data" is a formatted amount such as "0.00".
        return new JsonParser().parse(Host.server(UrlsDotNet.getBalanceUrl(YDApplication.getUser_2().getUserId())))
                .getAsJsonObject().get("data").getAsString();
    }

    /** A row of a list, made and bound by the screen's own adapter. */
    public static View row(RecyclerView list, int position) {
        // The holder is created and bound apart from the on-screen list, so any position can be
        // read even if it is not laid out.
        RecyclerView.Adapter adapter = list.getAdapter();
        // The view type is taken per position, so mixed row layouts are built with the right
        // holder.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    public static String text(View row, int id) {
        // Throws if the row has no TextView with that id.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** A finger tap on a list row (the row-click listeners read touches). */
    public static void tap(RecyclerView list, int position) {
        // Only rows already laid out are found; callers run frame() first, otherwise child is
        // null.
        View child = list.getLayoutManager().findViewByPosition(position);
        // Taps the centre of the row, in list coordinates.
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        // Down at time 0 and up 10 ms later count as a tap.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    public static String toastAfter(Runnable action) {
        // Clearing old toasts first means the wait below only passes on a toast the action shows.
        ShadowToast.reset();
        action.run();
        // Waits up to 5 s for any toast to appear.
        Host.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The test's own payment of a recharge: stands for the person paying in the payment app. */
    static void paid(String tradeId) {
        // The server answers with "result":true when the order exists and is marked paid; anything
        // else fails the test here.
        assertTrue(Host.server(TEST + "pay?orderId=" + tradeId).contains("\"result\":true"));
    }

    /** The rows of a server table that belong to the user. */
    public static java.util.List<JsonObject> mine(String table, String uid) {
        // Rows come back in the table's own order, which the tests rely on (index 0 is the
        // earliest withdrawal).
        java.util.List<JsonObject> rows = new java.util.ArrayList<>();
        for (JsonElement e : new JsonParser().parse(Host.server(TEST + "get?table=" + table)).getAsJsonObject().getAsJsonArray("data")) {
            // userId is compared as a string, so numeric ids in the table still match the uid
            // string.
            if (e.getAsJsonObject().get("userId").getAsString().equals(uid)) {
                rows.add(e.getAsJsonObject());
            }
        }
        return rows;
    }

    @Test
    public void rechargeByPackageIsPaidOnlyWhenThePaymentIs() {
        WalletActivity wallet = openWallet(newUser("13712340001"));
        // The user id forms part of every trade id this user's recharges make.
        String uid = YDApplication.getUser_2().getUserId();
        RecyclerView values = (RecyclerView) wallet.findViewById(R.id.rv_values);
        // Waits for the four packages and a zero balance before tapping, so the defaults are
        // loaded.
        Host.idleUntil(() -> values.getAdapter().getItemCount() == 4 && "0.00".equals(Host.text(wallet, R.id.tv_wallet_balance)), 5000);

        // Alipay (no method ticked) stays unpaid: the failure screen comes up
        wallet.findViewById(R.id.btn_pay).performClick();
        Host.follow(RechargeFailedActivity.class, 5000);

        // the second package (20 + 2) by WeChat: the server has the prepay order, unpaid
        frame();
        // Position 1 is the second package.
        values.getLayoutManager().findViewByPosition(1).findViewById(R.id.iv_value).performClick();
        wallet.findViewById(R.id.rg_weixin).performClick();
        wallet.findViewById(R.id.btn_pay).performClick();
        // A one-element array lets the lambda below store the id it finds.
        String[] trade = new String[1];
        // Polls the payments table up to 5 s for this user's order.
        Host.idleUntil(() -> {
            for (JsonElement p : new JsonParser().parse(Host.server(TEST + "get?table=payments")).getAsJsonObject().getAsJsonArray("data")) {
                String id = p.getAsJsonObject().get("tradeId").getAsString();
                // Order ids start with "cz", the user id and "_", and end with a package suffix;
                // "_2" matches the second package chosen above.
                if (id.startsWith("cz" + uid + "_") && id.endsWith("_2")) {
                    trade[0] = id;
                }
            }
            return trade[0] != null;
        }, 5000);
        // The order exists but is unpaid, so the balance is still zero.
        assertEquals("0.00", balance());

        // the person pays in WeChat, which then returns to the app's pay-result screen
        paid(trade[0]);
        WXPayEntryActivity entry = Host.open(WXPayEntryActivity.class, new Intent(wallet, WXPayEntryActivity.class));
        PayResp resp = new PayResp();
        // errCode 0 is the WeChat SDK's success code, so the entry screen goes to the success
        // screen.
        resp.errCode = 0;
        entry.onResp(resp);
        RechargeSuccessActivity success = Host.follow(RechargeSuccessActivity.class, 5000);
        // The success screen shows 22.00: the 20 paid plus 2 given by the package.
        Host.idleUntil(() -> "￥22.00".equals(Host.text(success, R.id.tv_balance_success)), 5000);

        // WeChat's refresh broadcast reaches AppRegister
        Intent refresh = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
        // The first receiver registered for the refresh action must be AppRegister.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(refresh).get(0) instanceof AppRegister);
        RuntimeEnvironment.getApplication().sendBroadcast(refresh);
        // Sending the broadcast and idling runs AppRegister's handler.
        Host.idle();
    }

    @Test
    public void historyShowsEveryKindOfMovement() {
        // the seed student's history (read only): every row type 1-6
        WalletDetailsActivity details = click(openWallet(Host.login("13800138000", "123456")), R.id.tv_operation, WalletDetailsActivity.class);
        RecyclerView list = (RecyclerView) details.findViewById(R.id.rv_wallet_detail);
        // Waits for at least eight rows, then reads only the last eight, so extra rows added
        // earlier do not shift the check.
        Host.idleUntil(() -> ((BaseQuickAdapter) list.getAdapter()).getData().size() >= 8, 5000);
        int n = ((BaseQuickAdapter) list.getAdapter()).getData().size();
        StringBuilder rows = new StringBuilder();
        // Rows n-8 to n-1, each as name, time, money and points separated by spaces.
        for (int i = n - 8; i < n; i++) {
            View r = row(list, i);
            rows.append(text(r, R.id.tv_name)).append(' ').append(text(r, R.id.tv_time)).append(' ')
                    .append(text(r, R.id.tv_rmb_value)).append(' ').append(text(r, R.id.tv_leb_value)).append('\n');
        }
        // Money-only rows end with an empty points field and points-only rows have an empty money
        // field, hence the doubled spaces.
        assertEquals("提现 03月05日 09:00 -10.00 \n"
                + "签到奖励 03月04日 08:00  +2\n"
                + "打印退款 03月03日 12:05 +2.00 +2花瓣\n"
                + "打印消费 03月03日 12:00 -2.00 -2花瓣\n"
                + "打印消费 03月02日 12:00 -7.00 -2花瓣\n"
                + "充值（赠送2.0元） 03月01日 10:00 +22.00 \n"
                + "翻牌奖励 02月26日 08:00  +10\n"
                + "注册奖励 02月25日 09:00  +10\n", rows.toString());
    }

    @Test
    public void legacyWalletHomeLinksItsScreens() {
        // nothing in the program starts MyWalletActivity any more: opened here as its own entry
        Host.login("13800138000", "123456");
        // Opened as its own entry with a plain intent.
        MyWalletActivity home = Host.open(MyWalletActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyWalletActivity.class));
        // The account's balance shows with a "¥" prefix on this screen.
        Host.idleUntil(() -> "¥5.00".equals(Host.text(home, R.id.tv_balance)), 5000);
        // Each button must start its own screen within 5 s; the started screens are only checked
        // for existing.
        click(home, R.id.btn_recharge, RechargeActivity.class);
        click(home, R.id.btn_withdraw, WithDrawActivity.class);
        BalanceDetailsActivity details = click(home, R.id.tv_operation, BalanceDetailsActivity.class);
        RecyclerView list = (RecyclerView) details.findViewById(R.id.swipeTarget);
        // Waits for at least five history rows; row 0 is the newest, the 10.00 withdrawal.
        Host.idleUntil(() -> ((BaseQuickAdapter) list.getAdapter()).getData().size() >= 5, 5000);
        assertEquals("-10.00", text(row(list, 0), R.id.tv_operation_money));
    }

    @Test
    public void legacyRechargeOfAnyAmount() {
        newUser("13712340002");
        String uid = YDApplication.getUser_2().getUserId();
        RechargeActivity recharge = Host.open(RechargeActivity.class, new Intent(RuntimeEnvironment.getApplication(), RechargeActivity.class));
        // Any amount in money format enables pay, here 12.5.
        type(recharge, R.id.edit_money, "12.5");
        assertTrue(recharge.findViewById(R.id.btn_pay).isEnabled());
        // The Alipay path ends on the failure screen, as in the package test.
        recharge.findViewById(R.id.rb_zhifubao).performClick();
        recharge.findViewById(R.id.btn_pay).performClick();
        Host.follow(RechargeFailedActivity.class, 5000);

        recharge.findViewById(R.id.rb_weixin).performClick();
        recharge.findViewById(R.id.btn_pay).performClick();
        // Waits until the WeChat order for this user exists on the server.
        Host.idleUntil(() -> Host.server(TEST + "get?table=payments").contains("\"tradeId\":\"cz" + uid + "_"), 5000);
        // The order id ends in a 12-digit number, and the order holds 12.5 unpaid.
        assertTrue(Host.server(TEST + "get?table=payments").matches(".*\"tradeId\":\"cz" + uid + "_\\d{12}\",\"amount\":12.5,\"paid\":false.*"));
        // Nothing is credited until the order is paid.
        assertEquals("0.00", balance());
    }

    @Test
    public void withdrawToAlipayAndToABankCard() {
        newUser("13712340003");
        String uid = YDApplication.getUser_2().getUserId();
        // Pays a package-3 order directly on the server, giving the 58.00 balance the screen waits
        // for below.
        paid("cz" + uid + "_190101000000_3");
        MyWalletActivity home = Host.open(MyWalletActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyWalletActivity.class));
        Host.idleUntil(() -> "¥58.00".equals(Host.text(home, R.id.tv_balance)), 5000);

        WithDrawActivity withdraw = click(home, R.id.btn_withdraw, WithDrawActivity.class);
        // The withdraw screen shows the daily limit of 50 once its quota request is answered.
        Host.idleUntil(() -> Host.text(withdraw, R.id.tv_quota).contains("每天最多提现50元"), 5000);
        // Bank list index 0 is the Alipay option.
        chooseBank(withdraw, 0);
        assertEquals("支付宝", Host.text(withdraw, R.id.tv_choose_how));
        type(withdraw, R.id.ed_money, "20");
        // The amount is carried to the Alipay form.
        WithDrawByAlipayActivity alipay = click(withdraw, R.id.btn_pay, WithDrawByAlipayActivity.class);
        assertEquals("20", Host.text(alipay, R.id.ed_money));
        type(alipay, R.id.et_alipay_num, "someone@example.com");
        type(alipay, R.id.et_alipay_name, "张三");
        WithDrawSuccessActivity done = click(alipay, R.id.btn_commit, WithDrawSuccessActivity.class);
        // 58 − 20 leaves 38.00.
        assertEquals("38.00", balance());
        // Back to centre finishes the withdraw and wallet home screens.
        done.findViewById(R.id.btn_back_center).performClick();
        assertTrue(withdraw.isFinishing() && home.isFinishing());

        // today's quota has 30 left: 35 is refused by the app, 30 goes to the bank card
        WithDrawActivity again = Host.open(WithDrawActivity.class, new Intent(RuntimeEnvironment.getApplication(), WithDrawActivity.class));
        // Index 3 is a bank card entry.
        chooseBank(again, 3);
        type(again, R.id.ed_money, "35");
        // 50 − 20 leaves 30 for today, so 35 is refused with a toast naming 30.0.
        assertEquals("今日还可提现30.0元", toastAfter(() -> again.findViewById(R.id.btn_pay).performClick()));
        type(again, R.id.ed_money, "30");
        // Exactly 30 passes the check and goes to the card form.
        WithDrawByUnionPayActivity card = click(again, R.id.btn_pay, WithDrawByUnionPayActivity.class);
        type(card, R.id.ed_card_owner_name, "张三");
        type(card, R.id.ed_card_number, "6222020000000000000");
        click(card, R.id.btn_commit, WithDrawSuccessActivity.class);
        // 38 − 30 leaves 8.00.
        assertEquals("8.00", balance());
        // The Alipay withdrawal is first for this user, the card withdrawal second.
        JsonObject a = mine("withdrawals", uid).get(0);
        assertEquals("支付宝 someone@example.com", a.get("cardType").getAsString() + " " + a.get("account").getAsString());
        JsonObject w = mine("withdrawals", uid).get(1);
        assertEquals("中国建设银行 6222020000000000000 30.0", w.get("cardType").getAsString() + " " + w.get("account").getAsString()
                + " " + w.get("amount").getAsString());
    }

    static void chooseBank(WithDrawActivity withdraw, int index) {
        // Opens the bank list for the withdraw screen given.
        SelectBankActivity banks = click(withdraw, R.id.lila_choose_how, SelectBankActivity.class);
        // Lays out the list so tap() can find the row.
        frame();
        tap((RecyclerView) banks.findViewById(R.id.rv_bank_list), index);
        // The tap sets the chosen method as a result and finishes the list.
        assertTrue(banks.isFinishing());
        // The result is handed to the withdraw screen by hand with receiveResult.
        shadowOf(withdraw).receiveResult(banks.getIntent(), shadowOf(banks).getResultCode(),
                shadowOf(banks).getResultIntent());
    }

    @Test
    public void failedWithdrawalComesBackWithItsReason() {
        newUser("13712340004");
        String uid = YDApplication.getUser_2().getUserId();
        // Paying a package-1 order gives the 10 that is withdrawn below.
        paid("cz" + uid + "_190101000000_1");
        // The withdrawal is made through the app's URL builder, not the screens: 10 to method 0.
        Host.server(UrlsDotNet.getWithDrawUrl(uid, "张三", "10", 0, "13712340004", "13712340004"));
        // The 10 is held, so the balance reads 0.00.
        assertEquals("0.00", balance());
        // the payout side turns it down
        String id = mine("withdrawals", uid).get(0).get("id").getAsString();
        // Sets status 2, remarkStatus 1 and a URL-encoded remark on that row, one field per set
        // call.
        for (String set : new String[]{"status&value=2", "remarkStatus&value=1", "remark&value=%E6%94%B6%E6%AC%BE%E4%BA%BA%E5%A7%93%E5%90%8D%E4%B8%8D%E7%AC%A6"}) {
            Host.server(TEST + "set?table=withdrawals&id=" + id + "&field=" + set);
        }

        BalanceDetailsActivity details = Host.open(BalanceDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(), BalanceDetailsActivity.class));
        RecyclerView list = (RecyclerView) details.findViewById(R.id.swipeTarget);
        // Waits for exactly three rows in the history.
        Host.idleUntil(() -> ((BaseQuickAdapter) list.getAdapter()).getData().size() == 3, 5000);
        // Row 0 is the failed withdrawal.
        View failed = row(list, 0);
        assertEquals("提现失败 10.00", text(failed, R.id.tv_operation_content) + " " + text(failed, R.id.tv_operation_money));
        // Once the failure is listed, the 10 is back in the server balance.
        assertEquals("10.00", balance());
        // Tapping the failed row opens the reason screen.
        failed.performClick();
        WithDrawFailedActivity reason = Host.follow(WithDrawFailedActivity.class, 5000);
        // The remark set above is shown as the content, and remarkStatus 1 picks the reason text.
        Host.idleUntil(() -> "收款人姓名不符".equals(Host.text(reason, R.id.tv_content)), 5000);
        assertEquals("账户信息与实际填写不符", Host.text(reason, R.id.tv_reason));
    }

    @Test
    public void moneyChecks() {
        WalletActivity wallet = openWallet(newUser("13712340005"));
        RecyclerView values = (RecyclerView) wallet.findViewById(R.id.rv_values);
        // Waits for four packages and lays them out, so position 3 can be found.
        Host.idleUntil(() -> values.getAdapter().getItemCount() == 4, 5000);
        frame();
        // an expired package is refused before any payment
        values.getLayoutManager().findViewByPosition(3).findViewById(R.id.iv_value).performClick();
        assertEquals("活动已过期", toastAfter(() -> wallet.findViewById(R.id.btn_pay).performClick()));

        // only amounts of Tools.isMoney can be paid
        RechargeActivity recharge = Host.open(RechargeActivity.class, new Intent(wallet, RechargeActivity.class));
        // Each rejected amount must leave pay disabled: empty, zero, three decimals, a leading
        // zero, letters, a negative, and a trailing dot.
        for (String bad : new String[]{"", "0", "0.00", "1.234", "01", "abc", "-5", "1."}) {
            type(recharge, R.id.edit_money, bad);
            assertFalse(bad, recharge.findViewById(R.id.btn_pay).isEnabled());
        }
        // Up to two decimals above zero enable pay.
        for (String good : new String[]{"0.5", "10", "99.99"}) {
            type(recharge, R.id.edit_money, good);
            assertTrue(good, recharge.findViewById(R.id.btn_pay).isEnabled());
        }

        // withdraw: neither an empty field nor an amount past the balance (0.00) can be sent
        WithDrawActivity withdraw = Host.open(WithDrawActivity.class, new Intent(wallet, WithDrawActivity.class));
        // Index 1 picks a method, so only the amount decides whether pay is enabled.
        chooseBank(withdraw, 1);
        // An empty amount keeps pay disabled.
        assertFalse(withdraw.findViewById(R.id.btn_pay).isEnabled());
        type(withdraw, R.id.ed_money, "1");
        // 1 is above the 0.00 balance, so pay stays disabled and the over-balance message shows.
        assertFalse(withdraw.findViewById(R.id.btn_pay).isEnabled());
        assertEquals("金额已超过可提现余额", Host.text(withdraw, R.id.tv_can_use));
    }
}
