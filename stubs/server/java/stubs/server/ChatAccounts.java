// Part of the backend stand-in: makes the XMPP (prosody) account the app logs in with (user id, token) for each user.
package stubs.server;

import com.google.gson.JsonObject;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The chat login is the user id with the token as password on domain "yd". Accounts are made with
 * prosodyctl (any old account of that id is removed first, as ids restart with each server run).
 * System property chat.prosodyctl names the program ("none" turns this off); default /usr/bin/prosodyctl if present.
 */
final class ChatAccounts {
    private static final ExecutorService QUEUE = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "chat-accounts");
        t.setDaemon(true);
        return t;
    });

    private ChatAccounts() {
    }

    static void create(Store st, JsonObject u) {
        String ctl = System.getProperty("chat.prosodyctl", new File("/usr/bin/prosodyctl").exists() ? "/usr/bin/prosodyctl" : "none");
        if (ctl.equals("none")) {
            return;
        }
        String user = J.s(u, "id"), domain = System.getProperty("chat.domain", "yd"), pwd = J.s(u, "token");
        QUEUE.submit(() -> {
            run(ctl, "deluser", user + "@" + domain);
            run(ctl, "register", user, domain, pwd);
        });
    }

    private static void run(String... cmd) {
        try {
            Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            String out = new String(p.getInputStream().readAllBytes()).trim();
            int rc = p.waitFor();
            System.out.println("chat account: " + Arrays.asList(cmd).subList(0, 2) + " " + cmd[2] + " -> " + rc + (out.isEmpty() ? "" : " " + out));
        } catch (Exception e) {
            System.out.println("chat account: " + e);
        }
    }
}
