// Part of the backend stand-in: the in-memory data (seeded from seed.json), users and tokens, SMS codes, stored files.
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class Store {
    final Path dir;
    /** Where uploaded and generated files go (served back under /upload/). */
    final Path files;
    final Path outbox;
    final JsonObject config;
    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private final Map<String, Integer> ids = new HashMap<>();
    /** phone -> last code sent and when. */
    private final Map<String, String[]> smsCodes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    Store(Path dir) throws IOException {
        this.dir = dir;
        files = Paths.get(System.getProperty("stub.files", "target/stub-files")).toAbsolutePath();
        outbox = Paths.get(System.getProperty("sms.outbox", "target/sms-outbox.txt")).toAbsolutePath();
        Files.createDirectories(files);
        Files.createDirectories(outbox.getParent());
        JsonObject seed = J.parse(new String(Files.readAllBytes(dir.resolve("seed.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        config = seed.getAsJsonObject("config");
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (e.getValue().isJsonArray()) {
                List<JsonObject> rows = t(e.getKey());
                for (JsonElement row : e.getValue().getAsJsonArray()) {
                    rows.add(row.getAsJsonObject());
                }
            }
        }
        for (JsonObject u : t("users")) {
            fillUser(u);
        }
        // private builds (127.0.0.N) share one chat server, whose accounts are user ids: their new users get ids of their own
        String host = System.getProperty("server.host", "127.0.0.1");
        if (!host.endsWith(".1")) {
            ids.put("users", Integer.parseInt(host.substring(host.lastIndexOf('.') + 1)) * 100000);
        }
    }

    /** The table of that name (created empty on first use). */
    public List<JsonObject> t(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Next id for a table: one above the highest "id" seen. */
    public int nextId(String table) {
        int max = ids.getOrDefault(table, 0);
        for (JsonObject row : t(table)) {
            max = Math.max(max, J.i(row, "id"));
        }
        ids.put(table, max + 1);
        return max + 1;
    }

    /** Adds a row with a fresh id. */
    public JsonObject add(String table, JsonObject row) {
        row.addProperty("id", nextId(table));
        t(table).add(row);
        return row;
    }

    public JsonObject find(String table, String key, Object value) {
        for (JsonObject row : t(table)) {
            if (J.is(row, key, value)) {
                return row;
            }
        }
        return null;
    }

    public JsonObject get(String table, Object id) {
        JsonObject row = find(table, "id", id);
        if (row == null) {
            throw new J.Fail("记录不存在");
        }
        return row;
    }

    public List<JsonObject> all(String table, String key, Object value) {
        return J.where(t(table), r -> J.is(r, key, value));
    }

    public boolean remove(String table, Object id) {
        return t(table).removeIf(r -> J.is(r, "id", id));
    }

    // ---- users ----

    public JsonObject userById(String id) {
        return id.isEmpty() ? null : find("users", "id", id);
    }

    public JsonObject userByPhone(String phone) {
        return phone.isEmpty() ? null : find("users", "phone", phone);
    }

    public JsonObject userByToken(String token) {
        return token.isEmpty() ? null : find("users", "token", token);
    }

    /** Creates a user for a phone number (registration, third-party binding). */
    public JsonObject newUser(String phone, String pwd) {
        JsonObject u = J.o("phone", phone, "pwd", pwd, "nick", "用户" + phone.substring(Math.max(0, phone.length() - 4)),
                "createTime", J.now());
        add("users", u);
        fillUser(u);
        return u;
    }

    /** Gives a user every field the answers read, keeping seeded values; issues the tokens. */
    private void fillUser(JsonObject u) {
        Object[] defaults = {"sex", 1, "avatar", "", "access", 0, "status", 1, "type", 0, "majorId", 0, "xue", 0,
                "classType", 0, "schoolId", 0, "provinceId", 0, "cityId", 0, "schoolName", "", "majorName", "",
                "inSchoolDay", "", "zodiac", -1, "sign", "", "education", 0, "birthday", "", "authenStatus", 0,
                "studentCard", "", "realName", "", "idCard", "", "rmb", 0.0, "leb", 0.0, "signDays", 0, "lastSign", "",
                "wxBind", 0, "qqBind", 0, "createTime", J.now(), "promo", "", "recommender", 0};
        for (int i = 0; i < defaults.length; i += 2) {
            if (!u.has((String) defaults[i])) {
                u.add((String) defaults[i], J.tree(defaults[i + 1]));
            }
        }
        for (String k : new String[]{"token", "accessToken", "jsToken"}) {
            if (!u.has(k)) {
                u.addProperty(k, UUID.randomUUID().toString().replace("-", ""));
            }
        }
        if (J.s(u, "promo").isEmpty()) {
            u.addProperty("promo", "P" + J.s(u, "id"));
        }
    }

    /** Moves a user's cash (rmb) and coin (leb) balances and writes a wallet entry. */
    public void moveBalance(JsonObject u, double rmb, double leb, String type, int itemType) {
        u.addProperty("rmb", J.money(J.d(u, "rmb") + rmb));
        u.addProperty("leb", J.money(J.d(u, "leb") + leb));
        add("wallet", J.o("userId", J.i(u, "id"), "type", type, "itemType", itemType, "rmb", J.money(rmb),
                "leb", J.money(leb), "time", J.now()));
    }

    // ---- SMS ----

    /** Makes a code for the phone and writes "phone code" to the outbox (there is no SMS gateway). */
    public String sendSms(String phone) throws IOException {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis())});
        Files.write(outbox, (phone + " " + code + "\n").getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        return code;
    }

    /** True if the code is the last one sent to the phone within 10 minutes; {@code use} spends it. */
    public boolean checkSms(String phone, String code, boolean use) {
        String[] sent = smsCodes.get(phone);
        boolean ok = sent != null && sent[0].equals(code)
                && System.currentTimeMillis() - Long.parseLong(sent[1]) < 10 * 60 * 1000;
        if (ok && use) {
            smsCodes.remove(phone);
        }
        return ok;
    }

    // ---- files ----

    /** Stores bytes under a fresh folder; returns the URL path ("/upload/<n>/<name>"). */
    public String saveFile(String name, byte[] bytes) throws IOException {
        String folder = UUID.randomUUID().toString().substring(0, 8);
        String safe = name.replaceAll("[\\\\/:*?\"<>|\\s]", "_");
        Path p = files.resolve(folder).resolve(safe);
        Files.createDirectories(p.getParent());
        Files.write(p, bytes);
        return "/upload/" + folder + "/" + safe;
    }

    /** The stored file behind a "/upload/..." path, or null. */
    public Path fileOf(String urlPath) {
        if (!urlPath.startsWith("/upload/")) {
            return null;
        }
        Path p = files.resolve(urlPath.substring(8)).normalize();
        return p.startsWith(files) && Files.isRegularFile(p) ? p : null;
    }
}
