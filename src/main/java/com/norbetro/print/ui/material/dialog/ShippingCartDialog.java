/*
 * A bottom-sheet dialog that inflates the shipping-cart layout, binds its list and clear button
 * with ButterKnife, and opens a confirmation dialog when clear is tapped. show() registers the
 * fragment under its own class name as the tag and returns the same instance for chaining. The
 * binder created in onCreateView is released in onDestroyView, so the bound views are only valid
 * between those two callbacks.
 */
package com.norbetro.print.ui.material.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.norbetro.print.view.YDConfirmDialog;
import com.norbetro.print.view.base.YDVerticalRecycleView;
import com.norbetro.print.yinduoduo.R;

public class ShippingCartDialog extends BottomSheetDialogFragment {
    @BindView(R.id.rv_shipping_cart)
    YDVerticalRecycleView rvShippingCart;
    @BindView(R.id.tv_clear)
    TextView tvClear;

    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The no-title feature has to be requested on the dialog window before its content is set,
        // which is why it comes first here.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = inflater.inflate(R.layout.dialog_material_shipping_cart,container);
        // The Unbinder is kept so that onDestroyView can release these view references.
        unbinder = ButterKnife.bind(this,contentView);
        return contentView;
    }

    public ShippingCartDialog show(FragmentManager manager,Context context){
        // The fully qualified class name is used as the fragment tag.
        show(manager,getClass().getName());
        return this;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.tv_clear)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_clear:
                showConfirmDialog();
                break;
        }
    }

    private void showConfirmDialog(){
        // The confirmation dialog is hosted by the fragment manager this fragment is attached to.
        new YDConfirmDialog()
                .title("确定要清空列表么?")
                .show(getFragmentManager())
                .setOnDialogClickListener(new YDConfirmDialog.DialogClickListener() {
            @Override
            public void ok() {

            }
        });
    }

}
