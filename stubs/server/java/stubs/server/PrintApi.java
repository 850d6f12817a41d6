// Part of the backend stand-in: cloud files (upload, list, rename, delete, push), print orders and their price, printers, printer admins.
package stubs.server;

import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static stubs.server.J.d;
import static stubs.server.J.i;
import static stubs.server.J.o;
import static stubs.server.J.s;
import static stubs.server.Server.NET;
import static stubs.server.Server.NEW;
import static stubs.server.Server.OLD;
import static stubs.server.Server.UP;

final class PrintApi {
    private static final String FILE = "/Ajax/AjaxFile.aspx?oper=";
    private static final List<String> UPLOAD_TYPES = Arrays.asList("doc", "docx", "pdf", "xls", "xlsx", "ppt", "pptx");

    private PrintApi() {
    }

    /** Metres between two points. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = Math.PI / 180, a = Math.sin((lat2 - lat1) * r / 2), b = Math.sin((lng2 - lng1) * r / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a * a + Math.cos(lat1 * r) * Math.cos(lat2 * r) * b * b));
    }

    /** Adds a cloud file for the user (stored bytes, page count, ready for printing). */
    static JsonObject addFile(Store st, JsonObject u, String name, byte[] bytes, boolean resume) throws Exception {
        String url = st.saveFile(name, bytes);
        String ext = Docs.ext(name);
        return st.add("files", o("userId", i(u, "id"), "fileName", name, "originalName", name, "fileUrl", url,
                "filePdfUrl", url, "pages", Docs.countPages(name, bytes), "step", ext.equals("pdf") || UPLOAD_TYPES.contains(ext) ? 5 : 2,
                "isjl", resume ? 1 : 0, "mode", 0, "createTime", J.now()));
    }

    /** Copies a cloud file to another user (push, document library). */
    static JsonObject copyFile(Store st, JsonObject f, JsonObject to) {
        JsonObject c = f.deepCopy();
        c.addProperty("userId", i(to, "id"));
        c.addProperty("createTime", J.now());
        return st.add("files", c);
    }

    static JsonObject ownFile(Store st, JsonObject u, Object fileId) {
        JsonObject f = st.find("files", "id", fileId);
        if (f == null || i(f, "userId") != i(u, "id")) {
            throw new J.Fail("文件不存在");
        }
        return f;
    }

    static JsonObject row(JsonObject f) {
        return o("fileId", i(f, "id"), "fileName", s(f, "fileName"), "originalName", s(f, "originalName"), "createTime", s(f, "createTime"),
                "filePdfUrl", s(f, "filePdfUrl"), "fileUrl", s(f, "fileUrl"), "file_step", i(f, "step"), "isjl", i(f, "isjl"),
                "filePageCount", i(f, "pages"));
    }

    /** Sheets for a job, the app's rule (PrintUtil.getPaperCount): pages in range, per-sheet layout, duplex halves, times copies. */
    static int sheets(int copies, int duplex, int plate, int filePages, String range) {
        int pages = filePages;
        if (!range.isEmpty()) {
            Set<Integer> set = new LinkedHashSet<>();
            for (String part : range.replace("，", ",").split(",")) {
                if (part.contains("-")) {
                    String[] se = part.split("-");
                    int a = Integer.parseInt(se[0].isEmpty() ? "0" : se[0]), b = Integer.parseInt(se.length < 2 || se[1].isEmpty() ? "0" : se[1]);
                    for (int p = Math.min(a, b); p <= Math.max(a, b); p++) {
                        if (p > 0 && p <= filePages) {
                            set.add(p);
                        }
                    }
                } else if (!part.trim().isEmpty()) {
                    int p = Integer.parseInt(part.trim());
                    if (p > 0 && p <= filePages) {
                        set.add(p);
                    }
                }
            }
            pages = set.size();
        }
        int[] perSheet = {1, 1, 2, 3, 4, 6, 9, 4, 6, 9, 1, 2, 4, 6, 9, 1, 2, 4, 6, 9};
        int n = plate > 0 && plate < perSheet.length ? perSheet[plate] : 1;
        pages = (pages + n - 1) / n;
        if (duplex == 0) {
            pages = (pages + 1) / 2;
        }
        return pages * copies;
    }

