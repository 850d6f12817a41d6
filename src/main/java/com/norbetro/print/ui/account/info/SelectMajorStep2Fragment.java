/*
 * Shows the second level of the major picker without any network call of its own. It reads
 * "xue_id" from its arguments and lists the rows of SelectMajorStep1Fragment.mData whose cid
 * matches it. Tapping a row forwards both xue_id and that row's id, as "class_id", to
 * SelectMajorStep3Fragment.
 */
package com.norbetro.print.ui.account.info;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norbetro.print.bean.MajorResp;
import com.norbetro.print.ui.base.BaseFragment;
import com.norbetro.print.view.base.YDVerticalRecycleView;
import com.norbetro.print.yinduoduo.R;

import java.util.ArrayList;
import java.util.List;

public class SelectMajorStep2Fragment extends BaseFragment {
    @BindView(R.id.rv_data_list)
    YDVerticalRecycleView rvDataList;
    @BindView(R.id.tv_title)
    TextView              tvTitle;

    //数据
    private int mXueId;

    @Override
    protected void initView(View view, Bundle saveInstanceState) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_select_major_step2;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        init();
        return view;
    }


    private void init() {
        tvTitle.setText("选择专业");

        // Without arguments nothing is filtered and no adapter is set, so the list stays blank.
        if (getArguments() != null) {
            // Falls back to 39 when the key is missing.
            mXueId = getArguments().getInt("xue_id", 39);

            //加载数据
            List<MajorResp.DataBean.RowsBean> data = getListByCid(mXueId);

            BaseQuickAdapter<MajorResp.DataBean.RowsBean, BaseViewHolder> adapter = new BaseQuickAdapter<MajorResp.DataBean.RowsBean, BaseViewHolder>(R.layout.item_region_info, data) {
                @Override
                protected void convert(BaseViewHolder helper, final MajorResp.DataBean.RowsBean item) {
                    //数据填充
                    helper.setText(R.id.tv_region_name, item.getName());

                    //点击事件
                    helper.getView(R.id.tv_region_name).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //选择专业
                            int cid = item.getId();

                            SelectMajorStep3Fragment step3Fragment = new SelectMajorStep3Fragment();
                            Bundle bundle = new Bundle();
                            bundle.putInt("xue_id", mXueId);
                            bundle.putInt("class_id", cid);
                            step3Fragment.setArguments(bundle);
                            hideAndAddFragment(step3Fragment);

                        }
                    });
                }
            };

            rvDataList.setAdapter(adapter);

        }

    }


    //根据cid获取子列表
    private List<MajorResp.DataBean.RowsBean> getListByCid(int cid) {
        // Same filter as in step 1, but it reads the shared static list and returns an empty list
        // if that list is null. The list is computed once here, so if step 1's load has not
        // finished yet, this screen stays empty.
        List<MajorResp.DataBean.RowsBean> list = new ArrayList<>();
        if (SelectMajorStep1Fragment.mData == null) {
            return list;
        }
        for (MajorResp.DataBean.RowsBean bean : SelectMajorStep1Fragment.mData) {
            if (cid == bean.getCid()) {
                list.add(bean);
            }
        }
        return list;
    }

    @OnClick(R.id.ib_back)
    public void onClick() {
        removeFragment();
    }
}
