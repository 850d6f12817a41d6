/*
 * Runs a barcode capture screen with a hint text chosen by the launching intent, plus a downloaded
 * ad image. onCreate binds the views, sets the hint, starts decoding through a CaptureManager and
 * requests the ad. The pause, resume and destroy callbacks forward to that manager so the camera
 * follows the activity lifecycle. The ad request parses the response, shows only the first ad's
 * image, and makes a tap either jump to a native page or open BannerDetailActivity with the ad's
 * web and share fields. A denied camera permission brings up a dialog whose cancel button closes
 * the screen.
 */
package com.norbetro.print.ui.common;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.norbetro.print.bean.add.ScanAdResp;
import com.norbetro.print.glide.GlideApp;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.utils.ActivityUtil;
import com.norbetro.print.utils.PermissionUtil;
import com.norbetro.print.utils.api.ApiAd;
import com.norbetro.print.view.manager.RequestPermissionDialog;
import com.norbetro.print.yinduoduo.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 二维码扫描界面
 */
public class QRCodeScanActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_ad)
    ImageView ivAdd;

    public static String TITLE = "title";

    @BindView(R.id.dbv_view)
    DecoratedBarcodeView dbvView;
    private CaptureManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_scan);
        ButterKnife.bind(this);
        tvTitle.setText(" 扫一扫");
        // Only null versus non-null matters here. With no TITLE extra the terminal-screen hint is
        // shown; any value selects the printer sign-in hint.
        if (getIntent().getStringExtra(TITLE) == null) {
            dbvView.setStatusText("请扫描「终端机」屏幕左下方二维码");
        } else {
            dbvView.setStatusText("扫描打印机左下方二维码，签到后即可更新机器状态");
        }
        // The manager takes its scan settings from the same intent and the saved state, and decode
        // starts scanning immediately. It must be created here because onPause, onResume and
        // onDestroy all call it.
        manager = new CaptureManager(this, dbvView);
        manager.initializeFromIntent(getIntent(), savedInstanceState);
        manager.decode();
        loadAd();
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @OnClick(R.id.btn_back)
    public void onClick() {
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwarding lets the manager pause and resume the camera together with the activity.
        manager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        manager.onResume();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        manager.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only a denial is handled here; when PermissionUtil reports the grants as given, nothing
        // more happens in this method. In the dialog, cancel finishes the activity while the
        // settings button does nothing in this class.
        if (!PermissionUtil.isPermissionsGranted(grantResults)) {
            RequestPermissionDialog requestPermissionDialog = new RequestPermissionDialog(this, this);
            requestPermissionDialog.setContent("只有开启相机权限才能扫描!");
            requestPermissionDialog.show();
            requestPermissionDialog.setListener(new RequestPermissionDialog.OnButtonClickListener() {
                @Override
                public void cancel() {
                    finish();
                }

                @Override
                public void setting() {
                }
            });
        }
    }



    private void loadAd() {
        String url = ApiAd.getScanAd();
        // Asynchronous GET whose failures are ignored, so the ad view keeps whatever the layout
        // shows.
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("response", response);
                try {
                    final ScanAdResp resp = parseJson(response, ScanAdResp.class);
                    // Requires a true result flag and a non-empty list. Only element 0 is used, so
                    // further ads in the response are never shown.
                    if (resp != null && resp.isResult() && resp.getList() != null && resp.getList().size() > 0) {
                        final ScanAdResp.ListBean item = resp.getList().get(0);
                        String imgUrl = item.getImgUrl();

                        // Skips the image load once the activity is finishing, because the
                        // response can arrive after the user has left the screen.
                        if (QRCodeScanActivity.this != null && !QRCodeScanActivity.this.isFinishing()) {
                            GlideApp.with(QRCodeScanActivity.this)
                                    .load(Uri.parse(imgUrl))
                                    .into(ivAdd);
                        }

                        // The click listener is attached even when the image load was skipped.
                        ivAdd.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // An isNative value of exactly 1 jumps to the named native page;
                                // any other value opens the ad in BannerDetailActivity.
                                if (item.getIsNative() == 1) {
                                    ActivityUtil.jump2Activity(QRCodeScanActivity.this, item.getAndroidNativePageName());
                                } else {
                                    Intent i = new Intent(QRCodeScanActivity.this, BannerDetailActivity.class);
                                    i.putExtra(BannerDetailActivity.TITLE, item.getName());
                                    i.putExtra(BannerDetailActivity.IS_SHARE, item.isIsShare());
                                    i.putExtra(BannerDetailActivity.SHARE_TITLE, item.getShareTitle());
                                    i.putExtra(BannerDetailActivity.SHARE_CONTENT, item.getShareDesc());
                                    // The ad's jump URL becomes the page shown, while its share
                                    // URL becomes the share-button link.
                                    i.putExtra(BannerDetailActivity.SHARE_URL, item.getJumpUrl());
                                    i.putExtra(BannerDetailActivity.SHARE_IMG, item.getShareImageUrl());
                                    i.putExtra(BannerDetailActivity.SHARE_BTN_URL, item.getShareUrl());
                                    startActivity(i);
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    // Parse or view errors are printed and otherwise swallowed, leaving the ad
                    // area untouched.
                    e.printStackTrace();
                }
            }
        });
    }
}
