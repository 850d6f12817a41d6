/*
 * Lets the user pick cloud files from a list handed over by the caller, then delete the checked
 * files or rename a single one through GET requests. It also pages in more files from the search
 * endpoint as the list scrolls. The adapter renders mFiles directly, and every checked flag lives
 * on those beans. Row taps and select-all change the flags, and getSelectCount then syncs the
 * delete and rename buttons. A successful delete or rename goes through exitEditMode, which clears
 * the flags, posts an event and closes the screen.
 */
package com.norbetro.print.ui.print;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.solledor.lib.service.umeng.UMStatsService;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norbetro.print.bean.CloudFileBean;
import com.norbetro.print.bean.DotNetResponse;
import com.norbetro.print.bean.file.CloudFileOperBean;
import com.norbetro.print.event.YDMessageEvent;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.utils.FileUtil;
import com.norbetro.print.utils.UrlsDotNet;
import com.norbetro.print.view.YDConfirmDialog;
import com.norbetro.print.view.YDInputDialog;
import com.norbetro.print.view.base.YDRecyclerView;
import com.norbetro.print.yinduoduo.R;
import com.norbetro.print.yinduoduo.YDApplication;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 编辑打印机上传文件-云打印文件
 */
public class EditCloudFileActivity extends BaseActivity {

