/*
 * Robolectric tests of the daily articles, driven through the app's screens while a real server
 * holds the data. Each test logs in through the login screen and walks from the main screen to the
 * screen under test. The helpers openList, openDetails and openComments build on one another, and
 * each waits for its screen's data before returning. Other users' comments, replies and likes are
 * written straight to the server with Community.call, and the screens are then expected to show
 * them. Tests that write use their own phone numbers, and the read-only tests share READER.
 */
package com.norbetro.print.article;

import static com.norbetro.print.Host.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norbetro.print.bean.article.ArticleCommentResponse;
import com.norbetro.print.Host;
import com.norbetro.print.ui.article.ArticleCardListActivity;
import com.norbetro.print.ui.article.ArticleCommentActivity;
import com.norbetro.print.ui.article.ArticleDetailsActivity;
import com.norbetro.print.ui.article.ArticleHomeActivity;
import com.norbetro.print.ui.article.ArticleListActivity;
import com.norbetro.print.ui.article.ArticleTopicHomeActivity;
import com.norbetro.print.ui.article.ArticleWitchActivity;
import com.norbetro.print.ui.article.NotificationActivity;
import com.norbetro.print.ui.article.NotificationCommentActivity;
import com.norbetro.print.ui.article.NotificationLikeActivity;
import com.norbetro.print.ui.article.SearchArticleActivity;
import com.norbetro.print.view.webview.YDProgressWebView;
import com.norbetro.print.yinduoduo.MainActivity;
import com.norbetro.print.yinduoduo.R;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The daily articles, reached from the home tab's article carousel and the community tab. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ArticleTest {

    /**
     * Account shared by the tests that only read; any test that posts, likes or reads notices uses
     * a phone number of its own.
     */
    static final String READER = "13718180001";

    @After
    public void settle() {
        // lets ButterKnife's click debouncing (a static flag) re-arm before the next test
        Host.idle();
    }

    /**
     * Class name of the next activity the given one started, or null when there is none.
     * Robolectric's getNextStartedActivity removes the intent it returns, so consecutive calls
     * step through the starts in order.
     */
    static String started(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    static ArticleListActivity openList(String phone) {
        MainActivity main = Community.login(phone);
        click(main, R.id.tv_more_article);
        ArticleListActivity list = Host.follow(ArticleListActivity.class, 5000);
        RecyclerView rv = list.findViewById(R.id.rv_article_list);
        Community.row(rv, 0);
        return list;
    }

    /**
     * The position is an adapter position in the article list, not an article id. The method
     * returns once the web view has been given a URL, which means the article page has been
     * requested.
     */
    static ArticleDetailsActivity openDetails(String phone, int position) {
        ArticleListActivity list = openList(phone);
        Community.tap((RecyclerView) list.findViewById(R.id.rv_article_list), position);
        ArticleDetailsActivity details = Host.follow(ArticleDetailsActivity.class, 5000);
        Community.until(() -> web(details).getUrl() != null, 5000);
        return details;
    }

    /**
     * Built on openDetails, so the position again picks a row of the article list. The method
     * waits until ll_content is visible, which marks the comments as loaded.
     */
    static ArticleCommentActivity openComments(String phone, int position) {
        ArticleDetailsActivity details = openDetails(phone, position);
        click(details, R.id.tv_article_bottom_comment_times);
        ArticleCommentActivity comments = Host.follow(ArticleCommentActivity.class, 5000);
        Community.until(() -> comments.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE, 5000);
        return comments;
    }

    /** The adapter position of the top comment with this text, -1 while it is not listed. */
    @SuppressWarnings("unchecked")
    static int indexOf(RecyclerView rv, String descs) {
        // The raw BaseQuickAdapter cast is why the method needs the unchecked suppression. The
        // scan is linear and the earliest match wins, so a repeated text gives the lowest
        // position.
        List<ArticleCommentResponse.DataBean.DatasBean> data = ((BaseQuickAdapter) rv.getAdapter()).getData();
        for (int i = 0; i < data.size(); i++) {
            if (descs.equals(data.get(i).getDescs())) {
                return i;
            }
        }
        return -1;
    }

    /** A top comment written through the server as that user; returns its id. */
    static int comment(String[] user, int articleId, String descs) {
        // Posts the comment, then looks its id up by text in the article's full comment list.
        // descs goes into the query as is, so callers pass texts without spaces or '&'.
        Community.call(user, "phone/read/comment/addcomment?articleid=" + articleId + "&commentuserid=" + user[0] + "&descs=" + descs);
        for (JsonElement c : Community.call(user, "phone/read/comment/getallcomment?articleid=" + articleId + "&userid=" + user[0])
                .getAsJsonObject("data").getAsJsonArray("datas")) {
            if (descs.equals(c.getAsJsonObject().get("descs").getAsString())) {
                return c.getAsJsonObject().get("id").getAsInt();
            }
        }
        // Reached only when no listed comment has this text, for example when the post was
        // refused. The text is used as the failure message.
        throw new AssertionError(descs);
    }

    /**
     * Shared with CommunityTest through a static import. The view with this id must be a TextView,
     * or the cast fails.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The user's unread notice counts. The tests read them under the keys "comment" (replies) and
     * "zan" (likes).
     */
    static JsonObject counts(String[] user) {
        return Community.call(user, "phone/read/comment/userinform?userid=" + user[0]).getAsJsonObject("data");
    }

    /** Taps the OK button of the confirm dialog now showing. */
    static void confirm() {
        // Looks up tvOk on the newest dialog, so the confirm dialog must be the last one shown.
        // The idle afterwards lets the click's follow-up work run.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOk).performClick();
        Host.idle();
    }

    static YDProgressWebView web(Activity details) {
        return details.findViewById(R.id.yd_wv_article_content);
    }

    /** The community tab opens the hub, whose entries open cards, books and the witch, and whose icons go back to a tab. */
    @Test
    public void communityTabOpensTheHub() {
        // Every button is checked right after its click, because started() takes one intent off
        // the queue each time.
        MainActivity main = Community.login(READER);
        click(main, R.id.tab_article);
        ArticleHomeActivity hub = Host.follow(ArticleHomeActivity.class, 5000);
        click(hub, R.id.btn_card);
        assertEquals(ArticleCardListActivity.class.getName(), started(hub));
        click(hub, R.id.btn_book);
        assertEquals(ArticleTopicHomeActivity.class.getName(), started(hub));
        click(hub, R.id.btn_witch);
        assertEquals(ArticleWitchActivity.class.getName(), started(hub));
        click(hub, R.id.iv_go_me);
        // iv_go_me goes back to MainActivity with currentIndex 4 as the tab to show, and the hub
        // finishes itself.
        Intent home = shadowOf(hub).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(4, home.getIntExtra("currentIndex", -1));
        assertTrue(hub.isFinishing());
    }

    /** The home tab's "more" opens the paged list (newest first, load-more ends on an empty page); a row opens that article. */
    @Test
    public void articleListPagesAndOpensAnArticle() {
        ArticleListActivity list = openList(READER);
        RecyclerView rv = list.findViewById(R.id.rv_article_list);
        View first = Community.row(rv, 0);
        // The first row is the newest article, so its title and author are fixed by the server's
        // data.
        assertEquals("期末复习资料打印攻略", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("文/印小编", ((TextView) first.findViewById(R.id.tv_author)).getText().toString());
        // Scrolling to position 4 triggers load-more. The next page is empty, so that position
        // becomes the footer, whose itemView is a TextView with the no-more-data text.
        rv.scrollToPosition(4);
        Community.until(() -> rv.findViewHolderForAdapterPosition(4) != null
                && "没有更多数据".equals(((TextView) rv.findViewHolderForAdapterPosition(4).itemView).getText().toString()), 5000);
        // 4 article rows plus the footer row give the count of 5.
        assertEquals(5, rv.getAdapter().getItemCount());
        Community.tap(rv, 1);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(ArticleDetailsActivity.class.getName(), open.getComponent().getClassName());
        // Row 1 holds article id 2, the second newest, and that id travels as the ARTICLE_ID
        // extra.
        assertEquals(2, open.getIntExtra(ArticleDetailsActivity.ARTICLE_ID, 0));
    }

    /** A reply by someone else to the reader's comment lights the badge on the list and the article screens. */
    @Test
    public void unreadReplyShowsTheBadge() {
        String[] me = Community.account("13718180003");
        String[] other = Community.account("13718180004");
        Community.call(me, "phone/read/comment/addcomment?articleid=3&commentuserid=" + me[0] + "&descs=first");
        // The first entry of the user's list is taken to be the comment just posted. pagesize=100
        // keeps earlier comments from pushing it onto another page.
        int commentId = Community.call(me, "phone/read/comment/getallcomment?articleid=3&pageindex=0&pagesize=100&userid=" + me[0])
                .getAsJsonObject("data").getAsJsonArray("datas").get(0).getAsJsonObject().get("id").getAsInt();
        // backcommentuserid and backcommentid aim the reply at "me". Only a reply from another
        // user should count as unread for "me".
        Community.call(other, "phone/read/comment/addbackcomment?articleid=3&commentuserid=" + other[0] + "&descs=hello&backcommentuserid="
                + me[0] + "&backcommentid=" + commentId);
        ArticleListActivity list = openList("13718180003");
        // The list screen's badge is checked before opening an article, so the test covers both
        // screens.
        Community.until(() -> list.findViewById(R.id.tv_notification).getVisibility() == View.VISIBLE, 5000);
        Community.tap((RecyclerView) list.findViewById(R.id.rv_article_list), 0);
        ArticleDetailsActivity details = Host.follow(ArticleDetailsActivity.class, 5000);
        Community.until(() -> details.findViewById(R.id.tv_notification).getVisibility() == View.VISIBLE, 5000);
    }

    /** The search button opens the search; the keyboard's search action lists matching titles, a row opens the article. */
    @Test
    public void searchFindsArticlesByTitle() {
        ArticleListActivity list = openList(READER);
        click(list, R.id.btn_search);
        SearchArticleActivity search = Host.follow(SearchArticleActivity.class, 5000);
        EditText input = search.findViewById(R.id.ed_search_article);
        RecyclerView rv = search.findViewById(R.id.rv_article_list);
        input.setText("打印");
        // onEditorAction with IME_ACTION_SEARCH stands in for the keyboard's search key; setText
        // alone does not search.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Community.until(() -> rv.getAdapter().getItemCount() == 2, 5000);
        // Of the two titles matching the query, this one is expected at row 1. The tap on that row
        // then opens article id 3.
        assertEquals("宿舍楼下的新打印机上线啦", ((TextView) Community.row(rv, 1).findViewById(R.id.tv_title)).getText().toString());
        Community.tap(rv, 1);
        assertEquals(3, shadowOf(search).getNextStartedActivity().getIntExtra(ArticleDetailsActivity.ARTICLE_ID, 0));
        input.setText("没有这样的文章");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // When nothing matches, the single row has a view type other than 0. That marks the
        // adapter's empty view rather than a result row, since BaseQuickAdapter gives data rows
        // type 0 by default.
        Community.until(() -> rv.getAdapter().getItemCount() == 1 && rv.getAdapter().getItemViewType(0) != 0, 5000);
    }

    /** The article page loads its counts and web page; the page's script bridge opens replies and other articles. */
    @Test
    public void detailsLoadPageAndBridge() {
        ArticleDetailsActivity details = openDetails(READER, 0);
        // Row 0 is article 1, whose page URL carries the article id and further parameters after
        // it.
        assertTrue(web(details).getUrl(), web(details).getUrl().contains("/printadmin/page/dayview/shareforapp.html?id=1&"));
        // The bridge object is built directly and its methods are called as the page's script
        // would call them, so no JavaScript runs.
        ArticleDetailsActivity.JSInterface yd = details.new JSInterface();
        // The JSON keys map to extras: id becomes comment_id and userNick becomes
        // comment_user_nick. article_id comes from the screen's current article, 1.
        yd.commentSomeOne("{\"commentUserId\":4,\"id\":9,\"userNick\":\"小明\"}");
        Intent reply = shadowOf(details).getNextStartedActivity();
        assertEquals(ArticleCommentActivity.class.getName(), reply.getComponent().getClassName());
        assertEquals(1, reply.getIntExtra("article_id", 0));
        assertEquals(9, reply.getIntExtra("comment_id", 0));
        assertEquals("小明", reply.getStringExtra("comment_user_nick"));
        // showArticleModel switches the same screen to article 4, so the web view reloads. The
        // bottom comment button must then follow the new id.
        yd.showArticleModel("{\"id\":4}");
        Community.until(() -> web(details).getUrl().contains("?id=4&"), 5000);
        click(details, R.id.tv_article_bottom_comment_times);
        assertEquals(4, shadowOf(details).getNextStartedActivity().getIntExtra("article_id", 0));
    }

    /** Like toggles the count and mark at once and on the server (a new visit shows it liked). */
    @Test
    public void likeAnArticle() {
        ArticleDetailsActivity details = openDetails("13718180005", 1);
        CheckedTextView like = details.findViewById(R.id.tv_article_bottom_like_times);
        // The count is read before the click, so the test does not depend on how many likes
        // earlier runs left.
        int before = Integer.parseInt(like.getText().toString());
        like.performClick();
        Host.idle();
        // Mark and count are expected at once, before any server reply is awaited. The server side
        // is then polled separately.
        assertTrue(like.isChecked());
        assertEquals(String.valueOf(before + 1), like.getText().toString());
        // Article 2 as seen by the liker must report isLike 1. account() logs in again on each
        // poll to obtain the token.
        Community.until(() -> Community.call(Community.account("13718180005"), "phone/read/article/getarticlebyid?id=2&userid="
                + Community.account("13718180005")[0]).getAsJsonObject("data").get("isLike").getAsInt() == 1, 5000);
    }

    /** Share opens the sheet; a platform closes it and reports success. */
    @Test
    public void shareAnArticle() {
        ArticleDetailsActivity details = openDetails(READER, 0);
        click(details, R.id.tv_article_bottom_share);
        // The share sheet is the newest dialog right after the click.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.tvWeChat).performClick();
        Host.idle();
        // The platform tap must both close the sheet and raise the success toast.
        assertTrue(!sheet.isShowing());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }
    /** The comment button lists the article's comments with their replies. */
    @Test
    public void commentsListWithReplies() {
        String[] writer = Community.account("13718180007");
        String[] reader = Community.account("13718180006");
        // The comment's id is needed for the reply, so the comment is written through the server,
        // not the screen.
        int id = comment(writer, 4, "one-page-is-enough");
        Community.call(reader, "phone/read/comment/addbackcomment?articleid=4&commentuserid=" + reader[0] + "&descs=agreed&backcommentuserid="
                + writer[0] + "&backcommentid=" + id);
        // Position 3 of the article list is article 4, the one commented on.
        ArticleCommentActivity comments = openComments("13718180006", 3);
        RecyclerView rv = comments.findViewById(R.id.rv_comment);
        // The row is found by text, not position, because other comments on article 4 may come
        // before it.
        View row = Community.row(rv, indexOf(rv, "one-page-is-enough"));
        assertEquals("用户0007", text(row, R.id.tv_nick));
        // The first sub-comment joins the replier's nick, the author's nick and the reply text.
        assertEquals("用户0006回复用户0007:agreed", text(Community.row((RecyclerView) row.findViewById(R.id.rv_sub_comment_list), 0), R.id.tv_sub_comment));
    }

    /** Send stays off until there is text; a comment is posted, the input cleared and the list shows it first. */
    @Test
    public void commentOnAnArticle() {
        ArticleCommentActivity comments = openComments("13718180008", 1);
        TextView send = comments.findViewById(R.id.tv_send);
        EditText input = comments.findViewById(R.id.ed_comment);
        // Send is off while the input is empty; setting text must enable it without any other
        // action.
        assertFalse(send.isEnabled());
        input.setText("写得真好");
        assertTrue(send.isEnabled());
        click(comments, R.id.tv_send);
        // The input is cleared as part of the click, while the list reloads only after the server
        // answers, hence the poll below.
        assertEquals("", input.getText().toString());
        RecyclerView rv = comments.findViewById(R.id.rv_comment);
        // The new comment must come first, the newest-first order of the list.
        Community.until(() -> indexOf(rv, "写得真好") == 0, 5000);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
    }

    /** A comment's reply button aims the input at its author; the reply shows under the comment and notifies the author. */
    @Test
    public void replyToAComment() {
        String[] writer = Community.account("13718180010");
        comment(writer, 2, "tips-welcome");
        ArticleCommentActivity comments = openComments("13718180009", 1);
        RecyclerView rv = comments.findViewById(R.id.rv_comment);
        // tv_comment in a row is that comment's reply button. Clicking it aims the shared input at
        // the comment's author.
        Community.row(rv, indexOf(rv, "tips-welcome")).findViewById(R.id.tv_comment).performClick();
        EditText input = comments.findViewById(R.id.ed_comment);
        assertEquals("回复:用户0010", input.getHint().toString());
        input.setText("谢谢分享");
        click(comments, R.id.tv_send);
        Community.until(() -> "回复成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
        // Each poll looks the row up again, because the list is reloaded after the reply and the
        // comment's position may change.
        Community.until(() -> {
            if (indexOf(rv, "tips-welcome") < 0) {
                return false;
            }
            RecyclerView sub = Community.row(rv, indexOf(rv, "tips-welcome")).findViewById(R.id.rv_sub_comment_list);
            // Exactly one sub-comment: the writer's comment is new, so this reply is its only one.
            return sub.getAdapter().getItemCount() == 1 && text(Community.row(sub, 0), R.id.tv_sub_comment).equals("用户0009回复用户0010:谢谢分享");
        }, 5000);
        // The writer's unread reply count is 1, which holds for a fresh account whose only comment
        // got this one reply.
        assertEquals(1, counts(writer).get("comment").getAsInt());
    }

    /** Liking a comment checks it and counts one at once, and the server keeps the like for the liker and the author. */
    @Test
    public void likeAComment() {
        String[] writer = Community.account("13718180012");
        String[] liker = Community.account("13718180011");
        int id = comment(writer, 3, "like-me");
        ArticleCommentActivity comments = openComments("13718180011", 2);
        RecyclerView rv = comments.findViewById(R.id.rv_comment);
        CheckBox like = Community.row(rv, indexOf(rv, "like-me")).findViewById(R.id.tv_like_times);
        // The click goes straight to the CheckBox, so the row's own click is not used.
        like.performClick();
        assertTrue(like.isChecked());
        // "1" holds because the comment was just written and had no likes before.
        assertEquals("1", like.getText().toString());
        // The author's unread like count shows the server recorded the like.
        Community.until(() -> counts(writer).get("zan").getAsInt() == 1, 5000);
        // The liker's view of the comment must carry isZan 1.
        for (JsonElement c : Community.call(liker, "phone/read/comment/getallcomment?articleid=3&userid=" + liker[0])
                .getAsJsonObject("data").getAsJsonArray("datas")) {
            if (c.getAsJsonObject().get("id").getAsInt() == id) {
                assertEquals(1, c.getAsJsonObject().get("isZan").getAsInt());
            }
        }
    }

    /** A reply reaches its author's notices: the count, the list, a row that opens the reply, and clearing. */
    @Test
    public void commentNotices() {
        String[] owner = Community.account("13718180013");
        String[] replier = Community.account("13718180014");
        int id = comment(owner, 1, "ask-me");
        Community.call(replier, "phone/read/comment/addbackcomment?articleid=1&commentuserid=" + replier[0] + "&descs=answer&backcommentuserid="
                + owner[0] + "&backcommentid=" + id);
        ArticleListActivity list = openList("13718180013");
        click(list, R.id.btn_notification);
        NotificationActivity notices = Host.follow(NotificationActivity.class, 5000);
        // tv_comment_count is filled after the notice counts load, so the test polls it.
        Community.until(() -> "1".equals(text(notices.getWindow().getDecorView(), R.id.tv_comment_count)), 5000);
        click(notices, R.id.rl_comment);
        NotificationCommentActivity replies = Host.follow(NotificationCommentActivity.class, 5000);
        RecyclerView rv = replies.findViewById(R.id.rv_comment_list);
        View row = Community.row(rv, 0);
        assertEquals("用户0014", text(row, R.id.tv_user_name));
        assertEquals("answer", text(row, R.id.tv_comment));
        // This tap overload takes the row view found above, not a position.
        Community.tap(rv, row);
        Intent open = shadowOf(replies).getNextStartedActivity();
        assertEquals(ArticleCommentActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("article_id", 0));
        assertEquals(id, open.getIntExtra("comment_id", 0));
        assertEquals(Integer.parseInt(replier[0]), open.getIntExtra("comment_user_id", 0));
        // is_comment_article false opens the comment screen to reply to comment_id, written by
        // comment_user_id, rather than to comment on the article.
        assertFalse(open.getBooleanExtra("is_comment_article", true));
        // tv_operation clears the notices after confirmation. The list empties and the server's
        // count drops to 0.
        click(replies, R.id.tv_operation);
        confirm();
        Community.until(() -> ((BaseQuickAdapter) rv.getAdapter()).getData().isEmpty(), 5000);
        assertEquals(0, counts(owner).get("comment").getAsInt());
    }

    /** A like on a comment reaches its author's notices; the row opens the comment, clearing empties the list. */
    @Test
    public void likeNotices() {
        String[] owner = Community.account("13718180015");
        String[] liker = Community.account("13718180016");
        int id = comment(owner, 1, "like-this");
        // The like is posted as the liker through the server, so the author's notices get one
        // like.
        Community.call(liker, "phone/read/comment/commentzanclick?commentid=" + id + "&userid=" + liker[0]);
        ArticleListActivity list = openList("13718180015");
        click(list, R.id.btn_notification);
        NotificationActivity notices = Host.follow(NotificationActivity.class, 5000);
        Community.until(() -> "1".equals(text(notices.getWindow().getDecorView(), R.id.tv_like_count)), 5000);
        click(notices, R.id.rl_like);
        NotificationLikeActivity likes = Host.follow(NotificationLikeActivity.class, 5000);
        RecyclerView rv = likes.findViewById(R.id.rv_like_list);
        assertEquals("用户0016", text(Community.row(rv, 0), R.id.tv_user_name));
        // The tapped like row opens the liked comment on its article.
        Community.tap(rv, 0);
        Intent open = shadowOf(likes).getNextStartedActivity();
        assertEquals(1, open.getIntExtra("article_id", 0));
        assertEquals(id, open.getIntExtra("comment_id", 0));
        // Clearing needs the same confirmation as for replies, and it resets the server's zan
        // count to 0.
        click(likes, R.id.tv_operation);
        confirm();
        Community.until(() -> ((BaseQuickAdapter) rv.getAdapter()).getData().isEmpty(), 5000);
        assertEquals(0, counts(owner).get("zan").getAsInt());
    }
}
