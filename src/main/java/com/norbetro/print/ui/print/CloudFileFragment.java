/*
 * Shows the user's cloud files as a paged, pull-to-refresh list and lets the user preview, share,
 * print or bulk-edit each one. refreshData fetches the first PAGE_SIZE rows and replaces the
 * adapter contents. loadMoreData appends the next batch, starting from the current item count.
 * Both requests carry this fragment as their OkHttp tag, so they can be cancelled together. Each
 * row's file_step value decides which status label or action buttons it shows. Printing spans two
 * calls: the print button stores the row in mFileBean and starts a QR scan, and onActivityResult
 * later sends the scanned code with that file's id to start an order.
 */
package com.norbetro.print.ui.print;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.solledor.lib.service.umeng.UMStatsService;

import com.blankj.utilcode.util.NetworkUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.norbetro.print.bean.CloudFileBean;
import com.norbetro.print.bean.FileBean;
import com.norbetro.print.bean.file.CloudFileOperBean;
import com.norbetro.print.common.AppConfig;
import com.norbetro.print.event.YDMessageEvent;
import com.norbetro.print.operator.AddLogOperator;
import com.norbetro.print.presenter.impl.AccountPresenter;
import com.norbetro.print.presenter.impl.PrintPresenterImpl;
import com.norbetro.print.ui.base.YDLazyLoadFragment;
import com.norbetro.print.ui.common.YDDialogFactory;
import com.norbetro.print.ui.file.PreviewActivity;
import com.norbetro.print.utils.FileUtil;
import com.norbetro.print.utils.UrlsDotNet;
import com.norbetro.print.view.YDShareFileDialog;
import com.norbetro.print.view.base.YDRecyclerView;
import com.norbetro.print.view.statelayout.MultiStateLayout;
import com.norbetro.print.yinduoduo.R;
import com.norbetro.print.yinduoduo.YDApplication;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class CloudFileFragment extends YDLazyLoadFragment {

    /**
     * Rows requested per call. A reply shorter than this marks the end of the list, e.g. 7 rows
     * back from a request for 10 turns off load-more.
     */
    private static final int PAGE_SIZE = 10;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.swipe_target)
    YDRecyclerView rvFiles;
    @BindView(R.id.state_layout)
    MultiStateLayout stateLayout;

    /**
     * Its data list is what every click handler reads by position, what the load-more offset is
     * counted from, and what is handed to the edit screen.
     */
    private BaseQuickAdapter<CloudFileOperBean, BaseViewHolder> mAdapter;
    private PrintPresenterImpl printPresenter;
    /**
     * Row picked by the last print tap, read again in onActivityResult once the scanner returns,
     * so it has to outlive the trip to the scanner activity.
     */
    private CloudFileBean.DataBean.RowsBean mFileBean;
    /**
     * Share payload built from the tapped row; only its id, name and URL are copied over.
     */
    private FileBean mFile;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cloud_files;
    }

    @Override
    protected void initView(View view, Bundle saveInstanceState) {
        // initVariables runs first because it creates mAdapter, which refreshData reads straight
        // after.
        initVariables();
        initResource();
        refreshData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the @BindView fields to the views of the root view returned by the superclass.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    private void initVariables() {
        printPresenter = new PrintPresenterImpl(getHoldingActivity());

        mAdapter = new BaseQuickAdapter<CloudFileOperBean, BaseViewHolder>(R.layout
            .my_files_list_item, new ArrayList<CloudFileOperBean>()) {
            @Override
            protected void convert(BaseViewHolder holder, CloudFileOperBean fileBean) {
                // The checkbox only matters in edit mode, so it stays hidden here, though its
                // checked state is still copied from the bean.
                holder.setVisible(R.id.cb_file, false);
                // A row whose getIsjl() returns 1 shows the tv_is_resume label in place of the
                // original name; exactly one of the two is visible.
                holder.setVisible(R.id.tv_is_resume, fileBean.getFile().getIsjl() == 1);
                holder.setVisible(R.id.tv_origin_name, fileBean.getFile().getIsjl() != 1);

                holder.setChecked(R.id.cb_file, fileBean.isChecked());
                holder.setText(R.id.tv_my_file_name, fileBean.getFile().getFileName());
                holder.setText(R.id.tv_origin_name, fileBean.getFile().getOriginalName());
                holder.setText(R.id.tv_create_time, fileBean.getFile().getCreateTime());
                ImageView imgFileIcon = holder.getView(R.id.imgFileIcon);
                FileUtil.showFileIcons(fileBean.getFile().getFileName(), imgFileIcon);

                // Child views must be registered here for onItemChildClick below to receive their
                // taps.
                holder.addOnClickListener(R.id.img_btn_print)
                    .addOnClickListener(R.id.img_btn_share)
                    .addOnClickListener(R.id.tv_error_msg);

                // 根据文件处理阶段显示状态与操作按钮
                switch (fileBean.getFile().getFile_step()) {
                    // Each branch sets all four views because holders are recycled: a holder last
                    // bound at step 5 would otherwise keep its buttons when rebound to a step 1
                    // file. Steps 1 and 3 show progress text, 2, 4, 6, 7, 8 and 9 show a tappable
                    // error label, and 5 or any unlisted value enables print and share.
                    case 1:
                        holder.setText(R.id.tv_scan, "解析中...");
                        holder.setVisible(R.id.tv_error_msg, false);
                        holder.setVisible(R.id.tv_scan, true);
                        holder.setVisible(R.id.img_btn_print, false);
                        holder.setVisible(R.id.img_btn_share, false);
                        break;
                    case 2:
                        holder.setText(R.id.tv_error_msg, "上传失败");
                        holder.setVisible(R.id.tv_error_msg, true);
                        holder.setVisible(R.id.tv_scan, false);
                        holder.setVisible(R.id.img_btn_print, false);
                        holder.setVisible(R.id.img_btn_share, false);
                        break;
                    case 3:
                        holder.setText(R.id.tv_scan, "安全扫描...");
                        holder.setVisible(R.id.tv_error_msg, false);
                        holder.setVisible(R.id.tv_scan, true);
                        holder.setVisible(R.id.img_btn_print, false);
                        holder.setVisible(R.id.img_btn_share, false);
                        break;
                    case 4:
                    case 7:
                    case 8:
                    case 9:
                        holder.setText(R.id.tv_error_msg, "解析失败");
                        holder.setVisible(R.id.tv_error_msg, true);
                        holder.setVisible(R.id.tv_scan, false);
                        holder.setVisible(R.id.img_btn_print, false);
                        holder.setVisible(R.id.img_btn_share, false);
                        break;
                    case 5:
                        holder.setVisible(R.id.tv_error_msg, false);
                        holder.setVisible(R.id.tv_scan, false);
                        holder.setVisible(R.id.img_btn_print, true);
                        holder.setVisible(R.id.img_btn_share, true);
                        break;
                    case 6:
                        holder.setText(R.id.tv_error_msg, "敏感文档");
                        holder.setVisible(R.id.tv_error_msg, true);
                        holder.setVisible(R.id.tv_scan, false);
                        holder.setVisible(R.id.img_btn_print, false);
                        holder.setVisible(R.id.img_btn_share, false);
                        break;

                    default:
                        holder.setVisible(R.id.tv_error_msg, false);
                        holder.setVisible(R.id.tv_scan, false);
                        holder.setVisible(R.id.img_btn_print, true);
                        holder.setVisible(R.id.img_btn_share, true);
                        break;
                }
            }
        };
        rvFiles.setAdapter(mAdapter);

        // One touch listener serves the whole RecyclerView, and position indexes straight into
        // mAdapter.getData().
        rvFiles.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the PDF preview for the tapped row, then records the action through
                // AddLogOperator with that row's file id.
                String pdfUrl = mAdapter.getData().get(position).getFile().getFilePdfUrl();
                String fileName = mAdapter.getData().get(position).getFile().getFileName();

                Intent intent = new Intent();
                intent.setClass(getActivity(), PreviewActivity.class);
                intent.putExtra("filePdfUrl", pdfUrl);
                intent.putExtra("fileName", fileName);
                startActivity(intent);

                // 添加用户操作行为
                String fileId = String.valueOf(mAdapter.getData().get(position).getFile()
                    .getFileId());
                AddLogOperator operator = new AddLogOperator();
                operator.setmLogType(1);
                operator.setmOperation(2);
                operator.setmFileId(fileId);
                operator.execute();
            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // A long press opens the separate edit screen with this row preselected.
                goInEditMode(position);
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.img_btn_print:
                        UMStatsService.functionStats(getHoldingActivity(), "file_print");

                        // Stored before the real-name check so the later scan result knows which
                        // file to print; when real-name verification is required, no scan is
                        // started.
                        mFileBean = mAdapter.getData().get(position).getFile();

                        if (AccountPresenter.isNeedRealName()) {
                            YDDialogFactory.showRealNameAuthDialog(getHoldingActivity());
                        } else {
                            // Passing this fragment lets the scanner result come back to this
                            // fragment's onActivityResult.
                            printPresenter.scanFromFragment(CloudFileFragment.this);
                        }
                        break;
                    case R.id.img_btn_share:
                        UMStatsService.functionStats(getHoldingActivity(), "file_share");

                        // The share dialog is only built while the position still falls inside the
                        // current list.
                        if (position < mAdapter.getData().size()) {
                            mFile = new FileBean();
                            mFile.setFileId(String.valueOf(mAdapter.getData().get(position).getFile()
                                .getFileId()));
                            mFile.setFileName(mAdapter.getData().get(position).getFile()
                                .getFileName());
                            mFile.setFileUrl(mAdapter.getData().get(position).getFile()
                                .getFileUrl());

                            new YDShareFileDialog(getHoldingActivity()).file(mFile).show();
                        }
                        break;
                    case R.id.tv_error_msg: {
                        // Tapping the error label explains the failure by step. Steps 4, 8 and 9
                        // say the document cannot be converted to PDF and suggest converting it
                        // before re-uploading. Step 6 warns of possibly sensitive content, and
                        // step 7 points to a file lock. Step 2, upload failed, shows its label but
                        // the tap does nothing.
                        int fileStep = mAdapter.getData().get(position).getFile().getFile_step();

                        switch (fileStep) {
                            case 4:
                            case 8:
                            case 9:
                                YDDialogFactory.showMsgDialog(getContext(),
                                    "该文档无法转译为.pdf格式，建议您自行转换为.pdf后，重新上传", null);
                                break;
                            case 6:
                                YDDialogFactory.showMsgDialog(getContext(),
                                    "该文档可能存在内容风险，请去除文档中可能存在的敏感词后，重新上传", null);
                                break;
                            case 7:
                                YDDialogFactory.showMsgDialog(getContext(),
                                    "该文档可能存在文件锁，请去除文件锁后，重新上传", null);
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                }
            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
    }

    private void goInEditMode(int position) {
        // The whole loaded list goes to EditCloudFileActivity, not only the pressed row, so rows
        // not yet fetched by load-more are absent there.
        Intent intent = new Intent(getHoldingActivity(), EditCloudFileActivity.class);
        intent.putExtra("cloud_file_list", (Serializable) this.mAdapter.getData());
        intent.putExtra("selected_position", position);
        startActivity(intent);

        // Zero animation ids make the edit screen replace this one with no transition.
        getHoldingActivity().overridePendingTransition(0, 0);
    }

    private void initResource() {
        // Pull-down reloads page one and pull-up appends; the state layout's reload button takes
        // the same refreshData path.
        refreshLayout.setEnableOverScrollBounce(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMoreData();
            }
        });

        stateLayout.setOnStateViewClickedListener(new MultiStateLayout
            .OnStateViewClickedListener() {
            @Override
            public void onReload() {
                refreshData();
            }
        });
    }

    private void refreshData() {
        // Offline, the spinner is stopped. An empty list gets the full-screen no-network state,
        // while a list with rows keeps them and only shows a message.
        if (!NetworkUtils.isConnected()) {
            onLoad();

            if (mAdapter.getData().size() == 0) {
                stateLayout.showNoNetwork();
            } else {
                showMsg(getString(R.string.wifi_state_error));
            }
        } else {
            // Clears any earlier error or no-network state before the request so the list area is
            // shown while loading.
            stateLayout.showLoadSuccess();

            // Cancels any pending refresh or load-more with this tag, so a late reply from an
            // older request cannot overwrite or append to the new first page.
            OkHttpUtils.getInstance().cancelTag(this);

            // The third argument 0 asks for rows from the start, PAGE_SIZE at most.
            String requestUrl = UrlsDotNet.getSearchFileUrl(YDApplication.getUser_2().getUserId(),
                "", 0, PAGE_SIZE);
            OkHttpUtils.get().tag(this).url(requestUrl).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    onLoad();
                    // The null check covers a reply that arrives when the bound view field is
                    // null.
                    if (stateLayout != null) {
                        stateLayout.showLoadFailed();
                    }
                }

                @Override
                public void onResponse(String response, int id) {
                    // onLoad runs first so its setNoMoreData(false) reset happens before the row
                    // count below decides whether to set it again.
                    onLoad();

                    CloudFileBean resp = parseJson(response, CloudFileBean.class);
                    if (resp != null
                        && resp.getRet() == 1
                        && resp.getData() != null) {
                        if (stateLayout != null) {
                            stateLayout.showLoadSuccess();
                        }

                        List<CloudFileBean.DataBean.RowsBean> files = resp.getData().getRows();

                        List<CloudFileOperBean> newFiles = new ArrayList<>();
                        for (CloudFileBean.DataBean.RowsBean file : files) {
                            newFiles.add(new CloudFileOperBean(false, file));
                        }
                        // Replaces rather than appends, which puts pagination back at the first
                        // page.
                        mAdapter.setNewData(newFiles);

                        // The empty-files layout is attached only after a successful reply, so a
                        // failed load shows the failure state instead.
                        mAdapter.setEmptyView(R.layout.empty_view_files, (ViewGroup) rvFiles
                            .getParent());

                        // After setNewData the adapter holds just this page, so e.g. 7 rows closes
                        // load-more while 10 leaves it open.
                        if (mAdapter.getData().size() < PAGE_SIZE) {
                            refreshLayout.setNoMoreData(true);
                        }
                    } else {
                        stateLayout.showLoadFailed();
                    }
                }
            });
        }
    }

    private void loadMoreData() {
        // The current item count is sent, not a page counter: 10 after one full page, 20 after
        // two.
        int pageNo = mAdapter.getData().size();
        String requestUrl = UrlsDotNet.getSearchFileUrl(YDApplication.getUser_2().getUserId(),
            "", pageNo, PAGE_SIZE);
        OkHttpUtils.get().tag(this).url(requestUrl).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                refreshLayout.finishLoadMore(false);
            }

            @Override
            public void onResponse(String response, int id) {
                CloudFileBean resp = parseJson(response, CloudFileBean.class);
                if (resp != null && resp.getRet() == 1 && resp.getData() != null) {
                    List<CloudFileBean.DataBean.RowsBean> files = resp.getData().getRows();

                    List<CloudFileOperBean> newFiles = new ArrayList<>();
                    for (CloudFileBean.DataBean.RowsBean file : files) {
                        newFiles.add(new CloudFileOperBean(false, file));
                    }
                    // New rows are appended after the existing ones, keeping earlier pages and
                    // their positions intact.
                    mAdapter.addData(newFiles);

                    // Judged on this batch alone: a short batch ends paging, while a full one
                    // keeps load-more on even if the next call returns nothing.
                    if (files.size() < PAGE_SIZE) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        refreshLayout.finishLoadMore(true);
                    }
                } else {
                    // A failed parse or a ret other than 1 stops the footer in a failed state and
                    // leaves the list untouched.
                    refreshLayout.finishLoadMore(false);
                }
            }
        });
    }

    /**
     * Shared by the refresh paths: stops the pull-to-refresh spinner and turns load-more back on,
     * which refreshData may turn off again once it sees the row count.
     */
    private void onLoad() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.setNoMoreData(false);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            // Reports a stats event each time the page becomes visible to the user, not only on
            // first load.
            UMStatsService.functionStats(getHoldingActivity(), "print_myfile");
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels in-flight list requests so their callbacks do not update the views of a
        // destroyed fragment.
        OkHttpUtils.getInstance().cancelTag(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // IntentIntegrator returns null for results that are not from its scan, and those go to
        // the superclass instead.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        // A null getContents(), as after a cancelled scan, is ignored with no message.
        if (result != null) {
            //处理扫描结果
            if (result.getContents() != null) {
                // 请求打印
                if (mFileBean != null) {
                    // The scanned content and the stored file id go out together. When
                    // AppConfig.NETISAVAILABLE is false, a server-timeout message is shown and no
                    // order is sent.
                    if (AppConfig.NETISAVAILABLE) {
                        printPresenter.goPrintNewOrder(result.getContents(), String.valueOf(
                            mFileBean.getFileId()));
                    } else {
                        showMsg("服务器连接超时，请检查网络是否正常");
                    }
                } else {
                    showMsg("请重新选择要打印的文件");
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onMessageEvent(YDMessageEvent event) {
        super.onMessageEvent(event);

        switch (event.getType()) {
            case UPLOAD_SUCCESS:// 上传文件成功
                // A finished upload reloads page one so the new file appears with its current
                // processing step.
                refreshData();
                break;
        }
    }
}
