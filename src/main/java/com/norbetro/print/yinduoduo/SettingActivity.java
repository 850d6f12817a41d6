/*
 * Shows the settings list: change password, change phone, clear cache, sign out, and the app
 * version. onCreate points four rows at this activity's onClick, which picks the action by view
 * id. Two rows open their own screens, clear cache empties both caches before confirming with a
 * message, and sign out only shows the exit dialog.
 */
package com.norbetro.print.yinduoduo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norbetro.print.ui.account.phone.ChangePhoneActivity;
import com.norbetro.print.ui.account.pwd.ResetPwdActivity;
import com.norbetro.print.ui.base.ToolBarActivity;
import com.norbetro.print.utils.FileUtil;
import com.norbetro.print.utils.Tools;
import com.norbetro.print.view.YDExitDialog;

/**
 * 设置: 修改密码, 更换手机号, 清除缓存, 版本号, 退出登录.
 */
public class SettingActivity extends ToolBarActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setTitleInCenter("设置");
        findViewById(R.id.tv_reset_pwd).setOnClickListener(this);
        findViewById(R.id.tv_change_phone).setOnClickListener(this);
        findViewById(R.id.tv_clear_cache).setOnClickListener(this);
        findViewById(R.id.tv_sign_out).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_version)).setText("v" + Tools.getCurrentVersion(this));
    }

    @Override
    protected void handleIntent(Intent intent) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_reset_pwd:
                startActivity(new Intent(this, ResetPwdActivity.class));
                break;
            case R.id.tv_change_phone:
                startActivity(new Intent(this, ChangePhoneActivity.class));
                break;
            case R.id.tv_clear_cache:
                // Both clears run on the click's thread before the confirmation message appears.
                FileUtil.clearCache();
                FileUtil.clearLocalFileCache();
                showMsg("缓存已清除");
                break;
            case R.id.tv_sign_out:
                // This screen does not sign out itself; it only shows the exit dialog.
                new YDExitDialog(this).show();
                break;
            // Any other id is ignored.
            default:
                break;
        }
    }
}
