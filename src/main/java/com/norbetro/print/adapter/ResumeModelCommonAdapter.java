/*
 * Shows resume templates as cards with a name and a server-hosted cover image, and opens
 * ResumePreviewActivity for the tapped template with the whole item as the "data" extra.
 */
package com.norbetro.print.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norbetro.print.bean.resume.ResumeModelResp;
import com.norbetro.print.ui.resume.ResumePreviewActivity;
import com.norbetro.print.utils.api.ApiBase;
import com.norbetro.print.yinduoduo.R;

import java.util.ArrayList;

public class ResumeModelCommonAdapter extends BaseQuickAdapter<ResumeModelResp.DataBean, BaseViewHolder> {

    private Context mContext;

    public ResumeModelCommonAdapter(Context context) {
        super(R.layout.item_resume_model_common, new ArrayList<ResumeModelResp.DataBean>());
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final ResumeModelResp.DataBean dataBean) {
        baseViewHolder.setText(R.id.tv_name, dataBean.getTemplateName());
        ImageView ivCover = (ImageView) baseViewHolder.getView(R.id.iv_cover);
        // The item's image path is appended to the SERVER_URL_DOT_NET base to form the cover URL.
        Glide.with(mContext)
                .load(Uri.parse(ApiBase.SERVER_URL_DOT_NET + dataBean.getImg()))
                .into(ivCover);
        baseViewHolder.getView(R.id.iv_cover).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No new-task flag is added, so mContext should be an Activity context; passing
                // DataBean through putExtra requires it to be Serializable or Parcelable.
                Intent intent = new Intent(mContext, ResumePreviewActivity.class);
                intent.putExtra("data", dataBean);
                mContext.startActivity(intent);
            }
        });
    }
}
