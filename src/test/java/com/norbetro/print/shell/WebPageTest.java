package com.norbetro.print.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.norbetro.print.Host;
import com.norbetro.print.ui.common.BannerDetailActivity;
import com.norbetro.print.ui.common.WebviewActivity;
import com.norbetro.print.yinduoduo.MainActivity;
import com.norbetro.print.yinduoduo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** From the home tab, the banner page and a web page; the share sheet. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WebPageTest {

    @Test
    public void bannerOpensItsPageFromTheServerAndSharesIt() {
        MainActivity main = Shell.login("13711030031");
        ViewPager banners = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        Host.idleUntil(() -> banners.getAdapter() != null && banners.getAdapter().getCount() > 0, 10000);
        // the person swipes back to the first banner and taps it
        banners.setCurrentItem(0, false);
        Host.idleUntil(() -> shown(banners) != null, 5000);
        Shell.click(shown(banners));
        BannerDetailActivity page = (BannerDetailActivity) Host.next();
        assertEquals("新生打印指南", Host.text(page, R.id.tv_title));
        String loaded = loadedUrl(page);
        assertTrue(loaded, loaded.startsWith("http://www.print-app.example/h5issue_page/help.html?userid="));
        assertTrue(Host.server(loaded).contains("到打印机前扫码"));
        Shell.click(page, R.id.tv_share);
        shareToWeChat();
    }

    @Test
    public void documentLibraryLinkOpensItsWebPage() {
        MainActivity main = Shell.login("13711030032");
        Host.idleUntil(() -> Shell.count(main, R.id.doc_list) > 2, 10000);
        Shell.tap((RecyclerView) main.findViewById(R.id.doc_list), 2);
        WebviewActivity page = (WebviewActivity) Host.next();
        assertEquals("校园打印指南", Host.text(page, R.id.tv_title));
        assertEquals(View.GONE, page.findViewById(R.id.tv_operation).getVisibility());
        assertTrue(Host.server(loadedUrl(page)).contains("使用帮助"));
    }

    /** The banner page in view (pages lie side by side, so it is the one at the pager's scroll position). */
    private static View shown(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX() && pager.getChildAt(i).getWidth() > 0) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    /** The address the page's web view was asked to load (X5 runs on the system web view here). */
    static String loadedUrl(Activity page) {
        WebView web = (WebView) ((com.tencent.smtt.sdk.WebView) page.findViewById(R.id.wvActivity)).getView();
        return shadowOf(web).getLastLoadedUrl();
    }

    /** Taps WeChat on the share sheet; the share SDK's stand-in reports the share done. */
    static void shareToWeChat() {
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        Shell.click(sheet.findViewById(R.id.tvWeChat));
        Host.idleUntil(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertFalse(sheet.isShowing());
    }
}
