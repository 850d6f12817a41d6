// Part of the backend stand-in: stored files, placeholder images, the web pages the app opens or shares, test-only calls.
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static stubs.server.J.i;
import static stubs.server.J.o;
import static stubs.server.J.s;
import static stubs.server.Server.NET;

final class WebApi {
    private WebApi() {
    }

    static String esc(String t) {
        return t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** An HTML page; body is HTML, paragraphs of plain text are given as lines. */
    static Server.Raw page(String title, String body) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
        return new Server.Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    static String paragraphs(String text) {
        StringBuilder b = new StringBuilder();
        for (String p : text.split("\n")) {
            b.append("<p>").append(esc(p)).append("</p>");
        }
        return b.toString();
    }

    private static String type(String name) {
        switch (Docs.ext(name)) {
            case "pdf":
                return "application/pdf";
            case "png":
                return "image/png";
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "gif":
                return "image/gif";
            case "html":
                return "text/html; charset=utf-8";
            default:
                return "application/octet-stream";
        }
    }

    /** Files, placeholder images and seeded pages; null when there is nothing at that path. */
    static Object staticFile(Req q) throws Exception {
        Path p = q.store.fileOf(q.path);
        if (p != null) {
            return new Server.Raw(type(p.toString()), Files.readAllBytes(p));
        }
        String ext = Docs.ext(q.path);
        if (q.path.startsWith("/img/") || (q.family.equals(Server.WEB) && (ext.equals("png") || ext.equals("jpg")))) {
            return new Server.Raw("image/png", Docs.png(q.path, 480, 320));
        }
        for (JsonObject page : q.store.t("pages")) {
            if (s(page, "path").equalsIgnoreCase(q.path)) {
                return page(s(page, "title"), paragraphs(s(page, "text")));
            }
        }
        return null;
    }

    static void register(Server sv) {
        Store st = sv.store;

        sv.on(NET, "/fileshare.html", q -> {
            String f = q.need("pdffilename");
            ResumeApi.viewed(st, f);
            return st.fileOf(f) == null ? page("文件分享", "<p>文件不存在</p>")
                    : page("文件分享", "<p><a href=\"" + esc(f) + "\">" + esc(f.substring(f.lastIndexOf('/') + 1)) + "</a></p>");
        });
        sv.on(NET, "/mobile_register.html", q -> page("注册领花瓣",
                "<form action=\"/Ajax/AjaxUser.aspx\"><input type=\"hidden\" name=\"oper\" value=\"registeruser\">"
                        + "<input type=\"hidden\" name=\"promo\" value=\"" + esc(q.str("promo")) + "\">"
                        + "<p>手机号 <input name=\"phone\"></p><p>验证码 <input name=\"code\"></p><p>密码 <input name=\"pwd\" type=\"password\"></p>"
                        + "<p><button type=\"submit\">注册</button></p></form>"));
        Server.H article = q -> {
            JsonObject a = st.find("articles", "id", q.str("id"));
            if (a == null) {
                return page("文章", "<p>文章不存在</p>");
            }
            StringBuilder b = new StringBuilder("<p>" + esc(s(a, "author")) + " · " + esc(s(a, "upTime")) + "</p>"
                    + "<img src=\"" + esc(s(a, "cover")) + "\" width=\"100%\">" + paragraphs(s(a, "content")));
            b.append("<p><a href=\"javascript:window.yd&&yd.commentArticle('{}')\">写评论</a></p>");
            for (JsonObject c : J.where(st.all("articleComments", "articleId", i(a, "id")), c -> i(c, "parentId") == 0)) {
                JsonObject u = st.userById(s(c, "userId"));
                String nick = u == null ? "" : s(u, "nick");
                String json = J.GSON.toJson(o("commentUserId", i(c, "userId"), "id", i(c, "id"), "userNick", nick)).replace("\"", "&quot;");
                b.append("<p><b>").append(esc(nick)).append("</b> ").append(esc(s(c, "descs")))
                        .append(" <a href=\"javascript:window.yd&&yd.commentSomeOne('").append(json).append("')\">回复</a></p>");
            }
            return page(s(a, "title"), b.toString());
        };
        sv.on(NET, "/printadmin/page/dayview/shareforapp.html", article);
        sv.on(NET, "/printadmin/page/dayview/share.html", article);
        sv.on(NET, "/otherweb/storyboard/storyboardcontent.html", q -> {
            JsonObject x = st.get("stories", q.need("id"));
            return page(s(x, "title"), "<img src=\"" + esc(s(x, "cover")) + "\" width=\"100%\" onclick=\"window.yd&&yd.viewImg('"
                    + esc(s(x, "cover")) + "')\">" + paragraphs(s(x, "content")));
        });
        sv.on(NET, "/recruit/share.html", q -> {
            JsonObject j = EmploymentApi.job(st, st.get("jobs", q.need("jobid")));
            return page(s(j, "jobname"), "<p>" + esc(s(j, "companyName")) + " · " + esc(s(j, "cityName")) + " · " + esc(s(j, "salaryText"))
                    + "</p>" + paragraphs(s(j, "content")));
        });
        Server.H game = q -> {
            JsonObject g = st.get("games", q.need("articleid"));
            return page(s(g, "articleTitle"), "<img src=\"" + esc(s(g, "topImg")) + "\" width=\"100%\">" + paragraphs(s(g, "content")));
        };
        sv.on(NET, "/otherweb/game/gamearticleinfo.html", game);
        sv.on(NET, "/otherweb/game/gamearticleinfoweb.html", game);
        sv.on(NET, "/printadmin/page/jsarticle/jskashare.html", q -> {
            JsonObject c = st.get("cards", q.need("id"));
            return page(s(c, "title"), "<img src=\"" + esc(s(c, "image")) + "\" width=\"100%\">" + paragraphs(s(c, "content")));
        });
        sv.on(NET, "/printadmin/page/jsarticle/jsarticleshare.html", q -> {
            JsonObject a = st.get("topicArticles", q.need("id"));
            return page(s(a, "articleName"), paragraphs(s(a, "content")));
        });
        sv.on(NET, "/printadmin/page/jsarticle/jsqiushare.html", q -> page("今日一签", paragraphs(q.str("word"))));
        sv.on(NET, "/realname/verify.html", q -> {
            JsonObject biz = st.find("realname", "bizno", q.need("bizno"));
            return page("实名认证", biz == null ? "<p>认证记录不存在</p>"
                    : "<p>" + esc(s(biz, "name")) + "，请在支付宝中完成刷脸认证。</p>");
        });

        // The app store's download of the newest build (the update's "立即更新" fetches it): an archive naming the
        // package and the version the update check offers.
        sv.on(Server.WEB, "/myapp/detail.htm", q -> {
            JsonObject v = st.config.getAsJsonObject("androidVersion");
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
                zip.putNextEntry(new java.util.zip.ZipEntry("AndroidManifest.xml"));
                zip.write(("<manifest package=\"" + esc(q.need("apkName")) + "\" versionName=\"" + esc(s(v, "version")) + "\"/>\n"
                        + s(v, "content")).getBytes(StandardCharsets.UTF_8));
            }
            return new Server.Raw("application/vnd.android.package-archive", bytes.toByteArray());
        });

        // Test-only: sets one field of a row, e.g. /__test/set?table=orders&id=3&field=status&value=3
        // (printer states, authentication review, shipping, application feedback, real-name result...).
        sv.onAll("/__test/set", q -> {
            List<JsonObject> rows = st.t(q.need("table"));
            JsonObject row = q.need("table").equals("users") ? st.userById(q.need("id")) : st.get(q.need("table"), q.need("id"));
            if (row == null || !rows.contains(row)) {
                return J.fail("记录不存在");
            }
            JsonElement v;
            try {
                v = J.parse(q.need("value"));
            } catch (Exception e) {
                v = J.tree(q.str("value"));
            }
            row.add(q.need("field"), v);
            return J.ok(row);
        });
        sv.onAll("/__test/get", q -> {
            if (!q.str("id").isEmpty()) {
                return J.ok(st.get(q.need("table"), q.str("id")));
            }
            return J.ok(J.arr(st.t(q.need("table"))));
        });
    }
}
