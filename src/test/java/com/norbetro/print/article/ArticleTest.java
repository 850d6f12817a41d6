package com.norbetro.print.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norbetro.print.Host;
import com.norbetro.print.ui.article.ArticleCardListActivity;
import com.norbetro.print.ui.article.ArticleCommentActivity;
import com.norbetro.print.ui.article.ArticleDetailsActivity;
import com.norbetro.print.ui.article.ArticleHomeActivity;
import com.norbetro.print.ui.article.ArticleListActivity;
import com.norbetro.print.ui.article.ArticleTopicHomeActivity;
import com.norbetro.print.ui.article.ArticleWitchActivity;
import com.norbetro.print.ui.article.SearchArticleActivity;
import com.norbetro.print.view.webview.YDProgressWebView;
import com.norbetro.print.yinduoduo.MainActivity;
import com.norbetro.print.yinduoduo.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 14: the daily articles, reached from the home tab's article carousel and the community tab. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ArticleTest {

    static final String READER = "13718180001";

    @After
    public void settle() {
        // lets ButterKnife's click debouncing (a static flag) re-arm before the next test
        Host.idle();
    }

    /** Clicks the view as a person would, then lets the main looper run. */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        Host.idle();
    }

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

    static ArticleDetailsActivity openDetails(String phone, int position) {
        ArticleListActivity list = openList(phone);
        Community.tap((RecyclerView) list.findViewById(R.id.rv_article_list), position);
        ArticleDetailsActivity details = Host.follow(ArticleDetailsActivity.class, 5000);
        Community.until(() -> web(details).getUrl() != null, 5000);
        return details;
    }

    static YDProgressWebView web(Activity details) {
        return details.findViewById(R.id.yd_wv_article_content);
    }

    /** D-J1: the community tab opens the hub, whose entries open cards, books and the witch, and whose icons go back to a tab. */
    @Test
    public void communityTabOpensTheHub() {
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
        Intent home = shadowOf(hub).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(4, home.getIntExtra("currentIndex", -1));
        assertTrue(hub.isFinishing());
    }

    /** D-J2: the home tab's "more" opens the paged list (newest first, load-more ends on an empty page); a row opens that article. */
    @Test
    public void articleListPagesAndOpensAnArticle() {
        ArticleListActivity list = openList(READER);
        RecyclerView rv = list.findViewById(R.id.rv_article_list);
        View first = Community.row(rv, 0);
        assertEquals("期末复习资料打印攻略", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("文/印小编", ((TextView) first.findViewById(R.id.tv_author)).getText().toString());
        rv.scrollToPosition(4);
        Community.until(() -> rv.findViewHolderForAdapterPosition(4) != null
                && "没有更多数据".equals(((TextView) rv.findViewHolderForAdapterPosition(4).itemView).getText().toString()), 5000);
        assertEquals(5, rv.getAdapter().getItemCount());
        Community.tap(rv, 1);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(ArticleDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(2, open.getIntExtra(ArticleDetailsActivity.ARTICLE_ID, 0));
    }

    /** D-J3: a reply by someone else to the reader's comment lights the badge on the list and the article screens. */
    @Test
    public void unreadReplyShowsTheBadge() {
        String[] me = Community.account("13718180003");
        String[] other = Community.account("13718180004");
        Community.call(me, "phone/read/comment/addcomment?articleid=3&commentuserid=" + me[0] + "&descs=first");
        int commentId = Community.call(me, "phone/read/comment/getallcomment?articleid=3&pageindex=0&pagesize=100&userid=" + me[0])
                .getAsJsonObject("data").getAsJsonArray("datas").get(0).getAsJsonObject().get("id").getAsInt();
        Community.call(other, "phone/read/comment/addbackcomment?articleid=3&commentuserid=" + other[0] + "&descs=hello&backcommentuserid="
                + me[0] + "&backcommentid=" + commentId);
        ArticleListActivity list = openList("13718180003");
        Community.until(() -> list.findViewById(R.id.tv_notification).getVisibility() == View.VISIBLE, 5000);
        Community.tap((RecyclerView) list.findViewById(R.id.rv_article_list), 0);
        ArticleDetailsActivity details = Host.follow(ArticleDetailsActivity.class, 5000);
        Community.until(() -> details.findViewById(R.id.tv_notification).getVisibility() == View.VISIBLE, 5000);
    }

    /** D-J4: the search button opens the search; the keyboard's search action lists matching titles, a row opens the article. */
    @Test
    public void searchFindsArticlesByTitle() {
        ArticleListActivity list = openList(READER);
        click(list, R.id.btn_search);
        SearchArticleActivity search = Host.follow(SearchArticleActivity.class, 5000);
        EditText input = search.findViewById(R.id.ed_search_article);
        RecyclerView rv = search.findViewById(R.id.rv_article_list);
        input.setText("打印");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Community.until(() -> rv.getAdapter().getItemCount() == 2, 5000);
        assertEquals("宿舍楼下的新打印机上线啦", ((TextView) Community.row(rv, 1).findViewById(R.id.tv_title)).getText().toString());
        Community.tap(rv, 1);
        assertEquals(3, shadowOf(search).getNextStartedActivity().getIntExtra(ArticleDetailsActivity.ARTICLE_ID, 0));
        input.setText("没有这样的文章");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Community.until(() -> rv.getAdapter().getItemCount() == 1 && rv.getAdapter().getItemViewType(0) != 0, 5000);
    }

    /** D-J5: the article page loads its counts and web page; the page's script bridge opens replies and other articles. */
    @Test
    public void detailsLoadPageAndBridge() {
        ArticleDetailsActivity details = openDetails(READER, 0);
        assertTrue(web(details).getUrl(), web(details).getUrl().contains("/printadmin/page/dayview/shareforapp.html?id=1&"));
        ArticleDetailsActivity.JSInterface yd = details.new JSInterface();
        yd.commentSomeOne("{\"commentUserId\":4,\"id\":9,\"userNick\":\"小明\"}");
        Intent reply = shadowOf(details).getNextStartedActivity();
        assertEquals(ArticleCommentActivity.class.getName(), reply.getComponent().getClassName());
        assertEquals(1, reply.getIntExtra("article_id", 0));
        assertEquals(9, reply.getIntExtra("comment_id", 0));
        assertEquals("小明", reply.getStringExtra("comment_user_nick"));
        yd.showArticleModel("{\"id\":4}");
        Community.until(() -> web(details).getUrl().contains("?id=4&"), 5000);
        click(details, R.id.tv_article_bottom_comment_times);
        assertEquals(4, shadowOf(details).getNextStartedActivity().getIntExtra("article_id", 0));
    }

    /** D-J6: like toggles the count and mark at once and on the server (a new visit shows it liked). */
    @Test
    public void likeAnArticle() {
        ArticleDetailsActivity details = openDetails("13718180005", 1);
        CheckedTextView like = details.findViewById(R.id.tv_article_bottom_like_times);
        int before = Integer.parseInt(like.getText().toString());
        like.performClick();
        Host.idle();
        assertTrue(like.isChecked());
        assertEquals(String.valueOf(before + 1), like.getText().toString());
        Community.until(() -> Community.call(Community.account("13718180005"), "phone/read/article/getarticlebyid?id=2&userid="
                + Community.account("13718180005")[0]).getAsJsonObject("data").get("isLike").getAsInt() == 1, 5000);
    }

    /** D-J7: share opens the sheet; a platform closes it and reports success. */
    @Test
    public void shareAnArticle() {
        ArticleDetailsActivity details = openDetails(READER, 0);
        click(details, R.id.tv_article_bottom_share);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.tvWeChat).performClick();
        Host.idle();
        assertTrue(!sheet.isShowing());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }
}
