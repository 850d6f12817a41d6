// Stand-in for Luban (not served on Maven Central): only the members this app calls.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Compresses one image on a background thread into the cache dir: turned upright, scaled so its
 * longer side is at most 1280 px, saved as JPEG at quality 60. THIRD_GEAR is the only gear.
 */
public class Luban {

    public static final int THIRD_GEAR = 3;

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;

    private final File mCacheDir;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private File mFile;
    private int mGear = THIRD_GEAR;
    private OnCompressListener mListener;

    private Luban(File cacheDir) {
        mCacheDir = cacheDir;
    }

    public static Luban get(Context context) {
        return new Luban(new File(context.getCacheDir(), "luban_disk_cache"));
    }

    public Luban load(File file) {
        mFile = file;
        return this;
    }

    /**
     * The gear is only stored: mGear is never read, so compress() always applies the same 1280 px
     * and quality 60 rules, whereas the Luban library chooses between its first-gear and
     * third-gear compression by this value.
     */
    public Luban putGear(int gear) {
        mGear = gear;
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        mListener = listener;
        return this;
    }

    public Luban launch() {
        final File source = mFile;
        final OnCompressListener listener = mListener;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStart();
                }
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final File result = compress(source);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onSuccess(result);
                            }
                        }
                    });
                } catch (final Throwable e) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onError(e);
                            }
                        }
                    });
                }
            }
        }).start();
        return this;
    }

    private File compress(File source) throws IOException {
        String path = source.getPath();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int longSide = Math.max(options.outWidth, options.outHeight);
        if (longSide <= 0) {
            throw new IOException("无法读取图片: " + path);
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (longSide / (options.inSampleSize * 2) >= MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("无法读取图片: " + path);
        }
        float scale = Math.min(1f, MAX_SIDE / (float) Math.max(bitmap.getWidth(), bitmap.getHeight()));
        int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL);
        int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postRotate(degrees);
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        mCacheDir.mkdirs();
        File out = File.createTempFile("luban_", ".jpg", mCacheDir);
        FileOutputStream stream = new FileOutputStream(out);
        try {
            result.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream);
        } finally {
            stream.close();
        }
        return out;
    }
}
