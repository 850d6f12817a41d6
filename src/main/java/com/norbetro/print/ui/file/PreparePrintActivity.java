/*
 * Lets the user set up and pay for a print job for a file already tied to a printer. It reads a
 * ScanPrintResponse from the launching intent and offers nine page-layout formats, single or
 * double-sided printing, a copy count and a page range, keeping a price breakdown current as they
 * change. Control changes feed into calculatePrice, which asks PrintUtil for the sheet count and
 * splits the cost between the user's stored balance and cash. The print button sends one GET
 * request built by Urls.createPrintOrder. If the server reports an amount still owed, payOrder
 * hands it to WeChat or Alipay; otherwise the screen posts an event and closes.
 */
package com.norbetro.print.ui.file;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.solledor.lib.service.umeng.UMStatsService;

import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.norbetro.print.alipay.AlipayNewOperator;
import com.norbetro.print.alipay.PayResult;
import com.norbetro.print.bean.CreatePrintOrderResponse;
import com.norbetro.print.bean.PrintFormat;
import com.norbetro.print.bean.ScanPrintResponse;
import com.norbetro.print.event.YDMessageEvent;
import com.norbetro.print.ui.account.realname.RealNameActivity;
import com.norbetro.print.ui.account.realname.UIController;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.ui.common.WebviewActivity;
import com.norbetro.print.utils.Tools;
import com.norbetro.print.utils.Urls;
import com.norbetro.print.utils.api.ApiCommon;
import com.norbetro.print.utils.print.PrintUtil;
import com.norbetro.print.weixinPay.WeiXinPayOperator;
import com.norbetro.print.yinduoduo.MainActivity;
import com.norbetro.print.yinduoduo.R;
import com.norbetro.print.yinduoduo.wxapi.WXPayEntryActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PreparePrintActivity extends BaseActivity {
    @BindView(R.id.view_setting)
    View viewSetting;
    @BindView(R.id.rv_plate_type)
    RecyclerView rvPlateType;
    @BindView(R.id.ed_copies)
    EditText edCopies;
    @BindView(R.id.rg_single_sided)
    RadioGroup rgSingleSided;
    @BindView(R.id.rb_single)
    RadioButton rbSingle;
    @BindView(R.id.rb_sided)
    RadioButton rbSided;
    @BindView(R.id.btn_minus)
    Button btnMinus;
    @BindView(R.id.btn_plus)
    Button btnPlus;
    @BindView(R.id.activity_prepare_print)
    LinearLayout activityPreparePrint;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_pay_by)
    LinearLayout llPayBy;
    @BindView(R.id.rb_zhifubao)
    RadioButton rbZhifubao;
    @BindView(R.id.rb_weixin)
    RadioButton rbWeixin;
    @BindView(R.id.rg_pay_by)
    RadioGroup rgPayBy;
    @BindView(R.id.tv_expand)
    TextView tvExpand;
    @BindView(R.id.tv_recover)
    TextView tvRecover;
    @BindView(R.id.btn_print)
    Button btnPrint;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.tv_paper_count)
    TextView tvPaperCount;
    @BindView(R.id.tv_sin_or_double_page)
    TextView tvSinOrDoublePage;
    @BindView(R.id.tv_order_price)
    TextView tvOrderPrice;
    @BindView(R.id.tv_discount_money)
    TextView tvDiscountMoney;
    @BindView(R.id.tv_pay_with_balance)
    TextView tvPayWithBalance;
    @BindView(R.id.tv_pay_with_rmb)
    TextView tvPayWithRmb;
    @BindView(R.id.ed_page_range)
    EditText edPageRange;
    /**
     * Set by handleIntent from the intent extra "scan_print_response". The format grid, the
     * listeners and order creation are set up or run only when it is non-null.
     */
    private ScanPrintResponse mScanPrintResponse;
    private BaseQuickAdapter<PrintFormat, BaseViewHolder> mAdapter;
    private List<PrintFormat> mPrintFormat;
    /**
     * Parallel to mFormatIconArray: entry i gets its name here and its icon there, and its format
     * id is i + 1, so the ids run from 1 to 9.
     */
    private String[] mFormatNameArray = new String[]{"默认", "横向2页", "横向3页", "横向4页", "横向6页", "横向9页", "纵向4页", "纵向6页", "纵向9页"};
    private int[] mFormatIconArray = new int[]{
            R.drawable.bg_ver_1_page, R.drawable.bg_hro_2_page, R.drawable.bg_hro_3_page
            , R.drawable.bg_hro_4_page, R.drawable.bg_hro_6_page, R.drawable.bg_hro_9_page
            , R.drawable.bg_ver_4_page, R.drawable.bg_ver_6_page, R.drawable.bg_ver_9_page
    };

    /**
     * Page count of the file, replaced by handleIntent. It sets the page-range hint and is passed
     * to PrintUtil as the upper page bound.
     */
    private int mPageMaxNum = 1;
    /**
     * Default per-sheet prices, used unless handleIntent finds file, printer and user data all
     * present and copies the printer's prices over them.
     */
    private BigDecimal mPaperSinglePrice = new BigDecimal("0.1");
    private BigDecimal mPaperSidedPrice = new BigDecimal("0.2");
    private BigDecimal mBalance = new BigDecimal("0.00");
    /**
     * Request tag the handler below recognises; any other tag in a message is ignored.
     */
    private final int CREATE_PRINT_ORDER = 10001;
    /**
     * Handles order-creation responses delivered as Messages whose data bundle carries
     * "requestTag" and "responseStr". It applies the same result rules as createOrder's callback
     * but leaves the print button's enabled state alone.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int tag = msg.getData().getInt("requestTag");
            String response = msg.getData().getString("responseStr");
            handleResponse(tag, response);
        }

        private void handleResponse(int tag, String response) {
            switch (tag) {
                case CREATE_PRINT_ORDER:
                    hideProgress();
                    CreatePrintOrderResponse createPrintOrderResponse = new Gson().fromJson(response, CreatePrintOrderResponse.class);
                    if (!createPrintOrderResponse.isResult()) {
                        showMsg(createPrintOrderResponse.getMsg());
                    } else {
                        // A positive orderLack is the amount still owed after the balance, so
                        // payment is needed; zero or less means the balance covered the order.
                        if (createPrintOrderResponse.getData().getOrderLack() > 0) {
                            Tools.makeToast(PreparePrintActivity.this, "需要支付");
                            long orderId = createPrintOrderResponse.getData().getOrderId();
                            double needPay = createPrintOrderResponse.getData().getOrderLack();
                            payOrder(orderId, needPay);
                        } else {
                            EventBus.getDefault().post(new YDMessageEvent(YDMessageEvent.EventType.SIGN_IN_SUCCESS));
                            Tools.makeToast(PreparePrintActivity.this, "订单创建成功");
                            finish();
                        }
                    }
                    break;
            }
        }

    };

    /**
     * Pays the amount still owed through whichever payment radio button is checked. If neither is
     * checked the default branch does nothing. The id sent to the provider is the server order
     * number plus a time stamp from createOrderId.
     */
    private void payOrder(long orderNumber, double needPay) {
        String orderId = createOrderId(String.valueOf(orderNumber));
        switch (rgPayBy.getCheckedRadioButtonId()) {
            case R.id.rb_weixin:// 微信支付
                // Marks this payment as an order payment, not a recharge, for the WeChat result
                // screen to read.
                WXPayEntryActivity.isFromReCharge = false;
                WeiXinPayOperator operator = new WeiXinPayOperator(this, orderId, String.valueOf(needPay));
                operator.pay();
                showMsg("正在跳转到微信，请稍后...");
                break;
            case R.id.rb_zhifubao:// 支付宝支付
                AlipayNewOperator alipayOperator = new AlipayNewOperator(new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // Alipay delivers its result on this handler as a map in msg.obj. On
                        // success the user is sent to MainActivity with currentIndex 1 and this
                        // screen is closed.
                        PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                        String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            EventBus.getDefault().post(new YDMessageEvent(YDMessageEvent.EventType.SIGN_IN_SUCCESS));
                            Tools.makeToast(PreparePrintActivity.this, R.string.pay_success);
                            Intent intent = new Intent(PreparePrintActivity.this, MainActivity.class);
                            intent.putExtra("currentIndex", 1);
                            startActivity(intent);
                            finish();
                        } else {
                            // "8000"代表支付结果确认中
                            if (TextUtils.equals(resultStatus, "8000")) {
                                Tools.makeToast(PreparePrintActivity.this, R.string.confirming_pay_result);
                            } else {
                                // 其他值判断为支付失败
                                Tools.makeToast(PreparePrintActivity.this, R.string.pay_failed);
                            }
                        }
                    }
                }, this, orderId, String.valueOf(needPay));
                alipayOperator.pay();
                showMsg("正在跳转到支付宝，请稍后...");
                break;
            default:
                break;
        }
    }

    /**
     * Appends an underscore and the current local time as yyMMddHHmmss, twelve digits from
     * two-digit year to seconds. Order 123 thus becomes "123_" followed by twelve digits, so
     * paying the same order twice gives different ids unless both fall in the same second.
     */
    private String createOrderId(String orderNum) {
        SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmmss", Locale.getDefault());
        Date date = new Date();
        String timeStamp = format.format(date);
        String orderId = orderNum + "_" + timeStamp;
        return orderId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prepare_print);
        ButterKnife.bind(this);
        // init must run before calculatePrice, because calculatePrice reads the format list and
        // listeners that init creates.
        init();
        calculatePrice();
    }

    /**
     * Builds the format grid and wires the listeners for sides, copies and page range. All of this
     * depends on mScanPrintResponse having been set by handleIntent before this runs; without it
     * only the title and the copies cursor behaviour are set and mPrintFormat stays empty.
     */
    private void init() {
        tvTitle.setText("文件打印");
        edCopies.setCursorVisible(false);
        edCopies.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edCopies.setCursorVisible(true);
            }
        });
        mPrintFormat = new ArrayList<>();
        int selectedIndex = 0;
        if (mScanPrintResponse != null) {
            String fileName = mScanPrintResponse.getData().getFile().getFileName();
            // Finds the extension used to preselect a layout. For "report.PPTX" the last dot is at
            // 6, the suffix is ".PPTX", the case-insensitive match succeeds and index 4 (format id
            // 5) starts selected. A name with no dot gives -1, clamped to 0, so the whole name is
            // compared.
            int index = fileName.lastIndexOf(".");
            if (index <= 0) {
                index = 0;
            }
            String fileSuffix = fileName.substring(index);
            if (fileSuffix.equalsIgnoreCase(".ppt") || fileSuffix.equalsIgnoreCase(".pptx")) {
                selectedIndex = 4;
            }

            for (int i = 0; i < mFormatNameArray.length; i++) {
                PrintFormat format = new PrintFormat();
                format.setFormatId(i + 1);
                format.setFormatName(mFormatNameArray[i]);
                format.setFormatIcon(mFormatIconArray[i]);
                // Exactly one format starts selected: index 0 unless the file is a presentation.
                if (i == selectedIndex) {
                    format.setSelected(true);
                } else {
                    format.setSelected(false);
                }
                mPrintFormat.add(format);
            }

            mAdapter = new BaseQuickAdapter<PrintFormat, BaseViewHolder>(R.layout.item_plate_type, mPrintFormat) {
                @Override
                protected void convert(final BaseViewHolder holder, final PrintFormat format) {
                    holder.setImageResource(R.id.img_plate_icon, format.getFormatIcon());
                    holder.setText(R.id.tv_plate_name, format.getFormatName());
                    holder.getView(R.id.img_plate_icon).setSelected(format.isSelected());
                    holder.getView(R.id.tv_plate_name).setSelected(format.isSelected());
                    holder.getView(R.id.img_plate_icon).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Keeps a single selection by clearing every other entry, logs a
                            // statistic for the tapped position, then redraws the grid and
                            // reprices.
                            for (int i = 0; i < mPrintFormat.size(); i++) {
                                if (i == holder.getAdapterPosition()) {
                                    mPrintFormat.get(i).setSelected(true);
                                    addPlateStatistics(i);
                                } else {
                                    mPrintFormat.get(i).setSelected(false);
                                }
                            }
                            mAdapter.setNewData(mPrintFormat);
                            calculatePrice();
                        }
                    });
                }
            };
            rvPlateType.setAdapter(mAdapter);
            rvPlateType.setLayoutManager(new GridLayoutManager(this, 3));
            rvPlateType.setNestedScrollingEnabled(false);
            // Radio ids map to the side flag used everywhere: rb_single means 1 and rb_sided means
            // 0. Each change updates the summary label, logs an event and reprices.
            rgSingleSided.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId) {
                        case R.id.rb_sided:
                            tvSinOrDoublePage.setText("双面打印");
                            UMStatsService.functionStats(PreparePrintActivity.this, "print_choosedouble");
                            break;
                        case R.id.rb_single:
                            tvSinOrDoublePage.setText("单面打印");
                            UMStatsService.functionStats(PreparePrintActivity.this, "print_choosesingle");
                            break;
                    }
                    calculatePrice();
                }
            });

            edCopies.addTextChangedListener(new TextWatcher() {
                // Text captured before each edit so an out-of-range value can be rolled back.
                String beforeStr;

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    beforeStr = s.toString();
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Keeps the copy count within 1 to 100. Typing 150 after 15 restores "15" and
                    // moves the cursor to the end; entering 0 restores the previous text. An empty
                    // field skips repricing, and calculatePrice treats an empty field as the hint
                    // "1".
                    if (!TextUtils.isEmpty(s.toString())) {
                        if (Integer.parseInt(s.toString()) > 100) {
                            edCopies.setText(beforeStr);
                            edCopies.setSelection(edCopies.getText().length());
                        }
                        if (Integer.parseInt(s.toString()) < 1) {
                            edCopies.setText(beforeStr);
                        }
                        calculatePrice();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            edPageRange.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Reprices only once PrintUtil accepts the range, so half-typed input such as
                    // "3-" does not trigger the error message in calculatePrice.
                    if (PrintUtil.isLegalRange(s.toString())) {
                        calculatePrice();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // The hints double as defaults. calculatePrice and createOrder read the copies hint
            // when the field is empty, and calculatePrice uses the page-range hint for an empty
            // range. With 12 pages the hint is "1-12"; a page count of 0 or less gives "0-0".
            edCopies.setHint("1");
            if (mPageMaxNum >= 1) {
                edPageRange.setHint("1-" + mPageMaxNum);
            } else {
                edPageRange.setHint("0-0");
            }
        }
    }

    /**
     * Grid positions 0 to 8 log print_style1 to print_style9; any other position logs nothing.
     */
    private void addPlateStatistics(int position) {
        switch (position) {
            case 0:
                UMStatsService.functionStats(this, "print_style1");
                break;
            case 1:
                UMStatsService.functionStats(this, "print_style2");
                break;
            case 2:
                UMStatsService.functionStats(this, "print_style3");
                break;
            case 3:
                UMStatsService.functionStats(this, "print_style4");
                break;
            case 4:
                UMStatsService.functionStats(this, "print_style5");
                break;
            case 5:
                UMStatsService.functionStats(this, "print_style6");
                break;
            case 6:
                UMStatsService.functionStats(this, "print_style7");
                break;
            case 7:
                UMStatsService.functionStats(this, "print_style8");
                break;
            case 8:
                UMStatsService.functionStats(this, "print_style9");
                break;
        }
    }

    /**
     * Reads the job details from the launching intent. Page count and prices are taken only when
     * file, printer and user data are all present; otherwise the field defaults stay.
     */
    @Override
    protected void handleIntent(Intent intent) {
        mScanPrintResponse = (ScanPrintResponse) intent.getSerializableExtra("scan_print_response");
        if (mScanPrintResponse != null) {
            ScanPrintResponse.DataBean.FileBean fileBean = mScanPrintResponse.getData().getFile();
            ScanPrintResponse.DataBean.PrinterBean printerBean = mScanPrintResponse.getData().getPrinter();
            ScanPrintResponse.DataBean.UserBean userBean = mScanPrintResponse.getData().getUser();
            if (fileBean != null && printerBean != null && userBean != null) {
                mPageMaxNum = fileBean.getFilePageCount();
                mPaperSinglePrice = printerBean.getPrintPriceSingle();
                mPaperSidedPrice = printerBean.getPrintPriceDouble();
            }

        }

    }

    /**
     * Total funds available for printing: the user's cash (getRmb) plus system credit valued at
     * the current sheet price. Single-sided credit is sysCash × single price; double-sided credit
     * is sysCash × double price ÷ 2. Dividing by 2 always yields an exact decimal, so the divide
     * without rounding cannot throw. For sysCash 10, double price 0.2 and cash 1.5 the result is
     * 10 × 0.2 ÷ 2 + 1.5 = 2.5. A null user shows a message and returns 0.
     */
    public BigDecimal getRmb(ScanPrintResponse.DataBean.UserBean userBean, Integer singleSided) {
        BigDecimal decimal;
        BigDecimal leb;
        if (userBean == null) {
            showMsg("无法获取到用户信息");
            decimal = new BigDecimal(0);
        } else {
            if (singleSided == 1) {
                leb = userBean.getSysCash().multiply(mPaperSinglePrice);
            } else {
                leb = userBean.getSysCash().multiply(mPaperSidedPrice).divide(new BigDecimal(2));
            }
            BigDecimal rmb = userBean.getRmb();
            decimal = rmb.add(leb);
        }
        return decimal;
    }

    /**
     * Steps the copy count by one within 1 to 100, starting from the hint when the field is empty.
     * Plus at 100 stays at 100 and minus at 1 stays at 1, but the value is still written back and
     * repriced.
     */
    private void editCopies(boolean isAdd) {
        String copiesStr;

        if (TextUtils.isEmpty(edCopies.getText().toString())) {
            copiesStr = edCopies.getHint().toString();
        } else {
            copiesStr = edCopies.getText().toString();
        }
        int copiesNum = Integer.parseInt(copiesStr);

        if (isAdd) {
            if (copiesNum < 100) {
                copiesNum++;
            }
        } else {
            if (copiesNum > 1) {
                copiesNum--;
            }
        }
        edCopies.setText(String.valueOf(copiesNum));
        edCopies.setSelection(String.valueOf(copiesNum).length());
        calculatePrice();
    }

    /**
     * Shows or hides the settings panel and swaps the expand and collapse labels, so exactly one
     * of them is visible.
     */
    private void showSetting(boolean isShow) {
        viewSetting.setVisibility(isShow ? View.VISIBLE : View.GONE);
        tvExpand.setVisibility(isShow ? View.GONE : View.VISIBLE);
        tvRecover.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.btn_back, R.id.btn_cancel, R.id.tv_expand, R.id.tv_recover, R.id.btn_print, R.id.btn_minus, R.id.btn_plus, R.id.tv_discount_detail})
    public void onClick(View view) {
        switch (view.getId()) {
            // Back and cancel both just close the screen without creating an order.
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.tv_expand:
                showSetting(true);
                break;
            case R.id.tv_recover:
                showSetting(false);
                break;
            case R.id.btn_print:
                print();
                break;
            case R.id.btn_plus:
                editCopies(true);
                break;
            case R.id.btn_minus:
                editCopies(false);
                break;
            case R.id.tv_discount_detail:
                goToDiscountDetails();
                break;
        }
    }

    /**
     * Opens the discount rules page in WebviewActivity, passing the title and URL under the extra
     * keys "title" and "mUrl".
     */
    private void goToDiscountDetails() {
        Intent intent = new Intent(this, WebviewActivity.class);
        String url = ApiCommon.getDiscountAgreement();
        intent.putExtra("title", "使用规则");
        intent.putExtra("mUrl", url);
        startActivity(intent);
    }

    private void print() {
        createOrder();
    }

    /**
     * Sends the order request built from the current choices. The side flag is 0 for double-sided
     * and 1 otherwise, matching calculatePrice. The raw page-range text is sent, empty or not.
     * Does nothing when there is no scan response.
     */
    private void createOrder() {
        if (mScanPrintResponse != null) {
            int fileId = mScanPrintResponse.getData().getFile().getFileId();
            int printerId = mScanPrintResponse.getData().getPrinter().getPrinterId();
            int singleSided = rbSided.isChecked() ? 0 : 1;
            int copies = Integer.parseInt(TextUtils.isEmpty(edCopies.getText().toString()) ? edCopies.getHint().toString() : edCopies.getText().toString());
            int format = getFormat();
            String printRange = edPageRange.getText().toString();
            String url = Urls.createPrintOrder(fileId, printerId, singleSided, copies, format, printRange);
            showProgress();
            btnPrint.setEnabled(false);
            // Cancels any earlier request tagged with this activity before sending, so only one
            // order request is in flight. The print button is disabled until a response or an
            // error arrives.
            OkHttpUtils.getInstance().cancelTag(this);
            OkHttpUtils.get()
                    .tag(this)
                    .url(url)
                    .build()
                    .execute(new StringCallback() {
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
                            CreatePrintOrderResponse createPrintOrderResponse = new Gson().fromJson(response, CreatePrintOrderResponse.class);
                            if (!createPrintOrderResponse.isResult()) {
                                showMsg(createPrintOrderResponse.getMsg());
                                // This one server message also sends the user to real-name
                                // verification, with UIController.mBranch set to 1 before the
                                // screen starts.
                                if (TextUtils.equals("该终端机需要实名认证,请升级新版本", createPrintOrderResponse.getMsg())) {
                                    UIController.mBranch = 1;
                                    ActivityUtils.startActivity(RealNameActivity.class);
                                }
                            } else {
                                // After a successful order the print button stays disabled for
                                // three seconds, then is re-enabled on the main thread, which
                                // blocks immediate repeat taps.
                                btnPrint.setEnabled(false);
                                Observable.timer(3, TimeUnit.SECONDS)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Action1<Long>() {
                                            @Override
                                            public void call(Long aLong) {
                                                btnPrint.setEnabled(true);
                                            }
                                        });
                                if (createPrintOrderResponse.getData().getOrderLack() > 0) {
                                    long orderId = createPrintOrderResponse.getData().getOrderId();
                                    double needPay = createPrintOrderResponse.getData().getOrderLack();
                                    payOrder(orderId, needPay);
                                } else {
                                    EventBus.getDefault().post(new YDMessageEvent(YDMessageEvent.EventType.SIGN_IN_SUCCESS));
                                    showMsg("订单创建成功");
                                    finish();
                                }
                            }
                        }
                    });
        }

    }

    /**
     * Recomputes the sheet count and price breakdown from the current copies, sides, format and
     * page range, using hints for empty fields. If PrintUtil throws, a range error is shown and
     * the count stays 0. A count of 0 leaves every price label unchanged.
     */
    private void calculatePrice() {
        int copies = Integer.parseInt(TextUtils.isEmpty(edCopies.getText().toString()) ? edCopies.getHint().toString() : edCopies.getText().toString());
        int singleSided = 1;
        switch (rgSingleSided.getCheckedRadioButtonId()) {
            case R.id.rb_single:
                singleSided = 1;
                break;
            case R.id.rb_sided:
                singleSided = 0;
                break;
        }
        int format = getFormat();
        String pageRange;
        if (TextUtils.isEmpty(edPageRange.getText().toString())) {
            pageRange = edPageRange.getHint().toString();
        } else {
            pageRange = edPageRange.getText().toString();
        }
        int paperCount = 0;
        try {
            paperCount = PrintUtil.getPaperCount(copies, singleSided, format, mPageMaxNum, pageRange);
        } catch (Exception e) {
            showMsg("请输入正确的页码范围");
        }
        if (paperCount != 0) {
            BigDecimal paperCountDecimal = new BigDecimal(paperCount);
            BigDecimal price;
            if (singleSided == 1) {
                price = paperCountDecimal.multiply(mPaperSinglePrice);
            } else {
                price = paperCountDecimal.multiply(mPaperSidedPrice);
            }
            // Available funds depend on the side choice because getRmb values system credit at the
            // matching sheet price.
            BigDecimal balance = getRmb(mScanPrintResponse.getData().getUser(), singleSided);//可用总余额
            BigDecimal payWithBalance;
            BigDecimal payWithRmb;
            // When funds cover the price, everything is paid from the balance and the payment
            // selector is hidden. Otherwise the balance is used up and the rest is paid in cash.
            // For price 0.60 and balance 0.25 this gives 0.25 from balance and 0.35 in cash, and
            // the selector is shown.
            if (balance.compareTo(price) >= 0) {//用余额可支付
                payWithBalance = price;
                payWithRmb = new BigDecimal(0);
                balance = balance.subtract(price);
                llPayBy.setVisibility(View.GONE);
            } else {
                payWithBalance = balance;
                payWithRmb = price.subtract(balance);
                balance = new BigDecimal(0);
                llPayBy.setVisibility(View.VISIBLE);
                tvPayWithRmb.setVisibility(View.VISIBLE);
            }
            tvPaperCount.setText(String.valueOf(paperCount));
            // Shows the order price as twice the computed price and the discount line as the
            // computed price, so the two differ by exactly the price. For a price of 0.3 this
            // gives "¥ 0.60" and "¥ -0.30". Amounts needing more than two decimals are rounded
            // half up to two decimals.
            tvOrderPrice.setText("¥ " + price.setScale(2, RoundingMode.HALF_UP).multiply(new BigDecimal(2)));
            tvDiscountMoney.setText("¥ -" + price.setScale(2, RoundingMode.HALF_UP));
            tvPayWithBalance.setText("¥ -" + payWithBalance.setScale(2, RoundingMode.HALF_UP));
            tvPayWithRmb.setText("¥ " + payWithRmb.setScale(2, RoundingMode.HALF_UP));
        }


    }

    /**
     * Returns the format id of the selected entry, or 1 when none is selected or the list is
     * empty. If several were selected, the last one in the list would win.
     */
    private int getFormat() {
        int format = 1;
        for (PrintFormat printFormat : mPrintFormat) {
            if (printFormat.isSelected()) {
                format = printFormat.getFormatId();
            }
        }
        return format;
    }
}
