// Part of the backend stand-in: daily articles with likes, comments and reply/like notifications; cards, topic books,
// divination ("jscard", "jstopic", "jsdraw") with their comments, reports and share counts; the .NET image upload.
package stubs.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import static stubs.server.J.i;
import static stubs.server.J.o;
import static stubs.server.J.s;
import static stubs.server.Server.NET;
import static stubs.server.Server.NEW;

final class ArticleApi {
    private static final Random RANDOM = new Random();

    private ArticleApi() {
    }

    private static String nick(Store st, int userId) {
        JsonObject u = st.userById(String.valueOf(userId));
        return u == null ? "" : s(u, "nick");
    }

    private static String avatar(Store st, int userId) {
        JsonObject u = st.userById(String.valueOf(userId));
        return u == null ? "" : s(u, "avatar");
    }

    private static boolean liked(Store st, String table, int userId, String key, int id) {
        return !J.where(st.all(table, "userId", userId), r -> i(r, key) == id).isEmpty();
    }

    /** Adds or removes a like row; true when it is now liked. */
    private static boolean toggle(Store st, String table, int userId, String key, int id, JsonObject extra) {
        List<JsonObject> mine = J.where(st.all(table, "userId", userId), r -> i(r, key) == id);
        if (!mine.isEmpty()) {
            st.t(table).removeAll(mine);
            return false;
        }
        JsonObject row = extra.deepCopy();
        row.addProperty("userId", userId);
        row.addProperty(key, id);
        st.add(table, row);
        return true;
    }

    static JsonObject listRow(JsonObject a) {
        long age = System.currentTimeMillis() - J.parseTime(s(a, "upTime"));
        return o("id", i(a, "id"), "className", s(a, "className"), "title", s(a, "title"), "author", s(a, "author"),
                "smallNote", s(a, "smallNote"), "readTimes", i(a, "readTimes"), "coverUrl", s(a, "cover"), "upTime", s(a, "upTime"),
                "isNew", age < 3L * 86400000);
    }

    private static List<JsonObject> published(Store st) {
        List<JsonObject> list = J.where(st.t("articles"), a -> J.parseTime(s(a, "upTime")) <= System.currentTimeMillis());
        list.sort(Comparator.comparing((JsonObject a) -> s(a, "upTime")).reversed());
        return list;
    }

