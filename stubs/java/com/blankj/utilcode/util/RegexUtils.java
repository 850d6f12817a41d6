// Stand-in for AndroidUtilCode 1.x (not served on Maven Central): only the members this app calls.
package com.blankj.utilcode.util;

import java.util.regex.Pattern;

public final class RegexUtils {

    private RegexUtils() {
    }

    private static boolean isMatch(String regex, CharSequence input) {
        return input != null && input.length() > 0 && Pattern.matches(regex, input);
    }

    /** 1 followed by ten digits. */
    public static boolean isMobileSimple(CharSequence input) {
        return isMatch("^[1]\\d{10}$", input);
    }

    public static boolean isEmail(CharSequence input) {
        return isMatch("^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$", input);
    }

    /** Only Chinese characters. */
    public static boolean isZh(CharSequence input) {
        return isMatch("^[\\u4e00-\\u9fa5]+$", input);
    }
}
