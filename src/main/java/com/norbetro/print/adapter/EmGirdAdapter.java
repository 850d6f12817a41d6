/*
 * Shows the cities of one letter group as grid cells and passes the tapped city to the activity.
 * setAddrListBean swaps the list and redraws, and each cell's click reports the bean at the
 * position it was bound with.
 */
package com.norbetro.print.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norbetro.print.bean.empolyment.EmAllCityBean;
import com.norbetro.print.ui.employment.EmCityActivity;
import com.norbetro.print.yinduoduo.R;

import java.util.List;

public class EmGirdAdapter extends RecyclerView.Adapter<EmGirdAdapter.ItmeViewHolder> {
    private static final String TAG = "EmGirdAdapter";
    private List<EmAllCityBean.DataBean.AddrListBean> mAddrListBean;
    private EmCityActivity mEmCityActivity;

    public EmGirdAdapter(EmCityActivity mEmCityActivity) {
        this.mEmCityActivity = mEmCityActivity;
    }

    /**
     * Keeps the given list itself and redraws every cell; null gives zero cells.
     */
    public void setAddrListBean(List<EmAllCityBean.DataBean.AddrListBean> addrListBean) {
        mAddrListBean = addrListBean;
        notifyDataSetChanged();
    }

    @Override
    public ItmeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mEmCityActivity).inflate(R.layout.item_gird_em_city, parent, false);
        return new ItmeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItmeViewHolder holder, final int position) {
        holder.mTvCity.setText(mAddrListBean.get(position).getCityName());
        // Logs each bound city name at error level.
        Log.e(TAG, "onBindViewHolder: " + mAddrListBean.get(position).getCityName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time, so the cell reports whichever bean held
                // that index when it was bound. The activity receives the whole bean, with its id
                // and name.
                mEmCityActivity.emCityClickLisnstener(mAddrListBean.get(position));
            }
        });


    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mAddrListBean == null ? 0 : mAddrListBean.size();
    }

    public class ItmeViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvCity;


        public ItmeViewHolder(View itemView) {
            super(itemView);
            mTvCity = (TextView) itemView.findViewById(R.id.cb_item_gird_em_city);

        }
    }

}
