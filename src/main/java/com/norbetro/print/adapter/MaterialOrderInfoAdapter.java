/*
 * Lists the items of a single material order as read-only rows, reusing the delivery row layouts,
 * with the partner flag choosing the layout and whether each item's stored price is shown.
 */
package com.norbetro.print.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norbetro.print.bean.material.OrderListResp;
import com.norbetro.print.yinduoduo.R;

import java.util.ArrayList;

public class MaterialOrderInfoAdapter extends BaseQuickAdapter<OrderListResp.DataBean.ItemListBean, BaseViewHolder> {
    private boolean mIsPartner;

    public MaterialOrderInfoAdapter(boolean isPartner) {
        super(isPartner ? R.layout.item_material_delivery_partner_list : R.layout.item_material_delivery_no_partner_list, new ArrayList<>());
        this.mIsPartner = isPartner;
    }

    @Override
    protected void convert(BaseViewHolder holder, OrderListResp.DataBean.ItemListBean item) {
        // The divider is shown on every row except the first.
        holder.setVisible(R.id.line, holder.getAdapterPosition() != 0);
        holder.setText(R.id.tv_name_value, item.getName());
        holder.setText(R.id.tv_id_value, item.getCode());
        holder.setText(R.id.tv_count, String.valueOf(item.getItemNum()));
        if (mIsPartner) {
            // Shows the item's stored price as it is, unlike the delivery list, which multiplies
            // unit price by count.
            holder.setText(R.id.tv_price, "¥" + item.getOiPrice());
        }
    }
}
