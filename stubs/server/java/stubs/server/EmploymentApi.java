// Part of the backend stand-in: jobs and companies (lists with filters, details, subscriptions, applications).
package stubs.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubs.server.J.i;
import static stubs.server.J.o;
import static stubs.server.J.s;
import static stubs.server.Server.NEW;

final class EmploymentApi {
    private EmploymentApi() {
    }

    /** A job row with its company and city names filled in. */
    static JsonObject job(Store st, JsonObject j) {
        JsonObject c = st.find("companies", "id", i(j, "companyId"));
        JsonObject out = j.deepCopy();
        out.addProperty("companyName", c == null ? "" : s(c, "name"));
        out.addProperty("avatarUrl", c == null ? "" : s(c, "avatar"));
        out.addProperty("cityName", AccountApi.nameOf(st, "emCities", i(j, "cityId")));
        JsonObject pos = st.find("positions", "id", i(j, "positionId"));
        out.addProperty("positionName", pos == null ? "" : s(pos, "name"));
        return out;
    }

    private static JsonObject subscription(Store st, JsonObject u, int jobId) {
        for (JsonObject sub : st.all("jobSubscriptions", "userId", i(u, "id"))) {
            if (i(sub, "jobId") == jobId) {
                return sub;
            }
        }
        return null;
    }

    private static JsonObject delivery(Store st, JsonObject u, int jobId) {
        for (JsonObject d : st.all("deliveries", "userId", i(u, "id"))) {
            if (i(d, "jobId") == jobId) {
                return d;
            }
        }
        return null;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> rows) {
        rows.sort(Comparator.comparing((JsonObject r) -> i(r, "id")).reversed());
        return rows;
    }

