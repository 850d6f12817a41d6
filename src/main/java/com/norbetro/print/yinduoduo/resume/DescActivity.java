/*
 * Edits one free-text resume description, picked by the integer extra "desc_tag": 0 shows the job
 * description editor and 1 the practice description editor. The "desc" extra prefills the chosen
 * editor. A text watcher updates a remaining-character label on every change. Tapping the
 * operation view returns the edited text as "desc" with RESULT_OK, while back closes the page with
 * no result.
 */
package com.norbetro.print.yinduoduo.resume;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.yinduoduo.R;

/**
 * Description: 描述 1.职务描述 2.实践描述
 */

public class DescActivity extends BaseActivity implements View.OnClickListener{
    @BindView(R.id.tv_operation)
    TextView tvOperation;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.vPostDesc)
    View vPostDesc;
    @BindView(R.id.edPostDesc)
    EditText edPostDesc;
    @BindView(R.id.tvPostWordNum)
    TextView tvPostWordNum;
    @BindView(R.id.vExpDesc)
    View vExpDesc;
    @BindView(R.id.edExpDesc)
    EditText edExpDesc;
    @BindView(R.id.tvExpWordNum)
    TextView tvExpWordNum;

    /**
     * Set once in onCreate and read again in onClick to pick which EditText to return; values
     * other than 0 or 1 leave both editors unconfigured.
     */
    private int tag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_desc);
        ButterKnife.bind(this);
        // A missing "desc_tag" extra defaults to 0, the job description editor.
        tag = getIntent().getIntExtra("desc_tag", 0);
        String desc = getIntent().getStringExtra("desc");
        switch (tag){
            case 0: // 0 为职务描述
                vPostDesc.setVisibility(View.VISIBLE);
                vExpDesc.setVisibility(View.GONE);

                tvTitle.setText("职务描述");
                // The watcher is added before the setText below so that prefilling already updates
                // the counter.
                edPostDesc.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        String desc = edPostDesc.getText().toString();
                        // Remaining count is 1000 minus the current length, so 120 typed
                        // characters give "880", which is formatted into the text_number string
                        // resource.
                        String input = String.format(getString(R.string.text_number), String.valueOf(1000 - desc.length()));
                        SpannableStringBuilder builder = new SpannableStringBuilder(input);
                        ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.BLACK);
                        int end = input.indexOf("字");
                        // Characters from offset 4 up to, but not including, the first "字" in the
                        // formatted text are drawn in black.
                        builder.setSpan(blueSpan, 4,end,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tvPostWordNum.setText(builder);
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                // Triggers onTextChanged, so the counter matches the prefilled text as soon as the
                // page opens.
                edPostDesc.setText(desc);
                break;
            case 1: // 1 为实践描述
                vPostDesc.setVisibility(View.GONE);
                vExpDesc.setVisibility(View.VISIBLE);

                tvTitle.setText("实践描述");
                edExpDesc.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        String desc = edExpDesc.getText().toString();
                        // This editor allows 2000 and shows the bare number without styling, e.g.
                        // 50 characters give "1950".
                        tvExpWordNum.setText(String.valueOf(2000 - desc.length()));
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                edExpDesc.setText(desc);
                break;
            default:
                break;
        }
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    @OnClick({R.id.btn_back, R.id.tv_operation})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_operation:
                // Stays null when tag is neither 0 nor 1, and null is then returned as "desc".
                String desc = null;
                switch (tag){
                    case 0: // 0 为职务描述
                        desc = edPostDesc.getText().toString();
                        break;
                    case 1: // 1 为实践描述
                        desc = edExpDesc.getText().toString();
                        break;
                    default:
                        break;
                }
                // Reuses the launching intent, so its other extras go back with the result and
                // only "desc" is overwritten.
                Intent intent = getIntent();
                intent.putExtra("desc",desc);
                setResult(RESULT_OK,intent);
                finish();
                break;
        }
    }
}
