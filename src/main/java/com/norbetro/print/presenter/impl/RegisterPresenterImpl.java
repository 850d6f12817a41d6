/*
 * Drives the registration screen by asking the server whether a phone number is registered and
 * routing the answer to the view, and by running third-party social sign-in. A completed QQ
 * authorization leads to a server lookup of whether that QQ account is bound. A bound account has
 * its ids and tokens copied into the shared application user object, and the app then restarts at
 * the main screen. An unbound one opens the phone-binding screen carrying the QQ auth data. The
 * view field is cast to Context whenever an activity is started, so the view passed in must be a
 * Context.
 */
package com.norbetro.print.presenter.impl;

import android.content.Context;
import android.content.Intent;

import cn.solledor.lib.service.umeng.UMLoginService;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.norbetro.print.bean.AppConfigBean;
import com.norbetro.print.bean.UserBean;
import com.norbetro.print.bean.account.RegisterStateResp;
import com.norbetro.print.bean.bind.QQBindStateResp;
import com.norbetro.print.bean.login.LoginResp;
import com.norbetro.print.bean.login.QQAuthResp;
import com.norbetro.print.network.AccountInterfaces;
import com.norbetro.print.network.HttpClient;
import com.norbetro.print.presenter.IRegisterPresenter;
import com.norbetro.print.ui.account.bind.WXBindPhoneActivity;
import com.norbetro.print.ui.account.regist.RegisterView;
import com.norbetro.print.utils.api.ApiAccount;
import com.norbetro.print.yinduoduo.MainActivity;
import com.norbetro.print.yinduoduo.YDApplication;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterPresenterImpl extends BasePresenterImpl implements IRegisterPresenter {
    
    /**
     * Receives every loading-state and result callback from this presenter.
     */
    private RegisterView registerView;
    
    public RegisterPresenterImpl(RegisterView registerView) {
        this.registerView = registerView;
    }
    
    @Override
    public void checkRegisterState(String phone) {
        // The call is built before the loading indicator shows, and enqueue runs it
        // asynchronously; both outcome paths below hide the indicator before notifying the view.
        Call<RegisterStateResp> call = HttpClient.getService(AccountInterfaces.class).checkRegisterState(phone);
        registerView.showLoading();
        call.enqueue(new Callback<RegisterStateResp>() {
            @Override
            public void onResponse(Call<RegisterStateResp> call, Response<RegisterStateResp> response) {
                registerView.hideLoading();
                // Only a non-null body with ret equal to 1 counts as registered; a null body, as
                // Retrofit gives for an HTTP error status, or any other ret value such as 0 is
                // reported as not registered rather than as a failure.
                if (response != null && response.body() != null && response.body().getRet() == 1) {
                    registerView.isRegistered(response.body());
                }
                else {
                    registerView.notRegister();
                }
            }
            
            @Override
            public void onFailure(Call<RegisterStateResp> call, Throwable t) {
                // onFailure covers transport-level errors such as no connection, which reach the
                // view as a failed check rather than as not registered.
                registerView.hideLoading();
                registerView.checkRegisterStateFailed();
            }
        });
        
    }
    
    @Override
    public void wxLogin(Context context) {
        // A new login service is created for each call; this listener only shows loading in
        // onStart and hides it in each of the three end callbacks.
        UMLoginService umlogin = new UMLoginService();
        umlogin.getAuthInfo(context, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                registerView.showLoading();
            }
            
            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                registerView.hideLoading();
            }
            
            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                registerView.hideLoading();
            }
            
            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                registerView.hideLoading();
            }
        });
    }
    
    @Override
    public void qqLogin(Context context) {
        UMLoginService umlogin = new UMLoginService();
        umlogin.getQQAuthInfo(context, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                registerView.showLoading();
            }
            
            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                registerView.hideLoading();
                // Loading is hidden before the bind check starts, because that check runs through
                // request() without showing its own indicator.
                checkQQBindState(data);
            }
            
            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                registerView.hideLoading();
            }
            
            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                registerView.hideLoading();
            }
        });
    }
    
    /**
     * The authorization map is wrapped before the openid check so that the binding screen can
     * receive it; when the map has no openid key, nothing further happens and the view is not
     * told.
     */
    private void checkQQBindState(Map<String, String> data){
        QQAuthResp qqAuthResp = new QQAuthResp(data);
        if(data.containsKey("openid")) {
            String openId = data.get("openid");
            String url = ApiAccount.isBindQQ(openId);
            request(url, this, new OnStringResponse() {
                @Override
                public void onResponse(String body) {
                    QQBindStateResp resp = parseJson(body, QQBindStateResp.class);
                    // A null parse result and a false result are handled alike, so a reply that
                    // fails to parse also leads to the phone-binding screen.
                    if(resp != null && resp.isResult()){
                        saveUserInfo(resp);
                        goToMain();
                    }else {
                        // putExtra only accepts qqAuthResp because QQAuthResp is Serializable or
                        // Parcelable.
                        Intent intent = new Intent((Context) registerView, WXBindPhoneActivity.class);
                        intent.putExtra("qq_bind_resp", qqAuthResp);
                        ((Context) registerView).startActivity(intent);
                    }
                }
            });
        }
    }
    
    /**
     * Copies a login reply into the shared user object; the user name comes from the phone
     * argument rather than from the reply, and the numeric ids are turned into strings with
     * String.valueOf.
     */
    private void saveUserInfo(LoginResp resp, String phone) {
        LoginResp.DataBean data = resp.getData();
        UserBean user2 = YDApplication.getUser_2();
        user2.setUserId(String.valueOf(data.getUserId()));
        user2.setUserStatus(data.getUserStatus());
        user2.setUserAccess(data.getUserAccess());
        user2.setUserMID(String.valueOf(data.getMajorId()));
        user2.setUserType(data.getUserType());
        user2.setToken(data.getToken());
        user2.setUserAccessToken(data.getUserAccessToken());
        user2.setJsToken(data.getJsToken());
        
        user2.setUserName(phone);
        user2.setUserNick(data.getUserNick());
        user2.setUserAvatar(data.getUserHeaderImg());
        user2.setAuthenStatus(data.getAuthenStatus());
        user2.setUserBirth(data.getBirthday());
    }
    
    /**
     * Fills the shared user object from a bound-QQ reply, writing ids, status, access and tokens
     * but not the js token or profile fields, then clears the first-update flag in the app config.
     */
    private void saveUserInfo(QQBindStateResp resp) {
        QQBindStateResp.DataBean data = resp.getData();
        UserBean user2 = YDApplication.getUser_2();
        user2.setUserId(String.valueOf(data.getUserId()));
        user2.setUserStatus(data.getUserStatus());
        user2.setUserAccess(data.getUserAccess());
        user2.setUserMID(String.valueOf(data.getMajorId()));
        user2.setUserType(data.getUserType());
        user2.setToken(data.getToken());
        user2.setUserAccessToken(data.getUserAccessToken());

        AppConfigBean config = new AppConfigBean(YDApplication.getInstance().getApplicationContext());
        config.setFirstUpdate(false);
    }
    private void goToMain() {
        Intent intent = new Intent((Context) registerView, MainActivity.class);
        // NEW_TASK together with CLEAR_TASK removes the existing task's activities, so pressing
        // back on the main screen does not return to registration.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        ((Context) registerView).startActivity(intent);
    }
    
}
