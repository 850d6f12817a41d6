/*
 * Runs the first step of a withdrawal: the user types an amount and picks a destination through
 * SelectBankActivity. The pay button is enabled only when the amount passes Tools.isMoney, does
 * not exceed the user's balance, and a destination is chosen. On pay, the server is asked for
 * today's remaining allowance. If the amount fits, WithDrawByAlipayActivity opens for index 0 and
 * WithDrawByUnionPayActivity opens for any other index, with the amount and bank name passed as
 * extras. An EmPostBean event whose isChanged is true closes the screen on the main thread.
 */
package com.norbetro.print.yinduoduo.purse;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.solledor.lib.service.umeng.UMStatsService;

import com.norbetro.print.bean.DotNetResponse;
import com.norbetro.print.bean.empolyment.EmPostBean;
import com.norbetro.print.bean.purse.WithDrawLeftResp;
import com.norbetro.print.presenter.impl.BasePresenterImpl;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.utils.SoftInputUtil;
import com.norbetro.print.utils.Tools;
import com.norbetro.print.utils.Urls;
import com.norbetro.print.utils.UrlsDotNet;
import com.norbetro.print.yinduoduo.R;
import com.norbetro.print.yinduoduo.YDApplication;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WithDrawActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ed_money)
    EditText edMoney;
    @BindView(R.id.tv_quota)
    TextView tvQuota;
    @BindView(R.id.tv_can_use)
    TextView mTvCanUse;
    @BindView(R.id.tv_explain)
    TextView mTvExplain;
    @BindView(R.id.btn_pay)
    Button mBtnPay;
    @BindView(R.id.tv_choose_how)
    TextView mTvChooseHow;
    @BindView(R.id.iv_bank_icon)
    ImageView mIvBankIcon;
    @BindView(R.id.lila_choose_how)
    LinearLayout mLilaChooseHow;


    /**
     * These extra keys are shared with the next screens; WithDrawByAlipayActivity reads the amount
     * under this same constant.
     */
    public static final String WITH_DRAW_MONEY = "with_draw_money";
    public static final String WITH_DRAW_BANK = "with_draw_bank";
    /**
     * This keeps the same order as SelectBankActivity's list. The returned bank_id indexes
     * straight into this array and mBankIconArray, so all three must stay aligned.
     */
    private String[] mBankNameArray = new String[]{"支付宝", "中国工商银行", "中国农业银行", "中国建设银行", "招商银行",
            "中国银行", "中国邮政储蓄银行", "交通银行", "中信银行", "中国民生银行", "中国光大银行", "兴业银行", "浦发银行"};

    private int[] mBankIconArray = new int[]{R.drawable.ic_zhifubao_small, R.drawable.bank1, R.drawable.bank2, R.drawable.bank3,
            R.drawable.bank4, R.drawable.bank5, R.drawable.bank6, R.drawable.bank7,
            R.drawable.bank8, R.drawable.bank9, R.drawable.bank10, R.drawable.bank11,
            R.drawable.bank12};

    /**
     * -1 means no destination has been chosen yet, and isBtnEnabled keeps the pay button disabled
     * while the value is negative.
     */
    private int mPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_with_drawals);

        ButterKnife.bind(WithDrawActivity.this);

        //设置按钮为不可点击
        mBtnPay.setEnabled(false);

        tvTitle.setText("余额提现");

        // The request is asynchronous; its callback fills tvQuota later, and a network error
        // leaves the text as the layout set it.
        loadQuota();

        edMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Every edit rechecks the amount, so the button state and the balance line follow
                // the input as it is typed.
                isBtnEnabled();
            }
        });

        mTvCanUse.setText("可用余额" + YDApplication.getUser_2().getUserRmb() + "元");

    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // This is refreshed each time the screen comes back, so the balance shown follows the
        // current value in YDApplication's user object.
        mTvCanUse.setText("可用余额"+ YDApplication.getUser_2().getUserRmb() + "元");
    }

    @OnClick({R.id.btn_back, R.id.btn_pay, R.id.lila_choose_how})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.lila_choose_how:
                Intent intent = new Intent();
                intent.setClass(WithDrawActivity.this, SelectBankActivity.class);
                // Request code 100 is what onActivityResult matches before it reads the chosen
                // index.
                startActivityForResult(intent, 100);
                break;

            case R.id.btn_pay:
                // The stats event is logged on every tap, before the empty-amount check.
                UMStatsService.functionStats(WithDrawActivity.this,"mywallet_withdrawmoney");
                if (edMoney.getText().toString().isEmpty()) {
                    showMsg("请输入提现金额");
                    break;
                }

                // The daily allowance is fetched from the server at tap time rather than cached,
                // and its value decides whether the next screen opens.
                getRequest(Urls.getDrawMoney(), WithDrawActivity.this, new BasePresenterImpl.OnStringResponse() {

                    @Override
                    public void onResponse(String response) {
                        WithDrawLeftResp WithDrawLeftResp = parseJson(response, WithDrawLeftResp.class);
                        if (WithDrawLeftResp == null) {
                            showMsg(getString(R.string.server_error));
                            return;
                        }

                        if (WithDrawLeftResp.isResult()) {
                            // A remaining allowance of exactly 0 is reported with the daily-cap
                            // message; the 50 in that text is not checked by this code.
                            if (WithDrawLeftResp.getData()==0) {
                                showMsg("今日提现额度已达50元");
                            } else {
                                // For example, an allowance of 20 with an input of 30 shows the
                                // remaining-allowance message and nothing opens.
                                if (WithDrawLeftResp.getData() < Float.parseFloat(edMoney.getText().toString())) {
                                    showMsg("今日还可提现"+WithDrawLeftResp.getData()+"元");
                                } else {
                                    // mPosition is non-negative here because isBtnEnabled enables
                                    // the button only after a choice. Index 0 passes only the
                                    // amount; any other index also passes the bank name taken from
                                    // mBankNameArray.
                                    if (mPosition == 0) {
                                        String money = edMoney.getText().toString();
                                        Intent intent1 = new Intent(WithDrawActivity.this, WithDrawByAlipayActivity.class);
                                        intent1.putExtra(WITH_DRAW_MONEY, money);
                                        startActivity(intent1);
                                    } else {
                                        String money = edMoney.getText().toString();
                                        Intent intent2 = new Intent(WithDrawActivity.this, WithDrawByUnionPayActivity.class);
                                        intent2.putExtra(WITH_DRAW_MONEY, money);
                                        intent2.putExtra(WITH_DRAW_BANK, mBankNameArray[mPosition]);
                                        startActivity(intent2);
                                    }
                                }
                            }
                        } else {
                            // When the result is false, the server's own message is shown as is.
                            showMsg(WithDrawLeftResp.getMsg());
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Fetches the limit text from the UrlsDotNet endpoint. On ret 1, the data element is shown as
     * a string in tvQuota; a null parse or any other ret shows the generic server error, and
     * network errors are ignored.
     */
    private void loadQuota() {

        String url = UrlsDotNet.getWithDrawLimitUrl();

        OkHttpUtils
                .get()
                .tag(this)
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {

                        DotNetResponse resp = parseJson(response, DotNetResponse.class);
                        if (resp != null) {
                            if (resp.getRet() == 1) {
                                tvQuota.setText(resp.getData().getAsString());
                            } else {
                                showMsg(getString(R.string.server_error));
                            }
                        } else {
                            showMsg(getString(R.string.server_error));
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The soft keyboard is shown again on every return from the picker, whatever the result.
        SoftInputUtil.showSoftInput(WithDrawActivity.this);
        if (requestCode ==100 && resultCode == Activity.RESULT_OK){
            mPosition = data.getIntExtra("bank_id", -1);
            if (mPosition >= 0) {

                mTvChooseHow.setText(mBankNameArray[mPosition]);

                mIvBankIcon.setImageResource(mBankIconArray[mPosition]);

                // The button is rechecked because choosing a destination may be the last missing
                // condition.
                isBtnEnabled();

            }
        }
    }


    /**
     * Any EmPostBean posted with isChanged true closes this screen; with false it stays open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getFinish(EmPostBean emPostBean){
        if (emPostBean.isChanged()){
            finish();
        }
    }


    /**
     * 控制按钮是否可点击
     * 输入金额合法性，以及选择提现银行
     */
    private void isBtnEnabled() {

        // All three conditions must hold: the text passes Tools.isMoney, its float value is at
        // most the balance parsed from getUserRmb, and mPosition >= 0. For example, with a balance
        // of "10" and a bank chosen, an input of "12" gives a disabled button and the red message.
        // An input of "8" with no bank chosen gives a disabled button and the gray balance text.
        String money = edMoney.getText().toString();

        if ((Tools.isMoney(money)&&Float.parseFloat(money)<= Float.parseFloat(YDApplication.getUser_2().getUserRmb())) && mPosition >= 0) {
            mBtnPay.setEnabled(true);
            mTvCanUse.setText("可用余额"+YDApplication.getUser_2().getUserRmb()+"元");
            mTvCanUse.setTextColor(getResources().getColor(R.color.text_color_content_gray));
        } else {
            mBtnPay.setEnabled(false);
            // The red warning appears only for a valid amount above the balance; invalid or empty
            // input falls back to the gray balance text.
            if (Tools.isMoney(money)&&Float.parseFloat(money)> Float.parseFloat(YDApplication.getUser_2().getUserRmb())){
                mTvCanUse.setText("金额已超过可提现余额");
                mTvCanUse.setTextColor(getResources().getColor(R.color.text_color_content_red));
            }else {
                mTvCanUse.setText("可用余额"+YDApplication.getUser_2().getUserRmb()+"元");
                mTvCanUse.setTextColor(getResources().getColor(R.color.text_color_content_gray));

            }
        }
    }
}
