/*
 * Final step after the SMS code. It shows the avatar and nickname received in the intent and
 * offers two actions, registering the phone or resetting its password, both with the phone,
 * password and SMS code it was given. A successful registration writes the user id and tokens into
 * the shared UserBean from YDApplication.getUser_2 and opens AuthenticateDescActivity. A
 * successful reset logs in with the same credentials when no user id is stored, or else signs out
 * and finishes. Login stores the returned account data and restarts the task at MainActivity.
 */
package com.norbetro.print.ui.account.regist;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.norbetro.print.bean.AppConfigBean;
import com.norbetro.print.bean.DotNetResponse;
import com.norbetro.print.bean.UserBean;
import com.norbetro.print.bean.login.LoginResp;
import com.norbetro.print.component.CircleImg;
import com.norbetro.print.presenter.impl.AccountPresenter;
import com.norbetro.print.presenter.impl.BasePresenterImpl;
import com.norbetro.print.ui.account.authenticate.AuthenticateDescActivity;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.utils.Tools;
import com.norbetro.print.utils.UrlsDotNet;
import com.norbetro.print.yinduoduo.MainActivity;
import com.norbetro.print.yinduoduo.R;
import com.norbetro.print.yinduoduo.YDApplication;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 注册完成自动补齐登录页面
 */
