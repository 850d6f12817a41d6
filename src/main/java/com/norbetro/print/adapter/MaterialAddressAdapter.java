/*
 * Binds shipping addresses into rows showing the receiver, phone, full address and a default
 * checkbox. Four actions are passed to an OnItemButtonClickedListener: set as default, edit,
 * delete, and pick the address by tapping the row. The adapter changes no data itself, so the
 * listener must update the list and rebind it for any change to show.
 */
package com.norbetro.print.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norbetro.print.bean.material.AddressListResp;
import com.norbetro.print.utils.ColorUtil;
import com.norbetro.print.yinduoduo.R;

import java.util.ArrayList;

public class MaterialAddressAdapter extends BaseQuickAdapter<AddressListResp.DataBean, BaseViewHolder> {

    OnItemButtonClickedListener onItemButtonClickedListener;

    public MaterialAddressAdapter() {
        super(R.layout.item_material_address_list, new ArrayList<AddressListResp.DataBean>());
    }

    @Override
    protected void convert(BaseViewHolder holder, final AddressListResp.DataBean item) {
        holder.setText(R.id.tv_name, String.format("收货人：%1$s", item.getUserName()));
        holder.setText(R.id.tv_phone, item.getPhone());
        // Province, city and detail text are joined with no separator before being placed into the
        // format.
        holder.setText(R.id.tv_address, String.format("收货地址：%1$s", item.getProvinceName() + item.getCityName() + item.getAddressInfo()));
        // An isDefault of 1 sets the label, the ColorUtil.YD_COLOR_BLUE color and the checked
        // state together. Any other value gives the YD_COLOR_GRAY unchecked form.
        holder.setText(R.id.cb_default, item.getIsDefault() == 1 ? "默认地址" : "设为默认");
        holder.setTextColor(R.id.cb_default, item.getIsDefault() == 1 ? ColorUtil.YD_COLOR_BLUE : ColorUtil.YD_COLOR_GRAY);
        // The checked state is set on every bind because clicking the box toggles it locally
        // before the listener runs; only a rebind brings it back in line with isDefault.
        holder.setChecked(R.id.cb_default, item.getIsDefault() == 1);
        holder.getView(R.id.cb_default).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so the four handlers do nothing until
                // setOnItemButtonClickedListener has been called.
                if (null != onItemButtonClickedListener) {
                    onItemButtonClickedListener.clickDefault(item);
                }
            }
        });

        holder.getView(R.id.tv_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onItemButtonClickedListener) {
                    onItemButtonClickedListener.edit(item);
                }
            }
        });

        holder.getView(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onItemButtonClickedListener) {
                    onItemButtonClickedListener.delete(item);
                }
            }
        });

        holder.getView(R.id.rl_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onItemButtonClickedListener) {
                    onItemButtonClickedListener.selectAddress(item);
                }
            }
        });
    }

    public void setOnItemButtonClickedListener(OnItemButtonClickedListener onItemButtonClickedListener) {
        this.onItemButtonClickedListener = onItemButtonClickedListener;
    }

    public interface OnItemButtonClickedListener {
        void clickDefault(AddressListResp.DataBean address);

        void edit(AddressListResp.DataBean address);

        void delete(AddressListResp.DataBean address);

        void selectAddress(AddressListResp.DataBean address);
    }
}
