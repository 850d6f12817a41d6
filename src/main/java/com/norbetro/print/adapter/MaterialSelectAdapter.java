/*
 * Lets the user choose how many of each available material to take, through minus and plus buttons
 * and a typed count per row, capped at the item's available number. convert first detaches the
 * watcher kept in the EditText's tag, writes the item's saved count, then attaches a new watcher,
 * so loading the bound value does not fire a watcher left from an earlier item. Button clicks only
 * change the text. The watcher then parses it, caps it, stores it on the item with setInputCount,
 * updates button states and notifies the listener, which must be set before any count is edited.
 */
package com.norbetro.print.adapter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norbetro.print.bean.material.MaterialListResp;
import com.norbetro.print.yinduoduo.R;

import java.util.ArrayList;

public class MaterialSelectAdapter extends BaseQuickAdapter<MaterialListResp.DataBean, BaseViewHolder> {
    private boolean mIsPartner;

    private OnMaterialSelectedListener onMaterialSelectedListener;


    public MaterialSelectAdapter(boolean isPartner) {
        super(isPartner ? R.layout.item_material_select_partner_list : R.layout.item_material_select_no_partner_list, new ArrayList<>());
        this.mIsPartner = isPartner;
    }

    @Override
    protected void convert(BaseViewHolder holder, MaterialListResp.DataBean item) {
        holder.setVisible(R.id.line, holder.getAdapterPosition() != 0);
        holder.setText(R.id.tv_name_value, item.getName());
        holder.setText(R.id.tv_count_value, String.valueOf(item.getNumber()));
        holder.setText(R.id.tv_id_value, item.getCode());
        // The watcher is stored as a view tag under the same id, so it can be found and removed
        // when the view is bound to another item.
        Object oldWatcher = holder.getView(R.id.et_count).getTag(R.id.et_count);
        if (oldWatcher instanceof TextWatcher) ((EditText) holder.getView(R.id.et_count)).removeTextChangedListener((TextWatcher) oldWatcher);
        holder.setText(R.id.et_count, String.valueOf(item.getInputCount()));
        // Minus is usable above zero and plus below the available number; with number 5 and count
        // 5 only minus is enabled.
        holder.getView(R.id.btn_minus).setEnabled(item.getInputCount() > 0);
        holder.getView(R.id.btn_add).setEnabled(item.getInputCount() < item.getNumber());
        if (mIsPartner) {
            holder.setText(R.id.tv_unit, "¥" + item.getItemPrice());
        }
        holder.getView(R.id.btn_minus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String countStr = ((EditText) holder.getView(R.id.et_count)).getText().toString();
                // An empty field becomes 1 rather than 0; otherwise the decrement stops at 0, and
                // the watcher then saves the new value.
                if (!TextUtils.isEmpty(countStr)) {
                    int i = Integer.parseInt(countStr);
                    i--;
                    holder.setText(R.id.et_count, i >= 0 ? String.valueOf(i) : "0");
                } else {
                    ((EditText) holder.getView(R.id.et_count)).setText("1");
                }
            }
        });
        holder.getView(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String countStr = ((EditText) holder.getView(R.id.et_count)).getText().toString();
                if (!TextUtils.isEmpty(countStr)) {
                    int i = Integer.parseInt(countStr);
                    i++;
                    // The increment is capped at the item's number: with number 3 and text 3 the
                    // field stays at 3.
                    holder.setText(R.id.et_count, i <= item.getNumber() ? String.valueOf(i) : String.valueOf(item.getNumber()));
                } else {
                    ((EditText) holder.getView(R.id.et_count)).setText("1");
                }
            }
        });
        //设置自定义的TextWatcher
        MyTextWatcher watcher = new MyTextWatcher(holder, item);
        holder.getView(R.id.et_count).setTag(R.id.et_count, watcher);
        ((EditText) holder.getView(R.id.et_count)).addTextChangedListener(watcher);
    }

    //设置数量改变的回调接口
    public void setOnMaterialSelectedListener(OnMaterialSelectedListener onMaterialSelectedListener) {
        this.onMaterialSelectedListener = onMaterialSelectedListener;
    }

    /**
     * Looks up the item from the holder's current adapter position on each change, so it follows
     * the row even after the data shifts.
     */
    private class MyTextWatcher implements TextWatcher {
        private BaseViewHolder holder;

        MyTextWatcher(BaseViewHolder holder, MaterialListResp.DataBean item) {
            this.holder = holder;
        }


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            int position = holder.getAdapterPosition();
            MaterialListResp.DataBean item = getItem(position);
            EditText editText = (EditText) holder.getView(R.id.et_count);
            String countStr = editText.getText().toString();
            if (!TextUtils.isEmpty(countStr)) {
                int countNum = Integer.parseInt(countStr);
                // Typing above the limit rewrites the field to the limit, so 9 against number 6
                // becomes 6. That rewrite runs this method again through the same watcher before
                // the outer call resumes. The value saved next is read back from the field, so it
                // is the capped one.
                if (countNum > item.getNumber()) editText.setText(String.valueOf(item.getNumber()));
                item.setInputCount(Integer.parseInt(editText.getText().toString()));
                holder.getView(R.id.btn_minus).setEnabled(item.getInputCount() > 0);
                holder.getView(R.id.btn_add).setEnabled(item.getInputCount() < item.getNumber());
                onMaterialSelectedListener.onMaterialSelected();
            } else {
                // An empty field enables both buttons so the user can enter a count again; the
                // item keeps its last saved count.
                holder.getView(R.id.btn_minus).setEnabled(true);
                holder.getView(R.id.btn_add).setEnabled(true);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }


    /**
     * Takes no arguments; by the time it is called, the changed count is already stored on the
     * item in the adapter's data.
     */
    public interface OnMaterialSelectedListener {
        void onMaterialSelected();
    }
}
