/*
 * Lets the user check cloud files from a list passed in the intent, then delete the checked ones
 * or rename exactly one on the server. init fills the adapter from the intent extras and
 * pre-checks the row at the given position. Row clicks, the select-all toggle and getSelectCount
 * keep each CloudFileOperBean's checked flag and the bottom buttons in step. Delete and rename
 * send GET requests tagged with the activity, and a reply with ret 1 leads to exitEditMode, which
 * clears the flags, posts an UPLOAD_SUCCESS event and finishes. Scrolling to the end fetches more
 * rows through loadMoreData.
 */
package com.norbetro.print.ui.file;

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
 * 我的文件中文件编辑
 */
public class EditCloudFileActivity extends BaseActivity {
    /**
     * Intent extra key for the index of the row checked on entry; 0 is used when the extra is
     * absent.
     */
    public static final String SELECTED_POSITION = "selected_position";
    /**
     * Intent extra key for the serializable list of CloudFileOperBean to edit; init reads it with
     * no null check, so callers must supply it.
     */
    public static final String CLOUD_FILE_LIST = "cloud_file_list";

    /**
     * Bound in onCreate; getSelectCount enables this delete button only when at least one row is
     * checked.
     */
    @BindView(R.id.btn_delete)
    TextView btnDelete;
    /**
     * Enabled by getSelectCount only when exactly one row is checked.
     */
    @BindView(R.id.btn_rename_file)
    TextView btnRenameFile;
    @BindView(R.id.btn_select_or_unselect)
    CheckedTextView btnSelectOrUnselect;
    @BindView(R.id.btn_cancel)
    TextView btnCancel;
    @BindView(R.id.swipe_target)
    YDRecyclerView swipeTarget;

