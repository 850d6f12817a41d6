/*
 * Builds and shows MaterialDialog pickers and prompts that hand the user's choice back to the
 * caller. The five single-choice pickers each load a string-array resource and preselect the entry
 * that matches the current value via getIdInArray. The real-name dialogs use custom layouts, and
 * two of them close themselves after 2000 ms through a Handler. The print-range dialog keeps two
 * page fields within 1..pageCount and reports a range to its listener only when start is not
 * greater than end. Plate selection is passed on to a new PlateDialog.
 */
package com.norbetro.print.ui.common;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ActivityUtils;
import com.norbetro.print.listener.YDTextWatcher;
import com.norbetro.print.ui.account.realname.RealNameActivity;
import com.norbetro.print.ui.account.realname.UIController;
import com.norbetro.print.ui.print.PlateDialog;
import com.norbetro.print.yinduoduo.R;
import com.norbetro.print.yinduoduo.YDApplication;

public class YDDialogFactory {

    /**
     * Scans the array linearly and returns the index of the first exact match. A null or unmatched
     * value falls through to 0, so the picker then highlights the first row. For example, with a
     * three-item array whose third entry equals value, the result is 2.
     */
    private static int getIdInArray(String value, int arrayId){
        int id = 0;
        String[] strArr = YDApplication.getInstance().getResources().getStringArray(arrayId);
        for(int i=0; i<strArr.length; i++){
            if(TextUtils.equals(strArr[i], value)){
                id = i;
                break;
            }
        }
        return id;
    }

    public static void showSexDialog(final Context context, String value,
                                     MaterialDialog.ListCallbackSingleChoice callback){
        // The preselected index comes from getIdInArray, so an empty or unknown current value
        // opens the list with the first item already marked.
        new MaterialDialog.Builder(context)
                .title("请选择性别")
                .items(R.array.sex_array)
                .itemsCallbackSingleChoice(getIdInArray(value, R.array.sex_array), callback)
                .negativeText("取消")
                .show();
    }

    public static void showZodiacDialog(final Context context, String value,
                                        MaterialDialog.ListCallbackSingleChoice callback){
        new MaterialDialog.Builder(context)
                .title("请选择星座")
                .items(R.array.zodiac_array)
                .itemsCallbackSingleChoice(getIdInArray(value, R.array.zodiac_array), callback)
                .negativeText("取消")
                .show();
    }

    /**
     * This follows the same pattern as the other pickers and only swaps the array resource, so the
     * order of items in that array decides what the callback's index means.
     */
    public static void showInSchoolYearDialog(final Context context, String value,
                                              MaterialDialog.ListCallbackSingleChoice callback){
        new MaterialDialog.Builder(context)
                .title("请选择入学年份")
                .items(R.array.enrollment_array)
                .itemsCallbackSingleChoice(getIdInArray(value, R.array.enrollment_array), callback)
                .negativeText("取消")
                .show();
    }

    public static void showInWorkYearDialog(final Context context, String value,
                                              MaterialDialog.ListCallbackSingleChoice callback){
        new MaterialDialog.Builder(context)
                .title("请选择入职年份")
                .items(R.array.entry_year_array)
                .itemsCallbackSingleChoice(getIdInArray(value, R.array.entry_year_array), callback)
                .negativeText("取消")
                .show();
    }

    public static void showDegreeDialog(final Context context, String value,
                                        MaterialDialog.ListCallbackSingleChoice callback){
        new MaterialDialog.Builder(context)
                .title("请选择学历")
                .items(R.array.education_array)
                .itemsCallbackSingleChoice(getIdInArray(value, R.array.education_array), callback)
                .negativeText("取消")
                .show();
    }

