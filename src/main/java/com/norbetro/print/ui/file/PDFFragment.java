/*
 * Lists cached PDF documents and lets the user upload one. initView reads the list directly from
 * the LocalPDF.out cache that LocalFileFragment writes and shows the empty-state text when the
 * list is empty. It binds a LocalFileAdapter whose upload button opens a confirmation dialog;
 * confirming starts UploadActivity with the chosen file's path.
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

public class PDFFragment extends BaseFragment {
    @BindView(R.id.rv_file)
    RecyclerView rvFile;
    @BindView(R.id.tvNoFiles)
    TextView tvNoFiles;

    @Override
    protected void initView(View view, Bundle saveInstanceState) {
        // A null result is treated as an empty list, so the empty-state text is shown instead of a
        // crash.
        List<LocalFileBean> localFiles = new InputUtil<LocalFileBean>().readListFromSdCard("LocalPDF.out");
        if (localFiles == null) {
            localFiles = new ArrayList<>();
        }

        if (localFiles.size() == 0) {
            tvNoFiles.setVisibility(View.VISIBLE);
        } else {
            tvNoFiles.setVisibility(View.GONE);
        }
        // The data is read once, in initView; nothing in this fragment reloads it.
        final LocalFileAdapter mAdapter = new LocalFileAdapter();
        mAdapter.setOnItemBtnClickListener(new LocalFileAdapter.OnItemBtnClickListener() {

            @Override
            public void upload(final LocalFileBean localFileBean) {
                // The bean is final so the dialog's ok callback can still reach it after upload
                // returns.
                new YDConfirmDialog().title("确定上传该文件？").
                        show(getFragmentManager()).
                        setOnDialogClickListener(new YDConfirmDialog.DialogClickListener() {
                            @Override
                            public void ok() {
                                Intent intent = new Intent(getActivity(), UploadActivity.class);
                                // Only the path is passed on, under UploadActivity's FILE_PATH
                                // key.
                                intent.putExtra(UploadActivity.FILE_PATH, localFileBean.getFilePath());
                                startActivity(intent);
                            }
                        });

            }
        });
        rvFile.setAdapter(mAdapter);
        // The adapter is attached before its data is set, and both use the same list that decided
        // the empty-state visibility above.
        mAdapter.setNewData(localFiles);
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
