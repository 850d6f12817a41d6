/*
 * Acts as a short-lived intermediary that secures storage and camera permission, opens a photo
 * picker and returns its result to the caller. On create it either opens the picker at once, or
 * requests both permissions and opens the picker from the permission callback. A refusal shows an
 * explanatory dialog, and either of its buttons closes the activity. The picker's result is copied
 * into this activity's own result only on success, and the activity finishes after any result.
 * Callers tune the picker through the image-count and camera extras.
 */
package com.norbetro.print.ui.common;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.norbetro.print.glide.YDGlideEngin;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.utils.PermissionUtil;
import com.norbetro.print.view.manager.RequestPermissionDialog;
import com.norbetro.print.yinduoduo.R;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.ArrayList;
import java.util.List;

/**
 * 选取图片之前进行必要的权限申请
 */
public class SelectPhotoActivity extends BaseActivity {

    //权限
    public static final int PERMISSION_REQUEST_CODE = 1001;
    /**
     * Request code used when launching the picker; onActivityResult forwards data only for this
     * code.
     */
    public static final int SELECT_PHOTO_REQUEST_CODE = 10086;
    /**
     * Extra for the maximum number of selectable images, default 1; SHOW_CAMERA toggles the
     * capture entry, default true.
     */
    public static final String IMG_COUNT = "img_count";
    public static final String SHOW_CAMERA = "show_camera";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When checkPermission returns false, a request is already pending and selectPhoto runs
        // later from onRequestPermissionsResult.
        if (checkPermission()) {
            selectPhoto();
        }
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result, including a cancelled picker, skips setResult, so the caller receives
        // RESULT_CANCELED with no data.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SELECT_PHOTO_REQUEST_CODE:
                    showProgress();
                    setResult(RESULT_OK, data);
                    break;
            }
        }
        // The activity finishes on every result, whatever the request code.
        finish();
        hideProgress();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // A grant runs the same picker launch that onCreate would have made.
                if (PermissionUtil.isPermissionsGranted(grantResults)) {
                    selectPhoto();
                } else {
                    // Both dialog buttons finish the activity, so a refusal always ends it without
                    // a result.
                    RequestPermissionDialog requestPermissionDialog = new RequestPermissionDialog(this, this);
                    requestPermissionDialog.setContent("你好，访问相册需要相机权限，存储权限");
                    requestPermissionDialog.show();
                    requestPermissionDialog.setListener(new RequestPermissionDialog.OnButtonClickListener() {
                        @Override
                        public void cancel() {
                            finish();
                        }

                        @Override
                        public void setting() {
                            finish();
                        }
                    });

                }
                break;
        }
    }


    /**
     * 检查当前sdk版本是否不低于6.0
     */
    public static boolean checkSDK() {
        // Runtime permissions exist from API 23 on; below that, checkPermission skips the check
        // and treats access as granted.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * 检查权限
     */
    public boolean checkPermission() {

        if (checkSDK()) {
            int writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);

            // 如果有权限没有被允许
            if (writePermission != PackageManager.PERMISSION_GRANTED || cameraPermission != PackageManager.PERMISSION_GRANTED) {

                // If either permission is missing, both are requested together, and false tells
                // onCreate not to open the picker yet.
                requestPermission();//请求权限
                return false;
            }
        }
        return true;
    }

    private void requestPermission() {

        List<String> permissionsNeeded = new ArrayList<String>();

        permissionsNeeded.add("android.permission.WRITE_EXTERNAL_STORAGE");
        permissionsNeeded.add("android.permission.CAMERA");

        // The request code matches PERMISSION_REQUEST_CODE so that the callback's case branch
        // handles the answer.
        ActivityCompat.requestPermissions(this,
                permissionsNeeded.toArray(new String[permissionsNeeded.size()]),
                PERMISSION_REQUEST_CODE);
    }


    /**
     * 选择图像
     */
    public void selectPhoto() {

        int photoCount = 1;
        boolean showCamera = true;
        // The defaults of one image with the camera shown apply both when there is no intent and
        // when an extra is absent.
        if (getIntent() != null) {
            photoCount = getIntent().getIntExtra(IMG_COUNT, 1);
            showCamera = getIntent().getBooleanExtra(SHOW_CAMERA, true);
        }

        // Only JPEG and PNG are offered. Captured photos go through the given file provider
        // authority, which must match a provider declared for the app. The picker is locked to
        // portrait, with numbered selection up to photoCount.
        Matisse.from(SelectPhotoActivity.this)
                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
                .capture(showCamera)
                .captureStrategy(new CaptureStrategy(true, "com.norbetro.print.yinduoduo.fileprovider"))
                .countable(true)
                .theme(R.style.Matisse_Think)
                .maxSelectable(photoCount)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new YDGlideEngin())
                .forResult(SELECT_PHOTO_REQUEST_CODE);
    }

}
