/*
 * Displays a PDF, either from a local path or after downloading it from the server into a fixed
 * folder on external storage, where it is cached. init reads the path, the name and a cloud flag
 * from the intent. Cloud files go through downloadPdf, which reuses a cached copy when one exists
 * and otherwise fetches the file while showing progress; local files are opened directly. Both
 * routes end in previewPdf, whose load error opens a dialog that deletes the file and downloads it
 * again from pdfUrl. onDestroy cancels any download tagged with this activity.
 */
package com.norbetro.print.ui.file;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.FileUtils;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageScrollListener;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.utils.Tools;
import com.norbetro.print.utils.UrlsDotNet;
import com.norbetro.print.view.YDConfirmDialog;
import com.norbetro.print.view.YDHorizontalProgressBarWithNumber;
import com.norbetro.print.view.preview.PreviewWidget;
import com.norbetro.print.view.statelayout.MultiStateLayout;
import com.norbetro.print.yinduoduo.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.net.SocketException;
import java.net.URLEncoder;
import java.net.UnknownHostException;

import okhttp3.Call;

public class PreviewActivity extends BaseActivity
    implements OnPageChangeListener, OnPageScrollListener {
  @BindView(R.id.pdfView) PDFView pdfView;
  @BindView(R.id.tvIndicator) TextView tvIndicator;
  @BindView(R.id.preview_widget) PreviewWidget previewWidget;
  @BindView(R.id.tv_title) TextView tvTitle;
  @BindView(R.id.progress) YDHorizontalProgressBarWithNumber progressBarWithNumber;
  @BindView(R.id.state_layout) MultiStateLayout stateLayout;

  /**
   * Relative to the external storage root; the cached copy is named after the last URL segment,
   * with spaces removed.
   */
  private static final String DOWNLOAD_PATH = "/SolleDor/Download/file/";
  /**
   * Intent key for the cloud flag; when the extra is absent, init treats the file as a cloud file.
   */
  public static String IS_CLOUD_FILE = "is_cloud_file";
  /**
   * Set in init and reused by the retry dialog, so a retry downloads from the server address even
   * when the file that failed was local.
   */
  private String pdfUrl;
  private static final String TBS_PLUGIN_PATH = "/SolleDor/Tbs/";

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_preview);
    ButterKnife.bind(this);
    // Any exception from init, including an encoding failure inside downloadPdf, is shown as a
    // toast instead of escaping onCreate.
    try {
      init();
    } catch (Exception e) {
      Tools.makeToast(this, e.toString());
    }
  }

  @Override protected void handleIntent(Intent intent) {

  }

  private void init() throws Exception {

    String filePath = getIntent().getStringExtra("filePdfUrl");
    String fileName = getIntent().getStringExtra("fileName");
    tvTitle.setText(fileName);
    // filePath serves as a server-relative path for cloud files and as a full file path for local
    // ones.
    pdfUrl = UrlsDotNet.SERVER_URL + filePath;
    boolean isCloudFile = getIntent().getBooleanExtra(IS_CLOUD_FILE, true);
    if (isCloudFile) {
      downloadPdf(pdfUrl, fileName);
    } else {
      final File mPdfFile = new File(filePath);
      // A local path that does not exist, or that names a directory, shows nothing: no error and
      // no dialog.
      if (mPdfFile.exists() && mPdfFile.isFile()) {
        previewPdf(mPdfFile);
      }
    }
  }

  /**
   * Opens at the first page and reports page changes to this activity; a load failure, such as a
   * broken cached file, leads to the re-download dialog.
   */
  private void previewPdf(final File file) {
    pdfView.fromFile(file)
        .defaultPage(0)
        .onPageChange(this)
        .onError(new OnErrorListener() {
          @Override public void onError(Throwable t) {
            showConfirmDialog(file);
          }
        })
        .onLoad(new OnLoadCompleteListener() {
          @Override public void loadComplete(int nbPages) {

          }
        })
        .load();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Cancels downloads still running, so their callbacks do not touch the views of a finished
    // activity.
    OkHttpUtils.getInstance().cancelTag(this);
    previewWidget.release();
  }

  @OnClick(R.id.btn_back) public void onClick() {
    finish();
  }

  @Override public void onPageScrolled(int page, float positionOffset) {
    Log.e("PreviewActivity", "onPageScrolled: page=" + page + " and positionOffSet=" + positionOffset);
  }

  @Override public void onPageChanged(int page, int pageCount) {
    // page is zero-based, so page 0 of 5 is formatted with 1 and 5.
    String indicator = getString(R.string.indicator, (page + 1), pageCount);
    tvIndicator.setVisibility(View.GONE);
    tvIndicator.setText(indicator);
  }

  private void showConfirmDialog(final File file) {
    new YDConfirmDialog().title("该文件尚未缓存或本地缓存文件已被删除，需要重新下载，是否继续？\n建议wifi环境下下载。")
        .show(getSupportFragmentManager())
        .setDialogButtonClickListener(new YDConfirmDialog.DialogButtonClickListener() {
          @Override public void ok() {
            // The file is deleted first so that downloadPdf's cache check does not find the bad
            // copy; if deletion fails, a toast appears and downloadPdf is still called.
            boolean state = file.delete();
            if (!state) {
              Tools.makeToast(PreviewActivity.this, "加载失败,开始重新下载");
            }
            try {
              downloadPdf(pdfUrl, file.getName());
            } catch (Exception e) {
              e.printStackTrace();
            }
          }

          @Override public void cancel() {
            finish();
          }
        });
  }

  private void downloadPdf(String pdfUrl, String fileName) throws Exception {
    // If the folder neither exists nor can be created, the method returns silently and nothing is
    // shown.
    File downloadDir = new File(Environment.getExternalStorageDirectory().getPath() + DOWNLOAD_PATH);
    boolean isHasPath = downloadDir.exists();
    if (!isHasPath) {
      isHasPath = downloadDir.mkdirs();
    }
    if (!isHasPath) {
      return;
    }
    // For a URL ending in /docs/my doc.pdf, num points at the last slash, pdfName is /my doc.pdf
    // with its slash, and the cache name becomes /mydoc.pdf appended to the folder path.
    int num = pdfUrl.lastIndexOf("/");
    final String pdfName = pdfUrl.substring(num);
    File mPdfFile = new File(Environment.getExternalStorageDirectory().getPath()
        + DOWNLOAD_PATH
        + pdfName.replace(" ", ""));
    if (mPdfFile.exists() && mPdfFile.isFile()) {
      previewPdf(mPdfFile);
    } else {
      String url = URLEncoder.encode(pdfUrl, "utf-8")
          .replaceAll("\\+", "%20")
          .replaceAll("%3A", ":")
          .replaceAll("%2F", "/");
      // The download is saved into the folder under the same space-free name the cache check uses,
      // so the next visit finds it.
      OkHttpUtils.get().tag(this).url(url).build().execute(new FileCallBack(downloadDir.getPath(),
          pdfName.replace(" ", "")) {
        @Override public void onError(Call call, Exception e, int id) {
          // remove the partially written file, saved under the name without spaces
          FileUtils.deleteFile(downloadDir + pdfName.replace(" ", ""));
          // An unknown host shows the no-network state, and a SocketException shows a short
          // message; any other error only removes the file.
          if (e instanceof UnknownHostException) {
            stateLayout.showNoNetwork();
            stateLayout.setOnStateViewClickedListener(new MultiStateLayout.OnStateViewClickedListener() {
              @Override
              public void onReload() {
              }
            });
          } else if (e instanceof SocketException) {
            showMsg("取消下载");
          }
        }

        // On success, the downloaded file goes straight to the viewer and the progress bar is
        // hidden.
        @Override public void onResponse(File response, int id) {
          previewPdf(response);
          progressBarWithNumber.setVisibility(View.GONE);
        }

        @Override public void inProgress(float progress, long total, int id) {
          Log.i("progress", progress + "");
          // progress is a fraction, so 0.437 becomes 43 after truncation; the bar is made visible
          // on every update.
          int progressInt = (int) (progress * 100);
          progressBarWithNumber.setProgress(progressInt);
          progressBarWithNumber.setVisibility(View.VISIBLE);
        }
      });
    }
  }
}
