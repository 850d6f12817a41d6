/*
 * Hosts the region and school picker. It reads the step from its launching intent and starts
 * SelectSchoolStep1Fragment with that step. The step decides how far the fragments go: with 1 a
 * province tap does nothing, with 2 the picker returns after a city is chosen, and any other value
 * goes on to SelectSchoolStep3Fragment.
 */
package com.norbetro.print.ui.account.info;

import android.content.Intent;
import android.os.Bundle;

import com.norbetro.print.ui.base.BaseFragment;
import com.norbetro.print.ui.base.BaseFragmentActivity;

public class SelectSchoolActivity extends BaseFragmentActivity {

    public static final int SELECT_SCHOOL_REQUEST_CODE = 2001;
    public static final int SELECT_CITY_REQUEST_CODE = 2002;

    /**
     * Keys shared by the school fragments for both fragment arguments and result extras.
     */
    public static final String PROVINCE_ID = "province_id";
    public static final String PROVINCE_NAME = "province_NAME";
    public static final String CITY_ID = "city_id";
    public static final String CITY_NAME = "city_name";
    public static final String SCHOOL_ID = "school_id";
    public static final String SCHOOL_NAME = "school_name";


    public static final String STEP = "step";
    /**
     * 第几步 step = 1 或 step = 2 或 step = 3
     *
     * <p>
     * 参数是2的时候代表需要返回省份和城市信息
     * </p>
     */
    private int step = 3;

    @Override
    protected void handleIntent(Intent intent) {
        //获取第几步
        step = intent.getIntExtra(STEP, 3);
    }

    @Override
    protected BaseFragment getFirstFragment() {
        //设置toolbar不可见
        setToolBarVisible(false);

        //初始化第一个Fragment
        SelectSchoolStep1Fragment step1Fragment = new SelectSchoolStep1Fragment();
        Bundle bundle = new Bundle();
        // The literal "step" matches STEP, which is the key the step 1 fragment reads.
        bundle.putInt("step", step);
        step1Fragment.setArguments(bundle);
        return step1Fragment;
    }

}
