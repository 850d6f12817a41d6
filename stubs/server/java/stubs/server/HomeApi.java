// Part of the backend stand-in: start-up and home tab (boot/scan ads, banners, update check, document library, nearby users, logs).
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import static stubs.server.J.d;
import static stubs.server.J.i;
import static stubs.server.J.o;
import static stubs.server.J.s;
import static stubs.server.Server.NET;
import static stubs.server.Server.NEW;
import static stubs.server.Server.OLD;

final class HomeApi {
    private HomeApi() {
    }

    /** -1, 0, 1 comparing dotted versions ("1.10.2" > "1.9"). */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int k = 0; k < Math.max(x.length, y.length); k++) {
            int p = k < x.length && x[k].matches("\\d+") ? Integer.parseInt(x[k]) : 0;
            int r = k < y.length && y[k].matches("\\d+") ? Integer.parseInt(y[k]) : 0;
            if (p != r) {
                return p < r ? -1 : 1;
            }
        }
        return 0;
    }

    /** An ad/banner row in the names the beans use (banner, scan ad and boot ad differ in case). */
    static JsonObject banner(JsonObject b) {
        return o("id", i(b, "id"), "imgUrl", s(b, "img"), "jumpUrl", s(b, "jumpUrl"), "isNative", i(b, "isNative"),
                "androidNativePageName", s(b, "nativePage"), "name", s(b, "name"), "isShare", i(b, "isShare") == 1,
                "shareTitle", s(b, "shareTitle"), "shareDesc", s(b, "shareDesc"), "shareImageUrl", s(b, "shareImg"),
                "shareUrl", s(b, "shareUrl"), "sort", i(b, "sort"));
    }

    static void register(Server sv) {
        Store st = sv.store;

        sv.on(NEW, "/print/bootpage/appforall/bootpagelist", q -> J.ok(J.datas(st.t("bootAds"), 1, 100,
                b -> o("id", i(b, "id"), "imgurl", s(b, "img"), "jumpurl", s(b, "jumpUrl"), "name", s(b, "name"), "isshare", i(b, "isShare"),
                        "sort", i(b, "sort"), "sharetitle", s(b, "shareTitle"), "shareimageurl", s(b, "shareImg"),
                        "sharedesc", s(b, "shareDesc"), "isNative", i(b, "isNative"), "androidNativePageName", s(b, "nativePage")))));
        sv.on(OLD, "/phoneadv/getphoneflickadv.json", q -> J.list(J.arr(st.t("scanAds"), HomeApi::banner)));
        sv.on(OLD, "/phoneadv/getphoneadv.json", q -> J.list(J.arr(st.t("banners"), HomeApi::banner)));
        sv.on(NEW, "/version/getversionforapp", q -> {
            JsonObject v = st.config.getAsJsonObject("androidVersion");
            if (compareVersions(q.str("currentversion"), s(v, "version")) >= 0) {
                return o("result", false, "msg", "已是最新版本");
            }
            boolean force = compareVersions(q.str("currentversion"), s(v, "minVersion")) < 0;
            return J.ok(o("mode", force ? 1 : 0, "title", s(v, "title"), "content", s(v, "content"), "version", s(v, "version")));
        });

        // ---- document library ----
        sv.on(OLD, "/api/document/librarys/findlist.json", q -> {
            List<JsonObject> all = st.t("docLibraries");
            List<JsonObject> page = J.page(all, q.page("current"), q.num("size", 10));
            return o("result", true, "msg", "ok", "total", all.size(), "list", J.arr(page,
                    l -> o("documentLibraryId", i(l, "id"), "titleImgUrl", s(l, "img"), "titleBar", s(l, "title"), "label", s(l, "label"),
                            "jumpMode", l.has("jumpUrl"), "jumpUrl", s(l, "jumpUrl"))));
        });
        sv.on(OLD, "/api/document/librarys/documentLibraryId.json", q -> {
            JsonObject l = st.get("docLibraries", q.need("documentLibraryId"));
            l.addProperty("readNum", i(l, "readNum") + 1);
            return o("result", true, "msg", "ok", "obj", o("titleImgUrl", s(l, "img"), "titleBar", s(l, "title"), "label", s(l, "label"),
                    "readNum", i(l, "readNum"), "libraryContent", s(l, "content"), "fileList", J.arr(docFiles(l),
                            f -> o("documentFileId", i(f, "id"), "fileName", s(f, "fileName"), "filePageCount", i(f, "pages"),
                                    "fileExt", s(f, "ext"), "checked", false))));
        });
        sv.on(OLD, "/api/document/librarys/customerId/receive/files.json", q -> {
            JsonObject u = q.user("customerId");
            for (String id : q.need("documentFileIds").split(",")) {
                JsonObject f = null;
                for (JsonObject l : st.t("docLibraries")) {
                    for (JsonObject df : docFiles(l)) {
                        if (s(df, "id").equals(id.trim())) {
                            f = df;
                        }
                    }
                }
                if (f == null) {
                    return J.fail("文件不存在");
                }
                String name = s(f, "fileName").replaceAll("\\.[a-zA-Z]+$", "") + ".pdf";
                PrintApi.addFile(st, u, name, Docs.pdf(s(f, "fileName"), lines(f), i(f, "pages")), false);
            }
            return J.ok("领取成功");
        });

        // ---- people nearby ----
        sv.on(OLD, "/getusertongcheng.json", q -> {
            JsonObject me = q.user("userid");
            double lat = q.dbl("latitude", d(me, "latitude")), lng = q.dbl("longitude", d(me, "longitude"));
            me.addProperty("latitude", String.valueOf(lat));
            me.addProperty("longitude", String.valueOf(lng));
            int sex = q.num("sex", 2);
            List<JsonObject> others = J.where(st.t("users"), u -> u != me && !s(u, "latitude").isEmpty() && (sex == 2 || i(u, "sex") == sex));
            others.sort(Comparator.comparing(u -> PrintApi.distance(lat, lng, d(u, "latitude"), d(u, "longitude"))));
            int n = Math.min(q.num("returnnum", 40), q.num("pagesize", 50));
            return J.list(J.arr(J.page(others, 1, n), u -> friend(u, lat, lng)));
        });
        sv.on(OLD, "/updateusergps.json", q -> {
            JsonObject u = q.user("userid");
            u.addProperty("latitude", q.str("latitude"));
            u.addProperty("longitude", q.str("longitude"));
            return J.ok();
        });
        sv.on(OLD, "/getuseropeninfo.json", q -> {
            q.me();
            JsonObject u = st.userById(q.need("userid"));
            if (u == null) {
                return J.fail("用户不存在");
            }
            return J.obj(o("userNick", s(u, "nick"), "userAvatar", s(u, "avatar"), "userSex", i(u, "sex"), "userSchool", s(u, "schoolName")));
        });

        // ---- logs ----
        sv.on(NET, "/Ajax/AjaxLog.aspx?oper=insertuserloginlog", q -> {
            JsonObject u = q.user("userid");
            u.addProperty("loginTime", System.currentTimeMillis());
            st.add("logs", o("userId", i(u, "id"), "kind", "login", "operation", q.num("operationtype", 0), "platform", q.num("platform", 2), "time", J.now()));
            return J.net(1, "ok");
        });
        sv.on(NET, "/Ajax/AjaxLog.aspx?oper=insertfilelooklog", q -> {
            JsonObject u = q.user("userid");
            st.add("logs", o("userId", i(u, "id"), "kind", "preview", "fileId", q.num("fileid", 0), "time", J.now()));
            return J.net(1, "ok");
        });
    }

    /** A nearby user in both shapes the app reads (FriendBean and the home list's item). */
    static JsonObject friend(JsonObject u, double lat, double lng) {
        double m = PrintApi.distance(lat, lng, d(u, "latitude"), d(u, "longitude"));
        String dist = m < 1000 ? (int) m + "m" : String.format("%.1fkm", m / 1000);
        long login = u.has("loginTime") ? u.get("loginTime").getAsLong() : System.currentTimeMillis();
        return o("userId", i(u, "id"), "nick", s(u, "nick"), "avatarUrl", s(u, "avatar"), "sexValue", i(u, "sex"),
                "province", s(u, "province"), "city", s(u, "city"), "distance", dist, "school", s(u, "schoolName"),
                "loginTime", login, "userSex", i(u, "sex"), "userNick", s(u, "nick"), "userHeaderImg", s(u, "avatar"),
                "schoolName", s(u, "schoolName"));
    }

    private static List<JsonObject> docFiles(JsonObject lib) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : lib.getAsJsonArray("files")) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static List<String> lines(JsonObject f) {
        return s(f, "text").isEmpty() ? new ArrayList<>() : Arrays.asList(s(f, "text").split("\n"));
    }
}
