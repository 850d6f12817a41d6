/*
 * Handles local files. It saves bitmaps as JPEG files, scans a folder tree into Word, PDF, Excel
 * and PowerPoint lists, and picks a type icon by suffix. It also Base64-encodes file contents and
 * deletes cached files. The save overloads funnel into the byte-array version. deleteAll recurses
 * through folders and backs clearCache, which empties Constants.FILE_TEMP_DIR. The scan and icon
 * code share the SUFFIX_ constants.
 */
package com.norbetro.print.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.widget.ImageView;

import com.norbetro.print.bean.LocalFileBean;
import com.norbetro.print.yinduoduo.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FileUtil {

    public static final String INTERNAL_STORAGE = "/storage/emulated/0";
    public static final String SDCARD_STORAGE = "/storage/sdcard1";
    public static final String SUFFIX_DOC = ".doc";
    public static final String SUFFIX_DOCX = ".docx";
    public static final String SUFFIX_XLS = ".xls";
    public static final String SUFFIX_XLSX = ".xlsx";
    public static final String SUFFIX_PDF = ".pdf";
    public static final String SUFFIX_PPT = ".ppt";
    public static final String SUFFIX_PPTX = ".pptx";


    //删除文件，或清空文件夹（文件夹本身保留）
    public static void deleteAll(String filepath) {
        // The recursion empties each child folder before that child is deleted, because
        // File.delete removes only empty folders.
        File f = new File(filepath);//定义File类对象
        if (f.isFile()) {//判断是否是文件
            f.delete();//删除文件
        } else if (f.listFiles().length != 0) {//若有则将文件进行删除
            File delFile[] = f.listFiles();
            int i = f.listFiles().length;
            for (int j = 0; j < i; j++) {
                deleteAll(delFile[j].getAbsolutePath());//递归调用并取得子路径
                delFile[j].delete();//删除文件
            }
        }
    }


    //***保存图片**
    public static String saveFile(Context context, String fileName, Bitmap bitmap) {
        // An empty folder path makes the byte-array overload use its default folder.
        return saveFile(context, "", fileName, bitmap);
    }

    public static String saveFile(Context context, String filePath, String fileName, Bitmap bitmap) {
        byte[] bytes = bitmapToBytes(bitmap);
        return saveFile(context, filePath, fileName, bytes);
    }


    public static byte[] bitmapToBytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Always JPEG at quality 100, matching the .jpg suffix the byte-array overload adds.
        bm.compress(Bitmap.CompressFormat.JPEG,
                100, baos);
        return baos.toByteArray();
    }

    /**
     * Returns the full path, or "" on failure. The default folder is SolleDor/Head/<fileName>/, so
     * each name gets its own folder. The file always ends in .jpg.
     */
    public static String saveFile(Context context, String filePath, String fileName, byte[] bytes) {
        FileOutputStream fos = null;
        Date date = new Date();
        SimpleDateFormat sdfAll = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        String timeAll = sdfAll.format(date);
        String fileFullName = "";
        try {
            String suffix = ".jpg";
            // A null or blank path picks the default folder, e.g. fileName "avatar" saves to
            // <external storage>/SolleDor/Head/avatar/avatar.jpg.
            if (filePath == null || filePath.trim().length() == 0)
                filePath = Environment.getExternalStorageDirectory() +
                        "/SolleDor/" +
                        "Head/" + fileName + "/";
            File dir = new File(filePath);
            // mkdirs also creates missing parent folders. A folder that can't be created makes the
            // stream below throw, so the method returns "".
            if (!dir.exists())
                dir.mkdirs();
            File file = new File(filePath, fileName + suffix);

            // The path is recorded before writing, and the catch and close-failure branches reset
            // it to "". A returned path therefore means both the write and the close succeeded.
            fileFullName = file.getPath();
            fos = new FileOutputStream(new File(filePath, fileName + suffix));
            fos.write(bytes);
        } catch (Exception e) {
            fileFullName = "";
        } finally {
            try {
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
                fileFullName = "";
            }
        }
        return fileFullName;
    }

    /**
     * Appends to the caller's lists without clearing them, so a repeated scan into the same lists
     * adds the entries again. Suffix checks are case-sensitive, so "A.PDF" is not collected,
     * unlike in showFileIcons, which lowercases first.
     */
    public static void filterWord(File f, List<LocalFileBean> localWordFiles, List<LocalFileBean> localPDFFiles, List<LocalFileBean> localExcelFiles, List<LocalFileBean> localPPTFiles) {
        File[] files = f.listFiles();
        // listFiles returns null for unreadable folders and for non-folders, which ends this
        // branch of the scan.
        if (files != null) {
            for (File file : files) {
                Log.e("file_name", file.getAbsolutePath());
                // Scanned folders exclude hidden ones and any whose name contains a listed
                // substring anywhere, e.g. "MyBaiduBackup". Excluded folders fall to the suffix
                // check, which skips them unless the name ends in a listed suffix.
                if (file.isDirectory()
                        && !file.getName().startsWith(".")
                        && !file.getName().contains("tencent")
                        && !file.getName().contains("Tencent")
                        && !file.getName().contains("tencent")
                        && !file.getName().contains("alipay")
                        && !file.getName().contains("taobao")
                        && !file.getName().contains("baidu")
                        && !file.getName().contains("Baidu")
                        && !file.getName().contains("DCIM")
                        && !file.getName().contains("Android")
                        && !file.getName().contains("amap")
                        ) {
                    filterWord(file, localWordFiles, localPDFFiles, localExcelFiles, localPPTFiles);
                } else {
                    String fileName = file.getName();
                    String filePath = file.getPath();
                    // Formatted before the type test, so it runs for every entry that reaches this
                    // branch, matched or not.
                    String modify_time = Tools.convertTimeToStr(file.lastModified());
                    if (fileName.endsWith(SUFFIX_DOC) || fileName.endsWith(SUFFIX_DOCX)) {
                        LocalFileBean fileBean = new LocalFileBean();
                        fileBean.setFileName(fileName);
                        fileBean.setFilePath(filePath);
                        fileBean.setModifyTime(modify_time);
                        localWordFiles.add(fileBean);
                    } else if (fileName.endsWith(SUFFIX_PDF)) {
                        LocalFileBean fileBean = new LocalFileBean();
                        fileBean.setFileName(fileName);
                        fileBean.setFilePath(filePath);
                        fileBean.setModifyTime(modify_time);
                        localPDFFiles.add(fileBean);
                    } else if (fileName.endsWith(SUFFIX_XLS) || fileName.endsWith(SUFFIX_XLSX)) {
                        LocalFileBean fileBean = new LocalFileBean();
                        fileBean.setFileName(fileName);
                        fileBean.setFilePath(filePath);
                        fileBean.setModifyTime(modify_time);
                        localExcelFiles.add(fileBean);
                    } else if (fileName.endsWith(SUFFIX_PPT) || fileName.endsWith(SUFFIX_PPTX)) {
                        LocalFileBean fileBean = new LocalFileBean();
                        fileBean.setFileName(fileName);
                        fileBean.setFilePath(filePath);
                        fileBean.setModifyTime(modify_time);
                        localPPTFiles.add(fileBean);
                    }

                }
            }
        }
    }

    public static void showFileIcons(String fileUrlString, ImageView fileIcon) {
        // Lowercasing makes ".PDF" and ".pdf" match alike; a name with no listed suffix leaves the
        // ImageView's current image unchanged.
        String lowerCaseName = fileUrlString.toLowerCase();
        if (lowerCaseName.endsWith(FileUtil.SUFFIX_DOC) || lowerCaseName.endsWith(FileUtil.SUFFIX_DOCX)) {
            fileIcon.setImageResource(R.drawable.ic_doc);
        } else if (lowerCaseName.endsWith(FileUtil.SUFFIX_XLS) || lowerCaseName.endsWith(FileUtil.SUFFIX_XLSX)) {
            fileIcon.setImageResource(R.drawable.ic_xls);
        } else if (lowerCaseName.endsWith(FileUtil.SUFFIX_PDF)) {
            fileIcon.setImageResource(R.drawable.ic_pdf);
        } else if (lowerCaseName.endsWith(FileUtil.SUFFIX_PPT) || lowerCaseName.endsWith(FileUtil.SUFFIX_PPTX)) {
            fileIcon.setImageResource(R.drawable.ic_ppt);
        }
    }

    // 将文件内容转化成base64形式字符串，失败时返回null
    public static String encodeBase64File(String path) {
        String base64string = null;
        try {
            File file = new File(path);
            FileInputStream inputFile = new FileInputStream(file);
            // The whole file goes into one buffer sized by file.length(), so memory use grows with
            // file size.
            byte[] buffer = new byte[(int) file.length()];
            inputFile.read(buffer);
            inputFile.close();
            // Base64.DEFAULT inserts line breaks, so the returned string contains newline
            // characters.
            base64string = Base64.encodeToString(buffer, Base64.DEFAULT);
        } catch (Exception e) {
            base64string = null;
        }
        return base64string;
    }

    /**
     * Empties the temp folder; the folder itself and its parent, SolleDor, are kept.
     */
    public static void clearCache() {
        File file = new File(Constants.FILE_TEMP_DIR);
        if (file.isDirectory() && file.exists()) {
            FileUtil.deleteAll(Constants.FILE_TEMP_DIR);
        }
    }

    /**
     * Deletes the four per-type list files (Word, Excel, PPT and PDF) under OutputUtil.CACHE_PATH;
     * absent files are skipped.
     */
    public static void clearLocalFileCache() {

        File localWordFiles = new File(OutputUtil.CACHE_PATH + "LocalWord.out");
        File localExcelFiles = new File(OutputUtil.CACHE_PATH + "LocalExcel.out");
        File localPPTFiles = new File(OutputUtil.CACHE_PATH + "LocalPPT.out");
        File localPDFFiles = new File(OutputUtil.CACHE_PATH + "LocalPDF.out");
        if (localWordFiles.exists()) {
            localWordFiles.delete();
        }
        if (localExcelFiles.exists()) {
            localExcelFiles.delete();
        }
        if (localPPTFiles.exists()) {
            localPPTFiles.delete();
        }
        if (localPDFFiles.exists()) {
            localPDFFiles.delete();
        }

    }

}
