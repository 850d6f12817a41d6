/*
 * Searches the cloud files of the user held by YDApplication by name and lists the hits, so each
 * row can be previewed, deleted, shared or sent to print. Pressing the keyboard's search action
 * runs refreshData, whose HTTP response fills mCloudFile and the adapter. The click handlers then
 * read rows back from mCloudFile by position. Printing takes two steps: the print button stores
 * the row in mFileBean and starts a code scan, and onActivityResult later sends the scanned
 * contents with that row's file id to the presenter. Deleting asks for confirmation first, then
 * calls the server and drops the row only on success.
 */
package com.norbetro.print.ui.file;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.norbetro.print.bean.CloudFileBean;
import com.norbetro.print.bean.DotNetResponse;
import com.norbetro.print.bean.FileBean;
import com.norbetro.print.common.AppConfig;
import com.norbetro.print.presenter.impl.PrintPresenterImpl;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.utils.FileUtil;
import com.norbetro.print.utils.Tools;
import com.norbetro.print.utils.UrlsDotNet;
import com.norbetro.print.view.YDConfirmDialog;
import com.norbetro.print.view.YDShareFileDialog;
import com.norbetro.print.view.base.WithDelEditText;
import com.norbetro.print.view.base.YDRecyclerView;
import com.norbetro.print.yinduoduo.R;
import com.norbetro.print.yinduoduo.YDApplication;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Implements the editor-action listener so the search field's keyboard action can start a search;
 * init registers it on edSearchFile.
 */
public class SearchFileActivity extends BaseActivity implements TextView.OnEditorActionListener {

    @BindView(R.id.swipe_target)
    YDRecyclerView rvFiles;

    private BaseQuickAdapter<CloudFileBean.DataBean.RowsBean, BaseViewHolder> mBaseAdapter;

    /**
     * Rows shown in the list. Every click handler indexes into this list by adapter position, so
     * it must stay in step with what the adapter displays.
     */
    private List<CloudFileBean.DataBean.RowsBean> mCloudFile;

    /**
     * Cached once in init and used only for delete requests; searches read the user id again on
     * each call.
     */
    private String mUserId;

    private PrintPresenterImpl mPresenter;

    /**
     * Row chosen by the print button, kept until the scan result comes back in onActivityResult.
     * It is null until a print button has been pressed.
     */
    private CloudFileBean.DataBean.RowsBean mFileBean;