    /**
     * The list handed to mAdapter, so edits to its items show after a notify call; loadMoreData
     * uses its size as the paging offset.
     */
    private List<CloudFileOperBean> mFiles;
    private BaseQuickAdapter<CloudFileOperBean, BaseViewHolder> mAdapter;
    /**
     * Only selectAll changes this, so unchecking single rows after a select-all leaves it true and
     * the next press clears everything.
     */
    private boolean mIsSelectAll;
    /**
     * A page reply with fewer rows than this ends load-more.
     */
    private final int PAGE_SIZE = 20;//每次加载20条

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_cloud_file);
        // Binding needs the layout set first, and init needs the bound views, so these three steps
        // must stay in this order.
        ButterKnife.bind(this);

        init();
    }

    private void init() {
        mFiles = new ArrayList<>();
        // Rows show the checkbox and hide the print, share, error, scan and resume views, since
        // this screen only selects.
        mAdapter = new BaseQuickAdapter<CloudFileOperBean, BaseViewHolder>(R.layout.my_files_list_item, mFiles) {
            @Override
            protected void convert(BaseViewHolder holder, CloudFileOperBean fileBean) {
                holder.setVisible(R.id.cb_file, true);
                holder.setVisible(R.id.img_btn_print, false);
                holder.setVisible(R.id.img_btn_share, false);

                CheckBox cb = holder.getView(R.id.cb_file);
                // The checkbox only mirrors the model flag; toggling happens in the row click
                // handler and is redrawn by notifyItemChanged.
                cb.setChecked(fileBean.isChecked());
                holder.setText(R.id.tv_my_file_name, fileBean.getFile().getFileName());
                holder.setText(R.id.tv_origin_name, fileBean.getFile().getOriginalName());
                holder.setText(R.id.tv_create_time, fileBean.getFile().getCreateTime());
                ImageView iv = holder.getView(R.id.imgFileIcon);
                FileUtil.showFileIcons(fileBean.getFile().getFileName(), iv);
                holder.addOnClickListener(R.id.img_btn_print)
                        .addOnClickListener(R.id.img_btn_share);
                //编辑界面中, 不显示打印机作业中
                holder.setVisible(R.id.tv_error_msg, false);
                holder.setVisible(R.id.tv_scan, false);
                holder.setVisible(R.id.img_btn_print, false);
                holder.setVisible(R.id.img_btn_share, false);
                holder.setVisible(R.id.tv_is_resume, false);
            }
        };
        mAdapter.setEnableLoadMore(true);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreData();
            }
        });
        swipeTarget.setAdapter(mAdapter);
        // A row click flips that item's flag, redraws just that row and recomputes the button
        // states; the returned count is unused here.
        swipeTarget.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                mFiles.get(position).setChecked(!mFiles.get(position).isChecked());
                mAdapter.notifyItemChanged(position);
                getSelectCount();
            }
        });

        //获取页面打开时列表中的item已保存的列表
        int position = this.getIntent().getIntExtra(SELECTED_POSITION, 0);
        // Unchecked cast; a position outside the list, for example 3 with two files, throws here
        // and stops the screen from opening.
        List<CloudFileOperBean> files = (List<CloudFileOperBean>) this.getIntent().getSerializableExtra(CLOUD_FILE_LIST);
        // Checked before the items are added, so the first draw already shows the row the user
        // came from as selected.
        files.get(position).setChecked(true);
        mFiles.addAll(files);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 获取选中数量
     */
    private int getSelectCount() {
        // Counts checked rows and returns 0 when mFiles is null.
        int selectedCount = 0;
        if (mFiles != null) {
            for (CloudFileOperBean fileBean : mFiles) {
                if (fileBean.isChecked()) {
                    selectedCount++;
                }
            }
        }

        // With 3 checked the label reads "删除(3)"; with 0 it falls back to "删除" and the button is
        // disabled; with 2 checked rename is disabled.
        if (selectedCount > 0) {
            btnDelete.setText("删除(" + selectedCount + ")");
        } else {
            btnDelete.setText("删除");
        }
        btnDelete.setEnabled(selectedCount > 0);
        btnRenameFile.setEnabled(selectedCount == 1);

        return selectedCount;
    }


    /**
     * 全选 / 取消全选
     */
    private void selectAll() {
        // Toggles every row's flag to the new state and flips the button label and selected state
        // to match.
        if (mIsSelectAll) {
            //取消全选
            mIsSelectAll = false;
            btnSelectOrUnselect.setText("全选");
            btnSelectOrUnselect.setSelected(false);
            for (CloudFileOperBean file : mFiles) {
                file.setChecked(false);
            }
        } else {
            //全选
            mIsSelectAll = true;
            btnSelectOrUnselect.setText("取消全选");
            btnSelectOrUnselect.setSelected(true);
            for (CloudFileOperBean file : mFiles) {
                file.setChecked(true);
            }
        }
        // A full redraw is needed because every row changed, then the recount refreshes the delete
        // and rename buttons.
        mAdapter.notifyDataSetChanged();
        getSelectCount();
    }

    /**
     * 退出编辑模式
     */
    private void exitEditMode() {
        // Clears the flags on the shared beans before posting the event and closing the screen.
        for (CloudFileOperBean file : mFiles) {
            file.setChecked(false);
        }

        EventBus.getDefault().post(new YDMessageEvent(YDMessageEvent.EventType.UPLOAD_SUCCESS));
        this.finish();
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    /**
     * Each branch records a usage statistic before acting; delete only runs after the confirm
     * dialog's ok.
     */
    @OnClick({R.id.btn_delete, R.id.btn_rename_file, R.id.btn_select_or_unselect, R.id.btn_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_delete:
                UMStatsService.functionStats(this, "file_delete");
                new YDConfirmDialog().title("确认删除选中文件？").show(this.getSupportFragmentManager()).setOnDialogClickListener(new YDConfirmDialog.DialogClickListener() {
                    @Override
                    public void ok() {
                        deleteFile();
                    }
                });
                break;
            case R.id.btn_rename_file:
                UMStatsService.functionStats(this, "file_rename");
                //重命名
                renameFile();
                break;
            case R.id.btn_select_or_unselect:
                UMStatsService.functionStats(this, "file_selectall");
                selectAll();
                break;
            case R.id.btn_cancel:
                UMStatsService.functionStats(this, "file_canceledit");
                // Cancel closes without posting the event that exitEditMode sends.
                this.finish();
                break;
        }
    }

    /**
     * 删除文件
     */
    private void deleteFile() {
        // Builds a comma-joined id list from the checked rows; the Observable runs synchronously
        // here, so fileIds is complete before the check below. With ids 12 and 40 checked the
        // query part becomes "&fileid=12,40".
        final StringBuffer fileIds = new StringBuffer();
        Observable.from(mFiles).filter(new Func1<CloudFileOperBean, Boolean>() {
            @Override
            public Boolean call(CloudFileOperBean cloudFileOperBean) {
                return cloudFileOperBean.isChecked();
            }
        }).map(new Func1<CloudFileOperBean, String>() {
            @Override
            public String call(CloudFileOperBean cloudFileOperBean) {
                return String.valueOf(cloudFileOperBean.getFile().getFileId());
            }
        }).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                if (fileIds.length() == 0) {
                    fileIds.append(s);
                } else {
                    fileIds.append(",");
                    fileIds.append(s);
                }
            }
        });

        // Nothing checked means no request is sent.
        if (fileIds.length() == 0) {
            return;
        }

        String selectFileId = "&fileid=" + fileIds;
        String userId = YDApplication.getInstance().getUserInfo().getUserId();
        String requestUrl = UrlsDotNet.getDeleteFileUrl(selectFileId, userId);
        OkHttpUtils.get().tag(this).url(requestUrl).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showMsg("删除失败");
            }

            @Override
            public void onResponse(String response, int id) {
                DotNetResponse dotNetResponse = parseJson(response, DotNetResponse.class);
                // Only ret 1 counts as success; an unparseable reply or any other ret shows the
                // can_not_delete message and keeps the screen open.
                if (dotNetResponse != null && dotNetResponse.getRet() == 1) {
                    //退出编辑模式
                    exitEditMode();
                } else {
                    showMsg(getString(R.string.can_not_delete));
                }
            }
        });
    }

    /**
     * 重命名文件
     */
    private void renameFile() {
        // getSelectCount also refreshes the buttons; since exactly one row must be checked, the
        // loop below opens a single input dialog.
        int selectCount = getSelectCount();
        if (selectCount == 1) {

            for (final CloudFileOperBean fileBean : mFiles) {
                if (fileBean.isChecked()) {

                    // The dialog callback captures the checked bean so rename works on that item
                    // when ok is pressed.
                    new YDInputDialog().show(this.getSupportFragmentManager()).setOnDialogClickListener(new YDInputDialog.DialogClickListener() {
                        @Override
                        public void ok(String originName) {
                            rename(fileBean, originName);
                        }
                    });

                }
            }
        }
    }

    /**
     * 重命名
     *
     * @param fileBean 文件bean
     * @param name     新名字
     */
    private void rename(final CloudFileOperBean fileBean, final String name) {
        // Only an exactly empty string is rejected; a name of spaces goes through.
        if (TextUtils.equals(name, "")) {
            showMsg("文件名不能为空");
        } else {
            final String originFileName = fileBean.getFile().getFileName();
            // The server receives the name without an extension, while the local copy keeps the
            // old one: "report.pdf" renamed to "plan" shows as "plan.pdf", and a name with no dot
            // gets no suffix.
            final int index = originFileName.lastIndexOf(".");
            final String suffix = index >= 0 ? originFileName.substring(index) : "";

            String url = UrlsDotNet.renameCloudFile(String.valueOf(fileBean.getFile().getFileId()), name);
            OkHttpUtils.get().tag(this).url(url).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    showMsg("修改失败");
                }

                @Override
                public void onResponse(String response, int id) {
                    Log.i("CloudFileFragment", "onResponse: " + response);
                    DotNetResponse resp = parseJson(response, DotNetResponse.class);
                    if (resp == null || resp.getRet() != 1) {
                        showMsg("修改失败");
                    } else {
                        // Updates the bean in place and redraws before exitEditMode closes the
                        // screen.
                        int position = mFiles.indexOf(fileBean);
                        fileBean.getFile().setFileName(name + suffix);
                        mFiles.set(position, fileBean);
                        mAdapter.notifyDataSetChanged();

                        //退出编辑模式
                        exitEditMode();
                    }
                }
            });
        }
    }

    /**
     * 加载更多数据
     */
    private void loadMoreData() {
        // Passes the number of rows already shown as the page argument, for example 20 after the
        // first page.
        int pageNo = mFiles.size();
        // Searches with an empty keyword for the user from YDApplication.getUser_2.
        String requestUrl = UrlsDotNet.getSearchFileUrl(YDApplication.getUser_2().getUserId(), "", pageNo, PAGE_SIZE);
        OkHttpUtils.get().tag(this).url(requestUrl).build().execute(new StringCallback() {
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
                        List<CloudFileOperBean> newFiles = new ArrayList<>();
                        for (CloudFileBean.DataBean.RowsBean file : files) {
                            CloudFileOperBean operBean = new CloudFileOperBean();
                            operBean.setFile(file);
                            newFiles.add(operBean);
                        }
                        mAdapter.addData(newFiles);
                        // A full page of 20 calls loadMoreComplete so another request can follow;
                        // a page of 7 calls loadMoreEnd and stops further loading.
                        if (files.size() < PAGE_SIZE) {
                            mAdapter.loadMoreEnd();
                        } else {
                            mAdapter.loadMoreComplete();
                        }
                    } else {
                        // A ret other than 1, or a reply that fails to parse, marks the load as
                        // failed so the adapter can offer a retry.
                        mAdapter.loadMoreFail();
                    }
                } else {
                    mAdapter.loadMoreFail();
                }
            }
        });
    }
}