    /**
     * Settles a print order from the balances: leb first (one leb = one single-sided sheet, or half a double-sided one),
     * then cash; whatever is left is the order's lack. Returns the lack.
     */
    static double settle(Store st, JsonObject u, JsonObject order, boolean apply) {
        JsonObject p = st.get("printers", i(order, "printerId"));
        boolean single = i(order, "duplex") == 1;
        double price = d(order, "price");
        double lebUnit = single ? d(p, "priceSingle") : d(p, "priceDouble") / 2;
        double leb = Math.floor(d(u, "leb"));
        double lebUsed = lebUnit <= 0 ? 0 : Math.min(leb, Math.ceil(price / lebUnit - 1e-9));
        double rest = J.money(Math.max(0, price - lebUsed * lebUnit));
        double rmbUsed = Math.min(d(u, "rmb"), rest);
        double lack = J.money(rest - rmbUsed);
        if (apply) {
            st.moveBalance(u, -rmbUsed, -lebUsed, "打印消费", 1);
            order.addProperty("paid", true);
            boolean prints = i(p, "status") == 1 && i(p, "ink") > 0 && i(p, "pageCount") >= i(order, "sheets");
            order.addProperty("status", prints ? 3 : 1);
            if (prints) {
                p.addProperty("pageCount", i(p, "pageCount") - i(order, "sheets"));
            }
            order.addProperty("updateTime", J.now());
        }
        return lack;
    }

    static JsonObject orderRow(Store st, JsonObject ord) {
        JsonObject f = st.find("files", "id", i(ord, "fileId"));
        JsonObject p = st.find("printers", "id", i(ord, "printerId"));
        return o("orderId", i(ord, "id"), "fileId", i(ord, "fileId"), "orderStatus", i(ord, "status"),
                "orderCreateTime", s(ord, "createTime"), "orderUpdateTime", s(ord, "updateTime"),
                "orderSeting", i(ord, "duplex") + "," + i(ord, "copies") + "," + i(ord, "plate"), "overPageSize", i(ord, "sheets"),
                "orderPrice", d(ord, "price"), "orderFile", o("fileName", f == null ? s(ord, "fileName") : s(f, "fileName"),
                        "filePageCount", f == null ? 0 : i(f, "pages")),
                "orderPrinter", o("printerAddInfo", p == null ? "" : s(p, "addInfo")));
    }

    /** A printer as the map answers show it (PrinterResp / AttentionPrinterResp). */
    static JsonObject printerRow(Store st, JsonObject p, JsonObject u, double lat, double lng) {
        return o("id", i(p, "id"), "distance", (int) distance(lat, lng, d(p, "lat"), d(p, "lng")), "inkPercentage", i(p, "ink"),
                "isFollowprinter", followed(st, u, p) ? 1 : 0, "printerAddInfo", s(p, "addInfo"), "printerIsJam", i(p, "isJam"),
                "printerPageCount", i(p, "pageCount"), "printerStatus", i(p, "status"), "schoolName", schoolName(st, p),
                "lostLat", s(p, "lat"), "lostLng", s(p, "lng"), "isFault", i(p, "faultId") == 0 ? 1 : 0,
                "printRestartTime", s(p, "restartTime"));
    }

    static String schoolName(Store st, JsonObject p) {
        return AccountApi.nameOf(st, "schools", i(p, "schoolId"));
    }

    static boolean followed(Store st, JsonObject u, JsonObject p) {
        return u != null && !J.where(st.t("follows"), f -> i(f, "userId") == i(u, "id") && i(f, "printerId") == i(p, "id")).isEmpty();
    }

    /** Admin list row (MaintainPrinterListResp). */
    static JsonObject adminRow(Store st, JsonObject p) {
        return o("printerId", i(p, "id"), "faulitId", i(p, "faultId"), "printerAddrinfo", s(p, "addInfo"), "printerIsjam", i(p, "isJam"),
                "printerStatus", i(p, "status"), "inkPercentage", i(p, "ink"), "inkLimit", i(p, "inkLimit"),
                "printerPageCount", i(p, "pageCount"), "paperLimit", i(p, "paperLimit"), "schoolId", i(p, "schoolId"),
                "schoolName", schoolName(st, p), "checked", false);
    }

