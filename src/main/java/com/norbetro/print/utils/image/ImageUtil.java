/*
 * Static helpers that rotate, downscale, gray, filter and compress image files, each writing its
 * result as a new time-stamped .jpg under FileUtil.getImageDir() and returning that path. The GPU
 * filters make two GPUImage passes over one decoded bitmap: a Gaussian blur first, then a divide
 * blend against that blur followed by tone curve, sharpen, saturation and optional contrast steps.
 * Compression goes through Luban. compressImages and compressImage keep their listener and result
 * lists in static fields that the shared MyOnCompressListener callback reads, so a new call
 * replaces the state of any batch still running. filterTextImageInIO runs the text filter off the
 * main thread and reports back on it.
 */
package com.norbetro.print.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.norbetro.print.utils.file.FileUtil;
import com.norbetro.print.yinduoduo.YDApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDivideBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class ImageUtil {
    /**
     * Suffix appended to every output file name built in this class, after the current time in
     * milliseconds.
     */
    public static final String IMG_SUFFIX = ".jpg";
    private static final String TAG = "ImageUtil";
    /**
     * Listener for compressImage; it is replaced on each call and cleared after its first success.
     */
    private static OnSingleImageCompressedListener singleCompressedListener;
    /**
     * Batch state for compressImages, read by every MyOnCompressListener instance: images and
     * compressedImagePaths collect successes, and the size of imagePaths is the count that marks
     * the batch as done.
     */
    private static OnImagesCompressedListener compressListener;
    private static List<File> images;
    private static List<String> compressedImagePaths;
    private static List<String> imagePaths;


    /**
     * Reads the EXIF orientation tag and returns the clockwise rotation it encodes, 90, 180 or
     * 270; a flip, a normal value, a missing tag or a read error all give 0.
     */
    public static int getImageDegree(String file) {
        File imageFile = new File(file);
        int result = 0;
        try {
            ExifInterface exif = new ExifInterface(imageFile.getPath());
            int rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (rotation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    result = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    result = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    result = 270;
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return result;
    }

    /**
     * 根据角度对图片进行旋转
     *
     * @param filePath
     * @param degrees
     * @return
     */
    public static String rotateImageByDegree(String filePath, int degrees) {
        // Starts as the input path, so the input comes back unchanged when decoding fails (a null
        // bitmap throws on getWidth) or saving throws; the catch only logs.
        String newFilePath = filePath;
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            // For 90 or 270 degrees this swaps width and height, so a 4000x3000 image becomes
            // 3000x4000; filter=true smooths the resampling.
            Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), matrix, true);

            String path = FileUtil.getImageDir() +System.currentTimeMillis()+ IMG_SUFFIX;


            newFilePath = FileUtil.saveBitmap(rotatedBitmap,
                    path);

            // Both bitmaps are recycled only after saveBitmap has written the rotated one.
            bitmap.recycle();
            rotatedBitmap.recycle();
        } catch (Exception e) {
            Log.i(TAG, "rotateImageByDegree: " + e.getMessage());
        }

        return newFilePath;
    }

    /**
     * 把紧压的同时获取到紧压后的图片
     *
     * @param images
     * @param compressListener
     */
    public static void compressImages(List<String> images, OnImagesCompressedListener compressListener) {
        // A null list does nothing. An empty list resets the batch state but launches nothing, so
        // the listener is never called.
        if (images != null) {
            // Replacing these static fields abandons any batch still in progress; its later
            // successes are added to the new lists.
            ImageUtil.compressListener = compressListener;
            ImageUtil.images = new ArrayList<>();
            compressedImagePaths = new ArrayList<>();
            imagePaths = images;
            // Each path starts its own Luban compression, and MyOnCompressListener.onSuccess
            // gathers the results.
            for (String filePath : images) {
                compress(filePath);
            }
        }
    }

    public static void compressImage(String imagePath, OnSingleImageCompressedListener singleCompressListener) {
        if (imagePath != null) {
            // Only the latest listener is kept, so an earlier single compression that has not yet
            // finished reports to this one.
            ImageUtil.singleCompressedListener = singleCompressListener;
            compress(imagePath, true);
        }
    }

    public static void compress(String currentImagePath) {
        compress(currentImagePath, false);
    }

    /**
     * Starts a Luban THIRD_GEAR compression of one file, with a callback flagged as single or
     * batch; any exception thrown here is swallowed and no listener is told.
     */
    private static void compress(String currentImagePath, boolean single) {
        try {
            File currentImage = new File(currentImagePath);
            Log.i(TAG, "compress: fileSize" + currentImage.length());
            Luban.get(YDApplication.getInstance().getApplicationContext())
                    .load(currentImage)
                    .putGear(Luban.THIRD_GEAR)
                    .setCompressListener(new MyOnCompressListener(single))
                    .launch();
            // Blocks the calling thread for 100 ms after each launch, so compressImages with n
            // paths waits about n times 100 ms before returning.
            Thread.sleep(100);
        } catch (Exception e) {
        }

    }

    /**
     * 美化纯文本图片
     *
     * @param filePath
     * @return
     */
    public static String filterTextImage(String filePath) throws Exception {
        // Collects garbage before decoding a full-size bitmap; an exception from any later step
        // goes straight to the caller.
        System.gc();
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        String saveFilePath = filePath;

        // First pass: a radius-8 Gaussian blur of the source gives a smoothed copy for the divide
        // blend.
        GPUImage blurGpuImage = new GPUImage(YDApplication.getInstance().getApplicationContext());
        blurGpuImage.setImage(bitmap); // this loads image on the current thread, should be run in a thread
        blurGpuImage.setFilter(new GPUImageGaussianBlurFilter(8.0f));
        Bitmap blurImage = blurGpuImage.getBitmapWithFilterApplied();
        GPUImageDivideBlendFilter blendFilter = new GPUImageDivideBlendFilter();
        // The blurred bitmap has to exist before this point; the divide blend divides each source
        // pixel by the matching blurred pixel, which flattens slow changes in brightness.
        blendFilter.setBitmap(blurImage);

        // Filters run in the order they are added: divide, the default tone curve, sharpen 0.8,
        // saturation 0.8 (just below the neutral 1.0) and contrast 2.0 (twice the neutral 1.0).
        GPUImageFilterGroup group = new GPUImageFilterGroup();
        group.addFilter(blendFilter);
        group.addFilter(new GPUImageToneCurveFilter());
        group.addFilter(new GPUImageSharpenFilter(0.8f));
        group.addFilter(new GPUImageSaturationFilter(0.8f));
        group.addFilter(new GPUImageContrastFilter(2.0f));

        GPUImage gpuImage = new GPUImage(YDApplication.getInstance().getApplicationContext());
        // The second pass takes the same decoded bitmap as the first, so that bitmap must not be
        // recycled before this render.
        gpuImage.setImage(bitmap); // this loads image on the current thread, should be run in a thread
        gpuImage.setFilter(group);
        Bitmap toneImage = gpuImage.getBitmapWithFilterApplied();
        String path = FileUtil.getImageDir() + System.currentTimeMillis() + ImageUtil.IMG_SUFFIX;
        saveFilePath = FileUtil.saveBitmap(toneImage, path);

        // Recycling happens only on the success path, after the result has been saved.
        if (null != bitmap && !bitmap.isRecycled()) {
            bitmap.recycle();
        }

        if (null != blurImage && !blurImage.isRecycled()) {
            blurImage.recycle();
        }

        if (null != toneImage && !toneImage.isRecycled()) {
            toneImage.recycle();
        }

        System.gc();
        return saveFilePath;
    }

    /**
     * Runs filterTextImage on the io scheduler and delivers the result on the main thread. Any
     * exception becomes a null path, which is reported through onError, and a null listener is
     * skipped.
     */
    public static void filterTextImageInIO(final String filePath, final MyOnFilterTextImageListener onFilterTextImageListener) {
        Observable.just(filePath).map(new Func1<String, String>() {
            @Override
            public String call(String s) {
                String filterPath = null;
                try {
                    filterPath = filterTextImage(s);
                } catch (Exception e) {
                }
                return filterPath;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String imagePath) {
                        if (imagePath != null) {
                            if (onFilterTextImageListener != null)
                                onFilterTextImageListener.onSuccess(imagePath);
                        } else {
                            if (onFilterTextImageListener != null)
                                onFilterTextImageListener.onError();
                        }
                    }
                });
    }

    /**
     * 压缩文本处理出来的图片
     *
     * @param imagePath
     * @param reqWidth
     * @param reqHeight
     * @return
     */
    public static String compressTextImage(String imagePath, int reqWidth, int reqHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);

        // Calculate inSampleSize
        int height = options.outHeight;
        int width = options.outWidth;

        // Example: a 4000x3000 image with reqWidth and reqHeight of 1000 gives ratios 4 and 3, so
        // inSampleSize is 3. A 1200x900 image gives round(1.2) = 1 and round(0.9) = 1, so it is
        // decoded at full size.
        if (height > reqHeight || width > reqWidth) {
            // Calculate ratios of height and width to requested height and width
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            // Choose the smallest ratio as inSampleSize value, this will guarantee
            // a final image with both dimensions larger than or equal to the
            // requested height and width.
            options.inSampleSize = Math.min(heightRatio, widthRatio);
        } else {
            // 图片尺寸不大于目标尺寸时不缩小
            options.inSampleSize = 1;
        }


        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // RGB_565 takes 2 bytes per pixel instead of 4 and drops alpha.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap scaledBitmap = BitmapFactory.decodeFile(imagePath, options);
        // 按照EXIF方向旋转图片
        int degree = getImageDegree(imagePath);
        // The EXIF rotation is applied after scaling, so even a 0 degree result goes through
        // createBitmap with an identity matrix.
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);//旋转后的图片


        Log.i(TAG, "compressTextImage: " + scaledBitmap.getDensity());
        String path = FileUtil.getImageDir() + System.currentTimeMillis() + ImageUtil.IMG_SUFFIX;
        // The caller gets whatever path FileUtil.saveBitmap returns for the rotated bitmap.
        String outPath = FileUtil.saveBitmap(scaledBitmap, path);
        scaledBitmap.recycle();
        return outPath;
    }

    /**
     * Returns a new bitmap with a light blur of radius 1.5; the input bitmap stays with the
     * caller.
     */
    public static Bitmap blurImage(Context context, Bitmap image) {
        GPUImage gpuImage = new GPUImage(context);
        gpuImage.setImage(image); // this loads image on the current thread, should be run in a thread
        gpuImage.setFilter(new GPUImageGaussianBlurFilter(1.5f));
        return gpuImage.getBitmapWithFilterApplied();
    }

    /**
     * 将图片转为灰度图
     *
     * @param filePath
     * @return
     */
    public static String blackWhiteImage(String filePath, Context context) throws Exception {
        // Converts pixel by pixel on the CPU and allocates two int arrays of width*height, 48 MB
        // each for a 4000x3000 image.
        System.gc();

        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        int width, height, R, G, B, A;
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        Bitmap bmpGray = Bitmap.createBitmap(width, height, bitmap.getConfig());
        int[] pixels = new int[width * height];
        int[] grayPx = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < width * height; i++) {
            int color = pixels[i];
            R = Color.red(color);
            G = Color.green(color);
            B = Color.blue(color);
            A = Color.alpha(color);
            int r, g, b;

            // The weights add up to 1.03, so white (255,255,255) gives 262.65, which the cast
            // makes 262; the clamps below bring it back to 255.
            r = (int) (0.33 * R + 0.59 * G + 0.11 * B);
            g = (int) (0.33 * R + 0.59 * G + 0.11 * B);
            b = (int) (0.33 * R + 0.59 * G + 0.11 * B);

            if (r > 255) {
                r = 255;
            }

            if (g > 255) {
                g = 255;
            }

            if (b > 255) {
                b = 255;
            }

            // Alpha comes from the source pixel, and all three colour channels get the same gray
            // value.
            grayPx[i] = Color.argb(A, r, g, b);

        }
        bmpGray.setPixels(grayPx, 0, width, 0, 0, width, height);
        String saveFilePath;
        String path = FileUtil.getImageDir() + System.currentTimeMillis() + ImageUtil.IMG_SUFFIX;
        saveFilePath = FileUtil.saveBitmap(bmpGray, path);
        System.gc();

        return saveFilePath;
    }

    /**
     * 美化卡片照片
     *
     * @param filePath path
     * @return
     */
    public static String filterCardImage(String filePath, Context context) throws Exception {
        System.gc();

        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        String savePath = filePath;

        // The same two-pass pipeline as filterTextImage, with a wider blur of radius 10 and milder
        // group settings: sharpen 1.0, neutral saturation 1.0 and contrast 1.2.
        GPUImage blurGpuImage = new GPUImage(context);
        blurGpuImage.setImage(bitmap); // this loads image on the current thread, should be run in a thread
        blurGpuImage.setFilter(new GPUImageGaussianBlurFilter(10.0f));
        Bitmap blurImage = blurGpuImage.getBitmapWithFilterApplied();
        GPUImageDivideBlendFilter blendFilter = new GPUImageDivideBlendFilter();
        blendFilter.setBitmap(blurImage);

        GPUImageFilterGroup group = new GPUImageFilterGroup();
        group.addFilter(blendFilter);
        group.addFilter(new GPUImageToneCurveFilter());
        group.addFilter(new GPUImageSharpenFilter(1.0f));
        group.addFilter(new GPUImageSaturationFilter(1.0f));
        group.addFilter(new GPUImageContrastFilter(1.2f));

        GPUImage gpuImage = new GPUImage(context);
        gpuImage.setImage(bitmap); // this loads image on the current thread, should be run in a thread
        gpuImage.setFilter(group);
        Bitmap toneImage = gpuImage.getBitmapWithFilterApplied();
        String outPath = FileUtil.getImageDir() + System.currentTimeMillis() + ImageUtil.IMG_SUFFIX;
        savePath = FileUtil.saveBitmap(toneImage, outPath);

        if (null != bitmap && !bitmap.isRecycled()) {
            bitmap.recycle();
        }

        if (null != blurImage && !blurImage.isRecycled()) {
            blurImage.recycle();
        }

        if (null != toneImage && !toneImage.isRecycled()) {
            toneImage.recycle();
        }

        System.gc();
        return savePath;
    }

    /**
     * 美化卡片照片（较强模糊，无对比度调整）
     *
     * @param filePath
     * @return
     */
    public static String filterCardImage2(String filePath, Context context) {
        System.gc();

        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        String savePath = filePath;

        // A radius-30 blur, three times that of filterCardImage; the group below stops at
        // saturation with no contrast step, and the method declares no checked exception.
        GPUImage blurGpuImage = new GPUImage(context);
        blurGpuImage.setImage(bitmap); // this loads image on the current thread, should be run in a thread
        blurGpuImage.setFilter(new GPUImageGaussianBlurFilter(30.0f));
        Bitmap blurImage = blurGpuImage.getBitmapWithFilterApplied();
        GPUImageDivideBlendFilter blendFilter = new GPUImageDivideBlendFilter();
        blendFilter.setBitmap(blurImage);

        GPUImageFilterGroup group = new GPUImageFilterGroup();
        group.addFilter(blendFilter);
        group.addFilter(new GPUImageToneCurveFilter());
        group.addFilter(new GPUImageSharpenFilter(1.0f));
        group.addFilter(new GPUImageSaturationFilter(1.0f));

        GPUImage gpuImage = new GPUImage(context);
        gpuImage.setImage(bitmap); // this loads image on the current thread, should be run in a thread
        gpuImage.setFilter(group);
        Bitmap toneImage = gpuImage.getBitmapWithFilterApplied();
        String path = FileUtil.getImageDir() + System.currentTimeMillis() + ImageUtil.IMG_SUFFIX;
        savePath = FileUtil.saveBitmap(toneImage, path);


        if (null != bitmap && !bitmap.isRecycled()) {
            bitmap.recycle();
        }

        if (null != blurImage && !blurImage.isRecycled()) {
            blurImage.recycle();
        }

        if (null != toneImage && !toneImage.isRecycled()) {
            toneImage.recycle();
        }

        System.gc();
        return savePath;
    }

    /**
     * 设置RelativeLayout中ImageView的宽为屏幕宽减去offSet，高为宽的一半
     *
     * @param itemView
     */
    public static void setImageWidthAndHeightForRl(ImageView itemView, int offSet) {
        RelativeLayout.LayoutParams params = null;
        if (ObjectUtils.isNotEmpty(itemView)) {
            // The view's layout params must be RelativeLayout.LayoutParams, or this cast throws
            // ClassCastException; a view with no params is left untouched.
            params = (RelativeLayout.LayoutParams) itemView.getLayoutParams();
        }
        if (params != null) {
            // Example: a screen width of 1080 and offSet 40 give width 1040 and height 520; the
            // int casts drop any fraction.
            float itemWidth = ScreenUtils.getScreenWidth() - offSet;
            float itemHeight = itemWidth / 2.0f;
            params.width = (int) itemWidth;
            params.height = (int) itemHeight;
            itemView.setLayoutParams(params);
        }
    }


    //====================================================  C U S T O M    L I S T E N E R =====================================================//
    public interface OnImagesCompressedListener {
        /**
         * Both lists are filled in the order the onSuccess calls arrive, and they are the same
         * list objects the static batch state holds.
         */
        void onSuccess(List<File> images, List<String> filePaths);
    }

    public interface OnSingleImageCompressedListener {
        void onSuccess(File image);
    }

    //压缩结果回调
    private static class MyOnCompressListener implements OnCompressListener {
        /**
         * True for compressImage calls; it decides which static listener and lists a success
         * updates.
         */
        private final boolean single;

        MyOnCompressListener(boolean single) {
            this.single = single;
        }

        @Override
        public void onStart() {
            // 压缩开始前调用
            Log.i(TAG, "onStart: " + System.currentTimeMillis());
        }

        @Override
        public void onSuccess(File file) {
            Log.i(TAG, "onSuccess: fileSize" + file.length());

            if (!single && images != null) {
                images.add(file);
            }

            //单个图片监听

            if (single && singleCompressedListener != null) {
                singleCompressedListener.onSuccess(file);
                // Clearing it makes the listener fire at most once, even if another single
                // compression succeeds later.
                singleCompressedListener = null;
            }


            //多个图片监听
            if (!single && compressedImagePaths != null) {
                compressedImagePaths.add(file.getPath());
            }

            // The batch completes when the success count equals the input count. Single-image
            // successes are not counted, and one failed file means this never
            // fires.
            if (!single && imagePaths != null && imagePaths.size() == images.size()) {
                compressListener.onSuccess(images, compressedImagePaths);
                // Cleared once the batch has been reported.
                compressListener = null;
                Log.i(TAG, "onSuccess: filePath" + compressedImagePaths.toString());

            }
        }

        @Override
        public void onError(Throwable e) {
            // 压缩过程出现问题时调用
            Log.i(TAG, "onError: " + e.getMessage());
        }
    }

    /**
     * Callback for filterTextImageInIO, always invoked on the main thread.
     */
    public interface MyOnFilterTextImageListener {
        void onSuccess(String imagePath);

        void onError();
    }
}
