/*
 * Lists uploaded resume files with a name, a type icon and a creation time, and lets the user pick
 * one default file with single-choice checkboxes. Each item's isDefault value sets its checkbox on
 * every bind. A tap rewrites isDefault across the whole list, rebinds all rows and then tells the
 * OnItemCheckedListener which position was chosen.
 */
package com.norbetro.print.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norbetro.print.bean.resume.FileListResp;
import com.norbetro.print.utils.FileUtil;
import com.norbetro.print.yinduoduo.R;
import com.norbetro.print.yinduoduo.YDApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ResumeUploadFileAdapter extends BaseQuickAdapter<FileListResp.DataBean, BaseViewHolder> {

    private OnItemCheckedListener onItemCheckedListener;

    public ResumeUploadFileAdapter() {
        super(R.layout.item_resume_upload_list, new ArrayList<FileListResp.DataBean>());
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, final FileListResp.DataBean dataBean) {
        baseViewHolder.setText(R.id.tv_file_name, dataBean.getFileName());
        // The stored creation-time string is parsed with TimeUtils' default pattern and shown
        // again to minute precision.
        baseViewHolder.setText(R.id.tv_create_time, TimeUtils.millis2String(
                TimeUtils.string2Millis(dataBean.getFileCreateTime()), new SimpleDateFormat("yyyy-MM-dd HH:mm")));

        ImageView imgFileIcon = baseViewHolder.getView(R.id.iv_file_icon);
        FileUtil.showFileIcons(dataBean.getFileName(), imgFileIcon);

        CheckBox cbFile = (CheckBox) baseViewHolder.getView(R.id.cb_file);
        // The checked flag is recomputed from isDefault on each bind, so the model and the
        // recycled checkbox agree.
        if(dataBean.getIsDefault() == 1){
            //默认使用的文件
            dataBean.setChecked(true);
            cbFile.setChecked(true);
        }else{
            //未选中的文件
            dataBean.setChecked(false);
            cbFile.setChecked(false);
        }

        baseViewHolder.getView(R.id.rl_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position -1 means the holder is no longer bound to a row, e.g. during removal;
                // the tap is refused with a short toast and the list is not indexed.
                int position = baseViewHolder.getAdapterPosition();
                if(position != -1){
                    List<FileListResp.DataBean> list = getData();
                    // Leaves exactly one default, e.g. tapping index 2 of four files gives
                    // isDefault 0,0,1,0; notifyDataSetChanged then redraws every checkbox from
                    // those values.
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setChecked(i == position);
                        list.get(i).setIsDefault(i == position ? 1 : 0);
                    }
                    notifyDataSetChanged();

                    //切换选中状态接口
                    onItemCheckedListener.onItemChecked(position);
                }else{
                    Toast.makeText(YDApplication.getInstance().getApplicationContext(), "操作太快了，慢点儿", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void setOnItemCheckedListener(OnItemCheckedListener onItemCheckedListener) {
        this.onItemCheckedListener = onItemCheckedListener;
    }

    public interface OnItemCheckedListener {
        void onItemChecked(int position);
    }
}
