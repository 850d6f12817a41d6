// Stand-in for Android-PickerView (not served on Maven Central): only the members this app calls.
package com.bigkoo.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.view.BasePickerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Up to three linked wheels: the second wheel lists items2.get(first index), the third
 * items3.get(first).get(second). Wheels found in the custom layout are used in tree order; any
 * that are missing are added in a row below it. returnData reports the positions and closes.
 */
public class OptionsPickerView<T> extends BasePickerView {

    private final OnOptionsSelectListener listener;
    private final WheelView[] wheels = new WheelView[3];
    private List<T> items1;
    private List<List<T>> items2;
    private List<List<List<T>>> items3;
    private int option1;
    private int option2;

    OptionsPickerView(Builder builder) {
        super(builder.context);
        listener = builder.listener;
        option1 = builder.option1;
        option2 = builder.option2;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(builder.bgColor);
        List<WheelView> found = new ArrayList<>();
        View custom = null;
        // With no layout resource, this code builds no 取消/确定 bar, so the wheels stand alone and
        // only a call to returnData reports a choice. The real library's default layout has its
        // own cancel and submit buttons.
        if (builder.layoutRes != 0) {
            custom = LayoutInflater.from(context).inflate(builder.layoutRes, content, false);
            content.addView(custom);
            findWheels(custom, found);
        }
        LinearLayout row = null;
        for (int i = 0; i < wheels.length; i++) {
            if (i < found.size()) {
                wheels[i] = found.get(i);
            } else {
                if (row == null) {
                    row = new LinearLayout(context);
                    row.setBackgroundColor(Color.WHITE);
                    content.addView(row);
                }
                wheels[i] = new WheelView(context);
                row.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            if (Build.VERSION.SDK_INT >= 29) {
                wheels[i].setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                        builder.contentTextSize, context.getResources().getDisplayMetrics()));
            }
        }
        wheels[0].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                refreshSecond();
            }
        });
        wheels[1].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                refreshThird();
            }
        });
        if (custom != null && builder.customListener != null) {
            builder.customListener.customLayout(custom);
        }
        // Both modes open a Dialog here, with no slide animation. In the real library, the
        // non-dialog mode instead lays its view over the activity's content view and slides it up
        // from the bottom.
        setContentView(content, builder.isDialog);
    }

    private static void findWheels(View view, List<WheelView> found) {
        if (view instanceof WheelView) {
            found.add((WheelView) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                findWheels(group.getChildAt(i), found);
            }
        }
    }

    public void setPicker(List<T> options1Items) {
        setPicker(options1Items, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        items1 = options1Items;
        items2 = options2Items;
        items3 = options3Items;
        wheels[1].setVisibility(items2 == null ? View.GONE : View.VISIBLE);
        wheels[2].setVisibility(items3 == null ? View.GONE : View.VISIBLE);
        wheels[0].setItems(items1);
        applySelectOptions();
    }

    public void setSelectOptions(int option1, int option2) {
        this.option1 = option1;
        this.option2 = option2;
        if (items1 != null) {
            applySelectOptions();
        }
    }

    private void applySelectOptions() {
        // NumberPicker clamps the values to its range.
        wheels[0].setValue(option1);
        refreshSecond();
        wheels[1].setValue(option2);
        refreshThird();
    }

    private void refreshSecond() {
        int first = wheels[0].getValue();
        if (items2 != null) {
            wheels[1].setItems(first < items2.size() ? items2.get(first) : null);
        }
        refreshThird();
    }

    private void refreshThird() {
        int first = wheels[0].getValue();
        if (items3 != null) {
            List<List<T>> second = first < items3.size() ? items3.get(first) : null;
            int index = wheels[1].getValue();
            wheels[2].setItems(second != null && index < second.size() ? second.get(index) : null);
        }
    }

    /**
     * Passes the wheels' current positions to the select listener (0 for unused wheels), then
     * closes the picker.
     */
    public void returnData(View v) {
        if (listener != null) {
            listener.onOptionsSelect(wheels[0].getValue(),
                    items2 == null ? 0 : wheels[1].getValue(),
                    items3 == null ? 0 : wheels[2].getValue(), v);
        }
        dismiss();
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private int layoutRes;
        private CustomListener customListener;
        private boolean isDialog;
        private int bgColor = Color.WHITE;
        private int contentTextSize = 18;
        private int option1;
        private int option2;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setLayoutRes(int res, CustomListener listener) {
            layoutRes = res;
            customListener = listener;
            return this;
        }

        public Builder isDialog(boolean isDialog) {
            this.isDialog = isDialog;
            return this;
        }

        /**
         * The NumberPicker-based wheel draws its own divider, so the type is accepted only.
         */
        public Builder setDividerType(WheelView.DividerType dividerType) {
            return this;
        }

        /**
         * The NumberPicker-based wheel sets its own row spacing, so the multiplier is accepted only.
         */
        public Builder setLineSpacingMultiplier(float lineSpacingMultiplier) {
            return this;
        }

        public Builder setBgColor(int bgColor) {
            this.bgColor = bgColor;
            return this;
        }

        /**
         * In sp; applied on API 29+, where NumberPicker can change its text size.
         */
        public Builder setContentTextSize(int size) {
            contentTextSize = size;
            return this;
        }

        public Builder setSelectOptions(int option1, int option2) {
            this.option1 = option1;
            this.option2 = option2;
            return this;
        }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<>(this);
        }
    }
}
