/*
 * Robolectric tests for the letterbox, run with a paused main looper, so timed steps such as the
 * intro or the sending scene happen only when later advances the clock. openHome gets from
 * MainActivity's letter button to LetterHomeActivity past the one-time intro, and from follows
 * each button to its screen. Letters are seeded through the app's API with Community.call. The
 * letters table is read and rewritten through the server's __test endpoints, so deliver can pin a
 * letter to a chosen reader. Tests then walk the screens and check the views, the intents started
 * and the server rows. The status values asserted are 0 for a draft, 1 once sent from the app and
 * 2 once read.
 */
package com.norbetro.print.letter;

import static com.norbetro.print.Host.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norbetro.print.Host;
import com.norbetro.print.article.Community;
import com.norbetro.print.bean.letter.LetterListResp;
import com.norbetro.print.bean.letter.StoryListResp;
import com.norbetro.print.ui.letterbox.DraftBoxActivity;
import com.norbetro.print.ui.letterbox.LetterHomeActivity;
import com.norbetro.print.ui.letterbox.LetterSplashActivity;
import com.norbetro.print.ui.letterbox.ReadLetterActivity;
import com.norbetro.print.ui.letterbox.ReplyLetterActivity;
import com.norbetro.print.ui.letterbox.StoryInfoActivity;
import com.norbetro.print.ui.letterbox.StoryInfoFooter;
import com.norbetro.print.ui.letterbox.StoryListActivity;
import com.norbetro.print.ui.letterbox.WriteLetterActivity;
import com.norbetro.print.yinduoduo.MainActivity;
import com.norbetro.print.yinduoduo.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The letterbox behind the home tab's letter button. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LetterTest {

    /**
     * Runs Host.idle after every test, because under the PAUSED looper mode tasks still posted to
     * the main looper do not run on their own.
     */
    @After
    public void settle() {
        Host.idle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        // Reads from the activity's whole window, so views anywhere in its decor are found.
        return text(a.getWindow().getDecorView(), id);
    }

    static void later(long millis) {
        // Moves the paused main looper's clock forward and runs the tasks due in that span; timed
        // screens such as the intro and the sending scene advance only this way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The letter home as the home tab's letter button opens it after its one-time intro. */
    static LetterHomeActivity openHome(String phone) {
        // Each test logs in its own phone, so its first tap on the letter button still meets the
        // one-time intro.
        MainActivity main = Community.login(phone);
        click(main, R.id.fab_letter);
        // The first tap starts the intro. Taking that intent off the queue and tapping again
        // starts the home directly, which Host.follow then returns.
        shadowOf(main).getNextStartedActivity();
        click(main, R.id.fab_letter);
        return Host.follow(LetterHomeActivity.class, 5000);
    }

    static <T extends Activity> T from(Activity a, int button, Class<T> type) {
        // Clicks the button and returns the screen of the expected type that it opens.
        click(a, button);
        return Host.follow(type, 5000);
    }

    /** A letter written and sent through the server as the author; returns its row. */
    static JsonObject send(String[] author, String content) {
        // Posted by the author through the app's API; the server, not the test, picks the
        // recipient.
        Community.call(author, "letter/addletter?status=2&lettertype=1&pid=0&userid=" + author[0] + "&content=" + content);
        return letter(author[0], content);
    }

    static JsonObject letter(String authorId, String content) {
        // Scans the whole letters table through the test endpoint and returns the first row with
        // this author and content, or null. Tests keep contents unique per author, and some wait
        // for null after a delete.
        for (JsonElement e : Community.json(Host.server(Community.NEW + "__test/get?table=letters")).getAsJsonArray("data")) {
            JsonObject l = e.getAsJsonObject();
            if (l.get("authorId").getAsString().equals(authorId) && l.get("content").getAsString().equals(content)) {
                return l;
            }
        }
        return null;
    }

    /** A letter from the author that the stranger's box (chosen by the server) hands to this reader instead. */
    static int deliver(String[] author, String[] reader, String content) {
        int id = send(author, content).get("id").getAsInt();
        // Overwrites recipientId through the test endpoint, so the letter lands in this reader's
        // box whatever the server chose.
        Host.server(Community.NEW + "__test/set?table=letters&id=" + id + "&field=recipientId&value=" + reader[0]);
        return id;
    }

    @SuppressWarnings("unchecked")
    static List<LetterListResp.DataBean.DatasBean> shown(RecyclerView rv) {
        // Raw cast of the list's adapter data; the draft, unread and read lists are all read as
        // this one bean type.
        return ((com.chad.library.adapter.base.BaseQuickAdapter) rv.getAdapter()).getData();
    }

    /** The first tap on the letter button plays the intro, which goes on to the letter home; later taps skip it. */
    @Test
    public void introPlaysOnceThenLetterHome() {
        MainActivity main = Community.login("13718181001");
        click(main, R.id.fab_letter);
        LetterSplashActivity splash = Host.follow(LetterSplashActivity.class, 5000);
        // 12 s of looper time lets the intro run out; it then starts the home and finishes.
        later(12000);
        assertEquals(LetterHomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The second tap skips the intro, and the main screen starts the home itself.
        click(main, R.id.fab_letter);
        assertEquals(LetterHomeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** The home shows the unread mark while a letter waits, and its buttons open writing, drafts, replies and stories. */
    @Test
    public void letterHomeMarksUnreadAndOpensItsRooms() {
        String[] reader = Community.account("13718181002");
        // A letter from another account is pinned to this reader, so the home has one unread
        // letter.
        int id = deliver(Community.account("13718181003"), reader, "hello-stranger");
        LetterHomeActivity home = openHome("13718181002");
        Community.until(() -> home.findViewById(R.id.btn_new_letter).getVisibility() == View.VISIBLE, 5000);
        // Each button's started intent is taken off the queue in turn; none of these screens is
        // followed.
        click(home, R.id.btn_new_letter);
        assertEquals(ReplyLetterActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        click(home, R.id.btn_write_letter);
        assertEquals(WriteLetterActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        click(home, R.id.btn_draft_box);
        assertEquals(DraftBoxActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        click(home, R.id.btn_story_board);
        assertEquals(StoryListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Marking the letter read through the API (lettertype=0) and then opening a fresh home
        // must hide the mark, as INVISIBLE rather than GONE.
        Community.call(reader, "letter/readletter?userid=" + reader[0] + "&id=" + id + "&lettertype=0");
        LetterHomeActivity again = Host.open(LetterHomeActivity.class, new Intent(home, LetterHomeActivity.class));
        Community.until(() -> again.findViewById(R.id.btn_new_letter).getVisibility() == View.INVISIBLE, 5000);
    }

    /** An empty letter is refused; a written one goes to another person's box, plays the sending and opens the replies. */
    @Test
    public void writeAndSendALetter() {
        String[] me = Community.account("13718181004");
        WriteLetterActivity write = from(openHome("13718181004"), R.id.btn_write_letter, WriteLetterActivity.class);
        // With the input empty, send only shows the prompt toast.
        click(write, R.id.btn_send);
        assertEquals("请输入心事才能发送哦", ShadowToast.getTextOfLatestToast());
        ((EditText) write.findViewById(R.id.et_letter_context)).setText("你好，陌生人");
        // The counter reads typed length over the 2000 limit; the six characters typed give
        // 6/2000.
        assertEquals("6/2000", text(write, R.id.tv_count));
        click(write, R.id.btn_send);
        // Once the sending scene shows, the server row has status 1 and a recipient other than the
        // writer.
        Community.until(() -> write.findViewById(R.id.rl_sending).getVisibility() == View.VISIBLE, 5000);
        JsonObject sent = letter(me[0], "你好，陌生人");
        assertEquals(1, sent.get("status").getAsInt());
        assertNotEquals(me[0], sent.get("recipientId").getAsString());
        // 8.5 s of looper time lets the sending scene finish; it then starts the replies room with
        // CLEAR_TOP and closes.
        later(8500);
        Intent next = shadowOf(write).getNextStartedActivity();
        assertEquals(ReplyLetterActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(write.isFinishing());
    }

    /** Leaving an empty letter just closes; leaving a written one asks, and "save" keeps it as a draft. */
    @Test
    public void leavingSavesADraft() {
        String[] me = Community.account("13718181005");
        LetterHomeActivity home = openHome("13718181005");
        WriteLetterActivity empty = from(home, R.id.btn_write_letter, WriteLetterActivity.class);
        // Back on an empty letter closes the screen at once, with no dialog.
        click(empty, R.id.btn_back);
        assertTrue(empty.isFinishing());
        WriteLetterActivity write = from(home, R.id.btn_write_letter, WriteLetterActivity.class);
        ((EditText) write.findViewById(R.id.et_letter_context)).setText("还没写完");
        click(write, R.id.btn_back);
        // With text typed, back opens a dialog; its save-to-draft box is checked before OK.
        Dialog ask = ShadowDialog.getLatestDialog();
        ((CompoundButton) ask.findViewById(R.id.cb_save_to_draft)).setChecked(true);
        ask.findViewById(R.id.btn_ok).performClick();
        // The screen closes once the draft is saved. The row has status 0 and recipient 0, so it
        // sits in no one's box.
        Community.until(write::isFinishing, 5000);
        JsonObject draft = letter(me[0], "还没写完");
        assertEquals(0, draft.get("status").getAsInt());
        assertEquals(0, draft.get("recipientId").getAsInt());
    }

    /** The draft box lists the drafts; a draft opens with its text and, sent, leaves the box for a stranger's. */
    @Test
    public void draftBoxContinuesADraft() {
        String[] me = Community.account("13718181006");
        // A draft (status=0) is seeded through the API before the box opens.
        Community.call(me, "letter/addletter?status=0&lettertype=1&pid=0&userid=" + me[0] + "&content=draft-one");
        DraftBoxActivity box = from(openHome("13718181006"), R.id.btn_draft_box, DraftBoxActivity.class);
        RecyclerView rv = box.findViewById(R.id.rv_draft_list);
        View row = Community.row(rv, 0);
        assertEquals("draft-one", text(row, R.id.tv_content));
        // The row title starts with the writer's shown name, built from the phone's last four
        // digits, followed by a bullet.
        assertTrue(text(row, R.id.tv_title).startsWith("用户1006•"));
        // Tapping the draft opens the writer with the draft's text filled in.
        Community.tap(rv, 0);
        WriteLetterActivity write = Host.follow(WriteLetterActivity.class, 5000);
        EditText input = write.findViewById(R.id.et_letter_context);
        assertEquals("draft-one", input.getText().toString());
        input.setText("draft-one, done");
        click(write, R.id.btn_send);
        // The edited text must reach the server as a sent letter. letter is checked for null
        // first, since the row with the new text may not exist yet.
        Community.until(() -> letter(me[0], "draft-one, done") != null && letter(me[0], "draft-one, done").get("status").getAsInt() == 1, 5000);
    }

    /** A saved reply opens from the draft box and, sent, goes to the author of the letter it answers. */
    @Test
    public void draftBoxSendsASavedReply() {
        String[] me = Community.account("13718181017");
        String[] author = Community.account("13718181018");
        int letter = deliver(author, me, "letter-c");
        // A reply draft (lettertype=2) whose pid is the delivered letter's id.
        Community.call(me, "letter/addletter?status=0&lettertype=2&pid=" + letter + "&userid=" + me[0] + "&content=reply-draft");
        DraftBoxActivity box = from(openHome("13718181017"), R.id.btn_draft_box, DraftBoxActivity.class);
        Community.tap((RecyclerView) box.findViewById(R.id.rv_draft_list), 0);
        WriteLetterActivity write = Host.follow(WriteLetterActivity.class, 5000);
        // Sent unchanged from the box, it must reach status 1 and go to the author of the letter
        // its pid names.
        click(write, R.id.btn_send);
        Community.until(() -> letter(me[0], "reply-draft").get("status").getAsInt() == 1, 5000);
        assertEquals(author[0], letter(me[0], "reply-draft").get("recipientId").getAsString());
    }

    /** The replies room shows unread letters as date cards and read ones as a list; both open the reader. */
    @Test
    public void repliesRoomListsUnreadAndRead() {
        String[] reader = Community.account("13718181007");
        String[] author = Community.account("13718181008");
        // One letter is delivered and marked read and another is left unread, so each list holds
        // one.
        int read = deliver(author, reader, "already-read");
        Community.call(reader, "letter/readletter?userid=" + reader[0] + "&id=" + read + "&lettertype=0");
        deliver(author, reader, "not-yet-read");
        ReplyLetterActivity replies = from(openHome("13718181007"), R.id.btn_reply_letter, ReplyLetterActivity.class);
        RecyclerView unread = replies.findViewById(R.id.rv_unread_list);
        RecyclerView readList = replies.findViewById(R.id.rv_read_list);
        Community.until(() -> shown(unread).size() == 1 && shown(readList).size() == 1, 5000);
        String date = shown(unread).get(0).getCreateTime();
        // The first date field shows the character at index 2 of the unread letter's createTime.
        assertEquals(date.substring(2, 3), text(Community.row(unread, 0), R.id.tv_date_1));
        assertEquals("already-read", text(Community.row(readList, 0), R.id.tv_content));
        // A read row passes its index in the read list, here 0.
        Community.tap(readList, 0);
        Intent open = shadowOf(replies).getNextStartedActivity();
        assertEquals(ReadLetterActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(0, open.getIntExtra(ReadLetterActivity.REPLY_LETTER_INDEX, -1));
        // An unread card passes the unread letters as a serializable list, with the only unread
        // letter at index 0.
        Community.tap(unread, 0);
        open = shadowOf(replies).getNextStartedActivity();
        assertEquals("not-yet-read", ((List<LetterListResp.DataBean.DatasBean>) open.getSerializableExtra(ReadLetterActivity.REPLY_LETTER_LIST)).get(0).getContent());
    }

    /** The reader shows each letter in turn and marks it read; a reply goes back to the letter's author. */
    @Test
    public void readLettersAndReply() {
        String[] reader = Community.account("13718181009");
        String[] author = Community.account("13718181010");
        int first = deliver(author, reader, "letter-a");
        int second = deliver(author, reader, "letter-b");
        ReplyLetterActivity replies = from(openHome("13718181009"), R.id.btn_reply_letter, ReplyLetterActivity.class);
        RecyclerView unread = replies.findViewById(R.id.rv_unread_list);
        // Both delivered letters wait unread. Tapping card 1 opens the reader with previous
        // disabled; next leads to the other letter and is then disabled, so the two are paged in
        // turn.
        Community.until(() -> shown(unread).size() == 2, 5000);
        Community.tap(unread, 1);
        ReadLetterActivity letters = Host.follow(ReadLetterActivity.class, 5000);
        String top = text(letters, R.id.tv_letter_context);
        // The heading greets the author by a shown name built from the author's phone's last four
        // digits.
        assertEquals("Dear.用户1010", text(letters, R.id.tv_name));
        assertFalse(letters.findViewById(R.id.btn_last_letter).isEnabled());
        click(letters, R.id.btn_next_letter);
        assertNotEquals(top, text(letters, R.id.tv_letter_context));
        assertFalse(letters.findViewById(R.id.btn_next_letter).isEnabled());
        // Paging through the letters marks both rows read on the server, with status 2.
        Community.until(() -> Community.row("letters", first).get("status").getAsInt() == 2
                && Community.row("letters", second).get("status").getAsInt() == 2, 5000);

        // Reply opens the writer; the sent reply is stored as lettertype 2, with the author as
        // recipient.
        WriteLetterActivity write = from(letters, R.id.btn_reply, WriteLetterActivity.class);
        ((EditText) write.findViewById(R.id.et_letter_context)).setText("谢谢你的信");
        click(write, R.id.btn_send);
        Community.until(() -> letter(reader[0], "谢谢你的信") != null, 5000);
        JsonObject reply = letter(reader[0], "谢谢你的信");
        assertEquals(2, reply.get("letterType").getAsInt());
        assertEquals(author[0], reply.get("recipientId").getAsString());
    }

    /**
     * Without the location permission the reader asks for it before any weather. (With it, the line needs the
     * city that AMap's own geocoding service names, which cannot be reached here; see the report.)
     */
    @Test
    public void weatherAsksForLocation() {
        String[] reader = Community.account("13718181011");
        deliver(Community.account("13718181012"), reader, "sunny-day");
        ReplyLetterActivity replies = from(openHome("13718181011"), R.id.btn_reply_letter, ReplyLetterActivity.class);
        RecyclerView unread = replies.findViewById(R.id.rv_unread_list);
        Community.until(() -> shown(unread).size() == 1, 5000);
        Community.tap(unread, 0);
        Host.follow(ReadLetterActivity.class, 5000);
        // Opening the reader without the location permission shows the request dialog at once.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals("只有开启定位权限才能看到天气哦！", text(ask.getWindow().getDecorView(), R.id.tv_request_permission_one));
    }

    /** Deletes the list's first row through its confirm dialog; returns the content it showed. */
    static String deleteFirst(RecyclerView rv) {
        // Reads the content before deleting, because row 0 shows another letter afterwards.
        String content = text(Community.row(rv, 0), R.id.tv_content);
        Community.row(rv, 0).findViewById(R.id.btn_delete).performClick();
        Host.idle();
        Dialog ask = ShadowDialog.getLatestDialog();
        // The confirm dialog's title is checked, then OK is tapped, and the success toast follows.
        assertEquals("确定要删除信件么？", text(ask.getWindow().getDecorView(), R.id.tv_title));
        ask.findViewById(R.id.btn_ok).performClick();
        Host.idle();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        return content;
    }

    /** Deleting asks first, removes the row here and on the server, and the rows left still open the letter they show. */
    @Test
    public void deleteDraftsAndReadLetters() {
        String[] me = Community.account("13718181013");
        String[] author = Community.account("13718181014");
        // Each pass seeds one draft (d-1, d-2) and one delivered letter (rd-1, rd-2) that is
        // marked read, so both lists start with two rows.
        for (String c : new String[]{"d-1", "d-2"}) {
            Community.call(me, "letter/addletter?status=0&lettertype=1&pid=0&userid=" + me[0] + "&content=" + c);
            Community.call(me, "letter/readletter?userid=" + me[0] + "&id=" + deliver(author, me, "r" + c) + "&lettertype=0");
        }
        LetterHomeActivity home = openHome("13718181013");
        DraftBoxActivity box = from(home, R.id.btn_draft_box, DraftBoxActivity.class);
        RecyclerView rv = box.findViewById(R.id.rv_draft_list);
        Community.until(() -> shown(rv).size() == 2, 5000);
        String gone = deleteFirst(rv);
        Community.until(() -> shown(rv).size() == 1, 5000);
        String left = text(Community.row(rv, 0), R.id.tv_content);
        // The row left must open the draft it shows, which keeps the adapter's data and its rows
        // in step after the removal.
        Community.tap(rv, 0);
        assertEquals(left, ((LetterListResp.DataBean.DatasBean) shadowOf(box).getNextStartedActivity()
                .getSerializableExtra(WriteLetterActivity.LETTER_INFO)).getContent());
        // The deleted draft must also be gone from the server table.
        Community.until(() -> letter(me[0], gone) == null, 5000);

        ReplyLetterActivity replies = from(home, R.id.btn_reply_letter, ReplyLetterActivity.class);
        RecyclerView read = replies.findViewById(R.id.rv_read_list);
        Community.until(() -> shown(read).size() == 2, 5000);
        String goneToo = deleteFirst(read);
        Community.until(() -> shown(read).size() == 1, 5000);
        String shownLeft = text(Community.row(read, 0), R.id.tv_content);
        Community.tap(read, 0);
        Intent open = shadowOf(replies).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        List<LetterListResp.DataBean.DatasBean> passed = (List<LetterListResp.DataBean.DatasBean>) open.getSerializableExtra(ReadLetterActivity.REPLY_LETTER_LIST);
        // The read list passes its whole data and an index; the letter at that index must be the
        // one the remaining row shows.
        assertEquals(shownLeft, passed.get(open.getIntExtra(ReadLetterActivity.REPLY_LETTER_INDEX, -1)).getContent());
        // The deleted read letter's row is looked up under the author who wrote it, not the
        // reader.
        Community.until(() -> letter(author[0], goneToo) == null, 5000);
    }

    /** The story board lists the stories; a tap counts a view and opens that story. */
    @Test
    public void storyBoardOpensAStory() {
        StoryListActivity stories = from(openHome("13718181015"), R.id.btn_story_board, StoryListActivity.class);
        RecyclerView rv = stories.findViewById(R.id.rv_story_list);
        // The board holds three stories.
        Community.until(() -> rv.getAdapter().getItemCount() == 3, 5000);
        // Reads readTimes of the stories table's row 2, the story at list position 1, before the
        // tap.
        int before = Community.row("stories", 2).get("readTimes").getAsInt();
        Community.tap(rv, 1);
        // The story screen is started for a result, with index 1 and the whole list of three as
        // data.
        Intent open = shadowOf(stories).getNextStartedActivityForResult().intent;
        assertEquals(StoryInfoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("index", -1));
        assertEquals(3, ((StoryListResp) open.getSerializableExtra("data")).getData().size());
        Community.until(() -> Community.row("stories", 2).get("readTimes").getAsInt() == before + 1, 5000);
    }

    /** A story opens its page, pages to the next and back, shows tapped pictures, and hands its place back. */
    @Test
    public void storyPagesAndReturns() {
        StoryListActivity stories = from(openHome("13718181016"), R.id.btn_story_board, StoryListActivity.class);
        RecyclerView rv = stories.findViewById(R.id.rv_story_list);
        Community.until(() -> rv.getAdapter().getItemCount() == 3, 5000);
        Community.tap(rv, 1);
        Intent open = shadowOf(stories).getNextStartedActivityForResult().intent;
        // Opens the story screen with the list's own intent.
        StoryInfoActivity story = Host.open(StoryInfoActivity.class, open);
        ShadowWebView web = shadowOf((android.webkit.WebView) story.findViewById(R.id.wv_story));
        // Position 1 loads the story page with id=2.
        assertTrue(web.getLastLoadedUrl().contains("/otherweb/storyboard/storyboardcontent.html?id=2"));
        SmartRefreshLayout refresh = story.findViewById(R.id.srl_story);
        boolean footer = false;
        // The refresh layout must hold a StoryInfoFooter among its children.
        for (int i = 0; i < refresh.getChildCount(); i++) {
            footer |= refresh.getChildAt(i) instanceof StoryInfoFooter;
        }
        assertTrue(footer);
        // Next moves to id 3, the last story, which disables next; previous then goes back to id
        // 2.
        click(story, R.id.btn_next_letter);
        assertTrue(web.getLastLoadedUrl().contains("storyboardcontent.html?id=3"));
        assertFalse(story.findViewById(R.id.btn_next_letter).isEnabled());
        click(story, R.id.btn_last_letter);
        assertTrue(web.getLastLoadedUrl().contains("storyboardcontent.html?id=2"));
        ((StoryInfoActivity.JSInterface) web.getJavascriptInterface("yd")).viewImg("/img/story_2.png");
        Host.idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Back puts the current position, 1, in the result intent and closes the screen.
        click(story, R.id.btn_back);
        assertEquals(1, shadowOf(story).getResultIntent().getIntExtra("position", -1));
        assertTrue(story.isFinishing());
    }
}
