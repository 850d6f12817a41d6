// Stand-in for the app's backend (old Java API, new Java API, .NET site, upload host): one local HTTP server.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Starts the server on 127.0.0.1 (port 80 and the upload test port 8181, or the ports given as args[1], e.g. "80,8181").
 * Requests are dispatched on the host family (see {@link #family}) and the normalised path; .NET pages also on "oper".
 */
public final class Server implements HttpHandler {

    /** A request handler: returns a JSON tree, a {@link Raw} body, or any object Gson can write. */
    public interface H {
        Object handle(Req q) throws Exception;
    }

    /** A non-JSON answer (file, page, image). */
    public static final class Raw {
        final String type;
        final byte[] body;

        public Raw(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    public static final String OLD = "old", NEW = "new", NET = "net", UP = "up", WEB = "web";

    final Store store;
    private final Map<String, H> routes = new HashMap<>();

    Server(Store store) {
        this.store = store;
    }

    /** Registers a handler for a host family and a path; .NET pages are named "/Ajax/AjaxUser.aspx?oper=login". */
    public void on(String family, String path, H h) {
        routes.put(family + " " + Req.normalise(path).toLowerCase(), h);
    }

    /** Registers a handler on every host family (the test-only calls under /__test/). */
    public void onAll(String path, H h) {
        for (String f : new String[]{OLD, NEW, NET, UP, WEB}) {
            on(f, path, h);
        }
    }

    /** Host name (and port) to family. Names come from Urls, UrlsDotNet, ApiBase and YDApplication.initTestServer. */
    static String family(String host, int port) {
        switch (host) {
            case "api.yinduoduo.live":
            case "api.print-app.example":
            case "api-a.example":
                return OLD;
            case "newapi.yinduoduo.live":
            case "newapi.print-app.example":
            case "api-b.example":
                return NEW;
            case "upload.print-app.example":
                return UP;
            case "api-c.example":
                return port == 8181 ? UP : NET;
            case "www.print-app.example":
                return NET;
            default:
                return WEB;
        }
    }

    @Override
    public void handle(HttpExchange ex) {
        try {
            Req q = new Req(ex, store);
            String key = q.family + " " + q.routeKey().toLowerCase();
            H h = routes.get(key);
            Object out;
            int status = 200;
            synchronized (store) {
                try {
                    if (h != null) {
                        out = h.handle(q);
                    } else {
                        out = WebApi.staticFile(q);
                        if (out == null) {
                            status = 404;
                            out = J.fail("no such api: " + q.family + " " + q.routeKey());
                        }
                    }
                } catch (J.Fail f) {
                    out = NET.equals(q.family) ? J.net(f.ret, f.getMessage()) : J.fail(f.getMessage());
                }
            }
            byte[] body;
            String type;
            if (out instanceof Raw) {
                body = ((Raw) out).body;
                type = ((Raw) out).type;
            } else {
                String json = J.GSON.toJson(out);
                String cb = q.str("callback");
                if (!cb.isEmpty()) {
                    json = cb + "(" + json + ")";
                }
                body = json.getBytes(StandardCharsets.UTF_8);
                type = "application/json; charset=utf-8";
            }
            System.out.println(ex.getRequestMethod() + " " + q.host + q.path + " -> " + status);
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                byte[] body = J.GSON.toJson(J.fail("server error: " + e)).getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(500, body.length);
                ex.getResponseBody().write(body);
            } catch (Exception ignored) {
                // the client has gone
            }
        } finally {
            ex.close();
        }
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        Store store = new Store(Paths.get(args.length > 0 ? args[0] : "stubs/server"));
        Server server = new Server(store);
        for (com.google.gson.JsonObject u : store.t("users")) {
            ChatAccounts.create(store, u);
        }
        AccountApi.register(server);
        HomeApi.register(server);
        PrintApi.register(server);
        WalletApi.register(server);
        MaterialApi.register(server);
        ResumeApi.register(server);
        EmploymentApi.register(server);
        TimetableApi.register(server);
        ArticleApi.register(server);
        LetterApi.register(server);
        MsgApi.register(server);
        GameApi.register(server);
        WebApi.register(server);
        String ports = args.length > 1 ? args[1] : "80,8181";
        for (String p : ports.split(",")) {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName(System.getProperty("server.host", "127.0.0.1")), Integer.parseInt(p.trim())), 0);
            http.createContext("/", server);
            http.setExecutor(Executors.newFixedThreadPool(8));
            http.start();
        }
        System.out.println("stub server listening on " + System.getProperty("server.host", "127.0.0.1") + ":" + ports + ", " + server.routes.size() + " endpoints");
    }
}
