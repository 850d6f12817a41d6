/*
 * Shows a small popup menu of job shortcuts and dims the host activity while it is up. The
 * constructor inflates and binds the layout, dims the window and fills the count badge from the
 * notice bean; the dismiss listener restores full opacity. A tap on any of the three entries
 * starts its activity and then dismisses the popup, which triggers that restore.
 */
package com.norbetro.print.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbetro.print.bean.empolyment.EmRecsendNoticeBean;
import com.norbetro.print.ui.employment.delivery.DeliveryRecordActivity;
import com.norbetro.print.ui.employment.subscibe.SubscibeJobActivity;
import com.norbetro.print.yinduoduo.R;
import com.norbetro.print.yinduoduo.resume.ResumeCenterActivity;

public class YDJobMenu extends PopupWindow {

    @BindView(R.id.tv_count)
    TextView tvCount;
    private Context mContext;
    /**
     * Optional; when null the count badge keeps its layout default state and the delivery record
     * intent carries no extra.
     */
    private EmRecsendNoticeBean mNoticeBean;

    public YDJobMenu(Context context, EmRecsendNoticeBean noticeBean) {
        super(context);
        mContext = context;
        mNoticeBean = noticeBean;
        // The context must be an Activity: the cast fails otherwise, and the dimming needs the
        // Activity's Window.
        initView((Activity) context);
    }

    private void initView(final Activity context) {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.dialog_job_menu, null);
        ButterKnife.bind(this, view);
        setContentView(view);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);


        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(false);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
        // Dimming happens at construction, not when the popup is shown; only the dismiss listener
        // below sets alpha back to 1.
        backgroundAlpha(context, 0.6f);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(context, 1f);
            }
        });

        if (mNoticeBean != null) {
            // The badge shows the total count as text and is hidden when it is zero or less, e.g.
            // 0 gives GONE and 3 gives VISIBLE with "3".
            tvCount.setText(String.valueOf(mNoticeBean.getData().getAllCount()));
            tvCount.setVisibility(mNoticeBean.getData().getAllCount() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    private void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        // FLAG_DIM_BEHIND is added on every call, including the restore; the visible fade comes
        // from lp.alpha.
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    @OnClick({R.id.tv_subscribe, R.id.tv_record, R.id.tv_resume})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_subscribe:
                mContext.startActivity(new Intent(mContext, SubscibeJobActivity.class));
                break;
            case R.id.tv_record:

                Intent toDelivery = new Intent(mContext, DeliveryRecordActivity.class);
                if (mNoticeBean != null) {
                    // Stored under the key "toDelivery"; without a bean the record screen is
                    // started with no extra.
                    toDelivery.putExtra("toDelivery", mNoticeBean);
                }
                mContext.startActivity(toDelivery);
                break;
            case R.id.tv_resume:
                mContext.startActivity(new Intent(mContext, ResumeCenterActivity.class));
                break;
        }
        // Runs after every branch, so the popup closes and the window alpha returns to 1 whatever
        // was tapped.
        dismiss();
    }
}
