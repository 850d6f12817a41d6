/*
 * Shows wallet offers as image tiles with single selection: tapping a tile marks its item checked
 * and every other item unchecked, then redraws the list so each border drawable follows the
 * checked flag.
 */
package com.norbetro.print.adapter;

import android.net.Uri;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.norbetro.print.bean.purse.WalletActivityResp;
import com.norbetro.print.utils.api.ApiBase;
import com.norbetro.print.yinduoduo.R;

import java.util.ArrayList;
import java.util.List;

public class WalletAdapter extends BaseQuickAdapter<WalletActivityResp.DataBean.InfoListBean, BaseViewHolder> {

    private float width;
    public WalletAdapter(int width) {
        super(R.layout.item_wallet_activity, new ArrayList<>());
        this.width = width;
    }

    @Override
    protected void convert(BaseViewHolder helper, WalletActivityResp.DataBean.InfoListBean infoListBean) {

        SimpleDraweeView sdv = helper.getView(R.id.iv_value);
        // Image paths without "http" are relative and get the server base prepended. Absolute URLs
        // are parsed as given, and null clears the image.
        if (infoListBean.getBackgrounpImg() != null && !(infoListBean.getBackgrounpImg().contains("http"))) {
            sdv.setImageURI(Uri.parse(ApiBase.SERVER_URL_DOT_NET + infoListBean.getBackgrounpImg()));
        } else {
            sdv.setImageURI(infoListBean.getBackgrounpImg() != null ? Uri.parse(infoListBean.getBackgrounpImg()) : null);
        }
        if (infoListBean.isChecked()) {
            helper.setBackgroundRes(R.id.iv_border, R.drawable.item_wallet_value_checked);
        } else {
            helper.setBackgroundRes(R.id.iv_border, R.drawable.item_wallet_value_normal);
        }
        helper.getView(R.id.iv_value).setOnClickListener(v -> {
            // The holder position is used directly as the data index; if it is -1, no item matches
            // and every item ends up unchecked.
            negation(helper.getAdapterPosition());
            // A full refresh is needed because the tile that was checked before, anywhere in the
            // list, must lose its checked border too.
            notifyDataSetChanged();
        });
    }

    /**
     * Clears every flag except the one at position, so afterwards at most one item is checked.
     */
    private void negation(int position) {
        List<WalletActivityResp.DataBean.InfoListBean> list = getData();
        for (int i = 0; i < list.size(); i++) {
            if (i == position) {
                list.get(i).setChecked(true);
            } else {
                list.get(i).setChecked(false);
            }
        }
    }
}
