/*
 * Shows a list of job types with one fixed entry at the top, followed by one row per item in
 * mDatasBeen. isCheckd holds one selection flag for each adapter position. That flag decides
 * whether a row's text uses the blue color and whether its check icon is visible. Tapping a row
 * makes it the only checked row and passes its adapter position to the JobTypeItemClickListener.
 * setDatasBeen must be called before setPositionId, because setPositionId reads both mDatasBeen
 * and isCheckd.
 */
package com.norbetro.print.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbetro.print.bean.empolyment.EmJobTypeBean;
import com.norbetro.print.ui.employment.jobfilter.JobTypeItemClickListener;
import com.norbetro.print.yinduoduo.R;

import java.util.ArrayList;
import java.util.List;

public class JobTypeRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<EmJobTypeBean.DataBean.DatasBean> mDatasBeen;

    /**
     * One flag per adapter position, so this list has one more entry than mDatasBeen: index 0
     * belongs to the fixed first row and index i+1 to mDatasBeen item i.
     */
    private List<Boolean> isCheckd;
    private JobTypeItemClickListener mJobTypeItemClickListener;

    private Context mContext;

    /**
     * Rebuilds every flag as false, which drops any earlier selection; for 3 items the list gets 4
     * flags. datasBeen must not be null.
     */
    public void setDatasBeen(List<EmJobTypeBean.DataBean.DatasBean> datasBeen) {
        mDatasBeen = datasBeen;
        isCheckd = new ArrayList<>();
        for (int i = 0; i < datasBeen.size()+1; i++) {
            isCheckd.add(false);
        }
        notifyDataSetChanged();
    }

    private int positionId;

    /**
     * Each item whose position id equals positionId sets the flag one slot later, so item 0 sets
     * flag 1. Flags that are already set are left as they are.
     */
    public void setPositionId(int positionId) {
        this.positionId = positionId;
        for (int i = 0; i < mDatasBeen.size(); i++) {
            if(mDatasBeen.get(i).getPositionId()==positionId){
                isCheckd.set(i+1,true);
            }
        }
        notifyDataSetChanged();
    }


    public JobTypeRecyclerAdapter(Context context, JobTypeItemClickListener itemClickListener) {
        mContext = context;
        mJobTypeItemClickListener = itemClickListener;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_job_type_filter, parent, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(view);

        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ItemViewHolder mItemViewHolder = (ItemViewHolder) holder;


        // Position 0 is a fixed label with no data behind it, so every later position reads item
        // position-1.
        if (position == 0) {
            mItemViewHolder.mTextView.setText("不限");
        } else {
            mItemViewHolder.mTextView.setText(mDatasBeen.get(position - 1).getPositionName());
        }


        if (isCheckd.get(position)) {
            mItemViewHolder.mTextView.setTextColor(mContext.getResources().getColor(R.color.text_color_content_blue));
            mItemViewHolder.mImageView.setVisibility(View.VISIBLE);
        } else {
            mItemViewHolder.mTextView.setTextColor(mContext.getResources().getColor(R.color.text_color_content_gray));
            mItemViewHolder.mImageView.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every flag before setting this one keeps a single row checked. The
                // listener receives the adapter position, so 0 means the fixed row and item i
                // arrives as i+1.
                for (int i = 0; i < isCheckd.size(); i++) {
                    isCheckd.set(i, false);
                }
                isCheckd.set(position, true);
                notifyDataSetChanged();
                mJobTypeItemClickListener.jobTypeItemClickListener(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list shows nothing, while an empty list still shows the fixed row, giving a count
        // of 1.
        return mDatasBeen == null ? 0 : mDatasBeen.size() + 1;
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {

        private TextView mTextView;
        private ImageView mImageView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mTextView = (TextView) itemView.findViewById(R.id.tv_job_type_filter);
            mImageView = (ImageView) itemView.findViewById(R.id.iv_check_job_type_filter);
        }
    }


}
