/*
 * Shows one past print order, passed in as the orderInfo extra, and lets the user print its file
 * again by scanning a code. onCreate fills the labels and creates the print presenter only when
 * the extra is present. The reprint button either asks for real-name verification or starts a scan
 * through that presenter. onActivityResult then hands the scanned content and the order's file id
 * back to the same presenter.
 */
package com.norbetro.print.ui.print;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.norbetro.print.bean.order.OrderListResponse;
import com.norbetro.print.common.AppConfig;
import com.norbetro.print.presenter.impl.AccountPresenter;
import com.norbetro.print.presenter.impl.PrintPresenterImpl;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.ui.common.YDDialogFactory;
import com.norbetro.print.utils.print.PrintUtil;
import com.norbetro.print.yinduoduo.R;

import java.text.DecimalFormat;

public class OrderDetailActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_print_success)
    LinearLayout llPrintSuccess;
    @BindView(R.id.ll_print_failed)
    LinearLayout llPrintFailed;
    @BindView(R.id.tv_order_num)
    TextView tvOrderNum;
    @BindView(R.id.tv_file_name)
    TextView tvFileName;
    @BindView(R.id.tv_file_page_count)
    TextView tvFilePageCount;
    @BindView(R.id.tv_sin_or_double_page)
    TextView tvSinOrDoublePage;
    @BindView(R.id.tv_plate_type)
    TextView tvPlateType;
    @BindView(R.id.tv_paper_count)
    TextView tvPaperCount;
    @BindView(R.id.tv_copies)
    TextView tvCopies;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_print_address)
    TextView tvPrintAddress;

    /**
     * Null when the extra is missing. In that case the labels keep their layout defaults and
     * printPresenter stays null.
     */
    private OrderListResponse.DataBean.DatasBean order;
    PrintPresenterImpl printPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        ButterKnife.bind(this);

        tvTitle.setText("订单详情");

        order = (OrderListResponse.DataBean.DatasBean) getIntent().getSerializableExtra("orderInfo");

        if (order != null) {
            tvOrderNum.setText(String.valueOf(order.getOrderId()));
            tvFileName.setText(order.getOrderFile().getFileName());
            tvFilePageCount.setText(String.valueOf(order.getOrderFile().getFilePageCount()));
            tvSinOrDoublePage.setText(PrintUtil.getSingleSidedBySetting(order.getOrderSeting()));
            tvPlateType.setText(PrintUtil.getPlateTypeBySetting(order.getOrderSeting()));
            tvPaperCount.setText(String.valueOf(order.getOverPageSize()) + "张");
            tvCopies.setText(PrintUtil.getCopiesBySetting(order.getOrderSeting()));
            DecimalFormat df = new DecimalFormat("0.00");
            // Formats with two fixed decimals, so a price of 3.5 shows as ¥ 3.50.
            tvPrice.setText("¥ " + df.format(order.getOrderPrice()));
            tvPrintAddress.setText(order.getOrderPrinter().getPrinterAddInfo());

            // Status 3 shows the success panel; every other status shows the failed panel.
            if (order.getOrderStatus() == 3) {
                llPrintSuccess.setVisibility(View.VISIBLE);
                llPrintFailed.setVisibility(View.GONE);
            } else {
                llPrintSuccess.setVisibility(View.GONE);
                llPrintFailed.setVisibility(View.VISIBLE);
            }

            printPresenter = new PrintPresenterImpl(this);
        }

    }

    @Override
    protected void handleIntent(Intent intent) {

    }


    @OnClick({R.id.btn_back, R.id.btn_reprint})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_reprint:
                // Real-name verification is checked before each reprint, and the scan starts only
                // when it is not needed.
                if (AccountPresenter.isNeedRealName()) {
                    YDDialogFactory.showRealNameAuthDialog(OrderDetailActivity.this);
                } else {
                    printPresenter.scanFromActivity(OrderDetailActivity.this);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // ZXing returns null for results that are not its scan request, and those are passed on to
        // the superclass. Null contents inside a result mean the scan was cancelled, and nothing
        // happens.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            // handle scan result
            if (result.getContents() != null) {
                // The scanned content and the order's file id start a new order, but only while
                // the app's network flag is set; otherwise a connection-timeout message is shown.
                if (AppConfig.NETISAVAILABLE) {
                    printPresenter.goPrintNewOrder(result.getContents(), String.valueOf(order.getFileId()));
                } else {
                    showMsg("服务器连接超时，请检查网络是否正常");
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
