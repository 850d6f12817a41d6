// Part of the backend stand-in: resumes (the structured old resume with its sections, the new file-based resume,
// education info, templates, mailing a resume).
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static stubs.server.J.i;
import static stubs.server.J.o;
import static stubs.server.J.s;
import static stubs.server.Server.NET;
import static stubs.server.Server.NEW;
import static stubs.server.Server.OLD;

final class ResumeApi {
    private ResumeApi() {
    }

    /** One list section of the old resume: URL name, id parameter, id key, then request parameter / JSON key pairs. */
    private static final String[][] SECTIONS = {
            {"eduinfo", "eduinfoid", "eduInfoID", "schoolname", "schoolName", "intendedtime", "intendedTime", "graduationtime", "graduationTime",
                    "majorname", "majorName", "edulevel", "eduLevel"},
            {"langinfo", "langid", "langID", "langtype", "langType", "readlev", "readLev", "listeninglev", "listeningLev", "certificate", "certificate"},
            {"traininginfo", "trainingid", "trainingID", "starttime", "startTime", "donetime", "doneTime", "trainer", "trainer",
                    "trainingcourse", "trainingCourse", "trainingcer", "trainingCer"},
            {"postinfo", "postid", "postID", "starttime", "startTime", "donetime", "doneTime", "postname", "postName", "postdesc", "postDesc"},
            {"rewardinfo", "rewardid", "rewardID", "rewardtime", "rewardTime", "rewarddesc", "rewardDesc", "rewardlev", "rewardLev"},
            {"jobinfo", "jobid", "jobID", "starttime", "startTime", "donetime", "doneTime", "companyname", "companyName", "jobdesc", "jobDesc"},
            {"evalutioninfo", "evaluationid", "evaluationID", "evaluationcontent", "evaluationContent"},
            {"intentioninfo", "intentionid", "intentionID", "industry", "industry", "worktype", "workType", "function", "function",
                    "address", "address"},
    };

    private static JsonObject resumeOf(Store st, JsonObject u) {
        return st.find("resumes", "userID", i(u, "id"));
    }

    private static JsonObject ownResume(Store st, JsonObject u, String resumeId) {
        JsonObject r = st.find("resumes", "resumeID", resumeId);
        if (r == null || i(r, "userID") != i(u, "id")) {
            throw new J.Fail("简历不存在");
        }
        return r;
    }

    private static List<JsonObject> rows(Store st, String[] sec, JsonObject r) {
        return st.all("resume_" + sec[0], "resumeID", i(r, "resumeID"));
    }

    /** Fills the section fields present in the request. */
    private static void fill(String[] sec, JsonObject row, Req q) {
        for (int k = 3; k < sec.length; k += 2) {
            if (q.params.containsKey(sec[k]) || !row.has(sec[k + 1])) {
                row.addProperty(sec[k + 1], q.str(sec[k]));
            }
        }
    }

    private static int completePercent(Store st, JsonObject r) {
        int n = 20;
        for (String[] sec : SECTIONS) {
            n += rows(st, sec, r).isEmpty() ? 0 : 10;
        }
        return n;
    }

    private static JsonObject view(Store st, JsonObject r) {
        JsonObject v = r.deepCopy();
        v.addProperty("completePercent", completePercent(st, r));
        return v;
    }

    /** The old resume as PDF text lines. */
    private static List<String> lines(Store st, JsonObject r) {
        List<String> out = new ArrayList<>();
        out.add("姓名：" + s(r, "userName") + "    性别：" + (i(r, "userSex") == 1 ? "男" : "女") + "    出生：" + s(r, "bornTime"));
        out.add("电话：" + s(r, "userPhone") + "    邮箱：" + s(r, "userEmail") + "    住址：" + s(r, "userAddr"));
        for (String[] sec : SECTIONS) {
            for (JsonObject row : rows(st, sec, r)) {
                StringBuilder line = new StringBuilder();
                for (int k = 4; k < sec.length; k += 2) {
                    line.append(s(row, sec[k])).append("  ");
                }
                out.add(line.toString().trim());
            }
        }
        return out;
    }

    private static JsonObject makePdf(Store st, JsonObject u, JsonObject r, boolean toFiles) throws Exception {
        byte[] pdf = Docs.pdf(s(r, "resumeName"), lines(st, r), 1);
        String name = "我的简历_" + s(r, "userName") + ".pdf";
        r.addProperty("resumePdf", st.saveFile(name, pdf));
        return toFiles ? PrintApi.addFile(st, u, name, pdf, true) : null;
    }

