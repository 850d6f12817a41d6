/*
 * Lists local files by name and modify time, each row with a print button. The button hands the
 * row's LocalFileBean to an OnItemBtnClickListener, which performs the upload; the adapter starts
 * with an empty list.
 */
package com.norbetro.print.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norbetro.print.bean.LocalFileBean;
import com.norbetro.print.yinduoduo.R;

import java.util.ArrayList;

public class LocalFileAdapter extends BaseQuickAdapter<LocalFileBean, BaseViewHolder> {
    private OnItemBtnClickListener onItemBtnClickListener;

    public LocalFileAdapter() {
        super(R.layout.item_local_file, new ArrayList<LocalFileBean>());
    }

    @Override
    protected void convert(BaseViewHolder holder, final LocalFileBean localFileBean) {
        // A null entry skips binding, so its row keeps the texts and button handler left over from
        // an earlier bind.
        if (null != localFileBean) {
            holder.setText(R.id.tvFileName, localFileBean.getFileName());
            holder.setText(R.id.tvTime, localFileBean.getModifyTime());
            holder.getView(R.id.btnPrint).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so it can be set or replaced after rows
                    // are bound; while none is set, clicks do nothing.
                    if (null != onItemBtnClickListener) {
                        onItemBtnClickListener.upload(localFileBean);
                    }
                }
            });
        }
    }

    public void setOnItemBtnClickListener(OnItemBtnClickListener onItemBtnClickListener) {
        this.onItemBtnClickListener = onItemBtnClickListener;
    }

    public interface OnItemBtnClickListener {
        void upload(LocalFileBean localFileBean);
    }
}
