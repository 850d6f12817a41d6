/*
 * Binds nearby printers into rows showing school name, address, distance, run state, ink
 * percentage and paper count. Warning icons appear when ink or paper runs low. Follow and unfollow
 * buttons and taps on the row are passed to an OnButtonClickListener, and the adapter changes no
 * data itself. isSearch, set through setSearch, hides the distance text.
 */
package com.norbetro.print.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norbetro.print.bean.map.PrinterResp;
import com.norbetro.print.utils.Tools;
import com.norbetro.print.yinduoduo.R;

import java.util.ArrayList;

public class Map4PrinterAdapter extends BaseQuickAdapter<PrinterResp.DataBean, BaseViewHolder> {
    OnButtonClickListener onButtonClickListener;
    /**
     * Read only in convert. setSearch does not refresh the list, so rows change only when they are
     * next bound.
     */
    private boolean isSearch = false;

    public Map4PrinterAdapter() {
        super(R.layout.item_printer_near_by, new ArrayList<PrinterResp.DataBean>());
    }

    @Override
    protected void convert(final BaseViewHolder holder, final PrinterResp.DataBean dataBean) {
        holder.setText(R.id.tv_name, dataBean.getSchoolName());
        holder.setText(R.id.tv_address, dataBean.getPrinterAddInfo());
        holder.setText(R.id.tv_distance, convertM2Km(dataBean.getDistance()));
        // The state text here and the state icon below both come from isErrorPrinter, so they
        // always agree.
        holder.setText(R.id.tv_state, !isErrorPrinter(dataBean) ? "正常运行" : "设备检修");
        holder.setText(R.id.tv_ink, dataBean.getInkPercentage() + "%");
        holder.setText(R.id.tv_paper, dataBean.getPrinterPageCount() + "张");
        TextView tvState = (TextView) holder.getView(R.id.tv_state);
        TextView tvInk = (TextView) holder.getView(R.id.tv_ink);
        TextView tvPaper = (TextView) holder.getView(R.id.tv_paper);

        if (!isErrorPrinter(dataBean)) {
            Tools.setCompoundDrawablesLeft(holder.getConvertView().getContext(), tvState, R.drawable.ic_map_printer_in_service);
        } else {
            Tools.setCompoundDrawablesLeft(holder.getConvertView().getContext(), tvState, R.drawable.ic_map_printer_maintain);
        }

        // Ink at 5% or less and paper at 30 sheets or fewer get the warning icons; 6% and 31
        // sheets get the normal ones.
        if (dataBean.getInkPercentage() <= 5) {
            Tools.setCompoundDrawablesLeft(holder.getConvertView().getContext(), tvInk, R.drawable.ic_map_4_printer_ink_warning);
        } else {
            Tools.setCompoundDrawablesLeft(holder.getConvertView().getContext(), tvInk, R.drawable.ic_map_4_printer_ink_normal);
        }

        if (dataBean.getPrinterPageCount() <= 30) {
            Tools.setCompoundDrawablesLeft(holder.getConvertView().getContext(), tvPaper, R.drawable.ic_map_4_printer_paper_warning);
        } else {
            Tools.setCompoundDrawablesLeft(holder.getConvertView().getContext(), tvPaper, R.drawable.ic_map_4_printer_paper_normal);
        }

        // When isBtnVisible is false, both follow buttons are hidden. Otherwise exactly one shows:
        // unfollow when getIsFollowprinter is 1, and follow for any other value.
        if (dataBean.isBtnVisible()) {
            holder.setVisible(R.id.btn_attention, dataBean.getIsFollowprinter() == 1 ? false : true);
            holder.setVisible(R.id.btn_un_attention, dataBean.getIsFollowprinter() == 1 ? true : false);
        } else {
            holder.setVisible(R.id.btn_attention, false);
            holder.setVisible(R.id.btn_un_attention, false);
        }
        holder.getView(R.id.btn_attention).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is checked at click time, so clicks made before
                // setOnButtonClickListener do nothing.
                if (null != onButtonClickListener) {
                    onButtonClickListener.attention(dataBean);
                }
            }
        });
        holder.getView(R.id.btn_un_attention).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onButtonClickListener) {
                    onButtonClickListener.unAttention(dataBean);
                }
            }
        });
        holder.getView(R.id.rl_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onButtonClickListener) {
                    // getAdapterPosition is read at click time, so the position matches the row's
                    // current place in the list.
                    onButtonClickListener.itemClicked(dataBean, holder.getAdapterPosition());
                }
            }
        });

        holder.setVisible(R.id.tv_distance, isSearch ? false : true);
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    /**
     * 判断该打印机是否故障
     */
    private boolean isErrorPrinter(PrinterResp.DataBean printer) {
        // Returns true only for a non-null printer whose getIsFault value is 0; a null printer
        // gives false.
        boolean isError = false;
        if (null != printer) {
            if (0 == printer.getIsFault()) {
                isError = true;
            }
        }
        return isError;
    }

    /**
     * 根据传入的meter的值转换成km的值
     */
    private String convertM2Km(int m) {
        // Under 1000 m the distance is rounded up to the next 50 m step and shown as an upper
        // bound: 120 gives count 2, so "<150m", and 0 gives "<50m". From 1000 m on it takes whole
        // 100 m units plus one and prints them as tenths of a km: 1000 gives 11, so "1.1km", and
        // 2345 gives 24, so "2.4km".
        String s = "";
        if (m < 1000) {
            int count = m / 50;
            int distance = (count + 1) * 50;
            s = "<" + distance + "m";
        } else {
            int count = m / 100;
            int distance = count + 1;
            s = (float) distance / 10 + "km";
        }
        return s;
    }

    public void setSearch(boolean search) {
        isSearch = search;
    }

    public interface OnButtonClickListener {
        void attention(PrinterResp.DataBean dataBean);

        void unAttention(PrinterResp.DataBean dataBean);

        void itemClicked(PrinterResp.DataBean dataBean, int position);
    }
}
