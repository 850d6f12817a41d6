/*
 * Confirms that a withdrawal request was accepted. The top back arrow is hidden, so the screen is
 * left through the centre button. That button posts an EmPostBean(true) event to the default
 * EventBus and closes. The title-bar operation text instead opens the balance details and keeps
 * this screen open.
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

import com.norbetro.print.bean.empolyment.EmPostBean;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.yinduoduo.R;

import org.greenrobot.eventbus.EventBus;

public class WithDrawSuccessActivity extends BaseActivity {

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
        setContentView(R.layout.activity_with_draw_success);
        ButterKnife.bind(this);
        // INVISIBLE keeps the arrow's space in the title bar while hiding it.
        mBtnBack.setVisibility(View.INVISIBLE);
        mTvTitle.setText("提现申请成功");
        mTvOperation.setText("余额明细");
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @OnClick({R.id.btn_back_center, R.id.tv_operation})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back_center:
                // Notifies any registered subscribers before this screen closes.
                EventBus.getDefault().post(new EmPostBean(true));
                finish();
                break;
            case R.id.tv_operation:
                Intent intent = new Intent(this, BalanceDetailsActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
