/*
 * Tests the XiaoLe assistant screen against the test server. open() logs in a fresh account,
 * switches to the message tab and taps the XiaoLe entry; reopen() waits for that screen to load
 * its history. Each test checks results twice: on screen through the RecyclerView adapter count,
 * and on the server through sent(). sent() reads the whole xiaole table and keeps only the
 * logged-in user's rows, in order. A typed question leaves two rows there, the question and the
 * server's answer, while an emoji or a picture leaves one.
 */
package com.norbetro.print.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norbetro.print.Host;
import com.norbetro.print.article.Community;
import com.norbetro.print.ui.common.SelectPhotoActivity;
import com.norbetro.print.ui.common.WebviewActivity;
import com.norbetro.print.ui.msg.XiaoLeMsgActivity;
import com.norbetro.print.yinduoduo.MainActivity;
import com.norbetro.print.yinduoduo.R;
import com.norbetro.print.yinduoduo.YDApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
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
import org.robolectric.shadows.ShadowToast;

/** The XiaoLe assistant, opened from the message tab; the server answers from its FAQ. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class XiaoLeTest {

    @After
    public void settle() {
        Host.idle();
    }

    /**
     * main is kept in a field, so a test can go back to it after leaving XiaoLe and reopen the
     * screen.
     */
    private MainActivity main;

    /** Logs in (a fresh account) and opens XiaoLe from the message tab; waits for its history. */
    private XiaoLeMsgActivity open(String phone) {
        Community.account(phone);
        main = Host.login(phone, "123456");
        Host.click(main, R.id.tab_msg);
        // Idling between the two clicks lets the message tab appear before its XiaoLe entry is
        // tapped.
        Host.idle();
        Host.click(main, R.id.tv_xiaole);
        return reopen();
    }

    private static XiaoLeMsgActivity reopen() {
        XiaoLeMsgActivity xiaoLe = Host.follow(XiaoLeMsgActivity.class, 5000);
        // Either condition ends the wait. A hidden tv_operation stands for an empty history, so a
        // fresh account does not wait the full 10000 ms for rows that never come.
        Host.idleUntil(() -> !xiaoLe.findViewById(R.id.tv_operation).isShown() || list(xiaoLe).getAdapter().getItemCount() > 0, 10000);
        return xiaoLe;
    }

    private static RecyclerView list(Activity xiaoLe) {
        return xiaoLe.findViewById(R.id.rv_xiaole_msg);
    }

    private static void say(XiaoLeMsgActivity xiaoLe, String text) {
        // fl_contact_me is tapped before ed_msg is filled and tv_send is pressed.
        Host.click(xiaoLe, R.id.fl_contact_me);
        ((EditText) xiaoLe.findViewById(R.id.ed_msg)).setText(text);
        Host.click(xiaoLe, R.id.tv_send);
        // Idling after the send lets the list and input updates land before the caller counts
        // rows.
        Host.idle();
    }

    /** The user's messages to XiaoLe on the server, in order. */
    private static List<JsonObject> sent() {
        List<JsonObject> mine = new ArrayList<>();
        String me = YDApplication.getUser_2().getUserId();
        for (JsonElement e : Chats.json(Host.server(Chats.OLD + "__test/get?table=xiaole")).getAsJsonArray("data")) {
            // User ids are compared as strings. The answer rows carry the user's id too, which is
            // why one question counts as two rows.
            if (e.getAsJsonObject().get("userId").getAsString().equals(me)) {
                mine.add(e.getAsJsonObject());
            }
        }
        return mine;
    }

    /** A question is kept on the server, which answers from its FAQ; next time the history shows both, the answer as a link card. */
    @Test
    public void askXiaoLeAndFollowTheAnswerCard() {
        XiaoLeMsgActivity xiaoLe = open("13716161001");
        assertEquals("小乐", Host.text(xiaoLe, R.id.tv_title));
        // A fresh account starts with an empty history.
        assertEquals(0, list(xiaoLe).getAdapter().getItemCount());
        // blank text is not sent and adds no message
        say(xiaoLe, "  ");
        assertEquals(0, list(xiaoLe).getAdapter().getItemCount());

        say(xiaoLe, "上传失败了");
        // Only the question shows at once (one row), and the input is cleared. The answer is
        // checked on the server instead.
        assertEquals(1, list(xiaoLe).getAdapter().getItemCount());
        assertEquals("", Host.text(xiaoLe, R.id.ed_msg));
        // On the server, the question plus its answer make two rows.
        Host.idleUntil(() -> sent().size() == 2, 10000);

        Host.click(xiaoLe, R.id.btn_back);
        // Back finishes the screen, so the reopened one reloads its history from the server.
        assertTrue(xiaoLe.isFinishing());
        Host.click(main, R.id.tv_xiaole);
        XiaoLeMsgActivity again = reopen();
        RecyclerView rows = list(again);
        // The reloaded history holds both rows: index 0 is the question and index 1 is the answer
        // card.
        Host.idleUntil(() -> rows.getAdapter().getItemCount() == 2, 10000);
        assertEquals("上传失败了", text(Community.row(rows, 0), R.id.tv_content));
        // The second server row is the answer. Its content and linkUrl are what the card must show
        // and open.
        JsonObject answer = sent().get(1);
        View card = Community.row(rows, 1);
        assertEquals(answer.get("content").getAsString(), text(card, R.id.tv_content));
        // With history present, the clear button is visible.
        assertEquals(View.VISIBLE, again.findViewById(R.id.tv_operation).getVisibility());

        Host.click(card, R.id.ll_item);
        Intent web = shadowOf(again).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        // Tapping the card opens WebviewActivity with the answer's linkUrl passed as mUrl.
        assertEquals(answer.get("linkUrl").getAsString(), web.getStringExtra("mUrl"));
    }

    /** An emoji from the panel and a picture from the gallery go to XiaoLe (the picture uploaded first). */
    @Test
    public void emojiAndPictureToXiaoLe() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Storage and camera permissions are granted up front for the picture step.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        XiaoLeMsgActivity xiaoLe = open("13716161002");
        Host.click(xiaoLe, R.id.fl_contact_me);

        Host.click(xiaoLe, R.id.img_emoji);
        ViewPager pager = xiaoLe.findViewById(R.id.chat_emojiPager);
        // pager is looked up once, before the wait. If it is null, the condition stays false until
        // the timeout instead of throwing.
        Community.until(() -> xiaoLe.findViewById(R.id.fl_emoji_list).isShown() && pager != null && pager.getChildCount() > 0, 5000);
        ((ViewGroup) ((ViewGroup) pager.getChildAt(0)).getChildAt(0)).getChildAt(2).performClick();
        Host.idleUntil(() -> sent().size() == 1, 10000);
        // The emoji is stored as noticeType 3 and gets no answer row (size 1). A picture is
        // noticeType 1.
        assertEquals(3, sent().get(0).get("noticeType").getAsInt());
        assertEquals("group01_03", sent().get(0).get("imageUrl").getAsString());

        Host.click(xiaoLe, R.id.img_pic);
        ShadowActivity.IntentForResult ask = shadowOf(xiaoLe).getNextStartedActivityForResult();
        // The test plays the picker by hand. It builds SelectPhotoActivity from the intent XiaoLe
        // asked with, then takes the gallery intent that activity starts for result.
        SelectPhotoActivity select = Robolectric.buildActivity(SelectPhotoActivity.class, ask.intent).setup().get();
        Intent picker = shadowOf(select).getNextStartedActivityForResult().intent;
        File photo = new File(app.getCacheDir(), "xiaole.jpg");
        try (OutputStream out = new FileOutputStream(photo)) {
            // A 40×30 JPEG is written to the cache dir and returned as the gallery pick.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(select).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // SelectPhotoActivity's result code and intent are handed back to XiaoLe as the answer to
        // its original request.
        shadowOf(xiaoLe).receiveResult(ask.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        Host.idleUntil(() -> sent().size() == 2, 15000);
        JsonObject picture = sent().get(1);
        assertEquals(1, picture.get("noticeType").getAsInt());
        // The stored imageUrl starts with a slash, which substring(1) drops before appending it to
        // the base address. A non-empty response shows the upload is there.
        assertTrue(Host.server("http://newapi.yinduoduo.live/" + picture.get("imageUrl").getAsString().substring(1)).length() > 0);
        // The screen shows the emoji and the picture, two rows.
        assertEquals(2, list(xiaoLe).getAdapter().getItemCount());
    }

    /** Clearing, after a confirmation, empties the history on the server and on the screen. */
    @Test
    public void clearTheHistory() {
        XiaoLeMsgActivity xiaoLe = open("13716161003");
        say(xiaoLe, "你好");
        // One question gives the history two server rows to clear.
        Host.idleUntil(() -> sent().size() == 2, 10000);

        Host.click(xiaoLe, R.id.tv_operation);
        Host.idle();
        // tv_operation opens a confirmation dialog; tvOk confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOk).performClick();
        // Once the toast text appears, the server must hold no rows for this user.
        Host.idleUntil(() -> "已清空".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals(0, sent().size());
        Host.idleUntil(() -> list(xiaoLe).getAdapter().getItemCount() == 0, 5000);
        // The emptied list also hides the clear button (GONE).
        assertEquals(View.GONE, xiaoLe.findViewById(R.id.tv_operation).getVisibility());
    }

    /** The common questions come from the server; choosing one shows its answer (with its details link) and records it. */
    @Test
    public void commonQuestionsAndAnAnswerWithItsLink() {
        XiaoLeMsgActivity xiaoLe = open("13716161004");
        // The FAQ is read straight from the server, so the screen can be checked against it.
        JsonArray faq = Chats.json(Host.server("http://newapi.yinduoduo.live/autoreply/getquestionlistapp")).getAsJsonArray("data");

        Host.click(xiaoLe, R.id.fl_common_issue);
        RecyclerView rows = list(xiaoLe);
        // fl_common_issue adds a single row that lists the questions.
        Host.idleUntil(() -> rows.getAdapter().getItemCount() == 1, 10000);
        TextView issues = Community.row(rows, 0).findViewById(R.id.tv_issue);
        Spanned lines = (Spanned) issues.getText();
        ClickableSpan[] questions = lines.getSpans(0, lines.length(), ClickableSpan.class);
        // Each question is a ClickableSpan, so the span count must equal the FAQ size.
        assertEquals(faq.size(), questions.length);
        JsonObject last = faq.get(faq.size() - 1).getAsJsonObject();
        // The last span's text is its 1-based number, a dot and the question. With 5 questions, it
        // reads "5." followed by the fifth question.
        assertEquals(faq.size() + "." + last.get("question").getAsString(),
                lines.subSequence(lines.getSpanStart(questions[faq.size() - 1]), lines.getSpanEnd(questions[faq.size() - 1])).toString());

        // Calling onClick with the TextView does what a tap on that question would do.
        questions[faq.size() - 1].onClick(issues);
        Host.idle();
        // Two rows join the list row, and the last one (index 2) holds the FAQ answer.
        assertEquals(3, rows.getAdapter().getItemCount());
        View answer = Community.row(rows, 2);
        assertEquals(last.get("answer").getAsString(), text(answer, R.id.tv_content));
        Host.idleUntil(() -> sent().size() == 2, 10000);
        // The server keeps the chosen question first, then the answer.
        assertEquals(last.get("question").getAsString(), sent().get(0).get("content").getAsString());

        Host.click(answer, R.id.tv_see_details);
        Intent web = shadowOf(xiaoLe).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        // The details link opens WebviewActivity with the FAQ entry's link field passed as mUrl.
        assertEquals(last.get("link").getAsString(), web.getStringExtra("mUrl"));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
