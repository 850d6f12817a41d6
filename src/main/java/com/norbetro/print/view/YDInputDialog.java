/*
 * Rename dialog built in code: a title, a single-line input capped at 30 characters, a live "n/30"
 * counter and Cancel/OK buttons. onCreateView builds the views with fixed ids, binds them with
 * ButterKnife, then adds a text watcher that rewrites the counter on each change. onClick sorts
 * clicks by view id: OK passes the trimmed text to the listener set with setOnDialogClickListener,
 * if any, and both buttons dismiss. onDestroyView releases the binding.
 */
package com.norbetro.print.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.norbetro.print.listener.YDTextWatcher;
import com.norbetro.print.yinduoduo.R;

/**
 * Asks for one line of text (a new file name) with a live character count. OK hands the trimmed
 * text to the listener and closes; Cancel just closes. The views are built here with the ids that
 * YDInputDialog_ViewBinding binds.
 */
public class YDInputDialog extends DialogFragment {
    /**
     * Shared by the input's length filter and the counter text, so both agree on the limit.
     */
    private static final int MAX_LENGTH = 30;

    /**
     * These four fields are filled by ButterKnife.bind in onCreateView rather than assigned here,
     * so they are null until then.
     */
    EditText edInput;
    Button tvCancel;
    Button tvOk;
    TextView tvStringNum;
    Unbinder unbinder;

    private DialogClickListener mListener;

    public YDInputDialog() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        }
        View view = createView();
        // Binding has to follow createView, since the views are looked up by the ids set there;
        // the counter and watcher below use the bound fields.
        unbinder = ButterKnife.bind(this, view);
        // The input starts empty, so the counter begins at zero and the watcher keeps it current
        // from then on.
        tvStringNum.setText("0/" + MAX_LENGTH);
        edInput.addTextChangedListener(new YDTextWatcher(new YDTextWatcher.OnYDTextChangeListener() {
            @Override
            public void onTextChange(CharSequence text) {
                // Counts Java chars, the same measure the length filter uses, so typing stops at
                // 30/30.
                tvStringNum.setText(text.length() + "/" + MAX_LENGTH);
            }
        }));
        return view;
    }

    private View createView() {
        int padding = dp(16);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, dp(8));
        root.setMinimumWidth(dp(280));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(8));
        root.setBackground(background);

        TextView tvTitle = new TextView(getContext());
        tvTitle.setText("重命名");
        tvTitle.setTextSize(17);
        tvTitle.setTextColor(Color.parseColor("#333333"));
        tvTitle.setGravity(Gravity.CENTER);
        root.addView(tvTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        EditText input = new EditText(getContext());
        input.setId(R.id.tv_input);
        input.setHint("请输入新的文件名");
        input.setSingleLine(true);
        input.setTextSize(15);
        // LengthFilter cuts off anything past 30 characters, pasted text included.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
        LinearLayout.LayoutParams inputLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        inputLp.topMargin = dp(12);
        root.addView(input, inputLp);

        TextView count = new TextView(getContext());
        count.setId(R.id.tv_string_num);
        count.setTextSize(12);
        count.setTextColor(Color.parseColor("#999999"));
        count.setGravity(Gravity.END);
        root.addView(count, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // Zero width with weight 1 on each button splits the row into two equal halves.
        buttons.addView(createButton(R.id.tvCancel, "取消", Color.parseColor("#666666")),
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(createButton(R.id.tvOk, "确定", Color.parseColor("#1E90FF")),
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    private Button createButton(int id, String text, int color) {
        Button button = new Button(getContext());
        button.setId(id);
        button.setText(text);
        button.setTextColor(color);
        button.setBackgroundColor(Color.TRANSPARENT);
        return button;
    }

    /**
     * Fixed tag, so a FragmentManager lookup by "YDInputDialog" finds the shown instance.
     */
    public YDInputDialog show(FragmentManager manager) {
        show(manager, "YDInputDialog");
        return this;
    }

    public YDInputDialog setOnDialogClickListener(DialogClickListener listener) {
        // Returns this so the call can be chained with show.
        mListener = listener;
        return this;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvOk:
                if (mListener != null) {
                    // Trim removes leading and trailing whitespace, so input of only spaces
                    // reaches the listener as an empty string; the listener runs before the dialog
                    // closes.
                    mListener.ok(edInput.getText().toString().trim());
                }
                dismiss();
                break;
            case R.id.tvCancel:
                dismiss();
                break;
            // Clicks from views with any other id are ignored.
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view references taken in onCreateView, after the base class has torn the
        // view down.
        unbinder.unbind();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public interface DialogClickListener {
        void ok(String text);
    }
}
