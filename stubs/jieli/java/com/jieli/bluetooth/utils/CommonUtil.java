/* Stand-in for the JieLi RCSP SDK: formatting helpers for logs. */
package com.jieli.bluetooth.utils;

import java.util.Locale;

public final class CommonUtil {
    private CommonUtil() {}

    public static String formatInt(int value) { return String.format(Locale.US, "0x%02X", value); }

    public static String formatString(String format, Object... args) { return String.format(Locale.US, format, args); }
}
