// Stand-in for AndroidUtilCode 1.x (not served on Maven Central): only the members this app calls.
package com.blankj.utilcode.util;

public final class StringUtils {

    private StringUtils() {
    }

    /** Same characters, or both null. */
    public static boolean equals(CharSequence a, CharSequence b) {
        if (a == b) {
            return true;
        }
        return a != null && b != null && a.length() == b.length() && a.toString().equals(b.toString());
    }
}
