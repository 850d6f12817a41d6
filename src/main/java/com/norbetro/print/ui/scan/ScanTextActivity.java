/*
 * Lets the user capture photos through a camera preview or pick them from the gallery, keep them
 * in a horizontal list, crop them, and pass the list on to a PDF step. Camera shots arrive through
 * onImageFiltered, and picked photos through the picker result after ImageUtil compresses them.
 * Both append FilterItem entries to mPathList, which also backs the adapter. The preview's mode
 * sets item width, whether cropping is offered, the two-image limit and which next screen opens.
 * Switching mode empties the list, and displayNext must follow any list change to keep the Next
 * button and the count in step.
 */
package com.norbetro.print.ui.scan;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.solledor.lib.service.umeng.UMStatsService;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.ybq.android.spinkit.SpinKitView;
import com.yalantis.ucrop.UCrop;
import com.norbetro.print.bean.file.FilterItem;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.ui.common.SelectPhotoActivity;
import com.norbetro.print.utils.file.FileUtil;
import com.norbetro.print.utils.image.ImageUtil;
import com.norbetro.print.yinduoduo.R;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * describe : 图片扫描
 */
public class ScanTextActivity extends BaseActivity implements CameraPreview.OnImageFilteredListener {

    private static final String TAG = "ScanTextActivity";

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_operation)
    TextView tvOperation;
    @BindView(R.id.camera_surface_view)
    CameraPreview cameraSurfaceView;
    @BindView(R.id.ic_scan_card_first)
    ImageView btnScanCardFirst;
    @BindView(R.id.ic_scan_card_second)
    ImageView btnScanCardSecond;
    @BindView(R.id.progress)
    SpinKitView progressBar;
    @BindView(R.id.btn_img)
    ImageButton btnImg;
    @BindView(R.id.img_btn_flash_light)
    ImageButton btnFlashLight;
    @BindView(R.id.activity_camera)
    FrameLayout mActivityCamera;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.rl_surface_view)
    RelativeLayout rlSurfaceView;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_next)
    Button tvNext;
    @BindView(R.id.rv_photo_list)
    RecyclerView rvPhotoList;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;
    /**
     * One request code serves both next-step screens, so onActivityResult handles their results
     * the same way.
     */
    private final int NEXT_STEP_REQUEST_CODE = 101;
    private final int SELECT_PHOTO_REQUEST_CODE = 102;
    /**
     * Output file for the crop screen; it is set to null again once the cropped path has been
     * written back.
     */
    private String mCropOutputPath;
    /**
     * Adapter position of the item being cropped, read back when the crop result arrives to know
     * which entry to update.
     */
    private int mCropPosition;

    /**
     * The same instance is handed to the adapter, so clearing it and calling setNewData keeps the
     * two in step; after the next step it may be replaced by a deserialized list.
     */
    ArrayList<FilterItem> mPathList;

    BaseQuickAdapter<FilterItem, BaseViewHolder> mAdapter;

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_text);
        ButterKnife.bind(this);
        tvTitle.setText("扫描");
        tvOperation.setText("我的扫描");
        mPathList = new ArrayList<>();
        // Each row is resized for the current mode, then shows the filtered image if the item's
        // flag is set and the original otherwise.
        mAdapter = new BaseQuickAdapter<FilterItem, BaseViewHolder>(R.layout.item_filter_image, mPathList) {
            @Override
            protected void convert(final BaseViewHolder holder, final FilterItem item) {
                // Runs on every bind, so after a mode switch new rows take the new width.
                resizeItemView(holder.getConvertView());
                if (item.isShowFilter()) {
                    Glide.with(ScanTextActivity.this).load(item.getFilterPath()).into((ImageView) holder.getView(R.id.img_filter_img));
                } else {
                    Glide.with(ScanTextActivity.this).load(item.getOriginalPath()).into((ImageView) holder.getView(R.id.img_filter_img));
                }
                // mode 1 is the ID card mode: no cropping there
                holder.setVisible(R.id.tv_edit, cameraSurfaceView.getMode() != 1);
                holder.getView(R.id.img_delete_img).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the holder's current adapter position rather than the bound one,
                        // because earlier deletions shift the rows.
                        mPathList.remove(holder.getAdapterPosition());
                        mAdapter.setNewData(mPathList);
                        displayNext();
                        // After a deletion in mode 1, the hint is refreshed to show which card
                        // side to capture next.
                        if (cameraSurfaceView.getMode() == 1) {
                            checkIDCardCount();
                        }
                    }
                });
                holder.getView(R.id.img_filter_img).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cropping is offered only outside mode 1.
                        if (cameraSurfaceView.getMode() != 1) {
                            mCropPosition = holder.getAdapterPosition();
                            // The timestamp gives each crop output a distinct file name in the
                            // temp directory.
                            mCropOutputPath = FileUtil.getTempDir() + System.currentTimeMillis() + ".jpg";
                            Uri outputUri = Uri.fromFile(new File(mCropOutputPath));
                            // Cropping always starts from the original path, and the result later
                            // replaces that original path.
                            Uri imgUri = Uri.fromFile(new File(item.getOriginalPath()));
                            UCrop.Options options = new UCrop.Options();
                            options.setToolbarColor(ActivityCompat.getColor(ScanTextActivity.this, R.color.colorPrimary));
                            options.setStatusBarColor(ActivityCompat.getColor(ScanTextActivity.this, R.color.colorPrimary));
                            // Lets the user drag the crop box freely instead of keeping a fixed
                            // aspect.
                            options.setFreeStyleCropEnabled(true);
                            UCrop.of(imgUri, outputUri).withOptions(options)
                                    .start(ScanTextActivity.this);
                        }
                    }
                });
            }

            // Keeps the row's layout height and sets its width to height times a mode-specific
            // factor, truncated to int. For example, a height of 600 gives a width of 951 in mode
            // 1 and 817 in mode 2. Unknown modes use the mode 0 factor.
            void resizeItemView(View view) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
                int height = params.height;
                int width;
                int imgRatiosWidth = (int) (height * 0.8333333f);
                switch (cameraSurfaceView.getMode()) {
                    case 0:
                        width = (int) (height * 0.8333333f);
                        break;
                    case 1:
                        width = (int) (height * 1.5851852f);
                        break;
                    case 2:
                        width = (int) (height * 1.3619047f);
                        break;
                    default:
                        width = (int) (height * 0.8333333f);
                        break;
                }
                params.width = width;
                view.setLayoutParams(params);
            }
        };
        // The empty view is attached to the RecyclerView's parent and is shown while the list has
        // no items.
        mAdapter.setEmptyView(R.layout.empty_view_scan_file, (ViewGroup) rvPhotoList.getParent());
        mAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        rvPhotoList.setAdapter(mAdapter);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Hides the status and navigation bars in sticky immersive mode. This is reapplied on
        // every resume so it still holds after returning from the picker, crop or next-step
        // screens.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // 10086 is the request code that picPhoto uses for the gallery picker.
            case 10086:
                if (resultCode == RESULT_OK) {
                    handleImages(data);
                }
                break;
            case NEXT_STEP_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    // On success the next screen returns its list under "path_list", which
                    // replaces the local list. Any other result empties the list.
                    mPathList = (ArrayList<FilterItem>) data.getSerializableExtra("path_list");
                    mAdapter.setNewData(mPathList);
                } else {
                    mPathList.clear();
                    mAdapter.setNewData(mPathList);
                }
                displayNext();
                break;
            // A successful crop stores the cropped file as the original path of the item at
            // mCropPosition.
            case UCrop.REQUEST_CROP:
                if (resultCode == RESULT_OK) {
                    final Uri resultUri = UCrop.getOutput(data);
                    if (resultUri != null) {
                        mCropOutputPath = resultUri.getPath();
                        mPathList.get(mCropPosition).setOriginalPath(mCropOutputPath);
                        mAdapter.setNewData(mPathList);
                        mCropOutputPath = null;
                    }
                } else if (resultCode == UCrop.RESULT_ERROR) {
                    // The error is fetched, but the user only sees a generic failure message.
                    UCrop.getError(data);
                    showMsg("图片裁剪失败");
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FileUtil.clearScanCache();
    }

    /**
     * The three mode buttons also call displayNext, because switching mode empties the list.
     */
    @OnClick({R.id.tv_next, R.id.rb_scan, R.id.rb_id_card, R.id.rb_other_card, R.id.img_btn_take_photo, R.id.btn_back, R.id.img_btn_flash_light, R.id.tv_operation, R.id.btn_img})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rb_scan:
                switch2Scan();
                displayNext();
                break;
            case R.id.rb_id_card:
                switch2IDCard();
                displayNext();
                break;
            case R.id.rb_other_card:
                switch2OtherCard();
                displayNext();
                break;
            case R.id.btn_img:
                picPhoto();
                break;
            case R.id.img_btn_take_photo:
                takePhoto();
                break;
            case R.id.img_btn_flash_light:
                switchFlashLight();
                break;
            case R.id.tv_next:
                goNext();
                break;
            case R.id.btn_back:
                goBack();
                break;
            case R.id.tv_operation:
                goPdfHistory();
                break;
            default:
                break;
        }
    }

    @Override
    public void onImageFiltered(String filePath) {
        // Hides the spinner that takePhoto showed before the capture.
        progressBar.setVisibility(View.GONE);
        mAdapter.addData(new FilterItem(filePath));
        // Scrolls to the item just added at the end.
        rvPhotoList.scrollToPosition(mAdapter.getItemCount() - 1);
        displayNext();
        if (cameraSurfaceView.getMode() == 1) {
            checkIDCardCount();
        }
    }

    /**
     * Switching mode discards captured images, since item width and the next screen depend on the
     * mode. The gallery button is shown only in scan mode.
     */
    private void switch2OtherCard() {
        btnImg.setVisibility(View.INVISIBLE);
        cameraSurfaceView.switch2Household();
        mPathList.clear();
        mAdapter.setNewData(mPathList);
    }

    private void switch2IDCard() {
        btnImg.setVisibility(View.INVISIBLE);
        cameraSurfaceView.switch2IDCard();
        mPathList.clear();
        mAdapter.setNewData(mPathList);
        // The list is now empty, so this shows the first-side hint.
        checkIDCardCount();
    }

    private void switch2Scan() {
        btnImg.setVisibility(View.VISIBLE);
        cameraSurfaceView.switch2Scan();
        mPathList.clear();
        mAdapter.setNewData(mPathList);
    }

    private void switchFlashLight() {
        UMStatsService.functionStats(this, "scan_flash");
        // The icon is chosen from the state before toggling, so it shows the state the light is
        // about to enter.
        if (!cameraSurfaceView.isFlashLightOn()) {
            btnFlashLight.setImageResource(R.drawable.ic_flash_light_on);
        } else {
            btnFlashLight.setImageResource(R.drawable.ic_flash_light_off);
        }
        cameraSurfaceView.switchFlashLight(!cameraSurfaceView.isFlashLightOn());
    }

    /**
     * Does nothing when the list is empty. Mode 1 opens CreateCardPdfActivity with the list under
     * "toCreateCard"; every other mode opens GeneratePdfActivity with the list and the mode.
     */
    private void goNext() {
        if (mPathList != null && mPathList.size() > 0) {
            if (cameraSurfaceView.getMode() == 1) {
                Intent toCreateCard = new Intent(ScanTextActivity.this, CreateCardPdfActivity.class);
                toCreateCard.putExtra("toCreateCard", mPathList);
                startActivityForResult(toCreateCard, NEXT_STEP_REQUEST_CODE);
            } else {
                Intent intent = new Intent(ScanTextActivity.this, GeneratePdfActivity.class);
                intent.putExtra("path_list", mPathList);
                intent.putExtra("mode", cameraSurfaceView.getMode());
                startActivityForResult(intent, NEXT_STEP_REQUEST_CODE);
            }
        }
    }

    private void goBack() {
        UMStatsService.functionStats(this, "scan_back");
        finish();
    }

    private void goPdfHistory() {
        UMStatsService.functionStats(this, "scan_myscan");
        startActivity(new Intent(this, PdfHistoryActivity.class));
    }

    private void displayNext() {
        // An empty list disables Next and greys the list background; otherwise Next is enabled and
        // the background is white.
        if (mPathList.size() == 0) {
            tvNext.setEnabled(false);
            rvPhotoList.setBackgroundColor(getResources().getColor(R.color.bg_color_page_gray));
        } else {
            tvNext.setEnabled(true);
            rvPhotoList.setBackgroundColor(getResources().getColor(R.color.bg_color_page_white));
        }
        // Fills the current image count into the scan_img_count string resource.
        tvCount.setText(String.format(getString(R.string.scan_img_count), String.valueOf(mPathList.size())));
    }

    /**
     * Shows the spinner, reads the picked paths from the picker result and compresses them. On
     * success it hides the spinner and appends each compressed path, updating the count and
     * scrolling after each one.
     */
    private void handleImages(Intent data) {
        progressBar.setVisibility(View.VISIBLE);
        List<String> pathList = Matisse.obtainPathResult(data);
        ImageUtil.compressImages(pathList, new ImageUtil.OnImagesCompressedListener() {
            @Override
            public void onSuccess(List<File> compressedFiles, List<String> compressedFilesPath) {
                progressBar.setVisibility(View.GONE);
                for (String path : compressedFilesPath) {
                    mAdapter.addData(new FilterItem(path));
                    displayNext();
                    rvPhotoList.scrollToPosition(mAdapter.getItemCount() - 1);
                }
            }
        });
    }

    /**
     * Opens the gallery picker without its camera entry, allowing up to 9 images, with request
     * code 10086.
     */
    private void picPhoto() {
        Intent intent = new Intent(this, SelectPhotoActivity.class);
        intent.putExtra("show_camera", false);
        intent.putExtra("img_count", 9);
        startActivityForResult(intent, 10086);
    }

    private void takePhoto() {
        // The spinner stays visible until onImageFiltered hides it, or until the mode 1 limit
        // branch below does.
        progressBar.setVisibility(View.VISIBLE);
        UMStatsService.functionStats(this, "scan_action");
        switch (cameraSurfaceView.getMode()) {
            case 0:
                cameraSurfaceView.takePhoto(this);
                break;
            case 2:
                cameraSurfaceView.takePhoto(this);
                break;
            // Mode 1 allows at most two images. A further capture attempt hides the spinner and
            // shows a message instead.
            case 1:
                if (mAdapter.getData().size() < 2) {
                    cameraSurfaceView.takePhoto(this);
                } else {
                    progressBar.setVisibility(View.GONE);
                    showMsg("只能扫描两张图片");
                }
                break;
        }
    }

    /**
     * With no images it shows the first-side hint, and with one image the second-side hint, each
     * for 1000 ms. With two or more images the hints are left unchanged.
     */
    private void checkIDCardCount() {
        if (mAdapter.getData().size() == 0) {
            btnScanCardSecond.setVisibility(View.GONE);
            btnScanCardFirst.setVisibility(View.VISIBLE);
            btnScanCardFirst.postDelayed(new Runnable() {
                @Override
                public void run() {
                    btnScanCardFirst.setVisibility(View.GONE);
                }
            }, 1000);
        }
        if (mAdapter.getData().size() == 1) {
            btnScanCardFirst.setVisibility(View.GONE);
            btnScanCardSecond.setVisibility(View.VISIBLE);
            btnScanCardSecond.postDelayed(new Runnable() {
                @Override
                public void run() {
                    btnScanCardSecond.setVisibility(View.GONE);
                }
            }, 1000);
        }
    }
}
