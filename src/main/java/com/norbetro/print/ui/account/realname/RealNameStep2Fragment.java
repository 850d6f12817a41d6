/*
 * Collects a name and ID number, asks the account API to start a real-name check, and opens the
 * URL it returns in the app that handles the alipays scheme. If no such app is installed, it
 * offers a download page instead. After launching that app, the fragment registers itself with
 * RealNameActivity. When the activity reports back, the fragment queries the result using the
 * bizno from the stored start response. On success it records the name and ID on the application's
 * user and opens RealNameResultActivity. The Back button and the Back key both route through
 * UIController.mBranch.
 */
package com.norbetro.print.ui.account.realname;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbetro.print.bean.account.RealNameResp;
import com.norbetro.print.bean.account.RealNameResultResp;
import com.norbetro.print.ui.base.BaseFragment;
import com.norbetro.print.utils.api.ApiAccount;
import com.norbetro.print.yinduoduo.R;
import com.norbetro.print.yinduoduo.YDApplication;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.URLEncoder;
import java.util.List;

import okhttp3.Call;

/**
 * Implements the activity's listener so that RealNameActivity can call back once the user returns
 * from the external verification app.
 */
public class RealNameStep2Fragment extends BaseFragment
        implements RealNameActivity.OnRealNameFinishedListener {

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.btn_back)
    ImageView btnBack;

    @BindView(R.id.et_name)
    EditText etName;

    @BindView(R.id.et_id_num)
    EditText etIdNum;

    @BindView(R.id.btn_next)
    Button btnNext;

    /**
     * Captured at the moment Next is pressed and reused later, when a successful result writes
     * them onto the application user.
     */
    private String mName;
    private String mID;
    /**
     * The start response, kept so that getRealNameResult can read its bizno; it is replaced on
     * every start attempt and becomes null if parsing fails.
     */
    private RealNameResp mResp;

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView(View v, Bundle saveInstanceState) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_real_name_step2, container, false);
        ButterKnife.bind(this, view);

        tvTitle.setText("身份证实名认证");

        etName.requestFocus();

        // Each watcher reads both fields, so editing either one recomputes the Next button's
        // enabled state.
        etName.addTextChangedListener(new MyTextWatcher());
        etIdNum.addTextChangedListener(new MyTextWatcher());

        return view;
    }

    @OnClick({R.id.btn_back, R.id.btn_next})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // Upload, print and scan branches return to the print tab, and the mine branch
                // returns to the mine tab; any other branch value leaves the screen as it is.
                switch (UIController.mBranch) {
                    case UIController.BRANCH_UPLOAD:
                    case UIController.BRANCH_PRINT:
                    case UIController.BRANCH_SCAN:
                        UIController.go2Print(getHoldingActivity());
                        break;

                    case UIController.BRANCH_MINE:
                        UIController.go2Mine(getHoldingActivity());
                        break;
                }
                break;

            case R.id.btn_next:
                startRealName();
                break;
        }
    }

    @Override
    public void onActivityKeyBack() {
        super.onActivityKeyBack();

        Log.e("onkeydown", "RealNameStep2Fragment");
        // Uses the same branch mapping as the Back button, so the hardware key and the on-screen
        // button lead to the same place.
        switch (UIController.mBranch) {
            case UIController.BRANCH_UPLOAD:
            case UIController.BRANCH_PRINT:
            case UIController.BRANCH_SCAN:
                UIController.go2Print(getHoldingActivity());
                break;

            case UIController.BRANCH_MINE:
                UIController.go2Mine(getHoldingActivity());
                break;
        }

    }

    private class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String name = etName.getText().toString();
            String id = etIdNum.getText().toString();
            // For example, name "A" with an empty ID disables Next; both fields must be non-empty
            // to enable it.
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(id)) {
                btnNext.setEnabled(true);
            } else {
                btnNext.setEnabled(false);
            }
        }
    }

    private void startRealName() {
        mName = etName.getText().toString();
        mID = etIdNum.getText().toString();

        // Empty input stops here with a prompt, before the progress indicator is shown or any
        // request is sent.
        if (TextUtils.isEmpty(mName)) {
            showMsg("请输入姓名");
            return;
        }
        if (TextUtils.isEmpty(mID)) {
            showMsg("请输入身份证号");
            return;
        }

        showProgress(true);

        String url = ApiAccount.startRealName(mName, mID);
        // Tagging the request with this fragment groups it under that tag, which OkHttpUtils can
        // use to cancel it.
        OkHttpUtils.get()
                .tag(this)
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Each callback hides the progress indicator first, so it is cleared on
                        // every outcome.
                        hideProgress();
                        showMsg("认证失败了,原因未知");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        hideProgress();
                        mResp = parseJson(response, RealNameResp.class);
                        // There are three outcomes: success with data hands the returned URL to
                        // doVerify; data without success shows the server's message; anything else
                        // shows a generic failure.
                        if (mResp != null && mResp.isResult() && mResp.getData() != null) {
                            String url = mResp.getData().getResponse();
                            doVerify(url);
                        } else if (mResp != null && mResp.getData() != null) {
                            showMsg(mResp.getData().getMessage());
                        } else {
                            showMsg("认证失败了,原因未知");
                        }
                    }
                });
    }

    private void getRealNameResult() {
        // Guards against being called before a start response with data exists, for example after
        // a failed start.
        if (mResp == null || mResp.getData() == null) {
            showMsg("认证失败，请重新认证");
            return;
        }
        showProgress(true);

        // The bizno from the start response ties this query to the verification session begun in
        // startRealName.
        String url = ApiAccount.getRealNameResult(mResp.getData().getBizno());
        OkHttpUtils.get()
                .tag(this)
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideProgress();
                        showMsg("认证失败，请重新认证");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        hideProgress();
                        RealNameResultResp resp = parseJson(response, RealNameResultResp.class);
                        if (resp != null) {
                            if (resp.isResult()) {
                                // Sets the verified flag and stores the name and ID that were
                                // entered when the check started.
                                YDApplication.getUser_2().setRealName(true);
                                YDApplication.getUser_2().setRealName(mName);
                                YDApplication.getUser_2().setIdCard(mID);

                                //实名认证成功
                                Intent intent = new Intent(getHoldingActivity(), RealNameResultActivity.class);
                                intent.putExtra("data", "result");
                                startActivity(intent);
                                // On success the host activity is finished so the user does not
                                // return to this form; on failure it stays open so the user can
                                // try again.
                                getHoldingActivity().finish();
                            } else {
                                //实名认证失败
                                String msg = resp.getMsg();
                                // A failure passes the server's msg extra instead of the "data"
                                // extra used on success.
                                Intent intent = new Intent(getHoldingActivity(), RealNameResultActivity.class);
                                intent.putExtra("msg", msg);
                                startActivity(intent);
                            }
                        } else {
                            showMsg("认证失败，请重新认证");
                        }
                    }
                });
    }

    private void doVerify(String url) {
        // A null URL does nothing, with no message shown.
        if (url == null) return;

        if (hasApplication()) {
            Intent action = new Intent(Intent.ACTION_VIEW);
            // The verification URL is encoded because it is embedded as a query value; unencoded,
            // its own ? and & characters would break the outer query string.
            action.setData(Uri.parse("alipays://platformapi/startapp?appId=20000067&url=" +
                    URLEncoder.encode(url)));
            startActivity(action);

            ((RealNameActivity) getHoldingActivity()).setOnRealNameFinishedListener(this);
        } else {
            // With no handler installed, a dialog asks whether to download the app: the positive
            // button opens the download page in a browser and the negative button only dismisses.
            // Neither choice starts verification.
            new AlertDialog.Builder(getHoldingActivity())
                    .setMessage("是否下载并安装支付宝完成认证?")
                    .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent action = new Intent(Intent.ACTION_VIEW);
                            action.setData(Uri.parse("https://m.alipay.com"));
                            startActivity(action);
                        }
                    })
                    .setNegativeButton("算了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    }

    // Checks whether an app handling the alipays:// scheme is installed
    private boolean hasApplication() {
        PackageManager manager = getHoldingActivity().getPackageManager();
        Intent action = new Intent(Intent.ACTION_VIEW);
        action.setData(Uri.parse("alipays://"));
        List<ResolveInfo> list = manager.queryIntentActivities(action, PackageManager.GET_RESOLVED_FILTER);
        // Returns true when at least one activity resolves the bare alipays scheme.
        return (list != null && list.size() > 0);
    }

    @Override
    public void onRealNameFinished(String data) {
        // The string passed in is ignored; the outcome is always taken from the server query.
        getRealNameResult();
    }

}