    /**
     * Intent extra keys: the caller puts a Serializable List<CloudFileOperBean> under
     * CLOUD_FILE_LIST and the index of the row to preselect under SELECTED_POSITION, and init
     * reads both.
     */
    public static final String CLOUD_FILE_LIST = "cloud_file_list";
    public static final String SELECTED_POSITION = "selected_position";
    @BindView(R.id.btn_select_or_unselect)
    CheckedTextView btnSelectOrUnselect;
    @BindView(R.id.btn_cancel)
    TextView btnCancel;
    @BindView(R.id.btn_rename_file)
    TextView btnRenameFile;
    @BindView(R.id.btn_delete)
    TextView btnDelete;
    @BindView(R.id.swipe_target)
    YDRecyclerView swipeTarget;
    /**
     * Renders mFiles itself, so flipping a bean's checked flag and notifying the adapter is enough
     * to redraw that row's checkbox.
     */
    private BaseQuickAdapter<CloudFileOperBean, BaseViewHolder> mAdapter;
    private List<CloudFileOperBean> mFiles;
    /**
     * Tracks only the select-all toggle; selectAll switches the button's text and selected state
     * together with it.
     */
    private boolean mIsSelectAll;
    /**
     * Rows requested per load-more call; a reply with fewer rows than this ends paging.
     */
    private final int PAGE_SIZE = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_cloud_file);
        // Views must be bound before init, because init uses swipeTarget and row taps update the
        // delete and rename buttons.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        mFiles = new ArrayList<>();

        mAdapter = new BaseQuickAdapter<CloudFileOperBean, BaseViewHolder>(R.layout.my_files_list_item, mFiles) {
            @Override
            protected void convert(BaseViewHolder holder, final CloudFileOperBean fileBean) {
                // Each row shows its checkbox bound to the bean's flag and hides the print, share,
                // error, scan and resume widgets, because this screen only selects files.
                holder.setVisible(R.id.cb_file, true);


                holder.setVisible(R.id.img_btn_print, false);
                holder.setVisible(R.id.img_btn_share, false);

                CheckBox checkBox = (CheckBox) holder.getView(R.id.cb_file);
                checkBox.setChecked(fileBean.isChecked());

                holder.setText(R.id.tv_my_file_name, fileBean.getFile().getFileName());
                holder.setText(R.id.tv_origin_name, fileBean.getFile().getOriginalName());
                holder.setText(R.id.tv_create_time, fileBean.getFile().getCreateTime());
                ImageView imgFileIcon = (ImageView) holder.getView(R.id.imgFileIcon);
                FileUtil.showFileIcons(fileBean.getFile().getFileName(), imgFileIcon);
                holder.addOnClickListener(R.id.img_btn_print).addOnClickListener(R.id.img_btn_share);
                holder.setVisible(R.id.tv_error_msg, false);
                holder.setVisible(R.id.tv_scan, false);
                holder.setVisible(R.id.img_btn_print, false);
                holder.setVisible(R.id.img_btn_share, false);
                holder.setVisible(R.id.tv_is_resume, false);
            }

        };

        // Reaching the end of the list triggers loadMoreData, which appends to the same list the
        // adapter holds.
        mAdapter.setEnableLoadMore(true);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreData();
            }
        });

        swipeTarget.setAdapter(mAdapter);
        swipeTarget.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap anywhere on the row toggles its flag, redraws only that row and recounts,
                // so the delete and rename buttons follow the selection.
                mFiles.get(position).setChecked(!mFiles.get(position).isChecked());
                mAdapter.notifyItemChanged(position);
                getSelectCount();
            }
        });

        // The preselected index defaults to 0, and the list must hold an item at that index. The
        // flag is set before copying, so the row the user came from opens already checked.
        int position = getIntent().getIntExtra(SELECTED_POSITION, 0);
        List<CloudFileOperBean> files = (List<CloudFileOperBean>) getIntent().getSerializableExtra(CLOUD_FILE_LIST);
        files.get(position).setChecked(true);
        mFiles.addAll(files);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Counts checked beans and syncs the buttons. With 3 checked the delete label reads 删除(3) and
     * rename is disabled; rename is enabled only at exactly 1, and delete is disabled at 0.
     * renameFile also uses the returned count as its guard.
     */
    private int getSelectCount() {
        int count = 0;
        if (mFiles != null) {
            for (CloudFileOperBean bean : mFiles) {
                if (bean.isChecked()) {
                    count++;
                }
            }
        }

        if (count > 0) {
            btnDelete.setText("删除(" + count + ")");
        } else {
            btnDelete.setText("删除");
        }

        btnDelete.setEnabled(count > 0);

        btnRenameFile.setEnabled(count == 1);


        return count;
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @OnClick({R.id.btn_cancel, R.id.btn_delete, R.id.btn_rename_file, R.id.btn_select_or_unselect})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                UMStatsService.functionStats(this, "file_canceledit");
                finish();
                break;
            case R.id.btn_select_or_unselect:
                UMStatsService.functionStats(this, "file_selectall");
                selectAll();
                break;
            case R.id.btn_rename_file:
                UMStatsService.functionStats(this, "file_rename");
                renameFile();
                break;
            case R.id.btn_delete:
                UMStatsService.functionStats(this, "file_delete");
                // deleteFile runs only after the user confirms in the dialog.
                new YDConfirmDialog().title("确认删除选中文件？")
                        .show(getSupportFragmentManager())
                        .setOnDialogClickListener(new YDConfirmDialog.DialogClickListener() {
                            @Override
                            public void ok() {
                                deleteFile();
                            }
                        });
                break;
        }
    }

    /**
     * Sets every bean to the new state and redraws the whole list, then recounts, so the delete
     * label shows the full count or falls back to plain 删除.
     */
    private void selectAll() {
        if (mIsSelectAll) {
            mIsSelectAll = false;

            btnSelectOrUnselect.setText("全选");
            btnSelectOrUnselect.setSelected(false);

            for (CloudFileOperBean bean : mFiles) {
                bean.setChecked(false);
            }
        } else {
            mIsSelectAll = true;

            btnSelectOrUnselect.setText("取消全选");
            btnSelectOrUnselect.setSelected(true);

            for (CloudFileOperBean bean : mFiles) {
                bean.setChecked(true);
            }
        }
        mAdapter.notifyDataSetChanged();
        getSelectCount();
    }

    /**
     * Shared exit after a successful delete or rename: clears every flag, posts an UPLOAD_SUCCESS
     * event on the default EventBus, then closes the screen.
     */
    private void exitEditMode() {
        for (CloudFileOperBean bean : mFiles) {
            bean.setChecked(false);
        }
        EventBus.getDefault().post(new YDMessageEvent(YDMessageEvent.EventType.UPLOAD_SUCCESS));
        finish();
    }

    private void deleteFile() {
        // Joins the ids of checked files with commas, so checked ids 7 and 12 give 7,12.
        // Observable.from with no scheduler emits synchronously, so fileIds is complete before the
        // length check below.
        final StringBuffer fileIds = new StringBuffer();
        Observable.from(mFiles)
                .filter(new Func1<CloudFileOperBean, Boolean>() {
                    @Override
                    public Boolean call(CloudFileOperBean cloudFileOperBean) {
                        return cloudFileOperBean.isChecked();
                    }
                })
                .map(new Func1<CloudFileOperBean, String>() {

                    @Override
                    public String call(CloudFileOperBean cloudFileOperBean) {
                        return String.valueOf(cloudFileOperBean.getFile().getFileId());
                    }
                })
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        if (fileIds.length() == 0) {
                            fileIds.append(s);
                        } else {
                            fileIds.append(",").append(s);
                        }
                    }
                });


        // With nothing checked, no request is sent.
        if (fileIds.length() != 0) {
            // The ids go in as a query fragment, e.g. &fileid=7,12, together with the current
            // user's id.
            String selectFileId = "&fileid=" + fileIds;
            String userId = YDApplication.getInstance().getUserInfo().getUserId();
            String requestUrl = UrlsDotNet.getDeleteFileUrl(selectFileId, userId);

            OkHttpUtils
                    .get()
                    .tag(this)
                    .url(requestUrl)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            showMsg(getString(R.string.can_not_delete));
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            DotNetResponse dotNetResponse = parseJson(response, DotNetResponse.class);
                            // Only ret equal to 1 counts as success. A null parse result or any
                            // other ret shows the cannot-delete message and keeps the screen open.
                            if (dotNetResponse != null && dotNetResponse.getRet() == 1) {
                                exitEditMode();
                            } else {
                                showMsg(getString(R.string.can_not_delete));
                            }
                        }
                    });
        }
    }


    //重命名
    private void renameFile() {
        // The guard also refreshes the buttons. With exactly one file checked, the loop finds one
        // bean and opens a single input dialog for it.
        if (getSelectCount() == 1) {
            for (final CloudFileOperBean bean : mFiles) {
                if (bean.isChecked()) {
                    new YDInputDialog().show(getSupportFragmentManager())
                            .setOnDialogClickListener(new YDInputDialog.DialogClickListener() {
                                @Override
                                public void ok(String str) {
                                    rename(bean, str);
                                }
                            });
                }
            }
        }
    }

    private void rename(final CloudFileOperBean fileBean, final String fileName) {
        // An empty name is rejected locally and no request is made.
        if (TextUtils.equals(fileName, "")) {
            showMsg("文件名不能为空");
        } else {
            final String originFileName = fileBean.getFile().getFileName();
            // The old extension is kept and appended locally, so renaming report.pdf to plan
            // stores plan.pdf.
            int suffixIndex = originFileName.lastIndexOf(".");
            // 文件名没有后缀时保留为空
            final String suffix = suffixIndex >= 0 ? originFileName.substring(suffixIndex) : "";

            // The server is sent the typed name only, without the suffix.
            final String url = UrlsDotNet.renameCloudFile(String.valueOf(fileBean.getFile().getFileId()), fileName);
            OkHttpUtils
                    .get()
                    .tag(this)
                    .url(url)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            showMsg("修改失败");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.i("CloudFileFragment", "onResponse: " + response);
                            DotNetResponse resp = parseJson(response, DotNetResponse.class);
                            if (resp != null && resp.getRet() == 1) {

                                // On success the same bean object is updated in place with the
                                // suffixed name, then exitEditMode finishes the screen.
                                int position = mFiles.indexOf(fileBean);
                                fileBean.getFile().setFileName(fileName + suffix);
                                mFiles.set(position, fileBean);
                                mAdapter.notifyDataSetChanged();
                                exitEditMode();

                            } else {
                                showMsg("修改失败");
                            }
                        }
                    });
        }
    }

    /**
     * 加载更多数据
     */
    private void loadMoreData() {
        // The value passed as pageNo is the number of rows already held, e.g. 20 after one full
        // page.
        int pageNo = mFiles.size();
        //搜索关键字为空字符
        String requestUrl = UrlsDotNet.getSearchFileUrl(YDApplication.getUser_2().getUserId(), "", pageNo, PAGE_SIZE);

        OkHttpUtils
                .get()
                .tag(this)
                .url(requestUrl)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        mAdapter.loadMoreFail();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        CloudFileBean cloudFileResp = parseJson(response, CloudFileBean.class);
                        if (cloudFileResp != null) {
                            if (cloudFileResp.getRet() == 1) {
                                List<CloudFileBean.DataBean.RowsBean> files = cloudFileResp.getData().getRows();

                                // Each returned row is wrapped in a new, unchecked
                                // CloudFileOperBean before being appended.
                                List<CloudFileOperBean> newFiles = new ArrayList<>();
                                for (CloudFileBean.DataBean.RowsBean file : files) {
                                    CloudFileOperBean operBean = new CloudFileOperBean();
                                    operBean.setFile(file);
                                    newFiles.add(operBean);
                                }
                                mAdapter.addData(newFiles);
                                // A short page ends paging: 12 rows calls loadMoreEnd, while
                                // exactly 20 leaves load-more armed for the next request.
                                if (files.size() < PAGE_SIZE) {
                                    mAdapter.loadMoreEnd();
                                } else {
                                    mAdapter.loadMoreComplete();
                                }
                            } else {
                                // A non-1 ret or an unparseable reply marks this load as failed.
                                mAdapter.loadMoreFail();
                            }
                        } else {
                            mAdapter.loadMoreFail();
                        }
                    }
                });
    }
}
