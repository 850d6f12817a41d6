/*
 * Shows a dialog where the user picks the student or graduate resume flow, and fills an advice
 * line from the server while the dialog is open. onCreateView removes the title and background,
 * binds the views and starts the request. onStart then sizes the window to 80% of the screen
 * width. A tap records the choice through AppConfigBean (1 for student, 0 for graduate), opens the
 * matching screen and the education-info screen, and closes the dialog. The request callbacks
 * write into tvAdvise, so they rely on the views being bound before loadServiceType runs.
 */
package com.norbetro.print.ui.resume;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.norbetro.print.bean.AppConfigBean;
import com.norbetro.print.bean.base.CommonResponse;
import com.norbetro.print.utils.api.ApiResume;
import com.norbetro.print.yinduoduo.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 简历服务类型选择
 */
public class ResumeServiceTypeDialog extends DialogFragment {

    @BindView(R.id.iv_2_student)
    ImageView iv2Student;
    @BindView(R.id.iv_2_graduate)
    ImageView iv2Graduate;
    @BindView(R.id.tv_advise)
    TextView tvAdvise;

    /**
     * Empty public no-argument constructor, which the fragment framework uses when it recreates
     * the dialog.
     */
    public ResumeServiceTypeDialog() {
    }

    /**
     * Only the two image ids have a case below, so a tap on tv_advise reaches the switch and does
     * nothing.
     */
    @OnClick({R.id.iv_2_graduate, R.id.iv_2_student, R.id.tv_advise})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_2_student:
                new AppConfigBean(getActivity()).setLastSelectType(1);
                startActivity(new Intent(getActivity(), Resume2StudentActivity.class));
                // The education-info screen starts after the type screen, so it opens on top and
                // the user sees it first; going back then returns to the type screen.
                startActivity(new Intent(getActivity(), ResumeEduInfoActivity.class));
                dismiss();
                break;
            case R.id.iv_2_graduate:
                new AppConfigBean(getActivity()).setLastSelectType(0);
                startActivity(new Intent(getActivity(), Resume2GraduateActivity.class));
                startActivity(new Intent(getActivity(), ResumeEduInfoActivity.class));
                dismiss();
                break;
        }
    }

    /**
     * Shows the dialog under a fixed tag and returns this, so a caller can chain the call onto
     * construction.
     */
    public ResumeServiceTypeDialog show(FragmentManager manager) {
        show(manager, "YDConfirmDialog");
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title request and transparent background are set before the view is inflated and
        // returned, so only the layout's own shape shows.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        }

        View view = inflater.inflate(R.layout.dialog_resume_service_type, container);
        // Binding must come before loadServiceType, because its callbacks set text on tvAdvise.
        ButterKnife.bind(this, view);

        loadServiceType();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

            if (dialog.getWindow() != null) {
                // The width is 80% of the display width in pixels, so 1080 gives 864 and the cast
                // drops any fraction; the height follows the content.
                dialog.getWindow().setLayout((int) (dm.widthPixels * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    private void loadServiceType() {
        String url = ApiResume.serviceType();
        // The request is tagged with this dialog, so OkHttpUtils can find it by that tag.
        OkHttpUtils.get().tag(this).url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network failure clears the advice line and shows no error.
                tvAdvise.setText("");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    // Malformed JSON makes Gson throw, and the catch below turns that into an
                    // empty line. An empty body gives null, which the check handles.
                    CommonResponse resp = new Gson().fromJson(response, CommonResponse.class);
                    if (resp == null || !resp.isResult()) {
                        tvAdvise.setText("");
                    } else {
                        // On success the server message is wrapped in double dashes, so a msg of
                        // Hello shows as --Hello--.
                        tvAdvise.setText("--" + resp.getMsg() + "--");
                    }

                } catch (Exception ex) {
                    tvAdvise.setText("");
                }
            }
        });
    }
}
