/*
 * Downloads a server file into a folder on external storage and shows it in a PDFView with a page
 * indicator. initView builds the URL from the "fileUrl" argument and calls preview, which opens
 * the file if it is already on disk or downloads it with OkHttp while showing percent progress. A
 * Handler reacts to two codes: DOWNLOAD_FAILED hides the progress and shows a toast,
 * PREVIEW_FAILED deletes the stored file and calls preview again. Requests are tagged with the
 * fragment and cancelled in onDestroy.
 */
package com.norbetro.print.ui.file;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.norbetro.print.ui.base.BaseFragment;
import com.norbetro.print.utils.Tools;
import com.norbetro.print.utils.UrlsDotNet;
import com.norbetro.print.yinduoduo.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.net.URLEncoder;

import okhttp3.Call;

/**
 * 文件预览
 */
public class FilePreviewFragment extends BaseFragment {

    /**
     * Relative to the external storage root; files are stored here under their URL names.
     */
    private static final String DOWNLOAD_PATH = "/SolleDor/Download/file/";
    /**
     * Message codes for the Handler; both are negative and carry no other data.
     */
    private static final int DOWNLOAD_FAILED = -1;
    private static final int PREVIEW_FAILED = -2;

    @BindView(R.id.pdfView)
    PDFView pdfView;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.tvProgress)
    TextView tvProgress;
    @BindView(R.id.tvIndicator)
    TextView tvIndicator;

    private String pdfUrl;
    private File file;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD_FAILED:
                    progressBar.setVisibility(View.GONE);
                    tvProgress.setVisibility(View.GONE);
                    Tools.makeToast(getActivity(), "下载失败\t");
                    break;
                //解析失败
                case PREVIEW_FAILED:
                    // Deleting the stored file makes preview download it again instead of
                    // reopening it; if preview throws, the failure is turned into DOWNLOAD_FAILED.
                    file.delete();
                    try {
                        preview(pdfUrl);
                    } catch (Exception e) {
                        Message msgFailed = handler.obtainMessage();
                        msgFailed.what = DOWNLOAD_FAILED;
                        handler.sendMessage(msgFailed);
                    }
                    break;
            }

        }
    };

    @Override
    protected void initView(View view, Bundle saveInstanceState) {
        // The argument holds a path joined to SERVER_URL; the "fileName" argument is used only for
        // the title.
        pdfUrl = UrlsDotNet.SERVER_URL + getArguments().getString("fileUrl");
        String fileName = getArguments().getString("fileName");
        tvTitle.setText(fileName);
        try {
            // Any exception from preview, such as from URL encoding, is reported through the
            // Handler as a download failure.
            preview(pdfUrl);
        } catch (Exception e) {
            Message msg = handler.obtainMessage();
            msg.what = DOWNLOAD_FAILED;
            handler.sendMessage(msg);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_file_preview;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.btnBack)
    public void onClick() {
        removeFragment();
    }


    private void preview(String url) throws Exception {
        // The stored name is the text after the last slash with spaces removed, so ".../docs/a
        // b.pdf" is saved as "ab.pdf"; the existence check and the download target use the same
        // stripped name.
        int index = url.lastIndexOf("/");
        String fileName = url.substring(index + 1);
        File downloadPath = new File(Environment.getExternalStorageDirectory().getPath() + DOWNLOAD_PATH);
        if (!downloadPath.exists()) {
            boolean isCreate = downloadPath.mkdirs();
            // If the folder cannot be created, preview returns with nothing loaded and no message.
            if (!isCreate) {
                return;
            }
        }
        file = new File(Environment.getExternalStorageDirectory().getPath() + DOWNLOAD_PATH + fileName.replace(" ", ""));
        if (!file.exists() || !file.isFile()) {
            String urlCode = URLEncoder.encode(url, "utf-8").replaceAll("\\+", "%20").replaceAll("%3A", ":").replaceAll("%2F", "/");
            OkHttpUtils.get().tag(this).url(urlCode).build().execute(new FileCallBack(downloadPath.getPath(), fileName.replace(" ", "")) {
                @Override
                public void onError(Call call, Exception e, int id) {

                }

                @Override
                public void onResponse(File response, int id) {
                    // A fresh download opens at page 0 and then hides the progress views.
                    pdfView.fromFile(response).defaultPage(0).onPageChange(new FilePageChangeListener()).load();
                    progressBar.setVisibility(View.GONE);
                    tvProgress.setVisibility(View.GONE);
                }

                @Override
                public void inProgress(float progress, long total, int id) {
                    Log.i("progress", progress + "");
                    if (FilePreviewFragment.this.isVisible()) {
                        // The progress fraction is scaled to a whole percent, so 0.375 shows
                        // "37%"; updates are skipped while the fragment is not visible or its
                        // views are unbound.
                        int percent = (int) (progress * 100);
                        if (progressBar != null) {
                            progressBar.setVisibility(View.VISIBLE);
                            tvProgress.setVisibility(View.VISIBLE);
                            tvProgress.setText(percent + "%");
                        }
                    }
                }
            });
        } else {
            // A file already on disk opens with defaultPage(1), unlike the fresh download above.
            pdfView.fromFile(file).defaultPage(1).onPageChange(new FilePageChangeListener()).load();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels downloads tagged with this fragment so their callbacks stop after it is
        // destroyed.
        OkHttpUtils.getInstance().cancelTag(this);
    }

    class FilePageChangeListener implements OnPageChangeListener {

        @Override
        public void onPageChanged(int page, int pageCount) {
            // The page number is shown one-based, so page 0 of 12 fills the indicator string with
            // 1 and 12.
            String content = getString(R.string.indicator, page + 1, pageCount);
            tvIndicator.setVisibility(View.VISIBLE);
            tvIndicator.setText(content);
        }
    }
}
