package com.norbetro.print.msg;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.norbetro.print.Host;
import com.norbetro.print.article.Community;
import com.norbetro.print.openfire.ChatMessage;
import com.norbetro.print.ui.home.MsgFragment;
import com.norbetro.print.ui.msg.ChatMsgActivity;
import com.norbetro.print.yinduoduo.R;
import com.norbetro.print.yinduoduo.YDApplication;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** Issue 16: one-to-one chat over the chat server (D-J44..J53, A-J49). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = AssetFolders.class)
public class ChatTest {

    private Chats.Session session;
    private Chats.Phone phone;

    @After
    public void close() {
        if (phone != null) {
            phone.connection.disconnect();
        }
        if (session != null) {
            session.close();
        }
        Host.idle();
    }

    /** A message from another phone shows in the message tab; its row opens the chat, and the answer reaches that phone. */
    @Test
    public void twoPeopleChatThroughTheChatServer() throws Exception {
        android.content.res.AssetManager am = org.robolectric.RuntimeEnvironment.getApplication().getAssets();
        System.out.println("T1 " + System.currentTimeMillis());
        System.out.println("ASSETS " + java.util.Arrays.toString(am.list("emoji")) + java.util.Arrays.toString(am.list("emoji/stamp_04")) + java.util.Arrays.toString(am.list("")));
        System.out.println("T2 " + System.currentTimeMillis());
        phone = new Chats.Phone(Chats.account("13716160012"));
        System.out.println("T3 " + System.currentTimeMillis());
        session = new Chats.Session("13716160011");
        System.out.println("T4 " + System.currentTimeMillis());
        String me = YDApplication.getUser_2().getUserId();
        System.out.println("T5 " + System.currentTimeMillis());
        session.main.findViewById(R.id.tab_msg).performClick();
        System.out.println("T6 " + System.currentTimeMillis());
        Host.idle();
        System.out.println("T7 " + System.currentTimeMillis());
        View tab = msgTab();
        System.out.println("T8 " + System.currentTimeMillis());
        RecyclerView recent = tab.findViewById(R.id.rv_recently);
        System.out.println("T9 " + System.currentTimeMillis());

        phone.send(me, "T", "你好，在吗", "");
        System.out.println("T10 " + System.currentTimeMillis());
        Host.idleUntil(() -> recent.getAdapter().getItemCount() == 1, 10000);
        System.out.println("T11 " + System.currentTimeMillis());
        View row = Community.row(recent, 0);
        System.out.println("T12 " + System.currentTimeMillis());
        assertEquals(phone.account[2], text(row, R.id.tv_name));
        System.out.println("T13 " + System.currentTimeMillis());
        assertEquals("你好，在吗", text(row, R.id.tv_content));
        System.out.println("T14 " + System.currentTimeMillis());
        assertEquals(1, YDApplication.getInstance().getDbCache().getRecentlyUnreadCount(phone.account[0], "chat"));
        System.out.println("T15 " + System.currentTimeMillis());

        Community.tap(recent, row);
        System.out.println("T16 " + System.currentTimeMillis());
        ChatMsgActivity chat = Host.follow(ChatMsgActivity.class, 5000);
        System.out.println("T17 " + System.currentTimeMillis());
        RecyclerView list = chat.findViewById(R.id.rvMsg);
        System.out.println("T18 " + System.currentTimeMillis());
        assertEquals(1, list.getAdapter().getItemCount());
        System.out.println("T19 " + System.currentTimeMillis());
        assertEquals(0, YDApplication.getInstance().getDbCache().getRecentlyUnreadCount(phone.account[0], "chat"));
        System.out.println("T20 " + System.currentTimeMillis());

        ((EditText) chat.findViewById(R.id.ed_msg)).setText("在的");
        System.out.println("T21 " + System.currentTimeMillis());
        chat.findViewById(R.id.tv_send).performClick();
        System.out.println("T22 " + System.currentTimeMillis());
        Host.idle();
        System.out.println("T23 " + System.currentTimeMillis());
        JsonObject got = phone.next();
        System.out.println("T24 " + System.currentTimeMillis());
        assertEquals("在的", got.get("message").getAsString());
        System.out.println("T25 " + System.currentTimeMillis());
        assertEquals("T", got.get("messageType").getAsString());
        System.out.println("T26 " + System.currentTimeMillis());
        assertEquals(me, got.get("userId").getAsString());
        System.out.println("T27 " + System.currentTimeMillis());
        List<ChatMessage> stored = YDApplication.getInstance().getDbCache().getMessageListFromId(phone.account[0], "chat");
        System.out.println("T28 " + System.currentTimeMillis());
        assertEquals(2, stored.size());
        System.out.println("T29 " + System.currentTimeMillis());
        assertEquals("done", stored.get(1).getState());
        System.out.println("T30 " + System.currentTimeMillis());
        assertEquals(2, list.getAdapter().getItemCount());
        System.out.println("T31 " + System.currentTimeMillis());
    }

    private View msgTab() {
        for (Fragment f : session.main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MsgFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no message tab");
    }

    private static String text(View root, int id) {
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }
}
