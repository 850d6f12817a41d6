// Part of the backend stand-in: balances, wallet history, recharge packages, payments (billing: never paid unless a test
// calls /__test/pay), withdrawals, referral rewards.
package stubs.server;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Comparator;
import java.util.List;

import static stubs.server.J.d;
import static stubs.server.J.i;
import static stubs.server.J.o;
import static stubs.server.J.s;
import static stubs.server.Server.NET;
import static stubs.server.Server.NEW;
import static stubs.server.Server.OLD;

final class WalletApi {
    private static final SecureRandom RANDOM = new SecureRandom();

    private WalletApi() {
    }

    static List<JsonObject> history(Store st, JsonObject u) {
        List<JsonObject> rows = st.all("wallet", "userId", i(u, "id"));
        rows.sort(Comparator.comparing((JsonObject r) -> i(r, "id")).reversed());
        return rows;
    }

    /** The request's user, after failed withdrawals (status 2, set by the payout side) have gone back to the balance. */
    static JsonObject owner(Store st, Req q, String idParam) {
        JsonObject u = q.user(idParam);
        for (JsonObject w : st.all("withdrawals", "userId", i(u, "id"))) {
            if (i(w, "status") == 2 && !w.has("refunded")) {
                w.addProperty("refunded", true);
                st.moveBalance(u, d(w, "amount"), 0, "提现失败", 3);
                st.t("wallet").get(st.t("wallet").size() - 1).addProperty("ref", s(w, "id"));
            }
        }
        return u;
    }

