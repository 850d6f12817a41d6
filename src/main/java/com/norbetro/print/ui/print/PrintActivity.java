/*
 * Shows print settings for a scanned file on a chosen printer, prices the job, and then places the
 * order, paying any shortfall. handleIntent copies the page count, file mode, starting plate and
 * per-sheet prices from the scan response into fields. onCreate binds the views, initView wires up
 * the copies field, and calculatePrice recomputes the totals whenever copies, sides, page range or
 * plate change. The price comes from PrintUtil's sheet count times the single or double price. It
 * is then compared with the user's balance, where sysCash is converted to RMB at that same
 * per-sheet rate. The print button sends the order request, and payOrder passes any amount still
 * owed to the Alipay or WeChat operator checked in the payment group.
 */
package com.norbetro.print.ui.print;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.solledor.lib.service.umeng.UMStatsService;

import com.blankj.utilcode.util.ActivityUtils;
import com.google.gson.Gson;
import com.norbetro.print.alipay.AlipayNewOperator;
import com.norbetro.print.alipay.PayResult;
import com.norbetro.print.bean.CreatePrintOrderResponse;
import com.norbetro.print.bean.ScanPrintResponse;
import com.norbetro.print.event.YDMessageEvent;
import com.norbetro.print.listener.YDTextWatcher;
import com.norbetro.print.ui.account.realname.RealNameActivity;
import com.norbetro.print.ui.account.realname.UIController;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.ui.common.YDDialogFactory;
import com.norbetro.print.utils.Tools;
import com.norbetro.print.utils.Urls;
import com.norbetro.print.utils.print.PrintUtil;
import com.norbetro.print.weixinPay.WeiXinPayOperator;
import com.norbetro.print.yinduoduo.MainActivity;
import com.norbetro.print.yinduoduo.R;
import com.norbetro.print.yinduoduo.YDApplication;
import com.norbetro.print.yinduoduo.wxapi.WXPayEntryActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 作用：           打印的页面
 */
public class PrintActivity extends BaseActivity {

