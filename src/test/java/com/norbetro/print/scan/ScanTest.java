/*
 * Drives the scan screens end to end under Robolectric with a paused main looper and native
 * graphics, so JPEG decoding and PDF images are real pixels. DeviceCamera replaces the camera's
 * capture with a fixed 640x480 JPEG tagged for a 90° turn, and openScan grants permissions, logs
 * in, reaches the scan screen and fires the preview surface's callbacks. Helpers shoot and pick
 * then wait on the count label until the expected page total shows, since compression runs off the
 * tap. Each test checks its outcome by decoding the produced files, with PDFBox for the PDFs and
 * BitmapFactory bounds for shots.
 */
package com.norbetro.print.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.hardware.Camera;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norbetro.print.Host;
import com.norbetro.print.article.Community;
import com.norbetro.print.bean.file.FilterItem;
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

/** Scan pages with the camera or from the gallery, make PDFs of them, and keep the PDFs. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ScanTest.DeviceCamera.class)
public class ScanTest {

    /** The phone's camera: its sensor takes a landscape 640x480 JPEG tagged to be turned 90°, as the app asks with setRotation(90). */
    @Implements(Camera.class)
    public static class DeviceCamera extends ShadowCamera {
        /**
         * Ignores the shutter and raw callbacks and hands only JPEG bytes to the jpeg callback;
         * checked exceptions are wrapped so the overriding signature stays unchanged.
         */
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            try {
                // The sensor frame is landscape, 640 wide by 480 high, in dark grey so card sides
                // later stand out against white.
                File shot = jpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "sensor.jpg"), 640, 480, Color.DKGRAY);
                ExifInterface exif = new ExifInterface(shot.getPath());
                // Only the EXIF tag marks the turn; the pixels stay landscape, so the app must
                // read the tag to stand the image upright.
                exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
                exif.saveAttributes();
                // The camera argument is null, so the app's callback must not rely on it.
                jpeg.onPictureTaken(Files.readAllBytes(shot.toPath()), null);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Writes a single-colour ARGB bitmap as a quality-90 JPEG, making parent directories first so
     * the cache or DCIM folder need not exist yet.
     */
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
        // Both permissions are granted before the tap, so the scan screen starts without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Host.login("13800138000", "123456").findViewById(R.id.tv_scan).performClick();
        ScanTextActivity scan = Host.follow(ScanTextActivity.class, 5000);
        CameraPreview preview = scan.findViewById(R.id.camera_surface_view);
        // The callbacks are copied into a new list first, so a callback that changes the holder's
        // list cannot disturb this loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(preview).getFakeSurfaceHolder().getCallbacks())) {
            callback.surfaceCreated(preview.getHolder());
        }
        draw(scan);
        return scan;
    }

    /**
     * Runs the whole view tree's drawing once into an offscreen bitmap of the decor view's size;
     * tests call it after opening the screen and after switching mode, before shooting.
     */
    static void draw(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** A tap; ButterKnife takes the next tap only after the main looper has run. */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Without this idle the next performClick would be dropped.
        Host.idle();
    }

    static void shoot(ScanTextActivity scan, int expectedCount) {
        click(scan, R.id.img_btn_take_photo);
        // Waits up to ten seconds for the label to read the expected total, e.g. 2 gives "已扫描2张".
        Host.idleUntil(() -> Host.text(scan, R.id.tv_count).equals("已扫描" + expectedCount + "张"), 10000);
    }

    /** 相册: the picker returns the chosen photos to the scan screen, which compresses and adds them. */
    static void pick(ScanTextActivity scan, int expectedCount, File... photos) {
        click(scan, R.id.btn_img);
        SelectPhotoActivity picker = (SelectPhotoActivity) Host.next();
        // The first photo is both the intent's data and the first clip item; the loop appends the
        // rest, so all chosen photos travel in the clip.
        Intent chosen = new Intent().setData(Uri.fromFile(photos[0]));
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(photos[0]));
        for (int i = 1; i < photos.length; i++) {
            clip.addItem(new ClipData.Item(Uri.fromFile(photos[i])));
        }
        chosen.setClipData(clip);
        // Two hops: the picker first receives the chosen photos from the activity it started, then
        // its own result intent is handed to the scan screen as the answer to its request.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_OK, chosen);
        shadowOf(scan).receiveResult(shadowOf(scan).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                shadowOf(picker).getResultIntent());
        Host.idleUntil(() -> Host.text(scan, R.id.tv_count).equals("已扫描" + expectedCount + "张"), 10000);
    }

    static List<BufferedImage> pageImages(PDPage page) throws Exception {
        List<BufferedImage> images = new ArrayList<>();
        // Collects every image XObject on the page in resource-name order; a non-image XObject
        // would fail the cast.
        for (COSName name : page.getResources().getXObjectNames()) {
            images.add(((PDImageXObject) page.getResources().getXObject(name)).getImage());
        }
        return images;
    }

    @SuppressWarnings("unchecked")
    static <T> List<T> data(RecyclerView list) {
        // The unchecked cast holds only for lists backed by a BaseQuickAdapter; the element type
        // is whatever the caller names.
        return ((BaseQuickAdapter<T, ?>) list.getAdapter()).getData();
    }

    static int width(String path) {
        BitmapFactory.Options size = new BitmapFactory.Options();
        // With bounds-only decoding no pixels are loaded and outWidth alone is filled.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, size);
        return size.outWidth;
    }

    static File newestPdf(String prefix) {
        File newest = null;
        for (File f : new File(FileUtil.SCAN_PDF_DIR).listFiles()) {
            // Ties on modification time go to the file listed later, because of >=; null comes
            // back when no name matches the prefix.
            if (f.getName().startsWith(prefix) && (newest == null || f.lastModified() >= newest.lastModified())) {
                newest = f;
            }
        }
        return newest;
    }

    @Test
    public void scanPagesWithCameraAndGallery() throws Exception {
        ScanTextActivity scan = openScan();
        assertFalse(scan.findViewById(R.id.tv_next).isEnabled());
        // a shot is turned upright and cut to the document frame drawn over the preview
        shoot(scan, 1);
        RecyclerView pages = scan.findViewById(R.id.rv_photo_list);
        // The first list item's original path is the saved, processed shot.
        String shot = ScanTest.<FilterItem>data(pages).get(0).getOriginalPath();
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(shot, size);
        // 640x480 turned 90° is 480 wide and 640 high; cutting to the document frame keeps the
        // width and leaves 390 rows.
        assertEquals(480, size.outWidth);
        assertEquals(390, size.outHeight);
        // Two gallery photos bring the total from 1 to 3 and enable the next button.
        pick(scan, 3, photo("a.jpg", 300, 400, Color.LTGRAY), photo("b.jpg", 360, 480, Color.GRAY));
        assertTrue(scan.findViewById(R.id.tv_next).isEnabled());

        // ID cards: switching mode empties the list, and only two sides can be scanned
        click(scan, R.id.rb_id_card);
        draw(scan);
        assertEquals("已扫描0张", Host.text(scan, R.id.tv_count));
        shoot(scan, 1);
        // size still has inJustDecodeBounds set, so only the new shot's bounds are read; the card
        // frame gives 384x241.
        BitmapFactory.decodeFile(ScanTest.<FilterItem>data(pages).get(0).getOriginalPath(), size);
        assertEquals(384, size.outWidth);
        assertEquals(241, size.outHeight);
        shoot(scan, 2);
        // A third tap in card mode is refused with a toast and the count stays at two.
        click(scan, R.id.img_btn_take_photo);
        assertEquals("只能扫描两张图片", ShadowToast.getTextOfLatestToast());
        assertEquals("已扫描2张", Host.text(scan, R.id.tv_count));
    }

    @Test
    public void pagesSortedFilteredIntoPdf() throws Exception {
        ScanTextActivity scan = openScan();
        int paper = Color.rgb(180, 180, 180);
        // Widths 300, 360 and 420 tell the pages apart; the first and third share the light paper
        // grey of 180, the second is darker.
        pick(scan, 3, photo("p1.jpg", 300, 400, paper), photo("p2.jpg", 360, 480, Color.GRAY), photo("p3.jpg", 420, 560, paper));
        // the pages as the list holds them (compressed one by one, they may come back in another order)
        List<Integer> widths = new ArrayList<>();
        for (FilterItem page : ScanTest.<FilterItem>data(scan.findViewById(R.id.rv_photo_list))) {
            widths.add(width(page.getOriginalPath()));
        }
        click(scan, R.id.tv_next);
        GeneratePdfActivity preview = Host.follow(GeneratePdfActivity.class, 5000);
        // The index label shows current page over total.
        assertEquals("1/3", Host.text(preview, R.id.tv_index));

        // 排序: the grey page is taken out
        click(preview, R.id.tv_operation);
        PdfSortActivity sort = (PdfSortActivity) Host.next();
        RecyclerView grid = sort.findViewById(R.id.rv_img_list);
        // The list position of the 360-wide page is found by width, since list order may differ
        // from pick order.
        grid.findViewHolderForAdapterPosition(widths.indexOf(360)).itemView.findViewById(R.id.img_delete_img).performClick();
        Host.idle();
        // widths now mirrors the remaining pages in order, so widths.get(0) and get(1) describe
        // PDF pages 1 and 2.
        widths.remove(Integer.valueOf(360));
        // After the delete the second cell is numbered 2, showing pages are renumbered.
        assertEquals("2", ((TextView) grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_page)).getText().toString());
        click(sort, R.id.btn_finish);
        // The sort screen's result is delivered by hand, as the preview would get it from its
        // started activity.
        shadowOf(preview).receiveResult(shadowOf(preview).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                shadowOf(sort).getResultIntent());
        Host.idle();
        assertEquals("1/2", Host.text(preview, R.id.tv_index));

        // 锐化 the first page: the text filter evens the grey paper out to white
        click(preview, R.id.btn_filter);
        Host.idleUntil(() -> preview.findViewById(R.id.progress).getVisibility() == View.GONE, 30000);
        click(preview, R.id.btn_generate_pdf);
        Host.follow(PdfHistoryActivity.class, 5000);
        try (PDDocument doc = PDDocument.load(newestPdf("文件"))) {
            assertEquals(2, doc.getNumberOfPages());
            // 595 points is the A4 page width.
            assertEquals(595, (int) doc.getPage(1).getMediaBox().getWidth());
            BufferedImage first = pageImages(doc.getPage(0)).get(0);
            BufferedImage second = pageImages(doc.getPage(1)).get(0);
            // Images keep their pixel width, so each page's image width matches its recorded list
            // width.
            assertEquals((int) widths.get(0), first.getWidth());
            // The blue channel of the centre pixel above 240 means the filtered paper came out
            // near white.
            assertTrue((first.getRGB(first.getWidth() / 2, first.getHeight() / 2) & 0xff) > 240);
            assertEquals((int) widths.get(1), second.getWidth());
            // The int arguments widen to the double overload, so 170 to 190 passes: the unfiltered
            // page keeps its 180 grey.
            assertEquals(180, second.getRGB(second.getWidth() / 2, second.getHeight() / 2) & 0xff, 10);
        }
    }

    @Test
    public void idCardSidesOnOnePdfPage() throws Exception {
        ScanTextActivity scan = openScan();
        click(scan, R.id.rb_id_card);
        draw(scan);
        shoot(scan, 1);
        shoot(scan, 2);
        click(scan, R.id.tv_next);
        CreateCardPdfActivity card = Host.follow(CreateCardPdfActivity.class, 5000);
        draw(card);
        click(card, R.id.btn_create_pdf_card);
        Host.follow(PdfHistoryActivity.class, 5000);
        try (PDDocument doc = PDDocument.load(newestPdf("身份证"))) {
            assertEquals(1, doc.getNumberOfPages());
            List<BufferedImage> images = pageImages(doc.getPage(0));
            assertEquals(1, images.size());
            // down the middle of the page's picture: white, a card side, white, the other side, white
            BufferedImage page = images.get(0);
            int sides = 0;
            boolean inCard = false;
            for (int y = 0; y < page.getHeight(); y++) {
                // The blue channel below 128 marks a dark pixel on the vertical line through the
                // page centre.
                boolean dark = (page.getRGB(page.getWidth() / 2, y) & 0xff) < 128;
                // Only a light-to-dark step counts, so each dark band is counted once however
                // tall; white, card, white, card, white gives 2.
                if (dark && !inCard) {
                    sides++;
                }
                inCard = dark;
            }
            assertEquals(2, sides);
        }
    }

    /**
     * Depth-first search for a shown TextView whose text equals the given string exactly.
     */
    static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void myScannedPdfsPreviewUploadDelete() throws Exception {
        String phone = "13714140001";
        String net = "http://www.print-app.example/Ajax/AjaxUser.aspx?oper=";
        Host.server(net + "getcodebymobile&phone=" + phone);
        // Registering with the SMS code creates the account that logs in below.
        Host.server(net + "registeruser&phone=" + phone + "&pwd=123456&code=" + Host.smsCode(phone));
        // two PDFs scanned earlier, the newer one listed first
        File dir = new File(FileUtil.SCAN_PDF_DIR);
        dir.mkdirs();
        // The folder is emptied so only the two PDFs made here are listed.
        for (File f : dir.listFiles()) {
            f.delete();
        }
        File older = new File(dir, "文件20190301080000.pdf");
        File newer = new File(dir, "身份证20190302090000.pdf");
        for (File f : new File[]{older, newer}) {
            try (PDDocument doc = new PDDocument()) {
                doc.addPage(new PDPage());
                doc.save(f);
            }
        }
        // The later timestamp goes to newer, so it is expected at the top of the list.
        older.setLastModified(1551398400000L);
        newer.setLastModified(1551488400000L);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Host.login(phone, "123456").findViewById(R.id.tv_scan).performClick();
        ScanTextActivity scan = Host.follow(ScanTextActivity.class, 5000);
        click(scan, R.id.tv_operation);
        PdfHistoryActivity history = Host.follow(PdfHistoryActivity.class, 5000);
        RecyclerView list = history.findViewById(R.id.rv_pdf_history);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(newer.getName(), ((TextView) row.findViewById(R.id.tv_pdf_name)).getText().toString());

        Community.tap(list, row);
        Intent preview = shadowOf(history).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(newer.getPath(), preview.getStringExtra("filePdfUrl"));
        // Defaulting to true makes the check fail when the extra is missing, so the file must be
        // passed explicitly as local.
        assertFalse(preview.getBooleanExtra(PreviewActivity.IS_CLOUD_FILE, true));

        // 上传, confirmed: the PDF goes to my cloud files
        Community.tap(list, row.findViewById(R.id.btn_upload));
        android.support.v4.app.DialogFragment confirm = (android.support.v4.app.DialogFragment)
                history.getSupportFragmentManager().findFragmentByTag("YDConfirmDialog");
        confirm.getDialog().findViewById(R.id.tvOk).performClick();
        Host.idle();
        UploadActivity upload = (UploadActivity) Host.next();
        // Defaulting to false likewise requires the scan flag to be set.
        assertTrue(upload.getIntent().getBooleanExtra(UploadActivity.IS_FROM_SCAN, false));
        // Polls the server's files table until the uploaded name appears, up to ten seconds.
        Host.idleUntil(() -> Host.server("http://api-c.example/__test/get?table=files").contains(newer.getName()), 10000);

        // 删除 removes the file and its row; a file already gone elsewhere is not reported as deleted
        Community.tap(list, row.findViewById(R.id.btn_delete));
        // Deleting removes the file on disk and its row, so the older PDF moves up to position 0
        // and the success text shows.
        assertFalse(newer.exists());
        assertEquals(older.getName(), ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_pdf_name))
                .getText().toString());
        assertTrue(shows(history.getWindow().getDecorView(), "删除成功"));
        // The older file is removed outside the app, so its row stays while the file is gone.
        older.delete();
        // Advances the main looper five seconds so tasks delayed by the first delete have run
        // before the next tap.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        Community.tap(list, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_delete));
        Host.idleUntil(() -> shows(history.getWindow().getDecorView(), "删除失败"), 5000);
        // The failed delete leaves the row in the adapter's data.
        assertEquals(1, data(list).size());
    }
}
