/*
 * Lists office documents from the WeChat download folder and the external-storage Documents
 * folder, and lets the user send one to UploadActivity. initView builds the adapter over mFiles,
 * wires pull-to-refresh and runs loadWXFile. loadWXFile finds the WeChat folder with getWxFileDir
 * and, only if it exists, clears mFiles and scans both folders on an IO thread, appending each
 * folder's newest-first list to mFiles on the main thread. mLoadSubscription holds the running
 * scan, so a new refresh or the destruction of the view cancels it. Toolbar clicks go back, launch
 * WeChat or open UploadFromWXFragment, and refreshBtnState chooses which of the last two buttons
 * shows.
 */
package com.norbetro.print.ui.file;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norbetro.print.bean.AppConfigBean;
import com.norbetro.print.bean.LocalFileBean;
import com.norbetro.print.ui.base.BaseFragment;
import com.norbetro.print.ui.print.UploadActivity;
import com.norbetro.print.utils.Tools;
import com.norbetro.print.view.YDConfirmDialog;
import com.norbetro.print.view.base.YDVerticalRecycleView;
import com.norbetro.print.yinduoduo.R;
import com.norbetro.print.yinduoduo.YDApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 微信文件列表
 */
public class UploadWXFileListFragment extends BaseFragment {

    @BindView(R.id.rv_wx_file)
    YDVerticalRecycleView rvWxFile;

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_open)
    TextView tvOpenWX;

    @BindView(R.id.tv_operation)
    ImageView tvOperation;

    /**
     * The adapter's data list. It is cleared at the start of each scan and filled once per scanned
     * folder.
     */
    private List<LocalFileBean> mFiles;
    private BaseQuickAdapter<LocalFileBean, BaseViewHolder> mAdapter;
    /**
     * Handle of the running two-folder scan, cancelled before a new scan and when the view is
     * destroyed.
     */
    private Subscription mLoadSubscription;


    @Override
    protected void initView(View view, Bundle saveInstanceState) {
        tvTitle.setText("微信文件");
        mFiles = new ArrayList<>();

        // Each row shows the name and modification time. The print button asks for confirmation,
        // and only OK starts UploadActivity with the row's file path.
        mAdapter = new BaseQuickAdapter<LocalFileBean, BaseViewHolder>(R.layout.item_local_file, mFiles) {
            @Override
            protected void convert(BaseViewHolder holder, final LocalFileBean localFileBean) {
                if (localFileBean != null) {
                    holder.setText(R.id.tvFileName, localFileBean.getFileName());
                    holder.setText(R.id.tvTime, localFileBean.getModifyTime());

                    holder.getView(R.id.btnPrint).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new YDConfirmDialog()
                                    .title("确定上传该文件？")
                                    .show(getFragmentManager())
                                    .setOnDialogClickListener(new YDConfirmDialog.DialogClickListener() {
                                        @Override
                                        public void ok() {
                                            Intent mIntent = new Intent(getActivity(), UploadActivity.class);
                                            mIntent.putExtra(UploadActivity.FILE_PATH, localFileBean.getFilePath());
                                            startActivity(mIntent);
                                        }
                                    });

                        }
                    });
                }
            }
        };
        // The empty layout sits in the recycler view's parent and appears whenever mFiles holds no
        // entries.
        mAdapter.setEmptyView(R.layout.empty_view_local_file, (ViewGroup) rvWxFile.getParent());

        rvWxFile.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {

            }
        });
        rvWxFile.setAdapter(mAdapter);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        // Each pull reruns loadWXFile, which clears the list and rescans both folders.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadWXFile();
            }
        });

        loadWXFile();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_upload_wxfile_list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Bind first, because the label and the refreshBtnState call below use the bound views.
        ButterKnife.bind(this, rootView);
        tvOpenWX.setText("打开微信");
        refreshBtnState();
        return rootView;
    }


    @Override
    public void onDestroyView() {
        // Unsubscribing keeps a pending scan from appending to mFiles or touching the adapter
        // after the view is gone.
        if (mLoadSubscription != null) {
            mLoadSubscription.unsubscribe();
        }
        super.onDestroyView();
    }

    /**
     * load file list from sdcard
     */
    private void loadWXFile() {
        String wxFileDir = getWxFileDir();
        // Without a WeChat folder nothing is scanned, not even Documents, and the previous list
        // stays on screen.
        if (wxFileDir == null) {
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
            return;
        }
        // The second scan root, built from the storage root, for example
        // "/storage/emulated/0/Documents".
        String wxDocuments = Environment.getExternalStorageDirectory() + "/Documents";

        if (mLoadSubscription != null) {
            mLoadSubscription.unsubscribe();
        }
        // Clearing before subscribing makes a refresh replace the list rather than add to it.
        // notifyDataSetChanged shows the empty state until the first folder's results arrive.
        mFiles.clear();
        mAdapter.notifyDataSetChanged();
        // just emits two items, so map runs once per folder and the subscriber is called twice.
        // Order is kept through observeOn, so WeChat files come first and Documents files second,
        // each block sorted newest first rather than merged into one sort.
        mLoadSubscription = Observable.just(wxFileDir, wxDocuments)
                .map(new Func1<String, List<LocalFileBean>>() {
                    @Override
                    public List<LocalFileBean> call(String s) {
                        File wxDownLoadDir = new File(s);

                        List<LocalFileBean> localFileList = new ArrayList<>();
                        if (wxDownLoadDir.exists()) {
                            File[] files = wxDownLoadDir.listFiles();
                            // A null from listFiles (the folder cannot be listed) is treated as an
                            // empty folder.
                            if (files == null) {
                                files = new File[0];
                            }
                            for (File file : files) {
                                if (file.isFile()) {
                                    String name = file.getName();
                                    String path = file.getPath();
                                    String time = Tools.convertTimeToStr(file.lastModified());

                                    // The suffix check is case-sensitive, so "a.DOCX" is left out
                                    // while "a.docx" is kept.
                                    if (name.endsWith(".doc") ||
                                            name.endsWith(".docx") ||
                                            name.endsWith(".pdf") ||
                                            name.endsWith(".xls") ||
                                            name.endsWith(".xlsx") ||
                                            name.endsWith(".pptx") ||
                                            name.endsWith(".ppt")) {

                                        LocalFileBean localFIle = new LocalFileBean();
                                        localFIle.setFileName(name);
                                        localFIle.setFilePath(path);
                                        localFIle.setModifyTime(time);
                                        // timeMills comes from parsing the formatted string, so
                                        // the sort key has only the precision of that string.
                                        localFIle.setTimeMills(TimeUtils.string2Millis(time));

                                        localFileList.add(localFIle);
                                    }

                                }

                            }

                            // Newest first: o1 at 1000 ms and o2 at 2000 ms give result 1000, so
                            // compare returns 1 and o2 is placed before o1.
                            Collections.sort(localFileList, new Comparator<LocalFileBean>() {
                                @Override
                                public int compare(LocalFileBean o1, LocalFileBean o2) {
                                    long result = o2.getTimeMills() - o1.getTimeMills();
                                    return result > 0 ? 1 : (result == 0 ? 0 : -1);
                                }
                            });
                        }

                        return localFileList;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<LocalFileBean>>() {
                    @Override
                    public void call(List<LocalFileBean> localFileList) {
                        mFiles.addAll(localFileList);
                        // mFiles itself is the adapter data, so the second callback sets the same
                        // list again, now holding both folders' files.
                        mAdapter.setNewData(mFiles);

                        if (swipeRefreshLayout != null) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });
    }

    /**
     * 获取存放微信下载文件的目录
     *
     * @return 微信下载文件的目录
     */
    private String getWxFileDir() {
        String rootDir = Environment.getExternalStorageDirectory().toString();
        String wxFileDownloadDir1 = "/storage/emulated/0/tencent/MicroMsg/Download";
        String wxFileDownloadDir2 = "/storage/emulated/0/Tencent/MicroMsg/Download";
        String wxFileDownloadDir3 = "/storage/sdcard1/tencent/MicroMsg/Download";
        String wxFileDownloadDir4 = "/storage/sdcard1/Tencent/MicroMsg/Download";

        // When the storage root is not one of the two fixed roots, candidates 1 and 2 move under
        // it; for example, "/mnt/sdcard" gives "/mnt/sdcard/tencent/MicroMsg/Download".
        if (!TextUtils.equals(rootDir, "/storage/emulated/0") &&
                !TextUtils.equals(rootDir, "/storage/sdcard1")) {
            wxFileDownloadDir1 = rootDir + "/tencent/MicroMsg/Download";
            wxFileDownloadDir2 = rootDir + "/Tencent/MicroMsg/Download";
        }

        // Later existing candidates overwrite earlier ones, so candidate 4 beats 1 when both
        // exist; null is returned when none exist.
        String wxFileDir = null;
        if (new File(wxFileDownloadDir1).exists()) {
            wxFileDir = wxFileDownloadDir1;
        }
        if (new File(wxFileDownloadDir2).exists()) {
            wxFileDir = wxFileDownloadDir2;
        }
        if (new File(wxFileDownloadDir3).exists()) {
            wxFileDir = wxFileDownloadDir3;
        }
        if (new File(wxFileDownloadDir4).exists()) {
            wxFileDir = wxFileDownloadDir4;
        }

        return wxFileDir;
    }

    @OnClick({R.id.btn_back,
            R.id.tv_open,
            R.id.tv_operation})
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_back:
                removeFragment();
                break;
            case R.id.tv_open:
                openWX();
                break;
            case R.id.tv_operation:
                // The child fragment receives this fragment instance.
                hideAndAddFragment(new UploadFromWXFragment(this));
                break;
        }
    }

    /**
     * Reads a new AppConfigBean each call. The WeChat guide flag shows the guide button and hides
     * "open WeChat"; without the flag it is the reverse.
     */
    public void refreshBtnState() {
        AppConfigBean appConfigBean = new AppConfigBean();
        if (appConfigBean.isShowWXLeader()) {
            tvOperation.setVisibility(View.VISIBLE);
            tvOpenWX.setVisibility(View.GONE);
        } else {
            tvOperation.setVisibility(View.GONE);
            tvOpenWX.setVisibility(View.VISIBLE);
        }
    }

    private void openWX() {
        // If WeChat has no launch intent or starting it fails, the exception is caught and a toast
        // is shown.
        try {
            Intent intent = YDApplication.getInstance().getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
            startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showShort("您的手机没有安装微信");
        }
    }
}
