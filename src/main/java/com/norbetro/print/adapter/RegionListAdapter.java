/*
 * Lists region rows by name and reports a tap on a name to an optional listener; the adapter
 * starts with an empty list, so rows appear only after the caller supplies data.
 */
package com.norbetro.print.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norbetro.print.bean.RegionResp;
import com.norbetro.print.yinduoduo.R;

import java.util.ArrayList;

public class RegionListAdapter extends BaseQuickAdapter<RegionResp.DataBean.RowsBean, BaseViewHolder> {

    private OnItemClickListener listener;

    public RegionListAdapter() {
        super(R.layout.item_region_info, new ArrayList<RegionResp.DataBean.RowsBean>());
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final RegionResp.DataBean.RowsBean rowsBean) {
        baseViewHolder.setText(R.id.tv_region_name, rowsBean.getName());
        // Only the name view is clickable, and the tap does nothing while no listener is set.
        baseViewHolder.getView(R.id.tv_region_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(rowsBean);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(RegionResp.DataBean.RowsBean rowsBean);
    }
}
