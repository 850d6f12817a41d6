/*
 * Dialog that checks whether the current user has signed in and lets them sign in with one tap on
 * a status image. show() adds the fragment and at once starts checkSign; its GET response sets
 * mCurrentState to 2 when the server reports a positive count and to 0 otherwise, and swaps the
 * image to match. A tap in state 0 calls signIn, which sends an hourly MD5 token built from the
 * user id. A server answer of "true" moves to state 1, shows the success image and posts a
 * SIGN_IN_SUCCESS event, and any other accepted answer moves to state 2. A tap in any other state
 * just dismisses.
 */
package com.norbetro.print.view;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.solledor.lib.service.umeng.UMStatsService;

import com.google.gson.Gson;
import com.norbetro.print.bean.CheckSignResponse;
import com.norbetro.print.bean.SignInResponse;
import com.norbetro.print.event.YDMessageEvent;
import com.norbetro.print.utils.MD5Util;
import com.norbetro.print.utils.Urls;
import com.norbetro.print.utils.UrlsDotNet;
import com.norbetro.print.yinduoduo.R;
import com.norbetro.print.yinduoduo.YDApplication;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class YDSignInDialog extends DialogFragment {
    @BindView(R.id.imgSignInStatus)
    ImageView imgSignInStatus;
    private boolean isSignIn;
    // 0: please sign in, 1: sign in success, 2: already signed in
    private int mCurrentState = 2;

    public YDSignInDialog() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background removes the default dialog frame, so only the layout's
        // own image shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        View view = inflater.inflate(R.layout.dialog_sign_in, container);
        ButterKnife.bind(this, view);

        return view;
    }

    /**
     * Needs imgSignInStatus, which onCreateView binds. Values other than 0, 1 and 2 change
     * nothing. Only state 1 posts an event, so listeners hear of a sign-in only when the server
     * accepted a new one.
     */
    private void showSignInState(int state) {
        switch (state) {
            case 0:
                imgSignInStatus.setImageResource(R.drawable.ic_please_sign_in);
                break;

            case 2:
                imgSignInStatus.setImageResource(R.drawable.ic_have_sign_in);
                break;

            case 1:
                imgSignInStatus.setImageResource(R.drawable.ic_sign_in_success);
                EventBus.getDefault().post(new YDMessageEvent(YDMessageEvent.EventType.SIGN_IN_SUCCESS));
                break;
        }
    }

    public YDSignInDialog show(FragmentManager manager, boolean isSignIn) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, "YDSignInDialogNew");
        // commitAllowingStateLoss lets show run even after the host has saved its state; in that
        // case the add can be lost when the state is restored.
        ft.commitAllowingStateLoss();
        this.isSignIn = isSignIn;
        // The check starts right after the commit is scheduled, so the network request runs in
        // parallel with the fragment being attached.
        checkSign();
        return this;
    }

    @OnClick(R.id.imgSignInStatus)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgSignInStatus:
                if (mCurrentState == 0) {
                    UMStatsService.functionStats(getActivity(), "sign_in");
                    signIn();
                } else {
                    dismissAllowingStateLoss();
                }
                break;
        }
    }

    private void checkSign() {
        String url = Urls.getCheckSignInUrl();

        // The request is tagged with this dialog so OkHttpUtils can cancel it by that tag.
        OkHttpUtils.get()
                .tag(this)
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(YDApplication.getInstance().getApplicationContext(), "签到失败啦，再试一次吧", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        CheckSignResponse checkSignResponse = null;

                        // If parsing throws, the response stays null, so the failure branch below
                        // runs as well.
                        try {
                            Gson gson = new Gson();
                            checkSignResponse = gson.fromJson(response, CheckSignResponse.class);
                        } catch (Exception e) {
                            Toast.makeText(YDApplication.getInstance().getApplicationContext(), "签到失败啦，再试一次吧", Toast.LENGTH_SHORT).show();
                        }

                        if (checkSignResponse != null && checkSignResponse.isResult()) {
                            // A null obj is treated like a zero count, which means not yet signed
                            // in.
                            if (checkSignResponse.getObj() != null && checkSignResponse.getObj().getCount() > 0) {
                                mCurrentState = 2;
                                showSignInState(2);
                            } else {
                                mCurrentState = 0;
                                showSignInState(0);
                            }
                        } else {
                            Toast.makeText(YDApplication.getInstance().getApplicationContext(), "签到失败啦，再试一次吧", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void signIn() {
        String          userId = YDApplication.getUser_2().getUserId();
        // The token is the MD5 of the user id followed by the current time formatted as
        // yyyyMMddHH, so it stays the same within one clock hour and changes in the next.
        SimpleDateFormat sdf    = new SimpleDateFormat("yyyyMMddHH", Locale.CHINA);
        String encryptKey = String.valueOf(userId) +
                sdf.format(new Date(System.currentTimeMillis()));
        String encrypt = MD5Util.MD5(encryptKey);
        String url     = UrlsDotNet.getSignInUrl(encrypt);


        OkHttpUtils.get()
                .tag(this)
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(YDApplication.getInstance().getApplicationContext(), "签到失败啦，再试一次吧", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        SignInResponse signInResponse = new Gson().fromJson(response, SignInResponse.class);

                        // isAdded skips updates once the dialog has been removed from its host; a
                        // ret other than 1 changes neither the state nor the image.
                        if (signInResponse.getRet() == 1 && isAdded()) {
                            if (TextUtils.equals(signInResponse.getData(), "true")) {
                                mCurrentState = 1;
                                showSignInState(1);
                            } else {
                                mCurrentState = 2;
                                showSignInState(2);
                            }
                        }
                    }
                });
    }
}
