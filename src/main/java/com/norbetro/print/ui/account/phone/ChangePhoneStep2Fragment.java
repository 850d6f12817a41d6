/*
 * Second step of the phone change: it collects a new number and an SMS code, sends the code, and
 * submits the change. Every edit in either field re-runs monitorText. That method enables the send
 * button only for a valid mobile number while no countdown is active. It enables the confirm
 * button only for a valid number plus a code of six or more characters. Sending starts a 60-second
 * MyCount countdown that keeps the send button disabled and clears myCount when it ends. A
 * successful change signs the user out and finishes the hosting activity.
 */
package com.norbetro.print.ui.account.phone;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.norbetro.print.bean.JavaResponse;
import com.norbetro.print.presenter.impl.AccountPresenter;
import com.norbetro.print.presenter.impl.BasePresenterImpl;
import com.norbetro.print.ui.base.BaseFragment;
import com.norbetro.print.utils.Tools;
import com.norbetro.print.utils.Urls;
import com.norbetro.print.view.base.WithDelEditText;
import com.norbetro.print.yinduoduo.R;
import com.norbetro.print.yinduoduo.YDApplication;

public class ChangePhoneStep2Fragment extends BaseFragment {

    @BindView(R.id.tv_title)
    TextView                 tvTitle;
    @BindView(R.id.edNewPhone)
    WithDelEditText          edNewPhone;
    @BindView(R.id.edSmsCode)
    WithDelEditText          edSmsCode;
    @BindView(R.id.btnSendSmsCode)
    Button                   btnSendSmsCode;
    @BindView(R.id.btnConfirm)
    Button                   btnConfirm;
    /**
     * Non-null while a countdown runs: monitorText reads it to keep the send button off, sendCode
     * sets it, onFinish resets it to null, and onDestroy cancels it.
     */
    MyCount myCount;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_change_phone_step_2;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected void initView(View view, Bundle saveInstanceState) {
        tvTitle.setText("更换手机号");

        edNewPhone.setOnTextChanged(new WithDelEditText.OnTextChanged() {
            @Override
            public void textChanging() {
                monitorText();
            }
        });

        edSmsCode.setOnTextChanged(new WithDelEditText.OnTextChanged() {
            @Override
            public void textChanging() {
                monitorText();
            }
        });
    }

    private void monitorText() {
        // Spaces are stripped, so a number typed with spacing validates the same as the bare
        // digits.
        String phone = edNewPhone.getText().toString().replaceAll(" ", "");
        String smsCode = edSmsCode.getText().toString();

        // The send button needs both a valid number and no running countdown, so typing during the
        // 60 seconds cannot re-enable it early.
        if (Tools.isMobile(phone) && myCount == null) {
            btnSendSmsCode.setEnabled(true);
        } else {
            btnSendSmsCode.setEnabled(false);
        }

        if (smsCode.length() >= 6 && Tools.isMobile(phone)) {
            btnConfirm.setEnabled(true);
        } else {
            btnConfirm.setEnabled(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from touching the buttons after the fragment is
        // destroyed.
        if (myCount != null) {
            myCount.cancel();
        }
    }

    @OnClick({R.id.btn_back, R.id.btnSendSmsCode, R.id.btnConfirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                removeFragment();
                break;

            case R.id.btnSendSmsCode:
                sendCode();
                break;

            case R.id.btnConfirm:
                changePhone();
                break;
        }
    }

    /**
     * 发送短信验证码
     */
    private void sendCode() {

        String phone = edNewPhone.getText().toString().replaceAll(" ", "");
        // 60000 ms in total with a 1000 ms interval gives about one tick per second, each showing
        // the whole seconds left.
        myCount = new MyCount(60000, 1000, phone);
        myCount.start();
        // The timer is started before the request, so the button locks at once; the send result is
        // not examined here.
        AccountPresenter.sendSmsCode(getHoldingActivity(), phone);
    }

    /**
     * 更改手机号
     */
    private void changePhone() {
        // Spaces are stripped the same way as in monitorText, so the submitted number is the one
        // that was validated.
        String phone = edNewPhone.getText().toString().replaceAll(" ", "");
        String smsCode = edSmsCode.getText().toString();
        String userId = YDApplication.getUser_2().getUserId();
        String url = Urls.updateUserName(phone, smsCode, userId);

        getRequest(url, this, new BasePresenterImpl.OnStringResponse() {
            @Override
            public void onResponse(String responseStr) {
                Gson gson = new Gson();
                JavaResponse response = gson.fromJson(responseStr, JavaResponse.class);
                // On success the user is signed out and the hosting activity finishes, ending the
                // flow; otherwise the server's message is toasted.
                if (response.getResult()) {
                    AccountPresenter.signOut(getHoldingActivity());
                    getHoldingActivity().finish();
                } else {
                    Tools.makeToast(getHoldingActivity(), response.getMsg());
                }
            }
        });
    }

    // 计数器
    class MyCount extends CountDownTimer {

        private String phoneNumber;

        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Used by sendCode to create the countdown together with the number the code was sent to.
         */
        private MyCount(long millisInFuture, long countDownInterval, String phoneNumber) {
            super(millisInFuture, countDownInterval);
            this.phoneNumber = phoneNumber;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btnSendSmsCode.setEnabled(false);
            // Integer division floors the seconds: 59400 ms left shows 59.
            btnSendSmsCode.setText("重新发送" + millisUntilFinished / 1000);
        }

        @Override
        public void onFinish() {
            // Clearing myCount lets monitorText enable the send button again on the next edit.
            myCount = null;
            btnSendSmsCode.setEnabled(true);
            btnSendSmsCode.setText("重新发送");
        }
    }
}
