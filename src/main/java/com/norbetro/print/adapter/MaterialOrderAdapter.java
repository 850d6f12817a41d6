/*
 * Renders material order summaries in a list and forwards three row actions (reorder, open
 * details, confirm) to one listener set from outside. convert fills each row from the order's
 * first item for name, count and price, adds up every item's price for the partner total, and
 * reformats the creation time; showStatus maps the numeric status to a label and color. Clicks go
 * through private helpers that do nothing while no listener is set. The field is read at click
 * time, so the listener may be set before or after data is loaded.
 */
package com.norbetro.print.adapter;

import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norbetro.print.bean.material.OrderListResp;
import com.norbetro.print.utils.ColorUtil;
import com.norbetro.print.yinduoduo.R;
import com.norbetro.print.yinduoduo.YDApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class MaterialOrderAdapter extends BaseQuickAdapter<OrderListResp.DataBean, BaseViewHolder> {
    /**
     * Package-visible and read when a click happens, so replacing it also affects rows already
     * bound; null means clicks are ignored.
     */
    OnItemButtonClickedListener onItemButtonClickedListener;
    private boolean mIsPartner;

    /**
     * Partner mode picks a layout with price views; convert writes tv_material_price and
     * tv_sum_price only in that mode.
     */
    public MaterialOrderAdapter(boolean isPartner) {
        super(isPartner ? R.layout.item_material_order_partner_list : R.layout.item_material_order_no_partner_list, new ArrayList<>());
        this.mIsPartner = isPartner;
    }

    @Override
    protected void convert(BaseViewHolder holder, OrderListResp.DataBean item) {
        holder.setText(R.id.tv_order_num, item.getOrderSn());
        TextView tvState = holder.getView(R.id.tv_order_state);
        showStatus(tvState, item.getStatus());
        // Only the order's first item is named in the row, so an order with several items still
        // shows one name and one count here.
        holder.setText(R.id.tv_material_name, item.getItemList().get(0).getName());
        holder.setText(R.id.tv_material_num, String.format("x%1$s", item.getItemList().get(0).getItemNum()));
        if (mIsPartner) {
            holder.setText(R.id.tv_material_price, String.format(YDApplication.getInstance().getString(R.string.rmb), String.valueOf(item.getItemList().get(0).getOiPrice())));
        }
        holder.setText(R.id.tv_address, String.format("收货地址：%1$s", item.getAddressInfoAll()));
        if (mIsPartner) {
            // The partner total adds each item's price as a double; for example items priced 2.5
            // and 4 give 6.5, which is printed through the R.string.rmb format.
            double sum = 0;
            for (OrderListResp.DataBean.ItemListBean data : item.getItemList()) {
                sum += data.getOiPrice();
            }
            holder.setText(R.id.tv_sum_price, String.format(YDApplication.getInstance().getString(R.string.rmb), String.valueOf(sum)));
        }
        // Parses the server creation time with the utility's default pattern, then prints it again
        // in yyyy.MM.dd HH:mm:ss form.
        holder.setText(R.id.tv_time, TimeUtils.millis2String(TimeUtils.string2Millis(item.getCreateTime()), new SimpleDateFormat("yyyy.MM.dd HH:mm:ss")));
        // Confirm is offered only for status 1, which showStatus labels as shipped.
        holder.setVisible(R.id.btn_confirm, item.getStatus() == 1);
        // Listeners are attached again on every bind, so a recycled view always acts on the item
        // it currently shows.
        holder.getView(R.id.btn_1_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oneMoreOrder(item);
            }
        });
        holder.getView(R.id.ll_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goDetails(item);
            }
        });
        holder.getView(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, not captured at bind, so it
                // reflects any moves since the row was bound.
                confirm(item, holder.getAdapterPosition());
            }
        });
    }

    /**
     * Statuses 0 to 3 each get their own label and color; any other value falls back to the same
     * text and blue as 0.
     */
    private void showStatus(TextView tvState, int status) {
        switch (status) {
            case 0:
                tvState.setText("等待审核");
                tvState.setTextColor(ColorUtil.YD_COLOR_BLUE);
                break;
            case 1:
                tvState.setText("已发货");
                tvState.setTextColor(ColorUtil.YD_COLOR_GREEN);
                break;
            case 2:
                tvState.setText("已完成");
                tvState.setTextColor(ColorUtil.YD_COLOR_BLUE);
                break;
            case 3:
                tvState.setText("被驳回");
                tvState.setTextColor(ColorUtil.YD_COLOR_RED);
                break;
            default:
                tvState.setText("等待审核");
                tvState.setTextColor(ColorUtil.YD_COLOR_BLUE);
                break;
        }
    }

    /**
     * Each helper forwards to the listener only when one is set.
     */
    private void oneMoreOrder(OrderListResp.DataBean item) {
        if (onItemButtonClickedListener != null) onItemButtonClickedListener.oneMore(item);
    }

    private void goDetails(OrderListResp.DataBean item){
        if (onItemButtonClickedListener != null) onItemButtonClickedListener.goDetails(item);
    }

    private void confirm(OrderListResp.DataBean item, int position) {
        if (onItemButtonClickedListener != null) onItemButtonClickedListener.confirm(item, position);
    }

    /**
     * Implemented by the hosting screen; confirm also gets the adapter position read at click
     * time.
     */
    public interface OnItemButtonClickedListener {
        void oneMore(OrderListResp.DataBean item);
        void confirm(OrderListResp.DataBean item, int position);
        void goDetails(OrderListResp.DataBean item);
    }

    public void setOnItemButtonClickedListener(OnItemButtonClickedListener onItemButtonClickedListener) {
        this.onItemButtonClickedListener = onItemButtonClickedListener;
    }
}
