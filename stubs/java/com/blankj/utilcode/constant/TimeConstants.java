// Stand-in for AndroidUtilCode 1.x (not served on Maven Central): only the members this app calls.
package com.blankj.utilcode.constant;

public final class TimeConstants {

    /** Milliseconds in a day. */
    public static final int DAY = 86400000;

    private TimeConstants() {
    }
}
