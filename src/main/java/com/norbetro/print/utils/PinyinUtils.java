/*
 * Maps each character of a string to a lowercase letter. ASCII characters are lowercased directly.
 * Other characters are encoded to GB2312, and the resulting code is looked up in a table of start
 * codes.
 */
package com.norbetro.print.utils;

import java.nio.charset.Charset;

/**
 * 汉字拼音首字母。按 GB2312 一级汉字（按拼音排序）的区位范围查表；
 * 二级汉字和其他字符原样保留，字母转为小写。
 */
public class PinyinUtils {
    /**
     * The 23 letters pair with the first 23 bounds; i, u and v have no entry.
     */
    private static final char[] LETTERS = {'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'l', 'm', 'n',
            'o', 'p', 'q', 'r', 's', 't', 'w', 'x', 'y', 'z'};
    // 每个首字母在 GB2312 中的起始编码，最后一项为一级汉字的结束位置
    private static final int[] BOUNDS = {0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7,
            0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA, 0xCEF4,
            0xD1B9, 0xD4D1, 0xD7FA};

    /**
     * 如 "北京大学" → "bjdx"，"清华ABC" → "qhabc"
     */
    public static String getPinyinFirstLetters(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            sb.append(c < 0x80 ? Character.toLowerCase(c) : getFirstLetter(c));
        }
        return sb.toString();
    }

    private static char getFirstLetter(char c) {
        byte[] bytes;
        try {
            bytes = String.valueOf(c).getBytes(Charset.forName("GB2312"));
        } catch (Exception e) {
            return c;
        }
        // Characters that GB2312 cannot encode become a single replacement byte, so they, like any
        // other one-byte result, come back unchanged.
        if (bytes.length < 2) {
            return c;
        }
        int code = ((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff);
        // Searching from the last bound downwards returns the letter of the highest start that is
        // not above the code. A code below the first bound, or at or above the final bound, falls
        // through. For example, a code equal to BOUNDS[1] gives 'b', and one just below it gives
        // 'a'.
        for (int i = LETTERS.length - 1; i >= 0; i--) {
            if (code >= BOUNDS[i] && code < BOUNDS[LETTERS.length]) {
                return LETTERS[i];
            }
        }
        return c;
    }
}
