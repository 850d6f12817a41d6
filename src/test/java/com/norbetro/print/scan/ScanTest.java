package com.norbetro.print.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.TextView;

import com.norbetro.print.Host;
import com.norbetro.print.ui.common.SelectPhotoActivity;
import com.norbetro.print.ui.file.PreviewActivity;
import com.norbetro.print.ui.print.UploadActivity;
import com.norbetro.print.ui.scan.CameraPreview;
import com.norbetro.print.ui.scan.CreateCardPdfActivity;
import com.norbetro.print.ui.scan.GeneratePdfActivity;
import com.norbetro.print.ui.scan.PdfHistoryActivity;
import com.norbetro.print.ui.scan.PdfSortActivity;
import com.norbetro.print.ui.scan.ScanTextActivity;
import com.norbetro.print.utils.file.FileUtil;
import com.norbetro.print.yinduoduo.R;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

/** Issue 6: scan pages with the camera or from the gallery, make PDFs of them, and keep the PDFs. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ScanTest.DeviceCamera.class)
public class ScanTest {

    /** The phone's camera: its sensor takes a landscape 640x480 JPEG tagged to be turned 90°, as the app asks with setRotation(90). */
    @Implements(Camera.class)
    public static class DeviceCamera extends ShadowCamera {
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            try {
                File shot = jpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "sensor.jpg"), 640, 480, Color.DKGRAY);
                ExifInterface exif = new ExifInterface(shot.getPath());
                exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
                exif.saveAttributes();
                jpeg.onPictureTaken(Files.readAllBytes(shot.toPath()), null);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static File jpeg(File file, int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(color);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Photos in the phone's gallery. */
    static File photo(String name, int width, int height, int color) throws Exception {
        return jpeg(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), name), width, height, color);
    }

    /** From the home tab's 扫描 (camera and storage allowed); the camera surface comes up and the screen is drawn. */
    static ScanTextActivity openScan() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Host.login("13800138000", "123456").findViewById(R.id.tv_scan).performClick();
        ScanTextActivity scan = Host.follow(ScanTextActivity.class, 5000);
        CameraPreview preview = scan.findViewById(R.id.camera_surface_view);
        for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(preview).getFakeSurfaceHolder().getCallbacks())) {
            callback.surfaceCreated(preview.getHolder());
        }
        draw(scan);
        return scan;
    }

    static void draw(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    static void shoot(ScanTextActivity scan, int expectedCount) {
        scan.findViewById(R.id.img_btn_take_photo).performClick();
        Host.idleUntil(() -> Host.text(scan, R.id.tv_count).equals("已扫描" + expectedCount + "张"), 10000);
    }

    /** 相册: the picker returns the chosen photos to the scan screen, which compresses and adds them. */
    static void pick(ScanTextActivity scan, int expectedCount, File... photos) {
        scan.findViewById(R.id.btn_img).performClick();
        SelectPhotoActivity picker = (SelectPhotoActivity) Host.next();
        Intent chosen = new Intent().setData(Uri.fromFile(photos[0]));
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(photos[0]));
        for (int i = 1; i < photos.length; i++) {
            clip.addItem(new ClipData.Item(Uri.fromFile(photos[i])));
        }
        chosen.setClipData(clip);
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_OK, chosen);
        shadowOf(scan).receiveResult(shadowOf(scan).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                shadowOf(picker).getResultIntent());
        Host.idleUntil(() -> Host.text(scan, R.id.tv_count).equals("已扫描" + expectedCount + "张"), 10000);
    }

    static List<BufferedImage> pageImages(PDPage page) throws Exception {
        List<BufferedImage> images = new ArrayList<>();
        for (COSName name : page.getResources().getXObjectNames()) {
            images.add(((PDImageXObject) page.getResources().getXObject(name)).getImage());
        }
        return images;
    }

    static File newestPdf(String prefix) {
        File newest = null;
        for (File f : new File(FileUtil.SCAN_PDF_DIR).listFiles()) {
            if (f.getName().startsWith(prefix) && (newest == null || f.lastModified() >= newest.lastModified())) {
                newest = f;
            }
        }
        return newest;
    }

    /** Taps a row's view as a finger would (the lists route taps through touch listeners). */
    static void tap(RecyclerView list, View target) {
        Rect rect = new Rect();
        target.getDrawingRect(rect);
        list.offsetDescendantRectToMyCoords(target, rect);
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, rect.exactCenterX(), rect.exactCenterY(), 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, rect.exactCenterX(), rect.exactCenterY(), 0));
        Host.idle();
    }

    @Test
    public void scanPagesWithCameraAndGallery() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        Bitmap t4 = Bitmap.createBitmap(256, 161, Bitmap.Config.ARGB_4444);
        System.out.println("EXPLORE 4444 " + t4.getConfig());
        Canvas cv = new Canvas(t4);
        cv.drawColor(Color.WHITE);
        Paint pt = new Paint();
        pt.setShader(new android.graphics.BitmapShader(Bitmap.createBitmap(256, 161, Bitmap.Config.ARGB_8888), android.graphics.Shader.TileMode.CLAMP, android.graphics.Shader.TileMode.CLAMP));
        cv.drawRoundRect(new android.graphics.RectF(0, 0, 256, 161), 20, 20, pt);
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        System.out.println("EXPLORE compress " + t4.compress(Bitmap.CompressFormat.JPEG, 100, bo) + " " + bo.size());
        ScanTextActivity scan = openScan();
        System.out.println("EXPLORE safe " + CameraPreview.safeToTakePicture);
        assertFalse(scan.findViewById(R.id.tv_next).isEnabled());
        // a shot is turned upright and cut to the document frame drawn over the preview
        shoot(scan, 1);
        RecyclerView pages = scan.findViewById(R.id.rv_photo_list);
        File shot = new File(((com.chad.library.adapter.base.BaseQuickAdapter<com.norbetro.print.bean.file.FilterItem, ?>) pages.getAdapter())
                .getData().get(0).getOriginalPath());
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(shot.getPath(), size);
        assertEquals(320, size.outWidth);
        assertEquals(260, size.outHeight);
        pick(scan, 3, photo("a.jpg", 300, 400, Color.LTGRAY), photo("b.jpg", 360, 480, Color.GRAY));
        assertTrue(scan.findViewById(R.id.tv_next).isEnabled());

        // ID cards: switching mode empties the list, and only two sides can be scanned
        scan.findViewById(R.id.rb_id_card).performClick();
        draw(scan);
        assertEquals("已扫描0张", Host.text(scan, R.id.tv_count));
        shoot(scan, 1);
        shoot(scan, 2);
        scan.findViewById(R.id.img_btn_take_photo).performClick();
        assertEquals("只能扫描两张图片", ShadowToast.getTextOfLatestToast());
        assertEquals("已扫描2张", Host.text(scan, R.id.tv_count));
    }
}
