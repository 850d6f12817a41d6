/*
 * Robolectric tests of one-to-one chat between two sides. The app is logged in through a
 * Chats.Session, and a second account is driven by Chats.Phone over its own connection to the chat
 * server. Each test sends from one side and waits on the other. Messages from the phone are
 * checked in the local DBCache store, the message tab, notifications and the chat screen, while
 * messages from the app are read back with phone.next. In every test the phone is made before the
 * session, and both are closed after each test, so no connection carries over.
 */
package com.norbetro.print.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norbetro.print.Host;
import com.norbetro.print.article.Community;
import com.norbetro.print.db.DBCache;
import com.norbetro.print.openfire.ChatMessage;
import com.norbetro.print.ui.common.SelectPhotoActivity;
import com.norbetro.print.ui.home.MsgFragment;
import com.norbetro.print.ui.msg.ChatMsgActivity;
import com.norbetro.print.yinduoduo.LaunchActivity;
import com.norbetro.print.yinduoduo.MainActivity;
import com.norbetro.print.yinduoduo.R;
import com.norbetro.print.yinduoduo.YDApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** One-to-one chat through the chat server; the other person uses a phone of their own. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ChatTest {

    /**
     * Set by each test and closed in close(); either may still be null if a test fails before
     * making it.
     */
    private Chats.Session session;
    private Chats.Phone phone;

    @After
    public void close() {
        // The phone's connection is closed first, then the app session, then queued work is idled
        // away.
        if (phone != null) {
            phone.connection.disconnect();
        }
        if (session != null) {
            session.close();
        }
        Host.idle();
    }

    private static DBCache db() {
        // The app's local message store, reached through the running application on each call.
        return YDApplication.getInstance().getDbCache();
    }

    /** Messages from another phone show in the message tab; the row opens the chat, and the answer reaches that phone. */
    @Test
    public void twoPeopleChatThroughTheChatServer() throws Exception {
        // An account is an array whose [0] is the user id and [2] the display name; [1] is not
        // read in these tests.
        phone = new Chats.Phone(Community.account("13716160012"));
        session = new Chats.Session("13716160011");
        // The logged-in user's id, which the phone addresses its messages to.
        String me = YDApplication.getUser_2().getUserId();
        session.main.findViewById(R.id.tab_msg).performClick();
        Host.idle();
        RecyclerView recent = msgTab().findViewById(R.id.rv_recently);

        phone.send(me, "T", "你好", "");
        phone.send(me, "T", "在吗", "");
        // Waits until both messages count as unread for that partner and have folded into one
        // recent row.
        Host.idleUntil(() -> db().getRecentlyUnreadCount(phone.account[0], "chat") == 2
                && recent.getAdapter().getItemCount() == 1, 10000);
        View row = Community.row(recent, 0);
        assertEquals(phone.account[2], text(row, R.id.tv_name));
        assertEquals("在吗", text(row, R.id.tv_content));
        // The time reads just-now or a seconds-ago count, depending on how long the wait took.
        assertTrue(text(row, R.id.tv_time), text(row, R.id.tv_time).matches("刚刚|\\d+秒前"));

        Community.tap(recent, row);
        ChatMsgActivity chat = Host.follow(ChatMsgActivity.class, 5000);
        RecyclerView list = chat.findViewById(R.id.rvMsg);
        assertEquals(phone.account[2], Host.text(chat, R.id.tv_title));
        assertEquals(2, list.getAdapter().getItemCount());
        // Opening the chat clears that partner's unread count.
        assertEquals(0, db().getRecentlyUnreadCount(phone.account[0], "chat"));

        ((EditText) chat.findViewById(R.id.ed_msg)).setText("在的");
        chat.findViewById(R.id.tv_send).performClick();
        Host.idle();
        // phone.next yields a received body as JSON with message, messageType and userId members.
        JsonObject got = phone.next();
        assertEquals("在的", got.get("message").getAsString());
        assertEquals("T", got.get("messageType").getAsString());
        assertEquals(me, got.get("userId").getAsString());
        // the local store keeps the conversation in order, numbered per partner
        List<ChatMessage> stored = db().getMessageListFromId(phone.account[0], "chat");
        assertEquals(3, stored.size());
        // Chat ids join my id, the partner's id, chat and a running number; the reply is the third
        // message with this partner, so it ends in -3.
        assertEquals(me + "-" + phone.account[0] + "-chat-3", stored.get(2).getChatId());
        assertEquals("done", stored.get(2).getState());
        assertEquals(3, list.getAdapter().getItemCount());
        // The recent row may update later than the list, so it is polled for up to 5 seconds.
        Community.until(() -> "在的".equals(text(Community.row(recent, 0), R.id.tv_content)), 5000);
    }

    /** A message while away raises a notification that opens its chat; in the open chat a new one just shows (no notification). */
    @Test
    public void messageWhileAwayIsNotifiedAndOpensItsChat() throws Exception {
        phone = new Chats.Phone(Community.account("13716160022"));
        session = new Chats.Session("13716160021");
        String me = YDApplication.getUser_2().getUserId();
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);

        // a body claiming to be from someone else than its sender is dropped
        phone.sendAs(me, "4", "冒名");
        phone.send(me, "T", "晚上好", "");
        Host.idleUntil(() -> shadowOf(nm).size() == 1, 10000);
        // Notifications are tagged message and numbered by the sender's id.
        Notification n = shadowOf(nm).getNotification("message", Integer.parseInt(phone.account[0]));
        assertEquals("印乐", shadowOf(n).getContentTitle().toString());
        // The text is the sender's name, a spaced colon and the message.
        assertEquals(phone.account[2] + " : 晚上好", shadowOf(n).getContentText().toString());
        assertEquals(1, db().getMessageListFromId(phone.account[0], "chat").size());
        assertEquals(0, db().getMessageListFromId("4", "chat").size());

        // The saved tap intent starts LaunchActivity, which leads through the main screen into the
        // chat.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        Host.open(LaunchActivity.class, tap);
        Host.follow(MainActivity.class, 5000);
        ChatMsgActivity chat = Host.follow(ChatMsgActivity.class, 5000);
        RecyclerView list = chat.findViewById(R.id.rvMsg);
        assertEquals(1, list.getAdapter().getItemCount());

        // Cleared so the final check only sees what the next message raises.
        nm.cancelAll();
        phone.send(me, "T", "看到了吗", "");
        Host.idleUntil(() -> list.getAdapter().getItemCount() == 2, 10000);
        // A message for the chat that is open is added to its list without raising a notification.
        assertEquals(0, shadowOf(nm).size());
    }

    /** An emoji from the panel and a picture from the gallery reach the other phone (the picture through the server). */
    @Test
    public void emojiAndPictureReachTheOtherPhone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Storage and camera permissions are granted before the picture flow starts.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        phone = new Chats.Phone(Community.account("13716160032"));
        session = new Chats.Session("13716160031");
        ChatMsgActivity chat = openChat(phone.account);

        chat.findViewById(R.id.img_emoji).performClick();
        View panel = chat.findViewById(R.id.fl_emoji_list);
        ViewPager pager = chat.findViewById(R.id.chat_emojiPager);
        Community.until(() -> panel.getVisibility() == View.VISIBLE && pager != null && pager.getChildCount() > 0, 5000);
        ViewGroup page = (ViewGroup) pager.getChildAt(0);
        ((ViewGroup) page.getChildAt(0)).getChildAt(1).performClick();
        Host.idle();
        // Picking an emoji sends it and hides the panel.
        assertEquals(View.GONE, panel.getVisibility());
        JsonObject emoji = phone.next();
        assertEquals("E", emoji.get("messageType").getAsString());
        // Emoji travel as type E, with the sticker path in photo.imageUrl.
        assertEquals("stamp_04/04_02.png", emoji.getAsJsonObject("photo").get("imageUrl").getAsString());

        chat.findViewById(R.id.img_pic).performClick();
        ShadowActivity.IntentForResult ask = shadowOf(chat).getNextStartedActivityForResult();
        // Robolectric only records the start request, so the photo picker is built from that
        // intent and its result is relayed by hand.
        SelectPhotoActivity select = Robolectric.buildActivity(SelectPhotoActivity.class, ask.intent).setup().get();
        Intent picker = shadowOf(select).getNextStartedActivityForResult().intent;
        // The gallery answer is the 64x48 JPEG written by photo().
        shadowOf(select).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo(app))));
        shadowOf(chat).receiveResult(ask.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        // The picture goes through an upload first, so the wait is longer than for text.
        Host.idleUntil(() -> !phone.received.isEmpty(), 15000);
        JsonObject picture = phone.next();
        assertEquals("I", picture.get("messageType").getAsString());
        String url = picture.getAsJsonObject("photo").get("imageUrl").getAsString();
        // A width of 64 matches the bitmap written by photo().
        assertEquals(64, picture.getAsJsonObject("photo").get("width").getAsInt());
        // the other phone loads the picture from the server
        assertTrue(Host.server(Chats.OLD + url.substring(1)).length() > 0);
        // Both sends, the emoji and the picture, are stored for this partner.
        assertEquals(2, db().getMessageListFromId(phone.account[0], "chat").size());
    }

    /** The partner's card from their head; a message copied and deleted from its long-press menu. */
    @Test
    public void partnerCardAndCopyAndDeleteAMessage() throws Exception {
        phone = new Chats.Phone(Community.account("13716160042"));
        session = new Chats.Session("13716160041");
        String me = YDApplication.getUser_2().getUserId();
        phone.send(me, "T", "第一句", "");
        phone.send(me, "T", "第二句", "");
        // Both incoming messages are stored before the chat opens, so it opens with two rows.
        Host.idleUntil(() -> db().getMessageListFromId(phone.account[0], "chat").size() == 2, 10000);
        ChatMsgActivity chat = openChat(phone.account);
        RecyclerView list = chat.findViewById(R.id.rvMsg);

        // Row 0 is the older incoming message, and tapping its head shows the partner's card as a
        // dialog.
        Community.row(list, 0).findViewById(R.id.img_head).performClick();
        Host.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
        Dialog card = ShadowDialog.getLatestDialog();
        assertEquals(phone.account[2], ((TextView) card.findViewById(R.id.tvNick)).getText().toString());
        card.dismiss();
        Host.idle();

        // A long press on the text opens a menu dialog, and each menu action below starts from a
        // fresh long press.
        Community.row(list, 0).findViewById(R.id.tv_content).performLongClick();
        Host.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCopy).performClick();
        Host.idle();
        ClipboardManager clip = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("第一句", clip.getPrimaryClip().getItemAt(0).getText().toString());

        Community.row(list, 0).findViewById(R.id.tv_content).performLongClick();
        Host.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDelete).performClick();
        Host.idle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, db().getMessageListFromId(phone.account[0], "chat").size());
        // the recent list now ends with the message that is left, under the partner (and no one else)
        assertEquals(1, db().getRecentlyMessage("chat").size());
        assertEquals("第二句", db().getRecentlyMessage("chat").get(0).getContent());

        // after the older message is gone, a new one is still stored and shows when the chat is reopened
        phone.send(me, "T", "第三句", "");
        Host.idleUntil(() -> db().getMessageListFromId(phone.account[0], "chat").size() == 2, 10000);
        // The chat is finished and reopened to show that its list is rebuilt from the store.
        chat.finish();
        Host.idle();
        RecyclerView reopened = openChat(phone.account).findViewById(R.id.rvMsg);
        assertEquals(2, reopened.getAdapter().getItemCount());
        // Row 1 is the new message, placed after the remaining older one.
        assertEquals("第三句", text(Community.row(reopened, 1), R.id.tv_content));
    }

    /** Blocking the partner is recorded on the server and clears the conversation here. */
    @Test
    public void blockingThePartnerClearsTheConversation() throws Exception {
        phone = new Chats.Phone(Community.account("13716160052"));
        session = new Chats.Session("13716160051");
        String me = YDApplication.getUser_2().getUserId();
        phone.send(me, "T", "广告", "");
        Host.idleUntil(() -> db().getRecentlyMessage("chat").size() == 1, 10000);
        ChatMsgActivity chat = openChat(phone.account);

        // This opens a confirm dialog; its OK blocks the partner and closes the chat.
        chat.findViewById(R.id.tv_operation).performClick();
        Host.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOk).performClick();
        Host.idleUntil(chat::isFinishing, 10000);
        assertEquals(0, db().getRecentlyMessage("chat").size());
        assertEquals(0, db().getMessageListFromId(phone.account[0], "chat").size());
        // The server is asked directly, with the app user's token, whether the partner is blocked,
        // and after blocking obj is expected to read 1.
        String black = Host.server(Chats.OLD + "messageblack/isblackuser.htm?userid=" + me + "&blackuserid=" + phone.account[0]
                + "&token=" + YDApplication.getUser_2().getToken());
        assertEquals(1, Chats.json(black).get("obj").getAsInt());
    }

    /** Opens the chat with the partner as the friend list and the friend cards do (the three chat extras). */
    private static ChatMsgActivity openChat(String[] partner) {
        // The partner id, the name and an empty avatar are the three extras the chat reads.
        Bundle extras = new Bundle();
        extras.putString("chatUserId", partner[0]);
        extras.putString("userName", partner[2]);
        extras.putString("userAvatar", "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatMsgActivity.class).putExtras(extras);
        ChatMsgActivity chat = Host.open(ChatMsgActivity.class, intent);
        // Idled once so the chat's first load runs before the screen is returned.
        Host.idle();
        return chat;
    }

    private View msgTab() {
        // The tab has to be added already, which is why the test opens tab_msg before calling
        // this.
        for (Fragment f : session.main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MsgFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no message tab");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static File photo(Application app) throws Exception {
        // Written to the cache directory on each call, replacing any earlier file.
        File file = new File(app.getCacheDir(), "chat.jpg");
        // 64 by 48 pixels, so a width of 64 can be checked on the receiving side.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
