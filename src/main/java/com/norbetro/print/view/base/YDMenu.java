/*
 * A popup menu built item by item: each item call adds an icon-and-text row to the inflated
 * container, with a grey one-pixel line between rows. Each row passes taps to a single listener
 * and then dismisses the menu. Every show method first sets the host activity window's alpha to
 * 0.6, and the dismiss listener set in initView brings it back to 1. The context must be an
 * Activity, because the constructor and the show methods cast it.
 */
package com.norbetro.print.view.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norbetro.print.bean.MenuItem;
import com.norbetro.print.utils.ColorUtil;
import com.norbetro.print.yinduoduo.R;

public class YDMenu extends PopupWindow {
    @BindView(R.id.ll_bg)
    LinearLayout llBg;

    private OnMenuItemClickedListener onMenuItemClickedListener;
    private Context mContext;

    public YDMenu(Context context) {
        super(context);

        // initView receives the Activity as a parameter because mContext is assigned only after
        // initView returns.
        initView(((Activity) context));

        mContext = context;
    }

    private void initView(final Activity context) {
        LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mLayoutInflater.inflate(R.layout.dialog_yd_menu, null);
        // This binds llBg, which item needs, so items can be added only after construction.
        ButterKnife.bind(this, view);

        //设置View
        this.setContentView(view);
        //设置弹出窗体的宽
        this.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        //设置弹出窗体的高
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        //设置弹出窗体可获取焦点
        this.setFocusable(true);
        //为PopupWindow设置触摸事件
        this.setTouchable(true);
        //外部触摸事件不交给弹出窗口处理
        this.setOutsideTouchable(false);

        // A fully transparent background, so only the inflated layout is visible.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        //为弹出窗体设置背景图片
        this.setBackgroundDrawable(dw);
        //设置窗口消失后背景透明度复原
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full alpha however the popup closes, whether through a menu tap or
                // otherwise.
                backgroundAlpha(context, 1f);
            }
        });
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        //设置背景透明度
        backgroundAlpha((Activity) mContext, 0.6f);
        super.showAsDropDown(anchor, xoff, yoff);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        //设置背景透明度
        backgroundAlpha((Activity) mContext, 0.6f);
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        //设置背景透明度
        backgroundAlpha((Activity) mContext, 0.6f);
        super.showAtLocation(parent, gravity, x, y);
    }

    /**
     * 为弹出窗口实现背景变化
     *
     * @param context
     * @param bgAlpha 透明度，0.0-1.0
     */
    private void backgroundAlpha(Activity context, float bgAlpha) {
        // The alpha goes into the activity's own window attributes, and the change takes effect
        // only through the setAttributes call below.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    /**
     * 添加子类项
     */
    public YDMenu item(MenuItem item) {
        // Rows are built from mContext, so item must not be called before the constructor has
        // finished.
        final TextView tvItem = new TextView(mContext);

        tvItem.setText(item.getMenuText());
        tvItem.setTextColor(ColorUtil.YD_COLOR_BLUE);
        Drawable drawable = mContext.getResources().getDrawable(item.getMenuIcon());
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());// 必须设置图片大小，否则不显示
        tvItem.setCompoundDrawables(drawable, null, null, null);
        tvItem.setCompoundDrawablePadding(20);

        LinearLayout.LayoutParams tvLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tvLp.gravity = Gravity.CENTER;
        tvItem.setLayoutParams(tvLp);
        tvItem.setPadding(0, 15, 0, 15);
        tvItem.setTextSize(14);
        tvItem.setGravity(Gravity.CENTER);

        View line = new View(mContext);
        line.setBackgroundColor(Color.parseColor("#cccccc"));
        LinearLayout.LayoutParams lineLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        line.setLayoutParams(lineLp);

        // A separator goes in before every item except the first, so the children alternate item,
        // line, item.
        if (llBg.getChildCount() > 0) {
            llBg.addView(line);
        }

        llBg.addView(tvItem);
        tvItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the child index, which counts separators: the first item reports
                // 0, the second 2, the third 4. The listener must be set before the first tap.
                onMenuItemClickedListener.onItemClicked(llBg.indexOfChild(tvItem));
                dismiss();
            }
        });

        return this;
    }

    public void setOnMenuItemClickedListener(OnMenuItemClickedListener onMenuItemClickedListener) {
        this.onMenuItemClickedListener = onMenuItemClickedListener;
    }

    public interface OnMenuItemClickedListener {
        void onItemClicked(int position);
    }
}
