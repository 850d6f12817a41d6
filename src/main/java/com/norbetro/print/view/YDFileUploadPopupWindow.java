/*
 * Full-screen popup that offers four upload sources. Although the class extends PopupWindow, all
 * the work goes through an inner PopupWindow built in the constructor from dialog_file_upload, and
 * showAsDropDown places that inner window below the anchor. Picking a source closes the popup,
 * logs a stats event and opens MainFileActivity with a FRAGMENT_INDEX from 0 to 3 for the chosen
 * source. The Back key or a touch on the root view also closes it.
 */
package com.norbetro.print.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.solledor.lib.service.umeng.UMStatsService;

import com.norbetro.print.ui.file.MainFileActivity;
import com.norbetro.print.utils.Tools;
import com.norbetro.print.yinduoduo.R;

public class YDFileUploadPopupWindow extends PopupWindow {

    private Context             mContext;
    private PopupWindow popupWindow;

    /**
     * Intent extra key that carries the chosen source index: 0 for PC, 1 for QQ, 2 for WeChat and
     * 3 for local.
     */
    public static final String FRAGMENT_INDEX="fragment_index";

    public YDFileUploadPopupWindow(Context context) {
        super(context);
        this.mContext = context;
        // The cast means the context must be an Activity; any other Context throws
        // ClassCastException here.
        initView((Activity) mContext);
    }

    private void initView(final Activity activity) {
        View v = activity.getLayoutInflater().inflate(R.layout.dialog_file_upload, null, false);
        v.setFocusable(true);
        v.setFocusableInTouchMode(true);
        ButterKnife.bind(this, v);

        // Sized to the whole screen and focusable, so the window receives the Back key and the
        // touches handled by the listeners below.
        popupWindow = new PopupWindow(v, Tools.getScreenWidth(activity),Tools.getScreenHeight(activity), true);
        popupWindow.setFocusable(true);

        //给popupwindow添加键盘关闭监听
        v.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                boolean dismiss = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    popupWindow.dismiss();
                    dismiss = true;
                }
                return dismiss;
            }
        });
        //点击空白区域关闭popupwindow
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (popupWindow!=null&&popupWindow.isShowing()){
                    popupWindow.dismiss();
                }
                return false;
            }
        });
    }

    @Override
    public  void showAsDropDown( View anchor){
        // Below API 24, showAsDropDown is used directly. From API 24 on, the position is worked
        // out by hand and the window is placed with showAtLocation so its top sits at the anchor's
        // bottom edge on screen. For example, an anchor with its top at y=300 and a height of 120
        // puts the popup at x=0, y=420.
        if (Build.VERSION.SDK_INT<24){
            popupWindow.showAsDropDown(anchor);
        }else {
            int[] loc=new int[2];
            anchor.getLocationOnScreen(loc);

            int y=loc[1];
            popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY,0,anchor.getHeight()+y);
        }
    }

    @OnClick({R.id.tvUploadByPc, R.id.tvUploadByQQ, R.id.tvUploadByWeChat,R.id.tvUploadByLocal})
    public void onClick(View view) {
        popupWindow.dismiss();

        Intent intent=new Intent(mContext,MainFileActivity.class);
        switch (view.getId()) {
            case R.id.tvUploadByPc:
                //友盟点击量统计
                UMStatsService.functionStats(mContext, "print_upload_mycompute");
                intent.putExtra(FRAGMENT_INDEX,0);
                break;
            case R.id.tvUploadByQQ:
                UMStatsService.functionStats(mContext, "print_upload_qq");
                intent.putExtra(FRAGMENT_INDEX,1);
                break;
            case R.id.tvUploadByWeChat:
                UMStatsService.functionStats(mContext, "print_upload_wechat");
                intent.putExtra(FRAGMENT_INDEX,2);
                break;

            case R.id.tvUploadByLocal:
                UMStatsService.functionStats(mContext, "print_upload_local");
                intent.putExtra(FRAGMENT_INDEX,3);
                break;
        }

        mContext.startActivity(intent);
    }
}
