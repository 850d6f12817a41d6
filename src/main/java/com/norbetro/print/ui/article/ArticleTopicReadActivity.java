/*
 * Shows the replies of one topic as a paged book. The topic from the "data" extra drives an HTTP
 * GET for its articles, each article's text is split into lines and cut into pages sized to a
 * template view, and the pages go to a PageFactory bound to the BookWidget. The back, share,
 * report and add buttons act on the factory's current page or on the topic. Reaching the last
 * page, or tapping add, opens ArticleTopicReleaseActivity for a result, and an OK result reloads
 * the whole book with a fresh factory. mIsAdded makes the last-page jump fire only once per
 * resume.
 */
package com.norbetro.print.ui.article;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.solledor.lib.service.umeng.UMStatsService;

import com.githang.statusbar.StatusBarCompat;
import com.umeng.socialize.media.UMImage;
import com.norbetro.print.bean.article.TopicListResp;
import com.norbetro.print.bean.article.TopicReplyListResp;
import com.norbetro.print.ui.article.book.BookPageItem;
import com.norbetro.print.ui.article.book.BookUtil;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.utils.api.ApiArticle;
import com.norbetro.print.utils.api.ApiBase;
import com.norbetro.print.view.base.YDShareDialog;
import com.norbetro.print.view.pageflip.BookWidget;
import com.norbetro.print.view.pageflip.PageFactory;
import com.norbetro.print.yinduoduo.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ArticleTopicReadActivity extends BaseActivity {
    @BindView(R.id.tv_page_title)
    TextView tvTitle;
    @BindView(R.id.pw_book)
    BookWidget pwBook;
    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.btn_share)
    ImageButton btnShare;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.btn_add)
    ImageButton btnAdd;
    @BindView(R.id.btn_report)
    ImageButton btnReport;
    /**
     * Template view whose child heights and content TextView metrics size every page in
     * calculateView; it is set GONE once measured.
     */
    @BindView(R.id.viewModel)
    View viewModel;

    /**
     * The topic this screen reads, set from the intent. loadData dereferences it, so it must be
     * present before onCreate calls loadData.
     */
    private TopicListResp.DataBean mData;

    /**
     * Rebuilt by every loadData call. Report and share read its current page, so they do nothing
     * until it exists and has a current item.
     */
    private PageFactory mPageFactory;
    /**
     * Guards the last-page callback. It is cleared when the callback opens the release screen and
     * set again in onResume, so flipping back and forth on the last page opens that screen only
     * once per return.
     */
    private boolean mIsAdded = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_topic_read);
        ButterKnife.bind(this);
        hideSystemUI();
        loadData();
        // Falls back to an empty title when no topic arrived in the intent.
        tvTitle.setText(mData != null ? mData.getTopicName(): "");
    }

    @Override
    protected void handleIntent(Intent intent) {
        mData = (TopicListResp.DataBean) intent.getSerializableExtra("data");
    }

    @OnClick({R.id.btn_back, R.id.btn_add, R.id.btn_share, R.id.btn_report})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                UMStatsService.functionStats(this, "topic_detail_back");
                finish();
                break;
            case R.id.btn_add:
                UMStatsService.functionStats(this, "topic_release");
                addArticle();
                break;
            case R.id.btn_share:
                UMStatsService.functionStats(this, "topic_share");
                share();
                break;
            case R.id.btn_report:
                UMStatsService.functionStats(this, "topic_report");
                report();
                break;
        }
    }

    private void report() {
        // Reports the article behind the page now shown; each page carries its source article as
        // its chapter.
        if (mPageFactory != null && mPageFactory.getCurrentItem() != null) {
            TopicReplyListResp.DataBean.DatasBean article = mPageFactory.getCurrentItem().getChapter();
            new ArticleReportDialog(2, article.getId()).show(getSupportFragmentManager());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsAdded = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 1001 is the request code addArticle uses, so only a successful return from the
            // release screen rebuilds the book.
            case 1001:
                if (resultCode == Activity.RESULT_OK) {
                    loadData();
                }
                break;
        }
    }

    private void addArticle() {
        Intent intent = new Intent(this, ArticleTopicReleaseActivity.class);
        intent.putExtra("data", mData);
        startActivityForResult(intent, 1001);
    }

    /**
     * Hides the navigation and status bars in sticky immersive mode and lays the content out under
     * them, then makes the status bar transparent. The last StatusBarCompat flag differs above API
     * level 19 and at or below it.
     */
    private void hideSystemUI() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        if (Build.VERSION.SDK_INT > 19) {
            StatusBarCompat.setStatusBarColor(this, Color.TRANSPARENT, false);
        } else {
            StatusBarCompat.setStatusBarColor(this, Color.TRANSPARENT, true);
        }
    }

    private void share() {
        if (mPageFactory != null && mPageFactory.getCurrentItem() != null) {
            TopicReplyListResp.DataBean.DatasBean article = mPageFactory.getCurrentItem().getChapter();
            // The image and share link come from the current page's article: the image is the
            // server base plus its path, and the link is built from its id.
            UMImage umImage = new UMImage(this, ApiBase.SERVER_URL_DOT_NET + article.getImage());
            new YDShareDialog(this)
                    .setTitle(article.getArticleName())
                    .setContent(article.getContent())
                    .setShareUrl(ApiArticle.getBookShareUrl(article.getId()))
                    .setImage(umImage)
                    .show();
            String url = ApiArticle.updateArticleShareCount(mPageFactory.getCurrentItem().getChapter().getId());
            // The share is counted as soon as the dialog opens, not when a share completes. No
            // callback is given, so nothing here reads the reply.
            OkHttpUtils.get().url(url).build().execute(null);
        }
    }


    private void loadData() {
        // A new factory per load replaces the old one, so a reload after a release starts again
        // from an empty book.
        mPageFactory = new PageFactory(pwBook, this);
        mPageFactory.setOnPageChangeListener(new PageFactory.OnPageChangeListener() {
            @Override
            public void lastPage() {
                // Once per return to this screen, reaching the last page sends the reader to write
                // a new article.
                if(mIsAdded) {
                    mIsAdded = false;
                    addArticle();
                }
            }
        });
        // An empty page list is installed first; the posted task below replaces it once the reply
        // is split into pages.
        mPageFactory.setData(new ArrayList<BookPageItem>(), R.layout.item_article_topic_info_list);
        showProgress();
        String url = ApiArticle.getTopicArticleList(mData.getId());
        OkHttpUtils.get()
                .tag(this)
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideProgress();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        hideProgress();
                        TopicReplyListResp resp = parseJson(response, TopicReplyListResp.class);
                        // A failed or unparsed reply leaves the empty book in place, and the
                        // progress indicator is hidden either way.
                        if (resp != null && resp.isResult()) {
                            final List<TopicReplyListResp.DataBean.DatasBean> topicArticleList = resp.getData().getDatas();
                            // The pages are cut to the laid-out template, and an answer can come
                            // before the first layout pass (a zero width would never end the line
                            // split), so the split waits behind that pass.
                            viewModel.post(new Runnable() {
                                @Override
                                public void run() {
                                    List<BookPageItem> list = calculateView(topicArticleList);
                                    mPageFactory.setData(list, R.layout.item_article_topic_info_list);
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Turns the template's pixel sizes into text capacities. Example: a 1000 px page with a 300 px
     * cover, 100 px title, 100 px bottom strip and 50 px line gives LINE_FIRST 500/50=10,
     * LINE_FIRST_WITHOUT_BOTTOM 600/50=12, LINE_SECOND 900/50=18 and LINE_THIRD 1000/50=20. A 600
     * px text width at a 40 px text size gives WORDS_COUNT 15 characters per line.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private List<BookPageItem> calculateView(List<TopicReplyListResp.DataBean.DatasBean> list) {
        int pageHeight = viewModel.getHeight();
        int coverHeight = viewModel.findViewById(R.id.iv_cover).getHeight();
        int titleHeight = viewModel.findViewById(R.id.tv_title).getHeight();
        int bottomHeight = viewModel.findViewById(R.id.ll_bottom).getHeight();
        // The heights are read first, and the template is then hidden so only the book shows.
        viewModel.setVisibility(View.GONE);
        TextView textView = viewModel.findViewById(R.id.tv_content);
        // The line step includes the extra spacing, so the line counts match how the content
        // TextView spaces its lines.
        int lineHeight = (int) (textView.getLineHeight() + textView.getLineSpacingExtra());
        float textSize = textView.getTextSize();
        int width = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        // Characters per line assume each character is as wide as the text size, and integer
        // division drops any partial character.
        int WORDS_COUNT = (int) (width / textSize);
        int LINE_FIRST = (pageHeight - coverHeight - titleHeight - bottomHeight) / lineHeight;
        int LINE_FIRST_WITHOUT_BOTTOM = (pageHeight - coverHeight - titleHeight) / lineHeight;
        int LINE_SECOND = (pageHeight - bottomHeight) / lineHeight;
        int LINE_THIRD = pageHeight / lineHeight;
        return calculatePage(list, WORDS_COUNT, LINE_FIRST, LINE_FIRST_WITHOUT_BOTTOM, LINE_SECOND, LINE_THIRD);
    }

    /**
     * Builds pages for each article in order. The four line-count ranges below are disjoint and
     * together cover every count, since LINE_FIRST never exceeds LINE_FIRST_WITHOUT_BOTTOM. So
     * each article takes exactly one branch and ends on a type 0 or type 2 page.
     */
    private List<BookPageItem> calculatePage(List<TopicReplyListResp.DataBean.DatasBean> origin, int WORDS_COUNT, int LINE_FIRST, int LINE_FIRST_WITHOUT_BOTTOM, int LINE_SECOND, int LINE_THIRD) {
        List<BookPageItem> list = new ArrayList<>();
        for (int i = 0; i < origin.size(); i++) {
            TopicReplyListResp.DataBean.DatasBean item = origin.get(i);
            String content = item.getContent();
            List<String> lines = BookUtil.getLinesByContent(content, WORDS_COUNT);

            int linesCount = lines.size();

            // Type 0: the whole article fits the first page with cover, title and bottom strip,
            // for example 9 lines against LINE_FIRST 10.
            if (linesCount <= LINE_FIRST) {
                BookPageItem pageItem = new BookPageItem(item);
                pageItem.setPageType(0);
                String pageContent = BookUtil.getContentByLines(lines, 0, LINE_FIRST);
                pageItem.setPageContent(pageContent);
                list.add(pageItem);
            }
            // The article fits the first page only without the bottom strip (11 or 12 lines in the
            // example). The text page is type 1, and an empty type 2 page follows to carry the
            // strip.
            if (linesCount > LINE_FIRST && linesCount <= LINE_FIRST_WITHOUT_BOTTOM) {
                BookPageItem pageItem = new BookPageItem(item);
                pageItem.setPageType(1);
                String pageContent = BookUtil.getContentByLines(lines, 0, LINE_FIRST_WITHOUT_BOTTOM);
                pageItem.setPageContent(pageContent);
                list.add(pageItem);

                pageItem = new BookPageItem(item);
                pageItem.setPageType(2);
                pageItem.setPageContent("");
                list.add(pageItem);
            }

            if (linesCount > LINE_FIRST_WITHOUT_BOTTOM && linesCount <= LINE_FIRST_WITHOUT_BOTTOM + LINE_SECOND) {
                BookPageItem pageItem = new BookPageItem(item);
                pageItem.setPageType(1);
                String pageContent = BookUtil.getContentByLines(lines, 0, LINE_FIRST_WITHOUT_BOTTOM);
                pageItem.setPageContent(pageContent);
                list.add(pageItem);

                pageItem = new BookPageItem(item);
                pageItem.setPageType(2);
                pageContent = BookUtil.getContentByLines(lines, LINE_FIRST_WITHOUT_BOTTOM, LINE_FIRST_WITHOUT_BOTTOM + LINE_SECOND);
                pageItem.setPageContent(pageContent);
                list.add(pageItem);
            }

            // For longer articles, after the type 1 page, full type 3 pages of LINE_THIRD lines
            // are peeled off while more than that remain. Example with 45 lines: 12 go on type 1
            // and 33 remain; one type 3 page takes 20, and the last 13 fit within LINE_SECOND 18
            // on a type 2 page.
            if (linesCount > LINE_FIRST_WITHOUT_BOTTOM + LINE_SECOND) {
                BookPageItem pageItem = new BookPageItem(item);
                pageItem.setPageType(1);
                String pageContent = BookUtil.getContentByLines(lines, 0, LINE_FIRST_WITHOUT_BOTTOM);
                pageItem.setPageContent(pageContent);
                list.add(pageItem);

                // subList is a view on lines, so the loop narrows that view without copying.
                List<String> left = lines.subList(LINE_FIRST_WITHOUT_BOTTOM, lines.size());
                while (left.size() > LINE_THIRD) {
                    pageItem = new BookPageItem(item);
                    pageItem.setPageType(3);
                    pageContent = BookUtil.getContentByLines(left, 0, LINE_THIRD);
                    pageItem.setPageContent(pageContent);
                    list.add(pageItem);

                    left = left.subList(LINE_THIRD, left.size());
                }
                if (left.size() <= LINE_SECOND) {
                    pageItem = new BookPageItem(item);
                    pageItem.setPageType(2);
                    pageContent = BookUtil.getContentByLines(left, 0, LINE_SECOND);
                    pageItem.setPageContent(pageContent);
                    list.add(pageItem);
                } else {
                    pageItem = new BookPageItem(item);
                    pageItem.setPageType(3);
                    pageContent = BookUtil.getContentByLines(left, 0, LINE_THIRD);
                    pageItem.setPageContent(pageContent);
                    list.add(pageItem);

                    pageItem = new BookPageItem(item);
                    pageItem.setPageType(2);
                    pageItem.setPageContent("");
                    list.add(pageItem);
                }
            }
        }
        return list;
    }

}
