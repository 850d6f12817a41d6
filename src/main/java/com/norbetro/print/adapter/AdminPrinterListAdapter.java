/*
 * Binds a flat, non-expandable list of printers using the same row layout and status rules as the
 * expandable admin list, but the rows have no click handling. Data starts empty and is supplied
 * later through the base adapter.
 */
package com.norbetro.print.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norbetro.print.bean.admin.MaintainPrinterListResp;
import com.norbetro.print.yinduoduo.R;

import java.util.ArrayList;

public class AdminPrinterListAdapter extends BaseQuickAdapter<MaintainPrinterListResp.DataBean, BaseViewHolder> {
    public AdminPrinterListAdapter() {
        super(R.layout.item_admin_printer_info,new ArrayList<MaintainPrinterListResp.DataBean>());
    }

    @Override
    protected void convert(BaseViewHolder holder, MaintainPrinterListResp.DataBean printer) {
        holder.setText(R.id.tv_printer_location,printer.getPrinterAddrinfo());
        holder.setText(R.id.tv_printer_id,"ID:"+ printer.getPrinterId());
        // The jam flag counts only the value 1 as jammed; any other value shows "未卡纸".
        holder.setText(R.id.tv_kazhi,printer.getPrinterIsjam() == 1 ? "已卡纸" : "未卡纸");
        holder.setImageResource(R.id.iv_kazhi,printer.getPrinterIsjam() == 1
                ? R.drawable.ic_admin_printer_kazhi_warning: R.drawable.ic_admin_printer_kazhi_normal);

        // Network is "normal" only when the status is exactly 1; every other status shows as
        // offline.
        holder.setText(R.id.tv_network,printer.getPrinterStatus() == 1 ? "网络正常" : "掉线");
        holder.setImageResource(R.id.iv_network,printer.getPrinterStatus() == 1
                ? R.drawable.ic_admin_printer_normal: R.drawable.ic_admin_printer_warning);

        holder.setText(R.id.tv_ink,printer.getInkPercentage()+"%");
        // Both ink and paper use a strict greater-than. A reading equal to its limit already shows
        // the warning icon.
        holder.setImageResource(R.id.iv_ink,printer.getInkPercentage() > printer.getInkLimit()
                ? R.drawable.ic_admin_printer_ink_normal: R.drawable.ic_admin_printer_ink_warning);

        holder.setText(R.id.tv_paper,printer.getPrinterPageCount()+"张");
        holder.setImageResource(R.id.iv_paper,printer.getPrinterPageCount() > printer.getPaperLimit()
                ? R.drawable.ic_admin_printer_paper_normal: R.drawable.ic_admin_printer_paper_warning);
    }
}
