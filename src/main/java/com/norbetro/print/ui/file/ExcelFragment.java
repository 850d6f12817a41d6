/*
 * Shows local files read from the saved list "LocalExcel.out" and lets the user upload one.
 * initView reads the list through InputUtil, shows the empty-state text when it has no entries and
 * hands it to LocalFileAdapter. Pressing a row's upload button asks for confirmation and then
 * starts UploadActivity with that file's path. onCreateView binds the views with ButterKnife onto
 * the view the base class returns.
 */
package com.norbetro.print.ui.file;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norbetro.print.adapter.LocalFileAdapter;
import com.norbetro.print.bean.LocalFileBean;
import com.norbetro.print.ui.base.BaseFragment;
import com.norbetro.print.ui.print.UploadActivity;
import com.norbetro.print.utils.InputUtil;
import com.norbetro.print.view.YDConfirmDialog;
import com.norbetro.print.yinduoduo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 文档列表
 */
public class ExcelFragment extends BaseFragment {
    @BindView(R.id.tvNoFiles)
    TextView tvNoFiles;
    @BindView(R.id.rv_file)
    RecyclerView rvFile;

    @Override
    protected void initView(View view, Bundle saveInstanceState) {
        // A null result from the read is replaced by an empty list, so the size check and the
        // adapter never see null.
        InputUtil<LocalFileBean> inputUtil = new InputUtil<>();
        List<LocalFileBean> localExcelFiles = inputUtil.readListFromSdCard("LocalExcel.out");
        if (localExcelFiles == null) {
            localExcelFiles = new ArrayList<>();
        }
        if (localExcelFiles.size() == 0) {
            tvNoFiles.setVisibility(View.VISIBLE);
        } else {
            tvNoFiles.setVisibility(View.GONE);
        }
        LocalFileAdapter mAdapter = new LocalFileAdapter();
        mAdapter.setOnItemBtnClickListener(new LocalFileAdapter.OnItemBtnClickListener() {
            @Override
            public void upload(final LocalFileBean localFileBean) {
                // Upload starts only on the dialog's ok; the path goes to UploadActivity under its
                // FILE_PATH key.
                new YDConfirmDialog().title("确定上传该文件？").show(getFragmentManager()).setOnDialogClickListener(new YDConfirmDialog.DialogClickListener() {
                    @Override
                    public void ok() {
                        Intent intent = new Intent(getActivity(), UploadActivity.class);
                        intent.putExtra(UploadActivity.FILE_PATH, localFileBean.getFilePath());
                        startActivity(intent);
                    }
                });
            }
        });
        rvFile.setAdapter(mAdapter);
        // Data is set after the adapter is attached so the list draws right away.
        mAdapter.setNewData(localExcelFiles);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_local_file_list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }
}
