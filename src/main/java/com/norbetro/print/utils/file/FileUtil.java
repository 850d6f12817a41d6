/*
 * Manages the app's folders under external storage for scan temp files, scan images, scan PDFs and
 * temporary images, and the files inside them. The directory getters create their folder on demand
 * and return its path with a trailing slash, saveBitmap writes JPEGs to given paths, getLocalFiles
 * lists a folder's entries, and deleteAll, used by the two clear methods, empties folders again.
 */
package com.norbetro.print.utils.file;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import com.norbetro.print.bean.LocalFileBean;
import com.norbetro.print.utils.Tools;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FileUtil {

    private static final String SCAN_TEMP_DIR = Environment.getExternalStorageDirectory().getPath() + "/SolleDor/scan/temp/";         // 扫描临时目录
    private static final String SCAN_IMG_DIR = Environment.getExternalStorageDirectory().getPath() + "/SolleDor/scan/image/";         // 扫描图像目录
    public  static final String SCAN_PDF_DIR = Environment.getExternalStorageDirectory().getPath() + "/SolleDor/scan/pdf/";
    public static final String IMAGE_TEMP_DIR = Environment.getExternalStorageDirectory().getPath() + "/SolleDor/temp/image/";

    /**
     * True only when external storage is mounted read-write; the path constants are built at class
     * load whether or not it is.
     */
    public static boolean isSDCardExist() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 获得扫描临时目录
     *
     * @return
     */
    public static String getTempDir() {
        // mkdirs also creates any missing parents such as SolleDor/scan; its result is ignored and
        // the constant is returned either way.
        File file = new File(SCAN_TEMP_DIR);
        if (!file.exists()) {
            file.mkdirs();
        }
        return SCAN_TEMP_DIR;
    }

    /**
     * 获得图像存储目录
     *
     * @return
     */
    public static String getImageDir() {
        File file = new File(SCAN_IMG_DIR);
        if (!file.exists()) {
            file.mkdirs();
        }
        return SCAN_IMG_DIR;
    }

    public static String getImageTempDir(){
        File file = new File(IMAGE_TEMP_DIR);
        if (!file.exists()) {
            file.mkdirs();
        }
        return IMAGE_TEMP_DIR;
    }


    /**
     * Writes the bitmap as a JPEG at quality 100 to picPath and returns picPath in every case,
     * even when an IOException was only logged. The bitmap is recycled in finally, so callers must
     * not draw it afterwards.
     */
    public static String saveBitmap(Bitmap bitmap, String picPath) {
        File file = new File(picPath);
        BufferedOutputStream bos = null;
        try {
            // When no file exists, the rename in this branch has nothing to move; createNewFile
            // needs the parent folder to exist, otherwise the IOException is logged and nothing is
            // written.
            if (!file.exists()) {
                //重命名
                file.renameTo(new File(file.getAbsolutePath() + System.currentTimeMillis()));
                file.createNewFile();
                bos = new BufferedOutputStream(new FileOutputStream(file));
                bitmap.compress(Bitmap.CompressFormat.JPEG,100,bos);
            }else{
                //重命名
                file.renameTo(new File(file.getAbsolutePath() + System.currentTimeMillis()));
                file.delete();
                file.createNewFile();
                bos = new BufferedOutputStream(new FileOutputStream(file));
                bitmap.compress(Bitmap.CompressFormat.JPEG,100,bos);
            }
        } catch (IOException e) {
            Log.e("saveBitmap", e.toString());
            e.printStackTrace();
        } finally {
            try {
                if (bos != null) {
                    bos.flush();
                    bos.close();
                }
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                System.gc();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return picPath;
    }


    /**
     * Returns an empty list when dirPath is missing or not a directory; otherwise one bean per
     * entry, subfolders included, in the unsorted order listFiles gives.
     */
    public static List<LocalFileBean> getLocalFiles(String dirPath) {
        List<LocalFileBean> localFiles = new ArrayList<>();
        File dir = new File(dirPath);
        if (dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles();
            for (File file : files) {
                LocalFileBean localFileBean = new LocalFileBean();
                localFileBean.setFileName(file.getName());
                localFileBean.setModifyTime(Tools.convertTimeToStr(file.lastModified()));
                localFileBean.setFilePath(file.getPath());
                localFileBean.setTimeMills(file.lastModified());
                localFiles.add(localFileBean);
            }
        }
        return localFiles;
    }

    /**
     * Empties the folder at path but keeps the folder itself, while a plain file is simply
     * deleted. For dir/a/b.txt, the call recurses into a, deletes b.txt, then a.delete() removes
     * the now empty a, leaving dir in place.
     */
    public static void deleteAll(String path) {
        File file = new File(path);
        if (file.exists()) {
            File filePar = file.getParentFile();
            if (file.isFile()) {
                file.delete();
            } else if (file.listFiles().length != 0) {
                File[] files = file.listFiles();
                for (File f : files) {
                    //递归删除所有文件夹和文件
                    deleteAll(f.getAbsolutePath());
                    //删除子项
                    f.delete();
                }
            }
        }
    }

    /**
     * Leaves both scan folders in place but empty; the PDF folder is not touched.
     */
    public static void clearScanCache() {
        deleteAll(SCAN_TEMP_DIR);
        deleteAll(SCAN_IMG_DIR);
    }

    public static void clearImageTemp(){
        deleteAll(IMAGE_TEMP_DIR);
    }

}