    static void register(Server sv) {
        Store st = sv.store;

        // ---- files ----
        sv.on(UP, "/uploadmodle/v1/uploadfile", q -> upload(st, q));
        sv.on(NET, "/Ajax/AjaxUploadFile.aspx?oper=uploadfile", q -> {
            JsonObject r = upload(st, q);
            return r.get("result").getAsBoolean() ? J.net(1, r.get("data")) : J.net(0, s(r, "msg"));
        });
        sv.on(NEW, "/print/file/getfileinfobyid", q -> {
            JsonObject f = ownFile(st, q.me(), q.need("fileId"));
            return J.ok(o("fileId", i(f, "id"), "fileStep", i(f, "step"), "fileName", s(f, "fileName"), "filePageCount", i(f, "pages"),
                    "filePdfUrl", s(f, "filePdfUrl")));
        });
        sv.on(NET, FILE + "getmyfilebyname", q -> {
            JsonObject u = q.user("userid");
            String name = q.str("filename");
            List<JsonObject> mine = J.where(st.t("files"), f -> i(f, "userId") == i(u, "id") && s(f, "fileName").contains(name));
            mine.sort(Comparator.comparing((JsonObject f) -> i(f, "id")).reversed());
            return J.net(1, o("rows", J.arr(J.slice(mine, q.num("pageno", 0), q.num("pagesize", 20)), PrintApi::row), "total", mine.size()));
        });
        sv.on(NET, FILE + "deletefilebyfileid", q -> {
            JsonObject u = q.user("userid");
            for (String id : q.need("fileid").split(",")) {
                st.t("files").remove(ownFile(st, u, id.trim()));
            }
            return J.net(1, "删除成功");
        });
        sv.on(NET, FILE + "updatefilename", q -> {
            JsonObject f = ownFile(st, q.user("userid"), q.need("fileid"));
            String ext = Docs.ext(s(f, "fileName"));
            String name = q.need("filename");
            f.addProperty("fileName", ext.isEmpty() || name.toLowerCase().endsWith("." + ext) ? name : name + "." + ext);
            return J.net(1, "修改成功");
        });
        sv.on(NET, FILE + "tshavephone", q -> {
            JsonObject u = st.userByPhone(q.need("phone"));
            return u == null ? J.net(0, "该手机号未注册") : J.net(1, o("user_name", s(u, "phone"), "user_nick", s(u, "nick"),
                    "user_header_img", s(u, "avatar"), "user_id", i(u, "id")));
        });
        sv.on(NET, FILE + "tsfile", q -> {
            JsonObject u = q.user("userid");
            JsonObject to = st.userByPhone(q.need("phone"));
            if (to == null) {
                return J.net(0, "该手机号未注册");
            }
            // option 1: a resume template, not one of the sender's files
            JsonObject f = q.num("option", 0) == 1 ? ResumeApi.templateAsFile(st, q.need("fileid")) : ownFile(st, u, q.need("fileid"));
            copyFile(st, f, to);
            st.add("pushes", o("fromUserId", i(u, "id"), "toUserId", i(to, "id"), "fileId", i(f, "id"), "fileName", s(f, "fileName"),
                    "option", q.num("option", 0), "createTime", System.currentTimeMillis()));
            return J.net(1, "推送成功");
        });
        sv.on(OLD, "/file/getfilepushlist.json", q -> {
            JsonObject u = q.user("userid");
            List<JsonObject> mine = J.where(st.t("pushes"), p -> i(p, "fromUserId") == i(u, "id"));
            mine.sort(Comparator.comparing((JsonObject p) -> i(p, "id")).reversed());
            return J.list(J.arr(J.page(mine, q.page("pageno"), q.num("pagesize", 10)), p -> {
                JsonObject to = st.userById(s(p, "toUserId"));
                return o("userAvatar", to == null ? "" : s(to, "avatar"), "userNick", to == null ? "" : s(to, "nick"),
                        "userPhone", to == null ? "" : s(to, "phone"), "createTime", p.get("createTime").getAsLong(),
                        "fileName", s(p, "fileName"), "fileId", s(p, "fileId"));
            }));
        });
        sv.on(OLD, "/file/deletefilepush.json", q -> {
            JsonObject u = q.me();
            st.t("pushes").removeIf(p -> i(p, "fromUserId") == i(u, "id") && s(p, "fileId").equals(q.str("fileid")));
            return J.ok();
        });

        // ---- orders ----
        sv.on(NEW, "/print/printer/scan", q -> {
            JsonObject u = q.user("userid");
            JsonObject f = ownFile(st, u, q.need("fileid"));
            JsonObject p = st.find("printers", "id", q.need("printerid"));
            if (p == null) {
                return J.fail("没有找到该打印机");
            }
            if (i(f, "step") != 5) {
                return J.fail("文件尚未处理完成，暂不能打印");
            }
            return J.ok(o("file", o("id", i(f, "id"), "fileName", s(f, "fileName"), "filePageCount", i(f, "pages"), "fileMode", i(f, "mode"),
                    "fileUserId", i(u, "id")),
                    "printer", o("id", i(p, "id"), "printerName", s(p, "name"), "printerStatus", i(p, "status"), "inkPercentage", i(p, "ink"),
                            "printPriceSingle", d(p, "priceSingle"), "printPriceDouble", d(p, "priceDouble"),
                            "printerPageCount", i(p, "pageCount"), "printerPageCountB", 0,
                            "paperWarn1", i(p, "pageCount") <= i(p, "paperLimit") ? 1 : 0, "paperWarn2", 0),
                    "user", o("rmb", d(u, "rmb"), "sysCash", Math.floor(d(u, "leb")), "userName", s(u, "phone"), "userNick", s(u, "nick"))));
        });
        sv.on(NEW, "/print/order/addorder", q -> {
            JsonObject u = q.user("userid");
            JsonObject f = ownFile(st, u, q.need("fileid"));
            JsonObject p = st.find("printers", "id", q.need("printerid"));
            if (p == null) {
                return J.fail("没有找到该打印机");
            }
            if (i(p, "realNameOnly") == 1 && s(u, "realName").isEmpty()) {
                return J.fail("该终端机需要实名认证,请升级新版本");
            }
            int copies = q.num("copies", 1), duplex = q.num("duplex", 1) == 0 ? 0 : 1, plate = q.num("printtype", 10);
            if (copies < 1 || copies > 100) {
                return J.fail("打印份数应为1-100");
            }
            int sheets;
            try {
                sheets = sheets(copies, duplex, plate, i(f, "pages"), q.str("toprint"));
            } catch (NumberFormatException e) {
                return J.fail("页码范围不正确");
            }
            if (sheets <= 0) {
                return J.fail("页码范围不正确");
            }
            double price = J.money(sheets * (duplex == 1 ? d(p, "priceSingle") : d(p, "priceDouble")));
            JsonObject ord = st.add("orders", o("userId", i(u, "id"), "fileId", i(f, "id"), "fileName", s(f, "fileName"), "printerId", i(p, "id"),
                    "copies", copies, "duplex", duplex, "plate", plate, "range", q.str("toprint"), "sheets", sheets, "price", price,
                    "status", 0, "paid", false, "createTime", J.now(), "updateTime", J.now()));
            double lack = settle(st, u, ord, false);
            if (lack <= 0) {
                settle(st, u, ord, true);
            }
            ord.addProperty("lack", lack);
            return J.ok(o("orderId", i(ord, "id"), "orderLack", lack, "orderPrice", price));
        });
        sv.on(NEW, "/print/order/listorderbystatus", q -> {
            JsonObject u = q.user("userid");
            List<String> states = Arrays.asList(q.need("orderstatus").split(","));
            List<JsonObject> mine = J.where(st.t("orders"), r -> i(r, "userId") == i(u, "id") && states.contains(s(r, "status")));
            mine.sort(Comparator.comparing((JsonObject r) -> i(r, "id")).reversed());
            return J.ok(J.datas(mine, q.page("pageindex"), q.num("pagesize", 20), r -> orderRow(st, r)));
        });
        sv.on(NEW, "/print/order/delorder", q -> {
            JsonObject u = q.user("userid");
            JsonObject ord = st.find("orders", "id", q.need("orderid"));
            if (ord == null || i(ord, "userId") != i(u, "id")) {
                return J.fail("订单不存在");
            }
            if (i(ord, "status") == 2) {
                return J.fail("订单正在打印，不能删除");
            }
            st.t("orders").remove(ord);
            return J.ok();
        });
        sv.on(NEW, "/print/order/clearorderbystatus0", q -> {
            JsonObject u = q.user("userid");
            st.t("orders").removeIf(r -> i(r, "userId") == i(u, "id") && i(r, "status") == 0);
            return J.ok();
        });
        sv.on(NEW, "/print/order/printorderold", q -> {
            JsonObject u = q.me();
            JsonObject ord = st.find("orders", "id", q.need("orderid"));
            JsonObject p = st.find("printers", "id", q.need("printerid"));
            if (ord == null || i(ord, "userId") != i(u, "id") || i(ord, "status") != 1) {
                return J.fail("订单不存在或不是待打印状态");
            }
            if (p == null || i(p, "status") != 1 || i(p, "ink") <= 0 || i(p, "pageCount") < i(ord, "sheets")) {
                return J.fail("该打印机暂时不能打印");
            }
            p.addProperty("pageCount", i(p, "pageCount") - i(ord, "sheets"));
            ord.addProperty("printerId", i(p, "id"));
            ord.addProperty("status", 3);
            ord.addProperty("updateTime", J.now());
            return J.ok();
        });

        // ---- printers, map ----
        sv.on(NEW, "/print/followprint/getallprinters", q -> {
            JsonObject u = q.user("userid");
            double lat = q.dbl("lostlat", 0), lng = q.dbl("lostlng", 0);
            return J.ok(J.arr(st.t("printers"), p -> printerRow(st, p, u, lat, lng)));
        });
        sv.on(NEW, "/print/followprint/getallprintersbyonekilometre", q -> {
            JsonObject u = q.user("userid");
            double lat = q.dbl("lostlat", 0), lng = q.dbl("lostlng", 0);
            List<JsonObject> near = J.where(st.t("printers"), p -> distance(lat, lng, d(p, "lat"), d(p, "lng")) <= 1000);
            near.sort(Comparator.comparing(p -> distance(lat, lng, d(p, "lat"), d(p, "lng"))));
            return J.ok(J.arr(near, p -> printerRow(st, p, u, lat, lng)));
        });
        sv.on(NEW, "/print/followprint/followprinter", q -> {
            JsonObject u = q.user("userid");
            JsonObject p = st.get("printers", q.need("printerid"));
            if (!followed(st, u, p)) {
                st.add("follows", o("userId", i(u, "id"), "printerId", i(p, "id")));
            }
            return J.ok();
        });
        sv.on(NEW, "/print/followprint/nofollowprinter", q -> {
            JsonObject u = q.user("userid");
            st.t("follows").removeIf(f -> i(f, "userId") == i(u, "id") && s(f, "printerId").equals(q.str("printerid")));
            return J.ok();
        });
        sv.on(NEW, "/print/followprint/getmyfollowPrinterlist", q -> {
            JsonObject u = q.user("userid");
            List<JsonObject> mine = J.where(st.t("printers"), p -> followed(st, u, p));
            return J.ok(J.arr(mine, p -> printerRow(st, p, u, d(p, "lat"), d(p, "lng"))));
        });
        sv.on(NEW, "/print/followprint/getokprinters", q -> {
            List<JsonObject> ok = J.where(st.t("printers"), p -> i(p, "status") == 1 && !s(p, "restartTime").isEmpty());
            return J.ok(J.arr(ok, p -> o("schoolName", schoolName(st, p), "printerAddInfo", s(p, "addInfo"))));
        });
        sv.on(OLD, "/pc/getallprinterconfiginfo.json", q -> {
            JsonObject u = q.user("userid");
            double lat = q.dbl("lostlat", 0), lng = q.dbl("lostlng", 0);
            return J.list(J.arr(st.t("printers"), p -> o("printerId", i(p, "id"), "printerImg", s(p, "img"), "schoolName", schoolName(st, p),
                    "addrInfo", s(p, "addInfo"), "printerAddrinfo", s(p, "addInfo"),
                    "distance", String.valueOf((int) distance(lat, lng, d(p, "lat"), d(p, "lng"))), "inkPercentage", i(p, "ink"),
                    "printerPagecount", i(p, "pageCount"), "printerStatus", i(p, "status") == 1 ? 1 : 3,
                    "followPrinterId", followed(st, u, p) ? i(p, "id") : 0, "lostLat", s(p, "lat"), "lostLng", s(p, "lng"))));
        });

        // ---- printer admins ----
        sv.on(NEW, "/print/clientadmin/getuserprinterlist", q -> J.ok(J.arr(adminPrinters(st, q.user("userid")), p -> adminRow(st, p))));
        sv.on(NEW, "/userforprintfeedback/getallfaultprinter", q -> J.ok(J.arr(
                J.where(adminPrinters(st, q.user("userid")), p -> i(p, "faultId") != 0), p -> adminRow(st, p))));
        sv.on(NEW, "/print/clientadmin/getphoneuserprinterfaultcount", q -> J.ok(String.valueOf(
                J.where(adminPrinters(st, q.user("userid")), p -> i(p, "faultId") != 0).size())));
        sv.on(NEW, "/print/clientadmin/addphoneuserprinterfaultinfo", q -> {
            JsonObject u = q.me();
            JsonObject p = adminPrinter(st, u, q.need("printerid"));
            JsonObject work = J.parse(q.need("json")).getAsJsonObject();
            if (i(work, "type1") == 1) {
                p.addProperty("pageCount", Math.min(750, i(p, "pageCount") + i(work, "paperCount")));
            }
            if (i(work, "type2") == 1) {
                p.addProperty("ink", 100);
            }
            if (i(work, "type4") == 1 || i(work, "type5") == 1) {
                p.addProperty("isJam", 0);
            }
            p.addProperty("faultId", 0);
            p.addProperty("restartTime", J.now());
            st.add("maintenance", o("userId", i(u, "id"), "printerId", i(p, "id"), "faultId", q.num("faulitid", 0), "work", work, "time", J.now()));
            return J.ok();
        });
        sv.on(NEW, "/print/clientadmin/addsign", q -> {
            JsonObject u = q.user("userid");
            JsonObject p = adminPrinter(st, u, q.need("printerid"));
            st.add("adminSigns", o("userId", i(u, "id"), "printerId", i(p, "id"), "timestamp", q.str("timestamp"), "time", J.now()));
            return J.ok();
        });
        sv.on(NEW, "/userforprintfeedback/addfeedback", q -> {
            JsonObject u = q.user("userid");
            List<Integer> ids = new ArrayList<>();
            for (String id : q.need("faulitids").split(",")) {
                ids.add(Integer.parseInt(id.trim()));
            }
            st.add("feedback", o("userId", i(u, "id"), "content", q.need("content"), "faultIds", ids, "time", J.now()));
            return J.ok();
        });
    }

