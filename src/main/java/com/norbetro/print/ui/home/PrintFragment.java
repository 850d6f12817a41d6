/*
 * Hosts a three-page ViewPager of order lists under a TabLayout, with search and upload buttons in
 * the title bar. initView builds the pager and registers a receiver on the host activity that
 * switches pages when broadcasts arrive: the generate and print actions select page 0, and the pay
 * action selects page 1. Upload first passes a storage-permission check; if permission is granted
 * only later, onRequestPermissionsResult opens the upload window instead. onDestroy unregisters
 * the receiver.
 */
package com.norbetro.print.ui.home;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.solledor.lib.service.umeng.UMStatsService;

import com.norbetro.print.adapter.OrderPagerAdapter;
import com.norbetro.print.ui.base.YDLazyLoadFragment;
import com.norbetro.print.ui.file.SearchFileActivity;
import com.norbetro.print.utils.PermissionUtil;
import com.norbetro.print.view.YDFileUploadPopupWindow;
import com.norbetro.print.view.manager.RequestPermissionDialog;
import com.norbetro.print.yinduoduo.R;

/**
 * 打印机主页
 */
public class PrintFragment extends YDLazyLoadFragment implements View.OnClickListener {

    /**
     * Action names added to the receiver's filter; of these, only PRINT_ACTION and PAY_ACTION,
     * plus the literal generate action, change the page.
     */
    public final static String DISPLAY_PENDING_PRINT_NUM_ACTION = "display_pending_print_num_action";
    public final static String DISPLAY_PENDING_PAY_NUM_ACTION = "displonClicay_pending_pay_num_action";
    public static final String PRINT_ACTION = "print_action";
    public static final String PAY_ACTION = "pay_action";
    public static final String LOADING = "loading";
    public static final String LOADED = "loaded";

    @BindView(R.id.tl_order)
    TabLayout tlOrder;

    @BindView(R.id.vp_order)
    ViewPager vpOrder;

    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;

    /**
     * Labels added in this order, so indices 0 to 2 match the page numbers that setCurrentIndex
     * takes.
     */
    public static final String[] mPrintIndicators = {"我的文件", "待打印", "历史记录"};

    MessageReceiver mReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(View view, Bundle saveInstanceState) {
        initResource();
        // Registered once, the first time the views exist, and unregistered in onDestroy, so a
        // recreated view reuses the existing receiver.
        if (mReceiver == null) {
            registMessageReceiver();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_print;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater,container,savedInstanceState);
        ButterKnife.bind(this,rootView);
        return rootView;
    }

    private void registMessageReceiver() {
        mReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction("generate_order_action");
        filter.addAction(LOADING);
        filter.addAction(LOADED);
        filter.addAction(DISPLAY_PENDING_PRINT_NUM_ACTION);
        filter.addAction(DISPLAY_PENDING_PAY_NUM_ACTION);
        filter.addAction(PRINT_ACTION);
        filter.addAction(PAY_ACTION);
        getActivity().registerReceiver(mReceiver, filter);
    }

    private void unRegisterReceiver() {
        if(mReceiver != null && getActivity() != null){
            getActivity().unregisterReceiver(mReceiver);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unRegisterReceiver();
    }

    @Override
    @OnClick({R.id.img_btn_search, R.id.img_btn_file})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_btn_file:
                // If the check fails, nothing opens here; the window can still open from
                // onRequestPermissionsResult once storage permission is granted.
                if(PermissionUtil.checkFilePermission(this)) {
                    UMStatsService.functionStats(getHoldingActivity(), "print_upload");
                    showUploadWindow();
                }
                break;
            case R.id.img_btn_search:
                UMStatsService.functionStats(getHoldingActivity(), "print_search");
                startActivity(new Intent(getActivity(), SearchFileActivity.class));
                break;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PermissionUtil.PERMISSION_FILE_REQUEST_CODE:
                // Only the first permission and its result decide; any other outcome shows a
                // dialog saying upload needs storage permission.
                if (permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    UMStatsService.functionStats(getHoldingActivity(), "print_upload");
                    showUploadWindow();
                } else {
                    RequestPermissionDialog dialog = new RequestPermissionDialog(getHoldingActivity(), getHoldingActivity());
                    dialog.setContent("你好，使用上传功能需要存储权限");
                    dialog.show();
                }
                break;
            default:
                break;
        }
    }


    private void initResource() {
        OrderPagerAdapter adapter = new OrderPagerAdapter(getChildFragmentManager());
        vpOrder.setAdapter(adapter);
        // With three pages, a limit of 2 keeps every page alive: from page 0, pages 1 and 2 are
        // both within two positions.
        vpOrder.setOffscreenPageLimit(2);
        for (String str : mPrintIndicators) {
            tlOrder.addTab(tlOrder.newTab().setText(str));
        }
        // Links the tab strip and the pager, so tapping a tab turns the page and swiping selects
        // the tab.
        tlOrder.setupWithViewPager(vpOrder);
        setCurrentIndex(0);
    }

    private void setCurrentIndex(int index) {
        // Passing false jumps straight to the page with no scroll animation.
        vpOrder.setCurrentItem(index, false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    @Override
    public void initData() {
        // Each data load returns to the first page.
        setCurrentIndex(0);
    }

    /**
     * 弹出文件上传对话框
     */
    private void showUploadWindow() {
        // Anchored to the tab strip, so the popup drops down just below it.
        new YDFileUploadPopupWindow(getActivity()).showAsDropDown(tlOrder);
    }

    private class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The generate and print actions show page 0 and PAY_ACTION shows page 1, the second
            // label; any other action in the filter leaves the page unchanged.
            if (intent.getAction().equals("generate_order_action")) {
                setCurrentIndex(0);
            }else if(intent.getAction().equals(PRINT_ACTION)){
                setCurrentIndex(0);
            }else if(intent.getAction().equals(PAY_ACTION)){
                setCurrentIndex(1);
            }
        }
    }
}
