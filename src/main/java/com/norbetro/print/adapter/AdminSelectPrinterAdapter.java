/*
 * Binds the admin printer row as a selectable list. It shows the usual status fields and reveals
 * the row's checkbox, whose state is stored on each printer bean. Callers read the selection by
 * checking isChecked on the beans, not on the views. This keeps the selection correct when rows
 * are recycled.
 */
package com.norbetro.print.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norbetro.print.bean.admin.MaintainPrinterListResp;
import com.norbetro.print.yinduoduo.R;

import java.util.ArrayList;

public class AdminSelectPrinterAdapter extends BaseQuickAdapter<MaintainPrinterListResp.DataBean,BaseViewHolder> {
    public AdminSelectPrinterAdapter() {
        super(R.layout.item_admin_printer_info,new ArrayList<MaintainPrinterListResp.DataBean>());
    }

    @Override
    protected void convert(BaseViewHolder holder, final MaintainPrinterListResp.DataBean printer) {
        holder.setText(R.id.tv_printer_location,printer.getPrinterAddrinfo());
        holder.setText(R.id.tv_printer_id,"ID:"+ printer.getPrinterId());
        holder.setText(R.id.tv_kazhi,printer.getPrinterIsjam() == 1 ? "已卡纸" : "未卡纸");
        holder.setImageResource(R.id.iv_kazhi,printer.getPrinterIsjam() == 1
                ? R.drawable.ic_admin_printer_kazhi_warning: R.drawable.ic_admin_printer_kazhi_normal);

        holder.setText(R.id.tv_network,printer.getPrinterStatus() == 1 ? "网络正常" : "掉线");
        holder.setImageResource(R.id.iv_network,printer.getPrinterStatus() == 1
                ? R.drawable.ic_admin_printer_normal: R.drawable.ic_admin_printer_warning);

        holder.setText(R.id.tv_ink,printer.getInkPercentage()+"%");
        holder.setImageResource(R.id.iv_ink,printer.getInkPercentage() > printer.getInkLimit()
                ? R.drawable.ic_admin_printer_ink_normal: R.drawable.ic_admin_printer_ink_warning);

        holder.setText(R.id.tv_paper,printer.getPrinterPageCount()+"张");
        holder.setImageResource(R.id.iv_paper,printer.getPrinterPageCount() > printer.getPaperLimit()
                ? R.drawable.ic_admin_printer_paper_normal: R.drawable.ic_admin_printer_paper_warning);

        // The shared row layout is reused from the plain list, so the checkbox is made visible
        // here for this adapter only.
        holder.setVisible(R.id.cb_printer,true);
        final CheckBox cbPrinter = holder.getView(R.id.cb_printer);
        // The box is restored from the bean on every bind, because a recycled view would otherwise
        // show the previous row's tick.
        cbPrinter.setChecked(printer.isChecked());
        // A click on the row body toggles the box manually and then copies the new state to the
        // bean, so box and bean stay equal.
        holder.getView(R.id.ll_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cbPrinter.setChecked(!cbPrinter.isChecked());
                printer.setChecked(cbPrinter.isChecked());
            }
        });
        // By the time onClick runs, the CheckBox has already toggled itself, so this only copies
        // that state to the bean.
        holder.getView(R.id.cb_printer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                printer.setChecked(cbPrinter.isChecked());
            }
        });
    }
}
