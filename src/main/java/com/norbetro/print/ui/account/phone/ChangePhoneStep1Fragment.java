/*
 * Asks the signed-in user to re-enter their password before their phone number can be changed.
 * Next stays disabled until at least six characters are typed. Tapping it opens a confirmation
 * dialog, and confirming sends a login request built from the stored user name and the typed
 * password. A response with ret equal to 1 hides this fragment and adds step two. Any other parsed
 * response shows its data as a toast, and a null parse result does nothing.
 */
package com.norbetro.print.ui.account.phone;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbetro.print.bean.DotNetResponse;
import com.norbetro.print.presenter.impl.BasePresenterImpl;
import com.norbetro.print.ui.base.BaseFragment;
import com.norbetro.print.utils.Tools;
import com.norbetro.print.utils.UrlsDotNet;
import com.norbetro.print.view.YDConfirmDialog;
import com.norbetro.print.view.base.WithDelEditText;
import com.norbetro.print.yinduoduo.R;
import com.norbetro.print.yinduoduo.YDApplication;

public class ChangePhoneStep1Fragment extends BaseFragment {

    @BindView(R.id.tv_title)
    TextView                 tvTitle;
    @BindView(R.id.btnNext)
    Button                   btnNext;
    @BindView(R.id.edPwd)
    WithDelEditText          edPwd;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_change_phone_step_1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the annotated fields to the root inflated by the base class, so the text listener
        // and click handler can reach the views.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected void initView(View view, Bundle saveInstanceState) {
        tvTitle.setText("更换手机号");

        // 监听输入
        edPwd.setOnTextChanged(new WithDelEditText.OnTextChanged() {
            @Override
            public void textChanging() {
                String pwd = edPwd.getText().toString();

                // Six characters is the threshold: "abc12" keeps Next disabled, while "abc123"
                // enables it.
                if (pwd.length() >= 6) {
                    btnNext.setEnabled(true);
                } else {
                    btnNext.setEnabled(false);
                }
            }
        });
    }

    @OnClick({R.id.btn_back, R.id.btnNext})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btn_back:
                removeFragment();
                break;

            case R.id.btnNext:
                // The request is sent only from the dialog's ok callback, so dismissing the dialog
                // leaves the screen unchanged.
                new YDConfirmDialog().title("是否确认更改手机号")
                        .show(getFragmentManager())
                        .setOnDialogClickListener(new YDConfirmDialog.DialogClickListener() {
                            @Override
                            public void ok() {
                                login();
                            }
                        });
                break;
        }
    }

    /**
     * 登录
     */
    private void login() {
        // The account's current user name is used as the login phone, so this checks the typed
        // password against the existing number.
        String phone = YDApplication.getUser_2().getUserName();
        String pwd = edPwd.getText().toString();
        String requestUrl = UrlsDotNet.getLoginUrl(phone, pwd);
        getRequest(requestUrl, this, new BasePresenterImpl.OnStringResponse() {
            @Override
            public void onResponse(String responseStr) {
                DotNetResponse response = parseJson(responseStr, DotNetResponse.class);
                // A null parse result matches neither branch, so the user gets no feedback in that
                // case.
                if (response != null && response.getRet() == 1) {
                    // Success moves on to step two, where the new number and SMS code are entered.
                    hideAndAddFragment(new ChangePhoneStep2Fragment());
                } else if (response != null) {
                    Tools.makeToast(getHoldingActivity(), String.valueOf(response.getData()));
                }
            }
        });
    }
}
