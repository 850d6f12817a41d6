/*
 * Confirms a successful recharge and shows the new balance. onCreate sets up the title bar and
 * calls refreshBalance at once, which fetches the balance from the server, writes it into the
 * application's user info and shows it with a ￥ prefix. The centre button closes the screen and
 * the top-right text opens the wallet details.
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

import com.norbetro.print.bean.DotNetResponse;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.ui.wallet.WalletDetailsActivity;
import com.norbetro.print.utils.UrlsDotNet;
import com.norbetro.print.yinduoduo.R;
import com.norbetro.print.yinduoduo.YDApplication;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class RechargeSuccessActivity extends BaseActivity {

    @BindView(R.id.btn_back)
    ImageView mBtnBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_operation)
    TextView mTvOperation;
    @BindView(R.id.btn_back_center)
    Button mBtnBackCenter;
    @BindView(R.id.tv_balance_success)
    TextView mTvBalanceSuccess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharged_success);
        ButterKnife.bind(this);

        // The top back arrow is hidden but keeps its space, leaving the centre button as the
        // on-screen way out.
        mBtnBack.setVisibility(View.INVISIBLE);
        mTvTitle.setText("充值成功");
        mTvOperation.setText("钱包明细");
        // Called only here in onCreate, so the figure is not fetched again when the screen
        // resumes.
        refreshBalance();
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
            case R.id.tv_operation://钱包明细
                Intent intent = new Intent(this, WalletDetailsActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void refreshBalance() {
        showProgress();
        String userId = YDApplication.getInstance().getUserInfo().getUserId();
        String url = UrlsDotNet.getBalanceUrl(userId);
        OkHttpUtils.get().tag(this).url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network error only hides the progress; unlike a bad response, no message is
                // shown.
                hideProgress();
            }

            @Override
            public void onResponse(String response, int id) {
                hideProgress();
                DotNetResponse resp = parseJson(response, DotNetResponse.class);
                // On a network error, an unparsable response or a failure (ret not 1), the
                // balance text keeps its layout value.
                if (resp != null && resp.getRet() == 1) {
                    String balance = resp.getData().getAsString();
                    YDApplication.getInstance().getUserInfo().setUserRmb(balance);
                    // The currency sign is prepended directly rather than through the rmb string
                    // format used on the wallet screen.
                    mTvBalanceSuccess.setText("￥" + balance);
                } else {
                    showMsg(getString(R.string.server_error));
                }
            }
        });
    }
}
