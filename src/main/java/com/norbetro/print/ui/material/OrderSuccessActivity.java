/*
 * Static confirmation screen shown after placing an order. onCreate sets the title and the
 * right-hand action label, and the three clickable views either close the screen or replace it
 * with the order list.
 */
package com.norbetro.print.ui.material;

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
import com.norbetro.print.yinduoduo.R;

/**
 * Confirmation shown after a material order has been placed (DeliveryInfoActivity). "我的订单"
 * opens the order list in its place.
 */
public class OrderSuccessActivity extends BaseActivity {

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
        setContentView(R.layout.activity_order_success);
        ButterKnife.bind(this);
        mTvTitle.setText("下单成功");
        mTvOperation.setText("我的订单");
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @OnClick({R.id.btn_back, R.id.btn_back_center, R.id.tv_operation})
    public void onViewClicked(View view) {
        // Both back buttons only finish, which returns to the activity below this one on the
        // stack.
        switch (view.getId()) {
            case R.id.btn_back:
            case R.id.btn_back_center:
                finish();
                break;
            case R.id.tv_operation:
                // The order list is started before this screen finishes, so pressing back in the
                // list skips this confirmation.
                startActivity(new Intent(this, OrderListActivity.class));
                finish();
                break;
            default:
                break;
        }
    }
}
