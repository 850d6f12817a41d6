package com.norbetro.print.msg;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norbetro.print.Host;
import com.norbetro.print.openfire.ChatService;
import com.norbetro.print.utils.Urls;
import com.norbetro.print.yinduoduo.MainActivity;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the message tests share: fresh accounts, the chat service the main screen starts, and another person's phone. */
final class Chats {

    static final String NET = "http://www.print-app.example/Ajax/AjaxUser.aspx?oper=";

    private Chats() {
    }

    /** The account of the phone, registered (with its SMS code) on first use; returns {user id, token, nick}. */
    static String[] account(String phone) {
        JsonObject r = json(Host.server(NET + "login&phone=" + phone + "&pwd=123456"));
        if (r.get("ret").getAsInt() != 1) {
            Host.server(NET + "getcodebymobile&phone=" + phone);
            Host.server(NET + "registeruser&phone=" + phone + "&pwd=123456&code=" + Host.smsCode(phone));
            r = json(Host.server(NET + "login&phone=" + phone + "&pwd=123456"));
        }
        JsonObject data = r.getAsJsonObject("data");
        return new String[]{data.get("userId").getAsString(), data.get("token").getAsString(), data.get("userNick").getAsString()};
    }

    static JsonObject json(String s) {
        return new JsonParser().parse(s).getAsJsonObject();
    }

    /** Logs in through the login screen and runs the chat service the main screen starts, until it is connected. */
    static ChatService loginWithChat(String phone) {
        account(phone);
        MainActivity main = Host.login(phone, "123456");
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        ChatService service = Robolectric.buildService(ChatService.class, start).create().startCommand(0, 1).get();
        Host.idleUntil(service::isXmppConnected, 20000);
        return service;
    }

    /** Another person's phone: a plain XMPP client logged in as that account, keeping what it receives. */
    static final class Phone {
        final XMPPConnection connection;
        final BlockingQueue<Message> received = new LinkedBlockingQueue<>();

        Phone(String[] account) throws Exception {
            ConnectionConfiguration config = new ConnectionConfiguration(Urls.OPENFIRE_LOCAL_URL, 5222, "yd");
            config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
            connection = new XMPPConnection(config);
            connection.connect();
            connection.addPacketListener(p -> received.add((Message) p), new PacketTypeFilter(Message.class));
            connection.login(account[0], account[1], "phone");
        }

        void send(String toId, String body) {
            Message m = new Message(toId + "@yd", Message.Type.chat);
            m.setBody(body);
            connection.sendPacket(m);
        }
    }
}