    static void register(Server sv) {
        Store st = sv.store;
        String read = "/phone/read/";

        sv.on(NEW, read + "article/getonearticlelist", q -> {
            q.user("userid");
            return J.ok(J.datas(published(st), 1, 10, ArticleApi::listRow));
        });
        sv.on(NEW, read + "article/getarticlelist", q -> {
            q.user("userid");
            return J.ok(J.datas(published(st), q.page("pageindex"), q.num("pagesize", 10), ArticleApi::listRow));
        });
        sv.on(NEW, read + "article/getarticlebyname", q -> {
            String t = q.str("title");
            return J.ok(J.datas(J.where(published(st), a -> !t.isEmpty() && s(a, "title").contains(t)), 1, 100, ArticleApi::listRow));
        });
        sv.on(NEW, read + "article/gethotarticle", q -> {
            List<JsonObject> same = J.where(published(st), a -> i(a, "classId") == q.num("classid", 0) && i(a, "id") != q.num("articleid", 0));
            same.sort(Comparator.comparing((JsonObject a) -> i(a, "readTimes")).reversed());
            return J.ok(J.datas(same, 1, 5, ArticleApi::listRow));
        });
        sv.on(NEW, read + "article/getarticlebyid", q -> {
            JsonObject u = q.user("userid");
            JsonObject a = st.get("articles", q.need("id"));
            a.addProperty("readTimes", i(a, "readTimes") + 1);
            return J.ok(o("id", i(a, "id"), "classId", i(a, "classId"), "title", s(a, "title"), "smallNote", s(a, "smallNote"),
                    "articleUrl", s(a, "cover"), "commentTimes", st.all("articleComments", "articleId", i(a, "id")).size(),
                    "likeTimes", st.all("articleLikes", "articleId", i(a, "id")).size(),
                    "isLike", liked(st, "articleLikes", i(u, "id"), "articleId", i(a, "id")) ? 1 : 0));
        });
        sv.on(NEW, read + "article/addarticlelove", q -> {
            JsonObject u = q.user("userid");
            JsonObject a = st.get("articles", q.need("articleid"));
            boolean on = toggle(st, "articleLikes", i(u, "id"), "articleId", i(a, "id"), new JsonObject());
            return o("result", true, "msg", on ? "点赞成功" : "取消点赞");
        });
        sv.on(NEW, read + "readsecond", q -> {
            JsonObject u = q.user("userid");
            st.add("readTimes", o("userId", i(u, "id"), "start", q.str("starttime"), "end", q.str("endtime"), "second", q.num("second", 0)));
            return J.ok();
        });

        // ---- comments ----
        sv.on(NEW, read + "comment/getallcomment", q -> {
            JsonObject u = q.user("userid");
            int articleId = q.num("articleid", 0);
            List<JsonObject> top = J.where(st.all("articleComments", "articleId", articleId), c -> i(c, "parentId") == 0);
            top.sort(Comparator.comparing((JsonObject c) -> i(c, "id")).reversed());
            return J.ok(J.datas(top, q.page("pageindex"), q.num("pagesize", 20), c -> o("id", i(c, "id"), "commentUserId", i(c, "userId"),
                    "userNick", nick(st, i(c, "userId")), "userHeadUrl", avatar(st, i(c, "userId")), "createTime", s(c, "createTime"),
                    "descs", s(c, "descs"), "isZan", liked(st, "commentLikes", i(u, "id"), "commentId", i(c, "id")) ? 1 : 0,
                    "zanNum", st.all("commentLikes", "commentId", i(c, "id")).size(),
                    "backlist", o("datas", J.arr(st.all("articleComments", "parentId", i(c, "id")),
                            r -> o("commentUserId", i(r, "userId"), "commentUserName", nick(st, i(r, "userId")),
                                    "backCommentUserName", nick(st, i(r, "backUserId")), "descs", s(r, "descs")))))));
        });
        sv.on(NEW, read + "comment/addcomment", q -> {
            JsonObject u = q.user("commentuserid");
            JsonObject a = st.get("articles", q.need("articleid"));
            st.add("articleComments", o("articleId", i(a, "id"), "userId", i(u, "id"), "descs", q.need("descs"), "parentId", 0,
                    "backUserId", 0, "read", true, "createTime", J.now()));
            return o("result", true, "msg", "评论成功");
        });
        sv.on(NEW, read + "comment/addbackcomment", q -> {
            JsonObject u = q.user("commentuserid");
            JsonObject top = st.get("articleComments", q.need("backcommentid"));
            int parent = i(top, "parentId") == 0 ? i(top, "id") : i(top, "parentId");
            st.add("articleComments", o("articleId", i(top, "articleId"), "userId", i(u, "id"), "descs", q.need("descs"), "parentId", parent,
                    "backUserId", q.num("backcommentuserid", i(top, "userId")), "read", false, "createTime", J.now()));
            return o("result", true, "msg", "回复成功");
        });
        sv.on(NEW, read + "comment/commentzanclick", q -> {
            JsonObject u = q.user("userid");
            JsonObject c = st.get("articleComments", q.need("commentid"));
            boolean on = toggle(st, "commentLikes", i(u, "id"), "commentId", i(c, "id"),
                    o("ownerId", i(c, "userId"), "articleId", i(c, "articleId"), "read", false));
            return o("result", true, "msg", on ? "点赞成功" : "取消点赞");
        });
        sv.on(NEW, read + "comment/gethotcomment", q -> {
            JsonObject u = q.user("userid");
            List<JsonObject> top = J.where(st.all("articleComments", "articleId", q.num("articleid", 0)), c -> i(c, "parentId") == 0);
            top.sort(Comparator.comparing((JsonObject c) -> st.all("commentLikes", "commentId", i(c, "id")).size()).reversed());
            return J.ok(J.datas(top, 1, 3, c -> o("id", i(c, "id"), "commentUserId", i(c, "userId"), "userNick", nick(st, i(c, "userId")),
                    "userHeadUrl", avatar(st, i(c, "userId")), "createTime", s(c, "createTime"), "descs", s(c, "descs"),
                    "isZan", liked(st, "commentLikes", i(u, "id"), "commentId", i(c, "id")) ? 1 : 0,
                    "zanNum", st.all("commentLikes", "commentId", i(c, "id")).size())));
        });
        sv.on(NEW, read + "comment/userinform", q -> {
            JsonObject u = q.user("userid");
            return J.ok(o("comment", unreadReplies(st, u).size(), "zan", unreadLikes(st, u).size()));
        });
        sv.on(NEW, read + "comment/getnoreadbackcomment", q -> {
            JsonObject u = q.user("userid");
            return J.ok(o("datas", J.arr(unreadReplies(st, u), r -> o("id", i(r, "parentId"), "articleId", i(r, "articleId"),
                    "commentUserId", i(r, "userId"), "commentUserName", nick(st, i(r, "userId")), "userHeadUrl", avatar(st, i(r, "userId")),
                    "descs", s(r, "descs")))));
        });
        sv.on(NEW, read + "comment/clearcomment", q -> {
            unreadReplies(st, q.user("userid")).forEach(r -> r.addProperty("read", true));
            return J.ok();
        });
        sv.on(NEW, read + "comment/getzanlist", q -> J.ok(J.arr(unreadLikes(st, q.user("userid")),
                l -> o("articleId", i(l, "articleId"), "upUserId", i(l, "userId"), "commentId", i(l, "commentId"),
                        "userNick", nick(st, i(l, "userId")), "userHeaderImg", avatar(st, i(l, "userId"))))));
        sv.on(NEW, read + "comment/clearzan", q -> {
            unreadLikes(st, q.user("userid")).forEach(l -> l.addProperty("read", true));
            return J.ok();
        });

        // ---- cards, topics, divination ----
        sv.on(NEW, "/jscard/getroundcard", q -> {
            List<JsonObject> cards = new ArrayList<>(st.t("cards"));
            Collections.shuffle(cards, RANDOM);
            return J.ok(J.arr(cards.subList(0, Math.min(5, cards.size())), c -> o("id", i(c, "id"), "image", s(c, "image"),
                    "headerImg", s(c, "headerImg"), "title", s(c, "title"), "content", s(c, "content"), "userNick", s(c, "userNick"))));
        });
        sv.on(NEW, "/jscomment/getjscommentlistapp", q -> {
            List<JsonObject> all = J.where(st.t("cardComments"), c -> i(c, "model") == q.num("model", 1) && i(c, "articleId") == q.num("articleid", 0));
            List<JsonObject> top = J.where(all, c -> i(c, "mainCommentId") == 0);
            top.sort(Comparator.comparing((JsonObject c) -> i(c, "id")).reversed());
            return J.ok(J.arr(J.page(top, q.page("pageindex"), q.num("pagesize", 100)), c -> o("id", i(c, "id"), "articleId", i(c, "articleId"),
                    "userId", i(c, "userId"), "headerImg", avatar(st, i(c, "userId")), "userNick", nick(st, i(c, "userId")),
                    "createTime", s(c, "createTime"), "content", s(c, "content"),
                    "replycommentlist", J.arr(J.where(all, r -> i(r, "mainCommentId") == i(c, "id")), r -> o("articleId", i(r, "articleId"),
                            "userId", i(r, "userId"), "commentId", i(r, "commentId"), "mainCommentId", i(r, "mainCommentId"),
                            "userNick", nick(st, i(r, "userId")), "replyUserNick", nick(st, i(r, "replyUserId")), "content", s(r, "content"))))));
        });
        sv.on(NEW, "/jscomment/addjscomment", q -> {
            JsonObject u = q.user("userid");
            st.get("cards", q.need("articleid"));
            st.add("cardComments", o("model", q.num("model", 1), "articleId", q.num("articleid", 0), "userId", i(u, "id"),
                    "content", q.need("content"), "commentId", q.num("commentid", 0), "mainCommentId", q.num("maincommentid", 0),
                    "replyUserId", q.num("replyuserid", 0), "createTime", J.now()));
            return o("result", true, "msg", "评论成功");
        });
        sv.on(NEW, "/jsreport/addjsreport", q -> {
            JsonObject u = q.user("userid");
            st.add("reports", o("userId", i(u, "id"), "model", q.num("model", 0), "articleId", q.num("articleid", 0),
                    "content", q.str("content"), "desc", q.str("desc"), "time", J.now()));
            return o("result", true, "msg", "提交成功");
        });
        sv.on(NEW, "/jscard/updatejscardsharecount", q -> share(st, "cards", q));
        sv.on(NEW, "/jstopic/getjstoplist", q -> J.ok(J.arr(st.t("topics"),
                t -> o("id", i(t, "id"), "topicName", s(t, "topicName"), "content", s(t, "content"), "image", s(t, "image")))));
        sv.on(NEW, "/jstopicarticle/getjstopicarticlelistsystem", q -> {
            List<JsonObject> list = st.all("topicArticles", "topicId", q.num("topicid", 0));
            return J.ok(J.datas(list, q.page("pageindex"), q.num("pagesize", 100), a -> o("id", i(a, "id"), "articleName", s(a, "articleName"),
                    "content", s(a, "content"), "image", s(a, "image"), "headerImg", s(a, "headerImg"), "userNick", s(a, "userNick"),
                    "createTime", s(a, "createTime"))));
        });
        sv.on(NEW, "/jstopicarticle/addjstopicarticle", q -> {
            JsonObject u = st.userById(q.need("author"));
            if (u == null || !s(u, "token").equals(q.str("token"))) {
                throw new J.Fail("token fail");
            }
            st.get("topics", q.need("topicid"));
            st.add("topicArticles", o("topicId", q.num("topicid", 0), "articleName", q.need("articlename"), "content", q.need("content"),
                    "image", q.str("image"), "headerImg", s(u, "avatar"), "userNick", s(u, "nick"), "createTime", J.now()));
            return o("result", true, "msg", "发布成功");
        });
        sv.on(NEW, "/jstopicarticle/updatejstopicarticlesharecount", q -> share(st, "topicArticles", q));
        sv.on(NEW, "/jsdraw/getroundrraw", q -> {
            // one draw per user and day: the same answer all day long
            JsonObject u = q.me();
            List<JsonObject> mine = J.where(st.all("userDraws", "userId", i(u, "id")), r -> s(r, "day").equals(J.today()));
            if (mine.isEmpty()) {
                List<JsonObject> draws = st.t("draws");
                mine.add(st.add("userDraws", o("userId", i(u, "id"), "day", J.today(),
                        "drawId", i(draws.get(RANDOM.nextInt(draws.size())), "id"))));
            }
            JsonObject d = st.get("draws", i(mine.get(0), "drawId"));
            return J.ok(o("id", i(d, "id"), "content", s(d, "content")));
        });
        sv.on(NEW, "/jsdraw/updatejsdrawsharecount", q -> share(st, "draws", q));
        sv.on(NET, "/Ajax/AjaxUploadAdvFile.aspx?oper=uploadadvfile", q -> {
            q.me();
            if (q.files.isEmpty()) {
                return J.fail("没有图片");
            }
            Req.Part img = q.files.values().iterator().next();
            String name = q.str("filename").isEmpty() ? img.fileName : q.str("filename");
            return o("result", true, "msg", "上传成功", "data", st.saveFile(name, img.bytes));
        });
    }

    private static JsonObject share(Store st, String table, Req q) {
        JsonObject row = st.get(table, q.need("id"));
        row.addProperty("shareCount", i(row, "shareCount") + 1);
        return J.ok(String.valueOf(i(row, "shareCount")));
    }

    /** Replies to the user's comments by others, not yet seen. */
    private static List<JsonObject> unreadReplies(Store st, JsonObject u) {
        return J.where(st.t("articleComments"), c -> i(c, "backUserId") == i(u, "id") && i(c, "userId") != i(u, "id")
                && !c.get("read").getAsBoolean());
    }

    private static List<JsonObject> unreadLikes(Store st, JsonObject u) {
        return J.where(st.t("commentLikes"), l -> i(l, "ownerId") == i(u, "id") && i(l, "userId") != i(u, "id")
                && !l.get("read").getAsBoolean());
    }
}
