/*
 * First step of a password reset, where the user types a phone number and a six-character SMS
 * code. Edits in either field rerun textMonitor, which enables Resend when the phone passes
 * Tools.isMobile and enables Next only when the phone passes and the code is exactly 6 characters.
 * Resend starts a 60-second MyCount countdown that locks the button and asks AccountPresenter to
 * send the code. Next checks the phone and code against the check-code URL. When the reply's ret
 * is 1, it opens ResetPwdStep2Fragment with both values as arguments; otherwise it shows a toast
 * with the reply's data. The countdown is cancelled in onDestroy.
 */
package com.norbetro.print.ui.account.pwd;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.norbetro.print.bean.DotNetResponse;
import com.norbetro.print.presenter.impl.AccountPresenter;
import com.norbetro.print.presenter.impl.BasePresenterImpl;
import com.norbetro.print.ui.base.BaseFragment;
import com.norbetro.print.utils.Tools;
import com.norbetro.print.utils.UrlsDotNet;
import com.norbetro.print.view.base.WithDelEditText;
import com.norbetro.print.yinduoduo.R;
import com.norbetro.print.yinduoduo.YDApplication;

/*
 * 此界面为重置密码的第一步
 */
public class ResetPwdStep1Fragment extends BaseFragment {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.edPhone)
    WithDelEditText edPhone;
    @BindView(R.id.edSmsCode)
    WithDelEditText edSmsCode;
    @BindView(R.id.btnNext)
    Button btnNext;
    @BindView(R.id.btnResend)
    Button btnResend;
    /**
     * Holds the countdown that is running now, if any. sendSmsCode replaces it and onDestroy
     * cancels it, so no tick writes to btnResend after the fragment is destroyed.
     */
    MyCount myCount;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_reset_pwd_step_1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler to the view built by BaseFragment.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(myCount!=null){
            myCount.cancel();
        }
    }

    /**
     * 初始化View
     */
    protected void initView(View view, Bundle saveInstanceState) {
        tvTitle.setText("重置密码");
        // Fills the phone field from the stored user name. Resend is enabled whenever that name is
        // non-empty, even though the name is not checked with isMobile. The Next button keeps its
        // layout state until the first text change.
        String phone = YDApplication.getUser_2().getUserName();
        if(!TextUtils.isEmpty(phone)){
            btnResend.setEnabled(true);
            edPhone.setText(YDApplication.getUser_2().getUserName());
        }else{
            btnResend.setEnabled(false);
        }

        edPhone.setOnTextChanged(new WithDelEditText.OnTextChanged() {
            @Override
            public void textChanging() {
                textMonitor();
            }
        });

        edSmsCode.setOnTextChanged(new WithDelEditText.OnTextChanged() {
            @Override
            public void textChanging() {
                textMonitor();
            }
        });
    }

    private void textMonitor() {
        // Spaces are removed only for this check, so "1 2 3" is tested as "123". sendSmsCode and
        // nextStep read the field without removing spaces.
        String phone = edPhone.getText().toString().replace(" ", "");
        String smsCode = edSmsCode.getText().toString();

        if(Tools.isMobile(phone)){
            btnResend.setEnabled(true);
        }else{
            btnResend.setEnabled(false);
        }

        // The length must be exactly 6: a code of 5 or 7 characters leaves Next disabled even when
        // the phone is valid.
        if((smsCode.length() == 6)&& Tools.isMobile(phone)){
            btnNext.setEnabled(true);
        } else{
            btnNext.setEnabled(false);
        }

    }

    @OnClick({R.id.btn_back, R.id.btnResend, R.id.btnNext})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back: {
                //点击返回
                removeFragment();
                break;
            }

            case R.id.btnResend: {
                sendSmsCode();
                break;
            }

            case R.id.btnNext: {
                //点击下一步
                nextStep();
                break;
            }
        }
    }

    private void sendSmsCode(){
        // The phone is sent exactly as typed, spaces included.
        String phone = edPhone.getText().toString();
        // The timer runs 60 000 ms in 1 000 ms ticks. Any earlier timer is cancelled first, so
        // only one timer runs at a time. It starts before the request, so the button locks
        // whatever the send result.
        if(myCount!=null){
            myCount.cancel();
        }
        myCount = new MyCount(60 * 1000, 1000, phone);
        myCount.start();
        AccountPresenter.sendSmsCode(getHoldingActivity(), phone);
    }

    private void nextStep(){
        final String phone = edPhone.getText().toString();
        final String smsCode = edSmsCode.getText().toString();
        // The URL carries the phone and code as typed. The reply arrives later through the
        // OnStringResponse callback.
        String url = UrlsDotNet.getCheckCodeUrl(phone, smsCode);
        getRequest(url, this, new BasePresenterImpl.OnStringResponse() {
            @Override
            public void onResponse(String responseStr) {
                DotNetResponse responseBean = new Gson().fromJson(responseStr, DotNetResponse.class);
                // If parsing gives null, neither branch runs and the user sees nothing. A ret of 1
                // means the code was accepted.
                if(responseBean != null && responseBean.getRet() == 1){
                    //到第二步
                    ResetPwdStep2Fragment step2Fragment = new ResetPwdStep2Fragment();
                    Bundle bundle = new Bundle();
                    // Step 2 reads these exact keys, "phone" and "smsCode", to build its reset
                    // request.
                    bundle.putString("phone", phone);
                    bundle.putString("smsCode", smsCode);
                    step2Fragment.setArguments(bundle);
                    hideAndAddFragment(step2Fragment);
                }else if(responseBean != null){
                    // Any ret other than 1 shows the reply's data as text.
                    Tools.makeToast(getActivity(), responseBean.getData().toString());
                }
            }
        });
    }

    /**
     * Countdown that locks Resend and shows the seconds left on it. Each tick disables the button
     * again, so it stays locked even if textMonitor enabled it during the countdown.
     */
    class MyCount extends CountDownTimer {
        private String phoneNumber;

        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        private MyCount(long millisInFuture, long countDownInterval, String phoneNumber) {
            super(millisInFuture, countDownInterval);
            this.phoneNumber = phoneNumber;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btnResend.setEnabled(false);
            // Integer division drops the fraction. For example, 59 500 ms left gives 59500 / 1000
            // = 59, so the label reads "重新发送59".
            btnResend.setText("重新发送" + millisUntilFinished / 1000);
        }

        @Override
        public void onFinish() {
            // The button is re-enabled whether or not the phone is valid now; the next text change
            // applies textMonitor's rule again.
            btnResend.setEnabled(true);
            btnResend.setText("重新发送");
        }
    }
}
