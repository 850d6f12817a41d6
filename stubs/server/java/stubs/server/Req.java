// Part of the backend stand-in: one parsed request (host family, path, query/form/multipart parameters, files).
package stubs.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Req {

    /** An uploaded file part. */
    public static final class Part {
        public final String fileName;
        public final byte[] bytes;

        Part(String fileName, byte[] bytes) {
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    public final String method, host, family, path;
    public final int port;
    public final Map<String, String> params = new LinkedHashMap<>();
    public final Map<String, Part> files = new HashMap<>();
    final Store store;

    Req(HttpExchange ex, Store store) throws Exception {
        this.store = store;
        method = ex.getRequestMethod();
        String h = ex.getRequestHeaders().getFirst("Host");
        if (h == null) {
            h = "127.0.0.1";
        }
        int colon = h.lastIndexOf(':');
        host = (colon > 0 ? h.substring(0, colon) : h).toLowerCase();
        port = colon > 0 ? Integer.parseInt(h.substring(colon + 1)) : ex.getLocalAddress().getPort();
        family = Server.family(host, port);
        URI uri = ex.getRequestURI();
        // "//print/x" parses as authority "print" + path "/x"; put the authority back into the path.
        String raw = uri.getScheme() == null && uri.getAuthority() != null ? "/" + uri.getAuthority() + uri.getPath() : uri.getPath();
        path = normalise(raw == null ? "/" : raw);
        parseQuery(uri.getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else if (body.length > 0) {
            parseQuery(new String(body, StandardCharsets.UTF_8));
        }
    }

    /** Collapses repeated slashes ("//print//x" -> "/print/x"), so the built URLs with "//" reach the same handler. */
    static String normalise(String p) {
        String n = ("/" + p).replaceAll("/{2,}", "/");
        return n.length() > 1 && n.endsWith("/") ? n.substring(0, n.length() - 1) : n;
    }

    /** The route key: the path, plus "?oper=x" for the .NET *.aspx pages. */
    String routeKey() {
        return path.endsWith(".aspx") ? path + "?oper=" + str("oper") : path;
    }

    /** Later values win, so "token=111&...&token=real" gives the real token. */
    private void parseQuery(String q) {
        if (q == null) {
            return;
        }
        for (String pair : q.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            params.put(k, eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private void parseMultipart(byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delim = "--" + boundary;
        int pos = text.indexOf(delim);
        while (pos >= 0) {
            int start = pos + delim.length();
            if (text.startsWith("--", start)) {
                break;
            }
            int headEnd = text.indexOf("\r\n\r\n", start);
            int next = text.indexOf("\r\n" + delim, headEnd);
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = new String(text.substring(start, headEnd).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            byte[] content = text.substring(headEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1);
            String name = attr(head, "name");
            String fileName = attr(head, "filename");
            if (fileName != null) {
                files.put(name, new Part(fileName, content));
            } else if (name != null) {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next + 2;
        }
    }

    private static String attr(String head, String key) {
        int i = head.indexOf("; " + key + "=\"");
        if (i < 0) {
            return null;
        }
        int s = i + key.length() + 4;
        return head.substring(s, head.indexOf('"', s));
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[65536];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    public String str(String name) {
        String v = params.get(name);
        return v == null || v.equals("null") ? "" : v.trim();
    }

    /** An integer parameter; {@code def} when absent or not a number. */
    public int num(String name, int def) {
        try {
            return Integer.parseInt(str(name));
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(str(name));
            } catch (NumberFormatException e2) {
                return def;
            }
        }
    }

    public double dbl(String name, double def) {
        try {
            return Double.parseDouble(str(name));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The required parameter, or a failure naming it. */
    public String need(String name) {
        String v = str(name);
        if (v.isEmpty()) {
            throw new J.Fail("缺少参数 " + name);
        }
        return v;
    }

    /** The user named by parameter {@code idParam}, who must also own the request's token. */
    public JsonObject user(String idParam) {
        JsonObject u = store.userById(str(idParam));
        if (u == null || !J.s(u, "token").equals(str("token"))) {
            throw new J.Fail("token fail");
        }
        return u;
    }

    /** The user who owns the request's token (for calls that name no user). */
    public JsonObject me() {
        JsonObject u = store.userByToken(str("token"));
        if (u == null) {
            throw new J.Fail("token fail");
        }
        return u;
    }

    /** 1-based page number from a 0- or 1-based index parameter. */
    public int page(String name) {
        return Math.max(1, num(name, 1));
    }
}
