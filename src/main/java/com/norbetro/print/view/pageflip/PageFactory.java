/*
 * Feeds book page data into the two page views of a BookWidget for a page-flip display. setData
 * inflates both views and shows the current page. nextPage and prePage then move mCurrentPageIndex
 * by one, fill the current view with the page being left and the next view with the page being
 * reached, and record the direction in mCurrentMode so showData() can redraw the same pairing.
 * cancelPage undoes the index change of the last move when a flip is abandoned. setData must run
 * before any other paging call, since they all read mData.
 */
package com.norbetro.print.view.pageflip;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.norbetro.print.ui.article.book.BookPageItem;
import com.norbetro.print.utils.api.ApiBase;
import com.norbetro.print.yinduoduo.R;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class PageFactory {
    /**
     * Direction of the last successful move, which decides the list items showData() pairs with
     * the current and next views.
     */
    private static final int MODE_INIT = 0;
    private static final int MODE_NEXT_PAGE = 1;
    private static final int MODE_PRE_PAGE = 2;

    /**
     * Index before the last successful move, restored by cancelPage.
     */
    private int mCancelPageIndex;
    private int mCurrentPageIndex = 0;
    private int mCurrentMode;
    private Context mContext;
    private BookWidget mBookWidget;
    private List<BookPageItem> mData;
    private OnPageChangeListener onPageChangeListener;

    public PageFactory(BookWidget bookWidget, Context context) {
        mBookWidget = bookWidget;
        mContext = context;
        bookWidget.setPageFactory(this);
    }

    /**
     * 按当前翻页模式刷新当前页和下一页的内容
     */
    public void showData() {
        View curView = mBookWidget.getCurPage();
        View nextView = mBookWidget.getNextPage();
        switch (mCurrentMode) {
            case MODE_INIT:
                if (mData.size() > 0) {
                    showData(curView, mData.get(mCurrentPageIndex));
                    showData(nextView, mData.get(mCurrentPageIndex));
                }
                break;
            case MODE_NEXT_PAGE:
                // Example: after nextPage from 0 to 1, the current view gets item 0 and the next
                // view gets item 1. Each side is skipped if its index is out of range.
                if (mCurrentPageIndex - 1 >= 0 && mCurrentPageIndex - 1 < mData.size()) {
                    showData(curView, mData.get(mCurrentPageIndex - 1));
                }
                if (mCurrentPageIndex > 0 && mCurrentPageIndex < mData.size()) {
                    showData(nextView, mData.get(mCurrentPageIndex));
                }
                break;
            case MODE_PRE_PAGE:
                // Example: after prePage from 1 to 0, the current view gets item 1 and the next
                // view gets item 0.
                if (mCurrentPageIndex + 1 > 0 && mCurrentPageIndex + 1 < mData.size()) {
                    showData(curView, mData.get(mCurrentPageIndex + 1));
                }
                if (mCurrentPageIndex >= 0 && mCurrentPageIndex < mData.size()) {
                    showData(nextView, mData.get(mCurrentPageIndex));
                }
                break;
        }


    }

    private void initShow() {
        View curView = mBookWidget.getCurPage();
        View nextView = mBookWidget.getNextPage();
        // Both views show the same page, so no flip is pending. An empty list leaves the views as
        // inflated.
        if (mData.size() > 0) {
            showData(curView, mData.get(mCurrentPageIndex));
            showData(nextView, mData.get(mCurrentPageIndex));
        }
        mCurrentMode = MODE_INIT;
    }

    /**
     * 前翻一页，已在第一页时返回false
     */
    public boolean prePage() {
        View curView;
        View nextView;
        boolean result = false;
        // Example: at index 0 the check fails, nothing changes and false is returned. At index 2
        // the index becomes 1 and mCancelPageIndex holds 2.
        if (mCurrentPageIndex - 1 >= 0 && mCurrentPageIndex - 1 < mData.size()) {
            result = true;
            //翻页动作可能会取消
            mCancelPageIndex = mCurrentPageIndex;
            // 有用数据自减一
            mCurrentPageIndex--;
            curView = mBookWidget.getCurPage();
            nextView = mBookWidget.getNextPage();
            showData(curView, mData.get(mCurrentPageIndex + 1));
            showData(nextView, mData.get(mCurrentPageIndex));

            mCurrentMode = MODE_PRE_PAGE;
        }
        return result;
    }

    /**
     * 后翻一页，已在最后一页时通知监听并返回false
     */
    public boolean nextPage() {
        View curView;
        View nextView;
        boolean result = false;
        // Example: with 3 items at index 2, 3 is not below the size, so lastPage() fires and false
        // is returned. From index 0 the index becomes 1.
        if (mCurrentPageIndex + 1 >= 0 && mCurrentPageIndex + 1 < mData.size()) {
            result = true;
            //翻页动作可能会取消
            mCancelPageIndex = mCurrentPageIndex;
            // 有用数据自增一
            mCurrentPageIndex++;
            curView = mBookWidget.getCurPage();
            nextView = mBookWidget.getNextPage();
            showData(curView, mData.get(mCurrentPageIndex - 1));
            showData(nextView, mData.get(mCurrentPageIndex));

            mCurrentMode = MODE_NEXT_PAGE;
        } else {
            if (onPageChangeListener != null) {
                onPageChangeListener.lastPage();
            }
        }
        return result;
    }


    /**
     * 翻页取消时恢复到翻页前的页号
     */
    public void cancelPage() {
        // Only the index is restored; the views and mCurrentMode keep the flip's content, so a
        // later showData() in that mode works from the restored index.
        mCurrentPageIndex = mCancelPageIndex;
    }

    /**
     * Fills one inflated page view, which must contain all seven ids looked up here.
     */
    private void showData(View view, BookPageItem bookPageItem) {
        SimpleDraweeView ivCover = view.findViewById(R.id.iv_cover);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvContent = view.findViewById(R.id.tv_content);
        LinearLayout llBottom = view.findViewById(R.id.ll_bottom);
        SimpleDraweeView ivHead = view.findViewById(R.id.iv_head);
        TextView tvNick = view.findViewById(R.id.tv_nick);
        TextView tvTime = view.findViewById(R.id.tv_time);

        // Cover and avatar URIs are the server base string followed by the image path stored on
        // the chapter.
        ivCover.setImageURI(Uri.parse(ApiBase.SERVER_URL_DOT_NET + bookPageItem.getChapter().getImage()));
        tvTitle.setText(bookPageItem.getChapter().getArticleName());
        tvContent.setText(bookPageItem.getPageContent());
        ivHead.setImageURI(Uri.parse(ApiBase.SERVER_URL_DOT_NET + bookPageItem.getChapter().getHeaderImg()));
        tvNick.setText(bookPageItem.getChapter().getUserNick());
        String t = bookPageItem.getChapter().getCreateTime();
        // The stored time is parsed with the TimeUtils default pattern and shown as
        // year.month.day.
        long millis = TimeUtils.string2Millis(t);
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
        tvTime.setText(TimeUtils.millis2String(millis, inputFormat));

        // Page type picks the layout: 0 shows everything, 1 hides the author bar, 2 hides cover
        // and title, and 3 shows only the content. Views are reused across pages, so any other
        // value keeps the previous visibility.
        switch (bookPageItem.getPageType()) {
            case 0:
                ivCover.setVisibility(View.VISIBLE);
                tvTitle.setVisibility(View.VISIBLE);
                tvContent.setVisibility(View.VISIBLE);
                llBottom.setVisibility(View.VISIBLE);
                break;
            case 1:
                ivCover.setVisibility(View.VISIBLE);
                tvTitle.setVisibility(View.VISIBLE);
                tvContent.setVisibility(View.VISIBLE);
                llBottom.setVisibility(View.GONE);
                break;
            case 2:
                ivCover.setVisibility(View.GONE);
                tvTitle.setVisibility(View.GONE);
                tvContent.setVisibility(View.VISIBLE);
                llBottom.setVisibility(View.VISIBLE);
                break;
            case 3:
                ivCover.setVisibility(View.GONE);
                tvTitle.setVisibility(View.GONE);
                tvContent.setVisibility(View.VISIBLE);
                llBottom.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 设置页面数据并创建页面视图
     */
    public void setData(List<BookPageItem> data, int layout_id) {
        // The list is kept by reference and mCurrentPageIndex is not reset, so a new list is shown
        // from the previous index.
        mData = data;
        //绘制界面

        View nextPageView = LayoutInflater.from(mContext).inflate(layout_id, null);
        View curPageView = LayoutInflater.from(mContext).inflate(layout_id, null);
        // Both views are inflated without a parent and sized to the widget's current width and
        // height.
        mBookWidget.setWidgetWidthAndHeight(mBookWidget.getWidth(), mBookWidget.getHeight());
        mBookWidget.setPageView(curPageView, nextPageView);
        initShow();
    }

    /**
     * 得到当前页数据
     */
    public BookPageItem getCurrentItem() {
        // Returns null when setData has not run or the index is past the end.
        if (mData != null && mCurrentPageIndex < mData.size()) {
            return mData.get(mCurrentPageIndex);
        }

        return null;
    }

    public void setOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
    }

    public interface OnPageChangeListener {
        void lastPage();
    }
}
