/*
 * Binds read replies into rows that show the sender name, the creation day and the content, each
 * row with a delete button. After the user confirms in a YDLetterConfirmDialog, a success toast is
 * shown first. Then the row is removed locally and a GET request for the letter's id is sent.
 */
package com.norbetro.print.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norbetro.print.bean.letter.LetterListResp;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.utils.Urls;
import com.norbetro.print.view.YDLetterConfirmDialog;
import com.norbetro.print.yinduoduo.R;
import com.norbetro.print.yinduoduo.YDApplication;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.SimpleDateFormat;
import java.util.List;

public class LetterReplyReadListAdapter extends BaseQuickAdapter<LetterListResp.DataBean.DatasBean, BaseViewHolder> {

    private Context mContext;

    /**
     * context must be a BaseActivity, because the confirmation dialog is shown on its support
     * fragment manager.
     */
    public LetterReplyReadListAdapter(Context context, List<LetterListResp.DataBean.DatasBean> data) {
        super(R.layout.item_letter_reply_read_list, data);
        mContext = context;
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, final LetterListResp.DataBean.DatasBean item) {
        // TimeUtils parses the create time string and formats it again as year-month-day after a
        // bullet and the user name; a new SimpleDateFormat is built on each bind.
        baseViewHolder.setText(R.id.tv_title, item.getUserName() + "•" + TimeUtils.date2String(TimeUtils.string2Date(item.getCreateTime()), new SimpleDateFormat("yyyy-MM-dd")));
        baseViewHolder.setText(R.id.tv_content, item.getContent());
        baseViewHolder.getView(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                YDLetterConfirmDialog deleteDialog = new YDLetterConfirmDialog();
                deleteDialog.setTitle("确定要删除信件么？").setContent("删除之后无法恢复哦~").setListener(new YDLetterConfirmDialog.YDExitWriterListener() {
                    @Override
                    public void ok() {
                        Toast.makeText(YDApplication.getInstance().getApplicationContext(), "删除成功", Toast.LENGTH_LONG).show();
                        // The position is taken when the user confirms, so it matches the row's
                        // current place even after other rows were removed.
                        deleteLetter(baseViewHolder.getAdapterPosition(),item);
                    }
                }).show(((BaseActivity) mContext).getSupportFragmentManager());
            }
        });
    }

    /**
     * Drops the row from the adapter before the request goes out. With no callback passed to
     * execute, the reply is ignored and the local removal stands either way.
     */
    private void deleteLetter(int position, LetterListResp.DataBean.DatasBean item) {
        remove(position);
        String url = Urls.deleteLetterById(item.getId());
        OkHttpUtils.get().url(url).build().execute(null);

    }

}