    /** Makes a template file's Word version (fileUrl, .docx unless "ext" says .doc) and its PDF rendering once. */
    private static JsonObject templateFiles(Store st, JsonObject f) throws Exception {
        if (!f.has("fileUrl")) {
            String ext = f.has("ext") ? s(f, "ext") : "docx";
            List<String> lines = Arrays.asList(s(f, "text").split("\n"));
            byte[] pdf = Docs.pdf(s(f, "fileName"), lines, i(f, "pages"));
            byte[] word = word(s(f, "fileName"), lines, i(f, "pages"), ext);
            f.addProperty("fileName", s(f, "fileName") + "." + ext);
            f.addProperty("extendName", "." + ext);
            f.addProperty("filePdfUrl", st.saveFile(s(f, "fileName").replaceAll("\\.\\w+$", ".pdf"), pdf));
            f.addProperty("fileUrl", st.saveFile(s(f, "fileName"), word));
            f.addProperty("fileSize", word.length);
        }
        return f;
    }

    /** A Word document of the lines: an Office Open XML .docx, or for .doc the RTF text that Word opens. */
    private static byte[] word(String title, List<String> lines, int pages, String ext) throws Exception {
        List<String> all = new ArrayList<>(lines);
        all.add(0, title);
        if (ext.equals("doc")) {
            StringBuilder rtf = new StringBuilder("{\\rtf1\\ansi\\deff0{\\fonttbl{\\f0 SimSun;}}\\f0\\fs32 ");
            for (String line : all) {
                for (char c : line.toCharArray()) {
                    rtf.append(c < 128 ? String.valueOf(c) : "\\u" + (short) c + "?");
                }
                rtf.append("\\par\\fs22 ");
            }
            return rtf.append("}").toString().getBytes(StandardCharsets.US_ASCII);
        }
        StringBuilder doc = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>"
                + "<w:document xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\"><w:body>");
        for (String line : all) {
            doc.append("<w:p><w:r><w:t xml:space=\"preserve\">").append(line.replace("&", "&amp;").replace("<", "&lt;")).append("</w:t></w:r></w:p>");
        }
        String[][] parts = {
                {"[Content_Types].xml", "<Types xmlns=\"http://schemas.openxmlformats.org/package/2006/content-types\">"
                        + "<Default Extension=\"rels\" ContentType=\"application/vnd.openxmlformats-package.relationships+xml\"/>"
                        + "<Default Extension=\"xml\" ContentType=\"application/xml\"/><Override PartName=\"/word/document.xml\" "
                        + "ContentType=\"application/vnd.openxmlformats-officedocument.wordprocessingml.document.main+xml\"/></Types>"},
                {"_rels/.rels", "<Relationships xmlns=\"http://schemas.openxmlformats.org/package/2006/relationships\"><Relationship "
                        + "Id=\"rId1\" Type=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument\" "
                        + "Target=\"word/document.xml\"/></Relationships>"},
                {"word/document.xml", doc.append("</w:body></w:document>").toString()},
                {"docProps/app.xml", "<Properties><Pages>" + pages + "</Pages></Properties>"}};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (String[] part : parts) {
                zip.putNextEntry(new ZipEntry(part[0]));
                zip.write(part[1].getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return out.toByteArray();
    }

    private static JsonObject template(Store st, JsonObject t) throws Exception {
        JsonObject out = o("templateName", s(t, "templateName"), "img", s(t, "img"));
        List<JsonObject> files = new ArrayList<>();
        for (JsonElement e : t.getAsJsonArray("files")) {
            JsonObject f = templateFiles(st, e.getAsJsonObject());
            files.add(o("id", i(f, "id"), "fileName", s(f, "fileName"), "fileUrl", s(f, "fileUrl"), "filePdfUrl", s(f, "filePdfUrl"),
                    "extendName", s(f, "extendName"), "fileSize", i(f, "fileSize"), "pageCount", i(f, "pages")));
        }
        out.add("fileList", J.arr(files));
        return out;
    }

    /** A template file as a cloud-file row (pushing a template hands a copy of it to another user). */
    static JsonObject templateAsFile(Store st, String id) throws Exception {
        JsonObject f = templateFiles(st, templateFile(st, id));
        return o("id", i(f, "id"), "userId", 0, "fileName", s(f, "fileName"), "originalName", s(f, "fileName"), "fileUrl", s(f, "fileUrl"),
                "filePdfUrl", s(f, "filePdfUrl"), "pages", i(f, "pages"), "step", 5, "isjl", 1, "mode", 0, "createTime", J.now());
    }

    /** Someone opened the share page of a file: if it is a user's resume, its view count goes up. */
    static void viewed(Store st, String fileUrl) {
        for (JsonObject u : st.t("users")) {
            JsonObject f = st.find("files", "id", i(u, "resumeFileId"));
            if (f != null && s(f, "fileUrl").equals(fileUrl)) {
                u.addProperty("resumeViews", i(u, "resumeViews") + 1);
            }
        }
    }

    static void register(Server sv) {
        Store st = sv.store;

        // ---- old structured resume ----
        sv.on(OLD, "/resume/getresumeinfo.htm", q -> {
            JsonObject r = resumeOf(st, q.user("userid"));
            return r == null ? J.fail("没有简历") : o("result", true, "Obj", view(st, r));
        });
        sv.on(OLD, "/resume/addnewresume.htm", q -> {
            JsonObject u = q.user("userid");
            if (resumeOf(st, u) != null) {
                return J.fail("已经有简历了");
            }
            JsonObject r = newResume(st, u, q);
            JsonObject edu = o("resumeID", i(r, "resumeID"), "userID", i(u, "id"));
            fill(SECTIONS[0], edu, q);
            st.add("resume_eduinfo", edu).addProperty("eduInfoID", i(edu, "id"));
            return J.ok(i(r, "resumeID"));
        });
        sv.on(OLD, "/resume/addresume.htm", q -> {
            JsonObject u = q.user("userid");
            JsonObject r = q.str("resumeid").isEmpty() ? resumeOf(st, u) : ownResume(st, u, q.str("resumeid"));
            if (r == null) {
                r = newResume(st, u, q);
            } else {
                basic(r, q);
            }
            return J.ok(i(r, "resumeID"));
        });
        sv.on(OLD, "/resume/deleteresume.htm", q -> {
            JsonObject r = ownResume(st, q.user("userid"), q.need("resumeid"));
            for (String[] sec : SECTIONS) {
                st.t("resume_" + sec[0]).removeAll(rows(st, sec, r));
            }
            st.t("resumes").remove(r);
            return J.ok();
        });
        sv.on(OLD, "/resume/previewresume.htm", q -> {
            JsonObject u = q.user("userid");
            JsonObject r = resumeOf(st, u);
            if (r == null) {
                return J.fail("没有简历");
            }
            makePdf(st, u, r, false);
            return o("result", true, "msg", s(r, "resumePdf"));
        });
        sv.on(OLD, "/resume/printresume.htm", q -> {
            JsonObject u = q.user("userid");
            JsonObject r = resumeOf(st, u);
            if (r == null) {
                return J.fail("没有简历");
            }
            return J.ok(i(makePdf(st, u, r, true), "id"));
        });
        for (String[] sec : SECTIONS) {
            boolean single = sec[0].equals("evalutioninfo") || sec[0].equals("intentioninfo");
            String getName = sec[0].equals("evalutioninfo") ? "evaluationinfo" : sec[0];
            sv.on(OLD, "/resume/get" + getName + ".htm", q -> {
                JsonObject r = ownResume(st, q.me(), q.need("resumeid"));
                List<JsonObject> list = rows(st, sec, r);
                if (single) {
                    return list.isEmpty() ? J.fail("没有记录") : o("result", true, "Obj", list.get(0));
                }
                return J.list(J.arr(list));
            });
            sv.on(OLD, "/resume/add" + sec[0] + ".htm", q -> {
                JsonObject u = q.user("userid");
                JsonObject r = ownResume(st, u, q.need("resumeid"));
                if (single && !rows(st, sec, r).isEmpty()) {
                    return J.fail("已经填写过了");
                }
                JsonObject row = o("resumeID", i(r, "resumeID"), "userID", i(u, "id"));
                fill(sec, row, q);
                st.add("resume_" + sec[0], row).addProperty(sec[2], i(row, "id"));
                r.addProperty("updateTime", J.now());
                return J.ok(i(row, "id"));
            });
            sv.on(OLD, "/resume/update" + sec[0] + ".htm", q -> {
                JsonObject row = st.get("resume_" + sec[0], q.need(sec[1]));
                ownResume(st, q.me(), s(row, "resumeID")).addProperty("updateTime", J.now());
                fill(sec, row, q);
                return J.ok();
            });
            if (!single) {
                sv.on(OLD, "/resume/delete" + sec[0] + ".htm", q -> {
                    JsonObject row = st.get("resume_" + sec[0], q.need(sec[1]));
                    ownResume(st, q.user("userid"), s(row, "resumeID")).addProperty("updateTime", J.now());
                    st.t("resume_" + sec[0]).remove(row);
                    return J.ok();
                });
            }
        }

        // ---- new file-based resume ----
        sv.on(NEW, "/recruits/personalresume/getfilelistbyuserid", q -> {
            JsonObject u = q.user("userid");
            List<JsonObject> files = J.where(st.all("files", "userId", i(u, "id")), f -> i(f, "step") == 5);
            return J.ok(J.arr(files, f -> o("fileId", i(f, "id"), "fileName", s(f, "fileName"), "fileUrl", s(f, "fileUrl"),
                    "fileCreateTime", s(f, "createTime"), "isDefault", i(f, "id") == i(u, "resumeFileId") ? 1 : 0)));
        });
        sv.on(NEW, "/recruits/personalresume/addpersonalresume", q -> {
            JsonObject u = q.user("userid");
            JsonObject f = PrintApi.ownFile(st, u, q.need("ofileid"));
            u.addProperty("resumeFileId", i(f, "id"));
            u.addProperty("resumeStatus", 1);
            return o("result", true, "msg", "简历上传成功");
        });
        sv.on(NEW, "/recruits/personalresume/getresumebyuserid", q -> {
            JsonObject u = q.user("userid");
            JsonObject f = st.find("files", "id", i(u, "resumeFileId"));
            if (f == null) {
                return J.fail("还没有简历");
            }
            long size = Files.size(st.fileOf(s(f, "fileUrl")));
            return J.ok(o("fileName", s(f, "fileName"), "status", i(u, "resumeStatus"), "viewTime", i(u, "resumeViews"),
                    "oFileId", s(f, "id"), "fileUrl", s(f, "fileUrl"), "filePdfurl", s(f, "filePdfUrl"), "file_size", size,
                    "file_pagecount", i(f, "pages")));
        });
        sv.on(NEW, "/recruits/personalresume/getnotice", q -> o("result", true, "msg", s(st.config, "resumeNotice")));
        sv.on(NEW, "/recruits/personalresume/getprompt", q -> {
            JsonObject u = q.user("userid");
            boolean has = st.find("files", "id", i(u, "resumeFileId")) != null;
            return J.ok(has ? o("msg", "简历已上传，可以换个模板让简历更出彩", "button", "选择模板")
                    : o("msg", "你还没有上传简历", "button", "上传简历"));
        });
        sv.on(NEW, "/recruits/recruitrainservice/gettrainserviceforapp", q -> J.ok(st.config.get("trainService")));
        sv.on(NEW, "/recruits/recruittopline/gettoplineforapp", q -> J.ok(st.config.get("jobTopline")));
        sv.on(NEW, "/recruits/EduInfor/geteduinfobyuserid", q -> {
            JsonObject u = q.user("userid");
            JsonObject e = u.has("eduInfo") ? u.getAsJsonObject("eduInfo") : o("school_id", i(u, "schoolId"), "major_id", i(u, "majorId"),
                    "education", i(u, "education"), "inschoolday", s(u, "inSchoolDay"), "name", s(u, "realName"), "schoolength", 4, "wx", "", "demand", "");
            JsonObject out = e.deepCopy();
            out.addProperty("schoolName", AccountApi.nameOf(st, "schools", i(e, "school_id")));
            out.addProperty("majorName", AccountApi.nameOf(st, "majors", i(e, "major_id")));
            return J.ok(out);
        });
        sv.on(NEW, "/recruits/EduInfor/updateeduinfor", q -> {
            JsonObject u = q.user("userid");
            String demand = q.str("str").replaceAll(",+$", "");
            u.add("eduInfo", o("school_id", q.num("schoolid", 0), "major_id", q.num("majorid", 0), "education", q.num("education", 0),
                    "inschoolday", q.str("inshcoolday"), "name", q.str("name"), "schoolength", q.num("schoollength", 4),
                    "wx", q.str("wx"), "demand", demand));
            return o("result", true, "msg", "保存成功");
        });
        sv.on(NEW, "/recruits/EduInfor/updateeduinforname", q -> {
            JsonObject u = q.user("userid");
            if (!u.has("eduInfo")) {
                u.add("eduInfo", o("school_id", i(u, "schoolId"), "major_id", i(u, "majorId"), "education", i(u, "education"),
                        "inschoolday", s(u, "inSchoolDay"), "schoolength", 4, "wx", "", "demand", ""));
            }
            u.getAsJsonObject("eduInfo").addProperty("name", q.need("name"));
            return o("result", true, "msg", "保存成功");
        });
        sv.on(NEW, "/recruits/template/gettempaltelistapp", q -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : st.all("templates", "classnum", q.num("classnum", 1))) {
                out.add(template(st, t));
            }
            return J.ok(J.arr(out));
        });
        sv.on(NEW, "/recruits/template/gettempaltelistappzs", q -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : st.all("templates", "classnum", 0)) {
                out.add(template(st, t));
            }
            return J.ok(J.arr(out));
        });
        sv.on(NEW, "/recruits/template/updateviewtime", q -> {
            JsonObject f = templateFile(st, q.need("id"));
            f.addProperty("views", i(f, "views") + 1);
            return J.ok();
        });
        sv.on(NEW, "/recruits/template/download", q -> {
            JsonObject u = q.user("userid");
            String url = q.need("fileurl");
            if (st.fileOf(url) == null) {
                return J.fail("文件不存在");
            }
            String name = q.str("filename").isEmpty() ? "简历模板" : q.str("filename");
            String ext = q.str("extendname").isEmpty() ? "." + Docs.ext(url) : q.str("extendname");
            if (!name.endsWith(ext) && !name.endsWith("." + Docs.ext(url))) {
                name = name + "." + Docs.ext(url);
            }
            JsonObject f = PrintApi.addFile(st, u, name, Files.readAllBytes(st.fileOf(url)), true);
            if (st.fileOf(q.str("filepdfurl")) != null) {
                f.addProperty("filePdfUrl", q.str("filepdfurl"));
            }
            return o("result", true, "msg", "已保存到我的文件");
        });
        sv.on(NET, "/Ajax/AjaxSendMail.aspx?oper=sendmail", q -> {
            JsonObject u = q.user("userid");
            String to = q.need("to");
            if (!to.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                return J.net(0, "邮箱格式不正确");
            }
            if (st.fileOf(q.need("jlurl")) == null) {
                return J.net(0, "简历文件不存在");
            }
            String line = to + "\t" + q.str("subject") + "\t" + q.str("jlurl") + "\tfrom " + s(u, "phone") + "\n";
            Files.write(Paths.get(System.getProperty("mail.outbox", "target/mail-outbox.txt")), line.getBytes(StandardCharsets.UTF_8),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            return J.net(10001, "发送成功");
        });
    }

    private static JsonObject templateFile(Store st, String id) {
        for (JsonObject t : st.t("templates")) {
            for (JsonElement e : t.getAsJsonArray("files")) {
                if (s(e.getAsJsonObject(), "id").equals(id)) {
                    return e.getAsJsonObject();
                }
            }
        }
        throw new J.Fail("模板不存在");
    }

    private static JsonObject newResume(Store st, JsonObject u, Req q) {
        JsonObject r = st.add("resumes", o("userID", i(u, "id"), "resumePdf", "", "isMarried", 0, "userIDCard", "", "userAddr", ""));
        r.addProperty("resumeID", i(r, "id"));
        basic(r, q);
        return r;
    }

    /** The basic-info fields of the old resume. */
    private static void basic(JsonObject r, Req q) {
        String[] map = {"username", "userName", "borntime", "bornTime", "userphone", "userPhone", "useremail", "userEmail",
                "useridcard", "userIDCard", "useraddr", "userAddr"};
        for (int k = 0; k < map.length; k += 2) {
            if (q.params.containsKey(map[k]) || !r.has(map[k + 1])) {
                r.addProperty(map[k + 1], q.str(map[k]));
            }
        }
        r.addProperty("userSex", q.num("usersex", r.has("userSex") ? i(r, "userSex") : 1));
        r.addProperty("isMarried", q.num("ismarried", i(r, "isMarried")));
        r.addProperty("resumeName", s(r, "userName") + "的简历");
        r.addProperty("updateTime", J.now());
    }
}
