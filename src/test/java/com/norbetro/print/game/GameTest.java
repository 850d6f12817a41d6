/*
 * Robolectric tests for the game articles, run with a paused main looper, so work each step posts
 * runs only when a helper idles the looper. games logs a phone in and fills a GameListAdapter, in
 * a bare activity, with page 1 from the server. comments taps a row's comment count and waits for
 * GameCommentActivity to show its title. position maps a comment's text to its adapter row past
 * the article head. Tests seed comments and likes straight through Community.call, then drive the
 * screens and check both the views and the server's rows.
 */
package com.norbetro.print.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.norbetro.print.Host;
import com.norbetro.print.adapter.GameListAdapter;
import com.norbetro.print.ui.game.GameListActivity;
import com.norbetro.print.utils.ActivityUtil;
import com.norbetro.print.article.Community;
import com.norbetro.print.bean.game.GameCommentItem;
import com.norbetro.print.bean.game.GameListResp;
import com.norbetro.print.ui.game.GameCommentActivity;
import com.norbetro.print.ui.game.GameDetailActivity;
import com.norbetro.print.utils.api.ApiGame;
import com.norbetro.print.view.webview.YDProgressWebView;
import com.norbetro.print.yinduoduo.R;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The game articles. GameListActivity holds the first commit's rows (GameListAdapter) and list call
 * (ApiGame.getGameList) and opens by its screen name; the other tests put page 1's rows in a plain list
 * themselves, and everything from a row on is the app's own.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class GameTest {

    /**
     * Runs Host.idle after every test, because under the PAUSED looper mode the tasks a test's
     * last step posted to the main looper do not run on their own.
     */
    @After
    public void settle() {
        Host.idle();
    }

    /** Logs the phone in and lists page 1 of the game articles in GameListAdapter rows. */
    static RecyclerView games(String phone) {
        // Logs in before the list call, so the page is fetched and every later tap is made as this
        // phone's user.
        Community.login(phone);
        // A bare Activity hosts the list; GameListActivity itself is opened only by
        // gameListOpensByName.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        GameListAdapter adapter = new GameListAdapter(host);
        list.setAdapter(adapter);
        host.setContentView(list);
        // Page 1 is fetched once through Host.server and parsed as GameListResp; its data.datas
        // become the adapter's rows, with no further paging.
        adapter.setNewData(new Gson().fromJson(Host.server(ApiGame.getGameList(1)), GameListResp.class).getData().getDatas());
        // Row 0 is asked for once before returning, so callers get a list whose first row
        // Community.row has already produced.
        Community.row(list, 0);
        return list;
    }

    /**
     * Here game is a row position in the page-1 list, not an article id: row 0 is the article
     * whose page carries articleid=1.
     */
    static GameCommentActivity comments(String phone, int game) {
        return comments(games(phone), game);
    }

    static GameCommentActivity comments(RecyclerView list, int game) {
        Community.row(list, game).findViewById(R.id.tv_comment).performClick();
        GameCommentActivity comments = Host.follow(GameCommentActivity.class, 5000);
        // Returns only once the screen is live and its title has text, so callers that read rows
        // or the head start from a loaded article.
        Community.until(() -> !comments.isFinishing() && ((TextView) comments.findViewById(R.id.tv_title)).getText().length() > 0, 5000);
        return comments;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    static List<GameCommentItem> items(RecyclerView rv) {
        // Raw cast of the adapter's data. The comment screen holds GameCommentItem entries:
        // section titles have isHeader and header set, and comments are wrapped in t.
        return ((BaseQuickAdapter) rv.getAdapter()).getData();
    }

    /** The adapter position (after the header view) of the comment with this text, -1 while it is not listed. */
    static int position(RecyclerView rv, String comment) {
        List<GameCommentItem> items = items(rv);
        int at = -1;
        // Scans every item so that a duplicate shows up: a second match, with at already set,
        // fails the assert instead of returning either row.
        for (int i = 0; i < items.size(); i++) {
            if (!items.get(i).isHeader && comment.equals(items.get(i).t.getComment())) {
                assertEquals("listed once: " + comment, -1, at);
                // Data index plus one, because adapter position 0 is the article head: a comment
                // at data index 3 sits at row 4.
                at = i + 1;
            }
        }
        return at;
    }

    static void comment(String[] user, int game, String text) {
        // Unlike comments(), game is the articleid itself. The text goes into the query unencoded,
        // so callers pass plain words.
        Community.call(user, "game/app/addcomment?userid=" + user[0] + "&articleid=" + game + "&comment=" + text + "&commentid=0&replyuserid=0");
    }

    static void send(GameCommentActivity comments, String text) {
        ((EditText) comments.findViewById(R.id.et_comment)).setText(text);
        comments.findViewById(R.id.btn_comment).performClick();
        // Idles after the send tap, so the post and what follows it run before the caller's wait.
        Host.idle();
    }

    /** A game row shows the article; a tap opens its page, the comment count opens its comments. */
    /** The game list opens by its screen name (as a push or an assistant card names it) and lists the server's games. */
    @Test
    public void gameListOpensByName() {
        Community.login("13718182009");
        // Opens the screen by its simple class name through ActivityUtil.jump2Activity, from the
        // application context.
        ActivityUtil.jump2Activity(RuntimeEnvironment.getApplication(), "GameListActivity");
        GameListActivity screen = Host.follow(GameListActivity.class, 5000);
        RecyclerView list = screen.findViewById(R.id.rv_game_list);
        // Idles until the adapter has rows before counting them.
        Host.idleUntil(() -> list.getAdapter().getItemCount() > 0, 5000);
        // Counts the rows of the server's games table through its test endpoint. The list must
        // show every one of them, so page 1 holds the whole table.
        int games = new JsonParser().parse(Host.server("http://newapi.print-app.example/__test/get?table=games"))
                .getAsJsonObject().getAsJsonArray("data").size();
        assertEquals(games, ((GameListAdapter) list.getAdapter()).getData().size());
    }

    @Test
    public void gameRowsOpenTheArticle() {
        RecyclerView list = games("13718182001");
        View row = Community.row(list, 0);
        assertEquals("宿舍开黑指南", text(row, R.id.tv_title));
        assertEquals("游戏小编", text(row, R.id.tv_name));
        row.findViewById(R.id.ll_item).performClick();
        GameDetailActivity detail = Host.follow(GameDetailActivity.class, 5000);
        YDProgressWebView page = detail.findViewById(R.id.wv_game_detail);
        // The detail's web view loads the article page with the user and article ids as query
        // parameters; list row 0 is article 1.
        assertTrue(page.getUrl(), page.getUrl().contains("/otherweb/game/gamearticleinfo.html?userid="));
        assertTrue(page.getUrl().contains("&articleid=1"));
        detail.findViewById(R.id.tv_comment).performClick();
        // The detail's own comment button starts GameCommentActivity; only the started intent is
        // checked, and that screen is not followed.
        assertEquals(GameCommentActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The comments screen heads with the article, lists hot (liked) then newest comments in sections with the
     * divider hidden under each section title, and a closed article takes no comments.
     */
    @Test
    public void commentsInSections() {
        String[] other = Community.account("13718182002");
        // The comments are seeded by one account (…2002) and viewed by another (…2003).
        comment(other, 1, "hot-one");
        comment(other, 1, "new-one");
        // Reads back up to 100 comments of article 1 to find the server id of hot-one, then likes
        // it, which should list it under the hot section.
        for (com.google.gson.JsonElement c : Community.call(other, "game/app/getcomment?articleid=1&pageindex=1&pagesize=100&userid=" + other[0])
                .getAsJsonObject("data").getAsJsonArray("datas")) {
            if (c.getAsJsonObject().get("comment").getAsString().equals("hot-one")) {
                Community.call(other, "game/app/commentzanclick?userid=" + other[0] + "&articleid=1&commentid=" + c.getAsJsonObject().get("id").getAsInt());
            }
        }
        RecyclerView list = games("13718182003");
        GameCommentActivity comments = comments(list, 0);
        RecyclerView rv = comments.findViewById(R.id.rv_comment);
        // Waits until new-one is listed before reading the sections.
        Community.until(() -> position(rv, "new-one") > 0, 5000);
        assertEquals("宿舍开黑指南", text(Community.row(rv, 0), R.id.tv_title));
        assertTrue(items(rv).get(0).isHeader);
        assertEquals("热门评论", items(rv).get(0).header);
        // Row 0 is the article head, and data index 0 (the hot title) is row 1, so row 2 is the
        // first hot comment, whose divider is hidden.
        View firstHot = Community.row(rv, 2);
        assertEquals(View.INVISIBLE, firstHot.findViewById(R.id.divider).getVisibility());
        int newest = -1;
        // Every header after index 0 must be the newest-comments title; newest ends as that
        // title's adapter position, which is its data index plus one.
        for (int i = 1; i < items(rv).size(); i++) {
            if (items(rv).get(i).isHeader) {
                assertEquals("最新评论", items(rv).get(i).header);
                newest = i + 1;
            }
        }
        // Example: a newest title at data index 3 sits at row 4, so row 5 (its first comment)
        // hides the divider and row 6 shows it.
        assertEquals(View.INVISIBLE, Community.row(rv, newest + 1).findViewById(R.id.divider).getVisibility());
        assertEquals(View.VISIBLE, Community.row(rv, newest + 2).findViewById(R.id.divider).getVisibility());
        // Tapping the head opens the article's detail page again.
        Community.row(rv, 0).findViewById(R.id.ll_head).performClick();
        assertEquals(GameDetailActivity.class.getName(), shadowOf(comments).getNextStartedActivity().getComponent().getClassName());

        // List row 1 is an article that takes no comments: its input is disabled and its hint
        // carries the refusal text.
        GameCommentActivity closed = comments(list, 1);
        assertFalse(closed.findViewById(R.id.et_comment).isEnabled());
        assertEquals("您已被拉入黑名单，禁止评论", ((EditText) closed.findViewById(R.id.et_comment)).getHint().toString());
    }

    /** An empty comment is refused; comments and a reply show once each after the reload (here with no hot comments). */
    @Test
    public void commentAndReply() {
        GameCommentActivity comments = comments("13718182004", 2);
        RecyclerView rv = comments.findViewById(R.id.rv_comment);
        // Sending with an empty input shows the empty-comment toast.
        comments.findViewById(R.id.btn_comment).performClick();
        Host.idle();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        // Text with +, & and # goes through the app's own send path and must come back unchanged,
        // because position matches the text exactly.
        send(comments, "first+try & #1");
        Community.until(() -> position(rv, "first+try & #1") > 0, 5000);
        send(comments, "second-try");
        // Waits for both comments, so after the second post's reload the first is still listed,
        // and listed once, since position fails on a duplicate.
        Community.until(() -> position(rv, "second-try") > 0 && position(rv, "first+try & #1") > 0, 5000);
        // Tapping a comment's text turns the input into a reply to its writer; the name expected
        // is built from the phone's last four digits.
        Community.row(rv, position(rv, "first+try & #1")).findViewById(R.id.tv_comment_content).performClick();
        assertEquals("回复:用户2004", ((EditText) comments.findViewById(R.id.et_comment)).getHint().toString());
        // The reply answers this user's own comment, so both names in the expected line are the
        // same.
        send(comments, "self-reply");
        // Returning false keeps the wait going: the comment may not be listed yet, or its row may
        // not yet be bound after scrolling.
        Community.until(() -> {
            int at = position(rv, "first+try & #1");
            if (at < 0) {
                return false;
            }
            // Scrolls the row into view so the RecyclerView creates its holder; off-screen
            // positions have none.
            rv.scrollToPosition(at);
            RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(at);
            if (holder == null) {
                return false;
            }
            // The comment's nested sub-comment list must hold exactly one reply, whose line reads
            // writer, replied user and text.
            RecyclerView sub = holder.itemView.findViewById(R.id.rv_sub_comment_list);
            return sub.getAdapter().getItemCount() == 1 && sub.findViewHolderForAdapterPosition(0) != null
                    && "用户2004回复用户2004:self-reply".equals(text(sub.findViewHolderForAdapterPosition(0).itemView, R.id.tv_sub_comment));
        }, 10000);
    }

    /** Liking the article counts one at once and on the server; the row's like toggles the same way. */
    @Test
    public void likeTheArticle() {
        String[] me = Community.account("13718182005");
        RecyclerView list = games("13718182005");
        GameCommentActivity comments = comments(list, 1);
        RecyclerView rv = comments.findViewById(R.id.rv_comment);
        CheckBox like = Community.row(rv, 0).findViewById(R.id.tv_zan);
        // Row 0's CheckBox on the comment screen is the article's like, and its text is the count:
        // a count of 7 must read 8 right after the click, before any server check.
        int before = Integer.parseInt(like.getText().toString());
        like.performClick();
        assertTrue(like.isChecked());
        assertEquals(String.valueOf(before + 1), like.getText().toString());
        // The server's page-1 list, read as this account, must mark the same row 1 as liked.
        Community.until(() -> new Gson().fromJson(Community.call(me, "game/app/getindexarticle?pageindex=1&pagesize=20&userid=" + me[0]).toString(),
                GameListResp.class).getData().getDatas().get(1).getIsZan() == 1, 5000);

        // Next is list row 0's own like, which is checked again after a rebind.
        CheckBox rowLike = Community.row(list, 0).findViewById(R.id.tv_zan);
        int count = Integer.parseInt(rowLike.getText().toString());
        rowLike.performClick();
        // bound again (as when it scrolls back into view), the row still shows the like
        list.getAdapter().notifyItemChanged(0);
        // Advances the paused main looper by 100 ms, so the posted rebind runs before the row is
        // read again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        CheckBox again = Community.row(list, 0).findViewById(R.id.tv_zan);
        assertTrue(again.isChecked());
        assertEquals(String.valueOf(count + 1), again.getText().toString());
    }

    /** Liking a comment checks it, counts one and says so. */
    @Test
    public void likeAComment() {
        // One account writes the comment and another likes it, so the count starts from none and
        // must read 1.
        comment(Community.account("13718182006"), 1, "like-my-comment");
        GameCommentActivity comments = comments("13718182007", 0);
        RecyclerView rv = comments.findViewById(R.id.rv_comment);
        Community.until(() -> position(rv, "like-my-comment") > 0, 5000);
        CheckBox like = Community.row(rv, position(rv, "like-my-comment")).findViewById(R.id.tv_zan);
        like.performClick();
        assertTrue(like.isChecked());
        assertEquals("1", like.getText().toString());
        // The success toast is waited for, unlike the check and the count, which change at the
        // click.
        Community.until(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    /** Sharing from the comments' head or a list row opens the sheet and counts a share each time. */
    @Test
    public void shareTheArticle() {
        // Reads shareCount of row 1 in the server's games table before sharing; that row is the
        // article behind list row 0.
        int before = Community.row("games", 1).get("shareCount").getAsInt();
        RecyclerView list = games("13718182008");
        GameCommentActivity comments = comments(list, 0);
        // The share button in the comment screen's head.
        Community.row((RecyclerView) comments.findViewById(R.id.rv_comment), 0).findViewById(R.id.tv_share).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // Picking a target in the sheet gives the success toast and one more share on the server.
        sheet.findViewById(R.id.tvWXCircle).performClick();
        Host.idle();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        Community.until(() -> Community.row("games", 1).get("shareCount").getAsInt() == before + 1, 5000);
        // The list row's share button: the count must reach before + 2 with only the sheet opened
        // and no target tapped.
        Community.row(list, 0).findViewById(R.id.tv_share).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Community.until(() -> Community.row("games", 1).get("shareCount").getAsInt() == before + 2, 5000);
    }
}