    public static void showRealNameAuthDialog(final Context context){
        // 实名认证
        final MaterialDialog dialog = new MaterialDialog.Builder(context)
                .customView(R.layout.dialog_real_name_auth,false)
                .backgroundColor(Color.parseColor("#00000001"))
                .show();
        // If the layout yields no custom view, neither listener is attached and the dialog offers
        // no close or auth button.
        View customView = dialog.getCustomView();
        if(null != customView){
            View ivClose = customView.findViewById(R.id.iv_close);
            View btnAuth = customView.findViewById(R.id.btn_auth);
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            btnAuth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The static branch flag is set before RealNameActivity starts, so that
                    // activity can read it as soon as it is created. The dialog is dismissed only
                    // after the start request.
                    UIController.mBranch = 1;
                    ActivityUtils.startActivity(RealNameActivity.class);
                    dialog.dismiss();
                }
            });
        }
    }

    public static void showRealNameSuccessDialog(final Context context){
        // 实名认证
        final MaterialDialog dialog = new MaterialDialog.Builder(context)
                .customView(R.layout.dialog_real_name_success,false)
                .backgroundColor(Color.parseColor("#00000001"))
                .show();

        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, normally the main thread. The posted dismiss fires 2000 ms later.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        },2000);
    }
    public static void showRealName3TimesDialog(final Context context){
        final MaterialDialog dialog = new MaterialDialog.Builder(context)
                .customView(R.layout.dialog_real_name_3_times,false)
                .backgroundColor(Color.parseColor("#00000001"))
                .show();

        // Same timed close as the success dialog, with a different layout.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        },2000);
    }

    public static void showMsgDialog(final Context context, String msg, MaterialDialog.SingleButtonCallback callback) {
        // Touches outside the dialog do not close it. The callback runs only when the confirm
        // button is pressed.
        new MaterialDialog.Builder(context)
                .canceledOnTouchOutside(false)
                .title("提示")
                .content(msg)
                .positiveText("确定")
                .onPositive(callback)
                .show();
    }

    /**
     * Receives the two page numbers from the range dialog, each already held within 1..pageCount,
     * with start no greater than end.
     */
    public interface OnPageRangeSelectedListener{
        void onRangeSelected(int start, int end);
    }
    /**
     * 弹出选择打印范围对话框
     */
    public static void showPrintRangeDialog(Context context, final int pageStart, final int pageEnd, final int pageCount, final OnPageRangeSelectedListener listener){
        // The dialog is shown first so that its custom view exists before its child views are
        // looked up and wired.
        final MaterialDialog dialog = new MaterialDialog.Builder(context).customView(R.layout.dialog_print_range,false).backgroundColor(Color.parseColor("#00000001")).show();
        View view = dialog.getCustomView();
        if(null != view){
            final EditText etStart = (EditText)view.findViewById(R.id.et_start);
            final EditText etEnd = (EditText)view.findViewById(R.id.et_end);
            Button btnOk = (Button)view.findViewById(R.id.btn_ok);
            ImageView ivClose = (ImageView)view.findViewById(R.id.iv_close);
            final TextView tvMsg = (TextView)view.findViewById(R.id.tv_msg);
            // Prefilling the fields fires the text watchers below, which clamp values outside
            // 1..pageCount.
            etStart.setText(String.valueOf(pageStart));
            etEnd.setText(String.valueOf(pageEnd));
            // Focusing a field clears it so the user can type a fresh number. Leaving the field
            // empty restores a default: 1 for start and pageCount for end. These setText calls
            // also pass through the watchers.
            etStart.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if(hasFocus){
                        etStart.setText("");
                    }else{
                        if(TextUtils.isEmpty(etStart.getText().toString())){
                            etStart.setText("1");
                        }
                    }
                }
            });
            etEnd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if(hasFocus){
                        etEnd.setText("");
                    }else{
                        if(TextUtils.isEmpty(etEnd.getText().toString())){
                            etEnd.setText(String.valueOf(pageCount));
                        }
                    }
                }
            });
            // Keeps the typed start page within 1..pageCount and moves the cursor to the end. With
            // pageCount 12, typing 15 becomes 12 with the cursor at 2, and 0 becomes 1. The
            // setText inside the watcher triggers it again, but the corrected value takes the
            // in-range branch, so it does not loop.
            etStart.addTextChangedListener(new YDTextWatcher(new YDTextWatcher.OnYDTextChangeListener() {
                @Override
                public void onTextChange(CharSequence s) {
                    if(!TextUtils.isEmpty(s)){
                        int n = Integer.parseInt(String.valueOf(s));
                        if(n > pageCount){
                            etStart.setText(String.valueOf(pageCount));
                            etStart.setSelection(String.valueOf(pageCount).length());
                        }else if(n < 1){
                            etStart.setText("1");
                            etStart.setSelection(1);
                        }else{
                            etStart.setSelection(s.length());
                        }
                    }
                }
            }));
            // Same clamping for the end page. It is applied per field, so the end can still end up
            // below the start until OK is pressed.
            etEnd.addTextChangedListener(new YDTextWatcher(new YDTextWatcher.OnYDTextChangeListener() {
                @Override
                public void onTextChange(CharSequence s) {
                    if(!TextUtils.isEmpty(s)){
                        int n = Integer.parseInt(String.valueOf(s));
                        if(n > pageCount){
                            etEnd.setText(String.valueOf(pageCount));
                            etEnd.setSelection(String.valueOf(pageCount).length());
                        }else if(n < 1){
                            etEnd.setText("1");
                            etEnd.setSelection(1);
                        }else{
                            etEnd.setSelection(s.length());
                        }
                    }
                }
            }));
            // Without a listener, pressing OK does nothing and the dialog stays open. An empty
            // field, or start greater than end (for example 5 to 3), makes the message visible and
            // keeps the dialog open. A range of 3 to 5 calls onRangeSelected(3, 5) and then
            // dismisses. The message is never hidden again once shown.
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(null != listener){
                        if(TextUtils.isEmpty(etStart.getText().toString()) || TextUtils.isEmpty(etEnd.getText().toString())){
                            tvMsg.setVisibility(View.VISIBLE);
                        }else{
                            int start = Integer.parseInt(etStart.getText().toString());
                            int end = Integer.parseInt(etEnd.getText().toString());
                            if(start > end){
                                tvMsg.setVisibility(View.VISIBLE);
                            }else{
                                listener.onRangeSelected(start, end);
                                dialog.dismiss();
                            }
                        }
                    }
                }
            });
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * 显示切换版面pop
     */
    public static void showPlateDialog(Context context, int plateType, int initPlate, PlateDialog.OnPlateSelectedListener listener) {
        // Each call creates a new PlateDialog, so no selection state carries over between calls.
        PlateDialog plateDialog = new PlateDialog(context);
        plateDialog.showByPlateType(plateType, initPlate, listener);
    }
}
