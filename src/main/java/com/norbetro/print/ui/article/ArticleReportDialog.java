/*
 * Dialog for reporting an article. The caller builds it with a model number and article id, which
 * are kept in the fragment arguments, then shows it. The commit button sends the chosen reason
 * index and the typed text to the report endpoint. The reply is only logged. The dialog takes 80%
 * of the screen width on a transparent background.
 */
package com.norbetro.print.ui.article;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbetro.print.utils.api.ApiArticle;
import com.norbetro.print.yinduoduo.R;
import com.norbetro.print.yinduoduo.YDApplication;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class ArticleReportDialog extends DialogFragment {

    @BindView(R.id.cb_1)
    RadioButton cb1;
    @BindView(R.id.cb_2)
    RadioButton cb2;
    @BindView(R.id.cb_3)
    RadioButton cb3;
    @BindView(R.id.cb_4)
    RadioButton cb4;
    @BindView(R.id.et_text)
    EditText etText;
    private int mModel;
    private int mArticleId;

    /** The framework makes the dialog again with this when the screen is restored. */
    public ArticleReportDialog() {
    }

    /**
     * Values go into the arguments rather than fields so they survive the fragment being
     * recreated; onCreateView reads them back.
     */
    public ArticleReportDialog(int model, int articleId) {
        Bundle args = new Bundle();
        args.putInt("model", model);
        args.putInt("article_id", articleId);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        mModel = getArguments().getInt("model");
        mArticleId = getArguments().getInt("article_id");
        // The title bar is removed and the window background made transparent, so only the
        // layout's own drawing shows.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        View view = inflater.inflate(R.layout.dialog_article_report, container);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            if (getDialog().getWindow() != null) {
                // Width is 80% of the screen, e.g. 864 px on a 1080 px wide display; height
                // follows the content.
                dialog.getWindow().setLayout((int) (dm.widthPixels * 0.8), ViewGroup.LayoutParams
                        .WRAP_CONTENT);
            }
        }
    }

    public ArticleReportDialog show(FragmentManager manager) {
        // Shows under a fixed fragment tag and returns this dialog for chaining.
        super.show(manager, "YDAppUpdateDialog");
        return this;
    }

    /**
     * The radio buttons bound here have no case below, so tapping them only changes their checked
     * state.
     */
    @OnClick({R.id.cb_1, R.id.cb_2, R.id.cb_3, R.id.btn_commit, R.id.btn_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_commit:
                report();
                break;
            case R.id.btn_cancel:
                dismissAllowingStateLoss();
                break;
        }
    }

    private void report() {
        // The reason defaults to "0". The checks run in order, so the last checked box wins: cb2
        // and cb4 both checked give "3".
        String type = "0";
        String desc = etText.getText().toString();
        if (cb1.isChecked()) {
            type = "0";
        }
        if (cb2.isChecked()) {
            type = "1";
        }
        if (cb3.isChecked()) {
            type = "2";
        }
        if (cb4.isChecked()) {
            type = "3";
        }
        if (TextUtils.isEmpty(type)) {
            Toast.makeText(YDApplication.getInstance().getApplicationContext(), "请选择举报内容", Toast
                    .LENGTH_SHORT).show();
            return;
        }
        // Model, article id, reason and text are all passed in to build the request URL.
        String url = ApiArticle.report(mModel, mArticleId,type,desc);
        OkHttpUtils.get().tag(this).url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("ArticleReportDialog", "onResponse: " + e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("ArticleReportDialog", "onResponse: " + response);
            }
        });
        // Shown right after the request is queued, before any response arrives, and the dialog
        // closes at once.
        Toast.makeText(YDApplication.getInstance().getApplicationContext(),"提交成功",Toast
                .LENGTH_SHORT).show();
        dismissAllowingStateLoss();


    }
}