    @BindView(R.id.ed_search_file)
    WithDelEditText edSearchFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_file);
        ButterKnife.bind(this);

        init();
    }

    private void init() {
        mPresenter = new PrintPresenterImpl(this);

        mUserId = YDApplication.getUser_2().getUserId();
        mCloudFile = new ArrayList<>();

        edSearchFile.setOnEditorActionListener(this);
        // Binds each row to my_files_list_item; the adapter starts out backed by mCloudFile, which
        // stays empty until the first search returns.
        mBaseAdapter = new BaseQuickAdapter<CloudFileBean.DataBean.RowsBean, BaseViewHolder>(
                R.layout.my_files_list_item, mCloudFile) {
            @Override
            protected void convert(BaseViewHolder holder, CloudFileBean.DataBean.RowsBean fileBean) {
                holder.setText(R.id.tv_my_file_name, fileBean.getFileName());
                holder.setText(R.id.tv_origin_name, fileBean.getOriginalName());
                holder.setText(R.id.tv_create_time, fileBean.getCreateTime());
                ImageView img = holder.getView(R.id.imgFileIcon);
                FileUtil.showFileIcons(fileBean.getFileName(), img);

                // Registering these child ids is what sends taps on the print and share buttons to
                // onItemChildClick instead of onItemClick.
                holder.addOnClickListener(R.id.img_btn_print)
                        .addOnClickListener(R.id.img_btn_share);
                //隐藏掉多选按钮
                holder.setVisible(R.id.cb_file, false);
                holder.setVisible(R.id.tv_error_msg, false);
                holder.setVisible(R.id.tv_scan, false);
                holder.setVisible(R.id.tv_scan, false);
                // The resume label shows only when getIsjl() returns exactly 1; any other value
                // hides it.
                holder.setVisible(R.id.tv_is_resume, fileBean.getIsjl() == 1);
            }
        };

        rvFiles.setAdapter(mBaseAdapter);

        rvFiles.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // A position at or beyond the list size is ignored instead of being read.
                if (position < mCloudFile.size()) {
                    String url = mCloudFile.get(position).getFilePdfUrl();
                    String fileName = mCloudFile.get(position).getFileName();
                    Intent intent = new Intent(SearchFileActivity.this, PreviewActivity.class);
                    intent.putExtra("filePdfUrl", url);
                    intent.putExtra("fileName", fileName);
                    startActivity(intent);
                }
            }

            @Override
            public void onItemLongClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Deletion waits for the dialog's ok; dismissing the dialog any other way leaves
                // the row untouched.
                new YDConfirmDialog().title("确定删除文件" + mCloudFile.get(position).getFileName() + "?")
                        .show(getSupportFragmentManager())
                        .setOnDialogClickListener(new YDConfirmDialog.DialogClickListener() {
                            @Override
                            public void ok() {
                                deleteFile(position);
                            }
                        });
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.img_btn_print:
                        // The row must be stored before the scan starts, because the scan result
                        // arrives later in onActivityResult, which reads only mFileBean.
                        mFileBean = mCloudFile.get(position);
                        mPresenter.scanFromActivity(SearchFileActivity.this);
                        break;
                    case R.id.img_btn_share:
                        if (position < mCloudFile.size()) {
                            // The share dialog takes a FileBean, so the cloud row's id (turned
                            // into text), name and url are copied into a new one.
                            FileBean file = new FileBean();
                            file.setFileId(String.valueOf(mCloudFile.get(position).getFileId()));
                            file.setFileName(mCloudFile.get(position).getFileName());
                            file.setFileUrl(mCloudFile.get(position).getFileUrl());
                            new YDShareFileDialog(SearchFileActivity.this)
                                    .file(file)
                                    .show();

                        }
                        break;
                }
            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {

            }
        });
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @OnClick(R.id.btn_cancel)
    public void onClick() {
        finish();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action runs a query, and the field's text is sent as typed, without
        // trimming.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {//搜索键
            String searchStr = edSearchFile.getText().toString();
            refreshData(searchStr);
        }
        // Returning true consumes every editor action, whether it is a search or not.
        return true;
    }

    /**
     * 处理扫码结果
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //解析扫描结果
        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        // A null result means the request code was not a scan request, so the result goes to the
        // superclass. A null content means the scan ended without a code, and nothing happens.
        if (scanResult != null) {
            if (scanResult.getContents() != null) {
                // The print order is sent only while the global network flag is set; otherwise a
                // connection message is shown and the scanned code is dropped.
                if (AppConfig.NETISAVAILABLE) {
                    mPresenter.goPrintNewOrder(scanResult.getContents(), String.valueOf(mFileBean.getFileId()));
                } else {
                    showMsg("服务器连接超时，请检查网络是否正常");
                }
            }

        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void refreshData(String fileName) {
        // Passes 0 and Integer.MAX_VALUE as the last two arguments of the search URL. The user id
        // is read fresh from YDApplication here rather than taken from mUserId.
        final String requestUrl = UrlsDotNet.getSearchFileUrl(YDApplication.getUser_2().getUserId(), fileName, 0, Integer.MAX_VALUE);
        OkHttpUtils.get().tag(this).url(requestUrl).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                CloudFileBean cloudFileResp = parseJson(response, CloudFileBean.class);
                // Only a parsed response with ret equal to 1 changes the list; any other reply
                // leaves the previous results on screen.
                if (cloudFileResp != null && cloudFileResp.getRet() == 1) {
                    List<CloudFileBean.DataBean.RowsBean> files = cloudFileResp.getData().getRows();
                    // mCloudFile is cleared and refilled rather than replaced. The adapter is then
                    // handed the files list itself, while mCloudFile holds the same rows in a
                    // separate list.
                    mCloudFile.clear();
                    mCloudFile.addAll(files);
                    mBaseAdapter.setNewData(files);
                    // The empty view is installed only after a successful search, so a search with
                    // no hits shows it instead of a blank list.
                    mBaseAdapter.setEmptyView(R.layout.empty_view_search_files,(ViewGroup) rvFiles.getParent());
                }
            }
        });
    }

    /**
     * 删除指定文件
     *
     * @param position
     */
    private void deleteFile(int position) {
        // The row object is captured now so the callback removes that exact row, even if positions
        // shift before the reply arrives.
        final CloudFileBean.DataBean.RowsBean deletedFile = mCloudFile.get(position);
        String fileId = String.valueOf(mCloudFile.get(position).getFileId());
        // The id is passed already wrapped as a query fragment; for example, file id 42 gives
        // "&fileid=42".
        String selectFileId = "&fileid=" + fileId;
        String requestUrl = UrlsDotNet.getDeleteFileUrl(selectFileId, mUserId);
        OkHttpUtils.get()
                .tag(this)
                .url(requestUrl)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request shows the connection message and leaves the row in
                        // place.
                        showMsg("服务器连接超时，请检查网络是否正常");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        DotNetResponse dotNetResponse = parseJson(response, DotNetResponse.class);
                        // The row is removed only when ret == 1 and the deleted row is still in the
                        // list; any other case shows the can-not-delete toast.
                        if (dotNetResponse != null && dotNetResponse.getRet() == 1 && mCloudFile.contains(deletedFile)) {
                            //已经删除在云端
                            mCloudFile.remove(deletedFile);
                            Tools.makeToast(SearchFileActivity.this, R.string.delete_success);
                            // The adapter is pointed back at mCloudFile so it shows the list
                            // without the removed row.
                            mBaseAdapter.setNewData(mCloudFile);
                        } else {
                            Tools.makeToast(SearchFileActivity.this, R.string.can_not_delete);
                        }
                    }
                });
    }
}
