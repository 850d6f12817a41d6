/*
 * Shows the signed-in user's cloud files as a paged, pull-to-refresh list and sends row taps to
 * preview, edit, print and share screens. refreshData fetches the first page of PAGE_SIZE rows and
 * replaces the adapter data. loadMoreData requests from the current item count and appends. Both
 * wrap each row in an unchecked CloudFileOperBean. Printing takes two steps: the print button
 * stores the row in mFileBean and starts a scan through the presenter, then onActivityResult reads
 * the scan contents and places an order for that stored file. An upload-success event triggers a
 * fresh first-page load.
 */
package com.norbetro.print.ui.file;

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
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.swipe_target)
    YDRecyclerView rvFiles;
    @BindView(R.id.state_layout)
    MultiStateLayout stateLayout;
    /**
     * The adapter's data list is the one source of row positions for the click handlers, the
     * load-more offset and the list handed to the edit screen.
     */
    private BaseQuickAdapter<CloudFileOperBean, BaseViewHolder> mAdapter;
    /**
     * Rebuilt from the tapped row on each share tap that passes the bounds check.
     */
    private FileBean mFile;
    /**
     * Holds the row picked by the last print tap across the scan activity, so onActivityResult
     * knows which file to order. It stays null until the first print tap.
     */
    private CloudFileBean.DataBean.RowsBean mFileBean;
    private PrintPresenterImpl printPresenter;
    /**
     * Rows requested per call. It is also the size a response must reach for more pages to be
     * assumed.
     */
    private static final int PAGE_SIZE = 20;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cloud_files;
    }

    @Override
    protected void initView(View view, Bundle saveInstanceState) {
        // Order matters here. initVariables creates the adapter that refreshData reads, and
        // initResource wires listeners onto the bound views.
        initVariables();
        initResource();
        refreshData();
    }

    @Override
    public void initData() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the @BindView fields to the root view returned by the base class. Every later use
        // of refreshLayout, rvFiles and stateLayout depends on this.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    private void initVariables() {
        // The presenter is tied to the holding activity and is used for both the scan and the
        // order call.
        printPresenter = new PrintPresenterImpl(getHoldingActivity());

        // The adapter starts with an empty list. Rows only arrive through refreshData or
        // loadMoreData.
        mAdapter = new BaseQuickAdapter<CloudFileOperBean, BaseViewHolder>(R.layout.my_files_list_item, new ArrayList<>()) {
            @Override
            protected void convert(BaseViewHolder holder, CloudFileOperBean fileBean) {
                // The selection checkbox is always hidden in this list, though its checked state
                // is still applied from the bean.
                holder.setVisible(R.id.cb_file, false);
                // An isjl value of 1 shows tv_is_resume in place of the original name, so exactly
                // one of the two views is visible.
                holder.setVisible(R.id.tv_is_resume, fileBean.getFile().getIsjl() == 1);
                holder.setVisible(R.id.tv_origin_name, fileBean.getFile().getIsjl() != 1);
                holder.setChecked(R.id.cb_file, fileBean.isChecked());
                holder.setText(R.id.tv_my_file_name, fileBean.getFile().getFileName());
                holder.setText(R.id.tv_origin_name, fileBean.getFile().getOriginalName());
                holder.setText(R.id.tv_create_time, fileBean.getFile().getCreateTime());
                ImageView imgFileIcon = holder.getView(R.id.imgFileIcon);
                FileUtil.showFileIcons(fileBean.getFile().getFileName(), imgFileIcon);

                // These registrations send taps on the print, share and error views to
                // onItemChildClick instead of onItemClick.
                holder.addOnClickListener(R.id.img_btn_print)
                        .addOnClickListener(R.id.img_btn_share)
                        .addOnClickListener(R.id.tv_error_msg);
                // 正常文件 file_step = 5
                switch (fileBean.getFile().getFile_step()) {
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
                    case 6:
                        holder.setText(R.id.tv_error_msg, "敏感文档");
                        holder.setVisible(R.id.tv_error_msg, true);
                        holder.setVisible(R.id.tv_scan, false);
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
                    default:
                        holder.setVisible(R.id.tv_error_msg, false);
                        holder.setVisible(R.id.tv_scan, false);
                        holder.setVisible(R.id.img_btn_print, true);
                        holder.setVisible(R.id.img_btn_share, true);
                        break;
                }
            }
        };
        // The empty view is attached to the recycler's parent and appears whenever the data list
        // is empty.
        mAdapter.setEmptyView(R.layout.empty_view_files, (ViewGroup) rvFiles.getParent());
        rvFiles.setAdapter(mAdapter);

        rvFiles.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // The click position indexes the adapter data directly, and the preview receives
                // the PDF URL and file name as extras.
                String pdfUrl = mAdapter.getData().get(position).getFile().getFilePdfUrl();
                String fileName = mAdapter.getData().get(position).getFile().getFileName();
                Intent intent = new Intent();
                intent.setClass(getActivity(), PreviewActivity.class);
                intent.putExtra("filePdfUrl", pdfUrl);
                intent.putExtra("fileName", fileName);
                startActivity(intent);

                // 添加log
                String fileId = String.valueOf(mAdapter.getData().get(position).getFile().getFileId());
                // After the preview starts, a log entry with fixed type and operation codes is
                // sent for this file id.
                AddLogOperator operator = new AddLogOperator();
                operator.setmLogType(1);
                operator.setmOperation(2);
                operator.setmFileId(fileId);
                operator.execute();
            }

            @Override
            public void onItemLongClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // A long press opens the edit screen with the whole list, starting at this row.
                goInEditMode(position);
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.img_btn_print:
                        UMStatsService.functionStats(getHoldingActivity(), "file_print");
                        // The row is stored before the real-name check. When the auth dialog shows
                        // instead, no scan starts, but mFileBean still points at this row.
                        mFileBean = mAdapter.getData().get(position).getFile();
                        if (AccountPresenter.isNeedRealName()) {
                            YDDialogFactory.showRealNameAuthDialog(getHoldingActivity());
                        } else {
                            // The scan result comes back through onActivityResult below, which
                            // pairs it with mFileBean.
                            printPresenter.scanFromFragment(CloudFileFragment.this);
                        }

                        break;
                    case R.id.img_btn_share:
                        UMStatsService.functionStats(getHoldingActivity(), "file_share");
                        // The share branch checks bounds, so a tap at a position no longer in the
                        // data is ignored.
                        if (position < mAdapter.getData().size()) {
                            // Only the id, name and URL are copied into a new FileBean for the
                            // share dialog.
                            mFile = new FileBean();
                            mFile.setFileId(String.valueOf(mAdapter.getData().get(position).getFile().getFileId()));
                            mFile.setFileName(mAdapter.getData().get(position).getFile().getFileName());
                            mFile.setFileUrl(mAdapter.getData().get(position).getFile().getFileUrl());
                            new YDShareFileDialog(getHoldingActivity())
                                    .file(mFile)
                                    .show();
                        }
                        break;
                    case R.id.tv_error_msg:
                        // Tapping the error label shows a dialog for steps 4, 6, 7, 8 and 9. Step
                        // 2 also shows the label but has no case here, so tapping it shows
                        // nothing.
                        int fileStep = mAdapter.getData().get(position).getFile().getFile_step();
                        switch (fileStep) {
                            case 4:
                            case 8:
                            case 9:  //pdf转换失败
                                YDDialogFactory.showMsgDialog(getContext(), "该文档无法转译为.pdf格式，建议您自行转换为.pdf后，重新上传", null);
                                break;
                            case 6:  //敏感文档
                                YDDialogFactory.showMsgDialog(getContext(), "该文档可能存在内容风险，请去除文档中可能存在的敏感词后，重新上传", null);
                                break;
                            case 7:  //加密文档
                                YDDialogFactory.showMsgDialog(getContext(), "该文档可能存在文件锁，请去除文件锁后，重新上传", null);
                                break;
                        }
                        break;
                }
            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {

            }
        });
    }

    private void goInEditMode(int position) {
        Intent intent = new Intent(getHoldingActivity(), EditCloudFileActivity.class);
        // The adapter's list is passed as Serializable. Writing the Intent works only if the list
        // and every CloudFileOperBean in it serialize at runtime.
        intent.putExtra("cloud_file_list", (Serializable) mAdapter.getData());
        intent.putExtra("selected_position", position);
        startActivity(intent);
        // Zero enter and exit animations make the edit screen replace this one without a
        // transition.
        getHoldingActivity().overridePendingTransition(0, 0);
    }

    private void initResource() {
        // Pulling down reloads the first page, and pulling up appends the next one.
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
        // The reload action on the no-network or failed state view retries the first-page load.
        stateLayout.setOnStateViewClickedListener(new MultiStateLayout.OnStateViewClickedListener() {
            @Override
            public void onReload() {
                refreshData();
            }
        });
    }

    private void refreshData() {
        // When offline, the refresh spinner stops. An empty list gets the full no-network view,
        // while existing rows stay visible and a message is shown.
        if (!NetworkUtils.isConnected()) {
            onLoad();
            if (mAdapter.getData().size() == 0) {
                stateLayout.showNoNetwork();
            } else {
                showMsg(getString(R.string.wifi_state_error));
            }
        } else {
            // The content state shows first. cancelTag drops any in-flight request tagged with
            // this fragment, including a pending load-more, so an old response cannot append to
            // data that is about to be replaced.
            stateLayout.showLoadSuccess();
            OkHttpUtils.getInstance().cancelTag(this);
            // The same PAGE_SIZE sets the load-more threshold and the offsets, so they cannot
            // drift apart.
            String requestUrl = UrlsDotNet.getSearchFileUrl(YDApplication.getUser_2().getUserId(), "", 0, PAGE_SIZE);
            OkHttpUtils.get().tag(this).url(requestUrl).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // On a network error the failed state covers the list even if rows were
                    // already shown.
                    onLoad();
                    if (stateLayout != null) {
                        stateLayout.showLoadFailed();
                    }
                }

                @Override
                public void onResponse(String response, int id) {
                    onLoad();
                    CloudFileBean resp = parseJson(response, CloudFileBean.class);
                    // The response counts only when ret equals 1 and data is present. Any other
                    // result shows the failed state and leaves the adapter data as it was.
                    if (resp == null || resp.getRet() != 1 || resp.getData() == null) {
                        stateLayout.showLoadFailed();
                    } else {
                        List<CloudFileBean.DataBean.RowsBean> files = resp.getData().getRows();
                        List<CloudFileOperBean> newFiles = new ArrayList<>();
                        for (CloudFileBean.DataBean.RowsBean file : files) {
                            newFiles.add(new CloudFileOperBean(false, file));
                        }
                        mAdapter.setNewData(newFiles);
                        // Load-more is enabled only when the first page came back full. For
                        // example, 20 rows enable it, but 13 rows mean there is nothing more to
                        // fetch.
                        if (mAdapter.getData().size() >= PAGE_SIZE) {
                            refreshLayout.setEnableLoadMore(true);
                        } else {
                            refreshLayout.setEnableLoadMore(false);
                        }
                    }
                }
            });
        }
    }

    private void loadMoreData() {
        // The current item count is the start offset. After one full page of 20 rows, the next
        // request starts at 20, and after two pages it starts at 40.
        int pageNo = mAdapter.getData().size();
        String requestUrl = UrlsDotNet.getSearchFileUrl(YDApplication.getUser_2().getUserId(), "", pageNo, PAGE_SIZE);
        OkHttpUtils.get().tag(this).url(requestUrl).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

                // Failure keeps the existing rows, and the footer is left able to retry.
                refreshLayout.finishLoadMore(false);
            }

            @Override
            public void onResponse(String response, int id) {
                CloudFileBean resp = parseJson(response, CloudFileBean.class);
                if (resp == null || resp.getRet() != 1 || resp.getData() == null) {
                    refreshLayout.finishLoadMore(false);
                } else {
                    List<CloudFileBean.DataBean.RowsBean> files = resp.getData().getRows();
                    List<CloudFileOperBean> newFiles = new ArrayList<>();
                    for (CloudFileBean.DataBean.RowsBean file : files) {
                        newFiles.add(new CloudFileOperBean(false, file));
                    }
                    mAdapter.addData(newFiles);
                    // A short page, such as 7 rows, marks the end, and the footer stops further
                    // loads. A full page of 20 keeps loading possible.
                    if (files.size() < PAGE_SIZE) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        refreshLayout.finishLoadMore(true);
                    }
                }
            }
        });
    }

    /**
     * Ends the refresh animation and clears the no-more-data flag. Without this, a list that
     * earlier reached its end could not load more after a refresh. The null check covers calls
     * made while the views are not bound.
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

        // A stats event is recorded each time the fragment becomes visible to the user.
        if (isVisibleToUser) {
            UMStatsService.functionStats(getHoldingActivity(), "print_myfile");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 取消本界面相关必须请求
        OkHttpUtils.getInstance().cancelTag(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The parse returns null for request codes that did not come from the scanner, and those
        // results go to super.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            // Null contents means the scan produced nothing, so no order or message follows.
            if (result.getContents() != null) {
                if (mFileBean != null) {
                    // Availability here comes from the AppConfig flag, not from the NetworkUtils
                    // check used in refreshData.
                    if (AppConfig.NETISAVAILABLE) {
                        // The scanned contents and the stored file's id start a new print order.
                        printPresenter.goPrintNewOrder(result.getContents(), String.valueOf(mFileBean.getFileId()));
                    } else {
                        showMsg("服务器连接超时，请检查网络是否正常");
                    }
                } else {
                    // Shown when a scan finishes but no file was stored by a print tap.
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
        // Only UPLOAD_SUCCESS is handled. It reloads from the first page so the new upload appears
        // at the server's position.
        switch (event.getType()) {
            case UPLOAD_SUCCESS:
                refreshData();
                break;
        }
    }

}