public class RegisteredActivity extends BaseActivity {

    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_avatar)
    CircleImg imgAvatar;
    @BindView(R.id.tv_nick)
    TextView tvNick;
    /**
     * These fields are filled by handleIntent from the incoming extras; init and every request
     * read them.
     */
    private String mSmsCode;//短信验证码
    private String mNick;//昵称
    private String mAvatar;//头像
    private String mPhone;//手机号
    private String mPassWord;//密码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registered);
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void handleIntent(Intent intent) {
        mNick = intent.getStringExtra("nickName");
        mAvatar = intent.getStringExtra("headImage");
        mPhone = intent.getStringExtra("userPhoneNumber");
        mPassWord = intent.getStringExtra("passWord");
        mSmsCode = intent.getStringExtra("sms_code");
    }

    /**
     * 初始化页面，控件及监听器
     */
    private void init() {
        // The avatar extra is treated as a path appended to UrlsDotNet.SERVER_URL.
        Glide.with(this).load(UrlsDotNet.SERVER_URL + mAvatar).into(imgAvatar);
        // Falls back to the phone number when the nickname is null or empty.
        tvNick.setText(TextUtils.isEmpty(mNick) ? mPhone : mNick);
        tvTitle.setText("提示");
        // Clears the back icon image; the button stays bound and still finishes the activity.
        btnBack.setImageResource(R.color.transparent);
    }

    /**
     * 注册
     */
    private void register() {
        // Progress is hidden in both onError and onResponse, so every outcome ends the spinner.
        showProgress();
        String url = UrlsDotNet.getRegistUrl(mPhone, mPassWord, mSmsCode);
        OkHttpUtils
                .get()
                .tag(this)
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideProgress();
                        showMsg("注册失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        hideProgress();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int ret = jsonObject.getInt("ret");
                            // ret 1 means success; any other value shows the failure message.
                            if (ret == 1) {
                                String data = jsonObject.getString("data");
                                JSONObject dataJsonObject = new JSONObject(data);
                                String userId = dataJsonObject.getString("user_id");
                                // getString throws when a key is absent. A response missing any of
                                // these four keys therefore falls to the catch block, which shows
                                // the exception text before any setter runs, so the user is left
                                // unchanged.
                                dataJsonObject.getString("user_access_token");
                                String jstoken = dataJsonObject.getString("jstoken");
                                String token = dataJsonObject.getString("token");
                                // Updates the shared user in place; this activity is not finished,
                                // so it stays beneath AuthenticateDescActivity.
                                UserBean user = YDApplication.getUser_2();
                                user.setUserId(userId);
                                user.setJsToken(jstoken);
                                user.setToken(token);
                                showMsg(getString(R.string.regist_success));
                                Intent intent = new Intent(RegisteredActivity.this, AuthenticateDescActivity.class);
                                intent.putExtra("is_skip", true);
                                startActivity(intent);
                            } else {
                                showMsg("注册失败");
                            }
                        } catch (Exception e) {
                            showMsg(e.toString());
                        }
                    }
                });
    }

    @OnClick({R.id.btn_back, R.id.btn_register_now, R.id.btn_login_now})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_register_now:
                register();
                break;
            case R.id.btn_login_now:
                // The login button runs the password reset, which may then log in.
                resetPwd();
                break;
        }
    }

    /**
     * 重置密码
     */
    private void resetPwd() {
        String requestUrl = UrlsDotNet.getResetPwdUrl(mPhone, mPassWord, mSmsCode);
        getRequest(requestUrl, this, new BasePresenterImpl.OnStringResponse() {
            @Override
            public void onResponse(String responseStr) {
                DotNetResponse response = parseJson(responseStr, DotNetResponse.class);
                // A null parse result shows nothing; a ret other than 1 shows the server's data
                // text.
                if (response != null && response.getRet() == 1) {
                    showMsg("修改成功");

                    // With no stored user id it logs in with the new credentials; otherwise it
                    // signs out the current session and closes this screen.
                    if (TextUtils.isEmpty(YDApplication.getUser_2().getUserId())) {
                        login(mPhone, mPassWord);
                    } else {
                        AccountPresenter.signOut(RegisteredActivity.this);
                        finish();
                    }
                } else if (response != null) {
                    showMsg(response.getData().toString());
                }
            }
        });
    }


    /**
     * 自动登录
     *
     * @param phone    号码
     * @param password 密码
     */
    private void login(final String phone, final String password) {
        String url = UrlsDotNet.getLoginUrl(phone, password);
        OkHttpUtils
                .get()
                .tag(this)
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A transport error shows the same message as a wrong-credential response.
                        showMsg("手机号或密码错误");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LoginResp resp = parseJson(response, LoginResp.class);
                        if (resp != null && resp.getRet() == 1) {
                            // Only userStatus 1 is saved and let in; any other status shows the
                            // frozen-account toast and stays here.
                            if (resp.getData().getUserStatus() == 1) {
                                saveUserInfo(resp, phone);
                                AppConfigBean appConfigBean = new AppConfigBean(YDApplication.getInstance().getApplicationContext());
                                appConfigBean.setFirstUpdate(false);
                                Intent intent = new Intent(RegisteredActivity.this, MainActivity.class);
                                // NEW_TASK with CLEAR_TASK empties the back stack, so MainActivity
                                // becomes the only activity.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                finish();
                            } else {
                                Tools.makeToast(YDApplication.getInstance().getApplicationContext(),
                                        "账号已冻结，请更换绑定号码");
                            }

                        } else {
                            // Reached when parsing failed or ret is not 1; the text is parsed
                            // again as the generic response. Null maps to the server-error
                            // message, 100010 to the wrong phone or password message, and anything
                            // else to a toast of the data text.
                            DotNetResponse dotNetResp = parseJson(response, DotNetResponse.class);
                            if (dotNetResp == null) {
                                showMsg(getString(R.string.server_error));
                            } else if (dotNetResp.getRet() == 100010) {
                                showMsg("手机号或密码错误");
                            } else {
                                Tools.makeToast(YDApplication.getInstance().getApplicationContext(),
                                        dotNetResp.getData().toString());
                            }
                        }
                    }
                });
    }

    /**
     * 保存用户数据
     */
    private void saveUserInfo(LoginResp resp, String phoneNum) {
        // Copies the login data into the shared UserBean; numeric ids become strings, and the user
        // name is the phone passed in rather than a response field.
        LoginResp.DataBean data = resp.getData();
        UserBean bean = YDApplication.getUser_2();
        bean.setUserId(String.valueOf(data.getUserId()));
        bean.setUserStatus(data.getUserStatus());
        bean.setUserAccess(data.getUserAccess());
        bean.setUserMID(String.valueOf(data.getMajorId()));
        bean.setUserType(data.getUserType());
        bean.setToken(data.getToken());
        bean.setUserAccessToken(data.getUserAccessToken());
        bean.setJsToken(data.getJsToken());
        bean.setUserName(phoneNum);
        bean.setUserNick(data.getUserNick());
        bean.setUserAvatar(data.getUserHeaderImg());
        bean.setAuthenStatus(data.getAuthenStatus());
        bean.setUserBirth(data.getBirthday());
    }
}
