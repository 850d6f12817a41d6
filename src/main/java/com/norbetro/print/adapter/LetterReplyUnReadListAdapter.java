/*
 * Binds unread replies into rows that show only the creation day, spread across six text views
 * with one digit in each.
 */
package com.norbetro.print.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norbetro.print.bean.letter.LetterListResp;
import com.norbetro.print.yinduoduo.R;

import java.util.List;

public class LetterReplyUnReadListAdapter extends BaseQuickAdapter<LetterListResp.DataBean.DatasBean, BaseViewHolder> {

    private Context mContext;

    public LetterReplyUnReadListAdapter(Context context, List<LetterListResp.DataBean.DatasBean> data) {
        super(R.layout.item_letter_reply_unread_list, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, LetterListResp.DataBean.DatasBean item) {
        // single digits of yy, MM and dd taken from a yyyy-MM-dd time string
        String timeStr=item.getCreateTime();
        // createTime must be at least ten characters long or substring throws. Indexes 2–3, 5–6
        // and 8–9 skip the first two year digits and the two separators.
        String time1=timeStr.substring(2,3);
        String time2=timeStr.substring(3,4);
        String time3=timeStr.substring(5,6);
        String time4=timeStr.substring(6,7);
        String time5=timeStr.substring(8,9);
        String time6=timeStr.substring(9,10);

        baseViewHolder.setText(R.id.tv_date_1,time1);
        baseViewHolder.setText(R.id.tv_date_2,time2);
        baseViewHolder.setText(R.id.tv_date_3,time3);
        baseViewHolder.setText(R.id.tv_date_4,time4);
        baseViewHolder.setText(R.id.tv_date_5,time5);
        baseViewHolder.setText(R.id.tv_date_6,time6);

    }
}
