/*
 * Bottom sheet that offers five pages-per-sheet layouts in a three-column grid and reports the one
 * the user taps. It shows nothing until showByPlateType is called. That method picks the id and
 * icon set for the plate type, marks the option matching the current id, builds a new adapter and
 * shows the sheet. Tapping an option's icon updates the selection flags, calls the listener with
 * that option's id and return label, then dismisses the sheet.
 */
package com.norbetro.print.ui.print;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norbetro.print.bean.PrintFormat;
import com.norbetro.print.view.base.YDGridRecycleView;
import com.norbetro.print.yinduoduo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置打印拼版的选择框
 */

public class PlateDialog extends BottomSheetDialog {
    private YDGridRecycleView rvPlate;
    private List<PrintFormat> mPlateList;  //Plate 集合
    private BaseQuickAdapter<PrintFormat, BaseViewHolder> mAdapter;       //适配器
    private int mPlateType = 0;            //纸张方向(横版、竖版)
    private int mInitPlate = 0;

    /**
     * The arrays below are read in parallel by index, so they must keep the same length and order;
     * index 2 is the four-per-sheet option in each of them.
     */
    private String[] mStringArray = {"默认", "2页1版", "4页1版", "6页1版", "9页1版"};   //显示名称
    private String[] mReturnStringArray = {"1页/版", "2页/版", "4页/版", "6页/版", "9页/版"};   //自定义返回值
    private int[] mHroIconArray = {R.drawable.plate_hro_1, R.drawable.plate_hro_2, R.drawable.plate_hro_4, R.drawable.plate_hro_6, R.drawable.plate_hro_9};
    private int[] mVerIconArray = {R.drawable.plate_ver_1, R.drawable.plate_ver_2, R.drawable.plate_ver_4, R.drawable.plate_ver_6, R.drawable.plate_ver_9};

    /**
     * Plate ids sent back to the caller: 15 to 19 when plateType is 2, otherwise 10 to 14.
     */
    private int[] mHroPlateId = {15, 16, 17, 18, 19};
    private int[] mVerPlateId = {10, 11, 12, 13, 14};

    public PlateDialog(@NonNull Context context) {
        super(context, R.style.BottomDialog);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_plate, null);
        rvPlate = (YDGridRecycleView) view.findViewById(R.id.rv_plate_type);
        ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        setContentView(view);

    }

    public void showByPlateType(final int plateType, int initPlate, final OnPlateSelectedListener listener) {
        mPlateType = plateType;
        mInitPlate = initPlate;

        mPlateList = new ArrayList<>();


        // Selection is restored by id. With plateType 2 and initPlate 17, the third option is
        // highlighted; an id from the other set highlights nothing.
        if (mPlateType == 2) {
            for (int i = 0; i < mStringArray.length; i++) {
                mPlateList.add(new PrintFormat(mHroPlateId[i], mStringArray[i], mHroIconArray[i], mHroPlateId[i] == mInitPlate));
            }
        } else {
            for (int i = 0; i < mStringArray.length; i++) {
                mPlateList.add(new PrintFormat(mVerPlateId[i], mStringArray[i], mVerIconArray[i], mVerPlateId[i] == mInitPlate));
            }
        }

        mAdapter = new BaseQuickAdapter<PrintFormat, BaseViewHolder>(R.layout.item_plate_type, mPlateList) {
            @Override
            protected void convert(final BaseViewHolder holder, PrintFormat format) {
                holder.setImageResource(R.id.img_plate_icon, format.getFormatIcon());
                holder.setText(R.id.tv_plate_name, format.getFormatName());
                holder.getView(R.id.img_plate_icon).setSelected(format.isSelected());
                holder.getView(R.id.tv_plate_name).setSelected(format.isSelected());

                // Only the icon is clickable. The loop uses the holder's current adapter position
                // to select that option, clear the rest and call the listener once, e.g. (16,
                // 2页/版) for the second horizontal option.
                holder.getView(R.id.img_plate_icon).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (int i = 0; i < mPlateList.size(); i++) {
                            if (i == holder.getAdapterPosition()) {
                                mPlateList.get(i).setSelected(true);
                                listener.onPlateSelected(mPlateList.get(i).getFormatId(), mReturnStringArray[i]);
                            } else {
                                mPlateList.get(i).setSelected(false);
                            }

                        }
                        mAdapter.setNewData(mPlateList);
                        dismiss();
                    }
                });

            }
        };

        // A new list and adapter are built on every call, so reopening the sheet reflects the
        // latest initPlate.
        rvPlate.setSpanCount(getContext(), 3);
        rvPlate.setAdapter(mAdapter);
        show();
    }

    //点击事件回调接口
    public interface OnPlateSelectedListener {
        void onPlateSelected(int plateId, String plateName);
    }
}
