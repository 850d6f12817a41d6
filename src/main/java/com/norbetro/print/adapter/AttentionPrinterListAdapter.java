/*
 * Lists the printers the user follows, lets the user unfollow one after a confirm dialog, and
 * hands a tapped printer back to the calling screen. convert styles each row by printer status and
 * wires two click targets. The unfollow button goes through showDialog and then
 * unAttentionPrinter, which removes the row once the server confirms. The row body goes to
 * itemClick, which sets the printer as the activity result and finishes the activity. The context
 * passed in must be both an AppCompatActivity and a BaseActivity, since the code casts it to each.
 */
package com.norbetro.print.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.solledor.lib.service.umeng.UMStatsService;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.norbetro.print.bean.base.CommonResponse;
import com.norbetro.print.bean.map.AttentionPrinterResp;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.utils.api.ApiMap;
import com.norbetro.print.view.YDUnAttentionDialog;
import com.norbetro.print.yinduoduo.R;
import com.norbetro.print.yinduoduo.map.PrintersLocationActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import okhttp3.Call;

public class AttentionPrinterListAdapter extends BaseQuickAdapter<AttentionPrinterResp.DataBean, BaseViewHolder> {
    /**
     * The hosting activity, used for stats, colour resources, the dialog's fragment manager and
     * the returned result.
     */
    private Context mContext;

    public AttentionPrinterListAdapter(Context context) {
        super(R.layout.item_attention_printers_list, new ArrayList<>());
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, AttentionPrinterResp.DataBean dataBean) {
        baseViewHolder.setText(R.id.tv_name, dataBean.getSchoolName());
        baseViewHolder.setText(R.id.tv_location, dataBean.getPrinterAddInfo());
        // Status 1 means running normally; any other value shows the maintenance text.
        baseViewHolder.setText(R.id.tv_state, dataBean.getPrinterStatus() != 1 ? "状态:设备检修" : "状态:正常运行");
        // The time line is hidden when no restart time is given, and its text then ends with an
        // empty string instead of a date.
        baseViewHolder.setVisible(R.id.tv_time, !TextUtils.isEmpty(dataBean.getPrintRestartTime()));
        // The stored time string is parsed to milliseconds and written back with a two-digit year,
        // minutes and no seconds.
        baseViewHolder.setText(R.id.tv_time, "最后维护时间:" + (TextUtils.isEmpty(dataBean.getPrintRestartTime()) ? "" : TimeUtils.millis2String(
                TimeUtils.string2Millis(dataBean.getPrintRestartTime()), new SimpleDateFormat("yy-MM-dd HH:mm", Locale.CHINA))));
        baseViewHolder.getView(R.id.btn_un_attention).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UMStatsService.functionStats(mContext, "printer_myfollow_unfollow");
                // The position is read when the button is tapped, not when the row is bound. The
                // row removed later is the one whose printer id matches.
                showDialog(baseViewHolder.getAdapterPosition(), dataBean.getId());
            }
        });
        baseViewHolder.getView(R.id.layout_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UMStatsService.functionStats(mContext, "printer_myfollow_selectprinter");
                itemClick(dataBean);
            }
        });

        // Uses the same status test as the text above: 1 gives the normal icon and black text, and
        // any other value gives the error icon and red text on all four labels.
        if (dataBean.getPrinterStatus() == 1) {
            baseViewHolder.setImageResource(R.id.iv_location, R.drawable.ic_map_location_normal);
            ((TextView) baseViewHolder.getView(R.id.tv_name)).setTextColor(mContext.getResources().getColor(R.color.text_color_content_black));
            ((TextView) baseViewHolder.getView(R.id.tv_location)).setTextColor(mContext.getResources().getColor(R.color.text_color_content_black));
            ((TextView) baseViewHolder.getView(R.id.tv_state)).setTextColor(mContext.getResources().getColor(R.color.text_color_content_black));
            ((TextView) baseViewHolder.getView(R.id.tv_time)).setTextColor(mContext.getResources().getColor(R.color.text_color_content_black));
        } else {
            baseViewHolder.setImageResource(R.id.iv_location, R.drawable.ic_map_location_error);
            ((TextView) baseViewHolder.getView(R.id.tv_name)).setTextColor(mContext.getResources().getColor(R.color.text_color_content_red));
            ((TextView) baseViewHolder.getView(R.id.tv_location)).setTextColor(mContext.getResources().getColor(R.color.text_color_content_red));
            ((TextView) baseViewHolder.getView(R.id.tv_state)).setTextColor(mContext.getResources().getColor(R.color.text_color_content_red));
            ((TextView) baseViewHolder.getView(R.id.tv_time)).setTextColor(mContext.getResources().getColor(R.color.text_color_content_red));
        }
    }

    /**
     * Each call builds a new dialog. Only ok records its stat and sends the unfollow request;
     * cancel only records its stat and leaves the list as it is.
     */
    private void showDialog(int position, int id) {
        new YDUnAttentionDialog().setOnDialogBtnClickListener(new YDUnAttentionDialog.OnDialogBtnClickListener() {
            @Override
            public void ok() {
                UMStatsService.functionStats(mContext, "printer_myfollow_unfollow_ok");
                unAttentionPrinter(position, id);
            }

            @Override
            public void cancel() {
                UMStatsService.functionStats(mContext, "printer_myfollow_unfollow_cancel");
            }
        }).show(((AppCompatActivity) mContext).getSupportFragmentManager(), mContext);
    }

    private void unAttentionPrinter(final int position, int printerId) {
        String url = ApiMap.unAttentionPrinter(printerId);
        // The request is tagged with this adapter. onError does nothing, so a failed request
        // leaves the row in place with no message.
        OkHttpUtils.get()
                .tag(this)
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Gson returns null for an empty body, and the null check stops the scan
                        // then. The row is removed only when the result flag is true.
                        CommonResponse resp = new Gson().fromJson(response, CommonResponse.class);
                        if (resp != null && resp.isResult()) {
                            // The scan stops at the first match, so at most one row goes; if no
                            // row has the id, nothing is removed.
                            for (int i = 0; i < getData().size(); i++) {
                                if (getData().get(i).getId() == printerId) {
                                    remove(i);
                                    break;
                                }
                            }
                        }

                    }
                });
    }

    /**
     * Returns the chosen printer to the caller: the intent is set as the RESULT_OK result and the
     * hosting activity finishes, so no new screen is started here.
     */
    private void itemClick(AttentionPrinterResp.DataBean data) {
        Intent intent = new Intent(mContext, PrintersLocationActivity.class);
        // putExtra accepts the bean only because DataBean is Parcelable or Serializable. It goes
        // out under the key printer_info.
        intent.putExtra("printer_info", data);
        ((BaseActivity) mContext).setResult(Activity.RESULT_OK, intent);
        ((BaseActivity) mContext).finish();
    }

}
