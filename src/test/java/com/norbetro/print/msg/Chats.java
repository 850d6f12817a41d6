package com.norbetro.print.msg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norbetro.print.Host;
import com.norbetro.print.article.Community;
import com.norbetro.print.openfire.ChatService;
import com.norbetro.print.utils.Urls;
import com.norbetro.print.yinduoduo.MainActivity;

import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the message tests share: fresh accounts, the chat service the main screen starts, and another person's phone. */
final class Chats {

    static final String OLD = "http://api.yinduoduo.live/";

    private Chats() {
    }

    static JsonObject json(String s) {
        return new JsonParser().parse(s).getAsJsonObject();
    }

    /** Sets a field of the user on the server (as its staff would, e.g. authenStatus 2 after checking the student card). */
    static void set(String[] user, String field, String value) {
        Host.server(OLD + "__test/set?table=users&id=" + user[0] + "&field=" + field + "&value=" + value);
    }

    /** The main screen after logging in, with the chat service it starts running (the host's part) and connected. */
    static final class Session {
        final MainActivity main;
        final ChatService service;

        Session(String phone) {
            Community.account(phone);
            main = Host.login(phone, "123456");
            Application app = RuntimeEnvironment.getApplication();
            Intent start;
            do {
                start = shadowOf(app).getNextStartedService();
            } while (!ChatService.class.getName().equals(start.getComponent().getClassName()));
            service = Robolectric.buildService(ChatService.class, start).create().startCommand(0, 1).get();
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ChatService.class), service.onBind(start));
            Host.idleUntil(() -> {
                // the clock runs on, as the service's retries wait on it
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                relay(app);
                return service.isXmppConnected();
            }, 20000);
        }

        /** What Android does with a start of the running service: hands it the intent (its reconnects come this way). */
        private void relay(Application app) {
            for (Intent again; (again = shadowOf(app).getNextStartedService()) != null; ) {
                if (ChatService.class.getName().equals(again.getComponent().getClassName())) {
                    service.onStartCommand(again, 0, 0);
                }
            }
        }

        /** Logs the chat out (chat_type 2), so the next test's login starts clean. */
        void close() {
            service.onStartCommand(new Intent().putExtra("chat_type", 2), 0, 2);
            Host.idleUntil(() -> !service.isXmppConnected(), 10000);
        }
    }

    /** Another person's phone: a plain XMPP client logged in as that account, keeping what it receives. */
    static final class Phone {
        final String[] account;
        final XMPPConnection connection;
        final BlockingQueue<Message> received = new LinkedBlockingQueue<>();

        Phone(String[] account) throws Exception {
            this.account = account;
            connection = login(account, 20);
            connection.addPacketListener(p -> received.add((Message) p), new PacketTypeFilter(Message.class));
        }

        /** The server makes a new account's chat login a moment after registering it: tries again until then. */
        private static XMPPConnection login(String[] account, int tries) throws Exception {
            ConnectionConfiguration config = new ConnectionConfiguration(Urls.OPENFIRE_LOCAL_URL, 5222, "yd");
            config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
            XMPPConnection connection = new XMPPConnection(config);
            connection.connect();
            try {
                connection.login(account[0], account[1], "phone");
                return connection;
            } catch (Exception e) {
                connection.disconnect();
                if (tries == 0) {
                    throw e;
                }
                Thread.sleep(500);
                return login(account, tries - 1);
            }
        }

        void send(String toId, String type, String text, String imageUrl) {
            send(toId, type, text, imageUrl, account[0]);
        }

        /** A text whose body names another sender than this phone's account. */
        void sendAs(String toId, String userId, String text) {
            send(toId, "T", text, "", userId);
        }

        /** Sends a chat message in the app's own body format. */
        private void send(String toId, String type, String text, String imageUrl, String userId) {
            JsonObject photo = new JsonObject();
            photo.addProperty("height", 0);
            photo.addProperty("width", 0);
            photo.addProperty("imageUrl", imageUrl);
            JsonObject content = new JsonObject();
            content.addProperty("headUrl", "/img/b.png");
            content.addProperty("message", text);
            content.addProperty("messageType", type);
            content.addProperty("sendTime", System.currentTimeMillis());
            content.addProperty("userId", Integer.parseInt(userId));
            content.addProperty("userName", account[2]);
            content.add("photo", photo);
            JsonObject body = new JsonObject();
            body.addProperty("msgType", "chat");
            body.add("msgContent", content);
            Message m = new Message(toId + "@yd", Message.Type.chat);
            m.setBody(body.toString());
            connection.sendPacket(m);
        }

        /** The msgContent of the next chat message that arrives. */
        JsonObject next() throws InterruptedException {
            Message m = received.poll(10, TimeUnit.SECONDS);
            if (m == null) {
                throw new AssertionError("no message came");
            }
            return json(m.getBody()).getAsJsonObject("msgContent");
        }
    }
}
