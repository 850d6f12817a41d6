// Part of the backend stand-in: the XiaoLe assistant (history, sending with automatic answers, FAQ), chat images, blocking.
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

import static stubs.server.J.i;
import static stubs.server.J.o;
import static stubs.server.J.s;
import static stubs.server.Server.NEW;
import static stubs.server.Server.OLD;

final class MsgApi {
    private MsgApi() {
    }

    private static JsonObject add(Store st, JsonObject u, int from, int type, String content, String image, String link) {
        return st.add("xiaole", o("userId", i(u, "id"), "sendUserId", from, "noticeType", type, "content", content,
                "imageUrl", image, "linkUrl", link, "createTime", J.now()));
    }

    /** XiaoLe's answer: the first FAQ entry whose question and the text contain one another, else the default answer. */
    private static void answer(Store st, JsonObject u, String text) {
        int bot = i(st.config, "xiaoLeUserId");
        for (JsonObject f : st.t("faq")) {
            String qn = s(f, "question");
            if (!text.isEmpty() && (qn.contains(text) || text.contains(qn) || (f.has("keyword") && text.contains(s(f, "keyword"))))) {
                add(st, u, bot, s(f, "link").isEmpty() ? 0 : 2, s(f, "answer"), "", s(f, "link"));
                return;
            }
        }
        add(st, u, bot, 0, s(st.config, "xiaoLeDefault"), "", "");
    }

    static void register(Server sv) {
        Store st = sv.store;

        sv.on(NEW, "/smhappy/getmessagelist", q -> {
            JsonObject u = q.user("userid");
            List<JsonObject> mine = st.all("xiaole", "userId", i(u, "id"));
            mine.sort(Comparator.comparing((JsonObject m) -> i(m, "id")));
            u.addProperty("xiaoLeRead", mine.isEmpty() ? 0 : i(mine.get(mine.size() - 1), "id"));
            return J.ok(J.arr(J.page(mine, q.page("pageindex"), q.num("pagesize", 10000)), m -> {
                JsonObject c = m.deepCopy();
                c.remove("userId");
                c.addProperty("isNative", 0);
                c.addProperty("androidNativePageName", "");
                return c;
            }));
        });
        sv.on(NEW, "/smhappy/getnoticecount", q -> {
            JsonObject u = q.user("userid");
            int bot = i(st.config, "xiaoLeUserId");
            return J.ok(String.valueOf(J.where(st.all("xiaole", "userId", i(u, "id")),
                    m -> i(m, "sendUserId") == bot && i(m, "id") > i(u, "xiaoLeRead")).size()));
        });
        sv.on(NEW, "/smhappy/sendmessage", q -> {
            JsonObject u = q.user("userid");
            int type = q.num("noticetype", 0);
            String text = q.str("content");
            if (text.isEmpty() && q.str("imgurl").isEmpty()) {
                return J.fail("消息不能为空");
            }
            add(st, u, i(u, "id"), type, text, q.str("imgurl"), "");
            if (type == 0) {
                answer(st, u, text);
            }
            return J.ok();
        });
        sv.on(NEW, "/smhappy/uploadfile", q -> {
            q.me();
            if (q.files.isEmpty()) {
                return J.fail("没有图片");
            }
            Req.Part img = q.files.values().iterator().next();
            return o("result", true, "msg", "上传成功", "data", st.saveFile(img.fileName, img.bytes));
        });
        sv.on(NEW, "/smhappy/cleanmessage", q -> {
            JsonObject u = q.user("userid");
            st.t("xiaole").removeIf(m -> i(m, "userId") == i(u, "id"));
            return o("result", true, "msg", "已清空");
        });
        sv.on(NEW, "/autoreply/getquestionlistapp", q -> J.ok(J.arr(st.t("faq"),
                f -> o("question", s(f, "question"), "answer", s(f, "answer"), "link", s(f, "link")))));
        sv.on(NEW, "/autoreply/addquestionapp", q -> {
            JsonObject u = q.user("userid");
            add(st, u, i(u, "id"), 0, q.need("question"), "", "");
            add(st, u, i(st.config, "xiaoLeUserId"), 0, q.str("answer"), "", "");
            return J.ok();
        });

        // ---- 1:1 chat support (messages themselves go over XMPP) ----
        sv.on(OLD, "/message/uploadmessageimg.htm", q -> {
            q.me();
            if (q.files.isEmpty()) {
                return J.fail("没有图片");
            }
            Req.Part img = q.files.values().iterator().next();
            return J.obj(st.saveFile(img.fileName, img.bytes).substring(1));
        });
        sv.on(OLD, "/messageblack/addusermessageblack.htm", q -> {
            JsonObject u = q.user("userid");
            JsonObject other = st.userById(q.need("blackuserid"));
            if (other == null) {
                return J.fail("用户不存在");
            }
            if (!isBlack(st, u, other)) {
                st.add("blocks", o("userId", i(u, "id"), "blackUserId", i(other, "id"), "time", J.now()));
            }
            return o("result", true, "msg", "已屏蔽");
        });
        sv.on(OLD, "/messageblack/isblackuser.htm", q -> {
            JsonObject u = q.user("userid");
            JsonObject other = st.userById(q.need("blackuserid"));
            return J.obj(other != null && (isBlack(st, u, other) || isBlack(st, other, u)) ? 1 : 0);
        });
    }

    static boolean isBlack(Store st, JsonObject u, JsonObject other) {
        for (JsonElement e : J.arr(st.all("blocks", "userId", i(u, "id")))) {
            if (i(e.getAsJsonObject(), "blackUserId") == i(other, "id")) {
                return true;
            }
        }
        return false;
    }
}
