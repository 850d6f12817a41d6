// Part of the backend stand-in: JSON building helpers and the answer envelopes the app's beans parse.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

public final class J {
    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private J() {
    }

    /** A failure; the router turns it into {result:false,msg} (Java hosts) or {ret,data:msg} (.NET host). */
    public static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int ret;

        public Fail(String msg) {
            this(0, msg);
        }

        public Fail(int ret, String msg) {
            super(msg);
            this.ret = ret;
        }
    }

    /** Parses JSON text (Gson 2.8.5 has no static JsonParser.parseString). */
    public static JsonElement parse(String text) {
        return new com.google.gson.JsonParser().parse(text);
    }

    /** Builds an object from key, value pairs. */
    public static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], tree(kv[i + 1]));
        }
        return o;
    }

    public static JsonElement tree(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        }
        return v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v);
    }

    public static <T> JsonArray arr(Collection<T> items, Function<T, ?> f) {
        JsonArray a = new JsonArray();
        for (T t : items) {
            a.add(tree(f.apply(t)));
        }
        return a;
    }

    public static JsonArray arr(Collection<JsonObject> items) {
        return arr(items, x -> x);
    }

    public static <T> List<T> where(Collection<T> items, Predicate<T> p) {
        List<T> out = new ArrayList<>();
        for (T t : items) {
            if (p.test(t)) {
                out.add(t);
            }
        }
        return out;
    }

    /** Items of 1-based page {@code page}. */
    public static <T> List<T> page(List<T> items, int page, int size) {
        if (size <= 0) {
            size = 10;
        }
        long from = (long) (page - 1) * size;
        return from >= items.size() ? new ArrayList<>() : new ArrayList<>(items.subList((int) from, (int) Math.min(items.size(), from + size)));
    }

    /** Items from row offset {@code offset} (the .NET pages count rows already shown). */
    public static <T> List<T> slice(List<T> items, int offset, int size) {
        if (offset >= items.size() || size <= 0) {
            return new ArrayList<>();
        }
        return new ArrayList<>(items.subList(Math.max(0, offset), (int) Math.min(items.size(), (long) offset + size)));
    }

    public static String s(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static int i(JsonObject o, String k) {
        try {
            return (int) Double.parseDouble(s(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static double d(JsonObject o, String k) {
        try {
            return Double.parseDouble(s(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean is(JsonObject o, String k, Object v) {
        return s(o, k).equals(String.valueOf(v));
    }

    /** Money rounded to cents. */
    public static double money(double v) {
        return Math.round(v * 100) / 100.0;
    }

    public static String now() {
        return time(System.currentTimeMillis());
    }

    public static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    /** Milliseconds of "yyyy-MM-dd[ HH:mm:ss]"; 0 when unreadable. */
    public static long parseTime(String t) {
        try {
            return new SimpleDateFormat(t.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd").parse(t).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    public static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    // ---- envelopes ----

    /** New/old Java API: {result:true, msg:"ok", data}. */
    public static JsonObject ok(Object data) {
        return o("result", true, "msg", "ok", "data", data);
    }

    public static JsonObject ok() {
        return o("result", true, "msg", "ok");
    }

    public static JsonObject fail(String msg) {
        return o("result", false, "msg", msg);
    }

    /** Old Java API: {result, msg, obj}. */
    public static JsonObject obj(Object obj) {
        return o("result", true, "msg", "ok", "obj", obj);
    }

    /** Old Java API: {result, msg, list}. */
    public static JsonObject list(Object list) {
        return o("result", true, "msg", "ok", "list", list);
    }

    /** .NET site: {ret, data} (ret 1 = ok). */
    public static JsonObject net(int ret, Object data) {
        return o("ret", ret, "data", data);
    }

    /** A page of a new-API list: data.datas plus counts. */
    public static JsonObject datas(List<?> all, int page, int size, Function<JsonObject, ?> f) {
        @SuppressWarnings("unchecked")
        List<JsonObject> items = page((List<JsonObject>) all, page, size);
        return o("datas", arr(items, f), "total", all.size(), "pageIndex", page, "pageSize", size);
    }
}
