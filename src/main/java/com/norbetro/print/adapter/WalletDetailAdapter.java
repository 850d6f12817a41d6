/*
 * Renders wallet transaction history with one of six layouts chosen by item type. Each row shows
 * the type name and a reformatted creation time. The type decides whether a money amount, a 花瓣
 * amount or both appear, each signed by getAddandsub.
 */
package com.norbetro.print.adapter;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norbetro.print.bean.purse.WalletDetailResp;
import com.norbetro.print.yinduoduo.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WalletDetailAdapter extends BaseMultiItemQuickAdapter<WalletDetailResp.DataBean.DatasBean, BaseViewHolder> {

    /**
     * Always prints two decimals, so 3.5 becomes 3.50 and 0 becomes 0.00.
     */
    DecimalFormat df = new DecimalFormat("######0.00");

    public WalletDetailAdapter(List<WalletDetailResp.DataBean.DatasBean> data) {
        super(data);
        addItemType(1, R.layout.item_wallet_detail_type_1);
        addItemType(2, R.layout.item_wallet_detail_type_2);
        addItemType(3, R.layout.item_wallet_detail_type_3);
        addItemType(4, R.layout.item_wallet_detail_type_4);
        addItemType(5, R.layout.item_wallet_detail_type_5);
        addItemType(6, R.layout.item_wallet_detail_type_6);
    }

    @Override
    protected void convert(BaseViewHolder helper, WalletDetailResp.DataBean.DatasBean item) {
        helper.setText(R.id.tv_name, item.getTypestr())
                .setText(R.id.tv_time, convertTime(item.getCreatetime()));
        // Both amounts are made positive and the sign comes only from getAddandsub: above zero
        // gives +, zero or below gives -. The 花瓣 amount is truncated to int, so -12.7 shows as 12
        // with that sign.
        double rmb = Math.abs(item.getPayrmb());
        int leb = (int) Math.abs(item.getPaysystem());
        // Types 1 and 4, and any unlisted type, show both amounts with 花瓣 appended to the second;
        // 2 and 3 show money only; 5 and 6 show only the 花瓣 number, without the suffix.
        switch (helper.getItemViewType()) {
            case 1:
                helper.setText(R.id.tv_rmb_value, item.getAddandsub() > 0 ? "+" + df.format(rmb) : "-" + df.format(rmb))
                        .setText(R.id.tv_leb_value, (item.getAddandsub() > 0 ? "+" + String.valueOf(leb) : "-" + String.valueOf(leb)) + "花瓣");
                break;
            case 2:
                helper.setText(R.id.tv_rmb_value, item.getAddandsub() > 0 ? "+" + df.format(rmb) : "-" + df.format(rmb));
                break;
            case 3:
                helper.setText(R.id.tv_rmb_value, item.getAddandsub() > 0 ? "+" + df.format(rmb) : "-" + df.format(rmb));
                break;
            case 4:
                helper.setText(R.id.tv_rmb_value, item.getAddandsub() > 0 ? "+" + df.format(rmb) : "-" + df.format(rmb))
                        .setText(R.id.tv_leb_value, (item.getAddandsub() > 0 ? "+" + String.valueOf(leb) : "-" + String.valueOf(leb)) + "花瓣");
                break;
            case 5:
                helper.setText(R.id.tv_leb_value, item.getAddandsub() > 0 ? "+" + String.valueOf(leb) : "-" + String.valueOf(leb));
                break;
            case 6:
                helper.setText(R.id.tv_leb_value, item.getAddandsub() > 0 ? "+" + String.valueOf(leb) : "-" + String.valueOf(leb));
                break;
            default:
                helper.setText(R.id.tv_rmb_value, item.getAddandsub() > 0 ? "+" + df.format(rmb) : "-" + df.format(rmb))
                        .setText(R.id.tv_leb_value, (item.getAddandsub() > 0 ? "+" + String.valueOf(leb) : "-" + String.valueOf(leb)) + "花瓣");
        }
    }

    private String convertTime(String time) {

        // Parses with TimeUtils' default pattern and reformats as month, day, hour and minute in
        // the China locale; a new formatter is built on each call.
        long mills = TimeUtils.string2Millis(time);

        SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA);

        return format.format(new Date(mills));
    }
}