    private static List<JsonObject> adminPrinters(Store st, JsonObject u) {
        return st.all("printers", "adminUserId", i(u, "id"));
    }

    private static JsonObject adminPrinter(Store st, JsonObject u, String printerId) {
        JsonObject p = st.find("printers", "id", printerId);
        if (p == null || i(p, "adminUserId") != i(u, "id")) {
            throw new J.Fail("您不是该打印机的管理员");
        }
        return p;
    }

    /** Stores an uploaded document (multipart "file") of a user named by userid + phone. */
    private static JsonObject upload(Store st, Req q) throws Exception {
        JsonObject u = st.userById(q.str("userid"));
        if (u == null || !s(u, "phone").equals(q.str("phone"))) {
            return J.fail("用户信息错误");
        }
        Req.Part part = q.files.get("file");
        if (part == null && !q.files.isEmpty()) {
            part = q.files.values().iterator().next();
        }
        if (part == null || part.bytes.length == 0) {
            return J.fail("没有收到文件");
        }
        if (!UPLOAD_TYPES.contains(Docs.ext(part.fileName))) {
            return J.fail("不支持的文件格式");
        }
        if (part.bytes.length >= 35L * 1024 * 1024) {
            return J.fail("文件不能超过35M");
        }
        return J.ok(i(addFile(st, u, part.fileName, part.bytes, false), "id"));
    }

    /** The stored bytes of a cloud file. */
    static byte[] bytes(Store st, JsonObject f) throws Exception {
        return Files.readAllBytes(st.fileOf(s(f, "fileUrl")));
    }
}
