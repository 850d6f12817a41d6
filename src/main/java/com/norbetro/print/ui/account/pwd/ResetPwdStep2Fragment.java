/*
 * Second step of a password reset, where the user types the new password twice. Change is enabled
 * only while both fields hold at least 6 characters. A click checks that the two fields match,
 * then sends a reset request built from step 1's phone (spaces removed), step 1's SMS code and the
 * new password. When the reply's ret is 1, a user with no userId is sent to LoginActivity;
 * otherwise the user is signed out and the holding activity is finished.
 */
package com.norbetro.print.ui.account.pwd;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbetro.print.bean.DotNetResponse;
import com.norbetro.print.presenter.impl.AccountPresenter;
import com.norbetro.print.presenter.impl.BasePresenterImpl;
import com.norbetro.print.ui.account.login.LoginActivity;
import com.norbetro.print.ui.base.BaseFragment;
import com.norbetro.print.utils.Tools;
import com.norbetro.print.utils.UrlsDotNet;
import com.norbetro.print.view.base.WithDelEditText;
import com.norbetro.print.yinduoduo.R;
import com.norbetro.print.yinduoduo.YDApplication;

public class ResetPwdStep2Fragment extends BaseFragment {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.edNewPwd)
    WithDelEditText edNewPwd;
    @BindView(R.id.edConfirmNewPwd)
    WithDelEditText edConfirmNewPwd;
    @BindView(R.id.btnChange)
    Button btnChange;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_reset_pwd_step_2;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * 初始化View
     */
    protected void initView(View view, final Bundle saveInstanceState) {
        tvTitle.setText("重置密码");
        edNewPwd.setOnTextChanged(new WithDelEditText.OnTextChanged() {
            @Override
            public void textChanging() {
                pwdMonitor();
            }
        });

        edConfirmNewPwd.setOnTextChanged(new WithDelEditText.OnTextChanged() {
            @Override
            public void textChanging() {
                pwdMonitor();
            }
        });

    }

    /**
     * Checks only length, not equality. For example, "abcdef" with "abcdeg" enables the button,
     * and the mismatch is caught on click. "abcdef" with "abc" disables it.
     */
    private void pwdMonitor() {
        String newPwd = edNewPwd.getText().toString();
        String confirmNewPwd = edConfirmNewPwd.getText().toString();
        if(newPwd.length() >= 6 && confirmNewPwd.length() >= 6){
            btnChange.setEnabled(true);
        }else{
            btnChange.setEnabled(false);
        }
    }

    @OnClick({R.id.btn_back, R.id.btnChange})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back: {
                //点击返回
                removeFragment();
                break;
            }

            case R.id.btnChange:{
                // Requires arguments holding "phone" and "smsCode", as set by step 1. replaceAll("
                // ", "") removes every space, so "1 2 3" becomes "123".
                String phone = getArguments().getString("phone").replaceAll(" ", "");
                String smsCode = getArguments().getString("smsCode");
                String newPwd = edNewPwd.getText().toString();
                String confirmNewPwd = edConfirmNewPwd.getText().toString();
                // On a mismatch, a toast is shown and onClick returns at once; no request is sent.
                if(!TextUtils.equals(newPwd, confirmNewPwd)){
                    Tools.makeToast(getActivity(), "密码不一致");
                    return;
                }
                String requestUrl = UrlsDotNet.getResetPwdUrl(phone, newPwd, smsCode);
                getRequest(requestUrl, this, new BasePresenterImpl.OnStringResponse() {
                    @Override
                    public void onResponse(String responseStr) {
                        // A null parse result shows nothing. A ret of 1 means the password was
                        // changed.
                        DotNetResponse responseBean = parseJson(responseStr, DotNetResponse.class);
                        if(responseBean != null && responseBean.getRet() == 1){
                            Tools.makeToast(getActivity(), "修改成功");
                            //返回登陆界面重新登陆(退出登陆界面)
                            if(TextUtils.isEmpty(YDApplication.getUser_2().getUserId())){
                                //未登陆，跳到登陆页面
                                Intent intent = new Intent(getHoldingActivity(), LoginActivity.class);
                                // With CLEAR_TOP, if LoginActivity is already in the task, the
                                // activities above it are closed and it comes to the front.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }else{
                                //已登陆
                                AccountPresenter.signOut(getHoldingActivity());
                                getHoldingActivity().finish();
                            }

                        }else if(responseBean != null){
                            // Any ret other than 1 shows the reply's data as text.
                            Tools.makeToast(getActivity(), responseBean.getData().toString());
                        }
                    }
                });
                break;
            }
        }
    }
}
