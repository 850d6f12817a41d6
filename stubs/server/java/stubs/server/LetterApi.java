// Part of the backend stand-in: the letterbox (letters to a stranger, replies, drafts, read state), weather, story board.
package stubs.server;

import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;
import java.util.Random;

import static stubs.server.J.i;
import static stubs.server.J.o;
import static stubs.server.J.s;
import static stubs.server.Server.NEW;

/**
 * A letter row: authorId, recipientId, letterType (1 new, 2 reply), pid, status (0 draft, 1 unread, 2 read), content.
 * A new letter goes to a random other user; a reply goes to the author of the letter it answers.
 * Received letters are shown with letterType 0 (new) or 2 (reply), the types the app answers with a reply; own drafts with their own type.
 */
final class LetterApi {
    private static final Random RANDOM = new Random();

    private LetterApi() {
    }

    private static JsonObject view(Store st, JsonObject l, boolean received) {
        JsonObject author = st.userById(s(l, "authorId"));
        String authorNick = author == null ? "" : s(author, "nick");
        int type = !received ? i(l, "letterType") : i(l, "letterType") == 1 ? 0 : i(l, "letterType");
        return o("id", i(l, "id"), "letterType", type, "status", i(l, "status"),
                "content", s(l, "content"), "userName", authorNick, "sendUserName", authorNick, "createTime", s(l, "createTime"));
    }

    /** Sends (status 2 asked) or keeps as draft (status 0) a letter row. */
    private static JsonObject post(Store st, JsonObject u, JsonObject l, Req q) {
        l.addProperty("content", q.need("content"));
        l.addProperty("createTime", J.now());
        if (q.num("status", 0) != 2) {
            l.addProperty("status", 0);
            return o("result", true, "msg", "已存入草稿箱");
        }
        int to;
        if (i(l, "letterType") == 2) {
            JsonObject parent = st.get("letters", i(l, "pid"));
            to = i(parent, "authorId");
        } else {
            List<JsonObject> others = J.where(st.t("users"), x -> i(x, "id") != i(u, "id"));
            if (others.isEmpty()) {
                return J.fail("暂时没有可以收信的人");
            }
            to = i(others.get(RANDOM.nextInt(others.size())), "id");
        }
        l.addProperty("recipientId", to);
        l.addProperty("status", 1);
        return o("result", true, "msg", "发送成功");
    }

    static void register(Server sv) {
        Store st = sv.store;

        sv.on(NEW, "/letter/getletterlistapp", q -> {
            JsonObject u = q.user("userid");
            int status = q.num("status", 1);
            List<JsonObject> list = status == 0
                    ? J.where(st.t("letters"), l -> i(l, "authorId") == i(u, "id") && i(l, "status") == 0)
                    : J.where(st.t("letters"), l -> i(l, "recipientId") == i(u, "id") && i(l, "status") == status);
            list.sort(Comparator.comparing((JsonObject l) -> s(l, "createTime")).reversed());
            return J.ok(J.datas(list, 1, 1000, l -> view(st, l, status != 0)));
        });
        sv.on(NEW, "/letter/addletter", q -> {
            JsonObject u = q.user("userid");
            int type = q.num("lettertype", 1) == 2 ? 2 : 1;
            if (type == 2) {
                JsonObject parent = st.get("letters", q.need("pid"));
                if (i(parent, "recipientId") != i(u, "id")) {
                    return J.fail("只能回复寄给你的信");
                }
            }
            JsonObject l = o("authorId", i(u, "id"), "letterType", type, "pid", type == 2 ? q.num("pid", 0) : 0, "recipientId", 0);
            JsonObject r = post(st, u, l, q);
            if (r.get("result").getAsBoolean()) {
                st.add("letters", l);
            }
            return r;
        });
        sv.on(NEW, "/letter/senddraft", q -> {
            JsonObject u = q.user("userid");
            JsonObject l = st.get("letters", q.need("id"));
            if (i(l, "authorId") != i(u, "id") || i(l, "status") != 0) {
                return J.fail("草稿不存在");
            }
            return post(st, u, l, q);
        });
        sv.on(NEW, "/letter/readletter", q -> {
            JsonObject u = q.user("userid");
            JsonObject l = st.get("letters", q.need("id"));
            if (i(l, "recipientId") == i(u, "id") && i(l, "status") == 1) {
                l.addProperty("status", 2);
            }
            return J.ok();
        });
        sv.on(NEW, "/letter/delletter", q -> {
            JsonObject u = q.user("userid");
            JsonObject l = st.get("letters", q.need("id"));
            boolean mine = (i(l, "authorId") == i(u, "id") && i(l, "status") == 0) || i(l, "recipientId") == i(u, "id");
            if (!mine) {
                return J.fail("信件不存在");
            }
            st.t("letters").remove(l);
            return J.ok();
        });
        sv.on(NEW, "/letter/weather/getweather", q -> {
            String city = q.str("cityname").replaceAll("市$", "");
            for (JsonObject w : st.t("weather")) {
                if (!city.isEmpty() && s(w, "city").replaceAll("市$", "").equals(city)) {
                    return J.ok(o("result", o("realtime", o("city_name", s(w, "city"),
                            "weather", o("info", s(w, "info"), "temperature", s(w, "temperature"))))));
                }
            }
            return J.fail("没有该城市的天气");
        });
        sv.on(NEW, "/letter/letterstoryboard/getlistapp", q -> J.ok(J.arr(st.t("stories"),
                x -> o("id", i(x, "id"), "coverUrl", s(x, "cover"), "articleUrl", "/otherweb/storyboard/storyboardcontent.html?id=" + i(x, "id")))));
        sv.on(NEW, "/letter/letterstoryboard/updatereadtimes", q -> {
            JsonObject x = st.get("stories", q.need("id"));
            x.addProperty("readTimes", i(x, "readTimes") + 1);
            return J.ok(String.valueOf(i(x, "readTimes")));
        });
    }
}
