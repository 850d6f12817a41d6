/*
 * Shows a fixed recharge-failed screen whose centre button closes it and whose top-right text
 * opens the wallet details list; the top back arrow is hidden, so the centre button is the
 * on-screen way out.
 */
package com.norbetro.print.yinduoduo.purse;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.ui.wallet.WalletDetailsActivity;
import com.norbetro.print.yinduoduo.R;

public class RechargeFailedActivity extends BaseActivity {

    @BindView(R.id.btn_back)
    ImageView mBtnBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_operation)
    TextView mTvOperation;
    @BindView(R.id.btn_back_center)
    Button mBtnBackCenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rechage_failed);
        ButterKnife.bind(this);

        // INVISIBLE hides the arrow but keeps its space in the title bar.
        mBtnBack.setVisibility(View.INVISIBLE);
        mTvTitle.setText("充值失败");
        mTvOperation.setText("钱包明细");
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @OnClick({R.id.btn_back_center, R.id.tv_operation})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back_center:
                finish();
                break;
            case R.id.tv_operation:
                // Started on top of this screen, so returning from the details comes back here.
                startActivity(new Intent(this, WalletDetailsActivity.class));
                break;
            default:
                break;
        }
    }

}