    static void register(Server sv) {
        Store st = sv.store;

        sv.on(NET, "/Ajax/AjaxUser.aspx?oper=getuseryue", q -> J.net(1, String.format("%.2f", d(owner(st, q, "userid"), "rmb"))));
        sv.on(NEW, "/print/users/getuserwallet", q -> J.ok(J.datas(history(st, owner(st, q, "userid")), q.page("pageindex"), q.num("pagesize", 20),
                r -> o("itemType", i(r, "itemType"), "typestr", s(r, "type"), "createtime", s(r, "time"),
                        "payrmb", Math.abs(d(r, "rmb")), "paysystem", Math.abs(d(r, "leb")),
                        "addandsub", d(r, "rmb") + d(r, "leb") > 0 ? 1 : 0))));
        sv.on(NET, "/Ajax/AjaxOrder.aspx?oper=getuserwallet", q -> {
            List<JsonObject> rows = J.where(history(st, owner(st, q, "userid")), r -> d(r, "rmb") != 0);
            return J.net(1, o("rows", J.arr(J.slice(rows, q.num("pagecount", 0), q.num("pagesize", 10)),
                    r -> o("detailDesc", s(r, "type"), "createtime", s(r, "time"), "detailRmb", String.format("%.2f", d(r, "rmb")),
                            "jiaoyihao", s(r, "ref").isEmpty() ? s(r, "id") : s(r, "ref"))), "total", rows.size()));
        });

        // ---- recharge and payment ----
        sv.on(NEW, "/print/activityrecharge/getgroupforapp", q -> J.ok(o("infoList", J.arr(st.t("rechargePackages"),
                p -> o("id", i(p, "id"), "rechargeMoney", s(p, "rechargeMoney"), "giveMoney", s(p, "giveMoney"),
                        "backgrounpImg", s(p, "img"), "checked", false)))));
        sv.on(NEW, "/print/activityrecharge/checkrechargeinfo", q -> {
            JsonObject p = st.find("rechargePackages", "id", q.need("id"));
            return p == null || s(p, "endDay").compareTo(J.today()) < 0 ? J.fail("活动已过期") : J.ok();
        });
        sv.on(NEW, "/pay/wx/getsign", q -> {
            String trade = q.need("tradeid");
            JsonObject pay = payment(st, trade, q.dbl("totalfee", 0));
            String nonce = Long.toHexString(RANDOM.nextLong());
            String ts = String.valueOf(System.currentTimeMillis() / 1000);
            return J.ok(o("appId", s(st.config, "wxAppId"), "partnerId", s(st.config, "wxPartnerId"), "prepayId", "wx" + s(pay, "id") + ts,
                    "packageValue", "Sign=WXPay", "nonceStr", nonce, "timeStamp", ts,
                    "sign", AccountApi.md5(trade + nonce + ts).toUpperCase()));
        });
        // The test's own call: marks a payment paid. orderId is a trade id (print "orderId_time", recharge "cz<uid>_time[_packageId]")
        // or a plain print order id; amount defaults to what the payment asked for.
        sv.onAll("/__test/pay", q -> {
            String trade = q.need("orderId");
            JsonObject pay = payment(st, trade, q.dbl("amount", 0));
            if (pay.get("paid").getAsBoolean()) {
                return J.fail("已支付");
            }
            double amount = q.dbl("amount", d(pay, "amount"));
            if (trade.startsWith("cz")) {
                JsonObject u = st.userById(trade.substring(2).split("_")[0]);
                if (u == null) {
                    return J.fail("用户不存在");
                }
                String[] parts = trade.split("_");
                JsonObject pkg = parts.length > 2 ? st.find("rechargePackages", "id", parts[2]) : null;
                double give = pkg == null ? 0 : d(pkg, "giveMoney");
                if (pkg != null) {
                    amount = d(pkg, "rechargeMoney");
                }
                st.moveBalance(u, amount + give, 0, give > 0 ? "充值（赠送" + give + "元）" : "充值", 2);
            } else {
                JsonObject ord = st.get("orders", trade.split("_")[0]);
                if (ord.get("paid").getAsBoolean()) {
                    return J.fail("订单已支付");
                }
                JsonObject u = st.userById(s(ord, "userId"));
                double lack = PrintApi.settle(st, u, ord, false);
                amount = q.dbl("amount", lack);
                if (amount + 1e-9 < lack) {
                    return J.fail("支付金额不足，还需" + lack + "元");
                }
                st.moveBalance(u, amount, 0, "在线支付", 2);
                PrintApi.settle(st, u, ord, true);
            }
            pay.addProperty("paid", true);
            pay.addProperty("amount", amount);
            return J.ok(pay);
        });

        // ---- withdrawals ----
        sv.on(NET, "/Ajax/AjaxUser.aspx?oper=getxiane", q -> J.net(1, s(st.config, "withdrawRule")));
        sv.on(NEW, "/cash/getsurplus", q -> J.ok(withdrawLeft(st, owner(st, q, "uid"))));
        sv.on(NET, "/Ajax/AjaxUser.aspx?oper=insertapplytixian", q -> {
            JsonObject u = owner(st, q, "userid");
            double amount = q.dbl("cashprice", 0);
            if (amount < d(st.config, "withdrawMin")) {
                return J.net(0, "提现金额至少" + s(st.config, "withdrawMin") + "元");
            }
            if (amount > d(u, "rmb")) {
                return J.net(0, "余额不足");
            }
            if (amount > withdrawLeft(st, u)) {
                return J.net(0, "今日还可提现" + withdrawLeft(st, u) + "元");
            }
            if (q.str("username").isEmpty() || q.str("paynumber").isEmpty()) {
                return J.net(0, "请填写收款人和账号");
            }
            JsonObject w = st.add("withdrawals", o("userId", i(u, "id"), "amount", amount, "name", q.str("username"),
                    "cashType", q.num("cashtype", 0), "account", q.str("paynumber"), "cardType", q.str("cardtype"),
                    "status", 0, "remarkStatus", 0, "remark", "", "day", J.today(), "time", J.now()));
            st.moveBalance(u, -amount, 0, "提现", 3);
            JsonObject last = st.t("wallet").get(st.t("wallet").size() - 1);
            last.addProperty("ref", s(w, "id"));
            return J.net(1, "提现申请已提交");
        });
        Server.H getCash = q -> {
            JsonObject w = st.get("withdrawals", q.need("id"));
            if (i(w, "userId") != i(q.me(), "id")) {
                return J.fail("记录不存在");
            }
            return J.ok(o("remarkStatus", i(w, "remarkStatus"), "remark", s(w, "remark"), "status", i(w, "status"), "cashPrice", d(w, "amount")));
        };
        sv.on(NEW, "/cash/getcashbyid", getCash);
        sv.on(OLD, "/cash/getcashbyid", getCash);

        // ---- referral ----
        sv.on(OLD, "/pc/getsharebyuserid.json", q -> {
            JsonObject u = q.user("userid");
            int n = st.all("users", "recommender", i(u, "id")).size();
            return J.obj(o("number", n, "rewardMoney", n * i(st.config, "recommendReward")));
        });
    }

    /** The payment record of a trade id (made on first sight, unpaid). */
    private static JsonObject payment(Store st, String trade, double amount) {
        JsonObject pay = st.find("payments", "tradeId", trade);
        if (pay == null) {
            if (!trade.startsWith("cz")) {
                JsonObject ord = st.get("orders", trade.split("_")[0]);
                amount = amount > 0 ? amount : d(ord, "lack");
            }
            pay = st.add("payments", o("tradeId", trade, "amount", amount, "paid", false, "time", J.now()));
        }
        return pay;
    }

    /** What the user may still withdraw today: the daily quota less today's withdrawals that have not failed. */
    private static double withdrawLeft(Store st, JsonObject u) {
        double used = 0;
        for (JsonObject w : st.all("withdrawals", "userId", i(u, "id"))) {
            used += s(w, "day").equals(J.today()) && i(w, "status") != 2 ? d(w, "amount") : 0;
        }
        return J.money(Math.max(0, d(st.config, "withdrawDaily") - used));
    }
}
