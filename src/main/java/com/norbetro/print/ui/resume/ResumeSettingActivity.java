/*
 * Opens a screen that only shows the resume settings layout and adds no behaviour in code.
 */
package com.norbetro.print.ui.resume;

import android.app.Activity;
import android.os.Bundle;

import com.norbetro.print.yinduoduo.R;

/**
 * 简历服务设置界面
 */
public class ResumeSettingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resume_setting);
    }
}
