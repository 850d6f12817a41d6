package com.norbetro.print.utils.file;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FileType {

    /**
     * Keys are lowercase hex. A later put replaces an earlier one with the same key, so the map
     * keeps four entries, with the last value for each key ("ppt", "pptx").
     */
    public final static Map<String, String> FILE_TYPE_MAP = new HashMap<>();

    static {
        getAllFileType();
    }

    private FileType() {
    }

    //初始化文件类型信息
    private static void getAllFileType() {
        FILE_TYPE_MAP.put("504b03040a0000000000", "docx"); //docx
        FILE_TYPE_MAP.put("d0cf11e0a1b11ae10000", "doc"); //doc
        FILE_TYPE_MAP.put("d0cf11e0a1b11ae10000", "xls");
        FILE_TYPE_MAP.put("504b0304140006000800", "xlsx");
        FILE_TYPE_MAP.put("d0cf11e0a1b11ae10000", "ppt");
        FILE_TYPE_MAP.put("504b0304140006000800", "pptx");
        FILE_TYPE_MAP.put("255044462d312e340a25", "pdf");
    }

    /**
     * @param filePath 文件路径
     * @return 获取文件头信息
     */
    public static String getFileHeader(String filePath) {
        File file = new File(filePath);
        if (!file.exists() || file.length() < 4) {
            return "null";
        }
        FileInputStream is = null;
        String value = null;
        try {
            is = new FileInputStream(file);
            byte[] b = new byte[3];
			/*
			 * int read() 从此输入流中读取一个数据字节。 int read(byte[] b) 从此输入流中将最多 b.length
			 * 个字节的数据读入一个 byte 数组中。 int read(byte[] b, int off, int len)
			 * 从此输入流中将最多 len 个字节的数据读入一个 byte 数组中。
			 */
            is.read(b, 0, b.length);
            value = bytesToHexString(b);
        } catch (Exception e) {
            // Returns null when opening or reading fails.
            return value;
        } finally {
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        return value;
    }

    /**
     * @param src 要读取文件头信息的文件的byte数组
     * @return 文件头信息
     */
    private static String bytesToHexString(byte[] src) {
        String value = null;
        StringBuilder builder = new StringBuilder();
        if (src == null || src.length <= 0) {
            return value;
        }
        for (int i = 0; i < src.length; i++) {
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v).toUpperCase();
            if (hv.length() < 2) {
                builder.append(0);
            }
            builder.append(hv);
        }
        return builder.toString();
    }

    /**
     * @param filePath 文件路径
     * @return 文件类型
     */
    public static String getFileType(String filePath) {
        String keySearch = getFileHeader(filePath);
        String fileSuffix = FILE_TYPE_MAP.get(keySearch);
        // "null" has only 4 characters, so it skips the scan and the method returns null. A
        // 6-digit header never equals a 20-digit key, so the prefix scan does the matching.
        if (TextUtils.isEmpty(fileSuffix) && keySearch != null && keySearch.length() >= 5) {
            Iterator<String> keyList = FILE_TYPE_MAP.keySet().iterator();
            // 表中的键为小写十六进制
            String keySearchPrefix = keySearch.substring(0, 5).toLowerCase();
            String key;
            while (keyList.hasNext()) {
                // startsWith() matches the prefix at the start of the key. For example, bytes 50 4B 03
                // give "504b0", which matches both zip-style keys, so HashMap order decides
                // between them.
                if ((key = keyList.next()).startsWith(keySearchPrefix)) {
                    fileSuffix = FILE_TYPE_MAP.get(key);
                    break;
                }
            }
        }
        return fileSuffix;
    }
}
