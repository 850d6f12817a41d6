/*
 * A bottom-sheet picker that lists a string-array resource, puts a check mark on the entry equal
 * to the current name, and reports the entry the user taps. The setters must run before show:
 * setArray with a valid array id, setName with a non-null name because it is compared with equals,
 * and setOnItemNameSelected because it is called on every tap. show does not display this dialog
 * itself. It builds a separate BottomSheetDialog, puts the layout into it, and binds that layout's
 * views to this object's fields.
 */
package com.norbetro.print.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norbetro.print.adapter.CommonAdapter;
import com.norbetro.print.holder.ViewHolder;
import com.norbetro.print.utils.Tools;
import com.norbetro.print.yinduoduo.R;

import java.util.List;

public class YDBottomSelectDialog extends BottomSheetDialog {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.lv_select_list)
    ListView lvSelectList;
    private String mTitle;
    private Context mContext;
    /**
     * This is the sheet actually shown, and it is dismissed after a selection.
     */
    BottomSheetDialog dialog;
    private int mArrayId;
    private String mName;
    private OnItemNameSelected onItemNameSelected;

    public YDBottomSelectDialog setOnItemNameSelected(OnItemNameSelected onItemNameSelected) {
        this.onItemNameSelected = onItemNameSelected;
        return this;
    }

    public YDBottomSelectDialog(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    public YDBottomSelectDialog(@NonNull Context context, @StyleRes int theme) {
        super(context, theme);
        mContext = context;
    }

    protected YDBottomSelectDialog(@NonNull Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    public YDBottomSelectDialog setTitle(String title) {
        mTitle = title;
        return this;
    }

    public YDBottomSelectDialog setName(String name) {
        mName = name;
        return this;
    }

    public YDBottomSelectDialog setArray(int arrayId) {
        mArrayId = arrayId;
        return this;
    }

    public interface OnItemNameSelected {
        void select(String name, int position);
    }


    @Override
    public void show() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_bottom_select, null);
        dialog = new BottomSheetDialog(mContext);
        dialog.setContentView(view);
        dialog.show();
        // Binding runs after the view is inflated, so tvTitle and lvSelectList point into the
        // inner sheet's layout.
        ButterKnife.bind(this, view);
        tvTitle.setText(mTitle);
        String[] array = mContext.getResources().getStringArray(mArrayId);
        final List<String> enrollmentList = Tools.getArrayList(array);
        lvSelectList.setAdapter(new CommonAdapter<String>(mContext, R.layout.item_bottom_select_dialog,
                enrollmentList) {
            @Override
            public void convert(ViewHolder holder, String year) {
                holder.setText(R.id.tv_name, year);
                // The entry equal to the current name gets the check mark.
                if (mName.equals(year)) {
                    holder.setVisibility(R.id.img_select, true);
                } else {
                    holder.setVisibility(R.id.img_select, false);
                }
            }
        });
        // The list starts scrolled to the entry equal to the current name.
        int selectedIndex = enrollmentList.indexOf(mName);
        // indexOf returns -1 when the name is not in the array, and then the list keeps its
        // default scroll position.
        if (selectedIndex >= 0) {
            lvSelectList.setSelection(selectedIndex);
        }
        lvSelectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener gets the chosen text and its index, then the inner sheet closes.
                onItemNameSelected.select(enrollmentList.get(position), position);
                dialog.dismiss();
            }
        });
    }
}