    static void register(Server sv) {
        Store st = sv.store;

        sv.on(NEW, "/employment/jobbanner", q -> J.ok(J.datas(st.t("jobBanners"), 1, 100,
                b -> o("imgurl", s(b, "img"), "jumpurl", s(b, "jumpUrl")))));
        sv.on(NEW, "/employment/fristpage", q -> {
            String[][] filters = {{"cityid", "cityId"}, {"positionid", "positionId"}, {"workday", "workdays"},
                    {"salarytype", "salaryType"}, {"academic", "academic"}, {"isformal", "isformal"}};
            String kw = q.str("keyword");
            List<JsonObject> jobs = J.where(st.t("jobs"), j -> {
                for (String[] f : filters) {
                    if (q.num(f[0], 0) != 0 && i(j, f[1]) != q.num(f[0], 0)) {
                        return false;
                    }
                }
                JsonObject c = st.find("companies", "id", i(j, "companyId"));
                return i(j, "online") == 0 && (kw.isEmpty() || s(j, "jobname").contains(kw) || (c != null && s(c, "name").contains(kw)));
            });
            jobs.sort(Comparator.comparing((JsonObject j) -> i(j, "sortid")).thenComparing(j -> s(j, "createtime"), Comparator.reverseOrder()));
            return J.ok(J.datas(jobs, q.page("pageindex"), q.num("pagesize", 10), j -> job(st, j)));
        });
        sv.on(NEW, "/employment/allcity", q -> {
            Map<String, List<JsonObject>> groups = new LinkedHashMap<>();
            List<JsonObject> cities = new ArrayList<>(st.t("emCities"));
            cities.sort(Comparator.comparing(c -> s(c, "initial")));
            for (JsonObject c : cities) {
                groups.computeIfAbsent(s(c, "initial"), k -> new ArrayList<>()).add(c);
            }
            List<JsonObject> out = new ArrayList<>();
            for (Map.Entry<String, List<JsonObject>> g : groups.entrySet()) {
                out.add(o("addrIndex", g.getKey(), "addrList", J.arr(g.getValue(),
                        c -> o("parentId", i(c, "parentId"), "cityId", i(c, "id"), "cityName", s(c, "name")))));
            }
            return J.ok(J.arr(out));
        });
        sv.on(NEW, "/employment/jobtypes", q -> J.ok(J.datas(st.t("positions"), 1, 1000,
                p -> o("positionId", i(p, "id"), "positionName", s(p, "name")))));
        sv.on(NEW, "/employment/jobdetail", q -> {
            JsonObject u = q.user("userid");
            JsonObject j = st.get("jobs", q.need("jobid"));
            j.addProperty("visitors", i(j, "visitors") + 1);
            JsonObject out = job(st, j);
            JsonObject sub = subscription(st, u, i(j, "id"));
            out.addProperty("subscribe", sub == null ? 0 : i(sub, "id"));
            out.addProperty("deliver", delivery(st, u, i(j, "id")) == null ? 0 : 1);
            return J.ok(out);
        });
        sv.on(NEW, "/employment/getresumecount", q -> J.ok(st.all("resumes", "userID", i(q.user("userid"), "id")).size()));
        sv.on(NEW, "/employment/addrecsend", q -> {
            JsonObject u = q.user("userid");
            JsonObject j = st.get("jobs", q.need("jobid"));
            if (st.find("resumes", "userID", i(u, "id")) == null) {
                return o("result", false, "msg", "请先创建简历", "data", 0);
            }
            if (i(j, "online") != 0) {
                return o("result", false, "msg", "该职位已下线", "data", 0);
            }
            if (delivery(st, u, i(j, "id")) != null) {
                return o("result", false, "msg", "已经投递过该职位", "data", 0);
            }
            JsonObject d = st.add("deliveries", o("userId", i(u, "id"), "jobId", i(j, "id"), "companyId", i(j, "companyId"),
                    "jobSeeStatus", 0, "jobLineStatus", 0, "sendCreateTime", J.now()));
            j.addProperty("receivedCount", i(j, "receivedCount") + 1);
            return o("result", true, "msg", "投递成功", "data", i(d, "id"));
        });
        sv.on(NEW, "/employment/subscribejob", q -> {
            JsonObject u = q.user("userid");
            JsonObject j = st.get("jobs", q.need("jobid"));
            JsonObject sub = subscription(st, u, i(j, "id"));
            if (sub == null) {
                sub = st.add("jobSubscriptions", o("userId", i(u, "id"), "jobId", i(j, "id"), "companyId", i(j, "companyId"), "createtime", J.now()));
            }
            return o("result", true, "msg", "订阅成功", "data", i(sub, "id"));
        });
        sv.on(NEW, "/employment/qxsubscribejob", q -> {
            JsonObject u = q.me();
            int n = 0;
            for (String id : q.need("subscribeid").split(",")) {
                JsonObject sub = st.find("jobSubscriptions", "id", id.trim());
                if (sub != null && i(sub, "userId") == i(u, "id")) {
                    st.t("jobSubscriptions").remove(sub);
                    n++;
                }
            }
            return n == 0 ? o("result", false, "msg", "订阅不存在", "data", 0) : o("result", true, "msg", "已取消订阅", "data", n);
        });
        sv.on(NEW, "/employment/companydetail", q -> {
            JsonObject u = q.user("userid");
            JsonObject c = st.get("companies", q.need("companyid"));
            JsonObject sub = st.find("companySubscriptions", "key", i(u, "id") + "-" + i(c, "id"));
            return J.ok(o("avatarurl", s(c, "avatar"), "companyname", s(c, "name"), "address", s(c, "address"), "content", s(c, "content"),
                    "subscribe", sub == null ? 0 : i(sub, "id"), "officeimg", s(c, "officeimg")));
        });
        sv.on(NEW, "/employment/hotjob", q -> {
            List<JsonObject> jobs = J.where(st.all("jobs", "companyId", q.num("companyid", 0)), j -> i(j, "online") == 0);
            jobs.sort(Comparator.comparing((JsonObject j) -> i(j, "visitors")).reversed());
            return J.ok(J.datas(jobs, 1, 100, j -> job(st, j)));
        });
        sv.on(NEW, "/employment/subscribecompany", q -> {
            JsonObject u = q.user("userid");
            JsonObject c = st.get("companies", q.need("companyid"));
            String key = i(u, "id") + "-" + i(c, "id");
            JsonObject sub = st.find("companySubscriptions", "key", key);
            if (q.num("status", 0) == 0) {
                if (sub == null) {
                    sub = st.add("companySubscriptions", o("key", key, "userId", i(u, "id"), "companyId", i(c, "id")));
                }
                return o("result", true, "msg", "关注成功", "data", i(sub, "id"));
            }
            if (sub != null) {
                st.t("companySubscriptions").remove(sub);
            }
            return o("result", true, "msg", "已取消关注", "data", 0);
        });
        sv.on(NEW, "/employment/mySubscribecompany", q -> {
            List<JsonObject> subs = newestFirst(st.all("companySubscriptions", "userId", i(q.user("userid"), "id")));
            return J.ok(J.datas(subs, q.page("pageindex"), q.num("pagesize", 10), sub -> {
                JsonObject c = st.get("companies", i(sub, "companyId"));
                return o("avatarUrl", s(c, "avatar"), "companyName", s(c, "name"), "companyId", i(c, "id"),
                        "jobCount", J.where(st.all("jobs", "companyId", i(c, "id")), j -> i(j, "online") == 0).size());
            }));
        });
        sv.on(NEW, "/employment/mysubscribejob", q -> {
            List<JsonObject> subs = newestFirst(st.all("jobSubscriptions", "userId", i(q.user("userid"), "id")));
            return J.ok(J.datas(subs, q.page("pageindex"), q.num("pagesize", 10), sub -> {
                JsonObject out = job(st, st.get("jobs", i(sub, "jobId")));
                out.addProperty("subscribeId", i(sub, "id"));
                out.addProperty("createtime", s(sub, "createtime"));
                out.addProperty("checked", false);
                return out;
            }));
        });
        sv.on(NEW, "/employment/getrecsendnotice", q -> {
            List<JsonObject> mine = st.all("deliveries", "userId", i(q.user("userid"), "id"));
            return J.ok(o("allCount", mine.size(), "readCount", J.where(mine, d -> i(d, "jobSeeStatus") == 1).size(),
                    "noCount", J.where(mine, d -> i(d, "jobSeeStatus") == 2).size()));
        });
        sv.on(NEW, "/employment/getmyrecsend", q -> {
            int status = q.num("status", 0);
            List<JsonObject> mine = newestFirst(J.where(st.all("deliveries", "userId", i(q.user("userid"), "id")),
                    d -> status == 0 || (status == 1 && i(d, "jobSeeStatus") == 1 && i(d, "jobLineStatus") == 0)
                            || (status == 2 && i(d, "jobLineStatus") == 1)));
            return J.ok(J.datas(mine, q.page("pageindex"), q.num("pagesize", 10), d -> {
                JsonObject out = job(st, st.get("jobs", i(d, "jobId")));
                out.addProperty("jobSeeStatus", i(d, "jobSeeStatus"));
                out.addProperty("jobLineStatus", i(d, "jobLineStatus"));
                out.addProperty("sendCreateTime", s(d, "sendCreateTime"));
                return out;
            }));
        });
    }
}
