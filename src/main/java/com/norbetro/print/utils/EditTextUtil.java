/*
 * Adds input filters to an EditText that strip spaces, or strip anything other than letters,
 * digits, underscore and CJK ideographs. Each new filter is appended after the filters the field
 * already has.
 */
package com.norbetro.print.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import java.util.regex.Pattern;

public class EditTextUtil {
    /**
     * Matches any single character that is not an ASCII letter, a digit, an underscore, or in the
     * range U+4E00 to U+9FA5.
     */
    private static final Pattern SPECIAL_CHAR = Pattern.compile("[^a-zA-Z0-9\\u4E00-\\u9FA5_]");

    /**
     * 禁止输入空格
     */
    public static void setEditTextInhibitInputSpace(EditText editText) {
        addFilter(editText, new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String text = source.subSequence(start, end).toString();
                // Returning null accepts the inserted text unchanged; otherwise the returned
                // string replaces it, so pasting "a b" inserts "ab".
                return text.contains(" ") ? text.replace(" ", "") : null;
            }
        });
    }

    /**
     * 禁止输入特殊字符（只留汉字、字母、数字和下划线）
     */
    public static void setEditTextInhibitInputSpeChat(EditText editText) {
        addFilter(editText, new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String text = source.subSequence(start, end).toString();
                String kept = SPECIAL_CHAR.matcher(text).replaceAll("");
                // Typing "a-b" inserts "ab". Text that is already clean returns null, which leaves
                // the edit as typed.
                return kept.equals(text) ? null : kept;
            }
        });
    }

    // 保留已有的过滤器（如 maxLength）
    private static void addFilter(EditText editText, InputFilter filter) {
        InputFilter[] old = editText.getFilters();
        // setFilters replaces the whole array, so the old filters are copied into an array one
        // longer, with the new filter last.
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = filter;
        editText.setFilters(filters);
    }
}
