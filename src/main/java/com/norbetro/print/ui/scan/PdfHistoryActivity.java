/*
 * Lists scanned PDFs from the scan directory, newest first, and lets the user open, delete or
 * upload each one. onCreate builds the adapter over an empty list and wires row and button clicks,
 * then loadPdfHistory replaces that list with files read from disk and hands it to the adapter.
 * Every click handler indexes mPdfScanHistory by position, so that field and the adapter's data
 * have to stay the same list. displayData shows or hides the empty-state view after each load or
 * delete.
 */
package com.norbetro.print.ui.scan;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.solledor.lib.service.umeng.UMStatsService;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.norbetro.print.bean.LocalFileBean;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.ui.file.PreviewActivity;
import com.norbetro.print.ui.print.UploadActivity;
import com.norbetro.print.utils.file.FileUtil;
import com.norbetro.print.view.YDConfirmDialog;
import com.norbetro.print.yinduoduo.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PdfHistoryActivity extends BaseActivity {

    @BindView(R.id.rv_pdf_history)
    RecyclerView rvPdfHistory;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    BaseQuickAdapter<LocalFileBean, BaseViewHolder> mAdapter;
    /**
     * Backing list for the adapter; click callbacks index straight into it, so whenever it is
     * replaced the new list has to go through setNewData.
     */
    List<LocalFileBean> mPdfScanHistory;
    @BindView(R.id.img_no_data)
    TextView imgNoData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_history);
        ButterKnife.bind(this);

        tvTitle.setText("扫描文档");
        // Starts empty so the adapter has a list to hold until loadPdfHistory swaps in the real
        // one.
        mPdfScanHistory = new ArrayList<>();
        mAdapter = new BaseQuickAdapter<LocalFileBean, BaseViewHolder>(R.layout.item_pdf_history, mPdfScanHistory) {

            @Override
            protected void convert(BaseViewHolder baseViewHolder, LocalFileBean item) {

                // addOnClickListener sends taps on these two buttons to onItemChildClick, while
                // taps elsewhere on the row go to onItemClick.
                baseViewHolder.setText(R.id.tv_pdf_name, item.getFileName())
                        .setText(R.id.tv_pdf_create_time, item.getModifyTime())
                        .addOnClickListener(R.id.btn_delete)
                        .addOnClickListener(R.id.btn_upload);

            }
        };
        mAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        rvPdfHistory.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping the row body opens the file in PreviewActivity, passing its local path
                // under filePdfUrl with IS_CLOUD_FILE set to false.
                Intent intent = new Intent(PdfHistoryActivity.this, PreviewActivity.class);
                intent.putExtra(PreviewActivity.IS_CLOUD_FILE, false);
                intent.putExtra("filePdfUrl", mPdfScanHistory.get(position).getFilePath());
                intent.putExtra("fileName", mPdfScanHistory.get(position).getFileName());
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                switch (view.getId()) {
                    case R.id.btn_delete:
                        UMStatsService.functionStats(PdfHistoryActivity.this, "scan_delete");
                        String filePath = mPdfScanHistory.get(position).getFilePath();
                        File file = new File(filePath);
                        // The entry is removed only when the file was really deleted from disk, so
                        // a failed delete leaves the row in place and shows the failure message.
                        if (file.delete()) {
                            mPdfScanHistory.remove(position);
                            mAdapter.setNewData(mPdfScanHistory);

                            Snackbar snackbar = Snackbar.make(view, "删除成功", Snackbar.LENGTH_SHORT);
                            // Looks up the Snackbar's own text view so the message can be colored
                            // white.
                            TextView sbView = (TextView) snackbar.getView().findViewById(cn.ixsazo.lib.R.id.snackbar_text);
                            sbView.setTextColor(Color.WHITE);
                            snackbar.show();

                        } else {
                            Snackbar snackbar = Snackbar.make(view, "删除失败", Snackbar.LENGTH_SHORT);
                            TextView sbView = (TextView) snackbar.getView().findViewById(cn.ixsazo.lib.R.id.snackbar_text);
                            sbView.setTextColor(Color.WHITE);
                            snackbar.show();
                        }
                        // Runs after either branch, so the empty-state view appears once the last
                        // file is gone.
                        displayData();

                        break;

                    case R.id.btn_upload:
                        UMStatsService.functionStats(PdfHistoryActivity.this, "scan_upload");
                        // Upload waits for confirmation; ok() reads the entry at the position
                        // captured when the button was tapped and opens UploadActivity with
                        // IS_FROM_SCAN set to true.
                        new YDConfirmDialog()
                                .title("确认上传文件？")
                                .show(getSupportFragmentManager())
                                .setOnDialogClickListener(new YDConfirmDialog.DialogClickListener() {
                                    @Override
                                    public void ok() {
                                        Intent intent = new Intent(PdfHistoryActivity.this, UploadActivity.class);
                                        intent.putExtra(UploadActivity.FILE_PATH, mPdfScanHistory.get(position).getFilePath());
                                        intent.putExtra(UploadActivity.IS_FROM_SCAN, true);
                                        startActivity(intent);
                                    }
                                });
                        break;
                }
            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        rvPdfHistory.setAdapter(mAdapter);
        loadPdfHistory();

    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    private void loadPdfHistory() {
        // Replaces the list object, so the adapter must be given the new one through setNewData
        // below, or clicks would index a list the adapter no longer shows.
        mPdfScanHistory = FileUtil.getLocalFiles(FileUtil.SCAN_PDF_DIR);
        // Sorts ascending by timestamp, and the reverse below then puts the newest first: times
        // 100, 300 and 200 become 100, 200, 300 and then 300, 200, 100.
        Collections.sort(mPdfScanHistory, new Comparator<LocalFileBean>() {
            @Override
            public int compare(LocalFileBean lhs, LocalFileBean rhs) {
                return Long.compare(lhs.getTimeMills(), rhs.getTimeMills());
            }
        });
        Collections.reverse(mPdfScanHistory);
        mAdapter.setNewData(mPdfScanHistory);
        displayData();
    }


    @OnClick(R.id.btn_return)
    public void onClick() {
        finish();
    }

    private void displayData() {
        // A null or empty list shows the no-data view, and any entry hides it.
        if (mPdfScanHistory != null && mPdfScanHistory.size() > 0) {
            imgNoData.setVisibility(View.GONE);
        } else {
            imgNoData.setVisibility(View.VISIBLE);
        }
    }
}
