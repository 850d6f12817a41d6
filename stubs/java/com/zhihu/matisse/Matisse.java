// Stand-in for Matisse (not served on Maven Central): only the members this app calls.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Starts the system image picker (with a camera entry when capture is on) and turns its result
 * into file paths.
 */
public final class Matisse {

    private static final String TAG = "Matisse";

    // Kept for obtainPathResult, which gets only the Intent.
    static Context sAppContext;
    // The file a camera shot is written to, while a pick that offered the camera is pending.
    static File sCaptureFile;

    private final Activity mActivity;

    private Matisse(Activity activity) {
        mActivity = activity;
        sAppContext = activity.getApplicationContext();
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(this, mimeTypes);
    }

    Activity getActivity() {
        return mActivity;
    }

    /**
     * Paths of the picked images: file Uris give their path, content Uris the MediaStore path or,
     * when there is none, a copy in the cache dir. A camera shot is returned when nothing was
     * picked.
     */
    public static List<String> obtainPathResult(Intent data) {
        List<String> paths = new ArrayList<>();
        if (data != null) {
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    addPath(paths, clipData.getItemAt(i).getUri());
                }
            } else {
                addPath(paths, data.getData());
            }
        }
        if (paths.isEmpty() && sCaptureFile != null && sCaptureFile.length() > 0) {
            paths.add(sCaptureFile.getPath());
        }
        sCaptureFile = null;
        return paths;
    }

    private static void addPath(List<String> paths, Uri uri) {
        if (uri == null) {
            return;
        }
        if ("file".equals(uri.getScheme())) {
            paths.add(uri.getPath());
            return;
        }
        if (sAppContext == null) {
            return;
        }
        Cursor cursor = null;
        try {
            cursor = sAppContext.getContentResolver().query(uri,
                    new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).canRead()) {
                    paths.add(path);
                    return;
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "no path column for " + uri, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            File dir = new File(sAppContext.getCacheDir(), "matisse");
            dir.mkdirs();
            File copy = File.createTempFile("IMG_", ".jpg", dir);
            in = sAppContext.getContentResolver().openInputStream(uri);
            out = new FileOutputStream(copy);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            paths.add(copy.getPath());
        } catch (Exception e) {
            Log.e(TAG, "cannot read " + uri, e);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                Log.e(TAG, "close failed", e);
            }
        }
    }
}
