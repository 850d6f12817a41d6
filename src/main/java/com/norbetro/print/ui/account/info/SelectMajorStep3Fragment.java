/*
 * Shows the last level of the major picker. It lists the rows of SelectMajorStep1Fragment.mData
 * whose cid equals the "class_id" argument. A tap ends the whole selection: the chosen major's id
 * and name, plus the xue_id and class_id carried in from earlier steps, are set as RESULT_OK
 * extras on the holding activity. The activity is then finished.
 */
package com.norbetro.print.ui.account.info;

import android.app.Activity;
import android.content.Intent;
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

public class SelectMajorStep3Fragment extends BaseFragment {
    @BindView(R.id.rv_data_list)
    YDVerticalRecycleView rvDataList;
    @BindView(R.id.tv_title)
    TextView              tvTitle;

    //数据
    private int mXueId;
    /**
     * Id picked in step 2. It is both the filter for this list and one of the returned extras.
     */
    private int mClassId;

    @Override
    protected void initView(View view, Bundle saveInstanceState) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_select_major_step3;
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

        if (getArguments() != null) {
            mXueId = getArguments().getInt("xue_id", 39);
            // Both ids fall back to 39 when missing, so a missing class_id filters on cid 39.
            mClassId = getArguments().getInt("class_id", 39);

            //加载数据
            List<MajorResp.DataBean.RowsBean> data = getListByCid(mClassId);

            BaseQuickAdapter<MajorResp.DataBean.RowsBean, BaseViewHolder> adapter = new BaseQuickAdapter<MajorResp.DataBean.RowsBean, BaseViewHolder>(R.layout.item_region_info, data) {
                @Override
                protected void convert(BaseViewHolder helper, final MajorResp.DataBean.RowsBean majorBean) {
                    //数据填充
                    helper.setText(R.id.tv_region_name, majorBean.getName());

                    //点击事件
                    helper.getView(R.id.tv_region_name).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int majorId = majorBean.getId();

                            // Extras use the plain string keys "xue_id", "class_id", "major_id"
                            // and "major_name". Whoever reads the result must use the same keys.
                            Intent intent = new Intent();
                            intent.putExtra("xue_id", mXueId);
                            intent.putExtra("class_id", mClassId);
                            intent.putExtra("major_id", majorId);
                            intent.putExtra("major_name", majorBean.getName());
                            // setResult runs before finish so the result is attached when the
                            // activity closes.
                            getHoldingActivity().setResult(Activity.RESULT_OK, intent);
                            getHoldingActivity().finish();
                        }
                    });

                }
            };
            rvDataList.setAdapter(adapter);
        }

    }

    //根据cid获取子列表
    private List<MajorResp.DataBean.RowsBean> getListByCid(int cid) {
        // Returns an empty list when the shared list is null. Otherwise it keeps each row whose
        // cid equals the argument.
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
        //删除该Fragment
        removeFragment();

    }
}
