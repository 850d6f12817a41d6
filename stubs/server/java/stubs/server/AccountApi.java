// Part of the backend stand-in: accounts (register, login, SMS codes, profile, regions/majors, sign-in, binding, real name).
package stubs.server;

import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;

import static stubs.server.J.d;
import static stubs.server.J.i;
import static stubs.server.J.o;
import static stubs.server.J.s;
import static stubs.server.Server.NET;
import static stubs.server.Server.NEW;
import static stubs.server.Server.OLD;

/**
 * Serves the account endpoints of the app's three backend families (NET, OLD and NEW), which
 * register adds as path handlers on the given Server. Each handler reads request parameters
 * through Req and reads or edits user records, held as JsonObjects in the shared Store. It returns
 * a JsonObject built with the J helpers. Rewards for registering, inviting, daily sign-in and card
 * flops all go through Store.moveBalance, with amounts taken from the store's config. Sign-in
 * streaks, the day's flop award, polish counts and hobby-note choices are kept as extra properties
 * on the user record, each keyed to the current day where it resets daily. loginData and info map
 * one stored user onto the two differing field layouts the client expects.
 */
final class AccountApi {
    private static final String USER = "/Ajax/AjaxUser.aspx?oper=";

    private AccountApi() {
    }

    static String md5(String text) throws Exception {
        byte[] h = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, h));
    }

    static String stamp(String pattern, long ms) {
        return new SimpleDateFormat(pattern).format(new Date(ms));
    }

    /** The user fields a login answer carries (LoginResp / WXBindResp / QQBindStateResp data). */
    static JsonObject loginData(JsonObject u) {
        return o("userId", i(u, "id"), "userStatus", i(u, "status"), "userAccess", i(u, "access"), "majorId", i(u, "majorId"),
                "userType", i(u, "type"), "token", s(u, "token"), "userAccessToken", s(u, "accessToken"), "jsToken", s(u, "jsToken"),
                "userNick", s(u, "nick"), "userHeaderImg", s(u, "avatar"), "authenStatus", i(u, "authenStatus"), "birthday", s(u, "birthday"));
    }

    /** UserInfoBean.data (that bean names its keys in snake case). */
    static JsonObject info(JsonObject u) {
        return o("user_id", s(u, "id"), "user_type", String.valueOf(i(u, "type")), "user_name", s(u, "phone"), "user_password", "",
                "user_nick", s(u, "nick"), "user_sex", i(u, "sex"), "user_header_img", s(u, "avatar"), "user_access", String.valueOf(i(u, "access")),
                "schoolname", s(u, "schoolName"), "majorname", s(u, "majorName"), "city_id", i(u, "cityId"), "managerphone", "",
                "education", i(u, "education"), "signature", s(u, "sign"), "birthday", s(u, "birthday"), "studentcard", s(u, "studentCard"),
                "inschoolday", s(u, "inSchoolDay"), "realname", s(u, "realName"), "idcard", s(u, "idCard"), "classtype", i(u, "classType"),
                "constellation", i(u, "zodiac"), "create_time", s(u, "createTime"), "update_time", s(u, "createTime"), "user_isremember", "0",
                "user_syscash", String.valueOf((int) d(u, "leb")), "user_rmb", String.format("%.2f", d(u, "rmb")),
                "user_status", String.valueOf(i(u, "status")), "user_pages", "0", "longitude", s(u, "longitude"), "latitude", s(u, "latitude"),
                "user_access_token", s(u, "accessToken"), "token", s(u, "token"), "jstoken", s(u, "jsToken"), "user_group", "0",
                "regtype", "android", "authenstatus", String.valueOf(i(u, "authenStatus")), "apply_authen_time", "", "authen_success_time", "",
                "school_id", i(u, "schoolId"), "province_id", i(u, "provinceId"), "major_id", i(u, "majorId"), "xue", i(u, "xue"));
    }

    static String nameOf(Store st, String table, int id) {
        JsonObject r = st.find(table, "id", id);
        return r == null ? "" : s(r, "name");
    }

    static void register(Server sv) {
        Store st = sv.store;

        // ---- .NET account pages ----
        sv.on(NET, USER + "havephonesj", q -> st.userByPhone(q.need("phone")) != null
                ? J.net(1, o("phone", q.str("phone"), "msg", "该手机号已注册")) : J.net(2, o("phone", q.str("phone"), "msg", "该手机号未注册")));
        sv.on(NET, USER + "getcodebymobile", q -> {
            String phone = q.need("phone");
            if (!phone.matches("1\\d{10}")) {
                return J.net(0, "手机号格式不正确");
            }
            st.sendSms(phone);
            return J.net(1, "验证码已发送");
        });
        sv.on(NET, USER + "yzcode", q -> st.checkSms(q.need("phone"), q.str("code"), false)
                ? J.net(1, "验证成功") : J.net(0, "验证码错误或已过期"));
        sv.on(NET, USER + "registeruser", q -> {
            String phone = q.need("phone");
            if (st.userByPhone(phone) != null) {
                return J.net(100003, "该手机号已注册");
            }
            if (q.str("pwd").length() < 4) {
                return J.net(100003, "密码至少4位");
            }
            if (!st.checkSms(phone, q.str("code"), true)) {
                return J.net(100003, "验证码错误或已过期");
            }
            JsonObject u = st.newUser(phone, q.str("pwd"));
            st.moveBalance(u, 0, d(st.config, "registerReward"), "注册奖励", 6);
            JsonObject recommender = q.str("promo").isEmpty() ? null : st.find("users", "promo", q.str("promo"));
            if (recommender != null) {
                u.addProperty("recommender", i(recommender, "id"));
                st.moveBalance(recommender, 0, d(st.config, "recommendReward"), "邀请奖励", 6);
            }
            ChatAccounts.create(st, u);
            return J.net(1, o("user_id", i(u, "id"), "user_access_token", s(u, "accessToken"), "jstoken", s(u, "jsToken"), "token", s(u, "token")));
        });
        sv.on(NET, USER + "login", q -> {
            JsonObject u = st.userByPhone(q.str("phone"));
            if (u == null) {
                return J.net(2, "该手机号未注册");
            }
            if (!s(u, "pwd").equals(q.str("pwd"))) {
                return J.net(100010, "手机号或密码错误");
            }
            u.addProperty("loginTime", System.currentTimeMillis());
            return J.net(1, loginData(u));
        });
        sv.on(NET, USER + "forgetpwd", q -> {
            JsonObject u = st.userByPhone(q.need("phone"));
            if (u == null) {
                return J.net(2, "该手机号未注册");
            }
            if (q.str("pwd").length() < 4) {
                return J.net(0, "密码至少4位");
            }
            if (!st.checkSms(q.str("phone"), q.str("code"), true)) {
                return J.net(0, "验证码错误或已过期");
            }
            u.addProperty("pwd", q.str("pwd"));
            return J.net(1, "密码修改成功");
        });
        sv.on(NET, USER + "updateusername", q -> {
            JsonObject u = q.user("userid");
            if (!s(u, "pwd").equals(q.str("pwd"))) {
                return J.net(100010, "密码错误");
            }
            return changePhone(st, u, q.need("phone")) ? J.net(1, "修改成功") : J.net(0, "该手机号已注册");
        });
        sv.on(NET, USER + "getuserinfo", q -> J.net(1, info(q.user("userid"))));
        sv.on(NET, USER + "updateuserinfo", q -> {
            JsonObject u = q.user("userid");
            if (!q.str("usernick").isEmpty()) {
                u.addProperty("nick", q.str("usernick"));
            }
            u.addProperty("sex", q.num("sex", i(u, "sex")));
            u.addProperty("inSchoolDay", q.str("inschoolday"));
            u.addProperty("zodiac", q.num("constellation", i(u, "zodiac")));
            u.addProperty("sign", q.str("signature"));
            u.addProperty("education", q.num("education", i(u, "education")));
            u.addProperty("provinceId", q.num("pid", i(u, "provinceId")));
            u.addProperty("cityId", q.num("cid", i(u, "cityId")));
            u.addProperty("schoolId", q.num("sid", i(u, "schoolId")));
            u.addProperty("schoolName", nameOf(st, "schools", i(u, "schoolId")));
            setMajor(st, u, q.num("mid", i(u, "majorId")));
            return J.net(1, "保存成功");
        });
        sv.on(NET, USER + "uploadpic", q -> {
            JsonObject u = q.user("userid");
            Req.Part img = q.files.isEmpty() ? null : q.files.values().iterator().next();
            if (img == null) {
                return J.net(0, "没有图片");
            }
            u.addProperty("avatar", st.saveFile(img.fileName, img.bytes));
            return J.net(1, s(u, "avatar"));
        });
        sv.on(NET, USER + "getuseraddress", q -> {
            int type = q.num("type", 0), cid = q.num("cid", 0);
            List<JsonObject> rows = type == 0 ? st.t("provinces") : type == 1 ? st.all("cities", "pid", cid) : st.all("schools", "cityId", cid);
            return J.net(1, o("rows", J.arr(rows, r -> o("id", s(r, "id"), "name", s(r, "name"))), "total", rows.size()));
        });
        sv.on(NET, USER + "getallmajor", q -> J.net(1, o("rows", J.arr(st.t("majors"),
                r -> o("id", i(r, "id"), "cid", i(r, "cid"), "name", s(r, "name"))), "total", st.t("majors").size())));
        sv.on(NET, USER + "usersign", q -> {
            JsonObject u = q.user("userid");
            long now = System.currentTimeMillis();
            String sign = q.str("sign");
            if (!sign.equalsIgnoreCase(md5(s(u, "id") + stamp("yyyyMMddHH", now)))
                    && !sign.equalsIgnoreCase(md5(s(u, "id") + stamp("yyyyMMddHH", now - 3600000)))) {
                return J.net(0, "签名错误");
            }
            return signToday(st, u) ? J.net(1, "true") : J.net(0, "今天已经签到过了");
        });
        sv.on(NET, USER + "getregisteredandrecommend", q -> J.net(1,
                o("reglebi", i(st.config, "registerReward"), "reclebi", i(st.config, "recommendReward"))));
        sv.on(NET, USER + "getaccesstoken", q -> J.net(1, s(q.user("userid"), "promo")));

        // ---- old Java API ----
        sv.on(OLD, "/sign/getsign.json", q -> {
            JsonObject u = q.user("userid");
            return J.obj(o("count", s(u, "lastSign").equals(J.today()) ? i(u, "signDays") : 0));
        });
        sv.on(OLD, "/sign/userSign.json", q -> {
            JsonObject u = q.user("userid");
            boolean signedBefore = J.s(u, "lastSign").equals(J.today());
            signToday(st, u);
            return J.obj(o("reginNum", i(u, "signDays"), "isSign", signedBefore, "user_syscash", (int) d(u, "leb"),
                    "award", todayAward(u), "signConfig", st.config.get("signConfig")));
        });
        sv.on(OLD, "/sign/userFlop.json", q -> {
            JsonObject u = q.user("userid");
            int card = q.num("cardIndex", -1);
            if (card < 0 || card > 5) {
                return J.fail("没有这张卡片");
            }
            if (todayAward(u) == null) {
                List<Integer> prizes = new ArrayList<>();
                for (com.google.gson.JsonElement e : st.config.getAsJsonArray("flopPrizes")) {
                    prizes.add(e.getAsInt());
                }
                Collections.shuffle(prizes, new Random());
                StringBuilder result = new StringBuilder();
                for (int k = 0; k < 6; k++) {
                    result.append(k == 0 ? "" : "|").append(k == card ? 1 : 0).append('_').append(prizes.get(k % prizes.size()));
                }
                u.add("award", o("day", J.today(), "signResult", result.toString(), "cardNum", card, "gitNum", prizes.get(card % prizes.size()),
                        "giftName", "花瓣"));
                st.moveBalance(u, 0, prizes.get(card % prizes.size()), "翻牌奖励", 5);
            }
            return J.obj(o("reginNum", i(u, "signDays"), "isSign", true, "user_syscash", (int) d(u, "leb"),
                    "award", todayAward(u), "signConfig", st.config.get("signConfig")));
        });
        sv.on(OLD, "/updateusername.json", q -> {
            JsonObject u = q.user("userid");
            String phone = q.need("phone");
            if (!st.checkSms(phone, q.str("smscode"), true)) {
                return J.fail("验证码错误或已过期");
            }
            return changePhone(st, u, phone) ? J.ok() : J.fail("该手机号已注册");
        });
        sv.on(OLD, "/authenticate.htm", q -> {
            JsonObject u = q.user("userid");
            if (q.files.isEmpty()) {
                return J.fail("请上传证件照片");
            }
            Req.Part img = q.files.values().iterator().next();
            u.addProperty("studentCard", st.saveFile(img.fileName, img.bytes));
            u.addProperty("schoolId", q.num("schoolid", i(u, "schoolId")));
            u.addProperty("schoolName", nameOf(st, "schools", i(u, "schoolId")));
            u.addProperty("inSchoolDay", q.str("inschoolday"));
            u.addProperty("type", q.num("usertype", 0));
            u.addProperty("authenStatus", 1);
            return J.ok("审核中");
        });

        // ---- new Java API ----
        sv.on(NEW, "/user/loginbyphone", q -> {
            String phone = q.need("phone");
            if (!q.str("sign").equalsIgnoreCase(md5(phone + stamp("yyyyMMdd", System.currentTimeMillis())))) {
                return J.net(0, "签名错误");
            }
            JsonObject u = st.userByPhone(phone);
            return u == null ? J.net(2, "该手机号未注册") : J.ok(J.net(1, loginData(u)));
        });
        sv.on(NEW, "/qq/getuserinfobyopenid", q -> {
            JsonObject u = st.find("users", "qqOpenId", q.need("openid"));
            if (u == null) {
                return J.fail("未绑定");
            }
            JsonObject data = loginData(u);
            data.addProperty("isnewregister", 0);
            return J.ok(data);
        });
        sv.on(NEW, "/qq/qqbindapp", q -> bindThirdParty(st, q, "qqOpenId", q.need("openid"), q.str("smscode")));
        sv.on(NEW, "/qq/qqbindusercenter", q -> bindThirdParty(st, q, "qqOpenId", q.need("openid"), null));
        sv.on(NEW, "/qq/delqqbind", q -> unbind(st, "qqOpenId", q.num("id", 0)));
        sv.on(NEW, "/wxgave/getopenidapp", q -> {
            String openid = "wx-" + q.need("code");
            JsonObject u = st.find("users", "wxOpenId", openid);
            if (u == null) {
                return o("result", false, "msg", "未绑定", "data", o("openid", openid, "accesstoken", "at-" + openid, "unionid", "un-" + openid));
            }
            JsonObject data = loginData(u);
            data.addProperty("isnewregister", 0);
            return J.ok(data);
        });
        sv.on(NEW, "/wxgave/wxbindapp", q -> bindThirdParty(st, q, "wxOpenId", q.need("openid"), q.str("smscode")));
        sv.on(NEW, "/wxgave/wxbindusercenter", q -> bindThirdParty(st, q, "wxOpenId", "wx-" + q.need("code"), null));
        sv.on(NEW, "/wxgave/delwxbind", q -> unbind(st, "wxOpenId", q.num("id", 0)));
        sv.on(NEW, "/wxgave/getwxbindlist", q -> {
            JsonObject u = q.user("userid");
            return J.ok(o("wxBindState", s(u, "wxOpenId").isEmpty() ? 0 : i(u, "id"), "qqBindState", s(u, "qqOpenId").isEmpty() ? 0 : i(u, "id")));
        });
        sv.on(NEW, "/realnamesystem/initialize", q -> {
            JsonObject u = q.user("userid");
            String name = q.need("cert_name"), no = q.need("cert_no");
            if (!no.matches("\\d{17}[\\dXx]")) {
                return o("result", false, "msg", "身份证号格式不正确", "data", o("message", "身份证号格式不正确"));
            }
            JsonObject biz = st.add("realname", o("userId", i(u, "id"), "name", name, "idCard", no, "passed", false));
            String bizno = "BIZ" + s(biz, "id") + System.currentTimeMillis();
            biz.addProperty("bizno", bizno);
            return J.ok(o("bizno", bizno, "message", "ok", "response", "http://www.print-app.example/realname/verify.html?bizno=" + bizno));
        });
        sv.on(NEW, "/realnamesystem/getauthresult", q -> {
            JsonObject biz = st.find("realname", "bizno", q.need("bizno"));
            if (biz == null) {
                return J.fail("认证记录不存在");
            }
            if (!biz.get("passed").getAsBoolean()) {
                return J.fail("认证未完成");
            }
            JsonObject u = st.userById(s(biz, "userId"));
            u.addProperty("realName", s(biz, "name"));
            u.addProperty("idCard", s(biz, "idCard"));
            return J.ok();
        });
        sv.on(NEW, "/addrrestrict/checkAddrRestrict", q -> J.ok(s(q.user("userid"), "realName").isEmpty() ? "1" : "0"));
        sv.on(NEW, "/print/address/forallgetallschool", q -> {
            String name = q.str("name");
            double lat = q.dbl("latitude", 0), lng = q.dbl("longitude", 0);
            List<JsonObject> rows = J.where(st.t("schools"), r -> name.isEmpty() || s(r, "name").contains(name)
                    || nameOf(st, "cities", i(r, "cityId")).contains(name) || name.contains(nameOf(st, "cities", i(r, "cityId"))));
            if (lat != 0 || lng != 0) {
                rows.sort((a, b) -> Double.compare(PrintApi.distance(lat, lng, d(a, "lat"), d(a, "lng")), PrintApi.distance(lat, lng, d(b, "lat"), d(b, "lng"))));
            }
            return J.ok(J.arr(rows, r -> o("id", i(r, "id"), "name", s(r, "name"))));
        });
        sv.on(NEW, "/user/getuserbyid", q -> {
            JsonObject hr = st.userById(s(st.config, "hrUserId"));
            return J.ok(o("userId", i(hr, "id"), "sex", i(hr, "sex"), "userNick", s(hr, "nick"), "userHeaderImg", s(hr, "avatar")));
        });
        sv.on(NEW, "/user/commituserlocationinfo", q -> {
            JsonObject u = q.user("userid");
            for (String k : new String[]{"latitude", "longitude", "province", "city"}) {
                u.addProperty(k, q.str(k));
            }
            return J.ok();
        });
        sv.on(NEW, "/recruits/polish/getnum", q -> J.ok(String.valueOf(polishToday(q.user("userid"), false))));
        sv.on(NEW, "/recruits/polish/addpolish", q -> {
            int n = polishToday(q.user("userid"), true);
            return o("result", true, "msg", n == 5 ? "5" : "擦亮成功，今日已擦亮" + n + "次，擦亮5次可联系人力专家", "data", String.valueOf(n));
        });
        sv.on(NEW, "/note/getusernotelist", q -> {
            JsonObject u = q.user("userid");
            // highest type id first: EditMyInfoActivity reverses the list and opens the types by position 0..5
            List<JsonObject> types = new ArrayList<>(st.t("noteTypes"));
            types.sort((a, b) -> i(b, "id") - i(a, "id"));
            return J.ok(J.arr(types, type -> o("noteTypeId", i(type, "id"), "name", s(type, "name"),
                    "noteList", J.arr(J.where(st.t("notes"), n -> i(n, "typeId") == i(type, "id") && (i(n, "userId") == 0 || i(n, "userId") == i(u, "id"))),
                            n -> o("noteId", i(n, "id"), "content", s(n, "content"),
                                    "noteStart", chosen(u, i(type, "id")).contains(i(n, "id")) ? 1 : 0)))));
        });
        sv.on(NEW, "/note/saveusernote", q -> {
            JsonObject u = q.user("userid");
            st.get("noteTypes", q.need("notetypeid"));
            JsonObject n = st.add("notes", o("typeId", q.num("notetypeid", 0), "userId", i(u, "id"), "content", q.need("content")));
            return J.ok(String.valueOf(i(n, "id")));
        });
        sv.on(NEW, "/note/saveusernotechoice", q -> {
            JsonObject u = q.user("userid");
            JsonObject choices = u.has("notes") ? u.getAsJsonObject("notes") : new JsonObject();
            u.add("notes", choices);
            choices.addProperty(q.need("notetypeid"), q.str("noteids"));
            return J.ok();
        });
    }

    /** Note ids the user picked in a hobby type. */
    private static List<Integer> chosen(JsonObject u, int typeId) {
        List<Integer> ids = new ArrayList<>();
        if (u.has("notes") && u.getAsJsonObject("notes").has(String.valueOf(typeId))) {
            for (String id : u.getAsJsonObject("notes").get(String.valueOf(typeId)).getAsString().split(",")) {
                if (id.trim().matches("\\d+")) {
                    ids.add(Integer.parseInt(id.trim()));
                }
            }
        }
        return ids;
    }

    static void setMajor(Store st, JsonObject u, int majorId) {
        u.addProperty("majorId", majorId);
        JsonObject m = st.find("majors", "id", majorId);
        u.addProperty("majorName", m == null ? "" : s(m, "name"));
        JsonObject cls = m == null ? null : st.find("majors", "id", i(m, "cid"));
        u.addProperty("classType", cls == null ? 0 : i(cls, "id"));
        u.addProperty("xue", cls == null ? 0 : i(cls, "cid"));
    }

    private static boolean changePhone(Store st, JsonObject u, String phone) {
        JsonObject other = st.userByPhone(phone);
        if (other != null && other != u) {
            return false;
        }
        u.addProperty("phone", phone);
        return true;
    }

    /** Signs the user in for today; false if already signed. Consecutive days count up, a gap restarts at 1. */
    static boolean signToday(Store st, JsonObject u) {
        String today = J.today();
        if (s(u, "lastSign").equals(today)) {
            return false;
        }
        String yesterday = stamp("yyyy-MM-dd", System.currentTimeMillis() - 86400000L);
        u.addProperty("signDays", s(u, "lastSign").equals(yesterday) ? i(u, "signDays") + 1 : 1);
        u.addProperty("lastSign", today);
        st.moveBalance(u, 0, i(st.config, "signReward"), "签到奖励", 5);
        return true;
    }

    private static JsonObject todayAward(JsonObject u) {
        return u.has("award") && s(u.getAsJsonObject("award"), "day").equals(J.today()) ? u.getAsJsonObject("award") : null;
    }

    private static int polishToday(JsonObject u, boolean add) {
        int n = s(u, "polishDay").equals(J.today()) ? i(u, "polishCount") : 0;
        if (add) {
            n = Math.min(5, n + 1);
            u.addProperty("polishDay", J.today());
            u.addProperty("polishCount", n);
        }
        return n;
    }

    /**
     * Binds a QQ/WeChat identity to the account of {@code phone}. With an SMS code (bind after a third-party login)
     * the phone is verified and the account is created if it does not exist (isnewregister 1).
     */
    private static JsonObject bindThirdParty(Store st, Req q, String key, String openId, String smsCode) throws Exception {
        String phone = q.need("phone");
        if (smsCode != null && !st.checkSms(phone, smsCode, true)) {
            return J.fail("验证码错误或已过期");
        }
        JsonObject bound = st.find("users", key, openId);
        JsonObject u = st.userByPhone(phone);
        if (bound != null && bound != u) {
            return J.fail("该账号已绑定其他手机号");
        }
        boolean isNew = false;
        if (u == null) {
            if (smsCode == null) {
                return J.fail("该手机号未注册");
            }
            u = st.newUser(phone, "");
            ChatAccounts.create(st, u);
            isNew = true;
        }
        u.addProperty(key, openId);
        if (!q.str("username").isEmpty() && isNew) {
            u.addProperty("nick", q.str("username"));
        }
        JsonObject data = loginData(u);
        data.addProperty("isnewregister", isNew ? 1 : 0);
        return o("result", true, "msg", "ok", "data", data);
    }

    private static JsonObject unbind(Store st, String key, int id) {
        JsonObject u = st.userById(String.valueOf(id));
        if (u == null || s(u, key).isEmpty()) {
            return J.fail("未绑定");
        }
        u.remove(key);
        return o("result", true, "msg", "解绑成功");
    }
}
