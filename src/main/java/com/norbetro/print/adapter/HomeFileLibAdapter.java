/*
 * Binds document-library entries to home grid items with a cover image, a title and an optional
 * label badge. onBindViewHolder sizes the image view before the base adapter calls convert to fill
 * it. Glide loads each cover from the server base URL with one shared placeholder option.
 */
package com.norbetro.print.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norbetro.print.bean.DocLibVo;
import com.norbetro.print.utils.UrlsDotNet;
import com.norbetro.print.utils.image.ImageUtil;
import com.norbetro.print.yinduoduo.R;

import java.util.ArrayList;

public class HomeFileLibAdapter extends BaseQuickAdapter<DocLibVo, BaseViewHolder> {

    Context mContext;
    /**
     * Built once in the constructor and reused for every load, so every cover shows the same
     * placeholder while loading.
     */
    private final RequestOptions mOption;


    public HomeFileLibAdapter(Context context) {
        super(R.layout.item_home_doc, new ArrayList<DocLibVo>());
        mContext = context;

        mOption = new RequestOptions()
                .placeholder(R.drawable.pic_null);

    }

    @Override
    protected void convert(BaseViewHolder helper, DocLibVo item) {

        ImageView imageView = helper.getView(R.id.file_lib_image);

        Glide.with(mContext)
                .load(UrlsDotNet.SERVER_URL + item.getTitleImgUrl())
                .apply(mOption)
                .into(imageView);

        // Null title and label become empty text, so a recycled item never keeps an older item's
        // text.
        helper.setText(R.id.file_lib_title, item.getTitleBar() == null ? "" : item.getTitleBar());
        helper.setText(R.id.flag_message, item.getLabel() == null ? "" : item.getLabel());
        // The badge is hidden when the label is null or empty and shown otherwise.
        if (!TextUtils.isEmpty(item.getLabel())) {
            helper.setVisible(R.id.flag_message, true);
        } else {
            helper.setVisible(R.id.flag_message, false);
        }
    }

    /**
     * Resizing runs before super, which calls convert, so the view already has its size when the
     * image load starts.
     */
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        ImageView imageView = holder.getView(R.id.file_lib_image);
        ImageUtil.setImageWidthAndHeightForRl(imageView,20);
        super.onBindViewHolder(holder, position);
    }

}
