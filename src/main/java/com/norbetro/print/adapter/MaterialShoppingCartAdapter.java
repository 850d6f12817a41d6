/*
 * Shows the materials in the cart with an editable count per row, using one layout for everyone
 * and hiding the unit-price block for non-partners. As in the selection list, convert removes the
 * watcher kept in the EditText's tag before writing the saved count, then attaches a new one.
 * Buttons change only the text; the watcher parses it, caps it at the item's number, saves it with
 * setInputCount and passes the changed item to the listener. Unlike the selection list, button
 * enabled states are set only when the watcher runs, not on bind.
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

public class MaterialShoppingCartAdapter extends BaseQuickAdapter<MaterialListResp.DataBean, BaseViewHolder> {
    private boolean mIsPartner;

    private OnMaterialSelectedListener onMaterialSelectedListener;


    public MaterialShoppingCartAdapter(boolean isPartner) {
        // One layout serves both modes; partner mode only toggles the visibility of ll_unit in
        // convert.
        super(R.layout.item_material_shopping_cart_list, new ArrayList<>());
        this.mIsPartner = isPartner;
    }

    @Override
    protected void convert(BaseViewHolder holder, MaterialListResp.DataBean item) {
        holder.setVisible(R.id.line, holder.getAdapterPosition() != 0);
        holder.setVisible(R.id.ll_unit, mIsPartner);
        holder.setText(R.id.tv_name, item.getName());
        // The price text is written even when its block is hidden.
        holder.setText(R.id.tv_unit, "¥" + item.getItemPrice());
        EditText etCount = (EditText) holder.getView(R.id.et_count);
        // Gets the watcher that an earlier bind stored on this view, so typing on a recycled row
        // does not update the item it showed before.
        Object oldWatcher = etCount.getTag(R.id.et_count);
        if (oldWatcher instanceof TextWatcher) etCount.removeTextChangedListener((TextWatcher) oldWatcher);
        holder.setText(R.id.et_count, String.valueOf(item.getInputCount()));
        holder.getView(R.id.btn_minus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String countStr = ((EditText) holder.getView(R.id.et_count)).getText().toString();
                if (!TextUtils.isEmpty(countStr)) {
                    int i = Integer.parseInt(countStr);
                    i--;
                    // The decrement stops at 0; an empty field is filled with 1.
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
                    // The increment stops at the item's number, so number 4 with text 4 stays at
                    // 4, and the watcher then saves it.
                    holder.setText(R.id.et_count, i <= item.getNumber() ? String.valueOf(i) : String.valueOf(item.getNumber()));
                } else {
                    ((EditText) holder.getView(R.id.et_count)).setText("1");
                }
            }
        });
        //设置自定义的TextWatcher
        MyTextWatcher watcher = new MyTextWatcher(holder);
        // Added after the bound count has been written, so binding by itself does not notify the
        // listener.
        etCount.addTextChangedListener(watcher);
        etCount.setTag(R.id.et_count, watcher);
    }

    //设置数量改变的回调接口
    public void setOnMaterialSelectedListener(OnMaterialSelectedListener onMaterialSelectedListener) {
        this.onMaterialSelectedListener = onMaterialSelectedListener;
    }

    private class MyTextWatcher implements TextWatcher {
        private BaseViewHolder holder;

        MyTextWatcher(BaseViewHolder holder) {
            this.holder = holder;
        }


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            int position = holder.getAdapterPosition();
            // Reads the item at the holder's current position from getData() on every change,
            // rather than one captured at bind.
            MaterialListResp.DataBean item = getData().get(position);
            EditText editText = (EditText) holder.getView(R.id.et_count);
            String countStr = editText.getText().toString();
            if (!TextUtils.isEmpty(countStr)) {
                int countNum = Integer.parseInt(countStr);
                // Input over the limit is rewritten to the limit, which runs this method again
                // through the same watcher. The value saved below is read back from the field, so
                // typing 12 against number 10 stores 10.
                if (countNum > item.getNumber()) editText.setText(String.valueOf(item.getNumber()));
                item.setInputCount(Integer.parseInt(editText.getText().toString()));
                holder.getView(R.id.btn_minus).setEnabled(item.getInputCount() > 0);
                holder.getView(R.id.btn_add).setEnabled(item.getInputCount() < item.getNumber());
                // The listener must be set before any count changes; it receives the item whose
                // count was just saved.
                onMaterialSelectedListener.onMaterialSelected(item);
            } else {
                // With the field empty, both buttons are enabled and the item keeps its previous
                // count.
                holder.getView(R.id.btn_minus).setEnabled(true);
                holder.getView(R.id.btn_add).setEnabled(true);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }


    /**
     * Called with the item after its input count has been updated in place.
     */
    public interface OnMaterialSelectedListener {
        void onMaterialSelected(MaterialListResp.DataBean item);
    }
}
