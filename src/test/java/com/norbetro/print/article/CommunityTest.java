/*
 * Robolectric tests of the community hub's cards, topic books and divination screens, run against
 * a real server. Each test logs in, opens the hub from the main screen's community tab and goes on
 * through one of its buttons with fromHub. Screens that hand results back are often started by
 * hand with Host.open, using the intent their caller queued. Results are then passed back with
 * receiveResult, so the full round trip between two activities runs inside one test. Server
 * effects such as share counts, reports and comments are checked by polling, either as the user or
 * through the server's test table lookups.
 */
package com.norbetro.print.article;

import static com.norbetro.print.Host.click;
import static com.norbetro.print.article.ArticleTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norbetro.print.Host;
import com.norbetro.print.bean.article.CardCommentResp;
import com.norbetro.print.bean.article.CardListResp;
import com.norbetro.print.bean.article.TopicListResp;
import com.norbetro.print.ui.article.ArticleCardCommentActivity;
import com.norbetro.print.ui.article.ArticleCardInfoActivity;
import com.norbetro.print.ui.article.ArticleCardListActivity;
import com.norbetro.print.ui.article.ArticleHomeActivity;
import com.norbetro.print.ui.article.ArticleTopicHomeActivity;
import com.norbetro.print.ui.article.ArticleTopicReadActivity;
import com.norbetro.print.ui.article.ArticleTopicReleaseActivity;
import com.norbetro.print.ui.article.ArticleWitchActivity;
import com.norbetro.print.ui.article.card.ArticleCardActivity;
import com.norbetro.print.ui.article.card.ArticleCardCommentFragment;
import com.norbetro.print.ui.article.card.ArticleCardInfoFragment;
import com.norbetro.print.view.base.YDScrollRecyclerView;
import com.norbetro.print.view.pageflip.BookWidget;
import com.norbetro.print.yinduoduo.R;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The community hub's cards, topic books and witch. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CommunityTest {

    /**
     * Same idle as ArticleTest.settle, letting the click debouncing re-arm between tests.
     */
    @After
    public void settle() {
        Host.idle();
    }

    /**
     * Logs the phone in, switches to the community tab, then taps the given hub button. It returns
     * the screen of the expected type once it has started.
     */
    static <T extends Activity> T fromHub(String phone, int button, Class<T> type) {
        click(Community.login(phone), R.id.tab_article);
        ArticleHomeActivity hub = Host.follow(ArticleHomeActivity.class, 5000);
        click(hub, button);
        return Host.follow(type, 5000);
    }

    /** Opens the card list from the hub and taps the card at the position; returns the intent that opened its detail. */
    static Intent tapCard(String phone, int position) {
        ArticleCardListActivity cards = fromHub(phone, R.id.btn_card, ArticleCardListActivity.class);
        RecyclerView rv = cards.findViewById(R.id.rv_card_list);
        Community.until(() -> rv.getAdapter().getItemCount() == 4, 5000);
        Community.tap(rv, position);
        // The list's four cards must have loaded before the tap, or the position would miss.
        return shadowOf(cards).getNextStartedActivityForResult().intent;
    }

    @SuppressWarnings("unchecked")
    static CardListResp.DataBean card(Intent open) {
        return ((ArrayList<CardListResp.DataBean>) open.getSerializableExtra("list")).get(open.getIntExtra("index", -1));
    }

    /**
     * Taps the QQ entry of the newest dialog. The sheet must close and show the success toast.
     */
    static void sheetShares() {
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.tvQQ).performClick();
        Host.idle();
        assertFalse(sheet.isShowing());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * A row that has never been shared may lack shareCount, which is taken as 0.
     */
    static int shares(String table, int id) {
        JsonElement n = Community.row(table, id).get("shareCount");
        return n == null ? 0 : n.getAsInt();
    }

    /** The hub's card button lists the cards; a tap opens the tapped one with the whole list. */
    @Test
    public void cardListOpensACard() {
        ArticleCardListActivity cards = fromHub("13718180020", R.id.btn_card, ArticleCardListActivity.class);
        RecyclerView rv = cards.findViewById(R.id.rv_card_list);
        Community.until(() -> rv.getAdapter().getItemCount() == 4, 5000);
        // The expected title comes from the adapter's own data, so the test does not depend on
        // which cards the server returns.
        CardListResp.DataBean second = (CardListResp.DataBean) ((BaseQuickAdapter) rv.getAdapter()).getData().get(1);
        assertEquals(second.getTitle(), text(Community.row(rv, 1), R.id.tv_title));
        Community.tap(rv, 1);
        Intent open = shadowOf(cards).getNextStartedActivityForResult().intent;
        assertEquals(ArticleCardInfoActivity.class.getName(), open.getComponent().getClassName());
        // index and the id of card(open) must both match row 1.
        assertEquals(1, open.getIntExtra("index", -1));
        assertEquals(second.getId(), card(open).getId());
    }

    /** The detail shows the tapped card, loads more cards at the end, and hands the list and place back. */
    @Test
    public void cardDetailPagesAndReturns() {
        ArticleCardListActivity cards = fromHub("13718180021", R.id.btn_card, ArticleCardListActivity.class);
        RecyclerView list = cards.findViewById(R.id.rv_card_list);
        Community.until(() -> list.getAdapter().getItemCount() == 4, 5000);
        Community.tap(list, 2);
        Intent open = shadowOf(cards).getNextStartedActivityForResult().intent;
        ArticleCardInfoActivity info = Host.open(ArticleCardInfoActivity.class, open);
        RecyclerView pager = info.findViewById(R.id.rv_card_info);
        // The detail's pager holds the same list as the card list, so position 2 shows the tapped
        // card.
        assertEquals(card(open).getTitle(), text(Community.row(pager, 2), R.id.tv_title));
        // Reaching position 4, past the four loaded cards, makes the pager fetch the next page.
        // The pager then holds 8 cards.
        Community.row(pager, 4);
        Community.until(() -> ((BaseQuickAdapter) pager.getAdapter()).getData().size() == 8, 5000);
        click(info, R.id.btn_back);
        // Back finishes with RESULT_OK and puts the grown list into the result intent.
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
        Intent back = shadowOf(info).getResultIntent();
        assertEquals(8, ((ArrayList<?>) back.getSerializableExtra("list")).size());
        // The result is handed back by hand, and the list screen must adopt all 8 cards.
        shadowOf(cards).receiveResult(open, Activity.RESULT_OK, back);
        assertEquals(8, ((BaseQuickAdapter) list.getAdapter()).getData().size());
    }

    /** The comment button turns the card over to its comments (with replies); the comment screen lists the same. */
    @Test
    public void cardCommentsShow() {
        String[] other = Community.account("13718180022");
        Intent open = tapCard("13718180023", 0);
        int cardId = card(open).getId();
        // commentid 0 and maincommentid 0 make this a top-level comment, and model 1 puts it on a
        // card. It is posted before the detail opens, so the first load shows it.
        Community.call(other, "jscomment/addjscomment?commentid=0&model=1&articleid=" + cardId + "&userid=" + other[0]
                + "&replyuserid=0&content=so-pretty&maincommentid=0");
        ArticleCardInfoActivity info = Host.open(ArticleCardInfoActivity.class, open);
        // btn_comment turns the card to its comment side, ll_card_comment. btn_back_2_info turns
        // it back.
        click(info, R.id.btn_comment);
        Community.until(() -> info.findViewById(R.id.ll_card_comment).getVisibility() == View.VISIBLE, 5000);
        RecyclerView rv = info.findViewById(R.id.rv_comment_list);
        Community.until(() -> ((BaseQuickAdapter) rv.getAdapter()).getData().size() > 0, 5000);
        View row = Community.row(rv, 0);
        assertEquals("so-pretty", text(row, R.id.tv_comment));
        assertEquals("用户0022", text(row, R.id.tv_nick));
        click(info, R.id.btn_back_2_info);
        Community.until(() -> info.findViewById(R.id.ll_card_info).getVisibility() == View.VISIBLE, 5000);

        // after a swipe to the next card, a comment from the panel lands on that card and shows there
        RecyclerView pager = info.findViewById(R.id.rv_card_info);
        pager.scrollToPosition(1);
        // The pager only counts as moved once its first visible position is 1.
        Community.until(() -> ((YDScrollRecyclerView) pager).getFirstVisiblePosition() == 1, 5000);
        // the card side's comment button (each comment row has a reply button of that id too)
        info.findViewById(R.id.ll_card_info).findViewById(R.id.btn_comment).performClick();
        Host.idle();
        ((EditText) info.findViewById(R.id.ed_comment)).setText("next-card");
        click(info, R.id.tv_send);
        // The new comment's articleId must equal the card at pager position 1. This proves the
        // panel writes to the card now shown, not the card first opened.
        Community.until(() -> {
            for (Object c : ((BaseQuickAdapter) rv.getAdapter()).getData()) {
                if ("next-card".equals(((CardCommentResp.DataBean) c).getContent())) {
                    return ((CardCommentResp.DataBean) c).getArticleId() == ((CardListResp.DataBean) ((BaseQuickAdapter) pager.getAdapter()).getData().get(1)).getId();
                }
            }
            return false;
        }, 5000);

        // The comment screen is opened directly with the card as the "data" extra, the same extra
        // used by the next test.
        Intent direct = new Intent(RuntimeEnvironment.getApplication(), ArticleCardCommentActivity.class).putExtra("data", card(open));
        ArticleCardCommentActivity comments = Host.open(ArticleCardCommentActivity.class, direct);
        RecyclerView list = comments.findViewById(R.id.rv_comment_list);
        Community.until(() -> ((BaseQuickAdapter) list.getAdapter()).getData().size() > 0, 5000);
        assertEquals("so-pretty", text(Community.row(list, 0), R.id.tv_comment));
    }

    /** A comment on the card (empty text refused), then a reply to it aimed by the row's comment button. */
    @Test
    public void commentAndReplyOnACard() {
        Intent open = tapCard("13718180024", 1);
        Intent direct = new Intent(RuntimeEnvironment.getApplication(), ArticleCardCommentActivity.class).putExtra("data", card(open));
        ArticleCardCommentActivity comments = Host.open(ArticleCardCommentActivity.class, direct);
        EditText input = comments.findViewById(R.id.ed_comment);
        // An empty send is refused with a toast, and no post is made.
        click(comments, R.id.tv_send);
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        input.setText("第一张卡片");
        click(comments, R.id.tv_send);
        RecyclerView rv = comments.findViewById(R.id.rv_comment_list);
        Community.until(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
        Community.until(() -> ((BaseQuickAdapter) rv.getAdapter()).getData().size() > 0 && "第一张卡片".equals(text(Community.row(rv, 0), R.id.tv_comment)), 5000);
        // The row's btn_comment is its reply button. Clicking it puts the author's nick into the
        // input's hint.
        Community.row(rv, 0).findViewById(R.id.btn_comment).performClick();
        assertEquals("回复:用户0024", input.getHint().toString());
        input.setText("自己回复");
        click(comments, R.id.tv_send);
        Community.until(() -> {
            RecyclerView sub = Community.row(rv, 0).findViewById(R.id.rv_sub_comment);
            // A self-reply shows the same nick on both sides.
            return sub.getAdapter().getItemCount() == 1 && "用户0024回复用户0024:自己回复".equals(text(Community.row(sub, 0), R.id.tv_sub_comment));
        }, 5000);
        // After the reply is sent, the hint is back to the default prompt.
        assertEquals("留下你的评论", input.getHint().toString());
    }

    /** Sharing a card opens the sheet and counts a share on the server. */
    @Test
    public void shareACard() {
        Intent open = tapCard("13718180025", 3);
        // The starting count is read first, because earlier runs may have left shares on this
        // card.
        int before = shares("cards", card(open).getId());
        ArticleCardInfoActivity info = Host.open(ArticleCardInfoActivity.class, open);
        click(info, R.id.btn_share);
        sheetShares();
        Community.until(() -> shares("cards", card(open).getId()) == before + 1, 5000);
    }

    /** The report dialog sends the chosen reason and text for the card, says so and closes. */
    @Test
    public void reportACard() {
        String[] me = Community.account("13718180026");
        Intent open = tapCard("13718180026", 0);
        // The controller is built here and not through Host.open, because recreate() needs it.
        ActivityController<ArticleCardInfoActivity> info = Robolectric.buildActivity(ArticleCardInfoActivity.class, open).setup();
        click(info.get(), R.id.btn_report);
        // turning the phone makes the screen and its open report dialog again
        info.recreate();
        Host.idle();
        // After recreation the report dialog is found again by its fragment tag, which shows it
        // survived the restart.
        Dialog dialog = ((DialogFragment) info.get().getSupportFragmentManager().findFragmentByTag("YDAppUpdateDialog")).getDialog();
        ((CompoundButton) dialog.findViewById(R.id.cb_3)).setChecked(true);
        ((EditText) dialog.findViewById(R.id.et_text)).setText("广告");
        // Checking cb_3 is expected to send content "2", along with the typed text as desc.
        dialog.findViewById(R.id.btn_commit).performClick();
        Host.idle();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        Community.until(() -> {
            // All stored reports are scanned for this user's, which must be for a card (model 1)
            // with this card's id.
            for (JsonElement r : Community.json(Host.server(Community.NEW + "__test/get?table=reports")).getAsJsonArray("data")) {
                JsonObject o = r.getAsJsonObject();
                if (o.get("userId").getAsString().equals(me[0])) {
                    return o.get("model").getAsInt() == 1 && o.get("articleId").getAsInt() == card(open).getId()
                            && o.get("content").getAsString().equals("2") && o.get("desc").getAsString().equals("广告");
                }
            }
            return false;
        }, 5000);
    }

    /** The card prototype turns its info side over to the comment side and back. */
    @Test
    public void cardPrototypeFlips() {
        // The flip prototype places its sides as framework fragments, so the framework
        // getFragmentManager is queried.
        ArticleCardActivity flip = Host.open(ArticleCardActivity.class, new Intent(RuntimeEnvironment.getApplication(), ArticleCardActivity.class));
        assertTrue(flip.getFragmentManager().findFragmentById(R.id.fl_content) instanceof ArticleCardInfoFragment);
        click(flip, R.id.btn_comment);
        Community.until(() -> flip.getFragmentManager().findFragmentById(R.id.fl_content) instanceof ArticleCardCommentFragment, 5000);
        click(flip, R.id.btn_back_2_info);
        Community.until(() -> flip.getFragmentManager().findFragmentById(R.id.fl_content) instanceof ArticleCardInfoFragment, 5000);
    }

    /** The hub's book button shows the topics; a topic name opens that topic's book. */
    @Test
    public void topicHomeOpensATopic() {
        ArticleTopicHomeActivity home = fromHub("13718180027", R.id.btn_book, ArticleTopicHomeActivity.class);
        // tv_topic_2 holds a topic name, and its text appears once the topics have loaded.
        Community.until(() -> "考试周生存指南".equals(text(home.getWindow().getDecorView(), R.id.tv_topic_2)), 5000);
        assertEquals("我的大学第一天", text(home.getWindow().getDecorView(), R.id.tv_title));
        click(home, R.id.tv_topic_2);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(ArticleTopicReadActivity.class.getName(), open.getComponent().getClassName());
        // The second topic name opens the topic with id 2.
        assertEquals(2, ((TopicListResp.DataBean) open.getSerializableExtra("data")).getId());
    }

    /**
     * Any topic other than 1 opens the second topic. The method waits until the book's current
     * page has a title.
     */
    static ArticleTopicReadActivity openBook(String phone, int topic) {
        ArticleTopicHomeActivity home = fromHub(phone, R.id.btn_book, ArticleTopicHomeActivity.class);
        Community.until(() -> !text(home.getWindow().getDecorView(), R.id.tv_topic_2).isEmpty(), 5000);
        click(home, topic == 1 ? R.id.tv_topic_1 : R.id.tv_topic_2);
        ArticleTopicReadActivity book = Host.follow(ArticleTopicReadActivity.class, 5000);
        BookWidget pages = book.findViewById(R.id.pw_book);
        Community.until(() -> !text(pages.getCurPage(), R.id.tv_title).isEmpty(), 5000);
        return book;
    }

    /** Drags the book from right to left (next page) or left to right. */
    static void turn(BookWidget book, boolean next) {
        // A "next" drag runs from 90% to 10% of the width at mid height, and "back" runs the other
        // way. The events are 20 ms apart.
        float w = book.getWidth(), y = book.getHeight() / 2f, from = next ? w * 0.9f : w * 0.1f, to = next ? w * 0.1f : w * 0.9f;
        long t = SystemClock.uptimeMillis();
        book.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        book.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (from + to) / 2, y, 0));
        book.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, to, y, 0));
        book.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, to, y, 0));
        // With an always-true condition, until returns after a single 20 ms looper step. The idle
        // that follows gives the page-turn animation 400 ms.
        Community.until(() -> true, 1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** The topic's articles are pages of a book turned by dragging, back and forth; past the last page the publish screen opens. */
    @Test
    public void topicBookTurnsPages() {
        ArticleTopicReadActivity book = openBook("13718180028", 2);
        BookWidget pages = book.findViewById(R.id.pw_book);
        assertEquals("考试周生存指南", text(book.getWindow().getDecorView(), R.id.tv_page_title));
        assertEquals("三天复习一门课", text(pages.getCurPage(), R.id.tv_title));
        turn(pages, true);
        // Topic 2's second article, by its own author, must show after one turn.
        assertEquals("打印店老板都认识我了", text(pages.getCurPage(), R.id.tv_title));
        assertEquals("湖边的猫", text(pages.getCurPage(), R.id.tv_nick));
        turn(pages, false);
        assertEquals("三天复习一门课", text(pages.getCurPage(), R.id.tv_title));
        // Topic 2's book has two pages. Back on page one, a turn reaches page two, and the next
        // goes past the end, starting the publish screen for a result.
        turn(pages, true);
        turn(pages, true);
        Intent release = shadowOf(book).getNextStartedActivityForResult().intent;
        assertEquals(ArticleTopicReleaseActivity.class.getName(), release.getComponent().getClassName());
    }

    /** Publishing to a topic (title required) adds the article, which the reloaded book then shows. */
    @Test
    public void publishToATopic() {
        ArticleTopicReadActivity book = openBook("13718180029", 1);
        click(book, R.id.btn_add);
        Intent open = shadowOf(book).getNextStartedActivityForResult().intent;
        ArticleTopicReleaseActivity release = Host.open(ArticleTopicReleaseActivity.class, open);
        ((EditText) release.findViewById(R.id.et_content)).setText("开学第一天就迷路了，绕着图书馆走了三圈。");
        click(release, R.id.btn_release);
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        ((EditText) release.findViewById(R.id.et_title)).setText("迷路记");
        click(release, R.id.btn_release);
        Community.until(release::isFinishing, 5000);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // The publish result goes back to the book, which reloads its pages.
        shadowOf(book).receiveResult(open, shadowOf(release).getResultCode(), shadowOf(release).getResultIntent());
        BookWidget pages = book.findViewById(R.id.pw_book);
        // The reloaded book still opens on topic 1's existing first article, and the new article
        // follows it.
        Community.until(() -> "拖着行李箱的那个下午".equals(text(pages.getCurPage(), R.id.tv_title)), 5000);
        turn(pages, true);
        assertEquals("迷路记", text(pages.getCurPage(), R.id.tv_title));
        assertEquals("用户0029", text(pages.getCurPage(), R.id.tv_nick));
    }

    /** Sharing the page's article opens the sheet and counts a share for that article. */
    @Test
    public void shareATopicArticle() {
        ArticleTopicReadActivity book = openBook("13718180030", 2);
        // Topic 2's first page shows article id 2, so its share count is the one expected to rise.
        int before = shares("topicArticles", 2);
        click(book, R.id.btn_share);
        sheetShares();
        Community.until(() -> shares("topicArticles", 2) == before + 1, 5000);
    }

    static ArticleWitchActivity openWitch(String phone) {
        // The 4 s idle covers the 3.4 s intro. until then runs one more 20 ms step.
        ArticleWitchActivity witch = fromHub(phone, R.id.btn_witch, ArticleWitchActivity.class);
        // the intro plays for 3.4 s before the ball answers
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        Community.until(() -> true, 500);
        return witch;
    }

    /** The witch's ball shows the day's divination, the same one all day (a new visit shows it at once). */
    @Test
    public void witchDivinesOncePerDay() {
        String[] me = Community.account("13718180031");
        ArticleWitchActivity witch = openWitch("13718180031");
        click(witch, R.id.iv_witch_ball);
        // The day's draw is fetched as the same user, so the text shown must match the server's.
        String today = Community.call(me, "jsdraw/getroundrraw").getAsJsonObject("data").get("content").getAsString();
        assertEquals(today, text(witch.getWindow().getDecorView(), R.id.tv_divination_result));
        // A second screen shows the result without a tap, and tapping the ball again only gives
        // the come-back-tomorrow toast.
        ArticleWitchActivity again = Host.open(ArticleWitchActivity.class, new Intent(witch, ArticleWitchActivity.class));
        Community.until(() -> today.equals(text(again.getWindow().getDecorView(), R.id.tv_divination_result)), 5000);
        click(again, R.id.iv_witch_ball);
        assertEquals("明天再来吧~", ShadowToast.getTextOfLatestToast());
    }

    /** After the divination, share opens the sheet and counts a share of that draw. */
    @Test
    public void shareTheDivination() {
        String[] me = Community.account("13718180032");
        ArticleWitchActivity witch = openWitch("13718180032");
        click(witch, R.id.iv_witch_ball);
        // 1.5 s lets the ball's answer finish before sharing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // The draw's id keys the "draws" table row whose share count must rise by one.
        int draw = Community.call(me, "jsdraw/getroundrraw").getAsJsonObject("data").get("id").getAsInt();
        int before = shares("draws", draw);
        click(witch, R.id.iv_witch_share);
        sheetShares();
        Community.until(() -> shares("draws", draw) == before + 1, 5000);
    }
}
