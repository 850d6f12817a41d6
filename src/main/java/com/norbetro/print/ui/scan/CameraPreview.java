/*
 * Shows a live camera preview with an overlay frame and turns a capture into a cropped image file
 * whose path goes to a listener. Surface callbacks drive the camera: creation opens it, starts the
 * preview, picks preview and picture sizes and resizes the view; a change restarts the preview;
 * destruction releases it. The static safeToTakePicture flag gates capture and tap-to-focus: it is
 * set when a preview starts, cleared by takePhoto and set again when the preview restarts. Each
 * draw method writes mRectF, and cropBitmap later maps that rectangle onto the saved picture on an
 * IO thread before the result returns on the main thread.
 */
package com.norbetro.print.ui.scan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.hardware.Camera;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.norbetro.print.utils.ColorUtil;
import com.norbetro.print.utils.Tools;
import com.norbetro.print.utils.file.FileUtil;
import com.norbetro.print.utils.image.ImageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Registers itself as its own surface callback in init, so the camera's lifecycle follows the
 * surface's lifecycle.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private final String TAG = "CameraPreview";
    private SurfaceHolder mHolder;
    private Camera mCamera;
    /**
     * Frame in view pixels, rewritten by whichever draw method ran last; cropBitmap reads it, so
     * the view must have drawn once before a capture.
     */
    private RectF mRectF;
    /**
     * Full-width overlay band; only drawMask sets it and draws it.
     */
    private RectF mRectFMask;
    /**
     * Snapshot taken in takePhoto; cropBitmap compares its preview and picture sizes to decide
     * whether to rescale.
     */
    private Camera.Parameters mCaptureParameters;
    private Paint mPaint;
    private int mScreenWidth;
    private int mScreenHeight;
    /**
     * Shared by both card frames; it stays on mPaint through drawMask, so the mask appears only
     * where the card was not drawn.
     */
    private PorterDuffXfermode srcOutMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);

    /**
     * Set by takePhoto and called in onNext, so a capture needs a non-null listener.
     */
    public OnImageFilteredListener onImageFilteredListener;

    /**
     * This height and BOTTOM_BAR_HEIGHT are dp values converted with dp2px; the overlay band lies
     * between the two bars.
     */
    private static final int TOOL_BAR_HEIGHT = 50;
    private static final int BOTTOM_BAR_HEIGHT = 160;
    public static final float SCAN_RATIO = 0.8333333f;
    /**
     * Width over height: a card frame 864 px wide is 864 / 1.5851852, about 545 px high.
     */
    public static final float ID_CARD_RATIO = 1.5851852f;
    /**
     * A frame 864 px wide gives 864 / 1.3619047, about 634 px high.
     */
    public static final float HOUSEHOLD_CARD_RATIO = 1.3619047f;
    /**
     * The mode values select the frame in onDraw; any other value falls back to the scan frame.
     */
    public static final int MODE_SCAN = 0;
    public static final int MODE_ID_CARD = 1;
    public static final int MODE_HOUSEHOLD = 2;

    private int mMode = MODE_SCAN;

    /**
     * Static, so every instance shares one flag; it is false between takePicture and the next
     * preview restart.
     */
    public static boolean safeToTakePicture = false;

    public CameraPreview(Context context) {
        super(context);
        init();
    }

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CameraPreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * SurfaceView does not call onDraw by default, so setWillNotDraw(false) is what lets the
     * overlay appear; the cached screen size feeds getBestPreviewSize.
     */
    private void init(){
        mHolder = getHolder();
        mHolder.addCallback(this);
        mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        mPaint = new Paint();
        mScreenWidth = ScreenUtils.getScreenWidth();
        mScreenHeight = ScreenUtils.getScreenHeight();
        setWillNotDraw(false);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        attachCamera(holder);
        initCameraSetting();
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Tap-to-focus only runs while a preview is live; the listener returns false so
                // the touch is not consumed.
                if(safeToTakePicture && mCamera != null) {
                    mCamera.autoFocus(new Camera.AutoFocusCallback() {
                        @Override
                        public void onAutoFocus(boolean success, Camera camera) {
                            if (success) {
                                Log.i(TAG, "onAutoFocus: success");
                            } else {
                                Log.i(TAG, "onAutoFocus: failed");
                            }
                        }
                    });
                }
                return false;
            }
        });
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (mHolder.getSurface() == null) {
            return;
        }
        try {
            mCamera.stopPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (mCamera != null) {
                mCamera.setPreviewDisplay(mHolder);
                mCamera.startPreview();
                safeToTakePicture = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        clearCanvas(canvas);

        switch (mMode){
            case MODE_SCAN:
                drawScanRect(canvas);
                break;
            case MODE_ID_CARD:
                drawIdCardRect(canvas);
                break;
            case MODE_HOUSEHOLD:
                drawHouseholdRegisterRect(canvas);
                break;
            default:
                drawScanRect(canvas);
                break;
        }
    }

    /**
     * Reuses a camera that switchFlashLight may already have opened. Any failure is only logged
     * and leaves safeToTakePicture unchanged.
     */
    private void attachCamera(SurfaceHolder holder) {
        try {
            if(mCamera == null) {
                mCamera = getCameraInstance();
            }
            if (mCamera != null) {
                mCamera.setPreviewDisplay(holder);
                mCamera.startPreview();
                safeToTakePicture = true;
            }
        } catch (Exception e) {
            Log.i(TAG, "surfaceCreated: " + e.getMessage());
        }
    }

    /**
     * Camera.open() with no argument opens the first back-facing camera; failures are logged and
     * give null.
     */
    public Camera getCameraInstance() {
        Camera camera = null;
        try {
            camera = Camera.open();
        } catch (Exception e) {
            Log.i(TAG, "getCameraInstance: " + e.getMessage());
        }
        return camera;
    }

    /**
     * Sizes are chosen before anything is applied, and one setParameters call commits them
     * together with a 90° JPEG rotation, quality 100 and continuous focus where supported.
     */
    private void initCameraSetting(){
        if(mCamera != null){
            Camera.Parameters parameters = mCamera.getParameters();

            List<Camera.Size> previewSize = parameters.getSupportedPreviewSizes();
            List<Camera.Size> pictureSize = parameters.getSupportedPictureSizes();

            Camera.Size preSize = getBestPreviewSize(previewSize);
            Camera.Size picSize = getBestPicSize(preSize, pictureSize);

            for (Camera.Size size : pictureSize) {
                Log.i(TAG, "initCameraSetting:pictureSize " + size.height + "*" + size.width);
            }

            for (Camera.Size size : previewSize) {
                Log.i(TAG, "initCameraSetting:previewSize " + size.height + "*" + size.width);
            }

            if(null != picSize) {
                parameters.setPictureSize(picSize.width, picSize.height);
            }
            Log.i(TAG, "initCameraSetting: picSize.width=" + picSize.width +
                    ":picSize.height=" + picSize.height);
            if(null != preSize) {
                parameters.setPreviewSize(preSize.width, preSize.height);
            }
            Log.i(TAG, "initCameraSetting: preSize.width=" + preSize.width +
                    ":preSize.height=" + preSize.height);

            parameters.setRotation(90);
            parameters.set("rotation", 90);
            parameters.setJpegQuality(100);
            if(parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }

            // Any autofocus in progress is cancelled before the new focus mode is applied.
            mCamera.cancelAutoFocus();

            // A 90° rotation shows the landscape sensor upright in a portrait view.
            mCamera.setDisplayOrientation(90);
            mCamera.setParameters(parameters);

            int width = getWidth();
            // The preview is rotated, so its width runs along the view's height: a 1080 px wide
            // view with a 1920x1080 preview becomes 1920 px tall.
            int height = (int) (width * ((float)preSize.width/preSize.height));

            // match the surface view's ratio to the preview size
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
            // The cast requires a FrameLayout parent.
            params.width = width;
            params.height = height;
            setLayoutParams(params);
        }
    }

    /**
     * Nulling the field makes attachCamera open a new camera when the surface returns.
     */
    public void releaseCamera() {
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * Only the JPEG callback is passed to takePicture. Clearing the flag makes a second tap before
     * the preview restarts show the not-ready snackbar instead.
     */
    public void takePhoto(OnImageFilteredListener onImageFilteredListener) {
        this.onImageFilteredListener = onImageFilteredListener;

        if (safeToTakePicture && mCamera != null) {
            mCaptureParameters = mCamera.getParameters();
            mCamera.takePicture(null, null, mPicture);
            safeToTakePicture = false;
        } else {
            Snackbar snackbar = Snackbar.make(this, "拍照还没准备好，请稍后", Snackbar.LENGTH_SHORT);
            TextView textView = (TextView) snackbar.getView().findViewById(cn.ixsazo.lib.R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            snackbar.show();
        }

    }

    public interface OnImageFilteredListener {
        void onImageFiltered(String path);
    }

    /**
     * Writes the raw JPEG bytes to a timestamped temp file, then hands that file to handleImg; if
     * the write fails, the preview is restarted and no crop runs.
     */
    private Camera.PictureCallback mPicture = new Camera.PictureCallback() {

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {

            //1.save the origin picture to a temp file
            File pictureFile = new File(FileUtil.getTempDir() + System.currentTimeMillis() + ".jpg");
            try {
                // A failed write is logged and the preview restarted without cropping.
                FileOutputStream fos = new FileOutputStream(pictureFile);
                try {
                    fos.write(data);
                } finally {
                    // Closing in finally also releases the file handle when write throws.
                    fos.close();
                }
            } catch (IOException e) {
                Log.i(TAG, "onPictureTaken: " + e.getMessage());
                restartPreview();
                return;
            }

            //2.crop the image and notify main thread update ui
            try {
                handleImg(pictureFile);
            } catch (Exception e) {
                Log.i(TAG, "onPictureTaken: " + e.getMessage());
                Snackbar snackbar = Snackbar.make(CameraPreview.this, e.getMessage(), Snackbar.LENGTH_LONG);
                TextView textView = (TextView) snackbar.getView().findViewById(cn.ixsazo.lib.R.id.snackbar_text);
                textView.setTextColor(Color.WHITE);
                snackbar.show();
            }
        }
    };

    /**
     * The crop runs on the IO scheduler and the result arrives on the main thread, so the listener
     * and the Snackbar run on the UI thread.
     */
    private void handleImg(File pictureFile) throws Exception {
        Observable.just(pictureFile.getPath())
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String s) {
                        return cropBitmap(s);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i(TAG, "handleImg: " + e.getMessage());
                        // Restarting here sets safeToTakePicture again, so a failed crop does not
                        // block later captures.
                        restartPreview();
                        Snackbar snackbar = Snackbar.make(CameraPreview.this, e.getMessage(), Snackbar.LENGTH_LONG);
                        TextView textView = (TextView) snackbar.getView().findViewById(cn.ixsazo.lib.R.id.snackbar_text);
                        textView.setTextColor(Color.WHITE);
                        snackbar.show();
                    }

                    @Override
                    public void onNext(String s) {
                        // The listener runs before the preview restart and still runs if the
                        // camera has since been released.
                        onImageFilteredListener.onImageFiltered(s);
                        if (mCamera == null) {
                            return;
                        }
                        // Restart camera preview after success of taking done.
                        mCamera.stopPreview();
                        mCamera.startPreview();
                        safeToTakePicture = true;

                        // mCamera.stopPreview cause flash light off, but we need keep light as origin
                        if(isFlashLightOn()){
                            switchFlashLight(false);
                            switchFlashLight(true);
                        }
                    }
                });
    }

    /**
     * Same restart as in onNext, used on failure paths; the torch is toggled off and on because
     * stopping the preview turns it off.
     */
    private void restartPreview() {
        if (mCamera == null) {
            return;
        }
        mCamera.stopPreview();
        mCamera.startPreview();
        safeToTakePicture = true;
        if (isFlashLightOn()) {
            switchFlashLight(false);
            switchFlashLight(true);
        }
    }

    /**
     * Rotates the file by its EXIF angle, decodes it, rescales it to the preview size when the
     * picture size differs, maps mRectF onto it and saves the crop.
     */
    private String cropBitmap(String path){
        int degree = ImageUtil.getImageDegree(path);
        path = ImageUtil.rotateImageByDegree(path, degree);

        Bitmap bm;

        // scale the picture to the preview size when picture and preview sizes differ
        if(mCaptureParameters.getPreviewSize().height ==
                mCaptureParameters.getPictureSize().height
                && mCaptureParameters.getPreviewSize().width ==
                mCaptureParameters.getPictureSize().width) {
            bm = BitmapFactory.decodeFile(path);
        } else {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            // Height and width are passed swapped because the stored picture is portrait: a
            // 1920x1080 preview scales the bitmap to 1080 wide and 1920 high.
            bm = ImageUtils.scale(bitmap,
                    mCaptureParameters.getPreviewSize().height,
                    mCaptureParameters.getPreviewSize().width);
            bitmap.recycle();
        }

        int l = (int) mRectF.left;
        int t = (int) mRectF.top;
        int r = (int) mRectF.right;
        int b = (int) mRectF.bottom;

        int bmWidth = bm.getWidth();
        int bmHeight = bm.getHeight();

        // mRectF holds view coordinates from the last onDraw, so the crop follows whichever frame
        // was last drawn. When the bitmap width differs from the screen width, the rect is scaled by
        // bitmap width over screen width: a 720 px bitmap, 1080 px screen and a frame from 108 to
        // 972 gives times 0.667 and a crop from 72, 576 wide.
        float times = bmWidth / (float) (ScreenUtils.getScreenWidth());
        int cropWidth;
        if (bmWidth != ScreenUtils.getScreenWidth()) {
            l = (int) (l * times);
            t = (int) (t * times);
            r = (int) (r * times);
            b = (int) (b * times);
            cropWidth = r - l;
        } else {
            cropWidth = r - l;
        }

        // The crop height is the mapped frame height; createBitmap throws if the crop extends past
        // the bitmap, and onError then reports it.
        int cropHeight;
        if (bmHeight < b - t) {
            cropHeight = b - t;
        } else {
            cropHeight = b - t;
        }

        Bitmap bmCrop;
        // Only ID cards get rounded corners; household and scan crops are plain rectangles.
        if(getMode() == CameraPreview.MODE_ID_CARD){
            bmCrop = createRoundBitmap(bm, l, t, cropWidth, cropHeight);
        } else{
            bmCrop = Bitmap.createBitmap(bm, l, t, cropWidth, cropHeight);
        }
        // Both bitmaps are recycled only after saving, because saveBitmap still reads bmCrop.
        String outFilePath = FileUtil.saveBitmap(bmCrop, FileUtil.getImageDir() + System.currentTimeMillis() + ".jpg");
        bm.recycle();
        bmCrop.recycle();
        return outFilePath;
    }

    /**
     * A CLAMP shader paints the cropped pixels inside a rounded rectangle over a white fill, so
     * the corners outside the rounded edge come out white.
     */
    private Bitmap createRoundBitmap(Bitmap bitmap, int x, int y, int cropWidth, int cropHeight) {
        //clip the round corner image with 20px radius
        Bitmap bmCrop = Bitmap.createBitmap(bitmap, x, y, cropWidth, cropHeight);

        final int DEFAULT_ROUND_RECT = 20;

        Shader shader = new BitmapShader(bmCrop, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Paint paint = new Paint();
        paint.setShader(shader);
        paint.setAntiAlias(true);

        final Rect rect = new Rect(0, 0, cropWidth, cropHeight);
        final RectF rectf = new RectF(rect);
        // ARGB_4444 stores each pixel in 16 bits, half of ARGB_8888.
        Bitmap output = Bitmap.createBitmap(cropWidth, cropHeight, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(output);
        canvas.drawColor(Color.WHITE);
        canvas.drawRoundRect(rectf, DEFAULT_ROUND_RECT, DEFAULT_ROUND_RECT, paint);

        return output;
    }

    /**
     * Camera sizes are landscape, so width is compared with the screen height. The first pass
     * takes the ratio closest to the screen ratio among sizes at least as tall as the screen; a
     * null list gives null.
     */
    private Camera.Size getBestPreviewSize(List<Camera.Size> ls) {
        if (ls == null) {
            return null;
        }
        float previewDisplayRatio = Tools.getScreenRatio(getContext());
        Camera.Size result = null;
        // get the best fit preview size
        float targetRatio = Float.MAX_VALUE;
        for (Camera.Size size : ls) {
            float delta = Math.abs(previewDisplayRatio - (float) size.width / (float) size.height);
            // With a screen 1920 px tall and a screen ratio of 1.78, 1280x720 is skipped and
            // 1920x1080 wins with a delta near zero.
            if (delta < targetRatio && size.width >= mScreenHeight) {
                targetRatio = delta;
                result = size;
            }
        }
        // When no size is large enough, the search starts from the first entry and accepts only
        // sizes at least as wide as the current choice with a closer ratio.
        if (result == null) {
            result = ls.get(0);
            targetRatio = Float.MAX_VALUE;
            for (Camera.Size size : ls) {
                float delta = Math.abs(previewDisplayRatio - (float) size.width / (float) size.height);
                if (delta < targetRatio && size.width >= result.width) {
                    targetRatio = delta;
                    result = size;
                }
            }
        }
        return result;
    }

    /**
     * A picture size equal to the preview size wins at once, which makes cropBitmap skip
     * rescaling. Otherwise the closest ratio at least as wide as the preview wins, and the first
     * entry is the last fallback. The size argument must be non-null.
     */
    private Camera.Size getBestPicSize(Camera.Size size, List<Camera.Size> ls) {
        if (ls == null) {
            return null;
        }
        float previewDisplayRatio = Tools.getScreenRatio(getContext());
        Camera.Size result = null;

        float targetRatio = Float.MAX_VALUE;
        for (Camera.Size size_in_list : ls) {

            if (size_in_list.width == size.width && size_in_list.height == size.height) {
                result = size_in_list;
                break;
            }

            float delta = Math.abs(previewDisplayRatio - (float) size_in_list.width / (float) size_in_list.height);
            if (delta < targetRatio && size_in_list.width >= size.width) {
                targetRatio = delta;
                result = size_in_list;
            }
        }
        if (result == null) {
            result = ls.get(0);
        }
        return result;
    }

    /**
     * Only torch mode counts as on; auto or red-eye flash modes return false.
     */
    public boolean isFlashLightOn(){
        if (mCamera != null && TextUtils.equals(mCamera.getParameters().getFlashMode(),
                Camera.Parameters.FLASH_MODE_TORCH)) {
            return true;
        }

        return false;
    }

    /**
     * Opens the camera if none is held, so the torch can be switched before the surface exists;
     * attachCamera later reuses that camera.
     */
    public void switchFlashLight(boolean on) {
        if (mCamera == null) {
            mCamera = getCameraInstance();
        }

        if (mCamera != null) {
            Camera.Parameters parameters = mCamera.getParameters();
            if (on) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                mCamera.setParameters(parameters);
            } else {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                mCamera.setParameters(parameters);
            }
        }
    }

    private void drawScanRect(Canvas canvas){
        // A transparent stroke leaves the scan frame invisible while still setting mRectF for
        // cropping.
        mPaint.setColor(Color.TRANSPARENT);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(5);

        int toolbarHeight = ConvertUtils.dp2px(TOOL_BAR_HEIGHT);
        int bottomBarHeight = ConvertUtils.dp2px(BOTTOM_BAR_HEIGHT);
        int left = 0;
        int top = toolbarHeight;
        int right = ScreenUtils.getScreenWidth();
        // This is the band's height, not its bottom edge: at 3 px per dp on a 1920 px screen, the
        // 150 px and 480 px bars give 1290, so the rect spans 150 to 1440.
        int bottom = ScreenUtils.getScreenHeight() - toolbarHeight - bottomBarHeight;
        mRectF = new RectF(left, top, right, top + bottom);
        canvas.drawRect(mRectF, mPaint);
    }

    private void drawIdCardRect(Canvas canvas) {
        mPaint.setColor(ColorUtil.YD_SCAN_RECT);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setStrokeWidth(5);
        mPaint.setXfermode(srcOutMode);
        int width = ScreenUtils.getScreenWidth();

        // On a 1080 px screen, the card is 864 px wide, l is 108 and t is 432, so the frame runs
        // from 432 to about 977.
        float cardWidth = (float) (0.8 * width);
        float cardHeight = cardWidth / ID_CARD_RATIO;

        float l = (width - cardWidth) / 2;
        // The top offset is four times the side margin, so the frame's vertical position depends
        // only on screen width.
        float t = 4 * l;

        float r = l + cardWidth;
        float b = t + cardHeight;
        mRectF = new RectF(l, t, r,b);

        canvas.drawRoundRect(mRectF, 20, 20, mPaint);

        drawMask(canvas);
    }

    private void drawHouseholdRegisterRect(Canvas canvas){
        mPaint.setColor(ColorUtil.YD_SCAN_RECT);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setStrokeWidth(5);
        mPaint.setXfermode(srcOutMode);
        int width = ScreenUtils.getScreenWidth();

        float cardWidth = (float) (0.8 * width);
        float cardHeight = cardWidth / HOUSEHOLD_CARD_RATIO;

        float l = (width - cardWidth) / 2;
        // Same layout as the ID card; on a 1080 px screen, the taller ratio puts the bottom near
        // 1066.
        float t = 4 * l;

        float r = l + cardWidth;
        float b = t + cardHeight;

        mRectF = new RectF(l, t, r,b);
        canvas.drawRoundRect(mRectF, 20, 20, mPaint);

        drawMask(canvas);
    }

    /**
     * Keeps whatever xfermode mPaint carries: after a card frame it is SRC_OUT, so the tint fills
     * only where the card was not drawn.
     */
    private void drawMask(Canvas canvas) {
        mPaint.setColor(ColorUtil.YD_SCAN_MASK);
        mPaint.setStyle(Paint.Style.FILL);

        int toolbarHeight = ConvertUtils.dp2px(TOOL_BAR_HEIGHT);
        int bottomBarHeight = ConvertUtils.dp2px(BOTTOM_BAR_HEIGHT);
        int left = 0;
        int top = toolbarHeight;
        int right = ScreenUtils.getScreenWidth();
        int bottom = ScreenUtils.getScreenHeight() - toolbarHeight - bottomBarHeight;
        mRectFMask = new RectF(left, top, right, top + bottom);

        canvas.drawRect(mRectFMask, mPaint);
    }

    /**
     * CLEAR wipes every pixel of the overlay, then SRC is restored so the scan frame draws without
     * blending.
     */
    private void clearCanvas(Canvas canvas) {
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawPaint(mPaint);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        invalidate();
    }

    /**
     * postInvalidate can be called from any thread; the next onDraw rewrites mRectF, so the next
     * crop follows the new frame.
     */
    public void switch2Scan(){
        mMode = MODE_SCAN;
        postInvalidate();
    }

    public void switch2IDCard(){
        mMode = MODE_ID_CARD;
        postInvalidate();
    }

    public void switch2Household(){
        mMode = MODE_HOUSEHOLD;
        postInvalidate();
    }

    public int getMode(){
        return mMode;
    }
}
