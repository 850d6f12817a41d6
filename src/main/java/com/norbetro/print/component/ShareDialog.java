/*
 * Shows a dialog inflated from share_toast_dialog that a touch outside does not close, and exposes
 * its count TextView. The dialog on screen is a separate AlertDialog built in createDialog, not
 * this instance.
 */
package com.norbetro.print.component;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norbetro.print.yinduoduo.R;

public class ShareDialog extends AlertDialog {

    Context context;
    AlertDialog ShareToastDialog;
    TextView tvCount;
    public ShareDialog(Context context) {
        super(context);
        this.context = context;
    }

    public void createDialog() {
        ShareToastDialog = new AlertDialog.Builder(context).create();
        View view = LayoutInflater.from(context).inflate(R.layout.share_toast_dialog, null);
        tvCount=view.findViewById(R.id.tv_count);
        // show must run before setContentView, because showing the AlertDialog installs its
        // default layout, which would otherwise replace the inflated view.
        ShareToastDialog.show();
        ShareToastDialog.getWindow().setContentView(view);
        ShareToastDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Null until createDialog has run.
     */
    public TextView getTvCount() {
        return tvCount;
    }

    public void setTvCount(TextView tvCount) {
        this.tvCount = tvCount;
    }

    public void cancelDialog() {
        // Does nothing if createDialog was never called.
        if (ShareToastDialog != null) {
            ShareToastDialog.dismiss();
        }
    }
}
