/*
 * Shows a saved list of local document entries read from "LocalWord.out" through InputUtil, with a
 * placeholder text while the list is empty. initView loads the list, sets the placeholder's
 * visibility, and hands the entries to a LocalFileAdapter. The adapter's upload callback asks for
 * confirmation and, on OK, starts UploadActivity with the entry's file path.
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

public class WordFragment extends BaseFragment {
  @BindView(R.id.rv_file)
  RecyclerView rvFile;
  @BindView(R.id.tvNoFiles)
  TextView tvNoFiles;

  @Override
  protected void initView(View view, Bundle saveInstanceState) {
    List<LocalFileBean> localWordFiles = new InputUtil<LocalFileBean>().readListFromSdCard("LocalWord.out");
    // A null read result becomes an empty list, so the size check and setNewData below always get
    // a list.
    if (localWordFiles == null) {
      localWordFiles = new ArrayList<>();
    }
    // An empty list shows tvNoFiles, and any entry hides it.
    if (localWordFiles.size() == 0) {
      tvNoFiles.setVisibility(View.VISIBLE);
    } else {
      tvNoFiles.setVisibility(View.GONE);
    }

    LocalFileAdapter mAdapter = new LocalFileAdapter();
    mAdapter.setOnItemBtnClickListener(new LocalFileAdapter.OnItemBtnClickListener() {
      @Override
      public void upload(final LocalFileBean localFileBean) {
        // Exceptions thrown while building or showing the dialog are printed and swallowed, so the
        // tap then has no visible effect.
        try {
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

        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });

    rvFile.setAdapter(mAdapter);
    // The data is supplied after the adapter has been attached to the list.
    mAdapter.setNewData(localWordFiles);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_local_file_list;
  }


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = super.onCreateView(inflater, container, savedInstanceState);
    ButterKnife.bind(this, rootView);
    return rootView;
  }
}