    @BindView(R.id.activity_prepare_print)
    LinearLayout activityPreparePrint;
    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_sin_or_double_page)
    TextView tvSinOrDoublePage;
    @BindView(R.id.rb_single)
    RadioButton rbSingle;
    @BindView(R.id.rb_sided)
    RadioButton rbSided;
    @BindView(R.id.rg_single_sided)
    RadioGroup rgSingleSided;
    @BindView(R.id.btn_minus)
    ImageButton btnMinus;
    @BindView(R.id.ed_copies)
    EditText edCopies;
    @BindView(R.id.btn_plus)
    ImageButton btnPlus;
    @BindView(R.id.ed_page_range)
    TextView edPageRange;
    @BindView(R.id.tv_pay_with_rmb)
    TextView tvPayWithRmb;
    @BindView(R.id.tv_paper_count)
    TextView tvPaperCount;
    @BindView(R.id.tv_order_price)
    TextView tvOrderPrice;
    @BindView(R.id.tv_payed_leb)
    TextView tvPayedLeb;
    @BindView(R.id.tv_pay_leb)
    TextView tvPayLeb;
    @BindView(R.id.tv_pay_rmb)
    TextView tvPayRmb;
    @BindView(R.id.rb_zhifubao)
    RadioButton rbZhifubao;
    @BindView(R.id.rb_weixin)
    RadioButton rbWeixin;
    @BindView(R.id.rg_pay_by)
    RadioGroup rgPayBy;
    @BindView(R.id.ll_pay_by)
    LinearLayout llPayBy;
    @BindView(R.id.btn_plate)
    Button btnPlate;
    @BindView(R.id.btn_print)
    Button btnPrint;
    @BindView(R.id.iv_triangle)
    ImageView ivTriangle;

    // 最大份数
    private static final int MAX_COPY = 100;
    // 最小份数
    private static final int MIN_COPY = 1;
    // 文件的最大页数
    private int mPageMaxNum = 1;
    // 起始页码
    private int mPageStart = 1;
    // 结尾页码
    private int mPageEnd;
    // 从后台获取到的bean对象
    private ScanPrintResponse mScanPrintResponse;
    // 定义变量，记录单面纸价格
    private BigDecimal mPaperSinglePrice = new BigDecimal("0.1");
    // 定义变量，记录双面纸价格
    private BigDecimal mPaperSidedPrice = new BigDecimal("0.2");
    // 记录文件模式
    private int mFileMode = 0;
    // 记录当前版面
    private int mCurrentPlate = 0;

    /**
     * 获取bean对象，并设置相关内容
     * @param intent
     */
    @Override
    protected void handleIntent(Intent intent) {
        // If the extra is missing, or any of the file, printer or user beans is null, every field
        // keeps its initial value: max page 1, start 1, end 0, plate 0 and prices 0.1 and 0.2.
        mScanPrintResponse = (ScanPrintResponse) intent.getSerializableExtra("scan_print_response");
        if(mScanPrintResponse != null) {
            ScanPrintResponse.DataBean.FileBean file = mScanPrintResponse.getData().getFile();
            ScanPrintResponse.DataBean.PrinterBean printer = mScanPrintResponse.getData().getPrinter();
            ScanPrintResponse.DataBean.UserBean user = mScanPrintResponse.getData().getUser();
            if(file != null && printer != null && user != null) {
                mPageMaxNum = file.getFilePageCount();
                mPageStart = 1;
                mPageEnd = mPageMaxNum;
                mFileMode = file.getFileMode();
                // The starting plate depends only on the file mode: 15 when the mode is 2 and 10
                // for any other mode. The value is sent as the format to PrintUtil and as the
                // plate in the order URL.
                if(mFileMode == 2) {
                    mCurrentPlate = 15;
                } else {
                    mCurrentPlate = 10;
                }
                // These server prices replace the 0.1 and 0.2 defaults. All later pricing, balance
                // conversion and discount maths use them.
                mPaperSinglePrice = printer.getPrintPriceSingle();
                mPaperSidedPrice = printer.getPrintPriceDouble();
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print);
        ButterKnife.bind(this);
        initView();
        // The first copies text is set in initView before the text watcher is attached, so no
        // watcher call prices the screen. This explicit call fills in the totals for the starting
        // values.
        calculatePrice();
    }

    @OnClick({R.id.btn_back, R.id.btn_plate, R.id.btn_minus, R.id.ed_copies, R.id.btn_plus, R.id.btn_print, R.id.ed_page_range, R.id.rb_single, R.id.rb_sided, R.id.rb_weixin, R.id.rb_zhifubao})
    public void onClick(View view) {
        /** 当点击的时候，不让光标显示,如果当前为空的时候,重置是  1 */
        edCopies.setCursorVisible(false);
        // Resetting empty text to "1" before the switch means plus, minus and the copies branch
        // never parse an empty string.
        if(TextUtils.isEmpty(edCopies.getText().toString())) {
            edCopies.setText(String.valueOf(MIN_COPY));
        }
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_minus:
                minus();
                break;
            case R.id.btn_plate:
                selectPlate();
                break;
            case R.id.btn_plus:
                plus();
                break;
            case R.id.btn_print:
                createOrder();
                break;
            case R.id.ed_copies:
                // 内容是1的时候清空，方便直接输入；否则把光标移到最后
                String s = edCopies.getText().toString();
                edCopies.setCursorVisible(true);//再次点击的时候，光标还显示,这样的话方便于自己删除。
                // Clearing a value of 1 lets the user type a new count directly. Any other value
                // keeps its text, and the cursor moves to the end.
                int copyNum = Integer.parseInt(s);
                if(copyNum == 1) {
                    edCopies.setText("");
                } else {
                    edCopies.setSelection(s.length());
                }
                break;
            case R.id.ed_page_range:
                selectPageRange();
                break;
            /** 当选择的时候，价钱就发生变化了 */
            case R.id.rb_single:
                calculatePrice();
                break;
            case R.id.rb_sided:
                calculatePrice();
                break;
        }
    }

    private void initView() {
        tvTitle.setText("打印设置");
        edCopies.setText(String.valueOf(MIN_COPY));
        // Copies start at the minimum of 1, so minus starts disabled. The watcher re-enables it
        // once the count goes above 1.
        btnMinus.setEnabled(false);
        // 获取到焦点且内容为1时清空
        edCopies.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The text is cleared only on gaining focus. If the user leaves it empty, the next
                // click through onClick puts back "1".
                if(hasFocus) {
                    if(TextUtils.equals("1", edCopies.getText().toString())) {
                        edCopies.setText("");
                    }
                }
            }
        });
        edCopies.addTextChangedListener(new YDTextWatcher(new YDTextWatcher.OnYDTextChangeListener() {
            @Override
            public void onTextChange(CharSequence charSequence) {
                // Empty text is skipped so that parseInt is never called on an empty string.
                // Values outside 1..100 are replaced with the bound, so typing 150 becomes "100".
                // The rest of this call still uses 150 to set the minus button's state and to
                // price the job.
                if(!TextUtils.isEmpty(charSequence)) {
                    int copyNum = Integer.parseInt(String.valueOf(charSequence));
                    if(copyNum > MAX_COPY) {
                        edCopies.setText(String.valueOf(MAX_COPY));
                    }
                    if(copyNum < MIN_COPY) {
                        edCopies.setText(String.valueOf(MIN_COPY));
                    }
                    btnMinus.setEnabled(copyNum > 1);
                    edCopies.setSelection(charSequence.length());
                    calculatePrice();
                }
            }
        }));
        // The range text is the string PrintUtil parses in calculatePrice. A file with 12 pages
        // shows "1-12", and a page count below 1 shows "0".
        if(mPageMaxNum >= 1) {
            edPageRange.setText(1 + "-" + mPageMaxNum);
        } else {
            edPageRange.setText("0");
        }

        if (mScanPrintResponse != null) {
            // The check uses only the file name suffix. For names ending in xls or xlsx the plate
            // button is disabled and its triangle hidden, so the plate stays at the value set in
            // handleIntent.
            if (mScanPrintResponse.getData().getFile().getFileName().endsWith("xls") || mScanPrintResponse.getData().getFile().getFileName().endsWith("xlsx")) {
                btnPlate.setEnabled(false);
                ivTriangle.setVisibility(View.GONE);
            } else {
                btnPlate.setEnabled(true);
                ivTriangle.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 数量相加
     */
    private void plus() {
        String copy = edCopies.getText().toString();
        int copyNum = Integer.parseInt(copy);
        // The new text goes through the watcher, which refreshes the minus button and the price. A
        // count of 100 is left unchanged.
        if(copyNum < MAX_COPY) {
            edCopies.setText(String.valueOf(++copyNum));
        }
    }

    /**
     * 数量相减
     */
    private void minus() {
        String copy = edCopies.getText().toString();
        int copyNum = Integer.parseInt(copy);
        // Mirrors plus: a count of 1 is left unchanged, and any other change is repriced by the
        // watcher.
        if(copyNum > MIN_COPY) {
            edCopies.setText(String.valueOf(--copyNum));
        }
    }

    /**
     * 选择页数范围
     */
    private void selectPageRange() {
        // The dialog opens on the current start and end, and is bounded by the page count. The
        // chosen pair is written back in the same "start-end" form that calculatePrice and
        // createOrder read.
        YDDialogFactory.showPrintRangeDialog(this, mPageStart, mPageEnd, mPageMaxNum, new YDDialogFactory.OnPageRangeSelectedListener() {
            @Override
            public void onRangeSelected(int start, int end) {
                mPageStart = start;
                mPageEnd = end;
                edPageRange.setText(start + "-" + end);
                calculatePrice();
            }
        });
    }

    /**
     * 选择纸张版面
     */
    private void selectPlate() {
        // The dialog gets the file mode and current plate. The chosen plate code replaces
        // mCurrentPlate, which feeds both the sheet count and the order URL, and its name becomes
        // the button text.
        YDDialogFactory.showPlateDialog(this, mFileMode, mCurrentPlate, new PlateDialog.OnPlateSelectedListener() {
            @Override
            public void onPlateSelected(int plate, String plateName) {
                mCurrentPlate = plate;
                btnPlate.setText(plateName);
                calculatePrice();
            }
        });
    }

    /**
     * 计算价格并更新显示
     */
    private void calculatePrice() {
        try {
            int copies = Integer.parseInt(edCopies.getText().toString());
            // The sides flag is 1 for single and 0 for double, and stays 1 if neither button is
            // checked. createOrder encodes the flag the same way.
            int singleSided = 1;
            switch (rgSingleSided.getCheckedRadioButtonId()) {
                case R.id.rb_single:
                    singleSided = 1;
                    break;
                case R.id.rb_sided:
                    singleSided = 0;
                    break;
            }
            int format = mCurrentPlate;
            String pageRange = edPageRange.getText().toString();
            int paperCount = 0;

            try {
                // If PrintUtil throws on the range text, paperCount stays 0. The block below is
                // then skipped and the previous totals stay on screen.
                paperCount = PrintUtil.getPaperCount(copies, singleSided, format, mPageMaxNum, pageRange);
            } catch (Exception e) {
                showMsg("请输入正确的页码范围");
            }


            if(paperCount != 0) {
                // tempPrice is the full job cost, for example 12 sheets single-sided at 0.1 gives
                // 1.2.
                BigDecimal tempPrice;
                BigDecimal paperCountDecimal = new BigDecimal(paperCount);
                if(singleSided == 1) {
                    tempPrice = paperCountDecimal.multiply(mPaperSinglePrice);
                } else {
                    tempPrice = paperCountDecimal.multiply(mPaperSidedPrice);
                }

                BigDecimal topPrice;
                BigDecimal subPrice;
                // subBottomPrice is the user's whole balance in RMB. If it covers tempPrice,
                // nothing is owed and the payment choices are hidden. Otherwise topPrice is the
                // shortfall: a balance of 0.5 against 1.2 leaves 0.70 to pay, and the choices are
                // shown.
                BigDecimal subBottomPrice = getRmb(mScanPrintResponse.getData().getUser(), singleSided);
                if(subBottomPrice.compareTo(tempPrice) >= 0) {
                    topPrice = new BigDecimal(0);
                    subPrice = subBottomPrice.subtract(tempPrice);
                    llPayBy.setVisibility(View.GONE);//不显示支付手段
                } else {
                    topPrice = tempPrice.subtract(subBottomPrice);
                    subPrice = new BigDecimal(0);

                    llPayBy.setVisibility(View.VISIBLE);
                }
                tvPaperCount.setText(String.valueOf(paperCount));


                // The order price's setScale(2) is called with no rounding mode, so it throws when
                // that price has more than two decimals. The outer catch then shows the error message.
                BigDecimal orderPrice = tempPrice.setScale(2);
                tvOrderPrice.setText(String.format(getString(R.string.rmb), orderPrice));
                BigDecimal payWithRmb = topPrice.setScale(2, RoundingMode.HALF_UP);
                tvPayWithRmb.setText(String.format(getString(R.string.rmb), payWithRmb));
                // Passes the full cost, the raw sysCash count and the RMB balance, so the
                // breakdown can show how much each balance covers.
                convertLeb2Rmb(tempPrice, mScanPrintResponse.getData().getUser().getSysCash(), mScanPrintResponse.getData().getUser().getRmb(), singleSided);
            }

        } catch (Exception e) {
            showMsg("价格计算出现异常");
            // Any failure while pricing, such as a parse error or a null bean, lands here. It is
            // reported through UMStatsService as well as shown to the user.
            UMStatsService.reportError(YDApplication.getInstance().getApplicationContext(), "calculate price error=" + e.toString());
        }


    }

    /**
     * 获取用户余额（乐币折算成人民币后加上人民币余额）
     */
    public BigDecimal getRmb(ScanPrintResponse.DataBean.UserBean userBean, Integer singleSided) {
        if(userBean == null) {
            showMsg("无法获取到用户信息");
            return new BigDecimal(0);
        } else {
            BigDecimal leb;
            // sysCash is converted at the single price, or at half the double price. With 10 units
            // and a single price of 0.1 this gives 1.0, plus an RMB balance of 2 for 3.0 in total.
            // With a double price of 0.2 the result is 10 × 0.2 / 2 = 1.0.
            if(singleSided == 1) {
                leb = userBean.getSysCash().multiply(mPaperSinglePrice);
            } else {
                leb = userBean.getSysCash().multiply(mPaperSidedPrice).divide(new BigDecimal(2));
            }
            BigDecimal rmb = userBean.getRmb();
            return rmb.add(leb);
        }
    }

    /**
     * 将乐币余额折算成人民币，并显示乐币和人民币的抵扣明细
     */
    private void convertLeb2Rmb(BigDecimal rMb, BigDecimal less, BigDecimal balanceRmb, int singleSided) {
        // tempRmb is the sysCash balance in RMB, using the same conversion as getRmb, and rMb is
        // the order cost.
        BigDecimal tempRmb;
        if(singleSided == 1) {
            tempRmb = less.multiply(mPaperSinglePrice);
        } else {
            tempRmb = less.multiply(mPaperSidedPrice).divide(new BigDecimal(2));
        }
        // There are three cases. If sysCash covers the whole order, the units used are the cost
        // divided by the unit value: 0.5 at a single price of 0.1 is 5, and 0.5 × 2 / 0.2 is 5 for
        // double. If sysCash plus RMB covers it, all sysCash is used and the rest comes from RMB:
        // 1.0 of sysCash against 1.5 leaves -0.5 in RMB. Otherwise both balances are shown as
        // fully used, and calculatePrice shows the remainder to pay.
        if(rMb.compareTo(tempRmb) <= 0) {
            BigDecimal discount;
            if(singleSided == 1) {
                // A price of zero or less skips the division and shows a discount of 0.
                if(mPaperSinglePrice.compareTo(new BigDecimal(0)) <= 0) {
                    discount = new BigDecimal(0);
                } else {
                    discount = rMb.divide(mPaperSinglePrice);
                }
            } else {
                if(mPaperSidedPrice.compareTo(new BigDecimal(0)) <= 0) {
                    discount = new BigDecimal(0);
                } else {
                    discount = rMb.multiply(new BigDecimal(2)).divide(mPaperSidedPrice);
                }
            }
            tvPayedLeb.setText(String.format(getString(R.string.discount_leb), discount));
            tvPayLeb.setText(String.format(getString(R.string.rmb), "-" + rMb));
            tvPayRmb.setText(String.format(getString(R.string.rmb), "-0.00"));
        } else if(rMb.compareTo(tempRmb) > 0 && rMb.compareTo((tempRmb.add(balanceRmb))) <= 0) {
            tvPayedLeb.setText(String.format(getString(R.string.discount_leb), less));
            tvPayLeb.setText(String.format(getString(R.string.rmb), "-" + tempRmb));
            tvPayRmb.setText(String.format(getString(R.string.rmb), "-" + (rMb.subtract(tempRmb))));
        } else {
            tvPayedLeb.setText(String.format(getString(R.string.discount_leb), less));
            tvPayLeb.setText(String.format(getString(R.string.rmb), "-" + tempRmb));
            tvPayRmb.setText(String.format(getString(R.string.rmb), "-" + balanceRmb));
        }
    }

    /**
     * 创建订单
     */
    private void createOrder() {
        if(mScanPrintResponse != null) {
            int fileId = mScanPrintResponse.getData().getFile().getFileId();
            int printerId = mScanPrintResponse.getData().getPrinter().getPrinterId();
            // The sides flag uses the same 1/0 encoding as calculatePrice. Empty copies text falls
            // back to the field's hint.
            int singleSided = rbSided.isChecked() ? 0 : 1;
            String copyNum = TextUtils.isEmpty(edCopies.getText().toString()) ? edCopies.getHint().toString() : edCopies.getText().toString();
            int copies = Integer.parseInt(copyNum);
            final String pageRange = edPageRange.getText().toString();
            String url = Urls.createPrintOrder(fileId, printerId, singleSided, copies, mCurrentPlate, pageRange);
            showProgress();
            btnPrint.setEnabled(false);
            // Cancelling requests tagged with this activity leaves at most one order request from
            // this screen in flight. The print button also stays disabled until a response or
            // error arrives.
            OkHttpUtils.getInstance().cancelTag(PrintActivity.this);
            OkHttpUtils.get().tag(PrintActivity.this).url(url).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    hideProgress();
                    btnPrint.setEnabled(true);
                    showMsg(getString(R.string.time_out));
                }

                @Override
                public void onResponse(String response, int id) {
                    hideProgress();
                    btnPrint.setEnabled(true);
                    CreatePrintOrderResponse orderResponse = new Gson().fromJson(response, CreatePrintOrderResponse.class);
                    if(orderResponse.isResult()) {
                        // After a successful order the button stays disabled for another 3
                        // seconds. The timer re-enables it on the main thread.
                        btnPrint.setEnabled(false);
                        //防止打印按钮频繁点击
                        Observable.timer(3, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                            @Override
                            public void call(Long aLong) {
                                btnPrint.setEnabled(true);
                            }
                        });
                        // A positive orderLack means the balance did not cover the order, so the
                        // remainder goes to payOrder. Otherwise the order is already paid: the
                        // event is posted and the screen closes.
                        double needPay = orderResponse.getData().getOrderLack();
                        if(needPay > 0) {
                            //如果用户余额不足,去支付
                            long orderId = orderResponse.getData().getOrderId();
                            payOrder(orderId, needPay);
                        } else {
                            EventBus.getDefault().post(new YDMessageEvent(YDMessageEvent.EventType.SIGN_IN_SUCCESS));
                            showMsg("订单创建成功");
                            finish();
                        }
                    } else {
                        showMsg(orderResponse.getMsg());
                        // This exact server message opens RealNameActivity, with
                        // UIController.mBranch set to 1 first.
                        if (TextUtils.equals("该终端机需要实名认证,请升级新版本", orderResponse.getMsg())) {
                            UIController.mBranch = 1;
                            ActivityUtils.startActivity(RealNameActivity.class);
                        }
                    }
                }
            });
        }
    }

    private void payOrder(long orderNumber, double needPay) {

        // The server order number gets a time suffix (see createOrderId). If neither payment
        // button is checked, neither case matches and no payment starts.
        String orderId = createOrderId(String.valueOf(orderNumber));
        switch (rgPayBy.getCheckedRadioButtonId()) {
            case R.id.rb_zhifubao:
                Handler mHandler = new Handler() {

                    @Override
                    public void handleMessage(Message msg) {

                        // The handler expects msg.obj to be the string map produced by the payment
                        // call, and wraps it in PayResult to read the status.
                        PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                        String resultStatus = payResult.getResultStatus();

                        // 判断resultStatus 为9000则代表支付成功

                        if(TextUtils.equals(resultStatus, "9000")) {

                            EventBus.getDefault().post(new YDMessageEvent(YDMessageEvent.EventType.SIGN_IN_SUCCESS));
                            Tools.makeToast(PrintActivity.this, R.string.pay_success);
                            // On success the screen opens MainActivity with currentIndex 1 and
                            // closes itself.
                            Intent intent = new Intent(PrintActivity.this, MainActivity.class);
                            intent.putExtra("currentIndex", 1);
                            PrintActivity.this.startActivity(intent);
                            finish();
                        } else {
                            // 8000 表示支付结果确认中
                            if(TextUtils.equals(resultStatus, "8000")) {
                                Tools.makeToast(PrintActivity.this, R.string.confirming_pay_result);
                            } else {
                                // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                                Tools.makeToast(PrintActivity.this, R.string.pay_failed);
                            }
                        }
                    }

                };
                AlipayNewOperator alipay = new AlipayNewOperator(mHandler, this, orderId, String.valueOf(needPay));
                alipay.pay();
                showMsg("正在跳转到支付宝，请稍后...");
                break;
            case R.id.rb_weixin:
                // The flag is set to false before the WeChat operator starts, so
                // WXPayEntryActivity sees this payment as an order payment rather than a recharge.
                WXPayEntryActivity.isFromReCharge = false;
                WeiXinPayOperator weiXinPayOperator = new WeiXinPayOperator(this, orderId, String.valueOf(needPay));
                weiXinPayOperator.pay();
                showMsg("正在跳转到微信，请稍后...");
                break;
        }
    }

    /**
     * 在后台返回的订单号后面加上时间戳
     * [orderNum_yyMMddHHmmss]
     * @param orderNum
     * @return
     */
    private String createOrderId(String orderNum) {
        // The suffix is twelve digits in yyMMddHHmmss form, using the default locale. For example,
        // order 123 becomes "123_" followed by those twelve digits.
        SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss", Locale.getDefault());
        Date date = new Date();
        String timeStamp = sdf.format(date);
        String orderId = orderNum + "_" + timeStamp;
        return orderId;
    }
}
