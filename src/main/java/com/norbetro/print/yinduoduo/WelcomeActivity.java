/*
 * Greets a signed-out user with login and register buttons, each of which starts its screen. When
 * the intent carries a LoginPhoneForStudy phone, LoginActivity is started straight away with that
 * phone, on top of this screen.
 */
package com.norbetro.print.yinduoduo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.norbetro.print.ui.account.login.LoginActivity;
import com.norbetro.print.ui.account.regist.RegisterActivity;
import com.norbetro.print.ui.base.BaseActivity;

/**
 * 未登录时的欢迎页: 登录和注册的入口. A LoginPhoneForStudy phone is handed on to LoginActivity,
 * which logs in with it at once.
 */
public class WelcomeActivity extends BaseActivity {

    /**
     * The same key string that MainActivity reads.
     */
    private static final String XUEXI_PHONE = "LoginPhoneForStudy";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
            }
        });
        findViewById(R.id.btn_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WelcomeActivity.this, RegisterActivity.class));
            }
        });
        String phone = getIntent().getStringExtra(XUEXI_PHONE);
        // With a null or empty phone, nothing is started and the two buttons wait for a tap.
        if (!TextUtils.isEmpty(phone)) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra(XUEXI_PHONE, phone);
            startActivity(intent);
        }
    }

    @Override
    protected void handleIntent(Intent intent) {
    }
}
