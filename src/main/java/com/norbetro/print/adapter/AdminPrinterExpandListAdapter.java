/*
 * Binds a two-level expandable list for admins: school group headers followed by their printers.
 * Each header shows how many of its printers are offline out of the total, and toggles its
 * children on click. Each printer row shows jam, network, ink and paper state, and opens the
 * maintenance screen on click. The list items are expected to be PrinterListActivity.GroupItem for
 * type 0 and MaintainPrinterListResp.DataBean for type 1, since convert casts on the view type.
 */
package com.norbetro.print.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import cn.solledor.lib.service.umeng.UMStatsService;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.norbetro.print.bean.admin.MaintainPrinterListResp;
import com.norbetro.print.ui.admin.MaintainActivity;
import com.norbetro.print.ui.admin.PrinterListActivity;
import com.norbetro.print.yinduoduo.R;

import java.util.List;

public class AdminPrinterExpandListAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity,BaseViewHolder> {

    /**
     * The type values map to layouts in the constructor and are the cases in convert, so they must
     * match the item type each entity reports.
     */
    public static final int TYPE_LEVEL_0 = 0;
    public static final int TYPE_PRINTER = 1;
    private Context mContext;

    public AdminPrinterExpandListAdapter(List<MultiItemEntity> data, Context context) {
        super(data);
        addItemType(TYPE_LEVEL_0, R.layout.item_admin_printer_group_header);
        addItemType(TYPE_PRINTER, R.layout.item_admin_printer_info);
        mContext = context;
    }

    /**
     * Chooses the branch by the holder's view type, so the entity's reported type must agree with
     * its actual class or the cast throws.
     */
    @Override
    protected void convert(final BaseViewHolder holder, MultiItemEntity multiItemEntity) {
        switch (holder.getItemViewType()) {
            case TYPE_LEVEL_0:
                final PrinterListActivity.GroupItem groupItem = (PrinterListActivity.GroupItem) multiItemEntity;
                holder.setText(R.id.tv_school_name,groupItem.schoolName);
                List<MaintainPrinterListResp.DataBean> list = groupItem.getSubItems();
                // A printer counts as faulty whenever its status is anything other than 1, not
                // only for one specific error code.
                int count = 0;
                for (MaintainPrinterListResp.DataBean printer : list) {
                    if (printer.getPrinterStatus() != 1){ // 不正常
                        count++;
                    }
                }

                // For example, 5 printers with 2 offline gives "2/5". The red span runs from 0 to
                // indexOf("/")=1, which colours only the "2". With no offline printers the text
                // "0/5" stays uncoloured.
                String str = count+"/"+list.size();
                SpannableString ss = new SpannableString(str);
                if (count > 0) {
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF0000"));
                    ss.setSpan(colorSpan, 0, str.indexOf("/"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                holder.setText(R.id.tv_count,ss);

                // The position is read at click time rather than bind time, because earlier
                // expands and collapses shift rows after this header was bound.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (groupItem.isExpanded()) {
                            collapse(holder.getAdapterPosition(),true);
                        }else {
                            expand(holder.getAdapterPosition(),true);
                        }
                    }
                });
                // The arrow reflects the expanded state only at bind time, so it changes only when
                // this header is rebound.
                holder.setImageResource(R.id.iv_arrow,groupItem.isExpanded() ? R.drawable.ic_admin_group_arrow_d
                        : R.drawable.ic_admin_group_arrow_r);
                break;
            case TYPE_PRINTER:
                final MaintainPrinterListResp.DataBean printer = (MaintainPrinterListResp.DataBean) multiItemEntity;
                holder.setText(R.id.tv_printer_location,printer.getPrinterAddrinfo());
                holder.setText(R.id.tv_printer_id,"ID:"+ printer.getPrinterId());
                holder.setText(R.id.tv_kazhi,printer.getPrinterIsjam() == 1 ? "已卡纸" : "未卡纸");
                holder.setImageResource(R.id.iv_kazhi,printer.getPrinterIsjam() == 1
                        ? R.drawable.ic_admin_printer_kazhi_warning: R.drawable.ic_admin_printer_kazhi_normal);

                holder.setText(R.id.tv_network,printer.getPrinterStatus() == 1 ? "网络正常" : "掉线");
                holder.setImageResource(R.id.iv_network,printer.getPrinterStatus() == 1
                        ? R.drawable.ic_admin_printer_normal: R.drawable.ic_admin_printer_warning);

                holder.setText(R.id.tv_ink,printer.getInkPercentage()+"%");
                // Ink is shown as normal only when strictly above the limit. At 20% with a limit
                // of 20 the warning icon appears.
                holder.setImageResource(R.id.iv_ink,printer.getInkPercentage() > printer.getInkLimit()
                        ? R.drawable.ic_admin_printer_ink_normal: R.drawable.ic_admin_printer_ink_warning);

                holder.setText(R.id.tv_paper,printer.getPrinterPageCount()+"张");
                // The same strict comparison applies to paper: a page count equal to the limit
                // shows the warning.
                holder.setImageResource(R.id.iv_paper,printer.getPrinterPageCount() > printer.getPaperLimit()
                        ? R.drawable.ic_admin_printer_paper_normal: R.drawable.ic_admin_printer_paper_warning);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UMStatsService.functionStats(mContext,"admin_terminal");
                        // The bean travels as the "data" extra, so
                        // MaintainPrinterListResp.DataBean must be Serializable or Parcelable for
                        // this putExtra overload.
                        Intent intent = new Intent(mContext,MaintainActivity.class);
                        intent.putExtra("data",printer);
                        mContext.startActivity(intent);
                    }
                });

                break;
        }
    }
}
