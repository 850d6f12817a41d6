/*
 * Lets the user edit a signature in a single text field and hands it back to the caller. The
 * starting text arrives in the SIGN extra, which handleIntent stores in mSign before the field is
 * prefilled. Pressing "完成" returns the field's text as RESULT_OK under the same SIGN key, and back
 * finishes with no result.
 */
package com.norbetro.print.ui.account.info;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.yinduoduo.R;

/**
 * 编辑个性签名。The text comes in and goes back under the "sign" extra; EditMyInfoActivity saves
 * it to the server together with the rest of the profile.
 */
public class EditSignActivity extends BaseActivity {

    /**
     * The same key is read from the incoming intent and written into the result intent, so caller
     * and screen must agree on it.
     */
    public static final String SIGN = "sign";

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_operation)
    TextView tvOperation;
    @BindView(R.id.ed_sign)
    EditText edSign;

    /**
     * Stays null when the caller passed no SIGN extra, in which case the field opens empty.
     */
    private String mSign;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_sign);
        ButterKnife.bind(this);

        tvTitle.setText("个性签名");
        tvOperation.setText("完成");
        // The prefill only works if handleIntent has already run; an empty string still counts as
        // non-null and prefills nothing visible.
        if (mSign != null) {
            edSign.setText(mSign);
            // Puts the cursor after the last character so typing continues the existing text.
            edSign.setSelection(edSign.getText().length());
        }
    }

    @Override
    protected void handleIntent(Intent intent) {
        mSign = intent.getStringExtra(SIGN);
    }

    @OnClick({R.id.btn_back, R.id.tv_operation})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                // Leaving without "完成" keeps the old signature.
                finish();
                break;
            case R.id.tv_operation:
                Intent data = new Intent();
                // The text goes back exactly as typed, untrimmed; an emptied field returns ""
                // rather than no extra.
                data.putExtra(SIGN, edSign.getText().toString());
                setResult(RESULT_OK, data);
                finish();
                break;
        }
    }
}
