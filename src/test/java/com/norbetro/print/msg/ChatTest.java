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
import org.robolectric.annotation.LooperMode;

/** Issue 16: one-to-one chat over the chat server (D-J44..J53, A-J49). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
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
        System.out.println("ASSETS " + java.util.Arrays.toString(am.list("emoji")) + java.util.Arrays.toString(am.list("emoji/stamp_04")) + java.util.Arrays.toString(am.list("")));
        phone = new Chats.Phone(Chats.account("13716160012"));
        session = new Chats.Session("13716160011");
        String me = YDApplication.getUser_2().getUserId();
        session.main.findViewById(R.id.tab_msg).performClick();
        Host.idle();
        View tab = msgTab();
        RecyclerView recent = tab.findViewById(R.id.rv_recently);

        phone.send(me, "T", "你好，在吗", "");
        Host.idleUntil(() -> recent.getAdapter().getItemCount() == 1, 10000);
        View row = Community.row(recent, 0);
        assertEquals(phone.account[2], text(row, R.id.tv_name));
        assertEquals("你好，在吗", text(row, R.id.tv_content));
        assertEquals(1, YDApplication.getInstance().getDbCache().getRecentlyUnreadCount(phone.account[0], "chat"));

        Community.tap(recent, row);
        ChatMsgActivity chat = Host.follow(ChatMsgActivity.class, 5000);
        RecyclerView list = chat.findViewById(R.id.rvMsg);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(0, YDApplication.getInstance().getDbCache().getRecentlyUnreadCount(phone.account[0], "chat"));

        ((EditText) chat.findViewById(R.id.ed_msg)).setText("在的");
        chat.findViewById(R.id.tv_send).performClick();
        Host.idle();
        JsonObject got = phone.next();
        assertEquals("在的", got.get("message").getAsString());
        assertEquals("T", got.get("messageType").getAsString());
        assertEquals(me, got.get("userId").getAsString());
        List<ChatMessage> stored = YDApplication.getInstance().getDbCache().getMessageListFromId(phone.account[0], "chat");
        assertEquals(2, stored.size());
        assertEquals("done", stored.get(1).getState());
        assertEquals(2, list.getAdapter().getItemCount());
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
