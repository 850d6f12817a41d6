// Part of the backend stand-in: game articles (list, likes, shares) and their comments with replies and likes.
package stubs.server;

import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

import static stubs.server.J.i;
import static stubs.server.J.o;
import static stubs.server.J.s;
import static stubs.server.Server.NEW;

final class GameApi {
    private GameApi() {
    }

    private static boolean liked(Store st, String table, JsonObject u, int id) {
        return !J.where(st.all(table, "userId", i(u, "id")), r -> i(r, "targetId") == id).isEmpty();
    }

    private static boolean toggle(Store st, String table, JsonObject u, int id) {
        List<JsonObject> mine = J.where(st.all(table, "userId", i(u, "id")), r -> i(r, "targetId") == id);
        if (mine.isEmpty()) {
            st.add(table, o("userId", i(u, "id"), "targetId", id));
            return true;
        }
        st.t(table).removeAll(mine);
        return false;
    }

    private static JsonObject comment(Store st, JsonObject c, JsonObject me) {
        JsonObject u = st.userById(s(c, "userId"));
        return o("id", i(c, "id"), "articleId", i(c, "articleId"), "userId", i(c, "userId"), "userImg", u == null ? "" : s(u, "avatar"),
                "userNick", u == null ? "" : s(u, "nick"), "createTime", c.get("createTime").getAsLong(), "comment", s(c, "comment"),
                "zanNum", st.all("gameCommentLikes", "targetId", i(c, "id")).size(), "isZan", liked(st, "gameCommentLikes", me, i(c, "id")) ? 1 : 0,
                "replyList", J.arr(st.all("gameComments", "parentId", i(c, "id")), r -> {
                    JsonObject ru = st.userById(s(r, "userId")), to = st.userById(s(r, "replyUserId"));
                    return o("articleId", i(r, "articleId"), "userId", i(r, "userId"), "userNick", ru == null ? "" : s(ru, "nick"),
                            "replyUserNick", to == null ? "" : s(to, "nick"), "comment", s(r, "comment"), "commentId", i(r, "parentId"));
                }));
    }

    private static List<JsonObject> topComments(Store st, int articleId) {
        return J.where(st.all("gameComments", "articleId", articleId), c -> i(c, "parentId") == 0);
    }

    static void register(Server sv) {
        Store st = sv.store;

        sv.on(NEW, "/game/app/getindexarticle", q -> {
            JsonObject u = q.user("userid");
            return J.ok(J.datas(st.t("games"), q.page("pageindex"), q.num("pagesize", 20), g -> o("id", i(g, "id"),
                    "userLogo", s(g, "userLogo"), "topImg", s(g, "topImg"), "userName", s(g, "userName"), "createTime", s(g, "createTime"),
                    "articleTitle", s(g, "articleTitle"), "remark", s(g, "remark"), "shareNum", i(g, "shareCount"),
                    "commentNum", st.all("gameComments", "articleId", i(g, "id")).size(),
                    "zanNum", st.all("gameLikes", "targetId", i(g, "id")).size(), "isZan", liked(st, "gameLikes", u, i(g, "id")) ? 1 : 0,
                    "isBlack", i(g, "isBlack"))));
        });
        sv.on(NEW, "/game/app/gamebanner", q -> J.ok(J.datas(st.t("games"), 1, q.num("pagesize", 20),
                g -> o("id", i(g, "id"), "imgurl", s(g, "topImg"), "title", s(g, "articleTitle")))));
        sv.on(NEW, "/game/app/gethotcomment", q -> {
            JsonObject u = q.user("userid");
            List<JsonObject> top = topComments(st, q.num("articleid", 0));
            top.sort(Comparator.comparing((JsonObject c) -> st.all("gameCommentLikes", "targetId", i(c, "id")).size()).reversed());
            return J.ok(J.datas(J.where(top, c -> st.all("gameCommentLikes", "targetId", i(c, "id")).size() > 0), 1, 3, c -> comment(st, c, u)));
        });
        sv.on(NEW, "/game/app/getcomment", q -> {
            JsonObject u = q.user("userid");
            List<JsonObject> top = topComments(st, q.num("articleid", 0));
            top.sort(Comparator.comparing((JsonObject c) -> i(c, "id")).reversed());
            return J.ok(J.datas(top, q.page("pageindex"), q.num("pagesize", 20), c -> comment(st, c, u)));
        });
        sv.on(NEW, "/game/app/addcomment", q -> {
            JsonObject u = q.user("userid");
            JsonObject g = st.get("games", q.need("articleid"));
            if (i(g, "isBlack") == 1) {
                return J.fail("该文章已关闭评论");
            }
            int parent = q.num("commentid", 0);
            if (parent != 0) {
                JsonObject p = st.get("gameComments", parent);
                parent = i(p, "parentId") == 0 ? i(p, "id") : i(p, "parentId");
            }
            st.add("gameComments", o("articleId", i(g, "id"), "userId", i(u, "id"), "comment", q.need("comment"), "parentId", parent,
                    "replyUserId", q.num("replyuserid", 0), "createTime", System.currentTimeMillis()));
            return o("result", true, "msg", "评论成功");
        });
        sv.on(NEW, "/game/app/articlezanclick", q -> {
            JsonObject u = q.user("userid");
            st.get("games", q.need("articleid"));
            return o("result", true, "msg", toggle(st, "gameLikes", u, q.num("articleid", 0)) ? "点赞成功" : "取消点赞");
        });
        sv.on(NEW, "/game/app/commentzanclick", q -> {
            JsonObject u = q.user("userid");
            st.get("gameComments", q.need("commentid"));
            return o("result", true, "msg", toggle(st, "gameCommentLikes", u, q.num("commentid", 0)) ? "点赞成功" : "取消点赞");
        });
        sv.on(NEW, "/game/app/addarticleshare", q -> {
            q.user("userid");
            JsonObject g = st.get("games", q.need("articleid"));
            g.addProperty("shareCount", i(g, "shareCount") + 1);
            return J.ok();
        });
        sv.on(NEW, "/game/app/getunreadcount", q -> {
            JsonObject u = q.user("userid");
            return J.ok(String.valueOf(J.where(st.t("gameComments"), c -> i(c, "replyUserId") == i(u, "id") && i(c, "userId") != i(u, "id")).size()));
        });
    }
}
