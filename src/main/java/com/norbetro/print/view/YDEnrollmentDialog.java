/*
 * Bottom sheet that lists enrollment years from the enrollment_array resource, marks the year
 * passed to setYear, and reports the tapped year through OnEnrollmentSelected. Although the class
 * is itself a BottomSheetDialog, show() builds a separate BottomSheetDialog holding the inflated
 * layout and binds this object's fields to that layout, so closing goes through the inner dialog.
 * Both setters need to be called before show.
 */
package com.norbetro.print.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norbetro.print.adapter.CommonAdapter;
import com.norbetro.print.holder.ViewHolder;
import com.norbetro.print.utils.Tools;
import com.norbetro.print.yinduoduo.R;

import java.util.List;

public class YDEnrollmentDialog extends BottomSheetDialog {

    @BindView(R.id.lvEnrollmentYear)
    ListView  lvEnrollmentYear;
    /**
     * The sheet that is actually displayed. It is assigned only inside show(), and the item click
     * closes it rather than this dialog.
     */
    BottomSheetDialog dialog;

    private Context mContext;
    private String  mYear;

    public YDEnrollmentDialog setOnEnrollmentSelected(
            OnEnrollmentSelected onEnrollmentSelected) {
        this.onEnrollmentSelected = onEnrollmentSelected;
        return this;
    }

    private OnEnrollmentSelected onEnrollmentSelected;


    public YDEnrollmentDialog(@NonNull Context context) {
        super(context);
        mContext=context;
    }

    public YDEnrollmentDialog(@NonNull Context context, @StyleRes int theme) {
        super(context, theme);
        mContext=context;
    }

    protected YDEnrollmentDialog(@NonNull Context context, boolean cancelable,
                                 OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext=context;
    }

    public YDEnrollmentDialog setYear(String year) {
        this.mYear = year;
        return this;
    }

    @Override
    public void show() {
        View view= LayoutInflater.from(mContext).inflate(R.layout.dialog_enrollment_year,null);
        dialog=new BottomSheetDialog(mContext);
        dialog.setContentView(view);
        dialog.show();
        // Binding after inflation fills lvEnrollmentYear from the new layout before the adapter is
        // attached below.
        ButterKnife.bind(this, view);

        String[] array = mContext.getResources().getStringArray(R.array.enrollment_array);
        final List<String> enrollmentList = Tools.getArrayList(array);

        lvEnrollmentYear.setAdapter(new CommonAdapter<String>(mContext, R.layout.item_enrollment_year, enrollmentList) {
            @Override
            public void convert(ViewHolder holder, String year) {
                holder.setText(R.id.tvYear,year);
                // mYear is compared with every row, so setYear must be called before show. The
                // matching row gets the check mark.
                if (mYear.equals(year)){
                    holder.setVisibility(R.id.imgSlect, true);
                }else {
                    holder.setVisibility(R.id.imgSlect,false);
                }

            }
        });
        // Scrolls to the preselected year. indexOf returns -1 when mYear is not in the list, for
        // example a year outside the resource range, and the list then stays at its top.
        int yearIndex = enrollmentList.indexOf(mYear);
        if (yearIndex >= 0) {
            lvEnrollmentYear.setSelection(yearIndex);
        }

        lvEnrollmentYear.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener has no null check, so it must be set before any row can be tapped.
                onEnrollmentSelected.select(enrollmentList.get(position));
                dialog.dismiss();
            }
        });
    }
    public interface OnEnrollmentSelected {
        void select(String year);
    }

}
