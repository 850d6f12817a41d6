/*
 * Lists library files, each with a checkbox, and tells a listener whether any file is checked. The
 * checked flag lives on each DocFileVo, so it outlasts row recycling. convert writes the flag to
 * the box, and the box's listener writes changes back and scans the whole list again. cleanStatus
 * unchecks every item at once.
 */
package com.norbetro.print.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norbetro.print.bean.DocFileVo;
import com.norbetro.print.yinduoduo.R;

import java.util.ArrayList;

public class FileLibDetailAdapter extends BaseQuickAdapter<DocFileVo, BaseViewHolder> {
    private FileOncheckListener mfilelistener;
    public Context mContext;

    public FileLibDetailAdapter(Context context) {
        super(R.layout.item_file_lib_detail, new ArrayList<DocFileVo>());
        this.mContext = context;
    }

    public void setFileCheckListener(FileOncheckListener listener) {
        this.mfilelistener = listener;
    }


    @Override
    protected void convert(final BaseViewHolder helper, final DocFileVo item) {

        // A null file name shows as empty text. The page count goes before 页, so 12 shows as 12页.
        helper.setText(R.id.tv_file_name, item.getFileName() == null ? "" : item.getFileName());
        helper.setText(R.id.tv_file_page, String.format("%s页", item.getFilePageCount()));

        ImageView fileIcon = helper.getView(R.id.img_file_icon);
        // Only the four extensions pdf, excel, word and ppt choose an icon. Any other value leaves
        // the ImageView as it was.
        if (StringUtils.equals(item.getFileExt(), "pdf")) {
            fileIcon.setImageResource(R.drawable.tobeprinted_icon_pdf_normal);
        } else if (StringUtils.equals(item.getFileExt(), "excel")) {
            fileIcon.setImageResource(R.drawable.tobeprinted_icon_excel_normal);
        } else if (StringUtils.equals(item.getFileExt(), "word")) {
            fileIcon.setImageResource(R.drawable.tobeprinted_icon_word_normal);
        } else if (StringUtils.equals(item.getFileExt(), "ppt")) {
            fileIcon.setImageResource(R.drawable.tobeprinted_icon_ppt_normal);
        }

        // The listener is cleared before setChecked. Otherwise restoring the box from this item's
        // flag would fire the listener left by the row's earlier item, changing that item and
        // notifying the host.
        helper.setOnCheckedChangeListener(R.id.print_file_cb, null);
        helper.setChecked(R.id.print_file_cb, item.isChecked());

        // 设置checkbox选择
        helper.setOnCheckedChangeListener(R.id.print_file_cb, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.setChecked(isChecked);
                // The scan stops at the first checked item, so lSelected is only 0 or 1. It
                // records whether any file is checked, not how many.
                int lSelected = 0;
                for (int i = 0; i < getData().size(); i++) {
                    DocFileVo vo = getData().get(i);
                    if (vo.isChecked()) {
                        lSelected++;
                        break;
                    }
                }
                // With no listener set, the new state is still stored on the item.
                if (mfilelistener != null) {
                    if (lSelected > 0) {
                        mfilelistener.onCheck(true);
                    } else {
                        mfilelistener.onCheck(false);
                    }
                }
            }
        });
    }


    /**
     * 清空标记
     */
    public void cleanStatus() {
        // Every item is unchecked now, and notifyDataSetChanged redraws the visible rows.
        for (DocFileVo vo : getData()) {
            vo.setChecked(false);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Adds nothing to the base binding.
        super.onBindViewHolder(holder, position);
    }

    public interface FileOncheckListener {
        void onCheck(boolean isCheck);
    }
}
