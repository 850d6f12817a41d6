/*
 * Shows the city picker as a list of letter groups, each holding its own four-column grid of
 * cities. Row 0 is a fixed entry for the whole country, and each later row shows one group from
 * the list given to setEmAllCityBean. Every row gets its own EmGirdAdapter, which sends city taps
 * back to the activity.
 */
package com.norbetro.print.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norbetro.print.bean.empolyment.EmAllCityBean;
import com.norbetro.print.ui.employment.EmCityActivity;
import com.norbetro.print.yinduoduo.R;

import java.util.ArrayList;
import java.util.List;

public class EmCityRecyclerdapter extends RecyclerView.Adapter<EmCityRecyclerdapter.ItemHolder>  {

    private EmCityActivity mEmCityActivity;

    public EmCityRecyclerdapter(EmCityActivity mEmCityActivity) {
        this.mEmCityActivity = mEmCityActivity;


    }

    private List<EmAllCityBean.DataBean> mEmAllCityBean;


    /**
     * Replaces the list and redraws every row. Passing null empties the list, the nationwide row
     * included.
     */
    public void setEmAllCityBean(List<EmAllCityBean.DataBean> mEmAllCityBean) {
        this.mEmAllCityBean = mEmAllCityBean;
        notifyDataSetChanged();

    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mEmCityActivity).inflate(R.layout.item_reycycler_em_city, parent, false);
        ItemHolder itemHolder = new ItemHolder(view);
        return itemHolder;
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, final int position) {
        // Row 0 has no data of its own: it hides the letter label and builds a one-item grid with
        // city id 0 and the name 全国.
        if (position == 0) {
            holder.mTextView.setVisibility(View.GONE);
            EmGirdAdapter emGirdAdapter = new EmGirdAdapter(mEmCityActivity);
            // A new grid adapter and layout manager are made on every bind, so the inner grid is
            // rebuilt each time a row is shown.
            holder.mRecyclerView.setLayoutManager(new GridLayoutManager(mEmCityActivity, 4, LinearLayoutManager.VERTICAL, false));
            holder.mRecyclerView.setAdapter(emGirdAdapter);
            EmAllCityBean.DataBean.AddrListBean addrListBean = new EmAllCityBean.DataBean.AddrListBean();
            addrListBean.setCityId(0);
            addrListBean.setCityName("全国");
            List<EmAllCityBean.DataBean.AddrListBean> listBeen = new ArrayList<EmAllCityBean.DataBean.AddrListBean>();
            listBeen.add(addrListBean);
            emGirdAdapter.setAddrListBean(listBeen);

        } else {
            // Later rows are shifted by one for row 0: with three groups there are four rows, and
            // row 2 shows the index and cities of group 1.
            holder.mTextView.setText(mEmAllCityBean.get(position-1).getAddrIndex());
            EmGirdAdapter emGirdAdapter = new EmGirdAdapter(mEmCityActivity);
            holder.mRecyclerView.setLayoutManager(new GridLayoutManager(mEmCityActivity, 4, LinearLayoutManager.VERTICAL, false));
            holder.mRecyclerView.setAdapter(emGirdAdapter);
            emGirdAdapter.setAddrListBean(mEmAllCityBean.get(position-1).getAddrList());
        }


    }

    @Override
    public int getItemCount() {
        // Adds one row for the nationwide entry, but shows no rows at all until a list has been
        // set.
        return mEmAllCityBean==null?0:(mEmAllCityBean.size()+1);
    }


    protected class ItemHolder extends RecyclerView.ViewHolder {
        private TextView mTextView;
        private RecyclerView mRecyclerView;

        public ItemHolder(View itemView) {
            super(itemView);
            mTextView = (TextView) itemView.findViewById(R.id.tv_letter_list_em);
            mRecyclerView = (RecyclerView) itemView.findViewById(R.id.gird_list_em);


        }
    }


}
