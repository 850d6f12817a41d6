/*
 * Previews a list of scanned images in a pager and turns them into a multi-page A4 PDF. The list
 * comes from the intent, and each item's show-filter flag selects its filtered or original path
 * for the preview, the crop input and the PDF page. Sorting runs in PdfSortActivity and cropping
 * in UCrop. Both return through onActivityResult, which replaces the list or one item's path and
 * then rebuilds the pager adapter. Leaving by button or back key hands the current list back under
 * PATH_LIST with RESULT_OK.
 */
package com.norbetro.print.ui.scan;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.ybq.android.spinkit.SpinKitView;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.pdf.PdfWriter;
import com.yalantis.ucrop.UCrop;
import com.norbetro.print.adapter.ImgPreviewPagerAdapter;
import com.norbetro.print.bean.AppConfigBean;
import com.norbetro.print.bean.file.FilterItem;
import com.norbetro.print.component.HackyViewPager;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.utils.TimeUtil;
import com.norbetro.print.utils.Tools;
import com.norbetro.print.utils.file.FileUtil;
import com.norbetro.print.utils.image.ImageUtil;
import com.norbetro.print.yinduoduo.R;
import com.norbetro.print.yinduoduo.YDApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class GeneratePdfActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_operation)
    TextView tvOperation;
    @BindView(R.id.vp_img)
    HackyViewPager vpImg;
    @BindView(R.id.tv_index)
    TextView tvIndex;
    @BindView(R.id.btn_filter)
    CheckBox cbFilter;
    @BindView(R.id.progress)
    SpinKitView progressBar;

    /**
     * Shared by the pager, the filter and crop actions, and generatePdf; a sort result replaces it
     * wholesale.
     */
    private ArrayList<FilterItem> mFilterList;
    private PagerAdapter mAdapter;
    /**
     * Extra key for the image list, used for the incoming intent, for the sort request and its
     * result, and for the result returned on back.
     */
    public static final String PATH_LIST = "path_list";
    private final int SORT_REQUEST_CODE = 1;
    /**
     * Pager index captured when edit or filter is pressed. The crop result and the filter
     * callbacks apply to this index, not to whatever page is shown when they finish.
     */
    private int mCropPosition;
    /**
     * Temporary crop destination; it is cleared once a crop result has been applied.
     */
    private String mCropOutputPath = null;

    /**
     * Mode 2 gives the PDF the 其他证件 prefix and a smaller image scale; any other value uses the 文件
     * prefix and a 90% box.
     */
    private int mMode = 0;//摸式
    /**
     * The item whose filter was last toggled; the asynchronous filter callbacks update the item
     * held in this field.
     */
    private FilterItem mCurrentFilterItem = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generate_pdf);
        ButterKnife.bind(this);
        tvTitle.setText("预览");
        tvOperation.setText("排序");
        // mFilterList must already be set by handleIntent, because the adapter builds its pages
        // from it.
        mAdapter = new ImgPreviewPagerAdapter(getSupportFragmentManager(), mFilterList);
        vpImg.setAdapter(mAdapter);
        vpImg.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                displayIndicator(position);
                // Keeps the filter checkbox in step with the selected item's flag.
                boolean isFilter = mFilterList.get(position).isShowFilter();
                cbFilter.setChecked(isFilter);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Starts at the first page and shows its indicator.
        displayIndicator(0);
    }

    @Override
    protected void handleIntent(Intent intent) {
        mFilterList = (ArrayList<FilterItem>) intent.getSerializableExtra(PATH_LIST);
        mMode = intent.getIntExtra("mode", 0);
    }

    @OnClick({R.id.tv_operation, R.id.btn_back, R.id.btn_edit, R.id.btn_filter, R.id.btn_generate_pdf})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                // Returns the list, including any sort, crop or filter changes, to the caller.
                Intent intent0 = getIntent();
                intent0.putExtra(PATH_LIST, mFilterList);
                setResult(RESULT_OK, intent0);
                finish();

                break;
            case R.id.tv_operation:
                Intent intent = new Intent(GeneratePdfActivity.this, PdfSortActivity.class);
                intent.putExtra(PATH_LIST, mFilterList);
                // The sorted list comes back in onActivityResult under SORT_REQUEST_CODE.
                startActivityForResult(intent, SORT_REQUEST_CODE);
                break;
            case R.id.btn_generate_pdf:
                try {
                    // On success generatePdf finishes this activity; on failure a message is shown
                    // and the list is left as it is.
                    generatePdf();
                } catch (DocumentException | IOException e) {
                    e.printStackTrace();
                    showMsg("生成PDF失败，请重试");
                }
                break;
            case R.id.btn_edit:
                // The crop input is whichever version the page currently shows, and the crop
                // result later overwrites that same path field.
                mCropPosition = vpImg.getCurrentItem();

                mCropOutputPath = FileUtil.getTempDir() + System.currentTimeMillis() + ".jpg";

                // The index comes from the pager, so it is checked against the list size before
                // use.
                if (mCropPosition < mFilterList.size()) {

                    Uri inputUri;

                    if (mFilterList.get(mCropPosition).isShowFilter()) {
                        inputUri = Uri.fromFile(new File(mFilterList.get(mCropPosition).getFilterPath()));
                    } else {
                        inputUri = Uri.fromFile(new File(mFilterList.get(mCropPosition).getOriginalPath()));
                    }

                    Uri outputUri = Uri.fromFile(new File(mCropOutputPath));

                    UCrop.Options options = new UCrop.Options();
                    options.setToolbarColor(ActivityCompat.getColor(this, R.color.colorPrimary));
                    options.setStatusBarColor(ActivityCompat.getColor(this, R.color.colorPrimary));
                    // Free-style crop lets the user drag the frame to any aspect ratio.
                    options.setFreeStyleCropEnabled(true);

                    UCrop.of(inputUri, outputUri)
                            .withOptions(options)
                            .start(GeneratePdfActivity.this);

                } else {
                    Tools.makeToast(YDApplication.getInstance(), "图片不存在");
                }
                break;
            case R.id.btn_filter:
                mCropPosition = vpImg.getCurrentItem();
                if (mCropPosition < mFilterList.size()) {
                    mCurrentFilterItem = mFilterList.get(mCropPosition);
                }

                if (mCurrentFilterItem != null) {

                    // The flag flips first. Turning it on when no filtered file exists yet starts
                    // background filtering with the spinner shown; otherwise the pager is rebuilt
                    // right away.
                    mCurrentFilterItem.setShowFilter(!mCurrentFilterItem.isShowFilter());

                    if (mCurrentFilterItem.isShowFilter()) {//显示黑白素描
                        if (TextUtils.isEmpty(mCurrentFilterItem.getFilterPath())) {
                            progressBar.setVisibility(View.VISIBLE);
                            ImageUtil.filterTextImageInIO(mCurrentFilterItem.getOriginalPath(), new ImageUtil.MyOnFilterTextImageListener() {

                                @Override
                                public void onSuccess(String path) {
                                    // The new filtered path is stored, and a fresh adapter is set
                                    // so the pager reloads its pages from the updated paths.
                                    mCurrentFilterItem.setFilterPath(path);
                                    vpImg.setAdapter(new ImgPreviewPagerAdapter(getSupportFragmentManager(), mFilterList));
                                    displayIndicator(mCropPosition);
                                    progressBar.setVisibility(View.GONE);
                                }

                                @Override
                                public void onError() {
                                    // On failure the flag and checkbox are turned back off, so the
                                    // page keeps showing the original.
                                    mCurrentFilterItem.setShowFilter(false);
                                    cbFilter.setChecked(false);
                                    showMsg("图片处理出现错误，请重试");
                                    progressBar.setVisibility(View.GONE);
                                }
                            });
                        } else {
                            // A filtered file already exists, so the pager is only rebuilt to show
                            // it.
                            vpImg.setAdapter(new ImgPreviewPagerAdapter(getSupportFragmentManager(), mFilterList));
                            displayIndicator(mCropPosition);
                        }
                    } else {
                        vpImg.setAdapter(new ImgPreviewPagerAdapter(getSupportFragmentManager(), mFilterList));
                        displayIndicator(mCropPosition);
                    }

                } else {
                    showMsg("图像不存在");
                }

                // Runs on every filter click; the tip itself appears only while its config flag is
                // unset.
                showSharpenToast();
                break;
            default:
                break;
        }
    }


    // 图片转pdf
    private void generatePdf() throws IOException, DocumentException {
        File destDir = new File(FileUtil.SCAN_PDF_DIR);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }

        String fileName;
        // The file name is a prefix plus a timestamp with one-second resolution, inside the scan
        // PDF directory.
        if (mMode == 2) {
            fileName = FileUtil.SCAN_PDF_DIR + "其他证件"
                    + TimeUtil.convertTimeToStr(System.currentTimeMillis(), "yyyyMMddHHmmss") + ".pdf";
        } else {
            fileName = FileUtil.SCAN_PDF_DIR + "文件"
                    + TimeUtil.convertTimeToStr(System.currentTimeMillis(), "yyyyMMddHHmmss") + ".pdf";
        }

        Document document = new Document();
        FileOutputStream outputStream = new FileOutputStream(fileName);
        boolean completed = false;
        try {
            PdfWriter.getInstance(document, outputStream);
            document.open();
            // Adds one page per list item, in list order, each from the path that item's filter
            // flag selects.
            for (int i = 0; i < mFilterList.size(); i++) {
                Image image = Image.getInstance(mFilterList.get(i).isShowFilter() ? mFilterList.get(i).getFilterPath() : mFilterList.get(i).getOriginalPath());
                if (mMode == 2) {
                    // scaleToFit keeps the aspect ratio inside the box. Example: A4 is 595x842
                    // points, so mode 2 gives a box of about 405x573, and a 1000x1500 image scales
                    // by min(0.405, 0.382) to about 382x573.
                    image.scaleToFit(0.68095f * PageSize.A4.getWidth(), 0.68095f * PageSize.A4.getHeight());//大小
                } else {
                    image.scaleToFit(0.9f * PageSize.A4.getWidth(), 0.9f * PageSize.A4.getHeight());//大小
                }

                // The scaled image is centred by absolute position, measured from the page's
                // bottom-left corner. Example: for 382x573, x = (595 - 382) / 2 ≈ 106 and y = (842
                // - 573) / 2 ≈ 134.
                float x = (PageSize.A4.getWidth() - image.getScaledWidth()) / 2;
                float y = (PageSize.A4.getHeight() - image.getScaledHeight()) / 2;
                image.setAbsolutePosition(x, y);
                document.add(image);
                // A page break follows each image, so the next image starts on its own page.
                document.newPage();
            }
            // completed becomes true only after close succeeds. Otherwise the finally block closes
            // the stream, deletes the partial file and lets the exception reach onClick.
            document.close();
            completed = true;
        } finally {
            if (!completed) {
                outputStream.close();
                new File(fileName).delete();
            }
        }
        // On success the PDF history opens and this screen closes without returning a result.
        Intent intent = new Intent(GeneratePdfActivity.this, PdfHistoryActivity.class);
        startActivity(intent);
        finish();

    }

    /**
     * Shows the one-based position against the current adapter's page count and moves the pager
     * there. An adapter must be set before this is called.
     */
    private void displayIndicator(int index) {
        String text = getString(R.string.indicator, (index + 1), vpImg.getAdapter().getCount());
        tvIndex.setText(text);
        vpImg.setCurrentItem(index);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case SORT_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    // A sort result replaces the whole list. If the list comes back empty the
                    // activity finishes, since there is nothing to preview.
                    mFilterList = (ArrayList<FilterItem>) data.getSerializableExtra(PATH_LIST);
                    if (mFilterList.size() > 0) {
                        vpImg.setAdapter(new ImgPreviewPagerAdapter(getSupportFragmentManager(), mFilterList));
                        displayIndicator(0);
                    } else {
                        finish();
                    }
                }
                break;
            // 裁剪图片后处理
            case UCrop.REQUEST_CROP:
                if (resultCode == RESULT_OK) {
                    final Uri resultUri = UCrop.getOutput(data);
                    if (resultUri != null) {
                        // The cropped file replaces the path the crop was taken from: the filtered
                        // path if the filter was on, otherwise the original.
                        mCropOutputPath = resultUri.getPath();
                        if (mFilterList.get(mCropPosition).isShowFilter()) {
                            mFilterList.get(mCropPosition).setFilterPath(mCropOutputPath);
                        } else {
                            mFilterList.get(mCropPosition).setOriginalPath(mCropOutputPath);
                        }

                        // A new adapter makes every page reload from the updated paths; mAdapter
                        // is reassigned only here and in onCreate.
                        mAdapter = new ImgPreviewPagerAdapter(getSupportFragmentManager(), mFilterList);
                        vpImg.setAdapter(mAdapter);
                        vpImg.setCurrentItem(mCropPosition);
                        displayIndicator(mCropPosition);
                        mCropOutputPath = null;
                    }
                } else if (resultCode == UCrop.RESULT_ERROR) {
                    UCrop.getError(data);
                    // A crop error only shows a message and leaves the list unchanged.
                    showMsg("图片裁剪失败");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Back returns the current list with RESULT_OK, like btn_back.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = getIntent();
            intent.putExtra(PATH_LIST, mFilterList);
            setResult(RESULT_OK, intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 显示留下来的提示
    private void showSharpenToast() {
        // A fresh AppConfigBean is read on each call. The tip shows only when the bean reports it
        // as not yet shown, and the flag is set before the popup opens.
        AppConfigBean appConfigBean = new AppConfigBean();
        if (!appConfigBean.isShowSharpenToast()) {
            appConfigBean.setShowSharpenToast(true);
            int height = cbFilter.getHeight();
            int width = cbFilter.getWidth();
            SharpenToastPopupWindow sharpenToastPopupWindow = new SharpenToastPopupWindow(this);
            // The offsets place the popup to the left of and above the checkbox. Example: width
            // 100 and height 40 give x = -90 and y = -(80 + 10) = -90.
            sharpenToastPopupWindow.showAsDropDown(cbFilter, -(int) (0.9 * width), -(height * 2 + 10));
        }
    }

}
