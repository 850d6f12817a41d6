/*
 * Shows the settings and price of an earlier order and, when print is pressed, asks the server to
 * print that order again on the printer taken from a scan result. The intent supplies both the
 * scan response and the old order. init fills the text views from the old order, and printOldOrder
 * joins the printer id with the order id into a GET request. A true server result closes the
 * screen; an error or a false result shows a toast.
 */
package com.norbetro.print.ui.file;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.norbetro.print.bean.JavaResponse;
import com.norbetro.print.bean.ScanPrintResponse;
import com.norbetro.print.bean.order.OrderListResponse;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.utils.Tools;
import com.norbetro.print.utils.Urls;
import com.norbetro.print.utils.print.PrintUtil;
import com.norbetro.print.yinduoduo.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class PreparePrintOldOrderActivity extends BaseActivity {

  @BindView(R.id.tv_title) TextView tvTitle;
  @BindView(R.id.tv_copies) TextView tvCopies;
  @BindView(R.id.tv_single_sided_value) TextView tvSingleSidedValue;
  @BindView(R.id.tv_single_sided_page) TextView tvSingleSidedPage;
  @BindView(R.id.tv_paper_count) TextView tvPaperCount;
  @BindView(R.id.tv_order_price) TextView tvOrderPrice;
  @BindView(R.id.tv_discount_money) TextView tvDiscountMoney;
  @BindView(R.id.tv_pay_with_balance) TextView tvPayWithBalance;
  @BindView(R.id.tv_pay_with_rmb) TextView tvPayWithRmb;

  /**
   * Both are read from the intent in handleIntent; init needs mOldOrder to be non-null, and
   * printOldOrder needs both.
   */
  private ScanPrintResponse mScanPrintResponse;
  private OrderListResponse.DataBean.DatasBean mOldOrder;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_prepare_print_old_order);
    // Binding has to come before init, because init writes to the bound text views.
    ButterKnife.bind(this);
    init();
  }

  /**
   * The extra keys must match those used by whichever screen starts this activity; an absent extra
   * leaves the field null.
   */
  @Override protected void handleIntent(Intent intent) {
    mScanPrintResponse =
        (ScanPrintResponse) intent.getSerializableExtra("scan_print_response");

    mOldOrder = (OrderListResponse.DataBean.DatasBean) intent.getSerializableExtra("old_order");

    if (mScanPrintResponse != null) {
      mScanPrintResponse.getData().getFile();
      mScanPrintResponse.getData().getPrinter();
      mScanPrintResponse.getData().getUser();
    }
  }

  /**
   * init depends on mOldOrder, which only handleIntent assigns, so handleIntent must already have
   * run. The order price feeds three views; a price of 3.5 shows ¥3.5 for the order, the discount
   * and the balance.
   */
  private void init() {
    tvCopies.setText(PrintUtil.getCopiesBySetting(mOldOrder.getOrderSeting()));
    // The single-sided page view and the value view both get the same text from the order's
    // settings.
    tvSingleSidedPage.setText(PrintUtil.getSingleSidedBySetting(mOldOrder.getOrderSeting()));
    tvSingleSidedValue.setText(PrintUtil.getSingleSidedBySetting(mOldOrder.getOrderSeting()));
    tvPaperCount.setText(mOldOrder.getOverPageSize() + "张");
    tvOrderPrice.setText("¥" + String.valueOf(mOldOrder.getOrderPrice()));
    tvDiscountMoney.setText("¥" + String.valueOf(mOldOrder.getOrderPrice()));
    tvPayWithBalance.setText("¥" + String.valueOf(mOldOrder.getOrderPrice()));
    tvPayWithRmb.setText("¥0.0");//重新打印不支付现金
  }

  private void printOldOrder() {

    String printUrl = Urls.printOldOrder(mScanPrintResponse.getData().getPrinter().getPrinterId(),
        mOldOrder.getOrderId());

    // The request is tagged with the activity, so it can be cancelled by that tag.
    OkHttpUtils.get().tag(this).url(printUrl).build().execute(new StringCallback() {
      @Override public void onError(Call call, Exception e, int id) {
        Tools.makeToast(PreparePrintOldOrderActivity.this, "打印失败");
      }

      @Override public void onResponse(String response, int id) {
        // Gson parses the body into JavaResponse, and only a true getResult closes the screen.
        JavaResponse javaResponse = new Gson().fromJson(response, JavaResponse.class);
        if (javaResponse.getResult()) {
          finish();
        } else {
          Tools.makeToast(PreparePrintOldOrderActivity.this, "打印失败");
        }
      }
    });
  }

  /**
   * Back and cancel both just close the screen; only print contacts the server.
   */
  @OnClick({ R.id.btn_back, R.id.btn_print, R.id.btn_cancel }) public void onClick(View view) {
    switch (view.getId()) {
      case R.id.btn_back:
        finish();
        break;
      case R.id.btn_cancel:
        finish();
        break;
      case R.id.btn_print:
        printOldOrder();
        break;
    }
  }
}
