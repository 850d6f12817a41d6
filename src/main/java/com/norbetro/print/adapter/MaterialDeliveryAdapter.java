/*
 * Binds each chosen material to a read-only delivery row showing its name, code and entered count,
 * plus a line total for partners only. The partner flag picks the row layout in the constructor
 * and also gates the price write in convert, so the two must stay in step; in non-partner mode the
 * price view is not touched.
 */
package com.norbetro.print.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norbetro.print.bean.material.MaterialListResp;
import com.norbetro.print.yinduoduo.R;

import java.math.BigDecimal;
import java.util.ArrayList;

public class MaterialDeliveryAdapter extends BaseQuickAdapter<MaterialListResp.DataBean, BaseViewHolder> {
    /**
     * Fixed at construction; it decides both the layout and whether convert fills the price view.
     */
    private boolean mIsPartner;

    public MaterialDeliveryAdapter(boolean isPartner) {
        super(isPartner ? R.layout.item_material_delivery_partner_list : R.layout.item_material_delivery_no_partner_list, new ArrayList<>());
        this.mIsPartner = isPartner;
    }

    @Override
    protected void convert(BaseViewHolder holder, MaterialListResp.DataBean item) {
        // Hides the divider above the first row so separators appear only between rows.
        holder.setVisible(R.id.line, holder.getAdapterPosition() != 0);
        holder.setText(R.id.tv_name_value, item.getName());
        holder.setText(R.id.tv_id_value, item.getCode());
        holder.setText(R.id.tv_count, String.valueOf(item.getInputCount()));
        if (mIsPartner) {
            // Line total is unit price times entered count. For example, price 3 with count 4
            // shows 12.0.
            holder.setText(R.id.tv_price, "¥" + BigDecimal.valueOf(item.getItemPrice()).multiply(BigDecimal.valueOf(item.getInputCount())).toPlainString());
        }
    }
}
