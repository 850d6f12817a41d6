/*
 * Lays out one or two card images on a white canvas the size of the preview view and exports that
 * canvas as a one-page PDF. The image list arrives through handleIntent. onCreate decodes the
 * files and registers a one-shot pre-draw listener, because zoomImg and mergeBitmap size
 * everything from the preview's measured width and height. zoomImg shrinks each image to a fixed
 * card shape, mergeBitmap stacks the cards, and the result is kept in mBitmapFinish. The create
 * button saves that bitmap as a JPEG, and generatePdf embeds it in a PDF and opens the PDF history
 * screen.
 */
package com.norbetro.print.ui.scan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Image;
import com.itextpdf.text.pdf.PdfWriter;
import com.norbetro.print.bean.file.FilterItem;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.utils.TimeUtil;
import com.norbetro.print.utils.file.FileUtil;
import com.norbetro.print.yinduoduo.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class CreateCardPdfActivity extends BaseActivity {


    @BindView(R.id.btn_back)
    ImageView mBtnBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_operation)
    TextView mTvOperation;
    @BindView(R.id.iv_img_card)
    ImageView mIvImgCard;
    @BindView(R.id.tv_index_card)
    TextView mTvIndexCard;
    @BindView(R.id.btn_create_pdf_card)
    Button mBtnCreatePdfCard;


    /**
     * Images passed in under the "toCreateCard" extra; only lists of size one or two produce a
     * preview.
     */
    private ArrayList<FilterItem> mPathList;
    /**
     * Decoded sources and the composed preview. mBitmapFinish stays null until the pre-draw
     * listener runs, and the create button checks it before saving.
     */
    private Bitmap mBitmapFirst, mBitmapSecond, mBitmapFinish;
    @BindView(R.id.iv_first)
    ImageView mIvFirst;
    @BindView(R.id.iv_second)
    ImageView mIvSecond;
    /**
     * Path of the JPEG saved from mBitmapFinish, which generatePdf reads as its image source.
     */
    private String mFinishPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_card_pdf);
        ButterKnife.bind(this);
        mTvTitle.setText("预览");
        mTvOperation.setText("排序");
        mTvOperation.setTextColor(getResources().getColor(R.color.text_color_content_gray));
        final ViewTreeObserver vto = mIvImgCard.getViewTreeObserver();
        // mPathList must already hold the list from handleIntent here. For any size other than one
        // or two no listener is added, so mBitmapFinish stays null.
        if (mPathList.size() == 1) {
            mBitmapFirst = BitmapFactory.decodeFile(mPathList.get(0).getOriginalPath());
            // Measured sizes exist only after layout, so merging waits for pre-draw. The listener
            // removes itself, so mBitmapFinish is built once.
            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    mIvImgCard.getViewTreeObserver().removeOnPreDrawListener(this);
                    //此时控件已经绑定, 可以获取控件的宽高
                    mBitmapFinish = mergeBitmap(zoomImg(mBitmapFirst));
                    mIvImgCard.setImageBitmap(mBitmapFinish);
                    return true;
                }
            });
        } else if (mPathList.size() == 2) {
            // Both files are decoded now; they are scaled and stacked once layout has run.
            mBitmapFirst = BitmapFactory.decodeFile(mPathList.get(0).getOriginalPath());
            mBitmapSecond = BitmapFactory.decodeFile(mPathList.get(1).getOriginalPath());
            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    mIvImgCard.getViewTreeObserver().removeOnPreDrawListener(this);
                    //此时控件已经绑定, 可以获取控件的宽高
                    mBitmapFinish = mergeBitmap(zoomImg(mBitmapFirst), zoomImg(mBitmapSecond));
                    mIvImgCard.setImageBitmap(mBitmapFinish);
                    return true;
                }
            });

        }

    }


    @Override
    protected void handleIntent(Intent intent) {
        mPathList = (ArrayList<FilterItem>) intent.getSerializableExtra("toCreateCard");
    }

    @OnClick({R.id.btn_back, R.id.btn_create_pdf_card})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                // Returns the list unchanged under GeneratePdfActivity.PATH_LIST with RESULT_OK,
                // the same key GeneratePdfActivity reads its list from.
                Intent intent = getIntent();
                intent.putExtra(GeneratePdfActivity.PATH_LIST, mPathList);
                setResult(RESULT_OK, intent);
                finish();

                break;
            case R.id.btn_create_pdf_card:
                if (mBitmapFinish != null) {
                    // The merged bitmap is first written to a timestamped JPEG in the image
                    // directory, because generatePdf loads the PDF image from mFinishPath rather
                    // than from the in-memory bitmap.
                    mFinishPath = FileUtil.saveBitmap(mBitmapFinish, FileUtil.getImageDir() + System.currentTimeMillis() + ".jpg");
                    // Failures are logged and shown, and the activity stays open.
                    try {
                        generatePdf();
                    } catch (IOException e) {
                        e.printStackTrace();
                        showMsg("生成PDF失败");
                    } catch (DocumentException e) {
                        e.printStackTrace();
                        showMsg("生成PDF失败");
                    }

                } else {
                    // Reached when the click comes before the pre-draw merge has run.
                    showMsg("还没有准备好，请稍后");
                }

                break;
            default:
                break;
        }
    }

    /**
     * Scales a bitmap to a card-shaped box sized from the preview: the width is the measured view
     * width divided by 2.2, and the height is 0.63 of that width. Width and height scale
     * independently, so the source aspect ratio is not kept. Example: a view width of 1100 gives a
     * 500x315 box, and a 2000x1500 source gets factors 0.25 and 0.21. The measured width is 0
     * before layout, which is why callers run this from the pre-draw listener.
     */
    public Bitmap zoomImg(Bitmap bm) {
        // 获得图片的宽高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 计算缩放比例
        float newWidth = (float) (mIvImgCard.getMeasuredWidth() / 2.2);
        float newHeight = (float) (newWidth * .63);
        float scaleWidth = (newWidth) / width;
        float scaleHeight = (newHeight) / height;

        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix,
                true);
    }

    //合成图片
    private Bitmap mergeBitmap(Bitmap firstBitmap, Bitmap secondBitmap) {
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        // The canvas has the preview's measured size and the first card's pixel config, and is
        // filled white. With two cards, the pair plus a 100-pixel gap is centred vertically.
        // Example: view height 1000 and card height 315 put the first card at y = (1000 - 630 -
        // 100) / 2 = 135 and the second at 135 + 315 + 100 = 550. Both cards use an x offset taken
        // from the first card's width. The branch is chosen by mPathList.size(), not by the
        // arguments.
        Bitmap bitmap = Bitmap.createBitmap(mIvImgCard.getMeasuredWidth(), mIvImgCard.getMeasuredHeight(),
                firstBitmap.getConfig());
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        if (mPathList.size() == 1) {
            canvas.drawBitmap(firstBitmap, (mIvImgCard.getMeasuredWidth() - firstBitmap.getWidth()) / 2, (mIvImgCard.getMeasuredHeight() - 2 * firstBitmap.getHeight()) / 2, paint);
        } else if (mPathList.size() == 2) {
            canvas.drawBitmap(firstBitmap, (mIvImgCard.getMeasuredWidth() - firstBitmap.getWidth()) / 2, (mIvImgCard.getMeasuredHeight() - 2 * firstBitmap.getHeight() - 100) / 2, paint);
            canvas.drawBitmap(secondBitmap, (mIvImgCard.getMeasuredWidth() - firstBitmap.getWidth()) / 2, (mIvImgCard.getMeasuredHeight() - 2 * firstBitmap.getHeight() - 100) / 2 + firstBitmap.getHeight() + 100, paint);
        }
        return bitmap;
    }

    /**
     * Draws a single card centred horizontally. The vertical offset reserves room for two card
     * heights, so the card's bottom edge sits at the canvas centre. Example: height 1000 and card
     * height 315 give y = (1000 - 630) / 2 = 185, so the card ends at 500.
     */
    private Bitmap mergeBitmap(Bitmap firstBitmap) {
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);

        Bitmap bitmap = Bitmap.createBitmap(mIvImgCard.getMeasuredWidth(), mIvImgCard.getMeasuredHeight(),
                firstBitmap.getConfig());

        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(firstBitmap, (mIvImgCard.getMeasuredWidth() - firstBitmap.getWidth()) / 2, (mIvImgCard.getMeasuredHeight() - 2 * firstBitmap.getHeight()) / 2, paint);

        return bitmap;
    }

    // 图片转pdf
    private void generatePdf() throws IOException, DocumentException {
        // Creates the scan PDF directory if it is absent. The file name is a fixed prefix plus a
        // timestamp with one-second resolution.
        File destDir = new File(FileUtil.SCAN_PDF_DIR);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        String fileName = FileUtil.SCAN_PDF_DIR + "身份证"
                + TimeUtil.convertTimeToStr(System.currentTimeMillis(), "yyyyMMddHHmmss") + ".pdf";
        // Document() uses iText's default A4 page size.
        Document document = new Document();
        FileOutputStream out = new FileOutputStream(fileName);
        boolean written = false;
        try {
            PdfWriter.getInstance(document, out);
            document.open();
            Image image = Image.getInstance(mFinishPath);
            float pageWidth1 = document.getPageSize().getWidth();
            float widthPic1 = image.getWidth();
            float percentage1 = 0.0f;
            // The scale is given in percent: full page width over image width, minus five
            // percentage points. Example: a page width of 595 and an image 1100 pixels wide give
            // 100 * 595 / 1100 - 5 ≈ 49.1%, about 540 points wide.
            percentage1 = 100 * pageWidth1 / widthPic1 - 5;
            image.scalePercent(percentage1);
            image.setBorderColor(BaseColor.BLACK);
            image.setAlignment(Image.ALIGN_CENTER);
            document.add(image);
            // Closing the document finishes the PDF. written is set only after that, so an
            // exception at any earlier step leaves it false.
            document.close();
            written = true;
        } finally {
            // On failure the stream is closed and the partial file is deleted. The exception still
            // reaches onViewClicked, which shows the error message.
            if (!written) {
                out.close();
                new File(fileName).delete();
            }
        }
        // Reached only when writing succeeded; the PDF history opens and this screen finishes.
        Intent intent = new Intent(CreateCardPdfActivity.this, PdfHistoryActivity.class);
        startActivity(intent);
        finish();

    }


}
