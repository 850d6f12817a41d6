/*
 * Shows schools in sections: header rows print the group header text, and item rows print the
 * wrapped school's name.
 */
package com.norbetro.print.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norbetro.print.bean.account.SchoolItem;
import com.norbetro.print.yinduoduo.R;

import java.util.ArrayList;

public class SchoolListAdapter extends BaseSectionQuickAdapter<SchoolItem, BaseViewHolder> {

    public SchoolListAdapter() {
        super(R.layout.item_school_list, R.layout.item_school_list_head, new ArrayList<SchoolItem>());
    }

    @Override
    protected void convertHead(BaseViewHolder baseViewHolder, SchoolItem schoolItem) {
        baseViewHolder.setText(R.id.tv_group_name, schoolItem.header);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SchoolItem schoolItem) {
        // The reload-location icon appears only when the name equals this fixed string; both
        // branches set visibility because rows are recycled.
        if(TextUtils.equals("\u5b9a\u4f4d\u5931\u8d25",schoolItem.t.getName())){
            baseViewHolder.setVisible(R.id.iv_re_load_location,true);
        }else{
            baseViewHolder.setVisible(R.id.iv_re_load_location,false);
        }
        baseViewHolder.setText(R.id.tv_school_name, schoolItem.t.getName());
    }
}
