/*
 * tea-util's Common helpers under the name the first commit calls them by: e equalString,
 * c defaultString, b defaultNumber, h getUserAgent.
 */
package com.aliyun.teautil;

public final class c_2 {
    private c_2() {
    }

    public static boolean e(String real, String expected) {
        return Common.equalString(real, expected);
    }

    public static String c(String real, String defaultValue) {
        return Common.defaultString(real, defaultValue);
    }

    public static Number b(Number real, Number defaultValue) {
        return Common.defaultNumber(real, defaultValue);
    }

    public static String h(String userAgent) {
        return Common.getUserAgent(userAgent);
    }
}
